/*
 * Gives typed access to the views of the activity_reminder_config layout, so callers need no
 * lookups of their own. Either inflate variant loads the layout and passes the new tree to bind.
 * bind finds thirteen child views by ID, in field order, and hands them with the root to the
 * constructor. Fields are final and set once, so a binding only ever refers to the tree it was
 * built from; a replaced tree needs a new binding.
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

public final class ActivityReminderConfigBinding implements ViewBinding {
  /**
   * Root of the inflated tree: the same object that bind received, cast to ConstraintLayout, and
   * what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ConstraintLayout reminderContainer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView titleIcon;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ConstraintLayout switchContainer;

  @NonNull
  public final ImageView switchIcon;

  @NonNull
  public final TextView switchLabel;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final ConstraintLayout repeatContainer;

  @NonNull
  public final ImageView repeatIcon;

  @NonNull
  public final TextView repeatText;

  /**
   * Only stores its arguments and checks nothing itself, so bind is the path that ensures every
   * field refers to a view that was found in the tree.
   */
  public ActivityReminderConfigBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull ConstraintLayout reminderContainer,
      @NonNull TextView titleText, @NonNull ImageView titleIcon, @NonNull TextView subtitleText,
      @NonNull ConstraintLayout switchContainer, @NonNull ImageView switchIcon,
      @NonNull TextView switchLabel, @NonNull LinearLayout contentLayout,
      @NonNull TextView timeText, @NonNull ConstraintLayout repeatContainer,
      @NonNull ImageView repeatIcon, @NonNull TextView repeatText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.reminderContainer = reminderContainer;
    this.titleText = titleText;
    this.titleIcon = titleIcon;
    this.subtitleText = subtitleText;
    this.switchContainer = switchContainer;
    this.switchIcon = switchIcon;
    this.switchLabel = switchLabel;
    this.contentLayout = contentLayout;
    this.timeText = timeText;
    this.repeatContainer = repeatContainer;
    this.repeatIcon = repeatIcon;
    this.repeatText = repeatText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReminderConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is neither attached nor given layout params by a container, so the
    // caller places getRoot itself, for example as an activity's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReminderConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the add below stays under this method's control, while a
    // non-null parent still lets the inflater build layout params; the inflater then returns the
    // layout's own root, not parent.
    View root = inflater.inflate(R.layout.activity_reminder_config, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReminderConfigBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, when a lookup returns null and the labelled block is
    // left, id still holds the ID that failed.
    int id;
    // Lookups stop at the first miss: if back_button is found but reminder_container is not, the
    // break leaves id equal to R.id.reminder_container and no later ID is checked.
    missingId: {
      id = R.id.back_button;
      // findChildViewById searches below rootView, not rootView itself, and gives null when the ID
      // is absent.
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.reminder_container;
      ConstraintLayout reminderContainer = ViewBindings.findChildViewById(rootView, id);
      if (reminderContainer == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.title_icon;
      ImageView titleIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleIcon == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.switch_container;
      ConstraintLayout switchContainer = ViewBindings.findChildViewById(rootView, id);
      if (switchContainer == null) {
        break missingId;
      }

      id = R.id.switch_icon;
      ImageView switchIcon = ViewBindings.findChildViewById(rootView, id);
      if (switchIcon == null) {
        break missingId;
      }

      id = R.id.switch_label;
      TextView switchLabel = ViewBindings.findChildViewById(rootView, id);
      if (switchLabel == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.repeat_container;
      ConstraintLayout repeatContainer = ViewBindings.findChildViewById(rootView, id);
      if (repeatContainer == null) {
        break missingId;
      }

      id = R.id.repeat_icon;
      ImageView repeatIcon = ViewBindings.findChildViewById(rootView, id);
      if (repeatIcon == null) {
        break missingId;
      }

      id = R.id.repeat_text;
      TextView repeatText = ViewBindings.findChildViewById(rootView, id);
      if (repeatText == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new ActivityReminderConfigBinding((ConstraintLayout) rootView, backButton,
          reminderContainer, titleText, titleIcon, subtitleText, switchContainer, switchIcon,
          switchLabel, contentLayout, timeText, repeatContainer, repeatIcon, repeatText);
    }
    // Turns the failed integer ID into a readable name of the form package:id/reminder_container
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
