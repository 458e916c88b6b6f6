/*
 * Gives typed access to the views of the activity_deep_link layout: an ImageView, three TextViews,
 * an AppCompatButton and a Guideline. bind finds the six by id and builds the object only when
 * none is missing; otherwise it throws NullPointerException with the first missing resource name.
 * Both inflate overloads end in bind.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

public final class ActivityDeepLinkBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView appName;

  @NonNull
  public final TextView comment;

  @NonNull
  public final AppCompatButton openAppBut;

  @NonNull
  public final Guideline splitLineGuideline;

  @NonNull
  public final TextView tip;

  /**
   * Stores the given views as they are, with no lookup or null check.
   */
  public ActivityDeepLinkBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView appIcon,
      @NonNull TextView appName, @NonNull TextView comment, @NonNull AppCompatButton openAppBut,
      @NonNull Guideline splitLineGuideline, @NonNull TextView tip) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.appName = appName;
    this.comment = comment;
    this.openAppBut = openAppBut;
    this.splitLineGuideline = splitLineGuideline;
    this.tip = tip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeepLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeepLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag is not forwarded to the inflater, so the returned view is the layout root even when
    // attaching; addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_deep_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeepLinkBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned ahead of each lookup and read after the block, so the exception always names
    // the lookup that broke out.
    missingId: {
      id = 2131362123;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = 2131362166;
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = 2131362167;
      TextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = 2131362250;
      AppCompatButton openAppBut = ViewBindings.findChildViewById(rootView, id);
      if (openAppBut == null) {
        break missingId;
      }

      // A Guideline is a View subclass and is required here like the rest; if this lookup fails,
      // tip is never searched.
      id = 2131362379;
      Guideline splitLineGuideline = ViewBindings.findChildViewById(rootView, id);
      if (splitLineGuideline == null) {
        break missingId;
      }

      id = 2131362525;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      // The root is cast only after all six children are found, and the cast throws
      // ClassCastException for a root that is not a ConstraintLayout.
      return new ActivityDeepLinkBinding((ConstraintLayout) rootView, appIcon, appName, comment,
          openAppBut, splitLineGuideline, tip);
    }
    // The failing id becomes its package:type/entry name; an id unknown to the resources throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
