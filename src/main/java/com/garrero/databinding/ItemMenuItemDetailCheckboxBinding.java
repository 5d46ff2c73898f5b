/*
 * Binds the views of the item_menu_item_detail_checkbox layout. inflate builds the view tree from
 * that layout and hands its root to bind. bind looks up eight required child views by id, then the
 * private constructor stores them, with the ConstraintLayout root, in final fields. Callers either
 * inflate a fresh row or bind one already inflated, then reach the checkbox, the texts, the caret
 * and the two Layer helpers through the public fields. A missing view makes bind throw rather than
 * return a partial binding.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrero.R;

public final class ItemMenuItemDetailCheckboxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imidcCaret;

  @NonNull
  public final AppCompatCheckBox imidcCheckbox;

  @NonNull
  public final TextView imidcEditOptions;

  @NonNull
  public final Layer imidcModifier;

  @NonNull
  public final TextView imidcName;

  @NonNull
  public final Layer imidcNestedModifierBanner;

  @NonNull
  public final TextView imidcPrice;

  @NonNull
  public final TextView imidcSelectedNestedModifiers;

  /**
   * Private, so every instance comes from bind, which only calls it once all eight lookups have
   * succeeded.
   */
  private ItemMenuItemDetailCheckboxBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imidcCaret, @NonNull AppCompatCheckBox imidcCheckbox,
      @NonNull TextView imidcEditOptions, @NonNull Layer imidcModifier, @NonNull TextView imidcName,
      @NonNull Layer imidcNestedModifierBanner, @NonNull TextView imidcPrice,
      @NonNull TextView imidcSelectedNestedModifiers) {
    this.rootView = rootView;
    this.imidcCaret = imidcCaret;
    this.imidcCheckbox = imidcCheckbox;
    this.imidcEditOptions = imidcEditOptions;
    this.imidcModifier = imidcModifier;
    this.imidcName = imidcName;
    this.imidcNestedModifierBanner = imidcNestedModifierBanner;
    this.imidcPrice = imidcPrice;
    this.imidcSelectedNestedModifiers = imidcSelectedNestedModifiers;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuItemDetailCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuItemDetailCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params that suit it. false stops
    // the inflater from attaching the root, because the next lines do that themselves. When
    // attachToParent is true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.item_menu_item_detail_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuItemDetailCheckboxBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Any break skips the return below and lands on the throw, with id still holding the view that
    // was not found. For example, if caret, checkbox and edit options are found but imidc_modifier
    // is not, the message names imidc_modifier.
    missingId: {
      id = R.id.imidc_caret;
      ImageView imidcCaret = ViewBindings.findChildViewById(rootView, id);
      if (imidcCaret == null) {
        break missingId;
      }

      id = R.id.imidc_checkbox;
      AppCompatCheckBox imidcCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (imidcCheckbox == null) {
        break missingId;
      }

      id = R.id.imidc_edit_options;
      TextView imidcEditOptions = ViewBindings.findChildViewById(rootView, id);
      if (imidcEditOptions == null) {
        break missingId;
      }

      id = R.id.imidc_modifier;
      Layer imidcModifier = ViewBindings.findChildViewById(rootView, id);
      if (imidcModifier == null) {
        break missingId;
      }

      id = R.id.imidc_name;
      TextView imidcName = ViewBindings.findChildViewById(rootView, id);
      if (imidcName == null) {
        break missingId;
      }

      id = R.id.imidc_nested_modifier_banner;
      Layer imidcNestedModifierBanner = ViewBindings.findChildViewById(rootView, id);
      if (imidcNestedModifierBanner == null) {
        break missingId;
      }

      id = R.id.imidc_price;
      TextView imidcPrice = ViewBindings.findChildViewById(rootView, id);
      if (imidcPrice == null) {
        break missingId;
      }

      id = R.id.imidc_selected_nested_modifiers;
      TextView imidcSelectedNestedModifiers = ViewBindings.findChildViewById(rootView, id);
      if (imidcSelectedNestedModifiers == null) {
        break missingId;
      }

      // This cast succeeds only when the layout's root is a ConstraintLayout. Otherwise a
      // ClassCastException is thrown, after all eight lookups have already passed.
      return new ItemMenuItemDetailCheckboxBinding((ConstraintLayout) rootView, imidcCaret,
          imidcCheckbox, imidcEditOptions, imidcModifier, imidcName, imidcNestedModifierBanner,
          imidcPrice, imidcSelectedNestedModifiers);
    }
    // getResourceName turns the numeric id into its full resource name, so the exception message
    // points to the exact view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
