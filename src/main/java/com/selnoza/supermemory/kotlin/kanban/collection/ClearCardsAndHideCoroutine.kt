/*
 * Empties the model's card list in place and disables checking.
 */
package com.selnoza.supermemory.kotlin.kanban.collection

object ClearCardsAndHideCoroutine {
    fun run(model: ColCardListViewModel) {
        model.cards.clear()
        model.setCheckEnabled(false)
    }
}
