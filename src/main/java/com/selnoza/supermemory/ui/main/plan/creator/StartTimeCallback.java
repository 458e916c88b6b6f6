/*
 * Passes the time chosen in DateTimePicker back to PlanAddBatchTasksActivity, updating its
 * startTime and the shown label; cancelling keeps the previous time.
 */
package com.selnoza.supermemory.ui.main.plan.creator;

import session.DateTimePicker;

public class StartTimeCallback implements DateTimePicker.DateTimeCallback
{
    final public PlanAddBatchTasksActivity activity;

    public StartTimeCallback(PlanAddBatchTasksActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(long timeMs)
    {
        activity.startTime = timeMs;
        activity.refreshStartTimeText();
    }

    @Override
    public void onCancel()
    {

    }
}
