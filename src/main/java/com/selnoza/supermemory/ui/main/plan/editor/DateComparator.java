/*
 * Orders plan entries by ascending dateTime, so a plan's entry list can be re-sorted after a task
 * is moved to a new date.
 */
package com.selnoza.supermemory.ui.main.plan.editor;

import java.util.Comparator;

import data.PlanEntry;

public class DateComparator implements Comparator {
    public final DatePickListener listener;

    public DateComparator(DatePickListener listener) {
        this.listener = listener;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        // Both arguments must be PlanEntry objects; anything else throws ClassCastException at
        // these casts.
        PlanEntry item1 = (PlanEntry) obj1;
        PlanEntry item2 = (PlanEntry) obj2;
        if (item1.dateTime < item2.dateTime)
            return -1;
        else if (item1.dateTime == item2.dateTime)
            return 0;
        else
            return 1;
    }
}
