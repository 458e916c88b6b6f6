/*
 * Gives typed access to one day cell: the day number and subtitle texts and the selected and event
 * marks on a ConstraintLayout root. Only the three-argument inflate exists here, so callers always
 * state a parent, which for a pager cell is usually the list the cell goes into. bind is the
 * single place that resolves the children and fails loudly when the layout lacks one.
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

import com.selnoza.supermemory.R;

/**
 * Holds the views of the unified day layout: one day cell of the month and week pagers.
 */
public final class UnifiedDayViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView dayNumber;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final ImageView selectedMark;

  @NonNull
  public final ImageView eventMark;

  public UnifiedDayViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dayNumber,
      @NonNull TextView subtitle, @NonNull ImageView selectedMark, @NonNull ImageView eventMark) {
    this.rootView = rootView;
    this.dayNumber = dayNumber;
    this.subtitle = subtitle;
    this.selectedMark = selectedMark;
    this.eventMark = eventMark;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnifiedDayViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attach false lets the cell take the parent's layout params
    // without being added; a recycling list adds the cell itself, so callers there pass
    // attachToParent false.
    View root = inflater.inflate(R.layout.unified_day_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnifiedDayViewBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup so that a break leaves the missing view's id behind; the
    // checks go day number, subtitle, selected mark, event mark.
    missingId: {
      id = R.id.day_number;
      TextView dayNumber = ViewBindings.findChildViewById(rootView, id);
      if (dayNumber == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.selected_mark;
      ImageView selectedMark = ViewBindings.findChildViewById(rootView, id);
      if (selectedMark == null) {
        break missingId;
      }

      id = R.id.event_mark;
      ImageView eventMark = ViewBindings.findChildViewById(rootView, id);
      if (eventMark == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise the cast throws.
      return new UnifiedDayViewBinding((ConstraintLayout) rootView, dayNumber, subtitle,
          selectedMark, eventMark);
    }
    // The thrown message carries the full resource name of the first missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
