/*
 * Binds a layout whose ConstraintLayout root holds an ImageView, a SearchView, a nested
 * ConstraintLayout and three DrawableTextView buttons. inflate creates the view tree from its
 * layout resource and passes the root to bind. bind looks up each child by id in order. It either
 * returns a binding with all six fields non-null or throws, naming the first missing id.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.java.common.DrawableTextView;

public final class PlanListFilterDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView cancel;

  @NonNull
  public final DrawableTextView cancelButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final DrawableTextView doneButton;

  @NonNull
  public final SearchView searchName;

  @NonNull
  public final DrawableTextView settingButton;

  public PlanListFilterDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cancel, @NonNull DrawableTextView cancelButton,
      @NonNull ConstraintLayout contentLayout, @NonNull DrawableTextView doneButton,
      @NonNull SearchView searchName, @NonNull DrawableTextView settingButton) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.cancelButton = cancelButton;
    this.contentLayout = contentLayout;
    this.doneButton = doneButton;
    this.searchName = searchName;
    this.settingButton = settingButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanListFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets a given parent supply layout parameters while leaving
    // attachment to the explicit branch below.
    View root = inflater.inflate(2131558725, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanListFilterDialogBinding bind(@NonNull View rootView) {
    // id always holds the view looked up last, so a missing one can be reported by name.
    int id;
    // A break leaves the block with id pointing at the failed lookup; only a full pass reaches the
    // constructor.
    missingId: {
      id = 2131362054;
      ImageView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      // If cancel is found but cancelButton is not, the block ends with id equal to 2131362156 and
      // that resource name goes into the exception. contentLayout and the rest are never searched.
      id = 2131362156;
      DrawableTextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = 2131362367;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131362690;
      DrawableTextView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = 2131362924;
      SearchView searchName = ViewBindings.findChildViewById(rootView, id);
      if (searchName == null) {
        break missingId;
      }

      id = 2131363007;
      DrawableTextView settingButton = ViewBindings.findChildViewById(rootView, id);
      if (settingButton == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; any other type throws ClassCastException here.
      return new PlanListFilterDialogBinding((ConstraintLayout) rootView, cancel, cancelButton,
          contentLayout, doneButton, searchName, settingButton);
    }
    // Maps the numeric id of the failed lookup to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
