/*
 * Binds the editable checklist item row: an inner ConstraintLayout, a check box, three images, a
 * title and an XCEditText under a ConstraintLayout root. inflate builds the row from its layout
 * resource and calls bind. bind resolves the seven children by ID in order and either returns one
 * holder for all of them or throws naming the first absent ID.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.DrawableTextView;
import com.selnoza.supermemory.java.common.XCEditText;

public final class KbCollectionChecklistItemEditableBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  /**
   * A child ConstraintLayout found by R.id.layout, separate from rootView. Both have the same
   * type, so only the field name tells them apart.
   */
  public final ConstraintLayout layout;

  public final CheckBox checkBox;

  public final ImageView firstImage;

  public final XCEditText editText;

  public final ImageView secondImage;

  public final DrawableTextView titleText;

  public final ImageView thirdImage;

  /**
   * The three ImageView parameters follow a fixed order: firstImage, then secondImage, then
   * thirdImage after titleText. The call in bind follows this order exactly.
   */
  public KbCollectionChecklistItemEditableBinding(ConstraintLayout rootView,
      ConstraintLayout layout, CheckBox checkBox,
      ImageView firstImage, ImageView secondImage,
      DrawableTextView titleText, ImageView thirdImage,
      XCEditText editText) {
    this.rootView = rootView;
    this.layout = layout;
    this.checkBox = checkBox;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.titleText = titleText;
    this.thirdImage = thirdImage;
    this.editText = editText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static KbCollectionChecklistItemEditableBinding bind(View rootView) {
    // Stops at the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.layout;
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.item_check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.item_first_image;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.item_second_image;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.item_title_text;
      DrawableTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.item_third_image;
      ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      // Like R.id.layout, this ID has no item_ prefix. It must match the layout's ID as written.
      id = R.id.edit_text;
      XCEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      return new KbCollectionChecklistItemEditableBinding((ConstraintLayout) rootView, layout,
          checkBox, firstImage, secondImage, titleText, thirdImage, editText);
    }
    // A break from any of the seven checks lands here with id set to that check's ID. A missing
    // R.id.item_third_image is therefore reported as such, even though five lookups before it
    // succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static KbCollectionChecklistItemEditableBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that inflate returns the row itself for bind. When attachToParent is
    // true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.kb_collection_checklist_item_editable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
