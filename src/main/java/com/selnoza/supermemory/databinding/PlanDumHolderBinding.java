/*
 * Binds a layout with no child views, so the binding holds only its ConstraintLayout root. inflate
 * creates the view and passes it to bind, and bind checks for null and casts. Because there are no
 * child lookups, no missing-view message can occur here; the only failures are a null root or a
 * root of the wrong type.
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
 * View binding for plan_dum_holder, the placeholder row shown while plans load; it has no child views.
 */
public final class PlanDumHolderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Stores the root as given; bind is the path that adds the null check.
   */
  public PlanDumHolderBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the returned root has no parent.
   */
  @NonNull
  public static PlanDumHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so that the new root is returned and not the parent;
   * attachToParent true needs a non-null parent.
   */
  @NonNull
  public static PlanDumHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.plan_dum_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanDumHolderBinding bind(@NonNull View rootView) {
    // An explicit check, because with no child lookup a null root would otherwise reach the cast
    // and produce a binding with a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Requires the root to be a ConstraintLayout, or the cast throws a ClassCastException.
    return new PlanDumHolderBinding((ConstraintLayout) rootView);
  }
}
