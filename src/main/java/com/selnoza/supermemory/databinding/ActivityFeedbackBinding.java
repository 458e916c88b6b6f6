/*
 * Holds typed references to the views of the activity_feedback layout and builds them by inflating
 * that layout or by binding an existing tree. Both inflate overloads finish in bind, which finds
 * the required views in a fixed order and throws NullPointerException naming the first ID it
 * cannot find. The list is only located here; no adapter or layout manager is attached. getRoot
 * returns the ConstraintLayout root.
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

public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatButton submitButton;

  @NonNull
  public final ProgressMask progressMask;

  /**
   * Assigns the arguments unchecked; only objects built through bind have had their views checked.
   */
  public ActivityFeedbackBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
      @NonNull ImageView logoImage, @NonNull RecyclerView listView,
      @NonNull ConstraintLayout contentLayout, @NonNull AppCompatButton submitButton,
      @NonNull ProgressMask progressMask) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.logoImage = logoImage;
    this.listView = listView;
    this.contentLayout = contentLayout;
    this.submitButton = submitButton;
    this.progressMask = progressMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root itself because attachToRoot is false; a given parent is
    // used only for layout params.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // Stays outside the labeled block so it still names the failed lookup after a break.
    int id;
    missingId: {
      // The lookups stop at the first missing view, leaving the rest unsearched.
      id = R.id.en_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.en_logo;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.list;
      // If the view with ID list is not a RecyclerView, this assignment throws ClassCastException,
      // since the generic lookup's result is cast here.
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.en_content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.f_submit;
      AppCompatButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.mask;
      ProgressMask progressMask = ViewBindings.findChildViewById(rootView, id);
      if (progressMask == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new ActivityFeedbackBinding((ConstraintLayout) rootView, titleText, logoImage,
          listView, contentLayout, submitButton, progressMask);
    }
    // Example: with en_title, en_logo and list present but en_content_layout missing, id holds
    // R.id.en_content_layout, and the message gives that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
