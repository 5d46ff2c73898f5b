/*
 * Turns dialog_fragment_unknown_payment_status into a typed object. inflate inflates the layout
 * and hands the root to bind, which fetches two MaterialButtons, an ImageView and two TextViews by
 * id and passes them with the root to the private constructor. Construction happens only after
 * every lookup succeeds, so a returned binding holds no null field. Any absent view ends the call
 * with an exception instead.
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

/**
 * Holds the views of dialog_fragment_unknown_payment_status; bind requires all five ids and a
 * LinearLayout root.
 */
public final class DialogFragmentUnknownPaymentStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton unknownpaymentstatusCall;

  @NonNull
  public final MaterialButton unknownpaymentstatusCancel;

  @NonNull
  public final ImageView unknownpaymentstatusClose;

  @NonNull
  public final TextView unknownpaymentstatusMessageCallus;

  @NonNull
  public final TextView unknownpaymentstatusTitle;

  /**
   * All six arguments come from bind. The constructor only stores them, so nothing checks them
   * again here.
   */
  private DialogFragmentUnknownPaymentStatusBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton unknownpaymentstatusCall,
      @NonNull MaterialButton unknownpaymentstatusCancel,
      @NonNull ImageView unknownpaymentstatusClose,
      @NonNull TextView unknownpaymentstatusMessageCallus,
      @NonNull TextView unknownpaymentstatusTitle) {
    this.rootView = rootView;
    this.unknownpaymentstatusCall = unknownpaymentstatusCall;
    this.unknownpaymentstatusCancel = unknownpaymentstatusCancel;
    this.unknownpaymentstatusClose = unknownpaymentstatusClose;
    this.unknownpaymentstatusMessageCallus = unknownpaymentstatusMessageCallus;
    this.unknownpaymentstatusTitle = unknownpaymentstatusTitle;
  }

  /**
   * Covariant override: callers get the LinearLayout without a cast, while code that uses
   * ViewBinding sees a View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentUnknownPaymentStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent. The caller is responsible for adding
    // getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentUnknownPaymentStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent's layout params still apply; attaching is done only on
    // request, and then parent must not be null.
    View root = inflater.inflate(R.layout.dialog_fragment_unknown_payment_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentUnknownPaymentStatusBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.unknownpaymentstatus_call;
      // Found among the root's descendants by id. The lookup's result type is inferred from this
      // variable, so a view with this id that is not a MaterialButton throws ClassCastException
      // rather than breaking out.
      MaterialButton unknownpaymentstatusCall = ViewBindings.findChildViewById(rootView, id);
      if (unknownpaymentstatusCall == null) {
        break missingId;
      }

      id = R.id.unknownpaymentstatus_cancel;
      MaterialButton unknownpaymentstatusCancel = ViewBindings.findChildViewById(rootView, id);
      if (unknownpaymentstatusCancel == null) {
        break missingId;
      }

      // Example: with call and cancel present but close absent, the block breaks here at the third
      // lookup and the exception names unknownpaymentstatus_close.
      id = R.id.unknownpaymentstatus_close;
      ImageView unknownpaymentstatusClose = ViewBindings.findChildViewById(rootView, id);
      if (unknownpaymentstatusClose == null) {
        break missingId;
      }

      id = R.id.unknownpaymentstatus_message_callus;
      TextView unknownpaymentstatusMessageCallus = ViewBindings.findChildViewById(rootView, id);
      if (unknownpaymentstatusMessageCallus == null) {
        break missingId;
      }

      id = R.id.unknownpaymentstatus_title;
      TextView unknownpaymentstatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (unknownpaymentstatusTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a LinearLayout.
      return new DialogFragmentUnknownPaymentStatusBinding((LinearLayout) rootView,
          unknownpaymentstatusCall, unknownpaymentstatusCancel, unknownpaymentstatusClose,
          unknownpaymentstatusMessageCallus, unknownpaymentstatusTitle);
    }
    // Reached only when a lookup returned null; the resource name makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown, not returned, so callers of inflate and bind get no binding when
    // the layout and this class disagree on an id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
