/*
 * inflate turns dialog_fragment_select_payment_method into views and passes the root to bind. bind
 * collects the close, empty, list and title views into one object with a LinearLayout root. Lookup
 * stops at the first absent id, and bind then throws a NullPointerException carrying that id's
 * resource name.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrero.R;

/**
 * Holds typed references to the views of dialog_fragment_select_payment_method (the payment-method dialog), resolved once in bind.
 */
public final class DialogFragmentSelectPaymentMethodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView spmClose;

  @NonNull
  public final TextView spmEmpty;

  @NonNull
  public final RecyclerView spmList;

  @NonNull
  public final TextView spmTitle;

  private DialogFragmentSelectPaymentMethodBinding(@NonNull LinearLayout rootView, @NonNull ImageView spmClose, @NonNull TextView spmEmpty, @NonNull RecyclerView spmList, @NonNull TextView spmTitle) {
    this.rootView = rootView;
    this.spmClose = spmClose;
    this.spmEmpty = spmEmpty;
    this.spmList = spmList;
    this.spmTitle = spmTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentSelectPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the result is a detached tree that the
    // caller places itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentSelectPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_select_payment_method, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true. A null parent then fails with
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentSelectPaymentMethodBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The checks run in this fixed order, so when several ids are absent the error names
      // spm_close before any later one.
      id = R.id.spm_close;
      ImageView spmClose = ViewBindings.findChildViewById(rootView, id);
      if (spmClose == null) {
        break missingId;
      }

      id = R.id.spm_empty;
      TextView spmEmpty = ViewBindings.findChildViewById(rootView, id);
      if (spmEmpty == null) {
        break missingId;
      }

      id = R.id.spm_list;
      RecyclerView spmList = ViewBindings.findChildViewById(rootView, id);
      if (spmList == null) {
        break missingId;
      }

      id = R.id.spm_title;
      TextView spmTitle = ViewBindings.findChildViewById(rootView, id);
      if (spmTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. A bind given any other root throws
      // ClassCastException after all four lookups succeed.
      return new DialogFragmentSelectPaymentMethodBinding((LinearLayout) rootView, spmClose, spmEmpty, spmList, spmTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
