/*
 * Kanban property editor that creates a board from a template, creates one from a chosen template,
 * saves a board as a template, or edits an existing board, depending on the launching intent's
 * action. onCreate binds views and sets per-action UI, and onCreateContinue then runs
 * initializeKanban on a background executor, which builds the static workingKanban and posts
 * showKanban back to the UI thread. Date, color, label and template choices write straight into
 * workingKanban. Saving validates on the UI thread, writes to the database on the background
 * executor, and then returns to the UI thread to set a result, finish, refresh widgets and start a
 * sync.
 */
package com.selnoza.supermemory.ui.kanban;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.util.Pair;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.selnoza.supermemory.common.ChipGroupCompactViewer;
import com.selnoza.supermemory.common.ColorPicker;
import com.selnoza.supermemory.common.ConfirmDialog;
import com.selnoza.supermemory.common.LabelEditText;
import com.selnoza.supermemory.databinding.KbActivityKanbanInfoEditorBinding;
import com.selnoza.supermemory.ui.login.BuyVipActivity;
import com.selnoza.supermemory.widget.KanbanTodoWidget;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import app.util.Logger;
import app.util.BackgroundExecutor;
import AppLogger.AppUtils;

import analytics.Analytics;
import palette.ColorPalette;

import session.SnackbarHelper;
import session.AppSettings;
import session.ClickListener;

import data.Kanban;
import data.AppDatabase;
import data.KanbanLabel;
import data.KanbanList;
import data.KbCard;
import data.KbChecklist;
import data.ChecklistItem;
import data.CardAttachment;

public class KanbanInfoEditorActivity extends KbBaseActivity {
    public KbActivityKanbanInfoEditorBinding binding;

    public TextView titleBar;
    public ImageView backButton;

    public LabelEditText nameInput;
    public LabelEditText descriptionInput;

    public ViewGroup nameArea;
    public ViewGroup descriptionArea;

    public TextView startDateText;
    public TextView endDateText;
    public Button clearDatesButton;

    public ImageView colorIcon;
    public ViewGroup templateColorArea;
    public TextView templateNameText;
    public ColorPicker colorPicker;
    public Button labelsButton;
    public ChipGroupCompactViewer labelChips;
    public Button saveButton;

    /**
     * Set from the intent by readActionIntent; every per-action branch in onCreate,
     * initializeKanban, persistChanges and returnResult compares against it, so an unknown action
     * falls through to the log-only branches.
     */
    public String action = "";
    // 日期格式化器
    public SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy/M/d");
    /**
     * Used only when updateDateTexts is called with false; the two spaces between date and time
     * are part of the displayed text.
     */
    public SimpleDateFormat mDateTimeFormat = new SimpleDateFormat("yyyy/M/d  HH:mm");

    // 编辑前的标签副本，保存时用于比较
    public List<KanbanLabel> mEditedLabels;

    /**
     * True for ACTION_KANBAN_EDIT and any other action not listed in readActionIntent; in this
     * mode the save button is hidden and back triggers a save instead of a prompt.
     */
    public boolean mEditMode = false;

    /**
     * Static, so it is reset to null in onCreate; it is assigned on the background thread in
     * initializeKanban and read by UI callbacks after showKanban has been posted.
     */
    public static Kanban workingKanban;
    /**
     * Source of color, color index and theme, and for ACTION_KANBAN_CREATE also of the lists
     * copied in persistChanges; in save-as-template mode it holds the board being saved.
     */
    public Kanban templateKanban;

    /**
     * Shared by the label manager and the template picker; the result callback tells them apart by
     * the returned intent's action.
     */
    public ActivityResultLauncher<Intent> labelLauncher;

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        // Database lookups must stay off the main thread, so initialization runs here and the UI
        // is filled later through showKanban.
        BackgroundExecutor.getInstance().execute(this::loadKanbanData);
    }

    private void loadKanbanData() {
        initializeKanban();
    }

    /**
     * Needs workingKanban to be non-null and runs on the UI thread. A start time of zero means no
     * dates, so both texts show placeholders and the clear button is hidden.
     */
    private void showKanban() {
        nameInput.setInput(workingKanban.name);
        descriptionInput.setInput(workingKanban.description);

        // 显示日期
        if (workingKanban.startTime > 0) {
            clearDatesButton.setVisibility(View.VISIBLE);
            startDateText.setText(mDateFormat.format(new Date(workingKanban.startTime)));
            if (workingKanban.endTime > 0) {
                endDateText.setText(mDateFormat.format(new Date(workingKanban.endTime)));
            } else {
                // A start date without an end date shows the end placeholder instead of a
                // formatted zero time.
                endDateText.setText(getResources().getString(2132017471));
            }
        } else {
            clearDatesButton.setVisibility(View.INVISIBLE);
            startDateText.setText(getResources().getString(2132018119));
            endDateText.setText(getResources().getString(2132017471));
        }

        refreshLabelChips();

        // When a template is present, its color replaces whatever color the working kanban already
        // had.
        if (null != templateKanban) {
            applyTemplate();
        } else {
            colorIcon.setColorFilter(workingKanban.color);
        }
    }

    private void onBackClicked(View view) {
        handleBack();
    }

    private void onStartDateClicked(View view) {
        showDatePicker(startDateText);
    }

    private void onEndDateClicked(View view) {
        showDatePicker(endDateText);
    }

    private void onClearDatesClicked(View view) {
        // Zero is the no-date value that showKanban, updateDateTexts and the overdue checks test
        // for.
        workingKanban.startTime = 0;
        workingKanban.endTime = 0;
        updateDateTexts(true);
    }

    private void onTemplateClicked(View view) {
        openTemplatePicker();
    }

    private void onSaveClicked(View view) {
        saveKanban();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Analytics.trackPage(this, "KanbanInfoEditorActivity");

        // 重置workingKanban变量
        workingKanban = null;

        // Sets action and mEditMode; on a null intent it has already scheduled finishing, so
        // returning before inflation leaves binding unset.
        Intent intent = readActionIntent();
        if (null == intent) {
            return;
        }

        binding = KbActivityKanbanInfoEditorBinding.inflate(getLayoutInflater());

        titleBar = binding.ttile;
        backButton = binding.cancel;
        nameArea = binding.root;
        nameInput = binding.cardTitle;
        descriptionArea = binding.cardDescription;
        descriptionInput = binding.descriptionEditor;
        startDateText = binding.cardStartDate;
        endDateText = binding.cardDueDate;
        clearDatesButton = binding.clearDatesButton;
        colorIcon = binding.templateThumbnail;
        templateColorArea = binding.buttons;
        templateNameText = binding.templateName;
        colorPicker = binding.colorPicker;
        labelsButton = binding.labels;
        labelChips = binding.labelsViewer;
        saveButton = binding.save;

        backButton.setOnClickListener(this::onBackClicked);
        startDateText.setText(getResources().getString(2132018119));
        startDateText.setOnClickListener(this::onStartDateClicked);
        endDateText.setText(getResources().getString(2132017471));
        endDateText.setOnClickListener(this::onEndDateClicked);
        clearDatesButton.setVisibility(View.INVISIBLE);
        clearDatesButton.setOnClickListener(this::onClearDatesClicked);

        templateNameText.setOnClickListener(this::onTemplateClicked);
        colorPicker.setColorList(ColorPalette.getColors(this));
        // The picked color is written directly into workingKanban; a later applyTemplate
        // overwrites it with the template's color.
        colorPicker.setOnSelectListener(new ColorPicker.OnSelectListener() {
            @Override
            public void onSelect(int c) {
                workingKanban.color = c;
                colorIcon.setColorFilter(c);
            }
        });

        labelsButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View view) {
                launchLabelManager();
            }
        });

        labelChips.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View view) {
                // Tapping the chip row behaves exactly like tapping the labels button.
                labelsButton.performClick();
            }
        });

        saveButton.setOnClickListener(this::onSaveClicked);
        // mEditMode is already set by readActionIntent above; in edit mode changes are saved on
        // back instead.
        saveButton.setVisibility(mEditMode ? View.GONE : View.VISIBLE);

        // Only create mode lets the user open the template picker; the other branches disable or
        // hide the template controls, and save-as-template also hides the name area.
        if ("ACTION_KANBAN_CREATE".equals(action)) {
            titleBar.setText(getResources().getString(2132017386));

            templateNameText.setEnabled(true);
            templateColorArea.setVisibility(View.VISIBLE);
        } else if ("ACTION_KANBAN_EDIT".equals(action)) {
            titleBar.setText(getResources().getString(2132017449));

            templateNameText.setText("");
            templateNameText.setEnabled(false);
            templateColorArea.setVisibility(View.GONE);
        } else if ("ACTION_KANBAN_SAVE_AS_TEMPLATE".equals(action)) {
            titleBar.setText(getResources().getString(2132017396));

            nameArea.setVisibility(View.GONE);
            templateColorArea.setVisibility(View.GONE);
        } else if ("ACTION_KANBAN_CREATE_FROM_TEMPLATE".equals(action)) {
            titleBar.setText(getResources().getString(2132017386));

            templateNameText.setEnabled(false);
            templateColorArea.setVisibility(View.GONE);
        }

        // Registered during onCreate because androidx requires result launchers to be registered
        // before the activity reaches the started state.
        labelLauncher =
                registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(),
                        new ActivityResultCallback< ActivityResult >() {
                            @Override
                            public void onActivityResult(ActivityResult result) {
                                if (result.getResultCode() == RESULT_OK) {
                                    final Intent intent = result.getData();
                                    if (null == intent)
                                        return;

                                    String action = intent.getAction();

                                    if ("ACTION_TEMPLATE_SELECT".equals(action)) {
                                        long id = intent.getLongExtra("EXTRA_SELECTED_ID", 0);
                                        handleTemplateSelected(id);
                                    } else if ("ACTION_EDIT_LABELS".equals(action)) {
                                        // The label manager hands its selection back through a
                                        // static getter, matching the static setter used in
                                        // launchLabelManager, so the kanban's label list is
                                        // replaced rather than merged.
                                        workingKanban.labels = LabelManagerActivity.getSelectedLabelList();
                                        refreshLabelChips();
                                    } else
                                        Logger.error("KanbanInfoEditorActivity", "activityLauncher: unknown result intent action = " + action);
                                }
                            }
                        });

        setContentView(binding.getRoot());
    }

    /**
     * The id is only checked for zero; the template object itself is read from
     * KanbanPickerActivity's static field, not loaded by this id.
     */
    public final void handleTemplateSelected(long id) {
        if (0 == id) {
            Logger.error("KanbanInfoEditorActivity", "handleTemplateSelected: invalid template id ZERO");
            return;
        }

        // 选中的模板保存在KanbanPickerActivity中
        templateKanban = KanbanPickerActivity.selectedTemplate;
        applyTemplate();
    }

    /**
     * Runs on the background executor, so it may query the database, but any UI work must go
     * through post or exitActivity.
     */
    public final void initializeKanban() {
        Intent intent = readActionIntent();
        if (null == intent)
            return;

        if ("ACTION_KANBAN_CREATE".equals(action)) {
            workingKanban = new Kanban();
            // The id is assigned before saving so the label manager can be given an owner id
            // (EXTRA_OWNER_ID) for a board not yet in the database.
            workingKanban.id = AppDatabase.newKanbanId(workingKanban); // 生成ID
            // This id is written by saveKanban, so a new board defaults to the template last used
            // for saving.
            long defaultTemplateId = AppSettings.getLastTemplateId();
            templateKanban = AppDatabase.getInstance().kanbanDao().findById(defaultTemplateId);
            if (null == templateKanban) { // id can be INVALID_ID or not being found, set to blank kanban
                Kanban.createBuiltinTemplates(this.getApplicationContext());
                if (null == templateKanban) {
                    // Id 1 is also the template the picker preselects when none is chosen.
                    templateKanban = AppDatabase.getInstance().kanbanDao().findById(1L);
                    if (null == templateKanban) {
                        Logger.error("KanbanInfoEditorActivity", "initialize: ACTION_KANBAN_CREATE - TEMPLATE_ID_BLANK MUST be there.");
                        exitActivity();
                        return;
                    }
                }
            } else {
                // Template lists are loaded only when the remembered template was found; otherwise
                // persistChanges loads them if they are still null.
                templateKanban.lists = AppDatabase.getInstance().listDao().findByKanbanId(templateKanban.id);
            }

            workingKanban.labels = new ArrayList<>();
        } else if ("ACTION_KANBAN_CREATE_FROM_TEMPLATE".equals(action)) {
            workingKanban = new Kanban();
            workingKanban.id = AppDatabase.newKanbanId(workingKanban); // 生成ID
            workingKanban.labels = new ArrayList<>();

            // Zero is the default for a missing extra and is treated as no template chosen.
            long selectedTemplateId = intent.getLongExtra("EXTRA_KANBAN_TEMPLATE_ID", 0);
            if (0 == selectedTemplateId) {
                Logger.error("KanbanInfoEditorActivity", "initialize: template not found");
                exitActivity();
                return;
            }

            templateKanban = AppDatabase.getInstance().kanbanDao().findById(selectedTemplateId);
            if (null == templateKanban) {
                Kanban.createBuiltinTemplates(this.getApplicationContext());
                if (null == templateKanban) {
                    Logger.error("KanbanInfoEditorActivity", "initialize: ACTION_KANBAN_CREATE_FROM_TEMPLATE - builtin kanban templates should be there.");
                    exitActivity();
                    return;
                }
            }

            // The type is set after copying so that the new board is a regular kanban even though
            // its content came from a template.
            Kanban.copyContent(templateKanban, workingKanban);
            workingKanban.type = 0; // 普通看板
        } else if ("ACTION_KANBAN_SAVE_AS_TEMPLATE".equals(action)) {
            // Despite the variable name, this is the id of the existing board that will be copied
            // into a new template.
            long selectedTemplateId = intent.getLongExtra("EXTRA_KANBAN_ID", 0);
            if (0 == selectedTemplateId) {
                Logger.error("KanbanInfoEditorActivity", "initialize: kanban id is not passed in");
                exitActivity();
                return;
            }
            templateKanban = AppDatabase.getInstance().kanbanDao().findById(selectedTemplateId);
            if (null == templateKanban) {
                Kanban.createBuiltinTemplates(this.getApplicationContext());
                if (null == templateKanban) {
                    Logger.error("KanbanInfoEditorActivity", "initialize: normal kanban as the template not found by id = " + selectedTemplateId);
                    exitActivity();
                    return;
                }
            }

            workingKanban = new Kanban();
            workingKanban.id = AppDatabase.newKanbanId(workingKanban); // 生成ID
            Kanban.copyContent(templateKanban, workingKanban);
            workingKanban.type = 2; // 模板看板
        } else if ("ACTION_KANBAN_EDIT".equals(action)) {
            // A default of -1 is used here, while the other branches use 0 to detect a missing id.
            long kanbanId = intent.getLongExtra("EXTRA_KANBAN_ID", -1);
            if (-1 == kanbanId) {
                Logger.error("KanbanInfoEditorActivity", "initialize: EXTRA_KANBAN_ID must be set");
                exitActivity();
                return;
            }
            workingKanban = AppDatabase.getInstance().kanbanDao().findById(kanbanId);
            if (null == workingKanban) {
                Logger.error("KanbanInfoEditorActivity", "initialize: kanban not found by id = " + kanbanId);
                exitActivity();
                return;
            }
            // Labels are loaded separately from the kanban row, by owner id.
            workingKanban.labels = AppDatabase.getInstance().labelDao().findByOwnerId(workingKanban.id);
        } else {
            Logger.error("KanbanInfoEditorActivity", "initialize: unknown action = " + action);
        }

        // Snapshot of the labels before editing, used by persistChanges to find added, changed and
        // removed labels; clones keep in-place edits to the live labels from also changing this
        // snapshot.
        mEditedLabels = new ArrayList<>();
        for (KanbanLabel kanbanLabel : workingKanban.labels) {
            KanbanLabel label = (KanbanLabel) kanbanLabel.clone();
            mEditedLabels.add(label);
        }

        // Posting to the root view moves showKanban from the background thread onto the UI thread.
        binding.getRoot().post(this::showKanban);
    }

    public final void launchLabelManager() {
        LabelManagerActivity.setSelectedLabels(workingKanban.labels);
        Intent intent = new Intent(this, LabelManagerActivity.class);
        intent.setAction("ACTION_EDIT_LABELS");
        intent.putExtra("EXTRA_OWNER_ID", workingKanban.id);
        // Label type 2 is used for template boards and 1 for regular boards.
        intent.putExtra("EXTRA_LABEL_TYPE", workingKanban.isTemplate() ? 2 : 1);
        labelLauncher.launch(intent);
    }

    public final void refreshLabelChips() {
        if (null == workingKanban.labels) {
            Logger.error("KanbanInfoEditorActivity", "setLabels: WorkingKanban.labelList is NOT initialized");
            return;
        }
        // Chips are rebuilt from scratch on each call, so repeated calls never duplicate entries.
        labelChips.clearChips();

        // 使用ChipGroupCompactViewer现有的API
        List<ChipGroupCompactViewer.ChipItem> chipItems = new ArrayList<>();
        for (KanbanLabel label : workingKanban.labels) {
            chipItems.add(new ChipGroupCompactViewer.ChipItem(label.name, label.color));
        }

        labelChips.addChips(chipItems);
    }

    /**
     * Called from both onCreate and initializeKanban; each call re-reads the action and recomputes
     * mEditMode.
     */
    public final Intent readActionIntent() {
        Intent intent = getIntent();
        if (null == intent) {
            Logger.error("KanbanInfoEditorActivity", "initialize: intent should NOT be null");
            exitActivity();
            return null;
        }
        action = intent.getAction();
        // Only these three actions count as creating something; every other action, including an
        // unknown one, puts the screen in edit mode.
        if ("ACTION_KANBAN_CREATE".equals(action)
            || "ACTION_KANBAN_CREATE_FROM_TEMPLATE".equals(action)
            || "ACTION_KANBAN_SAVE_AS_TEMPLATE".equals(action)) {
            mEditMode = false;
        } else {
            mEditMode = true;
        }

        return intent;
    }

    public final void handleBack() {
        AppUtils.hideKeyboard(this);

        // Edit mode auto-saves on back; saveKanban finishes the activity when persisting
        // completes.
        if (mEditMode) {
            saveKanban();
            return;
        }

        // In a create mode with an empty name there is nothing worth keeping, so the activity
        // exits without asking.
        if (TextUtils.isEmpty(nameInput.getInput())) {
            exitActivity();
            return;
        }

        // Negative discards and exits, positive saves; saveKanban may still stop on invalid name
        // input.
        ConfirmDialog.show(
                binding.getRoot(),
                getResources().getString(2132017357),
                getResources().getString(2132017354),
                getResources().getString(2132018304),
                getResources().getString(2132017763),
                new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onNegative() {
                        exitActivity();
                    }

                    @Override
                    public void onPositive() {
                        saveKanban();
                    }
                });
    }

    /**
     * Copies colorIndex, color and theme from the template into workingKanban and shows the
     * template's name; called from showKanban and after a template is picked.
     */
    public final void applyTemplate() {
        if (null == templateKanban) {
            Logger.error("KanbanInfoEditorActivity", "applyTemplate: templateKanban is NULL");
            return;
        }

        workingKanban.colorIndex = templateKanban.colorIndex;
        workingKanban.color = templateKanban.color;
        workingKanban.theme = templateKanban.theme;

        colorIcon.setColorFilter(workingKanban.color);
        templateNameText.setText(templateKanban.name);
        int colorIndex = templateKanban.colorIndex;
    }

    public final void openTemplatePicker() {
        Intent intent = new Intent(this, KanbanPickerActivity.class);
        intent.setAction("ACTION_TEMPLATE_SELECT");
        intent.putExtra("EXTRA_SELECTED_ID",
                (null != templateKanban) ? templateKanban.id : 1L);
        labelLauncher.launch(intent);
        overridePendingTransition(2130772026, 2130772027);
    }

    // 日期范围选择
    public final void showDatePicker(TextView targetTextView) {
        AppUtils.hideKeyboard(this);

        // Free users get an upgrade prompt instead of the date picker.
        if (AppSettings.isFreeUser()) {
            ConfirmDialog.show(
                    targetTextView,
                    getResources().getString(2132018271),
                    AppUtils.fromHtml(getResources().getString(2132018084)),
                    getResources().getString(2132017230),
                    getResources().getString(2132017802),
                    new ConfirmListener());
            return;
        }

        MaterialDatePicker.Builder<Pair<Long, Long>> builder = MaterialDatePicker.Builder.dateRangePicker();
        builder.setTheme(2132083017);
        builder.setTitleText(getResources().getString(2132017419));

        long startInMillis = workingKanban.startTime;
        long endInMillis = workingKanban.endTime;

        // 确定默认日期
        if (startInMillis <= 0)
            startInMillis = AppUtils.startOfDay(new Date());

        // Keeps the range valid; for example, a start date with an end of zero opens with a
        // one-day range on the start day.
        if (endInMillis < startInMillis)
            endInMillis = startInMillis;

        // MaterialDatePicker works with UTC-midnight milliseconds, so the local offset is added to
        // show the right days; at UTC+8, local midnight is 16:00 UTC of the previous day, and
        // adding 8 hours gives 00:00 UTC of the intended day.
        long offset = TimeZone.getDefault().getOffset(startInMillis);
        builder.setSelection(new Pair<>(startInMillis + offset, endInMillis + offset));

        MaterialDatePicker<Pair<Long, Long>> picker = builder.build();

        picker.addOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        picker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener< Pair< Long, Long > >() {
            @Override
            public void onPositiveButtonClick(Pair< Long, Long > selection) {
                // The same offset is subtracted to return to local time, then start is rounded to
                // the start of its day and end to the end of its day.
                workingKanban.startTime = AppUtils.startOfDay(new Date(selection.first - offset));
                workingKanban.endTime = AppUtils.endOfDay(new Date(selection.second - offset));

                updateDateTexts(true);
            }
        });
        picker.show(getSupportFragmentManager(), "DateRangePicker");
    }

    /**
     * Opens BuyVipActivity on confirm, like BuyVipConfirmListener, but bound to the outer
     * activity.
     */
    class ConfirmListener implements ConfirmDialog.ConfirmDialogListener {
        @Override
        public void onNegative() {
        }

        @Override
        public void onPositive() {
            Intent intent = new Intent(KanbanInfoEditorActivity.this, BuyVipActivity.class);
            startActivity(intent);
        }
    }

    public final void exitActivity() {
        // May be called from the background executor, so finishing is moved to the UI thread.
        runOnUiThread(this::finishAndRefresh);
    }

    private void finishAndRefresh() {
        this.finish();
        this.overridePendingTransition(2130772053, 2130772058);
        // Widgets are refreshed only for non-template boards, while a sync is started on every
        // exit.
        if (null != workingKanban && !workingKanban.isTemplate())
            AppUtils.updateWidgets(this, KanbanTodoWidget.class);
        com.selnoza.supermemory.common.sync.SyncManager.getInstance().startSync(true, null);
    }

    public final void saveKanban() {
        if (nameInput.hasInvalidInput()) {
            // The error state lasts 2000 ms and the snackbar 3000 ms.
            nameInput.setErrorState(2000L);
            SnackbarHelper.show(
                    binding.getRoot(),
                    getResources().getString(2132017719),
                    3000L);
            return;
        }

        // Only a real template is remembered; in save-as-template mode templateKanban is a regular
        // board and is skipped.
        if (null != templateKanban && templateKanban.isTemplate())
            AppSettings.setLastTemplateId(templateKanban.id);

        // Name and description are copied from the inputs on the UI thread before the background
        // write reads them.
        workingKanban.name = nameInput.getInput();
        workingKanban.description = descriptionInput.getInput();

        BackgroundExecutor.getInstance().execute(this::persistChanges);
    }

    // 保存修改到数据库
    private void persistChanges() {
        if (AppSettings.isFreeUser()) {
            // 非会员的看板数量达到5个时不允许保存
            if (AppDatabase.getInstance().kanbanDao().count() >= 5) {
                runOnUiThread(this::showVipRequiredDialog);
                return;
            }
        }

        if ("ACTION_KANBAN_EDIT".equals(action)) {
            // The overdue status is recalculated on edit only for unfinished, non-template boards
            // with both dates set: past the end time it becomes 4, and a board that was 4 but is
            // no longer past its end goes back to 1.
            if (!workingKanban.isTemplate() && (0 == workingKanban.finishState) && (workingKanban.startTime > 0) && (workingKanban.endTime > 0)) { // not a template kanban and having valid start/end dates
                long currentTime = AppUtils.currentTimeMillis();
                if (currentTime > workingKanban.endTime)
                    workingKanban.status = 4; // 已逾期
                else if (workingKanban.status == 4) // only an overdue status is reset
                    workingKanban.status = 1;
            }

            // The stored row is reloaded and compared so that an unchanged board is not rewritten.
            Kanban copy = AppDatabase.getInstance().kanbanDao().findById(workingKanban.id);
            if (workingKanban.differsFrom(copy))
                AppDatabase.updateKanban(workingKanban);

            // Each current label is matched by id against the snapshot; matched entries are
            // removed, so whatever is left was deleted. For example, snapshot {A v1, B v1} and
            // current {A v2, C} gives update A, insert C, delete B.
            if ((null != mEditedLabels) && (null != workingKanban.labels)) {
                for (KanbanLabel l : workingKanban.labels) {
                    KanbanLabel editedLabel = findLabelById(mEditedLabels, l);
                    if (null == editedLabel) // added
                        AppDatabase.insertLabel(l);
                    else if (editedLabel.version != l.version) { // changed
                        AppDatabase.updateLabel(l);
                        mEditedLabels.remove(editedLabel);
                    } else
                        mEditedLabels.remove(editedLabel);
                }

                for (KanbanLabel l : mEditedLabels) { // removed labels
                    AppDatabase.deleteLabel(l);
                }
            } else {
                // Without a snapshot there is nothing to compare against, so every current label
                // is inserted.
                if (null != workingKanban.labels) {
                    for (KanbanLabel l : workingKanban.labels) {
                        AppDatabase.insertLabel(l);
                    }
                }
            }
        } else if ("ACTION_KANBAN_CREATE".equals(action)) {
            workingKanban.lists = new ArrayList<>();

            if (null != templateKanban) {
                if (null == templateKanban.lists) {
                    templateKanban.lists = AppDatabase.getInstance().listDao().findByKanbanId(templateKanban.id);
                }
                // New list ids start at the current time in milliseconds and increase by one per
                // list, so three template lists get t, t+1 and t+2.
                long listId = AppUtils.currentTimeMillis();
                for (KanbanList templateList : templateKanban.lists) {
                    KanbanList list = new KanbanList();
                    list.id = listId++;
                    list.kanbanId = workingKanban.id;
                    KanbanList.copyContent(templateList, list);
                    workingKanban.lists.add(list);
                }
            } else {
                Logger.error("KanbanInfoEditorActivity", "save: ACTION_KANBAN_CREATE needs templateKanban not NULL");
                exitActivity();
            }

            persistKanbanTree();
        } else if ("ACTION_KANBAN_SAVE_AS_TEMPLATE".equals(action) || "ACTION_KANBAN_CREATE_FROM_TEMPLATE".equals(action)) {
            // Integer.MAX_VALUE places the new board after all existing ones.
            workingKanban.sortOrder = Integer.MAX_VALUE; // move new saved as template to the end
            persistKanbanTree();
        } else {
            Logger.error("KanbanInfoEditorActivity", "save: unprocessed action = " + action);
        }

        // Reached after every branch except the free-user limit, which returns earlier.
        runOnUiThread(this::returnResult);
    }

    /**
     * Inserts the kanban first, then its labels, then each list with its cards and each card's
     * labels, attachments, checklists and checklist items. Before that, a board with status 0 that
     * is not a template, has both dates set and is past its end time is marked 4.
     */
    public final void persistKanbanTree() {
        if (!workingKanban.isTemplate() && (0 == workingKanban.status) && (workingKanban.startTime > 0) && (workingKanban.endTime > 0)) {
            // not a template kanban and having valid start/end dates
            long currentTime = AppUtils.currentTimeMillis();
            if (currentTime > workingKanban.endTime) {
                workingKanban.status = 4; // 已逾期
            }
        }
        AppDatabase.insertKanban(workingKanban);

        if (null != workingKanban.labels) {
            for (KanbanLabel label : workingKanban.labels) {
                AppDatabase.insertLabel(label);
            }
        }

        if (null != workingKanban.lists) {
            for (KanbanList list : workingKanban.lists) {
                Logger.debug("KanbanInfoEditorActivity", "saveKanban: list => id = " + list.id
                        + ", name = " + list.name);
                AppDatabase.insertList(list);
                if (null != list.cards) {
                    for (KbCard card : list.cards) {
                        Logger.debug("KanbanInfoEditorActivity", "saveKanban:     card => id = " + card.id
                                + ", name = " + card.title);
                        AppDatabase.insertCard(card);

                        // 保存卡片关联的标签
                        if (null != card.labels) {
                            for (KanbanLabel label : card.labels) {
                                AppDatabase.insertLabel(label);
                            }
                        }

                        // 保存卡片附件
                        if (null != card.attachments) {
                            for (CardAttachment attachment : card.attachments) {
                                AppDatabase.insertAttachment(attachment);
                            }
                        }

                        // 保存卡片检查单
                        if (null != card.checklists) {
                            for (KbChecklist checklist : card.checklists) {
                                AppDatabase.insertChecklist(checklist);
                                if (null != checklist.items) {
                                    for (ChecklistItem item : checklist.items) {
                                        AppDatabase.insertChecklistItem(item);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * When notIncludeTime is false, the time-of-day format is used; a zero start time shows
     * placeholders for both texts regardless of the end time.
     */
    public final void updateDateTexts(boolean notIncludeTime) {
        if (workingKanban.startTime > 0) {
            if (notIncludeTime) {
                startDateText.setText(mDateFormat.format(new Date(workingKanban.startTime)));
            } else {
                startDateText.setText(mDateTimeFormat.format(new Date(workingKanban.startTime)));
            }
            if (workingKanban.endTime > 0) {
                if (notIncludeTime) {
                    endDateText.setText(mDateFormat.format(new Date(workingKanban.endTime)));
                } else {
                    endDateText.setText(mDateTimeFormat.format(new Date(workingKanban.endTime)));
                }
            } else {
                endDateText.setText(getResources().getString(2132017471));
            }

            clearDatesButton.setVisibility(View.VISIBLE);
        } else {
            startDateText.setText(getResources().getString(2132018119));
            endDateText.setText(getResources().getString(2132017471));

            clearDatesButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Find label by id
     * @param labelList List of labels
     * @param matchLabel Match label
     * @return Found label
     */
    public final KanbanLabel findLabelById(List<KanbanLabel> labelList, KanbanLabel matchLabel) {
        for (KanbanLabel l : labelList) {
            if (l.id == matchLabel.id)
                return l;
        }

        return null;
    }

    private void returnResult() {
        // Create-from-template and any other action return the kanban id with RESULT_OK;
        // save-as-template sets no result, so the caller sees the default result.
        if ("ACTION_KANBAN_CREATE_FROM_TEMPLATE".equals(action)) {
            Intent resultIntent = new Intent();
            resultIntent.setAction(action);
            resultIntent.putExtra("EXTRA_KANBAN_ID", workingKanban.id);
            setResult(Activity.RESULT_OK, resultIntent);
        } else if ("ACTION_KANBAN_SAVE_AS_TEMPLATE".equals(action)) {
            // 另存为模板时不返回结果
        } else {
            Intent resultIntent = new Intent();
            resultIntent.setAction(action);
            resultIntent.putExtra("EXTRA_KANBAN_ID", workingKanban.id);
            setResult(Activity.RESULT_OK, resultIntent);
        }
        exitActivity();
    }

    // 显示需要会员的对话框
    private void showVipRequiredDialog() {
        // The value 5 formatted into the message matches the board limit checked in
        // persistChanges.
        ConfirmDialog.show(
                binding.getRoot(),
                getResources().getString(2132017526),
                AppUtils.fromHtml(String.format(getResources().getString(2132017527), Integer.valueOf(5))),
                getResources().getString(2132017230),
                getResources().getString(2132017802),
                new BuyVipConfirmListener(this));
    }
}
