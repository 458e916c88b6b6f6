/*
 * Binds the plan creator layout to ten typed child fields plus its root: an image, title,
 * drawable, subtitle and footer texts, a FrameLayout container, a ConstraintLayout progress layout
 * with an indicator and text, and a progress mask. inflate builds the tree and always goes through
 * bind, which resolves the ten children one by one and only then calls the constructor. If any
 * lookup fails, bind throws a NullPointerException naming that id, so a returned binding has every
 * field set. The root must be a ConstraintLayout, checked by the cast after all lookups.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.selnoza.supermemory.java.common.DrawableTextView;
import com.selnoza.supermemory.java.common.ProgressMask;

import com.selnoza.supermemory.R;

/**
 * Binds activity_plan_creator; the plan creator pages with their title bar, container and progress overlay.
 */
public final class ActivityPlanCreatorBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final DrawableTextView drawableText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final FrameLayout container;

  /**
   * A ConstraintLayout separate from rootView; getRoot never returns it.
   */
  @NonNull
  public final ConstraintLayout progressLayout;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final TextView textView;

  @NonNull
  public final ProgressMask progressMask;

  /**
   * Takes eleven views in the same order as the fields and stores them unchecked; argument order
   * must match the call in bind, since several parameters share the TextView type and a swap would
   * still compile.
   */
  public ActivityPlanCreatorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView,
      @NonNull TextView titleText,
      @NonNull DrawableTextView drawableText,
      @NonNull TextView subtitleText,
      @NonNull TextView footerText,
      @NonNull FrameLayout container,
      @NonNull ConstraintLayout progressLayout,
      @NonNull CircularProgressIndicator progressIndicator,
      @NonNull TextView textView,
      @NonNull ProgressMask progressMask) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.titleText = titleText;
    this.drawableText = drawableText;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
    this.container = container;
    this.progressLayout = progressLayout;
    this.progressIndicator = progressIndicator;
    this.textView = textView;
    this.progressMask = progressMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlanCreatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlanCreatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root that bind needs; the
    // parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_plan_creator, parent, false);
    // attachToParent true requires a non-null parent, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlanCreatorBinding bind(@NonNull View rootView) {
    int id;
    // Ten lookups run in field order, each setting id first; if progress_indicator is the first
    // absent view, the seven finds before it succeed, the break leaves id as
    // R.id.progress_indicator and the message names it.
    missingId: {
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.drawable_text;
      DrawableTextView drawableText = ViewBindings.findChildViewById(rootView, id);
      if (drawableText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      ConstraintLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.progress_indicator;
      CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.progress_mask;
      ProgressMask progressMask = ViewBindings.findChildViewById(rootView, id);
      if (progressMask == null) {
        break missingId;
      }

      // Four TextView arguments are passed positionally here, so this order must stay aligned with
      // the constructor's parameters.
      return new ActivityPlanCreatorBinding((ConstraintLayout) rootView, imageView, titleText, drawableText, subtitleText, footerText, container, progressLayout, progressIndicator, textView, progressMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
