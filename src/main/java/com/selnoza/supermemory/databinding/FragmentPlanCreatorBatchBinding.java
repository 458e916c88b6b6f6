/*
 * Binds the fragment_plan_creator_batch layout: a ConstraintLayout root holding two
 * DrawableTextViews, a BannerTimerView and two NumberPickers. inflate builds the tree and
 * delegates to bind. bind resolves the five children by literal ID in a fixed order, then either
 * returns the holder or throws NullPointerException naming the first ID it did not find.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.DrawableTextView;

public final class FragmentPlanCreatorBatchBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BannerTimerView bannerTimer;

  @NonNull
  public final DrawableTextView cancelButton;

  @NonNull
  public final NumberPicker countPicker;

  @NonNull
  public final DrawableTextView confirmButton;

  @NonNull
  public final NumberPicker unitPicker;

  /**
   * Parameters follow bind's lookup order (cancelButton, bannerTimer, countPicker, confirmButton,
   * unitPicker). The two DrawableTextViews share a type, as do the two NumberPickers, so
   * exchanging either pair compiles and wires the wrong view.
   */
  public FragmentPlanCreatorBatchBinding(@NonNull ConstraintLayout rootView,
      @NonNull DrawableTextView cancelButton, @NonNull BannerTimerView bannerTimer,
      @NonNull NumberPicker countPicker, @NonNull DrawableTextView confirmButton,
      @NonNull NumberPicker unitPicker) {
    this.rootView = rootView;
    this.bannerTimer = bannerTimer;
    this.cancelButton = cancelButton;
    this.countPicker = countPicker;
    this.confirmButton = confirmButton;
    this.unitPicker = unitPicker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlanCreatorBatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root; attachToParent true requires a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.fragment_plan_creator_batch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlanCreatorBatchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A failed lookup leaves id at its value. For example, a missing bannerTimer breaks out with
      // id 2131361892 before countPicker is searched.
      id = 2131361862;
      DrawableTextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = 2131361892;
      // The result of findChildViewById is cast at the assignment, so a view of a different class
      // under this ID throws ClassCastException here instead of reaching the missing-view error.
      BannerTimerView bannerTimer = ViewBindings.findChildViewById(rootView, id);
      if (bannerTimer == null) {
        break missingId;
      }

      id = 2131362665;
      NumberPicker countPicker = ViewBindings.findChildViewById(rootView, id);
      if (countPicker == null) {
        break missingId;
      }

      id = 2131363001;
      DrawableTextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = 2131363002;
      NumberPicker unitPicker = ViewBindings.findChildViewById(rootView, id);
      if (unitPicker == null) {
        break missingId;
      }

      return new FragmentPlanCreatorBatchBinding((ConstraintLayout) rootView, cancelButton,
          bannerTimer, countPicker, confirmButton, unitPicker);
    }
    // getResourceName maps the failing ID to a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
