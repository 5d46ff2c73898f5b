/*
 * Wraps the item_map_marker_infowindow layout, whose root is a single TextView. bind only
 * null-checks and casts that root, so the binding holds no other views.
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

public final class ItemMapMarkerInfowindowBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * The same object as rootView; bind passes the one cast view for both fields.
   */
  @NonNull
  public final TextView immiwText;

  private ItemMapMarkerInfowindowBinding(@NonNull TextView rootView, @NonNull TextView immiwText) {
    this.rootView = rootView;
    this.immiwText = immiwText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMapMarkerInfowindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMapMarkerInfowindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_map_marker_infowindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMapMarkerInfowindowBinding bind(@NonNull View rootView) {
    // Explicit check, so a null argument fails with the message "rootView" rather than inside the
    // cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both arguments are the same root; a root that is not a TextView throws ClassCastException
    // here.
    return new ItemMapMarkerInfowindowBinding((TextView) rootView, (TextView) rootView);
  }
}
