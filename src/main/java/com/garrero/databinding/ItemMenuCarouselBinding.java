/*
 * Wraps the item_menu_carousel layout, whose root is a RecyclerView with no child lookups. bind
 * null-checks the root and casts it for both the root and the list field.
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

public final class ItemMenuCarouselBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * Refers to the same RecyclerView that getRoot returns, not to a separate child.
   */
  @NonNull
  public final RecyclerView imoacList;

  private ItemMenuCarouselBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView imoacList) {
    this.rootView = rootView;
    this.imoacList = imoacList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_menu_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuCarouselBinding bind(@NonNull View rootView) {
    // Makes a null argument fail with the message "rootView" before any cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a RecyclerView throws ClassCastException; otherwise the one view fills
    // both fields.
    return new ItemMenuCarouselBinding((RecyclerView) rootView, (RecyclerView) rootView);
  }
}
