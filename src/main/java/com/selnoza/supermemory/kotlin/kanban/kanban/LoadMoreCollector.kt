package com.selnoza.supermemory.kotlin.kanban.kanban

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.util.Logger

/** Launches a load of more Kanbans when asked to. */
class LoadMoreCollector(private val model: KanbanListViewModel) {
    /**
     * Loads Kanbans in the view model's scope whenever [shouldLoadMore] is true.
     */
    suspend operator fun invoke(shouldLoadMore: Boolean) {
        // A false value launches nothing, so each true value launches its own load.
        if (shouldLoadMore) {
            Logger.log("HabitListViewModel", "loading more...")
            // The load runs in the view model's scope, so it outlives this collector and is not
            // cancelled by collectLatest.
            model.viewModelScope.launch {
                ReloadKanbanListAction(model).invoke()
            }
        }
    }
}
