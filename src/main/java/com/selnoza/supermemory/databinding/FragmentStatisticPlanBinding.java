/*
 * Keeps typed references to the views of one inflated screen layout, so callers can reach each
 * child without their own lookups. The usual path is inflate, which builds the view tree from a
 * layout resource and hands its root to bind. bind can also be called directly on a tree inflated
 * elsewhere. bind looks up each required child by resource id in a fixed order and stops at the
 * first absent one, throwing a NullPointerException whose message carries that id's resource name.
 * Only when every lookup succeeds does it call the constructor, so an instance built through bind
 * never holds a null field.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.java.common.ProgressMask;

/**
 * Every field is final and set once in the constructor. The object keeps no other state and does
 * no work after construction.
 */
public final class FragmentStatisticPlanBinding implements ViewBinding {
  /**
   * Root of the bound tree and the value getRoot returns. It is the view bind was given, not one
   * looked up by id.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Each field from here on matches one id that bind looks up, in the same order as the
   * constructor's parameters and the lookups.
   */
  @NonNull
  public final TextView heroTitleText;

  @NonNull
  public final TextView heroSubtitleText;

  @NonNull
  public final LinearLayout tabRow;

  @NonNull
  public final TextView tabWeekText;

  @NonNull
  public final TextView tabMonthText;

  @NonNull
  public final ImageView tabMonthIcon;

  @NonNull
  public final TextView tabYearLabel;

  @NonNull
  public final TextView tabYearNumber;

  @NonNull
  public final TextView tabYearUnit;

  @NonNull
  public final ImageView tabYearIcon;

  @NonNull
  public final TextView overviewLabelText;

  @NonNull
  public final TextView overviewWeekLabel;

  @NonNull
  public final TextView overviewWeekValue;

  @NonNull
  public final TextView overviewMonthPrimary;

  @NonNull
  public final TextView overviewMonthSecondary;

  @NonNull
  public final ConstraintLayout overviewCardLeft;

  @NonNull
  public final ConstraintLayout overviewCardRight;

  @NonNull
  public final TextView overviewYearLabel;

  @NonNull
  public final TextView overviewYearValue;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final TextView studyModeText;

  @NonNull
  public final TextView personalizedText;

  @NonNull
  public final TextView personalizedSubtitle;

  @NonNull
  public final AppCompatButton createPlanButton;

  @NonNull
  public final TextView todayPlanHeader;

  @NonNull
  public final TextView todayStatusText;

  @NonNull
  public final ImageView speedIcon;

  @NonNull
  public final TextView shieldCountText;

  @NonNull
  public final TextView exemptCountText;

  @NonNull
  public final TextView doubleCountText;

  @NonNull
  public final ImageView statusRightIcon;

  @NonNull
  public final TextView reviewHeaderText;

  @NonNull
  public final TextView upcomingReviewText;

  @NonNull
  public final TextView reviewSummaryText;

  @NonNull
  public final ImageView reviewLeftIcon;

  @NonNull
  public final ImageView reviewRightIcon;

  /**
   * Typed as the app's ProgressMask view, so the layout element under this id must be that class
   * or a subclass, or bind fails at its assignment.
   */
  @NonNull
  public final ProgressMask reviewProgress;

  @NonNull
  public final TextView reviewDescriptionText;

  @NonNull
  public final View reviewProgressDivider;

  @NonNull
  public final ConstraintLayout reviewInfoColumn;

  /**
   * A ConstraintLayout Guideline places other views and draws nothing. It is still required like
   * the visible views, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline reviewVerticalGuideline;

  @NonNull
  public final ConstraintLayout leftCategoryColumn;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineMiddle;

  /**
   * Required here, unlike the same-named field in FragmentStatisticPlanNewBinding, which that
   * class's bind leaves null when the view is absent.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final View leftDividerWhite;

  @NonNull
  public final View rightDividerWhite;

  @NonNull
  public final TextView navTitleText;

  @NonNull
  public final TextView navSubtitleText;

  @NonNull
  public final TextView navBodyText;

  @NonNull
  public final ImageView navIconLeft;

  @NonNull
  public final ImageView navArrowIcon;

  @NonNull
  public final TextView navValueText;

  @NonNull
  public final TextView navLabelText;

  @NonNull
  public final TextView navDateText;

  @NonNull
  public final TextView navDescriptionText;

  /**
   * The two buttons at the end are the last lookups in bind, so a missing one is found only after
   * every earlier view has been located.
   */
  @NonNull
  public final AppCompatButton calendarMemoryChartButton;

  @NonNull
  public final AppCompatButton calendarMemoryMapButton;

  public FragmentStatisticPlanBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView heroTitleText, @NonNull TextView heroSubtitleText,
      @NonNull LinearLayout tabRow, @NonNull TextView tabWeekText,
      @NonNull TextView tabMonthText, @NonNull ImageView tabMonthIcon,
      @NonNull TextView tabYearLabel, @NonNull TextView tabYearNumber, @NonNull TextView tabYearUnit,
      @NonNull ImageView tabYearIcon, @NonNull TextView overviewLabelText,
      @NonNull TextView overviewWeekLabel, @NonNull TextView overviewWeekValue,
      @NonNull TextView overviewMonthPrimary, @NonNull TextView overviewMonthSecondary,
      @NonNull ConstraintLayout overviewCardLeft, @NonNull ConstraintLayout overviewCardRight,
      @NonNull TextView overviewYearLabel, @NonNull TextView overviewYearValue,
      @NonNull ImageView leftIcon, @NonNull TextView studyModeText,
      @NonNull TextView personalizedText, @NonNull TextView personalizedSubtitle,
      @NonNull AppCompatButton createPlanButton, @NonNull TextView todayPlanHeader,
      @NonNull TextView todayStatusText, @NonNull ImageView speedIcon,
      @NonNull TextView shieldCountText, @NonNull TextView exemptCountText,
      @NonNull TextView doubleCountText, @NonNull ImageView statusRightIcon,
      @NonNull TextView reviewHeaderText, @NonNull TextView upcomingReviewText,
      @NonNull TextView reviewSummaryText,
      @NonNull ImageView reviewLeftIcon, @NonNull ImageView reviewRightIcon,
      @NonNull ProgressMask reviewProgress, @NonNull TextView reviewDescriptionText,
      @NonNull View reviewProgressDivider, @NonNull ConstraintLayout reviewInfoColumn,
      @NonNull Guideline reviewVerticalGuideline, @NonNull ConstraintLayout leftCategoryColumn,
      @NonNull Guideline guidelineLeft, @NonNull Guideline guidelineMiddle,
      @NonNull NestedScrollView scrollView, @NonNull View leftDividerWhite,
      @NonNull View rightDividerWhite, @NonNull TextView navTitleText,
      @NonNull TextView navSubtitleText, @NonNull TextView navBodyText,
      @NonNull ImageView navIconLeft, @NonNull ImageView navArrowIcon,
      @NonNull TextView navValueText, @NonNull TextView navLabelText,
      @NonNull TextView navDateText, @NonNull TextView navDescriptionText,
      @NonNull AppCompatButton calendarMemoryChartButton,
      @NonNull AppCompatButton calendarMemoryMapButton) {
    this.rootView = rootView;
    this.heroTitleText = heroTitleText;
    this.heroSubtitleText = heroSubtitleText;
    this.tabRow = tabRow;
    this.tabWeekText = tabWeekText;
    this.tabMonthText = tabMonthText;
    this.tabMonthIcon = tabMonthIcon;
    this.tabYearLabel = tabYearLabel;
    this.tabYearNumber = tabYearNumber;
    this.tabYearUnit = tabYearUnit;
    this.tabYearIcon = tabYearIcon;
    this.overviewLabelText = overviewLabelText;
    this.overviewWeekLabel = overviewWeekLabel;
    this.overviewWeekValue = overviewWeekValue;
    this.overviewMonthPrimary = overviewMonthPrimary;
    this.overviewMonthSecondary = overviewMonthSecondary;
    this.overviewCardLeft = overviewCardLeft;
    this.overviewCardRight = overviewCardRight;
    this.overviewYearLabel = overviewYearLabel;
    this.overviewYearValue = overviewYearValue;
    this.leftIcon = leftIcon;
    this.studyModeText = studyModeText;
    this.personalizedText = personalizedText;
    this.personalizedSubtitle = personalizedSubtitle;
    this.createPlanButton = createPlanButton;
    this.todayPlanHeader = todayPlanHeader;
    this.todayStatusText = todayStatusText;
    this.speedIcon = speedIcon;
    this.shieldCountText = shieldCountText;
    this.exemptCountText = exemptCountText;
    this.doubleCountText = doubleCountText;
    this.statusRightIcon = statusRightIcon;
    this.reviewHeaderText = reviewHeaderText;
    this.upcomingReviewText = upcomingReviewText;
    this.reviewSummaryText = reviewSummaryText;
    this.reviewLeftIcon = reviewLeftIcon;
    this.reviewRightIcon = reviewRightIcon;
    this.reviewProgress = reviewProgress;
    this.reviewDescriptionText = reviewDescriptionText;
    this.reviewProgressDivider = reviewProgressDivider;
    this.reviewInfoColumn = reviewInfoColumn;
    this.reviewVerticalGuideline = reviewVerticalGuideline;
    this.leftCategoryColumn = leftCategoryColumn;
    this.guidelineLeft = guidelineLeft;
    this.guidelineMiddle = guidelineMiddle;
    this.scrollView = scrollView;
    this.leftDividerWhite = leftDividerWhite;
    this.rightDividerWhite = rightDividerWhite;
    this.navTitleText = navTitleText;
    this.navSubtitleText = navSubtitleText;
    this.navBodyText = navBodyText;
    this.navIconLeft = navIconLeft;
    this.navArrowIcon = navArrowIcon;
    this.navValueText = navValueText;
    this.navLabelText = navLabelText;
    this.navDateText = navDateText;
    this.navDescriptionText = navDescriptionText;
    this.calendarMemoryChartButton = calendarMemoryChartButton;
    this.calendarMemoryMapButton = calendarMemoryMapButton;
  }

  /**
   * Satisfies ViewBinding by returning the stored root, the very object bind received, typed as
   * ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout and binds it in one step. parent may be null only when attachToParent is
   * false, since the true branch calls parent.addView without a check.
   */
  @NonNull
  public static FragmentStatisticPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the tree while still letting it build layout
    // params from parent. The returned value is therefore the layout's own top view, never parent.
    View root = inflater.inflate(2131558582, parent, false);
    // With attachToParent true, the root is added as parent's last child before binding. If bind
    // then throws, the view stays attached and no binding is returned.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing view makes this throw, so inflate either returns a complete binding or none.
    return bind(root);
  }

  /**
   * Finds each required child, null-checks it and keeps it in a local, then passes them all to the
   * constructor. The labeled block gives one shared exit for whichever lookup fails first.
   */
  @NonNull
  public static FragmentStatisticPlanBinding bind(@NonNull View rootView) {
    // Set before every lookup so that, after a break, it still holds the id of the view that was
    // not found.
    int id;
    // A break leaves this block, skipping the return at its end and falling through to the error
    // code below. Reaching the end normally means every view was found.
    missingId: {
      id = 2131361835;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // when rootView is not a ViewGroup or no descendant has the id. Its generic result is cast
      // to the local's type at this assignment, so a view of the wrong class throws
      // ClassCastException here instead of being reported as missing.
      TextView heroTitleText = ViewBindings.findChildViewById(rootView, id);
      // On null the remaining lookups are skipped, so only the first missing view in this order is
      // reported, even if several are absent.
      if (heroTitleText == null) {
        break missingId;
      }

      // Example: if the view under 2131361835 is found but this one is not, the break below leaves
      // id at 2131361836, and the exception message is the fixed prefix followed by that id's
      // resource name.
      id = 2131361836;
      TextView heroSubtitleText = ViewBindings.findChildViewById(rootView, id);
      if (heroSubtitleText == null) {
        break missingId;
      }

      id = 2131361939;
      LinearLayout tabRow = ViewBindings.findChildViewById(rootView, id);
      if (tabRow == null) {
        break missingId;
      }

      id = 2131362185;
      TextView tabWeekText = ViewBindings.findChildViewById(rootView, id);
      if (tabWeekText == null) {
        break missingId;
      }

      id = 2131362186;
      TextView tabMonthText = ViewBindings.findChildViewById(rootView, id);
      if (tabMonthText == null) {
        break missingId;
      }

      id = 2131362206;
      ImageView tabMonthIcon = ViewBindings.findChildViewById(rootView, id);
      if (tabMonthIcon == null) {
        break missingId;
      }

      id = 2131362207;
      TextView tabYearLabel = ViewBindings.findChildViewById(rootView, id);
      if (tabYearLabel == null) {
        break missingId;
      }

      id = 2131362208;
      TextView tabYearNumber = ViewBindings.findChildViewById(rootView, id);
      if (tabYearNumber == null) {
        break missingId;
      }

      id = 2131362209;
      TextView tabYearUnit = ViewBindings.findChildViewById(rootView, id);
      if (tabYearUnit == null) {
        break missingId;
      }

      id = 2131362210;
      ImageView tabYearIcon = ViewBindings.findChildViewById(rootView, id);
      if (tabYearIcon == null) {
        break missingId;
      }

      id = 2131362211;
      TextView overviewLabelText = ViewBindings.findChildViewById(rootView, id);
      if (overviewLabelText == null) {
        break missingId;
      }

      id = 2131362212;
      TextView overviewWeekLabel = ViewBindings.findChildViewById(rootView, id);
      if (overviewWeekLabel == null) {
        break missingId;
      }

      id = 2131362213;
      TextView overviewWeekValue = ViewBindings.findChildViewById(rootView, id);
      if (overviewWeekValue == null) {
        break missingId;
      }

      id = 2131362320;
      TextView overviewMonthPrimary = ViewBindings.findChildViewById(rootView, id);
      if (overviewMonthPrimary == null) {
        break missingId;
      }

      id = 2131362321;
      TextView overviewMonthSecondary = ViewBindings.findChildViewById(rootView, id);
      if (overviewMonthSecondary == null) {
        break missingId;
      }

      id = 2131362338;
      ConstraintLayout overviewCardLeft = ViewBindings.findChildViewById(rootView, id);
      if (overviewCardLeft == null) {
        break missingId;
      }

      id = 2131362364;
      ConstraintLayout overviewCardRight = ViewBindings.findChildViewById(rootView, id);
      if (overviewCardRight == null) {
        break missingId;
      }

      id = 2131362443;
      TextView overviewYearLabel = ViewBindings.findChildViewById(rootView, id);
      if (overviewYearLabel == null) {
        break missingId;
      }

      id = 2131362525;
      TextView overviewYearValue = ViewBindings.findChildViewById(rootView, id);
      if (overviewYearValue == null) {
        break missingId;
      }

      id = 2131362542;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = 2131362543;
      TextView studyModeText = ViewBindings.findChildViewById(rootView, id);
      if (studyModeText == null) {
        break missingId;
      }

      id = 2131362544;
      TextView personalizedText = ViewBindings.findChildViewById(rootView, id);
      if (personalizedText == null) {
        break missingId;
      }

      id = 2131362545;
      TextView personalizedSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (personalizedSubtitle == null) {
        break missingId;
      }

      id = 2131362549;
      AppCompatButton createPlanButton = ViewBindings.findChildViewById(rootView, id);
      if (createPlanButton == null) {
        break missingId;
      }

      id = 2131362582;
      TextView todayPlanHeader = ViewBindings.findChildViewById(rootView, id);
      if (todayPlanHeader == null) {
        break missingId;
      }

      id = 2131362583;
      TextView todayStatusText = ViewBindings.findChildViewById(rootView, id);
      if (todayStatusText == null) {
        break missingId;
      }

      id = 2131362598;
      ImageView speedIcon = ViewBindings.findChildViewById(rootView, id);
      if (speedIcon == null) {
        break missingId;
      }

      id = 2131362599;
      TextView shieldCountText = ViewBindings.findChildViewById(rootView, id);
      if (shieldCountText == null) {
        break missingId;
      }

      id = 2131362600;
      TextView exemptCountText = ViewBindings.findChildViewById(rootView, id);
      if (exemptCountText == null) {
        break missingId;
      }

      id = 2131362601;
      TextView doubleCountText = ViewBindings.findChildViewById(rootView, id);
      if (doubleCountText == null) {
        break missingId;
      }

      id = 2131362602;
      ImageView statusRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusRightIcon == null) {
        break missingId;
      }

      id = 2131362603;
      TextView reviewHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (reviewHeaderText == null) {
        break missingId;
      }

      id = 2131362604;
      TextView upcomingReviewText = ViewBindings.findChildViewById(rootView, id);
      if (upcomingReviewText == null) {
        break missingId;
      }

      id = 2131362605;
      TextView reviewSummaryText = ViewBindings.findChildViewById(rootView, id);
      if (reviewSummaryText == null) {
        break missingId;
      }

      id = 2131362612;
      ImageView reviewLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (reviewLeftIcon == null) {
        break missingId;
      }

      id = 2131362770;
      ImageView reviewRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (reviewRightIcon == null) {
        break missingId;
      }

      id = 2131362805;
      ProgressMask reviewProgress = ViewBindings.findChildViewById(rootView, id);
      if (reviewProgress == null) {
        break missingId;
      }

      id = 2131362840;
      TextView reviewDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (reviewDescriptionText == null) {
        break missingId;
      }

      // Declared as plain View, so any view class under this id is accepted; only its absence
      // makes bind fail.
      id = 2131362870;
      View reviewProgressDivider = ViewBindings.findChildViewById(rootView, id);
      if (reviewProgressDivider == null) {
        break missingId;
      }

      id = 2131362871;
      ConstraintLayout reviewInfoColumn = ViewBindings.findChildViewById(rootView, id);
      if (reviewInfoColumn == null) {
        break missingId;
      }

      id = 2131362872;
      Guideline reviewVerticalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (reviewVerticalGuideline == null) {
        break missingId;
      }

      id = 2131362874;
      ConstraintLayout leftCategoryColumn = ViewBindings.findChildViewById(rootView, id);
      if (leftCategoryColumn == null) {
        break missingId;
      }

      id = 2131362875;
      Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = 2131362876;
      Guideline guidelineMiddle = ViewBindings.findChildViewById(rootView, id);
      if (guidelineMiddle == null) {
        break missingId;
      }

      // Unlike FragmentStatisticPlanNewBinding, which looks up the scroll view without a check,
      // this lookup is required.
      id = 2131362877;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131362878;
      View leftDividerWhite = ViewBindings.findChildViewById(rootView, id);
      if (leftDividerWhite == null) {
        break missingId;
      }

      id = 2131362879;
      View rightDividerWhite = ViewBindings.findChildViewById(rootView, id);
      if (rightDividerWhite == null) {
        break missingId;
      }

      id = 2131362886;
      TextView navTitleText = ViewBindings.findChildViewById(rootView, id);
      if (navTitleText == null) {
        break missingId;
      }

      id = 2131362902;
      TextView navSubtitleText = ViewBindings.findChildViewById(rootView, id);
      if (navSubtitleText == null) {
        break missingId;
      }

      id = 2131362903;
      TextView navBodyText = ViewBindings.findChildViewById(rootView, id);
      if (navBodyText == null) {
        break missingId;
      }

      id = 2131362973;
      ImageView navIconLeft = ViewBindings.findChildViewById(rootView, id);
      if (navIconLeft == null) {
        break missingId;
      }

      id = 2131362987;
      ImageView navArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (navArrowIcon == null) {
        break missingId;
      }

      id = 2131363122;
      TextView navValueText = ViewBindings.findChildViewById(rootView, id);
      if (navValueText == null) {
        break missingId;
      }

      id = 2131363123;
      TextView navLabelText = ViewBindings.findChildViewById(rootView, id);
      if (navLabelText == null) {
        break missingId;
      }

      id = 2131363124;
      TextView navDateText = ViewBindings.findChildViewById(rootView, id);
      if (navDateText == null) {
        break missingId;
      }

      id = 2131363170;
      TextView navDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (navDescriptionText == null) {
        break missingId;
      }

      id = 2131363242;
      AppCompatButton calendarMemoryChartButton = ViewBindings.findChildViewById(rootView, id);
      if (calendarMemoryChartButton == null) {
        break missingId;
      }

      // Last required lookup. Only after it succeeds can control reach the return below.
      id = 2131363258;
      AppCompatButton calendarMemoryMapButton = ViewBindings.findChildViewById(rootView, id);
      if (calendarMemoryMapButton == null) {
        break missingId;
      }

      // The cast has no compile-time check. If rootView is not a ConstraintLayout it throws
      // ClassCastException here, after every lookup has already succeeded.
      return new FragmentStatisticPlanBinding((ConstraintLayout) rootView, heroTitleText,
          heroSubtitleText, tabRow, tabWeekText, tabMonthText, tabMonthIcon, tabYearLabel,
          tabYearNumber, tabYearUnit, tabYearIcon, overviewLabelText, overviewWeekLabel,
          overviewWeekValue, overviewMonthPrimary, overviewMonthSecondary, overviewCardLeft,
          overviewCardRight, overviewYearLabel, overviewYearValue, leftIcon, studyModeText,
          personalizedText, personalizedSubtitle, createPlanButton, todayPlanHeader,
          todayStatusText, speedIcon, shieldCountText, exemptCountText, doubleCountText,
          statusRightIcon, reviewHeaderText, upcomingReviewText, reviewSummaryText,
          reviewLeftIcon, reviewRightIcon, reviewProgress, reviewDescriptionText,
          reviewProgressDivider, reviewInfoColumn, reviewVerticalGuideline, leftCategoryColumn,
          guidelineLeft, guidelineMiddle, scrollView, leftDividerWhite, rightDividerWhite,
          navTitleText, navSubtitleText, navBodyText, navIconLeft, navArrowIcon, navValueText,
          navLabelText, navDateText, navDescriptionText, calendarMemoryChartButton,
          calendarMemoryMapButton);
    }
    // Reached only through a break, with id holding the first id whose lookup returned null.
    // getResourceName turns that number into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is caught here. The exception reaches the caller of bind, or of inflate, and no
    // binding object is created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
