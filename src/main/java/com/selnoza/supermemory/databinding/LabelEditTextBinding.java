/*
 * Binds the label_edit_text layout to its root and four required child views. Inflate creates the
 * tree from R.layout.label_edit_text and hands the root to bind. Bind checks iconView, inputText,
 * itemLayout and labelText in that order before building the final-field binding, and throws on
 * the first one missing.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

public final class LabelEditTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final EditText inputText;

  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final TextView labelText;

  public LabelEditTextBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconView,
      @NonNull EditText inputText, @NonNull ConstraintLayout itemLayout,
      @NonNull TextView labelText) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.inputText = inputText;
    this.itemLayout = itemLayout;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates against parent without attaching so only its layout parameters apply, then adds the
   * root itself if asked; attachToParent true needs a non-null parent.
   */
  @NonNull
  public static LabelEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.label_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LabelEditTextBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be reported by resource name.
    int id;
    // Any break jumps past the return to the throw, leaving id set to the first absent view's ID;
    // e.g. if inputText is missing, labelText is never looked up and the message names inputText's
    // ID.
    missingId: {
      id = 2131362279;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = 2131362408;
      EditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = 2131362412;
      ConstraintLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = 2131362466;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a ConstraintLayout, otherwise
      // ClassCastException is thrown after all four lookups succeeded.
      return new LabelEditTextBinding((ConstraintLayout) rootView, iconView, inputText, itemLayout,
          labelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
