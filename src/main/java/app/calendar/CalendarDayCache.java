/*
 * Caches one DayInfo per calendar day in a shared singleton map keyed by a packed integer. A day
 * is created on first request and kept until reset drops the whole instance. The map has no size
 * limit.
 */
package app.calendar;

import com.selnoza.xcalendar.DayInfo;

import java.util.LinkedHashMap;

public class CalendarDayCache {


    synchronized public static void reset() {
        instance = null;
    }

    public static CalendarDayCache instance;

    public LinkedHashMap cache;

    synchronized public static CalendarDayCache getInstance() {
        if (instance == null)
            instance = new CalendarDayCache();
        return instance;
    }

    public CalendarDayCache() {
        cache = new LinkedHashMap();
    }

    // Days are cached under a yyyymmdd key and created on first access
    synchronized public DayInfo getCalendarDay(int year, int month, int day) {
        // Packs the date as a decimal number: year 12, month 3, day 4 gives 120304. Keys stay
        // distinct only while month and day are each below 100.
        int id = year * 10000 +  month * 100 + day;
        DayInfo info = (DayInfo) cache.get(id);
        if (info == null) {
            info = new DayInfo(year, month, day, true);
            cache.put(id, info);
            return info;
        } else {
            return info;
        }
    }
}
