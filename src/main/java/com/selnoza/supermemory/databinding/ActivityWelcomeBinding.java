/*
 * Maps the activity_welcome layout to typed view fields: an agreement checkbox, several text and
 * image views, two LinearLayout containers, a close image and a FrameLayout. inflate creates the
 * view tree from the layout resource and then calls bind; bind can also be used alone on a tree
 * inflated elsewhere. bind searches for fourteen child views in a fixed order, stops at the first
 * that is not found and throws a NullPointerException whose message carries that view's resource
 * name. A binding returned by either path therefore refers to every listed view.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

public final class ActivityWelcomeBinding implements ViewBinding {
  /**
   * Outer view; bind casts the root it is passed to ConstraintLayout, so the layout's top element
   * must be one.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox agreeCheckbox;

  @NonNull
  public final TextView caption;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView motto;

  @NonNull
  public final ImageView personalityImage;

  @NonNull
  public final ImageView personalityShadowImage;

  @NonNull
  public final ImageView sloganEnd;

  @NonNull
  public final ImageView sloganStart;

  @NonNull
  public final LinearLayout startButton;

  @NonNull
  public final TextView startButtonText;

  @NonNull
  public final TextView tip;

  @NonNull
  public final ImageView welcomeCloseButton;

  @NonNull
  public final FrameLayout welcomeWordsFrame;

  /**
   * Stores the fifteen views without validation; a caller that bypasses bind must supply non-null
   * views itself to honour the annotations.
   */
  public ActivityWelcomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox agreeCheckbox, @NonNull TextView caption,
      @NonNull LinearLayout contentLayout, @NonNull ImageView imageView, @NonNull TextView motto,
      @NonNull ImageView personalityImage, @NonNull ImageView personalityShadowImage,
      @NonNull ImageView sloganEnd, @NonNull ImageView sloganStart,
      @NonNull LinearLayout startButton, @NonNull TextView startButtonText, @NonNull TextView tip,
      @NonNull ImageView welcomeCloseButton, @NonNull FrameLayout welcomeWordsFrame) {
    this.rootView = rootView;
    this.agreeCheckbox = agreeCheckbox;
    this.caption = caption;
    this.contentLayout = contentLayout;
    this.imageView = imageView;
    this.motto = motto;
    this.personalityImage = personalityImage;
    this.personalityShadowImage = personalityShadowImage;
    this.sloganEnd = sloganEnd;
    this.sloganStart = sloganStart;
    this.startButton = startButton;
    this.startButtonText = startButtonText;
    this.tip = tip;
    this.welcomeCloseButton = welcomeCloseButton;
    this.welcomeWordsFrame = welcomeWordsFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent container, so the root has no parent layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the return value is the layout root and not the parent;
    // attaching, when asked for, happens in the next step.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      // This dereferences parent, so attachToParent true with a null parent fails with a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block serves as an early exit: each null check breaks to the throw below with
    // id still holding the ID just searched. Because the lookups run in order, a layout lacking
    // both the caption and the tip reports only the caption.
    missingId: {
      id = 2131361837;
      AppCompatCheckBox agreeCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheckbox == null) {
        break missingId;
      }

      id = 2131361838;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = 2131361839;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131362027;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131362115;
      TextView motto = ViewBindings.findChildViewById(rootView, id);
      if (motto == null) {
        break missingId;
      }

      id = 2131362123;
      ImageView personalityImage = ViewBindings.findChildViewById(rootView, id);
      if (personalityImage == null) {
        break missingId;
      }

      id = 2131362124;
      ImageView personalityShadowImage = ViewBindings.findChildViewById(rootView, id);
      if (personalityShadowImage == null) {
        break missingId;
      }

      id = 2131362248;
      ImageView sloganEnd = ViewBindings.findChildViewById(rootView, id);
      if (sloganEnd == null) {
        break missingId;
      }

      id = 2131362249;
      ImageView sloganStart = ViewBindings.findChildViewById(rootView, id);
      if (sloganStart == null) {
        break missingId;
      }

      id = 2131362251;
      LinearLayout startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = 2131362339;
      TextView startButtonText = ViewBindings.findChildViewById(rootView, id);
      if (startButtonText == null) {
        break missingId;
      }

      id = 2131362495;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = 2131362496;
      ImageView welcomeCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (welcomeCloseButton == null) {
        break missingId;
      }

      id = 2131362986;
      FrameLayout welcomeWordsFrame = ViewBindings.findChildViewById(rootView, id);
      if (welcomeWordsFrame == null) {
        break missingId;
      }

      // Runs only after all fourteen lookups returned views; the cast of rootView throws
      // ClassCastException if the outer view is not a ConstraintLayout.
      return new ActivityWelcomeBinding((ConstraintLayout) rootView, agreeCheckbox, caption,
          contentLayout, imageView, motto, personalityImage, personalityShadowImage, sloganEnd,
          sloganStart, startButton, startButtonText, tip, welcomeCloseButton, welcomeWordsFrame);
    }
    // getResourceName converts the numeric ID into its full resource name for the message, and
    // itself throws Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
