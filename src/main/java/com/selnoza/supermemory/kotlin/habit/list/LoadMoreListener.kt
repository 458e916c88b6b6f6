/*
 * Turns a true load-more signal into a paged habit load, loadHabits(true), launched in the view
 * model scope; false signals are ignored.
 */
package com.selnoza.supermemory.kotlin.habit.list

import androidx.lifecycle.viewModelScope
import app.util.Logger
import kotlinx.coroutines.launch

/**
 * Loads more habits when the list signals that it should.
 */
class LoadMoreListener(
    private val listVm: HabitListViewModel
) {
    suspend operator fun invoke(shouldLoadMore: Boolean) {
        if (shouldLoadMore) {
            Logger.log("HabitListViewModel", "HabitLazyListView() - loading more habits...")
            // Launch returns at once, so the caller does not wait for the load.
            listVm.viewModelScope.launch { listVm.loadHabits(true) {} }
        }
    }
}
