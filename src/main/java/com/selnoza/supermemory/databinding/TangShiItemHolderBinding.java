/*
 * Binds the tang_shi_item_holder layout: a ConstraintLayout root with an AppCompatCheckBox and
 * three TextViews. bind looks up the four children in a fixed order and constructs the binding
 * only after all are found. The inflate overloads create the tree and leave the rest to bind.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

/**
 * Binds tang_shi_item_holder; one poem row.
 */
public final class TangShiItemHolderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkBox;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Three parameters are TextViews. Swapped count, subtitle and title arguments still compile but
   * connect the fields to the wrong views.
   */
  public TangShiItemHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox checkBox,
      @NonNull TextView count,
      @NonNull TextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.count = count;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TangShiItemHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there are no container layout parameters and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TangShiItemHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the addView below is the only attach.
    View root = inflater.inflate(R.layout.tang_shi_item_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TangShiItemHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.check_box;
      // The found view is cast to AppCompatCheckBox on assignment. A check_box view of another
      // class throws ClassCastException instead of reaching the null check.
      AppCompatCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // title is checked last. A layout that lacks only title fails here, with its ID in the
      // message.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root has to be a ConstraintLayout, or this cast throws ClassCastException.
      return new TangShiItemHolderBinding((ConstraintLayout) rootView, checkBox, count, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
