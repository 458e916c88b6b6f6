/*
 * Carries out the current task's action-menu choices by item id. 1 starts the chronometer from the
 * entry's recorded time. 2 stops it and adds the ticked time. 3 resets the time to zero. 4 opens
 * the spent-time picker. 5 launches focus mode for a result. The stop and reset branches persist
 * through updateDuration, while the start branch attaches a TimerTickListener that keeps
 * tempMillisecondsUsed current.
 */
package com.selnoza.supermemory.ui.main.plan.editor;

import android.content.Intent;
import android.os.SystemClock;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.MemoryPlanNumberPickerBottomDialog;
import com.selnoza.supermemory.ui.main.home.FocusModeActivity;

import AppLogger.AppUtils;

import data.PlanEntry;

import session.PopupMenu2;

public class TaskActionListener implements PopupMenu2.PopupMenuListener {
    public final PlanEditorActivity activity;
    public final PlanEntry entry;

    public TaskActionListener(PlanEditorActivity activity, PlanEntry entry) {
        this.entry = entry;
        this.activity = activity;
    }

    @Override
    public void onItemClick(PopupMenu2.OptionItem item) {
        switch (item.id) {
            case 1: {
                // 开始计时
                activity.timerState = 1;
                // Moving the base back by millisecondsUsed makes the chronometer continue from the
                // recorded time; for example, with 90000 ms recorded it resumes at 90 seconds.
                activity.timer.setBase(SystemClock.elapsedRealtime() - entry.millisecondsUsed);
                activity.timerIcon.setImageResource(R.drawable.ic_timer_stop);
                activity.timer.start();
                activity.timer.setOnChronometerTickListener(new TimerTickListener(this));
                break;
            }
            case 2: {
                // 停止计时
                activity.timer.stop();
                activity.timerIcon.setImageResource(R.drawable.ic_timer_play);
                activity.timerState = 0;
                // tempMillisecondsUsed holds only the time ticked since the start, so adding it
                // gives the new total.
                entry.millisecondsUsed += entry.tempMillisecondsUsed;
                activity.updateDuration(entry);
                break;
            }
            case 3: {
                activity.timer.stop();
                activity.timerIcon.setImageResource(R.drawable.ic_timer_play);
                activity.timerState = 0;
                entry.millisecondsUsed = 0;
                entry.tempMillisecondsUsed = 0;
                activity.updateTimer(0);

                activity.updateDuration(entry);
                break;
            }
            case 4: {
                // 预置消耗时间
                long minutes, hours, days;
                // Splits the total into whole days, hours and minutes for the picker and drops the
                // seconds. Example: 95430000 ms gives 1 day, 2 hours and 30 minutes.
                days = entry.millisecondsUsed / (3600 * 1000 * 24);
                long millisecondsUsed = entry.millisecondsUsed - (days * 3600 * 1000 * 24);
                hours = millisecondsUsed / (3600 * 1000);
                millisecondsUsed -= hours * (3600 * 1000);
                minutes = millisecondsUsed / (60 * 1000);

                MemoryPlanNumberPickerBottomDialog dialog = new MemoryPlanNumberPickerBottomDialog(
                        AppUtils.fromHtml(String.format(
                                activity.getResources().getString(R.string.memoryplan_editor_spenttime),
                                activity.currentTask.position)),
                        (int) days, (int) hours, (int) minutes,
                        new DurationPickListener(this));
                dialog.show(activity.getSupportFragmentManager(), null);
                break;
            }
            case 5: {
                // 启动专注模式
                Intent intent = new Intent(activity, FocusModeActivity.class);
                intent.setAction("ACTION_WITH_TARGET");
                intent.putExtra("EXTRA_PLAN_ID", activity.plan.getId());
                intent.putExtra("EXTRA_PLAN_TASK_ID", activity.currentTask.entry.id);
                // The secondary launcher applies the returned focus time only if its plan and task
                // ids match the task still shown.
                activity.secondaryLauncher.launch(intent);
                break;
            }
        }
    }
}
