package app.sync

import app.database.migration.ChecklistItem
import app.database.migration.KbChecklist
import app.database.migration.KbComment
import database.KbKanban
import app.database.migration.KbLabel
import app.database.migration.KbList
import app.database.migration.AppDbManager
import app.sync2.LocalStore
import app.sync2.RemoteApi

// Sync routines that walk the local change feed in batches of 500 and hand each
// changed row to saveJsonArray, for the checklist items, checklists, comments,
// kanbans, labels and lists tables. Each routine stops at the first non-zero result
// of a batch and returns the last result.
class DataPusher(private var currentStore: LocalStore, private val cache: LocalStore, private var syncState: RemoteApi) {

    private var lastPushedTotal = 0
    private var failedCount = 0


    /**
     * Pushes changed checklist items in batches of 500 and returns the last save result.
     */
    suspend fun syncChecklistItems(userId: Long): Int {
        val BATCH_SIZE = 500

        var hasMore = true

        var lastSeen: ChecklistItem? = null
        var lastResult = 0

        while (hasMore) {
            val items = AppDbManager.getDb().checklistItemDao().getChanged(userId, Long.MAX_VALUE, lastSeen, BATCH_SIZE)

            // A short batch, including an empty one, ends the walk. With no changed rows,
            // saveJsonArray is never called and the method returns 0.
            if (items.size < BATCH_SIZE) {
                // If the batch is smaller than the limit, there are no further items.
                hasMore = false
                lastSeen = null
            } else {
                // The last row of a full batch is the cursor for the probe and for the next batch.
                lastSeen = items.last()
                // Check for more records using the new last cursor position.
                val nextItems = AppDbManager.getDb().checklistItemDao().getChanged(userId, Long.MAX_VALUE, lastSeen, 1)
                // This one-row probe decides whether the batch just read is the final one before
                // its rows are saved. Without it, exactly 500 remaining rows would look
                // unfinished, and no row would ever be sent with the final flag.
                hasMore = nextItems.isNotEmpty()
            }

            for (item in items) {
                val itemsJson = item.toJsonArray()

                // The final flag is true only for the last row of the last batch. For 1000 changed
                // rows, it is false for rows 1 to 999 and true for row 1000. Rows are compared
                // with equals, so any row equal to the last one also carries the flag in that
                // batch.
                val result = saveJsonArray("KbChecklistItem", itemsJson, !hasMore && item == items.last())
                lastResult = result
                // The break leaves only this batch's for loop. The while loop still reads the next
                // batch when hasMore is true, so later batches are still sent. A batch cut short
                // this way never sends its final flag.
                if (result != 0) {
                    break
                }
            }
        }

        // This is the result of the last saveJsonArray call made across all batches, or 0 if no
        // call was made.
        return lastResult
    }

    /**
     * Same batching as syncChecklistItems, for checklists.
     */
    suspend fun syncChecklists(userId: Long): Int {
        val BATCH_SIZE = 500

        var hasMore = true

        var lastSeen: KbChecklist? = null
        var lastResult = 0

        while (hasMore) {
            val items = AppDbManager.getDb().checklistDao().getChanged(userId, Long.MAX_VALUE, lastSeen, BATCH_SIZE)

            if (items.size < BATCH_SIZE) {
                // If the batch is smaller than the limit, there are no further items.
                hasMore = false
                lastSeen = null
            } else {
                lastSeen = items.last()
                // Check for more records using the new last cursor position.
                val nextItems = AppDbManager.getDb().checklistDao().getChanged(userId, Long.MAX_VALUE, lastSeen, 1)
                hasMore = nextItems.isNotEmpty()
            }

            for (item in items) {
                val itemsJson = item.toJsonArray()

                // The final flag is true only for the last row of the last batch.
                val result = saveJsonArray("KbChecklist", itemsJson, !hasMore && item == items.last())
                lastResult = result
                // The break leaves only this batch, and later batches are still sent.
                if (result != 0) {
                    break
                }
            }
        }

        return lastResult
    }

    /**
     * Same batching as syncChecklistItems, for comments.
     */
    suspend fun syncComments(userId: Long): Int {
        val BATCH_SIZE = 500

        var hasMore = true
        
        var lastSeen: KbComment? = null
        var lastResult = 0

        while (hasMore) {
            val items = AppDbManager.getDb().commentDao().getChanged(userId, Long.MAX_VALUE, lastSeen, BATCH_SIZE)

            if (items.size < BATCH_SIZE) {
                // If the batch is smaller than the limit, there are no further items.
                hasMore = false
                lastSeen = null
            } else {
                lastSeen = items.last()
                // Check for more records using the new last cursor position.
                val nextItems = AppDbManager.getDb().commentDao().getChanged(userId, Long.MAX_VALUE, lastSeen, 1)
                hasMore = nextItems.isNotEmpty()
            }

            for (item in items) {
                val itemsJson = item.toJsonArray()

                // The final flag is true only for the last row of the last batch.
                val result = saveJsonArray("KbComment", itemsJson, !hasMore && item == items.last())
                lastResult = result
                // The break leaves only this batch, and later batches are still sent.
                if (result != 0) {
                    break
                }
            }
        }

        return lastResult
    }

    /**
     * Same batching as syncChecklistItems, for kanbans.
     */
    suspend fun syncKanbans(userId: Long): Int {
        val BATCH_SIZE = 500

        var hasMore = true

        var lastSeen: KbKanban? = null
        var lastResult = 0

        while (hasMore) {
            val items = AppDbManager.getDb().kanbanDao().getChanged(userId, Long.MAX_VALUE, lastSeen, BATCH_SIZE)

            if (items.size < BATCH_SIZE) {
                // If the batch is smaller than the limit, there are no further items.
                hasMore = false
                lastSeen = null
            } else {
                lastSeen = items.last()
                // Check for more records using the new last cursor position.
                val nextItems = AppDbManager.getDb().kanbanDao().getChanged(userId, Long.MAX_VALUE, lastSeen, 1)
                hasMore = nextItems.isNotEmpty()
            }

            for (item in items) {
                val itemsJson = item.toJsonArray()

                // The final flag is true only for the last row of the last batch.
                val result = saveJsonArray("KbKanban", itemsJson, !hasMore && item == items.last())
                lastResult = result
                // The break leaves only this batch, and later batches are still sent.
                if (result != 0) {
                    break
                }
            }
        }

        return lastResult
    }

    /**
     * Same batching as syncChecklistItems, for labels.
     */
    suspend fun syncLabels(userId: Long): Int {
        val BATCH_SIZE = 500

        var hasMore = true

        var lastSeen: KbLabel? = null
        var lastResult = 0

        while (hasMore) {
            val items = AppDbManager.getDb().labelDao().getChanged(userId, Long.MAX_VALUE, lastSeen, BATCH_SIZE)

            if (items.size < BATCH_SIZE) {
                // If the batch is smaller than the limit, there are no further items.
                hasMore = false
                lastSeen = null
            } else {
                lastSeen = items.last()
                // Check for more records using the new last cursor position.
                val nextItems = AppDbManager.getDb().labelDao().getChanged(userId, Long.MAX_VALUE, lastSeen, 1)
                hasMore = nextItems.isNotEmpty()
            }

            for (item in items) {
                val itemsJson = item.toJsonArray()

                // The final flag is true only for the last row of the last batch.
                val result = saveJsonArray("KbLabel", itemsJson, !hasMore && item == items.last())
                lastResult = result
                // The break leaves only this batch, and later batches are still sent.
                if (result != 0) {
                    break
                }
            }
        }

        return lastResult
    }

    /**
     * Same batching as syncChecklistItems, for lists.
     */
    suspend fun syncLists(userId: Long): Int {
        val BATCH_SIZE = 500

        var hasMore = true

        var lastSeen: KbList? = null
        var lastResult = 0

        while (hasMore) {
            val items = AppDbManager.getDb().listDao().getChanged(userId, Long.MAX_VALUE, lastSeen, BATCH_SIZE)

            if (items.size < BATCH_SIZE) {
                // If the batch is smaller than the limit, there are no further items.
                hasMore = false
                lastSeen = null
            } else {
                lastSeen = items.last()
                // Check for more records using the new last cursor position.
                val nextItems = AppDbManager.getDb().listDao().getChanged(userId, Long.MAX_VALUE, lastSeen, 1)
                hasMore = nextItems.isNotEmpty()
            }

            for (item in items) {
                val itemsJson = item.toJsonArray()

                // The final flag is true only for the last row of the last batch.
                val result = saveJsonArray("KbList", itemsJson, !hasMore && item == items.last())
                lastResult = result
                // The break leaves only this batch, and later batches are still sent.
                if (result != 0) {
                    break
                }
            }
        }

        return lastResult
    }

}
