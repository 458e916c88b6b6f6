/*
 * Exposes a mutable, unannotated rootView field as the ViewBinding root; getRoot returns whatever
 * it currently holds.
 */
package com.selnoza.supermemory.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SpinnerDateTimePickerBinding implements ViewBinding {
  public ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
