/*
 * Executes the receiver count query on the log DAO, falling back to 0 on null.
 */
package com.selnoza.supermemory.kotlin.habit

import androidx.sqlite.db.SimpleSQLiteQuery
import app.database.migration.AppDbManager

suspend fun SimpleSQLiteQuery.countLogsRawAlt(): Int {
    return AppDbManager.getDb().habitLogDao()?.countRaw(this) ?: 0
}
