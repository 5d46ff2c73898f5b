/*
 * Binds the views of one day row in a location's hours: a day label and an hours label under a
 * LinearLayout root. Either inflate overload inflates the layout and calls bind. Bind resolves
 * both labels and returns an instance only when both exist, otherwise it throws.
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
 * Binding for item_restaurant_hours_day (one day of a location's hours).
 */
public final class ItemRestaurantHoursDayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView irhdDay;

  @NonNull
  public final TextView irhdHours;

  private ItemRestaurantHoursDayBinding(@NonNull LinearLayout rootView, @NonNull TextView irhdDay, @NonNull TextView irhdHours) {
    this.rootView = rootView;
    this.irhdDay = irhdDay;
    this.irhdHours = irhdHours;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRestaurantHoursDayBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row is returned unattached and without parent-specific layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRestaurantHoursDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; addView below performs the attach when it is
    // requested.
    View root = inflater.inflate(R.layout.item_restaurant_hours_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRestaurantHoursDayBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the thrown message names the missing view.
    int id;
    missingId: {
      id = R.id.irhd_day;
      TextView irhdDay = ViewBindings.findChildViewById(rootView, id);
      if (irhdDay == null) {
        break missingId;
      }

      // A layout that has irhd_day but lacks irhd_hours fails at this check, and the message names
      // irhd_hours.
      id = R.id.irhd_hours;
      TextView irhdHours = ViewBindings.findChildViewById(rootView, id);
      if (irhdHours == null) {
        break missingId;
      }

      // The cast to LinearLayout is reached only when both labels were found, so a wrong root type
      // shows up only in otherwise complete layouts.
      return new ItemRestaurantHoursDayBinding((LinearLayout) rootView, irhdDay, irhdHours);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
