/*
 * Shows the plans held by the PlanList singleton as cards in a RecyclerView and handles every
 * action a card offers. A full bind goes through ViewHolder.bindItem, while notifyItemChanged with
 * an integer payload of 1 refreshes only the selection state and 2 refreshes only progress,
 * check-in button and countdown. Card buttons post EventBus events carrying the card's position,
 * except quick check-in and note saving, which do their database work on BackgroundExecutor and
 * post UI updates back through a main-looper Handler. The holders share the adapter's
 * selectedPosition, editMode and busyFlag. The adapter must be attached before views are created,
 * because recyclerView and context are only set in onAttachedToRecyclerView.
 */
package com.selnoza.supermemory.java.ui.main.plan;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.DrawableTextView;
import com.selnoza.supermemory.common.MyProgressView;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;

import kotlin.Unit;

import app.util.EventBus;
import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.widget.IndicatorPopup;
import app.widget.SimpleDialog;
import app.widget.ThrottledClickListener;
import config.AppConfig;

import dialog.DialogUtils;

import app.database.migration.AppDbManager;
import app.database.migration.PlanTask;

import plans.PlanList;

import schedule.Scheduler;

import plan.StudyPlan;

/**
 * {@link RecyclerView.Adapter} that displays the plans of {@link PlanList}.
 */
public class PlanRecyclerViewAdapter extends RecyclerView.Adapter<PlanRecyclerViewAdapter.ViewHolder> {
    /**
     * Every click handler in the holder returns early while this is true; the first-use help
     * popups set it back to false on dismiss before running their action.
     */
    public AtomicBoolean busyFlag = new AtomicBoolean(false);

    /**
     * Adapter positions index straight into this list through getPlan, and getItemCount reports
     * its getPlanCount.
     */
    public PlanList _plansx = PlanList.getInstance();
    /**
     * Null until onAttachedToRecyclerView runs, either here or in the placeholder adapter;
     * toggleSelection and the edit-mode long press scroll it.
     */
    public RecyclerView recyclerView = null;
    /**
     * Also null until attachment; view inflation, string lookups, toasts, dialogs and activity
     * launches all use it.
     */
    public Context context = null;
    /**
     * Index of the single expanded card, with -1 meaning none; only toggleSelection changes it.
     */
    public int selectedPosition = -1; // none by default
    /**
     * While true every card shows its selection checkbox; a long press on a card's menu container
     * flips it.
     */
    public boolean editMode = false;

    /**
     * INVISIBLE keeps the button's layout space while the spinner covers it, and GONE removes the
     * spinner entirely once the button is back.
     */
    public static void setViewsVisibility(boolean fHide, View actionButton, View spinner) {
        if (fHide) {
            actionButton.setVisibility(View.INVISIBLE);
            spinner.setVisibility(View.VISIBLE);
        } else {
            actionButton.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.GONE);
        }
    }

    /**
     * Posting to the main looper lets performCheckout call this from its background thread; the
     * change applies after main-thread work already queued.
     */
    public final void setVisibilityDelayed(View actionButton, View spinner, boolean fHide) {
        new Handler(Looper.getMainLooper()).post(() -> {
            setViewsVisibility(fHide, actionButton, spinner);
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the adapter's context field rather than parent.getContext(), so it depends on
        // onAttachedToRecyclerView having run first.
        View v = LayoutInflater.from(context).inflate(R.layout.item_plan, parent, false);
        return new ViewHolder(v);
    }

    /**
     * The payloads are the values passed to notifyItemChanged, and an empty list asks for a full
     * rebind. Each payload is cast to int: 1 comes from toggleSelection and 2 comes from
     * finishCheckoutUi, and any other number is ignored. A payload that is not an Integer would
     * throw ClassCastException at the cast.
     */
    @Override
    public void onBindViewHolder(
            @NonNull ViewHolder holder,
            int position,
            @NonNull List<Object> payloads) {
        if (payloads.size() == 0) {
            onBindViewHolder(holder, position);
        } else { // Optimization: handle partial update
            // Looked up once before the loop, although only payload 2 reads it.
            StudyPlan planx = _plansx.getPlan(position);
            for (Object pl : payloads) {
                int pi = (int) pl;
                if (pi == 1) {
                    updateSelectionState(holder, position);
                } else if (pi == 2) {
                    // update this holder progress and countdown
                    holder.progressView.setProgress(planx.getEntryDoneNumber(), planx.getEntryTotalNumber());
                    holder.bindCheckoutStatus(planx);
                    holder.bindCountdown(planx);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The holder passes itself as the holder argument, so bindItem can use both its own fields
        // and the adapter's updateSelectionState.
        holder.bindItem(holder, position);
    }

    /**
     * Does nothing here; finishCheckoutUi calls it last with the refreshed position, so a subclass
     * can override it.
     */
    public void onPositionRefreshed(int pos) {
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // These two fields are shared with the placeholder adapter, which writes them in the same
        // way.
        this.recyclerView = recyclerView;
        this.context = this.recyclerView.getContext();
    }

    /**
     * The menu is removed with GONE so the card shrinks, while the icon stays INVISIBLE and keeps
     * its place in the layout.
     */
    public void updateSelectionState(ViewHolder holder, int position) {
        if (position == selectedPosition) {
            holder.menuContainer.setVisibility(View.VISIBLE);
            holder.iconImage.setVisibility(View.VISIBLE);
        } else {
            holder.menuContainer.setVisibility(View.GONE);
            holder.iconImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * There are three cases. With nothing selected, tapping 4 selects 4. Tapping 4 again resets
     * selection to -1. With 2 selected, tapping 5 selects 5 and rebinds both 5 and 2 so one
     * expands and the other collapses. Each case rebinds with payload 1 and then scrolls to the
     * tapped card.
     */
    public void toggleSelection(int position) {
        // Autoboxed to an Integer, which is what the cast in the payload bind expects.
        int one = 1;
        if (selectedPosition < 0) { // selection is empty
            selectedPosition = position;
            notifyItemChanged(position, one);
        } else if (selectedPosition == position) { // cancel selection
            selectedPosition = -1;
            notifyItemChanged(position, one);
        } else { // new selection
            int pre = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(position, one);
            notifyItemChanged(pre, one);
        }

        recyclerView.smoothScrollToPosition(position);
    }

    /**
     * These four action ids are looked up through overridable methods instead of constants, so a
     * subclass can route the same buttons to other EventBus events.
     */
    public int getCreateActionId() {
        return EventBus.EVENT_CREATE;
    }

    public int getEditActionId() {
        return EventBus.EVENT_EDIT;
    }

    public int getDeleteActionId() {
        return EventBus.EVENT_DELETE;
    }

    public int getDetailActionId() {
        return EventBus.EVENT_DETAIL;
    }

    @Override
    public int getItemCount() {
        return _plansx.getPlanCount();
    }

    /**
     * Every card is rebound afterwards because bindItem sets each checkbox from its plan's state.
     */
    public void setAllSelected(boolean selectAll) {
        if (selectAll) {
            _plansx.setAllFlagged();
        } else {
            _plansx.clearAllFlagged();
        }

        notifyDataSetChanged();
    }

    /**
     * Posted to the main thread by performCheckout when the first pending entry cannot be started
     * yet.
     */
    public final void showNotFoundToast() {
        SimpleDialog.showToast(context, context.getResources().getString(R.string.text_plan_not_found),
                4000);
    }

    /**
     * Called on the main thread after a checkout has been stored.
     * Refreshes the plan's progress and countdown, then restores the action button
     * (if the plan is incomplete) or enables it and hides the spinner (if all entries are done).
     *
     * @param pos          The index of the plan in the adapter.
     * @param pl           The updated StudyPlan model.
     * @param actionButton The quick check-in button.
     * @param spinner      The checkout progress spinner.
     */
    public final void finishCheckoutUi(final int pos, final StudyPlan pl, final View actionButton, final View spinner) {
        // Payload 2 means update progress and countdown
        notifyItemChanged(pos, 2);

        // For a complete plan, the payload-2 rebind hides the check-in button through
        // bindCheckoutStatus, so here the button is only re-enabled and the spinner hidden right
        // away.
        if (!pl.isComplete()) {
            // Show the action button again and hide the spinner
            setVisibilityDelayed(actionButton, spinner, false);
        } else {
            actionButton.setEnabled(true);
            spinner.setVisibility(View.GONE);
        }
        onPositionRefreshed(pos);
    }

    /**
     * Marks the first pending entry of the plan as done (runs on a background thread).
     * Checks that the entry may be checked out, cancels its alarm, increments the done count,
     * stores the entry, updates the next event time, saves the plan
     * and schedules the final UI update via {@link #finishCheckoutUi}.
     *
     * @param pl           The plan model to update.
     * @param actionButton The quick check-in button.
     * @param spinner      The checkout progress spinner.
     * @param pos          The index of the plan in the adapter.
     */
    public final void performCheckout(final StudyPlan pl, final View actionButton, final View spinner, final int pos) {
        // Find the 1st not done entry
        PlanTask entry = AppDbManager.getDb().planTaskDao().getFirstPendingTask(pl.getStartTime());
        // With no pending entry the method logs and stops before any view has changed, so the
        // button stays as it was.
        if (entry == null) {
            Logger.error("PlanRecyclerViewAdapter", "checkoutTask: did not find the 1st pending entry.");
            return;
        }
        // Both checks run before the spinner appears. The toast must be posted because this method
        // runs on the background executor.
        if (!AppConfig.canTaskBeStarted(entry.dateTime)) {
            new Handler(Looper.getMainLooper()).post(this::showNotFoundToast);
            return;
        }

        // The spinner appears only once the entry is known to be checkable.
        setVisibilityDelayed(actionButton, spinner, true);

        // Update database synchronously (on background thread)
        Scheduler.getInstance().cancelEntryAlarm(entry);
        // Reset after its alarm is cancelled, and stored together with the entry by updatePlanTask
        // below.
        entry.scheduleId = 0;
        // Counted in memory first and persisted by updatePlan below; for example, 3 of 10 done
        // becomes 4 of 10.
        pl.setEntryDoneNumber(pl.getEntryDoneNumber() + 1);

        // The entry is stored before the second pending-entry lookup below.
        AppDbManager.updatePlanTask(entry);
        // With 4 of 10 done, the next pending entry's time becomes the next event time, and if
        // none is found the old time is kept. With 10 of 10 done the time becomes 0, which
        // bindCountdown's eventTime > 0 test treats as no time.
        if (pl.getEntryTotalNumber() != pl.getEntryDoneNumber()) {
            entry = AppDbManager.getDb().planTaskDao().getFirstPendingTask(pl.getStartTime());
            if (entry != null) {
                pl.setNextEventTime(entry.dateTime);
            }
        } else {
            pl.setNextEventTime(0);
        }
        // Save changes
        AppDbManager.updatePlan(pl.getPlan());

        // Update UI on the main thread after a short delay
        new Handler(Looper.getMainLooper()).postDelayed(() -> finishCheckoutUi(pos, pl, actionButton, spinner), 300);
    }

    /**
     * Runs on the main thread. The plan is fetched by position when the tap happens, and the same
     * pos is later used for the payload-2 rebind.
     */
    public void startCheckout(final View actionButton, final View spinner, final int pos) {
        StudyPlan pl = _plansx.getPlan(pos);
        // Clear the plan's entry list
        pl.setPlanEntries(null);

        // All database work runs off the main thread. The holder's button and spinner are passed
        // along so the worker can post visibility changes for them.
        BackgroundExecutor.getInstance().execute(() -> performCheckout(pl, actionButton, spinner, pos));
    }

    // 1. ViewHolder Class
    public class ViewHolder extends RecyclerView.ViewHolder {
        // Views of a plan card
        public ImageView iconImage;
        /**
         * Shows the first letter of the plan name on a category-tinted background, and is handed
         * to EventBus with the edit event.
         */
        public TextView initialText;
        public TextView titleText;
        public TextView subtitleText, dateText;
        public DrawableTextView tagText;    // category count
        public DrawableTextView countText;    // average finish rate
        public DrawableTextView priceText;    // countdown time
        public FrameLayout rootFrame;

        public ViewGroup menuContainer;
        public TextView badgeText;   // badge count

        /**
         * Final because its listeners are set once here: a long press toggles edit mode and a
         * click toggles selection.
         */
        public final ViewGroup itemMenuContainer;

        // Progress display
        public MyProgressView progressView;

        // Root and selection
        public View cardView;
        /**
         * Mirrors each plan's dirty flag in both directions: bindItem sets it from the plan and
         * its listener writes changes back.
         */
        public AppCompatCheckBox selectCheckBox;

        // Action buttons
        public ImageView deleteButton, editPlanButton, quickCheckInButton;
        public ImageView attachButton, copyButton;

        public TextView saveNoteButton, cancelNoteButton;
        public EditText noteInput;
        public ImageView noteEditButton;
        public View contentArea;
        /**
         * Shown in place of quickCheckInButton while a check-in is stored.
         */
        public CircularProgressIndicator checkoutProgress;

        /**
         * All listeners are attached once per holder. They read getLayoutPosition when the event
         * fires, so a recycled holder always acts on the plan it currently shows.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            rootFrame = itemView.findViewById(R.id.root_frame);
            iconImage = itemView.findViewById(R.id.iconImage);
            // Stays hidden until updateSelectionState finds this card selected.
            iconImage.setVisibility(View.INVISIBLE);
            initialText = itemView.findViewById(R.id.icon_text);
            titleText = itemView.findViewById(R.id.titleText);
            tagText = itemView.findViewById(R.id.tagText);
            countText = itemView.findViewById(R.id.countText);
            subtitleText = itemView.findViewById(R.id.subtitleText);
            priceText = itemView.findViewById(R.id.priceText);
            progressView = itemView.findViewById(R.id.progress_view);
            contentArea = itemView.findViewById(R.id.content_area);
            // Both handlers do nothing, but the long-click one returns true and so consumes the
            // long press.
            contentArea.setOnClickListener(v -> onItemClick(v));
            contentArea.setOnLongClickListener(v -> onItemLongClick(v));

            saveNoteButton = itemView.findViewById(R.id.save_note_button);
            cancelNoteButton = itemView.findViewById(R.id.cancel_note_button);
            noteInput = itemView.findViewById(R.id.note_input);
            noteEditButton = itemView.findViewById(R.id.editNoteButton);
            // The note editor starts hidden, which also hides contentArea through setEditVisible.
            setEditVisible(false);

            noteEditButton.setOnClickListener((v) -> onNoteEditClick(v));
            saveNoteButton.setOnClickListener((v) -> onNoteSaveClick(v));
            cancelNoteButton.setOnClickListener((v) -> onNoteCancelClick(v));

            selectCheckBox = itemView.findViewById(R.id.item_checkbox);
            // Fires for programmatic changes too, so bindItem's setChecked writes the same value
            // back to the plan.
            selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    _plansx.getPlan(getLayoutPosition()).setDirty(isChecked);
                }
            });

            menuContainer = itemView.findViewById(R.id.menu_container);

            dateText = itemView.findViewById(R.id.dateText);
            dateText.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    // While busy the tap is dropped and no create event is posted.
                    if (busyFlag.get()) {
                        return;
                    }

                    // Only the position travels with the event; whoever handles the create action
                    // looks the plan up again.
                    int pos = getLayoutPosition();
                    Bundle bundle = new Bundle();
                    bundle.putInt(EventBus.KEY_POSITION, pos);
                    EventBus.getInstance().post(getCreateActionId(), bundle, null);
                }
            });


            itemMenuContainer = itemView.findViewById(R.id.item_menu_container);
            // Leaving edit mode clears all flags before the mode flips. Every card is then rebound
            // so checkboxes appear or vanish, the list scrolls back to the pressed card, and the
            // new mode is broadcast. Returning true consumes the long press so the click listener
            // does not also toggle selection.
            itemMenuContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (editMode) {
                        _plansx.clearAllFlagged();
                    }

                    editMode = !editMode;

                    int pos = getLayoutPosition();
                    notifyDataSetChanged();

                    recyclerView.smoothScrollToPosition(pos);

                    final Bundle bundle = new Bundle();
                    // putBoolean takes a primitive, so the boxed value is unboxed again.
                    bundle.putBoolean(EventBus.KEY_EDIT_MODE, new Boolean(editMode));
                    EventBus.getInstance().post(EventBus.EVENT_EDIT_MODE_CHANGED, bundle, null);

                    return true;
                }
            });
            itemMenuContainer.setOnClickListener(ViewHolder.this::onSelectClick);

            // Action Buttons
            copyButton = itemView.findViewById(R.id.copyButton);
            // The help flag is stored before the popup is shown, so the hint appears only on the
            // first tap. On that tap the copy runs from onDismiss instead of right away, and the
            // return stops it running twice.
            copyButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    if (busyFlag.get()) {
                        return;
                    }

                    if (!AppConfig.isPlanHolderHelpCopy()) {
                        AppConfig.setPlanHolderHelpCopy(true);
                        new IndicatorPopup(new IndicatorPopup.DismissListener() {
                            @Override
                            public void onDismiss() {
                                busyFlag.set(false);
                                navigateToCopy(v);
                            }
                        }).show(copyButton, 4, true, "复制计划", 1000);
                        return;
                    }

                    navigateToCopy(v);
                }
            });

            badgeText = itemView.findViewById(R.id.badgeText);
            attachButton = itemView.findViewById(R.id.attachButton);
            // Same first-use hint pattern as the copy button, ending in the detail event.
            attachButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    if (busyFlag.get()) {
                        return;
                    }

                    if (!AppConfig.isPlanHolderHelpPicture()) {
                        AppConfig.setPlanHolderHelpPicture(true);
                        new IndicatorPopup(new IndicatorPopup.DismissListener() {
                            @Override
                            public void onDismiss() {
                                busyFlag.set(false);
                                navigateToAttachments();
                            }
                        }).show(attachButton, 4, true, "图片附件", 1000);
                        return;
                    }

                    navigateToAttachments();
                }
            });

            deleteButton = itemView.findViewById(R.id.deleteButton);
            // Same first-use hint pattern, ending in the delete event.
            deleteButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    if (busyFlag.get()) {
                        return;
                    }

                    if (!AppConfig.isPlanHolderHelpDelete()) {
                        AppConfig.setPlanHolderHelpDelete(true);
                        new IndicatorPopup(new IndicatorPopup.DismissListener() {
                            @Override
                            public void onDismiss() {
                                busyFlag.set(false);
                                navigateToDelete();
                            }
                        }).show(deleteButton, 4, true, "删除计划", 1000);
                        return;
                    }

                    navigateToDelete();
                }
            });
            editPlanButton = itemView.findViewById(R.id.editPlanButton);
            // Same first-use hint pattern, ending in the edit event.
            editPlanButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    if (busyFlag.get()) {
                        return;
                    }

                    if (!AppConfig.isPlanHolderHelpEdit()) {
                        AppConfig.setPlanHolderHelpEdit(true);
                        new IndicatorPopup(new IndicatorPopup.DismissListener() {
                            @Override
                            public void onDismiss() {
                                busyFlag.set(false);
                                navigateToEdit();
                            }
                        }).show(editPlanButton, 4, true, "编辑计划", 1000);
                        return;
                    }

                    navigateToEdit();
                }
            });
            quickCheckInButton = itemView.findViewById(R.id.quickCheckInButton);
            // Same first-use hint pattern, ending in onQuickCheckIn.
            quickCheckInButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    if (busyFlag.get()) {
                        return;
                    }

                    if (!AppConfig.isPlanHolderHelpCheck()) {
                        AppConfig.setPlanHolderHelpCheck(true);
                        new IndicatorPopup(new IndicatorPopup.DismissListener() {
                            @Override
                            public void onDismiss() {
                                busyFlag.set(false);
                                onQuickCheckIn(v);
                            }
                        }).show(quickCheckInButton, 4, true, "快速打卡", 1000);
                        return;
                    }

                    onQuickCheckIn(v);
                }
            });

            // Initialize with progress view hidden
            checkoutProgress = itemView.findViewById(R.id.checkout_progress);
            // The listener returns true, so touches on the spinner are consumed and not passed on
            // to the card while a check-in runs.
            checkoutProgress.setOnTouchListener((v, event) -> onTouchEvent(v, event));
            checkoutProgress.setVisibility(View.GONE);
        }

        /**
         * Click handler for contentArea that has no effect.
         */
        private static void onItemClick(View v) {
        }

        private static boolean onItemLongClick(View v) {
            return true;
        }

        /**
         * Opens the editor with the plan's current note, and is ignored while busyFlag is set.
         */
        private void onNoteEditClick(View v) {
            if (busyFlag.get()) {
                return;
            }

            setEditVisible(true);
            int pos = getLayoutPosition();
            noteInput.setText(_plansx.getPlan(pos).getNote());
        }

        /**
         * Runs on the background executor: the plan is written first, then the rebind and editor
         * reset are posted to the main thread.
         */
        public final void saveNoteAndReset(StudyPlan sp, int pos) {
            AppDbManager.updatePlan(sp.getPlan());

            new Handler(Looper.getMainLooper()).post(() -> {
                resetItemUi(pos);
            });
            return;
        }

        /**
         * Input is trimmed first, so "   " becomes empty. Empty input just clears and closes the
         * editor without touching the plan, so a blank note never replaces a stored one.
         */
        private void onNoteSaveClick(View v) {
            String newNote = noteInput.getText().toString().trim();
            if (TextUtils.isEmpty(newNote)) {
                noteInput.setText("");
                setEditVisible(false);

                return;
            }

            // The note is set on the in-memory plan on the main thread before the background save
            // picks it up.
            int pos = getLayoutPosition();
            StudyPlan sp = _plansx.getPlan(pos);
            sp.setNote(newNote);

            BackgroundExecutor.getInstance().execute(() -> {
                saveNoteAndReset(sp, pos);
            });
        }

        /**
         * Discards the typed text without touching the plan.
         */
        private void onNoteCancelClick(View v) {
            setEditVisible(false);
            noteInput.setText("");

            return;
        }

        /**
         * Ignored while busyFlag is set; otherwise the adapter handles the selection switch.
         */
        private void onSelectClick(View v) {
            if (busyFlag.get()) {
                return;
            }

            int pos = getLayoutPosition();
            toggleSelection(pos);
        }

        /**
         * Static so it can serve as a plain touch listener; returning true marks every event as
         * handled.
         */
        public static boolean onTouchEvent(View v, MotionEvent event) {
            return true;
        }

        /**
         * Lets a title tap reuse the note edit button's path, including its busy check.
         */
        public final void performEditClick(View v) {
            noteEditButton.performClick();
        }

        public final void checkoutOrBuyVip(final int entries, final View v) {
            // More than 8 stored plans asks the user to either check out or buy VIP; 8 plans or
            // fewer proceed straight to checkout.
            if (entries > 8) {
                // Both dialog actions are Kotlin lambdas, which is why openBuyVip and
                // getNoOpResult return Unit.
                DialogUtils.Companion.show(v, context.getResources().getString(R.string.text_do_you_want_skip_year_ahead),
                        context.getResources().getString(R.string.text_only_schedule_years_ahead, 8),
                        context.getResources().getString(R.string.btn_buy_vip),
                        context.getResources().getString(R.string.btn_checkout),
                        () -> openBuyVip(), () -> getNoOpResult());
            } else {
                // The position is read only after the background plan count has returned.
                PlanRecyclerViewAdapter.this.startCheckout(quickCheckInButton, checkoutProgress, getLayoutPosition());
            }
        }

        /**
         * The Unit return type lets it serve as a Kotlin function callback for the dialog.
         */
        public final Unit openBuyVip() {
            Intent intent = new Intent(context, BuyVipActivity.class);
            context.startActivity(intent);
            return null;
        }

        /**
         * Called from the main thread after a note save; a full rebind without payload shows the
         * new note, then the editor is closed.
         */
        public final void resetItemUi(int pos) {
            PlanRecyclerViewAdapter.this.notifyItemChanged(pos);
            noteInput.setText("");
            setEditVisible(false);
        }

        /**
         * The plan count is a database query, so it runs on the background executor while the
         * decision is posted back to the main thread.
         */
        public final void startCheckoutCheck(View v) {
            final int entries = AppDbManager.getDb().planDao().count();

            new Handler(Looper.getMainLooper()).post(() -> {
                checkoutOrBuyVip(entries, v);
            });
        }

        /**
         * Attachments are opened through the detail action id, carrying only the position.
         */
        public final void navigateToAttachments() {
            int pos = getLayoutPosition();
            Bundle bundle = new Bundle();
            bundle.putInt(EventBus.KEY_POSITION, pos);
            EventBus.getInstance().post(getDetailActionId(), bundle, null);
        }

        /**
         * Uses the EVENT_COPY constant directly rather than an overridable getter.
         */
        public final void navigateToCopy(View v) {
            Bundle bundle = new Bundle();
            bundle.putInt(EventBus.KEY_POSITION, getLayoutPosition());
            EventBus.getInstance().post(EventBus.EVENT_COPY, bundle, null);
        }

        public final void navigateToDelete() {
            int pos = getLayoutPosition();
            Bundle bundle = new Bundle();
            bundle.putInt(EventBus.KEY_POSITION, pos);
            EventBus.getInstance().post(getDeleteActionId(), bundle, null);
        }

        /**
         * Unlike the other events this one passes initialText as the third argument, while the
         * rest pass null.
         */
        public void postEditEvent(int pos) {
            Bundle bundle = new Bundle();
            bundle.putInt(EventBus.KEY_POSITION, pos);
            EventBus.getInstance().post(getEditActionId(), bundle, initialText);
        }

        public final void navigateToEdit() {
            postEditEvent(getLayoutPosition());
        }

        /**
         * A null plan is logged and the holder keeps whatever it showed before. Otherwise every
         * view is set from the plan, ending with selection, check-in, countdown and checkbox
         * state.
         */
        public void bindItem(ViewHolder holder, int pos) {
            // --- StudyPlan Specific Binding ---
            StudyPlan planx = _plansx.getPlan(pos);
            if (planx == null) {
                Logger.error("PlanRecyclerViewAdapter", "feedItemView: planx is null at position " + pos);
                return;
            }

            // Icon: first letter of the plan name
            initialText.setText(planx.getName().substring(0, 1));
            // The icon background comes from the plan; the following color filter tints that
            // drawable, not the text.
            initialText.setBackgroundResource(planx.getIconRes(itemMenuContainer.getContext()));

            // A color of 0 leaves the icon background and text color untouched. Any other value
            // tints the background with SRC_IN and picks a contrasting text color.
            int color = planx.getCategoryColor();
            if (color != 0) {
                initialText.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                initialText.setTextColor(Utilities.contrastTextColor(color));
            }

            titleText.setText(planx.getName());
            // The title listener is added only while in-place title editing is switched on.
            if (AppConfig.isEditPlanTitleInPlace()) {
                titleText.setOnClickListener(v -> performEditClick(v));
            }

            // The tag label is shown only for positive values and formatted with the label_n_tags
            // string.
            if (planx.getCategoryColor() > 0) {
                tagText.setVisibility(View.VISIBLE);
                tagText.setText(String.format(context.getResources().getString(R.string.label_n_tags), planx.getCategoryColor()));
            } else {
                tagText.setVisibility(View.GONE);
            }

            // The rate is shown as its raw number through string concatenation, and hidden when it
            // is zero or below.
            if (planx.getAverageRate() > 0) {
                countText.setVisibility(View.VISIBLE);
                countText.setText("" + planx.getAverageRate());
            } else {
                countText.setVisibility(View.GONE);
            }

            progressView.setProgress(planx.getEntryDoneNumber(), planx.getEntryTotalNumber());
            copyButton.setVisibility(View.VISIBLE);

            // An empty display text hides the date; the fallback text set in that branch cannot be
            // seen while the view is GONE.
            if (planx.getDisplayText().length() != 0) {
                dateText.setVisibility(View.VISIBLE);
                dateText.setText(planx.getDisplayText());
            } else {
                dateText.setVisibility(View.GONE);
                dateText.setText(context.getResources().getString(R.string.text_no_plan));
            }

            bindBadge(planx);

            // Update selection state (includes icon and menu visibility)
            updateSelectionState(holder, pos);

            bindCheckoutStatus(planx);
            bindCountdown(planx);

            // This setChecked also fires the checkbox listener, which writes the value back to the
            // plan.
            selectCheckBox.setChecked(planx.isDirty());
            // INVISIBLE rather than GONE keeps the card layout from shifting when edit mode
            // toggles.
            if (editMode) {
                selectCheckBox.setVisibility(View.VISIBLE);
            } else {
                selectCheckBox.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Used as the dialog's second action, which only needs a Unit result.
         */
        public static Unit getNoOpResult() {
            return null;
        }

        /**
         * One visibility drives the content area and all three editor views together, so they
         * appear and disappear as a group.
         */
        public void setEditVisible(boolean isEditing) {
            int visibility = isEditing ? View.VISIBLE : View.INVISIBLE;
            contentArea.setVisibility(visibility);
            saveNoteButton.setVisibility(visibility);
            cancelNoteButton.setVisibility(visibility);
            noteInput.setVisibility(visibility);
        }

        /**
         * There are several cases. A complete plan hides the label. An enabled plan with a future
         * next time shows a green clock, and one whose time has passed shows an orange overdue
         * warning. An enabled plan with time 0 keeps the text it already had. A disabled plan
         * shows a grey suspended label and disables the view.
         */
        public void bindCountdown(StudyPlan plan) {
            // Display countdown time for planned time
            priceText.setVisibility(View.VISIBLE);

            if (plan.isComplete()) {
                priceText.setVisibility(View.GONE);
            } else if (plan.isEnabled()) {
                long eventTime = plan.getNextEventTime();
                if (eventTime > 0) {
                    // Reads the getter again, which gives the same value as eventTime.
                    if (plan.getNextEventTime() > Utilities.currentTimeMillis()) {
                        priceText.setText(String.format(context.getResources().getString(R.string.text_to), formatDate(context, eventTime)));
                        priceText.setDrawableStart(R.drawable.ic_clock);
                        priceText.setDrawableColor(ContextCompat.getColor(context, R.color.green_active));
                    } else {
                        priceText.setText(String.format(context.getResources().getString(R.string.text_overdue), formatDate(context, eventTime)));
                        priceText.setDrawableStart(R.drawable.ic_alert_triangle);
                        priceText.setDrawableColor(ContextCompat.getColor(context, R.color.orange_overdue));
                    }
                }
                priceText.setEnabled(true);
            } else {
                priceText.setText(String.format(context.getResources().getString(R.string.text_suspended)));
                priceText.setDrawableStart(R.drawable.ic_pause_circle);
                priceText.setDrawableColor(Color.DKGRAY);
                priceText.setEnabled(false);
            }
        }

        /**
         * Both branches hide the spinner, so a payload-2 rebind after checkout always removes it.
         * The button stays only for enabled plans that are not yet complete.
         */
        public void bindCheckoutStatus(StudyPlan plan) {
            // Checkout status
            if (plan.isEnabled() && !plan.isComplete()) {
                // Show quick check in button
                quickCheckInButton.setVisibility(View.VISIBLE);
                checkoutProgress.setVisibility(View.GONE);
            } else {
                // Checkout completed or suspended
                quickCheckInButton.setVisibility(View.GONE);
                checkoutProgress.setVisibility(View.GONE);
            }
        }

        /**
         * The badge shows the plan's sync version, capped in text: 3 shows "3", 12 shows "9+", and
         * 0 or below hides the badge but keeps its space.
         */
        public void bindBadge(StudyPlan plan) {
            int count = plan.getSyncVersion();
            if (count > 0) {
                badgeText.setVisibility(View.VISIBLE);
                String text = (count > 9) ? "9+" : String.valueOf(count);
                badgeText.setText(text);
            } else {
                badgeText.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * A time inside today, with both bounds included, uses the date-time format; any other day
         * uses the check-in format. The context parameter shadows the adapter's field. A new
         * SimpleDateFormat is built on each call.
         */
        public final String formatDate(Context context, long time) {
            Date date = new Date();
            SimpleDateFormat formatter;
            if ((time >= Utilities.startOfDayMillis(date)) && (time <= Utilities.endOfDayMillis(date))) {
                formatter = new SimpleDateFormat(context.getResources().getString(R.string.plan_card_date_time_format));
            } else {
                formatter = new SimpleDateFormat(context.getResources().getString(R.string.plan_card_checkin_format));
            }

            String formattedDate = formatter.format(new Date(time));
            return formattedDate;
        }

        public final void onQuickCheckIn(View v) {
            StudyPlan pl = _plansx.getPlan(getLayoutPosition());

            // Free users (isMembershipValid) have a checkout limit: the checkout count is read off
            // the main thread before any checkout starts; otherwise checkout starts at once.
            if (AppConfig.isMembershipValid()) {
                // The plan count must not be read on the main thread, so that path goes through
                // startCheckoutCheck.
                BackgroundExecutor.getInstance().execute(() -> startCheckoutCheck(v));
            } else {
                // Skips the plan-count check and stores the check-in straight away.
                PlanRecyclerViewAdapter.this.startCheckout(quickCheckInButton, checkoutProgress, getLayoutPosition());
            }
        }
    }

    /**
     * Inner class, so it can inflate with the outer adapter's context and share its recyclerView.
     * It shows a pulsing placeholder list.
     */
    public class PlaceHolderItemViewAdapter extends RecyclerView.Adapter<PlaceHolderItemViewAdapter.PlaceHolderViewHolder> {
        @NonNull
        @Override
        public PlaceHolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_plan_placeholder, parent, false);
            return new PlaceHolderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PlaceHolderViewHolder holder, int position) {
            // No data binding needed for placeholders
            if (holder.animator != null) {
                holder.animator.cancel();
            }
            // Fades the whole item from 1 to 0 and back to 1 over one 650 ms cycle, repeated until
            // cancelled on the next bind.
            ObjectAnimator animator = ObjectAnimator.ofFloat(holder.itemView, View.ALPHA, 1f, 0f, 1f);
            holder.animator = animator;
            animator.setDuration(650); // Duration for one fading cycle (in milliseconds)
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.start();
            // The animator will run indefinitely
        }

        @Override
        public int getItemCount() {
            // Reports Integer.MAX_VALUE items, so the placeholder list scrolls without end.
            return Integer.MAX_VALUE;
        }

        public class PlaceHolderViewHolder extends RecyclerView.ViewHolder {
            /**
             * Kept per holder only so the next bind can cancel it.
             */
            private ObjectAnimator animator;

            public PlaceHolderViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // Writes the outer adapter's fields, so whichever adapter was attached last decides
            // which context and list both of them use.
            PlanRecyclerViewAdapter.this.recyclerView = recyclerView;
            PlanRecyclerViewAdapter.this.context = recyclerView.getContext();
        }
    }

    /**
     * Created together with each outer adapter; as an inner class it can reach that adapter's
     * context and recyclerView.
     */
    public final PlaceHolderItemViewAdapter placeholderAdapter = new PlaceHolderItemViewAdapter();
}
