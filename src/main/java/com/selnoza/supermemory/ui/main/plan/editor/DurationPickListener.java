/*
 * Receives the days, hours and minutes chosen in the spent-time picker for the current task. It
 * converts them to milliseconds and stores them on the entry, then shows them in the timer.
 * Finally it persists them through the activity's updateDuration.
 */
package com.selnoza.supermemory.ui.main.plan.editor;

import com.selnoza.supermemory.common.MemoryPlanNumberPickerBottomDialog;

import session.AppSettings;

public class DurationPickListener implements MemoryPlanNumberPickerBottomDialog.OnPlanActionListener {
    public final TaskActionListener _listener;

    public DurationPickListener(TaskActionListener listener) {
        _listener = listener;
    }

    @Override
    public void onAction(MemoryPlanNumberPickerBottomDialog.Action action,
                  int days,
                  int hours,
                  int minutes,
                  MemoryPlanNumberPickerBottomDialog dialog) {
        if (action == MemoryPlanNumberPickerBottomDialog.Action.CONFIRM) {
            // Example: 1 day, 2 hours and 30 minutes gives 86400000 + 7200000 + 1800000 = 95400000
            // ms; the long literals keep each product from overflowing int.
            long delta = days * 86400000L
                    + hours * 3600000L
                    + minutes * 60000L;

            if (AppSettings.isSaveSpentTime()) {
                AppSettings.setLastSpentTime(delta);
            }

            _listener.entry.millisecondsUsed = delta;
            // Any ticked but unsaved timer time is discarded, because the picked value replaces
            // the total.
            _listener.entry.tempMillisecondsUsed = 0;
            _listener.activity.updateTimer(delta);

            dialog.dismissAllowingStateLoss();

            // 保存当前任务
            _listener.activity.updateDuration(_listener.entry);
        }
    }
}
