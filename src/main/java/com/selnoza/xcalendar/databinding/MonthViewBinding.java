/*
 * Wraps a FrameLayout-rooted layout that holds one RecyclerView. inflate creates the view and bind
 * looks up the RecyclerView by id, throwing with its resource name if the view is absent.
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

public final class MonthViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  public MonthViewBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MonthViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added by hand only when requested, and parent must then be non-null.
    View root = inflater.inflate(R.layout.c, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MonthViewBinding bind(@NonNull View rootView) {
    // A single required child needs no labeled block. The id is checked directly.
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.k);
    if (recyclerView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.k);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a FrameLayout, or the cast throws.
    return new MonthViewBinding((FrameLayout) rootView, recyclerView);
  }
}
