/*
 * Counts a habit's log rows for one exact target date, optionally only certain status codes, by
 * building raw SQL that runs through the log DAO.
 */
package com.selnoza.supermemory.kotlin.habit

import androidx.sqlite.db.SimpleSQLiteQuery
import app.database.migration.AppDbManager
import java.util.Date

suspend fun Long.countHabitLogs(
    date: Date,
    statuses: List<Int>
): Int {
    var queryString = """
          SELECT COUNT(*) FROM HabitLogs
            WHERE HabitId = ${this} 
              AND TargetDate = ${date.time} 
        """

    // An empty status list adds no filter, so every status is counted.
    if (statuses.isNotEmpty()) {
        queryString += " AND ( "
        // Statuses are OR-joined inside parentheses, e.g. [1, 3] gives AND ( Status = 1 OR Status
        // = 3 ).
        statuses.forEachIndexed { index, value ->
            if (index > 0)
                queryString += " OR "

            queryString += " Status = $value "
        }

        queryString += " ) "
    }

    val query = SimpleSQLiteQuery(queryString)
    // A null DAO or result yields 0.
    return AppDbManager.getDb().habitLogDao()?.countRaw(query) ?: 0
}
