package com.selnoza.supermemory.kotlin.habit.list

import androidx.compose.runtime.DisposableEffectResult
import app.habit.ui.HabitScreen
import app.util.Logger
import com.selnoza.supermemory.kotlin.habit.HabitViewModel

/**
 * Resets the list view model on dispose unless the habit list tab is still selected.
 */
class HabitListDisposer(
    private val habitVm: HabitViewModel,
    private val listVm: HabitListViewModel
) : DisposableEffectResult {
    /**
     * Runs when the effect leaves composition; the list state is kept only while the habit list
     * tab is still the selected one.
     */
    override fun dispose() {
        // Compares the selected value against a tab constant, so any other selection resets the
        // list.
        if (habitVm.selectedScreen.value != HabitScreen.HABIT_LIST) {
            Logger.log("HabitListViewModel", "DisposableEffect(listVm) = $listVm")
            listVm.reset()
        }
    }
}
