/*
 * Exposes a LinearLayout through ViewBinding; getRoot returns whatever is currently stored in the
 * public, non-final root field.
 */
package com.selnoza.supermemory.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ChartPopupWindowBinding implements ViewBinding {
  public LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}
