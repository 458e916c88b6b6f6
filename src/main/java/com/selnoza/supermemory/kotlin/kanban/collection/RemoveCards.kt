/*
 * Drops the given cards from the model's list and then turns checking off.
 */
package com.selnoza.supermemory.kotlin.kanban.collection

import app.database.migration.KbCard
import kotlinx.coroutines.CoroutineScope

/** Kanban: markierte Karten aus der Liste entfernen. */
suspend fun CoroutineScope.RemoveCards(
    markedForRemoval: List<KbCard>,
    model: ColCardListViewModel,
) {
    // Only the first equal entry per card is removed, and absent cards are skipped.
    markedForRemoval.forEach { model.cards.remove(it) }
    model.setCheckEnabled(false)
}
