/*
 * Gives typed access to the four children of the poem list layout: banner, image, recyclerView and
 * titleText. The inflate methods create the tree and always pass it to bind. bind finds each child
 * under the root and either throws on the first one absent or returns a holder with all four set.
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
 * Binds activity_tangshi; the poem list with its banner.
 */
public final class ActivityTangshiBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BannerTimerView banner;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleText;

  /**
   * Keeps the references as passed. Only bind ensures they are non-null, since the annotations are
   * not enforced at runtime.
   */
  public ActivityTangshiBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerTimerView banner,
      @NonNull ImageView image,
      @NonNull RecyclerView recyclerView,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.banner = banner;
    this.image = image;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTangshiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it after
   * inflation.
   */
  @NonNull
  public static ActivityTangshiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root layout params for that container without
    // adding it. Adding happens below, before bind runs.
    View root = inflater.inflate(R.layout.activity_tangshi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTangshiBinding bind(@NonNull View rootView) {
    int id;
    // Checks banner, image, recycler_view and title_text in that order. The first null breaks out
    // with id naming that view, so a layout missing both image and title_text reports image.
    missingId: {
      id = R.id.banner;
      BannerTimerView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Runs only once all four lookups have succeeded; the cast throws if rootView is not a
      // ConstraintLayout.
      return new ActivityTangshiBinding((ConstraintLayout) rootView, banner, image, recyclerView, titleText);
    }
    // Turns the integer id into its package:type/entry resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
