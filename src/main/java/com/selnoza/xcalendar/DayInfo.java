/*
 * Holds one calendar date (month 1 to 12, day 1 to 31) and the details derived from it: a
 * day-of-week code, lunar text and a holiday flag filled by loadLunar, and an event count fetched
 * on demand. The event count starts at -1, meaning not loaded yet. Its three methods synchronize
 * on the instance, so adding and loading do not interleave.
 */
package com.selnoza.xcalendar;

import android.util.Pair;

import app.calendar.CalendarConfig;
import app.calendar.CalendarState;
import app.util.Logger;

public class DayInfo {
    /**
     * -1 until loadEventCount fills it from the listener. addEventCount adds to whatever is
     * stored, including -1.
     */
    public int _eventCount = -1;
    public int dayCode = 0;
    public String lunarText = "";
    public boolean isHoliday = false;
    public int year;
    public int month; // 1 ~ 12
    public int day;   // 1 ~ 31

    /**
     * Constructor
     * @param isLoadLunar true to load the day of week, lunar text and holiday flag right away.
     */
    public DayInfo(int year, int month, int day, boolean isLoadLunar) {
        this.year = year;
        this.month = month;
        this.day = day;
        // Passing false leaves dayCode 0, lunarText empty and isHoliday false until loadLunar
        // runs, which is enough for date-only comparisons.
        if (isLoadLunar) {
            this.loadLunar();
        }
    }

    public synchronized void addEventCount(int count) {
        Logger.logInfo("Day", "addEventCount: _eventCount = " + this._eventCount
                + ", count = " + count);
        this._eventCount = this._eventCount + count;
    }

    public synchronized int getEventCount() {
        return this._eventCount;
    }

    public final void loadLunar() {
        this.dayCode = CalendarState.getInstance().getDayOfWeek(this.year, this.month, this.day);
        // Lunar date text and holiday flag
        Pair<String, Boolean> lunar = CalendarConfig.getLunarInfo(this.year, this.month, this.day);
        this.lunarText = lunar.first;
        this.isHoliday = lunar.second;
    }

    public synchronized int loadEventCount() {
        // Only the first call asks the listener. Later calls return the cached or adjusted count,
        // even if it is 0.
        if (this._eventCount == -1) {
            this._eventCount = CalendarState.getInstance().getListener().countEvents(this.year, this.month, this.day);
        }
        return this._eventCount;
    }

}
