package com.selnoza.supermemory.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentKanbanTodayBinding implements ViewBinding {
  public ConstraintLayout rootView;

  /**
   * Returns rootView as last assigned, or null until it is set.
   */
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
