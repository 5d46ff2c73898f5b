/*
 * Holds typed references to the views of the fragment_nested_modifier_details layout. The inflate
 * overloads create the view tree and pass it to bind, which checks for each required child ID in
 * turn. bind builds an instance only when all of them are present; otherwise it throws, naming the
 * first ID that was not found.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrero.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class FragmentNestedModifierDetailsBinding implements ViewBinding {
  /**
   * Top-level view of the layout, returned by getRoot; nestedmodRoot refers to this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout nestedmodAppBar;

  @NonNull
  public final MaterialCardView nestedmodBack;

  @NonNull
  public final Barrier nestedmodCloseBarrier;

  @NonNull
  public final MaterialButton nestedmodContinue;

  @NonNull
  public final CoordinatorLayout nestedmodCoordinator;

  @NonNull
  public final View nestedmodDivider2;

  @NonNull
  public final View nestedmodGradientOverlay;

  @NonNull
  public final RecyclerView nestedmodList;

  /**
   * Filled from the cast root view itself, not from an ID lookup.
   */
  @NonNull
  public final ConstraintLayout nestedmodRoot;

  /**
   * Reached only from bind after every lookup has succeeded, which is why all fields can be marked
   * non-null.
   */
  private FragmentNestedModifierDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout nestedmodAppBar, @NonNull MaterialCardView nestedmodBack,
      @NonNull Barrier nestedmodCloseBarrier, @NonNull MaterialButton nestedmodContinue,
      @NonNull CoordinatorLayout nestedmodCoordinator, @NonNull View nestedmodDivider2,
      @NonNull View nestedmodGradientOverlay, @NonNull RecyclerView nestedmodList,
      @NonNull ConstraintLayout nestedmodRoot) {
    this.rootView = rootView;
    this.nestedmodAppBar = nestedmodAppBar;
    this.nestedmodBack = nestedmodBack;
    this.nestedmodCloseBarrier = nestedmodCloseBarrier;
    this.nestedmodContinue = nestedmodContinue;
    this.nestedmodCoordinator = nestedmodCoordinator;
    this.nestedmodDivider2 = nestedmodDivider2;
    this.nestedmodGradientOverlay = nestedmodGradientOverlay;
    this.nestedmodList = nestedmodList;
    this.nestedmodRoot = nestedmodRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNestedModifierDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must place getRoot() into a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNestedModifierDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches (false), so the returned view is always the layout's own root. The
    // parent, when given, only provides layout parameters.
    View root = inflater.inflate(R.layout.fragment_nested_modifier_details, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attach, so a missing child ID still throws even when the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentNestedModifierDetailsBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Breaking out of this block skips the return and leads to the error path after it, with id
    // naming the view that was not found.
    missingId: {
      // The lookup order decides which ID is reported. For example, with nestedmod_back and
      // nestedmod_list both missing, the exception names nestedmod_back.
      id = R.id.nestedmod_app_bar;
      AppBarLayout nestedmodAppBar = ViewBindings.findChildViewById(rootView, id);
      if (nestedmodAppBar == null) {
        break missingId;
      }

      id = R.id.nestedmod_back;
      MaterialCardView nestedmodBack = ViewBindings.findChildViewById(rootView, id);
      if (nestedmodBack == null) {
        break missingId;
      }

      id = R.id.nestedmod_close_barrier;
      Barrier nestedmodCloseBarrier = ViewBindings.findChildViewById(rootView, id);
      if (nestedmodCloseBarrier == null) {
        break missingId;
      }

      id = R.id.nestedmod_continue;
      MaterialButton nestedmodContinue = ViewBindings.findChildViewById(rootView, id);
      if (nestedmodContinue == null) {
        break missingId;
      }

      id = R.id.nestedmod_coordinator;
      CoordinatorLayout nestedmodCoordinator = ViewBindings.findChildViewById(rootView, id);
      if (nestedmodCoordinator == null) {
        break missingId;
      }

      id = R.id.nestedmod_divider_2;
      View nestedmodDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (nestedmodDivider2 == null) {
        break missingId;
      }

      id = R.id.nestedmod_gradient_overlay;
      View nestedmodGradientOverlay = ViewBindings.findChildViewById(rootView, id);
      if (nestedmodGradientOverlay == null) {
        break missingId;
      }

      id = R.id.nestedmod_list;
      RecyclerView nestedmodList = ViewBindings.findChildViewById(rootView, id);
      if (nestedmodList == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after every child
      // lookup has succeeded.
      ConstraintLayout nestedmodRoot = (ConstraintLayout) rootView;

      return new FragmentNestedModifierDetailsBinding((ConstraintLayout) rootView, nestedmodAppBar,
          nestedmodBack, nestedmodCloseBarrier, nestedmodContinue, nestedmodCoordinator,
          nestedmodDivider2, nestedmodGradientOverlay, nestedmodList, nestedmodRoot);
    }
    // Converts the numeric ID into its resource name so the thrown message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
