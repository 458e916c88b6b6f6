/*
 * Shows, as a line chart, the minutes spent in each day of a week or month, or in each month of a
 * year. The prev/next buttons and the popup menu move startTime and endTime. A background task
 * then builds zeroed points with buildEntries and fills each bucket through fillWeek, fillMonth or
 * fillYear, which call computeDuration. It then posts renderChart to the main thread.
 * ARGUMENT_TYPE, read in onCreate, picks which database totals are summed, while periodType and
 * startTime are shared by the UI handlers and the background loader.
 */
package com.selnoza.supermemory.ui.main.chart;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.DrawableTextView;
import com.selnoza.supermemory.databinding.FragmentChartTimeCostBinding;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.util.BackgroundExecutor;
import AppLogger.AppUtils;

import session.PopupMenu2;

import data.AppDatabase;

/**
 * 时间花费图表
 */
public class ChartTimeCostFragment extends Fragment {
    /**
     * Chart, label and button views are assigned in onCreateView, so every method that touches
     * them needs the view to exist first.
     */
    public LineChart chart;

    public DrawableTextView totalTime;
    public DrawableTextView selector;

    /**
     * Both bounds start at the current week, matching the default periodType of 1.
     */
    public long startTime = AppUtils.startOfWeek(new Date());  // 起始时间
    public long endTime = AppUtils.endOfWeek(new Date());    // 结束时间


    public TextView txtTimeSpan;

    /**
     * Selects the data source in computeDuration: 1 sums durations in milliseconds, 2 sums two
     * cost tables in seconds, and anything else yields 0 minutes.
     */
    public int ARGUMENT_TYPE = 0;
    /**
     * 1 is week, 2 is month and 3 is year; shiftPeriod, loadChartData and the popup menu all
     * branch on these values.
     */
    public int periodType = 1;
    public SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");

    /**
     * Replaced by each load and read by renderChart; after a month load it is a subList trimmed to
     * the month's length.
     */
    public List<LineChart.DataPoint> datas = new ArrayList<>();

    public FragmentChartTimeCostBinding binding;

    /**
     * Runs on the main thread via post; the getContext check skips rendering if the fragment was
     * detached while data loaded in the background.
     */
    private void renderChart(int total) {
        if (getContext() != null) {
            // A zero delta only refreshes the date-range label without triggering another load.
            shiftPeriod(0);

            String todayMsgString = getResources().getString(R.string.total_time);
            totalTime.setText(String.format(todayMsgString, total));

            // With no recorded minutes, the chart is drawn in faded colors using only the point
            // count, so an empty period still shows its axis.
            if (total > 0) {
                chart.setColors(ContextCompat.getColor(requireContext(), R.color.best),
                        Color.GRAY, Color.GRAY);
                chart.setData(datas, true);
            } else {
                @ColorInt
                int best = ContextCompat.getColor(requireContext(), R.color.best);
                chart.showWithColors(
                        AppUtils.adjustAlpha(best, 0.2f),
                        Color.TRANSPARENT,
                        AppUtils.adjustAlpha(Color.GRAY, 0.3f),
                        this.datas.size()
                );
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null; if the key is missing, getInt returns 0, which makes
        // computeDuration report 0 for every bucket.
        ARGUMENT_TYPE = getArguments().getInt("ARGUMENT_TYPE");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentChartTimeCostBinding.inflate(inflater,container,false);
        selector = binding.periodSelector;
        selector.setOnClickListener(v -> onSelectorClick(v));
        txtTimeSpan=binding.timeSpan;
        btnLast = binding.prevButton;
        btnLast.setOnClickListener(v -> onPrevClick(v));
        btnNext = binding.nextButton;
        btnNext.setOnClickListener(v -> onNextClick(v));
        
        totalTime = binding.totalTime;

        chart = binding.chart;
        return binding.getRoot();
    }

    /**
     * onViewCreated：在后台线程装载图表数据
     *
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 数据库访问放到后台线程
        BackgroundExecutor.getInstance().execute(this::loadChartQuietly);
    }

    /**
     * Exceptions are caught and discarded, for example requireActivity throwing after detach, so
     * the background task ends without rethrowing.
     */
    private void loadChartQuietly() {
        try {
            loadChartData();
        } catch (Exception ignored) {
            // 加载时忽略异常
        }
    }

    /**
     * 重新加载图表数据
     */
    private void reloadChart() {
        loadChartQuietly();
    }

    /**
     * Only 7, 31 and 12 produce points, all with value 0; any other count returns an empty list.
     * Month mode always builds 31 points, and loadChartData trims them afterwards.
     */
    public List<LineChart.DataPoint> buildEntries(Context context, int days) {
        List<LineChart.DataPoint> datas = new ArrayList<LineChart.DataPoint>();
        if (days == 31) {
            for (int i = 0; i < 31; i++) {
                // X轴显示“日”的数字（1..31）
                datas.add(new LineChart.DataPoint(String.valueOf(i + 1), 0));
            }
        } else if (days == 7) {
            for (int i = 0; i < 7; i++) {
                datas.add(new LineChart.DataPoint(AppUtils.weekdayName(context, i), 0));
            }
        } else if (days == 12) {
            for (int i = 0; i < 12; i++) {
                datas.add(new LineChart.DataPoint(AppUtils.monthName(context, i), 0));
            }
        }
        return datas;
    }

    /**
     * timespan must be the first day of the month, because the loop walks forward one day at a
     * time from it. Calendar months are zero-based, hence the +1, so January is passed as 1.
     * Returns the day count and total minutes; for a 30-day month, 30 buckets are filled and the
     * 31st stays 0.
     */
    public Pair<Integer, Integer> fillMonth(long timespan, List<LineChart.DataPoint> datas) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timespan);
        int days = 0;
        int totalMinutes = 0;
        days = AppUtils.daysOfMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
        for (int i = 0; i < days; i++) {
            int minutes = computeDuration(
                    AppUtils.startOfDay(
                            calendar.getTime()),
                    AppUtils.endOfDay(
                            calendar.getTime()));
            totalMinutes += minutes;
            datas.get(i).setValue(minutes);
            if (i % 2 == 0) {
                datas.get(i).setValue(minutes);
            } else {
                datas.get(i).setValue(minutes);
            }

            calendar.add(Calendar.DATE, 1);
        }
        return new Pair<Integer, Integer>(days, totalMinutes);
    }

    /**
     * Assumes timespan is the week's start and datas holds at least 7 points; adding 1 to
     * DAY_OF_WEEK advances the calendar by one day.
     */
    public int fillWeek(long timespan, List<LineChart.DataPoint> datas) {
        int totalMinutes = 0;

        int days = 7;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timespan);
        for (int i = 0; i < days; i++) {
            int minutes = computeDuration(
                    AppUtils.startOfDay(calendar.getTime()),
                    AppUtils.endOfDay(calendar.getTime()));
            totalMinutes += minutes;
            datas.get(i).setValue(minutes);
            calendar.add(Calendar.DAY_OF_WEEK, 1);
        }
        return totalMinutes;
    }

    /**
     * Fills one bucket per month for 12 consecutive months starting at timespan's month.
     */
    public int fillYear(long timespan, List<LineChart.DataPoint> datas) {
        int totalMinutes = 0;
        int year = 12;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timespan);
        for (int i = 0; i < year; i++) {
            int minutes = computeDuration(
                    AppUtils.startOfMonth(calendar.getTime()),
                    AppUtils.endOfMonth(calendar.getTime()));
            totalMinutes += minutes;
            datas.get(i).setValue(minutes);
            calendar.add(Calendar.MONTH, 1);
        }
        return totalMinutes;
    }

    /**
     * Called on a background thread, since computeDuration queries the database once per bucket.
     */
    public final void loadChartData() {
        int total1 = 0;
        Pair<Integer, Integer> result;
        if (this.periodType == 1) {
            this.datas = buildEntries(this.requireActivity(), 7);
            total1 = fillWeek(startTime, this.datas);
        } else if (this.periodType == 2) {
            this.datas = buildEntries(this.requireActivity(), 31);
            result = fillMonth(startTime, this.datas);
            total1 = result.second;
            // Cuts the 31 placeholder points down to the real month length, so a 30-day month
            // loses its last label.
            this.datas = this.datas.subList(0, result.first);
        } else if (this.periodType == 3) {
            this.datas = buildEntries(this.requireActivity(), 12);
            total1 = fillYear(startTime, this.datas);
        }

        // Copied into an effectively final local so the posted lambda can capture it.
        int finalTotal = total1;
        this.binding.getRoot().post(() -> {
            renderChart(finalTotal);
        });
    }


    // 上一个时间跨度
    private void onPrevClick(View v) {
        shiftPeriod(-1);
    }

    // 下一个时间跨度
    private void onNextClick(View v) {
        shiftPeriod(1);
    }
    // 选择时间跨度
    private void onSelectorClick(View v) {
        showPeriodMenu(v);
    }

    /**
     * Only the sign of delta matters: any positive value moves one period forward and any negative
     * value one back. For example, shiftPeriod(3) in week mode still moves by exactly one week.
     */
    public final void shiftPeriod(int delta) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(startTime));
        if (delta != 0) {
            if (periodType == 3) {
                calendar.add(Calendar.YEAR, delta > 0 ? 1 : -1);
                // Both bounds are recomputed from the moved calendar, so the range always spans
                // exactly one whole year, month or week.
                startTime = AppUtils.startOfYear(calendar.getTime());
                endTime = AppUtils.endOfYear(calendar.getTime());
            } else if (periodType == 2) {
                calendar.add(Calendar.MONTH, delta > 0 ? 1 : -1);
                startTime = AppUtils.startOfMonth(calendar.getTime());
                endTime = AppUtils.endOfMonth(calendar.getTime());
            } else if (periodType == 1) {
                calendar.add(Calendar.WEEK_OF_YEAR, delta > 0 ? 1 : -1);
                startTime = AppUtils.startOfWeek(calendar.getTime());
                endTime = AppUtils.endOfWeek(calendar.getTime());
            }
        }

        String timeString = simpleDateFormat.format(new Date(startTime)) + " - " + simpleDateFormat.format(new Date(endTime));
        txtTimeSpan.setText(timeString);

        // 偏移量不为 0 时才重新加载数据
        if (delta != 0) {
            // The reload runs off the main thread, and its result reaches the UI through
            // renderChart's post.
            BackgroundExecutor.getInstance().execute(this::reloadChart);
        }
    }


    public ImageView btnLast;
    public ImageView btnNext;


    public final void showPeriodMenu(View v) {
        PopupMenu2.OptionItem[] items = {
                new PopupMenu2.OptionItem(1,0,getResources().getString(R.string.week)),
                new PopupMenu2.OptionItem(2,0,getResources().getString(R.string.month)),
                new PopupMenu2.OptionItem(3,0,getResources().getString(R.string.year))};
        PopupMenu2 popupMenu = new PopupMenu2(v, items);

        popupMenu.show(new PopupMenu2.PopupMenuListener() {
            private void refreshWeek() {
                loadChartQuietly();
            }
            private void refreshMonth() {
                loadChartQuietly();
            }
            private void refreshYear() {
                loadChartQuietly();
            }

            @Override
            public void onOptionSelected(PopupMenu2.OptionItem item) {
                // Each case snaps startTime to the start of the new period that contains the old
                // start, then derives endTime from that new start. The label is refreshed later,
                // when renderChart calls shiftPeriod(0) after the reload.
                switch (item.id) {
                    case 1:
                        selector.setText(getResources().getString(R.string.week));
                        periodType = 1;
                        startTime = AppUtils.startOfWeek(new Date(startTime));
                        endTime = AppUtils.endOfWeek(new Date(startTime));
                        BackgroundExecutor.getInstance().execute(this::refreshWeek);
                        break;
                    case 2:
                        selector.setText(getResources().getString(R.string.month));
                        periodType = 2;
                        startTime = AppUtils.startOfMonth(new Date(startTime));
                        endTime = AppUtils.endOfMonth(new Date(startTime));
                        BackgroundExecutor.getInstance().execute(this::refreshMonth);
                        break;
                    case 3:
                        selector.setText(getResources().getString(R.string.year));
                        periodType = 3;
                        startTime = AppUtils.startOfYear(new Date(startTime));
                        endTime = AppUtils.endOfYear(new Date(startTime));
                        BackgroundExecutor.getInstance().execute(this::refreshYear);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Converts stored totals to whole minutes by truncating division. For example, 150000 ms gives
     * 2, and 90 + 45 seconds gives 135 / 60 = 2.
     */
    public final int computeDuration(long start, long end){
        if(ARGUMENT_TYPE==1){
            return (int) (AppDatabase.getInstance().durationDao().sumMillis(start, end) / 60000);
        }else if(ARGUMENT_TYPE==2){
            int s= AppDatabase.getInstance().primaryCostDao().sumSeconds(start,end)+
                    AppDatabase.getInstance().secondaryCostDao().sumSeconds(start,end);
            return s/60;
        }
        return 0;
    }
}
