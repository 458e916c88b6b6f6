/*
 * Binds a small list-item layout made of a CardView, a ProgressBar, a plain View and a TextView
 * under a ConstraintLayout root. inflate produces the tree and hands it to bind. bind resolves the
 * four children in order and either builds the binding or throws for the first one missing.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class KbCardListItemMiniBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final CardView cardView;

  public final ProgressBar progressBar;

  /**
   * Held as a plain View, so only generic View methods such as visibility or background are
   * available without a cast.
   */
  public final View markerView;

  public final TextView contentText;

  public KbCardListItemMiniBinding(ConstraintLayout rootView,
      CardView cardView, ProgressBar progressBar,
      View markerView, TextView contentText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.progressBar = progressBar;
    this.markerView = markerView;
    this.contentText = contentText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static KbCardListItemMiniBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachment off still gives the root layout parameters from parent. A
    // null parent combined with attachToParent true fails at addView with a NullPointerException.
    View root = inflater.inflate(2131558619, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static KbCardListItemMiniBinding bind(View rootView) {
    // Each required child is looked up in turn; the first one missing is reported by name.
    int id;
    missingId: {
      id = 2131361962;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = 2131362801;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131362985;
      View markerView = ViewBindings.findChildViewById(rootView, id);
      if (markerView == null) {
        break missingId;
      }

      id = 2131363170;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      // All four lookups have succeeded by this point; a root that is not a ConstraintLayout still
      // fails at this cast.
      return new KbCardListItemMiniBinding((ConstraintLayout) rootView, cardView, progressBar,
          markerView, contentText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
