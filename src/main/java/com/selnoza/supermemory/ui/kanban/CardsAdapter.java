/*
 * Backs a RecyclerView that shows the cards of one kanban column, either as compact rows bound at
 * once or as full cards whose content is inflated asynchronously into a scroll container.
 * setColumn shows a column directly or, when its cards are not loaded yet, reads them on
 * BackgroundExecutor and applies them on the UI thread through applyColumn and refreshAndExpand.
 * The adapter registers itself with DragDropController in its constructor. While a drag hovers,
 * the drag callbacks reorder column.cards in place, and onDropped saves the new order in the
 * background and clears the host's busy flag afterwards. Events from full cards come back through
 * CardItemListener, which edits column.cards and notifies the adapter or forwards to
 * CardActionListener.
 */
package com.selnoza.supermemory.ui.kanban;

import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.KbCardListItemBinding;
import com.selnoza.supermemory.databinding.KbCardListItemMiniBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.Logger;
import app.util.BackgroundExecutor;

import session.AppSettings;
import session.DragManager;

import data.AppDatabase;
import data.KanbanList;
import data.KbCard;

import common.DragDropController;
import common.FragmentHost;

/**
 * The DragManager.ActivityHost callbacks below receive the dragged view and the view under it, and
 * they act only when both carry a DragItemTag, which DragDropController.attach sets in the bind
 * paths.
 */
public class CardsAdapter extends RecyclerView.Adapter<CardsAdapter.CardViewHolder>
        implements DragManager.ActivityHost {

    /**
     * Each callback receives the RecyclerView this adapter was last attached to, which stays null
     * until onAttachedToRecyclerView has run.
     */
    public interface CardActionListener {
        void onCardsReloaded(RecyclerView recyclerView);
        void onCardClicked(RecyclerView recyclerView, KbCard card);
        void onCardLongPressed(RecyclerView recyclerView, long cardId);
    }

    private final FragmentHost host;
    /**
     * Null means an empty list. Its cards list is changed in place by the drag, add, remove and
     * delete paths, so every position reported to RecyclerView must match this list at the moment
     * of the call.
     */
    private KanbanList column;
    private final CardActionListener listener;
    private RecyclerView recyclerView;
    /**
     * Read in onCreateViewHolder and onBindViewHolder. A holder built in one mode has only that
     * mode's fields set: cardController for compact, scrollView for full.
     */
    private boolean compact = false;
    /**
     * -1 means no pending target. CardItemListener.onCardLaidOut sets it back to -1 once it has
     * scrolled to the card.
     */
    private long scrollToCardId = -1; // 记录要滚动到的卡片ID
    /**
     * When true, full cards show their read-only views instead of their edit views. It is read
     * when an inflation finishes, so it affects cards bound after it is set.
     */
    private boolean readOnly = false;

    /**
     * Built once per adapter from the host activity. Every full-mode bind queues one inflation of
     * R.layout.kanban_card on it.
     */
    private AsyncLayoutInflater inflater;

    public boolean isCompact() {
        return compact;
    }

    /**
     * host must already return an activity here, because the AsyncLayoutInflater is built from it.
     */
    public CardsAdapter(FragmentHost host, CardActionListener listener) {
        this.host = host;
        this.listener = listener;
        // Registration happens in the constructor; KanbanActivity's onDestroy releases the shared
        // controller and with it every adapter registered here.
        DragDropController.addListener(this);
        inflater = new AsyncLayoutInflater(host.getActivity());
    }

    /**
     * Runs on the UI thread after the background order save and undoes the setBusy(true) made in
     * onDropped.
     */
    private void restoreDragState() {
        host.setBusy(false);
    }

    /**
     * Runs on the UI thread after a drop. It rewrites customOrder to the list index and writes
     * only the cards whose order changed, in the background. For example, moving the card at
     * index 3 to index 1 updates indices 1 through 3.
     */
    private void saveCardOrder() {
        Logger.info("CardsAdapter", "onDropped() - saving custom orders of cards.");
        final List<KbCard> changed = new ArrayList<>();
        for (int i = 0; i < column.cards.size(); i++) {
            KbCard card = column.cards.get(i);
            if (card.customOrder != i) {
                card.customOrder = i;
                changed.add(card);
            }
        }
        // Only the changed cards are handed to the background task. restoreDragState is posted
        // after the last update, so the host stays busy for the whole write.
        BackgroundExecutor.getInstance().execute(() -> {
            for (KbCard card : changed) {
                AppDatabase.updateCard(card);
            }
            host.getActivity().runOnUiThread(this::restoreDragState);
        });
    }

    /**
     * Runs on the UI thread. It attaches the loaded list to the column object itself, so a later
     * setColumn with the same object skips the database read.
     */
    private void applyColumn(KanbanList column, List<KbCard> cards) {
        this.column = column;
        column.cards = cards;
        refreshAndExpand(true);
    }

    /**
     * Runs on a background thread. The query runs here, and the result reaches adapter state only
     * through runOnUiThread.
     */
    private void loadColumn(KanbanList column) {
        List<KbCard> cards = AppDatabase.getInstance().cardDao().getByListId(column.id);
        host.getActivity().runOnUiThread(() -> applyColumn(column, cards));
    }

    // 刷新列表，并按需展开要滚动到的卡片
    public final void refreshAndExpand(boolean needAutoExpand) {
        if (column == null || column.cards == null || scrollToCardId == -1) {
            notifyDataSetChanged();
            return;
        }

        // 标记哪个卡片需要展开
        int scrollToPos = -1;
        for (int i = 0; i < column.cards.size(); i++) {
            if (scrollToCardId == column.cards.get(i).id) {
                scrollToPos = i;
                if (needAutoExpand) {
                    Logger.info("CardsAdapter", "notifyDataSetChangedAndScrollTo: expand scrollToPos = " + scrollToPos);
                    column.cards.get(i).expanded = true;
                } else {
                    column.cards.get(i).expanded = false;
                }
                break;
            } else {
                column.cards.get(i).expanded = false;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * A column whose cards are not loaded is shown only when applyColumn runs on the UI thread, so
     * the previous column stays visible until then.
     */
    public void setColumn(KanbanList column) {
        if (column == null) {
            this.column = null;
            refreshAndExpand(true);
        }
        else if (column.cards == null) {
            BackgroundExecutor.getInstance().execute(() -> loadColumn(column));
        } else {
            this.column = column;
            refreshAndExpand(true);
        }
    }

    // 设置要滚动到的卡片ID
    public void setScrollToCardId(long cardId) {
        // Must be set before setColumn or refreshAndExpand for the target card to be expanded. It
        // stays set until that card reports its layout.
        scrollToCardId = cardId;
    }

    public void setReadOnly(boolean readonly) { this.readOnly = readonly; }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }
    @Override
    public int getItemCount() {
        // Zero while the column is null or its cards are still loading.
        return column != null && column.cards != null ? column.cards.size() : 0;
    }

    /**
     * One holder class serves both layouts. The full constructor fills scrollView and leaves
     * dragHelper to the async inflation, while the compact one builds a CategoryManager right
     * away.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {
        public KanbanCardController dragHelper;
        public ConstraintLayout itemLayout;
        public NestedScrollView scrollView;

        public CardViewHolder(KbCardListItemBinding binding) {
            super(binding.getRoot());
            itemLayout = binding.getRoot();
            scrollView = binding.b;
        }

        public CategoryManager cardController;

        public CardViewHolder(KbCardListItemMiniBinding binding) {
            super(binding.getRoot());
            itemLayout = binding.getRoot();

            cardController = new CategoryManager(host, binding.getRoot(), new CategoryManager.CategoryListener() {
                @Override
                public void onUpdated() {
                }

                @Override
                public void onCardDeleted(long cardId) {
                    // Finds the position by id. The break right after removing keeps the for-each
                    // from going on over the modified list.
                    int position = 0;

                    for (KbCard card : column.cards) {
                        if (card.id == cardId) {
                            column.cards.remove(position);
                            notifyItemRemoved(position);
                            break;
                        }
                        position++;
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 测量rv填充item时间
        long st = SystemClock.currentThreadTimeMillis();
        Logger.debug("CardsAdapter", "onCreateViewHolder: enter");
        CardViewHolder holder;
        // Both row layouts are inflated synchronously here. In full mode the card content itself
        // is inflated later, from onBindViewHolder.
        if (compact) {
            holder = new CardViewHolder(
                    KbCardListItemMiniBinding.c(LayoutInflater.from(parent.getContext()), parent, false)
            );
        } else {
            holder = new CardViewHolder(
                    KbCardListItemBinding.c(LayoutInflater.from(parent.getContext()), parent, false)
            );
        }
        long ed = SystemClock.currentThreadTimeMillis();
        Logger.debug("CardsAdapter", "onCreateViewHolder: exit => " + (ed-st));
        return holder;
    }

    /**
     * Static, so it reaches the adapter only through its field, and it carries the card and
     * position from one bind into the async callback. position and boundPosition always get the
     * same value from onBindViewHolder. CardItemListener reads position for scrolling and
     * boundPosition for hidden-state refreshes.
     */
    private static class CardInflateListener implements AsyncLayoutInflater.OnInflateFinishedListener {
        private final CardViewHolder holder;
        private final KbCard card;
        private final int position, boundPosition;
        private final CardsAdapter adapter;

        private CardInflateListener(CardsAdapter adapter, CardViewHolder holder, KbCard card, int position, int boundPosition) {
            this.holder = holder;
            this.card = card;
            this.position = position;
            this.boundPosition = boundPosition;
            this.adapter = adapter;
        }

        @Override
        public void onInflateFinished(@NonNull View view, int i, @Nullable ViewGroup viewGroup) {
            holder.scrollView.removeAllViews();
            holder.scrollView.addView(view);

            // A new controller is made for every bind. Its drag view gets a DragItemTag holding
            // this card and the recycler view, so the drag callbacks can find the card on both
            // ends.
            holder.dragHelper = new KanbanCardController(adapter.host, view, true);
            holder.dragHelper.setContentVisibility(View.VISIBLE);
            if (adapter.readOnly) {
                holder.dragHelper.setEditViewsVisibility( View.GONE);
                holder.dragHelper.setReadOnlyViewsVisibility( View.VISIBLE);
            } else {
                holder.dragHelper.setEditViewsVisibility( View.VISIBLE);
                holder.dragHelper.setReadOnlyViewsVisibility( View.GONE);
            }
            holder.dragHelper.bind(card, new CardItemListener(this));
            DragDropController.attach(holder.dragHelper.getDragView(), new DragDropController.DragItemTag(card, adapter.recyclerView));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        // 测量rv绑定数据到holder时间
        final long st = SystemClock.currentThreadTimeMillis();
        Logger.debug("CardsAdapter", "onBindViewHolder: enter");

        // RecyclerView binds only positions below getItemCount, so column and its cards are
        // non-null here.
        KbCard card = column.cards.get(position);
        if (compact) {
            holder.cardController.bind(card);
            DragDropController.attach(holder.cardController.getDragView(), new DragDropController.DragItemTag(card, recyclerView));
        } else {
            // The inflated view arrives later in CardInflateListener. Until then the holder shows
            // whatever its scroll view already contains.
            inflater.inflate(R.layout.kanban_card, holder.scrollView,
                    new CardInflateListener(this, holder, card, position, position));
        }

        // 隐藏的卡片高度设为0
        if (!AppSettings.showHiddenCards() && card.hidden == 1) {
            // Both branches set the height, because a recycled holder may still carry zero height
            // from a hidden card it showed before.
            holder.itemLayout.getLayoutParams().height = 0;
        } else {
            holder.itemLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
         }

        long ed = SystemClock.currentThreadTimeMillis();
        Logger.debug("CardsAdapter", "onBindViewHolder: exit => " + (ed-st));
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Used for DragItemTag, for the listener callbacks and for scrolling. It stays null until
        // the adapter is attached.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onEntered(View from, View to) {
        // Moves the dragged card to the hovered card's index by adjacent swaps, shifting the cards
        // in between by one. Example: from 1 to 4 swaps (1,2), (2,3), (3,4) and refreshes 4 items
        // starting at 1. Hovering a card of another column changes nothing here.
        Logger.info("CardsAdapter", "onEntered => from = " + from.getTag() + ", to = " + to.getTag());

        if (!(from.getTag() instanceof DragDropController.DragItemTag) || !(to.getTag() instanceof DragDropController.DragItemTag)) {
            return;
        }
        Object fromObj = ((DragDropController.DragItemTag) from.getTag()).item;
        Object toObj = ((DragDropController.DragItemTag) to.getTag()).item;

        if (!(fromObj instanceof KbCard) || !(toObj instanceof KbCard)) {
            return;
        }

        KbCard fromItem = (KbCard) fromObj;
        KbCard toItem = (KbCard) toObj;

        if (fromItem.listId == toItem.listId) {
            // The hovered view stays dimmed until onExited or onDropped resets its alpha.
            to.setAlpha(0.3f);
            // swap items in list
            int fromIndex = column.cards.indexOf(fromItem);
            int toIndex = column.cards.indexOf(toItem);

            Logger.info("CardsAdapter", "onEntered => fromPos = " + fromIndex + ", toPos = " + toIndex);
            // indexOf looks up the tag's card objects in column.cards. If either is not found, or
            // both are the same, the list is left as is.
            if (fromIndex != -1 && toIndex != -1 && fromIndex != toIndex) {
                if (fromIndex < toIndex) {
                    for (int i = fromIndex; i < toIndex; i++) {
                        Collections.swap(column.cards, i, i + 1);
                    }
                    notifyItemRangeChanged(fromIndex, toIndex - fromIndex + 1);
                } else {
                    for (int i = fromIndex; i > toIndex; i--) {
                        Collections.swap(column.cards, i, i - 1);
                    }
                    notifyItemRangeChanged(toIndex, fromIndex - toIndex + 1);
                }
            }
        }
    }

    @Override
    public void onExited(View from, View to) {
        Logger.info("CardsAdapter", "onExited => from = " + from.getTag() + ", to = " + to.getTag());

        // Alpha is reset only on a view other than the dragged one. The dragged view's alpha is
        // reset in onDropped.
        if (from != to)
            to.setAlpha(1.0f);
    }

    @Override
    public void onDragOver(View from, View to) {
        Logger.info("CardsAdapter", "onEntered => from = " + from.getTag() + ", to = " + to.getTag());
    }

    @Override
    public void onDragStarted(View from, View to) {
    }

    @Override
    public void onDropped(View from, View to) {
        Logger.info("CardsAdapter", "onDropped()");

        // Both alphas are reset here because the target was dimmed in onEntered.
        from.setAlpha(1.0f);
        to.setAlpha(1.0f);

        try {
            // The order in column.cards is already final from the swaps in onEntered. This step
            // only saves it, and the busy flag lasts until restoreDragState runs.
            host.setBusy(true);

            saveCardOrder();
        } catch (Exception e) {
            Logger.error("CardsAdapter", "onDropped: failed", e);
        }
    }

    /**
     * Receives events from one full card's KanbanCardController. It reaches the adapter, the card
     * and the bind position through the CardInflateListener that created it.
     */
    private static class CardItemListener implements KanbanCardController.CardEventListener {
        private final CardInflateListener inflateListener;

        private CardItemListener(CardInflateListener inflateListener) {
            this.inflateListener = inflateListener;
        }

        public void onCardLaidOut(long cardId) {
            // Once the target card reports its layout, the list aligns it to the top. The request
            // is then cleared, so later layouts of the same card don't scroll again.
            if (inflateListener.adapter.scrollToCardId == cardId) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) inflateListener.adapter.recyclerView.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(inflateListener.position, 0); // 0 表示顶部对齐
                inflateListener.adapter.scrollToCardId = -1;
            }
        }

        public void onCardClicked(KbCard card) {
            if (inflateListener.adapter.listener != null)
                inflateListener.adapter.listener.onCardClicked(inflateListener.adapter.recyclerView, card);
        }

        public void onCardLongPressed(long cardId) {
            if (inflateListener.adapter.listener != null)
                inflateListener.adapter.listener.onCardLongPressed(inflateListener.adapter.recyclerView, cardId);
        }

        public void onCardAdded(KbCard card) {
            // Appends the card at the end and scrolls there. The card is not written to the
            // database by this method.
            inflateListener.adapter.column.cards.add(card);
            inflateListener.adapter.notifyItemInserted(inflateListener.adapter.column.cards.size()-1);
            inflateListener.adapter.recyclerView.scrollToPosition(inflateListener.adapter.column.cards.size()-1);
        }

        public void onCardRemoved(KbCard card) {
            // Matches by id, not by object, and notifies only if a card was removed.
            int pos = -1;
            for (int i = 0; i < inflateListener.adapter.column.cards.size(); i++) {
                if (card.id == inflateListener.adapter.column.cards.get(i).id) {
                    inflateListener.adapter.column.cards.remove(i);
                    pos = i;
                }
            }
            if (pos != -1)
                inflateListener.adapter.notifyItemRemoved(pos);
        }

        public void onCardsChanged(long columnId) {
            inflateListener.adapter.listener.onCardsReloaded(inflateListener.adapter.recyclerView);
        }

        public void onUpdated() {
        }

        private void notifyChanged(int pos) {
            inflateListener.adapter.notifyItemChanged(pos);
        }
        /**
         * Runs on the background thread: it writes the card, then refreshes the row on the UI
         * thread.
         */
        private void saveAndNotify(KbCard card, int pos) {
            AppDatabase.updateCard(card);
            inflateListener.adapter.host.getActivity().runOnUiThread(() -> notifyChanged(pos));
        }
        /**
         * The in-memory card is updated at once, and saving and refreshing its row follow in the
         * background.
         */
        public void onHiddenChanged(int mode) {
            inflateListener.card.hidden = mode;
            BackgroundExecutor.getInstance().execute(() -> saveAndNotify(inflateListener.card, inflateListener.boundPosition));
        }

        private void removeAt(int index) {
            inflateListener.adapter.column.cards.remove(index);
            inflateListener.adapter.notifyItemRemoved(index);
        }
        /**
         * Runs on the background thread, which does the scan and the database delete. The list
         * removal and notifyItemRemoved are posted to the UI thread so RecyclerView is changed
         * only there.
         */
        private void removeCardById(long cardId) {
            for(int i = 0; i < inflateListener.adapter.column.cards.size(); i++) {
                KbCard c = inflateListener.adapter.column.cards.get(i);
                if (c.id == cardId) {
                    final int index = i;
                    AppDatabase.deleteCard(c, true);
                    inflateListener.adapter.host.getActivity().runOnUiThread(() -> removeAt(index));
                    return;
                }
            }
        }

        public void onCardDeleteRequested(long cardId) {
            BackgroundExecutor.getInstance().execute(() -> removeCardById(cardId));
        }
    }
}
