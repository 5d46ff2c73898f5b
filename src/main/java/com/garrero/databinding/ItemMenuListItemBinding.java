/*
 * Wraps one inflated item_menu_list_item row and exposes its root and four child views as non-null
 * typed fields. Both inflate overloads end in bind, and bind can also be called on a view already
 * inflated from this layout. Every child is resolved once there, so later code reads the fields
 * without further lookups.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrero.R;

/**
 * Binding for item_menu_list_item (one menu item row).
 */
public final class ItemMenuListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView imliDescription;

  @NonNull
  public final ImageView imliImage;

  @NonNull
  public final TextView imliName;

  @NonNull
  public final TextView imliPrice;

  private ItemMenuListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView imliDescription, @NonNull ImageView imliImage, @NonNull TextView imliName, @NonNull TextView imliPrice) {
    this.rootView = rootView;
    this.imliDescription = imliDescription;
    this.imliImage = imliImage;
    this.imliName = imliName;
    this.imliPrice = imliPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build layout params for that parent while the row stays
   * unattached. If attachToParent is true, parent must be non-null or addView throws
   * NullPointerException.
   */
  @NonNull
  public static ItemMenuListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_menu_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuListItemBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that after a break it names the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.imli_description;
      TextView imliDescription = ViewBindings.findChildViewById(rootView, id);
      if (imliDescription == null) {
        break missingId;
      }

      id = R.id.imli_image;
      ImageView imliImage = ViewBindings.findChildViewById(rootView, id);
      if (imliImage == null) {
        break missingId;
      }

      id = R.id.imli_name;
      TextView imliName = ViewBindings.findChildViewById(rootView, id);
      if (imliName == null) {
        break missingId;
      }

      // Lookups stop at the first null. If both imli_name and imli_price were absent, id would
      // still hold imli_name on exit, and only that view would be named.
      id = R.id.imli_price;
      TextView imliPrice = ViewBindings.findChildViewById(rootView, id);
      if (imliPrice == null) {
        break missingId;
      }

      // The root cast runs only after all four lookups succeed, so a layout missing a child fails
      // with NullPointerException before a wrong root type can raise ClassCastException.
      return new ItemMenuListItemBinding((LinearLayout) rootView, imliDescription, imliImage, imliName, imliPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
