/*
 * Binds the item_nav_bar layout, whose root is itself the single TextView, so there is no child
 * lookup. inflate builds the view and optionally adds it to the parent, and bind casts the root
 * and stores it as both rootView and inbText.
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

public final class ItemNavBarBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView inbText;

  private ItemNavBarBinding(@NonNull TextView rootView, @NonNull TextView inbText) {
    this.rootView = rootView;
    this.inbText = inbText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNavBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNavBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_nav_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNavBarBinding bind(@NonNull View rootView) {
    // @NonNull is not checked at runtime, so a null root is rejected here with the parameter name
    // as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // inbText is the same object as rootView. A root that is not a TextView fails here with
    // ClassCastException.
    TextView inbText = (TextView) rootView;

    return new ItemNavBarBinding((TextView) rootView, inbText);
  }
}
