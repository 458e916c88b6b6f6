/*
 * Saves a card on the IO dispatcher, then puts it in place of the list entry at dstIdx.
 */
package com.selnoza.supermemory.kotlin.kanban.collection

import app.database.migration.KbCard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Kanban: Karte speichern und in der Liste ersetzen. */
suspend fun ReplaceCard(
    model: ColCardListViewModel,
    dstIdx: Int,
    draggedCard: KbCard,
) {
    withContext(Dispatchers.IO) {
        PersistCard(draggedCard)
    }
    // dstIdx must be a valid index, or removeAt throws.
    model.cards.removeAt(dstIdx)
    model.cards.add(dstIdx, draggedCard)
}
