/*
 * Binds a layout rooted in a LinearLayout that contains a LineChart view from the chart package,
 * along with text views, DrawableTextViews, two images and nested layouts. inflate builds the view
 * tree and passes its root to bind. bind looks up all nine children by ID in sequence and
 * constructs the binding only after each one is found. A lookup that returns null stops the
 * sequence and leads to a NullPointerException naming that resource, so no partly filled binding
 * is created.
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
import com.selnoza.supermemory.java.ui.main.chart.LineChart;

public final class FragmentChartTimeCostBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout costLayout;

  @NonNull
  public final TextView costTitle;

  @NonNull
  public final ConstraintLayout costContainer;

  @NonNull
  public final DrawableTextView costButton;

  @NonNull
  public final ImageView costIcon;

  @NonNull
  public final ImageView trendIcon;

  /**
   * Only located here; bind passes the instance it finds to the constructor without configuring
   * it.
   */
  @NonNull
  public final LineChart lineChart;

  @NonNull
  public final TextView costValue;

  @NonNull
  public final DrawableTextView rangeButton;

  public FragmentChartTimeCostBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout costLayout, @NonNull TextView costTitle,
      @NonNull ConstraintLayout costContainer, @NonNull DrawableTextView costButton,
      @NonNull ImageView costIcon, @NonNull ImageView trendIcon, @NonNull LineChart lineChart,
      @NonNull TextView costValue, @NonNull DrawableTextView rangeButton) {
    this.rootView = rootView;
    this.costLayout = costLayout;
    this.costTitle = costTitle;
    this.costContainer = costContainer;
    this.costButton = costButton;
    this.costIcon = costIcon;
    this.trendIcon = trendIcon;
    this.lineChart = lineChart;
    this.costValue = costValue;
    this.rangeButton = rangeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChartTimeCostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the call returns the new view rather than parent; parent is
    // still passed so the inflater can build layout parameters for it.
    View root = inflater.inflate(2131558561, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChartTimeCostBinding bind(@NonNull View rootView) {
    int id;
    // A labelled block with break sends every failed lookup to a single throw after the block,
    // which reads the last value assigned to id.
    missingId: {
      id = 2131362157;
      LinearLayout costLayout = ViewBindings.findChildViewById(rootView, id);
      if (costLayout == null) {
        break missingId;
      }

      id = 2131362158;
      TextView costTitle = ViewBindings.findChildViewById(rootView, id);
      if (costTitle == null) {
        break missingId;
      }

      id = 2131362367;
      ConstraintLayout costContainer = ViewBindings.findChildViewById(rootView, id);
      if (costContainer == null) {
        break missingId;
      }

      id = 2131362522;
      DrawableTextView costButton = ViewBindings.findChildViewById(rootView, id);
      if (costButton == null) {
        break missingId;
      }

      id = 2131362613;
      ImageView costIcon = ViewBindings.findChildViewById(rootView, id);
      if (costIcon == null) {
        break missingId;
      }

      id = 2131362771;
      ImageView trendIcon = ViewBindings.findChildViewById(rootView, id);
      if (trendIcon == null) {
        break missingId;
      }

      id = 2131363138;
      // The lookup's generic type comes from this assignment; a view with this ID that is not a
      // LineChart raises ClassCastException instead of giving a null result.
      LineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = 2131363170;
      TextView costValue = ViewBindings.findChildViewById(rootView, id);
      if (costValue == null) {
        break missingId;
      }

      id = 2131363193;
      DrawableTextView rangeButton = ViewBindings.findChildViewById(rootView, id);
      if (rangeButton == null) {
        break missingId;
      }

      return new FragmentChartTimeCostBinding((LinearLayout) rootView, costLayout, costTitle,
          costContainer, costButton, costIcon, trendIcon, lineChart, costValue, rangeButton);
    }
    // Example: if the first six lookups pass and the LineChart lookup returns null, id holds that
    // ID and the message names its resource; the two lookups after it are not attempted.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
