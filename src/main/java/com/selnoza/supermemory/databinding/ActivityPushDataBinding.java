/*
 * Binds the activity_push_data layout: eleven required child views, with two texts above a
 * progress indicator, a status text, a check box and a submit button, plus a ConstraintLayout
 * root. Both inflate overloads inflate the layout and pass its root to bind. bind looks up each
 * child by id in sequence and throws a NullPointerException naming the first missing id, or else
 * passes every view to the constructor. Three fields are filled from ids with other names, so
 * errors report the layout id rather than the field name.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.ad.BannerTimerView;

public final class ActivityPushDataBinding implements ViewBinding {
  /**
   * The root given to bind, cast to ConstraintLayout, so a root of another class throws
   * ClassCastException there.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BannerTimerView bannerTimer;

  /**
   * Filled from the view with id backImage.
   */
  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Filled from the view with id headlineText.
   */
  @NonNull
  public final TextView titleText;

  /**
   * Typed as plain View, so any view class under the divider id satisfies bind.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final TextView statusText;

  /**
   * Filled from the view with id confirmCheckBox, not agreeCheckBox.
   */
  @NonNull
  public final AppCompatCheckBox agreeCheckBox;

  @NonNull
  public final AppCompatButton submitButton;

  /**
   * Takes the views in bind's lookup order and assigns them without checks.
   */
  public ActivityPushDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerTimerView bannerTimer, @NonNull ImageView iconImage,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView titleText, @NonNull View divider,
      @NonNull TextView messageText, @NonNull TextView detailText,
      @NonNull CircularProgressIndicator progressIndicator, @NonNull TextView statusText,
      @NonNull AppCompatCheckBox agreeCheckBox, @NonNull AppCompatButton submitButton) {
    this.rootView = rootView;
    this.bannerTimer = bannerTimer;
    this.iconImage = iconImage;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.divider = divider;
    this.messageText = messageText;
    this.detailText = detailText;
    this.progressIndicator = progressIndicator;
    this.statusText = statusText;
    this.agreeCheckBox = agreeCheckBox;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPushDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, leaving the root unattached and without LayoutParams from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPushDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated root rather than parent, so bind searches
    // the right tree whether or not it is attached below.
    View root = inflater.inflate(R.layout.activity_push_data, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPushDataBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each lookup writes id first, so a break leaves id naming the absent view. For example, a
    // layout missing detailText passes the first six lookups and then reports detailText.
    missingId: {
      id = R.id.bannerTimer;
      BannerTimerView bannerTimer = ViewBindings.findChildViewById(rootView, id);
      if (bannerTimer == null) {
        break missingId;
      }

      id = R.id.backImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.headlineText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.detailText;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.confirmCheckBox;
      // The confirmCheckBox view is stored as agreeCheckBox, so a missing view here is reported as
      // confirmCheckBox.
      AppCompatCheckBox agreeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheckBox == null) {
        break missingId;
      }

      id = R.id.submitButton;
      AppCompatButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // Reached only after all eleven lookups returned a view.
      return new ActivityPushDataBinding((ConstraintLayout) rootView, bannerTimer, iconImage,
          contentLayout, titleText, divider, messageText, detailText, progressIndicator, statusText,
          agreeCheckBox, submitButton);
    }
    // The full resource name of the failing id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
