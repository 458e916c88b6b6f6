package com.selnoza.supermemory.kotlin.kanban.collection

import app.database.migration.KbCard

/** Kanban: Karte an Position dstIdx in der Liste ersetzen. */
fun ReinsertCard(
    model: ColCardListViewModel,
    dstIdx: Int,
    draggedCard: KbCard,
) {
    // dstIdx must be a valid index; the old entry is replaced, so the list size stays the same.
    model.cards.removeAt(dstIdx)
    model.cards.add(dstIdx, draggedCard)
}
