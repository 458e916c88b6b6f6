/*
 * Gives the manual list layout a typed handle on its five child views: the banner, image, progress
 * mask, list and search box. inflate builds the tree from R.layout.activity_manual and hands its
 * root to bind, which looks each child up by id and passes them to the constructor. A missing
 * child makes bind throw instead of returning a partial binding, and the root must be a
 * ConstraintLayout for the final cast.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.ProgressMask;

import com.selnoza.supermemory.R;

/**
 * Binds activity_manual; the manual topic list with its search box and banner.
 */
public final class ActivityManualBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BannerTimerView bannerTimerView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ProgressMask progressMask;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SearchView searchView;

  public ActivityManualBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerTimerView bannerTimerView,
      @NonNull ImageView imageView,
      @NonNull ProgressMask progressMask,
      @NonNull RecyclerView recyclerView,
      @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.bannerTimerView = bannerTimerView;
    this.imageView = imageView;
    this.progressMask = progressMask;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityManualBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a tree with no parent, so no parent-specific layout params are generated for the root
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated root instead of the parent, which bind
    // needs; parent is still used to create the root's layout params.
    View root = inflater.inflate(R.layout.activity_manual, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManualBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and id is set before each, so the error names the first absent
    // view; with search_view alone missing, four finds succeed and id ends as R.id.search_view.
    missingId: {
      id = R.id.banner_timer_view;
      BannerTimerView bannerTimerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerTimerView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.progress_mask;
      ProgressMask progressMask = ViewBindings.findChildViewById(rootView, id);
      if (progressMask == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      return new ActivityManualBinding((ConstraintLayout) rootView, bannerTimerView, imageView, progressMask, recyclerView, searchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
