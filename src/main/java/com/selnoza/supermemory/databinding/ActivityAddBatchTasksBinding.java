/*
 * Gathers the views of the activity_add_batch_tasks layout into typed final fields: four
 * NumberPickers, a RadioGroup with three RadioButtons, seven Chips with a ChipGroup, five
 * DrawableTextViews, a BannerTimerView and a NestedScrollView. A binding comes from the
 * three-argument inflate, which inflates detached and passes the root to bind, or from bind on an
 * existing tree. bind resolves thirty-two ids in the same order as the constructor's parameters
 * and stops at the first absent one. When all are present, it builds the binding around the root,
 * which must be a ConstraintLayout.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.DrawableTextView;

public final class ActivityAddBatchTasksBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final DrawableTextView bottomActionText;

  @NonNull
  public final BannerTimerView bannerTimer;

  /**
   * One of four NumberPicker fields; each is stored exactly as found, with no minimum, maximum or
   * value set here, so callers must configure them before relying on their values.
   */
  @NonNull
  public final NumberPicker countPicker;

  @NonNull
  public final TextView countLabel;

  @NonNull
  public final Chip firstChip;

  @NonNull
  public final DrawableTextView dateActionText;

  /**
   * dailyRadio, weeklyRadio and monthlyRadio are stored as separate fields next to
   * repeatRadioGroup; nothing in this class links a button to the group or checks one by default.
   */
  @NonNull
  public final RadioButton dailyRadio;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final NumberPicker intervalPicker;

  @NonNull
  public final TextView intervalLabel;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final NumberPicker hourPicker;

  @NonNull
  public final TextView hourLabel;

  /**
   * Filled from the view with id mainLayout, which has to be a ConstraintLayout in this layout,
   * while ActivityAboutBinding reads the same id as a LinearLayout.
   */
  @NonNull
  public final ConstraintLayout optionsLayout;

  @NonNull
  public final RadioButton monthlyRadio;

  @NonNull
  public final RadioGroup repeatRadioGroup;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final Chip secondChip;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final Chip tagChipFour;

  /**
   * Stored beside tagChipOne to tagChipFour as an independent field; bind does not check that
   * those chips are its children.
   */
  @NonNull
  public final ChipGroup tagChipGroup;

  @NonNull
  public final Chip tagChipOne;

  @NonNull
  public final Chip tagChipThree;

  @NonNull
  public final Chip tagChipTwo;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final DrawableTextView topActionText;

  @NonNull
  public final LinearLayout timeLayout;

  @NonNull
  public final DrawableTextView timeActionText;

  /**
   * Filled from the minuteChip id and kept distinct from minutePicker; both must exist, or bind
   * fails.
   */
  @NonNull
  public final Chip minuteChip;

  @NonNull
  public final NumberPicker minutePicker;

  @NonNull
  public final DrawableTextView secondActionText;

  @NonNull
  public final RadioButton weeklyRadio;

  /**
   * Besides rootView, the parameters include six TextViews, five DrawableTextViews, seven Chips,
   * four NumberPickers and three RadioButtons, so the compiler cannot catch a swapped pair. bind's
   * call must keep exactly this order.
   */
  public ActivityAddBatchTasksBinding(@NonNull ConstraintLayout rootView,
      @NonNull DrawableTextView bottomActionText, @NonNull DrawableTextView dateActionText,
      @NonNull BannerTimerView bannerTimer, @NonNull TextView titleText,
      @NonNull ImageView iconImage, @NonNull NestedScrollView scrollContainer,
      @NonNull NumberPicker countPicker, @NonNull TextView countLabel, @NonNull TextView hintText,
      @NonNull DrawableTextView topActionText, @NonNull RadioButton dailyRadio,
      @NonNull RadioButton monthlyRadio, @NonNull RadioGroup repeatRadioGroup,
      @NonNull RadioButton weeklyRadio, @NonNull Chip firstChip,
      @NonNull ConstraintLayout optionsLayout, @NonNull NumberPicker intervalPicker,
      @NonNull TextView intervalLabel, @NonNull DrawableTextView timeActionText,
      @NonNull LinearLayout timeLayout, @NonNull NumberPicker hourPicker,
      @NonNull TextView hourLabel, @NonNull Chip secondChip, @NonNull NumberPicker minutePicker,
      @NonNull Chip minuteChip, @NonNull DrawableTextView secondActionText,
      @NonNull TextView secondLabel, @NonNull Chip tagChipOne, @NonNull Chip tagChipTwo,
      @NonNull Chip tagChipThree, @NonNull Chip tagChipFour, @NonNull ChipGroup tagChipGroup) {
    this.rootView = rootView;
    this.bottomActionText = bottomActionText;
    this.dateActionText = dateActionText;
    this.bannerTimer = bannerTimer;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.scrollContainer = scrollContainer;
    this.countPicker = countPicker;
    this.countLabel = countLabel;
    this.hintText = hintText;
    this.topActionText = topActionText;
    this.dailyRadio = dailyRadio;
    this.monthlyRadio = monthlyRadio;
    this.repeatRadioGroup = repeatRadioGroup;
    this.weeklyRadio = weeklyRadio;
    this.firstChip = firstChip;
    this.optionsLayout = optionsLayout;
    this.intervalPicker = intervalPicker;
    this.intervalLabel = intervalLabel;
    this.timeActionText = timeActionText;
    this.timeLayout = timeLayout;
    this.hourPicker = hourPicker;
    this.hourLabel = hourLabel;
    this.secondChip = secondChip;
    this.minutePicker = minutePicker;
    this.minuteChip = minuteChip;
    this.secondActionText = secondActionText;
    this.secondLabel = secondLabel;
    this.tagChipOne = tagChipOne;
    this.tagChipTwo = tagChipTwo;
    this.tagChipThree = tagChipThree;
    this.tagChipFour = tagChipFour;
    this.tagChipGroup = tagChipGroup;
  }

  /**
   * Returns the view bind was called with, already cast to ConstraintLayout; for an inflated
   * binding this is the layout's top view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This class has no parent-less overload, so callers pass null and false themselves to get a
   * detached root. With attachToParent true, parent must be non-null because attaching is done by
   * addView.
   */
  @NonNull
  public static ActivityAddBatchTasksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root rather than parent.
    // parent is still passed so the root's layout params come from it.
    View root = inflater.inflate(R.layout.activity_add_batch_tasks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in constructor order, so a layout missing several views reports only the earliest
   * one in this list. A view with a matching id but another class throws ClassCastException at its
   * assignment instead.
   */
  @NonNull
  public static ActivityAddBatchTasksBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.bottomActionText;
      DrawableTextView bottomActionText = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionText == null) {
        break missingId;
      }

      id = R.id.dateActionText;
      DrawableTextView dateActionText = ViewBindings.findChildViewById(rootView, id);
      if (dateActionText == null) {
        break missingId;
      }

      id = R.id.bannerTimer;
      BannerTimerView bannerTimer = ViewBindings.findChildViewById(rootView, id);
      if (bannerTimer == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.scrollContainer;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.countPicker;
      NumberPicker countPicker = ViewBindings.findChildViewById(rootView, id);
      if (countPicker == null) {
        break missingId;
      }

      id = R.id.countLabel;
      TextView countLabel = ViewBindings.findChildViewById(rootView, id);
      if (countLabel == null) {
        break missingId;
      }

      id = R.id.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.topActionText;
      DrawableTextView topActionText = ViewBindings.findChildViewById(rootView, id);
      if (topActionText == null) {
        break missingId;
      }

      id = R.id.dailyRadio;
      RadioButton dailyRadio = ViewBindings.findChildViewById(rootView, id);
      if (dailyRadio == null) {
        break missingId;
      }

      id = R.id.monthlyRadio;
      RadioButton monthlyRadio = ViewBindings.findChildViewById(rootView, id);
      if (monthlyRadio == null) {
        break missingId;
      }

      // The group is looked up after dailyRadio and monthlyRadio but before weeklyRadio; the order
      // only decides which absent id is reported.
      id = R.id.repeatRadioGroup;
      RadioGroup repeatRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (repeatRadioGroup == null) {
        break missingId;
      }

      id = R.id.weeklyRadio;
      RadioButton weeklyRadio = ViewBindings.findChildViewById(rootView, id);
      if (weeklyRadio == null) {
        break missingId;
      }

      id = R.id.firstChip;
      Chip firstChip = ViewBindings.findChildViewById(rootView, id);
      if (firstChip == null) {
        break missingId;
      }

      // A view with id mainLayout that is not a ConstraintLayout fails here with
      // ClassCastException rather than with the missing-view message.
      id = R.id.mainLayout;
      ConstraintLayout optionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionsLayout == null) {
        break missingId;
      }

      id = R.id.intervalPicker;
      NumberPicker intervalPicker = ViewBindings.findChildViewById(rootView, id);
      if (intervalPicker == null) {
        break missingId;
      }

      id = R.id.intervalLabel;
      TextView intervalLabel = ViewBindings.findChildViewById(rootView, id);
      if (intervalLabel == null) {
        break missingId;
      }

      id = R.id.timeActionText;
      DrawableTextView timeActionText = ViewBindings.findChildViewById(rootView, id);
      if (timeActionText == null) {
        break missingId;
      }

      id = R.id.timeLayout;
      LinearLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      // hourPicker and hourLabel are separate lookups, so a layout with the picker but no label
      // still fails, naming hourLabel.
      id = R.id.hourPicker;
      NumberPicker hourPicker = ViewBindings.findChildViewById(rootView, id);
      if (hourPicker == null) {
        break missingId;
      }

      id = R.id.hourLabel;
      TextView hourLabel = ViewBindings.findChildViewById(rootView, id);
      if (hourLabel == null) {
        break missingId;
      }

      id = R.id.secondChip;
      Chip secondChip = ViewBindings.findChildViewById(rootView, id);
      if (secondChip == null) {
        break missingId;
      }

      id = R.id.minutePicker;
      NumberPicker minutePicker = ViewBindings.findChildViewById(rootView, id);
      if (minutePicker == null) {
        break missingId;
      }

      id = R.id.minuteChip;
      Chip minuteChip = ViewBindings.findChildViewById(rootView, id);
      if (minuteChip == null) {
        break missingId;
      }

      id = R.id.secondActionText;
      DrawableTextView secondActionText = ViewBindings.findChildViewById(rootView, id);
      if (secondActionText == null) {
        break missingId;
      }

      id = R.id.secondLabel;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = R.id.tagChipOne;
      Chip tagChipOne = ViewBindings.findChildViewById(rootView, id);
      if (tagChipOne == null) {
        break missingId;
      }

      id = R.id.tagChipTwo;
      Chip tagChipTwo = ViewBindings.findChildViewById(rootView, id);
      if (tagChipTwo == null) {
        break missingId;
      }

      id = R.id.tagChipThree;
      Chip tagChipThree = ViewBindings.findChildViewById(rootView, id);
      if (tagChipThree == null) {
        break missingId;
      }

      id = R.id.tagChipFour;
      Chip tagChipFour = ViewBindings.findChildViewById(rootView, id);
      if (tagChipFour == null) {
        break missingId;
      }

      // Checked last, after all four tag chips, so a layout missing both a tag chip and the group
      // reports the chip.
      id = R.id.tagChipGroup;
      ChipGroup tagChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (tagChipGroup == null) {
        break missingId;
      }

      // Reached only when all thirty-two lookups succeeded. The cast still throws
      // ClassCastException if rootView itself is not a ConstraintLayout.
      return new ActivityAddBatchTasksBinding((ConstraintLayout) rootView, bottomActionText,
          dateActionText, bannerTimer, titleText, iconImage, scrollContainer, countPicker,
          countLabel, hintText, topActionText, dailyRadio, monthlyRadio, repeatRadioGroup,
          weeklyRadio, firstChip, optionsLayout, intervalPicker, intervalLabel, timeActionText,
          timeLayout, hourPicker, hourLabel, secondChip, minutePicker, minuteChip,
          secondActionText, secondLabel, tagChipOne, tagChipTwo, tagChipThree, tagChipFour,
          tagChipGroup);
    }
    // id still holds the failed lookup; for a layout without hourPicker, for example, the message
    // ends in id/hourPicker.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
