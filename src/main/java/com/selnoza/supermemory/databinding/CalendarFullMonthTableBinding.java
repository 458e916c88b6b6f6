/*
 * Exposes a ConstraintLayout via ViewBinding; getRoot returns whatever callers have stored in the
 * public, non-final root field.
 */
package com.selnoza.supermemory.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class CalendarFullMonthTableBinding implements ViewBinding {
  public ConstraintLayout root;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}
