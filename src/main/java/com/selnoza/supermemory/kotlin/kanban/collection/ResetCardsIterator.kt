package com.selnoza.supermemory.kotlin.kanban.collection

import app.kanban.service.KanbanManager

object ResetCardsIterator {
    suspend fun run(model: ColCardListViewModel) {
        // One delete per card, in list order.
        for (card in model.cards) KanbanManager.deleteCard(card)
    }
}
