/*
 * Produces 2 * count + 1 month pages centred on a given month. It steps a Calendar one month at a
 * time, so year ends roll over.
 */
package app.calendar2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import model.MonthCalendar;

/**
 * Builds the month pages of the calendar pagers.
 */
public class MonthData {
    /**
     * The month of year/month (month 1-12) with count months before and after it, oldest first,
     * so the given month is in the middle of the list.
     */
    public static List<MonthCalendar> getMonthsAround(int year, int month, int count) {
        List<MonthCalendar> months = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, 1);
        // Starting on day 1 keeps the month steps from clamping. For example, month 1 with count 2
        // gives months 11 and 12 of the previous year, then months 1, 2 and 3.
        cal.add(Calendar.MONTH, -count);
        for (int i = 0; i < 2 * count + 1; i++) {
            months.add(new MonthCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1));
            cal.add(Calendar.MONTH, 1);
        }
        return months;
    }
}
