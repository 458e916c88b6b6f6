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
     * The card is put back as a copy, a different object, so the grid draws it again: a card
     * given the same object as before is skipped as unchanged and would keep its old counts.
     */
    suspend fun replace() {
        model.habits.removeAt(index)
        // The day's amounts are counted again for the habit's target day.
        item.targetDate?.let { day ->
            with(HabitViewModel) {
                item.setAmountsInDay2(day.time, addCalendarField(day, Calendar.DAY_OF_YEAR, 1).time)
            }
        }
        model.habits.add(index, Habit.copyHabit(item))
    }
}
