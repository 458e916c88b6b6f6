/*
 * Binds the checklist layout. inflate creates the view from its layout resource and hands it to
 * bind. bind resolves the list, text and check box children by ID and returns a holder of them, or
 * throws naming the first one that is absent.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

public final class KbCollectionChecklistBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final CheckBox checkBox;

  public final RecyclerView list;

  public final TextView text;

  /**
   * The parameter order (list, text, checkBox) differs from the field order. bind passes the views
   * in its lookup order, which matches this signature.
   */
  public KbCollectionChecklistBinding(ConstraintLayout rootView,
      RecyclerView list, TextView text, CheckBox checkBox) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.list = list;
    this.text = text;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static KbCollectionChecklistBinding bind(View rootView) {
    // Stops at the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      return new KbCollectionChecklistBinding((ConstraintLayout) rootView, list, text, checkBox);
    }
    // For example, if list and text are found but R.id.check_box is not, id still holds
    // R.id.check_box here and its full resource name goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static KbCollectionChecklistBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach is always false, so inflate returns the layout's own root, which bind needs, while
    // parent can still supply layout params. Because addView is called afterwards, parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.kb_collection_checklist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
