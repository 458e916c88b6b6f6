/*
 * Drives a ViewPager2 of month pages, each page a seven-column grid backed by one
 * MonthRecyclerViewAdapter held in months. getItemCount reports Integer.MAX_VALUE and the list
 * grows on demand: binding the last page appends the next month, while binding page 0 only queues
 * the previous month in pendingMonths. flushPendingMonths later inserts that queue at the front
 * and, in month mode, moves the pager forward by the same count so the same month stays shown.
 * setSelectedDay uses findPageIndex to find or build the month for a date, which can trim the list
 * to that single page, then selects the day and moves the pager there. currentIndex follows the
 * page being viewed and is where the selected day is read from.
 */
package com.selnoza.xcalendar;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.calendar.CalendarState;
import app.util.Logger;

import com.selnoza.xcalendar.databinding.MonthViewBinding;

import model.MonthCalendarModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthViewPagerAdapter
        extends RecyclerView.Adapter<MonthViewPagerAdapter.ViewHolder>  {
    /**
     * Month page adapters in page order, earliest first.
     */
    public List months = new ArrayList<MonthRecyclerViewAdapter>();
    /**
     * Earlier months in front-to-back order, held until flushPendingMonths prepends them.
     */
    public List pendingMonths = new ArrayList<MonthRecyclerViewAdapter>(); //monthData to insert into months
    public int currentIndex = 0;   //current month viewing
    public ViewPager2 pager = null;
    public MonthViewPagerAdapter(ViewPager2 viewPager) {
        pager = viewPager;
    }
    //could add month views to the pager
    public void addMonth(MonthRecyclerViewAdapter monthAdapter) {
        months.add(monthAdapter);
        notifyItemInserted(months.size() - 1);
    }
    public int findPageIndex(int year, int month, int day) {
        if (months.size() == 0) {
            return -1;
        }
        // Queued earlier months are inserted first so the search also covers them.
        flushPendingMonths();
        int index = -1;

        //1) find month logically
        for (int i=0;i<months.size();i++) {
            MonthCalendarModel tmp = ((MonthRecyclerViewAdapter) months.get(i)).getMonth();
            if (tmp.year == year && tmp.month == month) {
                index = i;
                break;
            }
        }
        if (index > -1) {
            return  index;
        }
        //2) month not found, add missed month page, and recalculate
        MonthCalendarModel monthFirst = ((MonthRecyclerViewAdapter)months.get(0)).getMonth();
        MonthCalendarModel monthLast =
                ((MonthRecyclerViewAdapter)months.get(months.size()-1)).getMonth();
        MonthCalendarModel newMonth;
        // Months are compared as yyyymm keys, e.g. March 2024 becomes 202403, so plain integer
        // comparison orders them across years.
        int target = year*100+month;
        int first = monthFirst.year*100+monthFirst.month;
        int last = monthLast.year*100+monthLast.month;
        if (target < first) {
            // Each step queues one earlier month and flushes it at once, so it becomes
            // months.get(0); e.g. with Jan to Mar 2024 loaded and a target of Nov 2023 (202311),
            // it adds Dec 2023, then Nov 2023, and stops.
            do {
                newMonth = prependPreviousMonth();  //move to front
                flushPendingMonths();
            } while(target < (newMonth.year*100+newMonth.month));
            index = 0;
        } else if (target > last) {
            // Appends go straight into months, one month at a time, until the last added month
            // equals the target.
            do {
                newMonth = appendNextMonth();
            } while(target > (newMonth.year*100+newMonth.month));
            index = months.size() - 1;
        } else {
            //out of range, should not happen
            Logger.logError("MonthViewPagerAdapter", "setSelectedDay: ["+year+", "+month+"] not in range of ["+monthFirst.year+", "+monthFirst.month+"] ~ ["+monthLast.year+", "+monthLast.month+"]");
        }
        // After trimming, only the target page remains, so a found page ends up at index 0.
        trimPages(index);   //keep only the page at index
        return index == -1 ? -1 : 0;
    }
    public final void trimPages(int index) {
         // A list with one page or none is left as it is.
         if (months.size() <= 1) {
             return;
         }
        //trim months before index
        for (int i=0;i<index;i++) {
            months.remove(0);
            notifyItemRemoved(0);
        }
        //remove months after index
        for (int i=months.size()-1;i>index;i--) {
            months.remove(months.size()-1);
            // Notified after removal, so the size reflects the shrunken list; the size equals the
            // removed item's former position.
            notifyItemRemoved(months.size());
        }
    }
    //row count of one month view page at pageIndex
    public int getRowCount(int pageIndex) {
        int totalItems = ((MonthRecyclerViewAdapter)months.get(pageIndex)).getItemCount();
        // e.g. 33 cells give (33 + 6) / 7 = 5 rows.
        int rows = (totalItems+6)/7;    //round up for integer
        return rows;
    }
    public int getPageSelection(int pageIndex) {
        return ((MonthRecyclerViewAdapter)months.get(pageIndex)).getSelectedPosition();
    }
    public MonthRecyclerViewAdapter getCurrentAdapter() {
        return ((MonthRecyclerViewAdapter)months.get(currentIndex));
    }
    @Override
    public int getItemCount() {
        // Pages are created as they are bound, in onBindViewHolder, rather than counted ahead.
        return Integer.MAX_VALUE;   //effectively endless paging
    }

    public int getCurrentIndex() {
        return  currentIndex;
    }
    public final MonthCalendarModel appendNextMonth() {
        final MonthCalendarModel model =
                ((MonthRecyclerViewAdapter)months.get(months.size() - 1)).getMonth();
        Calendar calendar = Calendar.getInstance();
        // For example, December 2023 gives set(2023, 11, 1); adding one month yields January 2024,
        // which is read back as year 2024, month 1.
        calendar.set(model.year, model.month - 1, 1);
        calendar.add(Calendar.MONTH, 1);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1; // Calendar months are 0-based
        final MonthCalendarModel monthData = new MonthCalendarModel(year, month);
        // The new adapter goes straight into months, and its constructor starts its own
        // event-count load.
        months.add(new MonthRecyclerViewAdapter(monthData));
        return  monthData;
    }
    public final MonthCalendarModel prependPreviousMonth() {
        // Works from the front of the queue when one exists, so repeated calls before a flush go
        // further back: with Dec 2023 queued, the next call queues Nov 2023 ahead of it.
        final MonthCalendarModel model = ((MonthRecyclerViewAdapter) (pendingMonths.size() > 0
                ? pendingMonths.get(0) : months.get(0))).getMonth();
        Calendar calendar = Calendar.getInstance();
        calendar.set(model.year, model.month - 1, 1);
        calendar.add(Calendar.MONTH, -1);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1; // Calendar months are 0-based
        final MonthCalendarModel monthData = new MonthCalendarModel(year, month);
        pendingMonths.add(0, new MonthRecyclerViewAdapter(monthData)); //inserted later by flushPendingMonths
        return monthData;
    }
    //synchronize the selected day to the week view
    public void notifySelectedDay() {
        // Reads the selected day of the page being viewed and hands it to the week view through
        // CalendarState.
        DayInfo dayInfo = ((MonthRecyclerViewAdapter)months.get(currentIndex)).getSelectedDay();
        CalendarState.getInstance().updateWeekDate(dayInfo.year, dayInfo.month, dayInfo.day);
    }
    public void flushPendingMonths() {
        if (pendingMonths.size() > 0) { //new month added, note currentIndex changed
            months.addAll(0, pendingMonths);
            // The range is notified before the queue is cleared, while its size is still the
            // number of pages inserted.
            notifyItemRangeInserted(0, pendingMonths.size());
            if (CalendarState.getInstance().getCalendarView().isMonthMode()){
                // Existing pages move back by the inserted count, so the pager's current item
                // moves by the same amount and keeps showing the same month; this is done only in
                // month mode.
                pager.setCurrentItem(currentIndex + pendingMonths.size(), false);  //update selection
            }
            pendingMonths.clear();
        }
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Logger.logInfo("MonthViewPagerAdapter", "onBindViewHolder:position = " + position);
        if (position == 0) {    //prepend history before 1st one
            // Only queues the previous month; it joins months on the next flushPendingMonths call.
            prependPreviousMonth();
        }
        // Binding the last known page adds the next month, so there is always a page to swipe to.
        if (position == months.size() - 1) {    //append new month if bound to last
            appendNextMonth();
        }
        // Bind the nested RecyclerView with the corresponding adapter
        holder.recyclerView.setAdapter((RecyclerView.Adapter) months.get(position));
        Logger.logInfo("MonthViewPagerAdapter", "onBindViewHolder: ["+((MonthRecyclerViewAdapter)months.get(position)).getMonth().year+", "+((MonthRecyclerViewAdapter)months.get(position)).getMonth().month+"]");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.logInfo("MonthViewPagerAdapter", "onCreateViewHolder: ");
        MonthViewBinding binding =
                   MonthViewBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(binding);
    }
    public synchronized void refreshDay(DayInfo day) {
            // Each month adapter ignores a day it does not hold, so the day is redrawn only where
            // it is shown.
            for(Object item : months) {
                MonthRecyclerViewAdapter adapter = (MonthRecyclerViewAdapter)item;
                adapter.refreshDay(day);
            }
    }
    public synchronized void setSelectedDay(int year, int month, int day) {
        Logger.logInfo("MonthViewPagerAdapter", "setSelectedDay: enter");
        int index = findPageIndex(year, month, day);
        if (index == -1) {
            //not found, should not happen
            return;
        }
        // Set before selecting, so getCurrentAdapter and notifySelectedDay read this page.
        currentIndex = index;
        // Set selection to match
        MonthRecyclerViewAdapter adapter = (MonthRecyclerViewAdapter)months.get(index);
        adapter.selectDay(day);
        // false makes the pager jump straight to the page instead of scrolling smoothly.
        pager.setCurrentItem(currentIndex, false); //move to selected page
        if (CalendarState.getInstance().getCalendarView().isMonthMode()){
            Logger.logInfo("MonthViewPagerAdapter", "setSelectedDay: year = "+year+", month = "+month +", day = " +day);
            // In month mode the calendar view is told of the new day through a freshly built
            // DayInfo.
            CalendarState.getInstance().getCalendarView().onDaySelected(
                    new DayInfo(year, month,day, false));
        }
    }

    public void onPageSelected(int position) {
        // currentIndex is updated first because the title and the selected day below are both read
        // through it.
        currentIndex = position;

        DayInfo dayInfo =
                ((MonthRecyclerViewAdapter)months.get(currentIndex)).getSelectedDay();
        // The title follows the year and month of the new page's selected day.
        CalendarState.getInstance().updateTitle(pager.getContext(),
                        dayInfo.year, dayInfo.month);

        if (CalendarState.getInstance().getCalendarView().isMonthMode()) {
            // Each page keeps its own selected cell, so swiping reports the day last selected on
            // that page.
            dayInfo = ((MonthRecyclerViewAdapter) months.get(currentIndex)).getSelectedDay();
            CalendarState.getInstance().getCalendarView().onDaySelected(dayInfo);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;

        public ViewHolder(MonthViewBinding view) {
            super(view.getRoot());
            recyclerView = view.recyclerView;
            // Seven columns, one per weekday, match the seven-cell rows of
            // MonthRecyclerViewAdapter.
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(),
                        7, GridLayoutManager.VERTICAL, false));
        }
    }
}
