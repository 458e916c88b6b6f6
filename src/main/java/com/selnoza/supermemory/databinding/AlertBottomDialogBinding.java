/*
 * Binds the alert_bottom_dialog layout, whose root is a LinearLayout, to fields for three images,
 * a message text and a Material CircularProgressIndicator. Only the three-argument inflate exists,
 * so callers always state the parent and whether to attach; it inflates the layout and passes the
 * root to bind. bind finds the five child views by ID in order and throws a NullPointerException
 * naming the first one missing.
 */
package com.selnoza.supermemory.databinding;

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

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.selnoza.supermemory.R;

public final class AlertBottomDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView bottomImageAlert;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final CircularProgressIndicator progressCircular;

  public AlertBottomDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bottomImageAlert, @NonNull ImageView closeImage,
      @NonNull ImageView imageView, @NonNull TextView messageText,
      @NonNull CircularProgressIndicator progressCircular) {
    this.rootView = rootView;
    this.bottomImageAlert = bottomImageAlert;
    this.closeImage = closeImage;
    this.imageView = imageView;
    this.messageText = messageText;
    this.progressCircular = progressCircular;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the dialog layout's own root, which is the view
    // bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.alert_bottom_dialog, parent, false);
    // Requires a non-null parent when true; addView would otherwise throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertBottomDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each search so that a break leaves the failing ID for the message
    // below; the lookups stop at the first miss, e.g. a missing close image is reported even if
    // later views are missing too.
    missingId: {
      id = 2131361949;
      ImageView bottomImageAlert = ViewBindings.findChildViewById(rootView, id);
      if (bottomImageAlert == null) {
        break missingId;
      }

      id = 2131362089;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = 2131362391;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131362525;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = 2131362912;
      CircularProgressIndicator progressCircular = ViewBindings.findChildViewById(rootView, id);
      if (progressCircular == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a LinearLayout.
      return new AlertBottomDialogBinding((LinearLayout) rootView, bottomImageAlert, closeImage,
          imageView, messageText, progressCircular);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
