/*
 * Resolves the back icon, title and body of fragment_help under a LinearLayout root into one
 * object. inflate produces the root from the layout and leaves the lookups to bind. bind checks
 * back, then title, then body, and throws a NullPointerException naming the first id it cannot
 * find.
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

/**
 * Binding for fragment_help (a receipt's help page: back, title, body).
 */
public final class FragmentHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView helpBack;

  @NonNull
  public final TextView helpTitle;

  @NonNull
  public final TextView helpBody;

  private FragmentHelpBinding(@NonNull LinearLayout rootView, @NonNull ImageView helpBack, @NonNull TextView helpTitle, @NonNull TextView helpBody) {
    this.rootView = rootView;
    this.helpBack = helpBack;
    this.helpTitle = helpTitle;
    this.helpBody = helpBody;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): it returns a detached root that the caller attaches.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_help, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHelpBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.help_back;
      ImageView helpBack = ViewBindings.findChildViewById(rootView, id);
      if (helpBack == null) {
        break missingId;
      }

      id = R.id.help_title;
      TextView helpTitle = ViewBindings.findChildViewById(rootView, id);
      if (helpTitle == null) {
        break missingId;
      }

      id = R.id.help_body;
      TextView helpBody = ViewBindings.findChildViewById(rootView, id);
      if (helpBody == null) {
        break missingId;
      }

      return new FragmentHelpBinding((LinearLayout) rootView, helpBack, helpTitle, helpBody);
    }
    // Example: a layout whose help_body is absent passes the first two checks and leaves the block
    // with id set to R.id.help_body, so the message ends with that entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
