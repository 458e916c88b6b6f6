/*
 * Appends one page of cards to finalCards using the query picked by the configured show type. It
 * then fills every card in the list, including any already there, with comments, checklists with
 * their items, and images, querying per card, and returns the same list.
 */
package com.selnoza.supermemory.kotlin.kanban.collection

import config.AppConfig
import app.database.migration.AppDbManager
import app.database.migration.KbCard

/** Kanban: Karten je nach Anzeigetyp laden und um Kommentare, Checklisten und Bilder ergänzen. */
suspend fun LoadCardDetails(
    finalCards: MutableList<KbCard>,
    startOrder: Int,
    startCardId: Long,
    pageSize: Int,
): MutableList<KbCard> {
    // A show type other than 0, 1 or 2 adds no cards, and a null DAO adds an empty list.
    when (AppConfig.getCardCollectionShowType()) {
        // Every query covers the full range 0..Long.MAX_VALUE; only startOrder, startCardId and
        // pageSize narrow it.
        0 -> finalCards.addAll(
            AppDbManager.getDb().kbCardDao()?.getCardsOnDayFiltered(
                0,
                Long.MAX_VALUE,
                startOrder,
                startCardId,
                pageSize,
            ) ?: emptyList(),
        )
        1 -> finalCards.addAll(
            AppDbManager.getDb().kbCardDao()?.getCardsOnDay(
                0,
                Long.MAX_VALUE,
                startOrder,
                startCardId,
                pageSize,
            ) ?: emptyList(),
        )
        2 -> finalCards.addAll(
            AppDbManager.getDb().kbCardDao()?.getCardsFiltered(
                0,
                Long.MAX_VALUE,
                startOrder,
                startCardId,
                pageSize,
            ) ?: emptyList(),
        )
    }

    // A detail field is left null when its DAO is null.
    finalCards.forEach { card ->
        card.comments = AppDbManager.getDb().kbLabelDao()?.getByOwner(card.cardId)
        val checklists = AppDbManager.getDb().kbChecklistDao()?.getByCardId(card.cardId)
        card.checklists = checklists
        // Items are loaded per checklist, so a card with three checklists costs three extra
        // queries.
        checklists?.forEach { checklist ->
            checklist.items =
                AppDbManager.getDb().checklistItemDao()?.getByChecklistId(checklist.id)
        }
        card.images = AppDbManager.getDb().kbCommentDao()?.getByCardId(card.cardId)
    }

    return finalCards
}
