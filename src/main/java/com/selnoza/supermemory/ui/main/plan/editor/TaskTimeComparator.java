package com.selnoza.supermemory.ui.main.plan.editor;

import java.util.Comparator;

import data.PlanEntry;

public class TaskTimeComparator implements Comparator<PlanEntry> {
    public final PlanTasksActivity activity;

    public TaskTimeComparator(PlanTasksActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(PlanEntry lhs, PlanEntry rhs) {
        // Times are compared through their difference, which assumes the difference of two times
        // never overflows a long.
        long dt = lhs.time - rhs.time;
        if (dt < 0) {
            return -1;
        } else if (dt == 0) {
            return 0;
        } else {        // dt > 0
            return 1;
        }
    }
}
