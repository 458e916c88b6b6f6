/*
 * Runs a caller-built count query on the log DAO, returning 0 when the DAO or result is null.
 */
package com.selnoza.supermemory.kotlin.habit

import androidx.sqlite.db.SimpleSQLiteQuery
import app.database.migration.AppDbManager

suspend fun SimpleSQLiteQuery.countLogsRaw(): Int {
    return AppDbManager.getDb().habitLogDao()?.countRaw(this) ?: 0
}
