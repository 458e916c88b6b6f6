/*
 * Binds the kb_activity_kanban_info_editor layout to typed references: one public final field for
 * each of thirty-four required child views, plus the ConstraintLayout root. Callers either inflate
 * the layout through one of the two inflate overloads, which both end in bind, or pass an already
 * inflated root straight to bind. bind resolves the child ids in a fixed order and passes every
 * result to the constructor. If any id has no view, no holder is built and a NullPointerException
 * names the first absent id. The fields are set once in the constructor and never reassigned.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.ChipGroupCompactViewer;
import com.selnoza.supermemory.common.ColorPicker;
import com.selnoza.supermemory.java.common.LabelEditText;

public final class KbActivityKanbanInfoEditorBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind gets it by casting the view it was given, and getRoot
   * returns it unchanged.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final LabelEditText labelEditor;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final LinearLayout bodyLayout;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final ConstraintLayout footerLayout;

  /**
   * Declared only as View, so bind accepts any view class that carries the dividerView id, with no
   * narrower cast that could fail.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final ConstraintLayout colorLayout;

  @NonNull
  public final ColorPicker colorPicker;

  @NonNull
  public final ImageView colorPreview;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ChipGroupCompactViewer chipGroupViewer;

  @NonNull
  public final ConstraintLayout tagLayout;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView deadlineText;

  @NonNull
  public final ImageView priorityImage;

  @NonNull
  public final TextView priorityText;

  @NonNull
  public final ConstraintLayout priorityLayout;

  @NonNull
  public final TextView ownerText;

  @NonNull
  public final ImageView ownerImage;

  @NonNull
  public final LabelEditText descriptionEditor;

  @NonNull
  public final TextView counterText;

  @NonNull
  public final ConstraintLayout attachmentLayout;

  /**
   * Filled from the view whose id is contentLayout, not an id named extraLayout, so renaming or
   * removing contentLayout in the layout breaks this field.
   */
  @NonNull
  public final ConstraintLayout extraLayout;

  /**
   * Stores the given views as they are, without checking them. The bind path ensures that each
   * argument was actually found in the layout, so a direct caller must supply matching views
   * itself.
   */
  public KbActivityKanbanInfoEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button actionButton, @NonNull TextView titleText, @NonNull ImageView iconImage,
      @NonNull LinearLayout containerLayout, @NonNull ImageView secondIcon,
      @NonNull LabelEditText labelEditor, @NonNull TextView subtitleText,
      @NonNull ConstraintLayout headerLayout, @NonNull LinearLayout bodyLayout,
      @NonNull ImageView thumbnailImage, @NonNull TextView detailText,
      @NonNull ConstraintLayout footerLayout, @NonNull View dividerView,
      @NonNull TextView captionText, @NonNull TextView hintText,
      @NonNull ConstraintLayout colorLayout, @NonNull ColorPicker colorPicker,
      @NonNull ImageView colorPreview, @NonNull ImageView closeImage, @NonNull TextView nameText,
      @NonNull ChipGroupCompactViewer chipGroupViewer, @NonNull ConstraintLayout tagLayout,
      @NonNull Button saveButton, @NonNull Button cancelButton, @NonNull TextView deadlineText,
      @NonNull ImageView priorityImage, @NonNull TextView priorityText,
      @NonNull ConstraintLayout priorityLayout, @NonNull TextView ownerText,
      @NonNull ImageView ownerImage, @NonNull LabelEditText descriptionEditor,
      @NonNull TextView counterText, @NonNull ConstraintLayout attachmentLayout,
      @NonNull ConstraintLayout extraLayout) {
    // Assignments follow the parameter order, and bind passes its arguments in that same order.
    // Many parameters share a type, for example several TextViews and ImageViews, so swapping two
    // of them on either side would still compile but would wire the wrong views.
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.containerLayout = containerLayout;
    this.secondIcon = secondIcon;
    this.labelEditor = labelEditor;
    this.subtitleText = subtitleText;
    this.headerLayout = headerLayout;
    this.bodyLayout = bodyLayout;
    this.thumbnailImage = thumbnailImage;
    this.detailText = detailText;
    this.footerLayout = footerLayout;
    this.dividerView = dividerView;
    this.captionText = captionText;
    this.hintText = hintText;
    this.colorLayout = colorLayout;
    this.colorPicker = colorPicker;
    this.colorPreview = colorPreview;
    this.closeImage = closeImage;
    this.nameText = nameText;
    this.chipGroupViewer = chipGroupViewer;
    this.tagLayout = tagLayout;
    this.saveButton = saveButton;
    this.cancelButton = cancelButton;
    this.deadlineText = deadlineText;
    this.priorityImage = priorityImage;
    this.priorityText = priorityText;
    this.priorityLayout = priorityLayout;
    this.ownerText = ownerText;
    this.ownerImage = ownerImage;
    this.descriptionEditor = descriptionEditor;
    this.counterText = counterText;
    this.attachmentLayout = attachmentLayout;
    this.extraLayout = extraLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KbActivityKanbanInfoEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KbActivityKanbanInfoEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent. The parent, when given, only supplies layout params, and attaching is done
    // explicitly below so bind still receives that root.
    View root = inflater.inflate(R.layout.kb_activity_kanban_info_editor, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KbActivityKanbanInfoEditorBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its id.
    int id;
    // Every break leaves this labeled block and skips the constructor call. id still holds the
    // value set just before the failed lookup, so the error path below names exactly that view.
    // For example, if both colorPicker and saveButton are missing, colorPicker is checked first,
    // so its id is reported and saveButton is never looked up.
    missingId: {
      id = R.id.actionButton;
      // The generic result is cast to the declared local type, so a view of the wrong class under
      // this id fails with a ClassCastException rather than yielding null.
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.containerLayout;
      LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.secondIcon;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.labelEditor;
      LabelEditText labelEditor = ViewBindings.findChildViewById(rootView, id);
      if (labelEditor == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.bodyLayout;
      LinearLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = R.id.thumbnailImage;
      ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = R.id.detailText;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.footerLayout;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.captionText;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.colorLayout;
      ConstraintLayout colorLayout = ViewBindings.findChildViewById(rootView, id);
      if (colorLayout == null) {
        break missingId;
      }

      id = R.id.colorPicker;
      ColorPicker colorPicker = ViewBindings.findChildViewById(rootView, id);
      if (colorPicker == null) {
        break missingId;
      }

      id = R.id.colorPreview;
      ImageView colorPreview = ViewBindings.findChildViewById(rootView, id);
      if (colorPreview == null) {
        break missingId;
      }

      id = R.id.closeImage;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.chipGroupViewer;
      ChipGroupCompactViewer chipGroupViewer = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupViewer == null) {
        break missingId;
      }

      id = R.id.tagLayout;
      ConstraintLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.deadlineText;
      TextView deadlineText = ViewBindings.findChildViewById(rootView, id);
      if (deadlineText == null) {
        break missingId;
      }

      id = R.id.priorityImage;
      ImageView priorityImage = ViewBindings.findChildViewById(rootView, id);
      if (priorityImage == null) {
        break missingId;
      }

      id = R.id.priorityText;
      TextView priorityText = ViewBindings.findChildViewById(rootView, id);
      if (priorityText == null) {
        break missingId;
      }

      id = R.id.priorityLayout;
      ConstraintLayout priorityLayout = ViewBindings.findChildViewById(rootView, id);
      if (priorityLayout == null) {
        break missingId;
      }

      id = R.id.ownerText;
      TextView ownerText = ViewBindings.findChildViewById(rootView, id);
      if (ownerText == null) {
        break missingId;
      }

      id = R.id.ownerImage;
      ImageView ownerImage = ViewBindings.findChildViewById(rootView, id);
      if (ownerImage == null) {
        break missingId;
      }

      // labelEditor and descriptionEditor are both LabelEditText, so only their ids keep them
      // apart here.
      id = R.id.descriptionEditor;
      LabelEditText descriptionEditor = ViewBindings.findChildViewById(rootView, id);
      if (descriptionEditor == null) {
        break missingId;
      }

      id = R.id.counterText;
      TextView counterText = ViewBindings.findChildViewById(rootView, id);
      if (counterText == null) {
        break missingId;
      }

      id = R.id.attachmentLayout;
      ConstraintLayout attachmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachmentLayout == null) {
        break missingId;
      }

      // The extraLayout field is resolved through the contentLayout id. This is the last lookup,
      // so a missing contentLayout is reported only when every other view exists.
      id = R.id.contentLayout;
      ConstraintLayout extraLayout = ViewBindings.findChildViewById(rootView, id);
      if (extraLayout == null) {
        break missingId;
      }

      // Reached only after all thirty-four lookups succeed. The cast requires the layout root to
      // be a ConstraintLayout; any other root throws a ClassCastException here even though every
      // child was found.
      return new KbActivityKanbanInfoEditorBinding((ConstraintLayout) rootView, actionButton,
          titleText, iconImage, containerLayout, secondIcon, labelEditor, subtitleText,
          headerLayout, bodyLayout, thumbnailImage, detailText, footerLayout, dividerView,
          captionText, hintText, colorLayout, colorPicker, colorPreview, closeImage, nameText,
          chipGroupViewer, tagLayout, saveButton, cancelButton, deadlineText, priorityImage,
          priorityText, priorityLayout, ownerText, ownerImage, descriptionEditor, counterText,
          attachmentLayout, extraLayout);
    }
    // getResourceName turns the numeric id into its full resource name, of the form
    // package:id/entry, so the message ends in id/titleText when titleText is the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    // Reporting absence as an exception instead of returning null means callers never receive a
    // partly bound holder.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
