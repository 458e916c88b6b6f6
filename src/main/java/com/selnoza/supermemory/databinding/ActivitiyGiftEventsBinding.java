/*
 * View binding for the gift events layout: inflate builds the layout and passes its root to bind,
 * which looks up each required child by id and either returns a binding holding all of them or
 * throws naming the first id it could not find. The fields are final and set once in the
 * constructor, so a binding never changes which views it refers to.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.ProgressMask;

/**
 * Holds the views of the gift events screen: title, content, the gift buttons and the progress
 * mask.
 */
public final class ActivitiyGiftEventsBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final AppCompatButton button2;

  @NonNull
  public final AppCompatButton button3;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final ProgressMask progressMask;

  /**
   * bind calls this once every view is found; the constructor itself checks nothing.
   */
  public ActivitiyGiftEventsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton imageButton, @NonNull TextView textView4, @NonNull TextView textView3,
      @NonNull AppCompatButton button2, @NonNull AppCompatButton button3,
      @NonNull TextView textView2, @NonNull AppCompatButton button,
      @NonNull ProgressMask progressMask) {
    this.rootView = rootView;
    this.imageButton = imageButton;
    this.textView4 = textView4;
    this.textView3 = textView3;
    this.button2 = button2;
    this.button3 = button3;
    this.textView2 = textView2;
    this.button = button;
    this.progressMask = progressMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitiyGiftEventsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitiyGiftEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards lets the parent supply layout
    // params while bind still receives the layout root itself rather than the parent.
    View root = inflater.inflate(R.layout.activitiy_gift_events, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitiyGiftEventsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each failed lookup breaks out of this labelled block with id still set to the missing view,
    // so the code after the block knows what to report.
    missingId: {
      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.button2;
      AppCompatButton button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button3;
      AppCompatButton button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.button;
      AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.progressMask;
      ProgressMask progressMask = ViewBindings.findChildViewById(rootView, id);
      if (progressMask == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so bind expects a view of that type as the layout
      // root.
      return new ActivitiyGiftEventsBinding((ConstraintLayout) rootView, imageButton, textView4,
          textView3, button2, button3, textView2, button, progressMask);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
