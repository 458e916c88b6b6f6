/*
 * Deletes a habit along with its logs and reminders.
 */
package com.selnoza.supermemory.kotlin.habit

import android.content.Context
import app.database.migration.AppDbManager
import app.database.migration.Habit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun Habit.clearHabitLogsAndReminders(context: Context) {

    // Each log is deleted one at a time, before the habit row itself.
    for (log in HabitViewModel.queryHabitLogs(this.recordId)){
        log.deleteFromDatabase()
    }

    // An empty history is reloaded on the IO dispatcher so reminders that were never loaded still
    // get cancelled.
    if (this.history.isEmpty()) {
        this.history = withContext(Dispatchers.IO) { HabitViewModel.queryRemindersForHabit(recordId) }
    }

    this.history.forEach {
        it.cancelNotification()
        HabitViewModel.cancelReminder(context, it)
    }

    // Runs last, once logs and reminders are handled.
    this.deleteHabit()
}
