/*
 * Feeds a ViewPager2 whose pages are whole months. Each page is an inner seven-column RecyclerView
 * bound to one MonthsAdapter from the months list. setMonths must run first: it fills the list,
 * centres currentPosition and jumps the pager there, and the prepend and append methods do nothing
 * while the list is empty. prependMonths and appendMonths only stage new month adapters in side
 * lists, and nothing reaches the pager until applyPendingMonths splices them in. selectPage
 * records the shown page and reports its selected day to the shared CalendarViewModel, while
 * setLoading and selectDate act only on the month at currentPosition.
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

/**
 * ViewPager2 of months :
 *     <pre>
 *     -----
 *     month[-2]
 *     -----
 *     month[-1]
 *     -----
 *     month[0]
 *     -----
 *     month[1]
 *     -----
 *     month[2]
 *     -----
 * </pre>
 */
public class MonthsVP2Adapter extends RecyclerView.Adapter<MonthsVP2Adapter.ViewHolder> {

    /**
     * Handed to every MonthsAdapter this class creates.
     */
    public CalendarViewModel viewModel;
    public ViewPager2 pager;

    public MonthsVP2Adapter(CalendarViewModel viewModel, ViewPager2 pager) {
        this.viewModel = viewModel;
        this.pager = pager;
    }

    /**
     * Index into months of the page treated as current; set by setMonths and selectPage, and not
     * shifted by applyPendingMonths.
     */
    public int currentPosition = 0;
    public List<MonthsAdapter> months = new ArrayList<>();
    /**
     * Staging lists filled by prependMonths and appendMonths and emptied by applyPendingMonths;
     * prependedMonths is kept oldest first.
     */
    public List<MonthsAdapter> prependedMonths = new ArrayList<>();
    public List<MonthsAdapter> appendedMonths = new ArrayList<>();

    @Override
    public int getItemCount() {
        return months.size();
    }

    /**
     * Rows the month grid needs at seven columns: adding 6 before dividing rounds up, so 35 items
     * give 5 rows and 36 give 42 / 7 = 6.
     */
    public int getWeekCount(int position) {
        int count = months.get(position).getItemCount();
        return (count + 6) / 7;
    }

    /**
     * Counts back from the first month already in months; anything still staged is not considered.
     */
    public void prependMonths(int count) {
        if (months.size() > 0) {
            MonthCalendar currMonth = months.get(0).getMonth();
            // Day 1 of the month, so today's day of month (e.g. the 31st) cannot roll it over.
            Calendar cal = Calendar.getInstance();
            // Calendar months are 0-based while MonthCalendar months are 1-based, hence the -1
            // here and the +1 below.
            cal.set(currMonth.year, currMonth.month - 1, 1);
            for (int i = 1; i <= count; i++) {
                // Stepping back from month index 0 rolls the year, so year Y month 1 becomes year
                // Y - 1 month 12.
                cal.add(Calendar.MONTH, -1);
                MonthCalendar prevMonth = new MonthCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
                MonthsAdapter prevMonthsAdapter = new MonthsAdapter(viewModel, prevMonth);
                // Inserting at 0 keeps the staged list oldest first, so with count 2 it ends as
                // [month -2, month -1], ahead of the current first month.
                prependedMonths.add(0, prevMonthsAdapter);
            }
        }
    }

    /**
     * Mirror of prependMonths, counting forward from the last month in months and appending in
     * date order.
     */
    public void appendMonths(int count) {
        if (months.size() > 0) {
            MonthCalendar currMonth = months.get(months.size() - 1).getMonth();
            Calendar cal = Calendar.getInstance();
            cal.set(currMonth.year, currMonth.month - 1, 1);
            for (int i = 1; i <= count; i++) {
                cal.add(Calendar.MONTH, 1);
                MonthCalendar nextMonth = new MonthCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
                MonthsAdapter nextMonthsAdapter = new MonthsAdapter(viewModel, nextMonth);
                appendedMonths.add(nextMonthsAdapter);
            }
        }
    }

    public void applyPendingMonths() {
        if (appendedMonths.size() > 0) {
            // Appends are applied first, while the indexes of existing pages are still unchanged,
            // so the insert starts at the old list size.
            int insertStart = months.size();
            months.addAll(appendedMonths);
            notifyItemRangeInserted(insertStart, appendedMonths.size());
            appendedMonths.clear();
        }
        if (prependedMonths.size() > 0) {
            months.addAll(0, prependedMonths);
            notifyItemRangeInserted(0, prependedMonths.size());
            // Every old page moves down by the prepended count, so the pager is pushed by the same
            // amount to keep the same month in view. For example, page 2 with 3 months prepended
            // becomes page 5, without animation.
            pager.setCurrentItem(prependedMonths.size() + currentPosition, false);
            // Cleared only after its size has been used for both the notify and the page shift.
            prependedMonths.clear();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;

        public ViewHolder(UnifiedMonthViewBinding binding) {
            super(binding.getRoot());
            this.recyclerView = binding.recyclerView;
            // For 7 week days
            this.recyclerView.setLayoutManager(new GridLayoutManager(this.recyclerView.getContext(), 7, RecyclerView.VERTICAL, false));
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // View holders are reused across pages, so binding swaps in the month adapter for this
        // position rather than building a new grid.
        holder.recyclerView.setAdapter(months.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.log("MonthsVP2Adapter", "onCreateViewHolder: ");
        UnifiedMonthViewBinding binding = UnifiedMonthViewBinding.inflate(LayoutInflater.from(parent.getContext()), parent, /* attachToRoot= */ false);
        return new ViewHolder(binding);
    }

    /** Rebinds every page, so each month grid reloads its event marks. */
    public void refreshMonths() {
        notifyDataSetChanged();
    }

    public void setLoading(boolean loading) {
        // Acts on the current month only; get throws IndexOutOfBoundsException while months is
        // empty.
        this.months.get(currentPosition).setDayMarked(loading);
    }

    public void setMonths(List<MonthCalendar> months) {
        this.months.clear();
        for (MonthCalendar month : months) {
            this.months.add(new MonthsAdapter(viewModel, month));
        }
        // The middle page of the new list, month[0] in the diagram: 5 months give index 2, and an
        // even 4 also give 2, the later of the two middles.
        currentPosition = months.size() / 2;

        // Notified before setCurrentItem so the pager already knows the new page count when asked
        // to jump.
        notifyDataSetChanged();

        // Set current
        pager.setCurrentItem(currentPosition, false);
    }

    public void selectDate(int year, int month, int day) {
        MonthsAdapter adapter = months.get(currentPosition);
        adapter.selectDate(new CalendarDay(year, month, day));
    }

    public void selectPage(int position) {
        // Stored first, so later setLoading and selectDate calls target this page.
        currentPosition = position;
        CalendarDay day = months.get(position).getSelectedDay();

        // Notify view model
        viewModel.setSelectedDay(day);
    }
}
