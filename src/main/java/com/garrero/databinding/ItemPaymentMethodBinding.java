/*
 * Binds one saved-card row from item_payment_method, giving typed access to two TextViews and an
 * ImageView under a LinearLayout root. Bind, reached directly or through either inflate, resolves
 * the children in fixed order and builds the instance only when all are found, throwing otherwise.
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
 * Holds typed references to the views of item_payment_method (one saved card), resolved once in bind.
 */
public final class ItemPaymentMethodBinding implements ViewBinding {
  /**
   * Returned by getRoot; this is the view to add to a container or hand to a list adapter.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ipmCheck;

  @NonNull
  public final ImageView ipmImage;

  @NonNull
  public final TextView ipmText;

  private ItemPaymentMethodBinding(@NonNull LinearLayout rootView, @NonNull TextView ipmCheck, @NonNull ImageView ipmImage, @NonNull TextView ipmText) {
    this.rootView = rootView;
    this.ipmCheck = ipmCheck;
    this.ipmImage = ipmImage;
    this.ipmText = ipmText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed when attachToParent is false; with attachToParent true, a null parent
   * throws NullPointerException at addView.
   */
  @NonNull
  public static ItemPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentMethodBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so it names whichever view made the block exit.
    int id;
    missingId: {
      id = R.id.ipm_check;
      TextView ipmCheck = ViewBindings.findChildViewById(rootView, id);
      if (ipmCheck == null) {
        break missingId;
      }

      // An ipm_image missing from the layout fails here even though ipm_check was found, and the
      // message names ipm_image.
      id = R.id.ipm_image;
      ImageView ipmImage = ViewBindings.findChildViewById(rootView, id);
      if (ipmImage == null) {
        break missingId;
      }

      id = R.id.ipm_text;
      TextView ipmText = ViewBindings.findChildViewById(rootView, id);
      if (ipmText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all three
      // lookups have succeeded.
      return new ItemPaymentMethodBinding((LinearLayout) rootView, ipmCheck, ipmImage, ipmText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
