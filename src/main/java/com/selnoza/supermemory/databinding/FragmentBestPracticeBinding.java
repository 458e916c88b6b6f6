/*
 * Binds the four child views of a layout rooted in a ConstraintLayout: a RecyclerView, an inner
 * ConstraintLayout, a DrawableTextView and a TextView. inflate builds the view tree and passes its
 * root to bind. bind finds each child by ID in declaration order and constructs the binding only
 * once all four are present; otherwise it throws a NullPointerException naming the first ID it
 * could not find.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.java.common.DrawableTextView;

public final class FragmentBestPracticeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final DrawableTextView actionButton;

  @NonNull
  public final TextView emptyText;

  public FragmentBestPracticeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView listView, @NonNull ConstraintLayout contentLayout,
      @NonNull DrawableTextView actionButton, @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.listView = listView;
    this.contentLayout = contentLayout;
    this.actionButton = actionButton;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBestPracticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The new view is inflated unattached and added by hand so that inflate returns it rather than
    // parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(2131558557, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBestPracticeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order, so reordering them changes only which missing ID the exception
      // reports, not whether bind succeeds.
      id = 2131361910;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = 2131362367;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131362564;
      DrawableTextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131363170;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so bind requires the view it is given to be a
      // ConstraintLayout itself.
      return new FragmentBestPracticeBinding((ConstraintLayout) rootView, listView,
          contentLayout, actionButton, emptyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
