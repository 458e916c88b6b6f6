/*
 * Builds one CalendarDay per day of the given month at construction, using the default Calendar to
 * find the month's length, leap years included.
 */
package model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.calendar2.CalendarDay;

/**
 * One month of the calendar pagers: its days in order, day 1 first.
 */
public class MonthCalendar {
    public int year;
    public int month; // 1 ~ 12
    public List<CalendarDay> days = new ArrayList<>();

    public MonthCalendar(int year, int month) {
        this.year = year;
        this.month = month;
        Calendar cal = Calendar.getInstance();
        // clear() drops the current time fields, so only the date set next counts.
        cal.clear();
        // Calendar months start at 0, so month 2 becomes 1, and getActualMaximum then gives 28 or
        // 29 for that year's February.
        cal.set(year, month - 1, 1);
        int count = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= count; d++) {
            days.add(new CalendarDay(year, month, d));
        }
    }
}
