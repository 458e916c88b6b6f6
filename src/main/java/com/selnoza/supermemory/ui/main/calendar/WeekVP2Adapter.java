/*
 * Feeds a ViewPager2 whose pages are single weeks, each page an inner seven-column RecyclerView
 * bound to one WeeksAdapter from the weeks list. setWeeks fills the list, centres currentPosition
 * and jumps the pager there. prependWeeks and appendWeeks only stage new adapters, stepping a week
 * at a time from day 0 of the first or last week, and they do nothing while the list is empty.
 * applyPendingWeeks splices the staged weeks in and keeps the visible week steady. selectPage
 * reports the shown week's selected day to the shared CalendarViewModel, while setLoading and
 * selectDate act on the week at currentPosition.
 */
package com.selnoza.supermemory.ui.main.calendar;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.selnoza.supermemory.databinding.UnifiedWeekViewBinding;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.calendar2.CalendarDay;
import calendarmodel.WeekCalendar;

/**
 * ViewPager2 of week :
 * <pre>
 * -----
 *    week[-2]
 * -----
 *    week[-1]
 * -----
 *    week[0]
 * -----
 *    week[1]
 * -----
 *    week[2]
 * -----
 * </pre>
 */
public class WeekVP2Adapter extends RecyclerView.Adapter<WeekVP2Adapter.ViewHolder> {

    public CalendarViewModel viewModel;
    public ViewPager2 pager;
    /**
     * Index into weeks of the page treated as current; set by setWeeks and selectPage, and not
     * moved by applyPendingWeeks.
     */
    public int currentPosition = 0;
    public WeekVP2Adapter(CalendarViewModel viewModel, ViewPager2 pager) {
        this.viewModel = viewModel;
        this.pager = pager;
    }

    public List<WeeksAdapter> weeks = new ArrayList<>();

    /**
     * Kept oldest first by prependWeeks and emptied by applyPendingWeeks.
     */
    public List<WeeksAdapter> prependedWeeks = new ArrayList<>();

    /**
     * Kept in date order by appendWeeks and emptied by applyPendingWeeks.
     */
    public List<WeeksAdapter> appendedWeeks = new ArrayList<>();

    @Override
    public int getItemCount() {
        return weeks.size();
    }

    public void prependWeeks(int count) {
        if (weeks.size() > 0) {
            // Counts back from day 0 of the first week in weeks; staged weeks are not considered.
            CalendarDay firstDay = weeks.get(0).getWeek().days.get(0);
            Calendar cal = Calendar.getInstance();
            // Year, month and date are set one by one on a calendar that starts at the current
            // time; Calendar months are 0-based and CalendarDay months 1-based.
            cal.set(Calendar.YEAR, firstDay.year);
            cal.set(Calendar.MONTH, firstDay.month - 1);
            cal.set(Calendar.DATE, firstDay.day);
            for (int i = 1; i <= count; i++) {
                // Each WEEK_OF_YEAR step moves seven days and rolls month and year as needed: a
                // week starting on month 1 day 3 steps back to month 12 day 27 of the year before.
                cal.add(Calendar.WEEK_OF_YEAR, -1);
                WeekCalendar prevWeek = new WeekCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE));
                WeeksAdapter prevWeeksAdapter = new WeeksAdapter(viewModel, prevWeek);
                // Inserting at 0 leaves the earliest week first, ahead of the current first week.
                prependedWeeks.add(0, prevWeeksAdapter);
            }
        }
    }

    public void appendWeeks(int count) {
        if (weeks.size() > 0) {
            // This is day 0 of the last week in weeks, so each forward step lands on day 0 of the
            // week after.
            CalendarDay firstDay = weeks.get(weeks.size() - 1).getWeek().days.get(0);
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, firstDay.year);
            cal.set(Calendar.MONTH, firstDay.month - 1);
            cal.set(Calendar.DATE, firstDay.day);
            for (int i = 1; i <= count; i++) {
                cal.add(Calendar.WEEK_OF_YEAR, 1);
                WeekCalendar nextWeek = new WeekCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE));
                WeeksAdapter nextWeeksAdapter = new WeeksAdapter(viewModel, nextWeek);
                // Added at the end, so the staged weeks stay in date order.
                appendedWeeks.add(nextWeeksAdapter);
            }
        }

    }

    public void applyPendingWeeks() {
        if (appendedWeeks.size() > 0) {
            // Appends go first, while existing indexes are unchanged, so the insert starts at the
            // old size.
            int insertStart = weeks.size();
            weeks.addAll(appendedWeeks);
            notifyItemRangeInserted(insertStart, appendedWeeks.size());
            appendedWeeks.clear();
        }
        if (prependedWeeks.size() > 0) {
            weeks.addAll(0, prependedWeeks);
            notifyItemRangeInserted(0, prependedWeeks.size());
            // Shifting by the prepended count keeps the same week on screen. For example, page 2
            // with 4 weeks prepended becomes page 6, without animation.
            pager.setCurrentItem(prependedWeeks.size() + currentPosition, false);
            // Cleared only after its size has fed both the notify and the page shift.
            prependedWeeks.clear();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;

        public ViewHolder(UnifiedWeekViewBinding binding) {
            super(binding.getRoot());
            this.recyclerView = binding.recyclerView;
            // For 7 week days
            this.recyclerView.setLayoutManager(new GridLayoutManager(this.recyclerView.getContext(), 7, RecyclerView.VERTICAL, false));
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reused holders get the week adapter for this position swapped into their inner grid.
        holder.recyclerView.setAdapter(weeks.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UnifiedWeekViewBinding binding = UnifiedWeekViewBinding.inflate(LayoutInflater.from(parent.getContext()), parent, /* attachToRoot= */ false);
        return new ViewHolder(binding);
    }

    /** Rebinds every page, so each week row reloads its event marks. */
    public void refreshWeeks() {
        notifyDataSetChanged();
    }

    public void setLoading(boolean loading) {
        // Forwards the flag to the current week, where it becomes the marked flag of that week's
        // selected day.
        this.weeks.get(currentPosition).setMarked(loading);
    }

    public void selectDate(int year, int month, int day) {
        WeeksAdapter adapter = weeks.get(currentPosition);
        // Only the current week is asked, and a day outside it leaves the selection unchanged.
        adapter.selectDay(new CalendarDay(year, month, day));
    }

    public void selectPage(int position) {
        // Stored first, so later setLoading and selectDate calls target this page.
        currentPosition = position;
        CalendarDay day = weeks.get(position).getSelectedDay();

        // Notify view model
        viewModel.setSelectedDay(day);

    }

    public void setWeeks(List<WeekCalendar> weeks) {
        this.weeks.clear();
        for (WeekCalendar week : weeks) {
            this.weeks.add(new WeeksAdapter(viewModel, week));
        }

        // The middle of the new list, week[0] in the diagram: 5 weeks give index 2. The parameter
        // shadows the field here, but both lists have the same size after the loop.
        currentPosition = weeks.size() / 2;
        // Notified before the jump so the pager knows the new page count.
        notifyDataSetChanged();
        pager.setCurrentItem(currentPosition, false);

    }
}
