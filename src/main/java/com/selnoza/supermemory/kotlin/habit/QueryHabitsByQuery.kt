/*
 * Runs a caller-built query on the habit DAO, returning its habits or an empty list on null.
 */
package com.selnoza.supermemory.kotlin.habit

import androidx.sqlite.db.SimpleSQLiteQuery
import app.database.migration.AppDbManager
import app.database.migration.Habit

suspend fun SimpleSQLiteQuery.queryHabitsByQuery(): List<Habit> {
    return AppDbManager.getDb().habitDao()?.query(this)
        ?: listOf()
}
