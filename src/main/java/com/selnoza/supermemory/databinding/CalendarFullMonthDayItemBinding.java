/*
 * Binds the calendar_full_month_day_item layout, whose ConstraintLayout root holds one required
 * TextView found by the day_text ID; inflate builds the layout and bind performs that single
 * lookup, throwing if it fails.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

public final class CalendarFullMonthDayItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView dayText;

  public CalendarFullMonthDayItemBinding(@NonNull ConstraintLayout root,
      @NonNull TextView dayText) {
    this.root = root;
    this.dayText = dayText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CalendarFullMonthDayItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so bind receives the item's own root; attaching, if asked,
    // happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.calendar_full_month_day_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarFullMonthDayItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only lookup, so any failure here reports day_text.
      id = R.id.day_text;
      TextView dayText = ViewBindings.findChildViewById(rootView, id);
      if (dayText == null) {
        break missingId;
      }

      // Casts the root, which throws ClassCastException if the layout's top element is not a
      // ConstraintLayout.
      return new CalendarFullMonthDayItemBinding((ConstraintLayout) rootView, dayText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
