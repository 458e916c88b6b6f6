/*
 * Maps the views of one inflated screen layout onto typed, final fields so callers can reach each
 * widget without their own lookups. Callers get an instance through inflate, which inflates the
 * layout resource and passes the new root to bind, or by calling bind on a view tree they already
 * have. bind looks up each required child id in a fixed order, stops at the first one that is not
 * found, and throws with that id's resource name. One field, bottomGuideline, may be absent, so it
 * can be null. Once built, the object only holds references and changes no view state.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.DrawableTextView;
import com.selnoza.supermemory.java.common.ProgressMask;
import com.selnoza.supermemory.java.common.RateView;

/**
 * Immutable holder: every field is final and is set once by the constructor, so a binding always
 * describes the view tree it was built from.
 */
public final class ActivityPlanEditorBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, and the only field that is not looked up by id. bind searches
   * beneath it for every other field.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final DrawableTextView addButton;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final BannerTimerView bannerTimer;

  @NonNull
  public final TextView countText;

  @NonNull
  public final DrawableTextView closeButton;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final DrawableTextView deleteButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final DrawableTextView editButton;

  @NonNull
  public final TextView percentText;

  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ImageView checkImage;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ImageView clockIcon;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final DrawableTextView startButton;

  @NonNull
  public final RateView rateView;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final ProgressMask progressMask;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final ImageView iconImage;

  /**
   * The only reference that may be null, because bind accepts its absence, so callers must check
   * it before use. Every other field is guaranteed non-null when bind builds the object.
   */
  @Nullable
  public final Guideline bottomGuideline;

  @NonNull
  public final ConstraintLayout bottomPanel;

  @NonNull
  public final DrawableTextView saveButton;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final Chronometer chronometer;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final DrawableTextView backButton;

  @NonNull
  public final ImageView photoImage;

  @NonNull
  public final TextView hintText;

  /**
   * Stores each argument as given, with no lookups or checks. Only bind checks that the required
   * views exist, so calling this directly skips that check.
   */
  public ActivityPlanEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull DrawableTextView addButton, @NonNull ImageView arrowImage,
      @NonNull BannerTimerView bannerTimer, @NonNull TextView countText,
      @NonNull DrawableTextView closeButton, @NonNull TextView dateText,
      @NonNull ImageView badgeImage, @NonNull TextView detailText,
      @NonNull DrawableTextView deleteButton, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView labelText, @NonNull DrawableTextView editButton,
      @NonNull TextView percentText, @NonNull ConstraintLayout cardLayout,
      @NonNull ConstraintLayout headerLayout, @NonNull ImageView checkImage,
      @NonNull TextView statusText, @NonNull ImageView clockIcon, @NonNull TextView subtitleText,
      @NonNull DrawableTextView startButton, @NonNull RateView rateView,
      @NonNull TextView timeText, @NonNull ProgressMask progressMask,
      @NonNull LinearLayout leftLayout, @NonNull ImageView iconImage,
      @Nullable Guideline bottomGuideline, @NonNull ConstraintLayout bottomPanel,
      @NonNull DrawableTextView saveButton, @NonNull Guideline topGuideline,
      @NonNull LinearLayout buttonsLayout, @NonNull LinearLayout footerLayout,
      @NonNull TextView titleText, @NonNull ImageView shareIcon,
      @NonNull Chronometer chronometer, @NonNull LinearLayout rightLayout,
      @NonNull DrawableTextView backButton, @NonNull ImageView photoImage,
      @NonNull TextView hintText) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.arrowImage = arrowImage;
    this.bannerTimer = bannerTimer;
    this.countText = countText;
    this.closeButton = closeButton;
    this.dateText = dateText;
    this.badgeImage = badgeImage;
    this.detailText = detailText;
    this.deleteButton = deleteButton;
    this.contentLayout = contentLayout;
    this.labelText = labelText;
    this.editButton = editButton;
    this.percentText = percentText;
    this.cardLayout = cardLayout;
    this.headerLayout = headerLayout;
    this.checkImage = checkImage;
    this.statusText = statusText;
    this.clockIcon = clockIcon;
    this.subtitleText = subtitleText;
    this.startButton = startButton;
    this.rateView = rateView;
    this.timeText = timeText;
    this.progressMask = progressMask;
    this.leftLayout = leftLayout;
    this.iconImage = iconImage;
    this.bottomGuideline = bottomGuideline;
    this.bottomPanel = bottomPanel;
    this.saveButton = saveButton;
    this.topGuideline = topGuideline;
    this.buttonsLayout = buttonsLayout;
    this.footerLayout = footerLayout;
    this.titleText = titleText;
    this.shareIcon = shareIcon;
    this.chronometer = chronometer;
    this.rightLayout = rightLayout;
    this.backButton = backButton;
    this.photoImage = photoImage;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlanEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when the caller asked to attach. With true, LayoutInflater
    // returns the parent instead of the new layout root, and bind needs the root. The parent is
    // still used to build the root's layout params.
    View root = inflater.inflate(R.layout.activity_plan_editor, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflation. When attachToParent is true, parent must be
      // non-null, or this call fails with a NullPointerException.
      parent.addView(root);
    }
    // Any required view missing from the inflated layout makes this throw instead of returning a
    // partly filled binding.
    return bind(root);
  }

  @NonNull
  public static ActivityPlanEditorBinding bind(@NonNull View rootView) {
    // Always holds the id of the required view being looked up, so after a failed lookup it names
    // the view that was not found.
    int id;
    // A break from this labeled block skips the return at its end and lands on the throw after it.
    // Only the path where every required lookup succeeds leaves through the return.
    missingId: {
      id = R.id.addButton;
      // ViewBindings.findChildViewById searches the descendants of rootView and returns null when
      // no view has the id. The result is cast to the variable's type, so a view of another class
      // under this id fails with a cast error, not null.
      DrawableTextView addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        // On the first null lookup, the rest are skipped. For example, if addButton and arrowImage
        // are found but bannerTimer is not, id still holds R.id.bannerTimer at the break, and the
        // error names that view even if later views are also missing.
        break missingId;
      }

      id = R.id.arrowImage;
      ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.bannerTimer;
      BannerTimerView bannerTimer = ViewBindings.findChildViewById(rootView, id);
      if (bannerTimer == null) {
        break missingId;
      }

      id = R.id.countText;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.closeButton;
      DrawableTextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.badgeImage;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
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

      id = R.id.labelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.editButton;
      DrawableTextView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.percentText;
      TextView percentText = ViewBindings.findChildViewById(rootView, id);
      if (percentText == null) {
        break missingId;
      }

      id = R.id.cardLayout;
      ConstraintLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.checkImage;
      ImageView checkImage = ViewBindings.findChildViewById(rootView, id);
      if (checkImage == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.clockIcon;
      ImageView clockIcon = ViewBindings.findChildViewById(rootView, id);
      if (clockIcon == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.startButton;
      DrawableTextView startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.rateView;
      RateView rateView = ViewBindings.findChildViewById(rootView, id);
      if (rateView == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.progressMask;
      ProgressMask progressMask = ViewBindings.findChildViewById(rootView, id);
      if (progressMask == null) {
        break missingId;
      }

      id = R.id.leftLayout;
      LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      id = R.id.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // Optional view: absent in some layout variants
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, R.id.bottomGuideline);

      // The optional guideline lookup above never assigns id, so its absence cannot cause a break
      // and it never appears in the error message. Required lookups continue here with id set
      // again.
      id = R.id.bottomPanel;
      ConstraintLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.saveButton;
      DrawableTextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.topGuideline;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.buttonsLayout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.footerLayout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.shareIcon;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.chronometer;
      Chronometer chronometer = ViewBindings.findChildViewById(rootView, id);
      if (chronometer == null) {
        break missingId;
      }

      id = R.id.rightLayout;
      LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.backButton;
      DrawableTextView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.photoImage;
      ImageView photoImage = ViewBindings.findChildViewById(rootView, id);
      if (photoImage == null) {
        break missingId;
      }

      id = R.id.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // Casts rootView to ConstraintLayout for the root field. A root of any other view class
      // makes this throw a ClassCastException, even after every child lookup has succeeded.
      return new ActivityPlanEditorBinding((ConstraintLayout) rootView, addButton, arrowImage,
          bannerTimer, countText, closeButton, dateText, badgeImage, detailText, deleteButton,
          contentLayout, labelText, editButton, percentText, cardLayout, headerLayout, checkImage,
          statusText, clockIcon, subtitleText, startButton, rateView, timeText, progressMask,
          leftLayout, iconImage, bottomGuideline, bottomPanel, saveButton, topGuideline,
          buttonsLayout, footerLayout, titleText, shareIcon, chronometer, rightLayout, backButton,
          photoImage, hintText);
    }
    // Turns the last id tried into its full resource name, in the "package:type/entry" form, so
    // the message names the layout view that is missing rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails loudly instead of returning null, so no caller can hold a binding whose required
    // fields are unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
