/*
 * Displays the items of one kanban checklist in a RecyclerView and lets the user complete, rename,
 * delete and record time on each item. setChecklist supplies the data; when the checklist has no
 * items yet, they are loaded from the database on a background executor and bound on the main
 * thread, and getItemCount reports 0 until then. Each row holder handles its own checkbox and
 * popup menu. It looks up its item in the shared checklist.items list by the holder's current
 * layout position, changes the in-memory item and counts on the UI thread, and writes to the
 * database through BackgroundExecutor. Integer payloads let a rename or time change refresh only
 * part of a row, and the Listener hears about item updates, focus starts and count changes.
 */
package com.selnoza.supermemory.java.ui.kanban;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.KbChecklistItemCompactBinding;
import com.selnoza.supermemory.java.common.DrawableTextView;
import com.selnoza.supermemory.java.common.MemoryPlanNumberPickerBottomDialog;
import com.selnoza.supermemory.java.common.TextEditorDialog;
import com.selnoza.supermemory.java.ui.main.home.FocusModeActivity;

import app.account.PermissionRequester;
import app.colors.DateTimeUtils;
import app.database.migration.AppDbManager;
import app.database.migration.ChecklistItem;
import app.database.migration.KbChecklist;
import app.kanban.service.KanbanManager;
import app.util.BackgroundExecutor;
import app.util.Utilities;
import app.widget.ActionPopupMenu;
import config.AppConfig;
import app.widget.PickRecordTimeTypePopup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class KanbanAdapter extends RecyclerView.Adapter<KanbanAdapter.ItemViewHolder> {

    /**
     * Callbacks to the owner of the adapter. Every call site checks for null first, so the
     * listener may be null.
     */
    public interface Listener
    {
        void onItemUpdated(ChecklistItem memo);
        void onItemFocus(ChecklistItem item);
        void onDataChanged();
    }

    private PermissionRequester host;
    private Listener listener;
    /**
     * Payload codes passed to notifyItemChanged and read back in bindPayload; any other payload
     * value falls back to a full rebind.
     */
    private int payloadText = 1;
    private int payloadTime = 2;
    private int payloadState = 3;

    public KanbanAdapter(PermissionRequester host, Listener listener)
    {
        this.host = host;
        this.listener = listener;
    }

    /**
     * Holder for one row. Its click handlers are wired once, in the constructor, and they resolve
     * the item at click time through getLayoutPosition, so a recycled holder always acts on the
     * row it currently shows.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder
    {
        private final ConstraintLayout root;
        private final CheckBox checkBox;
        private final TextView titleView;
        private final DrawableTextView notesView;
        private final DrawableTextView dueDateView;
        private final DrawableTextView repeatView;
        private final DrawableTextView timeView;
        private final ImageView menuButton;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // The inflated layout's root must be a ConstraintLayout, because bindItem later
            // changes its layout height to hide rows.
            root = (ConstraintLayout)itemView;
            checkBox = itemView.findViewById(R.id.cb_complete);
            checkBox.setVisibility(View.VISIBLE);
            titleView = itemView.findViewById(R.id.tv_title);
            titleView.setVisibility(View.VISIBLE);
            notesView = itemView.findViewById(R.id.tv_notes);
            dueDateView = itemView.findViewById(R.id.tv_due_date);
            repeatView = itemView.findViewById(R.id.tv_repeat);
            timeView = itemView.findViewById(R.id.tv_time);
            menuButton = itemView.findViewById(R.id.iv_menu_button);

            checkBox.setOnClickListener((v) -> onCheckChanged(itemView, v));
            menuButton.setOnClickListener((v) -> onMenuClicked(v));
            menuButton.setVisibility(View.VISIBLE);
        }

        /**
         * The checked state is read on the UI thread before the background work starts, so the
         * value saved is the one the user saw when they clicked.
         */
        private void onCheckChanged(View holder, View checkBoxView)
        {
            boolean checked = checkBox.isChecked();
            ChecklistItem item = checklist.items.get(getLayoutPosition());
            BackgroundExecutor.getInstance().execute(() -> {
                // The database update runs on the executor thread; the view changes that follow
                // are posted back through the activity because views may only be touched on the UI
                // thread.
                KanbanManager.INSTANCE.updateItemBlocking(
                    holder.getContext(), item, checked, true
                );
                host.getActivity().runOnUiThread(() -> {
                    if (checked) {
                        titleView.setPaintFlags(titleView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        titleView.setPaintFlags(titleView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    }

                    // The counts are recomputed from the in-memory items after the background
                    // status update. This relies on updateItemBlocking updating the same
                    // item object that isDone reads.
                    checklist.checklistItemDoneCount = (int) checklist.items.stream().filter(
                        it -> it.isDone()
                    ).count();
                    checklist.checklistItemCount = checklist.items.size();
                    // The full rebind that follows re-applies the strike-through from the item's
                    // status, so this row may end up with different flags from the ones just set
                    // above.
                    KanbanAdapter.this.notifyItemChanged(getLayoutPosition());

                    if (listener != null) {
                        listener.onDataChanged();
                    }
                });
            });
        }

        private void onMenuClicked(View view)
        {
            showMenu(view);
        }

        /**
         * Builds a three-entry popup: id 3 is rename, id 2 is record time, and id 0 is delete,
         * which is the only entry created with the extra true flag. onItemSelected below switches
         * on these same ids.
         */
        private void showMenu(View view)
        {
            ChecklistItem item = checklist.items.get(getLayoutPosition());
            List<ActionPopupMenu.MenuItem2> menuItems = new ArrayList<>();
            // recyclerView is only set in onAttachedToRecyclerView, so the menu can only be opened
            // while the adapter is attached.
            Context context = recyclerView.getContext();

            String remindTimeStr = "";
            if (item.hasRemindTime()) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d HH:mm");
                remindTimeStr = sdf.format(new Date(item.remindTime));
            } else {
                remindTimeStr = host.getActivity().getResources().getString(R.string.NoRemindTime);
            }
            menuItems.add(new ActionPopupMenu.MenuItem2(
                3,
                        R.drawable.rename_16px,
                        context.getResources().getString(R.string.Rename)
            ));
            menuItems.add(new ActionPopupMenu.MenuItem2(
                2,
                    R.drawable.focus_clock_16px,
                        context.getResources().getString(R.string.RecordTime)
            ));
            menuItems.add(new ActionPopupMenu.MenuItem2(0, R.drawable.delete_16px, context.getResources().getString(R.string.delete), true));

            if (menuItems.isEmpty()) {
                return;
            }

            ActionPopupMenu.MenuItem2 [] _m = new ActionPopupMenu.MenuItem2[menuItems.size()];
            menuItems.toArray(_m);
            ActionPopupMenu AD = new ActionPopupMenu(view, _m);
            AD.show(new ActionPopupMenu.MenuListener() {
                private boolean isChecked(ChecklistItem memo) {
                    return memo.isDone();
                }
                // This runs on the executor thread (see case 0 below), so the item is looked up
                // there, and the list removal is then posted to the UI thread.
                private void deleteItem() {
                    final ChecklistItem memo = checklist.items.get(ItemViewHolder.this.getLayoutPosition());
                    host.getActivity().runOnUiThread(() -> {
                        removeItem(memo);
                    });
                }

                private void removeItem(ChecklistItem item) {
                    // The item is removed from the list first, so the counts below leave it out.
                    final ChecklistItem itemToDelete = checklist.items.remove(ItemViewHolder.this.getLayoutPosition());
                    checklist.checklistItemCount = checklist.items.size();
                    checklist.checklistItemDoneCount = (int) checklist.items.stream().filter(
                        it -> isChecked(it)
                    ).count();
                    // The adapter is notified while the holder still reports the old layout
                    // position. Only then is the database delete started in the background.
                    ItemViewHolder.this.getOuter().notifyItemRemoved(ItemViewHolder.this.getLayoutPosition());
                    BackgroundExecutor.getInstance().execute(() -> {
                        KanbanManager.INSTANCE.deleteItemBlocking(itemToDelete);
                        // The listener is told about the deletion only after the database delete
                        // finishes, back on the UI thread.
                        host.getActivity().runOnUiThread(() -> finishTimer(item));
                    });
                }

                // After a delete, syncState becomes twice the recorded seconds; for example, 300
                // recorded seconds set it to 600. onItemUpdated is called only when some time was
                // recorded and a listener exists.
                private void finishTimer(ChecklistItem item) {
                    if (listener != null) {
                        listener.onDataChanged();
                        if (item.costSeconds > 0) {
                            item.syncState = item.costSeconds * 2;
                            listener.onItemUpdated(item);
                        }
                    }
                }

                // The new name is applied in memory and refreshed with payloadText, so only the
                // title view is rebound; the database write follows on the executor.
                private void onRename() {
                    final ChecklistItem memo = checklist.items.get(ItemViewHolder.this.getLayoutPosition());

                    TextEditorDialog textEditorDialog =
                        new TextEditorDialog().setMaxChars(256).setAutoFocus();
                    textEditorDialog.showDialog(host.getHostFragmentManager() ,memo.name, (isConfirmed, text) -> {
                        if (isConfirmed) {
                            memo.name = text;
                            ItemViewHolder.this.getOuter().notifyItemChanged(ItemViewHolder.this.getLayoutPosition(), payloadText);

                            BackgroundExecutor.getInstance().execute(() -> {
                                AppDbManager.updateKbChecklistItem(memo);
                            });
                        }
                    });
                }

                @Override
                public void onItemSelected(ActionPopupMenu.MenuItem2 item) {
                    switch (item.itemId) {
                        case 0:
                            BackgroundExecutor.getInstance().execute(this::deleteItem);
                            break;
                        case 2:
                            openTimeMenu(view, ItemViewHolder.this.getLayoutPosition());
                            break;
                        case 3:
                            onRename();
                            break;
                    }
                }
            });
        }

        /**
         * syncState is set to the current recorded seconds before the popup opens, whichever
         * record type is then picked.
         */
        public void openTimeMenu(View view, int position) {
            ChecklistItem item = checklist.items.get(position);
            item.syncState = item.costSeconds;
            PickRecordTimeTypePopup.show(view, new PickRecordTimeTypePopup.TypeListener() {
                @Override
                public void onTypeSelected(PickRecordTimeTypePopup.RecordType type) {
                    switch (type) {
                        case FocusTimer:
                            startFocusTimer(position);
                            break;
                        case ManualInput:
                            startManualInput(position);
                            break;
                    }
                }
            });
        }

        /**
         * The listener is told about the focus start before FocusModeActivity is launched. The
         * five extras identify the item through its kanban, list, card, checklist and item ids.
         */
        public void startFocusTimer(int position){
            ChecklistItem item = checklist.items.get(position);
            if (listener != null) {
                listener.onItemFocus(item);
            }

            Intent intent = new Intent(host.getActivity(), FocusModeActivity.class);
            intent.setAction("ACTION_WITH_TARGET");
            intent.putExtra("EXTRA_KB_KANBAN_ID", item.kanbanId);
            intent.putExtra("EXTRA_KB_LIST_ID", item.listId);
            intent.putExtra("EXTRA_KB_CARD_ID", item.cardId);
            intent.putExtra("EXTRA_KB_CHECKLIST_ID", item.checklistId);
            intent.putExtra("EXTRA_KB_CHECKLIST_ITEM_ID", item.itemId);
            host.startIntent(intent);
        }

        /**
         * The stored seconds are split into whole days, hours and minutes for the picker. For
         * example, 90061 seconds gives 1 day, 1 hour and 1 minute, and confirming without changes
         * saves 90060, so leftover seconds are dropped.
         */
        private void startManualInput(int position) {
            ChecklistItem item = checklist.items.get(position);
            int costSeconds = item.costSeconds;
            int days = (int) (costSeconds / 86400);
            int hours = (int) ((costSeconds % 86400 / 3600));
            int minutes = (int) (costSeconds % 3600 / 60);
            MemoryPlanNumberPickerBottomDialog dialog = new MemoryPlanNumberPickerBottomDialog(Utilities.toSpanned(recyclerView.getContext().getResources().getString(R.string.ManualInputRecordTime)), days, hours ,minutes, (button, day, hour, minute,dialog1) -> {
                if (button == MemoryPlanNumberPickerBottomDialog.DialogButton.CONFIRM) {
                    dialog1.dismissAllowingStateLoss();
                    item.costSeconds = day * 86400 + hour * 3600 + minute * 60;
                    // Only the time text is refreshed, through payloadTime. The listener is then
                    // told, and the database write runs on the executor.
                    KanbanAdapter.this.notifyItemChanged(position, payloadTime);
                    if (listener != null) {
                        listener.onItemUpdated(item);
                    }

                    BackgroundExecutor.getInstance().execute(() -> {
                        AppDbManager.updateKbChecklistItem(item);
                    });
                }
            });
            dialog.show(host.getHostFragmentManager(), null);
        }

        /**
         * The due range runs from dtStart to dtStart plus duration seconds. When both ends fall
         * exactly on a start of day, the range counts as all-day. The end is then moved back 1 ms
         * so that it falls in the previous day, and false is passed as the last formatter
         * argument. For example, a start at midnight with duration 86400 ends at the next
         * midnight, so the end passed in is one millisecond before it.
         */
        private void bindDueDateText(ChecklistItem item) {
            if (!item.hasNoStart()) {
                dueDateView.setVisibility(View.VISIBLE);
                Date startDate = new Date(item.dtStart);
                Date endDate = new Date(item.dtStart + item.duration * 1000L);
                boolean isAllDay = (
                    Utilities.startOfDayMillis(startDate) == startDate.getTime()
                    && Utilities.startOfDayMillis(endDate) == endDate.getTime()
                );
                String description =
                    DateTimeUtils.INSTANCE.formatTimeRange(
                        host.getActivity(), item.dtStart,
                        endDate.getTime() + (isAllDay ? -1 : 0),
                        !isAllDay
                    );
                dueDateView.setText(description);
            } else {
                dueDateView.setVisibility(View.GONE);
            }
        }

        /**
         * The notes line shows the item's formatted remind time, and it is hidden when that text
         * is empty.
         */
        private void bindDescriptionText(ChecklistItem item)
        {
            String description = item.formatRemindTime();
            if (TextUtils.isEmpty(description)) {
                notesView.setVisibility(View.GONE);
            } else {
                notesView.setVisibility(View.VISIBLE);
                notesView.setText(description);
            }
        }

        private void bindRepeatVisibility(ChecklistItem item)
        {
            // The repeat marker shows only for items that recur with no end.
            repeatView.setVisibility(item.isRecurringWithoutEnd() ? View.VISIBLE : View.GONE);
        }

        /**
         * Shows whole minutes from 60 seconds up (150 seconds gives 2), a "less than one minute"
         * text for 1 to 59 seconds, and hides the view for zero or negative values.
         */
        public void bindTime(ChecklistItem item)
        {
            int costSeconds = item.costSeconds;
            String timeStr;
            if (costSeconds >= 60) {
                timeView.setVisibility(View.VISIBLE);
                timeStr = String.format(recyclerView.getContext().getResources().getString(R.string.SpentNMinutes), costSeconds/60);
            } else if (costSeconds > 0) {
                timeView.setVisibility(View.VISIBLE);
                timeStr = recyclerView.getContext().getResources().getString(R.string.LessThanOneMinute);
            } else {
                timeView.setVisibility(View.GONE);
                return;
            }

            timeView.setText(timeStr);
        }

        /**
         * Lets the anonymous menu listener reach the adapter to send its notify calls.
         */
        private KanbanAdapter getOuter()
        {
            return KanbanAdapter.this;
        }
    }

    private final int viewTypeFirst = 0;
    private final int viewTypeSecond = 1;
    private final int viewTypeThird = 2;
    private final int viewTypeFourth = 3;

    private KbChecklist checklist;
    private RecyclerView recyclerView;

    private int activePosition = -1;
    private int pendingPosition = -1;

    /**
     * pendingPosition always takes the given position, while activePosition takes it only when
     * active is true and is otherwise reset to -1. Only that one row is rebound.
     */
    public void setActivePosition(int position, boolean active)
    {
        pendingPosition = position;
        if (active) {
            activePosition = position;
        } else {
            activePosition = -1;
        }
        notifyItemChanged(position);
    }

    /**
     * The loaded list is stored on the passed checklist object itself. A later setChecklist with
     * the same object therefore takes the direct path and skips the reload.
     */
    private void bindChecklist(KbChecklist checklist, List<ChecklistItem> dbItems) {
        this.checklist = checklist;
        checklist.items = dbItems;
        notifyDataSetChanged();
    }

    /**
     * Keeps the RecyclerView whose context is used for resources in the menu, the manual time
     * picker and bindTime.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView r) {
        super.onAttachedToRecyclerView(r);
        recyclerView = r;
    }

    /**
     * Called on the executor thread. The query runs there, and binding is posted to the main
     * looper because notifyDataSetChanged must run on the UI thread.
     */
    private void loadItems(KbChecklist cl) {
        List<ChecklistItem> dbItems =
            AppDbManager.getDb().checklistItemDao().getByChecklistId(cl.id);
        new Handler(Looper.getMainLooper()).post(() ->
            bindChecklist(cl, dbItems)
        );
    }

    /**
     * A null checklist clears the list at once. A checklist whose items are null is loaded
     * asynchronously, so the previous checklist stays shown until the load posts back. A checklist
     * that already has items is shown immediately.
     */
    public void setChecklist(KbChecklist checklist)
    {
        if (checklist == null) {
            this.checklist = null;
            notifyDataSetChanged();
        } else if (checklist.items == null) {
            BackgroundExecutor.getInstance().execute(() -> loadItems(checklist));
        } else {
            this.checklist = checklist;
            notifyDataSetChanged();
        }
    }

    /**
     * A status of 0 is rendered as completed: the title is struck through, the box is checked and
     * the menu is hidden.
     */
    public void bindItem(@NonNull ItemViewHolder holder, int position)
    {
        ChecklistItem item = checklist.items.get(position);

        holder.titleView.setText(item.name);
        if (item.status == 0) {
            holder.titleView.setPaintFlags(holder.titleView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.titleView.setPaintFlags(holder.titleView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        holder.checkBox.setChecked(item.status == 0);
        holder.bindDescriptionText(item);
        holder.bindDueDateText(item);
        holder.bindRepeatVisibility(item);
        holder.bindTime(item);

        if (item.status == 0) {
            holder.menuButton.setVisibility(View.GONE);
        } else {
            holder.menuButton.setVisibility(View.VISIBLE);
        }

        // checking and the menu are disabled on built-in templates
        if (KanbanActivity.currentKanban != null && KanbanActivity.currentKanban.isBuiltinTemplate() && KanbanActivity.currentKanban.id == item.kanbanId) {
            holder.checkBox.setEnabled(false);
            holder.menuButton.setVisibility(View.GONE);
        }

        // hide checked items if needed
        if ( AppConfig.isKanbanShowDone() || item.status != 0) {
            holder.root.getLayoutParams().height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        } else {
            holder.root.getLayoutParams().height = 0;
        }
    }

    /**
     * With no payloads the row is fully rebound and the loop does nothing. Otherwise each payload
     * refreshes only its own part of the row. Each payload is cast to Integer, so a payload of
     * another type would throw.
     */
    public void bindPayload(
        @NonNull ItemViewHolder holder, int position, @NonNull List<Object> payloads
        )
    {
        if (payloads.size() == 0) {
            bindItem(holder, position);
        }
        ChecklistItem item = checklist.items.get(position);
        for (int i = 0; i < payloads.size(); i++) {
            int type = (Integer) payloads.get(i);
            if (type == payloadText) {
                holder.titleView.setText(item.name);
            } else if (type == payloadTime) {
                holder.bindTime(item);
            } else if (type == payloadState) {
                holder.bindDescriptionText(item);
                holder.bindDueDateText(item);
                holder.bindRepeatVisibility(item);
            } else {
                bindItem(holder, position);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reports 0 both before a checklist is set and while its items are still loading.
        if (checklist != null && checklist.items != null)
            return checklist.items.size();
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public void onBindViewHolder(
        @NonNull ItemViewHolder holder, int position, @NonNull List<Object> payloads
        )
    {
        bindPayload(holder, position, payloads);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        KbChecklistItemCompactBinding itemBook = KbChecklistItemCompactBinding.inflate(
            LayoutInflater.from(parent.getContext()),
            parent, false
        );
        return new ItemViewHolder(itemBook.getRoot());
    }
}
