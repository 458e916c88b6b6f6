package ui.habit.today

import app.state.HabitUiState
import app.colors.DateTimeUtils
import com.selnoza.supermemory.kotlin.habit.today.HabitTodayViewModel
import kotlinx.coroutines.CoroutineScope

// Resets the habit "today" view model and applies the default UI state after a 100 ms delay.
internal class DelayedStateRefresh(
    private val model: HabitTodayViewModel,
    private val scope: CoroutineScope,
) {
    /**
     * Reset runs first and at once, while the default state is applied about 100 ms later in the
     * given scope, so updates in that gap can be overwritten.
     */
    suspend fun refresh() {
        model.reset()
        DateTimeUtils.launchAfterDelay(scope, 100) { applyDefaultState(model) }
    }

    private companion object {
        fun applyDefaultState(model: HabitTodayViewModel) {
            model.updateState(HabitUiState.default)
        }
    }
}
