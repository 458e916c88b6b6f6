/*
 * Updates a card through KanbanManager using the anchor's context and the done flag, then replaces
 * the list entry at index on Main.
 */
package com.selnoza.supermemory.kotlin.kanban.collection

import android.view.View
import app.database.migration.KbCard
import app.kanban.service.KanbanManager
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The launch is not awaited, so run returns before the replacement happens.
 */
class SyncAndNotifyView(private val anchor:View,private val card:KbCard,private val done:Boolean,private val vm:ColCardListViewModel,private val index:Int){ suspend fun run(){val ctx=anchor.context;KanbanManager.updateCard(ctx,card,done);vm.viewModelScope.launch(Dispatchers.Main){ReplaceCardAndRefreshView(vm,index,card,anchor).run()}} }
