/*
 * Binds the general list layout to typed fields: inflate builds the view tree and bind looks up
 * each required child by id, failing fast if one is absent. bind runs eleven lookups in a fixed
 * order inside a labelled block; the first missing view breaks out with its id still held in the
 * local variable, which the code after the block turns into a resource name for the exception
 * message. On success every field is non-null and the root itself is cast to ConstraintLayout.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.DrawableTextView;
import com.selnoza.supermemory.java.common.ProgressMask;

/**
 * View binding for the general list activity layout.
 */
public final class ActivitiyGeneralListBinding implements ViewBinding {
  /**
   * The inflated layout root, also returned by getRoot; it is the same object bind received.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ConstraintLayout backgroundView;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ProgressBar progressCircular;

  @NonNull
  public final ProgressMask progressMask;

  @NonNull
  public final AppCompatCheckBox avoidSyncCheckBox;

  @NonNull
  public final DrawableTextView helpButton;

  /**
   * Stores the given references without checking them; the null checks live only in bind.
   */
  public ActivitiyGeneralListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backgroundImage,
      @NonNull ImageButton backButton, @NonNull RecyclerView listView, @NonNull Button actionButton,
      @NonNull ConstraintLayout backgroundView, @NonNull View separator, @NonNull TextView titleText,
      @NonNull ProgressBar progressCircular, @NonNull ProgressMask progressMask,
      @NonNull AppCompatCheckBox avoidSyncCheckBox, @NonNull DrawableTextView helpButton) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.backButton = backButton;
    this.listView = listView;
    this.actionButton = actionButton;
    this.backgroundView = backgroundView;
    this.separator = separator;
    this.titleText = titleText;
    this.progressCircular = progressCircular;
    this.progressMask = progressMask;
    this.avoidSyncCheckBox = avoidSyncCheckBox;
    this.helpButton = helpButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitiyGeneralListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, so the root gets no layout params from a parent and
    // is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitiyGeneralListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; when attachToParent is true the root is added afterwards,
    // which needs a non-null parent or addView throws NullPointerException. Passing parent still
    // lets the inflater build matching layout params.
    View root = inflater.inflate(R.layout.activitiy_general_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitiyGeneralListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any break jumps past the return to the error path below; only a complete set of eleven views
    // reaches the constructor.
    missingId: {
      id = R.id.background_image;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.list_view;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.background_view;
      ConstraintLayout backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.progress_circular;
      ProgressBar progressCircular = ViewBindings.findChildViewById(rootView, id);
      if (progressCircular == null) {
        break missingId;
      }

      id = R.id.progress_mask;
      ProgressMask progressMask = ViewBindings.findChildViewById(rootView, id);
      if (progressMask == null) {
        break missingId;
      }

      id = R.id.avoid_sync_check_box;
      AppCompatCheckBox avoidSyncCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (avoidSyncCheckBox == null) {
        break missingId;
      }

      id = R.id.help_button;
      DrawableTextView helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivitiyGeneralListBinding((ConstraintLayout) rootView, backgroundImage, backButton,
          listView, actionButton, backgroundView, separator, titleText, progressCircular,
          progressMask, avoidSyncCheckBox, helpButton);
    }
    // Resolves the numeric id to its resource name, e.g. "com.selnoza.supermemory:id/list_view", so
    // the error names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported by throwing, never by returning null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
