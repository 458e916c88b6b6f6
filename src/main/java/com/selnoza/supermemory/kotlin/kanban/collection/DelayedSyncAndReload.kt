package com.selnoza.supermemory.kotlin.kanban.collection

import androidx.lifecycle.viewModelScope
import com.selnoza.supermemory.java.common.sync.SyncHelper
import app.database.migration.KbCard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** 延迟 500 毫秒后重新加载卡片，并启动同步 */
class DelayedSyncAndReload(private val vm: ColCardListViewModel,private val refresh:()->Unit){ suspend fun run(){delay(500);vm.refreshCards(false){cards->launchDeferredSync(vm,refresh,cards)};SyncHelper.getInstance().startSync(true,null)} private fun launchDeferredSync(vm:ColCardListViewModel,refresh:()->Unit,cards:List<KbCard>){vm.viewModelScope.launch(Dispatchers.Main){ReloadAndInvokeCallback(vm,refresh).run()}} }
