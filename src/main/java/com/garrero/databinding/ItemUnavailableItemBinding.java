/*
 * Binds the three text views of a LinearLayout row, which are looked up as children of the
 * inflated or given root. inflate builds the view tree and hands it to bind. bind either returns a
 * binding with every view found or throws, so a partly filled binding is never created.
 */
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
 * Binding for item_unavailable_item (one item no longer offered: quantity, name, details).
 */
public final class ItemUnavailableItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView iuiQuantity;

  @NonNull
  public final TextView iuiName;

  @NonNull
  public final TextView iuiDetails;

  private ItemUnavailableItemBinding(@NonNull LinearLayout rootView, @NonNull TextView iuiQuantity, @NonNull TextView iuiName, @NonNull TextView iuiDetails) {
    this.rootView = rootView;
    this.iuiQuantity = iuiQuantity;
    this.iuiName = iuiName;
    this.iuiDetails = iuiDetails;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUnavailableItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUnavailableItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent's layout params apply; parent must not be null when
    // attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.item_unavailable_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUnavailableItemBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress, so after a break it names the first missing view; lookups
    // run quantity, name, details and stop at the first null.
    int id;
    missingId: {
      id = R.id.iui_quantity;
      TextView iuiQuantity = ViewBindings.findChildViewById(rootView, id);
      if (iuiQuantity == null) {
        break missingId;
      }

      id = R.id.iui_name;
      TextView iuiName = ViewBindings.findChildViewById(rootView, id);
      if (iuiName == null) {
        break missingId;
      }

      id = R.id.iui_details;
      TextView iuiDetails = ViewBindings.findChildViewById(rootView, id);
      if (iuiDetails == null) {
        break missingId;
      }

      return new ItemUnavailableItemBinding((LinearLayout) rootView, iuiQuantity, iuiName, iuiDetails);
    }
    // getResourceName turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
