/*
 * Binds a layout built around a ViewPager2, with a page-count TextView, a thumbnail RecyclerView,
 * several ImageButtons, a banner view and a ProgressMask, each held in a typed final field.
 * Inflation goes through the three-argument inflate into bind. bind fetches the ten children by ID
 * and only then constructs the instance. A missing child stops binding with a NullPointerException
 * that names its resource.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.ProgressMask;

public final class ActivityImageViewerBinding implements ViewBinding {
  /**
   * Unlike the children, the root is not looked up. bind receives it and casts it to
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final BannerTimerView bannerTimer;

  @NonNull
  public final ImageButton shareButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ViewPager2 imagePager;

  @NonNull
  public final TextView pageCountText;

  @NonNull
  public final ProgressMask progressMask;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final RecyclerView thumbnailList;

  /**
   * Takes the references as given. Only the path through bind guarantees that none of them is
   * null.
   */
  public ActivityImageViewerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull BannerTimerView bannerTimer,
      @NonNull ImageButton shareButton, @NonNull TextView titleText,
      @NonNull ViewPager2 imagePager, @NonNull TextView pageCountText,
      @NonNull ProgressMask progressMask, @NonNull ImageButton menuButton,
      @NonNull RelativeLayout bottomLayout, @NonNull RecyclerView thumbnailList) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bannerTimer = bannerTimer;
    this.shareButton = shareButton;
    this.titleText = titleText;
    this.imagePager = imagePager;
    this.pageCountText = pageCountText;
    this.progressMask = progressMask;
    this.menuButton = menuButton;
    this.bottomLayout = bottomLayout;
    this.thumbnailList = thumbnailList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Creates a detached tree with no parent to supply layout params; attaching the root is up to
   * the caller.
   */
  @NonNull
  public static ActivityImageViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step so that bind receives the inflated root rather than the
    // parent.
    View root = inflater.inflate(2131558459, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout. Otherwise the cast in the final constructor call throws
   * ClassCastException, which happens only after all ten lookups have succeeded.
   */
  @NonNull
  public static ActivityImageViewerBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one not found leaves the block with its ID in id.
    int id;
    // A break skips the constructor entirely, so a partly filled binding is never created.
    missingId: {
      id = 2131361824;
      // The lookup result is cast to the declared type. A view of another class under this ID
      // throws ClassCastException rather than being treated as missing.
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = 2131361892;
      BannerTimerView bannerTimer = ViewBindings.findChildViewById(rootView, id);
      if (bannerTimer == null) {
        break missingId;
      }

      id = 2131362053;
      ImageButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = 2131362214;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362398;
      ViewPager2 imagePager = ViewBindings.findChildViewById(rootView, id);
      if (imagePager == null) {
        break missingId;
      }

      id = 2131362399;
      TextView pageCountText = ViewBindings.findChildViewById(rootView, id);
      if (pageCountText == null) {
        break missingId;
      }

      id = 2131362805;
      ProgressMask progressMask = ViewBindings.findChildViewById(rootView, id);
      if (progressMask == null) {
        break missingId;
      }

      id = 2131362841;
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = 2131363134;
      RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = 2131363135;
      RecyclerView thumbnailList = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailList == null) {
        break missingId;
      }

      return new ActivityImageViewerBinding((ConstraintLayout) rootView, backButton, bannerTimer,
          shareButton, titleText, imagePager, pageCountText, progressMask, menuButton,
          bottomLayout, thumbnailList);
    }
    // Reached only after a break. The resource name makes the message readable where the bare
    // number would not be.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
