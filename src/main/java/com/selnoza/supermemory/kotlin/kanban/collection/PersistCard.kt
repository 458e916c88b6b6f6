package com.selnoza.supermemory.kotlin.kanban.collection

import app.database.migration.AppDbManager
import app.database.migration.KbCard

/** Kanban: Karte speichern. */
suspend fun PersistCard(card: KbCard) {
    // Saving goes through updateKbCard, which also serves for existing cards.
    AppDbManager.updateKbCard(card)
}
