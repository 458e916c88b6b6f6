/*
 * Toggles the given habit via the habit DAO, passing back its Boolean result, or null without a
 * DAO.
 */
package com.selnoza.supermemory.kotlin.habit

import app.database.migration.AppDbManager
import app.database.migration.Habit

suspend fun toggleHabitRecord(habit: Habit) : Boolean? {
    return AppDbManager.getDb().habitDao()?.toggle(habit)
}
