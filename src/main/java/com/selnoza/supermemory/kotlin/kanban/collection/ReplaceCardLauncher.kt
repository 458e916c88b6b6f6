/*
 * Persists an edited card, then on the main thread swaps it into the model's list at index and
 * shows a dialog.
 */
package com.selnoza.supermemory.kotlin.kanban.collection

import android.view.View
import androidx.lifecycle.viewModelScope
import app.database.migration.KbCard
import app.kanban.service.KanbanManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ReplaceCardLauncher {
    suspend fun run(
        view: View, newCard: KbCard, done: Boolean, model: ColCardListViewModel, index: Int
    ) {
        KanbanManager.updateCard(view.context, newCard, done)
        // Launched, not awaited: run returns before the list is updated.
        model.viewModelScope.launch(Dispatchers.Main) {
            model.cards.removeAt(index)
            model.cards.add(index, newCard)
            KanbanManager.showDialog(view)
        }
    }
}
