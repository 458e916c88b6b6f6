/*
 * Handles the date-time picker for the editor's current task. A pick equal to the task's time is
 * ignored. A pick already used by another entry is rejected with a toast. Otherwise a progress
 * mask is shown and the move runs on the background executor: the old alarm is cancelled, the time
 * is changed, the alarm is rescheduled, the entry is saved, the entries are re-sorted by date and
 * the plan is saved. The view refresh then returns to the UI thread and hides the mask.
 */
package com.selnoza.supermemory.ui.main.plan.editor;

import alarm.AlarmHelper;

import com.selnoza.supermemory.R;

import java.util.Collections;

import app.util.BackgroundExecutor;

import data.AppDatabase;

import session.DateTimePicker;
import session.ToastUtils;

public class DatePickListener implements DateTimePicker.DateTimeCallback {
    public final PlanEditorActivity activity;

    public DatePickListener(PlanEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onPicked(long newTime) {
        if (activity.currentTask.entry.dateTime == newTime) {
            return;
        }
        // 检查新时间是否已设定
        if (activity.plan.indexOfTime(newTime) >= 0) {
            // The duplicate check searches the whole plan, so two entries can never be moved onto
            // the same instant through this picker.
            ToastUtils.show(activity,
                    activity.getResources().getString(R.string.msg_task_time_duplicate),
                    4000);
            return;
        }
        activity.progressMask.show();
        BackgroundExecutor.getInstance().execute(() -> saveDate(newTime));
    }

    private void saveDate(long newTime) {
        // 取消原日期的提醒
        AlarmHelper.getInstance(activity.getApplicationContext()).cancel(activity.currentTask.entry);

        // 设置新的日期
        activity.currentTask.entry.dateTime = newTime;
        // A scheduleId of -1 marks an entry with no schedule key yet, so a key is allocated before
        // the alarm is registered with the entry.
        if (activity.currentTask.entry.scheduleId == -1) {
            // 补全主键
            activity.currentTask.entry.scheduleId = AppDatabase.newScheduleId();
        }
        // 注册即将开始的任务通知
        AlarmHelper.getInstance(activity.getApplicationContext()).schedule(activity.plan, activity.currentTask.entry);

        // 保存任务
        AppDatabase.updateEntry(activity.currentTask.entry);

        // 按日期排序
        Collections.sort(activity.plan.getEntries(), new DateComparator(this));
        activity.plan.refresh();

        // 更新计划
        AppDatabase.updatePlan(activity.plan.getRecord());

        // 同步更新到 UI
        activity.runOnUiThread(this::refreshAfterDate);
    }

    /**
     * Posted through runOnUiThread from saveDate, because it touches views and must hide the mask
     * that onPicked showed.
     */
    private void refreshAfterDate() {
        // 显示任务时间
        activity.refreshDateTime();

        // 更新计划页面显示
        activity.refreshTaskTodo();

        // 隐藏阻止界面
        activity.progressMask.hide();
    }
}
