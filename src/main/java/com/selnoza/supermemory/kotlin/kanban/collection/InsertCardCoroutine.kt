package com.selnoza.supermemory.kotlin.kanban.collection

import app.database.migration.KbCard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object InsertCardCoroutine {
    suspend fun run(index: Int?, model: ColCardListViewModel, card: KbCard) {
        // Insert in place when the index fits, otherwise reload all cards and scroll to the end
        if (index == null || index < 0 || index >= model.cards.size) {
            // Any other index reloads all cards off the main thread and scrolls to the end when
            // the reload finishes.
            withContext(Dispatchers.IO) { ScrollToLastCardLauncher.run(model) }
        } else model.cards.add(index, card)
    }
}
