/*
 * Binds the big_day_icon_picker_bottom_dialog layout, a ConstraintLayout root with one
 * RecyclerView. inflate creates the tree and calls bind, which finds the list by ID and throws a
 * NullPointerException carrying its resource name if it is missing.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

public final class BigDayIconPickerBottomDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  public BigDayIconPickerBottomDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BigDayIconPickerBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the dialog root itself rather than the parent,
    // which the cast in bind relies on.
    View root = inflater.inflate(R.layout.big_day_icon_picker_bottom_dialog, parent, false);
    // Requires a non-null parent when true, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BigDayIconPickerBottomDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131362393;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when the list was found; the cast fails with ClassCastException if the root
      // is not a ConstraintLayout.
      return new BigDayIconPickerBottomDialogBinding((ConstraintLayout) rootView, recyclerView);
    }
    // Converts the ID to its resource name so the failure message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
