/*
 * Binds a password-entry layout, whose root must be a ConstraintLayout, to six single-digit
 * EditText fields, a LinearLayout and a TextView. The file offers bind but no inflate, so the
 * caller must already hold the inflated view tree. bind looks up each child in a fixed order and
 * stops at the first one that is absent, throwing a NullPointerException that names its resource
 * id. When every lookup succeeds, the nine views are stored in final fields, so the binding never
 * changes after it is built.
 */
package com.selnoza.supermemory.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PasswordEditTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The six digit fields are separate views ordered first to sixth, and nothing in this class
   * links them, so moving focus or joining their text is left to whoever uses the binding.
   */
  @NonNull
  public final EditText etPasswordFirstDigit;

  @NonNull
  public final EditText etPasswordSecondDigit;

  @NonNull
  public final EditText etPasswordThirdDigit;

  @NonNull
  public final EditText etPasswordFourthDigit;

  @NonNull
  public final EditText etPasswordFifthDigit;

  @NonNull
  public final EditText etPasswordSixthDigit;

  @NonNull
  public final LinearLayout passwordLayout;

  @NonNull
  public final TextView textView;

  public PasswordEditTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etPasswordFirstDigit, @NonNull EditText etPasswordSecondDigit,
      @NonNull EditText etPasswordThirdDigit, @NonNull EditText etPasswordFourthDigit,
      @NonNull EditText etPasswordFifthDigit, @NonNull EditText etPasswordSixthDigit,
      @NonNull LinearLayout passwordLayout, @NonNull TextView textView) {
    this.rootView = rootView;
    this.etPasswordFirstDigit = etPasswordFirstDigit;
    this.etPasswordSecondDigit = etPasswordSecondDigit;
    this.etPasswordThirdDigit = etPasswordThirdDigit;
    this.etPasswordFourthDigit = etPasswordFourthDigit;
    this.etPasswordFifthDigit = etPasswordFifthDigit;
    this.etPasswordSixthDigit = etPasswordSixthDigit;
    this.passwordLayout = passwordLayout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be the root of the password layout and a ConstraintLayout, because
   * the result is built by casting it.
   */
  @NonNull
  public static PasswordEditTextBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks out of this labeled block, which skips the return and falls through
    // to the exception code with id still holding the id that was not found.
    missingId: {
      id = 2131362648;
      EditText etPasswordFirstDigit = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordFirstDigit == null) {
        break missingId;
      }

      id = 2131362650;
      EditText etPasswordSecondDigit = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordSecondDigit == null) {
        break missingId;
      }

      id = 2131362652;
      EditText etPasswordThirdDigit = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordThirdDigit == null) {
        break missingId;
      }

      id = 2131362654;
      EditText etPasswordFourthDigit = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordFourthDigit == null) {
        break missingId;
      }

      id = 2131362656;
      EditText etPasswordFifthDigit = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordFifthDigit == null) {
        break missingId;
      }

      id = 2131362658;
      EditText etPasswordSixthDigit = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordSixthDigit == null) {
        break missingId;
      }

      id = 2131362669;
      LinearLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = 2131363170;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast runs only after all eight lookups have succeeded, so a root of the wrong type
      // fails with a ClassCastException and not with the missing-view message.
      return new PasswordEditTextBinding((ConstraintLayout) rootView, etPasswordFirstDigit,
          etPasswordSecondDigit, etPasswordThirdDigit, etPasswordFourthDigit, etPasswordFifthDigit,
          etPasswordSixthDigit, passwordLayout, textView);
    }
    // Converts the numeric id into its resource name, in the package:type/entry form, so the
    // message names the view that is absent instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means a caller never receives a binding with only
    // some of its views filled in.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
