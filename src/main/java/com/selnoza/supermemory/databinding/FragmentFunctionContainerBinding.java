package com.selnoza.supermemory.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Unlike the other bindings, rootView is not final and has no inflate or bind, so getRoot returns
 * null until rootView is assigned.
 */
public final class FragmentFunctionContainerBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
