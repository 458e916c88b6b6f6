/*
 * Writes the picked date and time into the plan's next event time and refreshes the fragment's
 * date label; cancelling the dialog changes nothing.
 */
package com.selnoza.supermemory.java.ui.main.plan.creator;

import java.util.Date;

import app.widget.DateTimePickerDialog;

public class DateChangeListener implements DateTimePickerDialog.DateTimeCallback {
    public final PlanCreatorInfoFragment fragment;

    public DateChangeListener(PlanCreatorInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateTimeSelected(long selected) {
        PlanCreatorInfoFragment.getViewModel(fragment).memoryPlan.setNextEventTime(selected);
        // The label is formatted with the fragment's shared date format from the plan's start
        // time, read back after the update.
        PlanCreatorInfoFragment.getDateView(fragment).setText(PlanCreatorInfoFragment.getDateFormat(fragment)
                .format(new Date(PlanCreatorInfoFragment.getViewModel(fragment).memoryPlan.getStartTime())));
    }

    @Override
    public void onCancel() {
    }
}
