/*
 * Exposes the vip_product_item layout through thirteen typed child fields under a ConstraintLayout
 * root: three LinearLayouts, a separator view, five TextViews and four ImageViews. inflate builds
 * the views from the layout and delegates to bind. bind looks up the thirteen children one by one,
 * in ascending ID order, and stops at the first that is not found. No partial binding is returned:
 * either every field is filled or a NullPointerException names the missing view. The constructor
 * only stores what it is given and does no lookup.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

public final class VipProductItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout firstContainer;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final LinearLayout secondContainer;

  @NonNull
  public final View separator;

  @NonNull
  public final LinearLayout thirdContainer;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final ImageView middleImage;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final TextView fifthText;

  @NonNull
  public final ImageView firstBadge;

  @NonNull
  public final ImageView secondBadge;

  /**
   * Parameters are stored as given, in the same order bind passes them. Reordering parameters here
   * requires matching the argument order at the return in bind.
   */
  public VipProductItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout firstContainer, @NonNull ImageView firstImage,
      @NonNull LinearLayout secondContainer, @NonNull View separator,
      @NonNull LinearLayout thirdContainer, @NonNull TextView firstText,
      @NonNull TextView secondText, @NonNull ImageView middleImage, @NonNull TextView thirdText,
      @NonNull TextView fourthText, @NonNull TextView fifthText, @NonNull ImageView firstBadge,
      @NonNull ImageView secondBadge) {
    this.rootView = rootView;
    this.firstContainer = firstContainer;
    this.firstImage = firstImage;
    this.secondContainer = secondContainer;
    this.separator = separator;
    this.thirdContainer = thirdContainer;
    this.firstText = firstText;
    this.secondText = secondText;
    this.middleImage = middleImage;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.firstBadge = firstBadge;
    this.secondBadge = secondBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VipProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent contributes layout params only. The later addView requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.vip_product_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipProductItemBinding bind(@NonNull View rootView) {
    int id;
    // Every step writes its ID into id before looking it up. If thirdContainer, the fifth lookup,
    // is missing, the remaining eight lookups never run, and id keeps thirdContainer's ID for the
    // message below.
    missingId: {
      id = 2131362134;
      LinearLayout firstContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstContainer == null) {
        break missingId;
      }

      id = 2131362692;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = 2131362693;
      LinearLayout secondContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondContainer == null) {
        break missingId;
      }

      id = 2131362774;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = 2131362776;
      LinearLayout thirdContainer = ViewBindings.findChildViewById(rootView, id);
      if (thirdContainer == null) {
        break missingId;
      }

      id = 2131362777;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131362778;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131362779;
      // findChildViewById's generic result is checked against ImageView on assignment. A different
      // view class under this ID throws ClassCastException rather than taking the missing-view
      // path.
      ImageView middleImage = ViewBindings.findChildViewById(rootView, id);
      if (middleImage == null) {
        break missingId;
      }

      id = 2131362795;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = 2131362821;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = 2131362822;
      TextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = 2131362830;
      ImageView firstBadge = ViewBindings.findChildViewById(rootView, id);
      if (firstBadge == null) {
        break missingId;
      }

      id = 2131362953;
      ImageView secondBadge = ViewBindings.findChildViewById(rootView, id);
      if (secondBadge == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null views. The root cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new VipProductItemBinding((ConstraintLayout) rootView, firstContainer, firstImage,
          secondContainer, separator, thirdContainer, firstText, secondText, middleImage, thirdText,
          fourthText, fifthText, firstBadge, secondBadge);
    }
    // The ID left in id, which is the first one not found, is turned into its resource name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
