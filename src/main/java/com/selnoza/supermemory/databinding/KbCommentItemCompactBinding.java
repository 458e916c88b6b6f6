/*
 * Binds the compact comment item layout, which uses the same child IDs and field types as the full
 * comment item but comes from its own layout resource. inflate creates the view and passes it to
 * bind. bind checks the seven child IDs in turn and returns a holder of them when all are found
 * and the root is a ConstraintLayout; otherwise it throws.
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

public final class KbCommentItemCompactBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView actionIcon;

  public final ImageView avatar;

  public final TextView contentText;

  public final LinearLayout contentLayout;

  public final ColorPicker colorPicker;

  public final TextView dateText;

  public final XCEditText editText;

  /**
   * Views are stored as passed, with no checks. The call in bind must keep this parameter order,
   * since several neighbouring parameters share a type.
   */
  public KbCommentItemCompactBinding(ConstraintLayout rootView,
      ImageView actionIcon, ColorPicker colorPicker, XCEditText editText,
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

  public static KbCommentItemCompactBinding bind(View rootView) {
    // Stops at the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.action_icon;
      ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      // The lookup result is assigned to ColorPicker. If a view of a different class sits under
      // this ID, bind fails with ClassCastException rather than the missing-view error.
      id = R.id.color_picker;
      ColorPicker colorPicker = ViewBindings.findChildViewById(rootView, id);
      if (colorPicker == null) {
        break missingId;
      }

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

      // This line is reached only when all seven lookups returned non-null. The root cast happens
      // last, after the children are found.
      return new KbCommentItemCompactBinding((ConstraintLayout) rootView, actionIcon,
          colorPicker, editText, avatar, contentText, contentLayout, dateText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static KbCommentItemCompactBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Uses the kb_comment_item_compact resource, with the same attach handling as the full item:
    // attach false so bind receives the layout root, and parent must be non-null if attachToParent
    // is true.
    View root = inflater.inflate(R.layout.kb_comment_item_compact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
