/*
 * Binds the order_kanban_list_item layout to its root and three required children. Inflate builds
 * the tree from R.layout.order_kanban_list_item and passes the root to bind. Bind resolves
 * iconView, titleText and trailingIcon in that order and returns the binding, or throws naming the
 * first view not found.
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

import com.selnoza.supermemory.R;

public final class OrderKanbanListItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView trailingIcon;

  public OrderKanbanListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconView, @NonNull TextView titleText, @NonNull ImageView trailingIcon) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.titleText = titleText;
    this.trailingIcon = trailingIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false so bind receives the layout root rather than parent, then
   * attaches through addView only on request; parent has to be non-null then.
   */
  @NonNull
  public static OrderKanbanListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.order_kanban_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderKanbanListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be reported by resource name.
    int id;
    // Each failed lookup breaks out to the throw with id still holding that view's ID, so if
    // titleText is missing the lookup for trailingIcon never runs.
    missingId: {
      id = 2131361914;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = 2131362487;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362950;
      ImageView trailingIcon = ViewBindings.findChildViewById(rootView, id);
      if (trailingIcon == null) {
        break missingId;
      }

      return new OrderKanbanListItemBinding((ConstraintLayout) rootView, iconView, titleText,
          trailingIcon);
    }
    // Converts the remaining id to its package:type/entry name so the message identifies the view
    // by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
