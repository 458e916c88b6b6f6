/*
 * Binds the four required children of the fragment_wizard_plan_prestart layout, and its
 * ConstraintLayout root, to final fields. inflate builds the tree and hands it to bind. bind looks
 * each child up under the root, throws at the first one that is absent, and otherwise passes them
 * all to the constructor.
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

public final class FragmentWizardPlanPrestartBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView footerText;

  public final LabelEditText labelInput;

  public FragmentWizardPlanPrestartBinding(ConstraintLayout rootView,
      TextView titleText, TextView subtitleText, TextView footerText,
      LabelEditText labelInput) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
    this.labelInput = labelInput;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentWizardPlanPrestartBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout parameters; if attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_wizard_plan_prestart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentWizardPlanPrestartBinding bind(View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // The same ID literal serves as titleText in FragmentWizardPlanSizingBinding and
      // FragmentWizardPlanTypeAdvisedBinding. Lookups are confined to rootView, so each layout
      // finds it in its own tree.
      id = 2131362376;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362944;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131362945;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // If the view at this ID is not a LabelEditText, the implicit cast on the generic lookup
      // throws ClassCastException instead of breaking out.
      id = 2131363165;
      LabelEditText labelInput = ViewBindings.findChildViewById(rootView, id);
      if (labelInput == null) {
        break missingId;
      }

      return new FragmentWizardPlanPrestartBinding((ConstraintLayout) rootView, titleText,
          subtitleText, footerText, labelInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
