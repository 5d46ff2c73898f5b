/*
 * Collects the six views of fragment_menu into one object whose root is a FrameLayout, unlike the
 * LinearLayout roots of the dialog bindings. The six are a bag button, two RecyclerViews, message
 * text, a progress bar and a title. inflate produces the tree and calls bind. bind checks the ids
 * in a fixed order and throws a NullPointerException naming the first one it cannot find.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrero.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for fragment_menu (the MENU page: title, category bar, menu list, message, progress, bag button).
 */
public final class FragmentMenuBinding implements ViewBinding {
  /**
   * Typed FrameLayout, so getRoot and the cast in bind both need the layout root to be a
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton menuBag;

  /**
   * menuCategoryBar and menuList are both RecyclerViews and are told apart only by id, so each
   * field gets whichever RecyclerView carries its id.
   */
  @NonNull
  public final RecyclerView menuCategoryBar;

  @NonNull
  public final RecyclerView menuList;

  @NonNull
  public final TextView menuMessage;

  @NonNull
  public final ProgressBar menuProgress;

  @NonNull
  public final TextView menuTitle;

  private FragmentMenuBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton menuBag, @NonNull RecyclerView menuCategoryBar, @NonNull RecyclerView menuList, @NonNull TextView menuMessage, @NonNull ProgressBar menuProgress, @NonNull TextView menuTitle) {
    this.rootView = rootView;
    this.menuBag = menuBag;
    this.menuCategoryBar = menuCategoryBar;
    this.menuList = menuList;
    this.menuMessage = menuMessage;
    this.menuProgress = menuProgress;
    this.menuTitle = menuTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent. The caller adds getRoot() where it needs it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.menu_bag;
      MaterialButton menuBag = ViewBindings.findChildViewById(rootView, id);
      if (menuBag == null) {
        break missingId;
      }

      id = R.id.menu_category_bar;
      RecyclerView menuCategoryBar = ViewBindings.findChildViewById(rootView, id);
      if (menuCategoryBar == null) {
        break missingId;
      }

      id = R.id.menu_list;
      RecyclerView menuList = ViewBindings.findChildViewById(rootView, id);
      if (menuList == null) {
        break missingId;
      }

      id = R.id.menu_message;
      TextView menuMessage = ViewBindings.findChildViewById(rootView, id);
      if (menuMessage == null) {
        break missingId;
      }

      id = R.id.menu_progress;
      // As with every check here, a null result stops the lookups at this point, and later ids
      // such as menu_title are not looked up.
      ProgressBar menuProgress = ViewBindings.findChildViewById(rootView, id);
      if (menuProgress == null) {
        break missingId;
      }

      id = R.id.menu_title;
      TextView menuTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuTitle == null) {
        break missingId;
      }

      // Example: if the root were a LinearLayout with all six ids present, every lookup would pass
      // and this cast would throw ClassCastException.
      return new FragmentMenuBinding((FrameLayout) rootView, menuBag, menuCategoryBar, menuList, menuMessage, menuProgress, menuTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
