/*
 * Gathers the list, message and title views of fragment_location_picker under its LinearLayout
 * root. inflate builds the tree, optionally attaches it, and calls bind. bind looks the ids up in
 * the order list, message, title. It throws a NullPointerException with the first absent id's
 * resource name, so a returned binding holds all three views.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrero.R;

/**
 * Binding for fragment_location_picker (the HOME page: title, load-error message, locations list).
 */
public final class FragmentLocationPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only a RecyclerView reference: this class sets neither an adapter nor a layout manager.
   */
  @NonNull
  public final RecyclerView locationPickerList;

  @NonNull
  public final TextView locationPickerMessage;

  @NonNull
  public final TextView locationPickerTitle;

  private FragmentLocationPickerBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView locationPickerList, @NonNull TextView locationPickerMessage, @NonNull TextView locationPickerTitle) {
    this.rootView = rootView;
    this.locationPickerList = locationPickerList;
    this.locationPickerMessage = locationPickerMessage;
    this.locationPickerTitle = locationPickerTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocationPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocationPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. attachToParent false keeps the inflater from adding
    // the root, which the next lines do on request.
    View root = inflater.inflate(R.layout.fragment_location_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocationPickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.location_picker_list;
      // findChildViewById's result type follows this variable, so a view with this id that is not
      // a RecyclerView fails with ClassCastException.
      RecyclerView locationPickerList = ViewBindings.findChildViewById(rootView, id);
      if (locationPickerList == null) {
        break missingId;
      }

      id = R.id.location_picker_message;
      TextView locationPickerMessage = ViewBindings.findChildViewById(rootView, id);
      if (locationPickerMessage == null) {
        break missingId;
      }

      id = R.id.location_picker_title;
      TextView locationPickerTitle = ViewBindings.findChildViewById(rootView, id);
      if (locationPickerTitle == null) {
        break missingId;
      }

      return new FragmentLocationPickerBinding((LinearLayout) rootView, locationPickerList, locationPickerMessage, locationPickerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
