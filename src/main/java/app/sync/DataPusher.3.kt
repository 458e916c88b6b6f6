package app.sync

import app.database.migration.AppDbManager
import app.database.migration.KbCard
import app.database.migration.KbCardReminder
import app.database.migration.KbChecklistItemLog
import app.database.migration.KbChecklistItemReminder
import app.sync2.LocalStore
import app.sync2.RemoteApi

class DataPusher {
    private var lastPushedTotal = 0
    private var failedCount = 0
    private lateinit var syncState: RemoteApi
    private lateinit var cache: LocalStore
    private lateinit var currentStore: LocalStore

    /**
     * Pushes every KbCard changed since the given value in pages of 500 rows. It returns the last
     * code from saveJsonArray, or 0 when no row changed, because then saveJsonArray is never
     * called.
     */
    suspend fun syncCards(since: Long): Int {
        var errorCode = 0
        var hasNext = true
        var lastRow: KbCard? = null

        while (hasNext) {
            val step = 500
            val cards = AppDbManager.getDb().getKbCardDao()
                .getChanged(since, Long.MAX_VALUE, lastRow, step)

            // After a full page, probe one row past its last row to see whether another page follows.
            lastRow = if (cards.size < step) {
                // A short page can only be the final one, so no probe query is needed.
                hasNext = false
                null
            } else {
                // The last row of a full page becomes lastRow, so the next query resumes after it.
                val cursor = cards.last()
                hasNext = AppDbManager.getDb().getKbCardDao()
                    .getChanged(since, Long.MAX_VALUE, cursor, 1)
                    .isNotEmpty()
                cursor
            }

            for (card in cards) {
                // This is true only for the final row of the final page, so the end of the push is
                // signalled once. With 1000 changed rows there are two full pages; the probe after
                // the second finds nothing, and row 1000 is flagged.
                val isLast = !hasNext && card == cards.last()
                errorCode = saveJsonArray("KbCard", card.toJsonArray(), isLast)
                if (errorCode != 0) break
            }
        }
        return errorCode
    }

    /**
     * Pushes KbCardReminder rows with the same paging, probe and final-row flag as syncCards, and
     * returns the same code.
     */
    suspend fun syncCardReminders(since: Long): Int {
        var payload = 0
        var hasNext = true
        var lastRow: KbCardReminder? = null

        while (hasNext) {
            val step = 500
            val reminders = AppDbManager.getDb().getCardReminderDao()
                .fetchPage(since, Long.MAX_VALUE, lastRow, step)

            lastRow = if (reminders.size < step) {
                hasNext = false
                null
            } else {
                val cursor = reminders.last()
                hasNext = AppDbManager.getDb().getCardReminderDao()
                    .fetchPage(since, Long.MAX_VALUE, cursor, 1)
                    .isNotEmpty()
                cursor
            }

            for (reminder in reminders) {
                val isLast = !hasNext && reminder == reminders.last()
                payload = saveJsonArray("KbCardReminder", reminder.toJsonArray(), isLast)
                if (payload != 0) break
            }
        }
        return payload
    }

    /**
     * Pushes KbChecklistItemReminder rows with the same paging, probe and final-row flag as
     * syncCards, and returns the same code.
     */
    suspend fun syncChecklistItemReminders(since: Long): Int {
        var errorCode = 0
        var hasNext = true
        var lastRow: KbChecklistItemReminder? = null

        while (hasNext) {
            val step = 500
            val reminders = AppDbManager.getDb().getChecklistReminderDao()
                .findChangedSince(since, Long.MAX_VALUE, lastRow, step)

            lastRow = if (reminders.size < step) {
                hasNext = false
                null
            } else {
                val cursor = reminders.last()
                hasNext = AppDbManager.getDb().getChecklistReminderDao()
                    .findChangedSince(since, Long.MAX_VALUE, cursor, 1)
                    .isNotEmpty()
                cursor
            }

            for (reminder in reminders) {
                val isLast = !hasNext && reminder == reminders.last()
                errorCode = saveJsonArray("KbChecklistItemReminder", reminder.toJsonArray(), isLast)
                if (errorCode != 0) break
            }
        }
        return errorCode
    }

    /**
     * Pushes KbChecklistItemLog rows with the same paging, probe and final-row flag as syncCards,
     * and returns the same code.
     */
    suspend fun syncChecklistItemLogs(since: Long): Int {
        var payload = 0
        var hasNext = true
        var lastRow: KbChecklistItemLog? = null

        while (hasNext) {
            val step = 500
            val logs = AppDbManager.getDb().getKbChecklistItemLogDao()
                .getModifiedPage(since, Long.MAX_VALUE, lastRow, step)

            lastRow = if (logs.size < step) {
                hasNext = false
                null
            } else {
                val cursor = logs.last()
                hasNext = AppDbManager.getDb().getKbChecklistItemLogDao()
                    .getModifiedPage(since, Long.MAX_VALUE, cursor, 1)
                    .isNotEmpty()
                cursor
            }

            for (log in logs) {
                val isLast = !hasNext && log == logs.last()
                payload = saveJsonArray("KbChecklistItemLog", log.toJsonArray(), isLast)
                if (payload != 0) break
            }
        }
        return payload
    }
}
