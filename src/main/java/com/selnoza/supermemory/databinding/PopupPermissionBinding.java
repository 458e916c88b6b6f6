/*
 * Meets the ViewBinding contract for a LinearLayout root by returning whatever the public, mutable
 * rootView field currently holds.
 */
package com.selnoza.supermemory.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PopupPermissionBinding implements ViewBinding {
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
