/*
 * Removes a habit's reminders, either all of them or only those whose due time matches a given
 * clock time.
 */
package com.selnoza.supermemory.kotlin.habit

import android.content.Context
import app.database.migration.AppDbManager
import app.database.migration.Habit
import app.colors.toLocalDateTime
import java.util.Date

suspend fun Habit.removeRemindersForDate(
    date: Date?,
    context: Context
) {
    // An empty history is first filled from the database, so reminders that were never loaded are
    // still found.
    if (this.history.isEmpty()) {
        this.history = HabitViewModel.queryRemindersForHabit(this.recordId)
    }

    this.history.forEach {
        // Matching ignores the calendar day and seconds: a reminder due at 08:30 on any date
        // matches a given date at 08:30.
        when (date) {
            // A null date removes every reminder of the habit.
            null -> HabitViewModel.removeReminder(context, it)
            else -> {
                // only reminders due at the same hour and minute as the given date
                if ((date.toLocalDateTime().toLocalTime().hour == Date(it.dueTime).toLocalDateTime().toLocalTime().hour) &&
                    (date.toLocalDateTime().toLocalTime().minute == Date(it.dueTime).toLocalDateTime().toLocalTime().minute)
                ) {
                    HabitViewModel.removeReminder(context, it)
                }
            }
        }
    }
}
