/*
 * Binds the manual_topic_item layout to its root and two required children. Inflate builds the
 * tree from R.layout.manual_topic_item and hands it to bind. Bind finds popupMenuButton, then
 * title, and builds the binding, or throws naming the first absent view.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

public final class ManualTopicItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView popupMenuButton;

  @NonNull
  public final TextView title;

  public ManualTopicItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView popupMenuButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.popupMenuButton = popupMenuButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes parent to the inflater only for layout parameters and attaches with addView when
   * requested, which needs a non-null parent.
   */
  @NonNull
  public static ManualTopicItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.manual_topic_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManualTopicItemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be reported by resource name.
    int id;
    // A break skips the return and reaches the throw with id still set; if popupMenuButton is
    // missing, title is not looked up and the message names popupMenuButton's ID.
    missingId: {
      id = 2131361854;
      ImageView popupMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (popupMenuButton == null) {
        break missingId;
      }

      id = 2131363191;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ManualTopicItemBinding((ConstraintLayout) rootView, popupMenuButton, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
