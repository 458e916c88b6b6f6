/*
 * Shows plan statistics for a chosen week, month or year: a pie chart of finished against
 * unfinished plans and a twin bar chart of per-day or per-month task counts. The range buttons
 * call setRange, then calculateRangeTime(0) to reset rangeStart and rangeEnd to the period
 * containing today, then reloadStatistics. The previous and next arrows shift the stored range by
 * one period before reloading. reloadStatistics shows the progress mask and runs loadStatistics on
 * a background executor, which queries the database and posts updatePieChart and updateBarChart
 * back through the root view. The event bus triggers the same reload while the view exists.
 */
package com.selnoza.supermemory.java.ui.main.statistic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.FragmentStatisticPlanNewBinding;
import com.selnoza.supermemory.java.common.ProgressMask;
import com.selnoza.supermemory.java.ui.main.chart.PieChart;
import com.selnoza.supermemory.java.ui.main.chart.TwinBarChart;

import app.util.BackgroundExecutor;
import app.util.EventBus;
import app.util.Logger;
import app.util.Utilities;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.widget.ThrottledClickListener;

import app.database.migration.AppDbManager;
import app.database.migration.Plan;

@Deprecated
public class StatisticPlanNewFragment extends Fragment implements EventBus.Listener {

    public FragmentStatisticPlanNewBinding binding;
    public Drawable background;
    public ProgressMask progressMask;
    public AppCompatButton yearButton;
    public AppCompatButton monthButton;
    public AppCompatButton weekButton;
    public ImageView prevButton;
    public ImageView nextButton;

    public TextView rangeText;
    public PieChart pieChart;
    public TwinBarChart barChart;

    /**
     * Filled with zero-valued placeholder bars in onCreateView, then replaced by updateBarChart
     * with the entries last drawn for each range.
     */
    public List yearData;
    public List weekData;
    public List monthData;

    /**
     * Bounds of the displayed period, kept at the start of its first day and the end of its last
     * day; the background load reads them, so they must be set before reloadStatistics is called.
     */
    public Calendar rangeStart = Calendar.getInstance();
    public Calendar rangeEnd = Calendar.getInstance();

    public enum TimeRange {
        YEAR, MONTH, WEEK
    }

    /**
     * Week is the default, and onCreateView selects it again before the first load.
     */
    public TimeRange range = TimeRange.WEEK;

    public StatisticPlanNewFragment() {
    }

    @Override
    public void onEvent(int what, Bundle args, Object sender) {
        // A refresh reloads the current range without moving it.
        if (what == EventBus.WHAT_REFRESH_STATISTICS) {
            Logger.d("StatisticPlanNewFragment", "refresh: receive WHAT_REFRESH_STATISTICS");
            reloadStatistics();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Logger.d("StatisticFragment", "onCreateView: enter");
        binding = FragmentStatisticPlanNewBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        // If the layout gives the root no background, a default drawable is set and tinted with
        // the theme's primary colour.
        background = root.getBackground();
        if (background == null) {
            root.setBackgroundResource(R.drawable.background);
            background = root.getBackground();
            Utilities.tintDrawable(background, Utilities.getThemeColor(requireActivity(),
                    android.R.attr.colorPrimary));
        }

        progressMask = binding.progressRing;
        // Starts hidden; reloadStatistics shows it and updateBarChart hides it.
        progressMask.hideOnMainThread();

        yearButton = binding.memoryPlanRegenSwitchHelpBtn;
        yearButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // setRange must run first, because calculateRangeTime switches on the range field;
                // increment 0 snaps the bounds to the period containing today.
                setRange(TimeRange.YEAR);
                calculateRangeTime(0);
                reloadStatistics();
            }
        });
        monthButton = binding.btnCalendarMemoryChart;
        monthButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                setRange(TimeRange.MONTH);
                calculateRangeTime(0);
                reloadStatistics();
            }
        });
        weekButton = binding.btnCalendarMemoryMap;
        weekButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                setRange(TimeRange.WEEK);
                calculateRangeTime(0);
                reloadStatistics();
            }
        });

        prevButton = binding.memoryPlanWarningCloseIv;
        prevButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Steps back one period from the stored bounds rather than from today, so repeated
                // clicks keep moving further into the past.
                calculateRangeTime(-1);
                reloadStatistics();
            }
        });
        nextButton = binding.reviewCategoryIconRight;
        nextButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                calculateRangeTime(1);
                reloadStatistics();
            }
        });

        rangeText = binding.textSubtitle;
        pieChart = binding.pieChart;
        barChart = binding.twinBarChart;

        // Placeholder bars with month, weekday and day-number labels, created before any data is
        // loaded.
        yearData = createBarEntries(requireActivity(), 12);
        weekData = createBarEntries(requireActivity(), 7);
        monthData = createBarEntries(requireActivity(), 31);

        // The initial load shows the current week.
        setRange(TimeRange.WEEK);
        calculateRangeTime(0);
        reloadStatistics();

        return root;
    }

    private void reloadStatistics() {
        // The mask is shown on the calling thread before the query is queued, so it is visible for
        // the whole background load.
        progressMask.showOnMainThread();
        BackgroundExecutor.getInstance().execute(this::loadStatistics);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated; the bar chart popup is dismissed so it
        // does not stay open after the view is gone.
        EventBus.getInstance().unregister(this);
        barChart.dismissPopup();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        EventBus.getInstance().register(this);
    }

    /**
     * First resets all three buttons to their unselected background and theme text colour, then
     * the switch gives only the selected one its checked background and white text.
     */
    public final void setRange(TimeRange newRange) {
        range = newRange;

        yearButton.setBackgroundResource(R.drawable.round_button);
        monthButton.setBackgroundResource(R.drawable.background);
        weekButton.setBackgroundResource(R.drawable.background_checked);

        yearButton.setTextColor(Utilities.getThemeColor(getContext(), R.attr.colorOnPrimary));
        monthButton.setTextColor(Utilities.getThemeColor(getContext(), R.attr.colorOnPrimary));
        weekButton.setTextColor(Utilities.getThemeColor(getContext(), R.attr.colorOnPrimary));

        switch (range) {
            case YEAR -> {
                yearButton.setBackgroundResource(R.drawable.round_button_checked);
                yearButton.setTextColor(Color.WHITE);
            }
            case MONTH -> {
                monthButton.setBackgroundResource(R.drawable.round_button_unchecked);
                monthButton.setTextColor(Color.WHITE);
            }
            case WEEK -> {
                weekButton.setBackgroundResource(R.drawable.background_checked_selected);
                weekButton.setTextColor(Color.WHITE);
            }
        }
    }

    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年M月d日");
    /**
     * Example for MONTH: rangeStart is 1 March and increment is -1, so rangeStart becomes 1
     * February and rangeEnd is recomputed with endOfMonth from that new start. This gives the
     * right month length, 28 or 29 days instead of 31. WEEK and YEAR shift both bounds by the same
     * amount.
     */
    private void calculateRangeTime(int increment) {
        switch (range) {
            case YEAR -> {
                if (increment != 0) {
                    rangeEnd.add(Calendar.YEAR, increment);
                    rangeStart.add(Calendar.YEAR, increment);
                } else {
                    rangeStart.setTimeInMillis(Utilities.startOfYear(new Date()));
                    rangeEnd.setTimeInMillis(Utilities.endOfYear(new Date()));
                }
            }
            case MONTH -> {
                if (increment != 0) {
                    rangeStart.add(Calendar.MONTH, increment);
                    rangeEnd.setTimeInMillis(Utilities.endOfMonth(rangeStart.getTime()));
                } else {
                    rangeStart.setTimeInMillis(Utilities.startOfMonth(new Date()));
                    rangeEnd.setTimeInMillis(Utilities.endOfMonth(new Date()));
                }
            }
            case WEEK -> {
                if (increment != 0) {
                    rangeEnd.add(Calendar.WEEK_OF_YEAR, increment);
                    rangeStart.add(Calendar.WEEK_OF_YEAR, increment);
                } else {
                    rangeStart.setTimeInMillis(Utilities.startOfWeek(new Date()));
                    rangeEnd.setTimeInMillis(Utilities.endOfWeek(new Date()));
                }
            }
        }

        // Normalising to day boundaries makes the queries cover every millisecond of the first and
        // last day, whichever branch ran.
        rangeStart.setTimeInMillis(Utilities.startOfDayMillis(rangeStart.getTime()));
        rangeEnd.setTimeInMillis(Utilities.endOfDayMillis(rangeEnd.getTime()));

        String toDate = dateFormat.format(rangeStart.getTime());
        String fromDate = dateFormat.format(rangeEnd.getTime());
        // Shown as "start -- end" in the date pattern above.
        rangeText.setText(toDate + " -- " + fromDate);

        DateFormat fmt = Plan.dateTimeFormat;
        Logger.d("StatisticFragment", "calculateRangeTime: " +
                "_queryStartTime = " + fmt.format(rangeStart.getTime()) + ", " + "_queryEndTime = "
                + fmt.format(rangeEnd.getTime()));
    }

    /**
     * Runs on the background executor. It counts finished and unfinished plans within the range
     * for the pie chart, then fills one bar per day or month for the current range. Both results
     * are posted back through the root view.
     */
    public final void loadStatistics() {
        int finishedCount = AppDbManager.getDb().planDao()
                .countFinished(rangeStart.getTimeInMillis(), rangeEnd.getTimeInMillis());
        int remainingCount = AppDbManager.getDb().planDao()
                .countUnfinished(rangeStart.getTimeInMillis(), rangeEnd.getTimeInMillis());

        // The pie update is posted before the context check, so it is queued even if the fragment
        // has been detached.
        binding.getRoot().post(() -> updatePieChart(finishedCount, remainingCount));

        Context context = getContext();
        // The fragment can be detached by the time this background task runs; without a context no
        // bar labels can be built.
        if (context == null) { return; }

        List data = null;
        switch (range) {
            case YEAR -> {
                data = createBarEntries(context, 12);
                fillYearBars(rangeStart.getTimeInMillis(), data);
            }
            case MONTH -> {
                data = createBarEntries(context, 31);
                int count = fillMonthBars(rangeStart.getTimeInMillis(), data);
                // The 31 placeholders are cut to the real number of days, so April shows 30 bars
                // and February shows 28 or 29.
                data = data.subList(0, count);
            }
            case WEEK -> {
                data = createBarEntries(context, 7);
                fillWeekBars(rangeStart.getTimeInMillis(), data);
            }
        }

        // The lambda needs an effectively final reference.
        List finalData = data;
        binding.getRoot().post(() -> updateBarChart(finalData));
    }

    /**
     * Builds zero-valued bars: month labels for 12, weekday labels for 7, and day numbers 1 to 31
     * for 31. Any other itemCount returns an empty list.
     */
    public List createBarEntries(Context context, int itemCount) {
        List entries = new ArrayList<>();
        switch (itemCount) {
            case 12 -> {
                for (int i = 0; i < 12; i ++) {
                    entries.add(new TwinBarChart.BarItem(Utilities.getLabelByIndex(context, i),
                            0, 0));
                }
            }
            case 7 -> {
                for (int i = 0; i < 7; i++) {
                    entries.add(new TwinBarChart.BarItem(Utilities.getWeekdayLabel(context, i),
                            0, 0));
                }
            }
            case 31 -> {
                for (int i = 0; i < 31; i++) {
                    entries.add(new TwinBarChart.BarItem("" + (i + 1), 0, 0));
                }
            }
        }

        return entries;
    }

    /**
     * Expects startTime on the first day of a month and data with at least daysInMonth entries.
     * Each day gets two queries, and only every other bar keeps a label: i=0 gives "1", i=1 gives
     * "", and i=2 gives "3". Returns the day count so the caller can trim unused bars.
     */
    public int fillMonthBars(long startTime, List data) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(startTime);
        // Calendar.MONTH is zero-based, so 1 is added; for example, February is 1 and becomes 2.
        int daysInMonth = Utilities.daysInMonth(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);

        for (int i = 0; i < daysInMonth; i ++) {
            // query db for this day
            long from = Utilities.startOfDayMillis(cal.getTime());
            long to = Utilities.endOfDayMillis(cal.getTime());

            int finished = AppDbManager.getDb().planTaskDao().countItemsInRange(from, to);
            int remaining = AppDbManager.getDb().planTaskDao().countActiveRemindersBetween(from, to);

            TwinBarChart.BarItem entry = (TwinBarChart.BarItem) data.get(i);
            entry.setLabelAndValues(i%2 == 0 ? "" + (i + 1) : "", finished, remaining);

            cal.add(Calendar.DAY_OF_MONTH, 1);
        }

        return daysInMonth;
    }

    /**
     * Fills seven consecutive days starting on the day of startTime, one bar each, and keeps the
     * weekday labels from createBarEntries.
     */
    public void fillWeekBars(long startTime, List data) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(startTime);

        for (int i = 0; i < 7; i++) {
            long from = Utilities.startOfDayMillis(cal.getTime());
            long to = Utilities.endOfDayMillis(cal.getTime());

            int finished = AppDbManager.getDb().planTaskDao().countItemsInRange(from, to);
            int remaining = AppDbManager.getDb().planTaskDao().countActiveRemindersBetween(from, to);

            TwinBarChart.BarItem entry = (TwinBarChart.BarItem) data.get(i);
            entry.setValues(finished, remaining);

            cal.add(Calendar.DAY_OF_WEEK, 1);
        }
    }

    /**
     * Fills twelve bars, one per month, starting with the month that contains startTime; each bar
     * covers that month from its start to its end.
     */
    public void fillYearBars(long startTime, List data) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(startTime);

        for (int i = 0; i < 12; i ++) {
            long from = Utilities.startOfMonth(cal.getTime());
            long to = Utilities.endOfMonth(cal.getTime());

            int finished = AppDbManager.getDb().planTaskDao().countItemsInRange(from, to);
            int remaining = AppDbManager.getDb().planTaskDao().countActiveRemindersBetween(from, to);

            TwinBarChart.BarItem entry = (TwinBarChart.BarItem) data.get(i);
            entry.setValues(finished, remaining);

            cal.add(Calendar.MONTH, 1);
        }
    }

    // ===============Update GUI=========
    public final void updatePieChart(int finished, int remaining) {
        // This runs as a posted callback and may arrive after the fragment is detached.
        if (getContext() == null) { return; }

        // With nothing finished or remaining, which includes negative counts, the chart is cleared
        // instead of drawing two empty slices.
        if (finished <= 0 && remaining <= 0) {
            pieChart.clear();
            return;
        }

        // The slice colours are the same two values updateBarChart gives the bar series.
        List slices = new ArrayList<>();
        slices.add(new PieChart.PieSlice(
                getResources().getString(R.string.statistics_finished_counts_label), finished,
                -30107));
        slices.add(new PieChart.PieSlice(
                getResources().getString(R.string.statistics_remaining_counts_label), remaining,
                -8271996));
        pieChart.setData(slices,true);
    }

    /**
     * Caches the entries under the current range, redraws the bars and hides the progress mask; in
     * the shown code this is where a reload ends.
     */
    public final void updateBarChart(List entries) {
        if (getContext() == null) { return; }

        switch (range) {
            case YEAR -> {
                yearData = entries;
                barChart.setColors(-30107, -8271996);
                barChart.setBars(entries, true);
            }
            case MONTH -> {
                monthData = entries;
                barChart.setColors(-30107, -8271996);
                barChart.setBars(entries, true);
            }
            case WEEK -> {
                weekData = entries;
                barChart.setColors(-30107, -8271996);
                barChart.setBars(entries, true);
            }
        }

        progressMask.hide();
    }
}
