/*
 * Runs a caller-built habit query, typed as a mutable list, so the null fallback is a new empty
 * mutable list.
 */
package com.selnoza.supermemory.kotlin.habit

import androidx.sqlite.db.SimpleSQLiteQuery
import app.database.migration.AppDbManager
import app.database.migration.Habit

suspend fun SimpleSQLiteQuery.queryHabitsByQueryOrEmpty(): MutableList<Habit> {
    return AppDbManager.getDb().habitDao()?.query(this)
        ?: mutableListOf<Habit>()
}
