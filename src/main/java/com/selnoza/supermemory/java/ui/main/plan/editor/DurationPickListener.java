/*
 * Receives days, hours and minutes from the duration picker that ActionPickListener opens, and
 * makes them the task's used time. Only the confirm button has an effect. The value replaces the
 * stored time rather than adding to it, and is then shown and saved through the activity.
 */
package com.selnoza.supermemory.java.ui.main.plan.editor;

import com.selnoza.supermemory.java.common.MemoryPlanNumberPickerBottomDialog;

import app.database.migration.PlanTask;

/**
 * 手动设置任务已用时间
 */
public class DurationPickListener implements MemoryPlanNumberPickerBottomDialog.ConfirmListener {
    public final ActionPickListener holder;

    public DurationPickListener(ActionPickListener listener) {
        this.holder = listener;
    }

    @Override
    public void onConfirm(MemoryPlanNumberPickerBottomDialog.DialogButton which, int day, int hour, int minute, MemoryPlanNumberPickerBottomDialog dialog) {
        // 点击确认之后
        if (which == MemoryPlanNumberPickerBottomDialog.DialogButton.CONFIRM) {

            // Convert days, hours, and minute to milliseconds
            long daysInMillis  = day * 24L * 60 * 60 * 1000;
            // The long literals force long arithmetic. For example, 1 day, 2 hours and 30 minutes
            // give 86,400,000 + 7,200,000 + 1,800,000 = 95,400,000 ms.
            long hoursInMillis = hour * 60L * 60 * 1000;
            long minutesInMillis = minute * 60L * 1000;

            // Sum the results to get the total milliseconds
            long durationMillis = daysInMillis + hoursInMillis + minutesInMillis;

            PlanTask entry = holder.task;
            entry.millisecondsUsed = durationMillis;
            // No session time is pending after a manual set, so the running-session part is
            // cleared.
            entry.remainingMillis = 0;

            PlanEditorActivity.showTimerValueOf(holder.activity, durationMillis);

            dialog.dismissAllowingStateLoss();
            PlanEditorActivity.saveTimerEntryOf( holder.activity, holder.task);
        }
    }
}
