/*
 * Holds typed references to the fifteen views of one plan entry layout: a ConstraintLayout root
 * and fourteen named children. inflate builds the layout from its resource and hands the root to
 * bind. bind looks up every child by id in a fixed order. It either builds the binding or throws,
 * naming the first id it could not find. Once constructed, every field is final and non-null, so
 * callers read views directly without further lookups or null checks.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.selnoza.supermemory.java.common.DrawableTextView;

public final class PlanEntryItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final TextView entryCount;

  @NonNull
  public final CardView card;

  @NonNull
  public final DrawableTextView actionButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView entrySpecify;

  @NonNull
  public final DrawableTextView infoLabel;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final View separator;

  @NonNull
  public final DrawableTextView statusLabel;

  @NonNull
  public final TextView specialEnd;

  @NonNull
  public final DrawableTextView tagLabel;

  @NonNull
  public final TextView specialValue;

  /**
   * Stores the root and each child exactly as given. bind is the path that guarantees none is
   * null, so direct construction must supply real views of the declared types.
   */
  public PlanEntryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView progressText, @NonNull CircularProgressIndicator progressIndicator,
      @NonNull TextView entryCount, @NonNull CardView card,
      @NonNull DrawableTextView actionButton, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView entrySpecify, @NonNull DrawableTextView infoLabel,
      @NonNull ImageView icon, @NonNull View separator,
      @NonNull DrawableTextView statusLabel, @NonNull TextView specialEnd,
      @NonNull DrawableTextView tagLabel, @NonNull TextView specialValue) {
    this.rootView = rootView;
    this.progressText = progressText;
    this.progressIndicator = progressIndicator;
    this.entryCount = entryCount;
    this.card = card;
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.entrySpecify = entrySpecify;
    this.infoLabel = infoLabel;
    this.icon = icon;
    this.separator = separator;
    this.statusLabel = statusLabel;
    this.specialEnd = specialEnd;
    this.tagLabel = tagLabel;
    this.specialValue = specialValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanEntryItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    // Inflates with attachToRoot false so that a given parent still supplies layout parameters,
    // while attaching stays a separate, explicit step.
    final View root = inflater.inflate(2131558720, parent, false);
    // When attachToParent is true with a null parent, addView fails with a NullPointerException,
    // so a parent is required whenever attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so the lookups see the same view tree in
    // both cases.
    return bind(
      root
    );
  }

  @NonNull
  public static PlanEntryItemBinding bind(@NonNull final View rootView) {
    // id always holds the view looked up last, so a missing one can be reported by name.
    int id;
    // Breaking out of this labeled block skips the constructor and lands on the error path, with
    // id still set to the lookup that failed. Reaching the return means all fourteen lookups
    // succeeded.
    missingId: {
      // Lookups run in this fixed order, so when several children are absent only the first one in
      // this sequence is reported.
      id = 2131362023;
      final TextView progressText = ViewBindings.findChildViewById(
        rootView,
        id
      );
      // Each null check stops at the first missing view and later ids are never searched, so the
      // exception names a single view.
      if (progressText == null) {
        break missingId;
      }
      id = 2131362025;
      final CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(
        rootView,
        id
      );
      if (progressIndicator == null) {
        break missingId;
      }
      // If progressText and progressIndicator are found but this lookup returns null, id still
      // equals 2131362079 when the block is left, and that id's resource name goes into the
      // exception.
      id = 2131362079;
      final TextView entryCount = ViewBindings.findChildViewById(
        rootView,
        id
      );
      if (entryCount == null) {
        break missingId;
      }
      id = 2131362098;
      final CardView card = ViewBindings.findChildViewById(
        rootView,
        id
      );
      if (card == null) {
        break missingId;
      }
      id = 2131362163;
      final DrawableTextView actionButton = ViewBindings.findChildViewById(
        rootView,
        id
      );
      if (actionButton == null) {
        break missingId;
      }
      id = 2131362164;
      final ConstraintLayout contentLayout = ViewBindings.findChildViewById(
        rootView,
        id
      );
      if (contentLayout == null) {
        break missingId;
      }
      id = 2131362403;
      final TextView entrySpecify = ViewBindings.findChildViewById(
        rootView,
        id
      );
      if (entrySpecify == null) {
        break missingId;
      }
      id = 2131362823;
      final DrawableTextView infoLabel = ViewBindings.findChildViewById(
        rootView,
        id
      );
      if (infoLabel == null) {
        break missingId;
      }
      id = 2131362865;
      final ImageView icon = ViewBindings.findChildViewById(
        rootView,
        id
      );
      if (icon == null) {
        break missingId;
      }
      id = 2131362985;
      final View separator = ViewBindings.findChildViewById(
        rootView,
        id
      );
      if (separator == null) {
        break missingId;
      }
      id = 2131363140;
      final DrawableTextView statusLabel = ViewBindings.findChildViewById(
        rootView,
        id
      );
      if (statusLabel == null) {
        break missingId;
      }
      id = 2131363148;
      final TextView specialEnd = ViewBindings.findChildViewById(
        rootView,
        id
      );
      if (specialEnd == null) {
        break missingId;
      }
      id = 2131363149;
      final DrawableTextView tagLabel = ViewBindings.findChildViewById(
        rootView,
        id
      );
      if (tagLabel == null) {
        break missingId;
      }
      id = 2131363247;
      final TextView specialValue = ViewBindings.findChildViewById(
        rootView,
        id
      );
      if (specialValue == null) {
        break missingId;
      }
      // The cast requires the inflated root to be a ConstraintLayout. Any other root type fails
      // here with a ClassCastException, even after every child was found.
      return new PlanEntryItemBinding(
        (ConstraintLayout) rootView,
        progressText,
        progressIndicator,
        entryCount,
        card,
        actionButton,
        contentLayout,
        entrySpecify,
        infoLabel,
        icon,
        separator,
        statusLabel,
        specialEnd,
        tagLabel,
        specialValue
      );
    }
    // Turns the numeric id of the failed lookup into its resource name for the message.
    final String missingId = rootView.getResources().getResourceName(id);
    // A missing required child is reported as an exception rather than returning a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
