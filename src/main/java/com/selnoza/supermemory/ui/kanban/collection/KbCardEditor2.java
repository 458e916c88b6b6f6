/*
 * Edits or creates one kanban card in a bottom-sheet dialog, working on the object that
 * newInstance stores in the static card field. onCreateView binds each view to a field of that
 * card and wires listeners that change it in place. In edit mode most changes are also written to
 * AppDatabase on BackgroundExecutor; in create mode nothing is written until saving, when
 * persistCard inserts the card with its labels, checklists and comments. The caller learns the
 * outcome through setFragmentResult under ReqKey, carrying a create, edit or delete action code. A
 * due date is mirrored into a calendar event, a reminder and an alarm, which are removed when the
 * date changes, is cleared or the card is archived, and are recreated when a new date is picked.
 */
package com.selnoza.supermemory.ui.kanban.collection;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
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
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.selnoza.supermemory.common.BottomDialogFragmentBase;
import com.selnoza.supermemory.common.ChipGroupCompactViewer;
import com.selnoza.supermemory.common.ColorPicker;
import com.selnoza.supermemory.common.DrawableTextView;
import com.selnoza.supermemory.common.LabelEditText;
import com.selnoza.supermemory.common.MyApp;
import com.selnoza.supermemory.common.XCEditText;
import com.selnoza.supermemory.common.ConfirmDialog;
import com.selnoza.supermemory.common.sync.SyncManager;
import com.selnoza.supermemory.databinding.KbCardEditorBinding;
import com.selnoza.supermemory.ui.kanban.KanbanPickerActivity;
import com.selnoza.supermemory.ui.kanban.LabelManagerActivity;
import com.selnoza.supermemory.ui.login.BuyVipActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import data.AppDatabase;
import data.CardAttachment;
import data.ChecklistItem;
import data.KanbanLabel;
import data.KbCard;
import data.KbChecklist;

import utils.AppUtils;
import app.util.BackgroundExecutor;
import app.util.Logger;

import support.FragmentHost;
import support.ColorPalette;

import alarm.AlarmHelper;

import analytics.Analytics;

import session.AppSettings;
import session.CalendarManager;
import session.ClickListener;
import session.DueDatePicker;

/**
 * The card is kept in a static field, so the caller and this fragment share one object and every
 * listener below edits it directly. The mode flags come from the arguments read in onCreate.
 */
public class KbCardEditor2 extends BottomDialogFragmentBase implements FragmentHost {
    /**
     * Request key of the fragment result sent to the parent fragment manager; the bundle holds one
     * of the ACTION_ codes under ReqKeyBundleAction.
     */
    protected static final String ReqKey = "KbCardEditor2.ReqKey";
    protected static final String TAG = "KbCardEditor2";

    protected static final String ReqKeyBundleAction = "KbCardEditor2.ReqKeyBundleAction";

    // values of ReqKeyBundleAction
    private static final int ACTION_CREATE = 1;
    /**
     * ACTION_CREATE is sent after a new card has been inserted, ACTION_EDIT after an existing card
     * has been written back, and ACTION_DELETE after the card has been removed from the database.
     */
    private static final int ACTION_EDIT = 2;
    private static final int ACTION_DELETE = 3;

    // arguments
    private static final String BundleKeyActionCreate = "KbCardEditor2.BundleKeyActionCreate";
    /**
     * Argument keys written by newInstance and read back in onCreate; the two checklist ids use -1
     * to mean that there is no start target.
     */
    private static final String BundleKeyFromKanban = "KbCardEditor2.BundleKeyFromKanban";
    private static final String BundleKeyChecklistIdAtStart = "KbCardEditor2.BundleKeyChecklistIdAtStart";
    private static final String BundleKeyChecklistItemIdAtStart = "KbCardEditor2.BundleKeyChecklistItemIdAtStart";

    /**
     * True while the card does not exist in the database yet; this flag decides whether edits are
     * written immediately or only when saving.
     */
    private boolean isCreateAction;
    private boolean fromKanban;
    /**
     * Compared against -1 in focusOnStart to decide whether the cursor starts in a checklist or in
     * the title.
     */
    private long checklistIdAtStart = -1;
    private long checklistItemIdAtStart = -1;

    private KbCardEditorBinding binding;
    private XCEditText titleEdit;
    private LabelEditText labelEdit;
    private NestedScrollView scrollView;
    private ViewGroup dueDateSection;
    private ImageView addDueDateIcon;
    private DrawableTextView dueDateText;
    private ImageView clearDueDateIcon;
    private ImageView colorToggleIcon;
    private ColorPicker colorPicker;
    private ImageView colorIndicator;
    private Button addChecklistButton;
    private Button saveButton;
    private ImageView calendarToggleIcon;
    private ViewGroup calendarPanel;
    private RecyclerView checklistList;
    private KbCollectionChecklistsAdapter checklistAdapter;
    private Button deleteCardButton;
    private ImageView labelSection;
    private ViewGroup membersSection;
    private ChipGroupCompactViewer labelChips;
    private Button moveButton;
    private ViewGroup moveSection;
    private DrawableTextView kanbanText;
    private ImageView clearKanbanIcon;
    private TextView ownerToggleText;
    private Button toggleCompletedButton;
    private Button archiveButton;
    private RecyclerView commentsList;
    private KbCollectionCommentsAdapter commentsAdapter;
    private ViewGroup commentsSection;
    private CheckBox completedCheckBox;
    private Button addCommentButton;
    private ViewGroup dateRangeSection;
    private DrawableTextView dateRangeText;
    private ImageView clearDateRangeIcon;
    private ViewGroup addDateRangeSection;
    private Button addDateRangeButton;

    /**
     * Month and day are not zero padded; used only by refreshDateRangeText, which runs on the main
     * thread.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/M/d");

    /**
     * Starts true; toggleShowCompleted flips it on every click and passes the old value to the
     * checklist adapter.
     */
    private boolean showCompleted = true;
    /**
     * Registered once in onCreate and shared by the kanban picker and the label manager; the
     * callback tells the two results apart by the returned intent action.
     */
    private ActivityResultLauncher<Intent> activityLauncher;
    /**
     * The pulse animations are kept so that a click can stop them; a non-null hideAnimation also
     * tells onOwnerToggleClick that the expand hint was shown.
     */
    private ScaleAnimation hideAnimation;
    private ScaleAnimation showAnimation;

    // 告知外界不保存card的内容,直接结束
    private boolean discardOnExit = false;

    // the card being edited, shared with the caller
    public static KbCard card;


    /**
     * Opens the editor with no start checklist (-1, -1) and not from a kanban.
     */
    public static KbCardEditor2 newInstance(KbCard card, boolean action_create) {
        return newInstance(card, action_create, false, -1,-1);
    }

    public static KbCardEditor2 newInstance(KbCard card, boolean action_create, boolean from_kanban) {
        return newInstance(card, action_create, from_kanban, -1,-1);
    }

    /**
     * The card is stored by reference in the static field before the fragment exists, so the
     * caller sees every edit; a second call replaces the card seen by an existing instance as
     * well.
     */
    public static KbCardEditor2 newInstance(KbCard card_, boolean action_create, boolean from_kanban, long startChecklistId, long startChecklistItemId)
    {
        KbCardEditor2 fragment = new KbCardEditor2();
        card = card_;
        Bundle bundle = new Bundle();
        bundle.putBoolean(BundleKeyActionCreate, action_create);
        bundle.putBoolean(BundleKeyFromKanban, from_kanban);
        bundle.putLong(BundleKeyChecklistIdAtStart, startChecklistId);
        bundle.putLong(BundleKeyChecklistItemIdAtStart, startChecklistItemId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the field defaults stay: edit mode, not from a kanban, no start
        // checklist.
        Bundle arguments = getArguments();
        if (arguments != null) {
            isCreateAction = arguments.getBoolean(BundleKeyActionCreate);
            fromKanban = arguments.getBoolean(BundleKeyFromKanban);
            checklistIdAtStart = arguments.getLong(BundleKeyChecklistIdAtStart);
            checklistItemIdAtStart = arguments.getLong(BundleKeyChecklistItemIdAtStart);
        }

        // registerForActivityResult has to be called while the fragment is being created, before
        // it is started, which is why the launcher is set up here and not when a picker is opened.
        activityLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Canceled or failed results leave the card untouched.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            if (data == null) {
                                return;
                            }
                            String action = data.getAction();
                            if ("ACTION_KANBAN_SELECT".equals(action)) {
                                // Missing extras come back as 0 ids or null names, which the check
                                // below rejects.
                                long kanbanId = data.getLongExtra("EXTRA_SELECTED_ID", 0);
                                long listId = data.getLongExtra("EXTRA_SELECTED_LIST_ID", 0);
                                String kanbanName = data.getStringExtra("EXTRA_RET_KANBAN_NAME");
                                String listName = data.getStringExtra("EXTRA_RET_LIST_NAME");
                                // All four values must be present; otherwise the card keeps its
                                // old kanban and list and only a warning is logged.
                                if (kanbanId != 0 && listId != 0 && !TextUtils.isEmpty(kanbanName) && !TextUtils.isEmpty(listName)) {
                                    card.kanbanId = kanbanId;
                                    card.listId = listId;
                                    // the card goes to the tail of the new list
                                    card.position = Integer.MAX_VALUE;
                                    kanbanText.setText(kanbanName + "|" + listName);
                                    moveSection.setVisibility(View.VISIBLE);
                                    moveButton.setVisibility(View.INVISIBLE);
                                } else {
                                    Logger.warn(TAG, "activityLauncher: invalid result => kanbanId = " + kanbanId + ", listId = " + listId + ", kanbanName = " + kanbanName + ", listName = " + listName);
                                }
                            } else if ("ACTION_EDIT_LABELS".equals(action)) {
                                // The label manager returns its selection through a static getter
                                // rather than intent extras. refreshLabelChips redraws the chips
                                // and, in edit mode, syncs the labels to the database.
                                card.labels = LabelManagerActivity.getSelectedLabelList();
                                refreshLabelChips();
                            } else {
                                Logger.warn(TAG, "activityLauncher: unknown result intent action = " + action);
                            }
                        }
                    }
                }
        );
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast relies on the base class building a BottomSheetDialog. With outside touches and
        // dragging disabled, the sheet closes only through its own buttons.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        BottomSheetBehavior<?> behavior = dialog.getBehavior();
        behavior.setDraggable(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any exception while binding is logged and the dialog is dismissed, but the root view is
        // still returned so that the fragment has a view.
        binding = KbCardEditorBinding.inflate(inflater, container, false);

        try {
            scrollView = binding.scrollView;

            binding.backButton.setOnClickListener(this::onBackClick);
            saveButton = binding.saveButton;
            saveButton.setOnClickListener(this::onSaveClick);
            // The save button appears only in create mode; an existing card is saved by the back
            // button or the IME Done action.
            saveButton.setVisibility(isCreateAction ? View.VISIBLE : View.GONE);
            titleEdit = binding.titleEdit;
            titleEdit.setText(card.title);
            // Single-line text input, so Enter becomes the Done action, while the text still wraps
            // to at most four visible lines.
            titleEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            titleEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
            titleEdit.setHorizontallyScrolling(false);
            titleEdit.setMaxLines(4);
            titleEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Done goes through the same validation and save path as the save button.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        saveAndExit();
                        return true;
                    }
                    return false;
                }
            });
            titleEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Any typing removes the clear icon that validateInput shows on an empty
                    // title.
                    titleEdit.clearDrawables();
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The card is updated on every change, so card.title always holds the trimmed
                    // text; validation and saving read it from here.
                    card.title = s.toString().trim();
                }
            });
            labelEdit = binding.labelEdit;
            labelEdit.setInput(card.description);
            labelEdit.addInputWatcher(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    // The description is likewise stored trimmed after each change.
                    card.description = s.toString().trim();
                }
            });
            addDueDateIcon = binding.addDueDateIcon;
            // Both the add icon and the shown date text open the same due date picker.
            addDueDateIcon.setOnClickListener(this::onDueDateClick);
            dueDateSection = binding.dueDateSection;
            dueDateText = binding.dueDateText;
            dueDateText.setOnClickListener(this::onDueDateIconClick);
            clearDueDateIcon = binding.clearDueDateIcon;
            clearDueDateIcon.setOnClickListener(this::onClearDueDateClick);
            colorToggleIcon = binding.colorToggleIcon;
            colorToggleIcon.setOnClickListener(this::onColorToggleClick);
            colorPicker = binding.colorPicker;
            colorPicker.setVisibility(View.GONE);
            colorPicker.setColorList(ColorPalette.getColors(requireActivity()));
            colorPicker.setOnSelectListener(new ColorPicker.OnSelectListener() {
                @Override
                public void onSelect(int color) {
                    // A color of 0 is treated as no choice and keeps the old color; the picker
                    // closes either way.
                    if (color != 0) {
                        card.color = color;
                        refreshColor();
                    }
                    colorPicker.setVisibility(View.GONE);
                }
            });
            colorIndicator = binding.colorIndicator;

            addChecklistButton = binding.addChecklistButton;
            addChecklistButton.setOnClickListener(this::onAddChecklistClick);
            calendarToggleIcon = binding.calendarToggleIcon;
            calendarToggleIcon.setOnClickListener(new ClickListener() {
                @Override
                public void onSingleClick(View view) {
                    toggleCalendarPanel();
                }
            });
            calendarPanel = binding.calendarPanel;
            calendarPanel.setVisibility(View.GONE);
            deleteCardButton = binding.deleteCardButton;
            deleteCardButton.setOnClickListener(this::onDeleteCardClick);
            // Only an existing card can be deleted, so the button is hidden in create mode.
            deleteCardButton.setVisibility(isCreateAction ? View.GONE : View.VISIBLE);
            labelSection = binding.labelSection;
            labelSection.setOnClickListener(this::onLabelsClick);
            labelChips = binding.labelChips;
            labelChips.setOnClickListener(this::onLabelsSectionClick);
            // In edit mode this also starts syncLabels in the background.
            refreshLabelChips();
            moveButton = binding.moveButton;
            moveButton.setOnClickListener(this::onMoveClick);
            // Moving needs a stored card, so the button is hidden in create mode; when opened from
            // a kanban it gets a different text from resources.
            moveButton.setVisibility(isCreateAction ? View.GONE : View.VISIBLE);
            if (fromKanban) {
                moveButton.setText(getResources().getString(2132017711));
            }
            moveSection = binding.moveSection;
            // The section stays hidden until the kanban picker returns a valid kanban and list.
            moveSection.setVisibility(View.GONE);
            moveSection.setOnClickListener(this::onMoveSectionClick);
            kanbanText = binding.kanbanText;
            clearKanbanIcon = binding.clearKanbanIcon;
            clearKanbanIcon.setOnClickListener(this::onClearKanbanClick);
            ownerToggleText = binding.ownerToggleText;
            ownerToggleText.setOnClickListener(this::onOwnerToggleClick);
            toggleCompletedButton = binding.toggleCompletedButton;
            toggleCompletedButton.setOnClickListener(this::onCompletedToggleClick);
            archiveButton = binding.archiveButton;
            archiveButton.setOnClickListener(this::onArchiveClick);
            // State 1 picks one button text and any other state picks the other; toggleArchived
            // switches the text the same way.
            archiveButton.setText(card.state == 1 ?
                    getResources().getString(2132017250) :
                    getResources().getString(2132017679));
            // Only cards without checklists can be archived by hand; for cards with checklists the
            // state follows checklist completion in the adapter listener.
            archiveButton.setVisibility(card.checklistCount == 0 ? View.VISIBLE : View.GONE);
            // checklists
            checklistList = binding.checklistList;
            checklistList.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false));
            // The adapter gets the same create flag that gates database writes in this class, and
            // it reads the card's checklists.
            checklistAdapter = createChecklistAdapter()
                    .setEditable(true)
                    .setSkipPersist(isCreateAction)
                    .setChecklistState(card);
            checklistList.setAdapter(checklistAdapter);

            commentsSection = binding.commentsSection;

            // comments
            completedCheckBox = binding.completedCheckBox;
            // commentsList is assigned further down; this listener runs only on later check
            // changes, by which time the field is set.
            completedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        commentsList.setVisibility(View.VISIBLE);
                    } else {
                        commentsList.setVisibility(View.GONE);
                    }
                }
            });
            addCommentButton = binding.addCommentButton;
            addCommentButton.setOnClickListener(this::onAddCommentClick);
            commentsList = binding.commentsList;
            commentsList.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false));
            // Deleting a comment goes through onCommentAdded, which recounts from the list size
            // and saves the card in edit mode.
            commentsAdapter = new KbCollectionCommentsAdapter(false, new KbCollectionCommentsAdapter.OnCommentDeleteListener() {
                @Override
                public void onCommentDeleted(CardAttachment comment) {
                    onCommentAdded(comment);
                }
            });
            commentsList.setAdapter(commentsAdapter);
            commentsAdapter.setCollection(card);

            membersSection = binding.membersSection;

            // date ranges
            dateRangeSection = binding.dateRangeSection;
            addDateRangeSection = binding.addDateRangeSection;
            addDateRangeButton = binding.addDateRangeButton;
            addDateRangeButton.setOnClickListener(this::onAddDateRangeClick);
            dateRangeText = binding.dateRangeText;
            dateRangeText.setOnClickListener(this::onDateRangeSectionClick);
            clearDateRangeIcon = binding.clearDateRangeIcon;
            clearDateRangeIcon.setOnClickListener(this::onClearDateRangeClick);
            // The date range and the expanded or collapsed sections are set from the card and
            // AppSettings before the view is shown.
            refreshDateRangeText();
            refreshOwnerViews();
        } catch (Exception e) {
            Log.e(TAG, "onCreateView() failed with ", e);
            dismiss();
        }
        return binding.getRoot();
    }

    private void onAddDateRangeClick(View view) {
        openDateRangePicker();
    }

    private void onDateRangeSectionClick(View view) {
        openDateRangePicker();
    }

    /**
     * A rangeStart of 0 makes refreshDateRangeText show the add button again. Nothing is written
     * here; in edit mode the cleared range is stored on exit if updateCardAndFinish finds that the
     * card differs from the stored copy.
     */
    private void onClearDateRangeClick(View view) {
        card.rangeStart = 0;
        card.rangeEnd = 0;
        refreshDateRangeText();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // 全屏高度
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        // Looks up the sheet container by the Material bottom sheet id and sets its height to
        // MATCH_PARENT on the existing params object.
        View bottomSheet = dialog.findViewById(androidx.navigation.ui.R.id.design_bottom_sheet);
        Point p = AppUtils.getScreenSize(requireActivity());
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        BottomSheetBehavior<?> behavior = ((BottomSheetDialog) dialog).getBehavior();
        // The peek height is the screen height minus 150 px, for example 2400 becomes 2250, so the
        // sheet opens almost fully.
        behavior.setPeekHeight(p.y - 150, true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // important!!! no cancelable, only discard by button.
        super.setCancelable(false);

        // The hint pulses start 500 ms later, after the sheet has had time to appear.
        binding.getRoot().postDelayed(this::showDueDateViews, 500);

        restoreViews();
    }

    /**
     * Nothing is saved unless the title, checklists and comments pass validation. Create mode
     * inserts in the background. Edit mode dismisses at once if the card was deleted, otherwise it
     * hides the keyboard and writes the card before closing.
     */
    private void saveAndExit() {
        if (!validateInput()) {
            return;
        }

        if (isCreateAction) {
            BackgroundExecutor.getInstance().execute(this::createCard);
        }  else {
            if (discardOnExit) {
                dismiss();
                return;
            }

            titleEdit.requestFocus();
            AppUtils.hideKeyboard(this.titleEdit);
            BackgroundExecutor.getInstance().execute(this::updateCardAndFinish);
        }
    }

    /**
     * Runs on a background thread. When the kanban changed, every checklist, item and comment is
     * rewritten with the new ids; for example, moving from kanban 5 to 7 goes through
     * saveChecklists. A list change inside the same kanban only updates the card, and only when
     * differsFrom reports a change. The result is posted back to the main thread.
     */
    private void updateCardAndFinish() {
        KbCard cardDb = AppDatabase.getInstance().cardDao().getCard(card.id);
        if (card.kanbanId != cardDb.kanbanId) {
            // 卡片所属kanban发生变化,更新全部内容
            saveChecklists();
        } else if (card.differsFrom(cardDb)) {
            AppDatabase.updateCard(card);
        }

        new Handler(Looper.getMainLooper()).post(this::finishCreateDialog);
    }

    /**
     * Stamps the card's current kanban and list ids on every checklist, every item and every
     * comment before updating each of them, and updates the card last.
     */
    private void saveChecklists() {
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
        if (card.comments != null) {
            for (CardAttachment comment : card.comments) {
                comment.kanbanId = card.kanbanId;
                comment.listId = card.listId;
                AppDatabase.updateAttachment(comment);
            }
        }
        AppDatabase.updateCard(card);
    }

    /**
     * Runs in the background; the dialog result and dismiss have to happen on the UI thread, so
     * they are handed over with runOnUiThread.
     */
    private void createCard() {
        persistCard(card);
        requireActivity().runOnUiThread(this::finishCreate);
    }

    /**
     * The calendar event is created before insertCard, so the new event, reminder and alarm ids
     * are stored with the card. createCalendarEvent skips its own save in create mode. Labels,
     * checklists with their items, and comments are then inserted as they are.
     */
    private void persistCard(KbCard card) {
        if (card.dueTime != 0 && card.eventId == 0) {
            createCalendarEvent();
        }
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

        if (card.comments != null) {
            for (CardAttachment comment : card.comments) {
                AppDatabase.insertAttachment(comment);
            }
        }
    }

    /**
     * The result is sent before dismissing, and a sync is started after the new rows exist.
     */
    private void finishCreate() {
        Bundle bundle = new Bundle();
        bundle.putInt(ReqKeyBundleAction, ACTION_CREATE);
        getParentFragmentManager().setFragmentResult(ReqKey, bundle);
        dismiss();

        SyncManager.getInstance().sync(false, null);
    }

    /**
     * Tells the caller that an existing card was saved, then closes.
     */
    private void finishCreateDialog() {
        Bundle bundle = new Bundle();
        bundle.putInt(ReqKeyBundleAction, ACTION_EDIT);
        getParentFragmentManager().setFragmentResult(ReqKey, bundle);

        dismiss();
    }

    /**
     * Also used for deletions, so the count is taken from the list size rather than incremented. A
     * null list leaves the count unchanged.
     */
    private void onCommentAdded(CardAttachment comment) {
        if (card.comments == null) {
            return;
        }
        card.commentCount = card.comments.size();
        if (!isCreateAction) {
            BackgroundExecutor.getInstance().execute(this::saveCard);
        }
    }

    private void onBackClick(View view) {
        onBackPressedAction();
    }

    private void onSaveClick(View view) {
        saveAndExit();
    }
    private void onMoveSectionClick(View view) {
        openKanbanPicker();
    }

    private void onClearKanbanClick(View view) {
        card.kanbanId = 0;
        card.listId = 0;
        moveButton.setVisibility(View.VISIBLE);
        moveSection.setVisibility(View.GONE);
    }

    /**
     * The first toggle made while the hint pulse object exists stops it and records in AppSettings
     * that the hint was shown. Expanded mode is a global setting, so the choice carries over to
     * other cards.
     */
    private void onOwnerToggleClick(View view) {
        if (hideAnimation != null) {
            hideAnimation.cancel();
            AppSettings.setExpandHintShown(true);
        }
        AppSettings.setExpandedMode(!AppSettings.isExpandedMode());
        refreshOwnerViews();
    }

    private void onCompletedToggleClick(View view) {
        toggleShowCompleted();
    }

    private void onArchiveClick(View view) {
        toggleArchived();
    }

    private void onAddCommentClick(View view) {
        addCommentRow(view);
    }

    private void onAddChecklistClick(View view) {
        addChecklistItem();
    }

    private void onDeleteCardClick(View view) {
        showDeleteDialog(view);
    }

    private void onLabelsClick(View view) {
        openLabelManager();
    }

    private void onLabelsSectionClick(View view) {
        openLabelManager();
    }

    /**
     * In create mode back discards the unsaved card. In edit mode back saves, and it can be
     * blocked by failed validation.
     */
    private void onBackPressedAction() {
        if (isCreateAction) {
            dismiss();
        } else {
            saveAndExit();
        }
    }

    /**
     * Skipped if the fragment is already detached. For the card with that fixed id and no kanban
     * the move button pulses; otherwise the owner toggle pulses until the expand hint has been
     * recorded. Either way the calendar panel opens.
     */
    private void showDueDateViews() {
        if (getContext() == null) {
            return;
        }
        if (card.id == 100000002L && card.kanbanId == 0) {
            showAnimation = AppUtils.startScaleAnimation(moveButton, -1, 300L, null);
            setCalendarPanelVisible(true);
        } else if (!AppSettings.isExpandHintShown()) {
            hideAnimation = AppUtils.startScaleAnimation(ownerToggleText, -1, 300L, null);
            setCalendarPanelVisible(true);
        }
    }

    /**
     * Setting the title again fires the text watcher, which stores the trimmed title. Focus is
     * posted so that it runs after the checklist list has laid out its rows.
     */
    private void restoreViews() {
        refreshDueDateView();
        refreshColor();
        titleEdit.setText(card.title);
        labelEdit.setInput(card.description);
        binding.getRoot().post(this::focusOnStart);
    }

    /**
     * An item target needs both its checklist and the item to be found, and then focuses that
     * checklist's row. A checklist target alone focuses its row. With no target, the cursor goes
     * to the end of the title.
     */
    private void focusOnStart() {
        if (checklistItemIdAtStart != -1) {
            int index = findCardChecklistIndex();
            if (index != -1) {
                int childIndex = findChecklistItemIndex(index);
                if (childIndex != -1) {
                    checklistAdapter.requestFocusAt(index);
                }
            }
        } else if (checklistIdAtStart != -1) {
            int index = findCardChecklistIndex();
            checklistAdapter.requestFocusAt(index);
        } else {
            titleEdit.requestFocus();
            titleEdit.setSelection(titleEdit.getText().length());
        }
    }

    /**
     * Linear search by id; returns -1 when no checklist matches. card.checklists must be non-null
     * when a start id was given.
     */
    private int findCardChecklistIndex() {
        for (int index = 0; index < card.checklists.size(); index++) {
            KbChecklist checklist = card.checklists.get(index);
            if (checklist.id == checklistIdAtStart) {
                return index;
            }
        }
        return -1;
    }

    /**
     * The checklist at checklistIndex must have a non-null item list.
     */
    private int findChecklistItemIndex(int checklistIndex) {
        KbChecklist checklist = card.checklists.get(checklistIndex);
        for (int index = 0; index < checklist.items.size(); index++) {
            ChecklistItem item = checklist.items.get(index);
            if (item.id == checklistItemIdAtStart) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Passes the current kanban and list so that the picker can preselect them, and asks it to
     * exclude that selection when opened from a kanban. The result arrives in the activityLauncher
     * callback.
     */
    private void openKanbanPicker() {
        Intent intent = new Intent(requireActivity(), KanbanPickerActivity.class);
        intent.setAction("ACTION_KANBAN_SELECT");
        intent.putExtra("EXTRA_CARD_ID", card.id);
        intent.putExtra("EXTRA_SELECTED_ID", card.kanbanId);
        intent.putExtra("EXTRA_SELECTED_LIST_ID", card.listId);
        if (fromKanban) {
            intent.putExtra("EXTRA_EXCLUDE_INIT_SELECTION", true);
        }
        activityLauncher.launch(intent);
        requireActivity().overridePendingTransition(2130772026, 2130772027);
    }

    /**
     * Expanded mode shows the label, comment and member sections and the label chips, and fills
     * the toggle with the theme color behind white text. Collapsed mode hides them and uses the
     * theme color for the text on a transparent background.
     */
    private void refreshOwnerViews() {
        if (AppSettings.isExpandedMode()) {
            ownerToggleText.setTextColor(Color.WHITE);
            Drawable drawable = ownerToggleText.getBackground();
            AppUtils.tintDrawable(drawable, AppUtils.getAttrColor(requireActivity(), 2130968745));
            labelSection.setVisibility(View.VISIBLE);
            commentsSection.setVisibility(View.VISIBLE);
            membersSection.setVisibility(View.VISIBLE);
            labelChips.setVisibility(View.VISIBLE);
        } else {
            ownerToggleText.setTextColor(AppUtils.getAttrColor(requireActivity(), 2130968745));
            Drawable drawable = ownerToggleText.getBackground();
            AppUtils.tintDrawable(drawable, Color.TRANSPARENT);
            labelSection.setVisibility(View.GONE);
            commentsSection.setVisibility(View.GONE);
            membersSection.setVisibility(View.GONE);
            labelChips.setVisibility(View.GONE);
        }
    }

    /**
     * Null labels hide the chips and skip syncing. An empty list hides and clears the chips but
     * still syncs in edit mode, which deletes the stored labels. Otherwise the chips are rebuilt
     * from each label's name and color.
     */
    private void refreshLabelChips() {
        if (card.labels == null) {
            labelChips.setVisibility(View.GONE);
            return;
        } else if (card.labels.size() == 0) {
            labelChips.setVisibility(View.GONE);
            labelChips.hideChips();
        } else {
            labelChips.setVisibility(View.VISIBLE);
            List<ChipGroupCompactViewer.ChipItem> chips = new ArrayList<>();
            for (KanbanLabel label : card.labels) {
                chips.add(new ChipGroupCompactViewer.ChipItem(label.name, label.color));
            }
            labelChips.hideChips();
            labelChips.setChips(chips);
        }
        if (!isCreateAction) {
            BackgroundExecutor.getInstance().execute(this::syncLabels);
        }
    }

    /**
     * Runs in the background; card.labels is non-null here because refreshLabelChips returns early
     * on null. With equal sizes, the card's labels are sorted by id and compared pairwise with the
     * DAO's order by id, name and color. Any mismatch, or a size difference, deletes every stored
     * label and inserts the card's labels with new ids, the card as owner and type 4. For example,
     * stored [A, B] against [A, C] rewrites both.
     */
    private void syncLabels() {
        List<KanbanLabel> labels = AppDatabase.getInstance().labelDao().getLabels(card.id);
        if (labels.size() == card.labels.size()) {
            Collections.sort(card.labels, new PositionComparator());
            boolean diff = false;
            for (int index = 0; index < labels.size(); index++) {
                KanbanLabel l1 = labels.get(index);
                KanbanLabel l2 = card.labels.get(index);
                if (l1.id != l2.id || !l1.name.equals(l2.name) || l1.color != l2.color) {
                    diff = true;
                    break;
                }
            }
            if (!diff) {
                return;
            }
        }

        for (KanbanLabel label : labels) {
            AppDatabase.deleteLabel(label);
        }
        for (KanbanLabel label : card.labels) {
            label.id = AppDatabase.newId(label);
            label.ownerId = card.id;
            label.type = 4;
            AppDatabase.insertLabel(label);
        }
    }

    /**
     * Color 0 means no color, so the indicator is hidden.
     */
    private void refreshColor() {
        if (card.color != 0) {
            colorIndicator.setVisibility(View.VISIBLE);
            colorIndicator.setColorFilter(card.color);
        } else {
            colorIndicator.setVisibility(View.GONE);
        }
    }

    private void onDueDateClick(View view) {
        showDueDatePicker(view);
    }

    private void onDueDateIconClick(View view) {
        showDueDatePicker(view);
    }

    private void onClearDueDateClick(View view) {
        clearDueDate();
        refreshDueDateView();
    }

    private void onColorToggleClick(View view) {
        if (colorPicker.getVisibility() == View.VISIBLE) {
            colorPicker.setVisibility(View.GONE);
        } else {
            colorPicker.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cards in state 1 show neither the add icon nor the date. Otherwise exactly one of the two is
     * visible. Dates in the current year use a shorter pattern than other years, and both patterns
     * come from string resources.
     */
    private void refreshDueDateView() {
        if (card.state == 1) {
            addDueDateIcon.setVisibility(View.GONE);
            dueDateSection.setVisibility(View.GONE);
            return;
        }

        if (!card.hasDueTime()) {
            addDueDateIcon.setVisibility(View.VISIBLE);
            dueDateSection.setVisibility(View.GONE);
        } else {
            addDueDateIcon.setVisibility(View.GONE);
            dueDateSection.setVisibility(View.VISIBLE);

            if (AppUtils.isCurrentYear(card.dueTime)) {
                // Day-MMM
                DateFormat format = new SimpleDateFormat(getResources().getString(2132018214));
                dueDateText.setText(format.format(new Date(card.dueTime)));
            } else {
                // Day-Month-Year
                DateFormat format = new SimpleDateFormat(getResources().getString(2132017672));
                dueDateText.setText(format.format(new Date(card.dueTime)));
            }
        }
    }

    /**
     * A rangeStart of 0 or less means no range. A range that starts and ends on the same day
     * prints one date; otherwise it prints "start - end".
     */
    private void refreshDateRangeText() {
        if (card.rangeStart <= 0) {
            dateRangeSection.setVisibility(View.GONE);
            addDateRangeSection.setVisibility(View.VISIBLE);
        } else {
            dateRangeSection.setVisibility(View.VISIBLE);
            addDateRangeSection.setVisibility(View.GONE);
            Date start = new Date(card.rangeStart);
            Date end = new Date(card.rangeEnd);
            String rangeString;
            if (AppUtils.startOfDay(start) == AppUtils.startOfDay(end)) {
                // same day
                rangeString = String.format("%s", dateFormat.format(start));
            } else {
                rangeString = String.format("%s - %s", dateFormat.format(start), dateFormat.format(end));
            }
            dateRangeText.setText(rangeString);
        }
    }

    /**
     * Past times can't be picked and there is no upper limit. The picker opens on the current due
     * time, or ten minutes (600000 ms) from now when there is none or the card is in state 1.
     * Picking the same time changes nothing. Any other time first removes the old event and alarm,
     * then creates new ones for the new time.
     */
    private void showDueDatePicker(View anchorView) {
        AppUtils.hideKeyboardFrom(this);

        DueDatePicker picker = new DueDatePicker(anchorView);
        Long minTime = AppUtils.now();
        Long maxTime = null;

        // archived cards or cards without a due time start ten minutes from now
        long selectedDate = (card.state == 1 || card.dueTime == 0) ?
                AppUtils.now() + 600000L :
                card.dueTime;
        picker.setRange(minTime, maxTime);
        picker.setShowTime(true);
        picker.setShowClear(true);
        picker.show(selectedDate, new DueDatePicker.DueDateListener() {
            @Override
            public void onSelected(long date, boolean past) {
                if (date == card.dueTime) {
                    return;
                }
                // remove the previous calendar event and alarm before creating new ones
                CalendarManager m = CalendarManager.getInstance(requireActivity().getApplicationContext());
                if (m != null) {
                    m.deleteEvent(card.eventId, card.reminderId);
                }
                card.eventId = 0;
                card.reminderId = 0;
                if (card.alarmId != 0) {
                    AlarmHelper.getInstance(requireActivity().getApplicationContext()).cancel(card);
                    card.alarmId = 0;
                }
                card.dueTime = date;
                // 同时在日历中通知提醒
                KbCardEditor2.this.createCalendarEvent();
                refreshDueDateView();
            }

            @Override
            public void onCleared() {
                KbCardEditor2.this.clearDueDate();
                refreshDueDateView();
            }
        });
    }

    /**
     * Without a due time this does nothing. With a calendar manager, it builds the reminder string
     * and inserts a ten-minute event at the due time with one reminder. The alarm gets a new id
     * and is scheduled even when no calendar manager is available. In edit mode the new ids are
     * saved.
     */
    private void createCalendarEvent() {
        if (!card.hasDueTime()) {
            return;
        }

        CalendarManager m = CalendarManager.getInstance(requireActivity().getApplicationContext());
        if (m != null) {
            card.reminders = CalendarManager.reminderPart(0);
            card.reminders += CalendarManager.extraReminderPart(-1);
            card.eventId = m.insertEvent(
                    card.dueTime,
                    card.dueTime + 600000L,
                    card.title,
                    card.description,
                    TimeZone.getDefault().getID(),
                    card.reminders
            );
            card.reminderId = m.insertReminder(card.eventId, 0);
        }

        AlarmHelper mgr = AlarmHelper.getInstance(requireActivity().getApplicationContext());
        card.alarmId = AppDatabase.newAlarmId();
        mgr.schedule(card);

        if (!isCreateAction) {
            BackgroundExecutor.getInstance().execute(this::saveCard);
        }
    }

    /**
     * Removes the calendar event and cancels the alarm, if set, then zeroes their ids, the due
     * time and the reminder note. In edit mode the cleared card is saved.
     */
    private void clearDueDate() {
        CalendarManager m = CalendarManager.getInstance(requireActivity().getApplicationContext());
        if (m != null) {
            m.deleteEvent(card.eventId, card.reminderId);
        }
        card.eventId = 0;
        card.reminderId = 0;
        card.dueTime = 0;
        card.reminderNote = "";

        if (card.alarmId != 0) {
            AlarmHelper mgr = AlarmHelper.getInstance(requireActivity().getApplicationContext());
            mgr.cancel(card);
            card.alarmId = 0;
        }

        if (!isCreateAction) {
            BackgroundExecutor.getInstance().execute(this::saveCard);
        }
    }

    private void toggleCalendarPanel() {
        if (calendarPanel.getVisibility() == View.VISIBLE) {
            setCalendarPanelVisible(false);
        } else {
            setCalendarPanelVisible(true);
        }
    }

    /**
     * The toggle icon changes together with the panel's visibility.
     */
    private void setCalendarPanelVisible(boolean b) {
        if (b) {
            calendarPanel.setVisibility(View.VISIBLE);
            calendarToggleIcon.setImageResource(2131231068);
        } else {
            calendarPanel.setVisibility(View.GONE);
            calendarToggleIcon.setImageResource(2131231066);
        }
    }

    /**
     * Adding is blocked while the adapter reports an unfinished checklist or item. Free users may
     * have at most two checklists: with two already, the upgrade dialog appears and nothing is
     * added. Otherwise a checklist is created with one empty item, both carrying the card's
     * kanban, list and card ids.
     */
    private void addChecklistItem() {
        if (card.checklists == null) {
            card.checklists = new ArrayList<>();
        }
        // 如果当前有未完成的checklist或者item,都将阻止添加
        if (!checklistAdapter.validateChecklists()) {
            return;
        }

        int checklists = card.checklists == null ? 0 : card.checklists.size();
        if (AppSettings.isFreeUser() && checklists >= 2) {
            // Confirming opens the purchase screen; canceling just closes the dialog.
            ConfirmDialog.show(
                    binding.getRoot(),
                    getResources().getString(2132017526),
                    AppUtils.fromHtml(String.format(
                            getResources().getString(2132017525),
                            2)),
                    getResources().getString(2132017230),
                    getResources().getString(2132017802),
                    new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent(requireActivity(), BuyVipActivity.class);
                            startActivity(intent);
                        }
                    }
            );
            return;
        }

        KbChecklist checklist = new KbChecklist();
        checklist.id = AppDatabase.newId(checklist);
        checklist.kanbanId = card.kanbanId;
        checklist.listId = card.listId;
        checklist.cardId = card.id;
        checklist.title = requireActivity().getResources().getString(2132017294);

        checklist.items = new ArrayList<>();
        ChecklistItem item = new ChecklistItem();
        item.id = AppDatabase.newId(item);
        item.kanbanId = card.kanbanId;
        item.listId = card.listId;
        item.cardId = card.id;
        item.checklistId = checklist.id;
        checklist.items.add(item);
        checklist.itemCount = checklist.items.size();

        // Adding an open checklist makes the card no longer completed, so state goes back to 0.
        card.checklists.add(checklist);
        // The new checklist is unfinished, so the card can no longer be in the completed state;
        // the count is kept equal to the list size.
        card.checklistCount = card.checklists.size();
        card.state = 0;
        checklistAdapter.notifyItemInserted(card.checklists.size() - 1);
        // Scrolling is posted so that it runs after the adapter has laid out the new row.
        binding.getRoot().post(this::scrollToLastChecklist);

        if (!isCreateAction) {
            BackgroundExecutor.getInstance().execute(() -> persistChecklistAndItem(checklist, item));
        }
    }

    /**
     * Runs in the background; the card is updated as well so that its new checklist count and
     * state 0 are stored.
     */
    private void persistChecklistAndItem(KbChecklist checklist, ChecklistItem item) {
        AppDatabase.insertChecklist(checklist);
        AppDatabase.insertChecklistItem(item);
        AppDatabase.updateCard(card);
    }

    /**
     * Scrolls to the bottom, takes focus from the title and rebinds the last checklist row.
     */
    private void scrollToLastChecklist() {
        scrollView.fullScroll(View.FOCUS_DOWN);
        titleEdit.clearFocus();
        checklistAdapter.notifyItemChanged(card.checklists.size() - 1);
    }

    /**
     * Checking the box makes the comments list visible for the new row. card.comments must already
     * exist. In edit mode the empty comment is inserted at once; validateInput later refuses to
     * save while a comment is still empty.
     */
    private void addCommentRow(View view) {
        completedCheckBox.setChecked(true);
        CardAttachment comment = new CardAttachment();
        comment.id = AppDatabase.newId(comment);
        comment.kanbanId = card.kanbanId;
        comment.listId = card.listId;
        comment.cardId = card.id;
        comment.content = "";
        card.commentCount++;
        card.comments.add(comment);
        commentsAdapter.notifyItemInserted(card.comments.size() - 1);

        if (!isCreateAction) {
            BackgroundExecutor.getInstance().execute(() -> persistCommentRecord(comment));
        }
    }

    private void persistCommentRecord(CardAttachment record) {
        AppDatabase.insertAttachment(record);
    }

    /**
     * Nothing is deleted until confirmation. The delete runs in the background, then the main
     * thread sends ACTION_DELETE and closes the dialog.
     */
    private void showDeleteDialog(View view) {
        ConfirmDialog.show(
                view,
                getResources().getString(2132017359),
                getResources().getString(2132017360),
                getResources().getString(2132017349),
                getResources().getString(2132017246),
                new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        // delete the card in the background
                        BackgroundExecutor.getInstance().execute(this::discardAndExit);
                    }

                    private void discardAndExit() {
                        AppDatabase.deleteCard(card, true);
                        new Handler(Looper.getMainLooper()).post(this::onDiscardConfirmed);
                    }

                    private void onDiscardConfirmed() {
                        Bundle bundle = new Bundle();
                        bundle.putInt(ReqKeyBundleAction, ACTION_DELETE);
                        getParentFragmentManager().setFragmentResult(ReqKey, bundle);

                        // Set before dismissing, so any later saveAndExit on this instance closes
                        // without writing the deleted card back.
                        discardOnExit = true;
                        dismiss();
                    }
                }
        );
    }

    /**
     * Writes the whole card; many edit-mode changes reuse it on BackgroundExecutor.
     */
    private void saveCard() {
        AppDatabase.updateCard(card);
    }

    /**
     * A click stops the move button's hint pulse before opening the picker.
     */
    private void onMoveClick(View view) {
        if (showAnimation != null) {
            showAnimation.cancel();
        }
        openKanbanPicker();
    }

    /**
     * The first click passes true to the adapter and unchecks the comments box, which hides the
     * comments list. The next click reverses both, so the two views switch together.
     */
    private void toggleShowCompleted() {
        if (showCompleted) {
            checklistAdapter.refreshCheckStates(true);
            completedCheckBox.setChecked(false);
        } else {
            checklistAdapter.refreshCheckStates(false);
            completedCheckBox.setChecked(true);
        }
        showCompleted = !showCompleted;
    }

    /**
     * New cards are skipped. State toggles between 0 and 1. When a due time is set, its calendar
     * event, reminder and alarm are removed, but dueTime itself is kept, and refreshDueDateView
     * hides it while the state is 1. The card is saved in the background.
     */
    private void toggleArchived() {
        // new collection 跳过
        if (isCreateAction) {
            return;
        }
        card.state = card.state == 1 ? 0 : 1;

        // 删除日历通知
        if (card.dueTime != 0) {
            // remove created calendar event
            CalendarManager m = CalendarManager.getInstance(requireActivity().getApplicationContext());
            if (m != null) {
                m.deleteEvent(card.eventId, card.reminderId);
            }
            card.eventId = 0;
            card.reminderId = 0;
            card.reminderNote = "";
            if (card.alarmId != 0) {
                AlarmHelper mgr = AlarmHelper.getInstance(requireActivity().getApplicationContext());
                mgr.cancel(card);
                card.alarmId = 0;
            }
        }

        this.archiveButton.setText(card.state == 1 ?
                getResources().getString(2132017250) :
                getResources().getString(2132017679));

        refreshDueDateView();
        BackgroundExecutor.getInstance().execute(this::saveCard);
    }

    /**
     * The checks run in order and stop at the first failure, pointing at it: an empty trimmed
     * title gets focus and a clear icon, an unfinished checklist makes the adapter refresh its
     * check states, and an empty comment opens the comments list.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
            titleEdit.requestFocus();
            titleEdit.showClearIcon();
            return false;
        }
        if (!checklistAdapter.validateChecklists()) {
            checklistAdapter.refreshCheckStates(false);
            return false;
        }
        if (!commentsAdapter.validateNonEmpty()) {
            completedCheckBox.setChecked(true);
            return false;
        }
        return true;
    }

    /**
     * The current labels are handed over through a static setter and read back through
     * LabelManagerActivity.getSelectedLabelList in the launcher callback. Type 4 is the same label
     * type that syncLabels stores.
     */
    private void openLabelManager() {
        LabelManagerActivity.setSelectedLabels(card.labels);
        Intent intent = new Intent(requireActivity(), LabelManagerActivity.class);
        intent.setAction("ACTION_EDIT_LABELS");
        intent.putExtra("EXTRA_OWNER_ID", card.id);
        intent.putExtra("EXTRA_LABEL_TYPE", 4);
        activityLauncher.launch(intent);
    }

    private void openDateRangePicker() {
        MaterialDatePicker.Builder<Pair<Long, Long>> builder = MaterialDatePicker.Builder.dateRangePicker();
        builder.setTheme(2132083017);
        builder.setTitleText(getContext().getString(2132017419));

        final MaterialDatePicker<Pair<Long, Long>> picker = builder.build();
        // Canceling leaves the range as it was.
        picker.addOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {}
        });

        picker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>>() {
            @Override
            public void onPositiveButtonClick(Pair<Long, Long> selection) {
                onRangePicked(selection);
            }
            private void onRangePicked(Pair<Long, Long> selection) {
                // The picker returns midnight UTC; subtracting the local offset gives local
                // midnight of the chosen day. With an offset of +8 h, midnight UTC minus 8 h is
                // 00:00 local on that day.
                Date startTime = new Date(selection.first - TimeZone.getDefault().getOffset(selection.first));
                Date endTime = new Date(selection.second - TimeZone.getDefault().getOffset(selection.second));

                // The start is moved to the start of its day and the end to the end of its day, so
                // a one-day range still covers the whole day. changed is computed before the card
                // is overwritten.
                long startDay = AppUtils.startOfDay(startTime);
                long endDay = AppUtils.endOfDay(endTime);
                boolean changed = startDay != card.rangeStart || endDay != card.rangeEnd;

                card.rangeStart = startDay;
                card.rangeEnd = endDay;
                refreshDateRangeText();

                // In edit mode only a real change is written; in create mode the range is inserted
                // with the card.
                if (changed && !isCreateAction) {
                    BackgroundExecutor.getInstance().execute(KbCardEditor2.this::saveCard);
                }
            }
        });

        // Shown through the activity's fragment manager rather than this dialog's child manager.
        picker.show(requireActivity().getSupportFragmentManager(), "DateRangePicker");
    }

    /**
     * Keeps the card's counters, state and points in step with edits made inside the checklist
     * rows, and saves the card in edit mode after each change.
     */
    private KbCollectionChecklistsAdapter createChecklistAdapter() {
        return new KbCollectionChecklistsAdapter(
                null,
                new KbCollectionChecklistsAdapter.ChecklistListener() {
                    @Override
                    public void onChecklistRemoved(KbChecklist removed) {
                        // A removed checklist lowers the finished count only if all its items were
                        // checked and at least one was. With checklists left, the state becomes 1
                        // when all of them are finished and 0 otherwise; removing the last one
                        // leaves the state as it was. For example, 3 checklists with 2 finished,
                        // minus an unfinished one, gives 2 of 2 and state 1.
                        if (removed.checkedCount > 0 && removed.itemCount == removed.checkedCount) {
                            card.finishedChecklistCount--;
                        }
                        card.checklistCount--;
                        if (card.checklistCount > 0) {
                            if (card.checklistCount == card.finishedChecklistCount) {
                                card.state = 1;
                            } else {
                                card.state = 0;
                            }
                        }

                        refreshDueDateView();
                        if (!isCreateAction) {
                            BackgroundExecutor.getInstance().execute(this::saveAfterChecklistRemoved);
                        }
                    }

                    @Override
                    public void onChecklistChanged(KbChecklist updated) {
                        // Recounts from scratch; here a checklist counts as finished whenever
                        // itemCount equals checkedCount. For example, one checklist at 3/3 and one
                        // at 1/2 gives 1 of 2 and state 0.
                        int selected = 0;
                        for (KbChecklist checklist : card.checklists) {
                            if (checklist.itemCount == checklist.checkedCount) {
                                selected++;
                            }
                        }
                        card.finishedChecklistCount = selected;
                        if (card.checklistCount > 0) {
                            if (card.checklistCount == selected) {
                                card.state = 1;
                            } else {
                                card.state = 0;
                            }
                        }

                        refreshDueDateView();
                        if (!isCreateAction) {
                            BackgroundExecutor.getInstance().execute(this::saveAfterChecklistChanged);
                        }
                    }

                    private void saveAfterChecklistRemoved() {
                        AppDatabase.updateCard(card);
                    }

                    private void saveAfterChecklistChanged() {
                        AppDatabase.updateCard(card);
                    }

                    @Override
                    public void onItemSelected(ChecklistItem item) {
                        // Adds the difference between the item's new and previous points; a total
                        // of 10 with points 5, previously 2, becomes 13.
                        card.totalPoints = card.totalPoints + item.points - item.previousPoints;
                        if (!isCreateAction) {
                            BackgroundExecutor.getInstance().execute(this::saveAfterItemChanged);
                        }
                    }

                    private void saveAfterItemChanged() {
                        AppDatabase.updateCard(card);
                    }

                    @Override
                    public void onItemEvent(Object data) {
                    }
                }
        );
    }

    /**
     * Orders labels by ascending id; syncLabels uses it to line up the card's labels with the
     * stored ones.
     */
    public class PositionComparator implements Comparator<KanbanLabel> {
        @Override
        public int compare(KanbanLabel a, KanbanLabel b) {
            return a.id < b.id ? -1 : a.id == b.id ? 0 : 1;
        }
    }

    @Override
    public Activity getHostActivity() {
        return null;
    }

    @Override
    public void onResult(boolean b) {

    }

    @Override
    public FragmentManager getHostFragmentManager() {
        return null;
    }

    @Override
    public void onIntent(Intent i) {

    }

    @Override
    public void onRequest(String[] names) {

    }

    @Override
    public LifecycleOwner getHostLifecycleOwner() {
        return null;
    }


    /**
     * Records a page view and then shows the dialog. An exception from showing is logged rather
     * than thrown, so the caller gets no error.
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            Analytics.trackPage(MyApp.appContext, TAG);
            super.show(fragmentManager, tag);
        } catch (Exception e) {
            Logger.error(TAG, "show: failed", e);
        }
    }
}
