/*
 * Runs a caller-built query on the log DAO and returns the matching logs, or an empty list on
 * null.
 */
package com.selnoza.supermemory.kotlin.habit

import androidx.sqlite.db.SimpleSQLiteQuery
import app.database.migration.AppDbManager
import app.database.migration.HabitLog

suspend fun SimpleSQLiteQuery.queryHabitLogsByQuery(): List<HabitLog> {
    return AppDbManager.getDb().habitLogDao()?.query(this)
        ?: listOf()
}
