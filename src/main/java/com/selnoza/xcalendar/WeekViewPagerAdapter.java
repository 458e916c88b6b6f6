/*
 * Pages a ViewPager2 one week at a time, with each page showing a WeekRecyclerViewAdapter taken
 * from weekAdapters. Binding the first page stages an earlier week in pendingAdapters, and binding
 * the last page appends a later one. locateDay merges the staged weeks, grows the list toward a
 * requested date and trims it, and its result is the index that selectDay and setSelectedPosition
 * store in selectedIndex. Selection changes go to the shared calendar view through CalendarState
 * unless that view reports it is updating.
 */
package com.selnoza.xcalendar;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.selnoza.xcalendar.databinding.WeekViewBinding;

import model.WeekCalendarModel;

import app.calendar.CalendarState;
import app.util.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WeekViewPagerAdapter extends RecyclerView.Adapter<WeekViewPagerAdapter.ViewHolder> {
    private static final String TAG = "WeekViewPagerAdapter";
    /**
     * Index into weekAdapters. selectDay sets it to -1 when locateDay cannot place the date.
     */
    public int selectedIndex = 0;
    public ViewPager2 viewPager;
    public List<WeekRecyclerViewAdapter> weekAdapters = new ArrayList<>();

    /**
     * Weeks built by prependWeek wait here until flushPendingWeeks moves them to the front. Each
     * one is inserted at index 0, so the list stays in date order, earliest first.
     */
    public List<WeekRecyclerViewAdapter> pendingAdapters = new ArrayList<>();

    public void setSelectedPosition(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // The selected day is reported only when the calendar view is not in the middle of an
        // update.
        if (!CalendarState.getInstance().getCalendarView().isUpdating()) {
            DayInfo dayInfo = weekAdapters.get(this.selectedIndex).getSelectedDay();
            CalendarState.getInstance().getCalendarView().onDaySelected(dayInfo);
        }
    }

    public WeekViewPagerAdapter(ViewPager2 viewPager) {
        this.viewPager = viewPager;
    }

    public void addWeek(WeekRecyclerViewAdapter adapter) {
        weekAdapters.add(adapter);
        // The newly added week is always the last item, at index size - 1.
        notifyItemInserted(weekAdapters.size() - 1);
    }

    public synchronized void selectDay(int year, int month, int day) {
        Logger.logInfo(TAG, "setSelectedDay: enter");
        // locateDay may add and remove weeks, so the returned index refers to the list after it
        // runs.
        int index = locateDay(year, month, day);
        if (index != -1) {
            // Re-selecting the current week redraws every bound page.
            if (this.selectedIndex == index) {
                notifyDataSetChanged();
            }
            this.selectedIndex = index;
            // The day-of-week code picks the cell inside the located week. The pager then jumps
            // there without animation.
            weekAdapters.get(index).selectDayOfWeek(
                    CalendarState.getInstance().getDayOfWeek(year, month, day));
            viewPager.setCurrentItem(this.selectedIndex, false);

            if (!CalendarState.getInstance().getCalendarView().isUpdating()) {
                Logger.logInfo(TAG, "setSelectedDay: year = " + year + ", month = " + month
                        + ", day = " + day);
                // A DayInfo built with false carries only year, month and day, which is all that
                // is passed to onDaySelected.
                DayInfo di = new DayInfo(year, month, day, false);
                CalendarState.getInstance().getCalendarView().onDaySelected(di);
            }

        } else {
            this.selectedIndex = index;
        }
    }

    public int locateDay(int year, int month, int day) {
        // With no weeks there is nothing to compare against or extend from.
        if (weekAdapters.size() == 0) {
            return -1;
        }
        int posFound = -1;
        // Staged earlier weeks are merged first, so the search covers them and the returned
        // indices match what the pager has been told.
        this.flushPendingWeeks();
        DayInfo targetDay = new DayInfo(year, month, day, false);
        for (int i = 0; i < weekAdapters.size(); i++) {
            WeekCalendarModel week = weekAdapters.get(i).getWeek();
            // A compareDay result of 0 is treated as the week holding the target. A week found in
            // the existing list is returned without trimming.
            if (week.compareDay(targetDay) == 0) {
                posFound = i;
                break;
            }
        }
        if (posFound > -1) {
            return posFound;
        }

        int endIndex = 0;
        WeekCalendarModel beginWeek = weekAdapters.get(0).getWeek();
        WeekCalendarModel endWeek = weekAdapters.get(weekAdapters.size() - 1).getWeek();
        // A positive result means the first week lies after the target, so earlier weeks are added
        // until one is no longer after it.
        if (beginWeek.compareDay(targetDay) > 0) {
            // The begin week is after the Week we want
            WeekCalendarModel newBegin;
            do {
                newBegin = this.prependWeek();
                // prependWeek builds from weekAdapters.get(0). Without this flush each pass would
                // rebuild the same week, and a target more than one week back would never be
                // reached.
                this.flushPendingWeeks();
            } while (newBegin.compareDay(targetDay) > 0);
        } else if (endWeek.compareDay(targetDay) < 0) {
            // The end week is before the Week we want
            WeekCalendarModel newEndWeek;
            // appendWeekToEnd adds straight to weekAdapters, so no flush is needed here.
            do {
                newEndWeek = this.appendWeekToEnd();
            } while (newEndWeek.compareDay(targetDay) < 0);
            // The last week is the one that stopped the loop. In the prepend branch endIndex stays
            // 0 for the same reason.
            endIndex = weekAdapters.size() - 1;
        } else {
            Logger.logError(TAG, "setSelectedDay: Not found the day = [" + year + ", " + month
                    + ", " + day + "]");
            // Here posFound is -1, and trimWeeks(-1) keeps only indices 0 to 5 and returns -1.
            endIndex = posFound;
        }

        // Keep at most 6 weeks on each side of the found position
        return trimWeeks(endIndex);
    }

    public WeekRecyclerViewAdapter getSelectedAdapter() {
        return weekAdapters.get(this.selectedIndex);
    }

    /**
     * Adds the week that follows the last one and returns its model. The adapter is not notified
     * here.
     */
    public final WeekCalendarModel appendWeekToEnd() {
        WeekCalendarModel endWeek = weekAdapters.get(weekAdapters.size() - 1).getWeek(); // Last week

        Calendar c = Calendar.getInstance();
        // Index 6 is the last of the seven days.
        DayInfo dayInfo = (DayInfo) endWeek.days.get(6); // Last day of end week
        c.set(Calendar.YEAR, dayInfo.year);
        // Calendar.MONTH counts from 0, so the 1-based month is lowered here and raised again when
        // read back.
        c.set(Calendar.MONTH, dayInfo.month - 1);
        c.set(Calendar.DAY_OF_MONTH, dayInfo.day);

        // Calendar carries over month and year ends, so the last day of December plus one gives
        // the first of January.
        c.add(Calendar.DATE, 1); // Move to first day of new week.
        WeekCalendarModel newEndWeek = new WeekCalendarModel(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        Logger.logInfo(TAG, "insertNewToEnd: new end Week = [" + c.get(Calendar.YEAR) + ", " + c.get(Calendar.WEEK_OF_YEAR) + "]");
        WeekRecyclerViewAdapter newEndWeekAdapter = new WeekRecyclerViewAdapter(newEndWeek);
        weekAdapters.add(newEndWeekAdapter);
        return newEndWeek;
    }

    /**
     * Builds the week before the first one, stages it at the front of pendingAdapters and returns
     * its model. Callers must flush before the week can be indexed.
     */
    public final WeekCalendarModel prependWeek() {
        WeekCalendarModel beginWeek = weekAdapters.get(0).getWeek();

        Calendar c = Calendar.getInstance();
        DayInfo dayInfo = (DayInfo) beginWeek.days.get(0); // First day of the begin week.
        c.set(Calendar.YEAR, dayInfo.year);
        c.set(Calendar.MONTH, dayInfo.month - 1);
        c.set(Calendar.DAY_OF_MONTH, dayInfo.day);

        // Going back one day from the first day lands inside the previous week, which is used to
        // build it.
        c.add(Calendar.DATE, -1); // Move to last day of new week.
        WeekCalendarModel newBeginWeek = new WeekCalendarModel(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        Logger.logInfo(TAG, "insertPendingNewToBegin: new start Week = [" + c.get(Calendar.YEAR) + ", " + c.get(Calendar.WEEK_OF_YEAR) + "]");
        WeekRecyclerViewAdapter newBeginWeekAdapter = new WeekRecyclerViewAdapter(newBeginWeek);
        this.pendingAdapters.add(0, newBeginWeekAdapter);
        return newBeginWeek;
    }

    @Override
    public int getItemCount() {
        // Allow for "infinite" swiping by returning a large number
        return Integer.MAX_VALUE;
    }

    /**
     * Pushes the date of the selected week's chosen day into CalendarState.
     */
    public void publishSelectedDay() {
        DayInfo day = weekAdapters.get(this.selectedIndex).getSelectedDay();
        CalendarState.getInstance().updateMonthDate(day.year, day.month, day.day);
    }

    public void flushPendingWeeks() {
        // Insert pendings to weeks begin
        if (this.pendingAdapters.size() > 0) {
            this.weekAdapters.addAll(0, this.pendingAdapters);
            // The insert is announced before the clear because the count comes from the pending
            // list.
            this.notifyItemRangeInserted(0, this.pendingAdapters.size());
            this.pendingAdapters.clear();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        WeekViewBinding binding = WeekViewBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // An earlier week is only staged, not inserted, so position still points at the same week
        // in weekAdapters. The isEmpty check keeps at most one staged week between flushes.
        if (position == 0 && pendingAdapters.isEmpty()) {
            prependWeek();  // Add a new week at the beginning
        }

        // Binding the last known week appends the next one right away, so the following page
        // already has an adapter.
        if (position == weekAdapters.size() - 1) {
            appendWeekToEnd();  // Add a new week at the end
        }
        WeekRecyclerViewAdapter weekAdapter = weekAdapters.get(position);
        holder.recyclerView.setAdapter(weekAdapter);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;
        public ViewHolder(@NonNull WeekViewBinding binding) {
            super(binding.getRoot());
            recyclerView = binding.recyclerView;
            // Seven columns give one cell per day of the week.
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 7, GridLayoutManager.VERTICAL, false));
        }
    }

    /**
     * Each week adapter receives the day and decides for itself whether it holds it. The lock is
     * the same monitor used by selectDay and addEventCount-style callers on this adapter.
     */
    public synchronized void refreshEvents(DayInfo day) {
        for (WeekRecyclerViewAdapter weekAdapter : this.weekAdapters) {
            weekAdapter.refreshDay(day);
        }
    }

    // Drops weeks lying more than 6 weeks before or after the given position
    public final int trimWeeks(int currentPosition) {
        if (this.weekAdapters.size() > 1) {
            int removeLeft = 0;
            // weeks kept at the left of current week position
            int leftWeekCount = 6;
            // weeks kept at the right of current week position
            int rightWeekCount = 6;

            // Each removal shifts the rest down, so index 0 is always the next one to drop.
            for (int i = 0; i < currentPosition - leftWeekCount; i++) {
                removeLeft++;
                weekAdapters.remove(0);
                notifyItemRemoved(0);
            }

            for (int i = weekAdapters.size() - 1; i > currentPosition + rightWeekCount; i--) {
                weekAdapters.remove(weekAdapters.size() - 1);
                // Notifies using the new size, which is the old last index of the item just
                // removed.
                notifyItemRemoved(weekAdapters.size());
            }

            // Shifts the caller's position by the number of weeks dropped in front of it.
            currentPosition -= removeLeft;
        }
        return currentPosition;
    }
}
