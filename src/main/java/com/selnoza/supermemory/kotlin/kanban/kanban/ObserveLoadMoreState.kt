package com.selnoza.supermemory.kotlin.kanban.kanban

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.collectLatest

/** Observes the load-more flag and requests more Kanbans. */
class ObserveLoadMoreState(
    private val loadMore: State<Boolean>,
    private val model: KanbanListViewModel
) {
    /**
     * Collects snapshot changes of the flag and hands each value to [LoadMoreCollector].
     */
    suspend operator fun invoke() {
        // One collector is built per invocation and reused for every emitted value.
        val collector = LoadMoreCollector(model)
        // snapshotFlow emits only when the read value changes, so repeated true values in a row
        // trigger one load.
        snapshotFlow { loadMore.value }.collectLatest { collector(it) }
    }
}
