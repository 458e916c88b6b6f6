/*
 * Saves a card to the database, then notifies sync listeners on Main through FlushSyncService.
 */
package com.selnoza.supermemory.kotlin.kanban.collection

import app.database.migration.AppDbManager
import app.database.migration.KbCard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReleaseCardAndFlush(private val card:KbCard){ suspend fun run(){AppDbManager.updateKbCard(card);withContext(Dispatchers.Main){FlushSyncService().run()}} }
