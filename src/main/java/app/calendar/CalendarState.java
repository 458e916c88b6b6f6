/*
 * Holds, in a process-wide singleton, the calendar view, its callback, the month and week pager
 * adapters and a title view. Calendar code can read and update these through synchronized methods.
 * Setters must run before the matching update methods have any effect, because each update skips
 * silently when its adapter or view is null.
 */
package app.calendar;

import android.content.Context;
import android.widget.TextView;

import com.selnoza.xcalendar.CalendarView;
import com.selnoza.xcalendar.MonthViewPagerAdapter;
import com.selnoza.xcalendar.R;
import com.selnoza.xcalendar.WeekViewPagerAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarState {

    public CalendarView.CalendarCallback listener;
    public CalendarView calendarView;

    public MonthViewPagerAdapter monthAdapter = null;
    public WeekViewPagerAdapter weekAdapter = null;
    public TextView titleView = null;

    synchronized public static void reset() {
        instance = null;
    }

    public static CalendarState instance;
    synchronized public static CalendarState getInstance() {
        if (instance == null)
            instance = new CalendarState();
        return instance;
    }

    public CalendarState() {
         listener = null;
         calendarView = null;
         monthAdapter = null;
         weekAdapter = null;
         titleView = null;
    }

    synchronized public CalendarView getCalendarView(){
        return calendarView;
    }

    // Items of the page currently shown in month or week mode
    synchronized public List getItems(){
        if (calendarView == null)
            return new ArrayList();
        else
            return ((calendarView.isMonthMode()) ? monthAdapter.getCurrentAdapter().buildRows() : weekAdapter.getSelectedAdapter().buildRows());
    }

    synchronized  public CalendarView.CalendarCallback getListener(){
        return listener;
    }

    synchronized public int getDayOfWeek(int year, int month, int day){
        Calendar date = Calendar.getInstance();
        // Takes a 1-based month and converts it to Calendar's 0-based month. The result runs from
        // Calendar.SUNDAY (1) to Calendar.SATURDAY (7).
        date.set(year, month - 1, day);
        int dayOfWeek = date.get(Calendar.DAY_OF_WEEK);
        return dayOfWeek;

    }

    synchronized public void updateWeekDate(int year, int month, int day){
        if (weekAdapter != null) {
            weekAdapter.selectDay(year, month, day);
        }
    }

    synchronized public void updateMonthDate(int year, int month, int day){
        if (monthAdapter != null){
            monthAdapter.setSelectedDay(year, month, day);
        }
    }

    synchronized public void setTitleView(TextView _titleView){
        titleView = _titleView;
    }

    synchronized  public void setCalendarView(CalendarView _calendarView){
        calendarView = _calendarView;
    }

    synchronized public void setListener(CalendarView.CalendarCallback _changeListener){
        listener = _changeListener;
    }

    synchronized public void setMonthAdapter(MonthViewPagerAdapter adapter){ monthAdapter = adapter; }

    synchronized public void updateTitle(Context context, int year, int month){
        if (titleView != null) {
            // The format string receives the year first and then the month.
            titleView.setText(String.format(context.getResources().getString(R.string.month_title_format), year, month));
        }
    }

    synchronized public void setWeekAdapter(WeekViewPagerAdapter adapter) { weekAdapter = adapter; }
}
