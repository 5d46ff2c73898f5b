/*
 * Holds typed references to the views of the dialog_fragment_reorder_item_unavailable layout,
 * whose root is a LinearLayout. inflate reads the layout, adds it to a parent if asked, and calls
 * bind, which looks up six children by id in a fixed order. The first missing child ends the
 * lookup with a NullPointerException naming its id; otherwise the views go to the private
 * constructor and are kept as final fields.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrero.R;
import com.google.android.material.button.MaterialButton;

public final class DialogFragmentReorderItemUnavailableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView reorderItemavailableClose;

  @NonNull
  public final MaterialButton reorderItemavailableCotinue;

  @NonNull
  public final RecyclerView reorderItemavailableList;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final View view;

  private DialogFragmentReorderItemUnavailableBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView reorderItemavailableClose,
      @NonNull MaterialButton reorderItemavailableCotinue,
      @NonNull RecyclerView reorderItemavailableList, @NonNull TextView textView,
      @NonNull TextView textView2, @NonNull View view) {
    this.rootView = rootView;
    this.reorderItemavailableClose = reorderItemavailableClose;
    this.reorderItemavailableCotinue = reorderItemavailableCotinue;
    this.reorderItemavailableList = reorderItemavailableList;
    this.textView = textView;
    this.textView2 = textView2;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentReorderItemUnavailableBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view is neither given a parent's layout params nor
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentReorderItemUnavailableBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding afterwards keeps root as the layout's own root, which bind
    // needs for its id lookups and its LinearLayout cast.
    View root = inflater.inflate(R.layout.dialog_fragment_reorder_item_unavailable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentReorderItemUnavailableBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks out of this block with id naming that view, so the code after
    // it can report which one was missing.
    missingId: {
      id = R.id.reorder_itemavailable_close;
      ImageView reorderItemavailableClose = ViewBindings.findChildViewById(rootView, id);
      if (reorderItemavailableClose == null) {
        break missingId;
      }

      id = R.id.reorder_itemavailable_cotinue;
      MaterialButton reorderItemavailableCotinue = ViewBindings.findChildViewById(rootView, id);
      if (reorderItemavailableCotinue == null) {
        break missingId;
      }

      id = R.id.reorder_itemavailable_list;
      RecyclerView reorderItemavailableList = ViewBindings.findChildViewById(rootView, id);
      if (reorderItemavailableList == null) {
        break missingId;
      }

      // The lookups below use ids named textView, textView2 and view; the fields keep those names
      // as they stand.
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a LinearLayout.
      return new DialogFragmentReorderItemUnavailableBinding((LinearLayout) rootView,
          reorderItemavailableClose, reorderItemavailableCotinue, reorderItemavailableList,
          textView, textView2, view);
    }
    // id holds the id whose lookup failed; getResourceName turns it into the full resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
