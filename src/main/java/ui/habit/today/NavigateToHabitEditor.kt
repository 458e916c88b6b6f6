package ui.habit.today

import androidx.navigation.NavController
import config.AppConfig
import com.selnoza.supermemory.kotlin.habit.today.HabitTodayViewModel
import com.selnoza.supermemory.kotlin.navigation.NavHabitEditor

/**
 * Navigates to [NavHabitEditor] for a new habit, unless [index] has reached
 * [AppConfig.VIP_USER_HABIT_COUNT]; then the buy-VIP dialog is shown instead.
 */
internal class NavigateToHabitEditor(
    private val index: Int,
    private val model: HabitTodayViewModel,
    private val controller: NavController,
) {
    suspend fun navigate() {
        // An index equal to the limit already counts as full, so navigation needs an index below
        // it.
        if (index >= AppConfig.VIP_USER_HABIT_COUNT) {
            model.showBuyVipDialog = true
        } else {
            // A habit id of -1 asks the editor for a new habit.
            controller.navigate(NavHabitEditor(habitId = -1))
        }
    }
}
