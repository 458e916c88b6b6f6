package com.selnoza.supermemory.kotlin.kanban.collection

import app.database.migration.AppDbManager
import app.database.migration.KbCard

/** Kanban: Änderungen speichern. */
suspend fun UpdateCard(card: KbCard) {
    // Saving goes through updateKbCard, which also serves for existing cards.
    AppDbManager.updateKbCard(card)
}
