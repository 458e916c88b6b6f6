/*
 * Binds a checklist-row layout under a ConstraintLayout root. inflate builds the tree, optionally
 * appends it to parent, and passes the root to bind. bind fetches nine children in a fixed order:
 * an ImageView, a CheckBox, a LinearLayout, two TextViews and four DrawableTextViews. It
 * constructs the binding only once all are found; the first absent id ends the search and is
 * reported by resource name.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.java.common.DrawableTextView;

public final class KbChecklistItemCompactBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView addImage;

  public final DrawableTextView addText;

  public final LinearLayout llContainer;

  public final TextView tvContentText;

  public final DrawableTextView tvPercentage;

  public final DrawableTextView tvPercentageText;

  /**
   * A CheckBox, so its checked state and change listener are reached through this field directly.
   */
  public final CheckBox tvSettimes;

  public final DrawableTextView tvTitle;

  public final TextView tvUndotimes;

  /**
   * Keeps each reference as passed without null checks; only bind guarantees that all nine
   * children are non-null.
   */
  public KbChecklistItemCompactBinding(ConstraintLayout rootView,
      ImageView addImage, DrawableTextView addText,
      LinearLayout llContainer, TextView tvContentText,
      DrawableTextView tvPercentage, DrawableTextView tvPercentageText,
      CheckBox tvSettimes, DrawableTextView tvTitle,
      TextView tvUndotimes) {
    this.rootView = rootView;
    this.addImage = addImage;
    this.addText = addText;
    this.llContainer = llContainer;
    this.tvContentText = tvContentText;
    this.tvPercentage = tvPercentage;
    this.tvPercentageText = tvPercentageText;
    this.tvSettimes = tvSettimes;
    this.tvTitle = tvTitle;
    this.tvUndotimes = tvUndotimes;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static KbChecklistItemCompactBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is this layout's root. If attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(2131558623, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects an already inflated tree whose root is a ConstraintLayout; a different root type
   * passes all lookups and then fails at the cast.
   */
  public static KbChecklistItemCompactBinding bind(View rootView) {
    // Each required child is looked up in turn; the first one missing is reported by name.
    int id;
    missingId: {
      id = 2131361809;
      ImageView addImage = ViewBindings.findChildViewById(rootView, id);
      if (addImage == null) {
        break missingId;
      }

      id = 2131362220;
      DrawableTextView addText = ViewBindings.findChildViewById(rootView, id);
      if (addText == null) {
        break missingId;
      }

      id = 2131362372;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      // If addImage, addText and llContainer are found but this lookup returns null, the break
      // leaves id at this value and the message names the id used for tvContentText.
      id = 2131362373;
      TextView tvContentText = ViewBindings.findChildViewById(rootView, id);
      if (tvContentText == null) {
        break missingId;
      }

      id = 2131362855;
      DrawableTextView tvPercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvPercentage == null) {
        break missingId;
      }

      id = 2131362868;
      DrawableTextView tvPercentageText = ViewBindings.findChildViewById(rootView, id);
      if (tvPercentageText == null) {
        break missingId;
      }

      id = 2131363006;
      CheckBox tvSettimes = ViewBindings.findChildViewById(rootView, id);
      if (tvSettimes == null) {
        break missingId;
      }

      id = 2131363139;
      DrawableTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = 2131363170;
      TextView tvUndotimes = ViewBindings.findChildViewById(rootView, id);
      if (tvUndotimes == null) {
        break missingId;
      }

      // The four DrawableTextView arguments addText, tvPercentage, tvPercentageText and tvTitle
      // sit in constructor order; swapping any two would still compile.
      return new KbChecklistItemCompactBinding((ConstraintLayout) rootView, addImage, addText,
          llContainer, tvContentText, tvPercentage, tvPercentageText, tvSettimes, tvTitle,
          tvUndotimes);
    }
    // Reached only by a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
