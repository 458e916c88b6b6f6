/*
 * Shows a card's checklists as RecyclerView rows, using a read-only or an editable row holder
 * depending on the editable flag at view creation. The KbCard in checklistState owns the list that
 * backs every row. Each row hosts a nested KbCollectionChecklistItemsAdapter whose item callbacks
 * come back into handleItemAdded, handleItemChanged and handleItemRemoved. Those methods update
 * the checklist's counts, tell the ChecklistListener and, unless skipPersist is set, queue
 * AppDatabase writes on BackgroundExecutor. Partial row refreshes use integer payloads passed to
 * notifyItemChanged and decoded in each holder's bindPayloads. setEditable and setSkipPersist must
 * come before rows are created, because holders read both flags when they build their nested
 * adapters.
 */
package com.selnoza.supermemory.ui.kanban.collection;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.DrawableTextView;
import com.selnoza.supermemory.common.XCEditText;
import com.selnoza.supermemory.common.swipe.ItemSwipeHelper;
import com.selnoza.supermemory.databinding.KbCollectionChecklistBinding;
import com.selnoza.supermemory.databinding.KbCollectionChecklistEditableBinding;

import data.AppDatabase;
import data.ChecklistItem;
import data.KbCard;
import data.KbChecklist;

import java.util.ArrayList;
import java.util.List;

import AppLogger.AppUtils;
import app.util.BackgroundExecutor;
import app.util.Logger;

import host.FragmentHost;

import session.ClickListener;

/**
 * Holder constructors use recyclerView for their context, and that field is only assigned in
 * onAttachedToRecyclerView, so rows can be created only after the adapter is attached.
 */
public class KbCollectionChecklistsAdapter extends RecyclerView.Adapter<KbCollectionChecklistsAdapter.BaseChecklistViewHolder> {
    /**
     * Receives selections and events forwarded from nested item rows. It also gets a
     * whole-checklist change or removal notice after this adapter has updated that checklist's
     * counts.
     */
    public interface ChecklistListener {
        void onItemSelected(ChecklistItem item);

        void onItemEvent(Object o);
        void onChecklistRemoved(KbChecklist checklistItem);
        void onChecklistChanged(KbChecklist checklistItem);
    }

    /**
     * Row positions are indexes into checklistState.checklists. Set it with setChecklistState
     * before calling anything except getItemCount, which is the only method here that checks for
     * null.
     */
    public KbCard checklistState;
    public FragmentHost viewPool;
    public ChecklistListener listener;
    public RecyclerView recyclerView;
    /**
     * When true, counts and listener callbacks still happen but no database writes are queued.
     * Each nested item adapter receives the value at holder creation.
     */
    public boolean skipPersist = false;
    /**
     * Read in onCreateViewHolder and onAttachedToRecyclerView, so changing it later does not
     * affect holders or touch handling that already exist.
     */
    public boolean editable;
    /**
     * Recorded on ACTION_DOWN by the intercept listener; only the Y value is compared on later
     * events.
     */
    public float touchDownX = 0;
    public float touchDownY = 0;
    /**
     * Position last passed to getActionButtons2; the delete click uses its own pos argument
     * instead.
     */
    public int swipePosition = -1;
    /**
     * Row and item indexes held between a request method and its posted payload. An editable
     * holder resets both to -1 after handling payload 2 or 3.
     */
    public int pendingPosition = -1;
    public int pendingChildPosition = -1;

    public KbCollectionChecklistsAdapter(FragmentHost viewPool, ChecklistListener listener) {
        this.viewPool = viewPool;
        this.listener = listener;
    }
    /**
     * Runs on the main thread through loadChecklists' post, replacing the card's list and
     * rebinding every row.
     */
    private void setChecklists(List<KbChecklist> checklistItems) {
        checklistState.checklists = checklistItems;
        notifyDataSetChanged();
    }

    // 后台加载数据
    private void loadChecklists() {
        // Runs on BackgroundExecutor so the query by card id stays off the main thread. The result
        // is posted to the main looper because adapter notifications must run on the UI thread.
        List<KbChecklist> data = AppDatabase.getInstance().checklistDao()
                .getByCardId(checklistState.id);

        new Handler(Looper.getMainLooper()).post(() -> setChecklists(data));
    }

    /**
     * Does nothing while the checklists are still unloaded. Otherwise every row gets payload 4
     * when checked is true, or 5 when false. An editable holder maps 4 to unchecking its expand
     * box, which hides the items, and 5 to showing them again.
     */
    public void refreshCheckStates(boolean checked) {
        if (checklistState.checklists == null) {
            return;
        }

        new Handler(Looper.getMainLooper()).post(() -> notifyCheckStateChanged(checked));
    }

    /**
     * Stores the index, then posts payload 2 so the focus refresh runs on the main thread after
     * this call returns.
     */
    public void requestFocusAt(int index) {
        pendingPosition = index;
        new Handler(Looper.getMainLooper()).post(() -> notifyFocusRequested(index));
    }

    /**
     * Only row cardPos receives the posted payload 3. That holder reads pendingChildPosition to
     * remove the item from its nested adapter.
     */
    public void requestDeleteItemAt(int cardPos, int itemPos) {
        pendingPosition = cardPos;
        pendingChildPosition = itemPos;
        new Handler(Looper.getMainLooper()).post(this::notifyPendingItemDelete);
    }

    private void notifyCheckStateChanged(boolean checked) {
        // 遍历所有 item, 按新的状态更新 checkbox
        for (int i = 0; i < checklistState.checklists.size(); i++) {
            // For example, with three checklists and checked true, rows 0, 1 and 2 each receive
            // payload 4.
            notifyItemChanged(i, checked ? 4 : 5);
        }
    }

    private void notifyFocusRequested(int index) {
        notifyItemChanged(index, 2); // payload = "FOCUS"
    }

    /**
     * pendingPosition still holds the row index given to requestDeleteItemAt when this posted call
     * runs.
     */
    private void notifyPendingItemDelete() {
        notifyItemChanged(pendingPosition, 3); // payload = 3
    }

    /**
     * Linear search by id that returns the first match, or -1 when no checklist in the card has
     * that id.
     */
    public final int indexOfChecklist(long checklistId) {
        for (int i = 0; i < checklistState.checklists.size(); i++) {
            if (checklistState.checklists.get(i).id == checklistId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Called after the nested adapter has added the item to checklist.items. Only totalCount is
     * refreshed from the list size; checkedCount is left unchanged. When the owning checklist is
     * not in this card, the call logs and returns.
     */
    public final void handleItemAdded(ChecklistItem item) {
        int pos = indexOfChecklist(item.checklistId);
        if (pos == -1) {
            Logger.error("KbCollectionChecklistsAdapter", "handleChecklistItemAdded: not find checklist by id = " + item.checklistId);
            return;
        }

        KbChecklist checklist = checklistState.checklists.get(pos);
        // 更新总数
        checklist.totalCount = checklist.items.size();

        listener.onChecklistChanged(checklist);
        if (!skipPersist) {
            BackgroundExecutor.getInstance().execute(() -> AppDatabase.updateChecklist(checklist));
        }
    }

    /**
     * Recounts from scratch, counting items with status 0 toward checkedCount. For example,
     * statuses 0, 1, 0 give checkedCount 2 and totalCount 3. pos is the outer holder's layout
     * position, so the full rebind refreshes that row's strike-through and alpha.
     */
    public final void handleItemChanged(int pos, ChecklistItem item) {
        int checklistPos = indexOfChecklist(item.checklistId);
        if (checklistPos == -1) {
            Logger.error("KbCollectionChecklistsAdapter", "handleChecklistItemChanged: not find checklist by id = " + item.checklistId);
            return;
        }

        KbChecklist checklist = checklistState.checklists.get(checklistPos);

        int checkCount = 0;
        for(ChecklistItem ci : checklist.items) {
            if(ci.status == 0) {
                checkCount++;
            }
        }

        // 更新正确总数和已完成总数
        checklist.checkedCount = checkCount;
        checklist.totalCount = checklist.items.size();

        // 刷新 UI 和数据库（异步）
        notifyItemChanged(pos);
        listener.onChecklistChanged(checklist);
        if (!skipPersist) {
            BackgroundExecutor.getInstance().execute(() -> AppDatabase.updateChecklist(checklist));
        }
    }

    /**
     * Adjusts the counts step by step instead of recounting. Removing a status 0 item from checked
     * 2 of total 3 leaves checked 1 of total 2. The emptiness test reads items.size(), so the
     * nested adapter must already have taken the item out of the list.
     */
    public final void handleItemRemoved(ChecklistItem item) {
        int pos = indexOfChecklist(item.checklistId);
        if (pos == -1) {
            Logger.error("KbCollectionChecklistsAdapter", "handleChecklistItemRemoved: not find checklist by id = " + item.checklistId);
            return;
        }

        KbChecklist checklist = checklistState.checklists.get(pos);

        int checkCount = item.status == 0 ? checklist.checkedCount - 1 : checklist.checkedCount;
        int totalCount = checklist.totalCount - 1;

        // 正确更新正确总数和已完成总数
        checklist.checkedCount = checkCount;
        checklist.totalCount = totalCount;

        // Removing the last item also removes the whole checklist and its row; the listener is
        // told. A non-empty checklist is only updated.
        if(checklist.items.size() == 0) {
            // Counts are zeroed before the listener and the deletion see the object.
            checklist.totalCount = 0;
            checklist.checkedCount = 0;
            // The checklist is removed by object, and pos from the earlier lookup is the row
            // announced as removed.
            checklistState.checklists.remove(checklist);
            notifyItemRemoved(pos);

            // 刷新 UI 和数据库（异步）
            listener.onChecklistRemoved(checklist);
            if (!skipPersist) {
                BackgroundExecutor.getInstance().execute(() -> AppDatabase.deleteChecklist(checklist));
            }
        }
        else
        {
            // 刷新 UI 和数据库（异步）
            listener.onChecklistChanged(checklist);
            if (!skipPersist) {
                BackgroundExecutor.getInstance().execute(() -> AppDatabase.updateChecklist(checklist));
            }
        }

    }

    @Override
    public int getItemCount() {
        // Returns zero while the card or its list is null, for example while setChecklistState's
        // background load is still running.
        return checklistState != null && checklistState.checklists != null ? checklistState.checklists.size() : 0;
    }

    @Override
    public void onBindViewHolder(BaseChecklistViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(BaseChecklistViewHolder holder, int position, List<Object> payloads) {
        // RecyclerView can merge several payloads into one list; the holder handles them in order.
        // An empty list means a full bind.
        if (payloads.size() == 0) {
            // 无 payload，走默认 bind
            onBindViewHolder(holder, position);
        } else {
            // 带 payload，调用局部刷新方法
            holder.bindPayloads(position, payloads);
        }
    }

    @Override
    public BaseChecklistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; each adapter creates only one kind of holder, chosen by editable.
        if(this.editable) {
            KbCollectionChecklistEditableBinding binding = KbCollectionChecklistEditableBinding.inflate(
                    LayoutInflater.from(parent.getContext()),
                    parent,
                    false
            );

            return new EditableChecklistViewHolder(binding);
        }
        else {
            KbCollectionChecklistBinding binding = KbCollectionChecklistBinding.inflate(
                    LayoutInflater.from(parent.getContext()),
                    parent,
                    false
            );

            return new ChecklistViewHolder(binding);
        }
    }

    /**
     * Inner, not static, so holders reach the adapter's state, listener and count handlers
     * directly.
     */
    public abstract class BaseChecklistViewHolder extends RecyclerView.ViewHolder {
        public BaseChecklistViewHolder(@NonNull View itemView) {
            super(itemView);
        }
        public abstract void bind(int position);
        public abstract void bindPayloads(int position, List<Object> payloads);
    }

    /**
     * Read-only row: a clickable title, an expand box that shows or hides the nested items, and
     * dimmed styling once every item is checked.
     */
    public class ChecklistViewHolder extends BaseChecklistViewHolder {
        public View rootView;
        public TextView titleView;
        public CheckBox checkBox;
        public RecyclerView itemsList;
        public ChecklistViewHolder(KbCollectionChecklistBinding binding) {
            super(binding.getRoot());
            rootView = binding.getRoot();

            titleView = binding.title;
            titleView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Looked up by layout position at click time, so the row still maps to the
                    // right checklist after earlier rows are removed.
                    KbChecklist clickedChecklistItem = checklistState.checklists.get(getLayoutPosition());
                    listener.onItemEvent(clickedChecklistItem);
                }
            });

            checkBox = binding.expandCheckbox;
            // Set before the change listener is attached and before itemsList is assigned, so this
            // call does not run the visibility toggle.
            checkBox.setChecked(true);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    itemsList.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            });

            itemsList = binding.itemsRecyclerView;
            // Uses the outer RecyclerView's context, which exists only after the adapter is
            // attached.
            itemsList.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
            KbCollectionChecklistItemsAdapter itAdapter= new KbCollectionChecklistItemsAdapter(viewPool, new KbCollectionChecklistItemsAdapter.ChecklistItemListener() {
                @Override
                public void onItemSelected(ChecklistItem item) {
                    listener.onItemSelected(item);
                }

                @Override
                public void onItemEvent(Object o) {
                    listener.onItemEvent(o);
                }

                @Override
                public void onItemChanged(ChecklistItem item) {
                    // The outer row's current layout position is passed so handleItemChanged
                    // rebinds this row.
                    handleItemChanged(getLayoutPosition(), item);
                }

                @Override
                public void onItemRemoved(ChecklistItem item) {
                    handleItemRemoved(item);
                }

                @Override
                public void onItemAdded(ChecklistItem item) {
                    handleItemAdded(item);
                }
            });
            // The nested adapter copies editable and skipPersist now, at holder creation.
            itemsList.setAdapter(itAdapter.setEditable(editable).setSkipPersist(skipPersist));
        }

        @Override
        public void bind(int position) {
            Context context = recyclerView.getContext();
            KbChecklist checklistItem = checklistState.checklists.get(position);
            if(TextUtils.isEmpty(checklistItem.title)) {
                String s = context.getResources().getString(R.string.label_empty_title);
                titleView.setText(s);
            } else {
                titleView.setText(checklistItem.title);
            }

            // An empty checklist has 0 of 0 checked, which also counts as complete here and gets
            // the strike-through.
            if (checklistItem.totalCount == checklistItem.checkedCount) {
                titleView.setPaintFlags(titleView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                titleView.setPaintFlags(titleView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }

            // The nested adapter built in the constructor is reused and pointed at the checklist
            // for this position.
            KbCollectionChecklistItemsAdapter itAdapter = (KbCollectionChecklistItemsAdapter) (itemsList.getAdapter());
            itAdapter.setChecklist(checklistItem);

            applyCompletedStyle(checklistItem);
        }

        @Override
        public void bindPayloads(int position, List<Object> payloads) {
            // Only payload 6 is handled here; it refreshes the title text without rebinding the
            // items. Payloads must be Integer codes because of the cast.
            for (int i = 0; i < payloads.size(); i++) {
                int idx = (int) payloads.get(i);

                KbChecklist clickedChecklistItem = checklistState.checklists.get(position);

                if (idx == 6) {
                    titleView.setText(clickedChecklistItem.title);
                } else {
                    Logger.error("KbCollectionChecklistsAdapter","Unknown payload = " + idx);
                }
            }
        }

        /**
         * Checklists with all items checked show the checkbox and title at 70 percent opacity;
         * others are fully opaque.
         */
        public final void applyCompletedStyle(KbChecklist data) {

            if (data.totalCount == data.checkedCount) {
                checkBox.setAlpha(0.7f);
                titleView.setAlpha(0.7f);
            } else {
                checkBox.setAlpha(1f);
                titleView.setAlpha(1f);
            }
        }
    }

    /**
     * Editable row: a title input mirrored into the model, a remove button shown while the title
     * is focused, an add button, and nested items that are editable.
     */
    public class EditableChecklistViewHolder extends BaseChecklistViewHolder {
        public XCEditText titleInput;
        public RecyclerView itemsList;
        public CheckBox checkBox;
        public ImageView removeButton;
        public DrawableTextView addButton;
        public EditableChecklistViewHolder(KbCollectionChecklistEditableBinding binding) {
            super(binding.getRoot());

            titleInput = binding.title;
            titleInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every keystroke writes the trimmed text into the model. The bounds check
                    // covers layout position -1 during removal.
                    titleInput.clearDrawables();
                    int pos = getLayoutPosition();
                    if (pos >= 0 && pos < checklistState.checklists.size()) {
                        checklistState.checklists.get(pos).title = s.toString().trim();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            titleInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // An empty title is replaced with the empty-title label. Through the
                    // TextWatcher, that label text also becomes the model's title.
                    if (TextUtils.isEmpty(titleInput.getText())) {
                        Context context = recyclerView.getContext();
                        String s = context.getResources().getString(R.string.label_empty_title);
                        titleInput.setText(s);
                    }

                    titleInput.clearFocus();
                    titleInput.clearDrawables();

                    // Returning true consumes the editor action after focus is cleared.
                    return true;
                }
            });

            titleInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // INVISIBLE keeps the hidden view's layout space, so swapping the checkbox and
                    // remove button does not shift the row.
                    if (hasFocus) {
                        checkBox.setVisibility(View.INVISIBLE);
                        removeButton.setVisibility(View.VISIBLE);
                    }
                    else {
                        checkBox.setVisibility(View.VISIBLE);
                        removeButton.setVisibility(View.INVISIBLE);
                        // The title is saved on blur and skipped when empty. A pending removal can
                        // leave getLayoutPosition at -1, so the lookup is bounds checked.
                        int pos = getLayoutPosition();
                        if (!skipPersist && pos >= 0 && pos < checklistState.checklists.size()) {
                            KbChecklist checklist = checklistState.checklists.get(pos);
                            if (!TextUtils.isEmpty(checklist.title)) {
                                BackgroundExecutor.getInstance().execute(() -> AppDatabase.updateChecklist(checklist));
                            }
                        }
                    }
                }
            });
            checkBox = binding.expandCheckbox;
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecking hides the add button together with the items, so items can be
                    // added only while the list is expanded.
                    itemsList.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    addButton.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            });
            removeButton = binding.removeButton;
            // Starts hidden and appears only while the title has focus.
            removeButton.setVisibility(View.INVISIBLE);
            removeButton.setOnClickListener(this::onDeleteClicked);

            itemsList = binding.itemsRecyclerView;
            itemsList.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
            KbCollectionChecklistItemsAdapter itAdapter= new KbCollectionChecklistItemsAdapter(viewPool, new KbCollectionChecklistItemsAdapter.ChecklistItemListener() {
                @Override
                public void onItemSelected(ChecklistItem item) {
                    listener.onItemSelected(item);
                }

                @Override
                public void onItemEvent(Object o) {
                }

                @Override
                public void onItemChanged(ChecklistItem item) {
                    handleItemChanged(getLayoutPosition(), item);
                }

                @Override
                public void onItemRemoved(ChecklistItem item) {
                    handleItemRemoved(item);
                }

                @Override
                public void onItemAdded(ChecklistItem item) {
                    handleItemAdded(item);
                }
            });
            itemsList.setAdapter(itAdapter.setEditable(editable).setSkipPersist(skipPersist));

            addButton = binding.addItemButton;
            addButton.setOnClickListener(this::onAddItemClicked);
        }

        /**
         * Clearing focus first runs the blur handler while the row is still in the list. Any title
         * update is therefore queued on the executor ahead of the delete queued by
         * removeChecklistAt.
         */
        private void onDeleteClicked(View v) {
            titleInput.clearFocus();
            removeChecklistAt(getLayoutPosition());
        }

        /**
         * The nested adapter creates the item; it then reports back through onItemAdded, which
         * reaches handleItemAdded.
         */
        private void onAddItemClicked(View v) {
            KbCollectionChecklistItemsAdapter itAdapter= (KbCollectionChecklistItemsAdapter)itemsList.getAdapter();

            itAdapter.addItem(v);
        }

        @Override
        public void bind(int position) {
            // Unlike the read-only holder, this bind does not apply the completed-alpha style.
            Context context = recyclerView.getContext();
            KbChecklist checklistItem = checklistState.checklists.get(position);
            if(TextUtils.isEmpty(checklistItem.title)) {
                String s = context.getResources().getString(R.string.label_empty_title);
                titleInput.setText(s);
            } else {
                titleInput.setText(checklistItem.title);
            }

            if (checklistItem.totalCount == checklistItem.checkedCount) {
                titleInput.setPaintFlags(titleInput.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                titleInput.setPaintFlags(titleInput.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }

            KbCollectionChecklistItemsAdapter itAdapter = (KbCollectionChecklistItemsAdapter) (itemsList.getAdapter());
            itAdapter.setChecklist(checklistItem);
        }

        @Override
        public void bindPayloads(int position, List<Object> payloads) {
            // Codes: 1 shows the validation failure, 2 focuses the title, 3 removes the pending
            // item, 4 collapses and 5 expands. Anything else is logged.
            for (int i = 0; i < payloads.size(); i++) {
                int idx = (int) payloads.get(i);

                if (idx == 1) {
                    // With a non-empty title, payload 1 is forwarded to the first item with empty
                    // content. For example, contents a, empty, empty notify only child 1. With an
                    // empty title, the title itself gets focus and the clear icon instead.
                    String title = titleInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(title)) {
                        KbChecklist clickedChecklistItem = checklistState.checklists.get(position);
                        int childPos = 0;
                        for (ChecklistItem item : clickedChecklistItem.items) {
                            if (TextUtils.isEmpty(item.content)) {
                                itemsList.getAdapter().notifyItemChanged(childPos, 1);
                                break;
                            }
                            ++childPos;
                        }
                    } else {
                        titleInput.requestFocus();
                        titleInput.setSelection(titleInput.getText().length());
                        titleInput.showClearIcon();
                    }
                } else if (idx == 2) {
                    // The cursor is placed at the end of the text, and both pending indexes are
                    // cleared because the request has been served.
                    titleInput.requestFocus();
                    titleInput.setSelection(titleInput.getText().length());
                    pendingPosition = -1;
                    pendingChildPosition = -1;
                } else if (idx == 3) {
                    ((KbCollectionChecklistItemsAdapter) itemsList.getAdapter()).removeItemAt(pendingChildPosition);
                    // The reset comes after the nested removal has read pendingChildPosition.
                    pendingPosition = -1;
                    pendingChildPosition = -1;
                } else if (idx == 4) {
                    // Unchecking runs the checkbox listener, which hides the item list and the add
                    // button; payload 5 shows them again.
                    checkBox.setChecked(false);
                } else if (idx == 5) {
                    checkBox.setChecked(true);
                }
                else {
                    Logger.error("KbCollectionChecklistsAdapter", "Unknown payload = " + idx);
                }
            }
        }
    }

    public final void removeChecklistAt(int pos) {
        // Positions outside the list, such as -1 from a holder already being removed, are ignored.
        // A valid removal deletes the checklist and its items in the background.
        if(pos >=0 && pos < checklistState.checklists.size()) {
            KbChecklist checklist = checklistState.checklists.get(pos);

            checklistState.checklists.remove(pos);
            notifyItemRemoved(pos);

            listener.onChecklistRemoved(checklist);
            if (!skipPersist) {
                BackgroundExecutor.getInstance().execute(() -> AppDatabase.deleteChecklistAndItems(checklist, true));
            }
        }

    }

    /**
     * Returns this so configuration calls can be chained; call it before rows are created.
     */
    public KbCollectionChecklistsAdapter setSkipPersist(boolean skipPersist) {
        this.skipPersist = skipPersist;
        return this;
    }

    /**
     * Chains like setSkipPersist; it must also precede view creation and attachment to take
     * effect.
     */
    public KbCollectionChecklistsAdapter setEditable(boolean editable) {
        this.editable = editable;
        return this;
    }

    public KbCollectionChecklistsAdapter setChecklistState(KbCard checklistData) {
        checklistState = checklistData;

        // With no list yet, the list is loaded by card id in the background and applied through
        // setChecklists on the main thread. Until then getItemCount reports zero.
        if(checklistData.checklists ==  null) {
            // 后台加载数据
            BackgroundExecutor.getInstance().execute(this::loadChecklists);
        }
        else
        {
            notifyDataSetChanged();
        }
        return this;
    }

    /**
     * Stops at the first invalid checklist: one with an empty title or any item with empty
     * content. It scrolls there, sends payload 1 and returns false. For example, if the second
     * checklist has an item with empty content, it scrolls to row 1 and returns false. Needs a
     * loaded list.
     */
    public boolean validateChecklists() {
        int pos = 0;
        for(KbChecklist checklist : checklistState.checklists) {
            if(TextUtils.isEmpty(checklist.title)) {
                recyclerView.smoothScrollToPosition(pos);
                notifyItemChanged(pos, 1);
                return false;
            }

            for(ChecklistItem item : checklist.items) {
                if(TextUtils.isEmpty(item.content)) {
                    recyclerView.smoothScrollToPosition(pos);
                    notifyItemChanged(pos, 1);
                    return false;
                }
            }

            ++pos;
        }

        return true;
    }

    public final void attachSwipeHelper() {
        // The helper instance is not kept in a field; its createButtons callback delegates to
        // getActionButtons2 for every swiped row.
        Context context = recyclerView.getContext();
        // 设置滑动操作
        new ItemSwipeHelper(context, recyclerView, AppUtils.dpToPx(context, 48)) {
            @Override
            public List<SwipeButton> createButtons(RecyclerView.ViewHolder holder, int pos, boolean leftToRight) {
                return getActionButtons2(holder, pos);
            }
        };
    }

    /**
     * Builds a single delete button whatever the swipe direction. The click's pos argument, not
     * swipePosition, decides which checklist removeChecklistAt drops.
     */
    public final List<ItemSwipeHelper.SwipeButton> getActionButtons2(RecyclerView.ViewHolder holder, int pos) {
        int position = pos;
        Logger.debug("KbCollectionChecklistsAdapter","getActionButtons() - position = " + position);
        swipePosition = position;

        Context c = recyclerView.getContext();
        List<ItemSwipeHelper.SwipeButton> buttons = new ArrayList<>();

        // 删除
        ItemSwipeHelper.SwipeButton deleteButton = new ItemSwipeHelper.SwipeButton(
                c,
                R.drawable.ic_delete_24,
                -1,
                ContextCompat.getColor(c, R.color.darker_orchid),
                new ItemSwipeHelper.SwipeActionListener() {
                    @Override
                    public void onClick(int pos) {
                        KbCollectionChecklistsAdapter.this.removeChecklistAt(pos);
                    }
                }
        );
        buttons.add(deleteButton);

        return buttons;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView rv) {
        super.onAttachedToRecyclerView(rv);
        // Stored for holder constructors, binds and validation. The swipe helper and the touch
        // listener are added only in read-only mode.
        recyclerView = rv;

        if(!this.editable) {
            attachSwipeHelper();

            recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                    // On ACTION_DOWN the parent is asked not to intercept, so this list receives
                    // the gesture. Once vertical travel from the down point exceeds
                    // AppUtils.dpToPx(context, 48), the parent may intercept again; smaller moves
                    // keep the request in place.
                    if (e.getAction() == MotionEvent.ACTION_DOWN) {
                        touchDownY = e.getY();
                        touchDownX = e.getX();

                        rv.getParent().requestDisallowInterceptTouchEvent(true); // 让子 RecyclerView 独占事件
                    } else if (Math.abs(e.getY() - touchDownY) > AppUtils.dpToPx(recyclerView.getContext(), 48)) {
                        rv.getParent().requestDisallowInterceptTouchEvent(false); // 允许父视图处理事件
                    } else {
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // Returns false, so this listener only toggles parent interception and never
                    // consumes events itself.
                    return false;
                }
            });
        }
    }
}
