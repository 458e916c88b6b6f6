/*
 * Wraps the per-week page layout, a FrameLayout holding one RecyclerView. WeekViewPagerAdapter
 * inflates it for each page and then sets a layout manager and week adapter on that RecyclerView.
 */
package com.selnoza.xcalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.xcalendar.R;

public final class WeekViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  public WeekViewBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeekViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. The optional addView does it instead, so a null parent is
    // only acceptable when attachToParent is false.
    View root = inflater.inflate(R.layout.d, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeekViewBinding bind(@NonNull View rootView) {
    // If the child is missing, bind throws with its resource name rather than returning a binding
    // with a null RecyclerView.
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.t);
    if (recyclerView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.t);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a FrameLayout, or the cast throws.
    return new WeekViewBinding((FrameLayout) rootView, recyclerView);
  }
}
