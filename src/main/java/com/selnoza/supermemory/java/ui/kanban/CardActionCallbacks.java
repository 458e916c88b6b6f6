/*
 * Reacts to actions on one full-size card, reading the adapter, its board's card list, and the
 * bound card and positions through the InflateCallback that created it. Deletes and status changes
 * write to the database on BackgroundExecutor, then post back to the activity's UI thread to
 * change the list and notify the adapter. Other actions either change board.cards directly on the
 * calling thread or are forwarded to the adapter's KanbanListener with the adapter's RecyclerView.
 */
package com.selnoza.supermemory.java.ui.kanban;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.database.migration.AppDbManager;
import app.database.migration.KbCard;
import app.util.BackgroundExecutor;
import app.kanban.service.KanbanManager;

public class CardActionCallbacks implements KanbanCardHolder.KanbanCardListener {
    /**
     * All the state used here comes from this callback: the adapter, the bound card, and the
     * position and changedPosition captured when the card was inflated.
     */
    InflateCallback inflateCallback;
    public CardActionCallbacks(InflateCallback inflateCallback) {
        this.inflateCallback = inflateCallback;
    }
    @Override
    public void onChecklistChanged() {

    }

    @Override
    public void onFocusStarting(long cardId) {
        // The card id is not passed on; the listener receives only the adapter's RecyclerView.
        inflateCallback.adapter.listener.onAddCard(inflateCallback.adapter.recyclerView);
    }

    @Override
    public void onCardBound(long cardId) {
        // The scroll happens once. When the bound card is the one set through
        // setPendingScrollCardId, the list scrolls so the inflate-time position sits at the top
        // (offset 0). The request is then reset to -1 so later rebinds do not scroll again. The
        // layout manager must be a LinearLayoutManager, or the cast throws.
        if (inflateCallback.adapter.pendingScrollCardId == cardId) {
            ((LinearLayoutManager)inflateCallback.adapter.recyclerView.getLayoutManager())
                    .scrollToPositionWithOffset(inflateCallback.position, 0);
            inflateCallback.adapter.pendingScrollCardId = -1;
        }
    }

    @Override
    public void onEditRequested(long cardId) {
        if (inflateCallback.adapter.listener != null) {
            inflateCallback.adapter.listener.onCardLongPressed(inflateCallback.adapter.recyclerView, cardId);
        }
    }

    @Override
    public void onDeleteRequested(long cardId) {
        // The delete call needs the KbCard entity, so it is found by id in the board's list. An id
        // that is not present returns without touching the database.
        KbCard target = null;
        for (KbCard c : inflateCallback.adapter.board.cards) {
            if (c.cardId == cardId) {
                target = c;
                break;
            }
        }
        if (target == null) {
            return;
        }
        final KbCard found = target;
        // The delete blocks, so it runs on the background executor. The list is changed only after
        // it returns, back on the UI thread.
        BackgroundExecutor.getInstance().execute(()->{
            KanbanManager.INSTANCE.deleteCardBlocking(found);
            inflateCallback.adapter.host.getActivity().runOnUiThread(() -> {
                removeCardById(cardId);
            });
        });
    }

    @Override
    public void onMoveRequested(KbCard card) {
        if (inflateCallback.adapter.listener != null) {
            inflateCallback.adapter.listener.onCardClicked(inflateCallback.adapter.recyclerView, card);
        }
    }

    @Override
    public void onCardUpdated(KbCard card) {
        int removedPosition = -1;
        for (int i = 0; i < inflateCallback.adapter.board.cards.size(); i++) {
            if (card.cardId == inflateCallback.adapter.board.cards.get(i).cardId) {
                inflateCallback.adapter.board.cards.remove(i);
                removedPosition = i;
            }
        }
        // removedPosition stays -1 when no card has this id, so nothing is notified.
        if (removedPosition != -1) {
            inflateCallback.adapter.notifyItemRemoved(removedPosition);
        }
    }

    @Override
    public void onStatusChanged(int status) {
        // The status is set on the in-memory card at once, before the background save. The card
        // and position are copied into finals so the lambda can capture them.
        inflateCallback.card.status = status;
        final KbCard card = inflateCallback.card;
        final int ps = inflateCallback.changedPosition;
        BackgroundExecutor.getInstance().execute(()->{
            saveCardAndNotify(card, ps);
        });
    }

    @Override
    public void onCardCopied(KbCard newCard) {
        // The copy is appended and the list scrolls to the last index. For example, with 4 cards
        // the copy lands at index 4, and index 4 is both notified and scrolled to.
        inflateCallback.adapter.board.cards.add(newCard);
        inflateCallback.adapter.notifyItemInserted(inflateCallback.adapter.board.cards.size() - 1);
        inflateCallback.adapter.recyclerView.scrollToPosition(inflateCallback.adapter.board.cards.size() - 1);

    }

    /**
     * Runs on the background thread: the database update happens here, and only the adapter
     * notification is posted to the UI thread.
     */
    private void saveCardAndNotify(KbCard card, int changedPosition) {
        AppDbManager.updateKbCard(card);
        inflateCallback.adapter.host.getActivity().runOnUiThread(() -> {
            notifyItemChangedAt(changedPosition);
        });
    }

    private void notifyItemChangedAt(int pos) {
        inflateCallback.adapter.notifyItemChanged(pos);
    }

    private void removeCardById(long cardId) {
        for (int i = 0; i < inflateCallback.adapter.board.cards.size(); i++) {
            KbCard card = inflateCallback.adapter.board.cards.get(i);
            if (card.cardId == cardId) {
                // Runs on the UI thread after the blocking update has returned, so the position
                // is looked up in the current list.
                removeItemAt(i);
                return;
            }
        }
    }

    private void removeItemAt(int pos) {
        // Both steps use the same index, so the list and the RecyclerView stay in step.
        inflateCallback.adapter.board.cards.remove(pos);
        inflateCallback.adapter.notifyItemRemoved(pos);
    }

}
