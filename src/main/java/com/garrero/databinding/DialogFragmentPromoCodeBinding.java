/*
 * Both inflate overloads end in bind. bind finds the apply button, close icon, error text, input
 * field and title under a LinearLayout root and returns them in one object, or throws naming the
 * first view it could not find. The fields are final and are set only by the private constructor,
 * so a binding keeps pointing at the views it was built from.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrero.R;
import com.google.android.material.button.MaterialButton;

/**
 * Holds typed references to the views of dialog_fragment_promo_code (the promo-code dialog), resolved once in bind.
 */
public final class DialogFragmentPromoCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton promoApply;

  @NonNull
  public final ImageView promoClose;

  @NonNull
  public final TextView promoError;

  @NonNull
  public final EditText promoInput;

  @NonNull
  public final TextView promoTitle;

  /**
   * Private, so bind is the only way to build one, and bind calls it only after all five lookups
   * returned non-null.
   */
  private DialogFragmentPromoCodeBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton promoApply, @NonNull ImageView promoClose, @NonNull TextView promoError, @NonNull EditText promoInput, @NonNull TextView promoTitle) {
    this.rootView = rootView;
    this.promoApply = promoApply;
    this.promoClose = promoClose;
    this.promoError = promoError;
    this.promoInput = promoInput;
    this.promoTitle = promoTitle;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, the type bind cast the root to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentPromoCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without a parent to build layout params from, and the
    // caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentPromoCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_promo_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentPromoCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.promo_apply;
      // findChildViewById searches the root's children and their descendants. Its generic result
      // is cast to MaterialButton here, so a view with this id of another type raises
      // ClassCastException.
      MaterialButton promoApply = ViewBindings.findChildViewById(rootView, id);
      if (promoApply == null) {
        break missingId;
      }

      id = R.id.promo_close;
      ImageView promoClose = ViewBindings.findChildViewById(rootView, id);
      if (promoClose == null) {
        break missingId;
      }

      id = R.id.promo_error;
      TextView promoError = ViewBindings.findChildViewById(rootView, id);
      if (promoError == null) {
        break missingId;
      }

      id = R.id.promo_input;
      EditText promoInput = ViewBindings.findChildViewById(rootView, id);
      if (promoInput == null) {
        break missingId;
      }

      id = R.id.promo_title;
      TextView promoTitle = ViewBindings.findChildViewById(rootView, id);
      if (promoTitle == null) {
        break missingId;
      }

      return new DialogFragmentPromoCodeBinding((LinearLayout) rootView, promoApply, promoClose, promoError, promoInput, promoTitle);
    }
    // Example: if promo_input is absent, id still holds R.id.promo_input when the block is left,
    // so the message names it and promo_title is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
