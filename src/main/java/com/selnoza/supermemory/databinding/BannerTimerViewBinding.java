/*
 * Binds the banner_timer_view layout, a ConstraintLayout holding a FrameLayout container and a
 * countdown TextView. inflate builds that tree and hands it to bind, which looks up both children
 * by ID and throws a NullPointerException naming whichever one is missing first.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

public final class BannerTimerViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final TextView countdownText;

  public BannerTimerViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bannerContainer, @NonNull TextView countdownText) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.countdownText = countdownText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerTimerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return this layout's own root, the view bind expects;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.banner_timer_view, parent, false);
    // A null parent with attachToParent true throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerTimerViewBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup the break leaves id at the ID just searched, so if both children are
    // absent the message names the container, the first one checked.
    missingId: {
      id = 2131361812;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = 2131363158;
      TextView countdownText = ViewBindings.findChildViewById(rootView, id);
      if (countdownText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a
      // ConstraintLayout.
      return new BannerTimerViewBinding((ConstraintLayout) rootView, bannerContainer,
          countdownText);
    }
    // Resolves the ID to its resource name for the failure message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
