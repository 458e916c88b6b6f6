package com.selnoza.supermemory.kotlin.kanban.collection

import app.database.migration.KbCard

/** Kanban: geladene Karten übernehmen und den Aufrufer benachrichtigen. */
fun ApplyCards(append: Boolean, model: ColCardListViewModel, finalCards: List<KbCard>, onFinalCards: (List<KbCard>) -> Unit) {
    // In append mode the new cards are appended to the existing ones instead of replacing
    // them.
    if (!append) {
        model.cards.clear()
    }
    model.cards.addAll(finalCards)
    model.setLoading(false)
    // The callback runs after loading is switched off.
    onFinalCards(finalCards)
}
