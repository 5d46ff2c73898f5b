/*
 * Holds the title and price TextViews of one price row together with the LinearLayout root.
 * Instances are built only by bind, which both inflate overloads call. Bind looks up the title
 * before the price and throws, naming the first view it could not find.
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
 * Holds typed references to the views of item_price_cell (one price row), resolved once in bind.
 */
public final class ItemPriceCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ipcTitle;

  @NonNull
  public final TextView ipcPrice;

  /**
   * Private, so every instance passes through bind's checks, and its fields are never null.
   */
  private ItemPriceCellBinding(@NonNull LinearLayout rootView, @NonNull TextView ipcTitle, @NonNull TextView ipcPrice) {
    this.rootView = rootView;
    this.ipcTitle = ipcTitle;
    this.ipcPrice = ipcPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPriceCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated without attaching so that the parent's layout params still apply. It is
   * added to parent only when attachToParent is true.
   */
  @NonNull
  public static ItemPriceCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_price_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPriceCellBinding bind(@NonNull View rootView) {
    // Keeps the current lookup's id for the error message after the block.
    int id;
    missingId: {
      id = R.id.ipc_title;
      TextView ipcTitle = ViewBindings.findChildViewById(rootView, id);
      if (ipcTitle == null) {
        break missingId;
      }

      // Looked up after ipc_title, so a layout missing both views reports ipc_title.
      id = R.id.ipc_price;
      TextView ipcPrice = ViewBindings.findChildViewById(rootView, id);
      if (ipcPrice == null) {
        break missingId;
      }

      return new ItemPriceCellBinding((LinearLayout) rootView, ipcTitle, ipcPrice);
    }
    // Reached only through a break. getResourceName turns the integer id into its resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
