/*
 * Resolves the three children of the text_editor_dialog layout in turn: a close ImageView, a
 * LabelEditText and an icon ImageView under a ConstraintLayout root. It throws a
 * NullPointerException naming the first ID that is absent. The inflate overloads create the tree
 * and call bind.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.java.common.LabelEditText;

import com.selnoza.supermemory.R;

/**
 * Binds text_editor_dialog; the single-field text editor dialog.
 */
public final class TextEditorDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final LabelEditText editText;

  @NonNull
  public final ImageView icon;

  /**
   * closeIcon and icon have the same type. Swapping them still compiles but binds the wrong views.
   */
  public TextEditorDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeIcon,
      @NonNull LabelEditText editText,
      @NonNull ImageView icon) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.editText = editText;
    this.icon = icon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextEditorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextEditorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false for the inflater. The parent only lends layout parameters, and the
    // view is added at most once, below.
    View root = inflater.inflate(R.layout.text_editor_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextEditorDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.edit_text;
      // If the view under edit_text is not a LabelEditText, this assignment throws
      // ClassCastException.
      LabelEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // If both edit_text and icon are missing, the search stops at edit_text and icon is never
      // checked.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout, this cast throws ClassCastException.
      return new TextEditorDialogBinding((ConstraintLayout) rootView, closeIcon, editText, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
