/*
 * Wraps a RelativeLayout held in the public rootView field; getRoot returns that field, null until
 * assigned.
 */
package com.selnoza.supermemory.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class AppWidgetBigDayListItemBinding implements ViewBinding {
  public RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
