package app.plan

import app.database.migration.AppDbManager
import app.database.migration.Plan
import app.database.migration.PlanTask
import app.util.Logger
import plan.StudyPlan
import schedule.Scheduler

/**
 * Delegate handling plan checkout operations (marking tasks as done/undone).
 */
internal object PlanCheckoutDelegate {

    /**
     * Check out a plan task, updating its schedule and checked state.
     * @return true if the checkout was successful, false otherwise.
     */
    suspend fun checkoutPlan(checked: Boolean, task: PlanTask, plan: Plan?): Boolean {
        // Returns false without touching the database when no plan is given and none is stored
        // under task.planId; otherwise it always returns true.
        val targetPlan = resolveTargetPlan(task, plan) ?: return false
        // The stored list must hold this task instance before counts are recomputed, or the totals
        // would reflect the old checked state.
        replaceTaskInPlan(targetPlan, task)
        applySchedulingChanges(checked, task, targetPlan)
        persistChanges(task, targetPlan)
        return true
    }

    /** Resolve target plan: use provided, fetch from database, or return null */
    private suspend fun resolveTargetPlan(task: PlanTask, plan: Plan?): Plan? {
        if (plan != null) return plan
        val fetched = AppDbManager.getDb().planDao()?.getPlanById(task.planId)
        if (fetched == null) {
            Logger.error("PlanDelegator", "checkoutPlanTask() - Did not find plan = ${task.planId}")
        }
        return fetched
    }

    /** Replace the task entry in the plan's entries list */
    private fun replaceTaskInPlan(plan: Plan, task: PlanTask) {
        // An empty list is treated as not loaded, so a plan that really has no tasks is queried
        // again on every call.
        if (plan.entries.isEmpty())
            plan.entries = AppDbManager.getPlanTasksOfPlan(plan.planId) ?: ArrayList()
        // A task whose id is absent from the list is left out rather than appended.
        plan.entries.indexOfFirst { it.taskId == task.taskId }
            .takeIf { it >= 0 }?.let { plan.entries[it] = task }
    }

    /** Apply scheduling changes based on checked state */
    private suspend fun applySchedulingChanges(checked: Boolean, task: PlanTask, plan: Plan) {
        if (checked) {
            // Cancel the alarm only while the task still has a schedule
            if (task.hasSchedule()) Scheduler.peekInstance().cancelEntryAlarm(task)
            task.clearNotification()
        } else {
            task.resetSchedule()
            Scheduler.peekInstance().setEntryAlarmAndEvent(StudyPlan(plan), task)
        }
        // An entry counts as done only when it has no schedule, which is why a checked task's
        // notification is cleared first.
        plan.entryTotalNumber = plan.entries?.size ?: 0
        plan.entryDoneNumber = plan.entries?.count { it.isScheduleNone() } ?: 0
        findFirstUnchecked(plan)
    }

    /** Persist task and plan to database */
    private suspend fun persistChanges(task: PlanTask, plan: Plan) {
        // Task is written before the plan, whose counts and next time were derived from it.
        AppDbManager.getDb().planTaskDao().updateTask(task)
        AppDbManager.getDb().planDao().updatePlan(plan)
    }

    /**
     * Find the first unchecked entry in the plan and set nextEventDateTime.
     * @return the index of the first unchecked entry, or null if all are scheduled.
     */
    suspend fun findFirstUnchecked(plan: Plan): Int? {
        if (plan.entries.size == 0)
            plan.entries = AppDbManager.getPlanTasksOfPlan(plan.planId) ?: ArrayList()
        // Stays 0 when every entry is done or the list is empty.
        plan.nextEventDateTime = 0L
        for (i in plan.entries.indices) {
            val entry = plan.entries.get(i)
            if (!entry.isScheduleNone()) {
                plan.nextEventDateTime = entry.dateTime
                return i
            }
        }
        return null
    }

}
