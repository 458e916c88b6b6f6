/*
 * Keeps a RelativeLayout in the public, mutable rootView field, and getRoot returns it, which is
 * null before assignment.
 */
package com.selnoza.supermemory.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class AppWidgetKanbanTodoListItemChecklistItemBinding implements ViewBinding {
  public RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
