/*
 * Gives typed references to the root and eight child views of the bind_account_info_dialog layout.
 * inflate builds that layout and passes its root to bind. bind finds the eight children by ID in
 * order, throws on the first missing one, and otherwise builds the binding around a
 * ConstraintLayout root. Two fields use DrawableTextView and two use LabelEditText, so the layout
 * must declare compatible classes under those IDs for the lookups to succeed.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.DrawableTextView;
import com.selnoza.supermemory.java.common.LabelEditText;

public final class BindAccountInfoDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final Button cancelButton;

  /**
   * Typed as DrawableTextView, so the view under account_field must be that class or a subclass.
   */
  @NonNull
  public final DrawableTextView accountField;

  /**
   * Typed as LabelEditText; the same class rule applies to code_field below.
   */
  @NonNull
  public final LabelEditText nameField;

  @NonNull
  public final DrawableTextView phoneField;

  @NonNull
  public final LabelEditText codeField;

  public BindAccountInfoDialogBinding(@NonNull ConstraintLayout root,
      @NonNull Button confirmButton, @NonNull TextView titleText, @NonNull ImageView closeIcon,
      @NonNull Button cancelButton, @NonNull DrawableTextView accountField,
      @NonNull LabelEditText nameField, @NonNull DrawableTextView phoneField,
      @NonNull LabelEditText codeField) {
    this.root = root;
    this.confirmButton = confirmButton;
    this.titleText = titleText;
    this.closeIcon = closeIcon;
    this.cancelButton = cancelButton;
    this.accountField = accountField;
    this.nameField = nameField;
    this.phoneField = phoneField;
    this.codeField = codeField;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static BindAccountInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation so the returned view is the dialog's own root, which bind then
    // casts; the parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.bind_account_info_dialog, parent, false);
    // A true flag requires a non-null parent, since the root is added to it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BindAccountInfoDialogBinding bind(@NonNull View rootView) {
    // Kept outside the block so the error path can read the last ID tried.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing the confirm button is checked
      // and reported first.
      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.account_field;
      DrawableTextView accountField = ViewBindings.findChildViewById(rootView, id);
      if (accountField == null) {
        break missingId;
      }

      id = R.id.name_field;
      LabelEditText nameField = ViewBindings.findChildViewById(rootView, id);
      if (nameField == null) {
        break missingId;
      }

      id = R.id.phone_field;
      DrawableTextView phoneField = ViewBindings.findChildViewById(rootView, id);
      if (phoneField == null) {
        break missingId;
      }

      id = R.id.code_field;
      LabelEditText codeField = ViewBindings.findChildViewById(rootView, id);
      if (codeField == null) {
        break missingId;
      }

      // Casting the root fails with ClassCastException if the layout's top element is not a
      // ConstraintLayout.
      return new BindAccountInfoDialogBinding((ConstraintLayout) rootView, confirmButton, titleText,
          closeIcon, cancelButton, accountField, nameField, phoneField, codeField);
    }
    // Converts the failed ID to its resource name; if close_icon were missing, the message would
    // end in ":id/close_icon".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
