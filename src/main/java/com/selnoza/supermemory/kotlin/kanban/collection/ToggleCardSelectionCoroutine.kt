/*
 * Records a checklist item's new checked state, then recounts and redisplays the card on the main
 * thread.
 */
package com.selnoza.supermemory.kotlin.kanban.collection

import android.view.View
import app.database.migration.ChecklistItem
import app.database.migration.KbCard
import app.database.migration.KbChecklist
import app.kanban.service.KanbanManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ToggleCardSelectionCoroutine {
    suspend fun run(
        view: View,
        item: ChecklistItem,
        isChecked: Boolean,
        list: KbChecklist,
        card: KbCard,
        model: ColCardListViewModel,
        index: Int,
    ) {
        KanbanManager.updateItem(view.context, item, isChecked, false)
        // Counts are recomputed only after updateItem returns, and the list and card are changed
        // on Main.
        withContext(Dispatchers.Main) {
            UpdateCardCountsCoroutine.run(list, card, model, index, view, item)
        }
    }
}
