/*
 * Works out which kanban cards and checklist items fall in a date range, expanding repeating ones
 * into one copy per occurrence, and keeps their reminders, done state and counts in the database
 * in step. Occurrences come from RecurrenceRule, and an occurrence counts as done when a log row
 * exists for its date, so the marking methods write or delete those log rows and the range queries
 * read them back. Marking work rolls counts up from items to checklist to card, while deletion
 * walks down from kanban to lists, cards, checklists and items, removing labels, logs and
 * reminders along the way. Alarms are scheduled and cancelled under the reminder's getStatus()
 * value, which ties the scheduling and cancelling methods together. Each public suspend method
 * except refreshChecklistCard has a Blocking twin that wraps it in runBlocking.
 */
package app.kanban.service

import android.content.Context
import android.os.Bundle
import android.view.View
import com.selnoza.supermemory.R
import com.selnoza.supermemory.java.common.MyApp
import com.selnoza.supermemory.kotlin.common.recur.RecurrenceRule
import config.AppConfig
import app.database.migration.AppDbManager
import app.database.migration.ChecklistItem
import app.database.migration.Kanban
import app.database.migration.SyncRecord
import app.database.migration.KbCard
import app.database.migration.KbCardLog
import app.database.migration.KbCardReminder
import app.database.migration.KbChecklist
import app.database.migration.KbChecklistItemLog
import app.database.migration.KbChecklistItemReminder
import app.database.migration.KbList
import dialog.DialogUtils
import kotlinx.coroutines.runBlocking
import app.util.Logger
import app.colors.AlarmScheduler
import app.colors.epochMillisToLocalTime
import app.colors.toEpochMillis
import app.colors.toLocalDateTime
import java.time.LocalDateTime
import java.util.Date

/**
 * Holds no fields; each method fetches the database through AppDbManager.getDb() at the point of
 * use.
 */
object KanbanManager {

    // ========================================
    // REPEAT / RECURRING QUERIES
    // ========================================

    /**
     * Get repeating cards expanded into recurring instances within date range.
     */
    suspend fun getRepeatedCardsInRange(
        active: Boolean,
        startDate: Long,
        endDate: Long,
        status: Int,
        archiveFilter: ArchiveFilter,
        isUpcoming: Int,
        card: KbCard?
    ): List<KbCard> {
        // Results keep the query's order, with each card's kept occurrences following one another
        // before the next card.
        val results = mutableListOf<KbCard>()

        val cards = AppDbManager.getDb().kbCardDao()
            .queryCards(
                active, startDate, endDate, status,
                archiveFilter, isUpcoming, card
            )

        for (c in cards) {
            // A card whose rrule fails to parse is dropped from the result altogether, not passed
            // through as a plain card.
            val rule = RecurrenceRule.parse(c.rrule) ?: continue

            // Only cards that are both recurring and standalone are expanded; all others,
            // including recurring cards that are not standalone, are added once, unchanged, and
            // are not checked against status here.
            if (rule.isRecurring && c.isStandalone) {
                // Occurrences are computed between startDate and endDate from the card's dtStart,
                // lastDate and duration; each occurrence is a Date, and its time in millis becomes
                // the copy's instance date.
                val occurrences = rule.eventsInRange(
                    startDate,
                    endDate,
                    c.dtStart,
                    c.lastDate,
                    c.duration
                )
                for (occurrence in occurrences) {
                    val instance = c.withInstanceDate(occurrence.time)
                    // An occurrence gets status 1 when countByDateAndStatus finds at least one log
                    // row for this card and occurrence date; without a log it falls back to the
                    // card's own status.
                    var instanceStatus =
                        if (AppDbManager.getDb().kbCardLogDao()
                                .countByDateAndStatus(instance.cardId, occurrence, null) > 0
                        ) 1 else instance.status

                    instance.instanceStatus = instanceStatus

                    // Status 0 keeps only instances whose status is 0, status 1 keeps only those
                    // at 1, and any other value keeps all. For example, with status 0 an
                    // occurrence that has a log gets 1 and is skipped.
                    val filtered = if (status == 0) {
                        instanceStatus != 0
                    } else if (status == 1) {
                        instanceStatus != 1
                    } else {
                        false
                    }
                    if (filtered) continue

                    results.add(instance)
                }
            } else {
                results.add(c)
            }
        }

        return results
    }

    /**
     * Check if any card in range is not a repeat, or has a repeat occurrence without a log entry.
     */
    suspend fun hasRepeatedCardsInRange(
        active: Boolean,
        startDate: Long,
        endDate: Long
    ): Boolean {
        // The query is fixed to status 0, ArchiveFilter.ACTIVE, Int.MAX_VALUE as isUpcoming and no
        // card, so the probe ignores whatever filters the caller's list uses.
        val cards = AppDbManager.getDb().kbCardDao()
            .queryCards(
                active, startDate, endDate, 0,
                ArchiveFilter.ACTIVE, Int.MAX_VALUE, null
            )

        // Returns true at the first card that is not both recurring and standalone, or at the
        // first occurrence with no log row; cards with an unparsable rrule are skipped, and an
        // empty query gives false.
        for (c in cards) {
            val rule = RecurrenceRule.parse(c.rrule) ?: continue

            if (rule.isRecurring && c.isStandalone) {
                val occurrences = rule.eventsInRange(
                    startDate,
                    endDate,
                    c.dtStart,
                    c.lastDate,
                    c.duration
                )
                for (occurrence in occurrences) {
                    val instance = c.withInstanceDate(occurrence.time)
                    if (AppDbManager.getDb().kbCardLogDao()
                            .countByDateAndStatus(instance.cardId, occurrence, null) == 0L
                    ) {
                        return true
                    }
                }
            } else {
                return true
            }
        }

        return false
    }

    /**
     * Get repeating checklist items expanded into recurring instances within date range.
     */
    suspend fun getRepeatedItemsInRange(
        startDate: Long,
        endDate: Long,
        status: Int,
        archiveFilter: ArchiveFilter,
        isUpcoming: Int,
        checklistItem: ChecklistItem?
    ): List<ChecklistItem> {
        // Works like getRepeatedCardsInRange but for checklist items, with no standalone check, so
        // every item with a recurring rule is expanded.
        val items = AppDbManager.getDb().checklistItemDao()
            .findOverlapping(
                startDate, endDate, status,
                archiveFilter, isUpcoming, checklistItem
            )

        val results = mutableListOf<ChecklistItem>()

        for (item in items) {
            val rule = RecurrenceRule.parse(item.rrule) ?: continue

            if (rule.isRecurring) {
                val occurrences = rule.eventsInRange(
                    startDate,
                    endDate,
                    item.dtStart,
                    item.lastDate,
                    item.duration
                )
                for (occurrence in occurrences) {
                    // The copy carries the occurrence time as its focusId; updateItem later uses
                    // focusId to write or find the log for that one occurrence.
                    val instance = item.withFocusId(occurrence.time)
                    // For items, a logged occurrence gets 0 and an unlogged one keeps the item's
                    // status, and the result is stored in notifyFlag rather than in a status
                    // field.
                    val instanceStatus =
                        if (AppDbManager.getDb().kbChecklistItemLogDao()
                                .countByFilters(instance.itemId, occurrence, null) > 0
                        ) 0 else instance.status

                    instance.notifyFlag = instanceStatus

                    // Same rule as for cards: 0 keeps instances at 0, 1 keeps those at 1, and
                    // anything else keeps all; with status 0 a logged occurrence, which gets 0, is
                    // kept.
                    val filtered = if (status == 0) {
                        instanceStatus != 0
                    } else if (status == 1) {
                        instanceStatus != 1
                    } else {
                        false
                    }
                    if (filtered) continue

                    results.add(instance)
                }
            } else {
                results.add(item)
            }
        }

        return results
    }

    /**
     * Check if any item in range is not a repeat, or has a repeat occurrence without a log entry.
     */
    suspend fun hasRepeatedItemsInRange(
        startDate: Long,
        endDate: Long
    ): Boolean {
        // The probe uses fixed filters: status 1, ArchiveFilter.ACTIVE and Int.MAX_VALUE. It
        // returns true at the first non-recurring item or the first occurrence without a log,
        // skips items whose rrule does not parse, and returns false when none qualify.
        val items = AppDbManager.getDb().checklistItemDao()
            .findOverlapping(
                startDate, endDate, 1,
                ArchiveFilter.ACTIVE, Int.MAX_VALUE, null
            )

        for (item in items) {
            val rule = RecurrenceRule.parse(item.rrule) ?: continue

            if (rule.isRecurring) {
                val occurrences = rule.eventsInRange(
                    startDate,
                    endDate,
                    item.dtStart,
                    item.lastDate,
                    item.duration
                )
                for (occurrence in occurrences) {
                    val instance = item.withFocusId(occurrence.time)
                    if (AppDbManager.getDb().kbChecklistItemLogDao()
                            .countByFilters(instance.itemId, occurrence, null) == 0L
                    ) {
                        return true
                    }
                }
            } else {
                return true
            }
        }

        return false
    }

    /**
     * Blocking (non-suspend) variant of [getRepeatedCardsInRange].
     */
    fun getRepeatedCardsInRangeBlocking(
        active: Boolean,
        startDate: Long,
        endDate: Long,
        status: Int,
        archiveFilter: ArchiveFilter,
        isUpcoming: Int,
        card: KbCard?
    ): List<KbCard> {
        // runBlocking holds the calling thread until the suspend query, including its
        // per-occurrence log lookups, has finished.
        return runBlocking {
            getRepeatedCardsInRange(active, startDate, endDate, status, archiveFilter, isUpcoming, card)
        }
    }

    /**
     * Blocking (non-suspend) variant of [getRepeatedItemsInRange].
     */
    fun getRepeatedItemsInRangeBlocking(
        startDate: Long,
        endDate: Long,
        status: Int,
        archiveFilter: ArchiveFilter,
        isUpcoming: Int,
        checklistItem: ChecklistItem?
    ): List<ChecklistItem> {
        return runBlocking {
            getRepeatedItemsInRange(startDate, endDate, status, archiveFilter, isUpcoming, checklistItem)
        }
    }

    /**
     * Blocking (non-suspend) variant of [hasRepeatedCardsInRange].
     */
    fun hasRepeatedCardsInRangeBlocking(
        active: Boolean,
        startDate: Long,
        endDate: Long
    ): Boolean {
        return runBlocking {
            hasRepeatedCardsInRange(active, startDate, endDate)
        }
    }

    /**
     * Blocking (non-suspend) variant of [hasRepeatedItemsInRange].
     */
    fun hasRepeatedItemsInRangeBlocking(
        startDate: Long,
        endDate: Long
    ): Boolean {
        return runBlocking {
            hasRepeatedItemsInRange(startDate, endDate)
        }
    }

    // ========================================
    // REPEAT SETUP
    // ========================================

    fun scheduleCardReminder(
        context: Context,
        cardId: Long,
        reminderId: Long,
        remindTime: LocalDateTime,
        alarmId: Int,
        rrule: RecurrenceRule
    ) {
        // The bundle carries alarm type 3 with the card id, reminder record id and alarm id, and
        // the same 3 is passed to setRepeatAlarm below; the two values must agree.
        val extras = Bundle().apply {
            putInt("ALARM_TYPE", 3)
            putLong("KB_CARD_ID", cardId)
            putLong("CARD_REMINDER_ID", reminderId)
            putInt("ALARM_ID", alarmId)
        }
        AlarmScheduler.setRepeatAlarm(
            context,
            remindTime,
            alarmId,
            3,
            extras,
            rrule
        )
    }

    /**
     * Twin of scheduleCardReminder for checklist items; only the type number and the extra key
     * names differ.
     */
    fun scheduleChecklistItemReminder(
        context: Context,
        itemId: Long,
        reminderId: Long,
        remindTime: LocalDateTime,
        alarmId: Int,
        rrule: RecurrenceRule
    ) {
        // Type 4 must match the value passed to setRepeatAlarm.
        val extras = Bundle().apply {
            putInt("ALARM_TYPE", 4)
            putLong("KB_CHECKLIST_ITEM_ID", itemId)
            putLong("CHECKLIST_ITEM_REMINDER_ID", reminderId)
            putInt("ALARM_ID", alarmId)
        }
        AlarmScheduler.setRepeatAlarm(
            context,
            remindTime,
            alarmId,
            4,
            extras,
            rrule
        )
    }

    /**
     * Creates a reminder and schedules an alarm for each trigger of the card's repeat rule.
     */
    fun scheduleCardRepeats(context: Context, card: KbCard): List<KbCardReminder> {
        // Nothing is created when system alarms are off in AppConfig or the card has no pending
        // reminder; the caller then gets an empty list.
        if (!AppConfig.isUseSystemAlarm()) return emptyList()
        if (!card.isRemindPending) return emptyList()

        val results = mutableListOf<KbCardReminder>()

        val rule = RecurrenceRule.parse(card.rrule)
        if (rule != null) {
            // Triggers are computed from the card's dtStart as a LocalDateTime and a single time
            // of day taken from remindTime; each trigger yields one reminder and one alarm.
            val dates = rule.getTriggers(
                Date(card.dtStart).toLocalDateTime(),
                listOf(epochMillisToLocalTime(card.remindTime))
            )
            if (dates.isEmpty()) return emptyList()

            for (date in dates) {
                // Each reminder gets a fresh timestamp, a sequence from
                // AppDbManager.nextSequence() and the trigger time in millis; the remaining fields
                // start at 0L or an empty string.
                val reminder = KbCardReminder.create(
                    SyncRecord.nextTimestamp(),
                    card.cardId,
                    date.toEpochMillis(),
                    AppDbManager.nextSequence(),
                    0L,
                    0L,
                    "",
                    0L
                )
                // The alarm id passed here is reminder.getStatus(). cancelCardAlarms cancels by
                // the same getStatus() value, so changing either side breaks cancellation.
                scheduleCardReminder(
                    context,
                    card.cardId,
                    reminder.recordId,
                    date,
                    reminder.getStatus(),
                    rule
                )
                results.add(reminder)
            }
        } else {
            // An unparsable rrule is only logged, and the still-empty results list is returned.
            Logger.warn(
                "KanbanDelegator",
                "setRepeat() - failed to parse card.rrule = " + card.rrule
            )
        }

        // The reminders are handed back to the caller; this method does not itself save them
        // through AppDbManager.
        return results
    }

    /**
     * Creates a reminder and schedules an alarm for each trigger of the item's repeat rule.
     */
    fun scheduleItemRepeats(context: Context, item: ChecklistItem): List<KbChecklistItemReminder> {
        // Mirrors scheduleCardRepeats for an item: it needs system alarms on and isReminderActive
        // set, and its alarms go through scheduleChecklistItemReminder with type 4.
        if (!AppConfig.isUseSystemAlarm()) return emptyList()
        if (!item.isReminderActive) return emptyList()

        val results = mutableListOf<KbChecklistItemReminder>()

        val rule = RecurrenceRule.parse(item.rrule)
        if (rule != null) {
            val dates = rule.getTriggers(
                Date(item.dtStart).toLocalDateTime(),
                listOf(epochMillisToLocalTime(item.remindTime))
            )
            if (dates.isEmpty()) return emptyList()

            for (date in dates) {
                val reminder = KbChecklistItemReminder.create(
                    SyncRecord.nextTimestamp(),
                    item.itemId,
                    date.toEpochMillis(),
                    AppDbManager.nextSequence(),
                    0L,
                    0L,
                    "",
                    0L
                )
                // As for cards, reminder.getStatus() becomes the alarm id, which is the value
                // cancelItemAlarms later cancels by.
                scheduleChecklistItemReminder(
                    context,
                    item.itemId,
                    reminder.recordId,
                    date,
                    reminder.getStatus(),
                    rule
                )
                results.add(reminder)
            }
        } else {
            Logger.warn(
                "KanbanDelegator",
                "setRepeat() - failed to parse item.rrule = " + item.rrule
            )
        }

        return results
    }

    // ========================================
    // REPEAT UPDATE / COMPLETION TRACKING
    // ========================================

    /**
     * Recounts the checklists of the checklist's card and saves the card.
     */
    suspend fun refreshChecklistCard(checklist: KbChecklist): KbCard? {
        // Returns null without any write when the card row is missing.
        val card = AppDbManager.getDb().kbCardDao().findById(checklist.cardId) ?: return null

        // listCount counts every checklist of the card and listDoneCount those with status 1 (all
        // items done). A card with two of three done gets 3 and 2.
        card.listCount =
            AppDbManager.getDb().kbChecklistDao().countDoneByCard(checklist.cardId, null)
        card.listDoneCount =
            AppDbManager.getDb().kbChecklistDao().countDoneByCard(checklist.cardId, 1)

        // Only a card that is not standalone takes its done state from its checklists. For
        // example, 3 of 3 done sets isDone true, 2 of 3 sets it false, and 0 of 0 also sets it
        // true; standalone cards keep isDone as it was.
        if (!card.isStandalone) {
            card.isDone = card.listCount == card.listDoneCount
        }

        // The counts are saved even for a standalone card, and the same card object is returned.
        AppDbManager.updateKbCard(card)
        return card
    }

    /**
     * Recounts the item's checklist and its card; an empty checklist is deleted instead.
     */
    suspend fun updateTreeUp(item: ChecklistItem): Pair<KbChecklist, KbCard>? {
        // Returns null if the item's checklist row is missing; nothing else is touched in that
        // case.
        val checklist = AppDbManager.getDb().kbChecklistDao().findById(item.checklistId) ?: return null

        checklist.checklistItemCount =
            AppDbManager.getDb().checklistItemDao().countByChecklist(item.checklistId, null)
        // Done items are counted with status 0 here, not 1 as for checklists.
        checklist.checklistItemDoneCount =
            AppDbManager.getDb().checklistItemDao().countByChecklist(item.checklistId, 0)

        // A checklist that isEmpty reports as empty is deleted and null is returned, so its card
        // is not recounted in that case.
        if (checklist.isEmpty) {
            AppDbManager.deleteKbChecklist(checklist)
            Logger.warn(
                "KanbanDelegator",
                "updateTreeUp() - deleted empty checklist."
            )
            return null
        }

        // The checklist is saved first because refreshChecklistCard counts the card's checklists
        // with database queries and would otherwise read the old row.
        AppDbManager.updateKbChecklist(checklist)
        val card = refreshChecklistCard(checklist) ?: return null
        return Pair(checklist, card)
    }

    /**
     * Blocking (non-suspend) variant of [updateTreeUp].
     */
    fun updateTreeUpBlocking(item: ChecklistItem): Pair<KbChecklist, KbCard>? {
        return runBlocking {
            updateTreeUp(item)
        }
    }

    // ========================================
    // DIALOG / UI HELPERS
    // ========================================

    /**
     * Shows the calendar warning dialog unless it was turned off.
     */
    fun showDialog(v: View) {
        // The dialog is shown only while the calendar alert flag in AppConfig is true.
        if (AppConfig.isAlertNotCheckedOnCalendar()) {
            val context = v.context
            DialogUtils.showConfirm(
                v,
                context.getString(R.string.warning),
                context.getString(R.string.dontBullyMe),
                context.getString(R.string.brother),
                context.getString(R.string.imPassive),
                { onConfirm() },
                { onDismiss() }
            )
        }
    }

    /**
     * Confirming leaves the flag set, so the dialog appears again on the next call.
     */
    private fun onConfirm() {}

    /**
     * Dismissing clears the flag, after which showDialog does nothing while the flag stays false.
     */
    private fun onDismiss() {
        AppConfig.setAlertNotCheckedOnCalendar(false)
    }

    // ========================================
    // REPEAT CARD & ITEM OPERATIONS
    // ========================================

    /**
     * Cancels the alarms of the card's reminders and returns those reminders.
     */
    suspend fun cancelCardAlarms(context: Context, card: KbCard): List<KbCardReminder> {
        // Only the alarms are cancelled and the reminder rows stay in the database; callers such
        // as updateCard and deleteCard delete them using the returned list.
        val reminders = AppDbManager.getDb().kbCardReminderDao().getByCardId(card.cardId)
        for (reminder in reminders) {
            // Cancels by getStatus(), the same value scheduleCardRepeats passed as the alarm id.
            AlarmScheduler.cancelAlarm(context, reminder.getStatus())
        }
        return reminders
    }

    /**
     * Cancels the alarms of the item's reminders and returns those reminders.
     */
    suspend fun cancelItemAlarms(
        context: Context,
        item: ChecklistItem
    ): List<KbChecklistItemReminder> {
        // Reminders are found by owner id, which is the item's itemId; as with cards, the rows are
        // returned for the caller to delete.
        val reminders =
            AppDbManager.getDb().kbChecklistItemReminderDao().getByOwner(item.itemId)
        for (reminder in reminders) {
            AlarmScheduler.cancelAlarm(context, reminder.getStatus())
        }
        return reminders
    }

    /**
     * Blocking (non-suspend) variants of the alarm cancellation.
     */
    fun cancelCardAlarmsBlocking(context: Context, card: KbCard): List<KbCardReminder> {
        return runBlocking {
            KanbanManager.cancelCardAlarms(context, card)
        }
    }

    fun cancelItemAlarmsBlocking(context: Context, item: ChecklistItem): List<KbChecklistItemReminder> {
        return runBlocking {
            KanbanManager.cancelItemAlarms(context, item)
        }
    }

    /**
     * Marks the card done or undone; a done card loses its reminders.
     */
    suspend fun updateCard(
        context: Context,
        card: KbCard,
        done: Boolean,
        save: Boolean = true
    ) {
        // Standalone cards are marked through their own done flag or their occurrence logs; other
        // cards are marked through every item of every checklist.
        if (card.isStandalone) {
            updateStandaloneCard(card, done, save)
        } else {
            updateCardTree(context, card, done, save)
        }

        // This check reads card.isDone as set by the update, not the done argument. Marking one
        // occurrence of a repeating standalone card done therefore keeps its reminders until logs
        // cover every instance.
        if (!card.isDone) return

        // Alarms are cancelled first, and then the reminder rows returned by cancelCardAlarms are
        // deleted.
        val reminders = cancelCardAlarms(context, card)
        for (reminder in reminders) {
            AppDbManager.deleteKbCardReminder(reminder)
        }

        // Priority -1 is set on every done card, and the card is saved again even when save is
        // false.
        card.priority = -1L
        AppDbManager.updateKbCard(card)
    }

    /**
     * Blocking (non-suspend) variant of [updateCard].
     */
    fun updateCardBlocking(
        context: Context,
        card: KbCard,
        done: Boolean,
        save: Boolean
    ) {
        // Here save has no default, unlike in updateCard.
        runBlocking {
            KanbanManager.updateCard(context, card, done, save)
        }
    }

    /**
     * Called only from updateCard, and only for standalone cards; require throws
     * IllegalArgumentException for any other card.
     */
    private suspend fun updateStandaloneCard(
        card: KbCard,
        done: Boolean,
        save: Boolean
    ) {
        require(card.isStandalone) { "Card must be standalone" }

        // Without an instance set, the card has a single done flag; with one, done applies to the
        // occurrence at instanceDate.
        if (!card.isInstanceSet) {
            card.isDone = done
        } else {
            if (done) {
                // Marking an occurrence done writes a log row keyed by instanceDate, with the
                // current time as its due time; this is the row the range queries count.
                val notice = KbCardLog.create(kbCardId = card.cardId)
                notice.setInterval(card.instanceDate)
                notice.setDueTime(Date().time)
                notice.saveRecord()
            } else {
                // Undoing deletes every log row for this card and instanceDate, not just one.
                val notices = AppDbManager.getDb().kbCardLogDao()
                    .getManyForKbCard(card.cardId, card.instanceDate, null, Int.MAX_VALUE)
                for (n in notices) {
                    AppDbManager.deleteKbCardLog(n)
                }
            }
            // The whole card is done only when its total log count equals instanceCount. For
            // example, 3 of 3 logged gives true, and undoing one drops the count to 2 and the
            // result to false.
            card.isDone = AppDbManager.getDb().kbCardLogDao()
                .countByDateAndStatus(card.cardId, null, null) == card.instanceCount
            card.isInstanceDone = done
        }

        // save controls only saving the card. The log rows above are written or deleted either
        // way.
        if (save) {
            AppDbManager.updateKbCard(card)
        }
    }

    /**
     * Called only from updateCard, and only for cards that are not standalone; it marks every item
     * of every checklist.
     */
    private suspend fun updateCardTree(
        context: Context,
        card: KbCard,
        done: Boolean,
        save: Boolean
    ) {
        require(!card.isStandalone) { "Card must not be standalone" }

        // An empty list is refetched as well as a null one, so a card whose checklists were
        // cleared in memory is reloaded from the database.
        if (card.checklists.isNullOrEmpty()) {
            card.checklists =
                AppDbManager.getDb().kbChecklistDao().getByCardId(card.cardId)
        }

        for (checklist in card.checklists) {
            if (checklist.items.isNullOrEmpty()) {
                checklist.items =
                    AppDbManager.getDb().checklistItemDao().getByChecklistId(checklist.id)
            }
            for (item in checklist.items!!) {
                // updateItem runs with its default save of true, so each item is saved inside
                // it even when save here is false.
                updateItem(context, item, done)
                if (save) {
                    AppDbManager.updateKbChecklistItem(item)
                }
            }
            // Counts are recomputed in memory from the loaded items after they are updated, then
            // saved only if save is set.
            checklist.updateCounts()
            if (save) {
                AppDbManager.updateKbChecklist(checklist)
            }
        }

        card.updateCounts()
        if (save) {
            AppDbManager.updateKbCard(card)
        }
    }

    /**
     * Marks a checklist item done or undone; a done item loses its reminders.
     */
    suspend fun updateItem(
        context: Context,
        item: ChecklistItem,
        done: Boolean,
        save: Boolean = true
    ) {
        // An item without a focus has a single checked state; a focused item records done per
        // occurrence through log rows keyed by focusId.
        if (!item.isFocused) {
            item.setChecked(done)
        } else {
            if (done) {
                // The log row takes focusId as its timestamp and the current time as its date
                // before toggleActive is called on it.
                val notice = KbChecklistItemLog.create(itemId = item.itemId)
                notice.timestamp = item.focusId
                notice.date = Date().time
                notice.toggleActive()
            } else {
                // Undoing deletes all log rows for this item at focusId.
                val notices = AppDbManager.getDb().kbChecklistItemLogDao()
                    .getManyForKbChecklistItem(item.itemId, item.focusId, null, Int.MAX_VALUE)
                for (n in notices) {
                    AppDbManager.deleteKbChecklistItemLog(n)
                }
            }
            // The item is checked only when its logs cover every instance. With instanceCount 4,
            // four logs check it and three do not; notifyFlag then records the per-occurrence
            // state.
            item.setChecked(AppDbManager.getDb().kbChecklistItemLogDao()
                .countByFilters(item.itemId, null, null) == item.instanceCount)
            item.setNotifyFlag(done)
        }

        // Like updateCard, this reads the item's state after the update rather than the done
        // argument, so reminders are removed only once the whole item is done.
        if (item.isDone) {
            val reminders = cancelItemAlarms(context, item)
            for (reminder in reminders) {
                AppDbManager.deleteKbChecklistItemReminder(reminder)
            }

            // remindTime is set to -1L before the save below, so the saved row carries it when
            // save is true.
            item.remindTime = -1L
            val checklistReminders =
                AppDbManager.getDb().kbChecklistItemReminderDao().getByOwner(item.itemId)
            for (reminder in checklistReminders) {
                AppDbManager.deleteKbChecklistItemReminder(reminder)
            }
        }

        // With save false the item row is not written here, though the log and reminder rows above
        // are still written or deleted.
        if (save) {
            AppDbManager.updateKbChecklistItem(item)
        }
    }

    /**
     * Blocking (non-suspend) variant of [updateItem].
     */
    fun updateItemBlocking(
        context: Context,
        item: ChecklistItem,
        done: Boolean,
        save: Boolean
    ) {
        // save has no default here, unlike in updateItem.
        runBlocking {
            KanbanManager.updateItem(context, item, done, save)
        }
    }

    // ========================================
    // REPEAT DELETION OPERATIONS
    // ========================================

    /**
     * Deletes the kanban with its labels and lists.
     */
    suspend fun deleteKanban(kanban: Kanban) {
        // Labels are loaded only when columns is null; a list that is already filled, even an
        // empty one, is used as it is.
        if (kanban.columns == null) {
            kanban.columns =
                AppDbManager.getDb().kbLabelDao().getByKanbanId(kanban.id)
        }
        for (l in kanban.columns!!) {
            AppDbManager.deleteKbLabel(l)
        }

        if (kanban.tasks == null) {
            kanban.tasks = AppDbManager.getDb().kbListDao().getByKanbanId(kanban.id)
        }
        // Lists go through deleteList, so their cards and those cards' children are removed before
        // the kanban row itself.
        for (list in kanban.tasks!!) {
            deleteList(list)
        }

        AppDbManager.deleteKanban(kanban)
    }

    /**
     * Blocking (non-suspend) variant of [deleteKanban].
     */
    fun deleteKanbanBlocking(kanban: Kanban) {
        runBlocking {
            KanbanManager.deleteKanban(kanban)
        }
    }

    /**
     * Deletes the list with all its cards.
     */
    suspend fun deleteList(list: KbList) {
        // Cards are loaded only when list.cards is null, and each one is deleted fully before the
        // list row.
        if (list.cards == null) {
            list.cards = AppDbManager.getDb().kbCardDao().getByListId(list.listId)
        }

        for (card in list.cards!!) {
            deleteCard(card)
        }

        AppDbManager.deleteKbList(list)
    }

    /**
     * Blocking (non-suspend) variant of [deleteList].
     */
    fun deleteListBlocking(list: KbList) {
        runBlocking {
            KanbanManager.deleteList(list)
        }
    }

    /**
     * Deletes the card with its labels, checklists, images, reminders and logs.
     */
    suspend fun deleteCard(card: KbCard) {
        // card.comments is filled from kbLabelDao and its entries go through deleteKbLabel;
        // card.images is filled from kbCommentDao below and goes through deleteKbComment.
        if (card.comments == null) {
            card.comments = AppDbManager.getDb().kbLabelDao().getByCardId(card.cardId)
        }
        for (l in card.comments!!) {
            AppDbManager.deleteKbLabel(l)
        }

        // Checklists are loaded here only when null, unlike in updateCardTree, which also reloads
        // an empty list.
        if (card.checklists == null) {
            card.checklists =
                AppDbManager.getDb().kbChecklistDao().getByCardId(card.cardId)
        }
        for (checklist in card.checklists) {
            deleteChecklist(checklist)
        }

        if (card.images == null) {
            card.images = AppDbManager.getDb().kbCommentDao().getByCardId(card.cardId)
        }
        for (image in card.images!!) {
            AppDbManager.deleteKbComment(image)
        }

        // No Context is passed in, so the application context from MyApp is used to cancel the
        // alarms.
        val context: Context = MyApp.AppContext
        val reminders = cancelCardAlarms(context, card)
        for (reminder in reminders) {
            AppDbManager.deleteKbCardReminder(reminder)
        }

        // Null date and status filters with Int.MAX_VALUE as the limit fetch every log row of the
        // card, across all occurrences.
        val notices =
            AppDbManager.getDb().kbCardLogDao().getManyForKbCard(card.cardId, null, null, Int.MAX_VALUE)
        for (n in notices) {
            AppDbManager.deleteKbCardLog(n)
        }

        // The card row goes last, after the rows that refer to it by cardId.
        AppDbManager.deleteKbCard(card)
    }

    /**
     * Blocking (non-suspend) variant of [deleteCard].
     */
    fun deleteCardBlocking(card: KbCard) {
        runBlocking {
            KanbanManager.deleteCard(card)
        }
    }

    /**
     * Deletes the checklist and its items.
     */
    suspend fun deleteChecklist(checklist: KbChecklist) {
        // Unlike in deleteCard, the parent row is deleted before its children; the items are then
        // queried by checklist.id rather than taken from checklist.items.
        AppDbManager.deleteKbChecklist(checklist)

        val items =
            AppDbManager.getDb().checklistItemDao().getByChecklistId(checklist.id)
        for (item in items) {
            deleteItem(item)
        }
    }

    /**
     * Blocking (non-suspend) variant of [deleteChecklist].
     */
    fun deleteChecklistBlocking(checklist: KbChecklist) {
        runBlocking {
            KanbanManager.deleteChecklist(checklist)
        }
    }

    /**
     * Deletes the item with its logs and reminders.
     */
    suspend fun deleteItem(item: ChecklistItem) {
        // All logs of the item, across every focusId, are fetched with null filters and
        // Int.MAX_VALUE as the limit.
        val notices =
            AppDbManager.getDb().kbChecklistItemLogDao().getManyForKbChecklistItem(item.itemId, null, null, Int.MAX_VALUE)
        for (n in notices) {
            AppDbManager.deleteKbChecklistItemLog(n)
        }

        // Uses the application context, as deleteCard does, because no Context is passed in.
        val context: Context = MyApp.AppContext
        val alarms = cancelItemAlarms(context, item)
        for (a in alarms) {
            AppDbManager.deleteKbChecklistItemReminder(a)
        }

        // The item row is deleted last; its checklist's counts are not recomputed here.
        AppDbManager.deleteKbChecklistItem(item)
    }

    /**
     * Blocking (non-suspend) variant of [deleteItem].
     */
    fun deleteItemBlocking(item: ChecklistItem) {
        runBlocking {
            KanbanManager.deleteItem(item)
        }
    }
}
