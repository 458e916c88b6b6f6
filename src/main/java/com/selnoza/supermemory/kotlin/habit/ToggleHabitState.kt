package com.selnoza.supermemory.kotlin.habit

import app.database.migration.AppDbManager
import database.HabitCheckerItem

/**
 * Returns null when the DAO is unavailable; otherwise whatever the DAO toggle returns.
 */
suspend fun toggleHabitRecord(habit: HabitCheckerItem) : Long? {
    return AppDbManager.getDb().habitDao()?.toggle(habit)
}
