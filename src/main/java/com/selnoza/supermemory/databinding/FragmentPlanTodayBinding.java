/*
 * Wraps the views of the fragment_plan_today layout so callers reach the two count texts and the
 * shortcuts image through typed fields instead of repeated lookups. Both inflate methods inflate
 * the layout and hand its root to bind, which can also be called on a root the caller already
 * holds. bind finds each required child by id and throws if any is absent, so a returned binding
 * never holds a null view.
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
 * View binding for fragment_plan_today: the counts of today's and earlier plan tasks and the shortcuts button.
 */
public final class FragmentPlanTodayBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView todayCountView;

  @NonNull
  public final TextView pastCountView;

  @NonNull
  public final ImageView shortcutsButton;

  public FragmentPlanTodayBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView todayCountView,
      @NonNull TextView pastCountView,
      @NonNull ImageView shortcutsButton) {
    this.rootView = rootView;
    this.todayCountView = todayCountView;
    this.pastCountView = pastCountView;
    this.shortcutsButton = shortcutsButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlanTodayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlanTodayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here so the parent only supplies layout params; the root is added
    // by hand next, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_plan_today, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlanTodayBinding bind(@NonNull View rootView) {
    // Keeps the id last tried, so after a break it names the view that was not found.
    int id;
    missingId: {
      // Lookups run in order and stop at the first miss: if past_count_view is absent, id holds
      // its id and shortcuts_button is never searched.
      id = R.id.today_count_view;
      TextView todayCountView = ViewBindings.findChildViewById(rootView, id);
      if (todayCountView == null) {
        break missingId;
      }

      id = R.id.past_count_view;
      TextView pastCountView = ViewBindings.findChildViewById(rootView, id);
      if (pastCountView == null) {
        break missingId;
      }

      id = R.id.shortcuts_button;
      ImageView shortcutsButton = ViewBindings.findChildViewById(rootView, id);
      if (shortcutsButton == null) {
        break missingId;
      }

      return new FragmentPlanTodayBinding((ConstraintLayout) rootView, todayCountView, pastCountView, shortcutsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
