/*
 * Exposes a FrameLayout through ViewBinding; getRoot returns whatever is currently stored in the
 * public, non-final root field.
 */
package com.selnoza.supermemory.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ChartFragmentContainerBinding implements ViewBinding {
  public FrameLayout root;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }
}
