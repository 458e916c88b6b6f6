/*
 * Feeds a ViewPager2 with one page per month, each page a seven-column grid driven by its own
 * FullMonthsAdapter. setMonths builds the initial pages and opens the pager on the middle month.
 * prependMonths and appendMonths only queue adapters for earlier or later months. Nothing queued
 * is shown until flushPending moves the queues into the page list and notifies the pager.
 * currentIndex tracks the visible page through onPageSelected, and every month adapter shares the
 * view model and the container height.
 */
package com.selnoza.supermemory.ui.main.calendar;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.selnoza.supermemory.databinding.UnifiedMonthViewBinding;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.util.Logger;

import app.calendar2.CalendarDay;
import model.MonthCalendar;

public class FullMonthsVP2Adapter extends RecyclerView.Adapter<FullMonthsVP2Adapter.ViewHolder> {
    public List<FullMonthsAdapter> months;
    /**
     * Queued earlier months, kept oldest first, waiting for flushPending.
     */
    public List<FullMonthsAdapter> prependedMonths;
    public List<FullMonthsAdapter> appendedMonths;
    public CalendarViewModel viewModel;
    /**
     * The index of the visible page in months. selectDate and the shift after prepending both rely
     * on it.
     */
    public int currentIndex = 0;
    public ViewPager2 pager;

    // 传给每个月视图的可用高度
    public int containerHeight;

    public FullMonthsVP2Adapter(CalendarViewModel viewModel, ViewPager2 pager, int
            containerGetHeight) {
        months = new ArrayList<>();
        prependedMonths = new ArrayList<>();
        appendedMonths = new ArrayList<>();
        this.viewModel = viewModel;
        this.pager = pager;
        containerHeight = containerGetHeight;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Logger.info("FullMonthsVP2Adapter", "onCreateViewHolder: ");
        UnifiedMonthViewBinding binding = UnifiedMonthViewBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A recycled page just swaps in the month's adapter. That adapter object stays in months,
        // so its selection and sort order carry over.
        holder.monthList.setAdapter(months.get(position));
    }

    @Override
    public int getItemCount() {
        return months.size();
    }

    /**
     * Does nothing when no months are loaded. Starting from the earliest loaded month, each step
     * goes back one month and inserts at the front of the queue, so the queue ends up oldest
     * first. For example, from month 1 of year Y with a count of 2, it queues months 11 and 12 of
     * year Y-1.
     */
    public void prependMonths(int monthCount) {
        if (months.size() == 0)
            return;
        MonthCalendar latest = months.get(0).getMonth();
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        // Calendar months are zero-based while MonthCalendar months are one-based, hence the -1
        // here and +1 below; day 1, so today's day of month cannot roll the month over.
        calendar.set(latest.year, latest.month - 1, 1);
        for (int i = 1; i <= monthCount; ++i) {
            calendar.add(java.util.Calendar.MONTH, -1);
            MonthCalendar month = new MonthCalendar(calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH) + 1);
            FullMonthsAdapter monthsAdapter = new FullMonthsAdapter(viewModel, month, containerHeight);
            prependedMonths.add(0, monthsAdapter);
        }
    }

    /**
     * Works like prependMonths but starts from the latest loaded month and goes forward. Calendar
     * rolls the year over, so month 12 plus one becomes month 1 of the next year.
     */
    public void appendMonths(int monthCount) {
        if (months.size() == 0)
            return;
        MonthCalendar latest = months.get(months.size() - 1).getMonth();
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.set(latest.year, latest.month - 1, 1);
        for (int i = 1; i <= monthCount; ++i) {
            calendar.add(java.util.Calendar.MONTH, 1);
            MonthCalendar month = new MonthCalendar(calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH) + 1);
            FullMonthsAdapter monthsAdapter = new FullMonthsAdapter
                    (viewModel, month, containerHeight);
            appendedMonths.add(monthsAdapter);
        }
    }

    /**
     * Appending runs first and leaves existing indices unchanged. Prepending then shifts every
     * page by the number prepended, so the pager is moved to the same month's new index without
     * animation. The queues are cleared only after their sizes have been used for the notify
     * ranges and the shift.
     */
    public void flushPending() {
        if (appendedMonths.size() > 0) {
            months.addAll(appendedMonths);
            // Notifies from the first index of the newly added range.
            notifyItemRangeInserted(months.size() - appendedMonths.size(), appendedMonths.size());
            appendedMonths.clear();
        }
        if (prependedMonths.size() > 0) {
            months.addAll(0, prependedMonths);
            notifyItemRangeInserted(0, prependedMonths.size());
            pager.setCurrentItem(prependedMonths.size() + currentIndex, false);
            prependedMonths.clear();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView monthList;

        public ViewHolder(UnifiedMonthViewBinding binding) {
            super(binding.getRoot());
            monthList = binding.recyclerView;
            // Seven columns, one per weekday, to match the grid positions the month adapter
            // produces.
            monthList.setLayoutManager(new GridLayoutManager(monthList.getContext(), 7,
                    GridLayoutManager.VERTICAL, false));
        }
    }

    /**
     * Replaces all pages and discards any queued months. The pager opens on the middle month, for
     * example index 2 of 5.
     */
    public void setMonths(List<MonthCalendar> months) {
        this.months.clear();
        prependedMonths.clear();
        appendedMonths.clear();
        for (MonthCalendar month : months) {
            FullMonthsAdapter adapter = new FullMonthsAdapter(viewModel, month, containerHeight);
            this.months.add(adapter);
        }
        currentIndex = months.size() / 2;
        notifyDataSetChanged();
        pager.setCurrentItem(currentIndex, false);
    }

    /**
     * Only the current page is searched. A date in another month leaves every selection unchanged.
     */
    public void selectDate(int year, int month, int day) {
        months.get(currentIndex).selectDate(new CalendarDay(year, month, day));
    }

    /**
     * Call this when the pager changes page. It records the page and publishes that month's
     * selected day, which is its first day unless selectDate has moved it.
     */
    public void onPageSelected(int position) {
        currentIndex = position;
        FullMonthsAdapter fma = months.get(position);
        CalendarDay day = fma.getSelectedDay();
        viewModel.setSelectedDay(day);
    }
}
