/*
 * Binds the fragment_pop_calendar layout, exposing a draggable floating button and a calendar view
 * over its ConstraintLayout root. inflate builds the layout and hands its root to bind, which
 * looks up both children by id in turn and throws a NullPointerException naming the first one that
 * is missing.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.DraggableFAB;
import com.selnoza.xcalendar.CalendarView;

public final class FragmentPopCalendarBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final DraggableFAB fab;

    public final CalendarView calendar;

    public FragmentPopCalendarBinding(ConstraintLayout rootView,
            DraggableFAB fab, CalendarView calendar) {
        this.rootView = rootView;
        this.fab = fab;
        this.calendar = calendar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentPopCalendarBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_pop_calendar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentPopCalendarBinding bind(View rootView) {
        int id;
        missingId: {
            // Same id as the fab lookup in FragmentPopScheduleBinding; a miss here exits at once,
            // so the calendar is not searched.
            id = 2131361826;
            DraggableFAB fab = ViewBindings.findChildViewById(rootView, id);
            if (fab == null) {
                break missingId;
            }

            // Reached only when the fab was found; if the calendar is missing, id already holds
            // this value when the message is built.
            id = 2131361946;
            CalendarView calendar = ViewBindings.findChildViewById(rootView, id);
            if (calendar == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout root is some other view type.
            return new FragmentPopCalendarBinding((ConstraintLayout) rootView, fab, calendar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
