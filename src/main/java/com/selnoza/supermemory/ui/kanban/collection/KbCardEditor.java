/*
 * Shows a full-height bottom sheet for editing one Kanban card: title, content, color, reminder,
 * date range, labels, checklists and comments, plus moving the card to another board list or
 * deleting it. The caller sets card, listener and the two flags before show, and every view
 * handler edits that one card object in place. When readOnly is false, most edits are written
 * straight to AppDatabase on BackgroundExecutor as they happen, and trySave only reconciles the
 * card with its stored row. When readOnly is true, those writes are skipped, and trySave inserts
 * the whole card tree at once and then requests a sync. Results from the board picker and the
 * label manager both return through one launcher registered in onCreate, and the callback tells
 * them apart by intent action.
 */
package com.selnoza.supermemory.ui.kanban.collection;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.selnoza.supermemory.common.BottomDialogFragmentBase;
import com.selnoza.supermemory.common.ChipGroupCompactViewer;
import com.selnoza.supermemory.common.ColorPicker;
import com.selnoza.supermemory.common.ConfirmDialog;
import com.selnoza.supermemory.common.ConfirmDialog.ConfirmDialogListener;
import com.selnoza.supermemory.common.DrawableTextView;
import com.selnoza.supermemory.common.LabelEditText;
import com.selnoza.supermemory.common.MyApp;
import com.selnoza.supermemory.common.XCEditText;
import com.selnoza.supermemory.common.sync.SyncManager;
import com.selnoza.supermemory.databinding.KbCardEditorBinding;
import com.selnoza.supermemory.ui.kanban.KanbanPickerActivity;
import com.selnoza.supermemory.ui.kanban.LabelManagerActivity;
import com.selnoza.supermemory.ui.login.BuyVipActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import alarm.AlarmHelper;

import analytics.Analytics;

import util.AppUtils;
import app.util.BackgroundExecutor;
import app.util.Logger;

import support.ColorPalette;
import support.FragmentHost;

import tools.AppSettings;
import tools.CalendarManager;
import tools.ClickListener;
import tools.ReminderPicker;

import data.AppDatabase;
import data.CardAttachment;
import data.ChecklistItem;
import data.KanbanLabel;
import data.KbCard;
import data.KbChecklist;

public class KbCardEditor extends BottomDialogFragmentBase implements FragmentHost {
    private static final String TAG = "KbCardEditor";

    /**
     * Callbacks fired on the main thread once a write finishes: onSaved after the editable save
     * path, onSavedAndSynced after the whole card tree was inserted and a sync requested, and
     * onDeleted after the card row was removed.
     */
    public interface KbCardEditorListener {
        void onSaved(KbCard card);
        void onSavedAndSynced(KbCard card);
        void onDeleted(KbCard card);
    }

    /**
     * The card being edited. It must be set before the view is created, because onCreateView
     * dereferences it at once, and all handlers mutate this same instance.
     */
    public KbCard card;
    public KbCardEditorListener listener;
    /**
     * When true, incremental database writes are skipped and the checklist adapter is told to skip
     * persisting. Delete and board picking are hidden, the done button is shown, and saving
     * inserts the whole card tree. toggleStatus does nothing in this mode.
     */
    public boolean readOnly;
    /**
     * When true, the pick button gets alternate text and the board picker is asked to exclude the
     * initial selection.
     */
    public boolean lockedKanban;

    public KbCardEditor() {
        Logger.info(TAG, "KbCardEditor default constructor");
    }

    /**
     * Ids of a checklist and an item that restoreFocus tries to focus after refreshUi; -1 means
     * none.
     */
    public long pendingChecklistId = -1;
    public long pendingItemId = -1;

    /**
     * One launcher shared by the board picker and the label manager; the result callback tells
     * them apart by the returned intent's action.
     */
    public ActivityResultLauncher<Intent> pickerLauncher;

    public KbCardEditorBinding binding;
    public Button dismissButton;
    public XCEditText titleEdit;
    public LabelEditText labelEdit;
    public ImageView reminderAddIcon;
    public ViewGroup reminderLayout;
    public DrawableTextView reminderText;
    public ImageView clearReminderButton;
    public ImageView colorToggle;
    public ColorPicker colorPicker;
    public ImageView colorDot;
    public ImageView expandIcon;
    public ViewGroup expandPanel;
    public Button deleteButton;
    public ViewGroup kanbanInfoPanel;
    public Button pickKanbanButton;
    public DrawableTextView kanbanNameText;
    public ImageView clearKanbanIcon;
    public ImageView memberIcon;
    public ChipGroupCompactViewer labelChips;

    public ScaleAnimation pickKanbanAnim;
    public ScaleAnimation hintAnim;
    public TextView hintText;

    public RecyclerView checklistRecycler;
    public NestedScrollView scrollView;
    public Button addChecklistButton;
    public Button addCommentButton;

    /**
     * Registers the result launcher here because AndroidX requires registerForActivityResult to be
     * called before the fragment reaches STARTED, and registering later throws.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // [IMPORTANT] Register ActivityResultLauncher as early as possible
        pickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Only RESULT_OK with a data intent is handled; a cancelled picker leaves the
                    // card untouched.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data == null) {
                            return;
                        }
                        String action = data.getAction();
                        if ("ACTION_KANBAN_SELECT".equals(action)) {
                            long kanbanId = data.getLongExtra("EXTRA_SELECTED_ID", 0);
                            long listId = data.getLongExtra("EXTRA_SELECTED_LIST_ID", 0);
                            String kanbanName = data.getStringExtra("EXTRA_RET_KANBAN_NAME");
                            String listName = data.getStringExtra("EXTRA_RET_LIST_NAME");
                            // A zero id or an empty name rejects the whole result, so the card
                            // keeps its previous board and list instead of a half-set pair.
                            if (kanbanId == 0 || listId == 0 || TextUtils.isEmpty(kanbanName) || TextUtils.isEmpty(listName)) {
                                Logger.warn(TAG, "activityLauncher: invalid result => " + "kanbanId = " + kanbanId + ", listId = " + listId + ", kanbanName = " + kanbanName + ", listName = " + listName);
                                return;
                            }
                            // Only the in-memory card changes here. The move is written when
                            // trySave runs, where saveAndClose compares against the stored card
                            // and updates the children too.
                            card.kanbanId = kanbanId;
                            card.listId = listId;
                            kanbanNameText.setText(kanbanName + "|" + listName);
                            kanbanInfoPanel.setVisibility(View.VISIBLE);
                            pickKanbanButton.setVisibility(View.INVISIBLE);
                        }
                        else if("ACTION_EDIT_LABELS".equals(action)) {
                            // The label manager hands its selection back through a static getter,
                            // matching the static setter used in openLabelManager.
                            // updateLabelChips then also persists the labels.
                            card.labels = LabelManagerActivity.getSelectedLabelList();
                            updateLabelChips();
                        }
                        else {
                            Logger.warn(TAG, "activityLauncher: unknown result intent action = " + action);
                        }
                    }
                });
    }

    public ViewGroup commentsHeader;
    public CheckBox commentsToggle;
    public ViewGroup memberSection;
    public RecyclerView commentRecycler;
    public KbCollectionCommentsAdapter commentsAdapter;

    public ViewGroup dateRangeLayout;
    public ViewGroup dateEmptyLayout;
    public DrawableTextView dateRangeText;
    public ImageView clearDateIcon;
    public Button dateButton;

    public Button collapseButton;
    public Button statusButton;

    /**
     * Used for the date-range text; single-digit months and days are not zero-padded by this
     * pattern.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/M/d");

    /**
     * Blocks cancel on outside touch and blocks sheet dragging, so the sheet only closes through
     * the close, done or delete paths, each of which saves or confirms first.
     */
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);

        BottomSheetDialog bottomSheet = (BottomSheetDialog) dialog;
        BottomSheetBehavior<?> behavior = bottomSheet.getBehavior();
        behavior.setDraggable(false);

        return dialog;
    }

    /**
     * Makes the sheet fill its parent and peek at the screen height minus 150 pixels, so it opens
     * almost fully expanded. For example, a 2550-pixel-tall screen gives a peek of 2400.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            View bottomSheet = dialog.findViewById(androidx.navigation.ui.R.id.design_bottom_sheet);
            Point screenSize = AppUtils.getScreenSize(requireActivity());
            ViewGroup.LayoutParams params = bottomSheet.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            ((BottomSheetDialog)dialog).getBehavior().setPeekHeight(screenSize.y - 150, true);
        }
    }

    /**
     * Binds every view, wires its handler and fills it from card. Order matters where a later
     * update call touches views bound earlier: updateMemberViews, for example, needs hintText,
     * memberIcon, commentsHeader, memberSection and labelChips all bound.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = KbCardEditorBinding.inflate(inflater, container,false);
        scrollView = binding.scrollView;

        binding.closeButton.setOnClickListener(this::onCloseClick);

        dismissButton = binding.doneButton;
        dismissButton.setOnClickListener(this::onSaveClick);
        // The done button only appears in readOnly mode; in editable mode, closing is the save
        // action.
        dismissButton.setVisibility(readOnly ? View.VISIBLE : View.GONE);

        titleEdit = binding.titleEdit;
        titleEdit.setText(card.title);
        titleEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        titleEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        titleEdit.setHorizontallyScrolling(false);
        titleEdit.setMaxLines(4);
        // The IME done key saves instead of inserting a line, since the input is single-line text
        // wrapped over up to four lines.
        titleEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    trySave();
                    return true;
                }
                return false;
            }
        });
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the drawable shown by isInputValid as soon as the user types.
                titleEdit.clearDrawables();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed title is mirrored into card on every change, so card always holds
                // what is on screen without a separate read at save time.
                card.title = s.toString().trim();
            }
        });

        labelEdit = binding.contentEdit;
        labelEdit.setInput(card.content);
        labelEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Content is mirrored into card, trimmed, the same way as the title.
                card.content = s.toString().trim();
            }
        });

        reminderAddIcon = binding.reminderAdd;
        reminderAddIcon.setOnClickListener(this::onReminderAddClick);
        reminderLayout = binding.reminderLayout;
        reminderText = binding.reminderText;
        reminderText.setOnClickListener(this::onReminderTextClick);
        clearReminderButton = binding.reminderClear;
        clearReminderButton.setOnClickListener(this::onClearReminderClick);

        colorToggle = binding.colorToggle;
        colorToggle.setOnClickListener(this::onColorToggleClick);
        colorPicker = binding.colorPicker;
        colorPicker.setVisibility(View.GONE);
        colorPicker.setColorList(ColorPalette.getPalette(requireActivity()));
        colorPicker.setOnSelectListener(new ColorPicker.OnSelectListener() {
            @Override
            public void onSelect(int color) {
                // Picking transparent only closes the picker and never clears a color, so a card
                // color once set is not removed here.
                if (color != Color.TRANSPARENT) {
                    card.color = color;
                    updateColorDot();
                }
                colorPicker.setVisibility(View.GONE);
            }
        });
        colorDot = binding.colorDot;

        addChecklistButton = binding.addChecklist;
        addChecklistButton.setOnClickListener(this::onAddChecklistClick);

        expandIcon = binding.expandIcon;
        expandIcon.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                toggleExpanded();
            }
        });
        expandPanel = binding.expandPanel;
        expandPanel.setVisibility(View.GONE);

        deleteButton = binding.deleteButton;
        deleteButton.setOnClickListener(this::onDeleteClick);
        // Delete is hidden in readOnly mode.
        deleteButton.setVisibility(readOnly ? View.GONE : View.VISIBLE);

        memberIcon = binding.labelIcon;
        memberIcon.setOnClickListener(this::onLabelIconClick);
        labelChips = binding.labelChips;
        labelChips.setOnClickListener(this::onLabelChipsClick);
        // When labels are set and the card is editable, this also queues a label sync as soon as
        // the editor opens; syncLabels returns early if nothing differs.
        updateLabelChips();

        pickKanbanButton = binding.pickKanban;
        pickKanbanButton.setOnClickListener(this::onPickKanbanClick);
        pickKanbanButton.setVisibility(readOnly ? View.GONE : View.VISIBLE);
        // With a locked board, the same button shows alternate text, and openKanbanPicker asks the
        // picker to exclude the initial selection.
        if (lockedKanban) {
            pickKanbanButton.setText(getResources().getString(2132017711));
        }

        kanbanInfoPanel = binding.kanbanInfo;
        // The board panel starts hidden even when the card already has a board; it only appears
        // after a picker result.
        kanbanInfoPanel.setVisibility(View.GONE);
        kanbanInfoPanel.setOnClickListener(this::onKanbanPanelClick);
        kanbanNameText = binding.kanbanName;
        clearKanbanIcon = binding.kanbanClear;
        clearKanbanIcon.setOnClickListener(this::onClearKanbanClick);

        hintText = binding.hintText;
        hintText.setOnClickListener(this::onHintClick);

        collapseButton = binding.collapseButton;
        collapseButton.setOnClickListener(this::onCollapseClick);

        statusButton = binding.statusButton;
        statusButton.setOnClickListener(this::onStatusClick);
        // The status button is shown only for cards without checklists, because otherwise the
        // checklist callbacks derive status from how many checklists are complete.
        statusButton.setText(getResources().getString(card.status == 1 ? 2132017250 : 2132017679));
        statusButton.setVisibility(card.checklistCount == 0 ? View.VISIBLE : View.GONE);

        checklistRecycler = binding.checklists;
        checklistRecycler.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false));
        checklistsAdapter = createChecklistAdapter();
        // setSkipPersist(readOnly) keeps the adapter's own writes in line with this editor's rule
        // of no incremental writes in readOnly mode.
        checklistsAdapter.setEditable(true).setSkipPersist(readOnly).setChecklistState(card);
        checklistRecycler.setAdapter(checklistsAdapter);

        commentsHeader = binding.commentsHeader;
        commentsToggle = binding.commentsToggle;
        // The toggle drives the visibility of the comment list; toggleChecklists, addComment and
        // isInputValid also flip it in code to reveal or hide comments.
        commentsToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    commentRecycler.setVisibility(View.VISIBLE);
                }
                else {
                    commentRecycler.setVisibility(View.GONE);
                }
            }
        });
        addCommentButton = binding.addComment;
        addCommentButton.setOnClickListener(this::onAddCommentClick);

        commentRecycler = binding.comments;
        commentRecycler.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false));
        commentsAdapter= new KbCollectionCommentsAdapter(false, new KbCollectionCommentsAdapter.OnCommentDeleteListener() {
            @Override
            public void onCommentDeleted(CardAttachment attachment) {
                KbCardEditor.this.onCommentDeleted(attachment);
            }
        });
        commentRecycler.setAdapter(commentsAdapter);
        // The adapter reads comments from card, the same list that addComment appends to and
        // onCommentDeleted counts.
        commentsAdapter.setCollection(card);

        memberSection = binding.memberSection;

        dateRangeLayout = binding.dateRangeLayout;
        dateEmptyLayout = binding.dateEmptyLayout;
        dateButton = binding.dateButton;
        dateButton.setOnClickListener(this::onDateRangeClick);
        dateRangeText = binding.dateRangeText;
        dateRangeText.setOnClickListener(this::onDateRangeTextClick);
        clearDateIcon = binding.dateClear;
        clearDateIcon.setOnClickListener(this::onClearDateClick);
        // Date views and member-only views are set from the card and from settings before the view
        // is returned.
        updateDateRangeText();

        updateMemberViews();

        return binding.getRoot();
    }

    /**
     * Cancel by back press is also disabled. The hint check is delayed 500 ms so the sheet has
     * settled before any pulse animation starts, and refreshUi then posts focus restoration.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCancelable(false);
        binding.getRoot().postDelayed(this::showHintIfNeeded, 500);
        refreshUi();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPermissionResult(boolean granted) {
    }

    @Override
    public void onResultIntent(Intent intent) {
    }

    @Override
    public void onPermissionsDenied(String[] permissions) {
    }

    @Override
    public FragmentManager getHostFragmentManager() {
        return null;
    }

    @Override
    public Activity getHostActivity() {
        return null;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    /**
     * Button handlers
     */
    private void onCloseClick(View v) {
        onCloseRequested();
    }

    private void onSaveClick(View v) {
        trySave();
    }

    /**
     * Stops the pulse started by showHintIfNeeded before opening the picker.
     */
    private void onPickKanbanClick(View v) {
        if (pickKanbanAnim != null) {
            pickKanbanAnim.cancel();
        }
        openKanbanPicker();
    }

    private void onKanbanPanelClick(View view) {
        openKanbanPicker();
    }

    /**
     * Clearing only zeroes the ids in memory; the stored card keeps its old board until the
     * editable save compares against it and writes.
     */
    private void onClearKanbanClick(View v) {
        card.kanbanId = 0;
        card.listId = 0;
        pickKanbanButton.setVisibility(View.VISIBLE);
        kanbanInfoPanel.setVisibility(View.GONE);
    }

    /**
     * Tapping the hint stops its pulse and marks it seen, then flips the VIP-mode setting and
     * refreshes the member-only views to match.
     */
    private void onHintClick(View v) {
        if (hintAnim != null) {
            hintAnim.cancel();
            AppSettings.setHintSeen(true);
        }
        AppSettings.setVipMode(!AppSettings.isVipMode());
        updateMemberViews();
    }

    private void onCollapseClick(View v) {
        toggleChecklists();
    }

    private void onStatusClick(View v) {
        toggleStatus();
    }

    private void onAddCommentClick(View v) {
        addComment(v);
    }

    private void onDateRangeClick(View v) {
        showDateRangePicker();
    }

    private void onDateRangeTextClick(View v) {
        showDateRangePicker();
    }

    /**
     * A zero rangeStart is how updateDateRangeText recognises that there is no range. Unlike most
     * edits, this one is not written immediately; it reaches the database at save.
     */
    private void onClearDateClick(View v) {
        card.rangeStart = 0;
        card.rangeEnd = 0;
        updateDateRangeText();
    }

    private void onReminderAddClick(View v) {
        showReminderPicker(v);
    }

    private void onReminderTextClick(View v) {
        showReminderPicker(v);
    }

    /**
     * clearReminder persists the change when the card is editable; the views are refreshed
     * afterwards.
     */
    private void onClearReminderClick(View v) {
        clearReminder();
        updateReminderViews();
    }

    private void onColorToggleClick(View v) {
        if (colorPicker.getVisibility() == View.VISIBLE) {
            colorPicker.setVisibility(View.GONE);
        }
        else {
            colorPicker.setVisibility(View.VISIBLE);
        }
    }

    private void onAddChecklistClick(View v) {
        addChecklist();
    }

    private void onDeleteClick(View v) {
        confirmDelete(v);
    }

    private void onLabelIconClick(View v) {
        openLabelManager();
    }
    private void onLabelChipsClick(View v) {
        openLabelManager();
    }

    /**
     * Runs 500 ms after view creation, so the fragment may already be detached, in which case it
     * does nothing. A card with that specific id and no board pulses the pick button; otherwise an
     * unseen hint pulses. Either way the panel is expanded so the pulsing view is visible.
     */
    private void showHintIfNeeded() {
        if (getContext() == null) {
            // fragment no longer attached
            return;
        }
        if (card.id == 100000002L && card.kanbanId == 0) {
            pickKanbanAnim = AppUtils.scaleAnimation(pickKanbanButton, -1, 300, null);
            setExpanded(true);
        }
        else if (!AppSettings.isHintSeen()) {
            hintAnim = AppUtils.scaleAnimation(hintText, -1, 300, null);
            setExpanded(true);
        }
    }

    /**
     * Flips between two modes. While checklistsVisible is true, it refreshes check states with
     * true and hides comments; otherwise it refreshes with false and shows comments. It then
     * inverts the flag, so from the default true the first tap gives refresh(true) with comments
     * hidden.
     */
    public final void toggleChecklists() {
        if (checklistsVisible) {
            checklistsAdapter.refreshCheckStates(true);
            commentsToggle.setChecked(false);
        }
        else {
            checklistsAdapter.refreshCheckStates(false);
            commentsToggle.setChecked(true);
        }
        checklistsVisible = !checklistsVisible;
    }

    /**
     * Flips status between 1 and 0. A card with a reminder loses its calendar event and alarm on
     * either flip but keeps reminderTime, so showReminderPicker can offer that time again.
     * updateReminderViews hides the reminder row while status is 1.
     */
    public final void toggleStatus() {
        if (readOnly) {
            return;
        }
        card.status = (card.status == 1 ? 0 : 1);

        // Disable reminder for old alarms
        if (card.reminderTime != 0) {
            CalendarManager calendarManager = CalendarManager.getInstance(requireActivity().getApplicationContext());
            if (calendarManager != null) {
                calendarManager.deleteEvent(card.calendarEventId, card.calendarReminderId);
            }
            card.calendarEventId = 0;
            card.calendarReminderId = 0;
            card.calendarTimezone = "";

            if (card.alarmId != 0) {
                AlarmHelper.getInstance(requireActivity().getApplicationContext()).cancelAlarm(card);
                card.alarmId = 0;
            }
        }

        //===== Update views =====
        statusButton.setText(getResources().getString(card.status == 1 ? 2132017250 : 2132017679));
        updateReminderViews();

        // [IMPORTANT] Save change to DB directly
        BackgroundExecutor.getInstance().execute(this::persistCardAfterStatus);
    }

    /**
     * Re-applies reminder, color, title and content from card, then posts focus restoration so it
     * runs after the text updates. Setting the text fires the watchers, which write the same
     * trimmed values back into card.
     */
    public final void refreshUi() {
        updateReminderViews();
        updateColorDot();

        titleEdit.setText(card.title);
        labelEdit.setInput(card.content);

        //===== Restore focus =====
        binding.getRoot().post(this::restoreFocus);
    }

    /**
     * Null labels only hide the chips and skip persisting. An empty list hides and clears the
     * chips but still persists, so removing every label deletes the stored ones through
     * syncLabels.
     */
    public final void updateLabelChips() {
        if (card.labels == null) {
            labelChips.setVisibility(View.GONE);
            return;
        }
        else {
            if (card.labels.size() == 0) {
                labelChips.setVisibility(View.GONE);
                labelChips.hideChips();
            }
            else {
                labelChips.setVisibility(View.VISIBLE);
                List<ChipGroupCompactViewer.ChipItem> chips = new ArrayList<>();
                for (KanbanLabel label : card.labels) {
                    chips.add(new ChipGroupCompactViewer.ChipItem(label.name, label.color));
                }
                labelChips.hideChips();
                labelChips.setChips(chips);
            }
        }

        // [IMPORTANT] Save change to DB directly
        if (!readOnly) {
            BackgroundExecutor.getInstance().execute(this::syncLabels);
        }
    }

    /**
     * Creates a calendar event lasting ten minutes (600000 ms) from reminderTime, adds a reminder
     * on it, then takes a new alarm id and schedules the alarm. When CalendarManager is
     * unavailable, the calendar part is skipped and calendarEventId stays unchanged, but the alarm
     * is still scheduled. The ids are overwritten without deleting what they pointed to, so
     * callers clear the old ones first, as onTimeSet does.
     */
    public final void scheduleReminder() {
        if (!card.hasReminder()) {
            return;
        }

        CalendarManager calenderManager = CalendarManager.getInstance(requireActivity().getApplicationContext());
        if (calenderManager != null) {
            card.timeOffset = CalendarManager.getGmtOffset(0);
            card.timeOffset += CalendarManager.getDstOffset(-1);

            card.calendarEventId = calenderManager.insertEvent(
                    card.reminderTime,
                    card.reminderTime + 600000L,
                    card.title,
                    card.content,
                    TimeZone.getDefault().getID(),
                    card.timeOffset);
            card.calendarReminderId = calenderManager.insertReminder(card.calendarEventId, 0);
        }

        AlarmHelper alarmHelper = AlarmHelper.getInstance(requireActivity().getApplicationContext());
        card.alarmId = AppDatabase.nextAlarmId();
        alarmHelper.scheduleAlarm(card);

        // [IMPORTANT] Save change to DB directly
        if (!readOnly) {
            BackgroundExecutor.getInstance().execute(this::persistCardAfterSchedule);
        }
    }

    /**
     * Deletes the calendar event, zeroes all reminder fields, cancels the alarm only when an alarm
     * id is set, then writes the card when editable. cancelAlarm receives the card while alarmId
     * still holds the old id, and only then is the id zeroed.
     */
    public final void clearReminder() {
        // Disable reminder for old alarms
        CalendarManager calendarManager = CalendarManager.getInstance(requireActivity().getApplicationContext());
        if (calendarManager != null) {
            calendarManager.deleteEvent(card.calendarEventId, card.calendarReminderId);
        }
        card.calendarEventId = 0;
        card.calendarReminderId = 0;
        card.reminderTime = 0;
        card.calendarTimezone = "";

        if (card.alarmId != 0) {
            AlarmHelper.getInstance(requireActivity().getApplicationContext()).cancelAlarm(card);
            card.alarmId = 0;
        }
        // [IMPORTANT] Save change to DB directly
        if (!readOnly) {
            BackgroundExecutor.getInstance().execute(this::persistCardAfterReminderClear);
        }
    }

    /**
     * A color of 0 means no color and hides the dot; any other value tints it.
     */
    public final void updateColorDot() {
        if (card.color != 0) {
            colorDot.setVisibility(View.VISIBLE);
            colorDot.setColorFilter(card.color);
        }
        else {
            colorDot.setVisibility(View.GONE);
        }
    }

    /**
     * Status 1 hides both the add icon and the reminder row. Otherwise, a card without a reminder
     * shows the add icon, and one with a reminder shows the row with a time format chosen by
     * whether reminderTime falls today.
     */
    public final void updateReminderViews() {
        if (card.status != 1) {
            if (!card.hasReminder()) {
                reminderAddIcon.setVisibility(View.VISIBLE);
                reminderLayout.setVisibility(View.GONE);
            }
            else {
                reminderAddIcon.setVisibility(View.GONE);
                reminderLayout.setVisibility(View.VISIBLE);
                if (AppUtils.isToday(card.reminderTime)) {
                    DateFormat format = new SimpleDateFormat(getResources().getString(2132018214));
                    reminderText.setText(format.format(new Date(card.reminderTime)));
                }
                else {
                    DateFormat format = new SimpleDateFormat(getResources().getString(2132017672));
                    reminderText.setText(format.format(new Date(card.reminderTime)));
                }
            }
        }
        else {
            reminderAddIcon.setVisibility(View.GONE);
            reminderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the checklist adapter, whose callbacks keep the card's aggregate fields in step with
     * checklist edits and write the card when it is editable.
     */
    public final KbCollectionChecklistsAdapter createChecklistAdapter() {
        return new KbCollectionChecklistsAdapter(null, new KbCollectionChecklistsAdapter.ChecklistListener() {
            @Override
            public void onItemSelected(ChecklistItem item) {
                // Adds the item's value minus its doneValue to totalWeight; for example, value 5
                // and doneValue 2 adds 3.
                int offset = item.value - item.doneValue;
                card.totalWeight += offset;
                if (readOnly == false) {
                    BackgroundExecutor.getInstance().execute(KbCardEditor.this::persistAfterSelect);
                }
            }

            @Override
            public void onItemEvent(Object var) {

            }

            @Override
            public void onChecklistRemoved(KbChecklist checklistToRemove) {
                KbChecklist checklist = checklistToRemove;
                // A removed checklist counted as checked only when it had done items and all of
                // them were done. Example: with 3 checklists and 2 checked, removing a checked one
                // leaves 2 and 1, so status becomes 0. When no checklists remain, status is left
                // as it was.
                if (checklist.doneCount > 0 && checklist.itemCount == checklist.doneCount) {
                    card.checkedCount--;
                }
                card.checklistCount--;
                if (card.checklistCount > 0) {
                    if (card.checklistCount == card.checkedCount) {
                        card.status = 1;
                    }
                    else {
                        card.status= 0;
                    }
                }

                updateReminderViews();
                if (readOnly == false) {
                    BackgroundExecutor.getInstance().execute(KbCardEditor.this::persistAfterRemove);
                }
            }

            @Override
            public void onChecklistChanged(KbChecklist checklist) {
                //===== Update progress for list =====
                int checkCount = 0;
                // Recounts from scratch rather than adjusting, so checkedCount is right whatever
                // changed. A checklist counts as checked when its done count equals its item
                // count, which includes a checklist with no items.
                for (KbChecklist it : card.checklists) {
                    if (it.itemCount == it.doneCount) {
                        checkCount++;
                    }
                }
                card.checkedCount = checkCount;
                // Status is derived only while checklists exist: all checked gives 1, otherwise 0.
                if (card.checklistCount > 0) {
                    if (card.checklistCount == card.checkedCount) {
                        card.status = 1;
                    }
                    else {
                        card.status = 0;
                    }
                }

                updateReminderViews();
                // [IMPORTANT] Save change to DB directly
                if (readOnly == false) {
                    BackgroundExecutor.getInstance().execute(KbCardEditor.this::persistAfterChange);
                }
            }
        });
    }

    /**
     * Checks the title, then the checklists, then the comments, stopping at the first failure and
     * pointing the user at it. A failed title gets focus and a clear icon, failed checklists get
     * refreshed check states, and failed comments get the comment list revealed.
     */
    public final boolean isInputValid() {
        String s = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            titleEdit.requestFocus();
            titleEdit.showClearIcon();
            return false;
        }

        if (!checklistsAdapter.validateChecklists()) {
            checklistsAdapter.refreshCheckStates(false);
            return false;
        }

        if (!commentsAdapter.validateNonEmpty()) {
            commentsToggle.setChecked(true);
            return false;
        }

        return true;
    }

    /**
     * Refuses to add while an existing checklist fails validation. Free-tier users are capped at 2
     * checklists and are offered the upgrade screen instead.
     */
    public final void addChecklist() {
        if (card.checklists == null) {
            card.checklists = new ArrayList<>();
        }
        if (!checklistsAdapter.validateChecklists()) {
            return;
        }

        int currentChecklistsCount = card.checklists == null ? 0 : card.checklists.size();
        if (AppSettings.isFreeTierLimited() && currentChecklistsCount >= 2) {
            String title = getResources().getString(2132017526);
            String message = String.format(getResources().getString(2132017525), Integer.valueOf(2));
            message = AppUtils.formatMessage(message);
            ConfirmDialog.show(binding.getRoot(),
                    title,
                    message,
                    getResources().getString(2132017230),
                    getResources().getString(2132017802),
                    new ConfirmDialogListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    final Intent vipIntent = new Intent(requireActivity(), BuyVipActivity.class);
                    startActivity(vipIntent);
                }
            });
            return;
        }

        // A new checklist starts with one empty item, so itemCount is 1, and the card status is
        // reset to 0 because that checklist is unfinished. The checklist and the item both take
        // the card's board, list and card ids.
        KbChecklist checklist = new KbChecklist();
        checklist.id = AppDatabase.generateId(checklist);
        checklist.kanbanId = card.kanbanId;
        checklist.listId = card.listId;
        checklist.cardId = card.id;
        checklist.title = requireActivity().getResources().getString(2132017294);
        checklist.items = new ArrayList<>();

        ChecklistItem item = new ChecklistItem();
        item.id = AppDatabase.generateId(item);
        item.kanbanId = card.kanbanId;
        item.listId = card.listId;
        item.cardId = card.id;
        item.checklistId = checklist.id;
        checklist.items.add(item);
        checklist.itemCount = checklist.items.size();

        card.checklists.add(checklist);
        card.checklistCount = card.checklists.size();
        card.status = 0;
        checklistsAdapter.notifyItemInserted(card.checklists.size() - 1);

        // Scrolling is posted so it runs after the inserted row is laid out; scrollToNewChecklist
        // then rebinds that row.
        binding.getRoot().post(() -> scrollToNewChecklist());

        if (!readOnly) {
            // The lambda captures the checklist and the item, so the background insert writes
            // exactly the objects just added to card.
            BackgroundExecutor.getInstance().execute(() -> this.saveNewChecklist(checklist, item));
        }
    }

    private void scrollToNewChecklist() {
        scrollView.fullScroll(View.FOCUS_DOWN);
        titleEdit.clearFocus();
        checklistsAdapter.notifyItemChanged(card.checklists.size() - 1);
    }

    public boolean checklistsVisible = true;
    public KbCollectionChecklistsAdapter checklistsAdapter;

    /**
     * Chooses the focus target in order: a pending item, then a pending checklist, else the title
     * with the cursor at its end. In the item case, the checklist is focused only when both the
     * checklist and the item are found.
     */
    private void restoreFocus() {
        //===== Restore focus of last inserted item =====
        if (pendingItemId != -1) {
            int checklistIndex = findChecklistIndex();
            if (checklistIndex != -1) {
                int itemIndex = findItemIndex(checklistIndex);
                if (itemIndex != -1) {
                    checklistsAdapter.focusChecklistAt(checklistIndex);
                }
            }
        }
        else if (pendingChecklistId != -1) {
            int checklistIndex = findChecklistIndex();
            checklistsAdapter.focusChecklistAt(checklistIndex);
        }
        else {
            titleEdit.requestFocus();
            titleEdit.setSelection(titleEdit.getText().length());
        }
    }

    /**
     * Returns the position of pendingItemId inside the checklist at checklistIndex, or -1. The
     * index must be valid, which restoreFocus guarantees by checking findChecklistIndex first.
     */
    public final int findItemIndex(int checklistIndex) {
        KbChecklist cl = card.checklists.get(checklistIndex);
        for (int index = 0; index < cl.items.size(); ++index) {
            ChecklistItem it = cl.items.get(index);
            if (it.id == pendingItemId) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Linear search for pendingChecklistId in card.checklists, returning -1 when absent;
     * card.checklists must be non-null.
     */
    public final int findChecklistIndex() {
        for (int index = 0; index < card.checklists.size(); ++index) {
            KbChecklist cl = card.checklists.get(index);
            if (cl.id == pendingChecklistId) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Inserts the checklist, then its item, then updates the card with its new counts and status.
     */
    private void saveNewChecklist(KbChecklist checklist, ChecklistItem item) {
        AppDatabase.insertChecklist(checklist);
        AppDatabase.insertChecklistItem(item);
        AppDatabase.updateCard(card);
    }

    /**
     * Reveals the comment list, appends an empty comment tied to the card's board, list and id,
     * and increments attachmentCount. card.attachments must already exist. The empty content is
     * later checked by validateNonEmpty at save.
     */
    public final void addComment(View view) {
        commentsToggle.setChecked(true);
        CardAttachment attachment = new CardAttachment();
        attachment.id = AppDatabase.generateId(attachment);
        attachment.kanbanId = card.kanbanId;
        attachment.listId = card.listId;
        attachment.cardId = card.id;
        attachment.content = "";
        card.attachmentCount++;
        card.attachments.add(attachment);
        commentsAdapter.notifyItemInserted(card.attachments.size() - 1);

        if (!readOnly) {
            BackgroundExecutor.getInstance().execute(() -> this.saveAttachmentRecord(attachment));
        }
    }

    private void saveAttachmentRecord(CardAttachment attachment) {
        AppDatabase.insertAttachment(attachment);
    }

    /**
     * Writes the card, its labels, its checklists with their items, and its attachments using
     * insert calls. A reminder that has a time but no calendar event is scheduled first, so the
     * inserted card carries the new event and alarm ids. Runs on the background executor from
     * saveAndSync.
     */
    public final void persistCardTree(KbCard card) {
        //===== Schedule if needed =====
        if (card.reminderTime != 0 && card.calendarEventId == 0) {
            scheduleReminder();
        }

        //===== Save card tree into DB =====
        AppDatabase.insertCard(card);
        if (card.labels != null) {
            for (KanbanLabel label : card.labels) {
                AppDatabase.insertLabel(label);
            }
        }
        if (card.checklists != null) {
            for (KbChecklist checklist : card.checklists) {
                AppDatabase.insertChecklist(checklist);
                if (checklist.items != null) {
                    for (ChecklistItem item : checklist.items) {
                        AppDatabase.insertChecklistItem(item);
                    }
                }
            }
        }
        if (card.attachments != null) {
            for (CardAttachment attachment : card.attachments) {
                AppDatabase.insertAttachment(attachment);
            }
        }
    }

    /**
     * Opens the picker at the existing reminder, or ten minutes from now when the card is done or
     * has no reminder. Choosing the same time does nothing. A new time deletes the old calendar
     * event and alarm, stores the time and schedules fresh ones.
     */
    public final void showReminderPicker(View view) {
        AppUtils.hideKeyboard(KbCardEditor.this);
        ReminderPicker reminderPicker = new ReminderPicker(view) ;
        Long ensureReminderTime = AppUtils.now();
        long expectReminderTime = card.status == 1 || card.reminderTime == 0
                ? AppUtils.now() + 600000L
                : card.reminderTime;
        reminderPicker.setInitial(ensureReminderTime, null);
        reminderPicker.setShowDate(true);
        reminderPicker.setShowTime(true);
        reminderPicker.show(expectReminderTime, new ReminderPicker.ReminderPickerListener() {
            @Override
            public void onTimeSet(long time, boolean withTimeOfDay) {
                if (time == card.reminderTime) {
                    return;
                }
                // remove the previous calendar event and alarm before creating new ones
                CalendarManager calendarManager = CalendarManager.getInstance(requireActivity().getApplicationContext());
                if (calendarManager != null) {
                    calendarManager.deleteEvent(card.calendarEventId, card.calendarReminderId);
                }
                card.calendarEventId = 0;
                card.calendarReminderId = 0;
                if (card.alarmId != 0) {
                    AlarmHelper.getInstance(requireActivity().getApplicationContext()).cancelAlarm(card);
                    card.alarmId = 0;
                }
                // reminderTime must be set before scheduleReminder, which uses it for the event
                // start and the alarm.
                card.reminderTime = time;
                scheduleReminder();
                updateReminderViews();
            }

            @Override
            public void onCleared() {
                clearReminder();
                updateReminderViews();
            }
        });
    }

    public final void showDateRangePicker() {
        MaterialDatePicker<Pair<Long, Long>> picker = MaterialDatePicker.Builder.dateRangePicker()
                .setTheme(2132083017)
                .setTitleText(getContext().getString(2132017419))
                .build();
        picker.addOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        picker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>>() {
            @Override
            public void onPositiveButtonClick(Pair<Long, Long> selection) {
                // The picker returns each day as UTC midnight; subtracting the local offset turns
                // it into local midnight of the same calendar day. In UTC+8, for example, 00:00
                // UTC minus 8 hours is 16:00 UTC the day before, which is 00:00 local. rangeEnd is
                // then moved to the end of its day.
                long rangeStart = AppUtils.startOfDay(new Date(selection.first - TimeZone.getDefault().getOffset(selection.first)));
                long rangeEnd = AppUtils.endOfDay(new Date(selection.second - TimeZone.getDefault().getOffset(selection.second)));
                boolean isChanged = rangeStart != card.rangeStart ||
                        rangeEnd != card.rangeEnd;
                card.rangeStart = rangeStart;
                card.rangeEnd = rangeEnd;

                // Update ui
                updateDateRangeText();

                // Writes only when the range really changed and the card is editable.
                if (isChanged && !readOnly) {
                    BackgroundExecutor.getInstance().execute(this::saveRangeChanges);
                }
            }
            private void saveRangeChanges() {
                AppDatabase.updateCard(card);
            }

        });
        picker.show(requireActivity().getSupportFragmentManager(), "DateRangePicker");
    }

    /**
     * A rangeStart of 0 or less shows the empty layout. A range whose start and end fall on the
     * same day shows one date; otherwise it shows both dates joined by a dash.
     */
    public final void updateDateRangeText() {
        if (card.rangeStart <= 0) {
            dateRangeLayout.setVisibility(View.GONE);
            dateEmptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        else {
            dateRangeLayout.setVisibility(View.VISIBLE);
            dateEmptyLayout.setVisibility(View.GONE);
        }

        Date rangeStart = new Date(card.rangeStart);
        Date rangeEnd = new Date(card.rangeEnd);
        String dateText = AppUtils.startOfDay(rangeStart) == AppUtils.startOfDay(rangeEnd) ?
                String.format("%s", dateFormat.format(rangeStart)) :
                String.format("%s - %s", dateFormat.format(rangeStart), dateFormat.format(rangeEnd));
        dateRangeText.setText(dateText);
    }

    /**
     * VIP mode shows the member icon, comments header, member section and label chips and fills
     * the hint background. Otherwise all of these are hidden and the hint uses the tint color for
     * its text. This overrides the label-chip visibility set by updateLabelChips.
     */
    public final void updateMemberViews() {
        if (AppSettings.isVipMode()) {
            hintText.setTextColor(Color.WHITE);
            AppUtils.tintDrawable(hintText.getBackground(), AppUtils.resolveColor(requireActivity(), 2130968745));
            memberIcon.setVisibility(View.VISIBLE);
            commentsHeader.setVisibility(View.VISIBLE);
            memberSection.setVisibility(View.VISIBLE);
            labelChips.setVisibility(View.VISIBLE);
        }
        else {
            hintText.setTextColor(AppUtils.resolveColor(requireActivity(), 2130968745));
            AppUtils.tintDrawable(hintText.getBackground(), Color.TRANSPARENT);
            memberIcon.setVisibility(View.GONE);
            commentsHeader.setVisibility(View.GONE);
            memberSection.setVisibility(View.GONE);
            labelChips.setVisibility(View.GONE);
        }
    }

    /**
     * Resets attachmentCount from the list size instead of decrementing, so the count matches
     * whatever the list holds; a null list leaves the count alone.
     */
    public final void onCommentDeleted(CardAttachment attachment) {
        List<CardAttachment> attachments = card.attachments;
        if (attachments == null) {
            return;
        }
        card.attachmentCount = attachments.size();
        // [IMPORTANT] Save change to DB directly
        if (!readOnly) {
            BackgroundExecutor.getInstance().execute(this::persistCardAfterAttachment);
        }
    }

    /**
     * Validation runs first in both modes. readOnly inserts the full card tree and syncs, a card
     * already deleted just closes, and otherwise the editable path reconciles with the stored
     * card. All database work runs on the background executor, and closing is posted back to the
     * main thread.
     */
    public final void trySave() {
        if (!isInputValid()) {
            return;
        }

        if (readOnly) {
            // Save and sync
            BackgroundExecutor.getInstance().execute(this::saveAndSync);
            return;
        }

        if (deleted) {
            dismiss();
            return;
        }

        titleEdit.requestFocus();
        AppUtils.showKeyboard(titleEdit);

        BackgroundExecutor.getInstance().execute(this::saveAndClose);
    }

    /**
     * Runs in the background, while the listener call and dismiss must run on the UI thread, hence
     * runOnUiThread.
     */
    private void saveAndSync() {
        persistCardTree(card);
        requireActivity().runOnUiThread(this::finishSaveAndSync);
    }

    private void persistCardAfterSchedule() {
        AppDatabase.updateCard(card);
    }

    /**
     * The listener is told before dismiss, and the sync is requested afterwards.
     */
    private void finishSaveAndSync() {
        // Notify data set change
        if (listener != null) {
            listener.onSavedAndSynced(card);
        }

        dismiss();

        // Request a sync with the backend
        SyncManager.getInstance().requestSync(false, null);
    }

    /**
     * Loads the stored card to decide what to write. If the board or list changed, syncChildDates
     * rewrites every checklist, item and attachment with the new ids, then the card. Otherwise the
     * card is written only when updateFrom(old) returns true.
     */
    private void saveAndClose() {
        KbCard old = AppDatabase.getDatabase().cardDao().getCard(card.id);
        if (card.kanbanId != old.kanbanId || card.listId != old.listId) {
            syncChildDates();
        }
        else {
            if (card.updateFrom(old)) {
                AppDatabase.updateCard(card);
            }
        }
        // Close
        new Handler(Looper.getMainLooper()).post(() -> closeAfterSave());
    }

    private void closeAfterSave() {
        // Notify data set change
        if (listener != null) {
            listener.onSaved(card);
        }

        dismiss();
    }

    /**
     * Runs on the background executor after any label change. If the counts match and, after
     * card.labels is sorted by id, each position matches in id, name and color, nothing is
     * written. Any difference deletes every stored label for the card and inserts the current ones
     * with fresh ids, the card as owner and owner type 4.
     */
    private void syncLabels() {
        List<KanbanLabel> oldLabels = AppDatabase.getDatabase().labelDao().getLabelsForCard(card.id);
        if (oldLabels.size() == card.labels.size()) {
            //Sort list
            Collections.sort(card.labels, new LabelComparator(this));
            boolean found = false;
            for (int i = 0; i < oldLabels.size(); i++) {
                KanbanLabel oldL = oldLabels.get(i);
                KanbanLabel l = card.labels.get(i);
                if (oldL.id != l.id ||
                        !oldL.name.equals(l.name) ||
                        oldL.color != l.color) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                // labels unchanged
                return;
            }
        }
        // delete all old labels
        for (KanbanLabel oldLabel : oldLabels) {
            AppDatabase.deleteLabel(oldLabel);
        }
        // re-insert labels
        for (KanbanLabel label : card.labels) {
            label.id = AppDatabase.generateId(label);
            label.ownerId = card.id;
            label.ownerType = 4;
            AppDatabase.insertLabel(label);
        }
    }

    /**
     * Each of these one-line helpers writes the whole current card row, so whichever runs last
     * stores the latest in-memory state.
     */
    private void persistAfterChange() {
        AppDatabase.updateCard(card);
    }

    private void persistAfterRemove() {
        AppDatabase.updateCard(card);
    }

    private void persistAfterSelect() {
        AppDatabase.updateCard(card);
    }

    private void persistCardAfterAttachment() {
        AppDatabase.updateCard(card);
    }

    /**
     * Copies the card's board and list ids onto every checklist, item and attachment and updates
     * each one, then the card, so the children follow a moved card.
     */
    public final void syncChildDates() {
        if (card.checklists != null) {
            for (KbChecklist checklist : card.checklists) {
                checklist.kanbanId = card.kanbanId;
                checklist.listId = card.listId;
                AppDatabase.updateChecklist(checklist);
                if (checklist.items != null) {
                    for (ChecklistItem item : checklist.items) {
                        item.kanbanId = card.kanbanId;
                        item.listId = card.listId;
                        AppDatabase.updateChecklistItem(item);
                    }
                }
            }
        }
        if (card.attachments != null) {
            for (CardAttachment attachment : card.attachments) {
                attachment.kanbanId = card.kanbanId;
                attachment.listId = card.listId;
                AppDatabase.updateAttachment(attachment);
            }
        }
        AppDatabase.updateCard(card);
    }

    private void persistCardAfterReminderClear() {
        AppDatabase.updateCard(card);
    }

    private void persistCardAfterStatus() {
        AppDatabase.updateCard(card);
    }

    /**
     * Set once the card is deleted, so a later trySave just dismisses instead of writing the
     * removed card back.
     */
    public boolean deleted = false;

    /**
     * Sends the current card, board and list ids so the picker can preselect them; the result
     * comes back to the launcher under the same action.
     */
    public final void openKanbanPicker() {
        Intent intent = new Intent(requireActivity(), KanbanPickerActivity.class);
        intent.setAction("ACTION_KANBAN_SELECT");
        intent.putExtra("EXTRA_CARD_ID", card.id);
        intent.putExtra("EXTRA_SELECTED_ID", card.kanbanId);
        intent.putExtra("EXTRA_SELECTED_LIST_ID", card.listId);
        if (lockedKanban) {
            intent.putExtra("EXTRA_EXCLUDE_INIT_SELECTION", true);
        }

        pickerLauncher.launch(intent);
        requireActivity().overridePendingTransition(2130772026, 2130772027);
    }

    /**
     * Labels go to the label manager through a static setter before launch and come back through
     * its static getter in the launcher callback.
     */
    public final void openLabelManager() {
        LabelManagerActivity.setSelectedLabels(card.labels);
        Intent intent = new Intent(requireActivity(), LabelManagerActivity.class);
        intent.setAction("ACTION_EDIT_LABELS");
        intent.putExtra("EXTRA_OWNER_ID", card.id);
        intent.putExtra("EXTRA_LABEL_TYPE", 4);
        pickerLauncher.launch(intent);
    }

    /**
     * Editable mode saves on close, so a card with an empty title or an invalid checklist or
     * comment cannot be closed this way until the input passes; readOnly just dismisses.
     */
    public final void onCloseRequested() {
        if (readOnly) {
            dismiss();
        }
        else {
            trySave();
        }
    }

    public final void toggleExpanded() {
        if (expandPanel.getVisibility() == View.VISIBLE) {
            setExpanded(false);
        }
        else {
            setExpanded(true);
        }
    }

    /**
     * Shows or hides the expandable panel and swaps the icon to match.
     */
    public final void setExpanded(boolean expand) {
        if (expand) {
            expandPanel.setVisibility(View.VISIBLE);
            expandIcon.setImageResource(2131231068);
        }
        else {
            expandPanel.setVisibility(View.GONE);
            expandIcon.setImageResource(2131231066);
        }
    }

    /**
     * Asks for confirmation first. On confirm, deleteCard(card, true) runs on the background
     * executor; then, on the main thread, the listener is told, deleted is set and the sheet
     * closes.
     */
    public final void confirmDelete(View view) {
        String title = getResources().getString(2132017359);
        String message = getResources().getString(2132017360);
        String responseLeft, responseRight;
        responseLeft = getResources().getString(2132017349);
        responseRight = getResources().getString(2132017246);
        ConfirmDialog.show(view, title, message, responseLeft, responseRight, new ConfirmDialogListener() {
            private void finishDelete() {
                if (listener != null) {
                    listener.onDeleted(card);
                }
                deleted = true;
                dismiss();
            }

            private void deleteInBackground() {
                AppDatabase.deleteCard(card, true);

                // Close
                new Handler(Looper.getMainLooper()).post(() -> finishDelete());
            }

            @Override
            public void onCancel() {
                // nothing to do
            }

            @Override
            public void onConfirm() {
                BackgroundExecutor.getInstance().execute(this::deleteInBackground);
            }
        });
    }

    /**
     * Logs an analytics event, then shows. Any exception from either is logged and swallowed, so a
     * failed show leaves the caller running without the editor.
     */
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            Analytics.logEvent(MyApp.appContext, "KbCardEditor");
            super.show(manager, tag);
        }
        catch (Exception e) {
            Logger.error(TAG, "show: failed", e);
        }
    }
}
