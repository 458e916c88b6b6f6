/*
 * Orders plan tasks by ascending dateTime. It is used to re-sort the shared entry list after a
 * shift.
 */
package com.selnoza.supermemory.ui.main.plan.editor;

import java.util.Comparator;

import app.database.migration.PlanTask;

public class TaskTimeComparator implements Comparator<PlanTask> {
    public final PlanTasksActivity activity;

    public TaskTimeComparator(PlanTasksActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(PlanTask lhs, PlanTask rhs) {
        // Only the sign of the difference is returned, so the long gap never has to fit into an
        // int.
        long dt = lhs.dateTime - rhs.dateTime;
        if (dt < 0) {
            return -1;
        } else if (dt == 0) {
            return 0;
        } else {        // dt > 0
            return 1;
        }
    }
}
