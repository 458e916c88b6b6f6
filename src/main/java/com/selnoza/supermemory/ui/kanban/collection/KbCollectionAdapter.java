/*
 * Binds a list of KbCard objects to RecyclerView rows and turns row gestures into card edits that
 * are saved off the main thread. Swiping a row asks an ItemSwipeHelper for action buttons, and
 * that helper is built only once the adapter is attached. The swipe handlers, the done checkbox
 * and the editor dialogs all change a card held in items, notify the affected row, and hand the
 * card to AppDatabase on BackgroundExecutor. Any UI follow-up after a save is posted back to the
 * main looper. The outer adapter and every CardViewHolder share items, posEditing and
 * recyclerView, so rows read and edit the same card objects the adapter holds. Partial rebinds use
 * small integer payloads, each of which picks one render method for a single change.
 */
package com.selnoza.supermemory.ui.kanban.collection;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentResultListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.ChipGroupCompactViewer;
import com.selnoza.supermemory.common.ConfirmDialog;
import com.selnoza.supermemory.common.DrawableTextView;
import com.selnoza.supermemory.common.MemoryPlanNumberPickerBottomDialog;
import com.selnoza.supermemory.common.MyApp;
import com.selnoza.supermemory.common.swipe.ItemSwipeHelper;
import com.selnoza.supermemory.common.sync.SyncManager;
import com.selnoza.supermemory.databinding.KbCollectionCardBinding;
import com.selnoza.supermemory.ui.kanban.KanbanPickerActivity;
import com.selnoza.supermemory.ui.main.home.FocusModeActivity;
import com.selnoza.supermemory.widget.KanbanTodoWidget;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import AppLogger.AppUtils;
import app.util.BackgroundExecutor;
import app.util.Logger;

import alarm.AlarmHelper;

import container.FragmentHost;

import session.AppSettings;
import session.CalendarManager;
import session.ClickListener;
import session.DateTimePicker;
import session.TimerMenu;

import data.AppDatabase;
import data.ChecklistItem;
import data.KanbanLabel;
import data.KbCard;
import data.KbChecklist;

/**
 * Also acts as the card editor listener. onCardChanged and onCardRemoved are reached from the
 * editor result callbacks registered in CardViewHolder, and both depend on posEditing having been
 * set by the click that opened the editor.
 */
public class KbCollectionAdapter extends RecyclerView.Adapter<KbCollectionAdapter.CardViewHolder>
    implements
      KbCardEditor.KbCardEditorListener
    {
    /**
     * Told about each card that leaves this list, both after a confirmed swipe delete and after
     * the editor reports a removal for the row at posEditing.
     */
    public interface OnCardRemovedListener {
        void onCardRemoved(KbCard card);
    }

    /**
     * Assigned in onAttachedToRecyclerView. insertItem, createSwipeHelper, the view holder
     * constructor and several render methods read it or its context, so none of them can run
     * before the adapter is attached.
     */
    public RecyclerView recyclerView;

    /**
     * Backing list shared with every view holder. Positions given to notify calls are indexes into
     * it, so each structural change must be paired with the matching notify on the main thread.
     */
    public @NonNull List<KbCard> items = new ArrayList<>();

    /**
     * Position of the row whose editor is open, or -1 when none is. It is set from
     * getLayoutPosition when a title or checklist entry is clicked, and reset to -1 after the
     * editor result is handled.
     */
    public int posEditing = -1;
    
    /**
     * Supplies the activity, fragment manager, lifecycle owner and loading indicator that dialogs,
     * activity launches and widget refreshes use.
     */
    public FragmentHost host;
    public OnCardRemovedListener listener;
    /**
     * Built in onAttachedToRecyclerView. refreshAfterPersist calls reset on it, so it must exist
     * before a swipe marks a card done.
     */
    public ItemSwipeHelper swipeHelper;

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // The superclass call comes first. recyclerView is then assigned before createSwipeHelper,
        // which reads its context.
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        swipeHelper = createSwipeHelper();

        // The touch listener returns false for every event, so it only logs touches and leaves
        // them to the swipe helper and the child views.
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                    Logger.debug("KbCollectionAdapter", "onInterceptTouchEvent: " + e);
                    return false; // 不拦截事件
                }
            });

    }

    /**
     * Builds the buttons for one swipe. When isTwoDirections is true it adds, in order: a deadline
     * button (left out for a done card), a timer, a kanban move and a delete. Otherwise buttons
     * appear only when AppSettings.getSortMode() returns 1: the first row gets a check button
     * unless its order is already Integer.MAX_VALUE, and any other row gets a move-to-top button.
     * An empty list means no button for that swipe.
     */
    public List<ItemSwipeHelper.SwipeButton> getSwipeActions(RecyclerView.ViewHolder vh, int pos, boolean isTwoDirections) {
        Logger.debug("KbCollectionAdapter", "getActionButtons() - position = " + pos);
        Context context = vh.itemView.getContext();
        List<ItemSwipeHelper.SwipeButton> actions = new ArrayList<>();

        // pos must be a valid index into items. The buttons capture vh, but they act on the
        // position the helper passes at click time, not on this pos.
        KbCard card = items.get(pos);

        if (isTwoDirections) {
            if (card.done != 1) {
                actions.add(new ItemSwipeHelper.SwipeButton(
                                context,
                                R.drawable.ic_calendar,
                                -1,
                                AppUtils.withAlpha(AppUtils.getAttrColor(context, com.google.android.material.R.attr.colorOnError), 0.9f),
                                new ItemSwipeHelper.SwipeActionListener() {
                                    @Override
                                    public void onClick(int position) {
                                        showDeadlinePicker(vh.itemView, position);
                                    }
                                }
                                    ));
            }

            actions.add(new ItemSwipeHelper.SwipeButton(
                            context,
                            R.drawable.baseline_timer_32,
                            -1,
                            AppUtils.withAlpha(AppUtils.getAttrColor(context, com.google.android.material.R.attr.colorOnError), 0.95f),
                            new ItemSwipeHelper.SwipeActionListener() {
                                @Override
                                public void onClick(int position) {
                                    showTimerMenu(vh.itemView, position);
                                }
                            }
                                ));
            actions.add(new ItemSwipeHelper.SwipeButton(
                            context,
                            R.drawable.ic_kanban,
                            -1,
                            AppUtils.getAttrColor(context, com.google.android.material.R.attr.colorOnError),
                            new ItemSwipeHelper.SwipeActionListener() {
                                @Override
                                public void onClick(int position) {
                                    onKanbanPickAction(vh.itemView, position);
                                }
                            }
                                ));
            // The delete button goes through confirmDelete, so nothing is removed until the user
            // confirms the dialog.
            actions.add(new ItemSwipeHelper.SwipeButton(
                            context,
                            2131232015,
                            -1,
                            ContextCompat.getColor(context, R.color.color_red_500),
                            new ItemSwipeHelper.SwipeActionListener() {
                                @Override
                                public void onClick(int position) {
                                    confirmDelete(vh.itemView, position);
                                }
                            }
                                ));
        } else {
            // Sort mode 1 is the only mode that gets buttons on this swipe direction. Any other
            // mode returns an empty list.
            int pres = AppSettings.getSortMode();
            if (pres != 1) {
                // not support cards sort.
            } else {
                if (pos == 0) {
                    // Integer.MAX_VALUE in order is the value markCardDone writes. A top card that
                    // already carries it gets no button at all.
                    if (card.order != Integer.MAX_VALUE) {
                        actions.add(new ItemSwipeHelper.SwipeButton(
                                        context,
                                        R.drawable.ic_check,
                                        -1,
                                        AppUtils.getAttrColor(context, com.google.android.material.R.attr.colorOnError),
                                        new ItemSwipeHelper.SwipeActionListener() {
                                            @Override
                                            public void onClick(int position) {
                                                // Negative positions are ignored here. markCardDone
                                                // also rejects any index past the end of the list.
                                                if (position >= 0) {
                                                    markCardDone(vh.itemView, position);
                                                }
                                            }
                                        }
                                            ));
                    } else {
                        // Do nothing when done, don't show any button
                    }
                } else {
                    actions.add(new ItemSwipeHelper.SwipeButton(
                                    context,
                                    R.drawable.ic_short_text,
                                    -1,
                                    AppUtils.getAttrColor(context, com.google.android.material.R.attr.colorOnError),
                                    new ItemSwipeHelper.SwipeActionListener() {
                                        @Override
                                        public void onClick(int position) {
                                            // Position 0 is already at the top, so it is skipped.
                                            // moveCardToTop also rechecks the upper bound.
                                            if (position > 0) {
                                                moveCardToTop(vh.itemView, position);
                                            }
                                        }
                                    }
                                        ));
                }
            }
        }

        return actions;
    }


    /**
     * Keeps host and the removal listener. recyclerView and swipeHelper stay null until the
     * adapter is attached.
     */
    public KbCollectionAdapter(FragmentHost host, OnCardRemovedListener l) {
        this.host = host;
        listener = l;
    }

    /**
     * Stores the caller's list reference rather than copying it, so later changes the caller makes
     * to that same list are seen by the adapter. notifyDataSetChanged then rebinds every row.
     */
    public void setItems(@NonNull List<KbCard> items) {
        this.items = items;
            
        notifyDataSetChanged();
    }

    
    /**
     * Places a new card just before the first done card, which keeps open cards above finished
     * ones.
     */
    public void appendItem(KbCard card) {
        insertItem(findFirstOpenIndex(), card);
    }

    /**
     * Inserts at pos, notifies, then scrolls so the new row is visible. pos must be between 0 and
     * items.size() inclusive, otherwise List.add throws IndexOutOfBoundsException. recyclerView
     * must already be set.
     */
    public void insertItem(int pos, KbCard card) {
        items.add(pos, card);
        notifyItemInserted(pos);
        recyclerView.smoothScrollToPosition(pos);
    }

    // 新卡片插在第一张已完成卡片之前
    public final int findFirstOpenIndex() {
        // Returns the index of the first card whose done equals 1, or items.size() when no card is
        // done; an empty list gives 0. For done flags 0, 0, 1, 0 the loop stops at index 2, so a
        // new card lands between the second and third cards.
        int pos = items.size();

        if (items.size() != 0) {
            pos = -1;
            for (int i=0; i<items.size(); i++) {
                KbCard card = items.get(i);
                if (card.done != 1) {
                    continue;
                }

                pos = i;
                break;
            }

            if (pos == -1) {
                pos = items.size();
            }
        } else {
            pos = 0;
        }

        pos = (pos == -1) ? 0 : pos;
        return pos;
    }

    /**
     * Runs deleteCard on the background executor. The row itself is removed later, from the main
     * thread.
     */
    public final void scheduleRefresh(int pos) {
        BackgroundExecutor.getInstance().execute(()->{deleteCard(pos);});
    }

    /**
     * Reads the card at pos, deletes it from the database, then posts the list and adapter update
     * to the main looper, because notify calls must run on the UI thread. pos is the index
     * captured when the dialog was confirmed.
     */
    private void deleteCard(int pos) {
        KbCard card = items.get(pos);
        AppDatabase.deleteCard(card, true);

        (new Handler(Looper.getMainLooper())).post(new Runnable() {
                @Override
                public void run() {
                    removeAndNotify(pos, card);
                }
            });
    }

    /**
     * Removes by index and notifies that same index. It then informs the removal listener and
     * refreshes the home-screen widget so the widget reflects the deletion.
     */
    private void removeAndNotify(int pos, KbCard card) {
        items.remove(pos);
        notifyItemRemoved(pos);
        listener.onCardRemoved(card);

        AppUtils.updateWidget(host.getHostActivity(), KanbanTodoWidget.class);
    }

    /**
     * Checks pos against the current list before showing the dialog. pos is captured in the
     * confirm callback, so the card deleted is whichever card sits at that index when the user
     * confirms.
     */
    public final void confirmDelete(View v, int pos) {
        if (pos < 0 || pos >= items.size()) {
            return;
        }

        Context context = v.getContext();

        // Title, message and both button labels come from string resources. Cancel does nothing,
        // so the card stays in place.
        ConfirmDialog.show(v,
                        context.getResources().getString(R.string.dlg_card_delete_comment_title),
                        context.getResources().getString(R.string.dlg_card_delete_comment_content),
                        context.getResources().getString(R.string.dlg_btn_remove_strongly),
                        context.getResources().getString(R.string.dlg_btn_i_think),
                        new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onCancel() {
                                // 用户点击取消
                            }

                            @Override
                            public void onConfirm() {
                                // 用户点击确定
                                scheduleRefresh(pos);
                            }
                        });
    }

    /**
     * Sets the swiped card's order to Integer.MAX_VALUE, the marker getSwipeActions checks, then
     * saves the card in the background. The loading indicator is turned off once the save has
     * finished.
     */
    public final void markCardDone(View v, int pos) {
        if (pos < 0 || pos >= items.size()) {
            return;
        }

        // The loading indicator stays on until refreshAfterPersist runs on the main thread.
        host.setLoading(true);

        KbCard card = items.get(pos);
        card.order = Integer.MAX_VALUE;

        BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    persistThenRefresh(card);
                }
            });        
    }

    /**
     * Runs on the background executor. It writes the card, then posts the UI follow-up to the main
     * looper.
     */
    private void persistThenRefresh(KbCard card) {
        AppDatabase.updateCard(card);

        (new Handler(Looper.getMainLooper())).post(new Runnable() {
                @Override
                public void run() {
                    refreshAfterPersist();
                }
            });        
    }

    /**
     * Resets the swipe helper, asks SyncManager to sync the change, and clears the loading
     * indicator that markCardDone turned on.
     */
    private void refreshAfterPersist() {
        swipeHelper.reset();
        SyncManager.getInstance().requestSync();
        host.setLoading(false);
    }

    /**
     * Moves the card in memory and notifies the removal and the insertion right away, so the row
     * animates to the top. The order values are rewritten afterwards in the background.
     */
    public final void moveCardToTop(View v, int pos) {
        if (pos < 0 || pos >= items.size()) {
            return;
        }

        host.setLoading(true);

        KbCard card = items.remove(pos);
        notifyItemRemoved(pos);

        items.add(0, card);
        notifyItemInserted(0);

        BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    persistOrder();
                }
            });        
    }

    /**
     * Runs on the background executor over the reordered list. The first card gets order 0, and
     * every other card whose order is not already Integer.MAX_VALUE is set to Integer.MAX_VALUE;
     * each change is written with AppDatabase.updateCard. For example, with a moved card at order
     * 3, then a card at 0, then one at MAX: the writes are 0 for the first and MAX for the second,
     * and the third is skipped.
     */
    private void persistOrder() {
        for (int i=0; i<items.size(); i++) {
            KbCard kc = items.get(i);
            if (i == 0) {
                int val = 0;
                kc.order = val;
                AppDatabase.updateCard(kc);
            } else {
                if (kc.order == Integer.MAX_VALUE) {
                    continue;
                }

                int val = Integer.MAX_VALUE;
                kc.order = val;
                AppDatabase.updateCard(kc);
            }
        }

        (new Handler(Looper.getMainLooper())).post(new Runnable() {
                @Override
                public void run() {
                    refreshView();
                }
            });        
    }

    /**
     * Only clears the loading indicator, because moveCardToTop already updated the rows.
     */
    private void refreshView() {
        host.setLoading(false);
    }

    /**
     * Blocking database write. Every caller in this class runs it on BackgroundExecutor.
     */
    static public void persistCard(KbCard card) {
        AppDatabase.updateCard(card);
    }

    /**
     * Opens the timer menu at anchor. FocusTimer launches focus mode and ManualInput opens the
     * duration picker, both for the pos given when the swipe button was pressed.
     */
    public final void showTimerMenu(View anchor, int pos) {
        TimerMenu.show(anchor, new TimerMenu.OnOptionSelectedListener() {
                @Override
                public void onOptionSelected(TimerMenu.Option item) {
                    switch (item) {
                    case FocusTimer:
                        startFocusMode(pos);
                        break;

                    case ManualInput:
                        pickDuration(pos);
                        break;
                    }
                }
            });
    }
    
    /**
     * Splits card.duration, held in seconds, into days, hours and minutes for the picker, and on
     * confirm stores the picked values back as seconds. For 93784 seconds the split is 1 day, 2
     * hours and 3 minutes. The leftover 4 seconds are not shown, so confirming writes back 93780.
     */
    public final void pickDuration(int pos) {
        KbCard card = items.get(pos);

        int nTotal = card.duration;
        long cd, hr, min;
        cd = nTotal / (60 * 60 * 24);
        hr = (nTotal % (60 * 60 * 24)) / (60 * 60);
        min = (nTotal % (60 * 60)) / 60;

        MemoryPlanNumberPickerBottomDialog dlg = 
            new MemoryPlanNumberPickerBottomDialog(AppUtils.toStyledText(recyclerView.getContext().getResources().getString(R.string.mtps_set_card_duration)),
                                                   (int)cd,
                                                   (int)hr,
                                                   (int)min,
                                                   new MemoryPlanNumberPickerBottomDialog.OnPlanActionListener(){
                                                       @Override
                                                       public void onAction(MemoryPlanNumberPickerBottomDialog.Action action, int cd, int hr, int min, MemoryPlanNumberPickerBottomDialog dialog) {
                                                           if (action == MemoryPlanNumberPickerBottomDialog.Action.CONFIRM) {
                                                               dialog.dismissAllowingStateLoss();
                                                               
                                                               // Payload 4 makes the partial bind redraw only the
                                                               // time text. The save then runs off the main thread.
                                                               card.duration = cd * 60 * 60 * 24 + hr * 60 * 60 + min * 60;
                                                               notifyItemChanged(pos, 4);

                                                               BackgroundExecutor.getInstance().execute(new Runnable() {
                                                                       @Override
                                                                       public void run() {
                                                                           persistCard(card);
                                                                       }
                                                                   });
                                                           }
                                                       }
                                                   });
        dlg.show(host.getHostFragmentManager(), null);    
    }

    /**
     * Opens a date-time picker limited to times from now on, with time selection and a clear
     * option. The initial value is the card's due time when it has one and is not done; otherwise
     * it is ten minutes from now, that is now plus 600000 ms.
     */
    public final void showDeadlinePicker(View itemView, int position) {
        long currentTime = AppUtils.now();

        DateTimePicker picker = new DateTimePicker(itemView);

        KbCard card = items.get(position);
        long initialTime = (card.done != 1 && card.dueTime != 0) ? card.dueTime : (AppUtils.now() + 10 * 60 * 1000);

        picker.setTimeRange(currentTime, null);
            
        picker.setShowTime(true);

        picker.setShowClear(true);
        picker.show(initialTime, new DateTimePicker.OnPickListener() {
                @Override
                public void onPicked(long selectedTime, boolean isAllDay) {
                    // Picking the same instant again returns early, so no extra calendar event or
                    // alarm is created for an unchanged time.
                    if (selectedTime == card.dueTime) {
                        return ;
                    }

                    // dueTime must be set before saveToCalendar runs, because it is used as the
                    // event start and for the alarm. Payload 3 then redraws only the date text.
                    card.dueTime = selectedTime;
                    saveToCalendar(card);
                    notifyItemChanged(position, 3);

                    BackgroundExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                persistCardTime(card);
                            }
                        });        
                }
                
                @Override
                public void onCleared() {
                    // Clearing removes the calendar event and reminder ids, the due time and the
                    // scheduled alarm.
                    card.dueTime = 0;
                    // The calendar ids are reset and the alarm is cancelled before the card is
                    // written in the background. The alarm helper is given the application
                    // context.
                    clearCalendarEvent(card);
                    AlarmHelper.getInstance(recyclerView.getContext().getApplicationContext()).cancel(card);
                    notifyItemChanged(position, 3);

                    BackgroundExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                persistCardCleared(card);
                            }
                        });        
                }
            });
    }

    /**
     * Same blocking write as persistCard. It runs on the background executor after the deadline is
     * cleared.
     */
    static public void persistCardCleared(KbCard card) {
        AppDatabase.updateCard(card);
    }

    /**
     * Same blocking write as persistCard. It runs on the background executor after a new deadline
     * is picked.
     */
    static public void persistCardTime(KbCard card) {
        AppDatabase.updateCard(card);
    }

    /**
     * Deletes the card's calendar event and reminder, then zeroes both ids and empties eventInfo.
     * When no CalendarManager is available it returns without touching the card, so the ids are
     * kept. It does not save the card; callers do that.
     */
    public final void clearCalendarEvent(KbCard card) {
        CalendarManager mgr = CalendarManager.getInstance(MyApp.appContext);
        if (mgr == null) {
            return ;
        }

        mgr.deleteEvent(card.eventId, card.reminderId);

        card.eventId = 0;
        card.reminderId = 0;

        card.eventInfo = "";
    }

    /**
     * Creates a calendar event that starts at card.dueTime and lasts ten minutes, adds a reminder,
     * and stores both ids on the card. It then schedules the in-app alarm and saves the card in
     * the background. The recurrence string is frequencyRule(0) followed by countRule(-1).
     */
    public final void saveToCalendar(KbCard card) {
        CalendarManager mgr = CalendarManager.getInstance(recyclerView.getContext().getApplicationContext());
        if (mgr != null) {
            card.recurrence = CalendarManager.frequencyRule(0);
            card.recurrence += CalendarManager.countRule(-1);

            long starttime = card.dueTime;
            long endtime = starttime + 10 * 60 * 1000;
            card.eventId = mgr.insertEvent(starttime,
                           endtime,
                           card.title,
                           card.note,
                           TimeZone.getDefault().getID(),
                           card.recurrence);

            card.reminderId = mgr.insertReminder(card.eventId,
                           0);
        }

        // The alarm step runs whether or not a CalendarManager was available.
        AlarmHelper alarmHelper = AlarmHelper.getInstance(recyclerView.getContext().getApplicationContext());
        // An alarm id is taken from the database only when the card has none yet. Later deadline
        // changes reuse that same id.
        if (card.alarmId == 0) {
            card.alarmId = AppDatabase.nextAlarmId();
        }
        alarmHelper.schedule(card);

        BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    persistCard(card);
                }
            });
    }

    /**
     * itemView is not used here; the move is handed to KanbanPickerActivity.
     */
    public final void onKanbanPickAction(View itemView, int position) {
        startKanbanPicker(position);
    }

    /**
     * Sends the card's kanban id, list id and card id to the picker activity as extras, under the
     * ACTION_KANBAN_SELECT action.
     */
    public final void startKanbanPicker(int pos) {
        KbCard card = items.get(pos);

        Intent intent = new Intent(host.getHostActivity(), KanbanPickerActivity.class);
        intent.setAction("ACTION_KANBAN_SELECT");

        intent.putExtra("EXTRA_SELECTED_ID", card.kanbanId);
        intent.putExtra("EXTRA_SELECTED_LIST_ID", card.listId);
        intent.putExtra("EXTRA_CARD_ID", card.id);
        host.launchActivity(intent);

        // overridePendingTransition is called right after the launch, so the slide animation
        // applies to that transition.
        host.getHostActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Launches focus mode for this card, identified by its id under the ACTION_WITH_TARGET action.
     */
    public final void startFocusMode(int pos) {
        KbCard card = items.get(pos);

        Intent intent = new Intent(host.getHostActivity(), FocusModeActivity.class);
        intent.setAction("ACTION_WITH_TARGET");
        intent.putExtra("EXTRA_KB_CARD_ID", card.id);
        host.launchActivity(intent);
    }

    /**
     * Handles the editor's "changed" result for the row at posEditing. A card whose kanbanId is
     * positive is removed from this list by object and notified at posEditing; any other card gets
     * a full rebind of that row. posEditing is then reset and the widget refreshed. Exceptions are
     * logged rather than thrown out of the result callback.
     */
    @Override
    public void onCardChanged(KbCard card) {
        try {
            Logger.debug("KbCollectionAdapter", "onChanged: posEditing = " + posEditing);
            if (posEditing >= 0 && posEditing < items.size()) {
                if (card.kanbanId > 0) {
                    // Removal is by object while the notify uses posEditing, so the two agree only
                    // while the card still sits at that position.
                    items.remove(card);
                    notifyItemRemoved(posEditing);


                    Context context = recyclerView.getContext();
                } else {
                    notifyItemChanged(posEditing);
                }
            }

            posEditing = -1;

            AppUtils.updateWidget(host.getHostActivity(), KanbanTodoWidget.class);
        } catch (Exception e) {
            Logger.error("KbCollectionAdapter", "onChanged: failed", e);
        }
    }

    /**
     * No action is taken on this event.
     */
    @Override
    public void onCardUpdated(KbCard card) {
    }


    /**
     * Handles the editor's removal result. It drops the card object from the list, notifies at
     * posEditing and informs the outer listener. Nothing is removed when posEditing is out of
     * range, but posEditing is still reset and the widget still refreshed.
     */
    @Override
    public void onCardRemoved(KbCard card) {
        try {
            Logger.debug("KbCollectionAdapter", "onRemove: = posEditing " + posEditing);
            if (posEditing >= 0 && posEditing < items.size()) {
                items.remove(card);
                notifyItemRemoved(posEditing);

                listener.onCardRemoved(card);
            }

            posEditing = -1;

            AppUtils.updateWidget(host.getHostActivity(), KanbanTodoWidget.class);
        } catch (Exception e) {
            Logger.error("KbCollectionAdapter", "onRemoved: failed", e);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row inflates its own binding. CardViewHolder attaches listeners and sub-adapters
        // once, here, not on every bind.
        KbCollectionCardBinding binding = KbCollectionCardBinding.inflate(
            LayoutInflater.from(parent.getContext()), parent, false);
        return new CardViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder h, int position) {
        Logger.debug("KbCollectionAdapter", "onBindViewHolder: position = "+position);
    	final KbCard card = items.get(position);

        // renderCheckmark calls setChecked, which fires onDoneToggled when the checked state
        // changes; that updates the strike-through and the alpha.
        h.renderCheckmark(card);

    	h.colorBar.setColorFilter(card.color);

        h.titleText.setText(card.title);

        h.bindCard(card);

        h.renderTags(card);

        // The casts rely on the holder constructor having set these exact adapter types.
        KbCollectionChecklistsAdapter clAdapter = (KbCollectionChecklistsAdapter)h.checklistView.getAdapter();
        clAdapter.setChecklistState(card);

        KbCollectionCommentsAdapter cmAdapter = (KbCollectionCommentsAdapter)h.commentsView.getAdapter();
        cmAdapter.setCollection(card);

        h.renderExpandState(card);
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder h, int position, @NonNull List<Object> payloads) {
        if (payloads.size() == 0) {
            onBindViewHolder(h, position);
            return ;
        }

        KbCard card = items.get(position);

        for (Object payload : payloads) {
            // A payload that is not an Integer would throw ClassCastException. Every notify call
            // in this class passes an int.
            Integer val = (Integer)payload;
            if (val == 1) {
                h.renderCheckmark(card);
            } else if (val == 2) {
                h.renderChecklistCount(card);
            } else if (val == 3) {
                h.renderDate(card);
            } else if (val == 4) {
                h.renderTime(card);                
            } else {
                Logger.warn("KbCollectionAdapter", "onBindViewHolder() - not support payload = " + val);
                onBindViewHolder(h , position);
            }
        }
        // Runs once after all payloads, so the faded look always matches the current done flag.
        h.applyDoneAlpha(card);
    }

    /**
     * CardView 负责显示一个收集卡片的全部内容
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {
    	public CardView cardView;
    	public ViewGroup root;
    	public ImageView colorBar;
    	public CheckBox doneCheck;
    	public ImageView flagIcon;
        public CheckBox expandCheck;
        public TextView titleText;
    	public RecyclerView checklistView;
        public ViewGroup checklistGroup;
        public ViewGroup dateGroup;
        public CheckBox commentsToggle;
        public RecyclerView commentsView;
    	public DrawableTextView noteText;
        public ChipGroupCompactViewer tagsViewer;
        public DrawableTextView dateText;
        public DrawableTextView rangeText;
        public DrawableTextView timeText;
    	public DrawableTextView progressText;
        public DrawableTextView commentCountText;

    	/**
    	 * Caches every view from the binding and attaches all listeners once. The listeners look
    	 * the card up through getLayoutPosition when the event happens, so a recycled holder acts
    	 * on the card it shows at that moment.
    	 */
    	public CardViewHolder(KbCollectionCardBinding binding) {
            super(binding.getRoot());
            root = binding.getRoot();
            cardView = binding.cardView;
            colorBar = binding.colorBar;
            titleText = binding.titleText;
            flagIcon = binding.flagIcon;
            
            doneCheck = binding.doneCheck;
            // The checked-change listener handles only the look, strike-through and alpha, and
            // also fires on programmatic setChecked. The click listener handles user toggles and
            // saves the change.
            doneCheck.setOnCheckedChangeListener((b,c)->onDoneToggled(b,c));
            doneCheck.setOnClickListener(view -> onDoneClick(view));
            
            expandCheck = binding.expandCheck;
            expandCheck.setOnClickListener(view -> onExpandClick(view));


        	checklistView = binding.checklistView;
        	// Built with recyclerView's context, which is why holders can only be created once the
        	// adapter is attached.
        	checklistView.setLayoutManager(new LinearLayoutManager(
                                               recyclerView.getContext(), LinearLayoutManager.VERTICAL, false) {
                                               @Override
                                               public boolean canScrollVertically() {
                                                   // 禁用RecyclerView自身的滚动
                                                   return false;
                                               }
                                           });
            KbCollectionChecklistsAdapter clAdapter = new KbCollectionChecklistsAdapter(host,
                                                                                        new KbCollectionChecklistsAdapter.ChecklistListener() {
                                                                                            @Override
                                                                                            public void onItemTimeChanged(ChecklistItem ci) {
                                                                                                // Finds the card that owns the changed item by id
                                                                                                // and adds the item's duration change to
                                                                                                // checklistDuration. If an item went from 300 to 420
                                                                                                // seconds, 120 is added. The time text is redrawn
                                                                                                // directly, without a notify, and the loop stops at
                                                                                                // the first match.
                                                                                                for (int i=0; i<items.size(); i++) {
                                                                                                    KbCard card = items.get(i);
                                                                                                    if (card.id != ci.cardId) {
                                                                                                        continue;
                                                                                                    }

                                                                                                    // A card with no match in items is left untouched
                                                                                                    // and nothing is saved.
                                                                                                    card.checklistDuration += (ci.duration - ci.previousDuration);
                                                                                                    renderTime(card);

                                                                                                    BackgroundExecutor.getInstance().execute(new Runnable() {
                                                                                                            @Override
                                                                                                            public void run() {
                                                                                                                persistChangedCard(card);
                                                                                                            }
                                                                                                        });
                                                                                                    break;
                                                                                                }
                                                                                            }

                                                                                            @Override
                                                                                            public void onItemClick(Object data) {
                                                                                                // Records which row opened the editor, so
                                                                                                // onCardChanged and onCardRemoved know which
                                                                                                // position to notify.
                                                                                                posEditing = getLayoutPosition();

                                                                                                KbCard card = items.get(posEditing);

                                                                                                // -1 means there is no checklist or item to focus. A
                                                                                                // KbChecklist fills only the checklist id; a
                                                                                                // ChecklistItem fills both ids.
                                                                                                long clId = -1;
                                                                                                long ciId = -1;
                                                                                                if (data instanceof KbChecklist) {
                                                                                                    KbChecklist cl = (KbChecklist)data;
                                                                                                    clId = cl.id;
                                                                                                }
                                                                                                if (data instanceof ChecklistItem) {
                                                                                                    ChecklistItem ci = (ChecklistItem)data;
                                                                                                    clId = ci.checklistId;
                                                                                                    ciId = ci.id;
                                                                                                }

                                                                                                KbCardEditor2 editor = KbCardEditor2.newInstance(card, false, false, clId, ciId);

                                                                                                editor.show(host.getHostFragmentManager(), "KbCollectionAdapter");
                                                                                                // setFragmentResultListener keeps one listener per
                                                                                                // request key, so each click replaces the previous
                                                                                                // one. The result reads the edited card from the
                                                                                                // static KbCardEditor2.card. Action 2 means changed
                                                                                                // and 3 means removed; any other value, including
                                                                                                // the -1 default, is ignored.
                                                                                                host.getHostFragmentManager().setFragmentResultListener("KbCardEditor2.ReqKey",
                                                                                                                                   host.getHostLifecycleOwner(),
                                                                                                                                   new FragmentResultListener() {
                                                                                                                                   @Override
                                                                                                                                   public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                                                                                                                                   int action = result.getInt("KbCardEditor2.ReqKeyBundleAction", -1);
                                                                                                                                   if (2 == action) {
                                                                                                                                   onCardChanged(KbCardEditor2.card);
                                                                                                                                   } else if (3 == action) {
                                                                                                                                   onCardRemoved(KbCardEditor2.card);
                                                                                                                                   }
                                                                                                                                   }
                                                                                                                                   });
                                                                                            }

                                                                                            @Override
                                                                                            public void onChecklistRemoved(KbChecklist cl) {
                                                                                                // Looks the card up by the checklist's cardId rather
                                                                                                // than by this holder's position, because the event
                                                                                                // names the card.
                                                                                                int posCard = indexOfCard(cl.cardId);
                                                                                                if (posCard == -1) {
                                                                                                    Logger.warn("KbCollectionAdapter", "onRemoved() - not find card by id = " + cl.cardId);
                                                                                                    return ;
                                                                                                }

                                                                                                KbCard card = items.get(posCard);
                                                                                                // Removing a complete checklist lowers the done
                                                                                                // count as well. For example, with 2 checklists of
                                                                                                // which 1 is done, removing the unfinished one
                                                                                                // leaves 1 of 1, so the card becomes done.
                                                                                                if (cl.doneItemCount == cl.itemCount) {
                                                                                                    card.checklistDoneCount--;
                                                                                                }
                                                                                                card.checklistCount--;
                                                                                                // When the last checklist is removed the count
                                                                                                // reaches 0 and the done flag is left as it was.
                                                                                                if (card.checklistCount > 0) {
                                                                                                    if (card.checklistCount == card.checklistDoneCount) {
                                                                                                        card.done = 1; // completed
                                                                                                    } else {
                                                                                                        card.done = 0;
                                                                                                    }
                                                                                                }

                                                                                                // Payloads 1 and 2 redraw the checkmark and the
                                                                                                // done/total text without a full rebind.
                                                                                                notifyItemChanged(posCard, 1);
                                                                                                notifyItemChanged(posCard, 2);

                                                                                                BackgroundExecutor.getInstance().execute(new Runnable() {
                                                                                                        @Override
                                                                                                        public void run() {
                                                                                                            persistRemovedCard(card);
                                                                                                        }
                                                                                                    });
                                                                                            }

                                                                                            @Override
                                                                                            public void onChecklistUpdated(KbChecklist cl) {
                                                                                                int posCard = indexOfCard(cl.cardId);
                                                                                                if (posCard == -1) {
                                                                                                    Logger.warn("KbCollectionAdapter", "onUpdated() - not find card by id = " + cl.cardId);
                                                                                                    return ;
                                                                                                }

                                                                                                KbCard card = items.get(posCard);
                                                                                                // Recounts complete checklists from card.checklists
                                                                                                // instead of adjusting the stored count. A checklist
                                                                                                // counts as complete when doneItemCount equals
                                                                                                // itemCount, which also holds for one with no items.
                                                                                                // checklistCount itself is not recounted here.
                                                                                                int count = 0;

                                                                                                for (KbChecklist clTmp : card.checklists) {
                                                                                                    if (clTmp.doneItemCount == clTmp.itemCount) {
                                                                                                        count++;
                                                                                                    }
                                                                                                }
                                                                                                card.checklistDoneCount = count;

                                                                                                // The done flag is derived only when the card has
                                                                                                // checklists. A card without them keeps its manually
                                                                                                // set done state.
                                                                                                if (card.checklistCount > 0) {
                                                                                                    if (card.checklistCount == card.checklistDoneCount) {
                                                                                                        card.done = (1); // completed
                                                                                                    } else {
                                                                                                        card.done = (0);
                                                                                                    }
                                                                                                }

                                                                                                notifyItemChanged(posCard, 1);
                                                                                                notifyItemChanged(posCard, 2);

                                                                                                BackgroundExecutor.getInstance().execute(new Runnable() {
                                                                                                        @Override
                                                                                                        public void run() {
                                                                                                            persistUpdatedCard(card);
                                                                                                        }
                                                                                                    });
                                                                                            }
                                                                                        });
            // Checklists are read-only inside the row; edits go through onItemClick and the card
            // editor.
            clAdapter.setEditable(false);
            checklistView.setAdapter(clAdapter);

        	checklistGroup = binding.checklistGroup;

            commentsToggle = binding.commentsToggle;
            // Set to checked before its change listener is attached, so the listener does not
            // fire; the initial visibility is set explicitly further down instead.
            commentsToggle.setChecked(true);
            // The whole header forwards clicks to the toggle, so tapping anywhere on it opens or
            // closes the comments.
            binding.commentsHeader.setOnClickListener(view -> onCommentsToggleClick(view));

            commentsToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton b, boolean c) {
                        if (c) {
                            commentsView.setVisibility(View.VISIBLE);
                        } else {
                            commentsView.setVisibility(View.GONE);
                        }
                    }
                });

        	commentsView = binding.commentsView;
            commentsView.setVisibility(View.VISIBLE);
        	commentsView.setLayoutManager(new LinearLayoutManager(
                                              recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
        	// This adapter receives its card in onBindViewHolder, through setCollection.
        	KbCollectionCommentsAdapter darAdapter = new KbCollectionCommentsAdapter(true, 
                                                                                     null);
        	commentsView.setAdapter(darAdapter);

            
            dateGroup = binding.dateGroup;

        	dateText = binding.dateText;

        	rangeText = binding.rangeText;

        	progressText = binding.progressText;

            commentCountText = binding.commentCountText;

        	noteText = binding.noteText;

            timeText = binding.timeText;

            tagsViewer = binding.tagsViewer;


            // Opening the editor from the title records posEditing and registers the same result
            // handling as a checklist click, without a focused checklist or item.
            titleText.setOnClickListener(new ClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        posEditing = getLayoutPosition();
                        int position = posEditing;

                        KbCard card = items.get(position);

                        KbCardEditor2 editor = KbCardEditor2.newInstance(card, false);

                        editor.show(host.getHostFragmentManager(), "KbCollectionAdapter");
                        host.getHostFragmentManager().setFragmentResultListener("KbCardEditor2.ReqKey",
                                                           host.getHostLifecycleOwner(),
                                                           new FragmentResultListener() {
                                                               @Override
                                                               public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                                                                   int action = result.getInt("KbCardEditor2.ReqKeyBundleAction", -1);
                                                                   if (2 == action) {
                                                                       onCardChanged(KbCardEditor2.card);
                                                                   } else if (3 == action) {
                                                                       onCardRemoved(KbCardEditor2.card);
                                                                   }
                                                               }
                                                           });
                    }
                });

            // The date and tag areas forward to the title click, so tapping them also opens the
            // editor.
            dateGroup.setOnClickListener(view->onDateClick(view));
            tagsViewer.setOnClickListener(view->onTagsClick(view));

            // Starts collapsed; renderExpandState sets the real state on each full bind.
            expandCheck.setChecked(false);
        }
        
        /**
         * Shows the plain done checkbox only for a card without checklists, and a flag icon in its
         * place otherwise. The expand toggle appears when there are checklists or comments. The
         * box is ticked when a checklist-free card has done equal to 1, or when every checklist is
         * complete: 3 of 3 ticks it, 2 of 3 clears it.
         */
        public void renderCheckmark(KbCard card) {
            if (card.checklists == null || card.checklists.size() == 0) {
                // 无 checklist，显示 doneCheck
                flagIcon.setVisibility(View.INVISIBLE);
                doneCheck.setVisibility(View.VISIBLE);
            } else {
                // 有 checklist，隐藏 doneCheck
                flagIcon.setVisibility(View.VISIBLE);
                doneCheck.setVisibility(View.INVISIBLE);
            }

            if (card.checklistCount > 0 || card.commentCount > 0) {
                expandCheck.setVisibility(View.VISIBLE);
            } else {
                expandCheck.setVisibility(View.GONE);
            }

            if ((card.checklistCount == 0 && card.done == 1)
                || (card.checklistCount > 0 && card.checklistDoneCount == card.checklistCount)) {
                doneCheck.setChecked(true);
            } else {
                doneCheck.setChecked(false);
            }
        }

        /**
         * Shows the due time only for a card that is not done and has a non-zero dueTime, using
         * the format dateFormatFor picks.
         */
        public void renderDate(KbCard card) {
            if (card.done != 1 && card.dueTime != 0) {
                dateText.setVisibility(View.VISIBLE);

                SimpleDateFormat dateFormat = dateFormatFor(card.dueTime);

                String formattedTime = dateFormat.format(new Date(card.dueTime));
                dateText.setText(formattedTime);
            } else {
                dateText.setVisibility(View.GONE);
            }
        }

        /**
         * Draws the text rows used by a full bind. The checkmark, tags, sub-lists and expand state
         * are drawn separately in onBindViewHolder.
         */
        public void bindCard(KbCard card) {
            renderDate(card);

            renderRange(card);

            renderChecklistCount(card);

            renderCommentCount(card);

            renderTime(card);

            renderNote(card);
        }

        /**
         * Shows the card's own duration plus its checklist durations, both in seconds, as whole
         * minutes. 150 seconds shows 2, because integer division drops the remainder. 1 to 59
         * seconds uses a separate string, and zero or less hides the text.
         */
        public void renderTime(KbCard card) {
            int valSec = card.duration + card.checklistDuration;
            int time = 0;

            if (valSec >= 60) {
                timeText.setVisibility(View.VISIBLE);
                time = valSec / 60;
                String text = String.format(recyclerView.getContext().getResources().getString(R.string.kb_card_show_time), time);
                timeText.setText(text);
            } else if (valSec > 0) {
                timeText.setVisibility(View.VISIBLE);

                String text = recyclerView.getContext().getResources().getString(R.string.kb_card_show_time1);
                timeText.setText(text);
            } else {
                timeText.setVisibility(View.GONE);
            }
        }

        /**
         * Fades the listed parts of the row to 0.7 alpha for a done card and restores full opacity
         * otherwise. doneCheck and noteText are not in the list, so they never fade.
         */
        public void applyDoneAlpha(final KbCard card) {
            if (card.done == 1) {
                flagIcon.setAlpha(0.7f);
                colorBar.setAlpha(0.7f);
                titleText.setAlpha(0.7f);
                dateGroup.setAlpha(0.7f);
                tagsViewer.setAlpha(0.7f);
                expandCheck.setAlpha(0.7f);
                commentsToggle.setAlpha(0.7f);
                checklistGroup.setAlpha(0.7f);
            } else {
                flagIcon.setAlpha(1.0f);
                colorBar.setAlpha(1.0f);
                titleText.setAlpha(1.0f);
                dateGroup.setAlpha(1.0f);
                tagsViewer.setAlpha(1.0f);
                expandCheck.setAlpha(1.0f);
                commentsToggle.setAlpha(1.0f);
                checklistGroup.setAlpha(1.0f);
            }
        }


    	/**
    	 * Syncs the expand toggle with card.expanded. When expanded, checklistView shows only if
    	 * the card has checklists and checklistGroup shows only if it has comments. When
    	 * collapsed, both are hidden.
    	 */
    	public final void renderExpandState(KbCard card) {
    		expandCheck.setChecked(card.expanded);

    		if (card.expanded) {
                if (card.checklistCount > 0) {
                    checklistView.setVisibility(View.VISIBLE);
                } else {
                    checklistView.setVisibility(View.GONE);
                }

                if (card.commentCount > 0) {
                    checklistGroup.setVisibility(View.VISIBLE);
                } else {
                    checklistGroup.setVisibility(View.GONE);
                }
            } else {
                checklistView.setVisibility(View.GONE);
                checklistGroup.setVisibility(View.GONE);
            }
    	}


        /**
         * The note line is hidden when the note is null or empty.
         */
        public void renderNote(KbCard card) {
    		if (!TextUtils.isEmpty(card.note)) {
                noteText.setText(card.note);
                noteText.setVisibility(View.VISIBLE);
            } else {
                noteText.setVisibility(View.GONE);
            }
    	}

    	/**
    	 * Hides the tag viewer when labels is null or empty, calling hideChips in the empty case.
    	 * Otherwise it builds one chip per label from the label's name and color, calling
    	 * hideChips before setChips. The local items list shadows the adapter's items inside this
    	 * method.
    	 */
    	public final void renderTags(KbCard card) {
            List<KanbanLabel> labels = card.labels;

            if (labels == null) {
                tagsViewer.setVisibility(View.GONE);
            } else  if (labels.size() == 0) {
                tagsViewer.setVisibility(View.GONE);
                tagsViewer.hideChips();
            } else {
                tagsViewer.setVisibility(View.VISIBLE);
                
                List<ChipGroupCompactViewer.ChipItem> items = new ArrayList<>();
                for (KanbanLabel label : card.labels) {
                    ChipGroupCompactViewer.ChipItem item = new ChipGroupCompactViewer.ChipItem(label.name, label.color);
                    items.add(item);
                }

                tagsViewer.hideChips();
                tagsViewer.setChips(items);
            }
    	}

        /**
         * Shows done over total checklists, for example 2/5. It is hidden when the card has none.
         */
        public void renderChecklistCount(KbCard card) {
            if (card.checklistCount > 0) {
                String text = card.checklistDoneCount + "/" + card.checklistCount;
                progressText.setText(text);
                progressText.setVisibility(View.VISIBLE);
            } else {
                progressText.setVisibility(View.GONE);
            }
        }

        /**
         * Shows the plain comment count, or hides the text when there are no comments.
         */
        public void renderCommentCount(KbCard card) {
            if (card.commentCount > 0) {
                String text = card.commentCount + "";
                commentCountText.setText(text);
                commentCountText.setVisibility(View.VISIBLE);
            } else {
                commentCountText.setVisibility(View.GONE);
            }
        }

        /**
         * Shows the range only when both startTime and endTime are positive. If both fall on the
         * same day according to AppUtils.startOfDay, one date is shown in year/month/day form;
         * otherwise the start and end dates are joined by " - ".
         */
        public void renderRange(KbCard card) {    		
    		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/M/d");
            if (card.startTime > 0 && card.endTime > 0) { // start and end
                Date startDate = new Date(card.startTime);
                Date endDate = new Date(card.endTime);

                String text;
                if (AppUtils.startOfDay(startDate) == AppUtils.startOfDay(endDate)) {
                    text = String.format("%s", dateFormat.format(startDate));
                } else {
                    text = String.format("%s - %s", dateFormat.format(startDate), dateFormat.format(endDate));
                }
                rangeText.setText(text);
                rangeText.setVisibility(View.VISIBLE);
            } else {
                rangeText.setVisibility(View.GONE);
            }
    	}

        
        // 根据时间选择日期格式
        public final SimpleDateFormat dateFormatFor(long selectedDate) {
            // Uses the first format string resource when the time falls within today, from
            // startOfDay to endOfDay inclusive, and the second resource for any other day. A new
            // formatter is built on each call.
            SimpleDateFormat dateFormat = null;

            long start = AppUtils.startOfDay(new Date());
            long en = AppUtils.endOfDay(new Date());
            if (selectedDate >= start && selectedDate <= en) {
		dateFormat = new SimpleDateFormat(recyclerView.getContext().getResources().getString(R.string.kb_card_show_time_format));
            } else {
		dateFormat = new SimpleDateFormat(recyclerView.getContext().getResources().getString(R.string.kb_card_show_time_format1));
            }
            
            return dateFormat;
        }

        /**
         * Linear search by card id. It returns the first matching index, or -1 when no card
         * matches.
         */
        public final int indexOfCard(long cardId) {
            for (int i=0; i<items.size(); i++) {
                long id = items.get(i).id;
                if (cardId == id) {
                    return i;
                }
            }
            return -1;

        }

        /**
         * Blocking write of the done flag, stored as 1 or 0. onDoneClick calls it from the
         * background executor.
         */
        public static void setCardDone(KbCard card, boolean x) {
    		card.done = x ? 1 : 0;
            AppDatabase.updateCard(card);
    	}

        /**
         * These three helpers do the same blocking write. Each is called only from a background
         * task in the checklist listener above.
         */
        static private void persistRemovedCard(KbCard card) {
            AppDatabase.updateCard(card);
        }
        static private void persistChangedCard(KbCard card) {
            AppDatabase.updateCard(card);
        }
        static private void persistUpdatedCard(KbCard card) {
            AppDatabase.updateCard(card);
        }

        /**
         * Strikes through the title when checked and clears the strike-through otherwise, then
         * reapplies the done alpha. It fires for setChecked calls from renderCheckmark as well as
         * for taps.
         */
        private void onDoneToggled(final CompoundButton buttonView, boolean isChecked) {

            if (isChecked) {
                titleText.setPaintFlags(titleText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                titleText.setPaintFlags(titleText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }

            // Reads the card through getLayoutPosition, so it needs the holder to be laid out at a
            // valid position when the checkbox changes.
            applyDoneAlpha(items.get(getLayoutPosition()));
        }

        /**
         * Runs after the checkbox has already flipped, so isChecked gives the new state. The done
         * flag is set and the row is rebound at once. Checking also deletes the card's calendar
         * event and reminder. The widget refresh is requested before the database write runs in
         * the background.
         */
        private void onDoneClick(View v) {
            final boolean checked = doneCheck.isChecked();
            final KbCard item = items.get(getLayoutPosition());
            item.done = checked ? 1 : 0;

            notifyItemChanged(getLayoutPosition());

            if (checked) {
                clearCalendarEvent(item);
            }

            AppUtils.updateWidget(host.getHostActivity(), KanbanTodoWidget.class);

            BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        setCardDone(item, checked);
                    }
                });
        }

        /**
         * Flips the in-memory expanded flag and redraws only the expand state. The flag is not
         * written to the database here.
         */
        private void onExpandClick(View v) {
    		KbCard card = items.get(getLayoutPosition());
    		boolean expand = !card.expanded;
    		card.expanded = expand;

    		renderExpandState(card);
    	}

        /**
         * performClick toggles the checkbox and fires its change listener, which shows or hides
         * the comments.
         */
        private void onCommentsToggleClick(View v) {
            commentsToggle.performClick();
        }

        /**
         * Opening the editor goes through the title's click listener, so posEditing is set the
         * same way as for a title tap.
         */
        private void onDateClick(View v) {
            titleText.performClick();
        }

        private void onTagsClick(View v) {
            titleText.performClick();
        }
    }

    // 创建 SwipeHelper
    public final ItemSwipeHelper createSwipeHelper() {
        // Builds the swipe helper for the attached list with 48 dp buttons and a last constructor
        // argument of 12. Button creation is delegated to getSwipeActions on each swipe.
        Context context = recyclerView.getContext();
        
        // 创建 Swipe 操作按钮
        return new ItemSwipeHelper(context,
                                   recyclerView,
                                   AppUtils.dpToPx(context, 48),
                                   12
                                   ) {
            @Override
            public List<SwipeButton> createButtons(RecyclerView.ViewHolder vh, int pos, boolean isTwoDirections) {
                return getSwipeActions(vh, pos, isTwoDirections);
            }
        };            
    }    
}
