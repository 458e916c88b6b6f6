/*
 * Gives typed access to the five required children of the fragment_wizard_plan_info layout and to
 * its ConstraintLayout root. inflate produces the view tree, and bind looks up the children,
 * failing at the first one that is absent. Otherwise bind builds the binding, whose final fields
 * keep those views.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.LabelEditText;

public final class FragmentWizardPlanInfoBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView descriptionText;

  public final TextView footerText;

  public final TextView hintText;

  public final TextView titleText;

  public final LabelEditText labelInput;

  /**
   * Trusts its arguments: only bind checks for nulls, so direct callers must pass a complete set
   * of views.
   */
  public FragmentWizardPlanInfoBinding(ConstraintLayout rootView,
      TextView descriptionText, TextView footerText, TextView hintText,
      TextView titleText, LabelEditText labelInput) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.footerText = footerText;
    this.hintText = hintText;
    this.titleText = titleText;
    this.labelInput = labelInput;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentWizardPlanInfoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout parameters here. Attaching happens below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_wizard_plan_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentWizardPlanInfoBinding bind(View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    // A break leaves the block with id set to the ID that was not found. It skips the return, so
    // the exception below names that ID.
    missingId: {
      id = 2131361984;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = 2131362196;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = 2131362726;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = 2131362729;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362739;
      LabelEditText labelInput = ViewBindings.findChildViewById(rootView, id);
      if (labelInput == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException, after all
      // five lookups have already passed.
      return new FragmentWizardPlanInfoBinding((ConstraintLayout) rootView, descriptionText,
          footerText, hintText, titleText, labelInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
