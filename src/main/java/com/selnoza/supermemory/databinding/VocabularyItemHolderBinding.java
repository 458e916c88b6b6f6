/*
 * Binds the vocabulary_item_holder layout, a ConstraintLayout root with eight required children: a
 * separator view, two Guidelines, four TextViews and an AppCompatCheckBox. inflate builds the
 * views and passes the root to bind. bind resolves the eight children in a fixed order, returns a
 * binding only if all are found, and otherwise throws naming the first missing one.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

public final class VocabularyItemHolderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View separator;

  /**
   * Guidelines are ConstraintLayout helpers that are not drawn. They still must exist in the
   * layout, because bind requires them like any other child.
   */
  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  /**
   * Typed as AppCompatCheckBox, not CheckBox. The view under this ID must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatCheckBox checkBox;

  @NonNull
  public final TextView fourthText;

  /**
   * Stores the views as passed, with no checks. Parameter order must match the argument order at
   * the return in bind.
   */
  public VocabularyItemHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull View separator, @NonNull Guideline startGuideline, @NonNull Guideline endGuideline,
      @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText,
      @NonNull AppCompatCheckBox checkBox, @NonNull TextView fourthText) {
    this.rootView = rootView;
    this.separator = separator;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.checkBox = checkBox;
    this.fourthText = fourthText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VocabularyItemHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added to parent by hand. attachToParent true with a null parent
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.vocabulary_item_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VocabularyItemHolderBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id first. If startGuideline, the second lookup, is missing,
    // id keeps its ID, the other six lookups are skipped, and the message names it.
    missingId: {
      id = 2131361932;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = 2131362344;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = 2131362345;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = 2131362515;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131362668;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131362718;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = 2131362942;
      // The generic lookup result is checked against AppCompatCheckBox on assignment. A plain
      // CheckBox under this ID throws ClassCastException instead of a missing-view error.
      AppCompatCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = 2131363251;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new VocabularyItemHolderBinding((ConstraintLayout) rootView, separator, startGuideline,
          endGuideline, firstText, secondText, thirdText, checkBox, fourthText);
    }
    // The last ID tried, the one not found, is turned into its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
