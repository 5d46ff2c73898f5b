/*
 * Wraps a layout whose root is itself the tip text view, so the root and the one named field are
 * the same object. Every inflate path ends in bind, and the one-argument inflate passes no parent
 * and no attaching.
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

/**
 * Binding for item_tip_option (one tip choice), whose whole layout is a single TextView.
 */
public final class ItemTipOptionBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView itipText;

  private ItemTipOptionBinding(@NonNull TextView rootView, @NonNull TextView itipText) {
    this.rootView = rootView;
    this.itipText = itipText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTipOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTipOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent's layout params apply; parent must not be null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_tip_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTipOptionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // There is no child lookup: the root itself is cast, so a root of any other view type throws
    // ClassCastException.
    TextView itipText = (TextView) rootView;
    return new ItemTipOptionBinding((TextView) rootView, itipText);
  }
}
