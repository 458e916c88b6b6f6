/*
 * Binds the activity_plan_tasks_wizard layout to final typed fields: eight required child views
 * plus the ConstraintLayout root. Both inflate overloads build the view tree and pass its root to
 * bind. bind looks up each child by id in a fixed order. It either hands all of them to the
 * constructor or throws a NullPointerException naming the first one it could not find. Apart from
 * these references the object holds no state, and getRoot returns the same root that bind
 * received.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.ProgressMask;

public final class ActivityPlanTasksWizardBinding implements ViewBinding {
  /**
   * The layout root itself, taken from the View given to bind and cast there, so bind throws
   * ClassCastException if that root is not a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ImageView menuImage;

  @NonNull
  public final ProgressMask progressMask;

  /**
   * Assigns each view as passed and checks none of them; bind does the null checks before it calls
   * this.
   */
  public ActivityPlanTasksWizardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleText, @NonNull ImageView backImage,
      @NonNull FragmentContainerView fragmentContainer, @NonNull ConstraintLayout contentLayout,
      @NonNull Guideline guideline, @NonNull ImageView closeImage, @NonNull ImageView menuImage,
      @NonNull ProgressMask progressMask) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.backImage = backImage;
    this.fragmentContainer = fragmentContainer;
    this.contentLayout = contentLayout;
    this.guideline = guideline;
    this.closeImage = closeImage;
    this.menuImage = menuImage;
    this.progressMask = progressMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlanTasksWizardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root is not attached, and the inflater derives no LayoutParams
    // for it from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlanTasksWizardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value. With true, LayoutInflater returns
    // the parent instead, and bind would search the wrong view. Passing parent still lets the
    // inflater build LayoutParams that suit it.
    View root = inflater.inflate(R.layout.activity_plan_tasks_wizard, parent, false);
    // If attachToParent is true while parent is null, addView is called on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlanTasksWizardBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each step stores its id in id before the null check, so a break leaves id naming the absent
    // view. For example, if backImage is missing, id still holds R.id.backImage when the block
    // exits.
    missingId: {
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.backImage;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.closeImage;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.menuImage;
      ImageView menuImage = ViewBindings.findChildViewById(rootView, id);
      if (menuImage == null) {
        break missingId;
      }

      id = R.id.progressMask;
      ProgressMask progressMask = ViewBindings.findChildViewById(rootView, id);
      if (progressMask == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned a view.
      return new ActivityPlanTasksWizardBinding((ConstraintLayout) rootView, titleText, backImage,
          fragmentContainer, contentLayout, guideline, closeImage, menuImage, progressMask);
    }
    // getResourceName yields the package:type/entry form of the id, and that text goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
