/*
 * Binds the editable checklist layout, whose children are a title, a list, two icons, a check box
 * and an XCEditText. inflate builds the view from its layout resource and passes it to bind. bind
 * finds the six children by ID in a fixed order, stops at the first one that is absent, and
 * otherwise wraps them with the root in one holder of public final fields that callers read
 * directly.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.DrawableTextView;
import com.selnoza.supermemory.java.common.XCEditText;

public final class KbCollectionChecklistEditableBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final CheckBox checkBox;

  public final XCEditText editText;

  public final ImageView leftIcon;

  public final RecyclerView list;

  public final ImageView rightIcon;

  public final DrawableTextView titleView;

  /**
   * Views are taken in a different order from the field declarations. leftIcon and rightIcon are
   * both ImageView, so swapping them compiles without any error.
   */
  public KbCollectionChecklistEditableBinding(ConstraintLayout rootView,
      DrawableTextView titleView, RecyclerView list, ImageView leftIcon,
      ImageView rightIcon, CheckBox checkBox, XCEditText editText) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.editText = editText;
    this.leftIcon = leftIcon;
    this.list = list;
    this.rightIcon = rightIcon;
    this.titleView = titleView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static KbCollectionChecklistEditableBinding bind(View rootView) {
    // Stops at the first required child view that is missing.
    int id;
    missingId: {
      // The lookup order decides which ID an error reports when several are absent. With both
      // title_view and edit_text missing, only title_view is named.
      id = R.id.title_view;
      DrawableTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.left_icon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.edit_text;
      XCEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast fails with ClassCastException after
      // every lookup has already succeeded.
      return new KbCollectionChecklistEditableBinding((ConstraintLayout) rootView, titleView,
          list, leftIcon, rightIcon, checkBox, editText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static KbCollectionChecklistEditableBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that inflate returns the layout root rather than parent. The manual
    // addView afterwards requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.kb_collection_checklist_editable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
