/*
 * Gives typed access to the vocabulary_index_holder layout, a ConstraintLayout root with three
 * TextView children. inflate creates the views and delegates to bind. bind looks up the three
 * texts in order and stops at the first missing one. A binding from bind therefore has all three
 * text fields set.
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

public final class VocabularyIndexHolderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  public VocabularyIndexHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VocabularyIndexHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only lends layout params. When attachToParent is true,
    // parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.vocabulary_index_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VocabularyIndexHolderBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each of the three lookups. A break therefore leaves it at the first
    // missing view's ID; later lookups are skipped.
    missingId: {
      id = 2131362188;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131362403;
      // findChildViewById returns null when nothing under rootView has this ID. The code treats
      // that null as a fatal layout mismatch, not an optional view.
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131362947;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // Reached only when all three TextViews were found. The root must be a ConstraintLayout for
      // this cast to succeed.
      return new VocabularyIndexHolderBinding((ConstraintLayout) rootView, firstText, secondText,
          thirdText);
    }
    // The message carries the resource name of the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
