/*
 * Holds the plan creator help layout's image, title text, list and banner as fields alongside the
 * root. Both inflate overloads end in bind, which finds each child by id in turn and builds the
 * binding only when all four exist. A missing child makes bind throw a NullPointerException naming
 * the first absent id, so a returned binding never has a null field.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.java.ad.BannerTimerView;

import com.selnoza.supermemory.R;

/**
 * Binds activity_plan_creator_help; the help page of the plan creator with its list and banner.
 */
public final class ActivityPlanCreatorHelpBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final BannerTimerView bannerTimerView;

  /**
   * Only assigns; null checks happen in bind, not here.
   */
  public ActivityPlanCreatorHelpBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView,
      @NonNull TextView titleText,
      @NonNull RecyclerView recyclerView,
      @NonNull BannerTimerView bannerTimerView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.titleText = titleText;
    this.recyclerView = recyclerView;
    this.bannerTimerView = bannerTimerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlanCreatorHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlanCreatorHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the layout root instead of the parent; the parent only shapes
    // layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_plan_creator_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlanCreatorHelpBinding bind(@NonNull View rootView) {
    int id;
    // The banner is looked up last, so if it and the list are both missing the message names
    // recycler_view; with only banner_timer_view absent, three finds pass and id ends as
    // R.id.banner_timer_view.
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

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.banner_timer_view;
      BannerTimerView bannerTimerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerTimerView == null) {
        break missingId;
      }

      // The root is cast only after all four finds succeed, so a wrong root type surfaces as
      // ClassCastException.
      return new ActivityPlanCreatorHelpBinding((ConstraintLayout) rootView, imageView, titleText, recyclerView, bannerTimerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
