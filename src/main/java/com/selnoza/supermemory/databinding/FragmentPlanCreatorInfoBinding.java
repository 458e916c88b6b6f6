/*
 * Gives callers direct references to a form-like layout: a banner, several text views, drawable
 * text views and one labelled edit text. inflate creates the layout and defers to bind. bind finds
 * the ten required children in a fixed order and returns a binding only when all of them exist. A
 * caller therefore either gets a fully populated object or an exception, never a partial one.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.DrawableTextView;
import com.selnoza.supermemory.java.common.LabelEditText;

public final class FragmentPlanCreatorInfoBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; every other field is a descendant that bind found
   * under it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BannerTimerView banner;

  @NonNull
  public final DrawableTextView drawableTextViewA;

  @NonNull
  public final TextView textViewA;

  @NonNull
  public final TextView textViewB;

  @NonNull
  public final DrawableTextView drawableTextViewB;

  @NonNull
  public final TextView textViewC;

  @NonNull
  public final TextView textViewD;

  @NonNull
  public final DrawableTextView drawableTextViewC;

  @NonNull
  public final DrawableTextView drawableTextViewD;

  /**
   * The only editable input among the bound views; the rest are display or drawable text views.
   */
  @NonNull
  public final LabelEditText labelEditText;

  public FragmentPlanCreatorInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerTimerView banner, @NonNull DrawableTextView drawableTextViewA,
      @NonNull TextView textViewA, @NonNull TextView textViewB,
      @NonNull DrawableTextView drawableTextViewB, @NonNull TextView textViewC,
      @NonNull TextView textViewD, @NonNull DrawableTextView drawableTextViewC,
      @NonNull DrawableTextView drawableTextViewD, @NonNull LabelEditText labelEditText) {
    this.rootView = rootView;
    this.banner = banner;
    this.drawableTextViewA = drawableTextViewA;
    this.textViewA = textViewA;
    this.textViewB = textViewB;
    this.drawableTextViewB = drawableTextViewB;
    this.textViewC = textViewC;
    this.textViewD = textViewD;
    this.drawableTextViewC = drawableTextViewC;
    this.drawableTextViewD = drawableTextViewD;
    this.labelEditText = labelEditText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlanCreatorInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps the returned view as the layout root,
    // which bind requires; attachToParent then adds it explicitly.
    View root = inflater.inflate(2131558570, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlanCreatorInfoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // The lookups run in ascending id order. If the one for 2131361985 returns null, the break
    // skips the remaining seven and the message below names 2131361985.
    missingId: {
      id = 2131361892;
      BannerTimerView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = 2131361978;
      // findChildViewById searches only the descendants of rootView, so the root itself never
      // matches an id. The result is typed by the assignment, so a view of another class under
      // this id raises a ClassCastException.
      DrawableTextView drawableTextViewA = ViewBindings.findChildViewById(rootView, id);
      if (drawableTextViewA == null) {
        break missingId;
      }

      id = 2131361985;
      TextView textViewA = ViewBindings.findChildViewById(rootView, id);
      if (textViewA == null) {
        break missingId;
      }

      id = 2131362049;
      TextView textViewB = ViewBindings.findChildViewById(rootView, id);
      if (textViewB == null) {
        break missingId;
      }

      id = 2131362190;
      DrawableTextView drawableTextViewB = ViewBindings.findChildViewById(rootView, id);
      if (drawableTextViewB == null) {
        break missingId;
      }

      id = 2131362196;
      TextView textViewC = ViewBindings.findChildViewById(rootView, id);
      if (textViewC == null) {
        break missingId;
      }

      id = 2131362738;
      TextView textViewD = ViewBindings.findChildViewById(rootView, id);
      if (textViewD == null) {
        break missingId;
      }

      id = 2131363000;
      DrawableTextView drawableTextViewC = ViewBindings.findChildViewById(rootView, id);
      if (drawableTextViewC == null) {
        break missingId;
      }

      id = 2131363164;
      DrawableTextView drawableTextViewD = ViewBindings.findChildViewById(rootView, id);
      if (drawableTextViewD == null) {
        break missingId;
      }

      id = 2131363165;
      LabelEditText labelEditText = ViewBindings.findChildViewById(rootView, id);
      if (labelEditText == null) {
        break missingId;
      }

      // All ten children were found, so every @NonNull field receives a real view; the cast still
      // requires the root to be a ConstraintLayout.
      return new FragmentPlanCreatorInfoBinding((ConstraintLayout) rootView, banner,
          drawableTextViewA, textViewA, textViewB, drawableTextViewB, textViewC, textViewD,
          drawableTextViewC, drawableTextViewD, labelEditText);
    }
    // getResourceName gives the id's package:type/entry name, so the message identifies the view
    // rather than a bare number. It throws Resources.NotFoundException for an id unknown to the
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull promise on bind's return value.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
