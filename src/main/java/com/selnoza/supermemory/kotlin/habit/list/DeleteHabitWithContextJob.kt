package com.selnoza.supermemory.kotlin.habit.list

import android.content.Context
import com.selnoza.supermemory.kotlin.habit.HabitViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import app.database.migration.Habit

/**
 * Archives the habit using the context, then drops it from the shown list.
 */
private class DeleteHabitWithContextJob(
    private val context: Context,
    private val item: Ref.ObjectRef<Habit>,
    private val scope: CoroutineScope,
    private val model: HabitListViewModel
) {
    suspend operator fun invoke() {
        HabitViewModel.archiveHabit(context, item.element)

        // Removal waits for archiveHabit to return, and runs on the main thread where the list is
        // observed.
        scope.launch(Dispatchers.Main) {
            model.habits.remove(item.element)
        }
    }
}
