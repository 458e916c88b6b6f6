/*
 * Holds typed references to the views of the fragment_statistic_pop layout so callers can reach
 * them without repeated lookups. inflate builds the view tree and hands it to bind. bind finds
 * nine required children under the root and passes them, with the root, to the constructor. A
 * caller that already has a view tree may call bind on it directly. The instance keeps the views
 * only in final fields, so it stays tied to the tree it was bound to.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.ProgressMask;

public final class FragmentStatisticPopBinding implements ViewBinding {
  /**
   * The root that was passed to bind; it has to be a ConstraintLayout, because bind casts it.
   */
  public final ConstraintLayout rootView;

  public final LinearLayout linearContainer;

  public final TextView emptyText;

  public final ConstraintLayout contentLayout;

  public final ImageView iconImage;

  public final TextView summaryText;

  public final RecyclerView recyclerList;

  public final ImageView actionImage;

  public final ProgressMask progressMask;

  public final TextView titleText;

  /**
   * Stores the views without checking them for null; bind only makes this call after every lookup
   * has succeeded, so any instance built through bind has all fields set.
   */
  public FragmentStatisticPopBinding(ConstraintLayout rootView,
      LinearLayout linearContainer, TextView emptyText, ConstraintLayout contentLayout,
      ImageView iconImage, TextView summaryText, RecyclerView recyclerList,
      ImageView actionImage, ProgressMask progressMask, TextView titleText) {
    this.rootView = rootView;
    this.linearContainer = linearContainer;
    this.emptyText = emptyText;
    this.contentLayout = contentLayout;
    this.iconImage = iconImage;
    this.summaryText = summaryText;
    this.recyclerList = recyclerList;
    this.actionImage = actionImage;
    this.progressMask = progressMask;
    this.titleText = titleText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentStatisticPopBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot fixed to false, so a given parent only supplies layout parameters
    // and attaching happens separately below. When attachToParent is true, parent must not be
    // null, or addView throws.
    View root = inflater.inflate(R.layout.fragment_statistic_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentStatisticPopBinding bind(View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    // A break from this labeled block skips the return and lands on the throw below. At that point
    // id still holds the value tried last, which is the missing one.
    missingId: {
      id = 2131361939;
      LinearLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearContainer == null) {
        break missingId;
      }

      id = 2131361961;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = 2131362364;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131362612;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131362616;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = 2131362763;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = 2131362770;
      ImageView actionImage = ViewBindings.findChildViewById(rootView, id);
      if (actionImage == null) {
        break missingId;
      }

      id = 2131362805;
      ProgressMask progressMask = ViewBindings.findChildViewById(rootView, id);
      if (progressMask == null) {
        break missingId;
      }

      id = 2131363260;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a ConstraintLayout, even when
      // all children were found.
      return new FragmentStatisticPopBinding((ConstraintLayout) rootView, linearContainer,
          emptyText, contentLayout, iconImage, summaryText, recyclerList, actionImage,
          progressMask, titleText);
    }
    // getResourceName turns the failing ID into its resource name for the message; an ID these
    // Resources do not know makes this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
