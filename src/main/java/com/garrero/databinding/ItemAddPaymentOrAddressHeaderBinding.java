/*
 * Wraps the item_add_payment_or_address_header layout, whose root is a single TextView with no
 * child views. inflate creates that view and bind only null-checks and casts it.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;

public final class ItemAddPaymentOrAddressHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemAddPaymentOrAddressHeaderBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddPaymentOrAddressHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddPaymentOrAddressHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_add_payment_or_address_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddPaymentOrAddressHeaderBinding bind(@NonNull View rootView) {
    // An explicit check, so a null argument fails with the message "rootView" before the cast
    // below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type than TextView fails here with ClassCastException.
    return new ItemAddPaymentOrAddressHeaderBinding((TextView) rootView);
  }
}
