/*
 * Binds a layout whose LinearLayout root holds three NumberPicker and TextView pairs (left,
 * middle, right), a title TextView and two ImageView icons. inflate builds the tree from the
 * layout resource and hands it to bind. bind finds each of the nine children by id in a fixed
 * order. A complete set yields a binding whose final fields are all non-null, and the first
 * missing id ends the search with an exception naming it.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PlanNumberPickerDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView decrementIcon;

  @NonNull
  public final ImageView incrementIcon;

  @NonNull
  public final NumberPicker leftPicker;

  @NonNull
  public final TextView leftText;

  @NonNull
  public final NumberPicker middlePicker;

  @NonNull
  public final TextView middleText;

  @NonNull
  public final TextView numberPickerTitle;

  @NonNull
  public final NumberPicker rightPicker;

  @NonNull
  public final TextView rightText;

  public PlanNumberPickerDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView decrementIcon, @NonNull ImageView incrementIcon,
      @NonNull NumberPicker leftPicker, @NonNull TextView leftText,
      @NonNull NumberPicker middlePicker, @NonNull TextView middleText,
      @NonNull TextView numberPickerTitle, @NonNull NumberPicker rightPicker,
      @NonNull TextView rightText) {
    this.rootView = rootView;
    this.decrementIcon = decrementIcon;
    this.incrementIcon = incrementIcon;
    this.leftPicker = leftPicker;
    this.leftText = leftText;
    this.middlePicker = middlePicker;
    this.middleText = middleText;
    this.numberPickerTitle = numberPickerTitle;
    this.rightPicker = rightPicker;
    this.rightText = rightText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanNumberPickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent, if any, shapes the layout parameters without the
    // inflater adding the view.
    View root = inflater.inflate(2131558726, parent, false);
    // Attaching requires a non-null parent; with null, this addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanNumberPickerDialogBinding bind(@NonNull View rootView) {
    // id always holds the view looked up last, so a missing one can be reported by name.
    int id;
    // Exiting by break skips the constructor and leaves id on the failed lookup. The normal path
    // returns only after all nine views are found.
    missingId: {
      id = 2131361949;
      ImageView decrementIcon = ViewBindings.findChildViewById(rootView, id);
      if (decrementIcon == null) {
        break missingId;
      }

      id = 2131362089;
      ImageView incrementIcon = ViewBindings.findChildViewById(rootView, id);
      if (incrementIcon == null) {
        break missingId;
      }

      // Each picker is looked up just before its text view. If leftPicker exists but leftText does
      // not, id is 2131362169 when the block exits, and that name is reported.
      id = 2131362168;
      NumberPicker leftPicker = ViewBindings.findChildViewById(rootView, id);
      if (leftPicker == null) {
        break missingId;
      }

      id = 2131362169;
      TextView leftText = ViewBindings.findChildViewById(rootView, id);
      if (leftText == null) {
        break missingId;
      }

      id = 2131362384;
      NumberPicker middlePicker = ViewBindings.findChildViewById(rootView, id);
      if (middlePicker == null) {
        break missingId;
      }

      id = 2131362385;
      TextView middleText = ViewBindings.findChildViewById(rootView, id);
      if (middleText == null) {
        break missingId;
      }

      id = 2131362525;
      TextView numberPickerTitle = ViewBindings.findChildViewById(rootView, id);
      if (numberPickerTitle == null) {
        break missingId;
      }

      id = 2131362537;
      NumberPicker rightPicker = ViewBindings.findChildViewById(rootView, id);
      if (rightPicker == null) {
        break missingId;
      }

      id = 2131362538;
      TextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException, even when every
      // child was found.
      return new PlanNumberPickerDialogBinding((LinearLayout) rootView, decrementIcon,
          incrementIcon, leftPicker, leftText, middlePicker, middleText, numberPickerTitle,
          rightPicker, rightText);
    }
    // Converts the failing id to its resource name so the message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
