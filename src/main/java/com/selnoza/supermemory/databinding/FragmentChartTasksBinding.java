/*
 * Binds a layout whose root is a LinearLayout and whose twelve looked-up children include nested
 * LinearLayouts and a ConstraintLayout, several DrawableTextViews, two images, text views and a
 * TwinBarChart view from the chart package. inflate creates the view tree from a layout resource
 * and calls bind on its root. bind resolves the children in a fixed order and returns a binding
 * only when all twelve exist. The first missing child ends the search, and bind throws a
 * NullPointerException whose message names that child's resource.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.java.common.DrawableTextView;
import com.selnoza.supermemory.java.ui.main.chart.TwinBarChart;

public final class FragmentChartTasksBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout taskListLayout;

  @NonNull
  public final LinearLayout taskSummaryLayout;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final ConstraintLayout taskContainer;

  @NonNull
  public final DrawableTextView addTaskButton;

  @NonNull
  public final DrawableTextView exportButton;

  @NonNull
  public final ImageView firstTaskIcon;

  @NonNull
  public final ImageView secondTaskIcon;

  @NonNull
  public final DrawableTextView filterButton;

  /**
   * Looked up by ID like the plain widgets; bind does no setup of the chart itself.
   */
  @NonNull
  public final TwinBarChart twinBarChart;

  @NonNull
  public final DrawableTextView sortButton;

  @NonNull
  public final TextView taskTitle;

  /**
   * Stores the thirteen references as given, root included; presence is checked only in bind.
   */
  public FragmentChartTasksBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout taskListLayout, @NonNull LinearLayout taskSummaryLayout,
      @NonNull TextView summaryText, @NonNull ConstraintLayout taskContainer,
      @NonNull DrawableTextView addTaskButton, @NonNull DrawableTextView exportButton,
      @NonNull ImageView firstTaskIcon, @NonNull ImageView secondTaskIcon,
      @NonNull DrawableTextView filterButton, @NonNull TwinBarChart twinBarChart,
      @NonNull DrawableTextView sortButton, @NonNull TextView taskTitle) {
    this.rootView = rootView;
    this.taskListLayout = taskListLayout;
    this.taskSummaryLayout = taskSummaryLayout;
    this.summaryText = summaryText;
    this.taskContainer = taskContainer;
    this.addTaskButton = addTaskButton;
    this.exportButton = exportButton;
    this.firstTaskIcon = firstTaskIcon;
    this.secondTaskIcon = secondTaskIcon;
    this.filterButton = filterButton;
    this.twinBarChart = twinBarChart;
    this.sortButton = sortButton;
    this.taskTitle = taskTitle;
  }

  /**
   * Returns the LinearLayout root, narrowing ViewBinding's View return type so callers avoid a
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChartTasksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The int is the layout resource to inflate; attachToRoot is false so the call returns the new
    // root, which is attached by hand below when requested.
    View root = inflater.inflate(2131558560, parent, false);
    // parent is @Nullable but must be non-null whenever attachToParent is true, since addView is
    // called on it before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChartTasksBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set, so the throw after the block
    // reports exactly the lookup that failed.
    missingId: {
      id = 2131362122;
      LinearLayout taskListLayout = ViewBindings.findChildViewById(rootView, id);
      if (taskListLayout == null) {
        break missingId;
      }

      id = 2131362157;
      LinearLayout taskSummaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (taskSummaryLayout == null) {
        break missingId;
      }

      // Example: if taskListLayout and taskSummaryLayout resolve but this TextView does not, id
      // holds this value at the break and the exception names its resource; the later lookups are
      // never tried.
      id = 2131362158;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = 2131362367;
      ConstraintLayout taskContainer = ViewBindings.findChildViewById(rootView, id);
      if (taskContainer == null) {
        break missingId;
      }

      id = 2131362521;
      DrawableTextView addTaskButton = ViewBindings.findChildViewById(rootView, id);
      if (addTaskButton == null) {
        break missingId;
      }

      id = 2131362522;
      DrawableTextView exportButton = ViewBindings.findChildViewById(rootView, id);
      if (exportButton == null) {
        break missingId;
      }

      id = 2131362613;
      ImageView firstTaskIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstTaskIcon == null) {
        break missingId;
      }

      id = 2131362771;
      ImageView secondTaskIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondTaskIcon == null) {
        break missingId;
      }

      id = 2131362772;
      DrawableTextView filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = 2131363112;
      TwinBarChart twinBarChart = ViewBindings.findChildViewById(rootView, id);
      if (twinBarChart == null) {
        break missingId;
      }

      id = 2131363131;
      DrawableTextView sortButton = ViewBindings.findChildViewById(rootView, id);
      if (sortButton == null) {
        break missingId;
      }

      id = 2131363170;
      TextView taskTitle = ViewBindings.findChildViewById(rootView, id);
      if (taskTitle == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a LinearLayout; a root of any other type
      // throws ClassCastException here, after every lookup has passed.
      return new FragmentChartTasksBinding((LinearLayout) rootView, taskListLayout,
          taskSummaryLayout, summaryText, taskContainer, addTaskButton, exportButton,
          firstTaskIcon, secondTaskIcon, filterButton, twinBarChart, sortButton, taskTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
