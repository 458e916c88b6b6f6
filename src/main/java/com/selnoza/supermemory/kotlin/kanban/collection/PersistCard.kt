package com.selnoza.supermemory.kotlin.kanban.collection

import app.database.migration.AppDbManager
import app.database.migration.KbCard

/** Kanban: Karte speichern. */
suspend fun PersistCard(card: KbCard) {
    // Saving goes through createKbCard, which also serves for existing cards.
    AppDbManager.createKbCard(card)
}
