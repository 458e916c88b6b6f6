/*
 * Gives typed access to sixteen Chip views and the ChipGroup of a compact chip layout, each chip
 * in its own field. Both inflate methods build the tree and always finish in bind. bind can also
 * take a tree inflated elsewhere. It looks up every chip and then the group beneath the root, and
 * creates the holder only when all seventeen are present. The chips and the group are stored as
 * separate fields; the holder does not relate them.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import com.selnoza.supermemory.R;

/**
 * Binds chip_group_compact_viewer; a chip group with sixteen fixed chips.
 */
public final class ChipGroupCompactViewerBinding implements ViewBinding {
  /**
   * Root of the layout and the value getRoot returns. bind casts its argument to ConstraintLayout,
   * so the layout root must have that type.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Fields run in text order, not numeric order: chip1, then chip10 to chip16, then chip2 to
   * chip9. The constructor parameters follow the same order.
   */
  @NonNull
  public final Chip chip1;

  @NonNull
  public final Chip chip10;

  @NonNull
  public final Chip chip11;

  @NonNull
  public final Chip chip12;

  @NonNull
  public final Chip chip13;

  @NonNull
  public final Chip chip14;

  @NonNull
  public final Chip chip15;

  @NonNull
  public final Chip chip16;

  @NonNull
  public final Chip chip2;

  @NonNull
  public final Chip chip3;

  @NonNull
  public final Chip chip4;

  @NonNull
  public final Chip chip5;

  @NonNull
  public final Chip chip6;

  @NonNull
  public final Chip chip7;

  @NonNull
  public final Chip chip8;

  @NonNull
  public final Chip chip9;

  /**
   * Found last by bind, after every chip, so it is only checked once all sixteen chips exist.
   */
  @NonNull
  public final ChipGroup chipGroup;

  /**
   * Takes the chips in text order, chip1, chip10 to chip16, then chip2 to chip9, and the group
   * last. A direct caller passing them in numeric order would put chip2 into the chip10 field,
   * because all the parameters share one type and the compiler cannot tell them apart. No null
   * check is made.
   */
  public ChipGroupCompactViewerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Chip chip1,
      @NonNull Chip chip10,
      @NonNull Chip chip11,
      @NonNull Chip chip12,
      @NonNull Chip chip13,
      @NonNull Chip chip14,
      @NonNull Chip chip15,
      @NonNull Chip chip16,
      @NonNull Chip chip2,
      @NonNull Chip chip3,
      @NonNull Chip chip4,
      @NonNull Chip chip5,
      @NonNull Chip chip6,
      @NonNull Chip chip7,
      @NonNull Chip chip8,
      @NonNull Chip chip9,
      @NonNull ChipGroup chipGroup) {
    this.rootView = rootView;
    this.chip1 = chip1;
    this.chip10 = chip10;
    this.chip11 = chip11;
    this.chip12 = chip12;
    this.chip13 = chip13;
    this.chip14 = chip14;
    this.chip15 = chip15;
    this.chip16 = chip16;
    this.chip2 = chip2;
    this.chip3 = chip3;
    this.chip4 = chip4;
    this.chip5 = chip5;
    this.chip6 = chip6;
    this.chip7 = chip7;
    this.chip8 = chip8;
    this.chip9 = chip9;
    this.chipGroup = chipGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChipGroupCompactViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since addView is called on it.
   */
  @NonNull
  public static ChipGroupCompactViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so parent only supplies layout params. The root is added below, before bind
    // runs, so it stays in parent if bind throws.
    View root = inflater.inflate(R.layout.chip_group_compact_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChipGroupCompactViewerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the same text order as the fields, and the first null breaks out with id set
    // to that view. If chip2 and chip10 are both missing, chip10 is reported, because it is
    // checked before chip2.
    missingId: {
      id = R.id.chip1;
      Chip chip1 = ViewBindings.findChildViewById(rootView, id);
      if (chip1 == null) {
        break missingId;
      }

      id = R.id.chip10;
      Chip chip10 = ViewBindings.findChildViewById(rootView, id);
      if (chip10 == null) {
        break missingId;
      }

      id = R.id.chip11;
      Chip chip11 = ViewBindings.findChildViewById(rootView, id);
      if (chip11 == null) {
        break missingId;
      }

      id = R.id.chip12;
      Chip chip12 = ViewBindings.findChildViewById(rootView, id);
      if (chip12 == null) {
        break missingId;
      }

      id = R.id.chip13;
      Chip chip13 = ViewBindings.findChildViewById(rootView, id);
      if (chip13 == null) {
        break missingId;
      }

      id = R.id.chip14;
      Chip chip14 = ViewBindings.findChildViewById(rootView, id);
      if (chip14 == null) {
        break missingId;
      }

      id = R.id.chip15;
      Chip chip15 = ViewBindings.findChildViewById(rootView, id);
      if (chip15 == null) {
        break missingId;
      }

      id = R.id.chip16;
      Chip chip16 = ViewBindings.findChildViewById(rootView, id);
      if (chip16 == null) {
        break missingId;
      }

      id = R.id.chip2;
      Chip chip2 = ViewBindings.findChildViewById(rootView, id);
      if (chip2 == null) {
        break missingId;
      }

      id = R.id.chip3;
      Chip chip3 = ViewBindings.findChildViewById(rootView, id);
      if (chip3 == null) {
        break missingId;
      }

      id = R.id.chip4;
      Chip chip4 = ViewBindings.findChildViewById(rootView, id);
      if (chip4 == null) {
        break missingId;
      }

      id = R.id.chip5;
      Chip chip5 = ViewBindings.findChildViewById(rootView, id);
      if (chip5 == null) {
        break missingId;
      }

      id = R.id.chip6;
      Chip chip6 = ViewBindings.findChildViewById(rootView, id);
      if (chip6 == null) {
        break missingId;
      }

      id = R.id.chip7;
      Chip chip7 = ViewBindings.findChildViewById(rootView, id);
      if (chip7 == null) {
        break missingId;
      }

      id = R.id.chip8;
      Chip chip8 = ViewBindings.findChildViewById(rootView, id);
      if (chip8 == null) {
        break missingId;
      }

      id = R.id.chip9;
      Chip chip9 = ViewBindings.findChildViewById(rootView, id);
      if (chip9 == null) {
        break missingId;
      }

      // Checked after all sixteen chips, so a layout missing both chip5 and chip_group reports
      // chip5.
      id = R.id.chip_group;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new ChipGroupCompactViewerBinding((ConstraintLayout) rootView, chip1, chip10, chip11, chip12, chip13, chip14, chip15, chip16, chip2, chip3, chip4, chip5, chip6, chip7, chip8, chip9, chipGroup);
    }
    // Resolves the failing id to its package:type/entry name, for example ending in id/chip_group.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
