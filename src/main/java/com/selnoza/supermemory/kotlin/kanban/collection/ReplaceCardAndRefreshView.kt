/*
 * Swaps the card at index for updatedCard so it keeps its position, then has KanbanManager show a
 * dialog anchored on the view.
 */
package com.selnoza.supermemory.kotlin.kanban.collection

import android.view.View
import app.database.migration.KbCard
import app.kanban.service.KanbanManager

class ReplaceCardAndRefreshView(private val vm: ColCardListViewModel,private val index:Int,private val updatedCard:KbCard,private val anchor:View){ fun run(){vm.cards.removeAt(index);vm.cards.add(index,updatedCard);KanbanManager.showDialog(anchor)} }
