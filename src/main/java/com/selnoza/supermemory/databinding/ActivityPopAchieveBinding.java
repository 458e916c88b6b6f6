/*
 * Gives typed access to the activity_pop_achieve layout: nine required child views and its
 * ConstraintLayout root. The inflate overloads build the tree and delegate to bind. bind checks
 * each child by id in the order of its steps and stops at the first one absent, throwing a
 * NullPointerException that names it. Otherwise it passes every view to the constructor, and
 * getRoot later returns the root it was given.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.ad.BannerTimerView;

public final class ActivityPopAchieveBinding implements ViewBinding {
  /**
   * Set from the View passed to bind after a cast, so a root of any other class fails there with
   * ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final BannerTimerView bannerTimer;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Declared as plain View, so any view class carrying the divider id satisfies bind.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final Button cancelButton;

  /**
   * Filled from the view whose id is summaryText, not one named messageText, so layout edits must
   * keep that id.
   */
  @NonNull
  public final TextView messageText;

  /**
   * Stores the references without checks; bind has already rejected any absent view.
   */
  public ActivityPopAchieveBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconImage, @NonNull BannerTimerView bannerTimer,
      @NonNull ConstraintLayout contentLayout, @NonNull View divider,
      @NonNull RecyclerView recyclerView, @NonNull ProgressBar progressBar,
      @NonNull Button confirmButton, @NonNull Button cancelButton, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.bannerTimer = bannerTimer;
    this.contentLayout = contentLayout;
    this.divider = divider;
    this.recyclerView = recyclerView;
    this.progressBar = progressBar;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPopAchieveBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must place getRoot into a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPopAchieveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here so that inflate returns the new root rather than parent. Attaching is
    // done separately below, and bind receives the same view either way.
    View root = inflater.inflate(R.layout.activity_pop_achieve, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPopAchieveBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Breaking out of this block skips the constructor and reaches the throw, with id still set to
    // the lookup that failed.
    missingId: {
      id = R.id.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.bannerTimer;
      BannerTimerView bannerTimer = ViewBindings.findChildViewById(rootView, id);
      if (bannerTimer == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // The field name and the id differ, so if summaryText is removed the error names
      // summaryText, not messageText.
      id = R.id.summaryText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // Runs only when all nine lookups found a view.
      return new ActivityPopAchieveBinding((ConstraintLayout) rootView, iconImage, bannerTimer,
          contentLayout, divider, recyclerView, progressBar, confirmButton, cancelButton,
          messageText);
    }
    // The resource name, in package:type/entry form, makes the failure message point to the exact
    // layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
