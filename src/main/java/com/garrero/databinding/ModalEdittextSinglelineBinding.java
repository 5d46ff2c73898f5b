package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrero.R;
import com.google.android.material.button.MaterialButton;

/**
 * Holds the views of modal_edittext_singleline: a one-line text field and its done button.
 */
public final class ModalEdittextSinglelineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton mesDone;

  @NonNull
  public final EditText mesEdittext;

  /**
   * Private, so the only way to get an instance is bind(), which has checked every view.
   */
  private ModalEdittextSinglelineBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton mesDone, @NonNull EditText mesEdittext) {
    this.rootView = rootView;
    this.mesDone = mesDone;
    this.mesEdittext = mesEdittext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModalEdittextSinglelineBinding inflate(@NonNull LayoutInflater inflater) {
    // The view keeps no parent layout params, because no parent is passed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModalEdittextSinglelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent's layout params still apply; attaching is done only on
    // request, and then parent must not be null.
    View root = inflater.inflate(R.layout.modal_edittext_singleline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModalEdittextSinglelineBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      // Views are looked up in this order. When several are missing, only the first is named.
      id = R.id.mes_done;
      MaterialButton mesDone = ViewBindings.findChildViewById(rootView, id);
      if (mesDone == null) {
        break missingId;
      }

      id = R.id.mes_edittext;
      EditText mesEdittext = ViewBindings.findChildViewById(rootView, id);
      if (mesEdittext == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a LinearLayout.
      return new ModalEdittextSinglelineBinding((LinearLayout) rootView, mesDone, mesEdittext);
    }
    // Reached only when a lookup returned null; the resource name makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers can count on every field being set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
