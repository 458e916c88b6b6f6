/*
 * Wraps a layout whose root is itself the LinearLayout it exposes. Both fields therefore point to
 * one view.
 */
package com.selnoza.xcalendar.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WeekBarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayout;

  public WeekBarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout linearLayout) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeekBarBinding bind(@NonNull View rootView) {
    // An explicit check turns a null root into a NullPointerException named after the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a LinearLayout, or this cast throws.
    LinearLayout linearLayout = (LinearLayout) rootView;

    return new WeekBarBinding((LinearLayout) rootView, linearLayout);
  }
}
