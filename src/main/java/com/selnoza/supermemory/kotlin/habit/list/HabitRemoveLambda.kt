package com.selnoza.supermemory.kotlin.habit.list

import android.content.Context
import app.database.migration.Habit
import com.selnoza.supermemory.kotlin.habit.HabitViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

/**
 * Calls deleteHabit for the referenced habit, then removes it from the list.
 */
class HabitRemoveLambda(
    private val context: Context,
    private val ref: Ref.ObjectRef<Habit>,
    private val listVm: HabitListViewModel
) {
    /**
     * The habit is deleted before it leaves the list; the scope argument is not used here.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        val habit = ref.element
        HabitViewModel.deleteHabit(context, habit)
        // Removes by the current ref element, which may differ from the habit deleted if the ref
        // was reassigned meanwhile.
        listVm.habits.remove(ref.element)
    }
}
