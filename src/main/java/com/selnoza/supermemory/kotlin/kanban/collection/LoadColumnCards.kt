package com.selnoza.supermemory.kotlin.kanban.collection

import app.database.migration.KbCard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 在 IO 线程查询卡片，然后在主线程应用结果 */
class LoadColumnCards(private val rows:MutableList<KbCard>,private val  order:Int,private val dueSel:Long,private val desc:Int,private val syncOnly:Boolean,private val vm:ColCardListViewModel,private val onDone:(List<KbCard>) ->Unit){
    /**
     * The query runs on the IO dispatcher so it stays off the main thread; results are applied on
     * Main because the view model's list and callback are touched there.
     */
    suspend fun run(){
        val processedCards=withContext(Dispatchers.IO){LoadCardDetails(rows,order,dueSel,desc)}
        withContext(Dispatchers.Main){ApplyCards(syncOnly,vm,processedCards,onDone)}
    }
}
