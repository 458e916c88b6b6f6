package ui.habit.today

import androidx.lifecycle.viewModelScope
import com.selnoza.supermemory.kotlin.habit.today.HabitTodayViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Reloads the habits in the view model's scope every time a value is emitted.
 */
internal class ReloadHabitsCollector(
    private val model: HabitTodayViewModel,
) : FlowCollector<Boolean> {
    /**
     * Each emitted value starts its own refresh in the view model scope, so emit returns at once
     * and refreshes can overlap.
     */
    override suspend fun emit(value: Boolean) {
        model.viewModelScope.launch {
            model.loadHabits(false) {}
        }
    }
}
