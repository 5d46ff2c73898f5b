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

/**
 * Holds the views of view_validatefragment_selectedpayment: the card icon and the payment text.
 */
public final class ViewValidatefragmentSelectedpaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView vfspImage;

  @NonNull
  public final TextView vfspInfo;

  /**
   * Private, so the only way to get an instance is bind(), which has checked every view.
   */
  private ViewValidatefragmentSelectedpaymentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView vfspImage, @NonNull TextView vfspInfo) {
    this.rootView = rootView;
    this.vfspImage = vfspImage;
    this.vfspInfo = vfspInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewValidatefragmentSelectedpaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // The view keeps no parent layout params, because no parent is passed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewValidatefragmentSelectedpaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent's layout params still apply; attaching is done only on
    // request, and then parent must not be null.
    View root = inflater.inflate(R.layout.view_validatefragment_selectedpayment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewValidatefragmentSelectedpaymentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      // Views are looked up in this order. When several are missing, only the first is named.
      id = R.id.vfsp_image;
      ImageView vfspImage = ViewBindings.findChildViewById(rootView, id);
      if (vfspImage == null) {
        break missingId;
      }

      id = R.id.vfsp_info;
      TextView vfspInfo = ViewBindings.findChildViewById(rootView, id);
      if (vfspInfo == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a LinearLayout.
      return new ViewValidatefragmentSelectedpaymentBinding((LinearLayout) rootView, vfspImage,
          vfspInfo);
    }
    // Reached only when a lookup returned null; the resource name makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers can count on every field being set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
