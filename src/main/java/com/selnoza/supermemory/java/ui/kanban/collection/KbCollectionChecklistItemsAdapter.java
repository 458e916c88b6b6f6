/*
 * Shows the items of one kanban checklist in a RecyclerView, either as editable rows with an
 * inline text field or as read-only rows with a checkbox and summary texts, and writes changes
 * back through AppDbManager and KanbanManager on BackgroundExecutor. The owner calls setEditable
 * and setReadOnly before attaching to the RecyclerView, because attaching picks the drag helper
 * (editable) or the swipe buttons (not editable) and onCreateViewHolder picks the row layout from
 * the same flag. setChecklist then supplies the data, loading the items from the database when the
 * list is null. The checklist's items list is shared state: it is changed in place by adding,
 * removing, dragging, typing and dialogs, and every change is reported through
 * ChecklistItemCallback. Rows are partly refreshed with integer payloads 1 to 4, which each holder
 * reads in bindPayloads.
 */
package com.selnoza.supermemory.java.ui.kanban.collection;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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
import com.selnoza.supermemory.databinding.KbCollectionChecklistItemBinding;
import com.selnoza.supermemory.databinding.KbCollectionChecklistItemEditableBinding;
import com.selnoza.supermemory.java.common.DrawableTextView;
import com.selnoza.supermemory.java.common.MemoryPlanNumberPickerBottomDialog;
import com.selnoza.supermemory.java.common.XCEditText;
import com.selnoza.supermemory.java.common.swipe.ItemSwipeHelper;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;
import com.selnoza.supermemory.java.ui.main.home.FocusModeActivity;
import com.selnoza.supermemory.kotlin.common.recur.DateTimePickerRecurFragment;
import com.selnoza.supermemory.kotlin.common.recur.RecurDataModel;

import app.account.PermissionRequester;
import app.colors.DateTimeUtils;
import app.database.migration.AppDbManager;
import app.database.migration.ChecklistItem;
import app.database.migration.KbChecklist;
import app.database.migration.KbChecklistItemReminder;
import app.kanban.service.KanbanManager;
import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;
import config.AppConfig;
import app.widget.CalendarManager;
import app.widget.PickRecordTimeTypePopup;
import app.widget.ThrottledClickListener;

import kotlin.Unit;

import dialog.DialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class KbCollectionChecklistItemsAdapter
        extends RecyclerView.Adapter<KbCollectionChecklistItemsAdapter.ItemViewHolder> {

    private static final String TAG = "KbCollectionChecklistItemsAdapter";

    /**
     * The checklist being shown. Its items list is read and changed in place by every method here,
     * and checklistItemCount is set from its size after an add.
     */
    public KbChecklist checklist;

    /**
     * Gives the Activity, the fragment manager for the pickers and dialogs, and startIntent for
     * the focus screen.
     */
    public PermissionRequester host;
    public ChecklistItemCallback listener;
    /**
     * How the owner hears about item changes. onItemChanged comes after a check toggle,
     * onItemUpdated after recorded time changes, onItemEdit from the edit icon, and onItemClick
     * from a tap on a read-only row.
     */
    public interface ChecklistItemCallback {
        void onItemAdded(ChecklistItem item);

        void onItemDeleted(ChecklistItem item);

        void onItemClick(Object item);

        void onItemChanged(ChecklistItem item);

        void onItemEdit(ChecklistItem item);

        void onItemUpdated(ChecklistItem item);
    }
    /**
     * Set only in onAttachedToRecyclerView. Nearly every method reads its Context or scrolls it,
     * so they must not run before the adapter is attached.
     */
    public RecyclerView recyclerView;
    /**
     * Chooses the row layout and the gesture helper. It is read when holders are created and when
     * the adapter is attached, so changing it later does not rebuild existing rows or helpers.
     */
    public boolean editable = false;
    /**
     * When true, database writes are skipped and changes stay in memory. setItemChecked then
     * reports straight to the listener without clearing reminders.
     */
    public boolean readOnly = false;
    /**
     * Touch-down coordinates recorded by the touch listener in onAttachedToRecyclerView. Only
     * downY is compared with later moves.
     */
    public float downX = 0;
    public float downY = 0;
    /**
     * The last position passed to buildActionButtons by the swipe helper.
     */
    public int actionPosition = -1;
    /**
     * The checklist is not set here, so setChecklist must be called before the adapter has any
     * rows.
     */
    public KbCollectionChecklistItemsAdapter(
            PermissionRequester host,
            ChecklistItemCallback listener
    ) {
        this.host = host;
        this.listener = listener;
    }

    /**
     * Attached only in editable mode. Rows can be dragged in any direction, and the new order is
     * written into each item's customOrder when the drag ends.
     */
    private void setupDragHelper() {
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {

             @Override
             public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                Logger.info(TAG, "setItemTouchHelper:getMovementFlags");
                // Swipe flags are zero, so this helper never swipes and onSwiped only logs.
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                return makeMovementFlags(dragFlags, 0);
             }

             @Override
             public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                 List<ChecklistItem> items = checklist.items;
                 int fromPosition = viewHolder.getAdapterPosition();
                 int toPosition = target.getAdapterPosition();

                Logger.info(TAG, "setItemTouchHelper:onMove() " +
                        "formPos = " + fromPosition + ", " +
                        "toPos = " + toPosition);
                 // Adapter positions can be -1 while a layout change is pending; such a move is
                 // refused.
                 if (fromPosition < 0 || toPosition < 0 ||
                         fromPosition >= items.size() || toPosition >= items.size()) return false;

                 // A move onto the last index is refused, so no row can be dragged into the final
                 // slot. With 5 items, a drag onto index 4 returns false.
                 if (toPosition == items.size() - 1) {
                     return false;
                 }

                 // Adjacent swaps move the dragged item and shift the rest by one. For example,
                 // from 1 to 3: swap(2,1), then swap(3,2), so the item ends at index 3 and the
                 // items that were at 2 and 3 move to 1 and 2.
                 if (fromPosition > toPosition) {
                     for (int i = fromPosition; i > toPosition; i--) {
                         Collections.swap(items, i - 1, i);
                     }
                 } else if (fromPosition < toPosition) {
                     for (int i = fromPosition; i < toPosition; i++) {
                         Collections.swap(items, i + 1, i);
                     }
                 }
                 // Only the one moved row is announced; the swaps above have already put the list
                 // into its new order.
                 recyclerView.getAdapter().notifyItemMoved(fromPosition, toPosition);
                 return true;
             }

             @Override
             public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
                Logger.info(TAG, "setItemTouchHelper:onSwiped");
             }

                @Override
                public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                    super.clearView(recyclerView, viewHolder);
                    // Runs when the drag is released. Each item whose customOrder differs from its
                    // index gets the index, and orderChanged records whether any did.
                    boolean orderChanged = false;
                    Logger.info(TAG, "setItemTouchHelper:clearView");
                    viewHolder.itemView.setAlpha(1.0f);
                    // Store the new list position as each item's custom order
                    for (int i = 0; i < checklist.items.size(); i++) {
                        ChecklistItem item = checklist.items.get(i);
                        if (item.customOrder != i) {
                            item.customOrder = i;
                            orderChanged = true;
                        }
                    }
                    // Every item is rewritten, not just the changed ones, and only in editable
                    // mode, on a background thread because the writes go to the database.
                    if (orderChanged) {
                        if (editable) {
                            BackgroundExecutor.getInstance().execute(this::saveAllItems);
                        }
                    }
                }

                // Runs on the background executor and reads checklist.items while the UI thread
                // may also be using it.
                public final void saveAllItems() {
                    for (int i = 0; i < checklist.items.size(); i++) {
                        ChecklistItem item = checklist.items.get(i);
                        AppDbManager.updateKbChecklistItem(item);
                    }
                }

                @Override
                public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                    Logger.info(TAG, "setItemTouchHelper:onSelectedChanged: actionState = " + actionState);
                    // The dragged row is dimmed to half alpha when the drag starts; clearView sets
                    // it back to full alpha.
                    if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                        viewHolder.itemView.setAlpha(0.5f);
                    }
                }

         };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Finds the first item with an empty or null name, scrolls to it and asks its row to take
     * focus with payload 1. It returns false so callers stop, which means a new item cannot be
     * added while an earlier one has no name.
     */
    private boolean validateItems() {
        int pos = 0;
        for (ChecklistItem item : checklist.items) {
            if (TextUtils.isEmpty(item.name)) {
                recyclerView.smoothScrollToPosition(pos);
                // Payload 1 makes an editable row request focus, put the cursor at the end and
                // show its clear icon. A read-only row ignores it.
                notifyItemChanged(pos, 1);
                return false;
            }
            pos++;
        }

        return true;
    }

    /**
     * Inserts a new blank or prefilled item after afterPosition, or at the end when afterPosition
     * is null. It then focuses it, tells the listener and inserts it into the database unless
     * readOnly. It is called from the editor's Next action and can be called by the owner.
     */
    public void addChecklistItem(View anchor, @Nullable Integer afterPosition, @Nullable String text) {
        if (!validateItems()) return;
        Context ctx = recyclerView.getContext();
        int count = checklist.items == null ? 0 : checklist.items.size();
        // With a valid membership and three or more items, no item is added and a choice dialog is
        // shown instead; its upgrade choice opens BuyVipActivity.
        if (AppConfig.isMembershipValid() && count >= 3) {
            DialogUtils.INSTANCE.showChoiceDialog(anchor,
                    ctx.getResources().getString(R.string.kanban_item_too_many_title),
                    ctx.getResources().getString(R.string.kanban_item_too_many_des, 3),
                    ctx.getResources().getString(R.string.common_yes),
                    ctx.getResources().getString(R.string.sub_upgrade_to_premium),
                    () -> {
                        ctx.startActivity(new Intent(ctx, BuyVipActivity.class));
                        return null;
                    },
                    () -> null
            );
            return;
        }

        // The new item gets a fresh id from AppDbManager and copies the kanban, list, card and
        // checklist ids so it belongs to this checklist.
        ChecklistItem item = new ChecklistItem();
        item.itemId = AppDbManager.genKbNewId(item);
        item.kanbanId = checklist.kanbanId;
        item.listId = checklist.listId;
        item.cardId = checklist.cardId;
        item.checklistId = checklist.id;
        if (text != null) {
            item.name = text;
        }
        // The insert index is afterPosition + 1, clamped to the end. With 3 items: afterPosition 0
        // gives 1, afterPosition 2 gives 3 (append), afterPosition 5 gives 3.
        int position = checklist.items.size();
        if (afterPosition != null) {
            position = afterPosition + 1;
            if (position < 0 || position > checklist.items.size()) {
                position = checklist.items.size();
            }
        }
        checklist.items.add(position, item);
        // The cached count is kept equal to the list size after each add.
        checklist.checklistItemCount = checklist.items.size();
        notifyItemInserted(position);
        recyclerView.smoothScrollToPosition(position);
        // Focus is requested through a posted payload rather than directly, because the new row's
        // holder does not exist until the insert is laid out.
        requestFocusAt(position);
        listener.onItemAdded(item);
            // The database insert runs after the listener call, on a background thread, and is
            // skipped in readOnly mode; the in-memory list already holds the item either way.
            if (!readOnly)
            BackgroundExecutor.getInstance().execute(() -> AppDbManager.addKbChecklistItem(item));
    }

    /**
     * Positions out of range are ignored; otherwise the owner does the editing through onItemEdit.
     */
    public final void editItem(View anchor, int position) {
        if (position < 0 || position >= checklist.items.size()) return;
        ChecklistItem item = checklist.items.get(position);
        listener.onItemEdit(item);
    }

    /**
     * The row that should take focus next. Set by requestFocusAt and cleared back to -1 when an
     * editable row handles payload 2.
     */
    public int pendingPosition = -1;
    /**
     * Posts to the main looper so the payload 2 notification goes out on a later turn, after the
     * insert notification just sent. Payload 2 focuses the row in editable mode and rebinds
     * recorded time in read-only mode.
     */
    public void requestFocusAt(int position) {
        pendingPosition = position;

        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            refreshCheckState(position);
        });
    }
    /**
     * Row used when editable is false. Tapping the row reports the item to onItemClick, and
     * ticking the box toggles completion. firstText shows the start/end range, secondText the
     * reminder text, thirdText marks an open-ended repeat, and fourthText the recorded time.
     */
    public class ReadOnlyViewHolder extends ItemViewHolder {
        public View root;
        public CheckBox checkBox;
        public TextView label;
        public DrawableTextView fourthText;
        public DrawableTextView secondText;
        public DrawableTextView firstText;
        public DrawableTextView thirdText;

        public ReadOnlyViewHolder(KbCollectionChecklistItemBinding binding) {
            super(binding.getRoot());

            this.root = binding.getRoot();
            // ThrottledClickListener limits repeated taps. The item is read from the current
            // layout position, so the holder's bound position is not needed.
            binding.getRoot().setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(@NonNull View v) {
                    ChecklistItem item = KbCollectionChecklistItemsAdapter.this.checklist.items.get(getLayoutPosition());
                    KbCollectionChecklistItemsAdapter.this.listener.onItemClick(item);
                }
            });

            checkBox = binding.checkBox;
            // The change listener only restyles the row; the click listener is what changes the
            // item. This keeps setChecked calls made during bind from saving anything.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> applyCheckedStyle(buttonView, isChecked));
            checkBox.setOnClickListener(v-> onCheckClicked(v));

            label = binding.label;
            fourthText = binding.fourthText;
            secondText = binding.secondText;
            firstText = binding.firstText;
            thirdText = binding.thirdText;

        }

        /**
         * Uses the checkbox state after the click, so checked means the user marked the item done.
         */
        private void onCheckClicked(View v) {
            setItemChecked(getLayoutPosition(), checkBox.isChecked());
        }

        /**
         * Strike-through is added or removed with bit operations so the label's other paint flags
         * stay as they are; done rows are also drawn at 0.7 alpha.
         */
        private void applyCheckedStyle(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                label.setPaintFlags(label.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                label.setPaintFlags(label.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }

            if (isChecked) {
                root.setAlpha(0.7f);
            } else {
                root.setAlpha(1.0f);
            }
        }

        @Override
        public void bind(int position) {
            ChecklistItem item = checklist.items.get(position);
            checkBox.setChecked(item.status == 0);
            label.setText(item.name);
            String recurSummary = item.formatRemindTime();
            if (!TextUtils.isEmpty(recurSummary)) {
                secondText.setVisibility(View.VISIBLE);
                secondText.setText(recurSummary);
            } else {
                secondText.setVisibility(View.GONE);
            }

            if (!item.hasNoStart()) {
                firstText.setVisibility(View.VISIBLE);
                // duration is in seconds and is cast to long before the multiply, so large
                // durations do not overflow int arithmetic when turned into milliseconds.
                Date itemDtStart = new Date(item.dtStart);
                Date itemDtEnd = new Date(item.dtStart + ((long)item.duration * 1000));
                // A range is treated as date-only when both start and end fall exactly on
                // midnight. For example, start at midnight of day 1 with duration 86400 ends at
                // midnight of day 2. The end is then moved back 1 ms so the range shows day 1 only
                // and no times.
                boolean isOnlyHasDate = (Utilities.startOfDayMillis(itemDtStart) == itemDtStart.getTime()&&
                        Utilities.startOfDayMillis(itemDtEnd) == itemDtEnd.getTime());
                long end = itemDtEnd.getTime() + (isOnlyHasDate ? -1 : 0);
                String reminderTimeFormat = DateTimeUtils.INSTANCE.formatTimeRange(host.getActivity(), item.dtStart, end, !isOnlyHasDate);
                firstText.setText(reminderTimeFormat);
            } else {
                firstText.setVisibility(View.GONE);
            }

            // The repeat marker shows only for items that repeat without an end.
            thirdText.setVisibility(item.isRecurringWithoutEnd() ? View.VISIBLE : View.GONE);
            bindCost(item);
        }

        @Override
        public void bindPayloads(int position, List<Object> payloads) {
            ChecklistItem item = checklist.items.get(getLayoutPosition());
            for (int i = 0; i < payloads.size(); i++) {
                int stage = (Integer) payloads.get(i);
                if (stage == 3) {
                    bindRecur(item);
                } else if (stage == 4) {
                    label.setText(item.name);
                } else if (stage == 2) {
                    bindCost(item);
                }
            }
        }

        /**
         * Hides the reminder line for done items (status 0) and for items with no reminder
         * (remindTime -1). Otherwise it shows the summary built from the item's repeat data.
         */
        public final void bindRecur(ChecklistItem item) {
            if (item.status == 0) {
                secondText.setVisibility(View.GONE);
            } else if (item.remindTime == -1L) {
                secondText.setVisibility(View.GONE);
            } else {
                secondText.setVisibility(View.VISIBLE);
                RecurDataModel recur = RecurDataModel.Companion.fromRepeatable(item);
                String reminderTimeFormat = recur.buildSummary(recyclerView.getContext());
                secondText.setText(reminderTimeFormat);
            }
        }

        /**
         * costSeconds of 60 or more shows whole minutes, rounded down: 150 seconds shows 2. A
         * value from 1 to 59 shows the under-a-minute string, and 0 or less hides the line.
         */
        public  void bindCost(ChecklistItem item) {
            int duration = item.costSeconds;
            Context ctx = recyclerView.getContext();
            if (duration >= 60) {
                fourthText.setVisibility(View.VISIBLE);
                String formattedDuration = String.format(
                        ctx.getResources().getString(R.string.mm_duration_fmt),
                        duration / 60);
                fourthText.setText(formattedDuration);
            } else if (duration > 0)  {
                fourthText.setVisibility(View.VISIBLE);
                String formattedDuration = ctx.getResources().getString(R.string.mm_duration_less_than_one_min);
                fourthText.setText(formattedDuration);
            } else {
                fourthText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends payload 2 to one row. The read-only row redraws recorded time; the editable row takes
     * focus and clears pendingPosition.
     */
    public final void refreshCheckState(int position) {
        notifyItemChanged(position, 2);
    }

    /**
     * Row used when editable is true. The text field writes into the item as the user types. Focus
     * shows the remove, recur and edit icons and losing focus saves the name. The title shows the
     * repeat summary and opens the repeat picker when tapped.
     */
    public class EditableViewHolder extends ItemViewHolder {
        public View root;
        public CheckBox checkBox;
        public XCEditText editText;
        public DrawableTextView titleText;
        public ViewGroup layout;
        public ImageView thirdImage;
        public ImageView secondImage;
        public ImageView firstImage;

        public EditableViewHolder(KbCollectionChecklistItemEditableBinding binding) {
            super(binding.getRoot());
            this.root = binding.getRoot();
            checkBox = binding.checkBox;
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> updateCheckedState(buttonView, isChecked));
            checkBox.setOnClickListener(v-> onCheckClicked(v));
            editText = binding.editText;
            // Each keystroke stores the trimmed text in the item's name, so the in-memory list is
            // always current even before the focus-loss save. The position check skips rows that
            // are being removed or not yet laid out.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    editText.hideClearIcon();
                    int pos = getLayoutPosition();
                    if (pos >= 0 && pos < checklist.items.size()) {
                        ChecklistItem item = checklist.items.get(pos);
                        item.name = s.toString().trim();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // A single-line text type with the Next action, yet wrapping to at most 8 lines, so
            // the Next key still reaches the editor listener while long names stay visible.
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            editText.setHorizontallyScrolling(false);
            editText.setMaxLines(8);

            // Only the Next action is handled. It adds a new item directly after this row,
            // prefilled with KbCollectionChecklistsAdapter.getPendingText(); addChecklistItem
            // refuses when any item's name is empty.
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId != EditorInfo.IME_ACTION_NEXT) return false;

                    addChecklistItem(v, getLayoutPosition(), KbCollectionChecklistsAdapter.getPendingText());
                    return true;
                }
            });
            // On focus the remove and edit icons appear, and the recur icon appears only for items
            // that are not done. On losing focus all three hide, and a non-empty name is saved in
            // the background unless readOnly.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    ChecklistItem item = checklist.items.get(getLayoutPosition());
                    if (hasFocus) {
                        thirdImage.setVisibility(View.VISIBLE);
                        if (item.status == 0) {
                            secondImage.setVisibility(View.GONE);
                        } else {
                            secondImage.setVisibility(View.VISIBLE);
                        }
                        firstImage.setVisibility(View.VISIBLE);
                    } else {
                        thirdImage.setVisibility(View.GONE);
                        secondImage.setVisibility(View.GONE);
                        firstImage.setVisibility(View.GONE);

                        if (!readOnly && !TextUtils.isEmpty(item.name))
                            BackgroundExecutor.getInstance().execute(() -> AppDbManager.updateKbChecklistItem(item));
                    }
                }
            });

            layout = binding.layout;

            // The remove and edit icons start hidden and appear only while the text field has
            // focus.
            thirdImage = binding.thirdImage;
            thirdImage.setVisibility(View.GONE);
            thirdImage.setOnClickListener(v->onRemoveClicked(v));

            secondImage = binding.secondImage;
            secondImage.setOnClickListener(v->onRecurClicked(v));
            firstImage = binding.firstImage;
            firstImage.setVisibility(View.GONE);
            firstImage.setOnClickListener(v-> onEditClicked(v));

            titleText = binding.titleText;
            // Tapping the repeat summary opens the same picker as the recur icon, with throttling
            // against repeated taps.
            titleText.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(@NonNull View v) {
                    KbCollectionChecklistItemsAdapter.this.pickRecur(getLayoutPosition());
                }
            });
        }

        private void onCheckClicked(View v) {
            setItemChecked(getLayoutPosition(), checkBox.isChecked());
        }

        /**
         * Done rows get strike-through and lose the recur icon; the paint bits are changed with
         * or/and-not so other flags stay as they are.
         */
        public final void updateCheckedState(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                editText.setPaintFlags(editText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                editText.setPaintFlags(editText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }

            if (isChecked) {
                secondImage.setVisibility(View.GONE);
            } else {
                secondImage.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Focus is cleared first so the focus listener runs while the item is still in the list,
         * before removeItem takes it out.
         */
        private void onRemoveClicked(View v) {
            editText.clearFocus();
            removeItem(getLayoutPosition());
        }

        /**
         * The keyboard is hidden before the picker dialog opens over the row.
         */
        private void onRecurClicked(View v) {
            Utilities.hideKeyboardFromView(editText);
            pickRecur(getLayoutPosition());
        }

        private void onEditClicked(View v) {
            editItem(v, getLayoutPosition());
        }

        @Override
        public void bind(int position) {
            ChecklistItem item = checklist.items.get(position);
            checkBox.setChecked(item.status == 0);
            editText.setText(item.name);
            if (TextUtils.isEmpty(editText.getText())) {
                editText.requestFocus();
            }

            RecurDataModel recur = RecurDataModel.Companion.fromRepeatable(item);
            String reminderTimeFormat = recur.buildSummary(recyclerView.getContext());
            titleText.setText(reminderTimeFormat);
        }

        @Override
        public void bindPayloads(int position, List<Object> payloads) {
            ChecklistItem item = checklist.items.get(position);
            for (int i = 0; i < payloads.size(); i++) {
                int stage = (Integer) payloads.get(i);
                if (stage == 1) {
                    editText.requestFocus();
                    editText.setSelection(editText.getText().length());
                    editText.showClearIcon();
                } else if (stage == 2) {
                    editText.requestFocus();
                    editText.setSelection(editText.getText().length());
                    pendingPosition = -1;
                } else if (stage == 3) {
                    RecurDataModel recur = RecurDataModel.Companion.fromRepeatable(item);
                    String reminderTimeFormat = recur.buildSummary(recyclerView.getContext());
                    titleText.setText(reminderTimeFormat);
                }
            }
        }
    }

    /**
     * Base for both row types. Full binds go to bind and partial updates to bindPayloads with the
     * raw Integer payload list.
     */
    public static abstract class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bind(int position);

        public abstract void bindPayloads(int position, List<Object> payloads);
    }

    @Override
    public int getItemCount() {
        return (
                (checklist == null || checklist.items == null)
                        ? 0 : checklist.items.size());
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (editable) {
            KbCollectionChecklistItemEditableBinding binding =
                    KbCollectionChecklistItemEditableBinding.inflate(
                            LayoutInflater.from(parent.getContext()), parent, false);
            return new EditableViewHolder(binding);
        } else {
            KbCollectionChecklistItemBinding binding =
                    KbCollectionChecklistItemBinding.inflate(
                            LayoutInflater.from(parent.getContext()), parent, false);
            return new ReadOnlyViewHolder(binding);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.size() == 0) {
            onBindViewHolder(holder, position);
        } else {
            holder.bindPayloads(position, payloads);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * Opens the date/time/repeat picker on the item's current repeat data. The chosen value comes
     * back through onRecurPicked with the position captured at open time.
     */
    public final void pickRecur(int position) {
        ChecklistItem item = checklist.items.get(position);
        DateTimePickerRecurFragment picker = new DateTimePickerRecurFragment();
        picker.setRecurData(RecurDataModel.Companion.fromRepeatable(item));
        picker.setCallback(value -> onRecurPicked(position, (RecurDataModel) value));
        picker.show(host.getHostFragmentManager(), null);
    }

    /**
     * Shows a menu for recording time. FocusTimer opens the focus screen and ManualInput opens the
     * duration picker; other types do nothing. The item's syncState is set to its costSeconds
     * before the menu opens.
     */
    public final void showTypePopup(View anchor, int position) {
        ChecklistItem item = checklist.items.get(position);
        item.syncState = item.costSeconds;
        PickRecordTimeTypePopup.show(anchor, new PickRecordTimeTypePopup.TypeListener() {
            @Override
            public void onTypeSelected(PickRecordTimeTypePopup.RecordType type) {
                switch (type) {
                    case FocusTimer:
                        openFocusMode(position);
                        break;
                    case ManualInput:
                        editDuration(position);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Nullable
    public final Unit onRecurPicked(int position, RecurDataModel recur) {
        if (recur != null) {
            applyRecur(position, recur);
        }
        return null;
    }

    /**
     * The save reads and writes the database and alarms, so it is handed to the background
     * executor.
     */
    public final void applyRecur(int position, RecurDataModel recur) {
        BackgroundExecutor.getInstance().execute(()->saveRecur(position, recur));
    }

    /**
     * Full rebind without a payload, so the whole row is redrawn from the item.
     */
    public final void refreshItem(int position) {
        notifyItemChanged(position);
    }

    /**
     * Out-of-range positions are ignored. Otherwise the item is removed from the list and the row,
     * then the listener is told, then the database delete runs in the background unless readOnly.
     */
    public final void removeItem(int position) {
        if (position < 0 || position >= checklist.items.size()) return;
        ChecklistItem item = checklist.items.get(position);
        checklist.items.remove(position);
        notifyItemRemoved(position);

        listener.onItemDeleted(item);
        // Only items with recorded time trigger onItemUpdated after deletion, with syncState set
        // to twice costSeconds.
        if (item.costSeconds > 0) {
            item.syncState = item.costSeconds * 2;
            listener.onItemUpdated(item);
        }

        if (!readOnly)
            BackgroundExecutor.getInstance().execute(()->KanbanManager.INSTANCE.deleteItemBlocking(item));
    }

    /**
     * Runs on the background thread. It cancels the item's current alarms and deletes their
     * reminder rows, writes the new repeat settings into the item, schedules new repeats and
     * stores their reminders, and saves the item. readOnly skips only the database writes; alarms
     * are still cancelled and scheduled.
     */
    public final void saveRecur(int position, RecurDataModel recur) {
        ChecklistItem item = checklist.items.get(position);
        List<KbChecklistItemReminder> cancelled = KanbanManager.INSTANCE.cancelItemAlarmsBlocking(recyclerView.getContext(), item);
        for (KbChecklistItemReminder reminder: cancelled) {
            if (!readOnly)
            AppDbManager.deleteKbChecklistItemReminder(reminder);
        }
        RecurDataModel.Companion.writeTo(recur, item);
        List<KbChecklistItemReminder> scheduled = KanbanManager.INSTANCE.scheduleItemRepeats(recyclerView.getContext(), item);
        for (KbChecklistItemReminder reminder: scheduled) {
            if (!readOnly)
            AppDbManager.addKbChecklistItemReminder(reminder);
        }
        if (!readOnly)
        AppDbManager.updateKbChecklistItem(item);
        // The row is redrawn on the main thread because RecyclerView notifications must come from
        // the UI thread.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            refreshItem(position);
        });
    }

    /**
     * Returns this so the setters can be chained when the adapter is built.
     */
    public KbCollectionChecklistItemsAdapter setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        return this;
    }
    /**
     * Must be called before the adapter is attached and before holders are created, because both
     * read this flag then.
     */
    public KbCollectionChecklistItemsAdapter setEditable(boolean editable) {
        this.editable = editable;
        return this;
    }

    /**
     * Attached in non-editable mode. The helper is built with a 48dp button width and gets its
     * buttons from buildActionButtons each time a row is swiped.
     */
    public final void setupSwipeHelper() {
        Context ctx = recyclerView.getContext();

        new ItemSwipeHelper(ctx, recyclerView, Utilities.dpToPx(ctx, 48)) {
            @Override
            public List<ItemSwipeHelper.SwipeAction> createButtons(RecyclerView.ViewHolder viewHolder, int i, boolean isRevert) {
                return buildActionButtons(viewHolder, i);
            }
        };
    }

    /**
     * Builds three swipe buttons: repeat picker, recorded-time menu and red delete, in that order.
     * Each click gets the position from the swipe helper.
     */
    public final List<ItemSwipeHelper.SwipeAction> buildActionButtons(RecyclerView.ViewHolder viewHolder, int position) {
        Logger.debug(TAG, "getActionButtons() - position = " + position);
        actionPosition = position;
        Context ctx = recyclerView.getContext();
        List<ItemSwipeHelper.SwipeAction> buttons = new ArrayList<>();

        ItemSwipeHelper.SwipeAction editTimeAction =
                new ItemSwipeHelper.SwipeAction(
                        ctx,
                        R.drawable.icon_recur_24,
                        -1,
                        Utilities.withAlpha(Utilities.getThemeColor(ctx, R.attr.text_color), 0.95f),
                        new ItemSwipeHelper.SwipeActionListener() {
                            @Override
                            public void onItemClick(int position) {
                                pickRecur(position);
                            }
                        });
        buttons.add(editTimeAction);

        ItemSwipeHelper.SwipeAction editAction =
                new ItemSwipeHelper.SwipeAction(
                        ctx,
                        R.drawable.icon_more_24,
                        -1,
                        Utilities.getThemeColor(ctx, R.attr.text_color),
                        new ItemSwipeHelper.SwipeActionListener() {
                            @Override
                            public void onItemClick(int position) {
                                showTypePopup(viewHolder.itemView, position);
                            }
                        });
        buttons.add(editAction);

        ItemSwipeHelper.SwipeAction deleteAction =
                new ItemSwipeHelper.SwipeAction(
                        ctx,
                        R.drawable.icon_remove_24,
                        -1,
                        ContextCompat.getColor(ctx, R.color.red),
                        new ItemSwipeHelper.SwipeActionListener() {
                            @Override
                            public void onItemClick(int position) {
                                removeItem(position);
                            }
                        });
        buttons.add(deleteAction);

        return buttons;
    }
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        if (!editable) {
            setupSwipeHelper();
            this.recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                    // On touch-down the parent is told not to intercept, so a horizontal swipe
                    // stays with the list. Once the finger has moved more than 48dp vertically the
                    // parent may intercept again, so it can scroll.
                    if (e.getAction() == MotionEvent.ACTION_DOWN) {
                        downY = e.getY();
                        downX = e.getX();
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        // Hand the gesture back to the parent once the vertical drag exceeds 48dp
                        float dy = Math.abs(e.getY() - downY);
                            if (dy > Utilities.dpToPx(KbCollectionChecklistItemsAdapter.this.recyclerView.getContext(),48)) {
                            rv.getParent().requestDisallowInterceptTouchEvent(false);
                        } else {
                            rv.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    // The event is never consumed here; the listener only changes whether the
                    // parent may intercept.
                    return false;
                }
            });
        } else {
            setupDragHelper();
        }
    }

    /**
     * Checked sets status 0, stamps doneDate with the current time and zeroes reminderId;
     * unchecked sets status 1 and clears doneDate. The in-memory change is the same in both modes.
     */
    public final void setItemChecked(int position, boolean isChecked) {
        ChecklistItem item = checklist.items.get(position);
        // In readOnly mode reminders are kept and nothing is written, and the listener hears at
        // once.
        if (readOnly) {
            if (isChecked) {
                item.reminderId = 0L;
                item.status = 0;
                item.doneDate = new Date().getTime();
            } else {
                item.reminderId = 0L;
                item.status = 1;
                item.doneDate = 0;
            }

            listener.onItemChanged(item);
        } else {
            if (isChecked) {
                clearReminder(item);
                item.reminderId = 0L;
                item.status = 0;
                item.doneDate = new Date().getTime();
            } else {
                item.reminderId = 0L;
                item.status = 1;
                item.doneDate = 0;
            }
            // In normal mode a checked item first loses its calendar event and alarms, then the
            // item is saved in the background and onItemChanged arrives later on the main thread.
            BackgroundExecutor.getInstance().execute(()->saveItem(item));
        }
    }

    public final void onItemSaved(ChecklistItem item) {
        listener.onItemChanged(item);
    }

    /**
     * Called on the background executor. The listener is notified back on the main thread after
     * the write.
     */
    public final void saveItem(ChecklistItem item) {
        AppDbManager.updateKbChecklistItem(item);
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            onItemSaved(item);
        });
    }

    /**
     * The calendar event is removed only when a reminder time is set (remindTime not -1). The
     * item's event, reminder and time fields are then reset in memory.
     */
    public final void clearReminder(ChecklistItem item) {
        if (item.remindTime != -1)
        CalendarManager.getInstance().removeEventWithReminder(item.eventId, item.reminderId);

        item.eventId = 0;
        item.reminderId = 0;
        item.remindTime = -1;

        // The item's alarms are cancelled and their reminders deleted, as when the item is deleted.
        if (!readOnly)
            BackgroundExecutor.getInstance().execute(()->{
                // Cancelling the item's alarms returns the reminder rows that were active, and
                // each is deleted before the item is saved.
                for (KbChecklistItemReminder reminder: KanbanManager.INSTANCE.cancelItemAlarmsBlocking(recyclerView.getContext(), item))
                    AppDbManager.deleteKbChecklistItemReminder(reminder);
                AppDbManager.updateKbChecklistItem(item);
            });
    }

    /**
     * A checklist whose items are null is loaded from the database in the background, and the rows
     * appear when setItems runs. A checklist that already has items is shown at once.
     */
    public KbCollectionChecklistItemsAdapter setChecklist(KbChecklist checklist) {
        this.checklist = checklist;
        if (this.checklist.items == null) {
            BackgroundExecutor.getInstance().execute(() -> loadItems());
        } else {
            notifyDataSetChanged();
        }

        return this;
    }

    /**
     * Reads the items on the calling background thread, then hands them to setItems on the main
     * thread, where the adapter may change its data.
     */
    public final void loadItems() {
        List<ChecklistItem> items = AppDbManager.getDb().checklistItemDao().getByChecklistId(checklist.id);
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            setItems(items);
        });
    }

    /**
     * Replaces the shared list reference, so later drags and edits change this list object in
     * place.
     */
    public final void setItems(List<ChecklistItem> items) {
        checklist.items = items;
        notifyDataSetChanged();
    }

    /**
     * Starts the focus screen for this one item, passing its card, checklist and item ids so the
     * timer can record time against it.
     */
    public final void openFocusMode(int position) {
        ChecklistItem item = checklist.items.get(position);
        Intent intent = new Intent(host.getActivity(), FocusModeActivity.class);
        intent.setAction("ACTION_WITH_TARGET");
        intent.putExtra("EXTRA_KB_CARD_ID", item.cardId);
        intent.putExtra("EXTRA_KB_CHECKLIST_ID", item.checklistId);
        intent.putExtra("EXTRA_KB_CHECKLIST_ITEM_ID", item.itemId);
        host.startIntent(intent);
    }

    /**
     * Splits costSeconds into days, hours and minutes for the picker and rebuilds the total on
     * confirm. Leftover seconds are not kept.
     */
    public final void editDuration(int position) {

        ChecklistItem item = checklist.items.get(position);
        int duration = (int) item.costSeconds;

        // For example, 90061 seconds gives 1 day, 3661 left, 1 hour, 61 left, 1 minute. Confirming
        // unchanged then stores 90060.
        int days = duration / 86400;
        int seconds = duration % 86400;
        int hours = seconds / 3600;
        seconds = seconds % 3600;
        int minutes = seconds / 60;

        MemoryPlanNumberPickerBottomDialog.ConfirmListener listener = new MemoryPlanNumberPickerBottomDialog.ConfirmListener() {
            @Override
            public void onConfirm(MemoryPlanNumberPickerBottomDialog.DialogButton button, int myDays, int myHours, int myMinutes, MemoryPlanNumberPickerBottomDialog dialog) {
                if (button == MemoryPlanNumberPickerBottomDialog.DialogButton.CONFIRM) {
                    dialog.dismissAllowingStateLoss();
                    // Only CONFIRM changes the item. The row's recorded-time line is redrawn with
                    // payload 2 before the background save, and the listener hears right away
                    // without waiting for it.
                    item.costSeconds = myDays * 86400 + myHours * 3600 + myMinutes * 60;
                    KbCollectionChecklistItemsAdapter.this.notifyItemChanged(position, 2);
                    BackgroundExecutor.getInstance().execute(()->saveItem(item));
                    KbCollectionChecklistItemsAdapter.this.listener.onItemUpdated(item);
                }
            }

            private void saveItem(ChecklistItem item) {
                AppDbManager.updateKbChecklistItem(item);
            }
        };

        // The title is passed as spanned text, so the string resource may carry markup.
        MemoryPlanNumberPickerBottomDialog dialog = new MemoryPlanNumberPickerBottomDialog(Utilities.toSpanned(recyclerView.getContext().getResources().getString(R.string.kanban_record_time_title)), days, hours, minutes, listener);
        dialog.show(host.getHostFragmentManager(), null);
    }
}
