/*
 * getRoot returns the public, mutable SwipeRefreshLayout field rootView, which is null until some
 * caller assigns it.
 */
package com.selnoza.supermemory.databinding;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

public final class PlanListBinding implements ViewBinding {
  public SwipeRefreshLayout rootView;

  @Override
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }
}
