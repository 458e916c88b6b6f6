/*
 * Maps the materials layout to three typed fields: the banner, an image and the list. Both inflate
 * overloads finish in bind, which finds each child by id and only then builds the binding, so no
 * field of a returned object is null. A missing child ends the lookup early with a
 * NullPointerException that carries the child's resource name.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.java.ad.BannerTimerView;

import com.selnoza.supermemory.R;

/**
 * Binds activity_materials; the study material grid with its banner.
 */
public final class ActivityMaterialsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BannerTimerView bannerTimerView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RecyclerView recyclerView;

  public ActivityMaterialsBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerTimerView bannerTimerView,
      @NonNull ImageView imageView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.bannerTimerView = bannerTimerView;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMaterialsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent, so nothing is attached and no parent
    // layout params are made.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMaterialsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the return value the layout root rather than the parent, which bind needs.
    View root = inflater.inflate(R.layout.activity_materials, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMaterialsBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out leaves id on the failed lookup; e.g. with only recycler_view absent, two finds
    // succeed and the message names R.id.recycler_view.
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

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast happens last, so a root that is not a ConstraintLayout throws
      // ClassCastException only once all children are found.
      return new ActivityMaterialsBinding((ConstraintLayout) rootView, bannerTimerView, imageView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
