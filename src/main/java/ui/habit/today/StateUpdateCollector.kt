package ui.habit.today

import androidx.compose.runtime.MutableState
import app.calendar.CalendarDay
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the selected days and stores in [menuState] whether each one is today.
 */
internal class StateUpdateCollector(
    private val menuState: MutableState<Boolean?>,
) : FlowCollector<CalendarDay> {
    override suspend fun emit(value: CalendarDay) {
        menuState.value = value.isSameDay(CalendarDay.today())
    }
}
