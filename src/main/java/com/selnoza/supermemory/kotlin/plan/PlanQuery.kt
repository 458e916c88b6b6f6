/*
 * Runs the plan-task search through PlanDao. A null planId is passed as -1, and a missing DAO
 * gives an empty list.
 */
package com.selnoza.supermemory.kotlin.plan

import app.database.migration.AppDbManager
import app.database.migration.ImageHolders
import app.database.migration.PlanDao

fun PlanQuery(query: String, planId: Long?, limit: Int): List<ImageHolders.Image> {
    val db: PlanDao? =
        AppDbManager.getDb().planDao()
    return db?.searchPlanTasks(query, planId ?: -1, limit) ?: emptyList()
}
