/*
 * Wraps the text_editor_bottom_dialog layout: a ConstraintLayout root with two ImageViews, a
 * LabelEditText and a TextView title. inflate builds the tree, and bind resolves the four children
 * in order and throws on the first absent one. Callers therefore get every view or an exception.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.java.common.LabelEditText;

import com.selnoza.supermemory.R;

/**
 * Binds text_editor_bottom_dialog; the single-field text editor bottom sheet.
 */
public final class TextEditorBottomDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final LabelEditText editText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  /**
   * closeIcon and icon are both ImageViews. Swapping those two arguments still compiles but
   * connects each field to the other's view.
   */
  public TextEditorBottomDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeIcon,
      @NonNull LabelEditText editText,
      @NonNull ImageView icon,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.editText = editText;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextEditorBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root has no container layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextEditorBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.text_editor_bottom_dialog, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextEditorBottomDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order is close_icon, edit_text, icon, title. This order decides which ID the
      // error names when several views are missing.
      id = R.id.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.edit_text;
      // The view under edit_text must be a LabelEditText. Any other class fails the cast on
      // assignment with ClassCastException.
      LabelEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a ConstraintLayout.
      return new TextEditorBottomDialogBinding((ConstraintLayout) rootView, closeIcon, editText, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
