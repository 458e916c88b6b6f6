/*
 * Gives typed access to the twenty-three child views of the activity_share layout, from the back
 * button down to the footer container. The inflate variants load the layout and pass the root to
 * bind. bind looks each view up by ID in field order and stops at the first one it cannot find. A
 * complete set goes to the constructor along with the root; the first miss instead becomes an
 * exception that names the ID. The fields are final, so a binding only refers to the tree it was
 * built from.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.ProgressMask;

public final class ActivityShareBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageView previewImage;

  /**
   * Filled from the view with ID share_title.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView closeIcon;

  /**
   * Held as a plain View, so any view class with ID divider_top is accepted; the same goes for
   * dividerBottom.
   */
  @NonNull
  public final View dividerTop;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final ConstraintLayout shareContainer;

  @NonNull
  public final TextView linkLabel;

  @NonNull
  public final TextView linkText;

  @NonNull
  public final TextView copyLabel;

  @NonNull
  public final ConstraintLayout copyContainer;

  @NonNull
  public final ImageView copyIcon;

  @NonNull
  public final TextView statusText;

  /**
   * ProgressMask comes from com.selnoza.supermemory.java.common and must be the class of the view
   * with ID progress_mask, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ProgressMask progressMask;

  @NonNull
  public final AppCompatButton submitButton;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final ConstraintLayout actionContainer;

  @NonNull
  public final TextView actionLabel;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final ConstraintLayout footerContainer;

  /**
   * Parameters follow the lookup order in bind, root first and then twenty-three views; it only
   * stores them and does no checks, so any reordering here must be matched by the call at the end
   * of bind.
   */
  public ActivityShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull ImageView previewImage,
      @NonNull TextView titleText, @NonNull ImageView closeIcon, @NonNull View dividerTop,
      @NonNull View dividerBottom, @NonNull ConstraintLayout shareContainer,
      @NonNull TextView linkLabel, @NonNull TextView linkText, @NonNull TextView copyLabel,
      @NonNull ConstraintLayout copyContainer, @NonNull ImageView copyIcon,
      @NonNull TextView statusText, @NonNull ProgressMask progressMask,
      @NonNull AppCompatButton submitButton, @NonNull LinearLayout actionLayout,
      @NonNull ImageView actionIcon, @NonNull ConstraintLayout actionContainer,
      @NonNull TextView actionLabel, @NonNull TextView descriptionText, @NonNull EditText inputField,
      @NonNull ImageView clearIcon, @NonNull ConstraintLayout footerContainer) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.previewImage = previewImage;
    this.titleText = titleText;
    this.closeIcon = closeIcon;
    this.dividerTop = dividerTop;
    this.dividerBottom = dividerBottom;
    this.shareContainer = shareContainer;
    this.linkLabel = linkLabel;
    this.linkText = linkText;
    this.copyLabel = copyLabel;
    this.copyContainer = copyContainer;
    this.copyIcon = copyIcon;
    this.statusText = statusText;
    this.progressMask = progressMask;
    this.submitButton = submitButton;
    this.actionLayout = actionLayout;
    this.actionIcon = actionIcon;
    this.actionContainer = actionContainer;
    this.actionLabel = actionLabel;
    this.descriptionText = descriptionText;
    this.inputField = inputField;
    this.clearIcon = clearIcon;
    this.footerContainer = footerContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no container layout params and stays detached until the caller
    // adds getRoot somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that attaching is done by the explicit add below; parent,
    // when given, still lets the inflater build layout params for the root.
    View root = inflater.inflate(R.layout.activity_share, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareBinding bind(@NonNull View rootView) {
    // id is written before each lookup, so at a break it still holds the ID that failed.
    int id;
    // Leaving the block skips every later lookup: if statusText is found but progress_mask is not,
    // id stays R.id.progress_mask and the remaining nine IDs are never tried.
    missingId: {
      id = R.id.back_button;
      // findChildViewById searches below rootView, not rootView itself, and gives null when no
      // view has the ID.
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.preview_image;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.share_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.divider_top;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = R.id.divider_bottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.share_container;
      ConstraintLayout shareContainer = ViewBindings.findChildViewById(rootView, id);
      if (shareContainer == null) {
        break missingId;
      }

      id = R.id.link_label;
      TextView linkLabel = ViewBindings.findChildViewById(rootView, id);
      if (linkLabel == null) {
        break missingId;
      }

      id = R.id.link_text;
      TextView linkText = ViewBindings.findChildViewById(rootView, id);
      if (linkText == null) {
        break missingId;
      }

      id = R.id.copy_label;
      TextView copyLabel = ViewBindings.findChildViewById(rootView, id);
      if (copyLabel == null) {
        break missingId;
      }

      id = R.id.copy_container;
      ConstraintLayout copyContainer = ViewBindings.findChildViewById(rootView, id);
      if (copyContainer == null) {
        break missingId;
      }

      id = R.id.copy_icon;
      ImageView copyIcon = ViewBindings.findChildViewById(rootView, id);
      if (copyIcon == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.progress_mask;
      // The lookup's generic result is cast to the declared local type, so a view of the wrong
      // class fails here and does not lead to the break.
      ProgressMask progressMask = ViewBindings.findChildViewById(rootView, id);
      if (progressMask == null) {
        break missingId;
      }

      id = R.id.submit_button;
      AppCompatButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.action_layout;
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.action_icon;
      ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = R.id.action_container;
      ConstraintLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = R.id.action_label;
      TextView actionLabel = ViewBindings.findChildViewById(rootView, id);
      if (actionLabel == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.input_field;
      // An EditText is required; a view with ID input_field of another class fails at this
      // assignment.
      EditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.clear_icon;
      ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      id = R.id.footer_container;
      ConstraintLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
      if (footerContainer == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups returned views; a root that is not a
      // ConstraintLayout throws ClassCastException at this cast.
      return new ActivityShareBinding((ConstraintLayout) rootView, backButton, previewImage,
          titleText, closeIcon, dividerTop, dividerBottom, shareContainer, linkLabel, linkText,
          copyLabel, copyContainer, copyIcon, statusText, progressMask, submitButton, actionLayout,
          actionIcon, actionContainer, actionLabel, descriptionText, inputField, clearIcon,
          footerContainer);
    }
    // Resolves the failed ID to a name of the form package:id/progress_mask so the message names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
