package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

/**
 * Binding for R.layout.help_bottom_dialog. bind() returns it only when all nine child views exist,
 * so every field is non-null.
 */
public final class HelpBottomDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final TextView footerView;

  /**
   * Stores the views as given, with no checks; bind() is the path that guarantees they are
   * present.
   */
  public HelpBottomDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull Button actionButton, @NonNull ConstraintLayout container, @NonNull View divider,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView titleView,
      @NonNull RecyclerView recyclerView, @NonNull TextView messageView,
      @NonNull TextView footerView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.actionButton = actionButton;
    this.container = container;
    this.divider = divider;
    this.contentLayout = contentLayout;
    this.titleView = titleView;
    this.recyclerView = recyclerView;
    this.messageView = messageView;
    this.footerView = footerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToParent false so that the returned root is the layout itself. The manual
   * addView then attaches it, which requires a non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static HelpBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.help_bottom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order: image_view, action_button, container, divider, content_layout,
   * title_view, recycler_view, message_view, footer_view. The first one missing is the one
   * reported. rootView must be a ConstraintLayout.
   */
  @NonNull
  public static HelpBottomDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.divider;
      // divider is typed as a plain View, so any view type under this id passes.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.message_view;
      TextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.footer_view;
      TextView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      return new HelpBottomDialogBinding((ConstraintLayout) rootView, imageView, actionButton,
          container, divider, contentLayout, titleView, recyclerView, messageView, footerView);
    }
    // Reached only through a break. getResourceName turns id into a "package:type/name" string for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
