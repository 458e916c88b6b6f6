/*
 * Binds a ConstraintLayout root and six child views: an ImageView, a plain View, a title TextView,
 * a nested ConstraintLayout and two time TextViews. inflate creates the root from a layout
 * resource and calls bind. bind fetches each child by id in a fixed order and either throws a
 * NullPointerException at the first absent one or builds a holder whose final public fields
 * callers fill directly.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PopScheduleListItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final View eventSeparatorLine;

  @NonNull
  public final TextView eventTitle;

  /**
   * itemContainer is a nested ConstraintLayout, separate from rootView, which is what getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout itemContainer;

  /**
   * timeEnd comes before timeStart in both the constructor and bind. Both are TextViews, so code
   * passing views by position must keep that order, because a swap still compiles.
   */
  @NonNull
  public final TextView timeEnd;

  @NonNull
  public final TextView timeStart;

  public PopScheduleListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconImage, @NonNull View eventSeparatorLine,
      @NonNull TextView eventTitle, @NonNull ConstraintLayout itemContainer,
      @NonNull TextView timeEnd, @NonNull TextView timeStart) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.eventSeparatorLine = eventSeparatorLine;
    this.eventTitle = eventTitle;
    this.itemContainer = itemContainer;
    this.timeEnd = timeEnd;
    this.timeStart = timeStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopScheduleListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters here. Attaching happens next, and it requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(2131558734, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopScheduleListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out of this block with id still holding the id that failed, so the
    // throw below can name it.
    missingId: {
      id = 2131362003;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131362150;
      // Typed as View, so the separator is accepted whatever its class.
      View eventSeparatorLine = ViewBindings.findChildViewById(rootView, id);
      if (eventSeparatorLine == null) {
        break missingId;
      }

      id = 2131362914;
      TextView eventTitle = ViewBindings.findChildViewById(rootView, id);
      if (eventTitle == null) {
        break missingId;
      }

      id = 2131362915;
      ConstraintLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }

      id = 2131362917;
      TextView timeEnd = ViewBindings.findChildViewById(rootView, id);
      if (timeEnd == null) {
        break missingId;
      }

      id = 2131362918;
      TextView timeStart = ViewBindings.findChildViewById(rootView, id);
      if (timeStart == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout. The arguments must follow the
      // constructor's parameter order.
      return new PopScheduleListItemBinding((ConstraintLayout) rootView, iconImage,
          eventSeparatorLine, eventTitle, itemContainer, timeEnd, timeStart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
