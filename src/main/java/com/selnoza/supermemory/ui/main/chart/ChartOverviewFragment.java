/*
 * Shows the results of three count queries as a pie chart plus three text lines, for kanban items
 * when the type argument is 1 and plan items when it is 2. Counts are read from AppDatabase on a
 * BackgroundExecutor thread for the range from rangeStart to rangeEnd. They are then posted to the
 * UI thread, where a zero total is drawn with faint random placeholder slices. The range popup and
 * the date range picker write both range fields on the UI thread before scheduling a reload, so
 * the background load sees the new range. The first load starts once the view exists.
 */
package com.selnoza.supermemory.ui.main.chart;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.DrawableTextView;
import com.selnoza.supermemory.databinding.FragmentChartOverviewBinding;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import AppLogger.AppUtils;
import app.util.BackgroundExecutor;
import app.util.Logger;

import session.PopupMenu2;

import data.AppDatabase;

public class ChartOverviewFragment extends Fragment {
    /**
     * The defaults cover everything from epoch 0 to the moment this fragment object was
     * constructed, the same range the first popup option sets. rangeEnd stays fixed at that moment
     * until a range option resets it.
     */
    public long rangeStart = 0;
    public long rangeEnd = AppUtils.now();
    /**
     * 1 selects kanban counts and 2 selects plan counts, matching the mode codes of ChartFragment.
     * Any other value makes loadData only log.
     */
    public int type = 0;

    public FragmentChartOverviewBinding binding;

    public DrawableTextView firstStatText;
    public DrawableTextView secondStatText;
    public DrawableTextView thirdStatText;
    public DrawableTextView rangeButton;

    public PieChart pieChart;

    public ChartOverviewFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires arguments carrying ARGUMENT_TYPE, which ChartFragment supplies for every slot.
        // A missing key yields 0, which loadData treats as an unknown type.
        type = getArguments().getInt("ARGUMENT_TYPE");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentChartOverviewBinding.inflate(inflater, container,
                false);

        rangeButton = binding.rangeButton;
        rangeButton.setOnClickListener(this::onRangeButtonClicked);
        // INVISIBLE hides the button but keeps its layout space. While it is hidden it cannot be
        // tapped, so the range menu is not reachable through it.
        rangeButton.setVisibility(View.INVISIBLE);

        pieChart = binding.pieChart;

        firstStatText = binding.firstStatText;
        secondStatText = binding.secondStatText;
        thirdStatText = binding.thirdStatText;

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The first load runs off the UI thread because loadData must not run there. It goes
        // through loadDataSafely, so a failing query is swallowed.
        BackgroundExecutor.getInstance().execute(this::loadDataSafely);
    }

    /**
     * Any exception is dropped. The chart then keeps its previous content.
     */
    private void loadDataSafely() {
        try {
            loadData();
        } catch (Exception ignored) {
        }
    }

    /**
     * Must run on a background thread. It reads rangeStart and rangeEnd as they are at the time of
     * the call, and ranges changed while it runs apply only to the next load. Colours are looked
     * up with the context taken at the start; the load is skipped once the fragment is detached.
     */
    public final void loadData() {
        final Context context = getContext();
        if (context == null) return;
        // The two branches differ only in the DAO and the bind method. Counts and slice colours
        // are prepared here, so the UI thread only has to bind them.
        if (type == 1) {
            int count1 = AppDatabase.getInstance().kanbanDao().countTodo(rangeStart, rangeEnd);
            int count2 = AppDatabase.getInstance().kanbanDao().countDoing(rangeStart, rangeEnd);
            int count3 = AppDatabase.getInstance().kanbanDao().countDone(rangeStart, rangeEnd);

            // Slices keep a fixed order (first, second, third count) with matching colours, and
            // their labels are empty.
            List<PieChart.Slice> slices = new ArrayList<>();
            slices.add(new PieChart.Slice("", count1, ContextCompat.getColor(context, R.color.color_todo)));
            slices.add(new PieChart.Slice("", count2, ContextCompat.getColor(context, R.color.color_doing)));
            slices.add(new PieChart.Slice("", count3, ContextCompat.getColor(context, R.color.color_done)));

            // views are updated on the UI thread
            binding.getRoot().post(() -> bindKanbanStats(count1, count2, count3, count1 + count2 + count3, slices));
        } else if (type == 2) {
            int count1 = AppDatabase.getInstance().planDao().countTodo(rangeStart, rangeEnd);
            int count2 = AppDatabase.getInstance().planDao().countDoing(rangeStart, rangeEnd);
            int count3 = AppDatabase.getInstance().planDao().countDone(rangeStart, rangeEnd);

            List<PieChart.Slice> slices = new ArrayList<>();
            slices.add(new PieChart.Slice("", count1, ContextCompat.getColor(context, R.color.color_todo)));
            slices.add(new PieChart.Slice("", count2, ContextCompat.getColor(context, R.color.color_doing)));
            slices.add(new PieChart.Slice("", count3, ContextCompat.getColor(context, R.color.color_done)));

            // Posting through the root view runs the binding on the UI thread. The total is summed
            // here: counts 3, 5 and 2 give a centre text of 10.
            binding.getRoot().post(() -> bindPlanStats(count1, count2, count3, count1 + count2 + count3, slices));
        } else {
            Logger.log("ChartOverviewFragment", "initialize: unknown type");
        }
    }

    private void bindKanbanStats(int todoCount, int doingCount, int doneCount,
                                 int totalCount, List<PieChart.Slice> slices) {
        // The posted task can run after the fragment is detached, so it stops when there is no
        // context instead of reading resources.
        if (getContext() == null) return;

        firstStatText.setText(String.format(getResources().getString(R.string.card_todo_with_count), todoCount));
        secondStatText.setText(String.format(getResources().getString(R.string.card_doing_with_count), doingCount));
        thirdStatText.setText(String.format(getResources().getString(R.string.card_done_with_count), doneCount));

        // With a positive total the real slices are drawn. With zero, meaning all three counts are
        // 0, the centre still shows 0 and placeholder slices fill the chart, with false instead of
        // true as the second setData argument.
        if (totalCount > 0) {
            pieChart.setCenterText("" + totalCount);
            pieChart.setData(slices, true);
        } else {
            pieChart.setCenterText("" + totalCount);
            pieChart.setData(createPlaceholderSlices(), false);
        }
    }

    private void bindPlanStats(int todoCount, int doingCount, int doneCount,
                               int totalCount, List<PieChart.Slice> slices) {
        // Uses the same detach guard and layout as bindKanbanStats, with the plan string resources
        // for the three lines.
        if (getContext() == null) return;

        firstStatText.setText(String.format(getResources().getString(R.string.plan_todo_with_count), todoCount));
        secondStatText.setText(String.format(getResources().getString(R.string.plan_doing_with_count), doingCount));
        thirdStatText.setText(String.format(getResources().getString(R.string.plan_done_with_count), doneCount));

        if (totalCount > 0) {
            pieChart.setCenterText("" + totalCount);
            pieChart.setData(slices, true);
        } else {
            pieChart.setCenterText("" + totalCount);
            pieChart.setData(createPlaceholderSlices(), false);
        }
    }

    /**
     * Each call draws fresh random sizes, so the empty chart looks different after every load. If
     * Math.random returned 0.5 each time, the slices would be 50, 25 and 40. Values truncate
     * toward zero, so any of them can be 0. Colours are the three state colours at 0.2 alpha.
     * requireContext would throw when detached, but the getContext checks in the callers prevent
     * that.
     */
    public final List<PieChart.Slice> createPlaceholderSlices() {
        List<PieChart.Slice> placeholders = new ArrayList<>();
        placeholders.add(new PieChart.Slice("", (int) (Math.random() * 100),
                AppUtils.withAlpha(ContextCompat.getColor(requireContext(), R.color.color_todo),
                        0.2f)));
        placeholders.add(new PieChart.Slice("", (int) (Math.random() * 50),
                AppUtils.withAlpha(ContextCompat.getColor(requireContext(), R.color.color_doing),
                        0.2f)));
        placeholders.add(new PieChart.Slice("", (int) (Math.random() * 80),
                AppUtils.withAlpha(ContextCompat.getColor(requireContext(), R.color.color_done),
                        0.2f)));
        return placeholders;
    }

    public final void showRangeMenu(View view) {
        // Option ids 1 to 4 set the range immediately. Id 5 opens the date picker and changes
        // nothing until a range is confirmed there.
        PopupMenu2.OptionItem[] options = new PopupMenu2.OptionItem[]{
                new PopupMenu2.OptionItem(1, 0,
                        getResources().getString(R.string.chart_time_range_all)),
                new PopupMenu2.OptionItem(2, 0,
                        getResources().getString(R.string.chart_time_range_lastweek)),
                new PopupMenu2.OptionItem(3, 0,
                        getResources().getString(R.string.chart_time_range_lastmonth)),
                new PopupMenu2.OptionItem(4, 0,
                        getResources().getString(R.string.chart_time_range_lastyear)),
                new PopupMenu2.OptionItem(5, 0,
                        getResources().getString(R.string.select_range_by_dates)),
        };

        PopupMenu2 menu = new PopupMenu2(view, options);
        menu.show(new PopupMenu2.PopupMenuListener() {
            // All four helpers only call loadData, and the range is already stored before they are
            // scheduled, so they differ only in name. These calls go to loadData directly, not
            // through the catch in loadDataSafely.
            private void selectLastWeek() {
                loadData();
            }

            private void selectLastMonth() {
                loadData();
            }

            private void selectLastYear() {
                loadData();
            }

            private void selectAllTime() {
                loadData();
            }

            @Override
            public void onItemSelected(PopupMenu2.OptionItem item) {
                switch (item.id) {
                    case 1: {
                        rangeButton.setText(getResources().getString(R.string.chart_time_range_all));
                        // The fields are written on the UI thread before the task is queued, so
                        // the background load reads the new range.
                        rangeStart = 0;
                        rangeEnd = AppUtils.now();
                        BackgroundExecutor.getInstance().execute(() -> selectAllTime());
                    }
                    break;
                    case 2: {
                        rangeButton.setText(getResources().getString(R.string.chart_time_range_lastweek));
                        // The week, month and year options use AppUtils start and end bounds
                        // around the current date, evaluated at the moment of selection.
                        rangeStart = AppUtils.weekStart(new Date());
                        rangeEnd = AppUtils.weekEnd(new Date());
                        BackgroundExecutor.getInstance().execute(() -> selectLastWeek());
                    }
                    break;
                    case 3: {
                        rangeButton.setText(getResources().getString(R.string.chart_time_range_lastmonth));
                        rangeStart = AppUtils.monthStart(new Date());
                        rangeEnd = AppUtils.monthEnd(new Date());
                        BackgroundExecutor.getInstance().execute(() -> selectLastMonth());
                    }
                    break;
                    case 4: {
                        rangeButton.setText(getResources().getString(R.string.chart_time_range_lastyear));
                        rangeStart = AppUtils.yearStart(new Date());
                        rangeEnd = AppUtils.yearEnd(new Date());
                        BackgroundExecutor.getInstance().execute(() -> selectLastYear());
                    }
                    break;
                    case 5: {
                        // show date picker
                        showDatePicker();
                    }
                    break;
                }
            }
        });

    }

    private void onRangeButtonClicked(View view) {
        showRangeMenu(view);
    }

    public final void showDatePicker() {
        // getContext is called directly here, so this method must run while the fragment is
        // attached.
        MaterialDatePicker<Pair<Long, Long>> dateRangePicker = MaterialDatePicker.Builder.dateRangePicker()
                .setTheme(R.style.CustomDatePickerTheme)
                .setTitleText(getContext().getString(R.string.chart_choose_date_range))
                .build();
        // Cancelling leaves both range fields and the button text unchanged.
        dateRangePicker.addOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(@NonNull DialogInterface dialog) {
            }
        });
        dateRangePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>>() {
            private void reloadAfterRangeChange() {
                loadData();
            }

            @Override
            public void onPositiveButtonClick(Pair<Long, Long> selection) {
                // The picker returns each day as midnight UTC. Each is taken as the same calendar
                // day locally, then the start is widened to the beginning of its day and the end
                // to the end of its day, so both chosen days are included completely.
                rangeStart = AppUtils.dayStart(app.util.Utilities.utcDayToLocalDate(selection.first));
                rangeEnd = AppUtils.dayEnd(app.util.Utilities.utcDayToLocalDate(selection.second));

                // Formats in the default time zone, with no zero padding on month and day. Both
                // ends are formatted after widening, so the label shows the same days that were
                // chosen.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/M/d");
                rangeButton.setText(dateFormat.format(new Date(rangeStart)) + " - " + dateFormat.format(new Date(rangeEnd)));

                // The reload is queued after the fields and the label are set, so it queries the
                // confirmed range.
                BackgroundExecutor.getInstance().execute(() -> reloadAfterRangeChange());
            }
        });
        // Shown through the activity's fragment manager rather than this fragment's child manager.
        dateRangePicker.show(requireActivity().getSupportFragmentManager(), "DateRangePicker");
    }

}
