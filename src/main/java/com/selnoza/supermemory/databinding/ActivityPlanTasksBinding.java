/*
 * Binds the views of a task-list screen, including a RecyclerView, to typed, final fields so
 * callers can fill and wire them directly. inflate creates the layout with no attachment and
 * passes its root to bind. bind looks up every child in field order and throws, naming the id, at
 * the first one it cannot find. Every field is required, so a returned binding never holds a null
 * reference.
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

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.DrawableTextView;
import com.selnoza.supermemory.java.common.ProgressMask;

public final class ActivityPlanTasksBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final DrawableTextView actionButton;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final BannerTimerView bannerTimer;

  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ImageView checkImage;

  /**
   * Typed as plain View, so only View methods are available through this field without a cast.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final DrawableTextView startButton;

  @NonNull
  public final ProgressMask progressMask;

  @NonNull
  public final ImageView menuIcon;

  /**
   * Only the reference is held here. This class sets no adapter or layout manager on the list.
   */
  @NonNull
  public final RecyclerView taskList;

  @NonNull
  public final TextView tipsText;

  @NonNull
  public final ImageView photoImage;

  /**
   * Stores the references as given. Unlike bind, it does not check that they exist or belong to
   * the same view tree.
   */
  public ActivityPlanTasksBinding(@NonNull ConstraintLayout rootView,
      @NonNull DrawableTextView actionButton, @NonNull ImageView arrowImage,
      @NonNull BannerTimerView bannerTimer, @NonNull ImageView emptyIcon,
      @NonNull ConstraintLayout cardLayout, @NonNull ConstraintLayout headerLayout,
      @NonNull ImageView checkImage, @NonNull View dividerView,
      @NonNull DrawableTextView startButton, @NonNull ProgressMask progressMask,
      @NonNull ImageView menuIcon, @NonNull RecyclerView taskList, @NonNull TextView tipsText,
      @NonNull ImageView photoImage) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.arrowImage = arrowImage;
    this.bannerTimer = bannerTimer;
    this.emptyIcon = emptyIcon;
    this.cardLayout = cardLayout;
    this.headerLayout = headerLayout;
    this.checkImage = checkImage;
    this.dividerView = dividerView;
    this.startButton = startButton;
    this.progressMask = progressMask;
    this.menuIcon = menuIcon;
    this.taskList = taskList;
    this.tipsText = tipsText;
    this.photoImage = photoImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlanTasksBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent. The returned root is detached and has no LayoutParams from
    // its layout_ attributes until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlanTasksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the new root instead of the parent, which bind then
    // searches.
    View root = inflater.inflate(R.layout.activity_plan_tasks, parent, false);
    if (attachToParent) {
      // Manual attach is used when attachToParent is true, and parent must then be non-null, or
      // this throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlanTasksBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any break jumps past the return to the exception below, with id naming the
    // view being looked up.
    missingId: {
      id = R.id.actionButton;
      DrawableTextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.arrowImage;
      ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.bannerTimer;
      BannerTimerView bannerTimer = ViewBindings.findChildViewById(rootView, id);
      if (bannerTimer == null) {
        break missingId;
      }

      id = R.id.emptyIcon;
      ImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.cardLayout;
      ConstraintLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.checkImage;
      ImageView checkImage = ViewBindings.findChildViewById(rootView, id);
      if (checkImage == null) {
        break missingId;
      }

      id = R.id.dividerView;
      // Any view class is accepted under this id, so this lookup fails only when the id is absent.
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.startButton;
      DrawableTextView startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.progressMask;
      ProgressMask progressMask = ViewBindings.findChildViewById(rootView, id);
      if (progressMask == null) {
        break missingId;
      }

      id = R.id.menuIcon;
      ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.taskList;
      RecyclerView taskList = ViewBindings.findChildViewById(rootView, id);
      if (taskList == null) {
        break missingId;
      }

      id = R.id.tipsText;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      id = R.id.photoImage;
      ImageView photoImage = ViewBindings.findChildViewById(rootView, id);
      if (photoImage == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, so a layout with a different root class fails here
      // with a ClassCastException.
      return new ActivityPlanTasksBinding((ConstraintLayout) rootView, actionButton, arrowImage,
          bannerTimer, emptyIcon, cardLayout, headerLayout, checkImage, dividerView, startButton,
          progressMask, menuIcon, taskList, tipsText, photoImage);
    }
    // For example, if taskList is the first view not found, id equals R.id.taskList and the
    // message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
