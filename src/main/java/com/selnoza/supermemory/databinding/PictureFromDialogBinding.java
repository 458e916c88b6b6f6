/*
 * Inflates or binds the picture_from_dialog layout, a LinearLayout holding two ImageViews for the
 * camera and the gallery. inflate builds the tree and hands its root to bind. bind finds both
 * children, camera first, and throws a NullPointerException naming the first id that is absent.
 * Unlike the other bindings here, it takes its ids from generated R.id constants.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

public final class PictureFromDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView camera;

  @NonNull
  public final ImageView gallery;

  /**
   * Stores both ImageViews as given, with no checks.
   */
  public PictureFromDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView camera,
      @NonNull ImageView gallery) {
    this.rootView = rootView;
    this.camera = camera;
    this.gallery = gallery;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses attachToRoot false so that the dialog root is returned; when attachToParent is true,
   * parent must not be null.
   */
  @NonNull
  public static PictureFromDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.picture_from_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PictureFromDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // If either lookup fails, the break skips the constructor and leaves id holding R.id.camera or
    // R.id.gallery, whichever was not found.
    missingId: {
      id = R.id.camera;
      ImageView camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.gallery;
      ImageView gallery = ViewBindings.findChildViewById(rootView, id);
      if (gallery == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout, and it runs only after both ImageViews
      // have been found.
      return new PictureFromDialogBinding((LinearLayout) rootView, camera, gallery);
    }
    // Looks up the resource name of the failed id so that the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
