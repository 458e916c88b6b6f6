/*
 * Holds a public, mutable FrameLayout that getRoot returns; it stays null until a caller sets it.
 */
package com.selnoza.supermemory.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class MainNotificationFragmentContainerBinding implements ViewBinding {
  public FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
