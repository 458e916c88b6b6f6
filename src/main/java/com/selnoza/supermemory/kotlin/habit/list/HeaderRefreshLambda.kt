package com.selnoza.supermemory.kotlin.habit.list

import kotlinx.coroutines.CoroutineScope

/**
 * Reloads the habits from the header.
 */
class HeaderRefreshLambda(
    private val listVm: HabitListViewModel
) {
    /**
     * Suspends until loading returns; the scope argument is unused.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        listVm.loadHabits(false) {}
    }
}
