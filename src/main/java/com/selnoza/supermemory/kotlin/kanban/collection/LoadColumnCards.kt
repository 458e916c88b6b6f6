/*
 * Builds one page of cards from rows, starting at startOrder and startCardId, then hands it with
 * append and onDone to ApplyCards.
 */
package com.selnoza.supermemory.kotlin.kanban.collection

import app.database.migration.KbCard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 在 IO 线程查询卡片，然后在主线程应用结果 */
class LoadColumnCards(private val rows:MutableList<KbCard>,private val  startOrder:Int,private val startCardId:Long,private val pageSize:Int,private val append:Boolean,private val vm:ColCardListViewModel,private val onDone:(List<KbCard>) ->Unit){
    suspend fun run(){
        val processedCards=withContext(Dispatchers.IO){LoadCardDetails(rows,startOrder,startCardId,pageSize)}
        // Applying starts only after the IO step has returned.
        withContext(Dispatchers.Main){ApplyCards(append,vm,processedCards,onDone)}
    }
}
