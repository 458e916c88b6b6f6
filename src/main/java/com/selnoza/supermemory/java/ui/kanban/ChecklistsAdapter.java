/*
 * Shows a card's checklists in a RecyclerView, with one KanbanCardController per row, and writes
 * row edits back into the card's counters and the database. setCard either uses checklists already
 * on the card or queries them on the background executor and applies them on the UI thread. A
 * generation counter makes a late query result from an earlier setCard get dropped. A pending
 * focus request (position, item index, flag) is used up by the next bind of that position. Row
 * callbacks change card.checklists and the card's counters on the UI thread first, then persist on
 * the background executor and report a position to the ChecklistEventListener.
 */
package com.selnoza.supermemory.java.ui.kanban;

import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.databinding.KbChecklistCompactBinding;

import app.account.PermissionRequester;
import app.database.migration.AppDbManager;
import app.database.migration.ChecklistItem;
import app.database.migration.KbCard;
import app.database.migration.KbChecklist;
import app.kanban.service.KanbanManager;
import app.util.BackgroundExecutor;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ChecklistsAdapter extends RecyclerView.Adapter<ChecklistsAdapter.ChecklistViewHolder> {
    public KbCard card;
    public com.selnoza.supermemory.java.ui.kanban.ChecklistsAdapter.ChecklistEventListener listener;

    public PermissionRequester host;

    /**
     * -1 means no pending focus request; a caller sets it before a notify so that the next bind of
     * that row takes focus.
     */
    public int pendingFocusPosition = -1;
    /**
     * With -1 the row's input field gets focus; any other value is passed to focusItem together
     * with pendingFocusFlag.
     */
    public int pendingFocusIndex = -1;

    public boolean pendingFocusFlag = false;

    /**
     * Incremented by every setCard call. E.g. setCard(A) captures 1 and setCard(B) captures 2;
     * when A's query finishes afterwards, 1 != 2 and its result is discarded.
     */
    private int cardGeneration = 0;

    public ChecklistsAdapter(PermissionRequester host, ChecklistEventListener listener) {
        this.host = host;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ChecklistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Timing uses the thread's CPU time, not wall-clock time.
        long start = SystemClock.currentThreadTimeMillis();
        Logger.debug("ChecklistsAdapter", "onCreateViewHolder: enter");
        KbChecklistCompactBinding binding = KbChecklistCompactBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        ChecklistViewHolder holder = new ChecklistViewHolder(binding.getRoot());
        Logger.debug("ChecklistsAdapter", "onCreateViewHolder: exit => " + (SystemClock.currentThreadTimeMillis() - start));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ChecklistViewHolder holder, int position) {
        long start = SystemClock.currentThreadTimeMillis();
        Logger.debug("ChecklistsAdapter", "onBindViewHolder: enter");
        // card is non-null here because getItemCount returns 0 while card or its list is null.
        KbChecklist checklist = card.checklists.get(position);

        holder.view.bind(checklist, null);

        // The request is used once: the fields are reset after the first matching bind, so later
        // rebinds of the same position do not move focus again.
        if (pendingFocusPosition == position) {
            if (pendingFocusIndex == -1) {
                holder.view.focusInput();
            } else {
                holder.view.focusItem(pendingFocusIndex, pendingFocusFlag);
            }
            
            pendingFocusPosition = -1;
            pendingFocusIndex = -1;
            pendingFocusFlag = false;
        }

        Logger.debug("ChecklistsAdapter", "onBindViewHolder: exit => " + (SystemClock.currentThreadTimeMillis() - start));
    }

    @Override
    public int getItemCount() {
        // Zero while no card is set or while its checklists are still being loaded.
        if (null == card || card.checklists == null) {
            return 0;
        }
        return card.checklists.size();
    }

    /**
     * Stores the list on the card itself, so a later setCard with this card finds it loaded and
     * skips the query. Must run on the UI thread because it notifies the adapter.
     */
    public final void applyChecklists(KbCard owner, List<KbChecklist> checklists) {
        card = owner;
        card.checklists = checklists;
        this.notifyDataSetChanged();
    }

    /**
     * Queries on the calling thread and applies the result on the UI thread without any generation
     * check.
     */
    public final void loadChecklists(KbCard owner) {
        List<KbChecklist> data = AppDbManager.getDb().kbChecklistDao().getByCardId(owner.cardId);

        host.getActivity().runOnUiThread(() -> applyChecklists(owner, data));
    }

    private void loadChecklistsFor(KbCard owner, int generation) {
        List<KbChecklist> data = AppDbManager.getDb().kbChecklistDao().getByCardId(owner.cardId);

        host.getActivity().runOnUiThread(() -> {
            if (generation == cardGeneration) {
                applyChecklists(owner, data);
            }
        });
    }

    // 公开方法：设置要显示的 Card
    public void setCard(KbCard card) {
        // The generation is bumped before branching, so a null card or an already loaded card also
        // cancels any query still in flight.
        int generation = ++cardGeneration;
        if (null == card) {
            this.card = null;
            this.notifyDataSetChanged();
        } else {
            // A null list means not loaded yet; the adapter keeps showing its previous card until
            // the query result is applied.
            if (card.checklists == null) {
                BackgroundExecutor.getInstance().execute(() -> loadChecklistsFor(card, generation));
            } else {
                this.card = card;
                this.notifyDataSetChanged();
            }
        }
    }

    public interface ChecklistEventListener {
        void onPositionChanged(int position);
        void onItemClicked(ChecklistItem item);
        void onItemLongClicked(ChecklistItem item);
    }

    public class ChecklistViewHolder extends RecyclerView.ViewHolder {
        public KanbanCardController view;

        public ChecklistViewHolder(@NonNull View itemView) {
            super(itemView);
            // getSource reads the adapter's card field at call time, so the controller always sees
            // the card most recently applied.
            view = new KanbanCardController(host, itemView, new KanbanCardController.CardListener() {
                @Override
                public KbCard getSource() {
                    return card;
                }

                @Override
                public void onItemAdded(ChecklistItem item) {
                    // onItemAdded is forwarded as onItemClicked, and onItemUpdated below as
                    // onItemLongClicked.
                    if (listener != null) {
                        listener.onItemClicked(item);
                    }
                }

                @Override
                public void onItemUpdated(ChecklistItem item) {
                    if (listener != null) {
                        listener.onItemLongClicked(item);
                    }
                }

                // Removes the checklist whose id matches, recomputes the counters and deletes it
                // in the background. E.g. 3 checklists with 2 complete: removing the incomplete
                // one gives listCount 2 and listDoneCount 2, so the card is marked done.
                @Override
                public void onCardUpdated(KbChecklist updatedChecklist) {
                    // 找到变更前的位置
                    for (int i = 0; i < card.checklists.size(); i++) {
                        if (card.checklists.get(i).id == updatedChecklist.id) {
                            KbChecklist deletedChecklist = card.checklists.remove(i);
                            ChecklistsAdapter.this.notifyItemRemoved(i);
                            card.listCount = card.checklists.size();
                            card.listDoneCount = (int) card.checklists.stream().filter(KbChecklist::isComplete).count();
                            card.setDone(card.listDoneCount == card.listCount);
                            // Copied into a final local so the lambda can capture the index.
                            int removedIndex = i;
                            BackgroundExecutor.getInstance().execute(() -> updateChecklistAndNotify(deletedChecklist, removedIndex));
                            break;
                        }
                    }
                }

                // Runs on the background executor; the listener hears the removed index only after
                // the delete has finished.
                private void updateChecklistAndNotify(KbChecklist updatedChecklist, int position) {
                    KanbanManager.INSTANCE.deleteChecklistBlocking(updatedChecklist);
                    host.getActivity().runOnUiThread(() -> {
                        notifyPositionChanged(position);
                    });
                }

                private void notifyPositionChanged(int position) {
                    if (listener != null) {
                        listener.onPositionChanged(position);
                    }
                }

                // Appends the given checklist at the end, raising listCount and, when it is
                // complete, listDoneCount; the list is created if it was never loaded.
                @Override
                public void onCardRemoved(KbChecklist removedCard) {
                    card.listCount++;
                    if (card.checklists == null) {
                        card.checklists = new ArrayList<>();
                    }
                    card.checklists.add(removedCard);
                    if (removedCard.isComplete()) card.listDoneCount++;
                    // The new entry is last, so its position is the size minus one after the add.
                    ChecklistsAdapter.this.notifyItemInserted(card.checklists.size() - 1);
                    BackgroundExecutor.getInstance().execute(this::persistCard);
                }

                private void persistCard() {
                    // Runs on the background executor.
                    AppDbManager.updateKbCard(card);
                    // The listener is told only after the card is saved; the list was already
                    // extended and the insert notified on the UI thread, so the size minus one is
                    // the new entry's position.
                    host.getActivity().runOnUiThread(this::notifyLastItemInserted);
                }

                private void notifyLastItemInserted() {
                    if (listener != null) {
                        listener.onPositionChanged(card.checklists.size() - 1);
                    }
                }

                // Recomputes the row's item counts and the card's list counts from the lists in
                // memory, then saves the checklist in the background. E.g. 4 items with 3 done
                // gives 4 and 3. Nothing is recomputed or saved when no listener is set.
                @Override
                public void onDataChanged() {
                    if (listener != null) {
                        // The holder's current row index, read when the event fires.
                        int position = getLayoutPosition();
                        KbChecklist checklist = card.checklists.get(position);
                        checklist.checklistItemCount = checklist.items.size();
                        checklist.checklistItemDoneCount = (int) checklist.items.stream().filter(ChecklistItem::isDone).count();
                        card.listCount = card.checklists.size();
                        card.listDoneCount = (int) card.checklists.stream().filter(KbChecklist::isComplete).count();
                        card.setDone(card.listCount == card.listDoneCount);
                        BackgroundExecutor.getInstance().execute(() -> saveNewChecklistItem(checklist));
                        // Unlike the other callbacks, the listener is told right away, before the
                        // save finishes.
                        listener.onPositionChanged(position);
                    }
                }

                private void saveNewChecklistItem(KbChecklist checklist) {
                    AppDbManager.updateKbChecklist(checklist);
                }
            });
        }
    }
}
