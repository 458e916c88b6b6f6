/*
 * Gives callers direct references to a layout built from two parallel groups, each with a text
 * view, a drawable text view, two image views, another text view and a ConstraintLayout. The
 * layout also has a banner, a light-spot view and a check box. inflate creates the view tree and
 * hands its root to bind. bind checks the fifteen children one by one and builds the binding only
 * if every one is present. Callers then reach the views through the final fields without further
 * lookups.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.DrawableTextView;
import com.selnoza.supermemory.java.common.LightSpotView;

public final class FragmentPlanCreatorTypesBinding implements ViewBinding {
  /**
   * Root returned by getRoot; the layoutA and layoutB fields are separate ConstraintLayouts nested
   * below it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BannerTimerView banner;

  @NonNull
  public final TextView textViewA;

  @NonNull
  public final DrawableTextView drawableTextViewA;

  @NonNull
  public final ImageView imageViewA;

  @NonNull
  public final ImageView imageViewB;

  @NonNull
  public final TextView textViewB;

  /**
   * Found at 2131362145, right after the text, drawable text and image views of the first group,
   * whose ids run 2131362138 to 2131362144.
   */
  @NonNull
  public final ConstraintLayout layoutA;

  @NonNull
  public final TextView textViewC;

  @NonNull
  public final DrawableTextView drawableTextViewB;

  @NonNull
  public final ImageView imageViewC;

  @NonNull
  public final ImageView imageViewD;

  @NonNull
  public final TextView textViewD;

  /**
   * Closes the second group, whose ids run consecutively from 2131362227 to 2131362232.
   */
  @NonNull
  public final ConstraintLayout layoutB;

  @NonNull
  public final LightSpotView lightSpotView;

  @NonNull
  public final CheckBox checkBox;

  public FragmentPlanCreatorTypesBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerTimerView banner, @NonNull TextView textViewA,
      @NonNull DrawableTextView drawableTextViewA, @NonNull ImageView imageViewA,
      @NonNull ImageView imageViewB, @NonNull TextView textViewB,
      @NonNull ConstraintLayout layoutA, @NonNull TextView textViewC,
      @NonNull DrawableTextView drawableTextViewB, @NonNull ImageView imageViewC,
      @NonNull ImageView imageViewD, @NonNull TextView textViewD,
      @NonNull ConstraintLayout layoutB, @NonNull LightSpotView lightSpotView,
      @NonNull CheckBox checkBox) {
    this.rootView = rootView;
    this.banner = banner;
    this.textViewA = textViewA;
    this.drawableTextViewA = drawableTextViewA;
    this.imageViewA = imageViewA;
    this.imageViewB = imageViewB;
    this.textViewB = textViewB;
    this.layoutA = layoutA;
    this.textViewC = textViewC;
    this.drawableTextViewB = drawableTextViewB;
    this.imageViewC = imageViewC;
    this.imageViewD = imageViewD;
    this.textViewD = textViewD;
    this.layoutB = layoutB;
    this.lightSpotView = lightSpotView;
    this.checkBox = checkBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlanCreatorTypesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToParent false keeps inflate's return value equal to the
    // layout root. That return value must be the root because bind casts it to ConstraintLayout.
    View root = inflater.inflate(2131558572, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlanCreatorTypesBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // The ids are checked in ascending order. If both 2131362141 and 2131363206 are absent, only
    // 2131362141 is reported, because the first failure ends the search.
    missingId: {
      id = 2131361892;
      BannerTimerView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = 2131362138;
      TextView textViewA = ViewBindings.findChildViewById(rootView, id);
      if (textViewA == null) {
        break missingId;
      }

      id = 2131362140;
      // The type comes from the assignment, so an ordinary TextView at this id would fail with a
      // ClassCastException instead of breaking to the error path.
      DrawableTextView drawableTextViewA = ViewBindings.findChildViewById(rootView, id);
      if (drawableTextViewA == null) {
        break missingId;
      }

      id = 2131362141;
      ImageView imageViewA = ViewBindings.findChildViewById(rootView, id);
      if (imageViewA == null) {
        break missingId;
      }

      id = 2131362143;
      ImageView imageViewB = ViewBindings.findChildViewById(rootView, id);
      if (imageViewB == null) {
        break missingId;
      }

      id = 2131362144;
      TextView textViewB = ViewBindings.findChildViewById(rootView, id);
      if (textViewB == null) {
        break missingId;
      }

      id = 2131362145;
      ConstraintLayout layoutA = ViewBindings.findChildViewById(rootView, id);
      if (layoutA == null) {
        break missingId;
      }

      id = 2131362227;
      TextView textViewC = ViewBindings.findChildViewById(rootView, id);
      if (textViewC == null) {
        break missingId;
      }

      id = 2131362228;
      DrawableTextView drawableTextViewB = ViewBindings.findChildViewById(rootView, id);
      if (drawableTextViewB == null) {
        break missingId;
      }

      id = 2131362229;
      ImageView imageViewC = ViewBindings.findChildViewById(rootView, id);
      if (imageViewC == null) {
        break missingId;
      }

      id = 2131362230;
      ImageView imageViewD = ViewBindings.findChildViewById(rootView, id);
      if (imageViewD == null) {
        break missingId;
      }

      id = 2131362231;
      TextView textViewD = ViewBindings.findChildViewById(rootView, id);
      if (textViewD == null) {
        break missingId;
      }

      id = 2131362232;
      ConstraintLayout layoutB = ViewBindings.findChildViewById(rootView, id);
      if (layoutB == null) {
        break missingId;
      }

      id = 2131362477;
      // This id and type match the light-spot lookup in the tasks binding, so both layouts place a
      // LightSpotView under the same resource id.
      LightSpotView lightSpotView = ViewBindings.findChildViewById(rootView, id);
      if (lightSpotView == null) {
        break missingId;
      }

      id = 2131363206;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // Every lookup succeeded, so the constructor receives no nulls; the cast of rootView is the
      // only remaining way for bind to fail.
      return new FragmentPlanCreatorTypesBinding((ConstraintLayout) rootView, banner, textViewA,
          drawableTextViewA, imageViewA, imageViewB, textViewB, layoutA, textViewC,
          drawableTextViewB, imageViewC, imageViewD, textViewD, layoutB, lightSpotView, checkBox);
    }
    // The name comes from the resources attached to rootView, so it reflects whichever package
    // owns the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
