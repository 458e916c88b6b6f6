/*
 * Counts a habit's logs whose target date lies in a time range, optionally only those with one
 * status.
 */
package com.selnoza.supermemory.kotlin.habit

import androidx.sqlite.db.SimpleSQLiteQuery
import app.database.migration.AppDbManager
import java.util.Date

suspend fun Long.countHabitLogsWithFilters(
    startDate: Date,
    endDate: Date,
    status: Int?
): Int {
    // The range is half-open: startDate is included and endDate excluded, both compared as epoch
    // milliseconds.
    var queryString = """
          SELECT COUNT(*) FROM HabitLogs
            WHERE HabitId = ${this} 
              AND TargetDate >= ${startDate.time} AND  TargetDate < ${endDate.time}
        """
    // A null status counts logs of any status.
    if (status != null) {
        queryString += " AND Status = $status "
    }

    val query = SimpleSQLiteQuery(queryString)
    return AppDbManager.getDb().habitLogDao()?.countRaw(query) ?: 0
}
