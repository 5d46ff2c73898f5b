/*
 * Binds the view_restaurant_info_hours layout, whose root is a RecyclerView and the only view in
 * it. bind stores that same RecyclerView twice, as the private root returned by getRoot and as the
 * public vrihListview field. Both paths end in bind: one inflating the layout first, the other
 * starting from an already inflated view.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;

public final class ViewRestaurantInfoHoursBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView vrihListview;

  private ViewRestaurantInfoHoursBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView vrihListview) {
    this.rootView = rootView;
    // Holds the same instance as rootView, so setting an adapter on either affects the one list.
    this.vrihListview = vrihListview;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRestaurantInfoHoursBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRestaurantInfoHoursBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only decides layout params here. A true attachToParent adds the root through
    // addView, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.view_restaurant_info_hours, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRestaurantInfoHoursBinding bind(@NonNull View rootView) {
    // A null root fails fast with a NullPointerException naming the parameter, because the
    // annotation alone does not prevent null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No search by id: the root itself is the list, and a non-RecyclerView root throws
    // ClassCastException here.
    RecyclerView vrihListview = (RecyclerView) rootView;

    return new ViewRestaurantInfoHoursBinding((RecyclerView) rootView, vrihListview);
  }
}
