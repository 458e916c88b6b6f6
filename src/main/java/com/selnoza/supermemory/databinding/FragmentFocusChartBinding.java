/*
 * Binds a layout rooted in a ConstraintLayout that holds a RecyclerView, a ProgressMask view, an
 * AppCompatCheckBox and two text views. inflate creates the view tree and passes its root to bind.
 * bind looks up all five children in order and builds the binding only when each is present;
 * otherwise it throws a NullPointerException naming the first missing resource.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.java.common.ProgressMask;

public final class FragmentFocusChartBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView sessionList;

  @NonNull
  public final ProgressMask progressMask;

  @NonNull
  public final AppCompatCheckBox checkBox;

  @NonNull
  public final TextView endText;

  @NonNull
  public final TextView startText;

  /**
   * Stores the given views without checks; only bind verifies that each one exists.
   */
  public FragmentFocusChartBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView sessionList, @NonNull ProgressMask progressMask,
      @NonNull AppCompatCheckBox checkBox, @NonNull TextView endText,
      @NonNull TextView startText) {
    this.rootView = rootView;
    this.sessionList = sessionList;
    this.progressMask = progressMask;
    this.checkBox = checkBox;
    this.endText = endText;
    this.startText = startText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFocusChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the new root for bind; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(2131558562, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFocusChartBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of these lookups decides which ID is reported when several views are missing:
      // the earliest one in this sequence is reported.
      id = 2131361995;
      RecyclerView sessionList = ViewBindings.findChildViewById(rootView, id);
      if (sessionList == null) {
        break missingId;
      }

      id = 2131362805;
      ProgressMask progressMask = ViewBindings.findChildViewById(rootView, id);
      if (progressMask == null) {
        break missingId;
      }

      id = 2131362940;
      AppCompatCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = 2131363020;
      TextView endText = ViewBindings.findChildViewById(rootView, id);
      if (endText == null) {
        break missingId;
      }

      id = 2131363021;
      TextView startText = ViewBindings.findChildViewById(rootView, id);
      if (startText == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, since it is cast rather than looked up.
      return new FragmentFocusChartBinding((ConstraintLayout) rootView, sessionList,
          progressMask, checkBox, endText, startText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
