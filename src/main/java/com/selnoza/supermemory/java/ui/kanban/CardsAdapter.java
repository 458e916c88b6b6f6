/*
 * Supplies the cards of one KbList to a RecyclerView, either in a compact layout bound directly or
 * in a full layout whose content is inflated asynchronously and bound later by an InflateCallback.
 * setBoard either shows a board's loaded cards at once or loads them on BackgroundExecutor and
 * installs them on the UI thread; refreshCards then pins the pending scroll card and rebinds
 * everything. While a card is dragged within one list, drag events reorder board.cards in memory.
 * On drop, the resulting order is saved as customOrder values in the background.
 * CardActionCallbacks and InflateCallback read and change the public fields directly.
 */
package com.selnoza.supermemory.java.ui.kanban;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.KbCardListItemBinding;
import com.selnoza.supermemory.databinding.KbCardListItemMiniBinding;

import app.account.PermissionRequester;
import app.account.ViewBindingHelper;
import app.database.migration.AppDbManager;
import app.database.migration.KbCard;
import app.database.migration.KbList;
import app.util.BackgroundExecutor;
import app.util.Logger;
import config.AppConfig;
import app.widget.DragDropHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CardsAdapter extends RecyclerView.Adapter<CardsAdapter.CardViewHolder> implements DragDropHelper.DragListener {
    /**
     * Provides the activity for inflation and UI-thread posts. onGrantResult is called with true
     * when a drop starts saving and with false once the order writes finish.
     */
    public PermissionRequester host;
    public KanbanListener listener;
    public AsyncLayoutInflater inflater;
    public KbList board;
    public RecyclerView recyclerView;
    public boolean compactMode = false;
    /**
     * Id of the card to pin and scroll to on its next bind; -1 means none.
     * CardActionCallbacks.onCardBound clears it after scrolling.
     */
    public long pendingScrollCardId = -1;
    /**
     * Read by InflateCallback when a full card finishes inflating: true hides the check container
     * and shows the timer.
     */
    public boolean dragActive = false;

    public CardsAdapter(@NonNull PermissionRequester host,
                        @NonNull KanbanListener listener) {
        this.host = host;
        this.listener = listener;
        ViewBindingHelper.dispatch(this);
        // Needs the activity, so host must already return one at construction.
        inflater = new AsyncLayoutInflater(host.getActivity());
    }

    public void setDragActive(boolean dragActive) {
        this.dragActive = dragActive;
    }

    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }

    @Override
    public void onDragStarted(View from, View to) {
        Logger.info("CardsAdapter", "onEntered => from = " + from.getTag() + ", to = " + to.getTag());
    }

    @Override
    public void onDragEntered(View from, View to) {
        Logger.info("CardsAdapter", "onEntered => from = " + from.getTag() + ", to = " + to.getTag());
        // Views without a BindingInfo tag, or whose payloads are not KbCards, are ignored. The
        // tags are set in onBindViewHolder and InflateCallback.
        if (!(from.getTag() instanceof ViewBindingHelper.BindingInfo) || !(to.getTag() instanceof ViewBindingHelper.BindingInfo)) {
            return;
        }
        Object fromItem = ((ViewBindingHelper.BindingInfo) from.getTag()).payload;
        Object toItem = ((ViewBindingHelper.BindingInfo) to.getTag()).payload;
        if (!(fromItem instanceof KbCard) || !(toItem instanceof KbCard)) {
            return;
        }
        KbCard fromCard = (KbCard)fromItem;
        KbCard toCard = (KbCard)toItem;
        if (fromCard.listId != toCard.listId) {
            // do nothing if not in same list
            return;
        }

        // Dims the hovered target. onDragExited and onDrop set alpha back to 1.
        to.setAlpha(0.3f);
        // Positions are looked up in the live list, so they reflect swaps made by earlier
        // onDragEntered calls during the same drag.
        int fromPos = board.cards.indexOf(fromCard);
        int toPos = board.cards.indexOf(toCard);
        Logger.info("CardsAdapter", "onEntered => fromPos = " + fromPos + ", toPos = " + toPos);
        if (fromPos == -1 || toPos == -1 || fromPos == toPos) {
            return; // Item not found in this list, or nothing to move
        }
        // Adjacent swaps carry the dragged card to toPos and shift the cards in between by one.
        // For example, fromPos 1 and toPos 3 turn [A,B,C,D] into [A,C,D,B] and notify 3 items
        // starting at 1.
        if (fromPos < toPos) {
            for (int i = fromPos; i < toPos; i++) {
                Collections.swap(board.cards, i, i + 1);
            }
            notifyItemRangeChanged(fromPos, toPos - fromPos + 1);
        } else {
            // Mirror case: fromPos 3 and toPos 1 turn [A,B,C,D] into [A,D,B,C] and notify 3 items
            // starting at 1.
            for (int i = fromPos; i > toPos; i--) {
                Collections.swap(board.cards, i, i - 1);
            }
            notifyItemRangeChanged(toPos, fromPos - toPos + 1);
        }
    }

    @Override
    public void onDragExited(View from, View to) {
        Logger.info("CardsAdapter", "onExited => from = " + from.getTag() + ", to = " + to.getTag());
        // Alpha is restored only when the exited view is a different view from the dragged one.
        if (from != to) {
            to.setAlpha(1.0f);
        }
    }

    @Override
    public void onDrop(View from, View to) {
        Logger.info("CardsAdapter", "onDropped()");

        // Both views return to full alpha whichever of them was dimmed.
        from.setAlpha(1.0f);
        to.setAlpha(1.0f);

        try {
            // Any exception from these two calls is logged and swallowed; in that case
            // clearDragState, which sends onGrantResult(false), is not reached.
            host.onGrantResult(true);
            saveCardOrder();
        } catch (Exception e) {
            Logger.error("CardsAdapter", "onDropped: failed", e);
        }
    }

    @Override
    public void onDragEnded(View from, View to) {
        // do nothing
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so the card callbacks and the binding tags can reach the RecyclerView; it is null
        // until the adapter is attached.
        this.recyclerView = recyclerView;
    }

    public boolean isCompactMode() {
        return compactMode;
    }

    /**
     * Receives forwarded card actions: onAddCard from onFocusStarting, onCardLongPressed from
     * onEditRequested, and onCardClicked from onMoveRequested.
     */
    public interface KanbanListener {
        void onAddCard(RecyclerView parent);
        void onCardLongPressed(RecyclerView parent, long cardId);
        void onCardClicked(RecyclerView parent, KbCard card);
    }

    /**
     * Holds one of two layouts. The full constructor sets scrollView and leaves miniHolder null;
     * the compact one sets miniHolder and leaves scrollView null. cardHolder is filled in later by
     * InflateCallback.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {
        public KbCardMiniViewHolder miniHolder;
        public ConstraintLayout container;
        public NestedScrollView scrollView;
        public KanbanCardHolder cardHolder;

        public CardViewHolder(@NonNull KbCardListItemBinding binding) {
            super(binding.getRoot());
            container = binding.getRoot();
            scrollView = binding.kbview;
        }

        public CardViewHolder(@NonNull KbCardListItemMiniBinding binding) {
            super(binding.getRoot());
            container = binding.getRoot();
            miniHolder = new KbCardMiniViewHolder(host, binding.getRoot(), new KbCardMiniViewHolder.CardItemListener() {
                @Override
                public void onBound() {

                }

                @Override
                public void onCardMoveRequested(long cardId) {
                    // Only the first card with this id is removed, then the loop stops, so the
                    // index never runs past a changed list.
                    for (int i = 0; i < board.cards.size(); i++) {
                        if (board.cards.get(i).cardId == cardId) {
                            board.cards.remove(i);
                            notifyItemRemoved(i);
                            break;
                        }
                    }
                }
            });
        }



    }

    @SuppressLint("NotifyDataSetChanged")
    private void refreshCards(boolean expand) {
        // With no board, no loaded cards or no pending id, this only rebinds everything.
        if (board != null && board.cards != null && pendingScrollCardId != -1) {
            // mark the pending card as expanded, collapse the ones before it
            int scrollToPos = 0;

            // Walks up to the pending card. Each card before it is unpinned, the match is pinned
            // only when expand is true, and cards after it are untouched. For example, a pending
            // id at index 2 unpins 0 and 1 and pins 2; an id not in the list unpins every card.
            for (int i = 0; i < board.cards.size(); i++) {
                if (pendingScrollCardId == board.cards.get(i).cardId) {
                    scrollToPos = i;
                    if (expand) {
                        Logger.info("CardsAdapter", "notifyDataSetChangedAndScrollTo: expand scrollToPos = " + scrollToPos);
                        board.cards.get(scrollToPos).pinned = true;
                    } else {
                        board.cards.get(scrollToPos).pinned = false;
                    }
                    break;
                } else {
                    board.cards.get(i).pinned = false;
                }
            }
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        // This is thread CPU time, not wall time, so the logged duration leaves out time spent
        // waiting.
        long startTime = SystemClock.currentThreadTimeMillis();
        Logger.debug("CardsAdapter", "onBindViewHolder: enter");

        // The holder type follows compactMode at creation time, so compactMode must not change
        // while holders exist; otherwise miniHolder or scrollView is null here.
        final KbCard card = board.cards.get(position);
        if (compactMode) {
            holder.miniHolder.bind(card);
            // use tag to associate
            ViewBindingHelper.bindView(holder.miniHolder.getItemView(), new ViewBindingHelper.BindingInfo(card, recyclerView));
        } else {
            final int changedPosition = position;
            // The full card layout is inflated off the main thread into the holder's
            // NestedScrollView. Its content is bound later in InflateCallback.onInflateFinished,
            // so this method returns before the card is filled.
            inflater.inflate(R.layout.kb_card_list_item,
                    holder.scrollView,
                    new InflateCallback(this, holder, card, position, changedPosition));
        }
        // hide cards with status 1 unless the settings show them
        if (!AppConfig.isKanbanShowDone() && card.status == 1) {
            // A height of 0 hides the card but keeps it in the item count, so adapter positions
            // still match board.cards.
            holder.container.getLayoutParams().height = 0;
        }  else {
            // Reset to WRAP_CONTENT because a recycled holder may still carry the 0 height of a
            // done card.
            holder.container.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        Logger.debug("CardsAdapter", "onBindViewHolder: exit => " +  (SystemClock.currentThreadTimeMillis() - startTime));
    }

    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        long startTime = SystemClock.currentThreadTimeMillis();
        Logger.debug("CardsAdapter", "onCreateViewHolder: enter");
        CardViewHolder holder = null;
        // The layout is chosen by compactMode, and viewType is ignored, so all holders created
        // under one mode share the same layout.
        if (compactMode) {
            KbCardListItemMiniBinding binding = KbCardListItemMiniBinding.inflate(
                    LayoutInflater.from(parent.getContext()),
                    parent, false);
            holder = new CardViewHolder(binding);
        } else {
            KbCardListItemBinding binding = KbCardListItemBinding.inflate(
                    LayoutInflater.from(parent.getContext()),
                    parent, false);
            holder = new CardViewHolder(binding);
        }


        Logger.debug("CardsAdapter", "onCreateViewHolder: exit => " +  (SystemClock.currentThreadTimeMillis() - startTime));

        return holder;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setBoard(KbList board) {
        // A null board clears the list; getItemCount then returns 0.
        if (board == null) {
            this.board = null;
            refreshCards(true);
        } else {
            // Unloaded cards are fetched in the background; this.board keeps its old value until
            // the result arrives on the UI thread.
            if (board.cards == null) {
                BackgroundExecutor.getInstance().execute(() -> {
                    loadCards(board);
                });
            } else {
                this.board = board;
                refreshCards(true);
            }
        }
    }

    /**
     * Set this before setBoard so that the refresh setBoard triggers pins this card.
     */
    public void setPendingScrollCardId(long pendingScrollCardId) {
        this.pendingScrollCardId = pendingScrollCardId;
    }

    @SuppressLint("NotifyDataSetChanged")
    private void loadCards(KbList board) {
        // The database read runs on the background thread. The cards and the board are assigned
        // together on the UI thread, just before the refresh.
        final List<KbCard> cards = AppDbManager.getDb().kbCardDao().getCardsOfList(board.listId);
        host.getActivity().runOnUiThread(() -> {
            board.cards = cards;
            this.board = board;
            refreshCards(true);
        });
    }

    @Override
    public int getItemCount() {
        // A null board and a board with unloaded cards both count as empty.
        if (board == null || board.cards == null) {
            return 0;
        }
        return board.cards.size();
    }

    private void saveCardOrder() {
        Logger.info("CardsAdapter", "onDropped() - saving custom orders of cards.");
        // A card's customOrder is set to its index and saved only when it differs, so an unmoved
        // order writes nothing. The list is read on the UI thread; only the writes run in the background.
        final List<KbCard> changed = new ArrayList<>();
        for (int i = 0; i < board.cards.size(); i++) {
            KbCard card = board.cards.get(i);
            if (card.customOrder != i) {
                card.customOrder = i;
                changed.add(card);
            }
        }

        // Each changed card is written in turn; after all the writes return, clearDragState is
        // posted to the UI thread.
        BackgroundExecutor.getInstance().execute(() -> {
            for (KbCard card : changed) {
                AppDbManager.updateKbCard(card);
            }
            host.getActivity().runOnUiThread(
                    this::clearDragState);
        });

    }

    private void clearDragState() {
        // Counterpart of onGrantResult(true) in onDrop, sent only after the order writes have
        // finished.
        host.onGrantResult(false);
    }
}
