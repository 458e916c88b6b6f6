/*
 * Resolves the seven children of the digits_layout layout, six EditText boxes and a TextView under
 * one ConstraintLayout root, one after another. It builds the binding only when all of them are
 * found. Otherwise it throws a NullPointerException naming the first missing ID. The inflate
 * overloads create the tree and delegate to bind.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

/**
 * Binds digits_layout; six one-digit boxes under a title.
 */
public final class DigitsLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * This box, like digit2 to digit6 below, is non-null in any binding that bind returned, because
   * bind throws before construction when one is missing.
   */
  @NonNull
  public final EditText digit1;

  @NonNull
  public final EditText digit2;

  @NonNull
  public final EditText digit3;

  @NonNull
  public final EditText digit4;

  @NonNull
  public final EditText digit5;

  @NonNull
  public final EditText digit6;

  @NonNull
  public final TextView text;

  public DigitsLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText digit1,
      @NonNull EditText digit2,
      @NonNull EditText digit3,
      @NonNull EditText digit4,
      @NonNull EditText digit5,
      @NonNull EditText digit6,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.digit1 = digit1;
    this.digit2 = digit2;
    this.digit3 = digit3;
    this.digit4 = digit4;
    this.digit5 = digit5;
    this.digit6 = digit6;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DigitsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there are no container layout parameters and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DigitsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.digits_layout, parent, false);
    // Passing true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DigitsLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the view being looked up, so after a break it names the one that
    // failed.
    missingId: {
      // Example: digit1 to digit3 are present and digit4 is absent. At the break id is
      // R.id.digit4, so digit5, digit6 and text are never searched and the message names digit4.
      id = R.id.digit1;
      EditText digit1 = ViewBindings.findChildViewById(rootView, id);
      if (digit1 == null) {
        break missingId;
      }

      id = R.id.digit2;
      EditText digit2 = ViewBindings.findChildViewById(rootView, id);
      if (digit2 == null) {
        break missingId;
      }

      id = R.id.digit3;
      EditText digit3 = ViewBindings.findChildViewById(rootView, id);
      if (digit3 == null) {
        break missingId;
      }

      id = R.id.digit4;
      EditText digit4 = ViewBindings.findChildViewById(rootView, id);
      if (digit4 == null) {
        break missingId;
      }

      id = R.id.digit5;
      EditText digit5 = ViewBindings.findChildViewById(rootView, id);
      if (digit5 == null) {
        break missingId;
      }

      id = R.id.digit6;
      EditText digit6 = ViewBindings.findChildViewById(rootView, id);
      if (digit6 == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new DigitsLayoutBinding((ConstraintLayout) rootView, digit1, digit2, digit3, digit4, digit5, digit6, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
