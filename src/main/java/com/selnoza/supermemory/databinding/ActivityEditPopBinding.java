/*
 * Binds the views of the activity_edit_pop layout to fifty-two typed final fields, so callers can
 * reach each widget directly. Callers go through either inflate overload, which builds the layout
 * and passes its root to bind, or call bind on a root they inflated themselves. bind looks up
 * fifty child views by id in a fixed order and stops at the first absent one, throwing with its
 * resource name. The root view fills both rootView and actionLayout. The constructor only stores
 * what it receives, so bind is the one place where the presence and class of each view are
 * settled.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.DrawableTextView;
import com.selnoza.supermemory.java.common.LabelEditText;

public final class ActivityEditPopBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind stores this same object in actionLayout
   * as well.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * First view checked by bind, so if every child were absent the error would name checkBox.
   */
  @NonNull
  public final AppCompatCheckBox checkBox;

  @NonNull
  public final ImageView iconTop;

  @NonNull
  public final BannerTimerView bannerTimer;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ImageView headerIcon;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ImageView backIcon;

  /**
   * Filled from R.id.popTitleText, not from an id named titleText, so renaming that XML id breaks
   * bind at this view.
   */
  @NonNull
  public final TextView titleText;

  /**
   * Filled from R.id.popRecyclerView.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EditText nameEdit;

  /**
   * Filled from R.id.popClearIcon.
   */
  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final ImageView footerIcon;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ImageView sectionIcon;

  @NonNull
  public final Chip chipFirst;

  @NonNull
  public final Chip chipSecond;

  /**
   * Filled from R.id.popLabelText.
   */
  @NonNull
  public final TextView labelText;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final RadioButton radioFirst;

  /**
   * Declared as plain View, so any view carrying this id satisfies bind regardless of its class.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final Chip chipThird;

  @NonNull
  public final EditText valueEdit;

  @NonNull
  public final NumberPicker numberPicker;

  @NonNull
  public final ConstraintLayout pickerLayout;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final Chip chipFourth;

  @NonNull
  public final Chip chipFifth;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final Chip chipSixth;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final ConstraintLayout detailLayout;

  @NonNull
  public final ChipGroup chipGroupSecond;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final RadioButton radioSecond;

  @NonNull
  public final Chip chipSeventh;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final DrawableTextView drawableText;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView priceText;

  /**
   * bind fills this slot with the root view itself rather than a looked-up child, so actionLayout
   * and rootView are the same object. Anything done through actionLayout, such as changing
   * visibility or layout params, acts on the whole layout.
   */
  @NonNull
  public final ConstraintLayout actionLayout;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final LabelEditText labelEdit;

  /**
   * Filled from R.id.popValueText.
   */
  @NonNull
  public final TextView valueText;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final TextView bottomText;

  @NonNull
  public final ImageView bottomIcon;

  @NonNull
  public final Chip chipEighth;

  @NonNull
  public final Chip chipNinth;

  /**
   * Stores each argument in its field without lookups or checks. Arguments are positional, and
   * many share a type, such as the nine Chips, so a swapped pair still compiles and ends up in the
   * wrong fields.
   */
  public ActivityEditPopBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox checkBox, @NonNull ImageView iconTop,
      @NonNull BannerTimerView bannerTimer, @NonNull ConstraintLayout headerLayout,
      @NonNull ImageView headerIcon, @NonNull ImageView closeIcon, @NonNull ImageView backIcon,
      @NonNull TextView titleText, @NonNull RecyclerView recyclerView, @NonNull EditText nameEdit,
      @NonNull ImageView clearIcon, @NonNull ConstraintLayout footerLayout,
      @NonNull ImageView footerIcon, @NonNull NestedScrollView scrollView,
      @NonNull ImageView sectionIcon, @NonNull Chip chipFirst, @NonNull Chip chipSecond,
      @NonNull TextView labelText, @NonNull ImageView arrowIcon, @NonNull RadioButton radioFirst,
      @NonNull View separator, @NonNull Chip chipThird, @NonNull EditText valueEdit,
      @NonNull NumberPicker numberPicker, @NonNull ConstraintLayout pickerLayout,
      @NonNull ChipGroup chipGroup, @NonNull Chip chipFourth, @NonNull Chip chipFifth,
      @NonNull TextView captionText, @NonNull Chip chipSixth, @NonNull TextView hintText,
      @NonNull ConstraintLayout detailLayout, @NonNull ChipGroup chipGroupSecond,
      @NonNull TextView detailText, @NonNull RadioButton radioSecond, @NonNull Chip chipSeventh,
      @NonNull RadioGroup radioGroup, @NonNull DrawableTextView drawableText,
      @NonNull TextView summaryText, @NonNull Button confirmButton, @NonNull TextView priceText,
      @NonNull ConstraintLayout actionLayout, @NonNull Button cancelButton,
      @NonNull ImageView deleteIcon, @NonNull LabelEditText labelEdit,
      @NonNull TextView valueText, @NonNull ConstraintLayout bottomLayout,
      @NonNull TextView bottomText, @NonNull ImageView bottomIcon, @NonNull Chip chipEighth,
      @NonNull Chip chipNinth) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.iconTop = iconTop;
    this.bannerTimer = bannerTimer;
    this.headerLayout = headerLayout;
    this.headerIcon = headerIcon;
    this.closeIcon = closeIcon;
    this.backIcon = backIcon;
    this.titleText = titleText;
    this.recyclerView = recyclerView;
    this.nameEdit = nameEdit;
    this.clearIcon = clearIcon;
    this.footerLayout = footerLayout;
    this.footerIcon = footerIcon;
    this.scrollView = scrollView;
    this.sectionIcon = sectionIcon;
    this.chipFirst = chipFirst;
    this.chipSecond = chipSecond;
    this.labelText = labelText;
    this.arrowIcon = arrowIcon;
    this.radioFirst = radioFirst;
    this.separator = separator;
    this.chipThird = chipThird;
    this.valueEdit = valueEdit;
    this.numberPicker = numberPicker;
    this.pickerLayout = pickerLayout;
    this.chipGroup = chipGroup;
    this.chipFourth = chipFourth;
    this.chipFifth = chipFifth;
    this.captionText = captionText;
    this.chipSixth = chipSixth;
    this.hintText = hintText;
    this.detailLayout = detailLayout;
    this.chipGroupSecond = chipGroupSecond;
    this.detailText = detailText;
    this.radioSecond = radioSecond;
    this.chipSeventh = chipSeventh;
    this.radioGroup = radioGroup;
    this.drawableText = drawableText;
    this.summaryText = summaryText;
    this.confirmButton = confirmButton;
    this.priceText = priceText;
    this.actionLayout = actionLayout;
    this.cancelButton = cancelButton;
    this.deleteIcon = deleteIcon;
    this.labelEdit = labelEdit;
    this.valueText = valueText;
    this.bottomLayout = bottomLayout;
    this.bottomText = bottomText;
    this.bottomIcon = bottomIcon;
    this.chipEighth = chipEighth;
    this.chipNinth = chipNinth;
  }

  /**
   * Returns the root stored at bind time, typed as ConstraintLayout rather than View because bind
   * already cast it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root comes back detached, and its XML layout params are
   * not resolved against any container until the caller places getRoot() somewhere.
   */
  @NonNull
  public static ActivityEditPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's own root, not parent; attaching
    // is done separately below.
    View root = inflater.inflate(R.layout.activity_edit_pop, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly; the one-argument overload never takes this branch because it passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a child is missing, the exception is thrown even though
    // the root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityEditPopBinding bind(@NonNull View rootView) {
    // On the first missing child view, leaves the block and reports that view's id.
    int id;
    missingId: {
      // Each step stores the id before its lookup, so after a break the variable holds exactly the
      // id that failed, and the message built below names that view.
      id = R.id.checkBox;
      // findChildViewById is generic, so the cast to AppCompatCheckBox happens at this assignment;
      // a view with the right id but another class throws ClassCastException here instead of
      // breaking out.
      AppCompatCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.iconTop;
      ImageView iconTop = ViewBindings.findChildViewById(rootView, id);
      if (iconTop == null) {
        break missingId;
      }

      id = R.id.bannerTimer;
      BannerTimerView bannerTimer = ViewBindings.findChildViewById(rootView, id);
      if (bannerTimer == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.headerIcon;
      ImageView headerIcon = ViewBindings.findChildViewById(rootView, id);
      if (headerIcon == null) {
        break missingId;
      }

      id = R.id.closeIcon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.backIcon;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      // This id is stored in the titleText field, so a failure here reports popTitleText, not the
      // field name.
      id = R.id.popTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.popRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.nameEdit;
      EditText nameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameEdit == null) {
        break missingId;
      }

      id = R.id.popClearIcon;
      ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      id = R.id.footerLayout;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.footerIcon;
      ImageView footerIcon = ViewBindings.findChildViewById(rootView, id);
      if (footerIcon == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sectionIcon;
      ImageView sectionIcon = ViewBindings.findChildViewById(rootView, id);
      if (sectionIcon == null) {
        break missingId;
      }

      id = R.id.chipFirst;
      Chip chipFirst = ViewBindings.findChildViewById(rootView, id);
      if (chipFirst == null) {
        break missingId;
      }

      id = R.id.chipSecond;
      Chip chipSecond = ViewBindings.findChildViewById(rootView, id);
      if (chipSecond == null) {
        break missingId;
      }

      id = R.id.popLabelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.arrowIcon;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.radioFirst;
      RadioButton radioFirst = ViewBindings.findChildViewById(rootView, id);
      if (radioFirst == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.chipThird;
      Chip chipThird = ViewBindings.findChildViewById(rootView, id);
      if (chipThird == null) {
        break missingId;
      }

      id = R.id.valueEdit;
      EditText valueEdit = ViewBindings.findChildViewById(rootView, id);
      if (valueEdit == null) {
        break missingId;
      }

      id = R.id.numberPicker;
      NumberPicker numberPicker = ViewBindings.findChildViewById(rootView, id);
      if (numberPicker == null) {
        break missingId;
      }

      id = R.id.pickerLayout;
      ConstraintLayout pickerLayout = ViewBindings.findChildViewById(rootView, id);
      if (pickerLayout == null) {
        break missingId;
      }

      id = R.id.chipGroup;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.chipFourth;
      Chip chipFourth = ViewBindings.findChildViewById(rootView, id);
      if (chipFourth == null) {
        break missingId;
      }

      id = R.id.chipFifth;
      Chip chipFifth = ViewBindings.findChildViewById(rootView, id);
      if (chipFifth == null) {
        break missingId;
      }

      id = R.id.captionText;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.chipSixth;
      Chip chipSixth = ViewBindings.findChildViewById(rootView, id);
      if (chipSixth == null) {
        break missingId;
      }

      id = R.id.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.detailLayout;
      ConstraintLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.chipGroupSecond;
      ChipGroup chipGroupSecond = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupSecond == null) {
        break missingId;
      }

      id = R.id.detailText;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.radioSecond;
      RadioButton radioSecond = ViewBindings.findChildViewById(rootView, id);
      if (radioSecond == null) {
        break missingId;
      }

      id = R.id.chipSeventh;
      Chip chipSeventh = ViewBindings.findChildViewById(rootView, id);
      if (chipSeventh == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.drawableText;
      DrawableTextView drawableText = ViewBindings.findChildViewById(rootView, id);
      if (drawableText == null) {
        break missingId;
      }

      id = R.id.summaryText;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.deleteIcon;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.labelEdit;
      LabelEditText labelEdit = ViewBindings.findChildViewById(rootView, id);
      if (labelEdit == null) {
        break missingId;
      }

      id = R.id.popValueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.bottomText;
      TextView bottomText = ViewBindings.findChildViewById(rootView, id);
      if (bottomText == null) {
        break missingId;
      }

      id = R.id.bottomIcon;
      ImageView bottomIcon = ViewBindings.findChildViewById(rootView, id);
      if (bottomIcon == null) {
        break missingId;
      }

      id = R.id.chipEighth;
      Chip chipEighth = ViewBindings.findChildViewById(rootView, id);
      if (chipEighth == null) {
        break missingId;
      }

      // Last check. A layout lacking several of these views reports only the earliest one in this
      // order, so adding that view may expose the next missing one on the following run.
      id = R.id.chipNinth;
      Chip chipNinth = ViewBindings.findChildViewById(rootView, id);
      if (chipNinth == null) {
        break missingId;
      }

      // Runs only after all fifty lookups succeed. rootView is cast to ConstraintLayout twice,
      // once for rootView and once in the actionLayout position between priceText and
      // cancelButton. A root of another class throws ClassCastException before any binding exists.
      return new ActivityEditPopBinding((ConstraintLayout) rootView, checkBox, iconTop,
          bannerTimer, headerLayout, headerIcon, closeIcon, backIcon, titleText, recyclerView,
          nameEdit, clearIcon, footerLayout, footerIcon, scrollView, sectionIcon, chipFirst,
          chipSecond, labelText, arrowIcon, radioFirst, separator, chipThird, valueEdit, numberPicker,
          pickerLayout, chipGroup, chipFourth, chipFifth, captionText, chipSixth, hintText,
          detailLayout, chipGroupSecond, detailText, radioSecond, chipSeventh, radioGroup,
          drawableText, summaryText, confirmButton, priceText, (ConstraintLayout) rootView,
          cancelButton, deleteIcon, labelEdit, valueText, bottomLayout, bottomText, bottomIcon,
          chipEighth, chipNinth);
    }
    // getResourceName turns the stored id into its full package:id/entry name. For a missing
    // popTitleText, the message ends in id/popTitleText, which is the XML id rather than the field
    // name titleText.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller gets either a binding with every field set
    // or no binding at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
