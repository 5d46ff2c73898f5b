/*
 * Binds the item_promos_carousel layout, whose root is a CNHorizontalPagerView and which has no
 * named children. inflate creates the view and may add it to a parent, and bind checks and casts
 * that root. getRoot exposes the pager view as the only thing the binding holds.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;
import com.garrero.services.ui.views.CNHorizontalPagerView;

public final class ItemPromosCarouselBinding implements ViewBinding {
  @NonNull
  private final CNHorizontalPagerView rootView;

  private ItemPromosCarouselBinding(@NonNull CNHorizontalPagerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CNHorizontalPagerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPromosCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPromosCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens through addView, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_promos_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPromosCarouselBinding bind(@NonNull View rootView) {
    // A null root is rejected explicitly, since @NonNull is not enforced when the code runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with ClassCastException when the root is not a CNHorizontalPagerView.
    return new ItemPromosCarouselBinding((CNHorizontalPagerView) rootView);
  }
}
