/*
 * Holds typed references to the views of the activity_fan_events layout, made by inflating that
 * layout or by binding an existing tree. Both inflate overloads end in bind, which checks the
 * required views in a fixed order, throws NullPointerException naming the first one missing, and
 * otherwise builds the object around the ConstraintLayout root that getRoot returns.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

public final class ActivityFanEventsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final TextView titleText;

  /**
   * Stores the views without checks; bind is the path that guarantees they are present.
   */
  public ActivityFanEventsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull ImageView headerImage,
      @NonNull LinearLayout itemLayout, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.headerImage = headerImage;
    this.itemLayout = itemLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFanEventsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFanEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root, not the parent, is returned and bound; the
    // parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_fan_events, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFanEventsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first missing view ends the search, and its ID is the one reported.
      id = R.id.back_btn;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.eh_header_img;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.en_content_layout;
      // findChildViewById is generic, so if the view at en_content_layout is not a LinearLayout,
      // this assignment throws ClassCastException instead of returning null.
      LinearLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.title_textview;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout.
      return new ActivityFanEventsBinding((ConstraintLayout) rootView, backButton, headerImage,
          itemLayout, titleText);
    }
    // Example: if back_btn is found but eh_header_img is not, id holds R.id.eh_header_img and the
    // message names that resource in full.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
