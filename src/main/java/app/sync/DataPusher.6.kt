package app.sync

import app.database.migration.AppDbManager
import limits.SyncLimits
import app.util.Logger
import org.json.JSONArray
import prefs.AppConfig
import app.sync2.LocalStore
import app.sync2.RemoteApi
import java.util.Date

class DataPusher(val onProgress: (Double) -> Unit) {
    val cache = LocalStore()
    /**
     * currentStore starts as the same object as cache, not a copy.
     */
    var currentStore = cache
    lateinit var syncState: RemoteApi
    var failedCount = 0
    var lastPushedTotal = 0

    /**
     * Counts changed rows in each table, then pushes the tables in a fixed order. Returns (result,
     * failedCount): result is 0 when every push succeeded, or the first non-zero code, which stops
     * the pushes after it. syncState must be assigned first, or the first markEmpty call throws
     * UninitializedPropertyAccessException.
     */
    suspend fun pushChanges2(): Pair<Int, Int> {
        val installTime = AppConfig.installTime
        // Deletion
        val deletion =
            AppDbManager.db.deletionDao().countModified(maxOf(cache.deletionSyncTime, installTime), Long.MAX_VALUE)
        Logger.log("DataPusher", "pushChanges() - Deletion # = $deletion")
        // failedCount is added to on every call and is not reset in this class, so a second call
        // on the same instance counts on top of the first call's totals.
        failedCount += deletion
        // A table with nothing to send is marked empty in the sync state, so it is not treated as
        // pending.
        if (deletion == 0) syncState.markEmpty("Deletion")
        // PlanCategory
        val plancat = AppDbManager.db.planCategoryDao().countModified(maxOf(cache.planCategorySyncTime, installTime), Long.MAX_VALUE)
        Logger.log("DataPusher", "pushChanges() - PlanCategory # = $plancat")
        failedCount += plancat
        if (plancat == 0) syncState.markEmpty("PlanCategory")
        // Plan
        val plan = AppDbManager.db.planDao().countModified(maxOf(cache.planSyncTime, installTime), Long.MAX_VALUE)
        Logger.log("DataPusher", "pushChanges() - Plan # = $plan")
        failedCount += plan
        if (plan == 0) syncState.markEmpty("Plan")
        // PlanTask
        val plantask = AppDbManager.db.planTaskDao().countModified(maxOf(cache.planTaskSyncTime, installTime), Long.MAX_VALUE)
        Logger.log("DataPusher", "pushChanges() - PlanTask # = $plantask")
        failedCount += plantask
        if (plantask == 0) syncState.markEmpty("PlanTask")
        // KbKanban
        val kbkanban = AppDbManager.db.kbKanbanDao().countModified(maxOf(cache.kanbanSyncTime, installTime), Long.MAX_VALUE)
        Logger.log("DataPusher", "pushChanges() - KbKanban # = $kbkanban")
        failedCount += kbkanban
        if (kbkanban == 0) syncState.markEmpty("KbKanban")
        // KbList
        val kblist = AppDbManager.db.kbListDao().countModified(maxOf(cache.listSyncTime, installTime), Long.MAX_VALUE)
        Logger.log("DataPusher", "pushChanges() - KbList # = $kblist")
        failedCount += kblist
        if (kblist == 0) syncState.markEmpty("KbList")
        // KbCard
        val kbcard = AppDbManager.db.kbCardDao().countModified(maxOf(cache.cardSyncTime, installTime), Long.MAX_VALUE)
        Logger.log("DataPusher", "pushChanges() - KbCard # = $kbcard")
        failedCount += kbcard
        if (kbcard == 0) syncState.markEmpty("KbCard")
        // KbCardLog
        val kbcardlog = AppDbManager.db.kbCardLogDao().countModified(maxOf(cache.cardLogSyncTime, installTime), Long.MAX_VALUE)
        Logger.log("DataPusher", "pushChanges() - KbCardLog # = $kbcardlog")
        failedCount += kbcardlog
        if (kbcardlog == 0) syncState.markEmpty("KbCardLog")
        // KbCardReminder
        val kbcardrmd = AppDbManager.db.kbCardReminderDao().countModified(maxOf(cache.cardReminderSyncTime, installTime), Long.MAX_VALUE)
        Logger.log("DataPusher", "pushChanges() - KbCardReminder # = $kbcardrmd")
        failedCount += kbcardrmd
        if (kbcardrmd == 0) syncState.markEmpty("KbCardReminder")
        // KbChecklist
        val kbcklst = AppDbManager.db.kbChecklistDao().countModified(maxOf(cache.checklistSyncTime, installTime), Long.MAX_VALUE)
        Logger.log("DataPusher", "pushChanges() - KbChecklist # = $kbcklst")
        failedCount += kbcklst
        if (kbcklst == 0) syncState.markEmpty("KbChecklist")
        /* KbChecklistItem */
        val kbitem = AppDbManager.db.kbChecklistItemDao().countModified(maxOf(cache.checklistItemSyncTime, installTime), Long.MAX_VALUE)
        Logger.log("DataPusher", "pushChanges() - KbChecklistItem # = $kbitem")
        failedCount += kbitem
        if (kbitem == 0) syncState.markEmpty("KbChecklistItem")
        /* KbChecklistItemLog */
        val kbitemlog = AppDbManager.db.kbChecklistItemLogDao().countModified(maxOf(cache.checklistItemLogSyncTime, installTime), Long.MAX_VALUE)
        Logger.log("DataPusher", "pushChanges() - KbChecklistItemLog # = $kbitemlog")
        failedCount += kbitemlog
        if (kbitemlog == 0) syncState.markEmpty("KbChecklistItemLog")
        /* KbChecklistItemReminder */
        val kbitemrmd = AppDbManager.db.kbChecklistItemReminderDao().countModified(maxOf(cache.checklistItemReminderSyncTime, installTime), Long.MAX_VALUE)
        Logger.log("DataPusher", "pushChanges() - KbChecklistItemReminder # = $kbitemrmd")
        failedCount += kbitemrmd
        if (kbitemrmd == 0) syncState.markEmpty("KbChecklistItemReminder")
        // KbComment
        val kbcomment = AppDbManager.db.kbCommentDao().countModified(maxOf(cache.commentSyncTime, installTime), Long.MAX_VALUE)
        Logger.log("DataPusher", "pushChanges() - KbComment # = $kbcomment")
        failedCount += kbcomment
        if (kbcomment == 0) syncState.markEmpty("KbComment")
        // KbLabel
        val kblabel = AppDbManager.db.kbLabelDao().countModified(maxOf(cache.labelSyncTime, installTime), Long.MAX_VALUE)
        Logger.log("DataPusher", "pushChanges() - KbLabel # = $kblabel")
        failedCount += kblabel
        if (kblabel == 0) syncState.markEmpty("KbLabel")
        // HabitCategory
        val habitCat = AppDbManager.db.habitCategoryDao().countModified(maxOf(cache.habitCategorySyncTime, installTime), Long.MAX_VALUE)
        Logger.log("DataPusher", "pushChanges() - HabitCategory # = $habitCat")
        failedCount += habitCat
        if (habitCat == 0) syncState.markEmpty("HabitCategory")
        // Habit
        val habit = AppDbManager.db.habitDao().countModified(maxOf(cache.habitSyncTime, installTime), Long.MAX_VALUE)
        Logger.log("DataPusher", "pushChanges() - Habit # = $habit")
        failedCount += habit
        if (habit == 0) syncState.markEmpty("Habit")
        // HabitLog
        val habitlog = AppDbManager.db.habitLogDao().countModified(maxOf(cache.habitLogSyncTime, installTime), Long.MAX_VALUE)
        Logger.log("DataPusher", "pushChanges() - HabitLog # = $habitlog")
        failedCount += habitlog
        if (habitlog == 0) syncState.markEmpty("HabitLog")
        // HabitReminder
        val habitrmd = AppDbManager.db.habitReminderDao().countModified(maxOf(cache.habitReminderSyncTime, installTime), Long.MAX_VALUE)
        Logger.log("DataPusher", "pushChanges() - HabitReminder # = $habitrmd")
        failedCount += habitrmd
        if (habitrmd == 0) syncState.markEmpty("HabitReminder")
        // General
        val general = AppDbManager.db.generalDao().countModified(maxOf(cache.generalSyncTime, installTime), Long.MAX_VALUE)
        Logger.log("DataPusher", "pushChanges() - General # = $general")
        failedCount += general
        if (general == 0) syncState.markEmpty("General")
        // Period
        val period = AppDbManager.db.periodDao().countModified(maxOf(cache.periodSyncTime, installTime), Long.MAX_VALUE)
        Logger.log("DataPusher", "pushChanges() - Period # = $period")
        failedCount += period
        if (period == 0) syncState.markEmpty("Period")
        // FocusRecord
        val focus = AppDbManager.db.focusRecordDao().countModified(maxOf(cache.focusRecordSyncTime, installTime), Long.MAX_VALUE)
        Logger.log("DataPusher", "pushChanges() - FocusRecord # = $focus")
        failedCount += focus
        if (focus == 0) syncState.markEmpty("FocusRecord")
        Logger.log("DataPusher", "pushChanges() - Total # = $failedCount")
        // Stamps the sync time and reports full progress without pushing anything. The sync time
        // is stamped on this path and when all pushes return 0.
        if (failedCount == 0) {
            Logger.log("DataPusher", "pushChanges() - no changed data to push.")
            lastPushedTotal = failedCount
            onProgress(1.0)
            AppConfig.otherSyncStamp = Date().time
            return Pair(0, 0)
        }
        // Push the tables one after another, stopping at the first non-zero result.
        var result = 0
        if (result == 0) {
            // Each table is pushed only if it had changes and every table before it returned 0.
            // After a failure, the later tables wait for the next call and their sync times stay
            // as they were.
            if (deletion > 0) {
                // Passes the same lower bound used for the count, so the push covers the same rows
                // that were counted.
                result = syncDeletions(maxOf(cache.deletionSyncTime, installTime))
            }
            if (result == 0) {
                if (plancat > 0) {
                    result = syncPlanCategories(maxOf(cache.planCategorySyncTime, installTime))
                }
            }
            if (result == 0) {
                if (plan > 0) {
                    result = syncPlans(maxOf(cache.planSyncTime, installTime))
                }
            }
            if (result == 0) {
                if (plantask > 0) {
                    result = syncPlanTasks(maxOf(cache.planTaskSyncTime, installTime))
                }
            }
            if (result == 0) {
                if (kbkanban > 0) {
                    result = syncKanbans(maxOf(cache.kanbanSyncTime, installTime))
                }
            }
            if (result == 0) {
                if (kblist > 0) {
                    result = syncLists(maxOf(cache.listSyncTime, installTime))
                }
            }
            if (result == 0) {
                if (kbcard > 0) {
                    result = syncCards(maxOf(cache.cardSyncTime, installTime))
                }
            }
            if (result == 0) {
                if (kbcardlog > 0) {
                    result = syncKbCardLogs(maxOf(cache.cardLogSyncTime, installTime))
                }
            }
            if (result == 0) {
                if (kbcardrmd > 0) {
                    result = syncCardReminders(maxOf(cache.cardReminderSyncTime, installTime))
                }
            }
            if (result == 0) {
                if (kbcklst > 0) {
                    result = syncChecklists(maxOf(cache.checklistSyncTime, installTime))
                }
            }
            if (result == 0) {
                if (kbitem > 0) {
                    result = syncChecklistItems(maxOf(cache.checklistItemSyncTime, installTime))
                }
            }
            if (result == 0) {
                if (kbitemlog > 0) {
                    result = syncChecklistItemLogs(maxOf(cache.checklistItemLogSyncTime, installTime))
                }
            }
            if (result == 0) {
                if (kbitemrmd > 0) {
                    result = syncChecklistItemReminders(maxOf(cache.checklistItemReminderSyncTime, installTime))
                }
            }
            if (result == 0) {
                if (kbcomment > 0) {
                    result = syncComments(maxOf(cache.commentSyncTime, installTime))
                }
            }
            if (result == 0) {
                if (kblabel > 0) {
                    result = syncLabels(maxOf(cache.labelSyncTime, installTime))
                }
            }
            // Habit
            if (result == 0) {
                if (habitCat > 0) {
                    result = syncHabitCategories(maxOf(cache.habitCategorySyncTime, installTime))
                }
            }
            if (result == 0) {
                if (habit > 0) {
                    result = syncHabits(maxOf(cache.habitSyncTime, installTime))
                }
            }
            if (result == 0) {
                if (habitlog > 0) {
                    result = syncHabitLogs(maxOf(cache.habitLogSyncTime, installTime))
                }
            }
            if (result == 0) {
                if (habitrmd > 0) {
                    result = syncHabitReminders(maxOf(cache.habitReminderSyncTime, installTime))
                }
            }
            if (result == 0) {
                if (general > 0) {
                    result = syncGeneralRecords(maxOf(cache.generalSyncTime, installTime))
                }
            }
            if (result == 0) {
                if (period > 0) {
                    result = syncPeriods(maxOf(cache.periodSyncTime, installTime))
                }
            }
            if (result == 0) {
                if (focus > 0) {
                    result = syncFocusRecords(maxOf(cache.focusRecordSyncTime, installTime))
                }
            }
        }
        // Push whatever is still pending in the sync state
        if (result == 0) {
            if (syncState.pendingCount() > 0) {
                result = pushDataChanges(syncState)
            }
        }
        if (result == 0) {
            // The sync time moves forward only when everything returned 0, so a failed run is
            // retried from the old point.
            AppConfig.otherSyncStamp = Date().time
        }
        // Records the accumulated count whether or not the pushes succeeded.
        lastPushedTotal = failedCount
        updateProgress()
        return Pair(result, failedCount)
    }

    /**
     * Adds one JSON array to the named pending group in syncState, or sends the pending data when
     * the array would not fit. Returns 0 when it is appended or skipped, -999 for an unknown
     * group, and otherwise the result of pushDataChanges.
     */
    suspend fun saveJsonArray(name: String, data: JSONArray?, last: Boolean): Int {
        // A null or empty array is not stored and counts as success, so the last flag is not set
        // for it.
        if (null == data || data.length() == 0) return 0
        // -999 when the group has no pending array
        val syncArray = syncState.getArray(name) ?: return -999
        // check incoming data
        val sl = data.toString().length
        // Append only while the pending data stays under the size limit
        return if (syncState.pendingLength + sl < SyncLimits.maxPayloadLength()) {
            // put() adds the incoming array as one nested element, not its items one by one.
            syncArray.put(data)
            // update state
            syncState.putArray(name, syncArray)
            // pendingLength must grow with every append, or later size checks would let the
            // payload go over the limit.
            syncState.pendingLength += sl
            // check last
            if (last) syncState.setLast(name, true)
            0
        } else {
            // Over the limit: push the pending data instead of appending
            pushDataChanges(syncState)
        }
    }

}
