/*
 * Binds eight required children of the fragment_wizard_plan_tasks layout, among them a text input
 * and a RecyclerView, plus the ConstraintLayout root, into final fields. inflate creates the tree
 * and hands it to bind. bind searches under the root for each child in ascending ID order and
 * throws, naming the first one that is absent. Otherwise it builds the binding through the
 * constructor.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

public final class FragmentWizardPlanTasksBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView titleText;

  public final TextView counterText;

  public final TextView hintText;

  public final EditText taskInput;

  public final TextView footerText;

  public final ConstraintLayout listContainer;

  public final View dividerView;

  public final RecyclerView taskList;

  /**
   * Stores the arguments as given, with no null checks; bind guarantees non-null values only for
   * the instances it creates.
   */
  public FragmentWizardPlanTasksBinding(ConstraintLayout rootView,
      TextView titleText, TextView counterText, TextView hintText, EditText taskInput,
      TextView footerText, ConstraintLayout listContainer, View dividerView,
      RecyclerView taskList) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.counterText = counterText;
    this.hintText = hintText;
    this.taskInput = taskInput;
    this.footerText = footerText;
    this.listContainer = listContainer;
    this.dividerView = dividerView;
    this.taskList = taskList;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentWizardPlanTasksBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent, when passed, only shapes layout parameters here, because attaching is left to
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_wizard_plan_tasks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentWizardPlanTasksBinding bind(View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    // When a lookup returns null, break skips the return, and id keeps the failing ID for the
    // message below.
    missingId: {
      id = 2131361831;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131361896;
      TextView counterText = ViewBindings.findChildViewById(rootView, id);
      if (counterText == null) {
        break missingId;
      }

      id = 2131361897;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = 2131361899;
      EditText taskInput = ViewBindings.findChildViewById(rootView, id);
      if (taskInput == null) {
        break missingId;
      }

      id = 2131361900;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = 2131361902;
      ConstraintLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      // Typed as plain View, so any kind of view under this ID is accepted. The other lookups fail
      // with ClassCastException if the view they find has a different type.
      id = 2131363104;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = 2131363105;
      RecyclerView taskList = ViewBindings.findChildViewById(rootView, id);
      if (taskList == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all eight lookups succeed, and it throws
      // ClassCastException for any other root type.
      return new FragmentWizardPlanTasksBinding((ConstraintLayout) rootView, titleText,
          counterText, hintText, taskInput, footerText, listContainer, dividerView, taskList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
