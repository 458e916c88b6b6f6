/*
 * Binds the activity_big_days layout to typed final fields: a ViewPager2, a BannerTimerView, three
 * ImageViews, a title TextView and an inner ConstraintLayout. inflate inflates detached and gives
 * the root to bind. bind checks seven ids in constructor order and throws on the first that is
 * absent; otherwise it passes every view to the constructor, which only stores them. The root must
 * be a ConstraintLayout, because bind casts it.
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
import androidx.viewpager2.widget.ViewPager2;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.ad.BannerTimerView;

public final class ActivityBigDaysBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BannerTimerView bannerTimer;

  /**
   * Filled from the bodyLayout id, not from an id named after this field.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Stored as found; ViewPager2 shows no pages until a caller sets an adapter on it.
   */
  @NonNull
  public final ViewPager2 pager;

  /**
   * firstImage and thirdImage come from ids of the same name, but secondImage comes from
   * iconImage. ActivityBestPracticeBinding maps iconImage to its firstImage instead.
   */
  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final TextView titleText;

  /**
   * Three parameters are ImageViews and two are ConstraintLayouts, so bind must pass them in
   * exactly this order to avoid silently swapped views.
   */
  public ActivityBigDaysBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView firstImage, @NonNull BannerTimerView bannerTimer,
      @NonNull ViewPager2 pager, @NonNull ImageView secondImage,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView thirdImage,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.bannerTimer = bannerTimer;
    this.contentLayout = contentLayout;
    this.pager = pager;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBigDaysBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot stays false so that bind receives the layout's root rather than parent; when
   * attachToParent is true, parent must be non-null for addView.
   */
  @NonNull
  public static ActivityBigDaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_big_days, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBigDaysBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.firstImage;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.bannerTimer;
      BannerTimerView bannerTimer = ViewBindings.findChildViewById(rootView, id);
      if (bannerTimer == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.iconImage;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      // A view with id bodyLayout that is not a ConstraintLayout throws ClassCastException here
      // rather than the missing-view error.
      id = R.id.bodyLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.thirdImage;
      ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = R.id.bigDaysTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ActivityBigDaysBinding((ConstraintLayout) rootView, firstImage, bannerTimer,
          pager, secondImage, contentLayout, thirdImage, titleText);
    }
    // id holds the lookup that failed; a layout without pager, for example, produces a message
    // ending in id/pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
