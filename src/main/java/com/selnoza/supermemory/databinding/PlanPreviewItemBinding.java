/*
 * Binds a layout whose ConstraintLayout root holds an action DrawableTextView, a nested
 * ConstraintLayout, an ImageView and five TextViews. inflate builds the tree, and bind finds all
 * eight children by id in order. It returns a binding with every final field non-null, or throws
 * with the resource name of the first id not found. Most lookup ids match same-named fields in
 * PlanEntryItemBinding, but actionButton and entryCount use different ids here.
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

public final class PlanPreviewItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final DrawableTextView actionButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView entryCount;

  @NonNull
  public final TextView entrySpecify;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView specialEnd;

  @NonNull
  public final TextView specialName;

  @NonNull
  public final TextView specialValue;

  public PlanPreviewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull DrawableTextView actionButton, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView entryCount, @NonNull TextView entrySpecify, @NonNull ImageView icon,
      @NonNull TextView specialEnd, @NonNull TextView specialName, @NonNull TextView specialValue) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.entryCount = entryCount;
    this.entrySpecify = entrySpecify;
    this.icon = icon;
    this.specialEnd = specialEnd;
    this.specialName = specialName;
    this.specialValue = specialValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanPreviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps attachment explicit while a given parent still provides layout
    // parameters.
    View root = inflater.inflate(2131558727, parent, false);
    // With attachToParent true, parent must not be null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanPreviewItemBinding bind(@NonNull View rootView) {
    // id always holds the view looked up last, so a missing one can be reported by name.
    int id;
    // A break exits with id still on the failed lookup; the constructor runs only once all eight
    // views are found.
    missingId: {
      id = 2131362149;
      DrawableTextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131362164;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131362196;
      TextView entryCount = ViewBindings.findChildViewById(rootView, id);
      if (entryCount == null) {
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

      id = 2131363148;
      TextView specialEnd = ViewBindings.findChildViewById(rootView, id);
      if (specialEnd == null) {
        break missingId;
      }

      // If everything through specialEnd is found but specialName is missing, id is 2131363170
      // when the block exits, and specialValue is never searched.
      id = 2131363170;
      TextView specialName = ViewBindings.findChildViewById(rootView, id);
      if (specialName == null) {
        break missingId;
      }

      id = 2131363247;
      TextView specialValue = ViewBindings.findChildViewById(rootView, id);
      if (specialValue == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise the cast throws ClassCastException.
      return new PlanPreviewItemBinding((ConstraintLayout) rootView, actionButton, contentLayout,
          entryCount, entrySpecify, icon, specialEnd, specialName, specialValue);
    }
    // Resolves the failing id to a resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
