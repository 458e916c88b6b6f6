/*
 * Binds the label_editor_bottom_dialog layout to typed references for its root and seven child
 * views. Inflate builds the tree from R.layout.label_editor_bottom_dialog, optionally attaches it
 * and passes the root to bind. Bind resolves cancelButton through dialContentXToolButton in a
 * fixed order and constructs the binding only when every one is found. A missing view makes bind
 * throw with that view's resource name.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.ColorPicker;

public final class LabelEditorBottomDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ColorPicker dialColorPicker;

  @NonNull
  public final EditText dialEditText;

  @NonNull
  public final TextView dialContentTitle;

  @NonNull
  public final Button dialContentXToolButton;

  public LabelEditorBottomDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelButton, @NonNull Button confirmButton,
      @NonNull ConstraintLayout contentLayout, @NonNull ColorPicker dialColorPicker,
      @NonNull EditText dialEditText, @NonNull TextView dialContentTitle,
      @NonNull Button dialContentXToolButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.contentLayout = contentLayout;
    this.dialColorPicker = dialColorPicker;
    this.dialEditText = dialEditText;
    this.dialContentTitle = dialContentTitle;
    this.dialContentXToolButton = dialContentXToolButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses attachToRoot false on the inflater so the returned view is the layout root, then calls
   * addView only when attachToParent is true, which needs parent to be non-null.
   */
  @NonNull
  public static LabelEditorBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.label_editor_bottom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LabelEditorBottomDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be reported by resource name.
    int id;
    // Exits via break to the throw with id holding the failed lookup's ID; the order below decides
    // which view is reported when more than one is absent, cancelButton first and
    // dialContentXToolButton last.
    missingId: {
      id = 2131361949;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = 2131362183;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = 2131362236;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131362460;
      // Assignment to ColorPicker casts the generic result, so a view of another class under this
      // ID raises ClassCastException instead of the missing-view error.
      ColorPicker dialColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (dialColorPicker == null) {
        break missingId;
      }

      id = 2131362464;
      EditText dialEditText = ViewBindings.findChildViewById(rootView, id);
      if (dialEditText == null) {
        break missingId;
      }

      id = 2131362525;
      TextView dialContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialContentTitle == null) {
        break missingId;
      }

      id = 2131362911;
      Button dialContentXToolButton = ViewBindings.findChildViewById(rootView, id);
      if (dialContentXToolButton == null) {
        break missingId;
      }

      return new LabelEditorBottomDialogBinding((ConstraintLayout) rootView, cancelButton,
          confirmButton, contentLayout, dialColorPicker, dialEditText, dialContentTitle,
          dialContentXToolButton);
    }
    // The leftover id becomes its package:type/entry name, which ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
