/*
 * Wraps a LinearLayout held in the public rootView field; getRoot returns that field, null until
 * assigned.
 */
package com.selnoza.supermemory.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class AppWidgetPlanTodoListItemBinding implements ViewBinding {
  public LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
