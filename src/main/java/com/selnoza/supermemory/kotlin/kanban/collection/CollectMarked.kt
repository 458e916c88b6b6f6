package com.selnoza.supermemory.kotlin.kanban.collection

import androidx.lifecycle.viewModelScope
import app.database.migration.KbCard
import app.kanban.service.KanbanManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Kanban: markierte Karten verarbeiten und entfernen; im Auswahlmodus stattdessen neu laden. */
suspend fun CollectMarked(model: ColCardListViewModel) {
    // In selection mode nothing is removed here; the list is reloaded with no page limit and then
    // cleared.
    if (model.isSelectionMode()) {
        model.setSelectionModeFlag(false)
        model.refreshCards(true, Int.MAX_VALUE) { list ->
            model.viewModelScope.launch {
                ClearCardsCoroutine.run(model)
            }
        }
        return
    }

    // Cards are collected first and removed afterwards, since removing during this loop would
    // modify the list being iterated.
    val markedForRemoval = mutableListOf<KbCard>()
    for (card in model.cards) {
        if (card.hidden) {
            markedForRemoval.add(card)
            // Cards are deleted on the calling dispatcher, before the list change on Main.
            KanbanManager.deleteCard(card)
        }
    }

    // The list is changed on Main only after every hidden card has been processed.
    withContext(Dispatchers.Main) {
        RemoveCards(markedForRemoval, model)
    }
}
