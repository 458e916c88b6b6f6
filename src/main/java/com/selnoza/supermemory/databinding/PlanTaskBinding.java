/*
 * Binds a plan task layout: a ConstraintLayout root holding a LinearLayout, an ImageView and five
 * TextViews. inflate builds the tree and passes it to bind. bind finds the seven children by id
 * one after another. It either builds a binding with all final fields non-null or throws, naming
 * the first id that was not found.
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

public final class PlanTaskBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView entryCount;

  @NonNull
  public final LinearLayout entryLayout;

  @NonNull
  public final TextView entrySpecify;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView specialEnd;

  @NonNull
  public final TextView specialLeft;

  @NonNull
  public final TextView specialName;

  public PlanTaskBinding(@NonNull ConstraintLayout rootView, @NonNull TextView entryCount,
      @NonNull LinearLayout entryLayout, @NonNull TextView entrySpecify, @NonNull ImageView icon,
      @NonNull TextView specialEnd, @NonNull TextView specialLeft, @NonNull TextView specialName) {
    this.rootView = rootView;
    this.entryCount = entryCount;
    this.entryLayout = entryLayout;
    this.entrySpecify = entrySpecify;
    this.icon = icon;
    this.specialEnd = specialEnd;
    this.specialLeft = specialLeft;
    this.specialName = specialName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that a given parent still supplies layout parameters; attachment
    // follows only if requested.
    View root = inflater.inflate(2131558728, parent, false);
    // A null parent with attachToParent true throws NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanTaskBinding bind(@NonNull View rootView) {
    // id always holds the view looked up last, so a missing one can be reported by name.
    int id;
    // Leaving by break keeps id on the failed lookup; the return is reached only after all seven
    // checks pass.
    missingId: {
      id = 2131362079;
      TextView entryCount = ViewBindings.findChildViewById(rootView, id);
      if (entryCount == null) {
        break missingId;
      }

      id = 2131362153;
      LinearLayout entryLayout = ViewBindings.findChildViewById(rootView, id);
      if (entryLayout == null) {
        break missingId;
      }

      id = 2131362163;
      TextView entrySpecify = ViewBindings.findChildViewById(rootView, id);
      if (entrySpecify == null) {
        break missingId;
      }

      // If entryCount, entryLayout and entrySpecify are found but icon is not, id is 2131362182
      // when the block exits, and the exception names that resource.
      id = 2131362182;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131362403;
      TextView specialEnd = ViewBindings.findChildViewById(rootView, id);
      if (specialEnd == null) {
        break missingId;
      }

      id = 2131363148;
      TextView specialLeft = ViewBindings.findChildViewById(rootView, id);
      if (specialLeft == null) {
        break missingId;
      }

      id = 2131363243;
      TextView specialName = ViewBindings.findChildViewById(rootView, id);
      if (specialName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new PlanTaskBinding((ConstraintLayout) rootView, entryCount, entryLayout, entrySpecify,
          icon, specialEnd, specialLeft, specialName);
    }
    // Turns the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
