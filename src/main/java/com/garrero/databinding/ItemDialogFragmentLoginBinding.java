/*
 * Gives typed access to the views of the item_dialog_fragment_login layout under a LinearLayout
 * root. inflate creates the view tree and always passes it to bind. bind looks up the seven
 * required children one at a time and builds the binding only when all seven exist. Otherwise it
 * throws a NullPointerException carrying the resource name of the first missing ID.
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
import com.zalrofen.services.ui.views.CustomEditText;
import com.google.android.material.button.MaterialButton;

public final class ItemDialogFragmentLoginBinding implements ViewBinding {
  /**
   * The LinearLayout root returned by getRoot; unlike the child views, it is not looked up by ID.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton loginButton;

  @NonNull
  public final ImageView loginClose;

  @NonNull
  public final CustomEditText loginEmail;

  @NonNull
  public final TextView loginError;

  @NonNull
  public final MaterialButton loginGoogle;

  @NonNull
  public final CustomEditText loginPassword;

  @NonNull
  public final TextView loginSignup;

  /**
   * Private so that the only path to an instance goes through bind's checks.
   */
  private ItemDialogFragmentLoginBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton loginButton, @NonNull ImageView loginClose,
      @NonNull CustomEditText loginEmail, @NonNull TextView loginError,
      @NonNull MaterialButton loginGoogle, @NonNull CustomEditText loginPassword,
      @NonNull TextView loginSignup) {
    this.rootView = rootView;
    this.loginButton = loginButton;
    this.loginClose = loginClose;
    this.loginEmail = loginEmail;
    this.loginError = loginError;
    this.loginGoogle = loginGoogle;
    this.loginPassword = loginPassword;
    this.loginSignup = loginSignup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDialogFragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller adds getRoot() wherever it is
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDialogFragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the call returns the inflated LinearLayout rather than the
    // parent. The parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.item_dialog_fragment_login, parent, false);
    // attachToParent set to true requires a non-null parent, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDialogFragmentLoginBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each null lookup breaks out of this block to the throwing code after it. A complete set
    // returns from inside the block.
    missingId: {
      // IDs are checked in this order and the first miss ends the search. For example, if
      // login_email and login_signup are both absent, only login_email is reported.
      id = R.id.login_button;
      MaterialButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_close;
      ImageView loginClose = ViewBindings.findChildViewById(rootView, id);
      if (loginClose == null) {
        break missingId;
      }

      id = R.id.login_email;
      CustomEditText loginEmail = ViewBindings.findChildViewById(rootView, id);
      if (loginEmail == null) {
        break missingId;
      }

      id = R.id.login_error;
      TextView loginError = ViewBindings.findChildViewById(rootView, id);
      if (loginError == null) {
        break missingId;
      }

      id = R.id.login_google;
      MaterialButton loginGoogle = ViewBindings.findChildViewById(rootView, id);
      if (loginGoogle == null) {
        break missingId;
      }

      id = R.id.login_password;
      CustomEditText loginPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginPassword == null) {
        break missingId;
      }

      id = R.id.login_signup;
      TextView loginSignup = ViewBindings.findChildViewById(rootView, id);
      if (loginSignup == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all child lookups
      // have succeeded.
      return new ItemDialogFragmentLoginBinding((LinearLayout) rootView, loginButton, loginClose,
          loginEmail, loginError, loginGoogle, loginPassword, loginSignup);
    }
    // Resolves the failing ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
