/*
 * Binds the compact plan entry layout: a ConstraintLayout root and nine typed children. inflate
 * creates the layout and passes its root to bind. bind looks up each child by id in turn and
 * either returns a binding whose final fields are all non-null or throws, naming the first missing
 * id. Apart from cardLayout, every lookup uses the same id as the same-named field in
 * PlanEntryItemBinding.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.java.common.DrawableTextView;

public final class PlanEntryItemCompactBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView entryCount;

  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final DrawableTextView actionButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView entrySpecify;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final DrawableTextView statusLabel;

  @NonNull
  public final TextView specialEnd;

  @NonNull
  public final TextView specialValue;

  public PlanEntryItemCompactBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView entryCount, @NonNull ConstraintLayout cardLayout,
      @NonNull DrawableTextView actionButton, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView entrySpecify, @NonNull ImageView icon,
      @NonNull DrawableTextView statusLabel, @NonNull TextView specialEnd,
      @NonNull TextView specialValue) {
    this.rootView = rootView;
    this.entryCount = entryCount;
    this.cardLayout = cardLayout;
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.entrySpecify = entrySpecify;
    this.icon = icon;
    this.statusLabel = statusLabel;
    this.specialEnd = specialEnd;
    this.specialValue = specialValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanEntryItemCompactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so layout parameters come from parent when one is given;
    // attaching happens only in the next step.
    View root = inflater.inflate(2131558721, parent, false);
    // A null parent combined with attachToParent true fails on addView with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanEntryItemCompactBinding bind(@NonNull View rootView) {
    // id always holds the view looked up last, so a missing one can be reported by name.
    int id;
    // Leaving this block by break means a lookup failed. Falling through to the return is possible
    // only after all nine checks pass.
    missingId: {
      id = 2131362079;
      TextView entryCount = ViewBindings.findChildViewById(rootView, id);
      if (entryCount == null) {
        break missingId;
      }

      // If entryCount is found but cardLayout is not, the block is left with id equal to
      // 2131362100, the exception names that resource, and the remaining seven ids are never
      // searched.
      id = 2131362100;
      ConstraintLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = 2131362163;
      DrawableTextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131362164;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131362403;
      TextView entrySpecify = ViewBindings.findChildViewById(rootView, id);
      if (entrySpecify == null) {
        break missingId;
      }

      id = 2131362865;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131363140;
      DrawableTextView statusLabel = ViewBindings.findChildViewById(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }

      id = 2131363148;
      TextView specialEnd = ViewBindings.findChildViewById(rootView, id);
      if (specialEnd == null) {
        break missingId;
      }

      id = 2131363247;
      TextView specialValue = ViewBindings.findChildViewById(rootView, id);
      if (specialValue == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; otherwise the cast throws ClassCastException
      // after all lookups have succeeded.
      return new PlanEntryItemCompactBinding((ConstraintLayout) rootView, entryCount, cardLayout,
          actionButton, contentLayout, entrySpecify, icon, statusLabel, specialEnd, specialValue);
    }
    // Resolves the failing numeric id to its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
