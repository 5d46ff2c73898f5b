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
 * Holds the views of item_restaurant_location, one row of the location picker.
 */
public final class ItemRestaurantLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All six fields are non-null once constructed, since bind throws before the constructor if any
   * view is absent.
   */
  @NonNull
  public final TextView irlAddress;

  @NonNull
  public final TextView irlMiles;

  @NonNull
  public final TextView irlPickup;

  @NonNull
  public final TextView irlTitle;

  @NonNull
  public final TextView irlViewHours;

  @NonNull
  public final TextView irlWorkingHours;

  private ItemRestaurantLocationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView irlAddress, @NonNull TextView irlMiles, @NonNull TextView irlPickup,
      @NonNull TextView irlTitle, @NonNull TextView irlViewHours,
      @NonNull TextView irlWorkingHours) {
    this.rootView = rootView;
    this.irlAddress = irlAddress;
    this.irlMiles = irlMiles;
    this.irlPickup = irlPickup;
    this.irlTitle = irlTitle;
    this.irlViewHours = irlViewHours;
    this.irlWorkingHours = irlWorkingHours;
  }

  /**
   * Narrowed to LinearLayout, the type bind casts the root to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes from the XML are not applied.
   */
  @NonNull
  public static ItemRestaurantLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRestaurantLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent's layout params still apply; attaching is done only on
    // request, and then parent must not be null.
    View root = inflater.inflate(R.layout.item_restaurant_location, parent, false);
    // Passing true with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRestaurantLocationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in this order, from irl_address to irl_working_hours, so with several views
      // absent only the earliest is named.
      id = R.id.irl_address;
      // A view with this id but another type fails with ClassCastException on this assignment, not
      // with the missing-view message.
      TextView irlAddress = ViewBindings.findChildViewById(rootView, id);
      if (irlAddress == null) {
        break missingId;
      }

      id = R.id.irl_miles;
      TextView irlMiles = ViewBindings.findChildViewById(rootView, id);
      if (irlMiles == null) {
        break missingId;
      }

      id = R.id.irl_pickup;
      TextView irlPickup = ViewBindings.findChildViewById(rootView, id);
      if (irlPickup == null) {
        break missingId;
      }

      id = R.id.irl_title;
      TextView irlTitle = ViewBindings.findChildViewById(rootView, id);
      if (irlTitle == null) {
        break missingId;
      }

      id = R.id.irl_view_hours;
      TextView irlViewHours = ViewBindings.findChildViewById(rootView, id);
      if (irlViewHours == null) {
        break missingId;
      }

      id = R.id.irl_working_hours;
      TextView irlWorkingHours = ViewBindings.findChildViewById(rootView, id);
      if (irlWorkingHours == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a LinearLayout.
      return new ItemRestaurantLocationBinding((LinearLayout) rootView, irlAddress, irlMiles,
          irlPickup, irlTitle, irlViewHours, irlWorkingHours);
    }
    // Reached only when a lookup returned null; the resource name makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
