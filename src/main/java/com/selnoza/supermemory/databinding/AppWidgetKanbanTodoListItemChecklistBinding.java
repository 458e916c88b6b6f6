/*
 * Holds a RelativeLayout in the public rootView field; getRoot returns it, so it is null until the
 * field is set.
 */
package com.selnoza.supermemory.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class AppWidgetKanbanTodoListItemChecklistBinding implements ViewBinding {
  public RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
