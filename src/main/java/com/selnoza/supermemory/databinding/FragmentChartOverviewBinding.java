/*
 * Binds the views of a layout whose root is a LinearLayout, including a PieChart view from the
 * chart package, a Guideline, several DrawableTextViews and nested layouts. inflate builds the
 * tree and passes its root to bind. bind finds all ten children by resource ID in a fixed order
 * and constructs the binding only if every one exists. At the first lookup that returns null it
 * throws a NullPointerException carrying that resource's name, so bind never returns a binding
 * with an empty field.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.java.common.DrawableTextView;
import com.selnoza.supermemory.java.ui.main.chart.PieChart;

public final class FragmentChartOverviewBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, so bind casts its argument to LinearLayout and getRoot returns that
   * type.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final LinearLayout summaryLayout;

  @NonNull
  public final DrawableTextView footerButton;

  @NonNull
  public final ConstraintLayout pieLayout;

  @NonNull
  public final DrawableTextView legendButton;

  @NonNull
  public final PieChart pieChart;

  @NonNull
  public final DrawableTextView pieLabel;

  @NonNull
  public final TextView valueText;

  /**
   * A Guideline only positions other ConstraintLayout children, yet it is looked up like any other
   * child, and if it is absent bind fails just as it would for a visible view.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final DrawableTextView totalButton;

  /**
   * Accepts views without checking them; a binding built directly through this constructor skips
   * the presence checks that bind performs.
   */
  public FragmentChartOverviewBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout headerLayout, @NonNull LinearLayout summaryLayout,
      @NonNull DrawableTextView footerButton, @NonNull ConstraintLayout pieLayout,
      @NonNull DrawableTextView legendButton, @NonNull PieChart pieChart,
      @NonNull DrawableTextView pieLabel, @NonNull TextView valueText,
      @NonNull Guideline guideline, @NonNull DrawableTextView totalButton) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.summaryLayout = summaryLayout;
    this.footerButton = footerButton;
    this.pieLayout = pieLayout;
    this.legendButton = legendButton;
    this.pieChart = pieChart;
    this.pieLabel = pieLabel;
    this.valueText = valueText;
    this.guideline = guideline;
    this.totalButton = totalButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChartOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView keeps the inflated root as the value passed to
    // bind; attachToParent true requires a non-null parent.
    View root = inflater.inflate(2131558559, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChartOverviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131362100;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131362122;
      LinearLayout summaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (summaryLayout == null) {
        break missingId;
      }

      id = 2131362205;
      DrawableTextView footerButton = ViewBindings.findChildViewById(rootView, id);
      if (footerButton == null) {
        break missingId;
      }

      id = 2131362367;
      ConstraintLayout pieLayout = ViewBindings.findChildViewById(rootView, id);
      if (pieLayout == null) {
        break missingId;
      }

      id = 2131362517;
      DrawableTextView legendButton = ViewBindings.findChildViewById(rootView, id);
      if (legendButton == null) {
        break missingId;
      }

      id = 2131362759;
      // PieChart is assigned from the generic lookup, so a view with this ID of another class
      // fails with a ClassCastException rather than producing null.
      PieChart pieChart = ViewBindings.findChildViewById(rootView, id);
      if (pieChart == null) {
        break missingId;
      }

      id = 2131363029;
      DrawableTextView pieLabel = ViewBindings.findChildViewById(rootView, id);
      if (pieLabel == null) {
        break missingId;
      }

      id = 2131363170;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = 2131363212;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = 2131363252;
      DrawableTextView totalButton = ViewBindings.findChildViewById(rootView, id);
      if (totalButton == null) {
        break missingId;
      }

      return new FragmentChartOverviewBinding((LinearLayout) rootView, headerLayout,
          summaryLayout, footerButton, pieLayout, legendButton, pieChart, pieLabel, valueText,
          guideline, totalButton);
    }
    // Reached only through a break, with id set to the failed lookup; getResourceName converts it
    // to the resource's full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
