package com.selnoza.supermemory.kotlin.kanban.kanban

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Composes the top-level Compose hierarchy for the Kanban list. */
class KanbanSurfaceContent(private val fragment: KanbanListFragment) {
    /** Wraps the Kanban content in a Material3 Surface container. */
    @Composable
    fun renderSurface() {
        // fillMaxSize makes the Surface take all the space its parent gives, with the Material3
        // background behind the list.
        Surface(modifier = Modifier.fillMaxSize()) {
            KanbanListFragmentContent(fragment).renderContent()
        }
    }
}
