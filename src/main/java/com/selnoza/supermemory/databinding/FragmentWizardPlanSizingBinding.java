/*
 * Binds the title, subtitle and size input of the fragment_wizard_plan_sizing layout, with its
 * ConstraintLayout root, into final fields. inflate creates the tree, and bind finds the three
 * children in order. bind throws at the first one that is absent and otherwise constructs the
 * binding.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

public final class FragmentWizardPlanSizingBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView titleText;

  public final TextView subtitleText;

  public final EditText sizeInput;

  public FragmentWizardPlanSizingBinding(ConstraintLayout rootView,
      TextView titleText, TextView subtitleText, EditText sizeInput) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.sizeInput = sizeInput;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentWizardPlanSizingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so a given parent only sets layout parameters; attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_wizard_plan_sizing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentWizardPlanSizingBinding bind(View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    // Breaking out leaves id at the ID just tried, which the exception below names; when every
    // lookup passes, the return exits first.
    missingId: {
      id = 2131362376;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362415;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131362728;
      EditText sizeInput = ViewBindings.findChildViewById(rootView, id);
      if (sizeInput == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after the three children are found, and a root of
      // another type throws ClassCastException here.
      return new FragmentWizardPlanSizingBinding((ConstraintLayout) rootView, titleText,
          subtitleText, sizeInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
