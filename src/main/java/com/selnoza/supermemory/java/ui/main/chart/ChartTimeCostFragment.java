/*
 * Charts minutes of recorded usage for one week, month or year, with buttons to step to the
 * previous or next period and a popup to switch the range. The period lives in mStartTime,
 * mEndTime and mRangeType; each change updates those fields, then runs loadDataSafely on the
 * BackgroundExecutor. loadData builds labeled buckets, fills each with calcUsage sums from the
 * database, and posts updateTotal to the view's thread. updateTotal redraws the range text through
 * shiftPeriod(0), shows the total, and draws either the real points or a faded sample chart.
 */
package com.selnoza.supermemory.java.ui.main.chart;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.FragmentChartTimeCostBinding;
import com.selnoza.supermemory.java.common.DrawableTextView;

import app.util.BackgroundExecutor;
import app.util.Utilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.widget.ActionPopupMenu;

import app.database.migration.AppDbManager;

public class ChartTimeCostFragment extends Fragment {
    // UI
    public FragmentChartTimeCostBinding mBinding;
    public ImageView mPrevButton;
    public ImageView mNextButton;
    public DrawableTextView mTypeButton;
    public TextView mRangeText;
    public DrawableTextView mTotalView;
    public LineChart mChart;

    /**
     * The starting period is the current week, which matches mRangeType 1; changing one of these
     * defaults without the other puts the label and the buckets out of step.
     */
    public long mStartTime = Utilities.startOfWeek(new Date());
    public long mEndTime = Utilities.endOfWeek(new Date());
    public SimpleDateFormat mDF = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * Set from the "ARGUMENT_TYPE" argument in onCreate; calcUsage reads only 1 and 2, and any
     * other value makes every bucket zero.
     */
    public int mDataType = 0;
    public int mRangeType = 1; // 1=Weekly, 2=Monthly, 3=Annual
    /**
     * Each load replaces this list rather than editing it, and updateTotal reads it to fill and
     * size the chart.
     */
    public List<LineChart.DataPoint> mData = new ArrayList<>();

    private void onPrevClick(View v) {
        shiftPeriod(-1);
    }

    private void onNextClick(View v) {
        shiftPeriod(1);
    }

    /**
     * Only the sign of dir counts, so -3 steps back a single period. The step starts from
     * mStartTime and then snaps both bounds, so a monthly start on March 1 moved by -1 becomes the
     * start and end of February. A dir of 0 leaves the period unchanged.
     */
    private void shiftPeriod(int dir) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(mStartTime));
        if (dir != 0) {
            switch (mRangeType) {
                case 1: // weekly
                    c.add(Calendar.WEEK_OF_YEAR, dir > 0 ? 1 : -1);
                    mStartTime = Utilities.startOfWeek(c.getTime());
                    mEndTime = Utilities.endOfWeek(c.getTime());
                    break;
                case 2: // monthly
                    c.add(Calendar.MONTH, dir > 0 ? 1 : -1);
                    mStartTime = Utilities.startOfMonth(c.getTime());
                    mEndTime = Utilities.endOfMonth(c.getTime());
                    break;
                case 3: // annual
                    c.add(Calendar.YEAR, dir > 0 ? 1 : -1);
                    mStartTime = Utilities.startOfYear(c.getTime());
                    mEndTime = Utilities.endOfYear(c.getTime());
                    break;
                default:
                    break;
            }
        }

        String s = mDF.format(new Date(mStartTime)) + " - " + mDF.format(new Date(mEndTime));
        mRangeText.setText(s);

        // The label is set before the reload so the new range shows while data loads; dir 0 skips
        // the reload, so updateTotal's call here does not start another load.
        if (dir != 0) {
            BackgroundExecutor.getInstance().execute(this::loadDataSafely);
        }
    }

    /**
     * Every load goes through here: prev/next, the range picker and first view creation.
     */
    private void loadDataSafely() {
        try {
            loadData();
        } catch (Exception e) {
        }
    }

    /**
     * The month case makes 31 buckets and trims them to the day count that fillMonthData returns,
     * so April yields 30 points. An unknown range type leaves mData as it was and posts a total of
     * 0.
     */
    private void loadData() {
        int total = 0;
        switch (mRangeType) {
            case 1: {
                // weekly
                mData = createBuckets(requireActivity(), 7);
                total = fillWeekData(mStartTime, mData);
                break;
            }
            case 2: {
                // monthly
                List<LineChart.DataPoint> tmp = createBuckets(requireActivity(), 31);
                Pair<Integer, Integer> pair = fillMonthData(mStartTime, tmp);
                total = pair.second;
                mData = tmp.subList(0, pair.first);
                break;
            }
            case 3: {
                // annual
                mData = createBuckets(requireActivity(), 12);
                total = fillYearData(mStartTime, mData);
                break;
            }
        }

        int finalTotal = total;
        // Posted because updateTotal touches views while this method runs on the background
        // executor.
        mBinding.getRoot().post(() -> updateTotal(finalTotal));
    }

    /**
     * Item ids 1 to 3 match the mRangeType values. Choosing a range snaps the current start to
     * that range's bounds, so a week in mid-March switched to monthly shows all of March.
     */
    private void showRangePicker(View v) {
        ActionPopupMenu.MenuItem2[] menuItems = {
                new ActionPopupMenu.MenuItem2(1, 0,
                        getResources().getString(R.string.weekly)),
                new ActionPopupMenu.MenuItem2(2, 0,
                        getResources().getString(R.string.monthly)),
                new ActionPopupMenu.MenuItem2(3, 0,
                        getResources().getString(R.string.yearly)),
        };

        ActionPopupMenu menu = new ActionPopupMenu(v, menuItems);
        menu.show(new ActionPopupMenu.MenuListener() {
            @Override
            public void onItemSelected(ActionPopupMenu.MenuItem2 item) {
                switch (item.itemId) {
                    case 1:
                        mTypeButton.setText(
                                getResources().getString(R.string.weekly));
                        mRangeType = 1;
                        mStartTime = Utilities.startOfWeek(new Date(mStartTime));
                        // The end is computed from the newly snapped start, so both bounds
                        // describe the same period.
                        mEndTime = Utilities.endOfWeek(new Date(mStartTime));
                        BackgroundExecutor.getInstance().execute(this::reloadWeek);
                        break;
                    case 2:
                        mTypeButton.setText(
                                getResources().getString(R.string.monthly));
                        mRangeType = 2;
                        mStartTime = Utilities.startOfMonth(new Date(mStartTime));
                        mEndTime = Utilities.endOfMonth(new Date(mStartTime));
                        BackgroundExecutor.getInstance().execute(this::reloadMonth);
                        break;
                    case 3:
                        mTypeButton.setText(
                                getResources().getString(R.string.yearly));
                        mRangeType = 3;
                        mStartTime = Utilities.startOfYear(new Date(mStartTime));
                        mEndTime = Utilities.endOfYear(new Date(mStartTime));
                        BackgroundExecutor.getInstance().execute(this::reloadYear);
                        break;
                }
            }

            // The three reload helpers are identical; each one's load reads the mRangeType set
            // just before it runs.
            private void reloadWeek() {
                ChartTimeCostFragment.this.loadDataSafely();
            }

            private void reloadMonth() {
                ChartTimeCostFragment.this.loadDataSafely();
            }

            private void reloadYear() {
                ChartTimeCostFragment.this.loadDataSafely();
            }
        });
    }

    /**
     * Only counts 7, 12 and 31 give labeled zero buckets; any other count returns an empty list.
     * Month buckets are labeled "1" to "31".
     */
    public List<LineChart.DataPoint> createBuckets(Context ctx, int cnt) {
        List<LineChart.DataPoint> data = new ArrayList<>();
        switch (cnt) {
            case 7:
                for (int i = 0; i < 7; i++) {
                    String name = Utilities.getWeekdayLabel(ctx, i);
                    data.add(new LineChart.DataPoint(name, 0));
                }
                break;
            case 12:
                for (int i = 0; i < 12; i++) {
                    String name = Utilities.getLabelByIndex(ctx, i);
                    data.add(new LineChart.DataPoint(name, 0));
                }
                break;
            case 31:
                for (int i = 0; i < 31; i++) {
                    String name = String.valueOf(i + 1);
                    data.add(new LineChart.DataPoint(name, 0));
                }
                break;
        }
        return data;
    }

    /**
     * Walks seven days from weekStart and passes each day's start and end to calcUsage. out must
     * hold at least seven entries, and the return value is the sum over all seven.
     */
    public int fillWeekData(long weekStart, List<LineChart.DataPoint> out) {
        int total = 0;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(weekStart);
        for (int i = 0; i < 7; i++) {
            long s = Utilities.startOfDayMillis(c.getTime());
            long e = Utilities.endOfDayMillis(c.getTime());
            int sum = calcUsage(s, e);
            total += sum;
            out.get(i).setValue(sum);
            c.add(Calendar.DAY_OF_WEEK, 1);
        }

        return total;
    }

    public Pair<Integer, Integer> fillMonthData(long monthStart,
            List<LineChart.DataPoint> out) {
        int total = 0;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(monthStart);
        // Calendar.MONTH counts from 0, hence the +1 for the 1-based month that daysInMonth takes.
        int days = Utilities.daysInMonth(c.get(Calendar.YEAR),
                c.get(Calendar.MONTH) + 1);
        for (int i = 0; i < days; i++) {
            long s = Utilities.startOfDayMillis(c.getTime());
            long e = Utilities.endOfDayMillis(c.getTime());
            int sum = calcUsage(s, e);
            total += sum;
            out.get(i).setValue(sum);
            out.get(i).setValue(sum);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }

        // Returns the day count first and the total second; out must hold at least that many
        // entries, and 31 covers any month.
        return new Pair<>(days, total);
    }

    /**
     * loadData passes the year start here; each of twelve months from it fills one bucket spanning
     * that month's start to end.
     */
    public int fillYearData(long monthStart,
            List<LineChart.DataPoint> out) {
        int total = 0;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(monthStart);
        for (int i = 0; i < 12; i++) {
            long s = Utilities.startOfMonth(c.getTime());
            long e = Utilities.endOfMonth(c.getTime());
            int sum = calcUsage(s, e);
            total += sum;
            out.get(i).setValue(sum);
            c.add(Calendar.MONTH, 1);
        }

        return total;
    }

    public final void updateTotal(int total) {
        // The method is posted from the background, so the fragment may have detached by the time
        // it runs; getResources and requireContext need a context.
        if (getContext() == null) {
            return;
        }

        shiftPeriod(0);
        mTotalView.setText(String.format(getResources().getString(R.string.time_minutes),
                total));

        // A zero total draws a faded sample sized to mData instead, so an empty April still shows
        // 30 placeholder points.
        if (total > 0) {
            mChart.setColors(ContextCompat.getColor(requireContext(),
                            R.color.app_primary),
                    Color.GRAY, Color.GRAY);
            mChart.setData(mData, true);
        } else {
            mChart.showSample(
                    Utilities.withAlpha(
                            ContextCompat.getColor(requireContext(),
                                    R.color.app_primary),
                            0.2f),
                    0, Utilities.withAlpha(Color.GRAY, 0.3f),
                    mData.size());
        }
    }

    /**
     * The result is in minutes, and integer division drops partial minutes: 119,999 ms gives 1,
     * and 119 s gives 1.
     */
    public final int calcUsage(long startTime, long endTime) {
        int msec = 0;
        if (mDataType == 1) {
            // stored in milliseconds, shown in minutes
            msec = (int) (AppDbManager.getDb().planTaskDao()
                    .sumMillis(startTime, endTime) / 60000);
        } else if (mDataType == 2) {
            // stored in seconds, shown in minutes
            msec = AppDbManager.getDb().kbCardDao().sumSeconds(startTime, endTime) / 60;
        }

        return msec;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        Bundle bundle = getArguments();
        // Without arguments the host activity finishes and mDataType stays 0.
        if (bundle == null) {
            requireActivity().finish();
            return;
        }

        mDataType = bundle.getInt("ARGUMENT_TYPE");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater,
            ViewGroup viewGroup, Bundle savedInstance) {
        super.onCreateView(layoutInflater, viewGroup, savedInstance);

        // Binding names do not match roles here: costButton opens the range picker, trendIcon
        // steps back, costIcon steps forward, and rangeButton shows the total.
        mBinding = FragmentChartTimeCostBinding.inflate(layoutInflater,
                viewGroup, false);
        mTypeButton = mBinding.costButton;
        mTypeButton.setOnClickListener(this::showRangePicker);
        mRangeText = mBinding.costTitle;
        mPrevButton = mBinding.trendIcon;
        mPrevButton.setOnClickListener(this::onPrevClick);
        mNextButton = mBinding.costIcon;
        mNextButton.setOnClickListener(this::onNextClick);
        mTotalView = mBinding.rangeButton;
        mChart = mBinding.lineChart;

        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        // The first load runs after the view exists, because updateTotal posts through mBinding's
        // root.
        super.onViewCreated(view, savedInstance);

        // Failures during a load are swallowed, so the view may stay empty.
        BackgroundExecutor.getInstance().execute(this::loadDataSafely);
    }
}
