/*
 * Binds the kb_kanban_list_item layout, a list row with fourteen required children: text and image
 * views, two guidelines, a card, a chip viewer and a nested content layout. inflate always takes
 * the parent argument and then calls bind. bind resolves every child by ID and builds the
 * immutable holder. getRoot gives the row's ConstraintLayout. One absent ID makes bind throw, so
 * callers never see a row with null fields.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.ChipGroupCompactViewer;
import com.selnoza.supermemory.java.common.DrawableTextView;

public final class KbKanbanListItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView statusImage;

  /**
   * Typed as plain View, so any view class with the ID divider satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * Guideline fields let code reach the two layout guidelines, for example to move them at run
   * time.
   */
  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ChipGroupCompactViewer chipGroupViewer;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView thumbnailImage;

  /**
   * A DrawableTextView bound from the ID kanban_label_text_view.
   */
  @NonNull
  public final DrawableTextView labelText;

  @NonNull
  public final TextView dateText;

  /**
   * Holds the ImageView whose ID is menu_item_image.
   */
  @NonNull
  public final ImageView menuImage;

  public KbKanbanListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView coverImage, @NonNull ImageView statusImage, @NonNull View divider,
      @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull Guideline startGuideline, @NonNull Guideline endGuideline,
      @NonNull CardView cardView, @NonNull ChipGroupCompactViewer chipGroupViewer,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView thumbnailImage,
      @NonNull DrawableTextView labelText, @NonNull TextView dateText,
      @NonNull ImageView menuImage) {
    // Fields are set straight from the arguments; bind is responsible for having found each one.
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.statusImage = statusImage;
    this.divider = divider;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.cardView = cardView;
    this.chipGroupViewer = chipGroupViewer;
    this.contentLayout = contentLayout;
    this.thumbnailImage = thumbnailImage;
    this.labelText = labelText;
    this.dateText = dateText;
    this.menuImage = menuImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KbKanbanListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the row root, which bind needs, while a given
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.kb_kanban_list_item, parent, false);
    // A true flag needs a non-null parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KbKanbanListItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing ID is reported.
    int id;
    // Lookups run in a fixed order, and each null breaks out here with id set to that lookup. For
    // example, if cover_image and status_image are found but divider is not, id holds R.id.divider
    // and the remaining eleven lookups are skipped.
    missingId: {
      id = R.id.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.status_image;
      ImageView statusImage = ViewBindings.findChildViewById(rootView, id);
      if (statusImage == null) {
        break missingId;
      }

      id = R.id.divider;
      // Found as a generic View to match the field type, so its class in the layout is not
      // constrained.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text_view;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // Guidelines are looked up like any other view and must be present in the row layout.
      id = R.id.startGuideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.endGuideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.chip_group_viewer;
      ChipGroupCompactViewer chipGroupViewer = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupViewer == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.thumbnail_image;
      ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      // The label field is found under the ID kanban_label_text_view.
      id = R.id.kanban_label_text_view;
      DrawableTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.date_text_view;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.menu_item_image;
      ImageView menuImage = ViewBindings.findChildViewById(rootView, id);
      if (menuImage == null) {
        break missingId;
      }

      // The cast expects a ConstraintLayout root and throws ClassCastException for any other root
      // type.
      return new KbKanbanListItemBinding((ConstraintLayout) rootView, coverImage, statusImage,
          divider, titleText, subtitleText, startGuideline, endGuideline, cardView,
          chipGroupViewer, contentLayout, thumbnailImage, labelText, dateText, menuImage);
    }
    // getResourceName gives the readable name of the failing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
