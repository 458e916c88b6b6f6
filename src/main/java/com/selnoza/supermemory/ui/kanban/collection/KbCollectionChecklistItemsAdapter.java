/*
 * Shows the items of one kanban checklist in a RecyclerView, either as editable text rows that can
 * be dragged into a new order or as read-only rows with swipe buttons, a reminder picker, a
 * plan-time picker and a focus-timer launcher. The choice between these modes is made from the
 * editable flag when view holders are created and when the adapter is attached. The adapter and
 * its view holders share checklist.items: user edits change these item objects in place, update
 * the rows with notify calls or payloads, write to the database on BackgroundExecutor unless
 * silent is set, and report to a ChecklistCallback. setEditable and setSilent should be called
 * before the adapter is attached, because recyclerView and the touch helpers are set up in
 * onAttachedToRecyclerView and binding reads recyclerView's context.
 */
package com.selnoza.supermemory.ui.kanban.collection;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.ConfirmDialog;
import com.selnoza.supermemory.common.DrawableTextView;
import com.selnoza.supermemory.common.MemoryPlanNumberPickerBottomDialog;
import com.selnoza.supermemory.common.MyApp;
import com.selnoza.supermemory.common.XCEditText;
import com.selnoza.supermemory.common.swipe.ItemSwipeHelper;
import com.selnoza.supermemory.databinding.KbCollectionChecklistItemBinding;
import com.selnoza.supermemory.databinding.KbCollectionChecklistItemEditableBinding;
import com.selnoza.supermemory.ui.login.BuyVipActivity;
import com.selnoza.supermemory.ui.main.home.FocusModeActivity;
import com.selnoza.supermemory.widget.KanbanTodoWidget;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import AppLogger.AppUtils;
import app.util.BackgroundExecutor;
import app.util.Logger;

import fragments.FragmentHost;

import session.AppSettings;
import session.CalendarManager;
import session.ClickListener;
import session.ItemPopupMenu;
import session.ReminderPicker;

import data.AppDatabase;
import data.ChecklistItem;
import data.KbChecklist;

import alarm.AlarmHelper;

public class KbCollectionChecklistItemsAdapter extends RecyclerView.Adapter<KbCollectionChecklistItemsAdapter.BaseItemViewHolder> {

    // Refresh payloads:
    // 1. set focus to editable item
    // 2. refresh duration
    // 3. refresh time
    // 4. refresh content

    public KbChecklist checklist;
    /**
     * Receives item events on the main thread: clicks from read-only rows, and additions,
     * removals, plan changes and reminder or check updates.
     */
    public ChecklistCallback callback;

    /**
     * Set only in onAttachedToRecyclerView; bind, addItem, validateItems and the pickers use it
     * for context, scrolling and formatting, so they need the adapter to be attached first.
     */
    public RecyclerView recyclerView;
    public FragmentHost host;
    /**
     * Read when each view holder is created and once on attach, where it picks drag support (true)
     * or swipe buttons (false); changing it later does not swap helpers or rebuild existing rows.
     */
    public boolean editable = false;
    /**
     * With silent set, the list and rows still change and callbacks still fire. addItem takes an
     * id without inserting a row, and setItemChecked neither clears reminders nor persists.
     */
    public boolean silent = false; // don't write to database

    /**
     * Touch coordinates from the last ACTION_DOWN on the read-only list; only downY is used, to
     * measure vertical drag distance.
     */
    public float downX = 0;
    public float downY = 0;

    /**
     * Hooks the owner implements to learn about item changes; onItemClicked receives a
     * ChecklistItem from read-only rows.
     */
    public interface ChecklistCallback {
        void onPlanChanged(ChecklistItem item);
        void onItemClicked(Object data);
        void onItemUpdated(ChecklistItem checklistItem);
        void onItemRemoved(ChecklistItem checklistItem);
        void onItemAdded(ChecklistItem checklistItem);
    }

    public KbCollectionChecklistItemsAdapter(FragmentHost host, ChecklistCallback callback) {
        this.host = host;
        this.callback = callback;
    }

    /**
     * When the checklist arrives without items, the list shows zero rows until the background load
     * finishes and applyItems refreshes it. Returns this so it can be chained with setEditable and
     * setSilent.
     */
    public KbCollectionChecklistItemsAdapter setChecklist(KbChecklist checklist) {
        this.checklist = checklist;
        if (checklist.items == null) {
            BackgroundExecutor.getInstance().execute(this::loadItems);
        }
        else {
            notifyDataSetChanged();
        }
        return this;
    }

    /**
     * Runs on a BackgroundExecutor thread, so the query stays off the main thread; the result is
     * handed to the main looper because adapter notifications must come from there.
     */
    private void loadItems() {
        // read database
        final List<ChecklistItem> items =
                AppDatabase.getDatabase().itemDao().queryItemsByChecklist(checklist.id);
        // write UI
        new Handler(Looper.getMainLooper()).post(() -> applyItems(items));
    }

    /**
     * Assigning the list and notifying together on the main thread keeps getItemCount and the
     * RecyclerView's view of the data consistent.
     */
    private void applyItems(List<ChecklistItem> items) {
        checklist.items = items;
        notifyDataSetChanged();
    }

    public KbCollectionChecklistItemsAdapter setEditable(boolean editable) {
        this.editable = editable;
        return this;
    }

    public KbCollectionChecklistItemsAdapter setSilent(boolean silent) {
        this.silent = silent;
        return this;
    }

    @Override
    public int getItemCount() {
        // Zero while no checklist is set or its items are still loading.
        return this.checklist != null && this.checklist.items != null? this.checklist.items.size() : 0;
    }

    @NonNull
    @Override
    public BaseItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is not used; every holder gets the layout chosen by the current editable flag.
        if (editable) {
            KbCollectionChecklistItemEditableBinding binding = KbCollectionChecklistItemEditableBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new EditableItemViewHolder(binding);
        }
        else {
            KbCollectionChecklistItemBinding binding = KbCollectionChecklistItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ItemViewHolder(binding);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseItemViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseItemViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind; otherwise only the integer payloads are
        // applied, without rebinding the whole row.
        if (payloads.size() == 0) {
            onBindViewHolder(holder, position);
            return;
        }
        holder.bindPayloads(position, payloads);
    }

    /**
     * Inner (non-static) so both row types can reach checklist, recyclerView, silent and the
     * adapter's actions.
     */
    public abstract class BaseItemViewHolder extends RecyclerView.ViewHolder {
        public BaseItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bind(int position);
        public abstract void bindPayloads(int position, List<Object> payloads);
    }

    /**
     * swipePosition records the row whose swipe buttons were last built; pendingRefreshPosition is
     * set by setPendingRefresh and reset to -1 when an editable row handles payload 2.
     */
    public int swipePosition = -1;
    public int pendingRefreshPosition = -1;

    /**
     * Row for editable mode: a checkbox, an inline text field, and a delete button and reminder
     * menu button that appear while the field has focus.
     */
    public class EditableItemViewHolder extends BaseItemViewHolder {
        public View rootView;
        public CheckBox checkBox;
        public XCEditText editText;
        public ImageView deleteButton;
        public ImageView menuButton;
        public DrawableTextView timeText;

        public EditableItemViewHolder(KbCollectionChecklistItemEditableBinding binding) {
            super(binding.getRoot());
            rootView = binding.getRoot();

            checkBox = binding.checkBox;
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckChanged(buttonView, isChecked));
            checkBox.setOnClickListener(v -> onCheckClick(v));

            editText = binding.editText;
            // Each keystroke writes the trimmed text straight into the model item, so
            // validateItems and the focus-loss save see current text without reading the view; for
            // example, typing "  milk " stores "milk".
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    editText.clearDrawables();
                    // write data directly
                    int position = getLayoutPosition();
                    // getLayoutPosition can be -1 while the row is being laid out or removed; such
                    // changes are dropped instead of indexing out of range.
                    if (position < 0 || position >= checklist.items.size()) return;
                    checklist.items.get(position).text = s.toString().trim();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // Plain text without the multi-line flag keeps the keyboard's action key instead of a
            // newline key, while the lines below still let long text wrap.
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.setImeOptions(EditorInfo.IME_ACTION_NEXT); // show a "Next" action button
            editText.setHorizontallyScrolling(false); // set multi-line mode
            editText.setMaxLines(8);
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    // The Next key appends a new item; because addItem validates first, pressing
                    // Next while any item is blank focuses that blank item instead.
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        addItem(v);
                        handled = true;
                    }
                    return handled;
                }
            });
            // While focused, the delete button shows, and the reminder menu shows only for items
            // not done (status other than 0). On focus loss both are hidden and the item is
            // written to the database, unless silent is set or its text is empty.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // write database when focus leaves
                    ChecklistItem item = checklist.items.get(getLayoutPosition());
                    if (hasFocus) {
                        deleteButton.setVisibility(View.VISIBLE);
                        if (item.status == 0) menuButton.setVisibility(View.GONE);
                        else menuButton.setVisibility(View.VISIBLE);
                    }
                    else {
                        deleteButton.setVisibility(View.INVISIBLE);
                        menuButton.setVisibility(View.GONE);
                        if (!silent) {
                            if (!TextUtils.isEmpty(item.text))
                            BackgroundExecutor.getInstance().execute(() -> updateItemInDb(item));
                        }
                    }
                }
            });

            // Starts GONE, then toggles between VISIBLE and INVISIBLE on focus, so after the first
            // focus it keeps its space in the row.
            deleteButton = binding.deleteButton;
            deleteButton.setVisibility(View.GONE);
            deleteButton.setOnClickListener(v -> onDeleteClick(v));

            menuButton = binding.menuButton;
            menuButton.setVisibility(View.GONE);
            menuButton.setOnClickListener(v -> onMenuClick(v));

            timeText = binding.timeText;
        }

        /**
         * Fires both on user taps and when bind calls setChecked, so it only adjusts visuals
         * (strike-through, time and menu visibility) and changes no data; saving is left to
         * onCheckClick, which runs only on a user click.
         */
        private void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                timeText.setVisibility(View.GONE);
                editText.setPaintFlags(editText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            else {
                editText.setPaintFlags(editText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }
            if (isChecked) menuButton.setVisibility(View.GONE);
            else menuButton.setVisibility(View.VISIBLE);
        }

        private void onCheckClick(View v) {
            // By the time the click listener runs, the checkbox has already toggled, so
            // isChecked() is the new state.
            setItemChecked(getLayoutPosition(), checkBox.isChecked());
        }

        private void onDeleteClick(View v) {
            // Clearing focus first runs the focus-loss handler, which looks up the item by this
            // row's position, while the item is still in the list; after removal that position
            // could point at another item or past the end.
            editText.clearFocus();
            removeItem(getLayoutPosition());
        }

        private void onMenuClick(View v) {
            // The keyboard is hidden before the reminder picker opens over the row.
            AppUtils.hideKeyboard(editText);
            showReminderPicker(v, getLayoutPosition());
        }

        /**
         * A checked box means status 0 (done). A row with empty text takes focus on bind, so a row
         * just added by addItem opens ready for typing. The reminder time shows only for open
         * items that have a remindTime.
         */
        @Override
        public void bind(int position) {
            ChecklistItem item = checklist.items.get(position);

            checkBox.setChecked(item.status == 0);

            editText.setText(item.text);
            if (TextUtils.isEmpty(editText.getText())) {
                editText.requestFocus();
            }

            if (item.status == 0 || item.remindTime == 0) {
                timeText.setVisibility(View.GONE);
            }
            else {
                timeText.setVisibility(View.VISIBLE);
                SimpleDateFormat timeDateFormat = new SimpleDateFormat(recyclerView.getContext().getResources().getString(R.string.date_format_abbr));
                timeText.setText(formatReminderTime(recyclerView.getContext(), item.remindTime));
            }
        }

        /**
         * Payload 1 (sent by validateItems) focuses the field with the cursor at the end and shows
         * the clear icon. Payload 2 focuses the field and clears pendingRefreshPosition. Payload 3
         * redraws the reminder time for the item now at this row. Other values are ignored here,
         * and every payload must be an Integer for the cast to succeed.
         */
        @Override
        public void bindPayloads(int position, List<Object> payloads) {
            for (int i = 0; i < payloads.size(); i ++) {
                int value = (int)payloads.get(i);
                if (value == 1) {
                    editText.requestFocus();
                    editText.setSelection(editText.getText().length());
                    editText.showClearIcon();
                }
                else if (value == 2) {
                    editText.requestFocus();
                    editText.setSelection(editText.getText().length());
                    pendingRefreshPosition = -1;
                }
                else if (value == 3) {
                    int position2 = getLayoutPosition();
                    ChecklistItem item = checklist.items.get(position2);
                    refreshTime(item);
                }
            }
        }

        /**
         * Done items hide both the time and the menu button. Open items always show the menu, and
         * show the time only when a reminder is set.
         */
        public final void refreshTime(ChecklistItem item) {
            if (item.status == 0) {
                timeText.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);
            } else {
                if (item.remindTime == 0) {
                    timeText.setVisibility(View.GONE);
                    menuButton.setVisibility(View.VISIBLE);
                } else {
                    timeText.setVisibility(View.VISIBLE);
                    menuButton.setVisibility(View.VISIBLE);
                    timeText.setText(formatReminderTime(recyclerView.getContext(), item.remindTime));
                }
            }
        }
    }

    /**
     * Row for read-only mode: checkbox, title, plan duration and reminder time. A click on the row
     * passes its item to callback.onItemClicked.
     */
    public class ItemViewHolder extends BaseItemViewHolder {
        public View rootView;
        public CheckBox checkBox;
        public TextView titleText;
        public DrawableTextView durationText;
        public DrawableTextView timeText;

        public ItemViewHolder(KbCollectionChecklistItemBinding binding) {
            super(binding.getRoot());
            rootView = binding.getRoot();
            binding.getRoot().setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    ChecklistItem item = checklist.items.get(getLayoutPosition());
                    callback.onItemClicked(item);
                }
            });

            checkBox = binding.checkBox;
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckChanged(buttonView, isChecked));
            checkBox.setOnClickListener(v -> onCheckClick(v));

            titleText = binding.titleText;

            durationText = binding.durationText;

            timeText = binding.timeText;
        }

        /**
         * Besides the strike-through, done rows are dimmed to 70% opacity. Like the editable row,
         * this only changes visuals, because bind's setChecked also triggers it.
         */
        private void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                timeText.setVisibility(View.GONE);
                titleText.setPaintFlags(titleText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            else {
                titleText.setPaintFlags(titleText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }

            if (isChecked) {
                rootView.setAlpha(0.7f);
            }
            else {
                rootView.setAlpha(1.0f);
            }
        }

        private void onCheckClick(View v) {
            setItemChecked(getLayoutPosition(), checkBox.isChecked());
        }

        @Override
        public void bind(int position) {
            ChecklistItem item = checklist.items.get(position);

            checkBox.setChecked(item.status == 0);
            titleText.setText(item.text);
            if (item.status == 0 || item.remindTime == 0) {
                timeText.setVisibility(View.GONE);
            }
            else {
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(formatReminderTime(recyclerView.getContext(), item.remindTime));
            }
            refreshDuration(item);
        }

        /**
         * The item is looked up once at the row's current position. Payloads 3, 4 and 2 redraw
         * time, title and duration; payload 1 has no effect in read-only rows.
         */
        @Override
        public void bindPayloads(int position, List<Object> payloads) {
            int position2 = getLayoutPosition();
            ChecklistItem item = checklist.items.get(position2);

            for (int i = 0; i < payloads.size(); i ++) {
                int value = (int)payloads.get(i);
                if (value == 3) {
                    refreshTime(item);
                }
                else if (value == 4) {
                    titleText.setText(item.text);
                }
                else if (value == 2) {
                    refreshDuration(item);
                }
            }
        }

        /**
         * The time shows only for open items (status other than 0) that have a remindTime.
         */
        public final void refreshTime(ChecklistItem item) {
            if (item.status == 0) {
                timeText.setVisibility(View.GONE);
            }
            else {
                if (item.remindTime == 0) {
                    timeText.setVisibility(View.GONE);
                }
                else {
                    timeText.setVisibility(View.VISIBLE);
                    timeText.setText(formatReminderTime(recyclerView.getContext(), item.remindTime));
                }
            }
        }

        /**
         * Whole minutes are shown for 60 seconds or more, for example 150 s gives 150 / 60 = 2; 1
         * to 59 seconds show the "less than a minute" text; zero or less hides the label.
         */
        public void refreshDuration(ChecklistItem item) {
            if (item.planSeconds >= 60) {
                durationText.setVisibility(View.VISIBLE);
                durationText.setText(String.format(recyclerView.getContext().getResources().getString(R.string.memory_plan_minutes), item.planSeconds / 60));
            }
            else if (item.planSeconds > 0) {
                durationText.setVisibility(View.VISIBLE);
                durationText.setText(recyclerView.getContext().getResources().getString(R.string.memory_plan_less_1m));
            }
            else durationText.setVisibility(View.GONE);
        }
    }

    /**
     * Adds a blank item at the end after checking no item is still blank. Without VIP, five or
     * more items block the add and show a dialog whose confirm button opens BuyVipActivity.
     * Binding the new row focuses its empty field. onItemAdded fires before the background sync,
     * which is skipped when silent is set.
     */
    public void addItem(View _view) {
        if (!validateItems()) return;
        final List<ChecklistItem> items = checklist.items;
        int itemCount = items == null? 0 : items.size();
        if (AppSettings.isNotVip()) {
            if (itemCount >= 5) {
                Context context = recyclerView.getContext();
                ConfirmDialog.show(_view, context.getResources().getString(2132017526),
                        AppUtils.formatTitle(String.format(context.getResources().getString(R.string.kb_filter_limit_items),
                                5)),
                        context.getResources().getString(R.string.cancel), context.getResources().getString(R.string.upgrade),
                        new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                Intent intent = new Intent(context, BuyVipActivity.class);
                                context.startActivity(intent);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                return;
            }
        }
        ChecklistItem item = new ChecklistItem();
        item.kanbanId = checklist.kanbanId;
        item.columnId = checklist.columnId;
        item.cardId = checklist.cardId;
        item.checklistId = checklist.id;
        // The id is taken after the parent ids are set, so the row inserted here carries its
        // link to the checklist; syncItemInDb writes the full item later. Silent mode only takes an id.
        item.id = silent ? AppDatabase.generateId(item) : AppDatabase.insertItem(item);
        // itemCount is kept equal to the list size after each add.
        checklist.items.add(item);
        checklist.itemCount = checklist.items.size();

        int position = checklist.items.size() - 1;
        // Inserted at the last index, so the notification and the scroll target the same row; with
        // 3 existing items, the new one is at position 3.
        notifyItemInserted(position);
        recyclerView.smoothScrollToPosition(position);

        callback.onItemAdded(item);

        if (!silent) BackgroundExecutor.getInstance().execute(() -> syncItemInDb(item));
    }

    /**
     * Stops at the first item with empty text, scrolls to it and sends payload 1 so an editable
     * row focuses it; for texts "a", "", "b" it targets position 1 and returns false. Returns true
     * when every item has text, including when the list is empty.
     */
    public final boolean validateItems() {
        int position = 0;
        for (ChecklistItem item: checklist.items) {
            if (TextUtils.isEmpty(item.text)) {
                recyclerView.smoothScrollToPosition(position);
                notifyItemChanged(position, 1);
                return false;
            }
            position ++;
        }
        return true;
    }

    /**
     * These static wrappers are used in BackgroundExecutor lambdas, so the lambdas capture only
     * the item; each one makes a single AppDatabase call on the executor thread.
     */
    private static void updateItemInDb(ChecklistItem item) {
        AppDatabase.updateItem(item);
    }

    private static void persistItem(ChecklistItem item) {
        AppDatabase.updateItem(item);
    }

    private static void removeItemFromDb(ChecklistItem item) {
        AppDatabase.deleteItem(item);
    }

    private static void syncItemInDb(ChecklistItem item) {
        AppDatabase.syncItem(item);
    }

    /**
     * Positions outside the list are ignored, which covers -1 from a row that is no longer laid
     * out. The item is removed and the callback notified right away, and the database delete
     * follows on the executor unless silent is set.
     */
    public final void removeItem(int position) {
        if (position < 0 || position >= checklist.items.size()) return;

        ChecklistItem item = checklist.items.get(position);
        checklist.items.remove(position);
        notifyItemRemoved(position);

        callback.onItemRemoved(item);

        // For an item with plan time, backupPlanSeconds is set to twice planSeconds before
        // onPlanChanged fires; for example 300 s gives 600.
        if (item.planSeconds > 0) {
            item.backupPlanSeconds = item.planSeconds * 2;
            callback.onPlanChanged(item);
        }
        if (!silent) BackgroundExecutor.getInstance().execute(() -> removeItemFromDb(item));
    }

    /**
     * Splits planSeconds for the picker: hours holds whole days, hours2 the remaining hours and
     * minutes the remaining minutes. For 93780 s that is 93780/3600 = 26 hours, so 1 day and 2
     * hours, plus 180 s, so 3 minutes. Leftover seconds under a minute are dropped, so confirming
     * turns 90 s into 60 s.
     */
    public final void showPlanPicker(int position) {
        ChecklistItem item = checklist.items.get(position);
        final long hours = item.planSeconds / 3600 / 24;
        final long hours2 = item.planSeconds / 3600 % 24;
        final long minutes = item.planSeconds % 3600 / 60;
        MemoryPlanNumberPickerBottomDialog dialog = new MemoryPlanNumberPickerBottomDialog(
                AppUtils.formatTitle(recyclerView.getContext().getResources().getString(R.string.memory_plan_time)),
                (int) hours, (int) hours2, (int) minutes,
                new MemoryPlanNumberPickerBottomDialog.OnPlanActionListener() {
                    @Override
                    public void onPlanAction(MemoryPlanNumberPickerBottomDialog.Action action, int days,
                                             int hours, int minutes, MemoryPlanNumberPickerBottomDialog dialog) {
                        if (action == MemoryPlanNumberPickerBottomDialog.Action.CONFIRM) {
                            dialog.dismissAllowingStateLoss();
                            // Confirming rebuilds seconds from the picker values, redraws the
                            // duration with payload 2 and saves. Unlike most writes in this
                            // adapter, this one is not guarded by silent.
                            item.planSeconds = days * 24 * 3600 + hours * 3600 + minutes * 60;
                            notifyItemChanged(position, 2);
                            BackgroundExecutor.getInstance().execute(() -> KbCollectionChecklistItemsAdapter.persistItem(item));
                            callback.onPlanChanged(item);
                        }
                    }
                });
        dialog.show(host.getFragmentManager(), null);
    }

    /**
     * Opens FocusModeActivity aimed at one item, passing its card, checklist and item ids as
     * extras with the ACTION_WITH_TARGET action.
     */
    public final void openFocusMode(int position) {
        ChecklistItem item = checklist.items.get(position);
        Intent intent = new Intent(host.getHostContext(), FocusModeActivity.class);
        intent.setAction("ACTION_WITH_TARGET");
        intent.putExtra("EXTRA_KB_CARD_ID", item.cardId);
        intent.putExtra("EXTRA_KB_CHECKLIST_ID", item.checklistId);
        intent.putExtra("EXTRA_KB_CHECKLIST_ITEM_ID", item.id);
        host.startActivity(intent);
    }

    /**
     * The earliest time the picker allows is now. It opens at the existing reminder, or at now
     * plus 10 minutes (600000 ms) when the item is done or has no reminder. Choosing the same time
     * again does nothing; a new time schedules the reminder, and clearing removes it. Both redraw
     * the row with payload 3.
     */
    public final void showReminderPicker(View v, int position) {
        ChecklistItem item = checklist.items.get(position);
        ReminderPicker picker = new ReminderPicker(v);
        Long minTime = AppUtils.currentTimeMillis();
        long initialTime = item.remindTime;
        if (item.status == 0 || item.remindTime == 0) {
            initialTime = AppUtils.currentTimeMillis() + 10 * 60 * 1000;
        }
        picker.setCurrentTime(minTime, null);
        picker.setShowDate(true);
        picker.setShowTime(true);
        picker.show(initialTime, new ReminderPicker.ReminderListener() {
            @Override
            public void onTimeChanged(long time, boolean showPrecision) {
                if (time == item.remindTime) return; // Not changed
                item.remindTime = time;
                scheduleReminder(item);
                notifyItemChanged(position, 3);
            }

            @Override
            public void onClear() {
                clearReminder(item);
                notifyItemChanged(position, 3);
            }
        });
    }

    /**
     * Payload 2 makes an editable row take focus and a read-only row redraw its duration.
     */
    private void refreshItemAt(int position) {
        notifyItemChanged(position, Integer.valueOf(2));
    }

    /**
     * Runs on the main thread after the database write, refreshing the kanban to-do home-screen
     * widget before telling the callback.
     */
    private void afterReminderSaved(ChecklistItem item) {
        AppUtils.refreshWidget(recyclerView.getContext(), KanbanTodoWidget.class);
        callback.onItemUpdated(item);
    }

    /**
     * Runs on the executor thread; the widget refresh and the callback are posted only after the
     * update call returns.
     */
    private void persistAndNotify(ChecklistItem item) {
        // Write database, then refresh widget on main thread
        AppDatabase.updateItem(item);
        new Handler(Looper.getMainLooper()).post(() -> afterReminderSaved(item));
    }

    /**
     * Replaces any existing calendar event for the item with a new 10-minute event at remindTime,
     * when a CalendarManager is available. It always schedules an alarm, with createdAt set just
     * before. Setting a reminder also sets status to 1, so a done item becomes open again.
     */
    public final void scheduleReminder(ChecklistItem item) {
        // Save calendar event
        CalendarManager cm = CalendarManager.getInstance(MyApp.appContext);
        if (cm != null) {
            item.calendarRule = CalendarManager.getRuleHeader(0);
            item.calendarRule += CalendarManager.getRuleTail(-1);

            if (item.eventId != 0) cm.removeEvent(item.eventId, item.reminderId);
            item.eventId = cm.insertEvent(item.remindTime, item.remindTime + 10 * 60 * 1000,
                    item.text, "", TimeZone.getDefault().getID(), item.calendarRule);
            item.reminderId = cm.addReminder(item.eventId, 0);
        }

        // Schedule alarm
        AlarmHelper alarmHelper = AlarmHelper.getInstance(MyApp.appContext);
        item.createdAt = AppDatabase.now();
        alarmHelper.scheduleAlarm(item);

        item.status = 1;

        // Only the database write depends on silent; the calendar event and the alarm are still
        // created in silent mode.
        if (!silent) BackgroundExecutor.getInstance().execute(() -> updateItemInDb(item));
    }

    /**
     * When a reminder time exists but no CalendarManager is available, this returns before
     * resetting anything, so the item keeps its reminder fields and nothing is saved. Items with
     * no remindTime only have their ids zeroed.
     */
    public final void clearReminder(ChecklistItem item) {
        // Calendar and alarm cleanup is attempted only when a reminder time was set.
        if (item.remindTime != 0) {
            CalendarManager cm = CalendarManager.getInstance(MyApp.appContext);
            if (cm == null) return;
            cm.removeEvent(item.eventId, item.reminderId);
            AlarmHelper.getInstance(MyApp.appContext).cancelAlarm(item);
        }
        item.eventId = 0;
        item.reminderId = 0;
        item.remindTime = 0;

        if (!silent) BackgroundExecutor.getInstance().execute(() -> persistItem(item));
    }

    /**
     * Status 0 means done and 1 means open. In silent mode only the model changes and
     * onItemUpdated fires at once. Otherwise, checking an item also clears its reminder, which
     * queues its own write, and then persistAndNotify saves the item and later refreshes the
     * widget and the callback.
     */
    public final void setItemChecked(int position, boolean isChecked) {
        ChecklistItem item = checklist.items.get(position);
        if (silent) {
            if (isChecked) {
                // Done
                item.reminderId = 0;
                item.status = 0;
            }
            else {
                // Undo
                item.reminderId = 0;
                item.status = 1;
            }
            callback.onItemUpdated(item);
        }
        else {
            if (isChecked) {
                // Done
                clearReminder(item);
                item.reminderId = 0;
                item.status = 0;
            } else {
                // Undo
                item.reminderId = 0;
                item.status = 1;
            }
            BackgroundExecutor.getInstance().execute(() -> persistAndNotify(item));
        }
    }

    /**
     * The refresh is posted instead of sent directly, so it runs on a later main-loop pass after
     * the current work finishes; the position stays recorded until an editable row handles payload
     * 2.
     */
    public void setPendingRefresh(int position) {
        pendingRefreshPosition = position;
        new Handler(Looper.getMainLooper()).post(() -> refreshItemAt(position));
    }

    /**
     * Reminders that fall within today, bounds included, show only a time; any other day uses the
     * abbreviated date format.
     */
    public final String formatReminderTime(Context context, long remindTime) {
        Date date = new Date();
        final SimpleDateFormat timeFormat;
        if (remindTime >= AppUtils.startOfDay(date) && remindTime <= AppUtils.endOfDay(date)) {
            timeFormat = new SimpleDateFormat(context.getResources().getString(R.string.time_format));
        }
        else {
            timeFormat = new SimpleDateFormat(context.getResources().getString(R.string.date_format_abbr));
        }
        return timeFormat.format(new Date(remindTime));
    }

    /**
     * Builds three buttons in this order: reminder (a slightly transparent accent colour), more
     * actions and delete. Each listener acts on the position passed to onAction.
     */
    public final List<ItemSwipeHelper.SwipeButton> buildSwipeButtons(RecyclerView.ViewHolder holder, int position) {
        Logger.debug(KbCollectionChecklistItemsAdapter.class.getSimpleName(), "getActionButtons() - position = " + position);
        swipePosition = position;
        final Context context = recyclerView.getContext();
        List<ItemSwipeHelper.SwipeButton> swipeButtons = new ArrayList<>();

        ItemSwipeHelper.SwipeButton reminderButton = new ItemSwipeHelper.SwipeButton(
                context,
                R.drawable.ic_calendar_bell_24,
                -1,
                AppUtils.adjustAlpha(AppUtils.resolveThemeColor(context, R.attr.colorAccentHighLight),
                        0.95f),
                new ItemSwipeHelper.SwipeActionListener() {
                    @Override
                    public void onAction(int position) {
                        showReminderPicker(holder.itemView, position);
                    }
                }
        );
        swipeButtons.add(reminderButton);

        ItemSwipeHelper.SwipeButton moreButton = new ItemSwipeHelper.SwipeButton(
                context,
                R.drawable.ic_read_more_24,
                -1,
                AppUtils.resolveThemeColor(context, R.attr.colorAccentHighLight),
                new ItemSwipeHelper.SwipeActionListener() {
                    @Override
                    public void onAction(int position) {
                        showItemMenu(holder.itemView, position);
                    }
                }
        );
        swipeButtons.add(moreButton);

        ItemSwipeHelper.SwipeButton trashButton = new ItemSwipeHelper.SwipeButton(
                context,
                R.drawable.ic_trash_bin_24,
                -1,
                ContextCompat.getColor(context, R.color.trash_background_color),
                new ItemSwipeHelper.SwipeActionListener() {
                    @Override
                    public void onAction(int position) {
                        removeItem(position);
                    }
                }
        );
        swipeButtons.add(trashButton);

        return swipeButtons;
    }

    /**
     * Gives ItemSwipeHelper the list and a 48 dp size converted to pixels; it asks
     * buildSwipeButtons for the buttons of each swiped row.
     */
    public final void attachSwipeHelper() {
        Context context = recyclerView.getContext();
        ItemSwipeHelper swipeHelper = new ItemSwipeHelper(
                context, recyclerView, AppUtils.dpToPx(context, 48)) {
            @Override
            public List<SwipeButton> getSwipeButtons(
                    RecyclerView.ViewHolder holder, int position, boolean swiping) {
                return buildSwipeButtons(holder, position);
            }
        };
    }

    /**
     * The current plan time is copied to backupPlanSeconds before the menu opens. FocusTimer opens
     * focus mode, and ManualInput opens the plan picker for the same position.
     */
    public final void showItemMenu(View v, int position) {
        ChecklistItem item = checklist.items.get(position);
        item.backupPlanSeconds = item.planSeconds;
        ItemPopupMenu.show(v, new ItemPopupMenu.PopupListener() {
            @Override
            public void onSelect(ItemPopupMenu.PopupAction action) {
                switch (action) {
                    case FocusTimer -> {
                        openFocusMode(position);
                    }
                    case ManualInput -> {
                        showPlanPicker(position);
                    }
                }
            }
        });
    }

    /**
     * Used in editable mode: rows can be dragged in any direction, and the 0 swipe flags turn
     * swiping off.
     */
    public final void attachDragHelper() {
        ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                Logger.info(KbCollectionChecklistItemsAdapter.class.getSimpleName(), "setItemTouchHelper:getMovementFlags");
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                return makeMovementFlags(dragFlags, 0);
            }
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                final List<ChecklistItem> items = checklist.items;
                int formPos = viewHolder.getAdapterPosition();
                int toPos = target.getAdapterPosition();
                Logger.info(KbCollectionChecklistItemsAdapter.class.getSimpleName(), "setItemTouchHelper:onMove() formPos = " + formPos + ", toPos = " + toPos);
                if (formPos < 0 || toPos < 0 || formPos >= items.size() || toPos >= items.size()) return false;
                // Moves whose target is the last position are refused.
                if (toPos == items.size() - 1) return false;
                // Adjacent swaps shift the item one step at a time so the others keep their order;
                // moving 0 to 2 in A,B,C,D gives B,A,C,D and then B,C,A,D.
                if (formPos > toPos) {
                    for (int i = formPos; i > toPos; i--) {
                        Collections.swap(items, i - 1, i);
                    }
                }
                else if (formPos < toPos) {
                    for (int i = formPos; i < toPos; i++) {
                        Collections.swap(items, i + 1, i);
                    }
                }
                recyclerView.getAdapter().notifyItemMoved(formPos, toPos);
                return true;
            }
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
                Logger.info(KbCollectionChecklistItemsAdapter.class.getSimpleName(), "setItemTouchHelper:onSwiped");
            }
            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                Logger.info(KbCollectionChecklistItemsAdapter.class.getSimpleName(), "setItemTouchHelper:onSelectedChanged: actionState = " + actionState);
                // The dragged row is dimmed while a drag is active; clearView sets it back to full
                // opacity.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setAlpha(0.5F);
                }
            }
            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                Logger.info(KbCollectionChecklistItemsAdapter.class.getSimpleName(), "setItemTouchHelper:clearView");
                viewHolder.itemView.setAlpha(1F);
                // When the drag ends, each item's sortOrder is set to its list index. If any value
                // changed, every item is written (not only the moved ones), and only while
                // editable is set.
                boolean changed = false;
                for (int i = 0; i < checklist.items.size(); i++) {
                    ChecklistItem item = checklist.items.get(i);
                    if (item.sortOrder != i) {
                        changed = true;
                        item.sortOrder = i;
                    }
                }
                if (changed && editable) {
                    BackgroundExecutor.getInstance().execute(() -> {
                        for (int i = 0; i < checklist.items.size(); i++) {
                            KbCollectionChecklistItemsAdapter.updateItemInDb(checklist.items.get(i));
                        }
                    });
                }
            }
        });
        touchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Stores the RecyclerView for later use, then adds swipe buttons and the touch listener in
     * read-only mode, or drag support in editable mode.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;

        if (!editable) {
            attachSwipeHelper();

            // Arbitrates touches with the parent view without taking them. ACTION_DOWN keeps the
            // parent from intercepting. Later events let the parent intercept again once vertical
            // travel from the down point passes 48 dp; for example, at 3x density that is 144 px,
            // so moving from y 100 to y 300 (dy 200) hands off.
            recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                    if (e.getAction() == MotionEvent.ACTION_DOWN) {
                        downY = e.getY();
                        downX = e.getX();
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        return false; // Don't intercept ACTION_DOWN, so that click can work
                    }

                    float dy = e.getY() - downY;
                    if(Math.abs(dy) > AppUtils.dpToPx(KbCollectionChecklistItemsAdapter.this.recyclerView.getContext(), 48)){
                        // 如果允许，让父View拦截它
                        rv.getParent().requestDisallowInterceptTouchEvent(false);

                    } else{
                        // 否则的话，由自己拦截
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return false; // Don't intercept ACTION_UP, so that click can work
                }
            });
        }
        else {
            attachDragHelper();
        }
    }
}
