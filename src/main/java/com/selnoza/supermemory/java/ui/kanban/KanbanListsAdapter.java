/*
 * Shows each list of a kanban board as one row of an outer RecyclerView, where each row holds its
 * own nested RecyclerView of cards driven by CardsAdapter. setKanban either applies a board
 * directly or loads its lists on the background executor and applies them on the UI thread;
 * scrollToList then decides when the card views are bound. The fields targetCardsRv and listPos
 * record which row the user last acted on, so later calls such as addCard and updateCard reach the
 * right nested view. Menu actions and card moves change kanban.tasks on the UI thread and write to
 * storage through the background executor.
 */
package com.selnoza.supermemory.java.ui.kanban;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentResultListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.ColorPalettes;
import app.account.PermissionRequester;
import app.account.ViewBindingHelper;
import app.database.migration.AppDbManager;
import app.database.migration.Kanban;
import app.database.migration.KbCard;
import app.database.migration.KbList;
import app.kanban.service.KanbanManager;
import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;
import app.widget.ActionPopupMenu;
import config.AppConfig;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.KbListBinding;
import com.selnoza.supermemory.java.common.DrawableTextView;
import com.selnoza.supermemory.java.common.UnavailableView;
import com.selnoza.supermemory.java.ui.kanban.collection.KbCardEditor2;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;

import kotlin.Unit;

import dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The item count can exceed kanban.tasks by one: the extra last position is a create-list slot
 * rather than a list.
 */
public class KanbanListsAdapter extends RecyclerView.Adapter<KanbanListsAdapter.ListViewHolder> {

    private static final String LOG_TAG = "ListsAdapter";

    /**
     * Supplies the hosting activity, its fragment manager, its lifecycle owner and intent
     * launching; every UI-thread hop and dialog here goes through it.
     */
    private PermissionRequester activityProvider;
    /**
     * The outer RecyclerView, captured in onAttachedToRecyclerView; scrollToList dereferences it,
     * so scrolling to a list id needs the adapter attached first.
     */
    private RecyclerView recyclerView;

    /**
     * Board being shown; its tasks field holds the lists in display order and is read by position
     * in every bind and lookup.
     */
    private Kanban kanban;
    /**
     * When true, getItemCount drops the create-list slot, and rows show the select button in place
     * of the icon, menu and add-card controls; it takes effect on the next bind.
     */
    private boolean selectMode = false;

    public KanbanListsAdapter(PermissionRequester activityProvider)
    {
        this.activityProvider = activityProvider;

        // Any view type other than 1 or 2 leaves compactMode false. The initializer at the field's
        // declaration further down still runs before this body, because Java runs field
        // initializers ahead of the constructor body, so the value set here stays.
        int viewType = AppConfig.getKanbanViewType();
        switch (viewType) {
            case 1: // Normal mode
                compactMode = false;
                break;
            case 2: // Compact mode
                compactMode = true;
                break;
        }
    }

    public void setKanban(Kanban kanban) {
        // Three paths: null clears on the UI thread; a board whose lists are not loaded is queried
        // on the background executor and applied later by applyLists; a loaded board is applied on
        // the calling thread, which must therefore be the UI thread.
        if (kanban == null)
            activityProvider.getActivity().runOnUiThread(this::clear);
        else if (kanban.tasks == null)
            BackgroundExecutor.get().execute(()->loadLists(kanban));
        else {
            this.kanban = kanban;
            notifyDataSetChanged();
            scrollToList();
        }
    }

    public void setSelectMode(boolean enabled)
    {
        this.selectMode = enabled;
    }

    /**
     * Card id handed to every cards adapter on bind as its pending scroll target; -1 is the unset
     * value.
     */
    private long highlightId = -1;
    public void setHighlightId(long highlightId) { this.highlightId = highlightId; }

    /**
     * Id of the list to bring into view; scrollToList resets it to -1 only when a list with this
     * id is found.
     */
    private long scrollToListId = -1;
    public void setScrollToListId(long scrollToListId) { this.scrollToListId = scrollToListId; }

    /**
     * Position of the list the user last acted on, written by the row click handlers and the cards
     * adapter listener; addCard and getListPosition read it, so it must be set before they are
     * used.
     */
    private int listPos = -1;
    public void setListPos(int listPos) { this.listPos = listPos; }

    private boolean compactMode = false;
    public void setCompactMode(boolean compactMode) { this.compactMode = compactMode; }

    /**
     * Row width in pixels; -1 makes the row fill its parent. Rows collapsed to zero width ignore
     * it.
     */
    private int cardWidth = -1;
    public void setCardWidth(int cardWidth) { this.cardWidth = cardWidth; }

    /**
     * Redraws one card in the cards view recorded in targetCardsRv. Each failed guard on the view,
     * its adapter, listPos or an empty card list logs and returns without notifying.
     */
    public void updateCard(int listPos, int cardPos) {
        if (targetCardsRv == null)
        {
            Logger.error(LOG_TAG, "updateCard: targetCardsRv is NOT set");
            return;
        }

        @SuppressWarnings("unchecked")
        CardsAdapter cardsAdapter = (CardsAdapter) targetCardsRv.getAdapter();
        if (cardsAdapter == null)
        {
            Logger.error(LOG_TAG, "updateCard: cardsAdapter is NOT set to cardsRv");
            return;
        }

        if (listPos < 0 || listPos >= kanban.tasks.size())
        {
            Logger.error(LOG_TAG, "updateCard: invalid listPos = " + listPos);
            return;
        }

        KbList list = kanban.tasks.get(listPos);
        if (list.cards == null || list.cards.size() == 0)
        {
            Logger.error(LOG_TAG, "updateCard: card list should not be empty");
            return;
        }

        if (cardPos < 0 || cardPos >= list.cards.size())
            Logger.error(LOG_TAG, "updateCard: invalid cardPos = " + cardPos);

        cardsAdapter.notifyItemChanged(cardPos);
    }

    /**
     * Nested cards view of the list the user last acted on; set together with listPos and read by
     * updateCard and addCard.
     */
    private RecyclerView targetCardsRv;

    /**
     * Appends the card to the list at listPos and animates it into the recorded cards view. For
     * example, a list holding three cards gets the new one at index 3, then notifyItemInserted(3)
     * and a scroll to 3. createCard records both fields before the editor opens, so the result
     * lands in the right row.
     */
    public void addCard(KbCard card) {
        if (targetCardsRv == null)
        {
            Logger.error(LOG_TAG, "addCard: targetCardsRv is NOT set");
            return;
        }

        RecyclerView.Adapter<?> cardsAdapter = targetCardsRv.getAdapter();
        if (cardsAdapter == null)
        {
            Logger.error(LOG_TAG, "addCard: cardsAdapter is NOT set to cardsRv");
            return;
        }

        KbList list = kanban.tasks.get(listPos);
        // A list whose cards were never loaded gets an empty list, so the add and the size
        // arithmetic below both work.
        if (list.cards == null)
            list.cards = new ArrayList<>();

        list.cards.add(card);

        cardsAdapter.notifyItemInserted(list.cards.size() - 1);
        targetCardsRv.smoothScrollToPosition(list.cards.size() - 1);
    }

    /**
     * Inserts the card at the head of the list whose listId matches the card's, unlike addCard,
     * which appends. The caller passes the cards view to notify; the matched list's cards must
     * already be non-null.
     */
    public void addCard2(KbCard card, RecyclerView cardsRv) {
        Logger.info(LOG_TAG, "addCard2: card => id = " + card.cardId + ", listId = " + card.listId + ", cardsRv = " + cardsRv);
        if (cardsRv == null)
        {
            Logger.error(LOG_TAG, "addCard2: recyclerView is NOT set");
            return;
        }
        RecyclerView.Adapter<?> cardsAdapter = cardsRv.getAdapter();
        if (cardsAdapter == null) {
            Logger.error(LOG_TAG, "addCard2: adapter is NOT set to cardsRv");
            return;
        }
        boolean found = false;
        // A board without loaded lists gives a loop size of 0, so the call ends in the not-found
        // log.
        for (int i = 0, size = (kanban.tasks != null ? kanban.tasks.size() : 0); i < size; i++) {
            KbList list = kanban.tasks.get(i);
            if (card.listId != list.listId)
                continue;

            list.cards.add(0, card);
            cardsAdapter.notifyItemInserted(0);
            cardsRv.smoothScrollToPosition(0);
            found = true;
            break;
        }
        if (!found)
            Logger.error(LOG_TAG, "addCard2: not find card = " + card.cardId);
        Logger.info(LOG_TAG, "addCard2: done for card.id = " + card.cardId);
    }

    /**
     * Removes the card with the same cardId from the list with the same listId, then notifies the
     * given cards view at the removed index.
     */
    public void deleteCard2(KbCard card, RecyclerView cardsRv) {
        Logger.info(LOG_TAG, "deleteCard2: card => id = " + card.cardId + ", listId = " + card.listId + ", cardsRv = " + cardsRv);
        if (cardsRv == null)
        {
            Logger.error(LOG_TAG, "deleteCard2: recyclerView is NOT set");
            return;
        }
        RecyclerView.Adapter<?> cardsAdapter = cardsRv.getAdapter();
        if (cardsAdapter == null) {
            Logger.error(LOG_TAG, "deleteCard2: adapter is NOT set to cardsRv");
            return;
        }
        boolean found = false;
        int pos = -1;
        // Both loops test !found, so no index is read after the removal inside the inner loop
        // shifts the list. For cards A, B, C and a match on B, pos is 1 and item 1 is reported
        // removed.
        for (int i = 0, size = kanban.tasks.size(); i < size && !found; i++) {
            KbList list = kanban.tasks.get(i);
            if (card.listId != list.listId)
                continue;

            for (int j = 0, jlen = list.cards.size(); j < jlen && !found; j++) {
                KbCard curCard = list.cards.get(j);
                if (card.cardId != curCard.cardId)
                    continue;

                found = true;
                pos = j;
                list.cards.remove(j);
            }
        }

        if (found)
            cardsAdapter.notifyItemRemoved(pos);
        else
            Logger.error(LOG_TAG, "deleteCard2: not find card = " + card.cardId);

        Logger.info(LOG_TAG, "deleteCard2: done for card.id = " + card.cardId);
    }

    /**
     * Moves the card from the list at listPos to the head of the list at listPos2. The source
     * row's cards view gets an item-removed notice, while the target row is rebound through this
     * outer adapter because its cards view is not at hand here. The new listId is written to
     * storage on the background executor.
     */
    private void moveCardBetweenLists(KbCard card, int listPos, int listPos2, RecyclerView recyclerView) {
        @SuppressWarnings("unchecked")
        CardsAdapter cardsAdapter = (CardsAdapter) recyclerView.getAdapter();

        KbList list = kanban.tasks.get(listPos);

        // Searched by cardId, so a card object that differs from the stored instance still
        // matches.
        int pos = -1;
        for (int i = 0; i < list.cards.size(); i++)
        {
            if (list.cards.get(i).cardId == card.cardId) {
                pos = i;
                break;
            }
        }

        // If the card is not in the source list, nothing is changed or stored.
        if (pos == -1) {
            Logger.error(LOG_TAG, "moveCard: did not find card id = " + card.cardId);
            return;
        }

        // Remove targetCard from current list
        list.cards.remove(pos);
        cardsAdapter.notifyItemRemoved(pos);

        // Move target card to target list and head of list
        KbList targetList = kanban.tasks.get(listPos2);
        // Set in memory before the background write, so a rebind of the target row already sees
        // the new owner.
        card.listId = targetList.listId;
        // A target list with no loaded cards only gets the stored listId change; its cards come
        // from storage when loaded.
        if (targetList.cards != null) {
            targetList.cards.add(0, card);
            notifyItemChanged(listPos2);
        }
        BackgroundExecutor.get().execute(
                () -> applyListId(card, targetList));
    }

    /**
     * Runs on the background executor and persists the card's new owner list.
     */
    private static void applyListId(KbCard card, KbList list) {
        card.setListId(list.listId);
    }

    @NonNull
    @Override
    public ListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Thread CPU time in milliseconds, used only for the debug timing log.
        long startTime = SystemClock.currentThreadTimeMillis();

        Logger.debug(LOG_TAG, "onCreateViewHolder: enter");
        KbListBinding binding = KbListBinding.inflate(
                LayoutInflater.from(viewGroup.getContext()),
                viewGroup,
                false);
        Logger.debug(LOG_TAG, "onCreateViewHolder: exit => " + (SystemClock.currentThreadTimeMillis() - startTime));

        return new ListViewHolder(binding);
    }

    /**
     * Payload binds let a list row change without rebinding its cards. An empty payload list means
     * a full bind. Every payload must be an Integer, since each is cast to int.
     */
    @Override
    public void onBindViewHolder(@NonNull ListViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }

        KbList list = null;
        // The position equal to the list count is the create-list slot, which has no list.
        if (position == kanban.tasks.size())
            list = null;
        else
            list = kanban.tasks.get(position);

        for (int i = 0; i < payloads.size(); i++) {
            int code = (int)payloads.get(i);
            switch (code) {
                // Code 1 comes from refreshListItem after a hide or unhide; it only collapses the
                // width of a status-0 row while the show-done setting is off.
                case 1: // list edited: only the width may change
                    ViewGroup.LayoutParams lp = holder.rootView.getLayoutParams();
                    if (list != null && list.status == 0 && !AppConfig.isKanbanShowDone()) {
                        lp.width = 0;
                    }
                    break;
                // Any other code falls back to a full bind.
                case 0:
                default:
                    onBindViewHolder(holder, position);
                    break;
            }
        }
    }

    /**
     * Fills one row. A list row takes its title, icon, colors and control visibility from the list
     * and the adapter's modes, and attaches the cards adapter only once showCards is set. The
     * width is decided last for every row, including the create-list slot.
     */
    @Override
    public void onBindViewHolder(@NonNull ListViewHolder holder, int position) {
        long startTime = SystemClock.currentThreadTimeMillis();

        Logger.debug(LOG_TAG, "onBindViewHolder: enter");

        KbList list = null;
        if (position == kanban.tasks.size())
        {
            // The create-list slot shows only its own card view; the list card is hidden.
            holder.listCard.setVisibility(View.GONE);
            holder.cardView.setVisibility(View.VISIBLE);
        }
        else {
            list = kanban.tasks.get(position);

            holder.listCard.setVisibility(View.VISIBLE);
            holder.cardView.setVisibility(View.GONE);

            holder.titleView.setText(list.name);
            holder.updateIcon(list);

            // Rows without a head image keep the icon's space by using INVISIBLE rather than GONE.
            if (TextUtils.isEmpty(list.headImageRscName)) {
                holder.iconView.setVisibility(View.INVISIBLE);
            } else {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setImageResource(Utilities.getDrawableIdByName(activityProvider.getActivity(), list.headImageRscName));
            }

            // A head color of 0 means no custom color, so the template's default colors are used.
            // Otherwise the title, menu and icon get a text color derived from the head color by
            // Utilities.contrastTextColor.
            if (list.headColor != 0) {
                holder.dragHandle.setBackgroundColor(list.headColor);
                int textColor = Utilities.contrastTextColor(list.headColor);
                holder.titleView.setTextColor(textColor);
                holder.moreButton.setColorFilter(textColor);
                holder.iconView.setColorFilter(textColor);
            } else {
                holder.listCard.setCardBackgroundColor(ContextCompat.getColor(activityProvider.getActivity(), R.color.kb_template_list_optional_color));
                holder.titleView.setTextColor(ContextCompat.getColor(activityProvider.getActivity(), R.color.kb_template_list_optional_text_color));
                holder.moreButton.setColorFilter(ContextCompat.getColor(activityProvider.getActivity(), R.color.kb_template_list_optional_text_color));
                holder.iconView.setColorFilter(null);
            }

            // Compact rows hide the icon, menu and add-card controls and use the normal text size;
            // select mode is applied only in the non-compact branch.
            if (compactMode) {
                holder.iconView.setVisibility(View.GONE);
                holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activityProvider.getActivity().getResources().getDimension(R.dimen.textSizeNormal));
                holder.moreButton.setVisibility(View.GONE);
                holder.actionButton.setVisibility(View.GONE);
            } else {
                holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activityProvider.getActivity().getResources().getDimension(R.dimen.textSizeMedium));
                holder.moreButton.setVisibility(View.VISIBLE);
                holder.actionButton.setVisibility(View.VISIBLE);
                if (selectMode) {
                    holder.selectButton.setVisibility(View.VISIBLE);
                    // The no-op listeners make the select button clickable, and returning true
                    // marks each long click as handled.
                    holder.selectButton.setOnClickListener(v -> {});
                    holder.selectButton.setOnLongClickListener(v -> true);
                    holder.iconView.setVisibility(View.GONE);
                    holder.moreButton.setVisibility(View.GONE);
                    holder.actionButton.setVisibility(View.GONE);
                } else {
                    holder.selectButton.setVisibility(View.GONE);
                    holder.moreButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setVisibility(View.VISIBLE);
                }
            }

            // Built-in template boards never offer adding cards; the menu button stays INVISIBLE
            // in the normal layout so the header spacing holds, and is GONE in compact or select
            // mode.
            if (kanban.isBuiltinTemplate()) {
                holder.moreButton.setVisibility(compactMode || selectMode ? View.GONE : View.INVISIBLE);
                holder.actionButton.setVisibility(View.GONE);
            }

            // Cards stay unbound until scrollToList sets showCards, so the first binds skip the
            // cards.
            if (showCards) {
                // A recycled holder keeps its cards adapter; a new one is made only when none is
                // set or when its compact mode no longer matches the adapter's.
                if (holder.cardsRv.getAdapter() == null) {
                    CardsAdapter adapter = createCardsAdapter(position);

                    holder.cardsRv.setAdapter(adapter);
                }

                CardsAdapter adapter = (CardsAdapter) holder.cardsRv.getAdapter();
                if (compactMode != adapter.isCompactMode()) {
                    adapter = createCardsAdapter(position);
                    holder.cardsRv.setAdapter(adapter);
                }

                // Each bind passes the highlight id and this row's list, and ViewBindingHelper
                // ties the list and its cards view to the row's root view.
                adapter.setPendingScrollCardId(this.highlightId);
                adapter.setBoard(list);

                ViewBindingHelper.bindView(holder.rootView,
                        new ViewBindingHelper.BindingInfo(list, holder.cardsRv));
            }
        }

        // A status-0 list collapses to zero width while show-done is off; every other row,
        // including the create-list slot, takes cardWidth, or fills its parent when cardWidth is
        // -1. setLayoutParams is called so the new width is applied.
        ViewGroup.LayoutParams lp = holder.rootView.getLayoutParams();
        if (list != null && list.status == 0 && !AppConfig.isKanbanShowDone()) {
            lp.width = 0;
        } else {
            if (cardWidth == -1)
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            else
                lp.width = cardWidth;
        }

        holder.rootView.setLayoutParams(lp);

        Logger.debug(LOG_TAG, "onBindViewHolder: exit => " + (SystemClock.currentThreadTimeMillis() - startTime));
    }

    /**
     * The extra slot is the create-list row. It is left out in select mode, in compact mode, and
     * when this board is the built-in template open in KanbanActivity with the same id. For
     * example, four lists normally give a count of 5, and 4 in compact mode.
     */
    @Override
    public int getItemCount() {
        if (kanban == null || kanban.tasks == null)
            return 0;

        if (selectMode)
            return kanban.tasks.size();

        if (compactMode)
            return kanban.tasks.size();

        // Hide the last add list button if there is exist a kbi template list to ensure
        // there has only one kbi template list.
        // Compact mode view does not have add list button.
        if (KanbanActivity.currentKanban != null &&
                KanbanActivity.currentKanban.isBuiltinTemplate() &&
                KanbanActivity.currentKanban.id == kanban.id) {
            return kanban.tasks.size();
        }
        return kanban.tasks.size() + 1;
    }

    /**
     * Set once the scroll-to-list listener has refreshed the rows; nothing here clears it, so that
     * refresh runs at most once per adapter.
     */
    private boolean scrolling = false;
    /**
     * Gate for attaching cards adapters in onBindViewHolder; once set to true here, it stays true.
     */
    private boolean showCards = false;

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Kept for scrollToList, which scrolls and inspects this view.
        this.recyclerView = recyclerView;
    }

    /**
     * Without a pending list id, cards are shown at once with a full refresh. With one, the outer
     * view smooth-scrolls to the matching list, and a scroll listener waits until that position
     * lies between the first and last visible items; it then sets showCards and refreshes the
     * rows. If no list matches, nothing is scrolled or refreshed and showCards keeps its value.
     */
    public void scrollToList() {
        Logger.info(LOG_TAG, "scrollToList: scrollToListId = " + scrollToListId);
        if (kanban == null || kanban.tasks == null)
            return;

        if (scrollToListId != -1) {
            int i;
            for (i = 0; i < kanban.tasks.size(); i++) {
                if (scrollToListId == kanban.tasks.get(i).listId) {
                    scrollToListId = -1;
                    break;
                }
            }

            // The loop ends at the list count when nothing matched, which maps to -1.
            final int scrollPos = (i != kanban.tasks.size()) ? i : -1;
            if (scrollPos != -1) {
                Logger.info(LOG_TAG, "setCards: scrollPos = " + scrollPos);
                recyclerView.smoothScrollToPosition(scrollPos);
                // The listener is not removed after it fires; the scrolling flag keeps later
                // scroll events from refreshing again.
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        Logger.debug(LOG_TAG, "onScrollStateChanged: newState = " + newState);
                    }
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        Logger.debug(LOG_TAG, "onScrolled: dx = " + dx + ", dy = " + dy);
                        if (!scrolling) {
                            if (KanbanListsAdapter.this.recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                                LinearLayoutManager layoutManager = (LinearLayoutManager)KanbanListsAdapter.this.recyclerView.getLayoutManager();
                                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                                Logger.debug(LOG_TAG, "onScrolled: firstVisiblePosition = " + firstVisiblePosition + ", lastVisiblePosition = " + lastVisiblePosition);
                                if (scrollPos >= firstVisiblePosition && scrollPos <= lastVisiblePosition) {
                                    // Rows are refreshed outward from the target: first the target
                                    // and the rows after it, then the rows before it in reverse.
                                    // With five lists and a target at 2, the order is 2, 3, 4,
                                    // then 1, 0. The create-list slot is not refreshed because it
                                    // has no cards.
                                    KanbanListsAdapter.this.showCards = true;

                                    // 1st
                                    for (int i = scrollPos; i < kanban.tasks.size(); i++) {
                                        KanbanListsAdapter.this.notifyItemChanged(i);
                                    }

                                    // 2nd
                                    for (int i = scrollPos - 1; i >= 0; i--) {
                                        KanbanListsAdapter.this.notifyItemChanged(i);
                                    }

                                    scrolling = true;
                                }
                            } else {
                                Logger.error(LOG_TAG, "onScrolled: expected LinearLayoutManager. Why have you changed it???");
                            }
                        }
                    }
                });
            }
        }
        else {
            showCards = true;
            notifyDataSetChanged();
        }
    }

    /**
     * Runs on the background executor: reads the board's lists from the database by kanban id,
     * then hands them to applyLists on the UI thread.
     */
    private void loadLists(Kanban kanban) {
        final List<KbList> tasks = AppDbManager.getDb().kbListDao().getByKanbanId(kanban.id);
        activityProvider.getActivity().runOnUiThread(() -> applyLists(kanban, tasks));
    }

    /**
     * Stores the lists on the given board object itself, so a later setKanban call with the same
     * object takes the loaded path.
     */
    private void applyLists(Kanban kanban, List<KbList> tasks) {
        this.kanban = kanban;
        this.kanban.tasks = tasks;
        notifyDataSetChanged();
        scrollToList();
    }

    /**
     * scrollToList returns at once here because the board is null; the outer view just shows zero
     * rows.
     */
    private void clear() {
        kanban = null;
        notifyDataSetChanged();
        scrollToList();
    }

    /**
     * Holder for one row, either a list or the create-list slot. Its click handlers record this
     * row's cards view and position in the adapter before acting.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public View selectButton;
        public CardView listCard;
        public ViewGroup dragHandle;
        public ImageView iconView;
        public TextView titleView;
        public ImageView moreButton;
        public DrawableTextView actionButton;
        public CardView cardView;
        public UnavailableView createListButton;
        public ViewGroup headerContainer;
        public RecyclerView cardsRv;

        public ListViewHolder(KbListBinding binding) {
            super(binding.getRoot());
            this.rootView = binding.getRoot();
            this.selectButton = binding.separator;
            this.cardView = binding.kanbanInfoLayout;
            this.headerContainer = binding.content;
            this.createListButton = binding.knowledgebaseListUnavailableLayout;
            this.createListButton.setOnClickListener(this::onCreateListClick);
            this.listCard = binding.manageKanbanLayout;
            this.dragHandle = binding.noListLayout;
            this.dragHandle.setOnTouchListener((v, event) -> true); // consume all touches on the header
            this.iconView = binding.noKnowledgebaseImgLayout;
            this.titleView = binding.packageTitle;
            this.moreButton = binding.arrowIcon;
            this.moreButton.setOnClickListener(this::showMoreMenu);
            this.actionButton = binding.addKnowledgebaseTextButton;
            this.actionButton.setOnClickListener(this::onAddCardClick);
            this.cardsRv = binding.itemList;

            // Each row's cards view scrolls vertically with its own layout manager.
            cardsRv.setLayoutManager(new LinearLayoutManager(
                    activityProvider.getActivity(),
                    RecyclerView.VERTICAL,
                    false));
        }

        /**
         * Opens the list editor in create mode for this board; listPos becomes the slot's
         * position, which equals the number of lists.
         */
        private void onCreateListClick(View v) {
            targetCardsRv = cardsRv;
            listPos = getLayoutPosition();

            Intent intent = new Intent(activityProvider.getActivity(), KbListEditorActivity.class);
            intent.setAction("ACTION_LIST_CREATE");
            intent.putExtra("EXTRA_KANBAN_ID", kanban.id);
            activityProvider.startIntent(intent);
            activityProvider.getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
        }

        /**
         * Offers actions for this row's list. The two menus differ only in the first item: unhide
         * for a list with nonzero status and hide for status 0. Both use id 4, so ListMenuListener
         * handles them the same way.
         */
        private void showMoreMenu(View v) {
            targetCardsRv = cardsRv;
            listPos = getLayoutPosition();
            if (kanban.tasks == null)
                return;
            final KbList list = kanban.tasks.get(listPos);
            // Menu item ids: 0 edit, 1 delete, 2 reorder, 3 copy, 4 toggle hidden
            ActionPopupMenu actionPopupMenu =
                    list.status != 0
                    ? new ActionPopupMenu(v, new ActionPopupMenu.MenuItem2[]{
                        new ActionPopupMenu.MenuItem2(4, R.drawable.baseline_expand_more_20,
                                activityProvider.getActivity().getResources().getString(R.string.menu_unhide)),
                        new ActionPopupMenu.MenuItem2(0, R.drawable.baseline_edit_24,
                                activityProvider.getActivity().getResources().getString(R.string.edit)),
                        new ActionPopupMenu.MenuItem2(3, R.drawable.baseline_content_copy_24,
                                activityProvider.getActivity().getResources().getString(R.string.duplicate)),
                        new ActionPopupMenu.MenuItem2(2, R.drawable.baseline_horizontal_rule_24,
                                activityProvider.getActivity().getResources().getString(R.string.menu_move)),
                        new ActionPopupMenu.MenuItem2(1, R.drawable.baseline_delete_24,
                                activityProvider.getActivity().getResources().getString(R.string.menu_delete), true),
                    })
                    : new ActionPopupMenu(v, new ActionPopupMenu.MenuItem2[]{
                        new ActionPopupMenu.MenuItem2(4, R.drawable.baseline_expand_less_20,
                                activityProvider.getActivity().getResources().getString(R.string.menu_hide)),
                        new ActionPopupMenu.MenuItem2(0, R.drawable.baseline_edit_24,
                                activityProvider.getActivity().getResources().getString(R.string.edit)),
                        new ActionPopupMenu.MenuItem2(3, R.drawable.baseline_content_copy_24,
                                activityProvider.getActivity().getResources().getString(R.string.duplicate)),
                        new ActionPopupMenu.MenuItem2(2, R.drawable.baseline_horizontal_rule_24,
                                activityProvider.getActivity().getResources().getString(R.string.menu_move)),
                        new ActionPopupMenu.MenuItem2(1, R.drawable.baseline_delete_24,
                                activityProvider.getActivity().getResources().getString(R.string.menu_delete), true),
                    });

            // The listener keeps the list and the anchor chosen now, so later actions refer to
            // this list even if positions change.
            actionPopupMenu.show(new ListMenuListener(list, v));
        }

        /**
         * Builds an unsaved card for this row's list with a fresh id, the first accent color and
         * no checklists, then opens the card editor. Only when the editor's result bundle carries
         * action 1 is the card added to memory through addCard, at the end of the list recorded in
         * listPos.
         */
        private void createCard()
        {
            targetCardsRv = cardsRv;
            listPos = getLayoutPosition();
            if (kanban.tasks == null)
                return;
            KbList list = kanban.tasks.get(listPos);
            final KbCard newCard = new KbCard();
            newCard.cardId = AppDbManager.genKbNewId(newCard);
            newCard.kanbanId = list.kanbanId;
            newCard.listId = list.listId;
            newCard.frameColor = ColorPalettes.getAccentColors(activityProvider.getActivity())[0];
            newCard.checklists = new ArrayList<>();
            KbCardEditor2.newInstanceFromKanban(newCard, true, true).show(activityProvider.getHostFragmentManager(), LOG_TAG);
            // Registering under the same request key replaces any listener from an earlier
            // createCard call, so only the newest card is added. The listener is tied to the
            // host's lifecycle owner.
            activityProvider.getHostFragmentManager().setFragmentResultListener("KbCardEditor2.ReqKey", activityProvider.getLifecycleOwner(), new FragmentResultListener() {
                @Override
                public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                    if (1 == result.getInt("KbCardEditor2.ReqKeyBundleAction", -1)) {
                        addCard(newCard);
                    }
                }
            });
        }

        /**
         * Returns Unit to fit the dialog's callback type; the value returned is null.
         */
        private Unit openBuyVipFromList()
        {
            Intent buyIntent = new Intent(activityProvider.getActivity(), BuyVipActivity.class);
            activityProvider.getActivity().startActivity(buyIntent);
            return null;
        }

        /**
         * A count of 10 or more shows the upgrade dialog, whose message is formatted with the
         * limit 10; a lower count creates the card. For example, 9 creates the card and 10 shows
         * the dialog.
         */
        private void checkCardLimit(int count, View v)
        {
            if (count >= 10)
            {
                DialogUtils.DialogButtons.show(
                        v,
                        activityProvider.getActivity().getResources().getString(R.string.membership_limit_title),
                        activityProvider.getActivity().getResources().getString(R.string.MEMBERSHIP_CARDS_IN_LIST,
                                10),
                        activityProvider.getActivity().getResources().getString(R.string.upgrade),
                        activityProvider.getActivity().getResources().getString(R.string.cancel),
                        this::openBuyVipFromList,
                        ()->null);
            }
            else
            {
                createCard();
            }
        }

        /**
         * Runs on the background executor. The count covers every card on the board, not only this
         * list, and the check then runs on the UI thread.
         */
        private void loadCardCountAndCheck(View v)
        {
            int count = AppDbManager.getDb().kbCardDao().countByKanbanId(kanban.id);
            activityProvider.getActivity().runOnUiThread(()->checkCardLimit(count, v));
        }

        /**
         * When AppConfig.isMembershipValid() returns true, the card count is checked first;
         * otherwise the editor opens at once.
         */
        private void onAddCardClick(View v) {
            if (AppConfig.isMembershipValid())
            {
                BackgroundExecutor.get().execute(()->loadCardCountAndCheck(v));
            }
            else {
                createCard();
            }
        }

        /**
         * Same purchase launch as openBuyVipFromList, used by the reorder dialog's upgrade prompt.
         */
        private Unit openBuyVipFromList2()
        {
            Intent buyIntent = new Intent(activityProvider.getActivity(), BuyVipActivity.class);
            activityProvider.getActivity().startActivity(buyIntent);
            return null;
        }

        /**
         * When AppConfig.isMembershipValid() returns true, an upgrade dialog is shown; otherwise
         * the reorder dialog opens at this row's position. If the dialog reports a change, every
         * list in kanban.tasks is written back on the background executor, and the whole outer
         * view is then refreshed on the UI thread.
         */
        private void showListOptions(View v)
        {
            if (AppConfig.isMembershipValid())
            {
                Context context = v.getContext();
                DialogUtils.DialogButtons.show(
                        v,
                        context.getResources().getString(R.string.dlg_title_upgrade),
                        context.getResources().getString(R.string.mem_msg_lists_in_kbd_pro),
                        context.getResources().getString(R.string.upgrade),
                        context.getResources().getString(R.string.cancel),
                        this::openBuyVipFromList2,
                        ()->null);
            }
            else {
                int pos = getLayoutPosition();
                OrderKanbanListDialog dlg = new OrderKanbanListDialog(kanban.tasks, pos, new OrderKanbanListDialog.OrderChangeListener() {
                    @Override
                    public void onResult(boolean orderChanged) {
                        if (orderChanged) {
                            BackgroundExecutor.get().execute(() -> persistAll());
                        }
                    }

                    private void persistAll() {
                        for(KbList item : kanban.tasks) {
                            AppDbManager.updateKbList(item);
                        }
                        activityProvider.getActivity().runOnUiThread(()->refreshAdapter());
                    }

                    private void refreshAdapter() {
                        notifyDataSetChanged();
                    }
                });
                // The dialog needs a FragmentActivity's support fragment manager; with any other
                // activity it is not shown and an error is logged.
                if (!(activityProvider.getActivity() instanceof FragmentActivity)) {
                    Logger.error(LOG_TAG, "onMoveCardToList: not instance of FragmentActivity.");
                } else {
                    dlg.show(((FragmentActivity) activityProvider.getActivity()).getSupportFragmentManager(), null);
                }
            }
        }

        /**
         * Runs the action chosen from one list's menu. Storage work goes to the background
         * executor, and in-memory changes come back on the UI thread.
         */
        private class ListMenuListener implements ActionPopupMenu.MenuListener {
            private final KbList kbList;
            private final View anchor;

            public ListMenuListener(KbList list, View v) {
                this.kbList = list;
                this.anchor = v;
            }

            @Override
            public void onItemSelected(ActionPopupMenu.MenuItem2 item) {
                switch (item.itemId) {
                    case 3 :
                        if (AppConfig.isMembershipValid())
                        {
                            DialogUtils.DialogButtons.show(
                                    anchor,
                                    activityProvider.getActivity().getResources().getString(R.string.dlg_title_upgrade),
                                    activityProvider.getActivity().getResources().getString(R.string.mem_msg_copy_move),
                                    activityProvider.getActivity().getResources().getString(R.string.upgrade),
                                    activityProvider.getActivity().getResources().getString(R.string.cancel),
                                    this::openBuyVip,
                                    ()->null);
                        }
                        else {
                            // The list to copy from goes through a static field on the editor
                            // rather than the intent, so it must be set before the activity
                            // starts.
                            KbListEditorActivity.editingList = this.kbList;
                            Intent intent = new Intent(activityProvider.getActivity(), KbListEditorActivity.class);
                            intent.setAction("ACTION_LIST_COPY_FROM");
                            activityProvider.startIntent(intent);
                            activityProvider.getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
                        }
                        break;
                    case 0 :
                        Intent intent = new Intent(activityProvider.getActivity(), KbListEditorActivity.class);
                        intent.setAction("ACTION_LIST_EDIT");
                        intent.putExtra("EXTRA_LIST_ID", kbList.listId);
                        activityProvider.startIntent(intent);
                        activityProvider.getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
                        break;
                    case 1 :
                        {
                            Context context = activityProvider.getActivity();
                            DialogUtils.DialogButtons.show(
                                    anchor,
                                    context.getResources().getString(R.string.delete_item_warning),
                                    context.getResources().getString(R.string.delete_list_warning),
                                    context.getResources().getString(R.string.delete),
                                    context.getResources().getString(R.string.btn_cancel),
                                    this::confirmDeleteList,
                                    ()->null);
                        }
                        break;
                    case 4 :
                        // The status flip and its database write both happen off the UI thread.
                        BackgroundExecutor.get().execute(
                                () -> toggleListHidden(kbList));
                        break;
                    case 2 :
                        showListOptions(anchor);
                        break;
                    default:
                        break;
                }
            }

            private Unit openBuyVip()
            {
                Intent buyIntent = new Intent(activityProvider.getActivity(), BuyVipActivity.class);
                activityProvider.getActivity().startActivity(buyIntent);
                return null;
            }

            /**
             * Called from the confirmation dialog's delete button; the deletion goes to the
             * background executor.
             */
            private Unit confirmDeleteList() {
                BackgroundExecutor.get().execute(
                        () -> deleteList());
                return null;
            }

            private void deleteList()
            {
                // The list chosen in the menu is deleted. Its position is looked up on the UI
                // thread once storage is done.
                KbList deleted = kbList;
                KanbanManager.INSTANCE.deleteListBlocking(deleted);
                activityProvider.getActivity().runOnUiThread(()->removeList(deleted));
            }

            /**
             * Finds the list by equality at this moment; if it is no longer in kanban.tasks,
             * nothing is removed.
             */
            private void removeList(KbList list) {
                int position = kanban.tasks.indexOf(list);
                if (position >= 0)
                    removeListAt(position);
            }

            /**
             * Removing from kanban.tasks before notifying keeps the item count and the outer view
             * in step.
             */
            private void removeListAt(int position) {
                kanban.tasks.remove(position);
                notifyItemRemoved(position);
            }

            /**
             * Any nonzero status becomes 0 and 0 becomes 1, so a status of 2 turns into 0. The
             * flip and the database update run on the background executor before the row refresh
             * is posted.
             */
            private void toggleListHidden(KbList list)
            {
                if (list.status == 0)
                    list.status = 1;
                else
                    list.status = 0;

                AppDbManager.updateKbList(list);

                activityProvider.getActivity().runOnUiThread(()->refreshListItem(list));
            }

            /**
             * Updates this holder's menu icon, then asks for a payload-1 bind at the holder's
             * current position, which only touches the width.
             */
            private void refreshListItem(KbList list)
            {
                updateIcon(list);
                notifyItemChanged(getLayoutPosition(), 1);
            }
        }

        /**
         * Status 0 gets the expand-less drawable; any other status gets expand-more.
         */
        private void updateIcon(KbList list) {
            if (list.status == 0)
                moreButton.setImageResource(R.drawable.baseline_expand_less_24);
            else
                moreButton.setImageResource(R.drawable.baseline_expand_more_24);
        }
    }

    /**
     * Returns the position last recorded by a row handler or card listener, or -1 if none has run
     * yet.
     */
    public int getListPosition()
    {
        return listPos;
    }

    /**
     * Makes the cards adapter for the row at this position. Its listener records the row's cards
     * view and this position as the target for addCard and updateCard, and opens the list picker
     * when a card is clicked. The position is captured here, and onBindViewHolder reuses the
     * adapter while the compact mode stays the same.
     */
    private CardsAdapter createCardsAdapter(int position) {
        CardsAdapter adapter = new CardsAdapter(
                activityProvider,
                new CardsAdapter.KanbanListener() {
                    @Override
                    public void onAddCard(RecyclerView recyclerView) {
                        KanbanListsAdapter.this.targetCardsRv = recyclerView;
                        KanbanListsAdapter.this.listPos = position;
                    }

                    @Override
                    public void onCardClicked(final RecyclerView recyclerView, final KbCard card) {
                        // The owner list is found by the card's listId rather than by this row's
                        // position.
                        int ownerListPos = -1;
                        for (int i = 0; i < kanban.tasks.size(); i++) {
                            KbList list = kanban.tasks.get(i);
                            if (list.listId == card.listId) {
                                ownerListPos = i;
                                break;
                            }
                        }
                        if (ownerListPos == -1)
                        {
                            Logger.error(LOG_TAG, "onMoveCardToList: did not found owner list for card id = " + card.cardId);
                            return;
                        }

                        final int ownerListPos2 = ownerListPos;
                        SelectKanbanListDialog dlg =
                                new SelectKanbanListDialog(
                                        kanban.tasks,
                                        ownerListPos,
                                        new SelectKanbanListDialog.SelectListener() {
                            @Override
                            public void onSelected(int pos) {
                                // Picking the card's own list does nothing.
                                if (pos != ownerListPos2) {
                                    moveCardBetweenLists(card, ownerListPos2, pos, recyclerView);
                                }
                            }
                        });
                        if (!(activityProvider.getActivity() instanceof FragmentActivity)) {
                            Logger.error(LOG_TAG, "onMoveCardToList: not instance of FragmentActivity.");
                        } else {
                            dlg.show(((FragmentActivity) activityProvider.getActivity()).getSupportFragmentManager(), null);
                        }
                    }

                    @Override
                    public void onCardLongPressed(RecyclerView recyclerView, long cardId) {
                        KanbanListsAdapter.this.targetCardsRv = recyclerView;
                        KanbanListsAdapter.this.listPos = position;
                    }

                });

        // The adapter takes the current compact mode, which onBindViewHolder compares later to
        // decide on a rebuild. Drag is set inactive whether or not select mode is on.
        adapter.setCompactMode(compactMode);
        if (selectMode)
            adapter.setDragActive(false);
        else
            adapter.setDragActive(false);

        return adapter;
    }
}
