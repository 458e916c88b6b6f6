/*
 * Holds the calendar entries for one selected day and sends user actions on each entry to the plan
 * or kanban layer, depending on the entry's kind. showDay stores the day in currentDay and starts
 * reload. reload loads that day's items on the IO dispatcher, refreshes their display text, then
 * on Main replaces the Compose-observed items list and clears busy. unlinkItem, editItem and
 * locateEvent each take a position in items and branch on the entry's kind, casting its source to
 * PlanTask, KbCard or ChecklistItem. After a change, observers are told either by a full reload or
 * by a fresh random UUID posted to refreshId.
 */
package com.selnoza.supermemory.kotlin.calendar

import app.calendar2.CalendarDay
import app.calendar2.ItemType
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.database.migration.AppDbManager
import app.database.migration.KbCard
import app.database.migration.ChecklistItem
import app.database.migration.PlanTask
import app.kanban.service.KanbanManager
import app.plan.PlanCheckoutDelegate
import plan.StudyPlan
import app.util.Logger
import com.selnoza.supermemory.java.ui.kanban.KanbanActivity
import com.selnoza.supermemory.java.ui.kanban.collection.KbCardEditor2
import com.selnoza.supermemory.java.ui.main.calendar.CalendarItem
import com.selnoza.supermemory.java.ui.main.plan.editor.PlanEditorActivity
import com.selnoza.supermemory.java.ui.main.plan.editor.PlanEntryEditorActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import schedule.Scheduler
import java.util.UUID

class EventListViewModel : ViewModel() {
    /**
     * Notify UI running or not
     */
    val loading: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Refresh UI with this ID
     */
    val refreshId: MutableLiveData<UUID?> = MutableLiveData(null)

    /**
     * The day whose entries are shown. The private setter means only showDay changes it, and
     * reload reads it to decide what to load.
     */
    var currentDay by mutableStateOf<CalendarDay?>(null)
        private set
    /**
     * unlinkItem, editItem and locateEvent take positions in this list. A reload between reading a
     * position and using it can move entries, so the position must match the current contents.
     */
    val items: SnapshotStateList<CalendarItem> = mutableStateListOf()
    /**
     * Starts true, so the UI shows a loading state until the first reload with a non-null day
     * completes.
     */
    var busy by mutableStateOf(true)
        private set
    /**
     * Held in the view model rather than in a composable, so the scroll position lasts as long as
     * the view model does.
     */
    var listState = LazyListState()
    /**
     * Passed to CalendarItem.loadItems in reload. Changing it takes effect only at the next
     * reload.
     */
    var filter: CalendarItem.ItemScope = CalendarItem.ItemScope.all

    companion object {
        /**
         * Used both as the Logger tag and as the fragment tag when showing KbCardEditor2.
         */
        private const val TAG: String = "SwipeViewModel"
    }

    /**
     * Detaches the entry at index from its scheduled event and forwards removeEvent to the plan or
     * kanban layer. Each branch then removes the same object and reinserts it at the same index,
     * so the snapshot list records a change and that row redraws, and posts a new refreshId. Kinds
     * not listed do nothing.
     */
    suspend fun unlinkItem(context: Context, index: Int, removeEvent: Boolean) {
        val task = items[index]
        when (task.kind) {
            ItemType.PlanTask -> {
                val planTask = task.source as PlanTask
                // Called before the fields below are reset, so the scheduler receives the task
                // with its current ids.
                Scheduler.getInstance().cancelEntryAlarm(planTask)
                // Unlink the corresponding plan task entity attributes
                planTask.scheduleId = 0
                planTask.eventId = 0
                planTask.reminderId = 0
                planTask.notificationUuid = ""
                withContext(Dispatchers.IO) {
                    val plan = AppDbManager.getPlan(planTask.planId)
                    // If no plan is found, the in-memory fields stay cleared and the row is still
                    // redrawn, but checkoutPlan is skipped.
                    if (plan != null) {
                        PlanCheckoutDelegate.checkoutPlan(removeEvent, planTask, plan)
                    }
                    withContext(Dispatchers.Main) {
                        items.removeAt(index)
                        items.add(index, task)
                        setRefreshId(UUID.randomUUID())
                    }
                }
            }
            ItemType.KbCard -> {
                val card = task.source as KbCard
                withContext(Dispatchers.IO) {
                    KanbanManager.updateCard(context, card, removeEvent, false)
                    withContext(Dispatchers.Main) {
                        items.removeAt(index)
                        items.add(index, task)
                        setRefreshId(UUID.randomUUID())

                        // The card is written to the database only after the row has been redrawn
                        // and the refresh posted.
                        withContext(Dispatchers.IO) {
                            AppDbManager.updateKbCard(card)
                        }
                    }
                }
            }
            ItemType.KbChecklistItem -> {
                val item = task.source as ChecklistItem
                // Uses launch rather than withContext, so unlinkItem returns before this update
                // and redraw run. The database write and updateTreeUp run in a further nested
                // launch, after the redraw.
                viewModelScope.launch(Dispatchers.IO) {
                    KanbanManager.updateItem(
                        context, item,
                        removeEvent, false
                    )
                    withContext(Dispatchers.Main) {
                        items.removeAt(index)
                        items.add(index, task)
                        setRefreshId(UUID.randomUUID())
                    }

                    viewModelScope.launch(Dispatchers.IO) {
                        AppDbManager.updateKbChecklistItem(item)
                        KanbanManager.updateTreeUp(item)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Opens an editor for the entry at position. Plan tasks go to PlanEntryEditorActivity through
     * editEventLauncher. Cards and checklist items open a KbCardEditor2 dialog and act on its
     * fragment result.
     */
    suspend fun editItem(
        context: Context, editEventLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
        fm: FragmentManager, lifecycleOwner: Fragment, position: Int
    ) {
        val task = items[position]

        when (task.kind) {
            ItemType.PlanTask -> {
                withContext(Dispatchers.IO) {
                    val entry: PlanTask = task.source as PlanTask
                    // Step by step, in case of plan is not found, which is unexpected.
                    val planEntity = AppDbManager.getDb().planDao()?.getPlanById(entry.planId)
                    if (planEntity == null) {
                        Logger.log(TAG, "editEvent: plan is not found for task ${entry.taskId}")

                        // Drop the orphaned task and reload
                        AppDbManager.deletePlanEntry(entry)
                        viewModelScope.launch {
                            reload()
                        }
                    } else {
                        val plan = StudyPlan(planEntity)
                        // Entries are loaded first so replaceEntry has a list to search. If it
                        // returns false, only a log line records the miss and the editor still
                        // opens.
                        plan.ensureEntriesLoaded(true)
                        if (!plan.replaceEntry(entry)) {
                            Logger.log(
                                TAG,
                                "editEvent: did NOT find plan task ${entry.taskId} in plan ${plan.getStartTime()}"
                            )
                        }
                        withContext(Dispatchers.Main) {
                            // The plan and task are handed over through these static fields, not
                            // intent extras, so they are set before the launch.
                            PlanEntryEditorActivity.workingPlan = plan
                            PlanEntryEditorActivity.workingTask = entry
                            val intent = Intent(context, PlanEntryEditorActivity::class.java)
                            editEventLauncher.launch(intent)
                        }
                    }
                }
            }
            ItemType.KbCard -> {
                val card = task.source as KbCard

                KbCardEditor2.newInstance(card, false)
                    .show(fm, TAG)

                // Registering again for the same key replaces the earlier listener, so repeated
                // edits do not pile up listeners.
                fm.setFragmentResultListener(
                    "KbCardEditor2.ReqKey", lifecycleOwner
                ) { requestKey: String, result: Bundle ->
                    viewModelScope.launch {
                        // Action codes 2, 3 and 4 trigger a full reload. Any other value,
                        // including the -1 default when the key is absent, only posts a new
                        // refreshId.
                        when (result.getInt("KbCardEditor2.ReqKeyBundleAction", -1)) {
                            2, 3, 4 -> {
                                reload()
                            }
                        }
                        setRefreshId(UUID.randomUUID())
                    }
                }
            }
            ItemType.KbChecklistItem -> {
                withContext(Dispatchers.IO) {
                    val item = task.source as ChecklistItem
                    // A checklist item is edited through its parent card's editor. The card is
                    // looked up on IO and the dialog is shown on Main.
                    val card = AppDbManager.getKbCard(item.cardId)
                    if (card != null) {
                        withContext(Dispatchers.Main) {
                            KbCardEditor2.newInstance(card, false)
                                .show(fm, TAG)

                            fm.setFragmentResultListener(
                                "KbCardEditor2.ReqKey",
                                lifecycleOwner
                            ) { _, bundle ->
                                viewModelScope.launch {
                                    when (bundle.getInt("KbCardEditor2.ReqKeyBundleAction", -1)) {
                                        2, 3, 4 -> {
                                            reload()
                                        }
                                    }
                                    setRefreshId(UUID.randomUUID())
                                }
                            }
                        }
                    } else {
                        Logger.log(
                            TAG,
                            "editEvent(KbChecklistItem): card is not found for checklist item ${item.itemId}"
                        )
                        // With the parent card missing, the item is deleted and reload is launched
                        // separately, so editItem returns without waiting for the list to update.
                        KanbanManager.deleteItem(item)

                        // Delete error item and refresh view
                        viewModelScope.launch {
                            reload()
                        }
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Opens the screen that owns the entry rather than an editor: either the plan editor with the
     * plan id, or the kanban board with extras pointing at the card or checklist item.
     */
    fun locateEvent(
        context: Context,
        activityLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
        position: Int
    ) {
        val task = items[position]

        when (task.kind) {
            ItemType.PlanTask -> {
                val entry: PlanTask = task.source as PlanTask

                val intent = Intent(context, PlanEditorActivity::class.java)
                intent.action = "ACTION_EDIT_RAW"
                intent.putExtra("com.selnoza.supermemory.EditPlanActivity.EXTRA_PLAN_ID", entry.planId)
                activityLauncher.launch(intent)
            }
            ItemType.KbCard -> {
                val card = task.source as KbCard

                // A kanbanId of 0 means the card has no board, and the log treats it as a
                // collection card. Such entries log and return without launching anything.
                if (card.kanbanId == 0L) {
                    Logger.log(
                        TAG,
                        "locateEvent: collection card should not be here. Card id = ${card.cardId}"
                    )
                    return
                }

                val intent = Intent(context, KanbanActivity::class.java)
                intent.action = "ACTION_KANBAN_WORK_TODAY"
                intent.putExtra("EXTRA_KANBAN_ID", card.kanbanId)
                intent.putExtra("EXTRA_LIST_ID", card.listId)
                intent.putExtra("EXTRA_CARD_ID", card.cardId)
                activityLauncher.launch(intent)
            }
            ItemType.KbChecklistItem -> {
                val item = task.source as ChecklistItem

                // Same check as for cards, applied to the checklist item's own kanbanId.
                if (item.kanbanId == 0L) {
                    Logger.log(
                        TAG,
                        "locateEvent: collection card should not be here. Item id = ${item.itemId}"
                    )
                    return
                }

                val intent = Intent(context, KanbanActivity::class.java)
                intent.action = "ACTION_KANBAN_WORK_TODAY"
                intent.putExtra("EXTRA_KANBAN_ID", item.kanbanId)
                intent.putExtra("EXTRA_LIST_ID", item.listId)
                intent.putExtra("EXTRA_CARD_ID", item.cardId)
                intent.putExtra("EXTRA_CHECKLIST_ID", item.checklistId)
                intent.putExtra("EXTRA_CHECKLIST_ITEM_ID", item.itemId)
                activityLauncher.launch(intent)
            }
            else -> {}
        }
    }

    fun setLoading(loading: Boolean) {
        // postValue allows calls from any thread. If several values are posted before the main
        // thread runs, LiveData delivers only the latest.
        this@EventListViewModel.loading.postValue(loading)
    }

    fun setRefreshId(value: UUID) {
        // Callers pass a new random UUID each time, so consecutive refreshes carry distinct
        // values. Rapid posts can still coalesce to the last one.
        this@EventListViewModel.refreshId.postValue(value)
    }

    /**
     * Loads every entry for currentDay between its start and next-day millis, with Int.MAX_VALUE
     * as the count so nothing is cut off. The result is stored on day.events and also copied into
     * items.
     */
    suspend fun reload() {
        val day = currentDay
        if (day != null) {
            // busy stays true if currentDay is null at the next reload, since only the non-null
            // path clears it.
            busy = true
            withContext(Dispatchers.IO) {
                day.events = CalendarItem.loadItems(
                    filter, day.getStartMillis(),
                    day.getNextDayMillis(), Int.MAX_VALUE
                )
                for (task in day.events) {
                    task.refreshDisplayText()
                }
                withContext(Dispatchers.Main) {
                    // busy is cleared and the list is swapped in the same Main block, so the UI
                    // never sees busy false with the old items.
                    busy = false
                    items.clear()
                    items.addAll(day.events)
                }
            }
        } else {
            // With no day, the list is emptied and busy keeps whatever value it had.
            items.clear()
        }
    }

    fun launchReload() {
        // Launched on the view model scope so the calling thread does not wait while reload
        // switches to IO and back to Main.
        viewModelScope.launch {
            reload()
        }
    }

    /**
     * Each call starts its own reload. If two calls come quickly, both reloads run, and whichever
     * finishes last fills items.
     */
    fun showDay(day: CalendarDay?) {
        // The day is set before reload starts, so reload reads the new value through currentDay.
        currentDay = day
        viewModelScope.launch { reload() }
    }
}
