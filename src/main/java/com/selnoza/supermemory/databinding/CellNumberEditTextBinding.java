/*
 * Presents a ConstraintLayout as a ViewBinding; getRoot simply returns the value callers last
 * assigned to the public root field.
 */
package com.selnoza.supermemory.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class CellNumberEditTextBinding implements ViewBinding {
  public ConstraintLayout root;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}
