/*
 * Binds the activity_prolog layout: a skip button, an indicator LinearLayout, four dot images and
 * a ViewPager2, under a ConstraintLayout root. The inflate overloads build the tree and pass the
 * root to bind. bind finds the seven children by id in order and stops at the first that is
 * absent, throwing a NullPointerException naming its id. When all are present it constructs the
 * binding, whose getRoot returns that same root.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.selnoza.supermemory.R;

public final class ActivityPrologBinding implements ViewBinding {
  /**
   * Comes from the View handed to bind; the cast there throws ClassCastException unless it is a
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton skipButton;

  @NonNull
  public final LinearLayout indicatorLayout;

  @NonNull
  public final ImageView dot1Image;

  @NonNull
  public final ImageView dot2Image;

  @NonNull
  public final ImageView dot3Image;

  @NonNull
  public final ImageView dot4Image;

  @NonNull
  public final ViewPager2 pager;

  /**
   * Assigns the views as given; only bind in this class checks them for null before calling.
   */
  public ActivityPrologBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton skipButton, @NonNull LinearLayout indicatorLayout,
      @NonNull ImageView dot1Image, @NonNull ImageView dot2Image, @NonNull ImageView dot3Image,
      @NonNull ImageView dot4Image, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.skipButton = skipButton;
    this.indicatorLayout = indicatorLayout;
    this.dot1Image = dot1Image;
    this.dot2Image = dot2Image;
    this.dot3Image = dot3Image;
    this.dot4Image = dot4Image;
    this.pager = pager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrologBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the caller is responsible for attaching getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrologBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate gets false so it returns the new root rather than parent, and addView below attaches
    // it when asked.
    View root = inflater.inflate(R.layout.activity_prolog, parent, false);
    // A true flag needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrologBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each id is stored before its check, so a break leaves id pointing at the missing view; if
    // dot3Image is absent, the message names dot3Image.
    missingId: {
      id = R.id.skipButton;
      AppCompatButton skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.indicatorLayout;
      LinearLayout indicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayout == null) {
        break missingId;
      }

      id = R.id.dot1Image;
      ImageView dot1Image = ViewBindings.findChildViewById(rootView, id);
      if (dot1Image == null) {
        break missingId;
      }

      id = R.id.dot2Image;
      ImageView dot2Image = ViewBindings.findChildViewById(rootView, id);
      if (dot2Image == null) {
        break missingId;
      }

      id = R.id.dot3Image;
      ImageView dot3Image = ViewBindings.findChildViewById(rootView, id);
      if (dot3Image == null) {
        break missingId;
      }

      id = R.id.dot4Image;
      ImageView dot4Image = ViewBindings.findChildViewById(rootView, id);
      if (dot4Image == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // All seven lookups succeeded to reach this line.
      return new ActivityPrologBinding((ConstraintLayout) rootView, skipButton, indicatorLayout,
          dot1Image, dot2Image, dot3Image, dot4Image, pager);
    }
    // The full resource name of the failing id is what the exception message carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
