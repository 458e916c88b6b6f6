/*
 * Shows the checklists of one card as compact rows, each driven by a KanbanChecklistController
 * created together with its holder. setCard uses the card's loaded checklists or reads them on
 * BackgroundExecutor. requestedCard records the latest request, so a slower load for an earlier
 * card is dropped. Holder callbacks keep the card's checklistCount and completedChecklistCount in
 * step with adds, deletes and check changes, save changes in the background and report the
 * affected position through onSelectionChanged. The pending fields make the next bind of one
 * position start editing.
 */
package com.selnoza.supermemory.ui.kanban;

import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.databinding.KbChecklistCompactBinding;

import java.util.List;

import app.util.Logger;
import app.util.BackgroundExecutor;

import data.AppDatabase;
import data.ChecklistItem;
import data.KbCard;
import data.KbChecklist;

import common.FragmentHost;

public class ChecklistsAdapter extends RecyclerView.Adapter<ChecklistsAdapter.ChecklistViewHolder> {

    private final FragmentHost host;
    private final ChecklistActionListener listener;
    /**
     * card is what is shown. requestedCard is the last value passed to setCard, and it differs
     * from card while that card's checklists load.
     */
    private KbCard card;
    private int pendingPosition = -1; // 绑定到该位置时激活编辑
    /**
     * Start value for startEditingAt; -1 means plain startEditing. pendingFlag is passed along
     * with it, and all three fields reset after one use.
     */
    private int pendingStart = -1;
    private boolean pendingFlag = false;
    private KbCard requestedCard;

    public interface ChecklistActionListener {
        void onItemClick(ChecklistItem item);
        void onItemLongClick(ChecklistItem item);
        void onSelectionChanged(int pos);
    }

    public ChecklistsAdapter(FragmentHost host, ChecklistActionListener listener) {
        this.host = host;
        this.listener = listener;
    }

    /**
     * Stores the list on the card object, so a later setCard with the same card skips the
     * database.
     */
    private void applyChecklists(KbCard newCard, List<KbChecklist> checklists) {
        card = newCard;
        card.checklists = checklists;
        notifyDataSetChanged();
    }

    private void loadChecklists(KbCard card) {
        List<KbChecklist> checklists = AppDatabase.getInstance().checklistDao().getByCardId(card.id);
        host.getActivity().runOnUiThread(() -> {
            // Identity check. If setCard was called again during the load, the result for the
            // earlier card is discarded.
            if (requestedCard == card) {
                applyChecklists(card, checklists);
            }
        });
    }
    @Override
    public int getItemCount() {
        return card != null && card.checklists != null ? card.checklists.size() : 0;
    }

    @NonNull
    @Override
    public ChecklistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 测量rv填充item时间
        long st = SystemClock.currentThreadTimeMillis();
        Logger.debug("ChecklistsAdapter", "onCreateViewHolder: enter");
        KbChecklistCompactBinding binding =
                KbChecklistCompactBinding.c(
                        LayoutInflater.from(parent.getContext()),parent,false
                );
        ChecklistViewHolder holder = new ChecklistViewHolder(binding.getRoot());

        long ed = SystemClock.currentThreadTimeMillis();
        Logger.debug("ChecklistsAdapter", "onCreateViewHolder: exit => " + (ed-st));
        return holder;
    }
    @Override
    public void onBindViewHolder(@NonNull ChecklistViewHolder holder, int position) {
        // 测量rv绑定数据到holder时间
        long st = SystemClock.currentThreadTimeMillis();
        Logger.debug("ChecklistsAdapter", "onBindViewHolder: enter");
        KbChecklist item = card.checklists.get(position);
        holder.checklistView.bind(item, null);
        // The edit request fires once. The pending fields are reset on the first bind of that
        // position, so later rebinds don't reopen the editor.
        if (pendingPosition == position) {
            if (pendingStart == -1)
                holder.checklistView.startEditing();
            else
                holder.checklistView.startEditingAt(pendingStart, pendingFlag);
            pendingPosition = -1;
            pendingStart = -1;
            pendingFlag = false;
        }
        long ed = SystemClock.currentThreadTimeMillis();
        Logger.debug("ChecklistsAdapter", "onBindViewHolder: exit => " + (ed-st));
    }

    public class ChecklistViewHolder extends RecyclerView.ViewHolder {
        public KanbanChecklistController checklistView;

        public ChecklistViewHolder(View view) {
            super(view);

            checklistView = new KanbanChecklistController(
                    host, view, new KanbanChecklistController.ChecklistEventListener() {
                private void notifySelectionChanged(int pos) {
                    if (listener != null) listener.onSelectionChanged(pos);
                }
                private void saveAndNotifySelection(KbChecklist checklist, int pos) {
                    AppDatabase.deleteChecklist(checklist, true);
                    host.getActivity().runOnUiThread(() -> notifySelectionChanged(pos));
                }
                // Matches by id. checklistCount drops by one, and completedChecklistCount drops
                // too when the checklist was fully checked; both are floored at 0. Example: a
                // checklist with 3 of 3 items checked lowers both counts. An empty checklist (0 of
                // 0) counts as complete. The database delete runs afterwards in the background,
                // and then onSelectionChanged gets the removed index.
                @Override
                public void onChecklistDeleted(KbChecklist checklist) {
                    for (int i = 0; i < card.checklists.size(); i++) {
                        KbChecklist item = card.checklists.get(i);
                        if (item.id == checklist.id) {
                            card.checklistCount--;
                            card.checklistCount = card.checklistCount < 0 ? 0 : card.checklistCount;
                            if (checklist.checkedItemCount == checklist.itemCount) {
                                card.completedChecklistCount--;
                                card.completedChecklistCount = card.completedChecklistCount < 0 ? 0 : card.completedChecklistCount;
                            }
                            KbChecklist removed = card.checklists.remove(i);
                            notifyItemRemoved(i);
                            int removedPos = i;
                            BackgroundExecutor.getInstance().execute(() -> saveAndNotifySelection(removed, removedPos));
                            return;
                        }
                    }
                }
                private static void persist(KbChecklist checklist) {
                    AppDatabase.updateChecklist(checklist);
                }
                // Uses the counts on the checklist at the holder's layout position. A fully
                // checked checklist adds one to completedChecklistCount. One item short of full
                // subtracts one when oldStatus is -1, or when newStatus is 1 and at least one item
                // is checked. Example: 4 items with 3 checked and oldStatus -1 subtracts one.
                // Nothing is counted or saved when listener is null.
                @Override
                public void onStatusChanged(int oldStatus, int newStatus) {
                    if (listener != null) {
                        int pos = getLayoutPosition();
                        KbChecklist currentChecklist = card.checklists.get(pos);
                        // 根据勾选变化更新卡片已完成的清单数
                        if (currentChecklist.checkedItemCount == currentChecklist.itemCount) {
                            card.completedChecklistCount++;
                        }
                        else if (oldStatus == -1 && currentChecklist.itemCount == currentChecklist.checkedItemCount+1) {
                            card.completedChecklistCount--;
                        } else if (newStatus == 1 && currentChecklist.checkedItemCount > 0 && currentChecklist.itemCount == currentChecklist.checkedItemCount+1) {
                            card.completedChecklistCount--;
                        }
                        // Floored at 0, like the delete path.
                        card.completedChecklistCount = card.completedChecklistCount < 0 ? 0 : card.completedChecklistCount;
                        BackgroundExecutor.getInstance().execute(() -> persist(currentChecklist));
                        listener.onSelectionChanged(pos);
                    }
                }
                @Override
                public void onChecklistAdded(KbChecklist checklist) {
                    // A new checklist counts as complete when checkedItemCount equals itemCount,
                    // including 0 of 0. It is appended to the list and not written to the database
                    // here.
                    card.checklistCount++;
                    if (checklist.checkedItemCount == checklist.itemCount) {
                        card.completedChecklistCount++;
                    }
                    card.checklists.add(checklist);
                    notifyItemInserted(card.checklists.size() - 1);
                    if (listener != null) listener.onSelectionChanged(card.checklists.size() - 1);
                }
                @Override
                public void onItemClick(ChecklistItem item) {
                    if (listener != null) listener.onItemClick(item);
                }
                @Override
                public void onItemLongClick(ChecklistItem item) {
                    if (listener != null) listener.onItemLongClick(item);
                }
            });
        }
    }

    /**
     * requestedCard is set before any branch, so any load still running for an earlier card is
     * ignored when it returns.
     */
    public void setCard(KbCard newCard) {
        requestedCard = newCard;
        if (newCard == null) {
            card = null;
            notifyDataSetChanged();
        }
        else if (newCard.checklists == null) {
            BackgroundExecutor.getInstance().execute(() -> loadChecklists(newCard));
        } else {
            card = newCard;
            notifyDataSetChanged();
        }
    }
}
