/*
 * Binds a layout with a BottomNavigationView, an ImageView, a FrameLayout, a FragmentContainerView
 * and a ProgressBar, each held in a final field. inflate passes the tree to bind. bind finds those
 * five children by ID, then casts the root itself to fill the remaining field. A missing child
 * aborts binding with a NullPointerException naming its resource.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final ImageView overlayIcon;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Same object as rootView: bind fills it by casting the root, not by looking up a child.
   */
  @NonNull
  public final ConstraintLayout bottomLayout;

  /**
   * Stores references as given. Only bind ensures they are non-null, and that rootView and
   * bottomLayout are the same view.
   */
  public ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull ImageView overlayIcon,
      @NonNull FrameLayout contentFrame, @NonNull FragmentContainerView fragmentContainer,
      @NonNull ProgressBar progressBar, @NonNull ConstraintLayout bottomLayout) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.overlayIcon = overlayIcon;
    this.contentFrame = contentFrame;
    this.fragmentContainer = fragmentContainer;
    this.progressBar = progressBar;
    this.bottomLayout = bottomLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. Inflation never attaches by itself, so
   * bind always receives the inflated root rather than the parent.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558463, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one not found leaves the block with its ID in id.
    int id;
    // Each break skips the constructor, so no partly filled binding is created.
    missingId: {
      id = 2131361933;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = 2131362142;
      ImageView overlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (overlayIcon == null) {
        break missingId;
      }

      id = 2131362500;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = 2131362633;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = 2131363037;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // This is a cast, not a lookup, so it cannot break out of the block. A root that is not a
      // ConstraintLayout throws ClassCastException here, after every lookup has succeeded.
      ConstraintLayout bottomLayout = (ConstraintLayout) rootView;

      // The root is cast again for rootView, so rootView and bottomLayout receive the same
      // reference.
      return new ActivityMainBinding((ConstraintLayout) rootView, bottomNavigation, overlayIcon,
          contentFrame, fragmentContainer, progressBar, bottomLayout);
    }
    // Reached only after a break. id still holds the ID looked up last, which is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
