/*
 * Renders one row of the habit lazy list by handing its index, with the navigation, swipe and list
 * view models, to SwipeableListItem.
 */
package com.selnoza.supermemory.kotlin.habit.list

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.selnoza.supermemory.kotlin.common.swipable.SwipeViewModel

/**
 * Item content of the habit lazy list.
 */
class HabitItemContent(
    private val navController: NavController,
    private val swipeVm: SwipeViewModel,
    private val listVm: HabitListViewModel
) {
    @Composable
    fun renderItem(scope: LazyItemScope, index: Int) {
        SwipeableListItem(navController, swipeVm, listVm, index)
    }
}
