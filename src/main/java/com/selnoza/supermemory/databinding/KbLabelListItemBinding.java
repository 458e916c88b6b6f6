/*
 * Binds the kb_label_list_item layout, whose one required child is the TextView with ID
 * label_text_view. inflate creates the row and calls bind, which finds that child and stores it
 * with the ConstraintLayout root.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

public final class KbLabelListItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView labelText;

  public KbLabelListItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView labelText) {
    this.rootView = rootView;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only the form taking a parent and an attach flag is offered, so every caller chooses both.
   */
  @NonNull
  public static KbLabelListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached so the return value is its own root and not parent.
    View root = inflater.inflate(R.layout.kb_label_list_item, parent, false);
    // A true flag requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KbLabelListItemBinding bind(@NonNull View rootView) {
    int id;
    // If label_text_view is missing, control leaves this block and reaches the throw with id still
    // set.
    missingId: {
      id = R.id.label_text_view;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root and fails with ClassCastException for anything
      // else.
      return new KbLabelListItemBinding((ConstraintLayout) rootView, labelText);
    }
    // The failing id is reported by its resource name, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
