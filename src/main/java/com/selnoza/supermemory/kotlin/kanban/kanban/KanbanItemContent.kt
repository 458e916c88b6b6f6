/*
 * Builds one swipeable Kanban row and routes its actions to the list view model. A remembered
 * callback carries the row's context, launcher and index into handleKanbanAction.
 * SwipeableKanbanView gets the swipe view model, the list view model, the index and this callback,
 * and calls the callback for each KanbanAction.
 */
package com.selnoza.supermemory.kotlin.kanban.kanban

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.selnoza.supermemory.kotlin.common.swipable.SwipeViewModel
import app.kanban.ui.KanbanAction
import app.kanban.ui.SwipeableKanbanView

/** Composes the swipeable Kanban row with view model-backed action handling. */
class KanbanItemContent(
    private val swipeViewModel: SwipeViewModel,
    private val viewModel: KanbanListViewModel,
    private val index: Int,
    private val context: Context,
    private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    /** Renders the swipable Kanban row with a stable action callback. */
    @Composable
    fun renderSwipeItem(scope: BoxScope, isDragging: Boolean) {
        // The remember keys include index, so a row that shifts position gets a new callback with
        // its current index rather than keeping the old one.
        val onAction = remember(viewModel, context, launcher, index) {
            { action: KanbanAction -> handleItemAction(viewModel, context, launcher, index, action) }
        }
        SwipeableKanbanView(swipeViewModel, viewModel, index, onAction)
    }

    /** Forwards Kanban row actions to the view model. */
    private fun handleItemAction(
        viewModel: KanbanListViewModel,
        context: Context,
        launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
        index: Int,
        action: KanbanAction
    ) {
        // The view model takes action before index, unlike this method's parameter order.
        viewModel.handleKanbanAction(context, launcher, action, index)
    }
}
