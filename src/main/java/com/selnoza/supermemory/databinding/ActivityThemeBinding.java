/*
 * Gives typed access to the four children of the theme layout: an apply button, a banner, an image
 * and a RecyclerView. inflate always passes the new tree to bind. bind looks up each child under
 * the root and either throws, naming the first one absent, or builds the holder.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.java.ad.BannerTimerView;

import com.selnoza.supermemory.R;

/**
 * Binds activity_theme; the theme list with its apply button and banner.
 */
public final class ActivityThemeBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot. bind casts its argument to ConstraintLayout, so another root
   * type fails there.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final BannerTimerView banner;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Saves the references as given. The annotations do not stop null at runtime; bind supplies only
   * views it found.
   */
  public ActivityThemeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button actionButton,
      @NonNull BannerTimerView banner,
      @NonNull ImageView image,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.banner = banner;
    this.image = image;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Calls addView on parent when attachToParent is true, so parent must then be non-null.
   */
  @NonNull
  public static ActivityThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so parent only shapes layout params. The root is added below, before bind,
    // and stays added if bind throws.
    View root = inflater.inflate(R.layout.activity_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThemeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run action_button, banner, image, recycler_view. A layout missing both banner and
    // recycler_view reports banner, the first one checked.
    missingId: {
      id = R.id.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.banner;
      BannerTimerView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the cast throws if rootView is not a
      // ConstraintLayout.
      return new ActivityThemeBinding((ConstraintLayout) rootView, actionButton, banner, image, recyclerView);
    }
    // Resolves the failing id to its package:type/entry name, for example ending in
    // id/recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
