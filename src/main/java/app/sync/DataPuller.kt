/*
 * Pulls server changes page by page into the local database and reports progress as it goes.
 * pullChanges builds a request listing every table, fills in the stored sync points, posts it, and
 * hands each response's Tables array to processTables. processTables feeds each table's Data rows
 * to processRecords, which parses each row into its model, stores it through AppDbManager, and
 * returns a key for the last row it stored. processTables writes that key back into the table
 * entry, empties its Data, stores the table's sync point once the server marks it Done, and then
 * drops finished tables from the array. processedCount and totalCount are shared across these
 * calls and drive the progress callback, which reportProgress only ever invokes on the main
 * dispatcher.
 */
package app.sync

import app.database.migration.AppDbManager
import app.database.migration.ChecklistItem
import app.database.migration.GeneralItem
import app.database.migration.Habit
import app.database.migration.HabitCategory
import app.database.migration.HabitLog
import app.database.migration.HabitReminder
import app.database.migration.KbCard
import app.database.migration.KbCardLog
import app.database.migration.KbCardReminder
import app.database.migration.KbChecklist
import app.database.migration.KbChecklistItemLog
import app.database.migration.KbChecklistItemReminder
import app.database.migration.KbComment
import app.database.migration.KbLabel
import app.database.migration.KbList
import app.database.migration.Kanban
import app.database.migration.FocusRecord
import app.database.migration.Period
import app.database.migration.Plan
import app.database.migration.PlanCategory
import app.database.migration.PlanCategory2
import app.database.migration.PlanTask
import app.sync2.LocalStore
import app.sync2.SyncResponse
import app.util.Logger
import config.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.jalvovia.HttpClient
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLEncoder
import java.util.ArrayList
import java.util.Date

/**
 * Incrementally pull changes from the server.
 */
class DataPuller (
    private var syncPoints: LocalStore,
    private val onProgress: (percent: Double) -> Unit
)
{
    /**
     * Rows applied so far. It grows by one for each row that parses and is stored, across every
     * page of one pull. It is set to 0 on the failure paths and to totalCount at the end.
     */
    private var processedCount: Int = 0

    /**
     * Total from the most recent response. Each page overwrites it rather than adding to it, and
     * it is 0 until the first response arrives.
     */
    private var totalCount: Int = 0

    /**
     * Sends processedCount divided by totalCount to the callback as a fraction that is not scaled
     * by 100. For example, with 30 of 120 rows applied the callback receives 0.25.
     */
    private suspend fun reportProgress()
    {
        // A zero total would give NaN or Infinity in Double division, so it reports 0.0 instead.
        // The callback also sees 0.0 before the first response sets totalCount.
        val percent = if (totalCount == 0) 0.0 else (processedCount.toDouble() / totalCount.toDouble())

        // The callback runs on the main dispatcher, and this call suspends until it returns, so
        // each stored row waits for its own progress report.
        withContext(Dispatchers.Main)
        {
            onProgress.invoke(percent)
        }
    }

    /**
     * Applies one table's rows in order and returns a key built from the last row that was stored.
     * It returns null when no row got that far or when the table name matches none of the cases. A
     * row that fails to parse is logged and skipped without counting toward progress. A row that
     * throws is logged and the loop moves on to the next index.
     */
    suspend fun processRecords(tableName: String, recordArr: JSONArray): JSONObject?
    {
        // Overwritten after each stored row, so only the last one counts. Rows that are skipped or
        // that throw leave it unchanged.
        var lastRecKey: JSONObject? = null

        // For a table name with no case, the else branch returns null at index 0, so none of that
        // table's rows are applied or counted. An empty array skips the loop and also yields null.
        for (i in 0 until recordArr.length())
        {
            try {
                // Each element must itself be a JSON array of column values. Any other element
                // makes getJSONArray throw, which lands in the catch below for this index only.
                val recordJl = recordArr.getJSONArray(i)

                // Every case follows the same steps: build a fresh model, fill it with
                // fromJsonArray, and skip the row with a warning if that returns false. A parsed
                // row is handed to AppDbManager, and then a LastModified/Id pair is recorded from
                // that model's own timestamp and id fields.
                when (tableName) {

                    "KbCardReminder" -> {
                        val reminder = KbCardReminder()

                        // A false result goes to continue, which skips the store call and the
                        // progress update at the end of the loop body.
                        if (!reminder.fromJsonArray(recordJl)) {
                            Logger.warn("DataPuller", "KbCardReminder - failed on => $recordJl")
                            continue
                        }

                        // This code does not compare timestamps itself, so any choice about
                        // whether to overwrite a local row is made inside AppDbManager.
                        AppDbManager.addKbCardReminderIfNewer(reminder)

                        // This LastModified plus Id shape matches the LastRecKey objects in the
                        // starting request that pullChanges builds. processTables writes it back
                        // into the table entry.
                        lastRecKey = JSONObject().apply {
                            put("LastModified", reminder.modifiedAt)
                            put("Id", reminder.recordId)
                        }
                    }

                    "PlanCategory" -> {
                        val planCategory = PlanCategory()

                        if (!planCategory.fromJsonArray(recordJl)) {
                            Logger.warn("DataPuller", "PlanCategory - failed on => $recordJl")
                            continue
                        }

                        AppDbManager.addCategoryIfNewer(planCategory)

                        // PlanCategory's key comes from lastModified and id, while the reminder
                        // case above uses modifiedAt and recordId. Each case reads the fields that
                        // its own model defines.
                        lastRecKey = JSONObject().apply {
                            put("LastModified", planCategory.lastModified)
                            put("Id", planCategory.id)
                        }
                    }

                    "KbCard" -> {
                        val kbCard = KbCard()

                        if (!kbCard.fromJsonArray(recordJl)) {
                            Logger.warn("DataPuller", "KbCard - failed on => $recordJl")
                            continue
                        }

                        AppDbManager.addKbCardIfNewer(kbCard)

                        lastRecKey = JSONObject().apply {
                            put("LastModified", kbCard.lastModified)
                            put("Id", kbCard.cardId)
                        }
                    }

                    "KbList" -> {
                        val kbList = KbList()

                        if (!kbList.fromJsonArray(recordJl)) {
                            Logger.warn("DataPuller", "KbList - failed on => $recordJl")
                            continue
                        }

                        AppDbManager.addKbListIfNewer(kbList)

                        lastRecKey = JSONObject().apply {
                            put("LastModified", kbList.lastModified)
                            put("Id", kbList.listId)
                        }
                    }

                    "Period" -> {
                        val period = Period()

                        if (!period.fromJsonArray(recordJl)) {
                            Logger.warn("DataPuller", "Period - failed on => $recordJl")
                            continue
                        }

                        AppDbManager.addPeriodIfNewer(period)

                        lastRecKey = JSONObject().apply {
                            put("LastModified", period.lastModified)
                            put("Id", period.periodId)
                        }
                    }

                    "KbChecklist" -> {
                        val kbChecklist = KbChecklist()

                        if (!kbChecklist.fromJsonArray(recordJl)) {
                            Logger.warn("DataPuller", "KbChecklist - failed on => $recordJl")
                            continue
                        }

                        AppDbManager.addKbChecklistIfNewer(kbChecklist)

                        lastRecKey = JSONObject().apply {
                            put("LastModified", kbChecklist.lastModified)
                            put("Id", kbChecklist.id)
                        }
                    }

                    "KbCardLog" -> {
                        val kbCardLog = KbCardLog()

                        if (!kbCardLog.fromJsonArray(recordJl)) {
                            Logger.warn("DataPuller", "KbCardLog - failed on => $recordJl")
                            continue
                        }

                        AppDbManager.addKbCardLogIfNewer(kbCardLog)

                        lastRecKey = JSONObject().apply {
                            put("LastModified", kbCardLog.modifiedAt)
                            put("Id", kbCardLog.recordId)
                        }
                    }

                    "FocusRecord" -> {
                        val focusRecord = FocusRecord()

                        if (!focusRecord.fromJsonArray(recordJl)) {
                            Logger.warn("DataPuller", "FocusRecord - failed on => $recordJl")
                            continue
                        }

                        AppDbManager.addFocusRecordIfNewer(focusRecord)

                        lastRecKey = JSONObject().apply {
                            put("LastModified", focusRecord.lastModified)
                            put("Id", focusRecord.id)
                        }
                    }

                    "KbComment" -> {
                        val kbComment = KbComment()

                        if (!kbComment.fromJsonArray(recordJl)) {
                            Logger.warn("DataPuller", "KbComment - failed on => $recordJl")
                            continue
                        }

                        AppDbManager.addKbCommentIfNewer(kbComment)

                        lastRecKey = JSONObject().apply {
                            put("LastModified", kbComment.lastModified)
                            put("Id", kbComment.id)
                        }
                    }

                    "KbChecklistItem" -> {
                        val checklistItem = ChecklistItem()

                        if (!checklistItem.fromJsonArray(recordJl)) {
                            Logger.warn("DataPuller", "KbChecklistItem - failed on => $recordJl")
                            continue
                        }

                        AppDbManager.addKbChecklistItemIfNewer(checklistItem)

                        lastRecKey = JSONObject().apply {
                            put("LastModified", checklistItem.lastModified)
                            put("Id", checklistItem.itemId)
                        }
                    }

                    "HabitLog" -> {
                        val habitLog = HabitLog()

                        if (!habitLog.fromJsonArray(recordJl)) {
                            Logger.warn("DataPuller", "HabitLog - failed on => $recordJl")
                            continue
                        }

                        AppDbManager.addHabitLogIfNewer(habitLog)

                        // Here the key's Id is taken from habitLog.habitId. That value is what
                        // processTables stores as this table's LastRecKey Id.
                        lastRecKey = JSONObject().apply {
                            put("LastModified", habitLog.lastUpdated)
                            put("Id", habitLog.habitId)
                        }
                    }

                    "Plan" -> {
                        val plan = Plan()

                        if (!plan.fromJsonArray(recordJl)) {
                            Logger.warn("DataPuller", "Plan - failed on => $recordJl")
                            continue
                        }

                        AppDbManager.addPlanIfNewer(plan)

                        lastRecKey = JSONObject().apply {
                            put("LastModified", plan.lastModified)
                            put("Id", plan.planId)
                        }
                    }

                    "Habit" -> {
                        val habit = Habit()

                        if (!habit.fromJsonArray(recordJl)) {
                            Logger.warn("DataPuller", "Habit - failed on => $recordJl")
                            continue
                        }

                        AppDbManager.addHabitIfNewer(habit)

                        lastRecKey = JSONObject().apply {
                            put("LastModified", habit.lastModified)
                            put("Id", habit.recordId)
                        }
                    }

                    "KbChecklistItemReminder" -> {
                        val reminder = KbChecklistItemReminder()

                        if (!reminder.fromJsonArray(recordJl)) {
                            Logger.warn("DataPuller", "KbChecklistItemReminder - failed on => $recordJl")
                            continue
                        }

                        AppDbManager.addKbChecklistItemReminderIfNewer(reminder)

                        lastRecKey = JSONObject().apply {
                            put("LastModified", reminder.modifiedAt)
                            put("Id", reminder.recordId)
                        }
                    }

                    "KbChecklistItemLog" -> {
                        val checklistItemLog = KbChecklistItemLog()

                        if (!checklistItemLog.fromJsonArray(recordJl)) {
                            Logger.warn("DataPuller", "KbChecklistItemLog - failed on => $recordJl")
                            continue
                        }

                        AppDbManager.addKbChecklistItemLogIfNewer(checklistItemLog)

                        lastRecKey = JSONObject().apply {
                            put("LastModified", checklistItemLog.lastUpdated)
                            put("Id", checklistItemLog.logId)
                        }
                    }

                    "KbLabel" -> {
                        val kbLabel = KbLabel()

                        if (!kbLabel.fromJsonArray(recordJl)) {
                            Logger.warn("DataPuller", "KbLabel - failed on => $recordJl")
                            continue
                        }

                        AppDbManager.addKbLabelIfNewer(kbLabel)

                        lastRecKey = JSONObject().apply {
                            put("LastModified", kbLabel.lastModified)
                            put("Id", kbLabel.id)
                        }
                    }

                    "KbKanban" -> {
                        // The table name for this case is KbKanban, matching the starting request,
                        // while the model and the store call are the Kanban ones.
                        val kanban = Kanban()

                        if (!kanban.fromJsonArray(recordJl)) {
                            Logger.warn("DataPuller", "KbKanban - failed on => $recordJl")
                            continue
                        }

                        AppDbManager.addKanbanIfNewer(kanban)

                        lastRecKey = JSONObject().apply {
                            put("LastModified", kanban.lastModified)
                            put("Id", kanban.id)
                        }
                    }

                    "Deletion" -> {
                        // Deletion rows are parsed into PlanCategory2 and passed to
                        // processDeletion rather than to an add call.
                        val deletion = PlanCategory2()

                        if (!deletion.fromJsonArray(recordJl)) {
                            Logger.warn("DataPuller", "Deletion - failed on => $recordJl")
                            continue
                        }

                        AppDbManager.processDeletion(deletion)

                        // Only DeletionDate is kept, taken from updatedAt. This is the same
                        // single-field shape as Deletion's LastRecKey in the starting request.
                        lastRecKey = JSONObject().apply {
                            put("DeletionDate", deletion.updatedAt)
                        }
                    }

                    "HabitReminder" -> {
                        val habitReminder = HabitReminder()

                        if (!habitReminder.fromJsonArray(recordJl)) {
                            Logger.warn("DataPuller", "HabitReminder - failed on => $recordJl")
                            continue
                        }

                        AppDbManager.addHabitReminderIfNewer(habitReminder)

                        lastRecKey = JSONObject().apply {
                            put("LastModified", habitReminder.modifiedAt)
                            put("Id", habitReminder.recordId)
                        }
                    }

                    "General" -> {
                        val general = GeneralItem()

                        if (!general.fromJsonArray(recordJl)) {
                            Logger.warn("DataPuller", "General - failed on => $recordJl")
                            continue
                        }

                        // General rows go through addGeneralNoLastModified instead of an IfNewer
                        // call, and their key uses the model's timestamp as LastModified.
                        AppDbManager.addGeneralNoLastModified(general)

                        lastRecKey = JSONObject().apply {
                            put("LastModified", general.timestamp)
                            put("Id", general.id)
                        }
                    }

                    "HabitCategory" -> {
                        val habitCategory = HabitCategory()

                        if (!habitCategory.fromJsonArray(recordJl)) {
                            Logger.warn("DataPuller", "HabitCategory - failed on => $recordJl")
                            continue
                        }

                        AppDbManager.addHabitCategoryIfNewer(habitCategory)

                        lastRecKey = JSONObject().apply {
                            put("LastModified", habitCategory.lastModified)
                            put("Id", habitCategory.id)
                        }
                    }

                    "PlanTask" -> {
                        val planTask = PlanTask()

                        if (!planTask.fromJsonArray(recordJl)) {
                            Logger.warn("DataPuller", "PlanTask - failed on => $recordJl")
                            continue
                        }

                        AppDbManager.addPlanEntryIfNewer(planTask)

                        lastRecKey = JSONObject().apply {
                            put("LastModified", planTask.lastModified)
                            put("Id", planTask.taskId)
                        }
                    }

                    else -> {
                        /* Return so we don't keep executing */
                        return null
                    }
                }

                // Reached only after a row has been stored and its key recorded; skipped rows and
                // the early return never get here.
                processedCount++
                reportProgress()

            } catch (ex: Exception) {
                // Catching here keeps one bad row from ending the whole table. The loop resumes at
                // i + 1, and lastRecKey keeps the key of the last row that did get through.
                Logger.error("DataPuller", "processRecords() failed for index $i", ex)
            }
        }

        // Suppose the rows are A, B and C, and B fails to parse: the result is C's key. If only A
        // succeeds, the result is A's key, and if none succeed, the result is null.
        return lastRecKey
    }

    /**
     * Process tables.
     *  Null check the table data.
     *  Process records for table.
     *  Update local sync point.
     *  Set next table's LastRecKey.
     *  Clear data.
     *  If no more records to process, remember that for below
     */
    private suspend fun processTables(tables: JSONArray)
    {
        // Holds the names of tables that the server marked Done in this response. They are removed
        // only after the main loop, because removing entries while indexing over them would shift
        // the later indices.
        val doneTables = ArrayList<String>()

        // One try wraps the whole loop, so an exception in any entry stops the later entries of
        // this page. A missing Table, Count, SyncPoint, LastRecKey, Data or Done key makes the
        // org.json getters throw. Tables already added to doneTables are still removed below.
        try {
             for (i in 0 until tables.length()) {
                 // A null entry returns from processTables altogether, so the compaction below is
                 // also skipped for this page.
                 val table = tables.getJSONObject(i) ?: run {
                     Logger.warn("DataPuller", "Failed to get json.")
                     return
                }

                 val tableName = table.getString("Table")
                 val count = table.getInt("Count")
                 val syncPoint = table.getLong("SyncPoint")
                 val lastRecKey = table.getJSONObject("LastRecKey")
                 val pullData = table.getJSONArray("Data")
                 // Done is read as an int, and only the value 1 counts as finished.
                 val allRecordsPulled = table.getInt("Done")
                 // Rows are applied before any bookkeeping, so a table's sync point is stored only
                 // after its rows from this page have been processed.
                 val utcStamp = processRecords(tableName, pullData)

                 // When no row was stored, the entry keeps the LastRecKey that the server sent.
                 if (utcStamp != null) {
                     // The last applied key is written into the entry in place. For example, if
                     // the last stored Plan row had lastModified 5000 and planId 42, LastRecKey
                     // becomes {LastModified: 5000, Id: 42}.
                     table.put("LastRecKey", utcStamp)
                 }

                 // Emptying Data keeps the rows just applied out of the next request body.
                 table.put("Data", JSONArray())

                 if (allRecordsPulled == 1) {
                     // The sync point is persisted only when a table is complete, so a pull that
                     // stops early leaves that table's previously stored point in place.
                     syncPoints.setPoint(tableName, syncPoint)
                     doneTables.add(tableName)
                 }

                 // Count is the server's figure from the entry, not the number of rows that
                 // processRecords stored.
                 Logger.debug("DataPuller", "Pulled $tableName #$count")
             }

        } catch (ex: Exception) {
            Logger.error("DataPuller", "processTables() failed.", ex)
        }

        /**
         * Compact array.
         *  Remove entry in array when table processing all done.
         */
        for (doneTableName in doneTables)
        {
            // Each pass removes at most one entry, the first whose Table matches. The size is read
            // afresh because the previous pass may have shortened the array.
            val size = tables.length()

            for (i in 0 until size) {
                try {
                    /* Remove entry from list */
                    val table = tables.getJSONObject(i) ?: throw RuntimeException("Failed to get json at #$i")
                    if (table.getString("Table") == doneTableName) {
                        // JSONArray.remove shifts the later entries down, and the break ends the
                        // scan before the shifted index is used.
                        tables.remove(i)
                        break
                    }
                } catch (ex: Exception) {
                    Logger.error("DataPuller", "Removing table failed at #$i", ex)
                    // On an error, the scan for this name stops after an empty JSONArray is
                    // appended to tables. The next done name is still scanned.
                    tables.put(JSONArray())
                    break
                }
            }
        }
    }

    /**
     * Pulls changes from the server until it reports that all tables are done.
     * @return pair of status code (communication rc, -999 on failure) and total pulled records
     */
    suspend fun pullChanges() : Pair<Int, Int>
    {
        // Nothing below changes this, so the first value returned on success, and on the
        // missing-tables path, is 0.
        var pulledTables = 0

        // Any exception, including JSON getters throwing on an unexpected response, ends in the
        // catch that returns (-999, 0).
        try {
            // The starting request lists every table with zeroed sync points and keys. General's
            // Id is a string, not a number. Deletion comes last, so a page's deletions are applied
            // after its rows and a row pulled back with its deletion stays deleted.
            @Suppress("SpellCheckingInspection")
            var sync = SyncResponse("{\"Total\" : 0,"+
                "\"Done\" : 0,"+
                "\"Tables\" : ["+
                    "{ \"Table\": \"PlanCategory\",     \"SyncPoint\" : 0, \"Count\": 0, \"Done\" : 0, \"LastRecKey\": {\"LastModified\": 0, \"Id\": 0}, \"Data\": [] },"+
                    "{ \"Table\": \"Plan\",             \"SyncPoint\" : 0, \"Count\": 0, \"Done\" : 0, \"LastRecKey\": {\"LastModified\": 0, \"Id\": 0}, \"Data\": [] },"+
                    "{ \"Table\": \"PlanTask\",         \"SyncPoint\" : 0, \"Count\": 0, \"Done\" : 0, \"LastRecKey\": {\"LastModified\": 0, \"Id\": 0}, \"Data\": [] },"+
                    "{ \"Table\": \"KbKanban\",         \"SyncPoint\" : 0, \"Count\": 0, \"Done\" : 0, \"LastRecKey\": {\"LastModified\": 0, \"Id\": 0}, \"Data\": [] },"+
                    "{ \"Table\": \"KbList\",           \"SyncPoint\" : 0, \"Count\": 0, \"Done\" : 0, \"LastRecKey\": {\"LastModified\": 0, \"Id\": 0}, \"Data\": [] },"+
                    "{ \"Table\": \"KbCard\",           \"SyncPoint\" : 0, \"Count\": 0, \"Done\" : 0, \"LastRecKey\": {\"LastModified\": 0, \"Id\": 0}, \"Data\": [] },"+
                    "{ \"Table\": \"KbChecklist\",      \"SyncPoint\" : 0, \"Count\": 0, \"Done\" : 0, \"LastRecKey\": {\"LastModified\": 0, \"Id\": 0}, \"Data\": [] },"+
                    "{ \"Table\": \"KbChecklistItem\",  \"SyncPoint\" : 0, \"Count\": 0, \"Done\" : 0, \"LastRecKey\": {\"LastModified\": 0, \"Id\": 0}, \"Data\": [] },"+
                    "{ \"Table\": \"KbComment\",        \"SyncPoint\" : 0, \"Count\": 0, \"Done\" : 0, \"LastRecKey\": {\"LastModified\": 0, \"Id\": 0}, \"Data\": [] },"+
                    "{ \"Table\": \"KbLabel\",          \"SyncPoint\" : 0, \"Count\": 0, \"Done\" : 0, \"LastRecKey\": {\"LastModified\": 0, \"Id\": 0}, \"Data\": [] },"+
                    "{ \"Table\": \"HabitCategory\",    \"SyncPoint\" : 0, \"Count\": 0, \"Done\" : 0, \"LastRecKey\": {\"LastModified\": 0, \"Id\": 0}, \"Data\": [] },"+
                    "{ \"Table\": \"Habit\",            \"SyncPoint\" : 0, \"Count\": 0, \"Done\" : 0, \"LastRecKey\": {\"LastModified\": 0, \"Id\": 0}, \"Data\": [] },"+
                    "{ \"Table\": \"HabitLog\",         \"SyncPoint\" : 0, \"Count\": 0, \"Done\" : 0, \"LastRecKey\": {\"LastModified\": 0, \"Id\": 0}, \"Data\": [] },"+
                    "{ \"Table\": \"HabitReminder\",    \"SyncPoint\" : 0, \"Count\": 0, \"Done\" : 0, \"LastRecKey\": {\"LastModified\": 0, \"Id\": 0}, \"Data\": [] },"+
                    "{ \"Table\": \"General\",          \"SyncPoint\" : 0, \"Count\": 0, \"Done\" : 0, \"LastRecKey\": {\"LastModified\": 0, \"Id\": \"\"}, \"Data\": [] },"+
                    "{ \"Table\": \"Period\",           \"SyncPoint\" : 0, \"Count\": 0, \"Done\" : 0, \"LastRecKey\": {\"LastModified\": 0, \"Id\": 0}, \"Data\": [] },"+
                    "{ \"Table\": \"FocusRecord\",      \"SyncPoint\" : 0, \"Count\": 0, \"Done\" : 0, \"LastRecKey\": {\"LastModified\": 0, \"Id\": 0}, \"Data\": [] },"+
                    "{ \"Table\": \"KbCardLog\",        \"SyncPoint\" : 0, \"Count\": 0, \"Done\" : 0, \"LastRecKey\": {\"LastModified\": 0, \"Id\": 0}, \"Data\": [] },"+
                    "{ \"Table\": \"KbCardReminder\",   \"SyncPoint\" : 0, \"Count\": 0, \"Done\" : 0, \"LastRecKey\": {\"LastModified\": 0, \"Id\": 0}, \"Data\": [] },"+
                    "{ \"Table\": \"KbChecklistItemLog\",      \"SyncPoint\" : 0, \"Count\": 0, \"Done\" : 0, \"LastRecKey\": {\"LastModified\": 0, \"Id\": 0}, \"Data\": [] },"+
                    "{ \"Table\": \"KbChecklistItemReminder\", \"SyncPoint\" : 0, \"Count\": 0, \"Done\" : 0, \"LastRecKey\": {\"LastModified\": 0, \"Id\": 0}, \"Data\": [] },"+
                    "{ \"Table\": \"Deletion\",         \"SyncPoint\" : 0, \"Count\": 0, \"Done\" : 0, \"LastRecKey\": {\"DeletionDate\": 0},            \"Data\": [] }"+
                "]}")

            /**
             * First, add the sync points.
             */
            sync.setSyncPoints(syncPoints)

            // Each pass posts the current request and replaces it with the response. The loop
            // exits only through the break on done or through a return.
            while (true)
            {
                // URLEncoder applies form encoding in UTF-8, so a space in the uid or token is
                // sent as a plus sign and reserved characters become percent escapes.
                val uidEncode = URLEncoder.encode(AppConfig.getUid(), "UTF-8")
                val tokEncode = URLEncoder.encode(AppConfig.getLoginToken(), "UTF-8")
                // %1\$s and %2\$s are positional format arguments, and the backslash only stops
                // Kotlin from reading \$s as a string template.
                val relUrl = String.format("/syncData/pullDataChange?uid=%1\$s&token=%2\$s", uidEncode, tokEncode)
                // sync.root is the body of every request: first the starting table list, and
                // afterwards the wrapped previous response.
                val ret = HttpClient.postJson(relUrl, sync.root)

                if (!HttpClient.isOk(ret))
                {
                    // The reply's rc field becomes the returned code, and a null reply gives -9. A
                    // reply without rc makes getInt throw, which ends in the -999 path.
                    val code = ret?.getInt("rc") ?: -9
                    Logger.warn("DataPuller", "Communication error with rc = $code")
                    // Resetting here sends 0.0 to the callback on this failure path. Rows and sync
                    // points already stored from earlier pages stay stored.
                    processedCount = 0
                    reportProgress()
                    return Pair(code, 0)
                }

                // The !! relies on isOk having passed. If ret were still null here, the
                // NullPointerException would reach the catch and return -999.
                val info = ret!!.getJSONObject("data")
                // The next request is built from this response, carrying the keys updated by
                // processTables.
                sync = SyncResponse(info)
                // A missing Total leaves totalCount at 0, which makes reportProgress send 0.0.
                totalCount = sync.total ?: 0
                // A response without Tables returns (0, 0), the same pair as a successful pull of
                // nothing, and skips setting the local sync stamp.
                val tables = sync.tables ?: run {
                    Logger.info("DataPuller", "Failed to get tables.")
                    processedCount = 0
                    reportProgress()
                    return Pair(pulledTables, 0)
                }

                // processTables edits this same tables array, leaving the new keys, emptied Data
                // and removed finished tables in place for the next pass.
                processTables(tables)

                // The test done != false breaks on true and also on null, so a response without a
                // done flag ends the loop as if the pull were finished.
                if (sync.done != false) {
                    break
                }
            }

            Logger.info("DataPuller", "All changes have been pulled so store all server sync points.")
            Logger.debug("DataPuller", "pullChanges() - pulled total #$totalCount")

            /* Store when last sync happened locally */
            AppConfig.setLocalSyncStamp(Date().time)

            // Setting processedCount to totalCount makes the last report 1.0, or 0.0 when the
            // total is 0.
            processedCount = totalCount
            reportProgress()

            // On success the pair is (0, totalCount), where totalCount comes from the last
            // response and is not summed over pages.
            return Pair(pulledTables, totalCount)

        } catch (ex: Exception) {
            // Progress is reset on this path too. The value -999 marks an exception, as distinct
            // from a communication failure, which returns the server's rc or -9.
            Logger.error("DataPuller", "pullChanges() failed.", ex)
            processedCount = 0
            reportProgress()
            return Pair(-999, 0)
        }
    }
}
