/*
 * Deletes a checklist through KanbanManager, then saves the card, in that order, within one
 * suspend call.
 */
package com.selnoza.supermemory.kotlin.kanban.collection

import app.database.migration.AppDbManager
import app.database.migration.KbCard
import app.database.migration.KbChecklist
import app.kanban.service.KanbanManager

class UpdateCardThenRefresh(private val item:KbChecklist,private val card:KbCard){ suspend fun run(){KanbanManager.deleteChecklist(item);AppDbManager.updateKbCard(card)} }
