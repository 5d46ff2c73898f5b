/*
 * Wraps dialog_fragment_web_view_container. inflate creates the view tree, and bind resolves the
 * close icon, title text and WebView under it, storing them with the LinearLayout root. If one of
 * the three ids is absent, bind throws before any binding exists and names that id.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrero.R;

/**
 * Binding for dialog_fragment_web_view_container (close, title, the web page).
 */
public final class DialogFragmentWebViewContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView wvcClose;

  @NonNull
  public final TextView wvcTitle;

  @NonNull
  public final WebView wvcWebview;

  private DialogFragmentWebViewContainerBinding(@NonNull LinearLayout rootView, @NonNull ImageView wvcClose, @NonNull TextView wvcTitle, @NonNull WebView wvcWebview) {
    this.rootView = rootView;
    this.wvcClose = wvcClose;
    this.wvcTitle = wvcTitle;
    this.wvcWebview = wvcWebview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentWebViewContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentWebViewContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, with attachToParent false. Adding to the parent
    // happens below, so bind sees the same root in both cases.
    View root = inflater.inflate(R.layout.dialog_fragment_web_view_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentWebViewContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.wvc_close;
      ImageView wvcClose = ViewBindings.findChildViewById(rootView, id);
      if (wvcClose == null) {
        break missingId;
      }

      id = R.id.wvc_title;
      TextView wvcTitle = ViewBindings.findChildViewById(rootView, id);
      if (wvcTitle == null) {
        break missingId;
      }

      id = R.id.wvc_webview;
      // The WebView is found by id like the other views. This class only holds the reference and
      // does not configure it.
      WebView wvcWebview = ViewBindings.findChildViewById(rootView, id);
      if (wvcWebview == null) {
        break missingId;
      }

      // Reached only when all three views were found. The LinearLayout cast holds only when that
      // is the layout's root type.
      return new DialogFragmentWebViewContainerBinding((LinearLayout) rootView, wvcClose, wvcTitle, wvcWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
