package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrero.R;

/**
 * Holds the views of item_menu_item: a category title, its required badge and the frame the
 * option rows are added to.
 */
public final class ItemMenuItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set once by bind and never reassigned; every field is non-null because bind throws before
   * construction if any lookup fails.
   */
  @NonNull
  public final LinearLayout imiCellsFrame;

  @NonNull
  public final TextView imiHeaderTitle;

  @NonNull
  public final CardView imiRequiredFrame;

  @NonNull
  public final TextView imiRequiredText;

  private ItemMenuItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout imiCellsFrame,
      @NonNull TextView imiHeaderTitle, @NonNull CardView imiRequiredFrame,
      @NonNull TextView imiRequiredText) {
    this.rootView = rootView;
    this.imiCellsFrame = imiCellsFrame;
    this.imiHeaderTitle = imiHeaderTitle;
    this.imiRequiredFrame = imiRequiredFrame;
    this.imiRequiredText = imiRequiredText;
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
   * With no parent, the root's layout_ attributes from the XML are not applied, and a container's
   * addView then supplies default params.
   */
  @NonNull
  public static ItemMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent's layout params still apply; attaching is done only on
    // request, and then parent must not be null.
    View root = inflater.inflate(R.layout.item_menu_item, parent, false);
    // Passing true with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are absent only the first,
      // imi_cells_frame before the rest, is named.
      id = R.id.imi_cells_frame;
      // A view with this id but another type fails with ClassCastException on this assignment
      // instead of the missing-view message.
      LinearLayout imiCellsFrame = ViewBindings.findChildViewById(rootView, id);
      if (imiCellsFrame == null) {
        break missingId;
      }

      id = R.id.imi_header_title;
      TextView imiHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (imiHeaderTitle == null) {
        break missingId;
      }

      id = R.id.imi_required_frame;
      CardView imiRequiredFrame = ViewBindings.findChildViewById(rootView, id);
      if (imiRequiredFrame == null) {
        break missingId;
      }

      id = R.id.imi_required_text;
      TextView imiRequiredText = ViewBindings.findChildViewById(rootView, id);
      if (imiRequiredText == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a LinearLayout.
      return new ItemMenuItemBinding((LinearLayout) rootView, imiCellsFrame, imiHeaderTitle,
          imiRequiredFrame, imiRequiredText);
    }
    // Reached only when a lookup returned null; the resource name makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
