/*
 * Binds the achievement fragment layout to typed fields. inflate builds the tree from
 * fragment_achievement and hands its root to bind, which checks nine child views by id in a fixed
 * order and throws on the first one missing, naming it. achievementRoot is not looked up: it is
 * the root view itself, so it and rootView always refer to the same ConstraintLayout.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

/**
 * View binding for the achievement fragment layout.
 */
public final class FragmentAchievementBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView badgeCountText;

  @NonNull
  public final AppCompatTextView badgeCountText2;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final AppCompatTextView daysText;

  @NonNull
  public final ImageView iconImage;

  /**
   * Same object as rootView; set in bind straight from the root, so it can never be reported
   * missing.
   */
  @NonNull
  public final ConstraintLayout achievementRoot;

  @NonNull
  public final ImageView achievementIcon;

  @NonNull
  public final AppCompatTextView achievementName;

  @NonNull
  public final AppCompatTextView achievementDescription;

  @NonNull
  public final AppCompatTextView progressText;

  /**
   * Plain field assignment in parameter order; every null check happens in bind.
   */
  public FragmentAchievementBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView badgeCountText, @NonNull AppCompatTextView badgeCountText2,
      @NonNull Guideline guideline2, @NonNull AppCompatTextView daysText, @NonNull ImageView iconImage,
      @NonNull ConstraintLayout achievementRoot, @NonNull ImageView achievementIcon,
      @NonNull AppCompatTextView achievementName, @NonNull AppCompatTextView achievementDescription,
      @NonNull AppCompatTextView progressText) {
    this.rootView = rootView;
    this.badgeCountText = badgeCountText;
    this.badgeCountText2 = badgeCountText2;
    this.guideline2 = guideline2;
    this.daysText = daysText;
    this.iconImage = iconImage;
    this.achievementRoot = achievementRoot;
    this.achievementIcon = achievementIcon;
    this.achievementName = achievementName;
    this.achievementDescription = achievementDescription;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate overload here, so callers always state whether to attach.
   */
  @NonNull
  public static FragmentAchievementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; if attachToParent is true the root is added by hand, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_achievement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAchievementBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Nine findChildViewById checks guard the return; id always holds the id of the lookup last
    // tried, which is the missing one when a break happens.
    missingId: {
      id = R.id.badge_count_text;
      AppCompatTextView badgeCountText = ViewBindings.findChildViewById(rootView, id);
      if (badgeCountText == null) {
        break missingId;
      }

      id = R.id.badge_count_text2;
      AppCompatTextView badgeCountText2 = ViewBindings.findChildViewById(rootView, id);
      if (badgeCountText2 == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.days_text;
      AppCompatTextView daysText = ViewBindings.findChildViewById(rootView, id);
      if (daysText == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // The root layout is also exposed under its own id
      ConstraintLayout achievementRoot = (ConstraintLayout) rootView;

      id = R.id.achievement_icon;
      ImageView achievementIcon = ViewBindings.findChildViewById(rootView, id);
      if (achievementIcon == null) {
        break missingId;
      }

      id = R.id.achievement_name;
      AppCompatTextView achievementName = ViewBindings.findChildViewById(rootView, id);
      if (achievementName == null) {
        break missingId;
      }

      id = R.id.achievement_description;
      AppCompatTextView achievementDescription = ViewBindings.findChildViewById(rootView, id);
      if (achievementDescription == null) {
        break missingId;
      }

      id = R.id.progress_text;
      AppCompatTextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      // The root is cast twice to the same type, once above for achievementRoot and once here; a
      // root of another type fails with ClassCastException at the first cast.
      return new FragmentAchievementBinding((ConstraintLayout) rootView, badgeCountText,
          badgeCountText2, guideline2, daysText, iconImage, achievementRoot, achievementIcon,
          achievementName, achievementDescription, progressText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the stored id into package:type/name form so the message names the
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
