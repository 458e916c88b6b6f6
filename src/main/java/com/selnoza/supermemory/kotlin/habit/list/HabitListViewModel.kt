package com.selnoza.supermemory.kotlin.habit.list

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import android.content.Context
import config.AppConstants
import app.database.migration.HabitLog
import com.selnoza.supermemory.kotlin.habit.clearHabitLogsAndReminders
import java.util.Date
import kotlin.math.max
import app.database.migration.Habit
import editor.HabitAction
import app.util.Logger
import com.selnoza.supermemory.java.common.sync.SyncHelper
import com.selnoza.supermemory.kotlin.habit.HabitViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import ui.habit.today.HabitStatus

/**
 * View model for managing habit list state and operations.
 * Handles loading, filtering and updating the displayed habits.
 *
 * UI state variables use Compose state management (mutableStateOf/mutableStateListOf)
 * and are exposed directly as public properties.
 */
class HabitListViewModel : ViewModel() {
    // UI State Variables
    /**
     * List of habits currently displayed in the UI.
     * This list is filtered based on statusFilter (active, archived, or all).
     */
    val habits = mutableStateListOf<Habit>()

    /**
     * Current status filter for which habits to display (active/archived/all).
     */
    var statusFilter by mutableStateOf(HabitStatus.ACTIVE)

    /**
     * Set to true while habits are being loaded.
     */
    var isLoadingHabits by mutableStateOf(true)

    /**
     * Habit waiting for the delete confirmation.
     */
    var habitToDelete by mutableStateOf<Habit?>(null)

    /**
     * List view state for scrolling control.
     */
    var listState = LazyListState()
        private set

    // Loading state variables
    /** Whether refreshAll is in progress. */
    var isLoading by mutableStateOf(false)

    /** Whether a refresh is in progress. */
    var isRefreshing by mutableStateOf(false)

    /** Whether the list is in edit mode, where habits are chosen for deletion. */
    var isEditMode by mutableStateOf(false)

    /** Whether the chosen habits are being deleted. */
    var isDeleting by mutableStateOf(false)

    /** Whether the buy-VIP dialog is shown, when a free user reaches the habit limit. */
    var showBuyVipDialog by mutableStateOf(false)

    /**
     * Whether all habits are selected in edit mode.
     */
    var isAllSelected: Boolean = false

    /**
     * Flow that emits the select-all flag set by selectAll.
     */
    val refreshChannel = MutableSharedFlow<Boolean>()

    /**
     * Sets the select-all flag, applies it to every loaded habit and emits it on refreshChannel.
     */
    fun selectAll(selected: Boolean = !isAllSelected) {
        // Without an argument the flag flips: false becomes true and true becomes false, because
        // the default is the negation of the current value.
        isAllSelected = selected

        viewModelScope.launch {
            // Propagate the select-all flag to every loaded habit.
            for (habit in habits) {
                // Each loaded habit's isArchived is overwritten with the select-all flag. Habits added
                // to the list after this loop runs are not touched.
                habit.archived = isAllSelected
            }
            refreshChannel.emit(selected)
        }
    }

    /**
     * Resets the view model state.
     */
    fun reset() {
        Logger.d("HabitListViewModel", "deinit()")
        habits.clear()
        statusFilter = HabitStatus.ACTIVE
        isLoadingHabits = false
        habitToDelete = null
        // A fresh LazyListState drops the previous scroll position, so the list starts at the top.
        listState = LazyListState()
    }

    /**
     * Deletes the habits chosen in edit mode: with isAllSelected (all chosen) every habit
     * matching the current filter, and the list is cleared; otherwise the habits flagged in the
     * list, which are removed from it. The work runs off the main thread.
     */
    fun deleteSelected(context: Context, completion: (() -> Unit)?) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // When not all are selected, only habits marked archived are handled. Otherwise
                // every habit matching statusFilter is re-queried.
                if (!isAllSelected) {
                    for (habit in habits.toList()) {
                        if (habit.archived) {
                            HabitViewModel.deleteHabit(context, habit)
                            // Removal is posted to the main dispatcher instead of being done
                            // inside the loop, so the list being iterated is not changed by this
                            // loop body.
                            viewModelScope.launch(Dispatchers.Main) {
                                habits.remove(habit)
                            }
                        }
                    }
                } else {
                    // The flag is cleared before the query, so the next sync takes the
                    // archived-only branch unless all are selected again.
                    isAllSelected = false
                    // A begin time of 0, an end time of Long.MAX_VALUE, the largest page size and
                    // no cursor together fetch every habit matching the current filter in one
                    // page.
                    val allHabits = HabitViewModel.queryHabitsPage(
                        fromPos = 0L,
                        toPos = Long.MAX_VALUE,
                        status = statusFilter,
                        pageSize = Int.MAX_VALUE,
                        afterHabit = null
                    )
                    for (habit in allHabits) {
                        HabitViewModel.deleteHabit(context, habit)
                    }
                    viewModelScope.launch(Dispatchers.Main) {
                        // The list is emptied on the main dispatcher after all habits have been
                        // deleted.
                        habits.clear()
                    }
                }
            }

            // This runs after the IO block returns. The removal and clear coroutines launched
            // above are separate and may not have run yet.
            completion?.invoke()
        }
    }

    /**
     * Updates the habit list for an action performed on the specified habit.
     *
     * @param action Action to perform
     * @param habit Target habit data
     */
    fun handleAction(action: HabitAction, habit: Habit) {
        when (action) {
            HabitAction.CREATED -> {
                // Reload and scroll to the bottom.
                viewModelScope.launch {
                    // off the main thread.
                    withContext(Dispatchers.IO) {
                        // The largest page size loads the whole list, so the newly created habit
                        // is included before scrolling to the end.
                        loadHabits(
                            isLoadMore = false,
                            pageSize = Int.MAX_VALUE
                        ) {
                            // This guard keeps the index at 0 or above. For 5 habits, the scroll
                            // goes to index 4.
                            if (habits.isNotEmpty()) {
                                // Scroll to the last item
                                viewModelScope.launch {
                                    // scrollToItem suspends, so it needs its own coroutine inside
                                    // this callback.
                                    listState.scrollToItem(habits.size - 1)
                                }
                            }
                        }
                    }
                }
            }

            HabitAction.EDITED -> {
                // Replace the edited habit if it exists in current list
                val currentIndex = habits.indexOfFirst { it.recordId == habit.recordId }
                if (currentIndex != -1) {
                    habits[currentIndex] = habit
                }
            }

            HabitAction.UNARCHIVED -> {
                // Habit is unarchived - remove from the list if status is 'ARCHIVED' or replace it in place if status is 'ALL'
                when (statusFilter) {
                    HabitStatus.ALL -> {
                        // find the current Index and replace at that index
                        val currentIndex =
                            habits.indexOfFirst { it.recordId == habit.recordId }
                        if (currentIndex != -1) {
                            // Removing and re-adding at the same index keeps the habit in its
                            // position while swapping in the updated object.
                            habits.removeAt(currentIndex)
                            habits.add(currentIndex, habit)
                        }
                    }
                    HabitStatus.ACTIVE -> {
                        // Left unchanged.
                    }
                    HabitStatus.ARCHIVED -> {
                        habits.removeIf { it.recordId == habit.recordId }
                    }
                }
            }

            HabitAction.ARCHIVED -> {
                // Habit is archived - remove from the list if status is 'ACTIVE' or replace it in place if status is 'ALL'
                when (statusFilter) {
                    HabitStatus.ALL -> {
                        val currentIndex =
                            habits.indexOfFirst { it.recordId == habit.recordId }
                        if (currentIndex != -1) {
                            habits.removeAt(currentIndex)
                            habits.add(currentIndex, habit)
                        }
                    }
                    HabitStatus.ACTIVE -> {
                        habits.removeIf { it.recordId == habit.recordId }
                    }
                    HabitStatus.ARCHIVED -> {
                        // Left unchanged.
                    }
                }
            }

            HabitAction.DELETED -> {
                // Habit is deleted - remove from list
                val currentIndex = habits.indexOfFirst { it.recordId == habit.recordId }
                if (currentIndex != -1) {
                    habits.removeAt(currentIndex)
                }
            }
        }
    }

    /**
     * Reads the action and habit from the bundle and updates the habits list accordingly.
     *
     * @param bundle The result bundle holding "Action" and "Habit".
     */
    fun handlePopBackBundle(bundle: Map<String, Any?>) {
        // A missing or non-Int "Action" becomes -1, and fromValue's result is then null-checked
        // below.
        val actionInt = bundle["Action"] as? Int ?: -1

        val action = HabitAction.fromValue(actionInt)
        // A value that is not a Habit becomes null, and the action is then skipped with a warning.
        val habit = bundle["Habit"] as? Habit

        if (action != null && habit != null) {
            handleAction(action, habit)
        } else {
            Logger.w(
                "HabitListViewModel",
                "handlePopBackBundle() - habit & action is required."
            )
        }
    }

    // MARK: - Data Loading Methods

    /**
     * Loads habits from database with current filter status.
     *
     * @param isLoadMore Whether to load more habits (pagination) or reset the list
     * @param pageSize Maximum number of habits to fetch
     * @param completion Invoked after the list has been updated
     */
    suspend fun loadHabits(
        isLoadMore: Boolean,
        pageSize: Int = AppConstants.defaultPageSize(),
        completion: () -> Unit
    ) {
        Logger.d("HabitListViewModel", "loadHabits()")
        isLoadingHabits = true
        // When paging, the last loaded habit is the cursor. A null cursor starts from the
        // beginning of the list.
        val cursorOrder = if (isLoadMore) habits.lastOrNull() else null

        val fetchedHabits = HabitViewModel.queryHabitsPage(
            fromPos = 0L,
            toPos = Long.MAX_VALUE,
            status = statusFilter,
            pageSize = pageSize,
            afterHabit = cursorOrder,
        )

        // The list update is launched on viewModelScope because callers run this from
        // Dispatchers.IO. Compose state lists are updated here, not on the calling thread.
        viewModelScope.launch {
            if (isLoadMore) {
                habits.addAll(fetchedHabits)
            } else {
                // Clearing and adding happen in one coroutine, so no other main-thread work runs
                // between them.
                habits.clear()
                habits.addAll(fetchedHabits)
            }
            isLoadingHabits = false
            completion()
        }
    }

    // MARK: - Actions

    /**
     * Reloads the habit list after a short delay, then starts a sync.
     */
    fun refreshAll(onComplete: () -> Unit) {
        // isLoading goes back to false only inside the load completion.
        isLoading = true
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // There is a fixed 500 ms wait before loading.
                delay(500)
                loadHabits(false) {
                    viewModelScope.launch(Dispatchers.Main) {
                        isLoading = false
                        onComplete()
                    }
                }
                // Start a sync.
                SyncHelper.getInstance().startSync(true, null)
            }
        }
    }

    // MARK: - Habit Actions

    /**
     * Deletes the habit with its logs and reminders, then drops it from the list.
     */
    suspend fun deleteHabit(context: Context, habit: Habit) {
        habit.clearHabitLogsAndReminders(context)
        withContext(Dispatchers.Main) {
            habits.removeIf { it.recordId == habit.recordId }
        }
    }

    /**
     * Records one check-in for the habit's current period, as the today view does.
     */
    suspend fun checkIn(context: Context, habit: Habit) {
        // The check-in counts for the habit's event on today, which sets its target date.
        HabitViewModel.updateTargetDate(context, habit)
        val targetDate = habit.targetDate
        if (targetDate == null) {
            Logger.w("HabitListViewModel", "checkIn() - no event today for habit ${habit.recordId}")
            return
        }
        val log = HabitLog.create(
            date = habit.recordId,
            status = HabitLog.STATUS_ACTIVE,
            startTime = targetDate.time,
            endTime = Date().time,
            desc = ""
        )
        withContext(Dispatchers.IO) {
            log.save()
        }
        habit.doneCount = (habit.doneCount ?: 0) + habit.incrementAmount
        replaceHabit(habit)
    }

    /**
     * Removes the latest check-in of the habit's current period.
     */
    suspend fun undoCheckIn(habit: Habit) {
        val targetDate = habit.targetDate ?: return
        val log = HabitViewModel.queryHabitLogs(habit.recordId, targetDate.time).lastOrNull() ?: return
        log.deleteFromDatabase()
        habit.doneCount = max(0, (habit.doneCount ?: 0) - habit.incrementAmount)
        replaceHabit(habit)
    }

    private suspend fun replaceHabit(habit: Habit) = withContext(Dispatchers.Main) {
        val index = habits.indexOfFirst { it.recordId == habit.recordId }
        if (index != -1) {
            habits[index] = habit
        }
    }
}
