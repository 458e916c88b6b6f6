package com.selnoza.supermemory.kotlin.kanban.collection

import app.database.migration.KbCard
import app.database.migration.ChecklistItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Kanban: Memo und Karte speichern, dann die Karte in der Liste ersetzen. */
suspend fun MoveCardPersist(
    model: ColCardListViewModel,
    dstIdx: Int,
    draggedCard: KbCard,
    memoRef: ChecklistItem,
) {
    // The writes run on IO first; the list changes afterwards on the caller's dispatcher, which
    // must own the list.
    withContext(Dispatchers.IO) {
        PersistMove(memoRef, draggedCard)
    }
    model.cards.removeAt(dstIdx)
    model.cards.add(dstIdx, draggedCard)
}
