/*
 * Binds a checklist item row made of a check box, four DrawableTextView children and a label
 * inside a ConstraintLayout. inflate creates the row from its layout resource and delegates to
 * bind. bind looks up each child by ID, throws on the first one that is absent, and otherwise
 * returns a holder whose fields point at the found views.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.DrawableTextView;

public final class KbCollectionChecklistItemBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final CheckBox checkBox;

  public final DrawableTextView firstText;

  public final DrawableTextView fourthText;

  public final TextView label;

  public final DrawableTextView secondText;

  public final DrawableTextView thirdText;

  /**
   * Four parameters share the DrawableTextView type, so only their position keeps them apart. bind
   * passes them as first, second, third and fourth, matching this order.
   */
  public KbCollectionChecklistItemBinding(ConstraintLayout rootView,
      CheckBox checkBox, DrawableTextView firstText,
      DrawableTextView secondText, DrawableTextView thirdText,
      DrawableTextView fourthText, TextView label) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.label = label;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static KbCollectionChecklistItemBinding bind(View rootView) {
    // Stops at the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.item_check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.item_first_text;
      DrawableTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.item_second_text;
      DrawableTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // Unlike the three IDs before it, this one and the next carry no item_ prefix. Each ID must
      // match the layout exactly, or the lookup returns null and bind throws.
      id = R.id.third_text;
      DrawableTextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.fourth_text;
      DrawableTextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new KbCollectionChecklistItemBinding((ConstraintLayout) rootView, checkBox, firstText,
          secondText, thirdText, fourthText, label);
    }
    // For example, a layout that lacks label passes the five earlier checks and then breaks with
    // id equal to R.id.label, so the message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static KbCollectionChecklistItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the row root for bind, while parent
    // still supplies layout params. addView then needs a non-null parent if attachToParent is
    // true.
    View root = inflater.inflate(R.layout.kb_collection_checklist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
