/*
 * Produces 2 * count + 1 week pages around a date. Each WeekCalendar is built from the given date
 * moved by whole weeks.
 */
package app.calendar2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import calendarmodel.WeekCalendar;

/**
 * Builds the week pages of the calendar pager.
 */
public class WeekData {
    /**
     * The week holding year/month/day (month 1-12) with count weeks before and after it, oldest
     * first, so the given week is in the middle of the list.
     */
    public static List<WeekCalendar> getWeeksAround(int year, int month, int day, int count) {
        List<WeekCalendar> weeks = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, day);
        // Moving by WEEK_OF_YEAR keeps the weekday, so every page gets a date with the same
        // weekday as the given day, and year ends roll over. A count of 0 gives a single page.
        cal.add(Calendar.WEEK_OF_YEAR, -count);
        for (int i = 0; i < 2 * count + 1; i++) {
            weeks.add(new WeekCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                    cal.get(Calendar.DAY_OF_MONTH)));
            cal.add(Calendar.WEEK_OF_YEAR, 1);
        }
        return weeks;
    }
}
