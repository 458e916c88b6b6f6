package com.selnoza.supermemory.kotlin.kanban.collection

import app.database.migration.AppDbManager
import app.database.migration.KbCard
import database.MemoItem

/** Kanban: Memo und Karte speichern. */
suspend fun PersistMove(
    memoRef: MemoItem,
    draggedCard: KbCard,
) {
    // The memo is written before the card, and the card write is never rolled back if it fails.
    AppDbManager.updateMemo(memoRef)
    AppDbManager.createKbCard(draggedCard)
}
