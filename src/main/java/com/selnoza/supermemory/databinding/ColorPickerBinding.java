/*
 * Exposes the root LinearLayout and the RecyclerView of the color_picker layout as typed fields.
 * Both inflate overloads build the view tree and pass it to bind. bind looks up the one required
 * child and either returns a binding or throws, so a binding that bind returns never holds a null
 * view.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

/**
 * Binds color_picker; the swatch list of ColorPicker.
 */
public final class ColorPickerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView colorPickerRecycler;

  public ColorPickerBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView colorPickerRecycler) {
    this.rootView = rootView;
    this.colorPickerRecycler = colorPickerRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A non-null parent therefore only supplies layout
    // parameters, and the view is added at most once, in the step below.
    View root = inflater.inflate(R.layout.color_picker, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPickerBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the return and leaves id set to the view that was
    // not found.
    missingId: {
      id = R.id.color_picker_recycler;
      RecyclerView colorPickerRecycler = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerRecycler == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the bound view is of another
      // type.
      return new ColorPickerBinding((LinearLayout) rootView, colorPickerRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
