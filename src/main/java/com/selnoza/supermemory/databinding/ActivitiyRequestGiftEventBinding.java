/*
 * Turns the inflated request layout into one object whose public final fields hold its eight child
 * views, so callers skip repeated lookups. Control runs from inflate, which builds the view tree,
 * to bind, which finds each child by id, to the constructor, which only stores the references.
 * bind either returns a complete binding or throws, so a returned object never holds a null field.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.LabelEditText;
import com.selnoza.supermemory.java.common.ProgressMask;

/**
 * Holds the views of the store-review gift request screen: store chips, user name, comment date,
 * screenshot and buttons.
 */
public final class ActivitiyRequestGiftEventBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final LabelEditText labelEditText;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final ProgressMask progressMask;

  public ActivitiyRequestGiftEventBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton imageButton, @NonNull LabelEditText labelEditText,
      @NonNull TextView textView4, @NonNull ChipGroup chipGroup, @NonNull ImageView imageView1,
      @NonNull TextView textView5, @NonNull AppCompatButton button,
      @NonNull ProgressMask progressMask) {
    this.rootView = rootView;
    this.imageButton = imageButton;
    this.labelEditText = labelEditText;
    this.textView4 = textView4;
    this.chipGroup = chipGroup;
    this.imageView1 = imageView1;
    this.textView5 = textView5;
    this.button = button;
    this.progressMask = progressMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitiyRequestGiftEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitiyRequestGiftEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent; the parent only supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activitiy_request_gift_event, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitiyRequestGiftEventBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each step sets id before its lookup, so after a break id names the view not found; e.g. with
    // chipGroup absent, the three earlier finds succeed and id still holds R.id.chipGroup.
    missingId: {
      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.labelEditText;
      LabelEditText labelEditText = ViewBindings.findChildViewById(rootView, id);
      if (labelEditText == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.chipGroup;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.button;
      AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.progressMask;
      ProgressMask progressMask = ViewBindings.findChildViewById(rootView, id);
      if (progressMask == null) {
        break missingId;
      }

      // The cast comes only after all eight finds succeed, so a root of another type fails with
      // ClassCastException, not the missing-view message.
      return new ActivitiyRequestGiftEventBinding((ConstraintLayout) rootView, imageButton,
          labelEditText, textView4, chipGroup, imageView1, textView5, button, progressMask);
    }
    // getResourceName yields the full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
