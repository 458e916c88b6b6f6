/*
 * getRoot returns whatever LinearLayout was last assigned to the public rootView field, or null
 * before any assignment.
 */
package com.selnoza.supermemory.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class PlanEntryOldBinding implements ViewBinding {
  public LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

}
