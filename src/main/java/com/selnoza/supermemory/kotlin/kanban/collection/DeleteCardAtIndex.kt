package com.selnoza.supermemory.kotlin.kanban.collection

import app.kanban.service.KanbanManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The entity is read before removal; the delete finishes before the card leaves the list
 * on Main.
 */
class DeleteCardAtIndex(private val vm: ColCardListViewModel,private val index:Int){ suspend fun run(){val entity=vm.cards[index];KanbanManager.deleteCard(entity);withContext(Dispatchers.Main){RemoveCardAtIndex(vm,index).run()}} }
