package com.selnoza.supermemory.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Root-only ConstraintLayout binding. getRoot() returns whatever was last assigned, or null.
 */
public final class KanbanTodayKanbanHolderBinding implements ViewBinding {
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
