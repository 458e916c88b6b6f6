/*
 * Holds typed references to the views of one layout: a ConstraintLayout root with a
 * BannerTimerView, two TextViews, five ImageViews and a LinearLayout. inflate creates the root
 * from a layout resource, adds it to a parent only on request, and passes it to bind. bind
 * resolves every child by id in a fixed order and either builds the holder or throws. Callers get
 * the top view through getRoot and reach the children through final public fields that never
 * change after construction.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.java.ad.BannerTimerView;

/**
 * Every field is set once in the constructor and can't be reassigned. Only bind checks that the
 * views exist, so code that calls the constructor directly must pass real views itself.
 */
public final class PlanTaskRatingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BannerTimerView timerBanner;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView detailText;

  /**
   * ratingIcon1 to ratingIcon5 are five separate fields rather than an array, so code that walks
   * all the icons has to name each one.
   */
  @NonNull
  public final ImageView ratingIcon1;

  @NonNull
  public final ImageView ratingIcon2;

  @NonNull
  public final ImageView ratingIcon3;

  @NonNull
  public final ImageView ratingIcon4;

  @NonNull
  public final ImageView ratingIcon5;

  @NonNull
  public final LinearLayout ratingContainer;

  /**
   * Stores the views exactly as given, with no checks. Going through bind is what guarantees that
   * each of them is non-null.
   */
  public PlanTaskRatingBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerTimerView timerBanner, @NonNull TextView titleText,
      @NonNull TextView detailText, @NonNull ImageView ratingIcon1, @NonNull ImageView ratingIcon2,
      @NonNull ImageView ratingIcon3, @NonNull ImageView ratingIcon4,
      @NonNull ImageView ratingIcon5, @NonNull LinearLayout ratingContainer) {
    this.rootView = rootView;
    this.timerBanner = timerBanner;
    this.titleText = titleText;
    this.detailText = detailText;
    this.ratingIcon1 = ratingIcon1;
    this.ratingIcon2 = ratingIcon2;
    this.ratingIcon3 = ratingIcon3;
    this.ratingIcon4 = ratingIcon4;
    this.ratingIcon5 = ratingIcon5;
    this.ratingContainer = ratingContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanTaskRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach forced to false, so the inflater returns the new root itself rather
    // than parent. parent is still passed so that the root's layout parameters can be built from
    // it.
    View root = inflater.inflate(2131558729, parent, false);
    // Attaching happens here, after inflation. A true attachToParent with a null parent makes
    // addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanTaskRatingBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // The labelled block lets any failed lookup jump past the return to the throw below, with id
    // still holding the id that failed. The label and the later String are both called missingId,
    // but they live in separate namespaces.
    missingId: {
      id = 2131361892;
      // The result type is inferred from the variable. If the view with this id has another class,
      // the lookup fails with a ClassCastException rather than the missing-view error.
      BannerTimerView timerBanner = ViewBindings.findChildViewById(rootView, id);
      if (timerBanner == null) {
        break missingId;
      }

      id = 2131362525;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362811;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = 2131362988;
      ImageView ratingIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (ratingIcon1 == null) {
        break missingId;
      }

      id = 2131362989;
      ImageView ratingIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (ratingIcon2 == null) {
        break missingId;
      }

      id = 2131362990;
      ImageView ratingIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (ratingIcon3 == null) {
        break missingId;
      }

      id = 2131362991;
      ImageView ratingIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (ratingIcon4 == null) {
        break missingId;
      }

      id = 2131362992;
      ImageView ratingIcon5 = ViewBindings.findChildViewById(rootView, id);
      if (ratingIcon5 == null) {
        break missingId;
      }

      id = 2131362993;
      LinearLayout ratingContainer = ViewBindings.findChildViewById(rootView, id);
      if (ratingContainer == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout; any other root type
      // throws a ClassCastException before the holder is made.
      return new PlanTaskRatingBinding((ConstraintLayout) rootView, timerBanner, titleText,
          detailText, ratingIcon1, ratingIcon2, ratingIcon3, ratingIcon4, ratingIcon5,
          ratingContainer);
    }
    // Example: if titleText is absent, the second check breaks out with id still holding its
    // value. The message then names that view's resource, and detailText and the later views are
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
