/*
 * Binds the best_practice_list_item layout to an image, a learn-more text view, a video image and
 * a text view under a ConstraintLayout root. inflate takes a parent so that the item gets that
 * parent's layout params, then calls bind, which looks up the four children by ID in order. The
 * first child not found ends the lookups with a NullPointerException carrying its resource name.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

public final class BestPracticeListItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView learnMoreButton;

  @NonNull
  public final ImageView videoImageView;

  @NonNull
  public final TextView textView;

  public BestPracticeListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @NonNull TextView learnMoreButton,
      @NonNull ImageView videoImageView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.learnMoreButton = learnMoreButton;
    this.videoImageView = videoImageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BestPracticeListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from parent but is not attached here, because with attachToRoot
    // true inflate would return the parent and the cast in bind would fail.
    View root = inflater.inflate(R.layout.best_practice_list_item, parent, false);
    // Must not be true with a null parent, because addView would then throw a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BestPracticeListItemBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id still set to the ID just searched; for example, if the
    // video image is missing, id holds the third ID when the throw runs.
    missingId: {
      id = 2131362051;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131362470;
      TextView learnMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreButton == null) {
        break missingId;
      }

      id = 2131362722;
      ImageView videoImageView = ViewBindings.findChildViewById(rootView, id);
      if (videoImageView == null) {
        break missingId;
      }

      id = 2131363170;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Throws ClassCastException here if the item's root is not a ConstraintLayout.
      return new BestPracticeListItemBinding((ConstraintLayout) rootView, imageView,
          learnMoreButton, videoImageView, textView);
    }
    // Turns the failing ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
