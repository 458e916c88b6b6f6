/*
 * Gives callers direct references to a filter panel's views: chips and chip groups, a button, a
 * search view, a spinner, image views, linear layouts and a nested ConstraintLayout. inflate
 * creates the layout and delegates to bind. bind requires sixteen children and resolves them in
 * ascending id order, so the binding is built only if every lookup succeeds. The returned object
 * simply holds these final references alongside the root.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public final class FragmentPlanListFilterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * chip and chipB are found directly by id beneath the root, like the grouped chips; bind does
   * not check whether a chip sits inside a ChipGroup.
   */
  @NonNull
  public final Chip chip;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView textView;

  @NonNull
  public final Chip chipB;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final ImageView imageViewA;

  @NonNull
  public final LinearLayout linearLayoutA;

  @NonNull
  public final ImageView imageViewB;

  /**
   * The androidx.appcompat SearchView type is required; a platform android.widget.SearchView at
   * this id would fail the assignment in bind.
   */
  @NonNull
  public final SearchView searchView;

  @NonNull
  public final Chip chipC;

  @NonNull
  public final ChipGroup chipGroupB;

  @NonNull
  public final Chip chipD;

  @NonNull
  public final ImageView imageViewC;

  /**
   * Only the view is bound here; any adapter and selection handling belongs to the code that uses
   * this binding.
   */
  @NonNull
  public final Spinner spinner;

  @NonNull
  public final ConstraintLayout layoutA;

  @NonNull
  public final LinearLayout linearLayoutB;

  public FragmentPlanListFilterBinding(@NonNull ConstraintLayout rootView, @NonNull Chip chip,
      @NonNull Button button, @NonNull TextView textView, @NonNull Chip chipB,
      @NonNull ChipGroup chipGroup, @NonNull ImageView imageViewA,
      @NonNull LinearLayout linearLayoutA, @NonNull ImageView imageViewB,
      @NonNull SearchView searchView, @NonNull Chip chipC, @NonNull ChipGroup chipGroupB,
      @NonNull Chip chipD, @NonNull ImageView imageViewC, @NonNull Spinner spinner,
      @NonNull ConstraintLayout layoutA, @NonNull LinearLayout linearLayoutB) {
    this.rootView = rootView;
    this.chip = chip;
    this.button = button;
    this.textView = textView;
    this.chipB = chipB;
    this.chipGroup = chipGroup;
    this.imageViewA = imageViewA;
    this.linearLayoutA = linearLayoutA;
    this.imageViewB = imageViewB;
    this.searchView = searchView;
    this.chipC = chipC;
    this.chipGroupB = chipGroupB;
    this.chipD = chipD;
    this.imageViewC = imageViewC;
    this.spinner = spinner;
    this.layoutA = layoutA;
    this.linearLayoutB = linearLayoutB;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlanListFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the new root itself; when attachToParent is true it is
    // added to the parent just below, before bind runs.
    View root = inflater.inflate(2131558574, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlanListFilterBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // The sixteen lookups share one exit. For example, if the search view at 2131362924 is
    // missing, the break skips the remaining seven lookups and the code below reports 2131362924.
    missingId: {
      id = 2131361842;
      Chip chip = ViewBindings.findChildViewById(rootView, id);
      if (chip == null) {
        break missingId;
      }

      id = 2131361901;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = 2131361985;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = 2131362139;
      Chip chipB = ViewBindings.findChildViewById(rootView, id);
      if (chipB == null) {
        break missingId;
      }

      id = 2131362155;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = 2131362269;
      ImageView imageViewA = ViewBindings.findChildViewById(rootView, id);
      if (imageViewA == null) {
        break missingId;
      }

      id = 2131362271;
      LinearLayout linearLayoutA = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutA == null) {
        break missingId;
      }

      id = 2131362369;
      ImageView imageViewB = ViewBindings.findChildViewById(rootView, id);
      if (imageViewB == null) {
        break missingId;
      }

      id = 2131362924;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = 2131362982;
      // chipC, chipGroupB and chipD use consecutive ids 2131362982 to 2131362984, and bind checks
      // them in that order.
      Chip chipC = ViewBindings.findChildViewById(rootView, id);
      if (chipC == null) {
        break missingId;
      }

      id = 2131362983;
      ChipGroup chipGroupB = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupB == null) {
        break missingId;
      }

      id = 2131362984;
      Chip chipD = ViewBindings.findChildViewById(rootView, id);
      if (chipD == null) {
        break missingId;
      }

      id = 2131363011;
      ImageView imageViewC = ViewBindings.findChildViewById(rootView, id);
      if (imageViewC == null) {
        break missingId;
      }

      id = 2131363012;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = 2131363184;
      ConstraintLayout layoutA = ViewBindings.findChildViewById(rootView, id);
      if (layoutA == null) {
        break missingId;
      }

      id = 2131363188;
      LinearLayout linearLayoutB = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutB == null) {
        break missingId;
      }

      // Built only after all sixteen lookups returned non-null views; the constructor only assigns
      // them.
      return new FragmentPlanListFilterBinding((ConstraintLayout) rootView, chip, button, textView,
          chipB, chipGroup, imageViewA, linearLayoutA, imageViewB, searchView, chipC, chipGroupB,
          chipD, imageViewC, spinner, layoutA, linearLayoutB);
    }
    // The failing id is turned into its resource name so the exception text identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
