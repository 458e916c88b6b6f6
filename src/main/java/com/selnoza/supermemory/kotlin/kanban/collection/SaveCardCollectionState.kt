/*
 * Writes a checklist item, its checklist and its card to the database, in that order, each call
 * suspending until done.
 */
package com.selnoza.supermemory.kotlin.kanban.collection

import app.database.migration.AppDbManager
import app.database.migration.ChecklistItem
import app.database.migration.KbCard
import app.database.migration.KbChecklist

object SaveCardCollectionState {
    suspend fun run(item: ChecklistItem, list: KbChecklist, card: KbCard) {
        AppDbManager.updateKbChecklistItem(item)
        AppDbManager.updateKbChecklist(list)
        AppDbManager.updateKbCard(card)
    }
}
