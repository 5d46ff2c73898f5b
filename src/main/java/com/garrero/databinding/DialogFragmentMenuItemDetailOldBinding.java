/*
 * Holds typed references to the views of the dialog_fragment_menu_item_detail_old layout, so
 * callers reach each child through a field instead of repeated id lookups. Either inflate overload
 * reads the layout, adds it to a parent if asked, and passes the resulting root to bind. bind
 * looks up eleven children by id in a fixed order and stops at the first one that is absent,
 * throwing a NullPointerException that names that id. When all are found, bind hands them with the
 * root to the private constructor, and the instance then only holds these final references.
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

public final class DialogFragmentMenuItemDetailOldBinding implements ViewBinding {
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
   * Not found by id: bind fills it by casting the root itself, so it and getRoot return the same
   * view.
   */
  @NonNull
  public final ConstraintLayout menuitemRoot;

  /**
   * Private, so instances come only from bind, which checks every argument for null first.
   */
  private DialogFragmentMenuItemDetailOldBinding(@NonNull ConstraintLayout rootView,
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
  public static DialogFragmentMenuItemDetailOldBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view is inflated without a parent's layout params and
    // is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentMenuItemDetailOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the view afterwards, so root stays the layout's
    // own root view even when attaching.
    View root = inflater.inflate(R.layout.dialog_fragment_menu_item_detail_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentMenuItemDetailOldBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the failing id,
    // which the code after the block reports; reaching the return inside skips that report.
    missingId: {
      id = R.id.menuitem_add;
      // findChildViewById is generic, so a view found under this id but of another type fails with
      // a ClassCastException at this assignment rather than returning null.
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

      // Throws ClassCastException if the inflated root is not a ConstraintLayout.
      ConstraintLayout menuitemRoot = (ConstraintLayout) rootView;

      return new DialogFragmentMenuItemDetailOldBinding((ConstraintLayout) rootView, menuitemAdd,
          menuitemAppBar, menuitemClose, menuitemCloseBarrier, menuitemCoordinator,
          menuitemDivider2, menuitemGradientOverlay, menuitemImage, menuitemList, menuitemQuantity,
          menuitemQuantityRoot, menuitemRoot);
    }
    // id holds the first id not found: if menuitem_add is present but menuitem_app_bar is absent,
    // the message gives menuitem_app_bar's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
