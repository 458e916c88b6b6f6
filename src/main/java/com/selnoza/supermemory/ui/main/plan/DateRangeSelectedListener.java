package com.selnoza.supermemory.ui.main.plan;

import androidx.core.util.Pair;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.util.Logger;
import l3.AppUtils;

public class DateRangeSelectedListener implements MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>> {
    final private PlanListFilterFragment fragment;

    DateRangeSelectedListener(PlanListFilterFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Takes each midnight-UTC pick as the same calendar day locally and widens the picked days to
     * whole days: start at start of the first day, end at end of the last, so plans on the last
     * day still fall in range.
     */
    private void applyDateRange(Pair<Long, Long> selection) {
        fragment.setStartDate(AppUtils.startOfDay(app.util.Utilities.utcDayToLocalDate(selection.first)));
        fragment.setEndDate(AppUtils.endOfDay(app.util.Utilities.utcDayToLocalDate(selection.second)));

        // Local format with time, used only for the debug log, unlike the date-only format on the
        // chip.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Logger.debug("PlanListFilterFragment",
                "Custom date from " + dateFormat.format(new Date(fragment.getStartDate())) +
                        " to " + dateFormat.format(new Date(fragment.getEndDate())));

        // Update the Chip text with the selected date range
        fragment.getDateRangeChip().setText(
                PlanListFilterFragment.dateFormat.format(fragment.getStartDate())
                        + " - "
                        + PlanListFilterFragment.dateFormat.format(fragment.getEndDate()));

        // A new Pair is sent so observers get the updated range.
        fragment.getViewModel().setDateRange(
                new Pair<>(fragment.getStartDate(), fragment.getEndDate())); // 更新ViewModel
    }

    @Override
    public void onPositiveButtonClick(Pair<Long, Long> selection) {
        applyDateRange(selection);
    }
}
