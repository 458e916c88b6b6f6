/*
 * Gives typed access to the views of the activity_custom_main_nav_bar layout, including a
 * RecyclerView and an AppCompatButton. bind looks up five children by id in a fixed order and
 * builds the object only when every one is found, and both inflate overloads route through it.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

public final class ActivityCustomMainNavBarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final AppCompatButton navActionButton;

  @NonNull
  public final LinearLayout navBottomBar;

  @NonNull
  public final TextView navTitle;

  @NonNull
  public final RecyclerView recyclerNav;

  /**
   * No validation happens here; callers outside bind must supply correct views themselves.
   */
  public ActivityCustomMainNavBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton menuButton, @NonNull AppCompatButton navActionButton,
      @NonNull LinearLayout navBottomBar, @NonNull TextView navTitle,
      @NonNull RecyclerView recyclerNav) {
    this.rootView = rootView;
    this.menuButton = menuButton;
    this.navActionButton = navActionButton;
    this.navBottomBar = navBottomBar;
    this.navTitle = navTitle;
    this.recyclerNav = recyclerNav;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomMainNavBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomMainNavBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching even when attachToParent is true, so that addView below is the
    // only place the root joins parent; a null parent with true throws there.
    View root = inflater.inflate(R.layout.activity_custom_main_nav_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomMainNavBarBinding bind(@NonNull View rootView) {
    int id;
    // Each break from this block carries the last assigned id to the error path below.
    missingId: {
      id = 2131361875;
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = 2131362089;
      AppCompatButton navActionButton = ViewBindings.findChildViewById(rootView, id);
      if (navActionButton == null) {
        break missingId;
      }

      // The declared type decides the cast: if the view under this id is not a LinearLayout, the
      // assignment throws ClassCastException instead of breaking out.
      id = 2131362367;
      LinearLayout navBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (navBottomBar == null) {
        break missingId;
      }

      id = 2131362415;
      TextView navTitle = ViewBindings.findChildViewById(rootView, id);
      if (navTitle == null) {
        break missingId;
      }

      id = 2131362520;
      RecyclerView recyclerNav = ViewBindings.findChildViewById(rootView, id);
      if (recyclerNav == null) {
        break missingId;
      }

      // Reached only after all five lookups returned views; the root is cast to ConstraintLayout,
      // which fails with ClassCastException for any other root type.
      return new ActivityCustomMainNavBarBinding((ConstraintLayout) rootView, menuButton,
          navActionButton, navBottomBar, navTitle, recyclerNav);
    }
    // Example: if recyclerNav is absent, the first four lookups succeed, id holds its value, and
    // the message is the fixed prefix followed by that id's package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
