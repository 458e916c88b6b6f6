package com.selnoza.supermemory.kotlin.kanban.collection

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ClearCardsCoroutine {
    suspend fun run(model: ColCardListViewModel) {
        // Cards are deleted before clearing, since the loop reads model.cards.
        withContext(Dispatchers.IO) { ResetCardsIterator.run(model) }
        withContext(Dispatchers.Main) { ClearCardsAndHideCoroutine.run(model) }
    }
}
