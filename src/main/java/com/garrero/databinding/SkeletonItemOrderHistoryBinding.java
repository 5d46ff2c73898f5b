/*
 * Binds the skeleton_item_order_history layout, whose root is a SkeletonLayout and which has no
 * child fields. inflate creates the tree and optionally attaches it, bind checks the root for null
 * and casts it, and getRoot returns it typed as SkeletonLayout so callers need no cast.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;
import com.zalrofen.services.ui.views.SkeletonLayout;

public final class SkeletonItemOrderHistoryBinding implements ViewBinding {
  @NonNull
  private final SkeletonLayout rootView;

  private SkeletonItemOrderHistoryBinding(@NonNull SkeletonLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SkeletonLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SkeletonItemOrderHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkeletonItemOrderHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, and parent only sets layout params. With
    // attachToParent true, parent must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.skeleton_item_order_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkeletonItemOrderHistoryBinding bind(@NonNull View rootView) {
    // @NonNull is only an annotation, so null is caught here with a message naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type makes this cast throw ClassCastException.
    return new SkeletonItemOrderHistoryBinding((SkeletonLayout) rootView);
  }
}
