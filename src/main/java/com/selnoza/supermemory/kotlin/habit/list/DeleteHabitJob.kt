package com.selnoza.supermemory.kotlin.habit.list

import com.selnoza.supermemory.kotlin.habit.HabitViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import app.database.migration.Habit

/**
 * Unarchives the habit, then removes it from the list shown on screen.
 */
private class DeleteHabitJob(
    private val item: Ref.ObjectRef<Habit>,
    private val scope: CoroutineScope,
    private val model: HabitListViewModel
) {
    suspend operator fun invoke() {
        HabitViewModel.unarchiveHabit(item.element)

        // The list is changed on the main thread because the UI reads it, and only after
        // unarchiveHabit returns.
        scope.launch(Dispatchers.Main) {
            model.habits.remove(item.element)
        }
    }
}
