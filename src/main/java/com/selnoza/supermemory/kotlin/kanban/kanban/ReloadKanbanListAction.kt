package com.selnoza.supermemory.kotlin.kanban.kanban

/**
 * Loads Kanbans through the view model.
 */
class ReloadKanbanListAction(private val model: KanbanListViewModel) {
    /**
     * Loads Kanban data, passing a callback that does nothing with the result.
     */
    suspend operator fun invoke() {
        // The true argument is passed on every reload, and the list handed to the callback is
        // ignored.
        model.loadKanbans(true) { list -> onListLoaded(list) }
    }

    /** Callback for newly loaded Kanbans; it has nothing to do. */
    private fun onListLoaded(list: List<*>) {
    }
}
