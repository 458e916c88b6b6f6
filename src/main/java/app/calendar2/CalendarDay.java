/*
 * Carries one day of the calendar screens. The constructor fills the date fields and the lunar
 * text; the item lists are filled later by database reads. updateMarked and sortItems both query
 * CalendarItem.loadItems over the half-open span from getStartMillis to getNextDayMillis, so an
 * item at the next midnight belongs to the next day. Days are ordered by date alone.
 */
package app.calendar2;

import android.util.Pair;

import com.selnoza.supermemory.java.ui.main.calendar.CalendarItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import app.calendar.CalendarConfig;
import app.colors.DateTimeUtils;

/**
 * One day of the calendar pagers and the day list: the date, its lunar text, and the plan tasks,
 * cards and checklist items due on it.
 */
public class CalendarDay implements Comparable<CalendarDay> {
    public enum SortMode {
        ReviewDoneAtTail
    }

    public int year;
    public int month; // 1 ~ 12
    public int day;   // 1 ~ 31
    /**
     * Column of the day in a week row, 0 for the first day of the week (Sunday or Monday, as the
     * locale starts the week).
     */
    public int dayOfWeek;
    /** Lunar day or holiday name; highlighted for a holiday. */
    public String subtitle;
    public boolean highlighted;
    /** The same text for the week row; inMonth is set by the week for days of its own month. */
    public String label;
    public boolean inMonth = true;
    /** True when the day has any item. */
    public boolean marked = false;
    public boolean busy = false;
    /** The items of the day for the full-month grid, filled by sortItems. */
    public List<CalendarItem> items = new ArrayList<>();
    /** The items of the day for the day list, filled by its view model. */
    public List<CalendarItem> events = new ArrayList<>();

    public CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        // clear() drops the current time so the calendar holds local midnight of the day. The
        // month is shifted to Calendar's 0-based months.
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, day);
        int dow = cal.get(Calendar.DAY_OF_WEEK); // 1 = Sunday
        // Maps Calendar's 1..7 to a column. With Sunday first, Sunday 1 gives 0; with Monday
        // first, (dow + 5) % 7 turns Monday 2 into 0 and Sunday 1 into 6.
        dayOfWeek = DateTimeUtils.INSTANCE.startsOnSunday() ? dow - 1 : (dow + 5) % 7;
        Pair<String, Boolean> lunar = CalendarConfig.getLunarInfo(year, month, day);
        subtitle = lunar.first;
        highlighted = lunar.second;
        label = subtitle;
    }

    public boolean isToday() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.YEAR) == year && now.get(Calendar.MONTH) + 1 == month
                && now.get(Calendar.DAY_OF_MONTH) == day;
    }

    /** Midnight at the start of the day. */
    public long getStartMillis() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, day);
        return cal.getTimeInMillis();
    }

    /** Midnight at the start of the next day. */
    public long getNextDayMillis() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, day);
        // Adding a day through Calendar rolls over month and year ends, e.g. day 31 of month 12
        // becomes day 1 of month 1 of the next year. It also stays on midnight across clock
        // changes, where adding a fixed 24 hours would not.
        cal.add(Calendar.DAY_OF_MONTH, 1);
        return cal.getTimeInMillis();
    }

    /** Reads from the database whether the day has any item. Not for the main thread. */
    public void updateMarked() {
        // A limit of 1 is enough, since only emptiness is checked.
        marked = !CalendarItem.loadItems(CalendarItem.ItemScope.all, getStartMillis(),
                getNextDayMillis(), 1).isEmpty();
    }

    /** Loads the items of the day and sorts them. Not for the main thread. */
    public void sortItems(SortMode mode) {
        List<CalendarItem> loaded = CalendarItem.loadItems(CalendarItem.ItemScope.all,
                getStartMillis(), getNextDayMillis(), Integer.MAX_VALUE);
        for (CalendarItem item : loaded) {
            // Display texts are refreshed on the calling thread before any sorting.
            item.refreshDisplayText();
        }
        // false sorts before true, so open items come first; with any other mode the load order
        // stays.
        if (mode == SortMode.ReviewDoneAtTail) {
            // stable: the time order holds within the open and the done items
            Collections.sort(loaded, (a, b) -> Boolean.compare(a.isDone(), b.isDone()));
        }
        // items and marked are replaced together, so a day that has lost all its items is unmarked
        // here as well.
        items = loaded;
        marked = !loaded.isEmpty();
    }

    @Override
    public int compareTo(CalendarDay other) {
        // Only the year, month and day count, so compareTo returns 0 for the same date even when
        // the two objects hold different items.
        if (year != other.year) return Integer.compare(year, other.year);
        if (month != other.month) return Integer.compare(month, other.month);
        return Integer.compare(day, other.day);
    }
}
