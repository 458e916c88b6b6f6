/*
 * Binds a ConstraintLayout root holding a Lottie animation view and an ImageView. inflate creates
 * the root and hands it to bind, which finds the animation view first and the image second. bind
 * throws a NullPointerException naming the first absent view, or otherwise returns a holder with
 * both views in final fields.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

public final class PrologItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * This class only holds the reference to the LottieAnimationView; it doesn't load or start any
   * animation.
   */
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ImageView imgPagePic;

  public PrologItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull ImageView imgPagePic) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.imgPagePic = imgPagePic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrologItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the root itself is returned. Attaching happens next and
    // needs a non-null parent.
    View root = inflater.inflate(2131558755, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrologItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = 2131361844;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = 2131362807;
      ImageView imgPagePic = ViewBindings.findChildViewById(rootView, id);
      if (imgPagePic == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout.
      return new PrologItemBinding((ConstraintLayout) rootView, animationView, imgPagePic);
    }
    // If only imgPagePic is absent, id still holds the second value, so the message names that
    // view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
