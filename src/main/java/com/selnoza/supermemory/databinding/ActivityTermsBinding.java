/*
 * Gives typed access to the eight children of the terms layout: three text views, an image, a
 * LinearLayout container, a ProgressMask, a ScrollView and a TabLayout. Both inflate paths end in
 * bind, which looks up each child under the root in a fixed order. bind builds the holder only
 * when all eight exist and otherwise throws, naming the first one missing. The holder keeps only
 * references, so repeated bind calls on the same root return distinct holders pointing at the same
 * views.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.selnoza.supermemory.java.common.ProgressMask;

import com.selnoza.supermemory.R;

/**
 * Binds activity_terms; the terms and privacy pages with their buttons.
 */
public final class ActivityTermsBinding implements ViewBinding {
  /**
   * Root of the tree and the result of getRoot. bind casts its argument to this type, so the
   * layout root must be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ProgressMask progressMask;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView titleText;

  /**
   * Copies the eight references unchanged. The NonNull annotations are not enforced at runtime, so
   * a direct caller passing null ends up with a null field.
   */
  public ActivityTermsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bodyText,
      @NonNull LinearLayout container,
      @NonNull TextView footerText,
      @NonNull ImageView image,
      @NonNull ProgressMask progressMask,
      @NonNull ScrollView scrollView,
      @NonNull TabLayout tabLayout,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.bodyText = bodyText;
    this.container = container;
    this.footerText = footerText;
    this.image = image;
    this.progressMask = progressMask;
    this.scrollView = scrollView;
    this.tabLayout = tabLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout params from the XML are not applied against any
   * container.
   */
  @NonNull
  public static ActivityTermsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only while attachToParent is false, since addView is called on parent
   * otherwise.
   */
  @NonNull
  public static ActivityTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding by hand means the root is already in parent when bind
    // runs. If bind then throws, the view stays attached.
    View root = inflater.inflate(R.layout.activity_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTermsBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this block with id set to that view. The order is body_text,
    // container, footer_text, image, progress_mask, scroll_view, tab_layout, title_text, so a
    // layout lacking both container and tab_layout reports container.
    missingId: {
      id = R.id.body_text;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.progress_mask;
      ProgressMask progressMask = ViewBindings.findChildViewById(rootView, id);
      if (progressMask == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Only reachable once every lookup succeeded; the cast throws if the root is some other
      // layout type.
      return new ActivityTermsBinding((ConstraintLayout) rootView, bodyText, container, footerText, image, progressMask, scrollView, tabLayout, titleText);
    }
    // Converts the failing id into its package:type/entry name, for example ending in
    // id/progress_mask.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
