/*
 * Holds typed references to the views of the activity_export_plan layout, created by inflating
 * that layout or by binding a tree the caller already has. Each inflate overload hands its root to
 * bind, which checks the required views one by one in a fixed order and throws
 * NullPointerException naming the first ID not found. The top and bottom guidelines are fetched
 * without a check, so they are the only fields bind may leave null. getRoot returns the
 * ConstraintLayout root.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.ProgressMask;

/**
 * Only topGuideline and bottomGuideline may be null after bind; the other views are checked before
 * the constructor runs.
 */
public final class ActivityExportPlanBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BannerTimerView bannerView;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout footerLayout;

  /**
   * Null when the tree lacks guideline_top; read it only after a null test.
   */
  @Nullable
  public final Guideline topGuideline;

  @NonNull
  public final ProgressMask progressMask;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final Button confirmButton;

  @Nullable
  public final Guideline bottomGuideline;

  public ActivityExportPlanBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerTimerView bannerView, @NonNull ImageView logoImage,
      @NonNull CardView cardView, @NonNull ImageView iconImage, @NonNull Button actionButton,
      @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout footerLayout,
      @Nullable Guideline topGuideline, @NonNull ProgressMask progressMask,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull Button confirmButton,
      @Nullable Guideline bottomGuideline) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.logoImage = logoImage;
    this.cardView = cardView;
    this.iconImage = iconImage;
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.footerLayout = footerLayout;
    this.topGuideline = topGuideline;
    this.progressMask = progressMask;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.confirmButton = confirmButton;
    this.bottomGuideline = bottomGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root receives no container layout params and is not attached.
   */
  @NonNull
  public static ActivityExportPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExportPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root itself; a given parent is used
    // only for layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_export_plan, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExportPlanBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the failed lookup's ID survives the break.
    int id;
    missingId: {
      // Checks run in this order and stop at the first absent view, which is the only one
      // reported.
      id = R.id.bannerView;
      BannerTimerView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.en_logo;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.en_card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.en_icon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.en_action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.en_content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.en_footer_layout;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // Optional view: may be null when the layout variant lacks it
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, R.id.guideline_top);

      // The guideline lookup before this does not assign id, so only required views can be named
      // in the failure message.
      id = R.id.mask;
      ProgressMask progressMask = ViewBindings.findChildViewById(rootView, id);
      if (progressMask == null) {
        break missingId;
      }

      id = R.id.export_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.en_subtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.en_confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // Optional view: may be null when the layout variant lacks it
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, R.id.guideline_bottom);

      // Reached after every required lookup succeeded; a root that is not a ConstraintLayout makes
      // the cast throw ClassCastException.
      return new ActivityExportPlanBinding((ConstraintLayout) rootView, bannerView, logoImage,
          cardView, iconImage, actionButton, contentLayout, footerLayout, topGuideline,
          progressMask, titleText, subtitleText, confirmButton, bottomGuideline);
    }
    // Example: if bannerView, en_logo and en_card_view exist but en_icon does not, the fourth
    // check breaks out with id equal to R.id.en_icon, and the message names that resource in full.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
