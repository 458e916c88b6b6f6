package com.selnoza.supermemory.kotlin.habit

import app.database.migration.AppDbManager
import database.HabitCheckerItem

/**
 * Same call as toggleHabitRecord: null when the DAO is unavailable.
 */
suspend fun toggleHabitState(habit: HabitCheckerItem) : Long? {
    return AppDbManager.getDb().habitDao()?.toggle(habit)
}
