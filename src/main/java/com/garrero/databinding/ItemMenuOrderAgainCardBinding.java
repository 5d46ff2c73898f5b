/*
 * Gives typed, non-null access to the views of one order-again card whose root is a
 * MaterialCardView. The one-argument inflate delegates with no parent, the three-argument inflate
 * inflates and optionally attaches, and both hand the view to bind. Bind finds the four TextViews
 * in a fixed order and builds the instance only when every one is found.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrero.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Binding for item_menu_order_again_card (one card of the order-again carousel).
 */
public final class ItemMenuOrderAgainCardBinding implements ViewBinding {
  /**
   * Typed as MaterialCardView so getRoot returns the card itself, letting callers use card methods
   * without casting.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView imoacLastOrdered;

  @NonNull
  public final TextView imoacPrice;

  @NonNull
  public final TextView imoacSubtitle;

  @NonNull
  public final TextView imoacTitle;

  private ItemMenuOrderAgainCardBinding(@NonNull MaterialCardView rootView, @NonNull TextView imoacLastOrdered, @NonNull TextView imoacPrice, @NonNull TextView imoacSubtitle, @NonNull TextView imoacTitle) {
    this.rootView = rootView;
    this.imoacLastOrdered = imoacLastOrdered;
    this.imoacPrice = imoacPrice;
    this.imoacSubtitle = imoacSubtitle;
    this.imoacTitle = imoacTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuOrderAgainCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no parent to be resolved against, so the
    // card gets its parent's default params once it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuOrderAgainCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. Attaching is done separately below, so the
    // root returned here is always the card, not the parent.
    View root = inflater.inflate(R.layout.item_menu_order_again_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuOrderAgainCardBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it identifies the first view found missing.
    int id;
    missingId: {
      id = R.id.imoac_last_ordered;
      TextView imoacLastOrdered = ViewBindings.findChildViewById(rootView, id);
      if (imoacLastOrdered == null) {
        break missingId;
      }

      id = R.id.imoac_price;
      TextView imoacPrice = ViewBindings.findChildViewById(rootView, id);
      if (imoacPrice == null) {
        break missingId;
      }

      id = R.id.imoac_subtitle;
      TextView imoacSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (imoacSubtitle == null) {
        break missingId;
      }

      // If imoac_subtitle and imoac_title were both absent, the block exits at imoac_subtitle, and
      // the message reports only that one.
      id = R.id.imoac_title;
      TextView imoacTitle = ViewBindings.findChildViewById(rootView, id);
      if (imoacTitle == null) {
        break missingId;
      }

      // Reached only when every lookup found its view. The cast then requires the layout root to
      // be a MaterialCardView.
      return new ItemMenuOrderAgainCardBinding((MaterialCardView) rootView, imoacLastOrdered, imoacPrice, imoacSubtitle, imoacTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
