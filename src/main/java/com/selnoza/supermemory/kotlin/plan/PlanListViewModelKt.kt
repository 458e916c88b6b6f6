package com.selnoza.supermemory.kotlin.plan

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selnoza.supermemory.R
import app.database.migration.AppDbManager
import database.Plan
import app.database.migration.PlanTask
import config.AppConfig
import com.selnoza.supermemory.java.ui.main.plan.PlanListViewModel
import com.selnoza.supermemory.java.ui.main.plan.creator.PlanCreatorActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlanListViewModelKt : ViewModel() {

    /**
     * Only members with a valid membership are capped: at 8 or more stored plans the creator is
     * not opened and the limit message is shown instead.
     */
    private suspend fun launchPlanCreatorIfAllowed(context: Context, planCreatePlanLauncher: ManagedActivityResultLauncher<Intent?, ActivityResult>) {
        // 会员状态和计划数量的检查
        var shouldLaunchCreator = true
        if (AppConfig.isMembershipValid()) {
            withContext(Dispatchers.IO) {
                // A missing DAO counts as zero plans, so the creator still opens.
                val count = AppDbManager.getDb().planDao()?.count() ?: 0
                if (count >= 8) {
                    // State read by the UI is written on the main thread; the block's result
                    // decides whether the creator launches.
                    shouldLaunchCreator = withContext(Dispatchers.Main) {
                        message = context.resources.getString(R.string.exceed_limit, 8)
                        showEmptyView = true
                        false
                    }
                }
            }
        }

        if (shouldLaunchCreator) {
            val creatorIntent: Intent = Intent(context, PlanCreatorActivity::class.java)
            creatorIntent.action = PlanCreatorActivity.ACTION_CREATE_PLAN
            planCreatePlanLauncher.launch(creatorIntent)
        }
    }
    private suspend fun syncPlanEntries(plan: Plan) {
        // Entries are loaded from the database only when the plan holds none in memory.
        if (plan.entries == null || plan.entries!!.isEmpty()) {
            plan.entries = AppDbManager.getDb().taskDao()
                ?.getTasksForPlan(plan.planId)
        }
        // 清理task
        val entries = plan.entries
        if (entries != null) {
            // Each entry's alarm is cancelled before the entry is deleted, so no alarm fires for a
            // removed task.
            for (entry in entries) {
                if (entry.hasSchedule()) {
                    schedule.Scheduler.getInstance().cancelEntryAlarm(entry)
                }
                AppDbManager.deletePlanEntry(entry)
            }
        }
        // The plan row is updated after its entries are gone.
        AppDbManager.updatePlan(plan)
    }
    private suspend fun savePlanWithTask(dbTask: PlanTask, dbPlan: Plan) {
        // 建立关系
        AppDbManager.updatePlanTask(dbTask)
        AppDbManager.createPlan(dbPlan)
    }

    private suspend fun refreshPlans(context: Context, planListViewModel: PlanListViewModel?) {
        // Outside multi-select, only plans flagged deleted have their tasks cleared, then they are
        // dropped from the list on the main thread.
        if (!showCheckbox) {
            val toRemove: MutableList<Plan> = mutableListOf<Plan>()
            for (p in plans) {
                if (p.deleted) {
                    // 清理task
                    toRemove.add(p)
                    p.entries = AppDbManager.getDb().taskDao()?.getTasksForPlan(p.planId)
                    for (entry in p.entries!!) {
                        if (entry.hasSchedule()) {
                            schedule.Scheduler.getInstance().cancelEntryAlarm(entry)
                        }
                        AppDbManager.deletePlanEntry(entry)
                    }
                    AppDbManager.updatePlan(p)
                }
            }
            withContext(Dispatchers.Main) {
                for (p in toRemove) {
                    plans.remove(p)
                }
                fetching = false
            }
        } else { // 即将关闭多选，要移除deleted
            showCheckbox = false
            // This work runs in a new coroutine after the fetch calls back, not within the current
            // suspend call.
            fetchPlans(context, planListViewModel, true, Int.Companion.MAX_VALUE) { this@PlanListViewModelKt.viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    for (p in plans) {
                        // 清理task
                        p.entries = AppDbManager.getDb().taskDao()
                            ?.getTasksForPlan(p.planId)
                        for (entry in p.entries!!) {
                            if (entry.hasSchedule()) {
                                schedule.Scheduler.getInstance()
                                    .cancelEntryAlarm(entry)
                            }
                            AppDbManager.deletePlanEntry(entry)
                        }
                        AppDbManager.updatePlan(p)
                    }
                }
                withContext(Dispatchers.Main) {
                    plans.clear()
                    fetching = false
                }

            } }
        }
    }
}
