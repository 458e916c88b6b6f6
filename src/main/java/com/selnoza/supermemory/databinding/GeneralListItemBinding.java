package com.selnoza.supermemory.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds only a root ConstraintLayout. There is no inflate or bind here, so rootView stays null
 * until something assigns it.
 */
public final class GeneralListItemBinding implements ViewBinding {
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
