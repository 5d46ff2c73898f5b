/*
 * Binds the card layout of one promo, exposing its root MaterialCardView and two TextViews as
 * final fields. Both inflate overloads funnel into bind, which looks up the two children in order
 * and either returns a complete instance or throws.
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
 * Binding for item_menu_promo_card (one card of the promos carousel).
 */
public final class ItemMenuPromoCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView impcAction;

  @NonNull
  public final TextView impcTitle;

  private ItemMenuPromoCardBinding(@NonNull MaterialCardView rootView, @NonNull TextView impcAction, @NonNull TextView impcTitle) {
    this.rootView = rootView;
    this.impcAction = impcAction;
    this.impcTitle = impcTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuPromoCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout params only; the card is added to it only when attachToParent is
   * true, in which case parent cannot be null.
   */
  @NonNull
  public static ItemMenuPromoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_menu_promo_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuPromoCardBinding bind(@NonNull View rootView) {
    // Tracks which id is being looked up, so the exception after the block can name it.
    int id;
    missingId: {
      id = R.id.impc_action;
      TextView impcAction = ViewBindings.findChildViewById(rootView, id);
      if (impcAction == null) {
        break missingId;
      }

      // Only checked once impc_action has been found, so a layout missing both children is
      // reported as missing impc_action.
      id = R.id.impc_title;
      TextView impcTitle = ViewBindings.findChildViewById(rootView, id);
      if (impcTitle == null) {
        break missingId;
      }

      return new ItemMenuPromoCardBinding((MaterialCardView) rootView, impcAction, impcTitle);
    }
    // Only a null lookup leads here. The resource name gives the full name of the missing id
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
