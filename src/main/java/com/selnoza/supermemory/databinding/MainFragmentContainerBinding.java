/*
 * Exposes a FrameLayout as a ViewBinding root; rootView is public, mutable and null until
 * assigned.
 */
package com.selnoza.supermemory.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class MainFragmentContainerBinding implements ViewBinding {
  public FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
