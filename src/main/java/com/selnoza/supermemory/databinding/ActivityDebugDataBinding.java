/*
 * Gives typed access to the views of the activity_debug_data layout: three AppCompatButtons, an
 * ImageButton, a LinearLayout, a TextView and a ProgressMask. bind requires all seven to be found
 * by id and throws NullPointerException naming the first absent one. inflate creates the tree and
 * always ends in bind.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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

public final class ActivityDebugDataBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton aboutButton;

  @NonNull
  public final AppCompatButton clearButton;

  @NonNull
  public final AppCompatButton exportButton;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final TextView footerTextView;

  @NonNull
  public final ProgressMask progressMask;

  @NonNull
  public final AppCompatButton startButton;

  /**
   * Assigns each argument unchanged; the non-null promise comes from bind's checks, not from here.
   */
  public ActivityDebugDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton aboutButton, @NonNull AppCompatButton clearButton,
      @NonNull AppCompatButton exportButton, @NonNull LinearLayout footer,
      @NonNull TextView footerTextView, @NonNull ProgressMask progressMask,
      @NonNull AppCompatButton startButton) {
    this.rootView = rootView;
    this.aboutButton = aboutButton;
    this.clearButton = clearButton;
    this.exportButton = exportButton;
    this.footer = footer;
    this.footerTextView = footerTextView;
    this.progressMask = progressMask;
    this.startButton = startButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebugDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, so the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams; attachToRoot stays false so the inflater returns the
    // layout root, which bind needs, rather than parent.
    View root = inflater.inflate(R.layout.activity_debug_data, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugDataBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return and lands on the throw, with id still set to the
    // failed lookup.
    missingId: {
      id = 2131361875;
      ImageButton aboutButton = ViewBindings.findChildViewById(rootView, id);
      if (aboutButton == null) {
        break missingId;
      }

      id = 2131362048;
      AppCompatButton clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = 2131362285;
      AppCompatButton exportButton = ViewBindings.findChildViewById(rootView, id);
      if (exportButton == null) {
        break missingId;
      }

      id = 2131362367;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = 2131362415;
      TextView footerTextView = ViewBindings.findChildViewById(rootView, id);
      if (footerTextView == null) {
        break missingId;
      }

      // Example: if the ProgressMask lookup yields null, the five views above have been found, id
      // keeps this value, startButton is never searched, and the message names this id.
      id = 2131362805;
      ProgressMask progressMask = ViewBindings.findChildViewById(rootView, id);
      if (progressMask == null) {
        break missingId;
      }

      id = 2131362873;
      AppCompatButton startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      // Only a complete set of seven views gets here; the root cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new ActivityDebugDataBinding((ConstraintLayout) rootView, aboutButton, clearButton,
          exportButton, footer, footerTextView, progressMask, startButton);
    }
    // Resolving the name can itself throw Resources.NotFoundException if the id belongs to no
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
