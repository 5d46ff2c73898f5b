/*
 * Wraps the item_menu_category_disclaimer layout, a single TextView. bind checks the root for null
 * and casts it. The cast view fills both the root and imcdDisclaimer, so the two always refer to
 * one view.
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

public final class ItemMenuCategoryDisclaimerBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * The same object as rootView, filled from the root by bind rather than by an ID lookup.
   */
  @NonNull
  public final TextView imcdDisclaimer;

  private ItemMenuCategoryDisclaimerBinding(@NonNull TextView rootView,
      @NonNull TextView imcdDisclaimer) {
    this.rootView = rootView;
    this.imcdDisclaimer = imcdDisclaimer;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuCategoryDisclaimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuCategoryDisclaimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_menu_category_disclaimer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuCategoryDisclaimerBinding bind(@NonNull View rootView) {
    // A null argument throws here with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casting to TextView throws ClassCastException for any other root type; the one view is
    // passed for both fields.
    return new ItemMenuCategoryDisclaimerBinding((TextView) rootView, (TextView) rootView);
  }
}
