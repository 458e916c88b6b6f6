/*
 * Shows a card's checklists in a RecyclerView, one row per checklist, and each row holds a nested
 * list run by KbCollectionChecklistItemsAdapter. The card's checklists are read from the database
 * on a background executor when they are null, and the result is posted back to the main thread.
 * Add, change and remove events from each nested item adapter come back into this adapter, which
 * updates the checklist's item counts, tells the ChecklistActionListener, and saves on the
 * background executor unless readOnly is set. Integer payloads sent through notifyItemChanged
 * drive focus, rename and check-state changes in bindPayloads. setEditable must be called before
 * the adapter is attached, because both the row layout and the swipe and touch handling depend on
 * it.
 */
package com.selnoza.supermemory.java.ui.kanban.collection;

import android.content.Context;
import android.graphics.Color;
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

import com.selnoza.supermemory.databinding.KbCollectionChecklistBinding;
import com.selnoza.supermemory.databinding.KbCollectionChecklistEditableBinding;
import com.selnoza.supermemory.java.common.DrawableTextView;
import com.selnoza.supermemory.java.common.XCEditText;
import com.selnoza.supermemory.java.common.swipe.ItemSwipeHelper;

import app.account.PermissionRequester;
import app.database.migration.AppDbManager;
import app.database.migration.KbCard;
import app.database.migration.KbChecklist;
import app.database.migration.ChecklistItem;
import app.kanban.service.KanbanManager;
import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;
import app.widget.ThrottledClickListener;

import java.util.ArrayList;
import java.util.List;

import task.TaskRecord;

public class KbCollectionChecklistsAdapter extends RecyclerView.Adapter<KbCollectionChecklistsAdapter.BaseChecklistViewHolder> {
    /**
     * Callbacks to the host screen for row and item actions. The adapter calls these after it has
     * updated its own in-memory list.
     */
    public interface ChecklistActionListener {
        void onItemSelected(ChecklistItem item);

        /**
         * Receives either the KbChecklist whose title was tapped in a read-only row, or a payload
         * forwarded from a nested item adapter.
         */
        void onPayloadChanged(Object payload);

        /**
         * Receives a copy built on a background thread and delivered on the main thread. This
         * adapter neither inserts the copy into collection.checklists nor saves it.
         */
        void onChecklistCopiedTo(KbChecklist target);

        void onChecklistUpdated(KbChecklist checklist);

        void onItemEdited(ChecklistItem item);

        /**
         * Called after the row has left collection.checklists and notifyItemRemoved has run, and
         * before any background delete starts.
         */
        void onChecklistDeleted(KbChecklist checklist);
    }

    private static final String TAG = "KbCollectionChecklistsAdapter";

    /**
     * Payload codes handled by bindPayloads. The editable holder handles codes 1 to 5. The
     * read-only holder handles only code 6 and logs every other code.
     */
    static final int ChecklistRenameEditTask = 1;
    static final int ChecklistFocusTask = 2;
    static final int ChecklistItemFocusTask = 3;
    static final int ChecklistSetSelected = 4;
    static final int ChecklistSetUnselected = 5;
    static final int ChecklistRenameTextViewTask = 6;

    /**
     * Lets onCreateViewHolder return either row layout. bind does a full bind, and bindPayloads
     * applies only the codes passed in.
     */
    abstract class BaseChecklistViewHolder extends RecyclerView.ViewHolder {
        BaseChecklistViewHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(int position);

        abstract void bindPayloads(int position, List<Object> payloads);
    }

    /**
     * Passed to every nested item adapter that a row creates.
     */
    private PermissionRequester host;
    /**
     * Card whose checklists list backs this adapter. getItemCount returns 0 while the card or its
     * list is null.
     */
    private KbCard collection;
    /**
     * Assigned in onAttachedToRecyclerView. Holder constructors, bind and isValid read its
     * context, so rows can only be built after the adapter is attached.
     */
    private RecyclerView recyclerView;
    private ChecklistActionListener listener;
    /**
     * When true, changes are still made in memory and reported to the listener, but no database
     * writes are scheduled.
     */
    private boolean readOnly = false;
    private boolean editable;

    /**
     * Coordinates of the last ACTION_DOWN seen by the touch interceptor. Only downY is used in the
     * distance check.
     */
    private float downX = 0, downY = 0;

    /**
     * Position of the last row for which swipe buttons were built.
     */
    private int actionPosition = -1;
    /**
     * Target of a pending focus request. notifyChecklistItemFocus reads these fields when its post
     * runs, and the focus payload handlers reset them to -1.
     */
    private int pendingPosition = -1;
    private int pendingItemPosition = -1;
    /**
     * Static, so its value is shared by every instance of this adapter. A read-only row sets it
     * when an item is edited, and an editable row uses it as the starting text of a new item.
     */
    static String pendingText;

    public KbCollectionChecklistsAdapter(PermissionRequester h, ChecklistActionListener l) {
        host = h;
        listener = l;
    }

    /**
     * Returns early when the checklists have not been loaded yet. Otherwise it posts to the main
     * looper, so it can be called from any thread and the per-row payloads are sent on a later
     * main-thread pass.
     */
    public void setCheckStates(boolean isChecked) {
        if (collection.checklists == null) return;

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> updateCheckStates(isChecked));
    }

    /**
     * The post defers the focus payload until the main thread is free, for example after a newly
     * inserted row has been laid out.
     */
    public void focusChecklistAt(int position) {
        pendingPosition = position;

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> notifyChecklistFocus(position));
    }

    /**
     * Stores both positions, then posts. The posted work reads pendingPosition when it runs, so a
     * second call made before the post runs redirects the first one.
     */
    public void focusChecklistItem(int position, int itemPosition) {
        pendingPosition = position;
        pendingItemPosition = itemPosition;

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> notifyChecklistItemFocus());
    }

    private void notifyChecklistFocus(int position) {
        notifyItemChanged(position, ChecklistFocusTask);
    }

    private void updateCheckStates(boolean isChecked) {
        // Uses the list size at the moment the post runs, and sends a payload to every row,
        // visible or not.
        for (int i = 0; i < collection.checklists.size(); i++) {
            notifyItemChanged(i, isChecked ? ChecklistSetSelected : ChecklistSetUnselected);
        }
    }

    private void notifyChecklistItemFocus() {
        notifyItemChanged(pendingPosition, ChecklistItemFocusTask);
    }

    public KbCollectionChecklistsAdapter setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        return this;
    }

    public KbCollectionChecklistsAdapter setEditable(boolean editable) {
        this.editable = editable;
        return this;
    }

    /**
     * A null list starts a background load keyed by collection.cardId. A list that is already
     * present refreshes all rows at once. Returns this for chaining.
     */
    public KbCollectionChecklistsAdapter setCollection(KbCard collection) {
        this.collection = collection;
        if (collection.checklists == null) {
            BackgroundExecutor.getInstance().execute(this::loadChecklists);
        } else {
            notifyDataSetChanged();
        }

        return this;
    }

    private void setChecklists(List<KbChecklist> items) {
        collection.checklists = items;
        notifyDataSetChanged();
    }

    /**
     * Runs on the background executor. The list assignment and notifyDataSetChanged are posted to
     * the main looper, so the data only changes on the UI thread.
     */
    private void loadChecklists() {
        List<KbChecklist> items = AppDbManager.getDb().kbChecklistDao().getByCardId(collection.cardId);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> setChecklists(items));
    }

    @Override
    public int getItemCount() {
        if (collection == null || collection.checklists == null) {
            return 0;
        }
        return collection.checklists.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseChecklistViewHolder holder, int index) {
        holder.bind(index);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseChecklistViewHolder holder, int position, @NonNull List<Object> payloads) {
        // RecyclerView passes an empty payload list for a plain notifyItemChanged, which falls
        // back to a full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.bindPayloads(position, payloads);
        }
    }

    @Override
    public BaseChecklistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int view) {
        // The view type argument is ignored. The layout is chosen by editable at creation time, so
        // changing editable later only affects holders created afterwards.
        if (editable) {
            KbCollectionChecklistEditableBinding binding = KbCollectionChecklistEditableBinding
                    .inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new EditableChecklistViewHolder(binding);
        } else {
            KbCollectionChecklistBinding binding = KbCollectionChecklistBinding
                    .inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ChecklistViewHolder(binding);
        }
    }

    @SuppressWarnings("deprecation")
    class EditableChecklistViewHolder extends BaseChecklistViewHolder {
        XCEditText editor;
        RecyclerView itemList;
        CheckBox checkBox;
        ImageView removeButton;
        ImageView copyButton;
        DrawableTextView addItemButton;

        EditableChecklistViewHolder(KbCollectionChecklistEditableBinding binding) {
            super(binding.getRoot());
            editor = binding.editText;
            checkBox = binding.checkBox;
            editor.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    editor.hideClearIcon();
                    int index = getLayoutPosition();
                    if (index >= 0 && index < collection.checklists.size()) {
                        KbChecklist checklist = collection.checklists.get(index);
                        checklist.name = s.toString().trim();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            editor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView text, int actionId, KeyEvent event) {
                    if (TextUtils.isEmpty(editor.getText())) {
                        Context context = recyclerView.getContext();
                        editor.setText(context.getResources().getString(2131951773));
                    }
                    editor.clearFocus();
                    editor.hideClearIcon();
                    return true;
                }
            });

            editor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // While the name is being edited, the delete and copy icons replace the
                    // checkbox. Losing focus swaps them back.
                    if (hasFocus) {
                        checkBox.setVisibility(View.INVISIBLE);

                        removeButton.setVisibility(View.VISIBLE);
                        copyButton.setVisibility(View.VISIBLE);
                    } else {
                        checkBox.setVisibility(View.VISIBLE);

                        removeButton.setVisibility(View.INVISIBLE);
                        copyButton.setVisibility(View.INVISIBLE);

                        if (!readOnly) {
                            int index = getLayoutPosition();
                            // Like onTextChanged, this lookup is bounds checked, because a focus
                            // loss on a detached row gives a getLayoutPosition() of -1.
                            KbChecklist checklist = index >= 0 && index < collection.checklists.size()
                                    ? collection.checklists.get(index) : null;
                            if (checklist != null && !TextUtils.isEmpty(checklist.name)) {
                                BackgroundExecutor.getInstance().execute(() -> saveChecklistState(checklist));
                            }
                        }
                    }
                }
            });

            // The checkbox works as an expand toggle for both the item list and the add-item
            // button.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    itemList.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    addItemButton.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            });

            // These views are assigned after the listeners above are registered. That is enough,
            // because those listeners only run on later user events, after the constructor has
            // finished.
            removeButton = binding.rightIcon;
            removeButton.setVisibility(View.INVISIBLE);
            removeButton.setOnClickListener(this::onRemoveClicked);
            copyButton = binding.leftIcon;
            copyButton.setVisibility(View.INVISIBLE);
            copyButton.setOnClickListener(this::onCopyClicked);
            itemList = binding.list;
            // Uses the attached RecyclerView's context. RecyclerView attaches the adapter before
            // it asks for any view holders.
            itemList.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false));
            // Routes nested-adapter events to this adapter's handlers. onItemChanged passes this
            // row's position so that only this row is rebound, and item clicks are ignored in
            // editable rows.
            KbCollectionChecklistItemsAdapter.ChecklistItemCallback callback = new KbCollectionChecklistItemsAdapter.ChecklistItemCallback() {
                @Override
                public void onItemAdded(ChecklistItem item) {
                    onChecklistItemAdded(item);
                }

                @Override
                public void onItemDeleted(ChecklistItem item) {
                    onChecklistItemRemoved(item);
                }

                @Override
                public void onItemChanged(ChecklistItem item) {
                    onChecklistItemChanged(getLayoutPosition(), item);
                }

                @Override
                public void onItemEdit(ChecklistItem item) {
                    listener.onItemEdited(item);
                }

                @Override
                public void onItemClick(Object payload) {
                }

                @Override
                public void onItemUpdated(ChecklistItem item) {
                    listener.onItemSelected(item);
                }
            };
            KbCollectionChecklistItemsAdapter adapter = new KbCollectionChecklistItemsAdapter(host, callback);
            // The nested adapter takes a copy of the editable and readOnly flags as they are when
            // this holder is created.
            itemList.setAdapter(adapter.setEditable(editable).setReadOnly(readOnly));
            addItemButton = binding.titleView;
            addItemButton.setOnClickListener(this::onAddItemClicked);
        }

        /**
         * Focus is cleared before the row is removed, so the focus-loss handler still sees this
         * checklist at getLayoutPosition.
         */
        private void onRemoveClicked(View view) {
            editor.clearFocus();
            removeChecklistAt(getLayoutPosition());
        }

        private void onCopyClicked(View view) {
            editor.clearFocus();
            duplicateChecklist(getLayoutPosition());
        }

        private void onAddItemClicked(View view) {
            // The new item starts with the shared static pendingText as its text.
            if (itemList.getAdapter() != null) {
                ((KbCollectionChecklistItemsAdapter) itemList.getAdapter()).addChecklistItem(view, null, pendingText);
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        void bind(int index) {
            Context context = recyclerView.getContext();
            KbChecklist checklist = collection.checklists.get(index);

            if (TextUtils.isEmpty(checklist.name)) {
                editor.setText(context.getResources().getString(2131951773));
            } else {
                editor.setText(checklist.name);
            }

            if (checklist.checklistItemCount == checklist.checklistItemDoneCount) {
                editor.setPaintFlags(editor.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                editor.setPaintFlags(editor.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }

            KbCollectionChecklistItemsAdapter adapter = (KbCollectionChecklistItemsAdapter) itemList.getAdapter();
            // Hands this row's checklist to its nested item adapter, which shows that checklist's
            // items.
            adapter.setChecklist(checklist);
        }

        @Override
        void bindPayloads(int index, List<Object> payloads) {
            for (int i = 0; i < payloads.size(); i++) {
                int payload = (int) payloads.get(i);
                // Sent by isValid. An empty name gets focus and the clear icon. Otherwise the
                // first item with an empty name, found by its index in items, gets payload 1 in
                // the nested adapter.
                if (payload == ChecklistRenameEditTask) {
                    if (TextUtils.isEmpty(editor.getText().toString().trim())) {
                        editor.requestFocus();
                        editor.setSelection(editor.getText().length());
                        editor.showClearIcon();
                    } else {
                        int index2 = 0;
                        List<ChecklistItem> items = collection.checklists.get(index).items;
                        for (ChecklistItem item : items) {
                            if (TextUtils.isEmpty(item.name)) {
                                ((KbCollectionChecklistItemsAdapter) itemList.getAdapter()).notifyItemChanged(index2, 1);
                                break;
                            }
                            ++index2;
                        }
                    }
                } else if (payload == ChecklistFocusTask) {
                    // After focusing, both pending positions are reset to -1, so an earlier
                    // request does not fire again.
                    editor.requestFocus();
                    editor.setSelection(editor.getText().length());
                    pendingPosition = -1;
                    pendingItemPosition = -1;
                } else if (payload == ChecklistItemFocusTask) {
                    ((KbCollectionChecklistItemsAdapter) itemList.getAdapter())
                            .requestFocusAt(pendingItemPosition);
                    pendingPosition = -1;
                    pendingItemPosition = -1;
                } else if (payload == ChecklistSetSelected) {
                    checkBox.setChecked(false);
                } else if (payload == ChecklistSetUnselected) {
                    checkBox.setChecked(true);
                } else {
                    Logger.error(TAG, "Unknown payload = " + payload);
                }
            }
        }
    }

    /**
     * Non-editable row. Tapping the title reports the checklist, the checkbox expands or collapses
     * the items and starts expanded, and a fully done checklist is dimmed.
     */
    class ChecklistViewHolder extends BaseChecklistViewHolder {
        View root;
        TextView titleView;
        CheckBox expandCheckBox;
        RecyclerView itemList;

        ChecklistViewHolder(KbCollectionChecklistBinding binding) {
            super(binding.getRoot());
            root = binding.getRoot();
            titleView = binding.text;
            titleView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View view) {
                    // Looks up the checklist at tap time by layout position, so the reported
                    // checklist follows moves and removals.
                    KbChecklist c = collection.checklists.get(getLayoutPosition());
                    listener.onPayloadChanged(c);
                }
            });

            expandCheckBox = binding.checkBox;
            // Checked before the listener is attached, so the initial expanded state does not run
            // the listener while itemList is still unassigned.
            expandCheckBox.setChecked(true);
            expandCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    itemList.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            });

            itemList = binding.list;
            itemList.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false));
            KbCollectionChecklistItemsAdapter.ChecklistItemCallback callback = new KbCollectionChecklistItemsAdapter.ChecklistItemCallback() {
                @Override
                public void onItemAdded(ChecklistItem item) {
                    onChecklistItemAdded(item);
                }

                @Override
                public void onItemDeleted(ChecklistItem item) {
                    onChecklistItemRemoved(item);
                }

                @Override
                public void onItemChanged(ChecklistItem item) {
                    onChecklistItemChanged(getLayoutPosition(), item);
                }

                @Override
                public void onItemEdit(ChecklistItem item) {
                    // Stores the edited item's name in the shared static pendingText before
                    // forwarding the edit.
                    pendingText = item.name;
                    listener.onItemEdited(item);
                }

                @Override
                public void onItemClick(Object payload) {
                    listener.onPayloadChanged(payload);
                }

                @Override
                public void onItemUpdated(ChecklistItem item) {
                    listener.onItemSelected(item);
                }
            };
            KbCollectionChecklistItemsAdapter adapter = new KbCollectionChecklistItemsAdapter(host, callback);
            itemList.setAdapter(adapter.setEditable(editable).setReadOnly(readOnly));
        }

        @SuppressWarnings("deprecation")
        @Override
        void bind(int index) {
            Context context = recyclerView.getContext();
            KbChecklist checklist = collection.checklists.get(index);

            if (TextUtils.isEmpty(checklist.name)) {
                titleView.setText(context.getResources().getString(2131951773));
            } else {
                titleView.setText(checklist.name);
            }

            if (checklist.checklistItemCount == checklist.checklistItemDoneCount) {
                titleView.setPaintFlags(titleView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                titleView.setPaintFlags(titleView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }

            KbCollectionChecklistItemsAdapter adapter = (KbCollectionChecklistItemsAdapter) itemList.getAdapter();
            adapter.setChecklist(checklist);
            updateDoneAlpha(checklist);
        }

        @Override
        void bindPayloads(int index, List<Object> payloads) {
            for (int i = 0; i < payloads.size(); i++) {
                int payload = (int) payloads.get(i);
                KbChecklist checklist = collection.checklists.get(index);
                if (payload == ChecklistRenameTextViewTask) {
                    titleView.setText(checklist.name);
                } else {
                    Logger.error(TAG, "Unknown payload = " + payload);
                }
            }
        }

        /**
         * Uses the same equality test as the strike-through, so an empty checklist (0 of 0) is
         * dimmed to alpha 0.7 as well.
         */
        private void updateDoneAlpha(KbChecklist checklist) {
            if (checklist.checklistItemCount == checklist.checklistItemDoneCount) {
                expandCheckBox.setAlpha(0.7f);
                titleView.setAlpha(0.7f);
            } else {
                expandCheckBox.setAlpha(1.0f);
                titleView.setAlpha(1.0f);
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////

    private void setupSwipeHelper() {
        Context context = recyclerView.getContext();
        new ItemSwipeHelper(context, recyclerView,
                Utilities.dpToPx(context, 48)) {
            @Override
            public List<ItemSwipeHelper.SwipeAction> createButtons(RecyclerView.ViewHolder viewHolder, int position, boolean isFront) {
                return buildActionButtons(viewHolder, position);
            }
        };
    }

    private List<ItemSwipeHelper.SwipeAction> buildActionButtons(RecyclerView.ViewHolder holder, int position) {
        Logger.debug(TAG, "getActionButtons() - position = " + position);
        // Records which row's swipe buttons were requested last.
        actionPosition = position; //save position

        Context context = recyclerView.getContext();

        List<ItemSwipeHelper.SwipeAction> buttons = new ArrayList<>();

        // A single swipe action whose click removes the row at the position the swipe helper
        // passes in. The icon and background colour come from resources.
        ItemSwipeHelper.SwipeAction operationAction = new ItemSwipeHelper.SwipeAction(context,
                2131232048,
                Color.WHITE,
                ContextCompat.getColor(context, 2131100529),
                new ItemSwipeHelper.SwipeActionListener() {
                    @Override
                    public void onItemClick(int position) {
                        removeChecklistAt(position);
                    }
                });
        buttons.add(operationAction);

        return buttons;
    }

    /**
     * Checks that the list exists and the index is in range, for example -1 from a detached
     * holder, before copying on the background executor.
     */
    private void duplicateChecklist(int index) {
        if (collection.checklists != null) {
            if (index >= 0 && index < collection.checklists.size()) {
                BackgroundExecutor.getInstance().execute(() -> copyChecklist(index));
            }
        }
    }

    /**
     * Runs on the background executor. The new checklist gets its id from
     * Utilities.currentTimeMillis and takes cardId, listId and kanbanId from the source, and
     * KbChecklist.copyInto does the rest. The result is only posted to the listener.
     */
    private void copyChecklist(int index) {
        KbChecklist source = collection.checklists.get(index);
        KbChecklist c = new KbChecklist();
        c.id = Utilities.currentTimeMillis();
        c.cardId = source.cardId;
        c.listId = source.listId;
        c.kanbanId = source.kanbanId;
        KbChecklist.copyInto(source, c);

        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> onChecklistCopied(c));
    }

    private void removeChecklistAt(int index) {
        // An index that is out of range is ignored. Otherwise the row leaves the list and the view
        // at once, and the database delete follows on the background executor unless readOnly is
        // set.
        if (index >= 0 && index < collection.checklists.size()) {
            KbChecklist c = collection.checklists.get(index);
            collection.checklists.remove(index);
            notifyItemRemoved(index);
            listener.onChecklistDeleted(c);

            if (!readOnly) {
                BackgroundExecutor.getInstance().execute(() -> deleteChecklist(c));
            }
        }
    }

    private void onChecklistItemAdded(ChecklistItem item) {
        // Copies fields from the card into the new item before its checklist is looked up by
        // checklistId.
        TaskRecord.Companion.copyFields(collection, item);

        int index = findChecklistIndex(item.checklistId);
        if (index == -1) {
            Logger.error(TAG, "handleChecklistItemAdded: not find checklist by id = " + item.checklistId);
            return;
        }

        KbChecklist checklist = collection.checklists.get(index);
        // The count is taken from checklist.items.size(), so it includes the new item only if the
        // item adapter has already added it to that list.
        checklist.checklistItemCount = checklist.items.size();
        listener.onChecklistUpdated(checklist);

        if (!readOnly) {
            BackgroundExecutor.getInstance().execute(() -> saveChecklistAdded(checklist));
        }
    }

    private void onChecklistItemChanged(int position, ChecklistItem item) {
        // Recomputes both counts from scratch. An item with status 0 counts as done, so statuses
        // [0, 1, 0] give 2 done out of 3, and then the row at position is rebound to refresh its
        // strike-through.
        int index = findChecklistIndex(item.checklistId);
        if (index == -1) {
            Logger.error(TAG, "handleChecklistItemChanged: not find checklist by id = " + item.checklistId);
            return;
        }

        KbChecklist checklist = collection.checklists.get(index);
        int doneCount = 0;
        for (ChecklistItem _item : checklist.items) {
            if (_item.status == 0) {
                ++doneCount;
            }
        }
        checklist.checklistItemDoneCount = doneCount;
        checklist.checklistItemCount = checklist.items.size();
        notifyItemChanged(position);
        listener.onChecklistUpdated(checklist);

        if (!readOnly) {
            BackgroundExecutor.getInstance().execute(() -> saveChecklistChanged(checklist));
        }
    }

    /**
     * The counts are decremented here rather than recomputed. For example, removing a done item
     * from 3 items with 2 done leaves 2 items with 1 done. When the last item goes, the whole
     * checklist is dropped from the list and its row is removed.
     */
    private void onChecklistItemRemoved(ChecklistItem item) {
        int index = findChecklistIndex(item.checklistId);
        if (index == -1) {
            Logger.error(TAG, "handleChecklistItemRemoved: not find checklist by id = " + item.checklistId);
            return;
        }

        KbChecklist checklist = collection.checklists.get(index);
        if (item.status == 0) {
            checklist.checklistItemDoneCount--;
        }
        checklist.checklistItemCount--;
        // Tests the items list, not the decremented count, so the nested adapter must already have
        // removed the item. The counts are forced to 0 before the checklist is removed by object,
        // and the row is removed at the index found earlier.
        if (checklist.items.size() == 0) {
            checklist.checklistItemDoneCount = 0;
            checklist.checklistItemCount = 0;
            collection.checklists.remove(checklist);
            notifyItemRemoved(index);
            listener.onChecklistDeleted(checklist);

            if (!readOnly) {
                BackgroundExecutor.getInstance().execute(() -> deleteEmptyChecklist(checklist));
            }
        } else {
            listener.onChecklistUpdated(checklist);

            if (!readOnly) {
                BackgroundExecutor.getInstance().execute(() -> saveChecklistRemoved(checklist));
            }
        }
    }

    /**
     * Linear search by id that returns -1 when nothing matches. It requires collection.checklists
     * to be non-null.
     */
    private int findChecklistIndex(long checklistId) {
        for (int i = 0; i < collection.checklists.size(); i++) {
            KbChecklist item = collection.checklists.get(i);
            if (item.id == checklistId) return i;
        }
        return -1;
    }

    ///////////////////////////////////////////////////////////////////////////////
    // Background tasks

    private static void deleteEmptyChecklist(KbChecklist c) {
        KanbanManager.INSTANCE.deleteChecklistBlocking(c);
    }

    /**
     * Does the same blocking delete as deleteEmptyChecklist, used when a row is removed by the
     * user.
     */
    private static void deleteChecklist(KbChecklist c) {
        KanbanManager.INSTANCE.deleteChecklistBlocking(c);
    }

    private static void saveChecklistAdded(KbChecklist checklist) {
        AppDbManager.updateKbChecklist(checklist);
    }


    private static void saveChecklistChanged(KbChecklist checklist) {
        AppDbManager.updateKbChecklist(checklist);
    }

    private static void saveChecklistRemoved(KbChecklist c) {
        AppDbManager.updateKbChecklist(c);
    }

    /**
     * Called from the editable row's focus-loss path, only when the name is non-empty and readOnly
     * is false.
     */
    private static void saveChecklistState(KbChecklist checklist) {
        AppDbManager.updateKbChecklist(checklist);
    }

    /**
     * Writes the static shared across every adapter instance. The next add-item click in an
     * editable row uses it.
     */
    public static void setPendingText(String text) {
        pendingText = text;
    }

    private void onChecklistCopied(KbChecklist c) {
        listener.onChecklistCopiedTo(c);
    }

    public static String getPendingText() {
        return pendingText;
    }

    // Validation check
    public boolean isValid() {
        // Walks the checklists in order and stops at the first one whose name is empty, or that
        // holds any item with an empty name. That row is scrolled into view and sent
        // ChecklistRenameEditTask, and false is returned. For example, with checklists [valid,
        // named but holding an empty item], the method scrolls to position 1. An empty list
        // returns true.
        int position = 0;

        for (KbChecklist checklist : collection.checklists) {
            if (TextUtils.isEmpty(checklist.name)) {
                recyclerView.smoothScrollToPosition(position);
                notifyItemChanged(position, ChecklistRenameEditTask);
                return false;
            } else {
                for (ChecklistItem item : checklist.items) {
                    if (TextUtils.isEmpty(item.name)) {
                        recyclerView.smoothScrollToPosition(position);
                        notifyItemChanged(position, ChecklistRenameEditTask);
                        return false;
                    }
                }
            }
            ++position;
        }

        return true;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stored before any holder is created, because holder constructors read this field's
        // context.
        this.recyclerView = recyclerView;

        // The swipe helper and the touch interceptor are installed only for non-editable lists.
        if (!editable) {
            setupSwipeHelper();

            //Stop the parent scroll event
            recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
                    // On ACTION_DOWN the parent is told not to intercept, so this list owns the
                    // gesture. Later events hand the gesture back to the parent once the vertical
                    // distance from downY exceeds dpToPx(context, 48).
                    if (e.getAction() == MotionEvent.ACTION_DOWN) {
                        downY = e.getY();
                        downX = e.getX();
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }

                    float delta = Math.abs(e.getY() - downY);
                    float pixels = Utilities.dpToPx(KbCollectionChecklistsAdapter.this.recyclerView.getContext(), 48);
                    if (delta > pixels) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                    }

                    // Always returns false, so touches still reach the rows and the swipe helper.
                    return false;
                }
            });
        }
    }
}
