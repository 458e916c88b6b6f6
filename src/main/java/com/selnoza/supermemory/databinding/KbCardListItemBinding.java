/*
 * Binds one list-item layout. inflate builds the tree and passes its root to bind, which looks up
 * three children. bind then either returns a binding whose getRoot is the ConstraintLayout at the
 * top, or throws, naming the first id it could not find.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class KbCardListItemBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final NestedScrollView kbview;

  public final LinearLayout linearLayout;

  public final TextView tvTitle;

  public KbCardListItemBinding(ConstraintLayout rootView,
      NestedScrollView kbview, LinearLayout linearLayout,
      TextView tvTitle) {
    this.rootView = rootView;
    this.kbview = kbview;
    this.linearLayout = linearLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static KbCardListItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the following addView, so inflate returns this layout's own root
    // rather than parent.
    View root = inflater.inflate(2131558618, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static KbCardListItemBinding bind(View rootView) {
    // Each required child is looked up in turn; the first one missing is reported by name.
    int id;
    // Lookups run kbview, then linearLayout, then tvTitle. If both kbview and tvTitle are missing,
    // only kbview's id is reported, because the block exits at the first null.
    missingId: {
      id = 2131361971;
      NestedScrollView kbview = ViewBindings.findChildViewById(rootView, id);
      if (kbview == null) {
        break missingId;
      }

      id = 2131362372;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = 2131362373;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting here means a root that is not a ConstraintLayout fails with a ClassCastException
      // even when all three children exist.
      return new KbCardListItemBinding((ConstraintLayout) rootView, kbview, linearLayout, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
