/*
 * Maps the statistic_pop_chart_item layout onto typed fields: a ConstraintLayout root holding four
 * TextViews, an ImageView and a ProgressBar. Both inflate overloads create the tree and pass it to
 * bind. bind resolves the six children in order and throws on the first one that is absent, so a
 * binding from bind never holds null.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

/**
 * Binds statistic_pop_chart_item; one row of the pop statistics chart.
 */
public final class StatisticPopChartItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView percentText;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Four parameters are TextViews. Swapped arguments still compile but bind the wrong views, so
   * bind passes them in lookup order.
   */
  public StatisticPopChartItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView countText,
      @NonNull TextView dateText,
      @NonNull ImageView iconImage,
      @NonNull TextView nameText,
      @NonNull TextView percentText,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.countText = countText;
    this.dateText = dateText;
    this.iconImage = iconImage;
    this.nameText = nameText;
    this.percentText = percentText;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatisticPopChartItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the layout with no container, so it gets no parent layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatisticPopChartItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false for the inflater. The parent, when given, only shapes the layout
    // parameters.
    View root = inflater.inflate(R.layout.statistic_pop_chart_item, parent, false);
    // If this is true and parent is null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatisticPopChartItemBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so on failure it still names the view that was just
    // searched.
    int id;
    missingId: {
      id = R.id.count_text;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.percent_text;
      TextView percentText = ViewBindings.findChildViewById(rootView, id);
      if (percentText == null) {
        break missingId;
      }

      // If only progress_bar is missing, the five views already found are dropped and the
      // exception names progress_bar.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a ConstraintLayout.
      return new StatisticPopChartItemBinding((ConstraintLayout) rootView, countText, dateText, iconImage, nameText, percentText, progressBar);
    }
    // getResourceName turns the failed numeric ID into the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
