/*
 * Recomputes checklist and card progress counts, marks the card done when every checklist is
 * complete, refreshes its list slot and dialog, then persists on IO.
 */
package com.selnoza.supermemory.kotlin.kanban.collection

import android.view.View
import app.database.migration.ChecklistItem
import app.database.migration.KbCard
import app.database.migration.KbChecklist
import app.kanban.service.KanbanManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object UpdateCardCountsCoroutine {
    suspend fun run(
        list: KbChecklist,
        card: KbCard,
        model: ColCardListViewModel,
        index: Int,
        view: View,
        item: ChecklistItem,
    ) {
        list.checklistItemCount = list.items?.size ?: 0
        list.checklistItemDoneCount = list.items?.count { it.isDone() } ?: 0
        card.listCount = card.checklists?.size ?: 0
        card.listDoneCount = card.checklists?.count { it.isComplete() } ?: 0
        // Equal counts mean done: 3 of 3 gives true, 2 of 3 false, and a card with no checklists
        // (0 of 0) is done.
        card.setDone(card.listDoneCount == card.listCount)
        model.cards.removeAt(index)
        model.cards.add(index, card)
        KanbanManager.showDialog(view)
        withContext(Dispatchers.IO) { SaveCardCollectionState.run(item, list, card) }
    }
}
