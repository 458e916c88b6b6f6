package com.selnoza.supermemory.kotlin.kanban.collection

import app.database.migration.AppDbManager
import app.database.migration.KbCard

/** Kanban: Änderungen speichern. */
suspend fun SaveCard(card: KbCard) {
    // Saving goes through createKbCard, which also serves for existing cards.
    AppDbManager.createKbCard(card)
}
