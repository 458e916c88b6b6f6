/*
 * Wraps an inflated fragment_kanban_today tree in a holder with typed child references. A caller
 * either calls inflate, which builds the tree and delegates to bind, or calls bind on a tree that
 * already exists. bind resolves the three children by R.id constant in a fixed order and throws as
 * soon as one is absent.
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

import com.selnoza.supermemory.R;

/**
 * View binding for fragment_kanban_today: the counts of today's and earlier cards and the shortcuts button.
 */
public final class FragmentKanbanTodayBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView firstCountText;

  @NonNull
  public final TextView secondCountText;

  @NonNull
  public final ImageView shortcutsButton;

  public FragmentKanbanTodayBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView firstCountText,
      @NonNull TextView secondCountText,
      @NonNull ImageView shortcutsButton) {
    this.rootView = rootView;
    this.firstCountText = firstCountText;
    this.secondCountText = secondCountText;
    this.shortcutsButton = shortcutsButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKanbanTodayBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has no parent to build LayoutParams from, and it is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKanbanTodayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so a null parent works when attachToParent is false. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_kanban_today, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKanbanTodayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup stores its ID before it searches, so a break leaves id at the first absent
      // view. For example, if only second_count_text is missing, the message names
      // second_count_text, not first_count_text.
      id = R.id.first_count_text;
      TextView firstCountText = ViewBindings.findChildViewById(rootView, id);
      if (firstCountText == null) {
        break missingId;
      }

      id = R.id.second_count_text;
      TextView secondCountText = ViewBindings.findChildViewById(rootView, id);
      if (secondCountText == null) {
        break missingId;
      }

      id = R.id.shortcuts_button;
      ImageView shortcutsButton = ViewBindings.findChildViewById(rootView, id);
      if (shortcutsButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the bound tree is not a
      // ConstraintLayout.
      return new FragmentKanbanTodayBinding((ConstraintLayout) rootView, firstCountText, secondCountText, shortcutsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
