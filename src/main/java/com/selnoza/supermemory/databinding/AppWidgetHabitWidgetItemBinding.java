/*
 * Exposes a RelativeLayout through the public rootView field, which getRoot returns and which
 * stays null until set.
 */
package com.selnoza.supermemory.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class AppWidgetHabitWidgetItemBinding implements ViewBinding {
  public RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
