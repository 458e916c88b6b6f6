/*
 * Binds the kb_activity_label_manager layout, whose root is a ConstraintLayout, to fourteen typed
 * fields: the root and thirteen children, including the two RecyclerViews labelList and itemList.
 * Inflation through either overload ends in bind. bind resolves the thirteen child ids in field
 * order and either constructs the holder with all of them or throws a NullPointerException naming
 * the first id it could not find. Several fields are filled from ids with other names, so the
 * layout must define the ids used in bind, not ids matching the field names.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

public final class KbActivityLabelManagerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconImage;

  /**
   * Filled from the containerLayout id.
   */
  @NonNull
  public final LinearLayout headerLayout;

  /**
   * Filled from the labelActionButton id.
   */
  @NonNull
  public final Button actionButton;

  /**
   * Filled from the closeImage id.
   */
  @NonNull
  public final ImageView secondIcon;

  /**
   * Filled from the nameText id.
   */
  @NonNull
  public final TextView subtitleText;

  /**
   * Filled from the tagLayout id.
   */
  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final TextView itemText;

  @NonNull
  public final ConstraintLayout emptyLayout;

  /**
   * labelList and itemList are both RecyclerViews; only their ids tell them apart in bind.
   */
  @NonNull
  public final RecyclerView labelList;

  @NonNull
  public final RecyclerView itemList;

  /**
   * Filled from the contentLayout id.
   */
  @NonNull
  public final ConstraintLayout footerLayout;

  /**
   * The parameter order mirrors the argument order in bind. Three ImageViews, three TextViews,
   * three child ConstraintLayouts and two RecyclerViews share types, so a swapped pair would still
   * compile.
   */
  public KbActivityLabelManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleText, @NonNull ImageView iconImage,
      @NonNull LinearLayout headerLayout, @NonNull Button actionButton,
      @NonNull ImageView secondIcon, @NonNull TextView subtitleText,
      @NonNull ConstraintLayout itemLayout, @NonNull ImageView itemIcon,
      @NonNull TextView itemText, @NonNull ConstraintLayout emptyLayout,
      @NonNull RecyclerView labelList, @NonNull RecyclerView itemList,
      @NonNull ConstraintLayout footerLayout) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.headerLayout = headerLayout;
    this.actionButton = actionButton;
    this.secondIcon = secondIcon;
    this.subtitleText = subtitleText;
    this.itemLayout = itemLayout;
    this.itemIcon = itemIcon;
    this.itemText = itemText;
    this.emptyLayout = emptyLayout;
    this.labelList = labelList;
    this.itemList = itemList;
    this.footerLayout = footerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KbActivityLabelManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KbActivityLabelManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root for bind. When attachToParent is
    // true, parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.kb_activity_label_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KbActivityLabelManagerBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its id.
    int id;
    // If several views are missing, only the one earliest in this sequence is reported. For
    // example, a layout lacking both emptyLayout and labelList fails on emptyLayout.
    missingId: {
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // The headerLayout field is fed from containerLayout; a view under that id that is not a
      // LinearLayout fails the cast rather than returning null.
      id = R.id.containerLayout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.labelActionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.closeImage;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.tagLayout;
      ConstraintLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.itemIcon;
      ImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.itemText;
      TextView itemText = ViewBindings.findChildViewById(rootView, id);
      if (itemText == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.labelList;
      RecyclerView labelList = ViewBindings.findChildViewById(rootView, id);
      if (labelList == null) {
        break missingId;
      }

      id = R.id.itemList;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed. The cast requires a ConstraintLayout
      // root, otherwise a ClassCastException is thrown.
      return new KbActivityLabelManagerBinding((ConstraintLayout) rootView, titleText, iconImage,
          headerLayout, actionButton, secondIcon, subtitleText, itemLayout, itemIcon, itemText,
          emptyLayout, labelList, itemList, footerLayout);
    }
    // Turns the last id tried into its full resource name, ending in id/ and the entry name, for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
