/*
 * Keeps typed references to the views of one screen layout, found by id, for code that fills in
 * its charts, cards and buttons. inflate builds the tree from its layout resource and passes the
 * root to bind. bind checks twelve children in a fixed order and throws a NullPointerException
 * naming the first absent one. The scroll container is looked up without a check, so scrollView is
 * the only field that can be null; every other field is non-null once bind returns.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.java.common.ProgressMask;
import com.selnoza.supermemory.java.ui.main.chart.PieChart;
import com.selnoza.supermemory.java.ui.main.chart.TwinBarChart;

/**
 * All fields are final and set once in the constructor, and the object does no work after that.
 */
public final class FragmentStatisticPlanNewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout chipGroupStudyMode;

  @NonNull
  public final TextView textSubtitle;

  @NonNull
  public final ConstraintLayout cardCategoryReview;

  @NonNull
  public final ConstraintLayout cardCategoryWord;

  @NonNull
  public final AppCompatButton memoryPlanRegenSwitchHelpBtn;

  @NonNull
  public final ImageView memoryPlanWarningCloseIv;

  @NonNull
  public final PieChart pieChart;

  @NonNull
  public final ImageView reviewCategoryIconRight;

  @NonNull
  public final ProgressMask progressRing;

  // Optional view: absent from some layout variants
  @Nullable
  public final NestedScrollView scrollView;

  @NonNull
  public final TwinBarChart twinBarChart;

  @NonNull
  public final AppCompatButton btnCalendarMemoryChart;

  @NonNull
  public final AppCompatButton btnCalendarMemoryMap;

  /**
   * Stores the arguments as given. scrollView may be null and is kept as null, so code reading
   * that field must check it first.
   */
  public FragmentStatisticPlanNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout chipGroupStudyMode, @NonNull TextView textSubtitle,
      @NonNull ConstraintLayout cardCategoryReview, @NonNull ConstraintLayout cardCategoryWord,
      @NonNull AppCompatButton memoryPlanRegenSwitchHelpBtn, @NonNull ImageView memoryPlanWarningCloseIv,
      @NonNull PieChart pieChart, @NonNull ImageView reviewCategoryIconRight,
      @NonNull ProgressMask progressRing, @Nullable NestedScrollView scrollView,
      @NonNull TwinBarChart twinBarChart, @NonNull AppCompatButton btnCalendarMemoryChart,
      @NonNull AppCompatButton btnCalendarMemoryMap) {
    this.rootView = rootView;
    this.chipGroupStudyMode = chipGroupStudyMode;
    this.textSubtitle = textSubtitle;
    this.cardCategoryReview = cardCategoryReview;
    this.cardCategoryWord = cardCategoryWord;
    this.memoryPlanRegenSwitchHelpBtn = memoryPlanRegenSwitchHelpBtn;
    this.memoryPlanWarningCloseIv = memoryPlanWarningCloseIv;
    this.pieChart = pieChart;
    this.reviewCategoryIconRight = reviewCategoryIconRight;
    this.progressRing = progressRing;
    this.scrollView = scrollView;
    this.twinBarChart = twinBarChart;
    this.btnCalendarMemoryChart = btnCalendarMemoryChart;
    this.btnCalendarMemoryMap = btnCalendarMemoryMap;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStatisticPlanNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the tree itself; attaching, when requested, happens before
    // bind, and that step needs a non-null parent.
    View root = inflater.inflate(2131558583, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Uses the same labeled-block scheme as FragmentStatisticPlanBinding.bind: a null from any
   * checked lookup breaks out with id still set to that view's id.
   */
  @NonNull
  public static FragmentStatisticPlanNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131361939;
      LinearLayout chipGroupStudyMode = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupStudyMode == null) {
        break missingId;
      }

      id = 2131362158;
      TextView textSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubtitle == null) {
        break missingId;
      }

      id = 2131362338;
      ConstraintLayout cardCategoryReview = ViewBindings.findChildViewById(rootView, id);
      if (cardCategoryReview == null) {
        break missingId;
      }

      id = 2131362364;
      ConstraintLayout cardCategoryWord = ViewBindings.findChildViewById(rootView, id);
      if (cardCategoryWord == null) {
        break missingId;
      }

      id = 2131362549;
      AppCompatButton memoryPlanRegenSwitchHelpBtn = ViewBindings.findChildViewById(rootView, id);
      if (memoryPlanRegenSwitchHelpBtn == null) {
        break missingId;
      }

      id = 2131362612;
      ImageView memoryPlanWarningCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (memoryPlanWarningCloseIv == null) {
        break missingId;
      }

      id = 2131362759;
      PieChart pieChart = ViewBindings.findChildViewById(rootView, id);
      if (pieChart == null) {
        break missingId;
      }

      id = 2131362770;
      ImageView reviewCategoryIconRight = ViewBindings.findChildViewById(rootView, id);
      if (reviewCategoryIconRight == null) {
        break missingId;
      }

      id = 2131362805;
      ProgressMask progressRing = ViewBindings.findChildViewById(rootView, id);
      if (progressRing == null) {
        break missingId;
      }

      // No id assignment and no null check here, so a missing scroll view neither stops binding
      // nor changes id. If a later lookup fails, the error still names that later view.
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, 2131362877);

      id = 2131363112;
      TwinBarChart twinBarChart = ViewBindings.findChildViewById(rootView, id);
      if (twinBarChart == null) {
        break missingId;
      }

      id = 2131363242;
      AppCompatButton btnCalendarMemoryChart = ViewBindings.findChildViewById(rootView, id);
      if (btnCalendarMemoryChart == null) {
        break missingId;
      }

      id = 2131363258;
      AppCompatButton btnCalendarMemoryMap = ViewBindings.findChildViewById(rootView, id);
      if (btnCalendarMemoryMap == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all required views are found, and scrollView
      // is passed through even when null.
      return new FragmentStatisticPlanNewBinding((ConstraintLayout) rootView, chipGroupStudyMode,
          textSubtitle, cardCategoryReview, cardCategoryWord, memoryPlanRegenSwitchHelpBtn,
          memoryPlanWarningCloseIv, pieChart, reviewCategoryIconRight, progressRing,
          scrollView, twinBarChart, btnCalendarMemoryChart, btnCalendarMemoryMap);
    }
    // Example: if the view under 2131363112 is missing, id still holds 2131363112 here, and the
    // message is the prefix followed by that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
