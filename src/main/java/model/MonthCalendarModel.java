/*
 * Fills the month's day list once, in the constructor, by asking the shared CalendarDayCache for
 * each date. Changing the public year or month fields afterwards does not rebuild days.
 */
package model;

import com.selnoza.xcalendar.DayInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.calendar.CalendarDayCache;

/**
 * One month page of the pop calendar: the month's days, day 1 first, taken from the day cache so
 * that the month and the week pages share one DayInfo per date.
 */
public class MonthCalendarModel {
    public int year;
    public int month; // 1 ~ 12
    public List<DayInfo> days = new ArrayList<>();

    public MonthCalendarModel(int year, int month) {
        this.year = year;
        this.month = month;
        Calendar cal = Calendar.getInstance();
        cal.clear();
        // Calendar months are 0-based, so the stored 1-based month is reduced by one here only.
        cal.set(year, month - 1, 1);
        // The month's real length, for example 30 for month 4, so days holds entries 1 to 30.
        int count = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Fetched once before the loop, so every date comes from that same cache instance.
        CalendarDayCache cache = CalendarDayCache.getInstance();
        for (int d = 1; d <= count; d++) {
            days.add(cache.getCalendarDay(year, month, d));
        }
    }
}
