/*
 * Holds typed references to the views of the activity_feedback_chat layout and builds them either
 * by inflating that layout or by binding a tree already in place. Both inflate overloads end in
 * bind, which looks up the required views in a fixed order, including a project LabelEditText used
 * for text input, and throws NullPointerException naming the first ID not found. getRoot returns
 * the ConstraintLayout root the constructor stores.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.LabelEditText;
import com.selnoza.supermemory.java.common.ProgressMask;

public final class ActivityFeedbackChatBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView messageList;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Typed as the project's LabelEditText, so bind casts the view found at message_input to that
   * class.
   */
  @NonNull
  public final LabelEditText inputField;

  @NonNull
  public final ProgressMask progressMask;

  @NonNull
  public final TextView footerText;

  /**
   * Stores each argument unchecked; the nulls are caught only in bind.
   */
  public ActivityFeedbackChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleText, @NonNull RecyclerView messageList,
      @NonNull ImageView avatarImage, @NonNull ConstraintLayout contentLayout,
      @NonNull LabelEditText inputField, @NonNull ProgressMask progressMask,
      @NonNull TextView footerText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.messageList = messageList;
    this.avatarImage = avatarImage;
    this.contentLayout = contentLayout;
    this.inputField = inputField;
    this.progressMask = progressMask;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root itself comes back for binding; the parent, when
    // given, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_feedback_chat, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackChatBinding bind(@NonNull View rootView) {
    // Outside the labeled block so that, after a break, it still names the lookup that failed.
    int id;
    missingId: {
      // The first absent view ends the checks, and only its ID is reported.
      id = R.id.en_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.feedback_list;
      RecyclerView messageList = ViewBindings.findChildViewById(rootView, id);
      if (messageList == null) {
        break missingId;
      }

      id = R.id.en_logo;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.en_content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.message_input;
      // A view at message_input that is not a LabelEditText makes this assignment throw
      // ClassCastException.
      LabelEditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.mask;
      ProgressMask progressMask = ViewBindings.findChildViewById(rootView, id);
      if (progressMask == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      // Last of the required lookups, so this view being absent is reported only if all the
      // earlier ones were found.
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ActivityFeedbackChatBinding((ConstraintLayout) rootView, titleText, messageList,
          avatarImage, contentLayout, inputField, progressMask, footerText);
    }
    // Example: if en_title exists but feedback_list does not, id holds R.id.feedback_list and
    // getResourceName gives its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
