package ui.habit.today

import androidx.compose.runtime.MutableState
import app.state.HabitUiState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects [HabitUiState] values and stores each one's menu flag, taken against
 * [HabitUiState.default], in [menuState].
 */
internal class StateUpdateCollector(
    private val menuState: MutableState<Boolean?>,
) : FlowCollector<HabitUiState> {
    /**
     * Only the menu flag is kept; other fields of the emitted state are dropped, and null may be
     * stored.
     */
    override suspend fun emit(value: HabitUiState) {
        menuState.value = value.menuFlag(HabitUiState.default)
    }
}
