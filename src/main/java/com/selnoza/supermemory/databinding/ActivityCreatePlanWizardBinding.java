/*
 * Gives typed access to the views of the activity_create_plan_wizard layout. inflate creates the
 * tree and passes its root to bind. bind requires seven child views, including a Guideline and a
 * FragmentContainerView, to be found by id before any binding object exists, and the first missing
 * one raises NullPointerException with its resource name.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class ActivityCreatePlanWizardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView createPlanTitle;

  @NonNull
  public final ImageView createPlanTitleImage;

  @NonNull
  public final ConstraintLayout mainTitle;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final FragmentContainerView nextFragment;

  @NonNull
  public final Button previousButton;

  /**
   * A Guideline is still a View, so it is found and must be present like any other child.
   */
  @NonNull
  public final Guideline topGuideline;

  /**
   * Only assigns fields; bind is the path that checks them.
   */
  public ActivityCreatePlanWizardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView createPlanTitle, @NonNull ImageView createPlanTitleImage,
      @NonNull ConstraintLayout mainTitle, @NonNull Button nextButton,
      @NonNull FragmentContainerView nextFragment, @NonNull Button previousButton,
      @NonNull Guideline topGuideline) {
    this.rootView = rootView;
    this.createPlanTitle = createPlanTitle;
    this.createPlanTitleImage = createPlanTitleImage;
    this.mainTitle = mainTitle;
    this.nextButton = nextButton;
    this.nextFragment = nextFragment;
    this.previousButton = previousButton;
    this.topGuideline = topGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreatePlanWizardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreatePlanWizardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never handed to the inflater; the root is added to parent by hand
    // afterwards, which requires a non-null parent whenever the flag is true.
    View root = inflater.inflate(R.layout.activity_create_plan_wizard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreatePlanWizardBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block, together with the id assigned before each lookup, lets one exception path
    // serve all seven lookups: the break leaves id at the value that failed.
    missingId: {
      id = 2131361961;
      TextView createPlanTitle = ViewBindings.findChildViewById(rootView, id);
      if (createPlanTitle == null) {
        break missingId;
      }

      id = 2131362054;
      ImageView createPlanTitleImage = ViewBindings.findChildViewById(rootView, id);
      if (createPlanTitleImage == null) {
        break missingId;
      }

      id = 2131362367;
      ConstraintLayout mainTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainTitle == null) {
        break missingId;
      }

      id = 2131362609;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // Example: if this container is absent, the four lookups above have succeeded, id holds this
      // value, previousButton and topGuideline are never looked up, and the exception names this
      // id.
      id = 2131362758;
      FragmentContainerView nextFragment = ViewBindings.findChildViewById(rootView, id);
      if (nextFragment == null) {
        break missingId;
      }

      id = 2131362769;
      Button previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = 2131363215;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      // The lookups above never check the root's own type; a root that is not a ConstraintLayout
      // throws ClassCastException here, after every child was found.
      return new ActivityCreatePlanWizardBinding((ConstraintLayout) rootView, createPlanTitle,
          createPlanTitleImage, mainTitle, nextButton, nextFragment, previousButton, topGuideline);
    }
    // Looks up the resource name for the message; an id with no resource throws
    // Resources.NotFoundException from here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
