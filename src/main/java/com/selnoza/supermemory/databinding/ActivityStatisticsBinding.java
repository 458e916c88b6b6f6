/*
 * Gives typed access to the activity_statistics layout: a title, an icon, a content area and a
 * fragment container. inflate loads the layout and passes the root to bind, which finds the four
 * views by ID in field order and builds the binding once all of them are present.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.DrawableTextView;

public final class ActivityStatisticsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A DrawableTextView from com.selnoza.supermemory.java.common, filled from the view with ID
   * page_title.
   */
  @NonNull
  public final DrawableTextView titleText;

  /**
   * Filled from the view with ID icon_image.
   */
  @NonNull
  public final ImageView icon;

  /**
   * Filled from the view with ID content_layout.
   */
  @NonNull
  public final ConstraintLayout contentContainer;

  /**
   * Filled from fragment_container, which must be a FragmentContainerView or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final FragmentContainerView fragmentContainer;

  public ActivityStatisticsBinding(@NonNull ConstraintLayout rootView,
      @NonNull DrawableTextView titleText, @NonNull ImageView icon,
      @NonNull ConstraintLayout contentContainer,
      @NonNull FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.icon = icon;
    this.contentContainer = contentContainer;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false; the explicit add below attaches, and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStatisticsBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out with id still set to it; for example, with page_title and
    // icon_image present but content_layout absent, the message names package:id/content_layout.
    missingId: {
      id = R.id.page_title;
      DrawableTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // Only reached when all four views were found; the root must be a ConstraintLayout or this
      // cast throws ClassCastException.
      return new ActivityStatisticsBinding((ConstraintLayout) rootView, titleText, icon,
          contentContainer, fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
