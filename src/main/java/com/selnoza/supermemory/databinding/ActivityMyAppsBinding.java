/*
 * Exposes the two children of the companion app layout, a footer ConstraintLayout and an icon,
 * next to the root. inflate builds the tree and calls bind, which looks up footer_layout then
 * icon_view and throws on the first one missing, so a returned binding is always complete.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

/**
 * Binds activity_my_apps; the companion app card.
 */
public final class ActivityMyAppsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final ImageView iconView;

  public ActivityMyAppsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout footerLayout,
      @NonNull ImageView iconView) {
    this.rootView = rootView;
    this.footerLayout = footerLayout;
    this.iconView = iconView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyAppsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the layout params; attaching is done by addView below so the
    // inflater returns the layout root.
    View root = inflater.inflate(R.layout.activity_my_apps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyAppsBinding bind(@NonNull View rootView) {
    int id;
    // The footer is searched first, so if both children are absent the message names footer_layout
    // only.
    missingId: {
      id = R.id.footer_layout;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      // footerLayout and rootView are both ConstraintLayouts but separate views; only the root is
      // returned by getRoot.
      return new ActivityMyAppsBinding((ConstraintLayout) rootView, footerLayout, iconView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
