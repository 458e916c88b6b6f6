/*
 * Persists a checklist change by removing one item, then deleting or updating its checklist group
 * depending on delete, and finally saving the card.
 */
package com.selnoza.supermemory.kotlin.kanban.collection

import app.database.migration.AppDbManager
import app.database.migration.KbCard
import app.database.migration.KbChecklist
import app.database.migration.ChecklistItem
import app.kanban.service.KanbanManager

/**
 * The card is saved last, after both checklist writes.
 */
class ApplyCardStateUpdate(private val checklistItem:ChecklistItem,private val delete:Boolean,private val group:KbChecklist,private val card:KbCard){ suspend fun run(){KanbanManager.deleteItem(checklistItem);if(delete){AppDbManager.deleteKbChecklist(group)}else{AppDbManager.updateKbChecklist(group)};AppDbManager.updateKbCard(card)} }
