/*
 * Handles the timer pop-up menu for one task: it starts and pauses the activity's chronometer,
 * clears or sets the task's used time by hand, and opens focus mode. The time is kept in two
 * fields. task.millisecondsUsed is the saved total, and task.remainingMillis is the time of the
 * running session, which TimerTickListener keeps current. Pause adds the second to the first.
 * Every change to stored time goes through PlanEditorActivity.saveTimerEntryOf, which writes the
 * task and the plan's total minutes in the background.
 */
package com.selnoza.supermemory.java.ui.main.plan.editor;

import android.content.Intent;
import android.os.SystemClock;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.MemoryPlanNumberPickerBottomDialog;
import com.selnoza.supermemory.java.ui.main.home.FocusModeActivity;

import app.database.migration.PlanTask;

import app.util.Utilities;

import app.widget.ActionPopupMenu;

/**
 * 计时器动作菜单：开始、暂停、清零、设置时长和专注模式
 */
public class ActionPickListener implements ActionPopupMenu.MenuListener {
    /**
     * The task captured when the menu was opened. Later menu callbacks and DurationPickListener
     * edit this object even if the activity's current task changes in the meantime.
     */
    public final PlanTask task;
    public final PlanEditorActivity activity;

    public ActionPickListener(PlanEditorActivity activity, PlanTask task) {
        this.task = task;
        this.activity = activity;
    }

    /**
     * 动作菜单点击应答
     */
    @Override
    public void onItemSelected(ActionPopupMenu.MenuItem2 item) {

        switch (item.itemId) {
            case 1: { // 开始计时
                activity.timerRunning = 1;
                // Moving the base back by the stored time makes the chronometer show the
                // accumulated total. For example, 65,000 ms already stored starts the display at
                // 01:05.
                PlanEditorActivity.getTimer(activity).setBase(SystemClock.elapsedRealtime() - task.millisecondsUsed);
                PlanEditorActivity.getTimerIcon(activity).setImageResource(2131231990);
                // The tick listener registered next recomputes remainingMillis on every tick from
                // this base.
                PlanEditorActivity.getTimer(activity).start();

                // 注册监听器
                PlanEditorActivity.getTimer(activity).setOnChronometerTickListener(new TimerTickListener(this));
            }
            break;
            // Clearing stops the chronometer first, so no tick can rewrite remainingMillis after
            // both times are zeroed.
            case 3: { // 清零
                PlanEditorActivity.getTimer(activity).stop();
                PlanEditorActivity.getTimerIcon(activity).setImageResource(2131231875);

                activity.timerRunning = 0;

                task.millisecondsUsed = 0;
                task.remainingMillis = 0;

                PlanEditorActivity.showTimerValueOf(activity,0);
                PlanEditorActivity.saveTimerEntryOf(activity, task);
            }
            break;
            case 5: { // 专注模式

                Intent intent = new Intent(activity, FocusModeActivity.class);
                intent.setAction("ACTION_WITH_TARGET");
                // Focus mode reports its cost back through the activity's noteLauncher. That
                // callback adds the time only when the returned plan and task ids match the task
                // that is still current.
                intent.putExtra("EXTRA_PLAN_ID", PlanEditorActivity.getPlan(activity).getStartTime());
                intent.putExtra("EXTRA_PLAN_TASK_ID", PlanEditorActivity.getCurrentTask(activity).task.taskId);

                PlanEditorActivity.getNoteLauncher(activity).launch(intent);
            }
            break;
            // Only offered while the timer runs, as built in PlanEditorActivity.showActionsMenu.
            case 2: { // 暂停
                PlanEditorActivity.getTimer(activity).stop();
                PlanEditorActivity.getTimerIcon(activity).setImageResource(2131231875);

                activity.timerRunning = 0;

                // 记录专注时间
                task.millisecondsUsed += task.remainingMillis;

                // Saving also recomputes the plan's total minutes from every task's stored time.
                PlanEditorActivity.saveTimerEntryOf(activity,task);
            }
            break;
            case 4: { // 设置时长

                // Seconds are dropped because the picker works in days, hours and minutes. For
                // example, 90,061,000 ms gives 90,061 s, which is 1 day, 1 hour and 1 minute, with
                // 1 second lost.
                long totalSeconds =  task.millisecondsUsed/1000; // 总秒数

                long days = totalSeconds / (24L * 60 * 60); // 1 day = 24 hours * 60 minutes * 60 seconds
                long hours = (totalSeconds % (24L * 60 * 60)) / 3600; // 1 hour = 60 minutes * 60 seconds
                long minute = (totalSeconds % 3600) / 60; // 1 minute = 60 seconds

                String title = activity.getResources().getString(R.string.set_timer_duration);
                // The title resource takes the current task's 1-based index as its format
                // argument.
                title = String.format(title, PlanEditorActivity.getCurrentTask(activity).index);

                // A confirmed pick is handled by DurationPickListener, which replaces the stored
                // time with the picked value.
                MemoryPlanNumberPickerBottomDialog dialog = new MemoryPlanNumberPickerBottomDialog(Utilities.toSpanned(title), (int)days, (int)hours, (int)minute, new DurationPickListener(this));
                dialog.show(activity.getSupportFragmentManager(), null);
            }
            break;
            default:
                break;
        }
    }
}
