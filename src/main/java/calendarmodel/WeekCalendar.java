/*
 * Builds the seven CalendarDay entries of one week by stepping a Calendar back from the given date
 * by its dayOfWeek offset and then forward one day at a time; month is 1-based on input and
 * output.
 */
package calendarmodel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.calendar2.CalendarDay;

/**
 * The seven days of the week holding a date, from the locale's first day of the week. Days of
 * that date's month are marked inMonth.
 */
public class WeekCalendar {
    public List<CalendarDay> days = new ArrayList<>();

    public WeekCalendar(int year, int month, int day) {
        CalendarDay given = new CalendarDay(year, month, day);
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, day);
        // For 2 March with an offset of 4 in a non-leap year, the week starts on 26 February, and
        // those February days get inMonth false.
        cal.add(Calendar.DAY_OF_MONTH, -given.dayOfWeek);
        for (int i = 0; i < 7; i++) {
            CalendarDay d = new CalendarDay(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                    cal.get(Calendar.DAY_OF_MONTH));
            d.inMonth = d.month == month;
            days.add(d);
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
    }
}
