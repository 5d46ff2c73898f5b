/*
 * Wraps the item_menu_header_default layout, whose root is a single TextView. bind null-checks and
 * casts that root, and both the root and imhTitle refer to it.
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

public final class ItemMenuHeaderDefaultBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Shares its object with rootView; bind assigns the same cast root to both.
   */
  @NonNull
  public final TextView imhTitle;

  private ItemMenuHeaderDefaultBinding(@NonNull TextView rootView, @NonNull TextView imhTitle) {
    this.rootView = rootView;
    this.imhTitle = imhTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuHeaderDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuHeaderDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_menu_header_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuHeaderDefaultBinding bind(@NonNull View rootView) {
    // Reports a null argument as a NullPointerException with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root other than a TextView throws ClassCastException here; the same view fills both
    // fields.
    return new ItemMenuHeaderDefaultBinding((TextView) rootView, (TextView) rootView);
  }
}
