/*
 * Shows a two-series bar chart that compares counts in the selected week, month or year against
 * the same slots one period earlier, reading from one of two database tables picked by the
 * fragment argument. The data-source menu, the period menu and the arrow buttons each update the
 * shared fields startTime, endTime, dataSource and periodType, then reload on a background thread.
 * A load builds empty buckets, fills each with a current and a previous count, sums both series
 * and posts the result to the view, where the range caption, summary texts and chart are redrawn.
 */
package com.selnoza.supermemory.java.ui.main.chart;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.selnoza.supermemory.databinding.FragmentChartTasksBinding;
import com.selnoza.supermemory.java.common.DrawableTextView;

import app.database.migration.AppDbManager;
import app.util.BackgroundExecutor;
import app.util.Utilities;
import app.widget.ActionPopupMenu;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChartTasksFragment extends Fragment {
    /**
     * The window starts as the current week, which matches the default periodType 1; the menus and
     * arrows always rewrite startTime and endTime together.
     */
    private long startTime = Utilities.startOfWeek(new Date());
    private long endTime = Utilities.endOfWeek(new Date());
    // Content type from the fragment arguments: 1 or 2, anything else counts nothing
    private int contentType = 0;
    // Selected data source: 1 = task counts, 2 = item counts
    private int dataSource = 1;
    // Selected period: 1 = week, 2 = month, 3 = year
    private int periodType = 1;

    /**
     * Formats both ends of the range caption in shiftPeriod, using the default locale.
     */
    private SimpleDateFormat dateFormat = null;
    private FragmentChartTasksBinding binding = null;

    private TextView titleText = null;
    private DrawableTextView typeButton = null;
    private DrawableTextView rangeButton = null;

    private DrawableTextView firstValueText = null;
    private DrawableTextView secondValueText = null;
    private TextView rangeText = null;
    private ImageView prevButton = null;
    private ImageView nextButton = null;
    private TwinBarChart chart = null;

    public ChartTasksFragment() {
        // With this pattern the caption reads year/month/day for each end, joined by " - ".
        this.dateFormat = new SimpleDateFormat("yyyy/MM/dd");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the hosting activity is finished, and contentType stays 0, so every
        // count query would return 0.
        Bundle args = getArguments();
        if (args != null) {
            // Bundle.getInt yields 0 for a missing key, which also makes every count 0.
            this.contentType = args.getInt("ARGUMENT_TYPE");
        } else {
            requireActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.binding = FragmentChartTasksBinding.inflate(inflater, container, false);
        this.titleText = this.binding.summaryText;
        // Only contentType 2 gets the first title; 1, 0 and any other value get the second.
        String viewTitle = this.contentType == 2 ?
                getResources().getString(2131951734) :
                getResources().getString(2131952859);
        this.titleText.setText(viewTitle);

        this.typeButton = this.binding.addTaskButton;
        this.typeButton.setOnClickListener(this::showDataSourceMenu);
        this.rangeButton = this.binding.sortButton;
        this.rangeButton.setOnClickListener(this::showRangeMenu);
        this.rangeText = this.binding.taskTitle;
        // The field names give each view its role: prevButton is the secondTaskIcon view and
        // nextButton is the firstTaskIcon view, and the click handlers set the direction.
        this.prevButton = this.binding.secondTaskIcon;
        this.prevButton.setOnClickListener(this::onPrevClick);
        this.nextButton = this.binding.firstTaskIcon;
        this.nextButton.setOnClickListener(this::onNextClick);
        this.firstValueText = this.binding.exportButton;
        this.secondValueText = this.binding.filterButton;
        this.chart = this.binding.twinBarChart;

        return this.binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The first load queries the database, so it runs off the main thread, using the initial
        // week and data source 1.
        BackgroundExecutor.get().runOnBackground(this::loadChartSafely);
    }

    /**
     * Every exception from a load is swallowed, so a failure leaves the chart empty instead of
     * crashing the fragment.
     */
    private void loadChartSafely() {
        try {
            loadChart();
        } catch (Exception ignore) {
        }
    }

    private void onPrevClick(View v) {
        // Any negative step moves back exactly one period of the current length.
        shiftPeriod(-1);
    }

    private void onNextClick(View v) {
        shiftPeriod(1);
    }

    /**
     * Offers the two data sources. A choice stores dataSource and then reloads, so the next load's
     * fill methods pick the matching count query.
     */
    private void showDataSourceMenu(View view) {
        ActionPopupMenu.MenuItem2[] menuItems = {
                new ActionPopupMenu.MenuItem2(1, 0, getResources().getString(2131951884)),
                new ActionPopupMenu.MenuItem2(2, 0, getResources().getString(2131951932)),
        };

        ActionPopupMenu menu = new ActionPopupMenu(view, menuItems);
        menu.show(new ActionPopupMenu.MenuListener() {
            @Override
            public void onItemSelected(ActionPopupMenu.MenuItem2 item) {
                switch (item.itemId) {
                    case 1 -> {
                        typeButton.setText(getResources().getString(2131951884));
                        dataSource = 1;
                        // The reload is queued only after dataSource is assigned, so the
                        // background load reads the new value.
                        BackgroundExecutor.get().runOnBackground(this::refreshTasksOption);
                    }
                    case 2 -> {
                        typeButton.setText(getResources().getString(2131951932));
                        dataSource = 2;
                        BackgroundExecutor.get().runOnBackground(this::refreshItemsOption);
                    }
                }
            }

            // Both helpers just reload; they differ only in name.
            private void refreshTasksOption() {
                refreshChart();
            }

            private void refreshItemsOption() {
                refreshChart();
            }
        });
    }

    /**
     * Goes through loadChartSafely, so reloads from the menus and arrows also swallow exceptions.
     */
    private void refreshChart() {
        loadChartSafely();
    }

    /**
     * Changes the period length. The window is snapped to the week, month or year that contains
     * the current startTime, and then the chart is reloaded.
     */
    private void showRangeMenu(View view) {
        ActionPopupMenu.MenuItem2[] menuItems = {
                new ActionPopupMenu.MenuItem2(1, 0, getResources().getString(2131952482)),
                new ActionPopupMenu.MenuItem2(2, 0, getResources().getString(2131952481)),
                new ActionPopupMenu.MenuItem2(3, 0, getResources().getString(2131952483)),
        };

        ActionPopupMenu menu = new ActionPopupMenu(view, menuItems);
        menu.show(new ActionPopupMenu.MenuListener() {
            @Override
            public void onItemSelected(ActionPopupMenu.MenuItem2 item) {
                switch (item.itemId) {
                    case 1 -> {
                        rangeButton.setText(getResources().getString(2131952482));
                        periodType = 1;
                        // For example, switching from month to week view moves startTime to the
                        // start of the week holding the month's first day; endTime is taken from
                        // that new startTime, not from the old endTime.
                        startTime = Utilities.startOfWeek(new Date(startTime));
                        endTime = Utilities.endOfWeek(new Date(startTime));
                        BackgroundExecutor.get().runOnBackground(this::refreshWeek);
                    }
                    case 2 -> {
                        rangeButton.setText(getResources().getString(2131952481));
                        periodType = 2;
                        startTime = Utilities.startOfMonth(new Date(startTime));
                        endTime = Utilities.endOfMonth(new Date(startTime));
                        BackgroundExecutor.get().runOnBackground(this::refreshMonth);
                    }
                    case 3 -> {
                        rangeButton.setText(getResources().getString(2131952483));
                        periodType = 3;
                        startTime = Utilities.startOfYear(new Date(startTime));
                        endTime = Utilities.endOfYear(new Date(startTime));
                        BackgroundExecutor.get().runOnBackground(this::refreshYear);
                    }
                }
            }

            private void refreshWeek() {
                refreshChart();
            }

            private void refreshMonth() {
                refreshChart();
            }

            private void refreshYear() {
                refreshChart();
            }
        });
    }

    /**
     * Runs on a background thread. The buckets for the current periodType are filled with
     * (current, previous) counts per slot, and the UI update is posted back to the view. A
     * periodType outside 1 to 3 produces an empty bar list and zero totals.
     */
    private void loadChart() {
        List<TwinBarChart.BarItem> barItems = new ArrayList<>();
        switch (periodType) {
            case 1 -> {
                barItems.addAll(createBuckets(requireActivity(), 7));
                fillWeekBuckets(startTime, barItems);
            }
            case 2 -> {
                // All 31 day buckets are made first; fillMonthBuckets reports the real month
                // length, so for a 28-day month only the first 28 buckets are kept.
                final List<TwinBarChart.BarItem> dayBuckets = createBuckets(requireActivity(), 31);
                final int count = fillMonthBuckets(startTime, dayBuckets);
                barItems.addAll(dayBuckets.subList(0, count));
            }
            case 3 -> {
                barItems.addAll(createBuckets(requireActivity(), 12));
                fillYearBuckets(startTime, barItems);
            }
        }

        // taskSum totals valueA, the current-period counts, and itemSum totals valueB, the
        // previous-period counts, whichever data source is selected.
        final double taskSum = barItems.stream().mapToDouble(TwinBarChart.BarItem::getValueA).reduce(0, Double::sum);
        final double itemSum = barItems.stream().mapToDouble(TwinBarChart.BarItem::getValueB).reduce(0, Double::sum);
        // Posting to the root view runs the update on the main thread. The previous-period total
        // is passed first and the current total second.
        binding.getRoot().post(() -> updateChartView(itemSum, taskSum, barItems));
    }

    /**
     * Returns zero-valued buckets labelled by weekday, day number or month index. Any mode other
     * than 7, 31 or 12 returns an empty list.
     */
    List<TwinBarChart.BarItem> createBuckets(Context context, int mode) {
        List<TwinBarChart.BarItem> chartItems = new ArrayList<>();

        /* mode: 7 = week, 31 = month, 12 = year */
        switch (mode) {
            case 7 -> {
                for (int i = 0; i < 7; i++) {
                    String label = Utilities.getWeekdayLabel(context, i);
                    TwinBarChart.BarItem item = new TwinBarChart.BarItem(label, 0, 0);
                    chartItems.add(item);
                }
            }
            case 31 -> {
                for (int i = 0; i < 31; i++) {
                    String label = "" + (i + 1);
                    TwinBarChart.BarItem item = new TwinBarChart.BarItem(label, 0, 0);
                    chartItems.add(item);
                }
            }
            case 12 -> {
                for (int i = 0; i < 12; i++) {
                    String label = Utilities.getLabelByIndex(context, i);
                    TwinBarChart.BarItem item = new TwinBarChart.BarItem(label, 0, 0);
                    chartItems.add(item);
                }
            }
        }

        return chartItems;
    }

    /**
     * Expects startMs at the start of a month and items holding at least as many buckets as that
     * month has days. It returns the day count so the caller can trim the extra buckets.
     */
    int fillMonthBuckets(long startMs, List<TwinBarChart.BarItem> items) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(startMs);

        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based while daysInMonth is given a 1-based month; January
        // therefore becomes 1.
        int monthOneBased = cal.get(Calendar.MONTH) + 1;
        int days = Utilities.daysInMonth(year, monthOneBased);

        for (int day = 0; day < days; day++) {
            long dayStart = Utilities.startOfDayMillis(cal.getTime());
            long dayEnd = Utilities.endOfDayMillis(cal.getTime());

            int currentCount = 0;
            // getPreviousPeriodStart shifts by periodType, which is 2 on this path, so each day is
            // compared with the same day a month earlier. Calendar clamps the day, so the 29th to
            // 31st can all map onto the last day of a shorter previous month.
            long previousStart = getPreviousPeriodStart(dayStart);
            long previousEnd = Utilities.endOfDayMillis(new Date(previousStart));
            int previousCount = 0;

            // A dataSource other than 1 or 2 leaves both counts at 0.
            switch (dataSource) {
                case 1 -> {
                    currentCount = countTasksInRange(dayStart, dayEnd);
                    previousCount = countTasksInRange(previousStart, previousEnd);
                }
                case 2 -> {
                    currentCount = countItemsInRange(dayStart, dayEnd);
                    previousCount = countItemsInRange(previousStart, previousEnd);
                }
            }

            // Only every other day gets a label
            String label = (day % 2 == 0)
                    ? "" + (day + 1)
                    : "";
            // Unlike the week and year fills, this overwrites the label as well, blanking
            // odd-indexed days: indexes 0, 1, 2 get "1", "", "3".
            items.get(day).setLabelAndValues(label, currentCount, previousCount);

            // The day bounds for the next pass are taken from cal, so it must advance exactly one
            // day each time.
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }

        return days;
    }

    /**
     * Fills seven daily buckets starting at startMs, comparing each day with the same weekday one
     * week earlier (periodType 1). The labels from createBuckets are kept.
     */
    void fillWeekBuckets(long startMs, List<TwinBarChart.BarItem> items) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(startMs);

        for (int day = 0; day < 7; day++) {
            long dayStart = Utilities.startOfDayMillis(cal.getTime());
            long dayEnd = Utilities.endOfDayMillis(cal.getTime());

            int currentCount = 0;
            long previousStart = getPreviousPeriodStart(dayStart);
            long previousEnd = Utilities.endOfDayMillis(new Date(previousStart));
            int previousCount = 0;

            switch (dataSource) {
                case 1 -> {
                    currentCount = countTasksInRange(dayStart, dayEnd);
                    previousCount = countTasksInRange(previousStart, previousEnd);
                }
                case 2 -> {
                    currentCount = countItemsInRange(dayStart, dayEnd);
                    previousCount = countItemsInRange(previousStart, previousEnd);
                }
            }

            items.get(day).setValues(currentCount, previousCount);
            // Adding to DAY_OF_WEEK moves one calendar day forward, rolling into the next month or
            // year when needed.
            cal.add(Calendar.DAY_OF_WEEK, 1);
        }
    }

    /**
     * Fills twelve monthly buckets starting at startMillis. Each month is compared with the same
     * month one year earlier, because periodType is 3 on this path.
     */
    void fillYearBuckets(long startMillis, List<TwinBarChart.BarItem> out) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(startMillis);

        for (int month = 0; month < 12; month++) {
            long monthStart = Utilities.startOfMonth(cal.getTime());
            long monthEnd = Utilities.endOfMonth(cal.getTime());

            int currentCount = 0;
            long previousStart = getPreviousPeriodStart(monthStart);
            // The previous range runs to the end of that earlier month, not to the same day.
            long previousEnd = Utilities.endOfMonth(new Date(previousStart));
            int previousCount = 0;

            switch (dataSource) {
                case 1 -> {
                    currentCount = countTasksInRange(monthStart, monthEnd);
                    previousCount = countTasksInRange(previousStart, previousEnd);
                }
                case 2 -> {
                    currentCount = countItemsInRange(monthStart, monthEnd);
                    previousCount = countItemsInRange(previousStart, previousEnd);
                }
            }

            out.get(month).setValues(currentCount, previousCount);
            cal.add(Calendar.MONTH, 1);
        }
    }

    /**
     * Counts rows between startMs and endMs in the table chosen by contentType, using the
     * plan-task DAO for 1 and the card DAO for 2. Any other contentType gives 0 without querying.
     */
    private int countTasksInRange(long startMs, long endMs) {
        int count = 0;
        switch (contentType) {
            case 1 ->
                    count = AppDbManager.getDb().planTaskDao()
                            .countTasksInRange(startMs, endMs);
            case 2 ->
                    count = AppDbManager.getDb().kbCardDao()
                            .countTasksInRange(startMs, endMs);
        }

        return count;
    }

    /**
     * Same table choice as countTasksInRange, but calls each DAO's item count instead of its task
     * count.
     */
    private int countItemsInRange(long startMs, long endMs) {
        int count = 0;
        switch (contentType) {
            case 1 ->
                    count = AppDbManager.getDb().planTaskDao()
                            .countItemsInRange(startMs, endMs);
            case 2 ->
                    count = AppDbManager.getDb().kbCardDao()
                            .countItemsInRange(startMs, endMs);
        }

        return count;
    }

    /**
     * Moves back one week, month or year by periodType and returns the start of that day. For
     * example, a start in week mode returns the same weekday seven days earlier.
     */
    private long getPreviousPeriodStart(long startInMs) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(startInMs));
        // Stays 0 if periodType is outside 1 to 3.
        long startTimeInMs = 0;
        switch (periodType) {
            case 1 -> {
                calendar.add(Calendar.WEEK_OF_YEAR, -1); // previous week
                startTimeInMs = Utilities.startOfDayMillis(calendar.getTime());
            }
            case 2 -> {
                calendar.add(Calendar.MONTH, -1); // previous month
                startTimeInMs = Utilities.startOfDayMillis(calendar.getTime());
            }
            case 3 -> {
                calendar.add(Calendar.YEAR, -1); // previous year
                startTimeInMs = Utilities.startOfDayMillis(calendar.getTime());
            }
        }

        return startTimeInMs;
    }

    /**
     * Runs on the main thread after a load. valueA is the previous-period total and valueB the
     * current one, as passed by loadChart.
     */
    private void updateChartView(double valueA, double valueB, List<TwinBarChart.BarItem> itemList) {
        Context context = getContext();
        // The fragment may have been detached while the load ran; without a context the resources
        // and colours below cannot be read.
        if (context == null) {
            return;
        }

        // A zero step only rewrites the range caption and queues no reload, which stops a finished
        // load from starting another.
        shiftPeriod(0);
        updateSummaryText((int) valueA, (int) valueB);
        // With both totals at zero, the chart gets only faded colours and the bar count rather
        // than the bar data.
        if ((valueA == 0) && (valueB == 0)) {
            int emptyA = Utilities.withAlpha(
                    ContextCompat.getColor(requireActivity(), 2131099732), 0.2f
            );
            int emptyB = Utilities.withAlpha(
                    ContextCompat.getColor(requireActivity(), 2131100510), 0.2f
            );
            chart.configure(emptyA, emptyB, itemList.size());
        } else {
            chart.setColors(
                    ContextCompat.getColor(requireActivity(), 2131099732),
                    ContextCompat.getColor(requireActivity(), 2131100510)
            );
            chart.setLabels(
                    getResources().getString(2131951890),
                    getResources().getString(2131952580)
            );
            chart.setBars(itemList, true);
        }
    }

    /**
     * Moves the window by one period in the direction of step, or keeps it when step is 0. It then
     * refreshes the caption, and reloads only when the window moved.
     */
    private void shiftPeriod(int step) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(startTime));
        if (step != 0) {
            switch (periodType) {
                case 1 -> {
                    // Only the sign of step counts; a step of 5 still moves a single week.
                    calendar.add(Calendar.WEEK_OF_YEAR, step > 0 ? 1 : -1);
                    // Start and end are both taken from the shifted calendar. In month mode, for
                    // example, stepping back from any day lands on the whole previous month.
                    startTime = Utilities.startOfWeek(calendar.getTime());
                    endTime = Utilities.endOfWeek(calendar.getTime());
                }
                case 2 -> {
                    calendar.add(Calendar.MONTH, step > 0 ? 1 : -1);
                    startTime = Utilities.startOfMonth(calendar.getTime());
                    endTime = Utilities.endOfMonth(calendar.getTime());
                }
                case 3 -> {
                    calendar.add(Calendar.YEAR, step > 0 ? 1 : -1);
                    startTime = Utilities.startOfYear(calendar.getTime());
                    endTime = Utilities.endOfYear(calendar.getTime());
                }
            }
        }

        String rangeTitle = dateFormat.format(new Date(startTime)) + " - " + dateFormat.format(new Date(endTime));
        rangeText.setText(rangeTitle);
        if (step != 0) {
            BackgroundExecutor.get().runOnBackground(this::refreshChart);
        }
    }

    /**
     * Picks the format strings for the current period. Through updateChartView, firstValueText
     * receives the current-period total and secondValueText the previous one. Any periodType
     * outside 1 to 3 leaves both texts unchanged.
     */
    private void updateSummaryText(int valueA, int valueB) {
        switch (periodType) {
            case 1 -> {
                String trFrm = getResources().getString(2131952878);
                String enFrm = getResources().getString(2131952232);
                firstValueText.setText(String.format(trFrm, valueB));
                secondValueText.setText(String.format(enFrm, valueA));
            }
            case 2 -> {
                String trFrm = getResources().getString(2131952875);
                String enFrm = getResources().getString(2131952229);
                firstValueText.setText(String.format(trFrm, valueB));
                secondValueText.setText(String.format(enFrm, valueA));
            }
            case 3 -> {
                String trFrm = getResources().getString(2131952880);
                String enFrm = getResources().getString(2131952233);
                firstValueText.setText(String.format(trFrm, valueB));
                secondValueText.setText(String.format(enFrm, valueA));
            }
        }
    }
}
