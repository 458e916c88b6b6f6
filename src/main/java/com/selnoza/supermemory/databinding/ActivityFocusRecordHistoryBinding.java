/*
 * Inflates or wraps the focus record history layout and exposes its root ConstraintLayout plus
 * eight required descendant views as public final fields. The inflate overloads inflate the layout
 * without attaching it, optionally add it to a parent, and then delegate to bind. Bind resolves
 * each id in a fixed order and builds the object only when every lookup succeeds; otherwise it
 * throws, naming the first missing id.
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
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

/**
 * Each field points into the view tree passed to bind, so the object stays valid only as long as
 * that tree is in use.
 */
public final class ActivityFocusRecordHistoryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final ImageView menuButton;

  /**
   * Typed as FragmentContainerView, so whatever fragment fills it is managed outside this class.
   */
  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final RecyclerView recordList;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final TextView totalText;

  @NonNull
  public final TextView countText;

  /**
   * Performs no checks of its own; bind is the path that makes sure every argument exists.
   */
  public ActivityFocusRecordHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backButton, @NonNull ImageView shareButton, @NonNull ImageView menuButton,
      @NonNull FragmentContainerView fragmentContainer, @NonNull RecyclerView recordList,
      @NonNull ConstraintLayout emptyLayout, @NonNull TextView totalText,
      @NonNull TextView countText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.shareButton = shareButton;
    this.menuButton = menuButton;
    this.fragmentContainer = fragmentContainer;
    this.recordList = recordList;
    this.emptyLayout = emptyLayout;
    this.totalText = totalText;
    this.countText = countText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFocusRecordHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFocusRecordHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_focus_record_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFocusRecordHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // A failed lookup leaves id pointing at the missing view and jumps past the constructor call
    // to the error path.
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.shareButton;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.menuButton;
      ImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.recordList;
      RecyclerView recordList = ViewBindings.findChildViewById(rootView, id);
      if (recordList == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.totalText;
      TextView totalText = ViewBindings.findChildViewById(rootView, id);
      if (totalText == null) {
        break missingId;
      }

      id = R.id.countText;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      // Runs only once all eight lookups have returned non-null views.
      return new ActivityFocusRecordHistoryBinding((ConstraintLayout) rootView, backButton,
          shareButton, menuButton, fragmentContainer, recordList, emptyLayout, totalText,
          countText);
    }
    // Reports just one id, even when several views are missing, because the block exits at the
    // first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
