/*
 * Shows a twin bar chart that compares each day or month of the chosen week, month or year against
 * the matching slot one period earlier. Each slot holds either a record count or a summed value,
 * depending on dataMode. Clicks and menu picks change startTime, endTime, periodType or dataMode,
 * then queue loadDataQuietly on BackgroundExecutor. That call reaches bindChartData, which builds
 * labelled buckets, fills them per slot through countTasks or sumTaskValues, totals them and posts
 * updateChart to the UI thread. updateChart redraws the range text, the two total labels and the
 * chart.
 */
package com.selnoza.supermemory.ui.main.chart;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.DrawableTextView;
import com.selnoza.supermemory.databinding.FragmentChartTasksBinding;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.util.BackgroundExecutor;
import AppLogger.AppUtils;

import session.PopupMenu2;

import data.AppDatabase;

public class ChartTasksFragment extends Fragment {

    public FragmentChartTasksBinding binding;
    /**
     * The first range is the week that contains the current time; startTime and endTime are set
     * together wherever they change.
     */
    public long startTime = AppUtils.getWeekStart(new Date());
    public long endTime = AppUtils.getWeekEnd(new Date());
    /**
     * Set from the ARGUMENT_TYPE argument in onCreate: 1 queries taskDao, 2 adds the planDao and
     * planTaskDao results, and any other value makes countTasks and sumTaskValues return 0.
     */
    public int chartType = 0;
    /**
     * Chooses whether each slot holds countTasks or sumTaskValues; this initializer can use the
     * constant declared below because it is a compile-time constant.
     */
    public int dataMode = FROMOUT_MODE;

    // Data modes: how often vs. how much
    private final static int FROMOUT_MODE = 1;
    private final static int AMOUNT_MODE = 2;

    public DrawableTextView modeButton;
    public DrawableTextView rangeButton;
    public TextView rangeText;
    public ImageView prevButton;
    public ImageView nextButton;
    public DrawableTextView countLabel;
    public DrawableTextView sumLabel;
    public TwinBarChart chart;

    /**
     * Formats both ends of the range for rangeText in shiftPeriod.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");

    // 1 = week, 2 = month, 3 = year
    public int periodType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt returns 0 when ARGUMENT_TYPE is absent, which leaves every slot at 0.
        chartType = getArguments().getInt("ARGUMENT_TYPE");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentChartTasksBinding.inflate(inflater, container, false);

        // Each view is kept in a field; shiftPeriod, showTotals and updateChart write through
        // these fields rather than through binding.
        modeButton = binding.modeButton;
        modeButton.setOnClickListener(view -> onModeClick(view));
        rangeButton = binding.rangeButton;
        rangeButton.setOnClickListener(view -> onRangeClick(view));
        rangeText = binding.rangeText;
        prevButton = binding.prevButton;
        prevButton.setOnClickListener(view -> onPrevClick(view));
        nextButton = binding.nextButton;
        nextButton.setOnClickListener(view -> onNextClick(view));
        countLabel = binding.countLabel;
        sumLabel = binding.sumLabel;
        chart = binding.twinBarChart;

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The first load runs off the main thread because bindChartData makes database calls for
        // every slot; it starts here, after onCreateView has set the view fields that updateChart
        // uses.
        BackgroundExecutor.getInstance().execute(() -> loadDataQuietly());
    }

    private void onModeClick(View view)
    {
        showModeMenu(view);
    }

    private void onRangeClick(View view)
    {
        showRangeMenu(view);
    }

    private void onPrevClick(View view)
    {
        // Moves one period back and reloads; shiftPeriod looks only at the sign of its argument.
        shiftPeriod(-1);
    }

    private void onNextClick(View view)
    {
        shiftPeriod(1);
    }

    /**
     * Any exception from a load is dropped, including the one requireActivity throws when the
     * fragment is no longer attached. The chart then keeps its old content and the background
     * thread does not crash.
     */
    private void loadDataQuietly()
    {
        try {
            loadData();
        } catch (Exception ignored) {

        }
    }

    private void loadData()
    {
        bindChartData();
    }

    /**
     * Returns the countBetween result for the source chosen by chartType; for chartType 2 the plan
     * and plan-task counts are added together. Every call comes from the background load, so the
     * database work stays off the main thread.
     */
    public final int countTasks(long fromMills, long endMills)
    {
        int count = 0;

        if (chartType == 1) {
            count = AppDatabase.getInstance().taskDao().countBetween(fromMills, endMills);
        } else if (chartType == 2) {
            count = AppDatabase.getInstance().planDao().countBetween(fromMills, endMills) + AppDatabase.getInstance().planTaskDao().countBetween(fromMills, endMills);
        }
        return count;
    }

    /**
     * Same source selection as countTasks, but it adds up sumBetween results, so dataMode
     * AMOUNT_MODE plots totals rather than record counts.
     */
    public final int sumTaskValues(long fromMills, long endMills)
    {
        int total = 0;

        if (chartType == 1) {
            total = AppDatabase.getInstance().taskDao().sumBetween(fromMills, endMills);
        } else if (chartType == 2) {
            total = AppDatabase.getInstance().planDao().sumBetween(fromMills, endMills) + AppDatabase.getInstance().planTaskDao().sumBetween(fromMills, endMills);
        }
        return total;
    }

    /**
     * Builds count entries with both values at 0: weekday names for indices 0 to 6, month names
     * for 0 to 11, or the day numbers 1 to 31. Any other count returns an empty list.
     */
    public List<TwinBarChart.BarEntry> createBuckets(Context context, int count)
    {
        List<TwinBarChart.BarEntry> list = new ArrayList<>();

        switch (count) {
            case 7:
                for (int i =0; i < 7; i++) {
                    list.add(new TwinBarChart.BarEntry(AppUtils.getWeekdayName(context, i), 0, 0));
                }
                break;
            case 12:
                for (int i =0; i < 12; i++) {
                    list.add(new TwinBarChart.BarEntry(AppUtils.getMonthName(context, i), 0, 0));
                }
                break;
            case 31:
                for (int i =0; i < 31; i++) {
                    list.add(new TwinBarChart.BarEntry(i + 1 + "", 0, 0));
                }
                break;
        }

        return list;
    }

    /**
     * Walks one day at a time from startMills for as many days as that month has. It writes a
     * label and the current and previous values into each bucket, then returns the day count so
     * bindChartData can drop the unused tail of the 31 buckets.
     */
    public int fillMonthBuckets(long startMills, List buckets)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(startMills);
        // Calendar.MONTH is zero-based, so 1 is added before asking for the length; a 30-day month
        // gives count 30.
        int count = AppUtils.getDaysInMonth(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
        long curStartTime = 0;

        for (int i =0; i < count; i++) {
            curStartTime = AppUtils.getDayStart(cal.getTime());
            long endTime = AppUtils.getDayEnd(cal.getTime());
            // The comparison slot is the same day one period earlier. In month mode, Calendar.add
            // clamps to the last day, so day 31 compares with day 30 of a 30-day previous month.
            long previousStartTime = previousPeriodStart(curStartTime);
            long previousEndTime = AppUtils.getDayEnd(new Date(previousStartTime));
            // Only every other day gets a label
            String day = (i % 2 == 0)? ((i + 1) + "") : "";
            int currentAmounts = 0, previousAmounts = 0;

            switch (dataMode)
            {
                case FROMOUT_MODE:
                    currentAmounts = countTasks(curStartTime, endTime);
                    previousAmounts = countTasks(previousStartTime, previousEndTime);
                    break;
                case AMOUNT_MODE:
                    currentAmounts = sumTaskValues(curStartTime, endTime);
                    previousAmounts = sumTaskValues(previousStartTime, previousEndTime);
                    break;
            }

            // Entries are updated in place at index i, which stays below 31. Index 0 gets label 1,
            // index 1 an empty label and index 2 label 3, so only odd day numbers are shown.
            TwinBarChart.BarEntry entry = (TwinBarChart.BarEntry) buckets.get(i);
            entry.setLabelAndValues(day, currentAmounts, previousAmounts);

            cal.add(Calendar.DAY_OF_MONTH, 1);
        }

        return count;
    }

    /**
     * Fills the 12 month entries from startMills onward, each spanning getMonthStart to
     * getMonthEnd of its month. Only the values are set, so the month names from createBuckets
     * remain.
     */
    public void fillYearBuckets(long startMills, List buckets)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(startMills);
        long curStartTime = 0;

        for (int i =0; i < 12; i++) {
            curStartTime = AppUtils.getMonthStart(cal.getTime());
            long endTime = AppUtils.getMonthEnd(cal.getTime());
            // With periodType 3 this is the same month one year back; its end is taken from
            // getMonthEnd of that start.
            long previousStartTime = previousPeriodStart(curStartTime);
            long previousEndTime = AppUtils.getMonthEnd(new Date(previousStartTime));
            int currentAmounts = 0, previousAmounts = 0;

            switch (dataMode)
            {
                case FROMOUT_MODE:
                    currentAmounts = countTasks(curStartTime, endTime);
                    previousAmounts = countTasks(previousStartTime, previousEndTime);
                    break;
                case AMOUNT_MODE:
                    currentAmounts = sumTaskValues(curStartTime, endTime);
                    previousAmounts = sumTaskValues(previousStartTime, previousEndTime);
                    break;
            }

            TwinBarChart.BarEntry entry = (TwinBarChart.BarEntry) buckets.get(i);
            entry.setValues(currentAmounts, previousAmounts);

            cal.add(Calendar.MONTH, 1);
        }
    }

    /**
     * Fills the seven weekday entries in order, one day each from startMills, keeping the labels
     * from createBuckets.
     */
    public void fillWeekBuckets(long startMills, List buckets)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(startMills);
        long curStartTime = 0;

        for (int i =0; i < 7; i++) {
            curStartTime = AppUtils.getDayStart(cal.getTime());
            long endTime = AppUtils.getDayEnd(cal.getTime());
            long previousStartTime = previousPeriodStart(curStartTime);
            long previousEndTime = AppUtils.getDayEnd(new Date(previousStartTime));
            int currentAmounts = 0, previousAmounts = 0;

            switch (dataMode)
            {
                case FROMOUT_MODE:
                    currentAmounts = countTasks(curStartTime, endTime);
                    previousAmounts = countTasks(previousStartTime, previousEndTime);
                    break;
                case AMOUNT_MODE:
                    currentAmounts = sumTaskValues(curStartTime, endTime);
                    previousAmounts = sumTaskValues(previousStartTime, previousEndTime);
                    break;
            }

            TwinBarChart.BarEntry entry = (TwinBarChart.BarEntry) buckets.get(i);
            entry.setValues(currentAmounts, previousAmounts);

            // Adding to DAY_OF_WEEK advances the date by one day and carries into the next month
            // or year, just as adding to DAY_OF_MONTH does.
            cal.add(Calendar.DAY_OF_WEEK, 1);
        }
    }

    // Start of the matching day one period (week, month or year) earlier
    public final long previousPeriodStart(long startMills)
    {
        // Week mode goes back exactly seven days, and each case is snapped to the start of that
        // day. A periodType outside 1 to 3 returns 0.
        long previousStartTime = 0;
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(startMills));

        switch (periodType) {
            case 1:
                cal.add(Calendar.WEEK_OF_YEAR, - 1);
                previousStartTime = AppUtils.getDayStart(cal.getTime());
                break;
            case 2:
                cal.add(Calendar.MONTH, - 1);
                previousStartTime = AppUtils.getDayStart(cal.getTime());
                break;
            case 3:
                cal.add(Calendar.YEAR, - 1);
                previousStartTime = AppUtils.getDayStart(cal.getTime());
                break;
        }

        return previousStartTime;
    }

    /**
     * Runs on the background thread: picks the bucket layout for periodType, fills it starting at
     * startTime, sums both value series and hands the result to the UI thread. With an unknown
     * periodType the list stays empty and both totals are 0.
     */
    public final void bindChartData()
    {
        List<TwinBarChart.BarEntry> buckets = new ArrayList<>();

        switch (periodType)
        {
            case 1:
                buckets = createBuckets(requireActivity(), 7);
                fillWeekBuckets(startTime, buckets);
                break;
            case 2:
                buckets = createBuckets(requireActivity(), 31);
                int count = fillMonthBuckets(startTime, buckets);
                // Trims to the real month length, so a 30-day month keeps entries 0 to 29; subList
                // is a view of the 31-entry list, not a copy.
                buckets = buckets.subList(0, count);
                break;
            case 3:
                buckets = createBuckets(requireActivity(), 12);
                fillYearBuckets(startTime, buckets);
                break;
        }

        // An effectively final copy lets the posted lambda capture the list, since buckets is
        // reassigned above.
        List finalBuckets = buckets;
        // totalCounts adds each entry's getCounts and totalAmounts adds its getAmounts. Through
        // updateChart and showTotals, totalCounts ends up in countLabel and totalAmounts in
        // sumLabel.
        double totalCounts = buckets.stream()
                .mapToDouble(TwinBarChart.BarEntry::getCounts)
                .reduce(0.0, (a, b) -> a + b);
        double totalAmounts = buckets.stream()
                .mapToDouble(TwinBarChart.BarEntry::getAmounts)
                .reduce(0.0, (a, b) -> a + b);

        // post queues the update on the main thread, where view changes must happen.
        binding.getRoot().post(() -> updateChart(totalAmounts, totalCounts, finalBuckets));
    }

    private void updateChart(double currentAmounts, double previousAmounts, List buckets)
    {
        // The posted update can run after the fragment has been detached; without a context the
        // color and string lookups below would throw, so nothing is drawn.
        if (getContext() == null) {
            return;
        }

        // Direction 0 only rewrites rangeText from the current startTime and endTime, without
        // moving or reloading. This keeps the text in step after a menu changed the period.
        shiftPeriod(0);
        showTotals((int)currentAmounts, (int)previousAmounts);

        // When both totals are 0 there is nothing to plot. The chart gets both colors at 20% alpha
        // and the slot count instead, for example 7 for a week.
        if (currentAmounts == 0 && previousAmounts == 0) {
            chart.setEmptyData(AppUtils.withAlpha(ContextCompat.getColor(requireActivity(), R.color.primary_500), 0.2f), AppUtils.withAlpha(ContextCompat.getColor(requireActivity(), R.color.yellow_500), 0.2f), buckets.size());
            return;
        }

        chart.setColors(ContextCompat.getColor(requireActivity(), R.color.primary_500), ContextCompat.getColor(requireActivity(), R.color.yellow_500));
        chart.setLabels(getResources().getString(R.string.this_time), getResources().getString(R.string.last_time));
        chart.setData(buckets, true);
    }

    /**
     * Only the sign of direction matters. Positive moves one week, month or year forward and
     * negative moves one back; startTime and endTime are then snapped to the new period's bounds
     * and a reload is queued. Zero just refreshes rangeText, so this must run on the main thread.
     */
    public final void shiftPeriod(int direction)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(startTime));

        if (direction != 0) {
            switch (periodType) {
                case 1:
                    cal.add(Calendar.WEEK_OF_YEAR, direction > 0 ? 1 : -1);
                    startTime = AppUtils.getWeekStart(cal.getTime());
                    endTime = AppUtils.getWeekEnd(cal.getTime());
                    break;
                case 2:
                    cal.add(Calendar.MONTH, direction > 0 ? 1 : -1);
                    startTime = AppUtils.getMonthStart(cal.getTime());
                    endTime = AppUtils.getMonthEnd(cal.getTime());
                    break;
                case 3:
                    cal.add(Calendar.YEAR, direction > 0 ? 1 : -1);
                    startTime = AppUtils.getYearStart(cal.getTime());
                    endTime = AppUtils.getYearEnd(cal.getTime());
                    break;
            }
        }

        // The range text is the start and end formatted by dateFormat, joined by " - ".
        String startText = dateFormat.format(new Date(startTime));
        String endText = dateFormat.format(new Date(endTime));
        String rangeStr = startText + " - " + endText;
        rangeText.setText(rangeStr);

        if (direction != 0) {
            BackgroundExecutor.getInstance().execute(() -> loadDataQuietly());
        }
    }

    /**
     * countLabel shows previous and sumLabel shows current, each through the week, month or year
     * format for periodType. An unknown periodType leaves both labels unchanged.
     */
    public final void showTotals(int current, int previous)
    {
        switch (periodType) {
            case 1:
                countLabel.setText(String.format(getResources().getString(R.string.format_totals_week), previous));
                sumLabel.setText(String.format(getResources().getString(R.string.format_sum_totals_week), current));
                break;
            case 2:
                countLabel.setText(String.format(getResources().getString(R.string.format_totals_month), previous));
                sumLabel.setText(String.format(getResources().getString(R.string.format_sum_totals_month), current));
                break;
            case 3:
                countLabel.setText(String.format(getResources().getString(R.string.format_totals_year), previous));
                sumLabel.setText(String.format(getResources().getString(R.string.format_sum_totals_year), current));
                break;
        }
    }

    /**
     * Menu ids 1 and 2 map to FROMOUT_MODE and AMOUNT_MODE. The button text and dataMode change on
     * the main thread before the reload is queued.
     */
    public final void showModeMenu(View anchorView)
    {
        PopupMenu2.OptionItem[] items = new PopupMenu2.OptionItem[]{
                new PopupMenu2.OptionItem(1, 0, getResources().getString(R.string.frequency)),
                new PopupMenu2.OptionItem(2, 0, getResources().getString(R.string.valuation)),
        };

        PopupMenu2 popMenu = new PopupMenu2(anchorView, items);
        popMenu.show(new PopupMenu2.PopupMenuListener() {
            @Override
            public void onItemSelected(PopupMenu2.OptionItem item) {
                switch (item.id)
                {
                    case 1:
                        modeButton.setText(getResources().getString(R.string.frequency));
                        dataMode = FROMOUT_MODE;
                        BackgroundExecutor.getInstance().execute(() -> refreshWeekMode());
                        break;
                    case 2:
                        modeButton.setText(getResources().getString(R.string.valuation));
                        dataMode = AMOUNT_MODE;
                        BackgroundExecutor.getInstance().execute(() -> refreshMonthMode());
                        break;
                }
            }

            // Both helpers only reload; the period and range stay as they were.
            private void refreshWeekMode() {loadDataQuietly();};
            private void refreshMonthMode() {loadDataQuietly();};
        });
    }

    public final void showRangeMenu(View anchorView)
    {
        PopupMenu2.OptionItem[] items = new PopupMenu2.OptionItem[]{
                new PopupMenu2.OptionItem(1, 0, getResources().getString(R.string.this_week)),
                new PopupMenu2.OptionItem(2, 0, getResources().getString(R.string.this_month)),
                new PopupMenu2.OptionItem(3, 0, getResources().getString(R.string.this_year)),
        };

        PopupMenu2 popMenu = new PopupMenu2(anchorView, items);
        popMenu.show(new PopupMenu2.PopupMenuListener() {
            @Override
            public void onItemSelected(PopupMenu2.OptionItem item) {
                switch (item.id)
                {
                    case 1:
                        rangeButton.setText(getResources().getString(R.string.this_week));
                        periodType = 1;
                        // Switching to week snaps to the week containing the current startTime, so
                        // from a month view it lands on the week holding that month's first day.
                        // endTime is computed from the already-snapped start.
                        startTime = AppUtils.getWeekStart(new Date(startTime));
                        endTime = AppUtils.getWeekEnd(new Date(startTime));
                        BackgroundExecutor.getInstance().execute(() -> refreshWeekRange());
                        break;
                    case 2:
                        rangeButton.setText(getResources().getString(R.string.this_month));
                        periodType = 2;
                        // Month mode takes the month containing startTime; from a week view that
                        // is the month of the week's first day.
                        startTime = AppUtils.getMonthStart(new Date(startTime));
                        endTime = AppUtils.getMonthEnd(new Date(startTime));
                        BackgroundExecutor.getInstance().execute(() -> refreshMonthRange());
                        break;
                    case 3:
                        rangeButton.setText(getResources().getString(R.string.this_year));
                        periodType = 3;
                        // Year mode takes the year containing startTime, with endTime derived from
                        // the new start.
                        startTime = AppUtils.getYearStart(new Date(startTime));
                        endTime = AppUtils.getYearEnd(new Date(startTime));
                        BackgroundExecutor.getInstance().execute(() -> refreshYearRange());
                        break;
                }
            }

            // Each helper only reloads; periodType and the range are already set before the task
            // is queued.
            private void refreshWeekRange() {loadDataQuietly();};
            private void refreshMonthRange() {loadDataQuietly();};
            private void refreshYearRange() {loadDataQuietly();};
        });
    }
}
