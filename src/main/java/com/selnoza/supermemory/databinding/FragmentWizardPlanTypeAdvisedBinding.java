/*
 * Binds the title, subtitle, an option row and a footer of the fragment_wizard_plan_type_advised
 * layout, with its ConstraintLayout root, into final fields. inflate creates the tree and hands it
 * to bind, which checks the four children in order. bind throws, naming the first one that is
 * absent, and otherwise calls the constructor.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

public final class FragmentWizardPlanTypeAdvisedBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView titleText;

  public final TextView subtitleText;

  public final LinearLayout optionRow;

  public final TextView footerText;

  public FragmentWizardPlanTypeAdvisedBinding(ConstraintLayout rootView,
      TextView titleText, TextView subtitleText, LinearLayout optionRow,
      TextView footerText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.optionRow = optionRow;
    this.footerText = footerText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentWizardPlanTypeAdvisedBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so a given parent only shapes layout
    // parameters; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_wizard_plan_type_advised, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentWizardPlanTypeAdvisedBinding bind(View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    // The title and subtitle ID literals match those in FragmentWizardPlanSizingBinding. Each
    // search is confined to rootView, so the two layouts do not interfere.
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

      id = 2131362756;
      LinearLayout optionRow = ViewBindings.findChildViewById(rootView, id);
      if (optionRow == null) {
        break missingId;
      }

      id = 2131362757;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      return new FragmentWizardPlanTypeAdvisedBinding((ConstraintLayout) rootView, titleText,
          subtitleText, optionRow, footerText);
    }
    // Reached only through a break. If these Resources cannot resolve the ID, getResourceName
    // throws Resources.NotFoundException before the NullPointerException is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
