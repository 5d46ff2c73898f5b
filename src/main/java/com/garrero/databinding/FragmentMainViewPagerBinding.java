/*
 * Wraps the main pager layout, whose root view is itself a ViewPager2, so rootView and
 * mainViewpager are one object. inflate builds the view from R.layout.fragment_main_view_pager and
 * hands the root to bind, which checks it for null and casts it.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.garrero.R;

public final class FragmentMainViewPagerBinding implements ViewBinding {
  @NonNull
  private final ViewPager2 rootView;

  /**
   * The same object that getRoot returns, since bind sets both from the single root it receives.
   */
  @NonNull
  public final ViewPager2 mainViewpager;

  private FragmentMainViewPagerBinding(@NonNull ViewPager2 rootView,
      @NonNull ViewPager2 mainViewpager) {
    this.rootView = rootView;
    this.mainViewpager = mainViewpager;
  }

  @Override
  @NonNull
  public ViewPager2 getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main_view_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainViewPagerBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass both casts below and produce a binding holding
    // null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ViewPager2 throws ClassCastException here.
    ViewPager2 mainViewpager = (ViewPager2) rootView;
    return new FragmentMainViewPagerBinding((ViewPager2) rootView, mainViewpager);
  }
}
