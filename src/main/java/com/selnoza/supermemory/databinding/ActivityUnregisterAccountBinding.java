/*
 * Gives typed access to the five children of the account deletion layout. Either inflate method
 * builds the tree and passes it to bind. bind can also be used on an already inflated root. bind
 * finds each child under the root in a fixed order and returns a holder only when all five exist.
 * The holder only references those views and owns no state of its own.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.ProgressMask;

/**
 * Holds the views of the account deletion screen: back button, notice, confirm button, progress
 * mask and banner.
 */
public final class ActivityUnregisterAccountBinding implements ViewBinding {
  /**
   * Root view handed back by getRoot. bind casts its argument to ConstraintLayout, so the layout
   * root must have that type.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final ProgressMask progressMask;

  @NonNull
  public final BannerTimerView banner;

  /**
   * Assigns the five references unchanged. The NonNull annotations are not enforced, so nulls from
   * a direct caller would be stored as is.
   */
  public ActivityUnregisterAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull TextView messageText, @NonNull Button confirmButton,
      @NonNull ProgressMask progressMask, @NonNull BannerTimerView banner) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.messageText = messageText;
    this.confirmButton = confirmButton;
    this.progressMask = progressMask;
    this.banner = banner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root's layout params are not resolved against a container and the
   * returned tree is detached.
   */
  @NonNull
  public static ActivityUnregisterAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since addView is called on it.
   */
  @NonNull
  public static ActivityUnregisterAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so parent only supplies layout params. The manual add below happens before
    // bind, so the root stays in parent if bind throws.
    View root = inflater.inflate(R.layout.activity_unregister_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUnregisterAccountBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Order is backButton, messageText, confirmButton, progressMask, banner. If confirmButton and
    // banner are both missing, confirmButton is the one named.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.progressMask;
      ProgressMask progressMask = ViewBindings.findChildViewById(rootView, id);
      if (progressMask == null) {
        break missingId;
      }

      id = R.id.banner;
      BannerTimerView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      // Only reached when all five lookups succeeded; the cast throws ClassCastException for a
      // root that is not a ConstraintLayout.
      return new ActivityUnregisterAccountBinding((ConstraintLayout) rootView, backButton,
          messageText, confirmButton, progressMask, banner);
    }
    // getResourceName gives the package:type/entry form, so a missing confirmButton yields a
    // message ending in id/confirmButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
