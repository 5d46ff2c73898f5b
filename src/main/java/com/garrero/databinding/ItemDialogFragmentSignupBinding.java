/*
 * Exposes the views of the item_dialog_fragment_signup layout as typed fields over a LinearLayout
 * root. The inflate overloads build the view tree and hand it to bind. bind checks six required
 * child IDs in order and builds an instance only when all are found; otherwise it throws with the
 * missing ID's name.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrero.R;
import com.google.android.material.button.MaterialButton;

public final class ItemDialogFragmentSignupBinding implements ViewBinding {
  /**
   * The LinearLayout root returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton signupButton;

  @NonNull
  public final ImageView signupClose;

  @NonNull
  public final TextView signupError;

  @NonNull
  public final MaterialButton signupGoogle;

  @NonNull
  public final TextView signupLogin;

  @NonNull
  public final TextView signupTerms;

  /**
   * Only stores references, and is called from bind once every lookup has passed.
   */
  private ItemDialogFragmentSignupBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton signupButton, @NonNull ImageView signupClose,
      @NonNull TextView signupError, @NonNull MaterialButton signupGoogle,
      @NonNull TextView signupLogin, @NonNull TextView signupTerms) {
    this.rootView = rootView;
    this.signupButton = signupButton;
    this.signupClose = signupClose;
    this.signupError = signupError;
    this.signupGoogle = signupGoogle;
    this.signupLogin = signupLogin;
    this.signupTerms = signupTerms;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDialogFragmentSignupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDialogFragmentSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters; attachToRoot is false, so the call returns the
    // inflated root itself.
    View root = inflater.inflate(R.layout.item_dialog_fragment_signup, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDialogFragmentSignupBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A null lookup breaks out to the error path below, with id left on the view that was not
    // found.
    missingId: {
      // Checked in this order: with signup_error and signup_terms both missing, the exception
      // names signup_error.
      id = R.id.signup_button;
      MaterialButton signupButton = ViewBindings.findChildViewById(rootView, id);
      if (signupButton == null) {
        break missingId;
      }

      id = R.id.signup_close;
      ImageView signupClose = ViewBindings.findChildViewById(rootView, id);
      if (signupClose == null) {
        break missingId;
      }

      id = R.id.signup_error;
      TextView signupError = ViewBindings.findChildViewById(rootView, id);
      if (signupError == null) {
        break missingId;
      }

      id = R.id.signup_google;
      MaterialButton signupGoogle = ViewBindings.findChildViewById(rootView, id);
      if (signupGoogle == null) {
        break missingId;
      }

      id = R.id.signup_login;
      TextView signupLogin = ViewBindings.findChildViewById(rootView, id);
      if (signupLogin == null) {
        break missingId;
      }

      id = R.id.signup_terms;
      TextView signupTerms = ViewBindings.findChildViewById(rootView, id);
      if (signupTerms == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemDialogFragmentSignupBinding((LinearLayout) rootView, signupButton, signupClose,
          signupError, signupGoogle, signupLogin, signupTerms);
    }
    // Looks up the resource name of the missing ID so the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
