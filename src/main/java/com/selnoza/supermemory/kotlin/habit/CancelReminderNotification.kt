/*
 * Suspending extension that only forwards to the reminder's own cancelNotification.
 */
package com.selnoza.supermemory.kotlin.habit

import app.database.migration.HabitReminder

suspend fun HabitReminder.cancelReminderNotification() {
    this.cancelNotification()
}
