package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrero.R;

/**
 * Holds the views of item_menu_item_detail_topheader, the item's name and description.
 */
public final class ItemMenuItemDetailTopheaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both fields are non-null after construction, because bind throws before calling the
   * constructor if either view is absent.
   */
  @NonNull
  public final TextView imidthBody;

  @NonNull
  public final TextView imidthTitle;

  private ItemMenuItemDetailTopheaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView imidthBody, @NonNull TextView imidthTitle) {
    this.rootView = rootView;
    this.imidthBody = imidthBody;
    this.imidthTitle = imidthTitle;
  }

  /**
   * Narrowed to LinearLayout, the type bind casts the root to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes from the XML are not applied.
   */
  @NonNull
  public static ItemMenuItemDetailTopheaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuItemDetailTopheaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent's layout params still apply; attaching is done only on
    // request, and then parent must not be null.
    View root = inflater.inflate(R.layout.item_menu_item_detail_topheader, parent, false);
    // Passing true with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuItemDetailTopheaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      // imidth_body is checked before imidth_title, so if both are absent the message names
      // imidth_body.
      id = R.id.imidth_body;
      TextView imidthBody = ViewBindings.findChildViewById(rootView, id);
      if (imidthBody == null) {
        break missingId;
      }

      id = R.id.imidth_title;
      TextView imidthTitle = ViewBindings.findChildViewById(rootView, id);
      if (imidthTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a LinearLayout.
      return new ItemMenuItemDetailTopheaderBinding((LinearLayout) rootView, imidthBody,
          imidthTitle);
    }
    // Reached only when a lookup returned null; the resource name makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
