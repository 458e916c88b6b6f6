/*
 * Holds a ConstraintLayout in the public rootView field; getRoot returns it, so the result is null
 * until the field is set.
 */
package com.selnoza.supermemory.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class AskPermissionBinding implements ViewBinding {
  public ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
