/*
 * Reloads the model's cards and, through the callback given to refreshCards, launches a scroll to
 * the last card's index.
 */
package com.selnoza.supermemory.kotlin.kanban.collection

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

object ScrollToLastCardLauncher {
    fun run(model: ColCardListViewModel) {
        model.refreshCards(true, Int.MAX_VALUE) {
            model.viewModelScope.launch {
                model.listState.scrollToItem(model.cards.size - 1)
            }
        }
    }
}
