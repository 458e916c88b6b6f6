/*
 * Binding for a widget layout whose only reference is a settable LinearLayout root that getRoot
 * returns as is.
 */
package com.selnoza.supermemory.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class OneOneWidgetBinding implements ViewBinding {
  public LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
