/*
 * Binds a ConstraintLayout root with an ImageView, a nested ConstraintLayout, a RecyclerView and
 * two TextViews. inflate creates the root from a layout resource and passes it to bind. bind
 * resolves the five children by id in order, then either throws a NullPointerException naming the
 * first absent one or returns a holder with final public fields.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PopScheduleMonthItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrawImage;

  @NonNull
  public final ConstraintLayout arrawLayout;

  /**
   * This class sets no adapter or layout manager, so the RecyclerView shows nothing until the
   * caller supplies them.
   */
  @NonNull
  public final RecyclerView eventRecycler;

  @NonNull
  public final TextView eventText;

  @NonNull
  public final TextView markText;

  public PopScheduleMonthItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrawImage, @NonNull ConstraintLayout arrawLayout,
      @NonNull RecyclerView eventRecycler, @NonNull TextView eventText, @NonNull TextView markText) {
    this.rootView = rootView;
    this.arrawImage = arrawImage;
    this.arrawLayout = arrawLayout;
    this.eventRecycler = eventRecycler;
    this.eventText = eventText;
    this.markText = markText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopScheduleMonthItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so that the root itself is returned. A true attachToParent
    // then needs a non-null parent for addView.
    View root = inflater.inflate(2131558735, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopScheduleMonthItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out here with id unchanged, so the throw below reports exactly the
    // view that was not found.
    missingId: {
      id = 2131362551;
      ImageView arrawImage = ViewBindings.findChildViewById(rootView, id);
      if (arrawImage == null) {
        break missingId;
      }

      id = 2131362552;
      ConstraintLayout arrawLayout = ViewBindings.findChildViewById(rootView, id);
      if (arrawLayout == null) {
        break missingId;
      }

      id = 2131362557;
      // If the view with this id is not a RecyclerView, binding fails with a ClassCastException
      // rather than the missing-view error.
      RecyclerView eventRecycler = ViewBindings.findChildViewById(rootView, id);
      if (eventRecycler == null) {
        break missingId;
      }

      id = 2131362559;
      TextView eventText = ViewBindings.findChildViewById(rootView, id);
      if (eventText == null) {
        break missingId;
      }

      id = 2131362628;
      TextView markText = ViewBindings.findChildViewById(rootView, id);
      if (markText == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout.
      return new PopScheduleMonthItemBinding((ConstraintLayout) rootView, arrawImage, arrawLayout,
          eventRecycler, eventText, markText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
