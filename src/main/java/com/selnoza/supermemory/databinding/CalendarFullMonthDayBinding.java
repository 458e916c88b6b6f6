/*
 * Binds the calendar_full_month_day layout: inflate builds it, bind finds four children by ID, and
 * the constructor stores them with the ConstraintLayout root. A missing child stops bind with an
 * exception naming that ID, so a returned binding never holds null views.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

public final class CalendarFullMonthDayBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final LinearLayout weekdayRow;

  @NonNull
  public final TextView monthTitle;

  /**
   * A RecyclerView held as found; no adapter or layout manager is set here, so callers must attach
   * those before it shows items.
   */
  @NonNull
  public final RecyclerView dayList;

  @NonNull
  public final TextView emptyText;

  public CalendarFullMonthDayBinding(@NonNull ConstraintLayout root,
      @NonNull LinearLayout weekdayRow, @NonNull TextView monthTitle, @NonNull RecyclerView dayList,
      @NonNull TextView emptyText) {
    this.root = root;
    this.weekdayRow = weekdayRow;
    this.monthTitle = monthTitle;
    this.dayList = dayList;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CalendarFullMonthDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the call returns this layout's root rather than the parent.
    View root = inflater.inflate(R.layout.calendar_full_month_day, parent, false);
    // When true, parent must be non-null because the root is added to it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarFullMonthDayBinding bind(@NonNull View rootView) {
    // Records the ID being searched so the message after the block names the one that failed.
    int id;
    missingId: {
      id = R.id.weekday_row;
      LinearLayout weekdayRow = ViewBindings.findChildViewById(rootView, id);
      if (weekdayRow == null) {
        break missingId;
      }

      id = R.id.month_title;
      TextView monthTitle = ViewBindings.findChildViewById(rootView, id);
      if (monthTitle == null) {
        break missingId;
      }

      id = R.id.day_list;
      RecyclerView dayList = ViewBindings.findChildViewById(rootView, id);
      if (dayList == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout.
      return new CalendarFullMonthDayBinding((ConstraintLayout) rootView, weekdayRow, monthTitle,
          dayList, emptyText);
    }
    // If day_list were absent, id would hold R.id.day_list and the message would end in
    // ":id/day_list".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
