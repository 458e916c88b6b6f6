/*
 * The constructor steps a Calendar back to the Sunday of the given date's week and takes seven
 * consecutive dates from the shared cache. compareDay then places any date relative to that week,
 * using only its first and last entries.
 */
package model;

import com.selnoza.xcalendar.DayInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.calendar.CalendarDayCache;

/**
 * One week page of the pop calendar: the seven days, Sunday first, of the week holding a date,
 * taken from the day cache.
 */
public class WeekCalendarModel {
    public List<DayInfo> days = new ArrayList<>();

    public WeekCalendarModel(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, day);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so this adds 0 to -6; for example,
        // a Wednesday (4) moves back 3 days, and add rolls over into the previous month or year
        // when needed.
        cal.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - cal.get(Calendar.DAY_OF_WEEK));
        CalendarDayCache cache = CalendarDayCache.getInstance();
        for (int i = 0; i < 7; i++) {
            // The cache takes 1-based months, hence the +1.
            days.add(cache.getCalendarDay(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                    cal.get(Calendar.DAY_OF_MONTH)));
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /** 0 when the day is in this week, above 0 when the week lies after it, below 0 before it. */
    public int compareDay(DayInfo target) {
        // Packs the date as one integer: month 3, day 5 adds 305 to year times 10000, so comparing
        // keys orders dates correctly.
        int key = target.year * 10000 + target.month * 100 + target.day;
        DayInfo first = days.get(0);
        DayInfo last = days.get(days.size() - 1);
        // A target before the first day means the week lies after it, so the result is 1.
        if (key < first.year * 10000 + first.month * 100 + first.day) return 1;
        if (key > last.year * 10000 + last.month * 100 + last.day) return -1;
        return 0;
    }
}
