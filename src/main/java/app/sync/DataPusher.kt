package app.sync

import app.database.migration.AppDbManager
import app.database.migration.FocusRecord
import app.database.migration.GeneralItem
import database.HabitCategory
import syncstate.SyncPoints
import syncstate.SyncStateManager

class DataPusher(
    var syncPoints: SyncPoints,
    val pushPoints: SyncPoints,
    val onProgress: (Int) -> Unit
) {

    // One entry per table in push order, each with its sync point, done flag and pending rows.
    var syncState = SyncStateManager("[{ \"Table\": \"Deletion\",        \"SyncPoint\" : 0, \"Done\" : 0, \"Data\" : [] },{ \"Table\": \"PlanCategory\",    \"SyncPoint\" : 0, \"Done\" : 0, \"Data\" : [] },{ \"Table\": \"Plan\",            \"SyncPoint\" : 0, \"Done\" : 0, \"Data\" : [] },{ \"Table\": \"PlanTask\",        \"SyncPoint\" : 0, \"Done\" : 0, \"Data\" : [] },{ \"Table\": \"KbKanban\",        \"SyncPoint\" : 0, \"Done\" : 0, \"Data\" : [] },{ \"Table\": \"KbList\",          \"SyncPoint\" : 0, \"Done\" : 0, \"Data\" : [] },{ \"Table\": \"KbCard\",          \"SyncPoint\" : 0, \"Done\" : 0, \"Data\" : [] },{ \"Table\": \"KbChecklist\",     \"SyncPoint\" : 0, \"Done\" : 0, \"Data\" : [] },{ \"Table\": \"KbChecklistItem\", \"SyncPoint\" : 0, \"Done\" : 0, \"Data\" : [] },{ \"Table\": \"KbComment\",       \"SyncPoint\" : 0, \"Done\" : 0, \"Data\" : [] },{ \"Table\": \"KbLabel\",         \"SyncPoint\" : 0, \"Done\" : 0, \"Data\" : [] },{ \"Table\": \"HabitCategory\",   \"SyncPoint\" : 0, \"Done\" : 0, \"Data\" : [] },{ \"Table\": \"Habit\",           \"SyncPoint\" : 0, \"Done\" : 0, \"Data\" : [] },{ \"Table\": \"HabitLog\",        \"SyncPoint\" : 0, \"Done\" : 0, \"Data\" : [] },{ \"Table\": \"HabitReminder\",   \"SyncPoint\" : 0, \"Done\" : 0, \"Data\" : [] },{ \"Table\": \"General\",         \"SyncPoint\" : 0, \"Done\" : 0, \"Data\" : [] },{ \"Table\": \"Period\",          \"SyncPoint\" : 0, \"Done\" : 0, \"Data\" : [] },{ \"Table\": \"FocusRecord\",     \"SyncPoint\" : 0, \"Done\" : 0, \"Data\" : [] },{ \"Table\": \"KbCardLog\",       \"SyncPoint\" : 0, \"Done\" : 0, \"Data\" : [] },{ \"Table\": \"KbCardReminder\",  \"SyncPoint\" : 0, \"Done\" : 0, \"Data\" : [] },{ \"Table\": \"KbChecklistItemLog\",      \"SyncPoint\" : 0, \"Done\" : 0, \"Data\" : [] },{ \"Table\": \"KbChecklistItemReminder\", \"SyncPoint\" : 0, \"Done\" : 0, \"Data\" : [] }]")
    var lastPushedTotal = 0
    var failedCount = 0

    init {
        // Sync points are copied into the per-table state at construction, before any push reads
        // them.
        syncState.applySyncPoints(syncPoints)
    }

    // Every deletion is pushed; the result of the last push is returned.
    private suspend fun syncDeletions(syncPoint: Long): Int {
        // A null cursor with an Int.MAX_VALUE limit loads every deletion since the sync point in
        // one query, with no paging.
        val deletions = AppDbManager.getDb().deletionDao().getChanged(syncPoint, Long.MAX_VALUE, null, Int.MAX_VALUE)

        var result = 0
        for (deletion in deletions) {
            // The last deletion in the list gets the last flag. With no deletions the loop never
            // runs and 0 is returned.
            val isLast = (deletion == deletions.lastOrNull())
            result = saveJsonArray("Deletion", deletion.toJsonArray(), isLast)
        }
        return result
    }

    // Pages through the changed rows; after a full page a one-row probe tells whether more remain.
    // A failed push stops the current page only.
    private suspend fun syncFocusRecords(syncPoint: Long): Int {
        val batchSize = 500
        var result = 0
        var cursor: FocusRecord? = null
        var hasMore = true

        while (hasMore) {
            val items = AppDbManager.getDb().focusRecordDao().getChanged(
                syncPoint, Long.MAX_VALUE, cursor, batchSize
            )
            // A page shorter than 500 rows must be the end. A full page may still be the end, so
            // the probe below decides.
            hasMore = items.size >= batchSize
            if (hasMore) {
                val lastInBatch = items.last()
                // The probe asks for one row past this page's last row. Exactly 500 changed rows
                // therefore end the loop after one page instead of fetching an empty second page.
                val nextBatch = AppDbManager.getDb().focusRecordDao().getChanged(
                    syncPoint, Long.MAX_VALUE, lastInBatch, 1
                )
                hasMore = nextBatch.isNotEmpty()
                // The next page starts after this row, so paging relies on getChanged ordering
                // rows consistently past the cursor.
                cursor = lastInBatch
            }

            for (item in items) {
                // Only the final row of the final page is flagged last; it is on a page the probe
                // found nothing after. For example, 1,000 rows give two full pages, and the row
                // flagged is the 500th of the second.
                val isLast = !hasMore && (item == items.last())
                result = saveJsonArray("FocusRecord", item.toJsonArray(), isLast)
                if (result != 0) break
            }
        }
        // Returns 0 when no rows changed. Otherwise it returns the result of the last push
        // attempted, which may come from a page before the last one.
        return result
    }

    /**
     * Pages the General table the same way as focus records, in 500-row pages with a one-row
     * probe.
     */
    private suspend fun syncGeneralRecords(syncPoint: Long): Int {
        val batchSize = 500
        var result = 0
        var cursor: GeneralItem? = null
        var hasMore = true

        while (hasMore) {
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
     * Pages habit categories the same way through findChanged, with the same 500-row pages and
     * probe.
     */
    private suspend fun syncHabitCategories(syncPoint: Long): Int {
        val batchSize = 500
        var result = 0
        var cursor: HabitCategory? = null
        var hasMore = true

        while (hasMore) {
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
}
