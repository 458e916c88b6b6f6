/*
 * Binds the custom_main_nav_bar_item layout: a ConstraintLayout root with a check box, an icon and
 * a label. bind looks up the three children in a fixed order and stops at the first one that is
 * absent, so a binding either gets all three views or is never made. Both inflate overloads end in
 * bind.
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

import com.selnoza.supermemory.R;

/**
 * Binds custom_main_nav_bar_item; one tab row of the navigation bar settings.
 */
public final class CustomMainNavBarItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  public CustomMainNavBarItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkBox,
      @NonNull ImageView icon,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.icon = icon;
    this.label = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomMainNavBarItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomMainNavBarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the parent's layout parameters but leaves the
    // adding to the step below.
    View root = inflater.inflate(R.layout.custom_main_nav_bar_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomMainNavBarItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The checks run in the order check_box, icon, label. A layout missing both icon and label
      // therefore gives a message that names only icon.
      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout, this cast throws ClassCastException.
      return new CustomMainNavBarItemBinding((ConstraintLayout) rootView, checkBox, icon, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
