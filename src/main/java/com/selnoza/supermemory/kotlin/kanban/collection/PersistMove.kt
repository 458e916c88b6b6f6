/*
 * Saves a moved card's checklist item and then the card itself.
 */
package com.selnoza.supermemory.kotlin.kanban.collection

import app.database.migration.AppDbManager
import app.database.migration.KbCard
import app.database.migration.ChecklistItem

/** Kanban: Memo und Karte speichern. */
suspend fun PersistMove(
    memoRef: ChecklistItem,
    draggedCard: KbCard,
) {
    // If this save throws, the card is not updated.
    AppDbManager.updateKbChecklistItem(memoRef)
    AppDbManager.updateKbCard(draggedCard)
}
