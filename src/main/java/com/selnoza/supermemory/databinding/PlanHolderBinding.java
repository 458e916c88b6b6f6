/*
 * Wraps a single ConstraintLayout root with no child references. inflate builds the plan_holder
 * layout, and bind only checks and casts the root.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selnoza.supermemory.R;

/**
 * View binding for plan_holder, one plan row; PlanRecyclerViewAdapter.ViewHolder looks up its child views itself.
 */
public final class PlanHolderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public PlanHolderBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: no parent layout parameters are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.plan_holder, parent, false);
    // Passing true with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanHolderBinding bind(@NonNull View rootView) {
    // Explicit guard so that a null root fails at once with the message "rootView" instead of at a
    // later use.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The root must be a ConstraintLayout, or this cast throws ClassCastException.
    return new PlanHolderBinding((ConstraintLayout) rootView);
  }
}
