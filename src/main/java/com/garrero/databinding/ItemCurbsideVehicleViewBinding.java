package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;

/**
 * Binding for item_curbside_vehicle_view, a single TextView with no child views; it is bound
 * to the root of the checkout's include.
 */
public final class ItemCurbsideVehicleViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Private, so an instance exists only through bind, which has already checked and cast the root.
   */
  private ItemCurbsideVehicleViewBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes from the XML are not applied.
   */
  @NonNull
  public static ItemCurbsideVehicleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCurbsideVehicleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent's layout params still apply; attaching is done only on
    // request, and then parent must not be null.
    View root = inflater.inflate(R.layout.item_curbside_vehicle_view, parent, false);
    // Passing true with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCurbsideVehicleViewBinding bind(@NonNull View rootView) {
    // A null root fails here with the parameter name rather than inside the constructor.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a TextView.
    return new ItemCurbsideVehicleViewBinding((TextView) rootView);
  }
}
