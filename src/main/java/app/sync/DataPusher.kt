/*
 * Collects locally changed rows of each table into a JSON sync state and posts that state to the
 * server's push endpoint, splitting the upload whenever the pending text would reach a size limit.
 * pushChanges drives everything: it counts each table's changed rows from the later of the table's
 * stored point and the install time, drops tables with no changes, then calls one paging method
 * per table in a fixed order. Each paging method reads rows in keyset pages, turns each row into a
 * JSON array and hands it to saveJsonArray, which either appends it to syncState or first sends
 * the pending data through pushDataChanges. A successful push replaces syncState with the server's
 * answer and records the returned sync points in cache, and a nonzero code stops all later work.
 */
package app.sync

import app.database.migration.AppDbManager
import app.database.migration.ChecklistItem
import app.database.migration.FocusRecord
import app.database.migration.GeneralItem
import app.database.migration.Habit
import app.database.migration.HabitCategory
import app.database.migration.HabitLog
import app.database.migration.HabitReminder
import app.database.migration.Kanban
import app.database.migration.KbCard
import app.database.migration.KbCardLog
import app.database.migration.KbCardReminder
import app.database.migration.KbChecklist
import app.database.migration.KbChecklistItemLog
import app.database.migration.KbChecklistItemReminder
import app.database.migration.KbComment
import app.database.migration.KbLabel
import app.database.migration.KbList
import app.database.migration.Period
import app.database.migration.Plan
import app.database.migration.PlanCategory
import app.database.migration.PlanTask
import app.sync2.LocalStore
import app.sync2.RemoteApi
import app.util.Logger
import config.AppConfig
import java.net.URLEncoder
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import limits.SyncLimits
import net.jalvovia.HttpClient
import org.json.JSONArray
import org.json.JSONException

/**
 * Pushes the rows changed locally to the server (/syncData/pushDataChange), table by table in a
 * fixed order, collecting them in syncState and sending whenever the payload would grow past the
 * limit and once at the end. syncPoints are the per-table points sent along with the tables.
 * cache holds the lower bounds of the rows to push; it starts at zero, so every row changed since
 * install is pushed, and takes the sync points the server answers with.
 */
class DataPusher(
    var syncPoints: LocalStore,
    val onProgress: (Double) -> Unit
) {
    /**
     * The store whose points give each table's lower time bound in pushChanges; pushDataChanges
     * writes the server's returned points into it through currentStore.
     */
    val cache = LocalStore()
    /**
     * Refers to the same LocalStore object as cache, so a point set through currentStore is set on
     * cache as well.
     */
    var currentStore = cache

    // One entry per table in push order, each with its sync point, done flag and pending rows.
    var syncState = RemoteApi("[{ \"Table\": \"Deletion\",        \"SyncPoint\" : 0, \"Done\" : 0, \"Data\" : [] },{ \"Table\": \"PlanCategory\",    \"SyncPoint\" : 0, \"Done\" : 0, \"Data\" : [] },{ \"Table\": \"Plan\",            \"SyncPoint\" : 0, \"Done\" : 0, \"Data\" : [] },{ \"Table\": \"PlanTask\",        \"SyncPoint\" : 0, \"Done\" : 0, \"Data\" : [] },{ \"Table\": \"KbKanban\",        \"SyncPoint\" : 0, \"Done\" : 0, \"Data\" : [] },{ \"Table\": \"KbList\",          \"SyncPoint\" : 0, \"Done\" : 0, \"Data\" : [] },{ \"Table\": \"KbCard\",          \"SyncPoint\" : 0, \"Done\" : 0, \"Data\" : [] },{ \"Table\": \"KbChecklist\",     \"SyncPoint\" : 0, \"Done\" : 0, \"Data\" : [] },{ \"Table\": \"KbChecklistItem\", \"SyncPoint\" : 0, \"Done\" : 0, \"Data\" : [] },{ \"Table\": \"KbComment\",       \"SyncPoint\" : 0, \"Done\" : 0, \"Data\" : [] },{ \"Table\": \"KbLabel\",         \"SyncPoint\" : 0, \"Done\" : 0, \"Data\" : [] },{ \"Table\": \"HabitCategory\",   \"SyncPoint\" : 0, \"Done\" : 0, \"Data\" : [] },{ \"Table\": \"Habit\",           \"SyncPoint\" : 0, \"Done\" : 0, \"Data\" : [] },{ \"Table\": \"HabitLog\",        \"SyncPoint\" : 0, \"Done\" : 0, \"Data\" : [] },{ \"Table\": \"HabitReminder\",   \"SyncPoint\" : 0, \"Done\" : 0, \"Data\" : [] },{ \"Table\": \"General\",         \"SyncPoint\" : 0, \"Done\" : 0, \"Data\" : [] },{ \"Table\": \"Period\",          \"SyncPoint\" : 0, \"Done\" : 0, \"Data\" : [] },{ \"Table\": \"FocusRecord\",     \"SyncPoint\" : 0, \"Done\" : 0, \"Data\" : [] },{ \"Table\": \"KbCardLog\",       \"SyncPoint\" : 0, \"Done\" : 0, \"Data\" : [] },{ \"Table\": \"KbCardReminder\",  \"SyncPoint\" : 0, \"Done\" : 0, \"Data\" : [] },{ \"Table\": \"KbChecklistItemLog\",      \"SyncPoint\" : 0, \"Done\" : 0, \"Data\" : [] },{ \"Table\": \"KbChecklistItemReminder\", \"SyncPoint\" : 0, \"Done\" : 0, \"Data\" : [] }]")
    /**
     * Set to failedCount at the end of pushChanges and read only by updateProgress, where it is
     * the numerator of the reported rate.
     */
    var lastPushedTotal = 0
    /**
     * Sum of the changed-row counts that pushChanges finds across all tables; for example, 3
     * deletions and 40 plans make 43. Nothing in this class resets it, and it is returned as the
     * second value of pushChanges.
     */
    var failedCount = 0

    init {
        // Applies the given syncPoints to syncState once, before any row is appended and before
        // any push is made.
        syncState.setSyncPoints(syncPoints)
    }

    // Every deletion is pushed; the result of the last push is returned.
    private suspend fun syncDeletions(syncPoint: Long): Int {
        // A null cursor and an Int.MAX_VALUE limit load every changed deletion in one query
        // instead of in pages, with syncPoint as the lower bound and Long.MAX_VALUE as the upper.
        val deletions = AppDbManager.getDb().deletionDao().getDeletedAfter(syncPoint, Long.MAX_VALUE, null, Int.MAX_VALUE)

        var result = 0
        for (deletion in deletions) {
            // Only the row equal to the list's final element marks the Deletion table done; for an
            // empty list the loop does not run and 0 is returned.
            val isLast = (deletion == deletions.lastOrNull())
            result = saveJsonArray("Deletion", deletion.toJsonArray(), isLast)
        }
        return result
    }

    // Pages through the changed rows; after a full page a one-row probe tells whether more remain.
    // A failed push stops the paging.
    private suspend fun syncFocusRecords(syncPoint: Long): Int {
        // Keyset paging: each page is requested after cursor, which stays null for the first page.
        // For example, 1,000 changed rows give two pages of 500, the probe after the second page
        // finds nothing, and so the 1,000th row is the one flagged last.
        val batchSize = 500
        var result = 0
        var cursor: FocusRecord? = null
        var hasMore = true

        while (hasMore && result == 0) {
            val items = AppDbManager.getDb().focusRecordDao().getChangedPage(
                syncPoint, Long.MAX_VALUE, cursor, batchSize
            )
            // A short page of 0 to 499 rows means no later page exists, so no probe runs and this
            // is the final pass of the loop.
            hasMore = items.size >= batchSize
            if (hasMore) {
                val lastInBatch = items.last()
                val nextBatch = AppDbManager.getDb().focusRecordDao().getChangedPage(
                    syncPoint, Long.MAX_VALUE, lastInBatch, 1
                )
                hasMore = nextBatch.isNotEmpty()
                // The next page starts after this row, so paging relies on getChangedPage ordering
                // rows consistently past the cursor.
                cursor = lastInBatch
            }

            for (item in items) {
                // A row is flagged last only on the final page; on a page that more rows follow,
                // every row is sent with false, so the table stays not done.
                val isLast = !hasMore && (item == items.last())
                result = saveJsonArray("FocusRecord", item.toJsonArray(), isLast)
                if (result != 0) break
            }
        }
        // Returns 0 when no rows changed. Otherwise it returns the result of the last push
        // attempted.
        return result
    }

    /**
     * Same paging as syncFocusRecords, over General rows read through getChanged: 500-row pages, a
     * one-row probe after each full page, and an early stop on the first nonzero result from
     * saveJsonArray. Exactly 500 changed rows give one full page, an empty probe, and the 500th
     * row flagged last.
     */
    private suspend fun syncGeneralRecords(syncPoint: Long): Int {
        val batchSize = 500
        var result = 0
        var cursor: GeneralItem? = null
        var hasMore = true

        while (hasMore && result == 0) {
            val items = AppDbManager.getDb().generalDao().getChanged(
                syncPoint, Long.MAX_VALUE, cursor, batchSize
            )
            hasMore = items.size >= batchSize
            if (hasMore) {
                val lastInBatch = items.last()
                val nextBatch = AppDbManager.getDb().generalDao().getChanged(
                    syncPoint, Long.MAX_VALUE, lastInBatch, 1
                )
                hasMore = nextBatch.isNotEmpty()
                // The cursor moves only after a full page; that is enough because a short page
                // always ends the loop.
                cursor = lastInBatch
            }

            for (item in items) {
                val isLast = !hasMore && (item == items.last())
                result = saveJsonArray("General", item.toJsonArray(), isLast)
                if (result != 0) break
            }
        }
        return result
    }

    /**
     * Pages HabitCategory rows through findChanged in the same way as syncFocusRecords. With 0
     * changed rows it returns 0 after one empty query, and it returns the first nonzero result
     * from saveJsonArray without reading further pages.
     */
    private suspend fun syncHabitCategories(syncPoint: Long): Int {
        val batchSize = 500
        var result = 0
        var cursor: HabitCategory? = null
        var hasMore = true

        while (hasMore && result == 0) {
            val items = AppDbManager.getDb().habitCategoryDao().findChanged(
                syncPoint, Long.MAX_VALUE, cursor, batchSize
            )
            hasMore = items.size >= batchSize
            if (hasMore) {
                val lastInBatch = items.last()
                val nextBatch = AppDbManager.getDb().habitCategoryDao().findChanged(
                    syncPoint, Long.MAX_VALUE, lastInBatch, 1
                )
                hasMore = nextBatch.isNotEmpty()
                cursor = lastInBatch
            }

            for (item in items) {
                val isLast = !hasMore && (item == items.last())
                result = saveJsonArray("HabitCategory", item.toJsonArray(), isLast)
                if (result != 0) break
            }
        }
        return result
    }

    /**
     * Pages HabitLog rows through getModifiedPage. moreExistsCount holds the probe's row count, 0
     * or 1, and starts at 1 so that the first page is always read. Returns 0 on success or the
     * first nonzero code from saveJsonArray.
     */
    suspend fun syncHabitLogs(minSyncTime: Long): Int {
        val pageSize = 500

        var moreExistsCount = 1
        var lastLoadedElement: HabitLog? = null
        var allPushedCount = 0

        // The loop ends either when the probe found no further row or when a push returned a
        // nonzero code.
        while (moreExistsCount > 0 && allPushedCount == 0) {
            val habitLogDao = AppDbManager.getDb().habitLogDao()
            val page = habitLogDao.getModifiedPage(
                minSyncTime,
                Long.MAX_VALUE,
                lastLoadedElement,
                pageSize,
            )

            // A full page moves lastLoadedElement to its last row before probing, so the next pass
            // starts after that row; a short page leaves it unchanged because the loop ends
            // anyway.
            moreExistsCount = if (page.size < pageSize){
                0
            } else {
                lastLoadedElement = page.last()
                // look one element past this page to see whether more remain
                habitLogDao.getModifiedPage(
                    minSyncTime,
                    Long.MAX_VALUE,
                    lastLoadedElement,
                    1,
                ).size
            }

            for(element in page){
                val pushedCount = saveJsonArray(
                    "HabitLog",
                    element.toJsonArray(),
                    moreExistsCount <= 0 && element == page.last()
                )
                // Keeps the latest result, so a pass that ends with 0 lets the while loop go on to
                // the probed next page.
                allPushedCount = pushedCount
                // A nonzero result ends the push; no further page is loaded.
                if (pushedCount != 0) break
            }
        }

        return allPushedCount
    }

    /**
     * HabitReminder counterpart of syncHabitLogs, using loadModifiedPage. With 1,200 changed rows
     * it sends pages of 500, 500 and 200, and only the 1,200th row is passed with last set.
     */
    suspend fun syncHabitReminders(minSyncTime: Long): Int {
        val pageSize = 500

        var moreExistsCount = 1
        var lastLoadedElement: HabitReminder? = null
        var allPushedCount = 0

        while (moreExistsCount > 0 && allPushedCount == 0) {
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
     * Habit counterpart of syncHabitLogs. It reads pages through findUnsynced with minSyncTime as
     * the lower bound and Long.MAX_VALUE as the upper, and stops at the first nonzero result.
     */
    suspend fun syncHabits(minSyncTime: Long): Int {
        val pageSize = 500

        var moreExistsCount = 1
        var lastLoadedElement: Habit? = null
        var allPushedCount = 0

        while (moreExistsCount > 0 && allPushedCount == 0) {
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
     * KbCardLog counterpart of syncHabitLogs, using getBetweenDates. The dao is fetched again on
     * each pass, and the output of each row's toJsonArray is what saveJsonArray measures against
     * the payload limit.
     */
    suspend fun syncKbCardLogs(minSyncTime: Long): Int {
        val pageSize = 500

        var moreExistsCount = 1
        var lastLoadedElement: KbCardLog? = null
        var allPushedCount = 0

        while (moreExistsCount > 0 && allPushedCount == 0) {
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

    /**
     * Pushes changed KbCard rows in 500-row pages. since is the lower time bound, which
     * pushChanges passes as the later of the card point and the install time.
     */
    suspend fun syncCards(since: Long): Int {
        var errorCode = 0
        var hasNext = true
        var lastRow: KbCard? = null

        // The page size is 500 on every pass; the condition rereads errorCode, so a failed push
        // stops the loop before another query runs.
        while (hasNext && errorCode == 0) {
            val step = 500
            val cards = AppDbManager.getDb().kbCardDao()
                .getChangedCardsAfter(since, Long.MAX_VALUE, lastRow, step)

            // After a full page, probe one row past its last row to see whether another page follows.
            lastRow = if (cards.size < step) {
                // A short page clears lastRow and hasNext, so this is the last pass and its final
                // row is flagged last.
                hasNext = false
                null
            } else {
                val cursor = cards.last()
                hasNext = AppDbManager.getDb().kbCardDao()
                    .getChangedCardsAfter(since, Long.MAX_VALUE, cursor, 1)
                    .isNotEmpty()
                // The full page's last row is kept as the next cursor whether or not the probe
                // found a row; when the probe found none, hasNext ends the loop anyway.
                cursor
            }

            // Each card goes through saveJsonArray on its own, which may post the pending state to
            // the server before this card is appended.
            for (card in cards) {
                val isLast = !hasNext && card == cards.last()
                errorCode = saveJsonArray("KbCard", card.toJsonArray(), isLast)
                if (errorCode != 0) break
            }
        }
        return errorCode
    }

    /**
     * KbCardReminder counterpart of syncCards, using fetchPage. payload holds the latest result
     * code, not row data, and a nonzero code ends both the row loop and the paging.
     */
    suspend fun syncCardReminders(since: Long): Int {
        var payload = 0
        var hasNext = true
        var lastRow: KbCardReminder? = null

        while (hasNext && payload == 0) {
            val step = 500
            val reminders = AppDbManager.getDb().kbCardReminderDao()
                .fetchPage(since, Long.MAX_VALUE, lastRow, step)

            lastRow = if (reminders.size < step) {
                hasNext = false
                null
            } else {
                val cursor = reminders.last()
                hasNext = AppDbManager.getDb().kbCardReminderDao()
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
     * KbChecklistItemReminder counterpart of syncCards, using findChangedSince. A table with 500
     * changed rows reads one full page, runs one empty probe and flags the 500th reminder last.
     */
    suspend fun syncChecklistItemReminders(since: Long): Int {
        var errorCode = 0
        var hasNext = true
        var lastRow: KbChecklistItemReminder? = null

        while (hasNext && errorCode == 0) {
            val step = 500
            val reminders = AppDbManager.getDb().kbChecklistItemReminderDao()
                .findChangedSince(since, Long.MAX_VALUE, lastRow, step)

            lastRow = if (reminders.size < step) {
                hasNext = false
                null
            } else {
                val cursor = reminders.last()
                hasNext = AppDbManager.getDb().kbChecklistItemReminderDao()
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
     * KbChecklistItemLog counterpart of syncCards, using getModifiedPage. It returns 0 when all
     * rows were accepted, or the first nonzero code.
     */
    suspend fun syncChecklistItemLogs(since: Long): Int {
        var payload = 0
        var hasNext = true
        var lastRow: KbChecklistItemLog? = null

        while (hasNext && payload == 0) {
            val step = 500
            val logs = AppDbManager.getDb().kbChecklistItemLogDao()
                .getModifiedPage(since, Long.MAX_VALUE, lastRow, step)

            lastRow = if (logs.size < step) {
                hasNext = false
                null
            } else {
                val cursor = logs.last()
                hasNext = AppDbManager.getDb().kbChecklistItemLogDao()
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

    /**
     * Pages KbChecklistItem rows through getChangedItems. userId receives the lower time bound
     * from pushChanges and is passed to the dao as its first argument.
     */
    suspend fun syncChecklistItems(userId: Long): Int {
        val BATCH_SIZE = 500

        var hasMore = true

        var lastSeen: ChecklistItem? = null
        var lastResult = 0

        // Keeps reading while a further row exists and the last row was accepted.
        while (hasMore && lastResult == 0) {
            val items = AppDbManager.getDb().checklistItemDao().getChangedItems(userId, Long.MAX_VALUE, lastSeen, BATCH_SIZE)

            if (items.size < BATCH_SIZE) {
                // If the batch is smaller than the limit, there are no further items.
                hasMore = false
                lastSeen = null
            } else {
                lastSeen = items.last()
                // Check for more records using the new last cursor position.
                val nextItems = AppDbManager.getDb().checklistItemDao().getChangedItems(userId, Long.MAX_VALUE, lastSeen, 1)
                hasMore = nextItems.isNotEmpty()
            }

            for (item in items) {
                val itemsJson = item.toJsonArray()

                // Each item's JSON array is sent on its own; the last argument is true only for
                // the final item of the final batch.
                val result = saveJsonArray("KbChecklistItem", itemsJson, !hasMore && item == items.last())
                lastResult = result
                // A nonzero result ends the push; no further batch is read.
                if (result != 0) {
                    break
                }
            }
        }

        return lastResult
    }

    /**
     * KbChecklist counterpart of syncChecklistItems, using findChanged; here too userId carries
     * the lower time bound passed by pushChanges.
     */
    suspend fun syncChecklists(userId: Long): Int {
        val BATCH_SIZE = 500

        var hasMore = true

        var lastSeen: KbChecklist? = null
        var lastResult = 0

        while (hasMore && lastResult == 0) {
            val items = AppDbManager.getDb().kbChecklistDao().findChanged(userId, Long.MAX_VALUE, lastSeen, BATCH_SIZE)

            if (items.size < BATCH_SIZE) {
                // If the batch is smaller than the limit, there are no further items.
                hasMore = false
                lastSeen = null
            } else {
                lastSeen = items.last()
                // Check for more records using the new last cursor position.
                val nextItems = AppDbManager.getDb().kbChecklistDao().findChanged(userId, Long.MAX_VALUE, lastSeen, 1)
                hasMore = nextItems.isNotEmpty()
            }

            for (item in items) {
                val itemsJson = item.toJsonArray()

                val result = saveJsonArray("KbChecklist", itemsJson, !hasMore && item == items.last())
                lastResult = result
                // A nonzero result ends the push; no further batch is read.
                if (result != 0) {
                    break
                }
            }
        }

        return lastResult
    }

    /**
     * KbComment counterpart of syncChecklistItems, using listForSync, with 500-row batches and a
     * one-row probe after each full batch.
     */
    suspend fun syncComments(userId: Long): Int {
        val BATCH_SIZE = 500

        var hasMore = true
        
        var lastSeen: KbComment? = null
        var lastResult = 0

        while (hasMore && lastResult == 0) {
            val items = AppDbManager.getDb().kbCommentDao().listForSync(userId, Long.MAX_VALUE, lastSeen, BATCH_SIZE)

            if (items.size < BATCH_SIZE) {
                // If the batch is smaller than the limit, there are no further items.
                hasMore = false
                lastSeen = null
            } else {
                lastSeen = items.last()
                // Check for more records using the new last cursor position.
                val nextItems = AppDbManager.getDb().kbCommentDao().listForSync(userId, Long.MAX_VALUE, lastSeen, 1)
                hasMore = nextItems.isNotEmpty()
            }

            for (item in items) {
                val itemsJson = item.toJsonArray()

                val result = saveJsonArray("KbComment", itemsJson, !hasMore && item == items.last())
                lastResult = result
                // A nonzero result ends the push; no further batch is read.
                if (result != 0) {
                    break
                }
            }
        }

        return lastResult
    }

    /**
     * Pages Kanban rows through queryUnsynced but files them under the KbKanban table name in
     * syncState. That is the same entry name pushChanges removes when the count is zero.
     */
    suspend fun syncKanbans(userId: Long): Int {
        val BATCH_SIZE = 500

        var hasMore = true

        var lastSeen: Kanban? = null
        var lastResult = 0

        while (hasMore && lastResult == 0) {
            val items = AppDbManager.getDb().kanbanDao().queryUnsynced(userId, Long.MAX_VALUE, lastSeen, BATCH_SIZE)

            if (items.size < BATCH_SIZE) {
                // If the batch is smaller than the limit, there are no further items.
                hasMore = false
                lastSeen = null
            } else {
                lastSeen = items.last()
                // Check for more records using the new last cursor position.
                val nextItems = AppDbManager.getDb().kanbanDao().queryUnsynced(userId, Long.MAX_VALUE, lastSeen, 1)
                hasMore = nextItems.isNotEmpty()
            }

            for (item in items) {
                val itemsJson = item.toJsonArray()

                val result = saveJsonArray("KbKanban", itemsJson, !hasMore && item == items.last())
                lastResult = result
                // A nonzero result ends the push; no further batch is read.
                if (result != 0) {
                    break
                }
            }
        }

        return lastResult
    }

    /**
     * KbLabel counterpart of syncChecklistItems, using getChanged; an error code from any row
     * stops the batch and is returned.
     */
    suspend fun syncLabels(userId: Long): Int {
        val BATCH_SIZE = 500

        var hasMore = true

        var lastSeen: KbLabel? = null
        var lastResult = 0

        while (hasMore && lastResult == 0) {
            val items = AppDbManager.getDb().kbLabelDao().getChanged(userId, Long.MAX_VALUE, lastSeen, BATCH_SIZE)

            if (items.size < BATCH_SIZE) {
                // If the batch is smaller than the limit, there are no further items.
                hasMore = false
                lastSeen = null
            } else {
                lastSeen = items.last()
                // Check for more records using the new last cursor position.
                val nextItems = AppDbManager.getDb().kbLabelDao().getChanged(userId, Long.MAX_VALUE, lastSeen, 1)
                hasMore = nextItems.isNotEmpty()
            }

            for (item in items) {
                val itemsJson = item.toJsonArray()

                val result = saveJsonArray("KbLabel", itemsJson, !hasMore && item == items.last())
                lastResult = result
                // A nonzero result ends the push; no further batch is read.
                if (result != 0) {
                    break
                }
            }
        }

        return lastResult
    }

    /**
     * KbList counterpart of syncChecklistItems, using findChanged. With 0 changed rows the first
     * batch is empty, no probe runs and 0 is returned.
     */
    suspend fun syncLists(userId: Long): Int {
        val BATCH_SIZE = 500

        var hasMore = true

        var lastSeen: KbList? = null
        var lastResult = 0

        while (hasMore && lastResult == 0) {
            val items = AppDbManager.getDb().kbListDao().findChanged(userId, Long.MAX_VALUE, lastSeen, BATCH_SIZE)

            if (items.size < BATCH_SIZE) {
                // If the batch is smaller than the limit, there are no further items.
                hasMore = false
                lastSeen = null
            } else {
                lastSeen = items.last()
                // Check for more records using the new last cursor position.
                val nextItems = AppDbManager.getDb().kbListDao().findChanged(userId, Long.MAX_VALUE, lastSeen, 1)
                hasMore = nextItems.isNotEmpty()
            }

            for (item in items) {
                val itemsJson = item.toJsonArray()

                val result = saveJsonArray("KbList", itemsJson, !hasMore && item == items.last())
                lastResult = result
                // A nonzero result ends the push; no further batch is read.
                if (result != 0) {
                    break
                }
            }
        }

        return lastResult
    }

    /**
     * Pages Period rows through getChangedPeriods, with uid as the lower time bound. limitCount
     * stays at 500, and lastItem changes only after a full page.
     */
    private suspend fun syncPeriods(uid: Long): Int {
        var ret = 0
        var limitCount = 500
        var lastItem: Period? = null
        var flag = true
        // flag starts true, so the first page is always read; it becomes false after a short page
        // or an empty probe.
        while (flag && ret == 0) {
            val list = AppDbManager.getDb().periodDao().getChangedPeriods(uid, Long.MAX_VALUE, lastItem, limitCount)
            if (list.size < limitCount) {
                flag = false
            } else {
                lastItem = list.last()
                val items =
                    AppDbManager.getDb().periodDao()
                        .getChangedPeriods(uid, Long.MAX_VALUE, lastItem, 1)
                flag = items.isNotEmpty()
            }
            // A nonzero result ends the push; no further page is fetched.
            for (data in list) {
                val last1Item = !flag && data == list.last()
                ret = saveJsonArray("Period", data.toJsonArray(), last1Item)
                if (ret != 0) {
                    break
                }
            }
        }
        return ret
    }

    /**
     * PlanCategory counterpart of syncPeriods, using getModifiedPage with 500-row pages.
     */
    private suspend fun syncPlanCategories(uid: Long): Int {
        var ret = 0
        var limitCount = 500
        var lastItem: PlanCategory? = null
        var flag = true
        while (flag && ret == 0) {
            val list =
                AppDbManager.getDb().planCategoryDao()
                    .getModifiedPage(uid, Long.MAX_VALUE, lastItem, limitCount)
            if (list.size < limitCount) {
                flag = false
            } else {
                lastItem = list.last()
                val items =
                    AppDbManager.getDb().planCategoryDao()
                        .getModifiedPage(uid, Long.MAX_VALUE, lastItem, 1)
                flag = items.isNotEmpty()
            }
            for (data in list) {
                val last1Item = !flag && data == list.last()
                ret = saveJsonArray("PlanCategory", data.toJsonArray(), last1Item)
                if (ret != 0) {
                    break
                }
            }
        }
        return ret
    }

    /**
     * Pages PlanTask rows through queryTasksForSync, with a smaller page of 200 rows.
     */
    private suspend fun syncPlanTasks(uid: Long): Int {
        var ret = 0
        // With 200-row pages, 450 changed tasks take three passes of 200, 200 and 50 rows, with
        // one probe after each full page.
        var limitCount = 200
        var lastItem: PlanTask? = null
        var flag = true
        while (flag && ret == 0) {
            val list =
                AppDbManager.getDb().planTaskDao()
                    .queryTasksForSync(uid, Long.MAX_VALUE, lastItem, limitCount)
            if (list.size < limitCount) {
                flag = false
            } else {
                lastItem = list.last()
                val items =
                    AppDbManager.getDb().planTaskDao()
                        .queryTasksForSync(uid, Long.MAX_VALUE, lastItem, 1)
                flag = items.isNotEmpty()
            }
            for (data in list) {
                val last1Item = !flag && data == list.last()
                ret = saveJsonArray("PlanTask", data.toJsonArray(), last1Item)
                if (ret != 0) {
                    break
                }
            }
        }
        return ret
    }

    /**
     * Plan counterpart of syncPlanTasks, using getPlansModifiedSince, also in 200-row pages.
     */
    private suspend fun syncPlans(uid: Long): Int {
        var ret = 0
        var limitCount = 200
        var lastItem: Plan? = null
        var flag = true
        while (flag && ret == 0) {
            val list =
                AppDbManager.getDb().planDao()
                    .getPlansModifiedSince(uid, Long.MAX_VALUE, lastItem, limitCount)
            if (list.size < limitCount) {
                flag = false
            } else {
                lastItem = list.last()
                val items =
                    AppDbManager.getDb().planDao()
                        .getPlansModifiedSince(uid, Long.MAX_VALUE, lastItem, 1)
                flag = items.isNotEmpty()
            }
            for (data in list) {
                val last1Item = !flag && data == list.last()
                ret = saveJsonArray("Plan", data.toJsonArray(), last1Item)
                if (ret != 0) {
                    break
                }
            }
        }
        return ret
    }

    /**
     * Posts the whole pending state and, on success, replaces syncState with the server's answer,
     * emptied of row data. It returns 0, the server's nonzero rc, or -1 when there is no response
     * or any exception. The parameter cache is the RemoteApi to send and hides the field of the
     * same name inside this method.
     */
    private suspend fun pushDataChanges(cache: RemoteApi): Int {
        var rc = 0
        try {
            // The uid and login token are URL-encoded as UTF-8 and placed in the query string of
            // the push path.
            val url =
                String.format(
                    "/syncData/pushDataChange?uid=%1\$s&token=%2\$s",
                    URLEncoder.encode(AppConfig.getUid(), "UTF-8"),
                    URLEncoder.encode(AppConfig.getLoginToken(), "UTF-8")
                )
            // The body is the tables array of the given state, including each table's Done flag
            // and appended rows.
            val json = HttpClient.postJson(url, cache.tables)
            // A response without an rc key makes getInt throw, which the catch turns into -1.
            if (json == null || json.getInt("rc") != 0) {
                if (json != null) {
                    rc = json.getInt("rc")
                } else {
                    rc = -1
                }
            } else {
                // A missing data array also throws and gives -1, leaving syncState as it was.
                val jsonArray = json.getJSONArray("data")
                val count = jsonArray.length()
                // From here on, saveJsonArray appends into the tables the server returned, so for
                // a table absent from the answer the next lookup yields null and saveJsonArray
                // returns -999.
                syncState = RemoteApi(jsonArray)
                // Walks the returned entries from last to first, emptying each table's Data and
                // moving its SyncPoint into currentStore.
                for (i in count - 1 downTo 0) {
                    val tableEntity = syncState.tables.getJSONObject(i).getString("Table")
                    // Emptying Data drops the rows this request just carried, so they are not sent
                    // again with the next push.
                    syncState.setData(tableEntity, JSONArray())
                    // Only entries that carry a SyncPoint key update the store; the others are
                    // just emptied.
                    if (syncState.findTable(tableEntity)?.has("SyncPoint") == true) {
                        val syncPoint = syncState.getSyncPoint(tableEntity)
                        if (syncPoint != null) {
                            // currentStore is the same object as cache, so this point is what the
                            // next run of pushChanges reads through cache. The key is then removed
                            // from the entry, so later request bodies no longer carry it.
                            currentStore.setPoint(tableEntity, syncPoint)
                            syncState.findTable(tableEntity)?.remove("SyncPoint")
                        } else {
                            // A table that claims a sync point but yields null aborts the
                            // remaining tables. The exception is logged and rc becomes -1.
                            throw JSONException("Failed to get serverSyncPoint.")
                        }
                    }
                }
                // Called after the Data arrays were emptied and before any further row is
                // appended, so the limit check in saveJsonArray starts from the new state.
                syncState.updateSize()
            }
        } catch (e: Exception) {
            // Every exception is logged and reported to the caller as -1.
            Logger.d("DataPusher", "send() failed unexpectedly.", e)
            rc = -1
        }
        return rc
    }

    /**
     * Reports lastPushedTotal divided by failedCount. pushChanges sets both to the same value just
     * before the call, so any nonzero total reports 1.0 (43 / 43, for example) and a zero total
     * reports 0.0.
     */
    private suspend fun updateProgress() {
        var callback = onProgress
        var rate: Double
        if (failedCount == 0) {
            rate = 0.0
        } else {
            rate = lastPushedTotal.toDouble() / failedCount
        }
        // Progress is reported on the main thread.
        withContext(Dispatchers.Main) {
            callback.invoke(rate)
        }
    }

    /**
     * Counts changed rows in each table, then pushes the tables in a fixed order. Returns (result,
     * failedCount): result is 0 when every push succeeded, or the first non-zero code, which stops
     * the pushes after it.
     */
    suspend fun pushChanges(): Pair<Int, Int> {
        // Each table bound below is maxOf(point, installTime): with a point of 0 and an install
        // time of 1,000, the bound is 1,000, so the stored point matters only once it is later
        // than the install time.
        val installTime = AppConfig.getInstallTime()
        // Deletion
        val deletion =
            AppDbManager.getDb().deletionDao().countInRange(maxOf(cache.deletionPoint, installTime), Long.MAX_VALUE)
        Logger.log("DataPusher", "pushChanges() - Deletion # = $deletion")
        failedCount += deletion
        // Removing a table with no changes keeps it out of every request body; its sync method
        // below is also skipped because its count is 0.
        if (deletion == 0) syncState.removeTable("Deletion")
        // PlanCategory
        val plancat = AppDbManager.getDb().planCategoryDao().countUnsyncedBetween(maxOf(cache.planCategoryPoint, installTime), Long.MAX_VALUE)
        Logger.log("DataPusher", "pushChanges() - PlanCategory # = $plancat")
        failedCount += plancat
        if (plancat == 0) syncState.removeTable("PlanCategory")
        // Plan
        val plan = AppDbManager.getDb().planDao().countUnsyncedSince(maxOf(cache.planPoint, installTime), Long.MAX_VALUE)
        Logger.log("DataPusher", "pushChanges() - Plan # = $plan")
        failedCount += plan
        if (plan == 0) syncState.removeTable("Plan")
        // PlanTask
        val plantask = AppDbManager.getDb().planTaskDao().countChanged(maxOf(cache.planTaskPoint, installTime), Long.MAX_VALUE)
        Logger.log("DataPusher", "pushChanges() - PlanTask # = $plantask")
        failedCount += plantask
        if (plantask == 0) syncState.removeTable("PlanTask")
        // KbKanban
        val kbkanban = AppDbManager.getDb().kanbanDao().countChanged(maxOf(cache.kbKanbanPoint, installTime), Long.MAX_VALUE)
        Logger.log("DataPusher", "pushChanges() - KbKanban # = $kbkanban")
        failedCount += kbkanban
        if (kbkanban == 0) syncState.removeTable("KbKanban")
        // KbList
        val kblist = AppDbManager.getDb().kbListDao().countChanged(maxOf(cache.kbListPoint, installTime), Long.MAX_VALUE)
        Logger.log("DataPusher", "pushChanges() - KbList # = $kblist")
        failedCount += kblist
        if (kblist == 0) syncState.removeTable("KbList")
        // KbCard
        val kbcard = AppDbManager.getDb().kbCardDao().countCardsBetween(maxOf(cache.kbCardPoint, installTime), Long.MAX_VALUE)
        Logger.log("DataPusher", "pushChanges() - KbCard # = $kbcard")
        failedCount += kbcard
        if (kbcard == 0) syncState.removeTable("KbCard")
        // KbCardLog
        val kbcardlog = AppDbManager.getDb().kbCardLogDao().countBetween(maxOf(cache.kbCardLogPoint, installTime), Long.MAX_VALUE)
        Logger.log("DataPusher", "pushChanges() - KbCardLog # = $kbcardlog")
        failedCount += kbcardlog
        // KbCardLog is counted and pushed right after KbCard, although its syncState entry sits
        // near the end of the initial list.
        if (kbcardlog == 0) syncState.removeTable("KbCardLog")
        // KbCardReminder
        val kbcardrmd = AppDbManager.getDb().kbCardReminderDao().countBetween(maxOf(cache.kbCardReminderPoint, installTime), Long.MAX_VALUE)
        Logger.log("DataPusher", "pushChanges() - KbCardReminder # = $kbcardrmd")
        failedCount += kbcardrmd
        if (kbcardrmd == 0) syncState.removeTable("KbCardReminder")
        // KbChecklist
        val kbcklst = AppDbManager.getDb().kbChecklistDao().countChanged(maxOf(cache.kbChecklistPoint, installTime), Long.MAX_VALUE)
        Logger.log("DataPusher", "pushChanges() - KbChecklist # = $kbcklst")
        failedCount += kbcklst
        if (kbcklst == 0) syncState.removeTable("KbChecklist")
        /* KbChecklistItem */
        val kbitem = AppDbManager.getDb().checklistItemDao().countChanged(maxOf(cache.kbChecklistItemPoint, installTime), Long.MAX_VALUE)
        Logger.log("DataPusher", "pushChanges() - KbChecklistItem # = $kbitem")
        failedCount += kbitem
        if (kbitem == 0) syncState.removeTable("KbChecklistItem")
        /* KbChecklistItemLog */
        val kbitemlog = AppDbManager.getDb().kbChecklistItemLogDao().countUnsyncedBetween(maxOf(cache.kbChecklistItemLogPoint, installTime), Long.MAX_VALUE)
        Logger.log("DataPusher", "pushChanges() - KbChecklistItemLog # = $kbitemlog")
        failedCount += kbitemlog
        if (kbitemlog == 0) syncState.removeTable("KbChecklistItemLog")
        /* KbChecklistItemReminder */
        val kbitemrmd = AppDbManager.getDb().kbChecklistItemReminderDao().countBetween(maxOf(cache.kbChecklistItemReminderPoint, installTime), Long.MAX_VALUE)
        Logger.log("DataPusher", "pushChanges() - KbChecklistItemReminder # = $kbitemrmd")
        failedCount += kbitemrmd
        if (kbitemrmd == 0) syncState.removeTable("KbChecklistItemReminder")
        // KbComment
        val kbcomment = AppDbManager.getDb().kbCommentDao().countChanged(maxOf(cache.kbCommentPoint, installTime), Long.MAX_VALUE)
        Logger.log("DataPusher", "pushChanges() - KbComment # = $kbcomment")
        failedCount += kbcomment
        if (kbcomment == 0) syncState.removeTable("KbComment")
        // KbLabel
        val kblabel = AppDbManager.getDb().kbLabelDao().countChanged(maxOf(cache.kbLabelPoint, installTime), Long.MAX_VALUE)
        Logger.log("DataPusher", "pushChanges() - KbLabel # = $kblabel")
        failedCount += kblabel
        if (kblabel == 0) syncState.removeTable("KbLabel")
        // HabitCategory
        val habitCat = AppDbManager.getDb().habitCategoryDao().countBetween(maxOf(cache.habitCategoryPoint, installTime), Long.MAX_VALUE)
        Logger.log("DataPusher", "pushChanges() - HabitCategory # = $habitCat")
        failedCount += habitCat
        if (habitCat == 0) syncState.removeTable("HabitCategory")
        // Habit
        val habit = AppDbManager.getDb().habitDao().countModifiedBetween(maxOf(cache.habitPoint, installTime), Long.MAX_VALUE)
        Logger.log("DataPusher", "pushChanges() - Habit # = $habit")
        failedCount += habit
        if (habit == 0) syncState.removeTable("Habit")
        // HabitLog
        val habitlog = AppDbManager.getDb().habitLogDao().countChangedLogs(maxOf(cache.habitLogPoint, installTime), Long.MAX_VALUE)
        Logger.log("DataPusher", "pushChanges() - HabitLog # = $habitlog")
        failedCount += habitlog
        if (habitlog == 0) syncState.removeTable("HabitLog")
        // HabitReminder
        val habitrmd = AppDbManager.getDb().habitReminderDao().countModifiedBetween(maxOf(cache.habitReminderPoint, installTime), Long.MAX_VALUE)
        Logger.log("DataPusher", "pushChanges() - HabitReminder # = $habitrmd")
        failedCount += habitrmd
        if (habitrmd == 0) syncState.removeTable("HabitReminder")
        // General
        val general = AppDbManager.getDb().generalDao().countInRange(maxOf(cache.generalPoint, installTime), Long.MAX_VALUE)
        Logger.log("DataPusher", "pushChanges() - General # = $general")
        failedCount += general
        if (general == 0) syncState.removeTable("General")
        // Period
        val period = AppDbManager.getDb().periodDao().countInRange(maxOf(cache.periodPoint, installTime), Long.MAX_VALUE)
        Logger.log("DataPusher", "pushChanges() - Period # = $period")
        failedCount += period
        if (period == 0) syncState.removeTable("Period")
        // FocusRecord
        val focus = AppDbManager.getDb().focusRecordDao().countChanged(maxOf(cache.focusRecordPoint, installTime), Long.MAX_VALUE)
        Logger.log("DataPusher", "pushChanges() - FocusRecord # = $focus")
        failedCount += focus
        if (focus == 0) syncState.removeTable("FocusRecord")
        Logger.log("DataPusher", "pushChanges() - Total # = $failedCount")
        // With nothing to push, no request is sent, the sync stamp is still updated, and
        // onProgress is called directly on the current thread rather than through updateProgress's
        // switch to the main dispatcher.
        if (failedCount == 0) {
            Logger.log("DataPusher", "pushChanges() - no changed data to push.")
            lastPushedTotal = failedCount
            onProgress(1.0)
            AppConfig.setOtherSyncStamp(Date().time)
            return Pair(0, 0)
        }
        // Push the tables one after another, stopping at the first non-zero result.
        var result = 0
        if (result == 0) {
            if (deletion > 0) {
                // Each bound is computed when its method is called, reading cache at that moment.
                result = syncDeletions(maxOf(cache.deletionPoint, installTime))
            }
            if (result == 0) {
                if (plancat > 0) {
                    result = syncPlanCategories(maxOf(cache.planCategoryPoint, installTime))
                }
            }
            if (result == 0) {
                if (plan > 0) {
                    result = syncPlans(maxOf(cache.planPoint, installTime))
                }
            }
            if (result == 0) {
                if (plantask > 0) {
                    result = syncPlanTasks(maxOf(cache.planTaskPoint, installTime))
                }
            }
            if (result == 0) {
                if (kbkanban > 0) {
                    result = syncKanbans(maxOf(cache.kbKanbanPoint, installTime))
                }
            }
            if (result == 0) {
                if (kblist > 0) {
                    result = syncLists(maxOf(cache.kbListPoint, installTime))
                }
            }
            if (result == 0) {
                if (kbcard > 0) {
                    result = syncCards(maxOf(cache.kbCardPoint, installTime))
                }
            }
            if (result == 0) {
                if (kbcardlog > 0) {
                    result = syncKbCardLogs(maxOf(cache.kbCardLogPoint, installTime))
                }
            }
            if (result == 0) {
                if (kbcardrmd > 0) {
                    result = syncCardReminders(maxOf(cache.kbCardReminderPoint, installTime))
                }
            }
            if (result == 0) {
                if (kbcklst > 0) {
                    result = syncChecklists(maxOf(cache.kbChecklistPoint, installTime))
                }
            }
            if (result == 0) {
                if (kbitem > 0) {
                    result = syncChecklistItems(maxOf(cache.kbChecklistItemPoint, installTime))
                }
            }
            if (result == 0) {
                if (kbitemlog > 0) {
                    result = syncChecklistItemLogs(maxOf(cache.kbChecklistItemLogPoint, installTime))
                }
            }
            if (result == 0) {
                if (kbitemrmd > 0) {
                    result = syncChecklistItemReminders(maxOf(cache.kbChecklistItemReminderPoint, installTime))
                }
            }
            if (result == 0) {
                if (kbcomment > 0) {
                    result = syncComments(maxOf(cache.kbCommentPoint, installTime))
                }
            }
            if (result == 0) {
                if (kblabel > 0) {
                    result = syncLabels(maxOf(cache.kbLabelPoint, installTime))
                }
            }
            // Habit
            if (result == 0) {
                if (habitCat > 0) {
                    // The Habit tables are pushed after all Kb tables; each check here skips its
                    // table once result is nonzero, so the code from the first failing table is
                    // what pushChanges returns.
                    result = syncHabitCategories(maxOf(cache.habitCategoryPoint, installTime))
                }
            }
            if (result == 0) {
                if (habit > 0) {
                    result = syncHabits(maxOf(cache.habitPoint, installTime))
                }
            }
            if (result == 0) {
                if (habitlog > 0) {
                    result = syncHabitLogs(maxOf(cache.habitLogPoint, installTime))
                }
            }
            if (result == 0) {
                if (habitrmd > 0) {
                    result = syncHabitReminders(maxOf(cache.habitReminderPoint, installTime))
                }
            }
            if (result == 0) {
                if (general > 0) {
                    result = syncGeneralRecords(maxOf(cache.generalPoint, installTime))
                }
            }
            if (result == 0) {
                if (period > 0) {
                    result = syncPeriods(maxOf(cache.periodPoint, installTime))
                }
            }
            if (result == 0) {
                if (focus > 0) {
                    // Rows flagged last mark their table done in syncState. Unless a size-limit
                    // push sends them first, the final rows appended here stay pending until the
                    // push after this block.
                    result = syncFocusRecords(maxOf(cache.focusRecordPoint, installTime))
                }
            }
        }
        // Push whatever is still pending in the sync state
        if (result == 0) {
            // Rows appended since the last push, including final rows flagged done, reach the
            // server only through this call; a tableCount of 0 skips it.
            if (syncState.tableCount > 0) {
                result = pushDataChanges(syncState)
            }
        }
        if (result == 0) {
            // The sync stamp records the current time only when every push returned 0.
            AppConfig.setOtherSyncStamp(Date().time)
        }
        // Makes the ratio computed in updateProgress equal 1.0 whenever failedCount is nonzero.
        lastPushedTotal = failedCount
        updateProgress()
        // The second value is the running changed-row sum, returned whatever the result code.
        return Pair(result, failedCount)
    }

    /**
     * Appends one row's JSON array to the named table's pending Data and returns 0, a nonzero code
     * from pushDataChanges, or -999. Every sync method above calls it once per row.
     */
    suspend fun saveJsonArray(name: String, data: JSONArray?, last: Boolean): Int {
        // Null or empty input changes nothing and counts as success.
        if (null == data || data.length() == 0) return 0
        // -999 when the group has no pending array
        val syncArray = syncState.getData(name) ?: return -999
        // check incoming data
        val dataLength = data.toString().length
        // Append only while the pending data stays under the size limit
        return if (syncState.size + dataLength < SyncLimits.maxPayloadLength()) {
            // Example: with a limit of 1,000 and a pending size of 700, a 250-character array
            // makes 950, which is below the limit, so it is appended here. A 750-character array
            // makes 1,450, which is not, so the else branch pushes first. A sum exactly equal to
            // the limit also takes the else branch.
            syncArray.put(data)
            // update state
            syncState.setData(name, syncArray)
            // size grows by the character count of the array's toString, not by a byte count.
            syncState.size += dataLength
            // check last
            if (last) syncState.setDone(name, true)
            0
        } else {
            // Over the limit: push the pending data, then append this array to the emptied state
            val rc = pushDataChanges(syncState)
            // A failed push returns its code before this row is appended, so the row is in neither
            // the sent data nor the new state.
            if (rc != 0) rc else {
                // The lookup runs again because pushDataChanges replaced syncState with a new
                // object, so the earlier syncArray belongs to the old state.
                val fresh = syncState.getData(name) ?: return -999
                fresh.put(data)
                syncState.setData(name, fresh)
                // The array is appended without checking the limit again, so a single array longer
                // than the limit still joins the emptied state.
                syncState.size += dataLength
                if (last) syncState.setDone(name, true)
                0
            }
        }
    }
}
