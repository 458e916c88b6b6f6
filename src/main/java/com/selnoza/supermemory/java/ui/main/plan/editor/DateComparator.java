/*
 * Orders PlanTask objects by dateTime, earliest first, for re-sorting a plan's tasks after one
 * task's date changes. Any element that is not a PlanTask fails the cast in compare.
 */
package com.selnoza.supermemory.java.ui.main.plan.editor;

import java.util.Comparator;

import app.database.migration.PlanTask;

/**
 * 给定 两个 PlanTask 数据，按时间从小到大排列
 */
public class DateComparator implements Comparator {
    public final DatePickListener listener;

    public DateComparator(DatePickListener listener) {
        this.listener = listener;
    }

    public int compareByDate(PlanTask o1, PlanTask o2) {
        // Returns -1, 0 or 1 from explicit comparisons. Equal times compare as 0, so
        // Collections.sort, which is stable, keeps their existing order.
        return o1.dateTime < o2.dateTime ? -1: o1.dateTime == o2.dateTime ? 0 : 1;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByDate((PlanTask)o1, (PlanTask)o2);
    }
}
