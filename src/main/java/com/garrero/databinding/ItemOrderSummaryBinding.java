/*
 * Exposes the four TextViews of one order-summary line and its LinearLayout root through final
 * fields that are fixed at construction. Instances come only from bind, either directly or through
 * the inflate overloads. A successful bind guarantees all four fields are non-null, so callers
 * need no null checks.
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
 * Holds typed references to the views of item_order_summary (one bag or order line), resolved once in bind.
 */
public final class ItemOrderSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView iosModifiers;

  @NonNull
  public final TextView iosName;

  @NonNull
  public final TextView iosPrice;

  @NonNull
  public final TextView iosQuantity;

  private ItemOrderSummaryBinding(@NonNull LinearLayout rootView, @NonNull TextView iosModifiers, @NonNull TextView iosName, @NonNull TextView iosPrice, @NonNull TextView iosQuantity) {
    this.rootView = rootView;
    this.iosModifiers = iosModifiers;
    this.iosName = iosName;
    this.iosPrice = iosPrice;
    this.iosQuantity = iosQuantity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attaching, so the caller must add the
    // returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is fixed at false, and attaching is done by addView below. That way the
    // inflater returns this layout's root rather than the parent, and bind receives the right
    // view.
    View root = inflater.inflate(R.layout.item_order_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderSummaryBinding bind(@NonNull View rootView) {
    // Remembers the id being looked up, so it still names the missing view after a break.
    int id;
    missingId: {
      id = R.id.ios_modifiers;
      TextView iosModifiers = ViewBindings.findChildViewById(rootView, id);
      if (iosModifiers == null) {
        break missingId;
      }

      id = R.id.ios_name;
      TextView iosName = ViewBindings.findChildViewById(rootView, id);
      if (iosName == null) {
        break missingId;
      }

      id = R.id.ios_price;
      TextView iosPrice = ViewBindings.findChildViewById(rootView, id);
      if (iosPrice == null) {
        break missingId;
      }

      // Checked last: a layout lacking only ios_quantity still fails here, after the other three
      // lookups succeeded.
      id = R.id.ios_quantity;
      TextView iosQuantity = ViewBindings.findChildViewById(rootView, id);
      if (iosQuantity == null) {
        break missingId;
      }

      // The LinearLayout cast is checked only now, so a missing child surfaces as
      // NullPointerException even when the root type is also wrong.
      return new ItemOrderSummaryBinding((LinearLayout) rootView, iosModifiers, iosName, iosPrice, iosQuantity);
    }
    // The message is built from the last id set. For example, if ios_name is missing, id was set
    // to R.id.ios_name just before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
