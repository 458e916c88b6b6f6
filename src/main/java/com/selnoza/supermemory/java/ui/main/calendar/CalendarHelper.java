/*
 * Answers whether anything open is due in a time range by asking CalendarItem.loadItems for at
 * most one working-scope item.
 */
package com.selnoza.supermemory.java.ui.main.calendar;

/**
 * Calendar queries for other screens.
 */
public class CalendarHelper {
    /** True when an open plan task, card or checklist item is due in [startMillis, endMillis). */
    public static boolean isBusy(long startMillis, long endMillis) {
        // A limit of 1 is enough, since only the emptiness of the result matters.
        return !CalendarItem.loadItems(CalendarItem.ItemScope.working, startMillis, endMillis, 1).isEmpty();
    }
}
