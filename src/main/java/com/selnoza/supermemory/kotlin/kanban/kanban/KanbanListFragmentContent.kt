package com.selnoza.supermemory.kotlin.kanban.kanban

import androidx.compose.runtime.Composable

/** Lightweight shim that forwards the Compose content to the fragment composable. */
class KanbanListFragmentContent(private val fragment: KanbanListFragment) {
    /** Entry point that delegates to the fragment's root composable. */
    @Composable
    fun renderContent() {
        // The view model is fetched from the fragment on every recomposition.
        fragment.RootView(fragment.kanbanListVm)
    }
}
