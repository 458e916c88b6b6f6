/*
 * Binds a compact checklist layout whose ConstraintLayout root holds nine required children, among
 * them a RecyclerView, a ProgressBar and several text and image views. inflate builds the tree
 * under an optional parent and passes its root to bind. bind looks the children up in a fixed
 * order and builds the binding only when all are present; otherwise it throws with the name of the
 * first missing id.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.java.common.DrawableTextView;
import com.selnoza.supermemory.java.common.XCEditText;

public final class KbChecklistCompactBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView addImage;

  public final DrawableTextView addText;

  public final RecyclerView contentListview;

  public final LinearLayout llContainer;

  public final TextView tvCreatetime;

  /**
   * Typed as ProgressBar, not TextView, so its value is set through ProgressBar methods such as
   * setProgress.
   */
  public final ProgressBar tvPercentage;

  public final TextView tvPercentageText;

  public final XCEditText tvTitle;

  public final ImageView vImage;

  /**
   * Stores the ten views as given, root first. Nothing checks for null here, so only bind
   * guarantees complete references.
   */
  public KbChecklistCompactBinding(ConstraintLayout rootView, ImageView addImage,
      DrawableTextView addText, RecyclerView contentListview,
      LinearLayout llContainer, TextView tvCreatetime,
      ProgressBar tvPercentage, TextView tvPercentageText,
      XCEditText tvTitle, ImageView vImage) {
    this.rootView = rootView;
    this.addImage = addImage;
    this.addText = addText;
    this.contentListview = contentListview;
    this.llContainer = llContainer;
    this.tvCreatetime = tvCreatetime;
    this.tvPercentage = tvPercentage;
    this.tvPercentageText = tvPercentageText;
    this.tvTitle = tvTitle;
    this.vImage = vImage;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Returns a binding for a new tree. When attachToParent is false the root is not added anywhere,
   * and the caller decides where it goes.
   */
  public static KbChecklistCompactBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attachment is always off here, so inflate returns the layout root; the later addView does
    // any attaching.
    View root = inflater.inflate(2131558621, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a ConstraintLayout holding all nine children. The check order runs
   * from addImage through vImage, matching the constructor's parameter order.
   */
  public static KbChecklistCompactBinding bind(View rootView) {
    // Each required child is looked up in turn; the first one missing is reported by name.
    int id;
    missingId: {
      id = 2131361809;
      ImageView addImage = ViewBindings.findChildViewById(rootView, id);
      if (addImage == null) {
        break missingId;
      }

      id = 2131361819;
      DrawableTextView addText = ViewBindings.findChildViewById(rootView, id);
      if (addText == null) {
        break missingId;
      }

      id = 2131362004;
      RecyclerView contentListview = ViewBindings.findChildViewById(rootView, id);
      if (contentListview == null) {
        break missingId;
      }

      id = 2131362372;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = 2131362373;
      TextView tvCreatetime = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatetime == null) {
        break missingId;
      }

      // If every view before this one exists but tvPercentage does not, id still holds this value
      // at the break, and the message names it.
      id = 2131362801;
      ProgressBar tvPercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvPercentage == null) {
        break missingId;
      }

      id = 2131362806;
      TextView tvPercentageText = ViewBindings.findChildViewById(rootView, id);
      if (tvPercentageText == null) {
        break missingId;
      }

      id = 2131363162;
      XCEditText tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = 2131363163;
      ImageView vImage = ViewBindings.findChildViewById(rootView, id);
      if (vImage == null) {
        break missingId;
      }

      // Argument order must follow the constructor. addImage and vImage are both ImageView, and
      // tvCreatetime and tvPercentageText are both TextView, so a swap would compile yet bind the
      // wrong views.
      return new KbChecklistCompactBinding((ConstraintLayout) rootView, addImage, addText,
          contentListview, llContainer, tvCreatetime, tvPercentage, tvPercentageText, tvTitle,
          vImage);
    }
    // Reached only after a break, with id left at the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
