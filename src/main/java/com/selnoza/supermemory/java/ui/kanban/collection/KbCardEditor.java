/*
 * Bottom-sheet editor for one kanban card, used both to create a card and to edit a stored one.
 * The caller sets card, isNew and optionally listener before showing it; onCreateView then binds
 * every view to that card, and edits change the in-memory card directly. For a stored card most
 * edits are written right away through CardStore on the BackgroundExecutor, while a new card is
 * inserted with all its labels, checklists and comments in saveCard. The package's listener
 * classes reach the same card through the public fields, and kanban and label picker results come
 * back through resultLauncher.
 */
package com.selnoza.supermemory.java.ui.kanban.collection;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.util.Pair;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.KbCardEditorBinding;
import com.selnoza.supermemory.java.common.BottomDialogFragmentBase;
import com.selnoza.supermemory.java.common.ChipGroupCompactViewer;
import com.selnoza.supermemory.common.ColorPicker;
import com.selnoza.supermemory.java.common.DrawableTextView;
import com.selnoza.supermemory.java.common.LabelEditText;
import com.selnoza.supermemory.java.common.MyApp;
import com.selnoza.supermemory.java.common.XCEditText;
import com.selnoza.supermemory.java.common.ConfirmDialog;
import com.selnoza.supermemory.java.common.sync.SyncManager;
import com.selnoza.supermemory.java.ui.kanban.KanbanPickerActivity;
import com.selnoza.supermemory.java.ui.kanban.LabelManagerActivity;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;

import d4.AppLog;
import app.util.BackgroundExecutor;
import d4.AppUtils;

import h4.ActivityHost;
import app.colors.ColorPalette;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import a5.PageTracker;

import o3.DeadlinePicker;
import o3.CalendarSync;
import o3.AppSettings;
import o3.SafeClickListener;

import p3.CardComment;
import p3.TagItem;
import p3.CardItem;
import p3.ChecklistEvent;
import p3.TimeEntry;

import p3.CardStore;
import t3.CardRepository;

/**
 * The public fields also hold the state shared with ChecklistListener, DatePickerListener and
 * DeleteConfirmListener, which read card and isNew and call updateDeadlineText and
 * updateDateRangeText.
 */
public class KbCardEditor extends BottomDialogFragmentBase implements ActivityHost {

    public KbCardEditorBinding binding;

    /**
     * May stay null; every notification path checks it first, and each call runs on the main
     * thread.
     */
    public CardEditorListener listener;
    /**
     * Must be set before the view is created, since onCreateView and the update helpers read it
     * without a null check.
     */
    public CardItem card;

    /**
     * When true nothing is written until saveCard; when false each edit is saved at once in the
     * background. It also decides which of the save, delete and kanban buttons are shown.
     */
    public boolean isNew;

    /**
     * Passed to the kanban picker as an extra; it also changes the kanban button's text.
     */
    public boolean excludeInitSelection;

    public XCEditText titleInput;
    public TextView settingsToggle;
    public ScaleAnimation settingsToggleAnim;
    public KbCollectionChecklistsAdapter checklistsAdapter;
    public KbCollectionCommentsAdapter commentsAdapter;
    public NestedScrollView scrollView;
    public RecyclerView checklistList;
    public Button checklistExpandButton;
    /**
     * Starts true, so the first toggleChecklistsExpanded call collapses.
     */
    public boolean checklistsExpanded = true;
    /**
     * Both ids use -1 for no selection. applyInitialState focuses the selected item first, then
     * the selected checklist, and otherwise the title.
     */
    public long selectedChecklistId = -1L;
    public long selectedItemId = -1L;
    public ViewGroup checklistPanel;
    public ImageView checklistToggleIcon;
    public ViewGroup commentsContainer;
    public ImageView labelEditIcon;
    public CheckBox commentsToggle;
    public Button addCommentButton;
    public RecyclerView commentsList;
    public ViewGroup labelsSection;
    public ChipGroupCompactViewer labelChips;
    public LabelEditText labelEditor;
    public ViewGroup deadlineSetRow;
    public DrawableTextView deadlineText;
    public ImageView clearDeadlineButton;
    public ImageView deadlineEmptyIcon;
    public ViewGroup dateRangeRow;
    public DrawableTextView dateRangeText;
    public ImageView clearDateRangeButton;
    public ViewGroup dateEmptyRow;
    public Button dateRangeButton;
    public Button deleteButton;
    public ImageView colorButton;
    public ColorPicker colorPicker;
    public ImageView colorIndicator;
    public Button kanbanButton;
    public ScaleAnimation kanbanButtonAnim;
    public Button statusButton;
    public Button addChecklistButton;
    public ViewGroup kanbanInfoRow;
    public DrawableTextView kanbanNameText;
    public Button confirmButton;
    public ImageView clearKanbanButton;
    /**
     * Month and day are not zero-padded, and formatting uses the default locale.
     */
    public SimpleDateFormat dateFormat;
    /**
     * Registered in onCreate and shared by the kanban picker and the label manager; the result
     * callback tells them apart by the returned intent action.
     */
    public ActivityResultLauncher resultLauncher;
    /**
     * Becomes true only after a confirmed delete, so that saveCard closes without writing a card
     * that has been removed.
     */
    public boolean dismissing;

    // required default ctor
    public KbCardEditor() {
        AppLog.debug("KbCardEditor", "KbCardEditor default constructor");
        dismissing = false;
        dateFormat = new SimpleDateFormat("yyyy/M/d");
    }

    private KbCollectionChecklistsAdapter createChecklistsAdapter() {
        // Checklist events from this adapter go to ChecklistListener, which updates this editor's
        // card.
        return new KbCollectionChecklistsAdapter(null, new ChecklistListener(this));
    }

    private void openLabelManager() {
        // The label list travels through a static holder on LabelManagerActivity rather than the
        // intent; the result callback reads it back and clears it. Label type 4 matches the type
        // updateLabelChips gives stored labels.
        LabelManagerActivity.setEditedLabels(card.labels);
        Intent i = new Intent(requireActivity(), LabelManagerActivity.class);
        i.setAction("ACTION_EDIT_LABELS");
        i.putExtra("EXTRA_OWNER_ID", card.id);
        i.putExtra("EXTRA_LABEL_TYPE", 4);
        resultLauncher.launch(i);
    }

    private void toggleStatus() {
        // A new card has no stored row, so its status cannot be toggled.
        if(isNew) {
            return;
        }
        // Any status other than 1 becomes 1, and 1 becomes 0.
        card.status = card.status == 1 ? 0 : 1;
        // The deadline value stays. In either direction the calendar event, reminder and alarm are
        // removed and their ids zeroed, and toggling back does not recreate them.
        if(card.deadline != 0) {
            // remove the existing calendar event
            CalendarSync cs = CalendarSync.getInstance(requireActivity().getApplicationContext());
            if(cs != null) {
                cs.deleteEvent(card.eventId, card.reminderId);
            }
            card.eventId = 0;
            card.reminderId = 0;
            card.eventInfo = "";
            // cancel the alarm if set
            if (card.alarmId != 0) {
                CardRepository cr = CardRepository.getInstance(requireActivity().getApplicationContext());
                cr.cancelAlarm(card);
                card.alarmId = 0;
            }
        }
        statusButton.setText(card.status == 1 ?
            getResources().getString(2131951723) :
            getResources().getString(2131952246));
        updateDeadlineText();
        // No isNew check is needed because new cards returned at the top.
        BackgroundExecutor.getInstance().execute(() -> {
            CardStore.updateCard(card);
        });
    }

    /**
     * Runs on the background thread from saveCard when the card's kanbanId differs from the stored
     * one. Children carry their own kanbanId and listId, so each checklist, item and comment is
     * rewritten with an update call, since the rows already exist. Null lists are skipped.
     */
    private void persistChildren() {
        // move checklists, their items and comments to the card's kanban list and save them
        if(card.checklists != null) {
            for(ChecklistEvent checklist : card.checklists) {
                checklist.kanbanId = card.kanbanId;
                checklist.listId = card.listId;
                CardStore.updateChecklist(checklist);
                if (checklist.items != null) {
                    for (TimeEntry item : checklist.items) {
                        item.kanbanId = card.kanbanId;
                        item.listId = card.listId;
                        CardStore.updateChecklistItem(item);
                    }
                }
            }
        }
        if(card.comments != null) {
            for(CardComment comment : card.comments) {
                comment.kanbanId = card.kanbanId;
                comment.listId = card.listId;
                CardStore.updateComment(comment);
            }
        }

        // Saved after its children; saveCard makes no further updateCard call in this branch.
        CardStore.updateCard(card);
    }

    private void showDateRangePicker() {
        // No initial selection is set, so the picker opens empty even when the card already has a
        // range.
        MaterialDatePicker<Pair<Long, Long>> dateRangePicker =
            MaterialDatePicker.Builder.dateRangePicker()
            .setTheme(2132017486)
            .setTitleText(getContext().getString(2131951903))
            .build();

        // Cancelling leaves startDate and endDate untouched.
        dateRangePicker.addOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // no-op
            }
        });

        // DatePickerListener writes the chosen range into card and saves it for stored cards.
        dateRangePicker.addOnPositiveButtonClickListener(
            new DatePickerListener(this));

        dateRangePicker.show(requireActivity().getSupportFragmentManager(),
            "DateRangePicker");
    }

    private void onCloseClicked() {
        // A new card closes without persistCard being called. A stored card goes through saveCard
        // first, so a failed validation keeps the sheet open.
        if(isNew) {
            dismiss();
        } else {
            saveCard();
        }
    }

    private void confirmDelete(View view) {
        // DeleteConfirmListener performs the delete only if the user confirms.
        ConfirmDialog.show(view, getResources().getString(2131951839),
                getResources().getString(2131951840),
                getResources().getString(2131951826),
                getResources().getString(2131951719),
                new DeleteConfirmListener(this));
    }

    /**
     * Removes every trace of the deadline: the calendar event and reminder, the deadline, the
     * event info and any scheduled alarm. It does not redraw the deadline row, so callers follow
     * it with updateDeadlineText.
     */
    private void clearDeadline() {
        CalendarSync cs = CalendarSync.getInstance(requireActivity().getApplicationContext());
        // CalendarSync.getInstance may return null, as this check allows; the ids are cleared
        // either way.
        if(cs != null) {
            cs.deleteEvent(card.eventId, card.reminderId);
        }
        card.eventId = 0;
        card.reminderId = 0;

        card.deadline = 0;
        card.eventInfo = "";

        // cancel the alarm if set
        if (card.alarmId != 0) {
            CardRepository cr = CardRepository.getInstance(requireActivity().getApplicationContext());
            cr.cancelAlarm(card);
            card.alarmId = 0;
        }

        // also need to save to db
        if(!isNew) {
            BackgroundExecutor.getInstance().execute(() -> {
                CardStore.updateCard(card);
            });
        }
    }

    private void saveCard() {
        // On a validation failure the sheet stays open with the failing part shown.
        if (!validateInput()) {
            return;
        }

        if (isNew) {
            // The new card, its calendar event if any, and all children are inserted off the main
            // thread. Only after that do the listener call and dismissal run on the UI thread, so
            // onCardAdded sees a stored card.
            BackgroundExecutor.getInstance().execute(() -> {
                // save the new card with its labels, checklists and comments
                persistCard(card);

                requireActivity().runOnUiThread(() -> {
                    if (listener != null) {
                        // notify that the card was added
                        listener.onCardAdded(card);
                    }
                    dismiss();
                    // A sync is requested after an addition; the update path below makes no such
                    // request.
                    SyncManager.getInstance().requestSync(false, null);
                });
            });
        } else {
            // Set by DeleteConfirmListener once the card is deleted.
            if(dismissing) {
                // the card was deleted, nothing to save
                dismiss();
            } else {
                titleInput.requestFocus();
                AppUtils.hideKeyboardFrom(titleInput);

                BackgroundExecutor.getInstance().execute(() -> {
                    // The stored copy decides what is written. A different kanbanId rewrites the
                    // card and all children through persistChildren, any other difference reported
                    // by isChangedFrom writes only the card, and no difference writes nothing.
                    CardItem cardInDb = CardStore.getDatabase().kbCardDao().getCard(card.id);
                    if(card.kanbanId != cardInDb.kanbanId) {
                        persistChildren();
                    } else if(card.isChangedFrom(cardInDb)) {
                        CardStore.updateCard(card);
                    }

                    // onCardUpdated fires and the sheet closes even when nothing was written.
                    Runnable callback = () -> {
                        if (listener != null) {
                            listener.onCardUpdated(card);
                        }
                        dismiss();
                    };
                    new Handler(Looper.getMainLooper()).post(callback);
                });
            }
        }
    }

    /**
     * Called on the background thread. A deadline with no calendar event gets one first, so
     * eventId, reminderId and alarmId are set before the card row is inserted. syncCalendarEvent
     * works on the field card, the same object saveCard passes in. Children are inserted after the
     * card, each checklist before its items, and null lists are skipped.
     */
    private void persistCard(CardItem card) {
        if (card.deadline != 0) {
            if (card.eventId == 0) {
                syncCalendarEvent();
            }
        }
        CardStore.insertCard(card);

        // this saves card.labels
        if (card.labels != null) {
            for (TagItem tag : card.labels) {
                CardStore.insertLabel(tag);
            }
        }

        // this saves card.checklists
        if (card.checklists != null) {
            for (ChecklistEvent checklist : card.checklists) {
                CardStore.insertChecklist(checklist);
                if (checklist.items != null) {
                    for (TimeEntry item : checklist.items) {
                        CardStore.insertChecklistItem(item);
                    }
                }
            }
        }

        // this saves card.comments
        if (card.comments != null) {
            for (CardComment comment : card.comments) {
                CardStore.insertComment(comment);
            }
        }
    }

    private void showDeadlinePicker(View v) {
        AppUtils.hideKeyboard(this); // hide soft input-keyboard before showing DeadlinePicker

        DeadlinePicker dp = new DeadlinePicker(v);

        // The picker's initial date is always now. The preselected time is the current deadline
        // when one is set and status is not 1, and otherwise ten minutes ahead (10 * 60 * 1000 =
        // 600000 ms).
        Long due = AppUtils.now();
        long alarm;
        if (card.deadline != 0 && card.status != 1) {
            alarm = card.deadline;
        } else {
            // default to 10 minutes from now
            alarm = AppUtils.now() + 10 * 60 * 1000;
        }
        dp.setInitialDate(due, null);
        dp.setTimeVisible(true);
        dp.setClearVisible(true);
        dp.show(alarm, new DeadlinePicker.DeadlinePickerListener() {
            @Override
            public void onDeadlineSet(long deadline, boolean isAllDay) {
                // Picking the same deadline again changes nothing, so the existing event and alarm
                // remain.
                if(deadline != card.deadline) {
                    // remove the previous calendar event and alarm before creating new ones
                    CalendarSync cs = CalendarSync.getInstance(requireActivity().getApplicationContext());
                    if(cs != null) {
                        cs.deleteEvent(card.eventId, card.reminderId);
                    }
                    card.eventId = 0;
                    card.reminderId = 0;
                    if (card.alarmId != 0) {
                        CardRepository.getInstance(requireActivity().getApplicationContext()).cancelAlarm(card);
                        card.alarmId = 0;
                    }
                    // Stored before syncCalendarEvent, which reads it for the event and alarm
                    // times.
                    card.deadline = deadline;
                    // add or update the calendar event
                    syncCalendarEvent();
                    updateDeadlineText();
                }
            }

            @Override
            public void onDeadlineCleared() {
                // remove calendar event; cancel alarm.
                clearDeadline();
                // clearDeadline leaves the views alone, so the row is redrawn here.
                updateDeadlineText();
            }
        });
    }

    private void updateColorIndicator() {
        // A color of 0 means no color and hides the indicator. The cast to int keeps the low 32
        // bits, the ARGB value passed to setColorFilter.
        if(card.color != 0) {
            int c = (int)card.color;
            colorIndicator.setVisibility(View.VISIBLE);
            colorIndicator.setColorFilter(c);
        } else {
            colorIndicator.setVisibility(View.GONE);
        }
    }

    void updateDateRangeText() {
        // A startDate of 0 or less counts as no range, and the empty row is shown instead.
        if (card.startDate <= 0) {
            dateRangeRow.setVisibility(View.GONE);
            dateEmptyRow.setVisibility(View.VISIBLE);
            return;
        }

        dateRangeRow.setVisibility(View.VISIBLE);
        dateEmptyRow.setVisibility(View.GONE);
        Date start = new Date(card.startDate);
        Date end = new Date(card.endDate);

        // Check if start and end dates are on the same day
        String rangeText;
        // A start and end on the same calendar day show one date; otherwise both dates are shown,
        // joined by a dash.
        if(AppUtils.startOfDay(start) == AppUtils.startOfDay(end)) {
            rangeText = String.format("%s", dateFormat.format(start));
        } else {
            rangeText = String.format("%s - %s",
                dateFormat.format(start),
                dateFormat.format(end));
        }
        dateRangeText.setText(rangeText);
    }

    private void updateLabelsVisibility() {
        // Driven by a persisted AppSettings flag, so the choice carries over to the next card
        // opened. When shown, the toggle has white text on a background tinted with a theme
        // attribute color; when hidden, that color becomes the text color and the tint is 0.
        if(AppSettings.isCardDetailsShown()) {
            settingsToggle.setTextColor(Color.WHITE);
            AppUtils.setBackgroundTint(settingsToggle.getBackground(),
                AppUtils.getAttrColor(requireActivity(), 2130968747));

            labelEditIcon.setVisibility(View.VISIBLE);
            commentsContainer.setVisibility(View.VISIBLE);
            labelsSection.setVisibility(View.VISIBLE);
            labelChips.setVisibility(View.VISIBLE);
        } else {
            settingsToggle.setTextColor(AppUtils.getAttrColor(requireActivity(), 2130968747));
            AppUtils.setBackgroundTint(settingsToggle.getBackground(), 0);

            labelEditIcon.setVisibility(View.GONE);
            commentsContainer.setVisibility(View.GONE);
            labelsSection.setVisibility(View.GONE);
            labelChips.setVisibility(View.GONE);
        }
    }

    /**
     * Update the label chips display based on current labels.
     */
    private void updateLabelChips() {
        // Null labels hide the chips and skip the database sync entirely. An empty list also
        // clears the chips and still reaches the sync, where any stored labels are deleted.
        if (card.labels == null) {
            labelChips.setVisibility(View.GONE);
            return;
        } else if (card.labels.size() == 0) {
            labelChips.setVisibility(View.GONE);
            labelChips.clearChips();
        } else {
            labelChips.setVisibility(View.VISIBLE);
            List<ChipGroupCompactViewer.ChipItem> chipItems = new ArrayList<>();
            for (TagItem tag : card.labels) {
                chipItems.add(new ChipGroupCompactViewer.ChipItem(
                    tag.name, tag.color)
                );
            }
            labelChips.clearChips();
            labelChips.addChips(chipItems);
        }

        if (!isNew) {
            // For a stored card the in-memory labels replace the stored ones when they differ; new
            // cards get theirs inserted by persistCard.
            BackgroundExecutor.getInstance().execute(() -> {
                // replace the stored labels if they differ from the card's labels
                List<TagItem> labelsInDb = CardStore.getDatabase().kbLabelDao().getCardLabels(card.id);
                boolean identical = true;
                // Different sizes mark the lists as different without comparing further.
                if(labelsInDb.size() != card.labels.size()) {
                    identical = false;
                } else {
                    // sort by id before comparing one by one
                    Collections.sort(card.labels, new DateComparator(this));
                    for(int i = 0; i < labelsInDb.size(); i++) {
                        TagItem l1 = labelsInDb.get(i);
                        TagItem l2 = card.labels.get(i);
                        if(l1.id != l2.id || !l1.name.equals(l2.name)
                                || l1.color != l2.color) {
                            identical = false;
                            break;
                        }
                    }
                }

                if(!identical) {
                    // Replacement deletes every stored label and inserts each card label with a
                    // fresh id, this card as owner and type 4; e.g. 2 stored and 3 current labels
                    // give 2 deletes and 3 inserts. The fresh ids are written back into
                    // card.labels.
                    for (TagItem tag : labelsInDb) {
                        CardStore.deleteLabel(tag);
                    }
                    for (TagItem tag : card.labels) {
                        tag.id = CardStore.newId(tag);
                        tag.ownerId = card.id;
                        tag.type = 4;
                        CardStore.insertLabel(tag);
                    }
                }
            });
        }
    }

    void updateDeadlineText() {
        // Three states: status 1 hides both deadline views, no deadline shows only the empty icon,
        // and otherwise the row shows the deadline. That deadline is formatted with one of two
        // resource patterns, chosen by AppUtils.isAllDay. ChecklistListener also calls this after
        // changing the status.
        if (card.status == 1) {
            // card is done: hide the deadline views
            deadlineEmptyIcon.setVisibility(View.GONE);
            deadlineSetRow.setVisibility(View.GONE);
        } else if (!card.hasDeadline()) {
            deadlineEmptyIcon.setVisibility(View.VISIBLE);
            deadlineSetRow.setVisibility(View.GONE);
        } else {
            deadlineEmptyIcon.setVisibility(View.GONE);
            deadlineSetRow.setVisibility(View.VISIBLE);
            if (AppUtils.isAllDay(card.deadline)) {
                SimpleDateFormat sdf = new SimpleDateFormat(getResources().getString(2131952864));
                deadlineText.setText(sdf.format(new Date(card.deadline)));
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat(getResources().getString(2131952237));
                deadlineText.setText(sdf.format(new Date(card.deadline)));
            }
        }
    }

    private void setChecklistPanelVisible(boolean visible) {
        // The toggle icon is swapped together with the panel's visibility.
        if (visible) {
            checklistPanel.setVisibility(View.VISIBLE);
            checklistToggleIcon.setImageResource(2131231085);
        } else {
            checklistPanel.setVisibility(View.GONE);
            checklistToggleIcon.setImageResource(2131231083);
        }
    }

    private void toggleChecklistPanel() {
        // Decides from the panel's current visibility, so it also works after onCreateView hid the
        // panel directly.
        if (checklistPanel.getVisibility() == View.VISIBLE) {
            setChecklistPanelVisible(false);
        } else {
            setChecklistPanelVisible(true);
        }
    }

    /**
     * Checks in order and stops at the first failure, showing the failing part. First a title that
     * is empty after trimming, e.g. three spaces; then invalid checklists, which are expanded;
     * then invalid comments, which are shown.
     */
    private boolean validateInput() {
        String title = titleInput.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            titleInput.requestFocus();
            titleInput.showError();
            return false;
        }

        if (!checklistsAdapter.validateChecklists()) {
            checklistsAdapter.setCollapsed(false);
            return false;
        }

        if (!commentsAdapter.validateComments()) {
            // show comments for editing invalid comment
            commentsToggle.setChecked(true);
            return false;
        }

        return true;
    }

    private void syncCalendarEvent() {
        // Does nothing without a deadline. Callers remove any previous event and alarm first,
        // because this creates new ones rather than updating old ones.
        if(card.hasDeadline()) {
            CalendarSync cs = CalendarSync.getInstance(requireActivity().getApplicationContext());
            // Without CalendarSync only the alarm is set up.
            if(cs != null) {
                // The two flag values are combined by addition and stored on the card along with
                // the event.
                card.eventFlags = CalendarSync.eventFlag(0);
                card.eventFlags += CalendarSync.reminderFlag(-1);
                // The event runs for ten minutes (600000 ms) from the deadline in the default time
                // zone, and the reminder is attached to the returned event id.
                card.eventId = cs.insertEvent(card.deadline, card.deadline + 10 * 60 * 1000, card.title, card.content, TimeZone.getDefault().getID(), card.eventFlags);
                card.reminderId = cs.insertReminder(card.eventId, 0);
            }
            // schedule the reminder alarm
            CardRepository cr = CardRepository.getInstance(requireActivity().getApplicationContext());
            // The alarm gets a fresh id and is scheduled whether or not a calendar event was made.
            card.alarmId = CardStore.newAlarmId();
            cr.scheduleAlarm(card);
            // New cards are saved later by persistCard, which calls this method before its insert.
            if (!isNew) {
                BackgroundExecutor.getInstance().execute(() -> {
                    CardStore.updateCard(card);
                });
            }
        }
    }

    private void addChecklistItem() {
        // The list is created first, so the count and the add below never see null.
        if (card.checklists == null) {
            card.checklists = new ArrayList<>();
        }
        // A new checklist is refused while an existing one fails validation.
        if (!checklistsAdapter.validateChecklists()) {
            return;
        }

        // the free version allows at most 2 checklists
        int checklistsNum = card.checklists == null ? 0 : card.checklists.size();
        // In the free version a third checklist is blocked: with 2 or more the upgrade dialog
        // appears and nothing is added, and confirming opens BuyVipActivity.
        if (AppSettings.isFreeVersion() && checklistsNum >= 2) {
            ConfirmDialog.show(binding.getRoot(),
                getResources().getString(2131952030),
                AppUtils.fromHtml(String.format(getResources().
                    getString(2131952029), 2)),
                getResources().getString(2131951703),
                getResources().getString(2131952393),
                new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(requireActivity(), BuyVipActivity.class);
                        startActivity(intent);
                    }
                });
            return;
        }

        // add local checklist with one item
        ChecklistEvent checklist = new ChecklistEvent();
        // Ids come from CardStore.newId before any insert, so the item can point at its checklist
        // even for a new card.
        checklist.id = CardStore.newId(checklist);
        checklist.kanbanId = card.kanbanId;
        checklist.listId = card.listId;
        checklist.cardId = card.id;
        checklist.title = requireActivity().getResources().getString(2131951771);
        checklist.items = new ArrayList<>();
        TimeEntry cti = new TimeEntry();
        cti.id = CardStore.newId(cti);
        cti.kanbanId = card.kanbanId;
        cti.listId = card.listId;
        cti.cardId = card.id;
        cti.checklistId = checklist.id;
        checklist.items.add(cti);
        checklist.itemCount = checklist.items.size(); // 1

        card.checklists.add(checklist);
        // checklistCount follows the list size, which ChecklistListener compares against when
        // counting finished checklists.
        card.checklistCount = card.checklists.size();
        card.status = 0; // a card with a new, unchecked checklist is not done

        // Only the inserted position, the last one, is announced to the adapter.
        checklistsAdapter.notifyItemInserted(card.checklists.size() - 1);

        // Deferred to a later main-loop pass, after the inserted row has been added, so the scroll
        // reaches the bottom and the last row is bound again.
        binding.getRoot().post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
                titleInput.clearFocus();
                checklistsAdapter.notifyItemChanged(card.checklists.size() - 1);
            }
        });

        if(!isNew) {
            // Writes the checklist, then its item, then the card with its new count and status.
            BackgroundExecutor.getInstance().execute(() -> {
                CardStore.insertChecklist(checklist);
                CardStore.insertChecklistItem(cti);
                CardStore.updateCard(card);
            });
        }
    }

    private void addComment(View v) {
        // Comments are revealed first so the new empty row is visible.
        commentsToggle.setChecked(true);

        CardComment comment = new CardComment();
        comment.id = CardStore.newId(comment);
        comment.kanbanId = card.kanbanId;
        comment.listId = card.listId;
        comment.cardId = card.id;
        // Starts empty; the comments adapter's validation runs before any save.
        comment.text = "";
        card.commentCount += 1;

        // card.comments must already be non-null here, because no list is created as it is for
        // checklists.
        card.comments.add(comment);
        commentsAdapter.notifyItemInserted(card.comments.size() - 1);

        if (!isNew) {
            BackgroundExecutor.getInstance().execute(() -> {
                CardStore.insertComment(comment);
            });
        }
    }

    /**
     * Recounts from card.comments on each adapter change rather than adjusting by one; with a null
     * list nothing is updated.
     */
    private void updateCommentCount(CardComment comment) {
        if (card.comments != null) {
            card.commentCount = card.comments.size();
            if (!isNew) {
                // only the card itself needs to be saved
                BackgroundExecutor.getInstance().execute(() -> {
                    CardStore.updateCard(card);
                });
            }
        }
    }

    /**
     * Checklists and the comments list expand and collapse together; the flag flips after acting
     * on its old value.
     */
    private void toggleChecklistsExpanded() {
        if (checklistsExpanded) {
            checklistsAdapter.setCollapsed(true);
            commentsToggle.setChecked(false);
        } else {
            checklistsAdapter.setCollapsed(false);
            commentsToggle.setChecked(true);
        }
        checklistsExpanded = !checklistsExpanded;
    }

    /**
     * Linear search by id that returns -1 when no checklist has selectedChecklistId;
     * card.checklists must be non-null.
     */
    private int findChecklistIndex() {
        for (int i = 0; i < card.checklists.size(); i++) {
            ChecklistEvent checklist = card.checklists.get(i);
            if (checklist.id == selectedChecklistId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * checklistIndex must be a valid index, such as a match from findChecklistIndex; returns -1
     * when no item has selectedItemId.
     */
    private int findItemIndex(int checklistIndex) {
        ChecklistEvent checklist = card.checklists.get(checklistIndex);
        for (int i = 0; i < checklist.items.size(); i++) {
            TimeEntry item = checklist.items.get(i);
            if (item.id == selectedItemId) {
                return i;
            }
        }
        return -1;
    }

    private void applyInitialState() {
        // Initialize UI with current values
        updateDeadlineText();
        updateColorIndicator();
        titleInput.setText(card.title);
        labelEditor.setInput(card.content);

        // focus the selected checklist item, the selected checklist or the title
        binding.getRoot().post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after the current view setup finishes. An item id takes
                // priority over a checklist id, and in the item branch a missing checklist or item
                // skips focusing.
                if (selectedItemId != -1L) {
                    int checklistIndex = findChecklistIndex();
                    if (checklistIndex != -1) {
                        int itemIndex = findItemIndex(checklistIndex);
                        if (itemIndex != -1) {
                            checklistsAdapter.focusItem(checklistIndex, itemIndex);
                        }
                    }
                } else if (selectedChecklistId != -1L) {
                    int checklistIndex = findChecklistIndex();
                    checklistsAdapter.focusChecklist(checklistIndex);
                } else {
                    titleInput.requestFocus();
                    // Puts the cursor at the end of the existing title.
                    titleInput.setSelection(titleInput.getText().length());
                }
            }
        });
    }

    private void launchKanbanPicker() {
        // The current kanban and list go along as the preselection; the result arrives in the
        // callback registered in onCreate.
        Intent i = new Intent(requireActivity(), KanbanPickerActivity.class);
        i.setAction("ACTION_KANBAN_SELECT");
        i.putExtra("EXTRA_CARD_ID", card.id);
        i.putExtra("EXTRA_SELECTED_ID", card.kanbanId);
        i.putExtra("EXTRA_SELECTED_LIST_ID", card.listId);
        if (excludeInitSelection) {
            i.putExtra("EXTRA_EXCLUDE_INIT_SELECTION", true);
        }
        resultLauncher.launch(i);
        // Replaces the activity transition with this editor's own animations.
        requireActivity().overridePendingTransition(
            2130772026, 2130772027);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here, before the fragment starts, as androidx requires for
        // registerForActivityResult.
        resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Cancelled results and results without data are ignored.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent i = result.getData();
                        if (i != null) {
                            String action = i.getAction();
                            if ("ACTION_KANBAN_SELECT".equals(action)) {
                                long selKanban = i.getLongExtra("EXTRA_SELECTED_ID", 0);
                                long selKanbanList = i.getLongExtra("EXTRA_SELECTED_LIST_ID", 0);
                                String kanbanName = i.getStringExtra("EXTRA_RET_KANBAN_NAME");
                                String gridName = i.getStringExtra("EXTRA_RET_LIST_NAME");
                                // All four values must be present; otherwise the card keeps its
                                // kanban and the result is only logged. The new kanban is set only
                                // in memory and shown as kanban|list; if its kanbanId then differs
                                // from the stored one, saveCard rewrites the children.
                                if (selKanban != 0 && selKanbanList != 0 && !TextUtils.isEmpty(kanbanName)
                                        && !TextUtils.isEmpty(gridName)) {
                                    // update card's kanban and list
                                    card.kanbanId = selKanban;
                                    card.listId = selKanbanList;
                                    // update UI
                                    kanbanNameText.setText(kanbanName + "|" + gridName);
                                    kanbanInfoRow.setVisibility(View.VISIBLE);
                                    kanbanButton.setVisibility(View.INVISIBLE);
                                } else {
                                    AppLog.warn("KbCardEditor", "activityLauncher: invalid result " +
                                        "=> kanbanId = " + selKanban + ", listId = " + selKanbanList
                                            + ", kanbanName = " + kanbanName + ", listName = " + gridName);
                                }
                            } else if ("ACTION_EDIT_LABELS".equals(action)) {
                                // Takes the edited labels from LabelManagerActivity's static
                                // holder and then empties it. updateLabelChips both redraws the
                                // chips and, for a stored card, syncs the stored labels.
                                card.labels = LabelManagerActivity.getEditedLabels();
                                LabelManagerActivity.clearEditedLabels(); // clear in-memory cache
                                updateLabelChips();
                            } else {
                                AppLog.warn("KbCardEditor", "activityLauncher: unknown result intent " +
                                    "action = " + action);
                            }
                        }
                    }
                }
            });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // create dialog fragment
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // prevent touch outside from dismissing the dialog
        dialog.setCanceledOnTouchOutside(false);

        // The cast assumes the base class builds a BottomSheetDialog. With dragging off, a swipe
        // cannot close the sheet.
        BottomSheetDialog bsd = (BottomSheetDialog) dialog;
        bsd.getBehavior().setDraggable(false);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads card, isNew and excludeInitSelection, so all three must be set before the fragment
        // is shown.
        binding = KbCardEditorBinding.inflate(inflater, container, false);

        scrollView = binding.scrollView;
        binding.closeButton.setOnClickListener(v -> onCloseClicked());
        confirmButton = binding.saveButton;
        confirmButton.setOnClickListener(v -> saveCard());
        // The save button exists only for new cards; stored cards are saved through the close
        // button.
        confirmButton.setVisibility(isNew ? View.VISIBLE : View.GONE);

        titleInput = binding.titleInput;
        titleInput.setText(card.title);
        // Plain text input wrapping over at most 4 lines, with a Done action.
        titleInput.setInputType(InputType.TYPE_CLASS_TEXT);
        titleInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        titleInput.setHorizontallyScrolling(false);
        titleInput.setMaxLines(4);
        titleInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Done on the keyboard saves like the save button; other actions are not handled
                // here.
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    saveCard();
                    return true;
                }
                return false;
            }
        });
        titleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                titleInput.clearError();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // card.title always holds the trimmed input, so a save never needs to read the
                // view.
                card.title = s.toString().trim();
            }
        });
        labelEditor = binding.contentInput;
        labelEditor.setInput(card.content);
        labelEditor.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // The content is mirrored the same way, trimmed on every change.
                card.content = s.toString().trim();
            }
        });

        deadlineEmptyIcon = binding.deadlineIcon;
        deadlineEmptyIcon.setOnClickListener(v -> showDeadlinePicker(v));
        deadlineSetRow = binding.deadlineLayout;
        deadlineText = binding.deadlineText;
        deadlineText.setOnClickListener(v -> showDeadlinePicker(v));
        clearDeadlineButton = binding.clearDeadline;
        clearDeadlineButton.setOnClickListener(v -> {
            clearDeadline();
            updateDeadlineText();
        });

        colorButton = binding.colorButton;
        // colorPicker is assigned a few lines below; this lambda reads it only on a click, after
        // that assignment.
        colorButton.setOnClickListener(v -> {
            if (colorPicker.getVisibility() == View.VISIBLE) {
                colorPicker.setVisibility(View.GONE);
            } else {
                colorPicker.setVisibility(View.VISIBLE);
            }
        });
        colorPicker = binding.colorPicker;
        colorPicker.setVisibility(View.GONE);
        colorPicker.setColorList(ColorPalette.getColors(requireActivity()));
        colorPicker.setOnSelectListener(new ColorPicker.OnSelectListener() {
            @Override
            public void onColorSelected(int value) {
                // A value of 0 is ignored, so the picker cannot remove a color, and the picker
                // closes either way.
                if (value != 0) {
                    card.color = value;
                    updateColorIndicator();
                }

                colorPicker.setVisibility(View.GONE);
            }
        });
        colorIndicator = binding.colorIndicator;

        addChecklistButton = binding.addChecklist;
        addChecklistButton.setOnClickListener(v -> addChecklistItem());
        checklistToggleIcon = binding.checklistToggle;
        checklistToggleIcon.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                toggleChecklistPanel();
            }
        });
        checklistPanel = binding.checklistPanel;

        // initially hide the checklist panel
        checklistPanel.setVisibility(View.GONE);

        deleteButton = binding.deleteButton;
        deleteButton.setOnClickListener(v -> confirmDelete(v));
        // Delete is offered only for stored cards.
        deleteButton.setVisibility(isNew ? View.GONE : View.VISIBLE);

        labelEditIcon = binding.labelEdit;
        labelEditIcon.setOnClickListener(v -> openLabelManager());

        labelChips = binding.labelChips;
        labelChips.setOnClickListener(v -> openLabelManager());
        // Besides drawing the chips, this starts the stored-label comparison for a stored card.
        updateLabelChips();

        kanbanButton = binding.kanbanButton;
        kanbanButton.setOnClickListener(v -> {
            if (kanbanButtonAnim != null) {
                kanbanButtonAnim.cancel();
            }
            launchKanbanPicker();
        });
        // New cards get no kanban button, so their kanban cannot be changed here.
        kanbanButton.setVisibility(isNew ? View.GONE : View.VISIBLE);
        if (excludeInitSelection) {
            kanbanButton.setText(getResources().getString(2131952282));
        }
        kanbanInfoRow = binding.kanbanLayout;
        kanbanInfoRow.setVisibility(View.GONE);
        kanbanInfoRow.setOnClickListener(v -> launchKanbanPicker());
        kanbanNameText = binding.kanbanName;
        clearKanbanButton = binding.clearKanban;
        // Zero ids mean no kanban; nothing is written until a save.
        clearKanbanButton.setOnClickListener(v -> {
            card.kanbanId = 0;
            card.listId = 0;
            kanbanButton.setVisibility(View.VISIBLE);
            kanbanInfoRow.setVisibility(View.GONE);
        });

        // Setup labels section visibility toggle
        settingsToggle = binding.detailsToggle;
        settingsToggle.setOnClickListener(v -> {
            // The hint animation exists only if onViewCreated started it. Using the toggle then
            // marks the hint as seen so it does not start again.
            if (settingsToggleAnim != null) {
                settingsToggleAnim.cancel();
                AppSettings.setCardDetailsHintShown(true); // seen
            }

            // toggle labels visibility
            boolean show = !AppSettings.isCardDetailsShown();
            AppSettings.setCardDetailsShown(show);
            updateLabelsVisibility();
        });

        checklistExpandButton = binding.expandChecklists;
        checklistExpandButton.setOnClickListener(v -> {
            toggleChecklistsExpanded();
        });

        statusButton = binding.statusButton;
        statusButton.setOnClickListener(v -> toggleStatus());
        statusButton.setText(card.status == 1 ?
            getResources().getString(2131951723) :
            getResources().getString(2131952246));
        // Shown only when the card has no checklists; otherwise ChecklistListener sets the status
        // from checklist completion.
        statusButton.setVisibility(card.checklistCount == 0 ? View.VISIBLE : View.GONE);

        checklistList = binding.checklistsRecyclerView;
        checklistList.setLayoutManager(new LinearLayoutManager(requireActivity(),
            RecyclerView.VERTICAL, false));
        checklistsAdapter = createChecklistsAdapter();
        checklistsAdapter.setEditable(true).setNewCard(isNew).setCard(card);
        checklistList.setAdapter(checklistsAdapter);

        commentsContainer = binding.commentsLayout;
        commentsToggle = binding.commentsCheckBox;
        // The list follows the checkbox, which validateInput, addComment and
        // toggleChecklistsExpanded also set from code.
        commentsToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean toggle) {
                if (toggle) {
                    commentsList.setVisibility(View.VISIBLE);
                } else {
                    commentsList.setVisibility(View.GONE);
                }
            }
        });

        addCommentButton = binding.addComment;
        addCommentButton.setOnClickListener(v -> addComment(v));
        commentsList = binding.commentsRecyclerView;
        commentsList.setLayoutManager(new LinearLayoutManager(requireActivity(),
            RecyclerView.VERTICAL, false));
        commentsAdapter = new KbCollectionCommentsAdapter(false, new KbCollectionCommentsAdapter.CommentsListener() {
            @Override
            public void onCommentsChanged(CardComment comment) {
                updateCommentCount(comment);
            }
        });
        commentsList.setAdapter(commentsAdapter);
        commentsAdapter.bindCard(card);

        labelsSection = binding.labelsLayout;
        dateRangeRow = binding.dateRangeLayout;
        dateEmptyRow = binding.dateEmptyLayout;
        dateRangeButton = binding.dateRangeButton;
        dateRangeButton.setOnClickListener(v -> showDateRangePicker());
        dateRangeText = binding.dateRangeText;
        dateRangeText.setOnClickListener(v -> showDateRangePicker());
        clearDateRangeButton = binding.clearDateRange;
        clearDateRangeButton.setOnClickListener(v -> {
            // Zero dates bring back the empty row. Nothing is saved here, unlike a range picked
            // through DatePickerListener.
            card.startDate = 0;
            card.endDate = 0;
            updateDateRangeText();
        });
        // Sets the starting state of the date and details sections; applyInitialState in
        // onViewCreated handles the rest.
        updateDateRangeText();
        updateLabelsVisibility();

        return binding.getRoot();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Records the page view. Any exception from showing is logged rather than thrown, so a
        // failed show just leaves the sheet closed.
        try {
            PageTracker.onPageShown(MyApp.appContext, "KbCardEditor");
            super.show(manager, tag);
        } catch (Exception e) {
            AppLog.error("KbCardEditor", "show: failed", e);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Not cancelable, so the back button does not close it. With touch-outside and dragging
        // also disabled, the sheet closes only through its own buttons and flows.
        super.setCancelable(false);

        binding.getRoot().postDelayed(() -> {
            if(getContext() == null) {
                // prevent animation if this fragment is being dismissed
                return;
            }
            // Half a second after view creation, the card with this exact id and no kanban gets a
            // pulsing kanban button. Otherwise the details toggle pulses until its hint is marked
            // shown, and both cases open the checklist panel.
            if (card.id == 100000002L && card.kanbanId == 0) {
                kanbanButtonAnim = AppUtils.startScaleAnimation(kanbanButton, -1, 300, null);
                setChecklistPanelVisible(true);
            } else if (!AppSettings.isCardDetailsHintShown()) {
                // hint the details toggle until it has been used
                settingsToggleAnim = AppUtils.startScaleAnimation(settingsToggle, -1, 300, null);
                setChecklistPanelVisible(true);
            }
        }, 500);

        // Sets the title and content again and queues the initial focus.
        applyInitialState();
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        if (dialog != null) {
            // design_bottom_sheet is the Material container inside the dialog, and it is made full
            // height here.
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            Point displaySize = AppUtils.getScreenSize(requireActivity());
            bottomSheet.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

            BottomSheetBehavior bsb = ((BottomSheetDialog) dialog).getBehavior();
            // Peek height is the screen height less 150 pixels, e.g. a 2400 px screen peeks at
            // 2250.
            bsb.setPeekHeight(displaySize.y - 150, true);
        }
    }

    @Override
    public void onPermissionResult(boolean isGranted) {
        // no op
    }

    @Override
    public void onResultIntent(Intent intent) {
        // no op
    }

    @Override
    public void onPermissionsRequested(String[] permissions) {
        // no op
    }

    /**
     * Returns null, as does getHostFragmentManager; of the host accessors only
     * getHostLifecycleOwner gives a value, this fragment.
     */
    public Activity getHostActivity() {
        return null;
    }

    @Override
    public FragmentManager getHostFragmentManager() {
        return null;
    }

    @Override
    public LifecycleOwner getHostLifecycleOwner() {
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Callbacks run on the main thread. onCardAdded comes after the new card and children are
     * inserted, onCardUpdated after a stored card's save even if nothing was written, and
     * onCardDeleted after the delete.
     */
    public interface CardEditorListener {
        void onCardUpdated(CardItem card);
        void onCardAdded(CardItem card);
        void onCardDeleted(CardItem card);
    }
}
