/*
 * Wraps a RelativeLayout in the public rootView field; getRoot returns that field, null until it
 * is set.
 */
package com.selnoza.supermemory.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class AppWidgetKanbanTodoListItemListBinding implements ViewBinding {
  public RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
