/*
 * Acts as a flow collector: each emission, true or false, launches a non-paged loadHabits(false)
 * reload in the view model scope.
 */
package com.selnoza.supermemory.kotlin.habit.list

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Reloads the habits on every emitted value.
 */
class RefreshFlowCollector(
    private val listVm: HabitListViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        refreshHabits(value)
    }

    suspend fun refreshHabits(refresh: Boolean) {
        // Launch returns immediately, so emit does not wait for the reload, and the upstream flow
        // can emit again while it runs.
        listVm.viewModelScope.launch { listVm.loadHabits(false) {} }
    }
}
