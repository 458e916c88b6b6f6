package com.selnoza.supermemory.kotlin.kanban.collection

import app.database.migration.AppDbManager
import app.database.migration.KbCard
import app.database.migration.ChecklistEntity
import database.ChecklistItemEntity
import app.kanban.service.KanbanManager

/**
 * The item is deleted first; delete picks whether the group is removed or saved, and the card is
 * always saved last.
 */
class ApplyCardStateUpdate(private val checklistItem:ChecklistItemEntity,private val delete:Boolean,private val group:ChecklistEntity,private val card:CardEntity){ suspend fun run(){KanbanManager.deleteItem(checklistItem);if(delete){AppDbManager.deleteKbChecklistItem(group)}else{AppDbManager.createKbChecklistItem(group)};AppDbManager.createKbCard(card)} }
