/*
 * Binds the big_day_icon_layout layout, a FrameLayout root with one ImageFilterView child. inflate
 * builds the tree and passes it to bind, which finds that child by ID and throws a
 * NullPointerException with its resource name if it is absent.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

public final class BigDayIconLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageFilterView bigDayImage;

  public BigDayIconLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageFilterView bigDayImage) {
    this.rootView = rootView;
    this.bigDayImage = bigDayImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BigDayIconLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the FrameLayout root as the return value, which is what bind casts.
    View root = inflater.inflate(R.layout.big_day_icon_layout, parent, false);
    // A null parent with attachToParent true throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BigDayIconLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets the single null check jump to the throw with id already set.
    missingId: {
      id = 2131362391;
      ImageFilterView bigDayImage = ViewBindings.findChildViewById(rootView, id);
      if (bigDayImage == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a FrameLayout.
      return new BigDayIconLayoutBinding((FrameLayout) rootView, bigDayImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
