/*
 * Wraps the sync screen's layout so callers reach each of its twelve children through a typed
 * final field instead of repeated lookups. Both inflate methods build the view tree and always
 * finish in bind. bind can also be called on a tree inflated elsewhere. It resolves every child
 * under the root and then creates the holder with one constructor call. The object keeps only
 * references to the views, so it is valid for as long as those views are.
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

/**
 * Holds the views of the two-way sync layout: progress, status texts, the reset check box and the
 * banner.
 */
public final class ActivitySyncDataBinding implements ViewBinding {
  /**
   * Root of the layout and the value getRoot returns. bind casts the view it receives to
   * ConstraintLayout, so any other root type fails at that cast.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BannerTimerView banner;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final AppCompatCheckBox checkBox;

  @NonNull
  public final AppCompatButton actionButton;

  /**
   * Stores the references exactly as passed. The NonNull markers are not checked at runtime, so a
   * direct call with null leaves a null field. bind calls this only after every lookup returned a
   * view.
   */
  public ActivitySyncDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerTimerView banner, @NonNull ImageView image, @NonNull ImageView coverImage,
      @NonNull TextView titleText, @NonNull View divider, @NonNull TextView messageText,
      @NonNull TextView subtitleText, @NonNull TextView statusText, @NonNull TextView hintText,
      @NonNull CircularProgressIndicator progressIndicator, @NonNull AppCompatCheckBox checkBox,
      @NonNull AppCompatButton actionButton) {
    this.rootView = rootView;
    this.banner = banner;
    this.image = image;
    this.coverImage = coverImage;
    this.titleText = titleText;
    this.divider = divider;
    this.messageText = messageText;
    this.subtitleText = subtitleText;
    this.statusText = statusText;
    this.hintText = hintText;
    this.progressIndicator = progressIndicator;
    this.checkBox = checkBox;
    this.actionButton = actionButton;
  }

  /**
   * Always returns the same instance that bind received as its root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's XML layout params are not resolved against any container, and the
   * returned tree is detached.
   */
  @NonNull
  public static ActivitySyncDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static ActivitySyncDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets parent supply layout params, while adding the
    // view stays a separate step below. That step runs before bind, so if bind then throws, the
    // root remains added to parent.
    View root = inflater.inflate(R.layout.activity_sync_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySyncDataBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // A failed lookup breaks out of this labeled block, which skips the constructor and reaches
    // the throw with id still set to the missing view. Lookups run in written order, so if both
    // image and hintText are absent, the message names image.
    missingId: {
      id = R.id.banner;
      BannerTimerView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.coverImage;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.titleText;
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

      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.checkBox;
      AppCompatCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.actionButton;
      AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; throws ClassCastException if rootView is
      // not a ConstraintLayout.
      return new ActivitySyncDataBinding((ConstraintLayout) rootView, banner, image, coverImage,
          titleText, divider, messageText, subtitleText, statusText, hintText, progressIndicator,
          checkBox, actionButton);
    }
    // getResourceName returns the package:type/entry form, so a missing progressIndicator yields a
    // message ending in id/progressIndicator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
