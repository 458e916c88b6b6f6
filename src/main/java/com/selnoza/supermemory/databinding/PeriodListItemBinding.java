/*
 * Inflates or binds the period_list_item row, a ConstraintLayout holding date, month, divider and
 * title TextViews, an icon, a CardView, three monthly TextViews, a prediction LinearLayout and a
 * nested RecyclerView. inflate builds the tree from the layout resource and hands the root to
 * bind. bind finds the twelve children in a fixed order, and the first one that is absent ends the
 * search with a NullPointerException naming its resource name. On success the constructor stores
 * every view in a final field, so each binding stays tied to one row view.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

public final class PeriodListItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView date;

  /**
   * A RecyclerView nested inside the list row; it arrives here with no adapter or layout manager,
   * so the code that uses the row must set both before it can show items.
   */
  @NonNull
  public final RecyclerView dayTrackRecycler;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView divider;

  /**
   * month and month1 are two distinct TextViews with their own ids; the binding keeps both, and
   * each is required.
   */
  @NonNull
  public final TextView month;

  @NonNull
  public final TextView month1;

  @NonNull
  public final CardView monthCard;

  /**
   * The three monthly TextViews are plain views here; the code that fills in their text lives
   * outside this binding.
   */
  @NonNull
  public final TextView monthlyDuration;

  @NonNull
  public final TextView monthlyRegularity;

  @NonNull
  public final TextView monthlyTimes;

  @NonNull
  public final LinearLayout predictionLayout;

  @NonNull
  public final TextView title;

  /**
   * A field-by-field copy with no checks, so only bind guarantees that every argument was found in
   * the layout.
   */
  public PeriodListItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView date,
      @NonNull RecyclerView dayTrackRecycler, @NonNull ImageView icon, @NonNull TextView divider,
      @NonNull TextView month, @NonNull TextView month1, @NonNull CardView monthCard,
      @NonNull TextView monthlyDuration, @NonNull TextView monthlyRegularity,
      @NonNull TextView monthlyTimes, @NonNull LinearLayout predictionLayout,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.date = date;
    this.dayTrackRecycler = dayTrackRecycler;
    this.icon = icon;
    this.divider = divider;
    this.month = month;
    this.month1 = month1;
    this.monthCard = monthCard;
    this.monthlyDuration = monthlyDuration;
    this.monthlyRegularity = monthlyRegularity;
    this.monthlyTimes = monthlyTimes;
    this.predictionLayout = predictionLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The inflater is called with attachToRoot false so that it returns the row itself; when
   * attachToParent is true the row is then added to parent, which must not be null in that case.
   */
  @NonNull
  public static PeriodListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.period_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView is a ConstraintLayout from period_list_item; otherwise either a lookup
   * fails or the cast at the end throws.
   */
  @NonNull
  public static PeriodListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Each failed check breaks out of this block, so control skips the return and reaches the
    // exception code with id set to the view that could not be found.
    missingId: {
      id = 2131362079;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = 2131362174;
      RecyclerView dayTrackRecycler = ViewBindings.findChildViewById(rootView, id);
      if (dayTrackRecycler == null) {
        break missingId;
      }

      id = 2131362182;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131362220;
      TextView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131362245;
      TextView month = ViewBindings.findChildViewById(rootView, id);
      if (month == null) {
        break missingId;
      }

      id = 2131362246;
      TextView month1 = ViewBindings.findChildViewById(rootView, id);
      if (month1 == null) {
        break missingId;
      }

      id = 2131362712;
      CardView monthCard = ViewBindings.findChildViewById(rootView, id);
      if (monthCard == null) {
        break missingId;
      }

      id = 2131362994;
      TextView monthlyDuration = ViewBindings.findChildViewById(rootView, id);
      if (monthlyDuration == null) {
        break missingId;
      }

      id = 2131362995;
      TextView monthlyRegularity = ViewBindings.findChildViewById(rootView, id);
      if (monthlyRegularity == null) {
        break missingId;
      }

      id = 2131363173;
      TextView monthlyTimes = ViewBindings.findChildViewById(rootView, id);
      if (monthlyTimes == null) {
        break missingId;
      }

      id = 2131363174;
      LinearLayout predictionLayout = ViewBindings.findChildViewById(rootView, id);
      if (predictionLayout == null) {
        break missingId;
      }

      id = 2131363175;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All twelve lookups have passed, so every argument is non-null; the cast to
      // ConstraintLayout is the last point where bind can fail.
      return new PeriodListItemBinding((ConstraintLayout) rootView, date, dayTrackRecycler, icon,
          divider, month, month1, monthCard, monthlyDuration, monthlyRegularity, monthlyTimes,
          predictionLayout, title);
    }
    // The numeric id becomes its resource name so that the exception message identifies which view
    // is absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
