/*
 * Moves the activity's current task to a newly picked date and time. The pick is rejected when it
 * is unchanged or when another task of the plan already has that time. Otherwise a progress mask
 * is shown and updateDate runs on the background executor: it re-schedules the alarm, saves the
 * task, re-sorts the plan's tasks by date and saves the plan. refreshAfterDateSet then runs on the
 * UI thread to redraw and hide the mask.
 */
package com.selnoza.supermemory.java.ui.main.plan.editor;

import com.selnoza.supermemory.R;

import app.database.migration.AppDbManager;

import schedule.Scheduler;

import app.util.BackgroundExecutor;

import app.widget.DateTimePickerDialog;
import app.widget.SimpleDialog;

import java.util.Collections;

/**
 * 修改当前任务的日期时间，并重新排列任务
 */
public class DatePickListener implements DateTimePickerDialog.DateTimeCallback {
    public final PlanEditorActivity activity;

    public DatePickListener(PlanEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateTimeSelected(long dateTime) {

        if (PlanEditorActivity.getCurrentTask(activity).task.dateTime == dateTime) {
            // 日期一样，直接返回
            return;
        }

        // 判断是否重复
        int position = PlanEditorActivity.getPlan(activity).indexOfEntryAt(dateTime);
        // indexOfEntryAt returns a non-negative position when some task already sits at this time,
        // so two tasks never end up sharing one date time here.
        if (position >= 0) {
            SimpleDialog.showToast(activity, activity.getResources().getString(R.string.plan_check_plan_startdatetime_repeat), 4000);
            return;
        }

        // 更新
        PlanEditorActivity.getProgressMask(activity).show();

        // From here on the mask stays up until refreshAfterDateSet hides it on the UI thread.
        BackgroundExecutor.getInstance().execute(() -> {
            updateDate(dateTime);
        });
    }

    @Override
    public void onCancel() {

    }

    /**
     * 刷新界面
     */
    public final void refreshAfterDateSet() {

        PlanEditorActivity.goToTaskListOf(activity); // 更新日期时间
        // After re-sorting, the first pending task may be a different one, so the current task is
        // chosen again.
        PlanEditorActivity.refreshTaskOf(activity); // 更新界面

        // 去掉加载蒙版
        PlanEditorActivity.getProgressMask(activity).hide();
    }

    public final void updateDate(long dateTime) {
        // The alarm is cancelled while the task still holds its old time, before dateTime is
        // overwritten.
        Scheduler.getInstance().cancelEntryAlarm(PlanEditorActivity.getCurrentTask(activity).task);
        PlanEditorActivity.getCurrentTask(activity).task.dateTime = dateTime;

        // A task with scheduleId -1 receives a new sequence number before its alarm and event are
        // set.
        if (PlanEditorActivity.getCurrentTask(activity).task.scheduleId == -1) {
            PlanEditorActivity.getCurrentTask(activity).task.scheduleId = AppDbManager.nextSequence();
        }

        Scheduler.getInstance().setEntryAlarmAndEvent(PlanEditorActivity.getPlan(activity), PlanEditorActivity.getCurrentTask(activity).task);

        // 保存任务改变
        AppDbManager.updatePlanTask(PlanEditorActivity.getCurrentTask(activity).task);

        // Without a task list there is nothing to sort, so only the view is refreshed.
        if (PlanEditorActivity.getPlan(activity).getPlanEntries() == null) {
            activity.runOnUiThread(this::refreshAfterDateSet);
            return;
        }

        // 重新安排列表顺序
        Collections.sort(PlanEditorActivity.getPlan(activity).getPlanEntries(), new DateComparator(this));

        // The counts are recomputed on the re-sorted list before the plan is saved.
        PlanEditorActivity.getPlan(activity).updateCounts();

        // 保存切换日期之后的记录到数据库
        AppDbManager.updatePlan(PlanEditorActivity.getPlan(activity).getPlan());

        // 更新界面显示 list
        activity.runOnUiThread(this::refreshAfterDateSet);
    }
}
