/*
 * Meets the ViewBinding contract for a RelativeLayout root by returning whatever the public,
 * mutable rootView field currently holds.
 */
package com.selnoza.supermemory.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PlanTodoWidgetBinding implements ViewBinding {
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
