/*
 * Backs a screen where the logs of one habit for its target date are checked off, kept as Compose
 * state. loadHabit fills the log list, the four counters and the recurrence rule, doing database
 * reads on IO and state writes on Main. markHabit, changeLogStatus, deleteLog and updateText
 * change a log and its counters, then save. applyCountsTo copies the counters back onto a Habit.
 * Paused logs count toward remainingCount; other logs count toward doneCount, and finished logs
 * also toward partialCount. Run loadHabit first, since late-success checks read recurrenceRule.
 */
package com.selnoza.supermemory.kotlin.habit.checker

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selnoza.supermemory.R
import com.selnoza.supermemory.kotlin.common.recur.RecurrenceRule
import com.selnoza.supermemory.kotlin.habit.HabitViewModel
import app.database.migration.Habit
import app.database.migration.HabitLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util.Logger
import task.RecurType
import ui.habit.today.AmountUnit
import app.colors.addCalendarField
import java.util.Calendar
import java.util.Date
import kotlin.math.max

class HabitCheckerViewModel : ViewModel() {

    /**
     * Mirrors the saved logs for the target date; a log changed in place is removed and reinserted
     * at the same index so the state list reports the change.
     */
    var logs = mutableStateListOf<HabitLog>()
        private set

    /**
     * Starts from habit.doneCount in loadHabit, then moves by habit.incrementAmount per non-paused
     * log.
     */
    var doneCount by mutableIntStateOf(0)

    /**
     * Starts from habit.skipCount in loadHabit; it grows only for logs that end up finished.
     */
    var partialCount by mutableIntStateOf(0)

    /**
     * Amount counted from logs still in [HabitLog.STATUS_PAUSED].
     */
    var remainingCount by mutableIntStateOf(0)

    /**
     * goal.
     */
    var targetCount by mutableIntStateOf(0)
    /**
     * Falls back to UNIT in loadHabit when habit.amountUnit maps to no value.
     */
    var amountUnit by mutableStateOf(AmountUnit.TIMES)
    /**
     * Its trimmed text becomes the desc of the next log made by markHabit; it is cleared after
     * each mark and on reset.
     */
    var query by mutableStateOf("")

    /**
     * Log whose text is being edited; cleared once the change is saved.
     */
    var selectedLog by mutableStateOf<HabitLog?>(null)
    val listState = LazyListState()


    private var pendingText = ""
    /**
     * Stays NONE until loadHabit parses the habit's rule.
     */
    var recurrenceRule: RecurrenceRule = RecurrenceRule.create(RecurType.NONE)

    /**
     * Main process to mark a habit via input text.
     */
    fun markHabit(habit: Habit, status: Int, onScroll: (Boolean) -> Unit) {
        // Without a target date it logs and returns, and onScroll is never called.
        viewModelScope.launch(Dispatchers.Main) {
            if (habit.targetDate == null) {
                Logger.error("HabitCheckerViewModel", "markHabit() - habit.targetDate is nil.")
                return@launch
            }
            val targetDate = habit.targetDate!!

            // The log spans from the habit's target date to now.
            val log = HabitLog.create(
                date = habit.recordId,
                status = status,
                startTime = targetDate.time,
                endTime = Date().time,
                desc = query.trim()
            )

            // The late-success check and the save run on IO; counters and the list are updated
            // afterwards on Main because they are Compose state.
            withContext(Dispatchers.IO) {
                // Update log status automatically if it succeeded late.
                if (HabitViewModel.isLateSucceed(log, habit, recurrenceRule)) {
                    log.status = HabitLog.STATUS_FINISHED
                }

                // save to database.
                log.save()
                // update model on UI thread.
                withContext(Dispatchers.Main) {
                    // PAUSED logs add to remainingCount. Any other status adds to doneCount, and
                    // FINISHED also adds to partialCount.
                    if (log.status == HabitLog.STATUS_PAUSED) {
                        // For example, incrementAmount 2 on a paused log adds 2 to remainingCount
                        // and leaves the other counters unchanged.
                        remainingCount += habit.incrementAmount
                    } else {
                        doneCount += habit.incrementAmount
                        if (log.status == HabitLog.STATUS_FINISHED) {
                            partialCount += habit.incrementAmount
                        }
                    }

                    logs.add(log)

                    // non-state model changes
                    query = ""

                    // Called only after the log is saved and added to the list.
                    onScroll(true)
                }
            }

        }
    }

    fun reset() {
        // Counters are left as they are; loadHabit overwrites them only when the habit has all
        // four amounts.
        logs.clear()
        query = ""
    }

    fun deleteLog(habit: Habit, habitLog: HabitLog) {
        // remove regardless log status
        viewModelScope.launch {
            // The log leaves the list before the database delete runs.
            logs.remove(habitLog)

            // recover the count
            if (habitLog.isNotPaused()) {
                // max(0, ...) means a negative incrementAmount subtracts 0; for example, -3 leaves
                // every counter unchanged.
                doneCount -= max(0, habit.incrementAmount)
                if (habitLog.isFinished()) {
                    partialCount -= max(0, habit.incrementAmount)
                }
            } else {
                remainingCount -= max(0, habit.incrementAmount)
            }

            habitLog.deleteFromDatabase()
        }
    }

    fun updateText(args: Map<String, Any?>) {
        val log = selectedLog
        if (log != null) {
            // A missing "Text" key keeps the current note, so nothing is saved; a null or
            // non-String value makes the cast throw.
            val newText = args.getOrDefault("Text", log.note) as String

            if (newText != log.note) {
                log.note = newText
                viewModelScope.launch {
                    log.save()

                    val index = logs.indexOf(log)
                    if (index != -1) {
                        logs.removeAt(index).also { logs.add(index, log) }
                    }
                    // Cleared only after a change is saved; if the text is unchanged, the log
                    // stays selected.
                    selectedLog = null
                }
            }
        }
    }

    fun loadHabit(habit: Habit, onComplete: (Boolean) -> Unit) {
        // Reading and parsing run on IO; fields are assigned later on Main.
        viewModelScope.launch(Dispatchers.IO) {
            // reset context.
            reset()

            val targetDate = habit.targetDate
            if (targetDate == null) {
                Logger.error("HabitCheckerViewModel", "init() - targetDate is NOT set for habit.")
                onComplete(false)
                return@launch
            }

            // This local shadows the property and is copied onto it on Main.
            val recurrenceRule =
                RecurrenceRule.parse(habit.recurrenceRule)

            if (recurrenceRule == null) {
                Logger.error(
                    "HabitCheckerViewModel", ("init() - failed to " + "parse RRule "
                            + habit.recurrenceRule)
                )
                onComplete(false)
                return@launch
            }

            // Fill in the day's amounts when they are missing.
            if (habit.goalCount == null || habit.doneCount == null || habit.missCount == null) {
                val tomorrow = addCalendarField(targetDate, Calendar.DAY_OF_YEAR, 1)
                with(HabitViewModel) {
                    habit.setAmountsInDay2(targetDate.time, tomorrow.time)
                }
            }

            val logs: List<HabitLog> =
                HabitViewModel.queryHabitLogs(
                    habit.recordId,
                    habit.targetDate?.time
                )

            withContext(Dispatchers.Main) {
                amountUnit = AmountUnit.fromValue(habit.amountUnit) ?: AmountUnit.UNIT
                this@HabitCheckerViewModel.recurrenceRule = recurrenceRule

                this@HabitCheckerViewModel.logs.addAll(logs)

                // If any of the four amounts is null, the counters keep their previous values and
                // onComplete still gets true.
                if (habit.goalCount != null && habit.doneCount != null && habit.skipCount != null && habit.missCount != null) {
                    targetCount = habit.goalCount!!
                    doneCount = habit.doneCount!!
                    partialCount = habit.skipCount!!
                    remainingCount = habit.missCount!!
                } else {
                    Logger.error(
                        "HabitCheckerViewModel",
                        ("init() - habit.targetDateXXX attributes are NOT set.")
                    )
                }
                onComplete(true)
            }

        }

    }

    /**
     * Reverses the mapping in loadHabit, writing partialCount to skipCount and remainingCount to
     * missCount.
     */
    fun applyCountsTo(habit: Habit) {
        habit.goalCount = targetCount
        habit.doneCount = doneCount
        habit.skipCount = partialCount
        habit.missCount = remainingCount
    }

    fun getStatusText(context: Context): String {
        // The first check wins; for example, with targetCount 0 and doneCount 0 the result is the
        // done message, not the missed one.
        return if (doneCount >= targetCount) {
            context.resources.getString(R.string.message_done)
        } else if (doneCount == 0) {
            context.resources.getString(R.string.message_missed)
        } else {
            context.resources.getString(R.string.message_undone)
        }
    }

    fun changeLogStatus(
        habit: Habit,
        index: Int,
        status: Int
    ) {
        viewModelScope.launch {
            // index must be within logs, or this throws.
            val log = logs[index]
            // A paused log moves incrementAmount from remaining to done; the late-success check
            // can then force FINISHED and add to partialCount.
            if (log.status == HabitLog.STATUS_PAUSED) {
                remainingCount -= habit.incrementAmount
                doneCount += habit.incrementAmount
                log.status = status

                if (HabitViewModel.isLateSucceed(log, habit, recurrenceRule)) {
                    log.status = HabitLog.STATUS_FINISHED
                    partialCount += habit.incrementAmount
                }
            } else {
                // Any non-paused log moves back to remainingCount, whatever status is passed in.
                remainingCount += habit.incrementAmount
                doneCount -= habit.incrementAmount
                if (log.status == HabitLog.STATUS_FINISHED) {
                    partialCount -= habit.incrementAmount
                }

                log.status = status
            }

            // update
            logs.removeAt(index)
            logs.add(index, log)

            // persist
            withContext(Dispatchers.IO) {
                log.save()
            }
        }
    }

}
