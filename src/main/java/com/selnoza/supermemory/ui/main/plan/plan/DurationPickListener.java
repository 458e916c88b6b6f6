/*
 * Handles the timer-duration picker that TimerMenuListener opens for one plan entry. On confirm,
 * it turns the picked days, hours and minutes into milliseconds and makes that the entry's used
 * time. It then clears the running temp time, redraws the row's timer text and dismisses the
 * dialog. When the adapter edits an existing plan, the entry and the plan record are written on
 * the background executor. Other actions are ignored.
 */
package com.selnoza.supermemory.ui.main.plan.plan;

import com.selnoza.supermemory.common.MemoryPlanNumberPickerBottomDialog;

import app.util.BackgroundExecutor;

import data.AppDatabase;
import data.PlanEntry;

import session.AppSettings;

public class DurationPickListener implements MemoryPlanNumberPickerBottomDialog.OnPlanActionListener {

    public final TimerMenuListener timerMenu;

    public DurationPickListener(TimerMenuListener timerMenu) {
        this.timerMenu = timerMenu;
    }

    private void saveTimerEdit(PlanEntry entry) {
        AppDatabase.updatePlanEntry(entry);
        PlanEntryUIAdapter.getPlan(timerMenu.holder.getAdapter()).refresh();
        AppDatabase.updatePlanRecord(PlanEntryUIAdapter.getPlan(timerMenu.holder.getAdapter()).getRecord());
    }

    @Override
    public void onPlanAction(MemoryPlanNumberPickerBottomDialog.Action action, int day, int hour, int minute,
                             MemoryPlanNumberPickerBottomDialog dialog) {
        if (action == MemoryPlanNumberPickerBottomDialog.Action.CONFIRM) {
            // Each part is widened to long before multiplying, so large day counts stay exact; for
            // example, 1 d 2 h 3 min gives 86400000 + 7200000 + 180000 = 93780000 ms.
            long milliseconds = ((long) day) * 24 * 60 * 60 * 1000 + ((long) hour) * 60 * 60 * 1000 + ((long) minute) * 60 * 1000;
            if (AppSettings.isVipActive()) {
                AppSettings.setDefaultInterval(milliseconds);
            }
            PlanEntry entry = timerMenu.entry;
            entry.millisecondsUsed = milliseconds;
            entry.tempMillisecondsUsed = 0;
            PlanEntryUIAdapter.ViewHolder.displayTimer(timerMenu.holder, milliseconds);
            dialog.dismissAllowingStateLoss();
            if (PlanEntryUIAdapter.isSyncOnFor(timerMenu.holder.getAdapter())) {
                BackgroundExecutor.getInstance().execute(() -> {
                    saveTimerEdit(entry);
                });
            }
        }
    }
}
