/*
 * Binds a ConstraintLayout root to four children: badgeImage, iconImage, titleText and
 * selectCheckBox. Its fields, lookup order and ids match ShortcutLayoutBinding and differ only in
 * the layout resource that inflate loads, so a layout used with it must provide the same four ids.
 * bind throws a NullPointerException naming the first id it cannot find, and casts the root to
 * ConstraintLayout before constructing.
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

public final class ShortcutLayoutConfigItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final CheckBox selectCheckBox;

  /**
   * Stores the root and the four children unchecked; bind is the path that guarantees they are
   * non-null.
   */
  public ShortcutLayoutConfigItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView badgeImage, @NonNull ImageView iconImage,
      @NonNull TextView titleText, @NonNull CheckBox selectCheckBox) {
    this.rootView = rootView;
    this.badgeImage = badgeImage;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.selectCheckBox = selectCheckBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortcutLayoutConfigItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. The view is attached by addView below when
    // attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(2131558765, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortcutLayoutConfigItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = 2131362381;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = 2131362391;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131362583;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362952;
      // A view under this id must be a CheckBox or a subclass, or the assignment throws
      // ClassCastException.
      CheckBox selectCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (selectCheckBox == null) {
        break missingId;
      }

      return new ShortcutLayoutConfigItemBinding((ConstraintLayout) rootView, badgeImage, iconImage,
          titleText, selectCheckBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
