package app.sync

import app.database.migration.AppDbManager
import app.database.migration.Habit
import app.database.migration.HabitLog
import app.database.migration.HabitReminder
import app.database.migration.KbCardLog
import app.sync2.LocalStore
import app.sync2.RemoteApi
import org.json.JSONArray

// Pages through changed habit logs, habit reminders, habits and card logs
// and hands each element to saveJsonArray.
class DataPusher(private val cache: LocalStore) {
    var lastPushedTotal = 0
    var failedCount = 0
    lateinit var store: LocalStore
    lateinit var syncState: RemoteApi

    /**
     * Pushes habit logs changed from minSyncTime onward in pages of 500 and returns the value from
     * the last saveJsonArray call, or 0 if nothing was loaded.
     */
    suspend fun syncHabitLogs(minSyncTime: Long): Int {
        val pageSize = 500

        var moreExistsCount = 1
        // Keyset cursor: null loads the first page, and each next page starts after this element.
        var lastLoadedElement: HabitLog? = null
        var allPushedCount = 0

        // Starting at 1 forces at least one page load, even when no rows have changed.
        while (moreExistsCount > 0) {
            val habitLogDao = AppDbManager.getDb().habitLogDao()
            val page = habitLogDao.getChangedLogs(
                minSyncTime,
                Long.MAX_VALUE,
                lastLoadedElement,
                pageSize,
            )

            // A short page is the final one, so no probe is needed. With 1000 rows, page one is
            // full and the probe finds 1, then page two is full and the probe finds 0, so the loop
            // ends after two pages.
            moreExistsCount = if (page.size < pageSize){
                0
            } else {
                // The cursor moves only on a full page, and it is set before the probe so the
                // probe looks past this page.
                lastLoadedElement = page.last()
                // look one element past this page to see whether more remain
                habitLogDao.getChangedLogs(
                    minSyncTime,
                    Long.MAX_VALUE,
                    lastLoadedElement,
                    1,
                ).size
            }

            for(element in page){
                // The third argument is true only for the last element of the final page. This
                // includes an exactly full final page, where the probe returned 0.
                val pushedCount = saveJsonArray(
                    "HabitLog",
                    element.toJsonArray(),
                    moreExistsCount <= 0 && element == page.last()
                )
                // This is overwritten rather than summed, so it holds the latest call's result.
                allPushedCount = pushedCount
                // A nonzero result skips the rest of this page only; the outer loop still loads
                // further pages.
                if (pushedCount != 0) break
            }
        }

        return allPushedCount
    }

    /**
     * Same paging and flagging scheme as syncHabitLogs, applied to habit reminders.
     */
    suspend fun syncHabitReminders(minSyncTime: Long): Int {
        val pageSize = 500

        var moreExistsCount = 1
        var lastLoadedElement: HabitReminder? = null
        var allPushedCount = 0

        while (moreExistsCount > 0) {
            val habitReminderDao = AppDbManager.getDb().habitReminderDao()
            val page = habitReminderDao.loadModifiedPage(
                minSyncTime,
                Long.MAX_VALUE,
                lastLoadedElement,
                pageSize,
            )

            moreExistsCount = if (page.size < pageSize){
                0
            } else {
                lastLoadedElement = page.last()
                // look one element past this page to see whether more remain
                habitReminderDao.loadModifiedPage(
                    minSyncTime,
                    Long.MAX_VALUE,
                    lastLoadedElement,
                    1,
                ).size
            }

            for(element in page){
                val pushedCount = saveJsonArray(
                    "HabitReminder",
                    element.toJsonArray(),
                    moreExistsCount <= 0 && element == page.last()
                )
                allPushedCount = pushedCount
                if (pushedCount != 0) break
            }
        }

        return allPushedCount
    }

    /**
     * Same paging and flagging scheme as syncHabitLogs, applied to habits.
     */
    suspend fun syncHabits(minSyncTime: Long): Int {
        val pageSize = 500

        var moreExistsCount = 1
        var lastLoadedElement: Habit? = null
        var allPushedCount = 0

        while (moreExistsCount > 0) {
            val habitDao = AppDbManager.getDb().habitDao()
            val page = habitDao.findUnsynced(
                minSyncTime,
                Long.MAX_VALUE,
                lastLoadedElement,
                pageSize,
            )

            moreExistsCount = if (page.size < pageSize){
                0
            } else {
                lastLoadedElement = page.last()
                // look one element past this page to see whether more remain
                habitDao.findUnsynced(
                    minSyncTime,
                    Long.MAX_VALUE,
                    lastLoadedElement,
                    1,
                ).size
            }

            for(element in page){
                val pushedCount = saveJsonArray(
                    "Habit",
                    element.toJsonArray(),
                    moreExistsCount <= 0 && element == page.last()
                )
                allPushedCount = pushedCount
                if (pushedCount != 0) break
            }
        }

        return allPushedCount
    }

    /**
     * Same paging and flagging scheme as syncHabitLogs, applied to card logs through
     * getBetweenDates.
     */
    suspend fun syncKbCardLogs(minSyncTime: Long): Int {
        val pageSize = 500

        var moreExistsCount = 1
        var lastLoadedElement: KbCardLog? = null
        var allPushedCount = 0

        while (moreExistsCount > 0) {
            val dao = AppDbManager.getDb().kbCardLogDao()
            val page = dao.getBetweenDates(
                minSyncTime,
                Long.MAX_VALUE,
                lastLoadedElement,
                pageSize,
            )

            moreExistsCount = if (page.size < pageSize){
                0
            } else {
                lastLoadedElement = page.last()
                // look one element past this page to see whether more remain
                dao.getBetweenDates(
                    minSyncTime,
                    Long.MAX_VALUE,
                    lastLoadedElement,
                    1,
                ).size
            }

            for(element in page){
                val pushedCount = saveJsonArray(
                    "KbCardLog",
                    element.toJsonArray(),
                    moreExistsCount <= 0 && element == page.last()
                )
                allPushedCount = pushedCount
                if (pushedCount != 0) break
            }
        }

        return allPushedCount
    }

}
