/*
 * Keeps direct references to the views of the fragment_menu_item_details layout, so callers do not
 * have to look them up again. Both inflate overloads end in bind, and a caller holding an already
 * inflated view can call bind directly. bind looks up each required child by ID in a fixed order
 * and throws as soon as one is missing. When every lookup succeeds, it passes all views to the
 * private constructor, so every public field of a returned instance is set and final.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrero.R;
import com.zalrofen.services.ui.views.QuantityButton;
import com.zalrofen.services.ui.views.SideTextButton;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;

public final class FragmentMenuItemDetailsBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot; it is the same object as menuitemRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SideTextButton menuitemAdd;

  @NonNull
  public final AppBarLayout menuitemAppBar;

  @NonNull
  public final MaterialCardView menuitemClose;

  @NonNull
  public final Barrier menuitemCloseBarrier;

  @NonNull
  public final CoordinatorLayout menuitemCoordinator;

  @NonNull
  public final View menuitemDivider2;

  @NonNull
  public final View menuitemGradientOverlay;

  @NonNull
  public final ImageView menuitemImage;

  @NonNull
  public final RecyclerView menuitemList;

  @NonNull
  public final QuantityButton menuitemQuantity;

  @NonNull
  public final CardView menuitemQuantityRoot;

  /**
   * Not looked up by ID: bind fills it with the cast root view itself.
   */
  @NonNull
  public final ConstraintLayout menuitemRoot;

  /**
   * Private, so instances come only from bind, which checks every view first; this constructor
   * just stores the references.
   */
  private FragmentMenuItemDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull SideTextButton menuitemAdd, @NonNull AppBarLayout menuitemAppBar,
      @NonNull MaterialCardView menuitemClose, @NonNull Barrier menuitemCloseBarrier,
      @NonNull CoordinatorLayout menuitemCoordinator, @NonNull View menuitemDivider2,
      @NonNull View menuitemGradientOverlay, @NonNull ImageView menuitemImage,
      @NonNull RecyclerView menuitemList, @NonNull QuantityButton menuitemQuantity,
      @NonNull CardView menuitemQuantityRoot, @NonNull ConstraintLayout menuitemRoot) {
    this.rootView = rootView;
    this.menuitemAdd = menuitemAdd;
    this.menuitemAppBar = menuitemAppBar;
    this.menuitemClose = menuitemClose;
    this.menuitemCloseBarrier = menuitemCloseBarrier;
    this.menuitemCoordinator = menuitemCoordinator;
    this.menuitemDivider2 = menuitemDivider2;
    this.menuitemGradientOverlay = menuitemGradientOverlay;
    this.menuitemImage = menuitemImage;
    this.menuitemList = menuitemList;
    this.menuitemQuantity = menuitemQuantity;
    this.menuitemQuantityRoot = menuitemQuantityRoot;
    this.menuitemRoot = menuitemRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuItemDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the new view tree has no parent and is attached to
    // nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuItemDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so it can supply the root's layout parameters, but attachToRoot is
    // false. The call therefore returns the inflated root rather than the parent, and attaching is
    // left to the next step.
    View root = inflater.inflate(R.layout.fragment_menu_item_details, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly;
    // the root is appended as the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so a layout missing a required ID throws here even
    // though the root is already inside parent.
    return bind(root);
  }

  @NonNull
  public static FragmentMenuItemDetailsBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Labeled block: a failed lookup breaks out to the error path below with id still set, and a
    // full set of views returns from inside the block. Code after the block therefore runs only on
    // failure.
    missingId: {
      // Lookups run in this order, so only the first missing ID is reported. For example, if
      // menuitem_image and menuitem_list are both absent, the message names menuitem_image.
      id = R.id.menuitem_add;
      SideTextButton menuitemAdd = ViewBindings.findChildViewById(rootView, id);
      if (menuitemAdd == null) {
        break missingId;
      }

      id = R.id.menuitem_app_bar;
      AppBarLayout menuitemAppBar = ViewBindings.findChildViewById(rootView, id);
      if (menuitemAppBar == null) {
        break missingId;
      }

      id = R.id.menuitem_close;
      MaterialCardView menuitemClose = ViewBindings.findChildViewById(rootView, id);
      if (menuitemClose == null) {
        break missingId;
      }

      id = R.id.menuitem_close_barrier;
      Barrier menuitemCloseBarrier = ViewBindings.findChildViewById(rootView, id);
      if (menuitemCloseBarrier == null) {
        break missingId;
      }

      id = R.id.menuitem_coordinator;
      CoordinatorLayout menuitemCoordinator = ViewBindings.findChildViewById(rootView, id);
      if (menuitemCoordinator == null) {
        break missingId;
      }

      id = R.id.menuitem_divider_2;
      View menuitemDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (menuitemDivider2 == null) {
        break missingId;
      }

      id = R.id.menuitem_gradient_overlay;
      View menuitemGradientOverlay = ViewBindings.findChildViewById(rootView, id);
      if (menuitemGradientOverlay == null) {
        break missingId;
      }

      id = R.id.menuitem_image;
      ImageView menuitemImage = ViewBindings.findChildViewById(rootView, id);
      if (menuitemImage == null) {
        break missingId;
      }

      id = R.id.menuitem_list;
      RecyclerView menuitemList = ViewBindings.findChildViewById(rootView, id);
      if (menuitemList == null) {
        break missingId;
      }

      id = R.id.menuitem_quantity;
      QuantityButton menuitemQuantity = ViewBindings.findChildViewById(rootView, id);
      if (menuitemQuantity == null) {
        break missingId;
      }

      id = R.id.menuitem_quantity_root;
      CardView menuitemQuantityRoot = ViewBindings.findChildViewById(rootView, id);
      if (menuitemQuantityRoot == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException here, after all child lookups have passed.
      ConstraintLayout menuitemRoot = (ConstraintLayout) rootView;

      return new FragmentMenuItemDetailsBinding((ConstraintLayout) rootView, menuitemAdd,
          menuitemAppBar, menuitemClose, menuitemCloseBarrier, menuitemCoordinator,
          menuitemDivider2, menuitemGradientOverlay, menuitemImage, menuitemList, menuitemQuantity,
          menuitemQuantityRoot, menuitemRoot);
    }
    // getResourceName turns the int ID into its full resource name for the message, which is
    // thrown as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
