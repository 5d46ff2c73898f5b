/*
 * Binds the views of the item_menu_item_detail_radiobutton layout, with the same shape as the
 * checkbox row but holding an AppCompatRadioButton. inflate creates the tree from the layout and
 * passes its root to bind. bind finds eight required children by id in a fixed order and only then
 * builds the binding, whose final public fields give callers direct access to each view. If any
 * child is absent, bind throws a NullPointerException naming it, so no half-filled binding is ever
 * returned.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrero.R;

public final class ItemMenuItemDetailRadiobuttonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imidrCaret;

  @NonNull
  public final TextView imidrEditOptions;

  @NonNull
  public final Layer imidrModifier;

  @NonNull
  public final TextView imidrName;

  @NonNull
  public final Layer imidrNestedModifierBanner;

  @NonNull
  public final TextView imidrPrice;

  @NonNull
  public final AppCompatRadioButton imidrRadibutton;

  @NonNull
  public final TextView imidrSelectedNestedModifiers;

  /**
   * Private, so every instance comes from bind, which calls it only once all eight views were
   * found.
   */
  private ItemMenuItemDetailRadiobuttonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imidrCaret, @NonNull TextView imidrEditOptions, @NonNull Layer imidrModifier,
      @NonNull TextView imidrName, @NonNull Layer imidrNestedModifierBanner,
      @NonNull TextView imidrPrice, @NonNull AppCompatRadioButton imidrRadibutton,
      @NonNull TextView imidrSelectedNestedModifiers) {
    this.rootView = rootView;
    this.imidrCaret = imidrCaret;
    this.imidrEditOptions = imidrEditOptions;
    this.imidrModifier = imidrModifier;
    this.imidrName = imidrName;
    this.imidrNestedModifierBanner = imidrNestedModifierBanner;
    this.imidrPrice = imidrPrice;
    this.imidrRadibutton = imidrRadibutton;
    this.imidrSelectedNestedModifiers = imidrSelectedNestedModifiers;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuItemDetailRadiobuttonBinding inflate(@NonNull LayoutInflater inflater) {
    // Neither attaches the root nor gives it layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuItemDetailRadiobuttonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only to resolve layout params. Attaching is left to the
    // following lines, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_menu_item_detail_radiobutton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuItemDetailRadiobuttonBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Lookups run caret, edit options, modifier, name, banner, price, radio button, then selected
    // modifiers, and the first one that fails wins. For example, if the first six are present but
    // imidr_radibutton is not, the break leaves id set to imidr_radibutton and the throw below
    // reports that name.
    missingId: {
      id = R.id.imidr_caret;
      ImageView imidrCaret = ViewBindings.findChildViewById(rootView, id);
      if (imidrCaret == null) {
        break missingId;
      }

      id = R.id.imidr_edit_options;
      TextView imidrEditOptions = ViewBindings.findChildViewById(rootView, id);
      if (imidrEditOptions == null) {
        break missingId;
      }

      id = R.id.imidr_modifier;
      Layer imidrModifier = ViewBindings.findChildViewById(rootView, id);
      if (imidrModifier == null) {
        break missingId;
      }

      id = R.id.imidr_name;
      TextView imidrName = ViewBindings.findChildViewById(rootView, id);
      if (imidrName == null) {
        break missingId;
      }

      id = R.id.imidr_nested_modifier_banner;
      Layer imidrNestedModifierBanner = ViewBindings.findChildViewById(rootView, id);
      if (imidrNestedModifierBanner == null) {
        break missingId;
      }

      id = R.id.imidr_price;
      TextView imidrPrice = ViewBindings.findChildViewById(rootView, id);
      if (imidrPrice == null) {
        break missingId;
      }

      id = R.id.imidr_radibutton;
      AppCompatRadioButton imidrRadibutton = ViewBindings.findChildViewById(rootView, id);
      if (imidrRadibutton == null) {
        break missingId;
      }

      id = R.id.imidr_selected_nested_modifiers;
      TextView imidrSelectedNestedModifiers = ViewBindings.findChildViewById(rootView, id);
      if (imidrSelectedNestedModifiers == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast, otherwise a ClassCastException is
      // thrown, even though every child was found.
      return new ItemMenuItemDetailRadiobuttonBinding((ConstraintLayout) rootView, imidrCaret,
          imidrEditOptions, imidrModifier, imidrName, imidrNestedModifierBanner, imidrPrice,
          imidrRadibutton, imidrSelectedNestedModifiers);
    }
    // Turns the stored numeric id into its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
