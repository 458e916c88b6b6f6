/*
 * Holds the views of the color_picker_item layout: a FrameLayout root holding one ImageView
 * swatch. inflate creates the tree and bind checks that the swatch is there, so a binding from
 * bind always holds both views.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

/**
 * Binds color_picker_item; one color swatch.
 */
public final class ColorPickerItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView colorSwatch;

  public ColorPickerItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView colorSwatch) {
    this.rootView = rootView;
    this.colorSwatch = colorSwatch;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPickerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here. addView below does it only when asked, and in
    // that case parent must be non-null.
    View root = inflater.inflate(R.layout.color_picker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPickerItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.color_swatch;
      ImageView colorSwatch = ViewBindings.findChildViewById(rootView, id);
      if (colorSwatch == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new ColorPickerItemBinding((FrameLayout) rootView, colorSwatch);
    }
    // getResourceName maps the numeric ID that failed to its full resource name, which the
    // exception message then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
