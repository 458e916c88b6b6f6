/*
 * Binds a comment item layout: an action icon, an avatar, content and date text, a LinearLayout, a
 * ColorPicker and an XCEditText under a ConstraintLayout root. inflate builds it from its layout
 * resource and hands it to bind. bind resolves each child by ID in a set order and returns one
 * holder, or throws naming the first ID it cannot find. Callers then work with the views through
 * the public final fields.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.ColorPicker;
import com.selnoza.supermemory.java.common.XCEditText;

public final class KbCommentItemBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView actionIcon;

  public final ImageView avatar;

  public final TextView contentText;

  public final LinearLayout contentLayout;

  public final ColorPicker colorPicker;

  public final TextView dateText;

  public final XCEditText editText;

  /**
   * The parameter order (actionIcon, colorPicker, editText, avatar, and so on) follows bind's
   * lookup order, not the field order. actionIcon and avatar are both ImageView, and contentText
   * and dateText are both TextView, so a swap would still compile.
   */
  public KbCommentItemBinding(ConstraintLayout rootView, ImageView actionIcon,
      ColorPicker colorPicker, XCEditText editText,
      ImageView avatar, TextView contentText,
      LinearLayout contentLayout, TextView dateText) {
    this.rootView = rootView;
    this.actionIcon = actionIcon;
    this.avatar = avatar;
    this.contentText = contentText;
    this.contentLayout = contentLayout;
    this.colorPicker = colorPicker;
    this.dateText = dateText;
    this.editText = editText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static KbCommentItemBinding bind(View rootView) {
    // Stops at the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.action_icon;
      ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = R.id.color_picker;
      ColorPicker colorPicker = ViewBindings.findChildViewById(rootView, id);
      if (colorPicker == null) {
        break missingId;
      }

      // The editText field is found through R.id.comment_edit_text, not through an ID named after
      // the field.
      id = R.id.comment_edit_text;
      XCEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.content_text;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      return new KbCommentItemBinding((ConstraintLayout) rootView, actionIcon, colorPicker,
          editText, avatar, contentText, contentLayout, dateText);
    }
    // Control reaches this line only by a break, with id left at the lookup that failed.
    // getResourceName turns that ID into its full package:id/entry name, for example ending in
    // date_text when date_text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static KbCommentItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach is always false so that inflate returns this layout's root for bind, with parent
    // still used for layout params. Attaching afterwards requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.kb_comment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
