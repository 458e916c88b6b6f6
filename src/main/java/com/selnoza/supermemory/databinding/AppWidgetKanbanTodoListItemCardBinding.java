/*
 * getRoot hands back whatever RelativeLayout the public rootView field holds, null until a caller
 * assigns one.
 */
package com.selnoza.supermemory.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class AppWidgetKanbanTodoListItemCardBinding implements ViewBinding {
  public RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
