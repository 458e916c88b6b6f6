/*
 * Binds the views of another editor-style layout to typed, final fields, using the same three
 * steps: inflate the layout, hand the root to bind, and look up every required child by id. The
 * first missing id, in the order the fields are listed, stops bind with an exception that names
 * it. All its fields are required, so a returned binding never holds a null reference.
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
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.DrawableTextView;
import com.selnoza.supermemory.java.common.ProgressMask;
import com.selnoza.supermemory.java.common.RateView;

public final class ActivityPlanEntryEditorBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final BannerTimerView bannerTimer;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final DrawableTextView cancelButton;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final DrawableTextView deleteButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final RateView rateView;

  @NonNull
  public final ProgressMask progressMask;

  @NonNull
  public final DrawableTextView resetButton;

  @NonNull
  public final DrawableTextView submitButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final DrawableTextView nextButton;

  @NonNull
  public final DrawableTextView shareButton;

  @NonNull
  public final TextView tipsText;

  @NonNull
  public final TextView hintText;

  /**
   * Only assigns the references and does no lookups or checks. The existence checks happen in
   * bind, which is the normal way to get an instance.
   */
  public ActivityPlanEntryEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowImage, @NonNull BannerTimerView bannerTimer,
      @NonNull ImageView badgeImage, @NonNull DrawableTextView cancelButton,
      @NonNull TextView detailText, @NonNull DrawableTextView deleteButton,
      @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout headerLayout,
      @NonNull RateView rateView, @NonNull ProgressMask progressMask,
      @NonNull DrawableTextView resetButton, @NonNull DrawableTextView submitButton,
      @NonNull TextView titleText, @NonNull DrawableTextView nextButton,
      @NonNull DrawableTextView shareButton, @NonNull TextView tipsText,
      @NonNull TextView hintText) {
    this.rootView = rootView;
    this.arrowImage = arrowImage;
    this.bannerTimer = bannerTimer;
    this.badgeImage = badgeImage;
    this.cancelButton = cancelButton;
    this.detailText = detailText;
    this.deleteButton = deleteButton;
    this.contentLayout = contentLayout;
    this.headerLayout = headerLayout;
    this.rateView = rateView;
    this.progressMask = progressMask;
    this.resetButton = resetButton;
    this.submitButton = submitButton;
    this.titleText = titleText;
    this.nextButton = nextButton;
    this.shareButton = shareButton;
    this.tipsText = tipsText;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlanEntryEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment. Without a parent, LayoutInflater creates no
    // LayoutParams for the root from its layout_ attributes, and the caller adds the root to a
    // container, or uses it as the content view, afterwards.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlanEntryEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the layout root itself, which bind
    // needs. A non-null parent only supplies layout params to the root.
    View root = inflater.inflate(R.layout.activity_plan_entry_editor, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and parent must then be non-null, or this throws
      // a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlanEntryEditorBinding bind(@NonNull View rootView) {
    int id;
    // Each failed check breaks out of this block to the throw below. The return inside is the only
    // successful exit.
    missingId: {
      id = R.id.arrowImage;
      ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        // Breaks with id still set to R.id.arrowImage, so the thrown message names that view.
        // Later lookups are not attempted.
        break missingId;
      }

      id = R.id.bannerTimer;
      BannerTimerView bannerTimer = ViewBindings.findChildViewById(rootView, id);
      if (bannerTimer == null) {
        break missingId;
      }

      id = R.id.badgeImage;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      DrawableTextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.detailText;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      DrawableTextView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.rateView;
      RateView rateView = ViewBindings.findChildViewById(rootView, id);
      if (rateView == null) {
        break missingId;
      }

      id = R.id.progressMask;
      ProgressMask progressMask = ViewBindings.findChildViewById(rootView, id);
      if (progressMask == null) {
        break missingId;
      }

      id = R.id.resetButton;
      DrawableTextView resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.submitButton;
      DrawableTextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.nextButton;
      DrawableTextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.shareButton;
      DrawableTextView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.tipsText;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      id = R.id.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // Requires the root itself to be a ConstraintLayout. Any other root class fails this cast
      // with a ClassCastException.
      return new ActivityPlanEntryEditorBinding((ConstraintLayout) rootView, arrowImage,
          bannerTimer, badgeImage, cancelButton, detailText, deleteButton, contentLayout,
          headerLayout, rateView, progressMask, resetButton, submitButton, titleText, nextButton,
          shareButton, tipsText, hintText);
    }
    // The id left from the failed lookup is turned into its full "package:type/entry" resource
    // name and added to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
