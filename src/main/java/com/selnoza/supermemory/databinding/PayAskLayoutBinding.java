/*
 * Exposes a LinearLayout through getRoot from a public, mutable field that stays null until some
 * caller assigns it.
 */
package com.selnoza.supermemory.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class PayAskLayoutBinding implements ViewBinding {
  public LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
