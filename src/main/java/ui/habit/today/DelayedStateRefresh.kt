package ui.habit.today

import app.calendar.CalendarDay
import app.colors.DateTimeUtils
import com.selnoza.supermemory.kotlin.habit.today.HabitTodayViewModel
import kotlinx.coroutines.CoroutineScope

// Rebuilds the weeks of the habit "today" view model and selects today after a 100 ms delay.
internal class DelayedStateRefresh(
    private val model: HabitTodayViewModel,
    private val scope: CoroutineScope,
) {
    /**
     * The weeks are rebuilt at once, while today is selected about 100 ms later in the given scope,
     * so updates in that gap can be overwritten.
     */
    suspend fun refresh() {
        model.initWeeks()
        DateTimeUtils.launchAfterDelay(scope, 100) { applyDefaultState(model) }
    }

    private companion object {
        fun applyDefaultState(model: HabitTodayViewModel) {
            model.selectDay(CalendarDay.today())
        }
    }
}
