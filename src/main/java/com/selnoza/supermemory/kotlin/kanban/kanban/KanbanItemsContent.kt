/*
 * Renders each Kanban list entry by position. The entry is looked up in viewModel.kanbans and
 * wrapped in a ReorderableItem tied to the shared reorder state. A new KanbanItemContent then
 * draws the swipe row with the same index.
 */
package com.selnoza.supermemory.kotlin.kanban.kanban

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.selnoza.supermemory.kotlin.common.swipable.SwipeViewModel
import org.burnoutcrew.reorderable.ReorderableItem
import org.burnoutcrew.reorderable.ReorderableLazyListState

/**
 * Renders the lazy list items of the Kanban list.
 */
class KanbanItemsContent(
    private val reorderState: ReorderableLazyListState,
    private val viewModel: KanbanListViewModel,
    private val swipeViewModel: SwipeViewModel,
    private val context: Context,
    private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    /**
     * Renders each reorderable item at [index].
     */
    @Composable
    fun LazyItemScope.renderItem(index: Int) {
        // The index must be within viewModel.kanbans, or this lookup throws.
        val item = viewModel.kanbans[index]
        // Keying on uuid lets the reorder state follow the item rather than its position while
        // indices shift during a drag.
        ReorderableItem(reorderState, key = item.uuid) { isDragging ->
            KanbanItemContent(
                swipeViewModel,
                viewModel,
                index,
                context,
                launcher
            ).renderSwipeItem(this, isDragging)
        }
    }
}
