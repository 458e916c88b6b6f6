/*
 * Shows a pie chart and three labelled counts for plans or kanbans over a chosen date range.
 * chartType comes from the arguments in onCreate. startDate and endDate are written on the UI
 * thread by the period menu or the date-range picker, and read on the background executor by
 * loadChartData. loadChartData queries the database, then posts the counts back to the root view.
 * There an update method fills the labels and draws either the real slices or a faint random
 * placeholder when the total is zero.
 */
package com.selnoza.supermemory.java.ui.main.chart;

import android.annotation.SuppressLint;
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
import com.selnoza.supermemory.databinding.FragmentChartOverviewBinding;
import com.selnoza.supermemory.java.common.DrawableTextView;

import app.database.migration.AppDbManager;
import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;
import app.widget.ActionPopupMenu;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChartOverviewFragment extends Fragment {

    /**
     * Key under which the parent passes the chart type; it is read once in onCreate.
     */
    static final String ARGUMENT_TYPE = "ARGUMENT_TYPE";

    public PieChart pieChart;
    public DrawableTextView periodButton;
    public FragmentChartOverviewBinding binding;

    /**
     * In order, these show the first, second and third counts of the current type, matching the
     * slice order built in loadChartData.
     */
    public DrawableTextView firstStatText;
    public DrawableTextView secondStatText;
    public DrawableTextView thirdStatText;

    /**
     * The initial range runs from epoch 0 to the moment the fragment was constructed. The period
     * menu and the date picker overwrite both ends.
     */
    public long startDate = 0;
    public long endDate = Utilities.currentTimeMillis();
    // 1: plan, 2: kanban
    public int chartType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            chartType = args.getInt(ARGUMENT_TYPE);
        } else {
            // With no arguments the host activity is finished and chartType stays 0, so a load
            // that still runs only logs the unknown type.
            requireActivity().finish();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentChartOverviewBinding.inflate(inflater, container, false);
        periodButton = binding.pieLabel;
        periodButton.setOnClickListener(this::onPeriodClick);
        periodButton.setVisibility(View.INVISIBLE);
        pieChart = binding.pieChart;

        firstStatText = binding.footerButton;
        secondStatText = binding.totalButton;
        thirdStatText = binding.legendButton;

        return binding.getRoot();
    }

    private void onPeriodClick(View v) {
        // In onItemSelected, ids 1 to 4 select fixed ranges and id 5 opens the custom date-range
        // picker.
        ActionPopupMenu.MenuItem2[] items = new ActionPopupMenu.MenuItem2[]{
                new ActionPopupMenu.MenuItem2(1, 0,
                        getResources().getString(2131952886)),
                new ActionPopupMenu.MenuItem2(2 , 0,
                        getResources().getString(2131952879)),
                new ActionPopupMenu.MenuItem2(3, 0,
                        getResources().getString(2131952874)),
                new ActionPopupMenu.MenuItem2(4, 0,
                        getResources().getString(2131952877)),
                new ActionPopupMenu.MenuItem2(5, 0,
                        getResources().getString(2131951784)),
        };
        ActionPopupMenu popupMenu = new ActionPopupMenu(v, items);
        popupMenu.show(new ActionPopupMenu.MenuListener() {

            // All four reload helpers run the same load. The range each one covers comes from the
            // fields set just before it is queued.
            private void reloadAll() {
                loadChartData();
            }

            private void reloadYear() {
                loadChartData();
            }

            private void reloadMonth() {
                loadChartData();
            }

            private void reloadWeek() {
                loadChartData();
            }

            @Override
            public void onItemSelected(ActionPopupMenu.MenuItem2 item) {
                // Each fixed-range case updates the label and both range fields on the UI thread
                // before queueing the load that reads those fields.
                switch (item.itemId) {
                    case 1: {
                        periodButton.setText(getResources().getString(2131952886));
                        startDate = 0;
                        // The end of the all-time range is the moment of selection, not an open
                        // end.
                        endDate = Utilities.currentTimeMillis();
                        BackgroundExecutor.getInstance().execute(this::reloadAll);
                        break;
                    }
                    case 2: {
                        periodButton.setText(getResources().getString(2131952879));
                        // Start and end are each computed from a fresh Date, so both bound the
                        // current period.
                        startDate = Utilities.startOfYear(new Date());
                        endDate = Utilities.endOfYear(new Date());
                        BackgroundExecutor.getInstance().execute(this::reloadYear);
                        break;
                    }
                    case 3: {
                        periodButton.setText(getResources().getString(2131952874));
                        startDate = Utilities.startOfMonth(new Date());
                        endDate = Utilities.endOfMonth(new Date());
                        BackgroundExecutor.getInstance().execute(this::reloadMonth);
                        break;
                    }
                    case 4: {
                        periodButton.setText(getResources().getString(2131952877));
                        startDate = Utilities.startOfWeek(new Date());
                        endDate = Utilities.endOfWeek(new Date());
                        BackgroundExecutor.getInstance().execute(this::reloadWeek);
                        break;
                    }
                    case 5: {
                        // For a custom range, the label and fields change only when the picker's
                        // positive button is pressed, in applyRange.
                        showDateRangePicker();
                    }
                }
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load is queued once the view and binding exist, because loadChartData posts
        // its results through binding. Any exception from this first load is discarded.
        BackgroundExecutor.getInstance().execute(() -> {
            try {
                loadChartData();
            } catch (Exception ignore) {
            }
        });
    }

    public final void showDateRangePicker() {
        // Set up the MaterialDatePicker
        MaterialDatePicker<Pair<Long, Long>> builder = MaterialDatePicker.Builder.dateRangePicker()
                .setTheme(2132017486)
                .setTitleText(getContext().getString(2131951910))
                .build();

        builder.addOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });

        builder.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>>() {
            @Override
            public void onPositiveButtonClick(Pair<Long, Long> selection) {
                applyRange(selection);
            }

            private void applyRange(Pair<Long, Long> selection) {

                // The picker gives UTC-midnight millis for each chosen day. These are converted to
                // local dates and widened to the start of the first day and the end of the last
                // day, so picking a single day covers that whole local day.
                startDate = Utilities.startOfDayMillis(Utilities.utcDayToLocalDate(selection.first));
                endDate = Utilities.endOfDayMillis(Utilities.utcDayToLocalDate(selection.second));

                @SuppressLint("SimpleDateFormat")
                SimpleDateFormat format = new SimpleDateFormat("yyyy/M/d");
                Date startDay = new Date(startDate), endDay = new Date(endDate);
                periodButton.setText((format.format(startDay) + " - " + format.format(endDay)));
                BackgroundExecutor.getInstance().execute(this::reloadAfterPick);
            }

            private void reloadAfterPick() {
                loadChartData();
            }
        });
        // The picker is shown on the activity's fragment manager rather than this fragment's child
        // manager.
        builder.show(requireActivity().getSupportFragmentManager(), "DateRangePicker");
    }

    // Helper method to load data in the background
    private void loadChartData() {
        // Runs on a background thread. Type 1 counts plans as finished, not finished and archived.
        // Type 2 counts kanbans as created, completed and deleted. Colours are looked up with the
        // context taken at the start, and the load is skipped if the fragment is already detached.
        final Context context = getContext();
        if (context == null) {return;}
        // The slices are added in the same order as the stat labels. Both types use the same three
        // colour resources in the same slot order.
        if (chartType == 1) {
            final int countFinished = AppDbManager.getDb().planDao().countFinished(startDate, endDate);
            final int countNotFinished = AppDbManager.getDb().planDao().countUnfinished(startDate, endDate);
            final int countArchived = AppDbManager.getDb().planDao().countArchived(startDate, endDate);
            List<PieChart.PieSlice> pieDataList = new ArrayList<>();
            pieDataList.add(new PieChart.PieSlice("", countFinished, ContextCompat.getColor(context, 2131100482)));
            pieDataList.add(new PieChart.PieSlice("", countNotFinished, ContextCompat.getColor(context, 2131099806)));
            pieDataList.add(new PieChart.PieSlice("", countArchived, ContextCompat.getColor(context, 2131100495)));

            // Switch back to the main thread to update UI
            binding.getRoot().post(() -> updateKanbanStats(countFinished, countNotFinished, countArchived, (countNotFinished + countFinished + countArchived), pieDataList));

        } else if (chartType == 2) {

            // Type 2 kanban counts go to updatePlanStats, which uses the second set of format
            // strings.
            final int planCreated = AppDbManager.getDb().kanbanDao().countCreated(startDate, endDate);
            final int planFinished = AppDbManager.getDb().kanbanDao().countCompleted(startDate, endDate);
            final int planDeleted = AppDbManager.getDb().kanbanDao().countDeleted(startDate, endDate);
            List<PieChart.PieSlice> pieDataList = new ArrayList<>();
            pieDataList.add(new PieChart.PieSlice("", planCreated, ContextCompat.getColor(context, 2131100482)));
            pieDataList.add(new PieChart.PieSlice("", planFinished, ContextCompat.getColor(context, 2131099806)));
            pieDataList.add(new PieChart.PieSlice("", planDeleted, ContextCompat.getColor(context, 2131100495)));

            // Switch back to the main thread to update UI
            binding.getRoot().post(() -> updatePlanStats(planCreated, planFinished, planDeleted, (planCreated + planFinished + planDeleted), pieDataList));

        } else {
            // Types other than 1 and 2, including the 0 left when arguments were missing, only
            // write a log entry and post nothing.
            Logger.log("ChartOverviewFragment", "initialize: unknown type");
        }
    }

    // Helper to update stats in the UI
    public final void updateKanbanStats(int countFinished, int countNotFinished, int countArchived, int total, final List<PieChart.PieSlice> pieDataList) {
        // The posted runnable can arrive after the fragment has detached. Returning here avoids
        // getResources, which requires an attached context.
        if (getContext() == null) {return;}
        firstStatText.setText(String.format(getResources().getString(2131952555), countFinished));
        secondStatText.setText(String.format(getResources().getString(2131952518), countNotFinished));
        thirdStatText.setText(String.format(getResources().getString(2131952528), countArchived));
        // For example, counts 3, 2 and 0 give a total of 5, so the centre shows 5 and the real
        // slices are drawn. When all counts are 0 the centre shows 0 and placeholder slices are
        // drawn instead.
        if (total > 0) {
            pieChart.setCenterText(total + "");
            pieChart.setData(pieDataList, true);
        } else {
            pieChart.setCenterText(total + "");
            pieChart.setData(createPlaceholderChartData(), false);
        }
    }

    // Helper to update plan stats in the UI
    public final void updatePlanStats(int planCreated, int planFinished, int planDeleted, int total, final List<PieChart.PieSlice> pieDataList) {
        // Uses the same guard and zero-total branch as updateKanbanStats, with plan-side format
        // strings.
        if (getContext() == null) {return;}
        firstStatText.setText(String.format(getResources().getString(2131952224), planCreated));
        secondStatText.setText(String.format(getResources().getString(2131952213), planFinished));
        thirdStatText.setText(String.format(getResources().getString(2131952211), planDeleted));
        if (total > 0) {
            pieChart.setCenterText(total + "");
            pieChart.setData(pieDataList, true);
        } else {
            pieChart.setCenterText(total + "");
            pieChart.setData(createPlaceholderChartData(), false);
        }
    }

    public final List<PieChart.PieSlice> createPlaceholderChartData() {
        List<PieChart.PieSlice> placeholderData = new ArrayList<>();
        // Slice sizes are random integers in 0–99, 0–49 and 0–79, so each zero-total redraw can
        // look different. The colours are the usual three, passed through withAlpha with 0.2.
        // requireContext does not throw here because both callers check getContext first.
        placeholderData.add(new PieChart.PieSlice("", (int) (Math.random() * 100), Utilities.withAlpha(ContextCompat.getColor(requireContext(), 2131100482), 0.2f)));
        placeholderData.add(new PieChart.PieSlice("", (int) (Math.random() * 50), Utilities.withAlpha(ContextCompat.getColor(requireContext(), 2131099806), 0.2f)));
        placeholderData.add(new PieChart.PieSlice("", (int) (Math.random() * 80), Utilities.withAlpha(ContextCompat.getColor(requireContext(), 2131100495), 0.2f)));
        return placeholderData;
    }
}
