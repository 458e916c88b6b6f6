/*
 * Maps seven child views, plus the ConstraintLayout root, onto final fields, using symbolic
 * R.layout and R.id constants for inflation and lookup. The inflate overloads pass the new tree to
 * bind. bind checks each child in turn and throws a NullPointerException naming the first absent
 * one, so an instance built by bind has no null field.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.PositionIndicatorView;
import com.selnoza.supermemory.java.common.ProgressMask;

/**
 * View binding for activity_kanban_today: date, empty state, page indicator and the kanban pager.
 */
public final class ActivityKanbanTodayBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final PositionIndicatorView positionIndicator;

  @NonNull
  public final ProgressMask progressMask;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Public, so callers may build an instance by hand. Doing so skips the lookups and null checks
   * that bind performs.
   */
  public ActivityKanbanTodayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton,
      @NonNull TextView dateText,
      @NonNull ImageView emptyImage,
      @NonNull TextView emptyText,
      @NonNull PositionIndicatorView positionIndicator,
      @NonNull ProgressMask progressMask,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.dateText = dateText;
    this.emptyImage = emptyImage;
    this.emptyText = emptyText;
    this.positionIndicator = positionIndicator;
    this.progressMask = progressMask;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with no parent and no attachment; the caller attaches the returned root
   * later.
   */
  @NonNull
  public static ActivityKanbanTodayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKanbanTodayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here regardless of the flag. Attaching, if requested, happens below,
    // so root stays the inflated view and not the parent.
    View root = inflater.inflate(R.layout.activity_kanban_today, parent, false);
    // A true flag with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree that holds these IDs under a ConstraintLayout root. A root of another type
   * throws ClassCastException at the cast in the final constructor call.
   */
  @NonNull
  public static ActivityKanbanTodayBinding bind(@NonNull View rootView) {
    // Each lookup result is held in a local until all are found, because the final fields can only
    // be set through the constructor. If the assignment to id were moved after the null check, the
    // exception would report the wrong view.
    int id;
    missingId: {
      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.empty_image;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.position_indicator;
      PositionIndicatorView positionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (positionIndicator == null) {
        break missingId;
      }

      id = R.id.progress_mask;
      ProgressMask progressMask = ViewBindings.findChildViewById(rootView, id);
      if (progressMask == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Arguments follow the constructor signature exactly, so each view lands in the field of the
      // same name.
      return new ActivityKanbanTodayBinding((ConstraintLayout) rootView, backButton, dateText, emptyImage, emptyText, positionIndicator, progressMask, viewPager);
    }
    // Reached only through a break, with id holding the R.id value of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
