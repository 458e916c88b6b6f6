/*
 * Holds direct references to the home layout's root ConstraintLayout and its five named children:
 * four FragmentContainerView slots and a DraggableFAB. inflate builds the view tree from a layout
 * resource and hands the root to bind. bind looks up each child by its resource ID in a fixed
 * order and returns a binding only when every one is found. Callers then reach the children
 * through the final fields and pass getRoot() to whatever displays the layout.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.java.common.DraggableFAB;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView dialogFragment;

  @NonNull
  public final DraggableFAB floatingButton;

  @NonNull
  public final FragmentContainerView headerFragment;

  @NonNull
  public final FragmentContainerView mainFragment;

  @NonNull
  public final FragmentContainerView sideFragment;

  /**
   * Takes the children in the order bind finds them, which differs from the field order. The
   * FragmentContainerView arguments are matched only by position, so swapping two of them would
   * still compile but bind the wrong views.
   */
  public FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView dialogFragment, @NonNull FragmentContainerView headerFragment,
      @NonNull DraggableFAB floatingButton, @NonNull FragmentContainerView mainFragment,
      @NonNull FragmentContainerView sideFragment) {
    this.rootView = rootView;
    this.dialogFragment = dialogFragment;
    this.floatingButton = floatingButton;
    this.headerFragment = headerFragment;
    this.mainFragment = mainFragment;
    this.sideFragment = sideFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only supplies layout parameters. The view
    // is added afterwards only when requested, and then bound.
    View root = inflater.inflate(2131558563, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after any break, it still holds the ID of the
    // first child that was not found, which names the missing view in the exception.
    int id;
    missingId: {
      id = 2131361798;
      FragmentContainerView dialogFragment = ViewBindings.findChildViewById(rootView, id);
      if (dialogFragment == null) {
        break missingId;
      }

      id = 2131361913;
      FragmentContainerView headerFragment = ViewBindings.findChildViewById(rootView, id);
      if (headerFragment == null) {
        break missingId;
      }

      id = 2131362381;
      DraggableFAB floatingButton = ViewBindings.findChildViewById(rootView, id);
      if (floatingButton == null) {
        break missingId;
      }

      id = 2131362646;
      FragmentContainerView mainFragment = ViewBindings.findChildViewById(rootView, id);
      if (mainFragment == null) {
        break missingId;
      }

      id = 2131363017;
      FragmentContainerView sideFragment = ViewBindings.findChildViewById(rootView, id);
      if (sideFragment == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast requires the layout's top element to
      // be a ConstraintLayout.
      return new FragmentHomeBinding((ConstraintLayout) rootView, dialogFragment, headerFragment,
          floatingButton, mainFragment, sideFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
