package com.selnoza.supermemory.kotlin.kanban.collection

import app.database.migration.AppDbManager
import app.database.migration.KbCard
import app.database.migration.ChecklistItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Kanban: Memo und Karte speichern, dann die Karte in der Liste ersetzen. */
suspend fun MoveCard(
    memoRef: ChecklistItem,
    draggedCard: KbCard,
    model: ColCardListViewModel,
    dstIdx: Int,
) {
    // Both writes finish before the list changes, so the list never shows an unsaved move.
    AppDbManager.updateKbChecklistItem(memoRef)
    AppDbManager.updateKbCard(draggedCard)
    // The list is changed on Main after the writes.
    withContext(Dispatchers.Main) {
        ReinsertCard(model, dstIdx, draggedCard)
    }
}
