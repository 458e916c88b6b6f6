/*
 * Holds the editable form state for creating or changing one habit and turns it into a saved Habit
 * with its reminders. initHabit loads the habit or makes a fresh one, and applyHabitToState copies
 * its fields, recurrence rule and reminder times into Compose state for the UI to edit.
 * buildRecurrenceSettings folds the frequency, end mode and day choices into a RecurrenceRule,
 * which both the summary text and saveHabit use. saveHabit validates the form, writes the state
 * back into habit, computes its date range and persists it on the IO dispatcher. Reminder times on
 * an existing habit are persisted as soon as they are added, while those of a new habit wait for
 * saveHabit.
 */
package com.selnoza.supermemory.kotlin.habit.editor

import android.content.Context
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selnoza.supermemory.kotlin.common.recur.RecurrenceRule
import com.selnoza.supermemory.kotlin.habit.HabitViewModel
import app.database.migration.AppDbManager
import app.database.migration.Habit
import app.database.migration.HabitCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util.Logger
import task.RecurType
import ui.habit.today.AmountUnit
import app.colors.startOfMonth
import app.colors.startOfWeek
import app.colors.toLocalDateTime
import java.time.LocalTime
import java.util.Date

class HabitEditorViewModel : ViewModel() {
    /**
     * Code values for endMode: endModeDate (0) passes endDate, which may be null, as the rule's
     * until, and endModeCount (1) passes endCount as the rule's count.
     */
    var endModeDate = 0
    val endModeCount = 1

    /**
     * The record being edited; initHabit replaces it and saveHabit writes the form back into it.
     * The state fields below take their first values from the Habit.create() made here.
     */
    var habit: Habit = Habit.create()
    /** Set when HabitEditor first asks this model to load its habit. */
    var loadRequested = false

    // UI state
    var isNew = mutableStateOf(true)
        private set
    /**
     * validateForm scrolls this to the stored y offset of the first field that fails.
     */
    var scrollState = ScrollState(0)
        private set

    var showStartDatePicker by mutableStateOf(false)
    var showUntilDatePicker by mutableStateOf(false)
    var showNotificationDialog by mutableStateOf(false)
    var startTime by mutableLongStateOf(habit.startTime)

    var icon by mutableStateOf(habit.icon)
    var iconColor by mutableIntStateOf(habit.iconColor)
    var title by mutableStateOf(habit.title)

    var showTitleError by mutableStateOf(false)
    var titleFocus = FocusRequester()
        private set
    /**
     * validateForm uses its y value as the scroll target when the title is empty; it stays
     * Offset.Zero until set from outside.
     */
    var titleFocusOffset = Offset.Zero
    var description by mutableStateOf(habit.description)
    var category by mutableStateOf(HabitCategory.defaultCategory())

    var showIconPicker by mutableStateOf(false)
    var showRepeatCountError by mutableStateOf(false)

    /**
     * Plain Int, not observable state; intervalText is what the UI shows, and the validate
     * functions set both together.
     */
    var intervalCount: Int = 1
    var intervalText by mutableStateOf("1")
    var showIntervalError by mutableStateOf(false)
    var intervalFocus = FocusRequester()
        private set
    var intervalFocusOffset = Offset.Zero

    var repeatCount: Int = 1
    var showRepeatError by mutableStateOf(false)
    var repeatText by mutableStateOf("1")
    var repeatFocus = FocusRequester()
        private set
    var repeatFocusOffset = Offset.Zero

    var repeatUnit by mutableStateOf(AmountUnit.TIMES)
    var frequency by mutableStateOf(RecurType.DAILY)

    // Recurrence settings
    var endMode by mutableIntStateOf(0)
    var endCount by mutableIntStateOf(1)
    var endDate by mutableStateOf<Date?>(null)
    /**
     * Read only when frequency is EVERY_N_DAYS, where it becomes the rule's interval.
     */
    var everyNDays by mutableIntStateOf(2)
    /**
     * Seven entries, one per weekday, read for WEEKLY_FIXED; applyHabitToState can replace the
     * whole list with the parsed days.
     */
    var weeklyFlags = mutableStateListOf(false, false, false, false, false, false, false)
        private set
    /**
     * For WEEKLY_FLEX, the number of times per week, stored in the rule as that many true entries.
     */
    var weeklyFlexCount by mutableIntStateOf(1)
    /**
     * 31 entries, one per day of the month, read for MONTHLY_FIXED.
     */
    var monthlyFlags = mutableStateListOf(
        false, false, false, false, false, false, false,
        false, false, false, false, false, false, false,
        false, false, false, false, false, false, false,
        false, false, false, false, false, false, false,
        false, false, false
    )
        private set
    var monthlyFlexCount by mutableIntStateOf(1)

    /**
     * Filled from HabitViewModel.recurSummary by applyHabitToState and
     * refreshRecurSettingsSummary.
     */
    var summaryText by mutableStateOf("")

    /**
     * Reminder times of day without duplicates; addReminderTime re-sorts the list ascending after
     * each insert.
     */
    var reminderTimes = mutableStateListOf<LocalTime>()
        private set
    var selectedTime by mutableStateOf<LocalTime?>(null)

    /**
     * When the rule cannot be built, summaryText keeps its previous value.
     */
    fun refreshRecurSettingsSummary(context: Context) {
        val rrule = buildRecurrenceSettings()
        if (rrule != null) {
            summaryText = HabitViewModel.recurSummary(context, intervalCount, repeatUnit, rrule)
        }
    }

    /**
     * Builds a rule holding only the fields that apply to the chosen frequency and end mode.
     */
    fun buildRecurrenceSettings(): RecurrenceRule? {
        // These locals shadow the properties of the same names, so the properties are read through
        // this.
        val endDate: Date?
        val endCount: Long?

        if (endMode == endModeDate) {
            endDate = this.endDate
            endCount = null
        } else if (endMode == endModeCount) {
            endDate = null
            endCount = this.endCount.toLong()
        } else {
            // Any endMode other than the two codes gives a rule with neither until nor count.
            endDate=null
            endCount=null
        }

        val weeklyDays: List<Boolean>?
        val monthlyDays: List<Boolean>?
        val everyNDays: Int?

        when (frequency) {
            RecurType.DAILY,
            RecurType.NONE -> {
                everyNDays=null
                weeklyDays=null
                monthlyDays=null
            }

            RecurType.EVERY_N_DAYS -> {
                everyNDays = this.everyNDays
                weeklyDays=null
                monthlyDays = null
            }

            RecurType.WEEKLY_FIXED -> {
                everyNDays=null
                weeklyDays = weeklyFlags
                monthlyDays = null
            }

            RecurType.WEEKLY_FLEX -> {
                everyNDays=null
                // One selected entry per flexible weekly occurrence
                weeklyDays = (0 until weeklyFlexCount).map { true }
                monthlyDays = null
            }

            RecurType.MONTHLY_FIXED -> {
                everyNDays=null
                weeklyDays = null
                monthlyDays = monthlyFlags
            }

            RecurType.MONTHLY_FLEX -> {
                everyNDays=null
                weeklyDays = null
                // One selected entry per flexible monthly occurrence
                monthlyDays = (0 until monthlyFlexCount).map { true }
            }
        }

        // toList copies the state lists, so later edits to weeklyFlags or monthlyFlags do not
        // change the built rule. Example: WEEKLY_FLEX with weeklyFlexCount 3 passes byWeekdays
        // [true, true, true], and applyHabitToState reads the count back from that list's size.
        val rrule = RecurrenceRule.create(
            recurType = frequency,
            interval = everyNDays,
            byWeekdays = weeklyDays?.toList(),
            byMonthDays = monthlyDays?.toList(),
            until = endDate,
            count = endCount
        )

        // A null from create is logged and returned, and callers treat it as a failed build.
        if (rrule == null) {
            Logger.e("HabitEditorViewModel", "refreshRecurSettingsSummary() - failed to make RRule instance.")
            return null
        }

        return rrule
    }

    /**
     * Copies habit into the form state. Zero or negative amounts and a zero start time keep the
     * current values, and a missing category or unknown unit falls back to the defaults.
     */
    fun applyHabitToState(context: Context) {
        this.icon = habit.icon
        this.iconColor = habit.iconColor
        this.title = habit.title
        this.description = habit.description
        this.category = habit.category ?: HabitCategory.defaultCategory()
        if (habit.dailyAmount > 0) {
            intervalCount = habit.dailyAmount
            this.intervalText = habit.dailyAmount.toString()
        }
        if (habit.incrementAmount > 0) {
            repeatCount = habit.incrementAmount
            this.repeatText = habit.incrementAmount.toString()
        }

        repeatUnit = AmountUnit.fromValue(habit.amountUnit) ?: AmountUnit.TIMES

        if (habit.startTime>0) {
            startTime=habit.startTime
        }

        // Recurrence settings
        if (habit.recurrenceRule.isNotEmpty()) {
            // A rule that fails to parse is only logged, so the recurrence fields keep their
            // previous values.
            val rrecur = RecurrenceRule.parse(habit.recurrenceRule)
            if (rrecur != null) {
                frequency = rrecur.recurType

                // count wins over until, and a rule with neither is shown in date mode with no end
                // date.
                val count = rrecur.repeatTimes
                if (count != null) {
                    endMode = endModeCount
                    endCount = count.toInt()
                } else if (rrecur.until != null) {
                    endMode = endModeDate
                    endDate = rrecur.until
                } else {
                    endMode = endModeDate
                    endDate = null
                }

                if (rrecur.interval != null) {
                    everyNDays = rrecur.interval!!
                }
                // Day lists apply only to the matching frequency: fixed types restore each flag,
                // while flex types restore just the count from the list size.
                if (rrecur.adjustedByWeekdays != null) {
                    if (rrecur.recurType == RecurType.WEEKLY_FIXED) {
                        val days = rrecur.adjustedByWeekdays!!
                        weeklyFlags = mutableStateListOf(*days.toTypedArray())
                    } else if (rrecur.recurType == RecurType.WEEKLY_FLEX) {
                        val days = rrecur.adjustedByWeekdays!!
                        weeklyFlexCount = days.size
                    }
                }
                if (rrecur.byMonthDays != null) {
                    if (rrecur.recurType == RecurType.MONTHLY_FIXED) {
                        val days = rrecur.byMonthDays!!
                        monthlyFlags = mutableStateListOf(*days.toTypedArray())
                    } else if (rrecur.recurType == RecurType.MONTHLY_FLEX) {
                        val days = rrecur.byMonthDays!!
                        monthlyFlexCount = days.size
                    }
                }

                summaryText = HabitViewModel.recurSummary(context, intervalCount, repeatUnit, rrecur)
            } else {
                Logger.e("HabitEditorViewModel", "setUIStates() - rrule is null")
            }
        }

        // import reminder times (dedupe)
        habit.history.forEach { reminder ->
            val reminderTime = Date(reminder.dueTime).toLocalDateTime().toLocalTime()
            // Several history entries can share a time of day, so each time is added only once.
            val exists = reminderTimes.any {x -> x==reminderTime}
            if (!exists) {
                reminderTimes.add(reminderTime)
            }
        }
    }

    /**
     * A time already in the list is ignored. For an existing habit, reminders for the new time are
     * created, persisted and appended to habit.history at once; for a new habit that work is left
     * to saveHabit.
     */
    fun addReminderTime(context: Context, time: LocalTime) {
        if (!reminderTimes.any {x -> x==time}) {
            reminderTimes.add(time)
            // Sorting a copy and then refilling the list keeps the state list in ascending time
            // order.
            val sorted = reminderTimes.sortedWith(TimeComparator())
            reminderTimes.clear()
            reminderTimes.addAll(sorted)

            if (!isNew.value) {
                viewModelScope.launch {
                    val reminders = HabitViewModel.setRepeatReminders(
                        context,
                        habit,
                        time
                    )
                    reminders.forEach { reminder ->
                        reminder.persist()
                    }
                    // Appending keeps habit.history in step, so removeReminderAt can find these
                    // entries.
                    habit.history.addAll(reminders)
                }
            }
        }
    }

    /**
     * index must be valid for reminderTimes, otherwise removeAt throws. Only for an existing habit
     * is the first history entry with the same time of day passed to
     * HabitViewModel.removeReminder.
     */
    fun removeReminderAt(context: Context, index: Int) {
        val time = reminderTimes.removeAt(index)

        // remove matching reminder (history item), if any
        val reminderIdx = habit.history.indexOfFirst {x ->
            time == Date(x.dueTime).toLocalDateTime().toLocalTime()
        }
        if (!isNew.value && reminderIdx != -1) {
            viewModelScope.launch {
                HabitViewModel.removeReminder(
                    context,
                    habit.history[reminderIdx]
                )
            }
        }
    }

    /**
     * Validates the form. Focuses and scrolls to the first empty field.
     * @return true if valid, false if validation failed
     */
    fun validateForm(context: Context): Boolean {
        // Checks run in order and stop at the first failure, so only one field is focused and
        // scrolled to; a title made only of spaces counts as empty.
        if (title.trim().isEmpty()) {
            showTitleError = true
            titleFocus.requestFocus()
            MainScope().launch {
                scrollState.scrollTo(titleFocusOffset.y.toInt())
            }
            return false
        }
        // An empty description is not an error: it is filled with a random quote.
        if (description.isEmpty()) {
            description = HabitViewModel.randomQuote(context)
        }
        if (intervalText.isEmpty()) {
            showIntervalError = true
            intervalFocus.requestFocus()
            MainScope().launch {
                scrollState.scrollTo(intervalFocusOffset.y.toInt())
            }
            return false
        }
        if (repeatText.isEmpty()) {
            showRepeatError = true
            repeatFocus.requestFocus()
            MainScope().launch {
                scrollState.scrollTo(repeatFocusOffset.y.toInt())
            }
            return false
        }
        // Reached only when all three fields have text; the counts are then normalized.
        validateCountsOnDone()
        return true
    }

    /**
     * Normalizes the counts after the interval field is completed,
     * keeping intervalCount a multiple of repeatCount.
     */
    fun validateCountsOnDone() {
        val interval = intervalCount
        // A zero interval resets both counts to 1.
        if (interval == 0) {
            intervalCount = 1
            repeatCount = 1
            intervalText = 1.toString()
            repeatText = repeatCount.toString()
        } else {
            // Raising repeat to at least 1 here keeps the modulo below from dividing by zero.
            if (repeatCount == 0) {
                repeatCount = 1
                repeatText = 1.toString()
            }
            val repeat = repeatCount
            // Example: interval 2 with repeat 5 raises interval to 5, and interval 10 with repeat
            // 3 rounds down to 10 / 3 * 3 = 9.
            if (interval < repeat) {
                intervalCount = repeat
                intervalText = repeat.toString()
                repeatText = repeatCount.toString()
            } else if (interval % repeat != 0) {
                intervalCount = interval / repeat * repeat
                intervalText = intervalCount.toString()
            }
        }
    }

    /**
     * Normalizes the counts after the repeat field is completed,
     * keeping intervalCount a multiple of repeatCount.
     */
    fun validateRepeatOnDone() {
        val repeat = repeatCount
        // A zero repeat becomes 1, and every interval is a multiple of 1, so nothing else changes.
        if (repeat == 0) {
            repeatCount = 1
            repeatText = 1.toString()
        } else {
            val interval = intervalCount
            if (interval < repeat) {
                intervalCount = repeat
                intervalText = repeat.toString()
                repeatText = repeatCount.toString()
            } else if (interval % repeat != 0) {
                intervalCount = interval / repeat * repeat
                intervalText = intervalCount.toString()
            }
        }
    }

    /**
     * Picks a period label string resource for the frequency; the fixed and flex variants share
     * one label, and NONE gives an empty string.
     */
    fun recurPeriodLabel(context: Context): String {
        return when (frequency) {
            RecurType.DAILY -> context.resources.getString(2131952148)
            RecurType.EVERY_N_DAYS -> context.resources.getString(2131952150)
            RecurType.WEEKLY_FIXED -> context.resources.getString(2131952151)
            RecurType.WEEKLY_FLEX -> context.resources.getString(2131952151)
            RecurType.MONTHLY_FIXED -> context.resources.getString(2131952149)
            RecurType.MONTHLY_FLEX -> context.resources.getString(2131952149)
            RecurType.NONE -> ""
        }
    }

    /**
     * Returns null for non-positive ids without touching the database. The lookup runs on the IO
     * dispatcher and fills in the habit's category, or the default when none is found, and its
     * reminder history.
     */
    suspend fun loadHabit(id: Long): Habit? {
        if (id <= 0L) return null
        return withContext(Dispatchers.IO) {
            val h = AppDbManager.getDb().habitDao()?.getById(id)
            if (h != null) {
                h.category = AppDbManager.getDb().habitCategoryDao()?.findById(h.categoryId) ?: HabitCategory.defaultCategory()
                h.history = HabitViewModel.queryRemindersForHabit(h.recordId)
            } else {
                Logger.e("HabitEditorViewModel", "loadHabit() - did NOT find habit $id")
            }
            h
        }
    }

    /**
     * Non-positive ids start a new habit and call onInit(true) synchronously; other ids load in
     * viewModelScope and call onInit(false) when no habit is found. isNew later decides whether
     * reminders are persisted at once or on save.
     */
    fun initHabit(
        context: Context,
        id: Long,
        onInit: (Boolean) -> Unit,
    ) {
        isNew.value = (id <= 0L)

        if (id <= 0L) {
            habit = Habit.create()
            applyHabitToState(context)
            onInit(true)
            return
        }

        viewModelScope.launch {
            val h = loadHabit(id)
            if (h != null) {
                habit = h
                applyHabitToState(context)
                onInit(true)
            } else {
                onInit(false)
            }
        }
    }

    /**
     * A failed form check returns without calling onSaved, leaving the error state on the form,
     * while a failed rule or range calls onSaved(false). onSaved(true) is invoked inside the IO
     * context, so it runs off the main thread.
     */
    suspend fun saveHabit(
        context: Context,
        onSaved: (Boolean) -> Unit,
    ) {
        if (!validateForm(context)) {
            return
        }
        val validatedRrule = buildRecurrenceSettings()

        if (validatedRrule == null) {
            Logger.e("saveHabit", "saveHabit() - failed to make RRule instance.")
            onSaved(false)
            return
        }

        habit.title = title.trim()
        habit.description = description.trim()
        habit.icon = icon
        habit.iconColor = iconColor
        habit.categoryId = category.id
        habit.amountUnit = repeatUnit.value
        habit.dailyAmount = intervalCount
        habit.incrementAmount = repeatCount
        habit.recurrenceRule = validatedRrule.ruleString

        // Flex frequencies snap the start to the beginning of its week or month and force both
        // amounts to 1, overriding the counts set above; other frequencies keep startTime as it
        // is.
        habit.startTime = when (frequency) {
            RecurType.DAILY,
            RecurType.EVERY_N_DAYS,
            RecurType.NONE -> {
                startTime
            }

            RecurType.WEEKLY_FIXED -> {
                Date(startTime).time
            }

            RecurType.WEEKLY_FLEX -> {
                val start = Date(startTime).startOfWeek().time
                habit.dailyAmount = 1
                habit.incrementAmount = 1
                start
            }

            RecurType.MONTHLY_FIXED -> {
                Date(startTime).time
            }

            RecurType.MONTHLY_FLEX -> {
                val start = Date(startTime).startOfMonth().time
                habit.dailyAmount = 1
                habit.incrementAmount = 1
                start
            }
        }

        // Compute the start and end dates from the rule
        val endDateMs = validatedRrule.calculateRange(habit.startTime, habit.duration * 1000L)
        if (endDateMs == null) {
            Logger.e("saveHabit", "saveHabit() - failed to compute endDateMs")
            onSaved(false)
            return
        }
        val startMs = endDateMs.first
        val endMs = endDateMs.second
        habit.startTime = startMs
        habit.endTime = if (validatedRrule.isInfinite) 0L else endMs
        habit.lastDate = endMs
        withContext(Dispatchers.IO) {
            habit.save()

            // Existing habits already persisted their reminders in addReminderTime, and flex
            // frequencies get no reminders here, so both paths only clear the in-memory history.
            if (!isNew.value ||
                frequency == RecurType.WEEKLY_FLEX ||
                frequency == RecurType.MONTHLY_FLEX
            ) {
                habit.history.clear()
                onSaved(true)
                return@withContext
            }

            habit.history.clear()
            // For a new habit with a non-flex frequency, each reminder time yields reminders from
            // HabitViewModel.setRepeatReminders, gathered first and then persisted one by one.
            reminderTimes.forEach { time ->
                habit.history.addAll(
                    HabitViewModel.setRepeatReminders(
                        context,
                        habit,
                        time
                    )
                )
            }

            habit.history.forEach { reminder ->
                reminder.persist()
            }
            onSaved(true)
        }
    }
}
