/*
 * Binds the view_toast_message layout, whose root is a single TextView. bind exposes that TextView
 * both as getRoot and as the public toastText field, so callers set the message text directly on
 * the root. inflate builds the view and can attach it to a parent before binding.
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

public final class ViewToastMessageBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView toastText;

  private ViewToastMessageBinding(@NonNull TextView rootView, @NonNull TextView toastText) {
    this.rootView = rootView;
    // toastText and rootView always refer to the same TextView.
    this.toastText = toastText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToastMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewToastMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root fitting layout params without attaching it.
    // Attaching then happens through addView only when asked, and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_toast_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewToastMessageBinding bind(@NonNull View rootView) {
    // Rejects a null root explicitly, since the annotation is not enforced when the code runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a TextView.
    TextView toastText = (TextView) rootView;

    return new ViewToastMessageBinding((TextView) rootView, toastText);
  }
}
