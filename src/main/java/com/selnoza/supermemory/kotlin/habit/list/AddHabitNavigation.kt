package com.selnoza.supermemory.kotlin.habit.list

import androidx.navigation.NavController
import config.AppConfig
import com.selnoza.supermemory.kotlin.navigation.NavHabitEditor

/**
 * Opens the editor for a new habit unless the count limit is reached.
 */
private class AddHabitNavigation(
    private val index: Int,
    private val model: HabitListViewModel,
    private val controller: NavController
) {
    operator fun invoke() {
        // With index at or above the limit, the editor is not opened and the buy-VIP dialog shows.
        if (index >= AppConfig.VIP_USER_HABIT_COUNT) {
            model.showBuyVipDialog = true
        }
        else controller.navigate(NavHabitEditor(-1L))
    }
}
