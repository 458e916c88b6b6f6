/*
 * Wraps the topic content layout so code can reach its banner, body text, image and title text
 * through fields instead of repeated searches. inflate creates the tree and always ends in bind,
 * which resolves the four children in order and either builds the binding or throws naming the
 * first absent id. Objects from bind therefore never hold null views.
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

import com.selnoza.supermemory.java.ad.BannerTimerView;

import com.selnoza.supermemory.R;

/**
 * Binds activity_manual_topic_content; one manual topic with its banner.
 */
public final class ActivityManualTopicContentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BannerTimerView bannerTimerView;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleText;

  /**
   * Only assigns fields; callers that build the object directly get no null checks.
   */
  public ActivityManualTopicContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerTimerView bannerTimerView,
      @NonNull TextView bodyText,
      @NonNull ImageView imageView,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.bannerTimerView = bannerTimerView;
    this.bodyText = bodyText;
    this.imageView = imageView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityManualTopicContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManualTopicContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_manual_topic_content, parent, false);
    // When true, parent must be non-null; the view is added by hand because the inflate call above
    // never attaches.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManualTopicContentBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so it survives the break; if body_text is absent,
    // banner_timer_view is found, id stays R.id.body_text and the thrown message names it.
    missingId: {
      id = R.id.banner_timer_view;
      BannerTimerView bannerTimerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerTimerView == null) {
        break missingId;
      }

      id = R.id.body_text;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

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

      // rootView is cast only here, after all four children exist.
      return new ActivityManualTopicContentBinding((ConstraintLayout) rootView, bannerTimerView, bodyText, imageView, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
