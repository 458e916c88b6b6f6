/*
 * Binds the activity_best_practice layout to typed final fields: a FragmentContainerView, two
 * ImageViews, a title TextView and an inner ConstraintLayout under a ConstraintLayout root.
 * inflate creates the tree detached and passes its root to bind. bind looks up five ids, reports
 * the first absent one, and otherwise stores all the views through the constructor.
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
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

public final class ActivityBestPracticeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  /**
   * Filled from the iconImage id, while secondImage uses an id that matches its own name.
   */
  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  /**
   * Filled from the practiceTitleText id.
   */
  @NonNull
  public final TextView titleText;

  /**
   * rootView and contentLayout share a type, as do firstImage and secondImage, so only the
   * argument order in bind keeps them apart.
   */
  public ActivityBestPracticeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull ImageView firstImage,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView secondImage,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.fragmentContainer = fragmentContainer;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root has no container-derived layout params and stays
   * detached.
   */
  @NonNull
  public static ActivityBestPracticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is kept false so that inflate returns the layout root for bind; a true
   * attachToParent then requires a non-null parent for addView.
   */
  @NonNull
  public static ActivityBestPracticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_best_practice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBestPracticeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.fragmentContainer;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.iconImage;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      // This id must be a ConstraintLayout here. ActivityAboutBinding binds the same id as a
      // LinearLayout, and a class mismatch throws ClassCastException instead of the missing-view
      // error.
      id = R.id.mainLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.secondImage;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.practiceTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ActivityBestPracticeBinding((ConstraintLayout) rootView, fragmentContainer,
          firstImage, contentLayout, secondImage, titleText);
    }
    // For a layout without practiceTitleText, for example, id still holds that lookup and the
    // message ends in id/practiceTitleText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
