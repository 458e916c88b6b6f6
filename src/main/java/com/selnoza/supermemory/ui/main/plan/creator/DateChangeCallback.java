/*
 * Receives start times from the date-time picker opened by the info fragment, writes each one into
 * the view model's plan and shows it in the date label using the fragment's formatter.
 */
package com.selnoza.supermemory.ui.main.plan.creator;

import java.util.Date;

import core.DateTimePicker;

public class DateChangeCallback implements DateTimePicker.DateTimeCallback {
    public final PlanCreatorInfoFragment fragment;

    public DateChangeCallback(PlanCreatorInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateChanged(long time) {
        // 设置计划安排时间
        PlanCreatorInfoFragment.getViewModel(fragment).plan.setStartTime(time);

        // 更新UI
        PlanCreatorInfoFragment.getDateView(fragment).setText(PlanCreatorInfoFragment
                .getDateFormat(fragment).format(new Date(PlanCreatorInfoFragment.getViewModel(fragment).plan.getStartTime())));
    }

    /**
     * Clearing is ignored, so the plan keeps its previous start time.
     */
    @Override
    public void onDateCleared() {
        // 无需处理
    }
}
