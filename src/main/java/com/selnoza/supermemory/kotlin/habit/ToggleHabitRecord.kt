/*
 * Toggles the habit through the habit DAO, returning null when no DAO is available.
 */
package com.selnoza.supermemory.kotlin.habit

import app.database.migration.AppDbManager
import app.database.migration.Habit

suspend fun toggleHabitState(habit: Habit) : Boolean? {
    return AppDbManager.getDb().habitDao()?.toggle(habit)
}
