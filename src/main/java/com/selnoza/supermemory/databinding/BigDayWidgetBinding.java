/*
 * Exposes a RelativeLayout through the ViewBinding interface; getRoot hands back whatever has been
 * assigned to the public, non-final root field.
 */
package com.selnoza.supermemory.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BigDayWidgetBinding implements ViewBinding {
  public RelativeLayout root;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }
}
