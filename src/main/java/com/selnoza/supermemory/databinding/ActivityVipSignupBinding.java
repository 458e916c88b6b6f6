/*
 * Holds typed references to the views of the activity_vip_signup layout: an image, two
 * RecyclerView lists, an inner ConstraintLayout, a ProgressMask, a sign-up button and a text view.
 * Callers get an instance from inflate, which builds the view tree from the layout resource and
 * then calls bind, or from bind directly on a tree inflated elsewhere. bind looks up each child by
 * ID and throws a NullPointerException naming the first one it cannot find, so a binding it
 * returns holds every listed view.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.ProgressMask;

/**
 * The outer view is kept in rootView; bind casts the root it is given to ConstraintLayout, so a
 * layout whose top element is another type fails with ClassCastException.
 */
public final class ActivityVipSignupBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ProgressMask progressMask;

  @NonNull
  public final AppCompatButton singupButton;

  @NonNull
  public final TextView textView;

  @NonNull
  public final RecyclerView vipPlanRecyclerView;

  /**
   * Stores each view as given without checking it; the null checks happen only in bind.
   */
  public ActivityVipSignupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout contentLayout, @NonNull ProgressMask progressMask,
      @NonNull AppCompatButton singupButton, @NonNull TextView textView,
      @NonNull RecyclerView vipPlanRecyclerView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.contentLayout = contentLayout;
    this.progressMask = progressMask;
    this.singupButton = singupButton;
    this.textView = textView;
    this.vipPlanRecyclerView = vipPlanRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipSignupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root rather than the
    // parent, which is the view bind must receive; attaching, when asked for, is done by the
    // separate addView below.
    View root = inflater.inflate(R.layout.activity_vip_signup, parent, false);
    // attachToParent true needs a non-null parent, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipSignupBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id before searching, so when a search returns null and breaks
    // out of this labelled block, id still holds the ID that was missing. The checks run in the
    // listed order and only the first missing view is reported.
    missingId: {
      id = 2131362054;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131362280;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131362367;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131362805;
      ProgressMask progressMask = ViewBindings.findChildViewById(rootView, id);
      if (progressMask == null) {
        break missingId;
      }

      id = 2131362980;
      AppCompatButton singupButton = ViewBindings.findChildViewById(rootView, id);
      if (singupButton == null) {
        break missingId;
      }

      id = 2131363170;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = 2131363227;
      RecyclerView vipPlanRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (vipPlanRecyclerView == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view.
      return new ActivityVipSignupBinding((ConstraintLayout) rootView, imageView, recyclerView,
          contentLayout, progressMask, singupButton, textView, vipPlanRecyclerView);
    }
    // getResourceName turns the numeric ID into its readable resource name for the message; an ID
    // unknown to these resources makes this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
