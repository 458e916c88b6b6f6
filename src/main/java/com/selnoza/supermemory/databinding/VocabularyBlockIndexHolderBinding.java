/*
 * Binds the vocabulary_block_index_holder layout, a ConstraintLayout root holding an index
 * TextView and a separator view. inflate builds the views and hands the root to bind. bind
 * resolves the text first and the separator second, and throws naming the first one missing.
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

public final class VocabularyBlockIndexHolderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView indexText;

  @NonNull
  public final View separator;

  public VocabularyBlockIndexHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView indexText, @NonNull View separator) {
    this.rootView = rootView;
    this.indexText = indexText;
    this.separator = separator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VocabularyBlockIndexHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and then added to parent by hand. A null parent with
    // attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.vocabulary_block_index_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VocabularyBlockIndexHolderBinding bind(@NonNull View rootView) {
    int id;
    // Any break skips the return and lands on the throw below. id then holds the ID of the view
    // that could not be found.
    missingId: {
      id = 2131362999;
      TextView indexText = ViewBindings.findChildViewById(rootView, id);
      if (indexText == null) {
        break missingId;
      }

      id = 2131363172;
      // The separator is typed as a plain View, so any view class under this ID is accepted.
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new VocabularyBlockIndexHolderBinding((ConstraintLayout) rootView, indexText,
          separator);
    }
    // The failed ID is resolved to its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
