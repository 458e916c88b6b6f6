package ui.habit.today

import app.database.migration.Habit
import app.colors.addCalendarField
import com.selnoza.supermemory.kotlin.habit.HabitViewModel
import com.selnoza.supermemory.kotlin.habit.today.HabitTodayViewModel
import java.util.Calendar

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
        model.habits.removeAt(index)
        // The day's amounts are counted again for the habit's target day.
        item.targetDate?.let { day ->
            with(HabitViewModel) {
                item.setAmountsInDay2(day.time, addCalendarField(day, Calendar.DAY_OF_YEAR, 1).time)
            }
        }
        model.habits.add(index, item)
    }
}
