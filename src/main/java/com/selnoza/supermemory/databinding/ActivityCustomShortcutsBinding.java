/*
 * Gives typed access to eleven required views of the activity_custom_shortcuts layout, among them
 * three CheckBoxes, a RecyclerView and a BannerTimerView. The inflate overloads create the tree
 * and delegate to bind. bind finds each child by id in declaration order, stops at the first id
 * that yields null, and throws NullPointerException naming that resource, so only a complete set
 * reaches the constructor. The object holds nothing but these final references and the root.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.ad.BannerTimerView;

public final class ActivityCustomShortcutsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BannerTimerView adView;

  @NonNull
  public final ImageView aboutButton;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final TextView mainTitle;

  @NonNull
  public final ConstraintLayout shortcutDefaultLayout;

  /**
   * Non-null is guaranteed by bind, not by the constructor; a binding built elsewhere may hold
   * whatever was passed.
   */
  @NonNull
  public final CheckBox shortcutFirstCheckbox;

  @NonNull
  public final View shortcutFirstDividerView;

  @NonNull
  public final ConstraintLayout shortcutInputLayout;

  @NonNull
  public final CheckBox shortcutInputRightCheckbox;

  @NonNull
  public final RecyclerView shortcutRecyclerView;

  @NonNull
  public final CheckBox shortcutThirdCheckbox;

  /**
   * Plain assignment of each argument; no view lookup or checking happens here.
   */
  public ActivityCustomShortcutsBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerTimerView adView, @NonNull ImageView aboutButton,
      @NonNull ConstraintLayout mainLayout, @NonNull TextView mainTitle,
      @NonNull ConstraintLayout shortcutDefaultLayout, @NonNull CheckBox shortcutFirstCheckbox,
      @NonNull View shortcutFirstDividerView, @NonNull ConstraintLayout shortcutInputLayout,
      @NonNull CheckBox shortcutInputRightCheckbox, @NonNull RecyclerView shortcutRecyclerView,
      @NonNull CheckBox shortcutThirdCheckbox) {
    this.rootView = rootView;
    this.adView = adView;
    this.aboutButton = aboutButton;
    this.mainLayout = mainLayout;
    this.mainTitle = mainTitle;
    this.shortcutDefaultLayout = shortcutDefaultLayout;
    this.shortcutFirstCheckbox = shortcutFirstCheckbox;
    this.shortcutFirstDividerView = shortcutFirstDividerView;
    this.shortcutInputLayout = shortcutInputLayout;
    this.shortcutInputRightCheckbox = shortcutInputRightCheckbox;
    this.shortcutRecyclerView = shortcutRecyclerView;
    this.shortcutThirdCheckbox = shortcutThirdCheckbox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomShortcutsBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the root is neither attached nor given LayoutParams from a parent,
    // leaving both to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomShortcutsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive LayoutParams without attaching; attaching
    // is then done explicitly, so bind always receives the inflated root rather than the parent
    // the inflater would return when attaching.
    View root = inflater.inflate(R.layout.activity_custom_shortcuts, parent, false);
    // A true flag with a null parent throws NullPointerException at addView, after inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomShortcutsBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the failing id survives the break.
    int id;
    missingId: {
      // The id is written before each lookup; without that, the error path would report the
      // previous view instead of the absent one.
      id = 2131361892;
      BannerTimerView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = 2131362054;
      ImageView aboutButton = ViewBindings.findChildViewById(rootView, id);
      if (aboutButton == null) {
        break missingId;
      }

      id = 2131362367;
      ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = 2131362415;
      TextView mainTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainTitle == null) {
        break missingId;
      }

      id = 2131362453;
      ConstraintLayout shortcutDefaultLayout = ViewBindings.findChildViewById(rootView, id);
      if (shortcutDefaultLayout == null) {
        break missingId;
      }

      id = 2131362454;
      // The variable's type fixes the cast, so a non-CheckBox under this id throws
      // ClassCastException rather than reporting a missing view.
      CheckBox shortcutFirstCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (shortcutFirstCheckbox == null) {
        break missingId;
      }

      id = 2131362511;
      View shortcutFirstDividerView = ViewBindings.findChildViewById(rootView, id);
      if (shortcutFirstDividerView == null) {
        break missingId;
      }

      id = 2131362742;
      ConstraintLayout shortcutInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (shortcutInputLayout == null) {
        break missingId;
      }

      // Example: if this checkbox is absent, the eight earlier lookups have already run, id holds
      // this value, and the RecyclerView and last CheckBox are never looked up.
      id = 2131362743;
      CheckBox shortcutInputRightCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (shortcutInputRightCheckbox == null) {
        break missingId;
      }

      id = 2131362977;
      RecyclerView shortcutRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (shortcutRecyclerView == null) {
        break missingId;
      }

      id = 2131362978;
      CheckBox shortcutThirdCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (shortcutThirdCheckbox == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the root cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new ActivityCustomShortcutsBinding((ConstraintLayout) rootView, adView, aboutButton,
          mainLayout, mainTitle, shortcutDefaultLayout, shortcutFirstCheckbox,
          shortcutFirstDividerView, shortcutInputLayout, shortcutInputRightCheckbox,
          shortcutRecyclerView, shortcutThirdCheckbox);
    }
    // Converts the id to its package:type/entry name for the message; an id unknown to the
    // resources throws Resources.NotFoundException here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
