package com.selnoza.supermemory.kotlin.kanban.collection

import app.database.migration.AppDbManager

/** 第一张卡片的排序值置为 0，其余卡片置为 Int.MAX_VALUE，有变化时保存 */
class ResetCardPositions(private val vm: ColCardListViewModel){ fun run(){vm.cards.forEachIndexed{p,entity->if(p==0){entity.customOrder=0;AppDbManager.updateKbCard(entity)}else{if(entity.customOrder!=Int.MAX_VALUE){entity.customOrder=Int.MAX_VALUE;AppDbManager.updateKbCard(entity)}}}}}
