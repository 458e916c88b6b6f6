package ui.habit.today

import app.database.migration.Habit
import com.selnoza.supermemory.kotlin.habit.today.HabitTodayViewModel

// Replaces a single card: removes it, refreshes it and re-adds it at the same index.
internal class HabitCardReplacer(
    private val model: HabitTodayViewModel,
    private val index: Int,
    private val item: Habit,
) {
    /**
     * Removing and re-adding at the same index makes observers of the list see a change even when
     * the item object stays the same.
     */
    suspend fun replace() {
        model.items.removeAt(index)
        item.refresh()
        model.items.add(index, item)
    }
}
