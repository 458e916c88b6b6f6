/*
 * Activity that creates a board, edits an existing one, or saves a board as a template, chosen by
 * the launching intent's action. onCreate reads the action, inflates and wires the views and
 * registers one result launcher; onCreateContinue then runs loadKanbanFromIntent on a background
 * executor, which fills the static workingKanban and templateKanban from the database, snapshots
 * the labels and posts populateViews to the UI thread. Saving starts on the UI thread in
 * validateAndSave, moves to saveKanbanInBackground on the executor, and returns to the UI thread
 * for setResultAndFinish and finishAndSync. Labels and a picked template are exchanged with
 * LabelManagerActivity and KanbanPickerActivity through their static fields rather than intent
 * extras.
 */
package com.selnoza.supermemory.java.ui.kanban;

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
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.KbActivityKanbanInfoEditorBinding;
import com.selnoza.supermemory.java.common.ChipGroupCompactViewer;
import com.selnoza.supermemory.common.ColorPicker;
import com.selnoza.supermemory.java.common.LabelEditText;
import com.selnoza.supermemory.java.common.sync.SyncHelper;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;

import app.account.ColorPalettes;
import app.database.migration.AppDbManager;
import app.database.migration.ChecklistItem;
import app.database.migration.KbCard;
import app.database.migration.KbChecklist;
import app.database.migration.KbComment;
import app.database.migration.KbLabel;
import app.database.migration.KbList;
import app.database.migration.Kanban;
import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;
import config.AppConfig;
import app.widget.ThrottledClickListener;
import app.widget.ToastPrompter;

import analytics.ScreenTracker;
import kotlin.Unit;
import dialog.DialogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class KanbanInfoEditorActivity extends KbBaseActivity {
    /**
     * The board being created or edited. Because it is static it outlives this activity instance,
     * so onCreate resets it to null before anything is loaded.
     */
    public static Kanban workingKanban;
    /**
     * Source of colors, lists and cards for new boards; set during loading or by the template
     * picker result, and left null in edit mode.
     */
    public Kanban templateKanban;
    public KbActivityKanbanInfoEditorBinding binding;

    public TextView titleText;
    public ImageView backButton;
    public LabelEditText nameInput;
    public LabelEditText descInput;
    public ViewGroup dateLayout;
    public ViewGroup optionsLayout;
    public TextView startDateText;
    public TextView endDateText;
    public Button clearDatesButton;
    public ImageView colorIcon;
    public ViewGroup templateLayout;
    public TextView templateText;

    public ColorPicker colorPicker;
    public Button labelsButton;
    public ChipGroupCompactViewer labelsViewer;
    public Button saveButton;
    // labels as loaded, used to detect added, changed and removed labels on save
    public List<KbLabel> originalLabels;

    /**
     * Intent action stored by readIntentAction; it selects the branch taken in loading, view
     * setup, saving and the returned result.
     */
    public String action = "";
    /**
     * Single launcher shared by the template picker and the label manager; the result callback
     * tells them apart by the result intent's action.
     */
    public ActivityResultLauncher activityLauncher;

    /**
     * Day-only display format; dateTimeFormat adds hours and minutes after two spaces.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/M/d");
    public SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy/M/d  HH:mm");
    /**
     * True for every action except the three create/template ones, including unknown actions; it
     * hides the save button and makes back trigger a save.
     */
    public boolean isEditMode = false;

    /**
     * Stores the action and sets isEditMode as side effects. Called from both onCreate and
     * loadKanbanFromIntent; a null return means finishing is already queued and the caller must
     * stop.
     */
    private Intent readIntentAction() {
        Intent intent = getIntent();
        if (intent == null) {
            Logger.error("KanbanInfoEditorActivity", "initialize: intent should NOT be null");
            finishActivity();
            return null;
        } else if ("ACTION_KANBAN_CREATE".equals(action = intent.getAction())
                || "ACTION_KANBAN_CREATE_FROM_TEMPLATE".equals(action)
                || "ACTION_KANBAN_SAVE_AS_TEMPLATE".equals(action)) {
            isEditMode = false;
        } else {
            isEditMode = true;
        }

        return intent;
    }

    private void finishActivity() {
        // Callers include code on the background executor, so finishing is routed through
        // runOnUiThread, which runs at once when already on the UI thread.
        runOnUiThread(()->{finishAndSync();});
    }

    /**
     * Runs on the background executor because every branch reads the database. Each action builds
     * workingKanban differently, and after the branch the labels are snapshotted and the views are
     * filled on the UI thread.
     */
    private void loadKanbanFromIntent() {
        Intent intent = readIntentAction();
        if (intent == null) return;
        if ("ACTION_KANBAN_CREATE".equals(action)) {
            workingKanban = new Kanban();
            workingKanban.id = AppDbManager.genKbNewId(workingKanban);
            // The stored id is the one validateAndSave remembers when the chosen template is
            // templated, so a new board starts from the last template used.
            long lastId = AppConfig.getLatestUsedKanbanTemplateId();
            templateKanban = AppDbManager.getDb().kanbanDao().getById(lastId);
            if (templateKanban == null) {
                Kanban.insertBuiltinTemplate(getApplicationContext());
                if (templateKanban == null) {
                    templateKanban = AppDbManager.getDb().kanbanDao().getById(1L);
                }
                if (templateKanban == null) {
                    Logger.error("KanbanInfoEditorActivity", "initialize: ACTION_KANBAN_CREATE - TEMPLATE_ID_BLANK MUST be there.");
                    finishActivity();
                    return;
                }
            } else {
                // Lists are loaded only when the remembered template was found; on the fallback
                // path tasks stays unset and saveKanbanInBackground loads it when it is still
                // null.
                templateKanban.tasks = AppDbManager.getDb().kbListDao().getByKanbanId(templateKanban.id);
            }
            // A new board starts with an empty label list; labels are added only through the label
            // manager.
            workingKanban.columns = new ArrayList<>();
        } else if ("ACTION_KANBAN_CREATE_FROM_TEMPLATE".equals(action)) {
            workingKanban = new Kanban();
            workingKanban.id = AppDbManager.genKbNewId(workingKanban);
            workingKanban.columns = new ArrayList<>();

            // Zero is the value returned when the extra is absent, so it is treated as missing.
            long templateId = intent.getLongExtra("EXTRA_KANBAN_TEMPLATE_ID", 0L);
            if (templateId == 0L) {
                Logger.error("KanbanInfoEditorActivity", "initialize: template not found");
                finishActivity();
                return;
            }

            templateKanban = AppDbManager.getDb().kanbanDao().getById(templateId);
            if (templateKanban == null) {
                Kanban.insertBuiltinTemplate(getApplicationContext());
                if (templateKanban == null) {
                    Logger.error("KanbanInfoEditorActivity", "initialize: ACTION_KANBAN_CREATE_FROM_TEMPLATE - builtin kanban templates should be there.");
                    finishActivity();
                    return;
                }
            }
            Kanban.copyInto(templateKanban, workingKanban);
            // The copy gets templateType 0, while the save-as-template branch sets 2 on its copy.
            workingKanban.templateType = 0;
        } else if ("ACTION_KANBAN_SAVE_AS_TEMPLATE".equals(action)) {
            // Here EXTRA_KANBAN_ID names the source board that is copied, not a board being
            // edited.
            long kanbanId = intent.getLongExtra("EXTRA_KANBAN_ID", 0L);
            if (kanbanId == 0L) {
                Logger.error("KanbanInfoEditorActivity", "initialize: kanban id is not passed in");
                finishActivity();
                return;
            }

            templateKanban = AppDbManager.getDb().kanbanDao().getById(kanbanId);
            if (templateKanban == null) {
                Kanban.insertBuiltinTemplate(getApplicationContext());
                if (templateKanban == null) {
                    Logger.error("KanbanInfoEditorActivity", "initialize: normal kanban as the template not found by id = " + kanbanId);
                    finishActivity();
                    return;
                }
            }

            workingKanban = new Kanban();
            workingKanban.id = AppDbManager.genKbNewId(workingKanban);

            Kanban.copyInto(templateKanban, workingKanban);
            workingKanban.templateType = 2;
        } else if ("ACTION_KANBAN_EDIT".equals(action)) {
            // The edit branch uses -1 as its missing-extra sentinel, unlike the zero used by the
            // other branches.
            long kanbanId = intent.getLongExtra("EXTRA_KANBAN_ID", -1L);
            if (kanbanId == -1L) {
                Logger.error("KanbanInfoEditorActivity", "initialize: EXTRA_KANBAN_ID must be set");
                finishActivity();
                return;
            }
            workingKanban = AppDbManager.getDb().kanbanDao().getById(kanbanId);
            if (workingKanban == null) {
                Logger.error("KanbanInfoEditorActivity", "initialize: kanban not found by id = " + kanbanId);
                finishActivity();
                return;
            }
            // columns holds this board's labels, loaded through the label DAO.
            workingKanban.columns = AppDbManager.getDb().kbLabelDao().getByKanbanId(workingKanban.id);
        } else {
            Logger.error("KanbanInfoEditorActivity", "initialize: unknown action = " + action);
        }

        // The clones are compared by id and lastModified in saveKanbanInBackground to find added,
        // changed and removed labels.
        originalLabels = new ArrayList<>();
        for (KbLabel label : workingKanban.columns) {
            KbLabel tmp = label.clone(); // a copy, so later edits can be compared against it
            originalLabels.add(tmp);
        }

        // Loading ran off the UI thread, so view updates are posted to the root view's queue,
        // which runs them on the main thread.
        binding.getRoot().post(()->{populateViews();});
    }

    private void onBackClick(View view) {
        handleBack();
    }

    private void onStartDateClick(View view) {
        showDatePicker(startDateText);
    }
    private void onEndDateClick(View view) {
        showDatePicker(endDateText);
    }
    private void onClearDatesClick(View view) {
        // Zero means no date; updateDateViews then shows the placeholders and hides the clear
        // button.
        workingKanban.startDate = 0L;
        workingKanban.endDate = 0L;
        updateDateViews(true);
    }
    private void onTemplateClick(View view) {
        openTemplatePicker();
    }
    private void onSaveClick(View view) {
        validateAndSave();
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        // Loading is handed to the background executor because it reads the database.
        BackgroundExecutor.getInstance().execute(this::runLoad);
    }

    @Override
    public void onNewBackPressed() {
        handleBack();
    }

    /**
     * Returns Unit so it can be passed as a method reference to the Kotlin dialog helper; null is
     * returned in place of Unit.INSTANCE.
     */
    public final Unit startBuyVipForDates() {
        startActivity(new Intent(this, BuyVipActivity.class));
        return null;
    }
    public final Unit startBuyVipForKanbans() {
        startActivity(new Intent(this, BuyVipActivity.class));
        return null;
    }
    public static Unit ignoreCancelDialog() { return null; }

    /**
     * The limit of 5 in the message matches the count checked in saveKanbanInBackground.
     */
    public final void showKanbanLimitDialog() {
        DialogUtils.Companion.showConfirmDialog(
        binding.getRoot(),
        getResources().getString(R.string.kb_limits_reached_title),
                getResources().getString(R.string.kb_limits_reached_detail, Integer.valueOf(5)),
                getResources().getString(R.string.go_vip),
                getResources().getString(R.string.ok)
                , this::startBuyVipForKanbans
                , KanbanInfoEditorActivity::ignoreCancelDialog
            );
    }

    /**
     * Runs on the background executor and does all database writes. Apart from the limit-dialog
     * return, every path ends by posting setResultAndFinish to the UI thread.
     */
    public final void saveKanbanInBackground() {
        if (AppConfig.isMembershipValid()) {
            // With 5 or more stored boards the dialog is shown and nothing is written; the
            // activity stays open.
            if (AppDbManager.getDb().kanbanDao().count() >= 5) {
                runOnUiThread(()->{showKanbanLimitDialog();});
                return;
            }
        }

        // For an edited board that is not a template, not archived and has both dates: an end date
        // already passed sets status 4, and a board at status 4 whose end was moved past now goes
        // back to 1.
        if ("ACTION_KANBAN_EDIT".equals(action)) {
            if (!workingKanban.isTemplated()
                    && workingKanban.archived == 0
                    && workingKanban.startDate > 0L && workingKanban.endDate > 0L) {
                long now = Utilities.currentTimeMillis();
                if (now > workingKanban.endDate) {
                    workingKanban.status = 4;
                } else if (workingKanban.status == 4) {
                    workingKanban.status = 1;
                }
            }
            // The stored row is compared with the edited board so an unchanged board is not
            // rewritten.
            Kanban oldKanban = AppDbManager.getDb().kanbanDao().getById(workingKanban.id);
            if (workingKanban.hasChanges(oldKanban)) {
                AppDbManager.updateKanban(workingKanban);
            }

            // Label diff: a label missing from the snapshot is added, one with a different
            // lastModified is updated, and every matched snapshot entry is removed, so only
            // deleted labels remain in originalLabels. Example: snapshot {A, B}, current {A with
            // new lastModified, C} gives update A, add C, delete B.
            if (originalLabels != null && workingKanban.columns != null) {
                for (KbLabel label : workingKanban.columns) {
                    KbLabel oldLabel = findLabelById(originalLabels, label);
                    if (oldLabel == null) {
                        AppDbManager.addKbLabel(label);
                    } else if (oldLabel.lastModified != label.lastModified) {
                        AppDbManager.updateKbLabel(label);
                        originalLabels.remove(oldLabel);
                    } else {
                        originalLabels.remove(oldLabel);
                    }
                }

                for (KbLabel label : originalLabels) {
                    // deleted labels
                    AppDbManager.deleteKbLabel(label);
                }
            } else {
                // Without a snapshot to compare against, every current label is added.
                if (workingKanban.columns != null) {
                    for (KbLabel label : workingKanban.columns) {
                        AppDbManager.addKbLabel(label);
                    }
                }
            }

        } else if ("ACTION_KANBAN_CREATE".equals(action)) {
            // The new board gets fresh lists carrying new ids and its own kanbanId, with cards
            // copied from each template list.
            workingKanban.tasks = new ArrayList<>();
            // copy lists and cards from template to working kanban
            if (templateKanban != null) {
                if (templateKanban.tasks == null) {
                    templateKanban.tasks = AppDbManager.getDb().kbListDao().getByKanbanId(templateKanban.id);
                }
                long listId = Utilities.currentTimeMillis(); // list ids count up from the current time
                for (KbList fromList : templateKanban.tasks) {
                    KbList toList = new KbList();
                    // For three template lists the ids come out as now, now+1 and now+2, so they
                    // stay distinct within one save.
                    toList.listId = listId++;
                    toList.kanbanId = workingKanban.id;

                    KbList.copyCards(fromList, toList);
                    workingKanban.tasks.add(toList);
                }
            } else {
                Logger.error("KanbanInfoEditorActivity", "save: ACTION_KANBAN_CREATE needs templateKanban not NULL");
                finishActivity();
            }
            persistKanban();
        } else if ("ACTION_KANBAN_SAVE_AS_TEMPLATE".equals(action) || "ACTION_KANBAN_CREATE_FROM_TEMPLATE".equals(action)) {
            workingKanban.customOrder = Integer.MAX_VALUE;
            persistKanban();
        } else {
            Logger.error("KanbanInfoEditorActivity", "save: unprocessed action = " + action);
        }

        // setResult and finish touch the activity, so they are posted to the UI thread.
        runOnUiThread(()->{setResultAndFinish();});
    }

    /**
     * Save-as-template sets no result, so the caller receives the default RESULT_CANCELED; every
     * other action returns RESULT_OK with the action and the board id.
     */
    public final void setResultAndFinish() {
        if ("ACTION_KANBAN_CREATE_FROM_TEMPLATE".equals(action)) {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("EXTRA_KANBAN_ID", workingKanban.id);
            setResult(RESULT_OK, intent);
        } else if ("ACTION_KANBAN_SAVE_AS_TEMPLATE".equals(action)) {

        } else {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("EXTRA_KANBAN_ID", workingKanban.id);
            setResult(RESULT_OK, intent);
        }

        finishActivity();
    }

    /**
     * Finishes with a slide-down exit animation, then starts a sync with true and a null second
     * argument.
     */
    public final void finishAndSync() {
        finish();
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_slide_down);
        SyncHelper.getInstance().startSync(true, null);
    }

    /**
     * Method-reference target handed to the background executor.
     */
    public final void runLoad() {
        loadKanbanFromIntent();
    }

    /**
     * Labels go to the label manager through its static field and come back the same way in the
     * launcher callback. The label type extra is 2 for a templated board and 1 otherwise.
     */
    public final void openLabelManager() {
        LabelManagerActivity.setSharedLabels(workingKanban.columns);

        Intent intent = new Intent(this, LabelManagerActivity.class);
        intent.setAction("ACTION_EDIT_LABELS");
        intent.putExtra("EXTRA_OWNER_ID", workingKanban.id);
        intent.putExtra("EXTRA_LABEL_TYPE", workingKanban.isTemplated()? 2: 1);
        activityLauncher.launch(intent);
    }

    /**
     * Both date fields open the same range picker; the view argument only anchors the membership
     * dialog.
     */
    public final void showDatePicker(TextView view) {
        Utilities.hideKeyboard(this);
        if (AppConfig.isMembershipValid()) {
            DialogUtils.Companion.showConfirmDialog(view,
                    getResources().getString(R.string.please_go_vip),
                    getResources().getString(R.string.kb_related_vip_detail),
                    getResources().getString(R.string.go_vip),
                    getResources().getString(R.string.ok),
                            this::startBuyVipForDates
                             ,
                            KanbanInfoEditorActivity::ignoreCancelDialog
                    );
            return;
        }
        MaterialDatePicker.Builder<Pair<Long, Long>> builder =
                MaterialDatePicker.Builder.dateRangePicker()
                        .setTheme(R.style.CommonDatePickerStyle)
                        .setTitleText(getResources().getString(R.string.date_range));

        long startDate = workingKanban.startDate;
        long endDate = workingKanban.endDate;
        // With no start date the picker opens on today, and an end before the start, including an
        // unset 0, collapses the range to that single day.
        if (startDate <= 0L) {
            startDate = Utilities.startOfDayMillis(new Date());
        }
        if (endDate < startDate) {
            endDate = startDate;
        }

        // MaterialDatePicker works in UTC milliseconds, so the local offset is added to show the
        // local day. Example: at +8 h (28,800,000 ms), local midnight is 16:00 UTC on the previous
        // day, and adding 8 h gives 00:00 UTC on the intended date.
        long offset = TimeZone.getDefault().getOffset(startDate);
        builder.setSelection(new Pair<>(startDate+offset, endDate+offset));
        MaterialDatePicker<Pair<Long, Long>> picker = builder.build();
        // Cancelling leaves the stored dates unchanged.
        picker.addOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        picker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>>() {
            @Override
            public void onPositiveButtonClick(Pair<Long, Long> selection) {
                // The same offset is subtracted again, then the values are widened to the start of the
                // first day and the end of the last day in local time. The offset is taken at the
                // start date, so a daylight-saving change inside the range uses the start's offset
                // for both ends.
                workingKanban.startDate = Utilities.startOfDayMillis(new Date(selection.first-offset));
                workingKanban.endDate = Utilities.endOfDayMillis(new Date(selection.second-offset));
                updateDateViews(true);
            }
        });
        picker.show(getSupportFragmentManager(), "DateRangePicker");
    }

    /**
     * A true flag shows dates only and false adds the time; both callers in this class pass true.
     * When no start date is set, any end date is ignored and placeholders are shown.
     */
    public final void updateDateViews(boolean clearVisibility) {
        if (workingKanban.startDate > 0L) {
            if(clearVisibility) {
                startDateText.setText(dateFormat.format(new Date(workingKanban.startDate)));
            } else {
                startDateText.setText(dateTimeFormat.format(new Date(workingKanban.startDate)));
            }
            if (workingKanban.endDate > 0L) {
                if(clearVisibility) {
                    endDateText.setText(dateFormat.format(new Date(workingKanban.endDate)));
                } else {
                    endDateText.setText(dateTimeFormat.format(new Date(workingKanban.endDate)));
                }
            } else {
                endDateText.setText(getResources().getString(R.string.null_place_hold));
            }
            clearDatesButton.setVisibility(View.VISIBLE);
        } else {
            startDateText.setText(getResources().getString(R.string.date_picker));
            endDateText.setText(getResources().getString(R.string.null_place_hold));
            clearDatesButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The picker is preselected with the current template, or id 1 when none is set. Its answer
     * returns through activityLauncher with ACTION_TEMPLATE_SELECT.
     */
    public final void openTemplatePicker() {
        Intent intent = new Intent(this, KanbanPickerActivity.class);
        intent.setAction("ACTION_TEMPLATE_SELECT");
        intent.putExtra("EXTRA_SELECTED_ID", templateKanban != null? templateKanban.id : 1L);
        activityLauncher.launch(intent);
        overridePendingTransition(R.anim.activity_swipe_in_from_right, R.anim.activity_swipe_out_to_left);
    }

    /**
     * Runs on the UI thread so the inputs can be read before the background save. An empty name
     * shows a 2 s error state and a 3 s toast and saves nothing.
     */
    public final void validateAndSave() {
        if (nameInput.isInputEmpty()) {
            nameInput.setErrorState(2000L);
            ToastPrompter.showPrompt(
                    binding.getRoot(),
                    getResources().getString(R.string.kanban_tip0),
                    3000L
            );
            return;
        }

        // Only a templated template is remembered as the default for the next new board.
        if (templateKanban != null && templateKanban.isTemplated()) {
            AppConfig.setLatestUsedKanbanTemplateId(templateKanban.id);
        }

        workingKanban.name = nameInput.getInput();
        workingKanban.description = descInput.getInput();

        BackgroundExecutor.getInstance().execute(()->{
            saveKanbanInBackground();
        });
    }

    /**
     * Insert path for new boards and templates. A non-template board at status 0 whose date range
     * has already ended is stored with status 4. Rows are then written parent first: board,
     * labels, lists, cards, and each card's children.
     */
    public final void persistKanban() {
        if (!workingKanban.isTemplated()
                && workingKanban.status == 0
                && workingKanban.startDate > 0L && workingKanban.endDate > 0L) {
            long now = Utilities.currentTimeMillis();
            if (now > workingKanban.endDate) {
                workingKanban.status = 4;
            }
        }
        AppDbManager.addKanban(workingKanban);
        if (workingKanban.columns != null) {
            for (KbLabel label : workingKanban.columns) {
                AppDbManager.addKbLabel(label);
            }
        }

        if (workingKanban.tasks != null) {
            for (KbList list : workingKanban.tasks) {
                Logger.info("KanbanInfoEditorActivity", "saveKanban: list => id = " + list.listId + ", name = " + list.name);
                AppDbManager.addKbList(list);
                if(list.cards != null) {
                    for (KbCard card : list.cards) {
                        Logger.info("KanbanInfoEditorActivity", "saveKanban:     card => id = " + card.cardId + ", name = "
                                + card.name);
                        AppDbManager.addKbCard(card);

                        // A card's comments field holds KbLabel objects stored as labels, and its
                        // images field holds KbComment objects stored as comments.
                        if (card.comments != null) {
                            for (KbLabel label : card.comments) {
                                AppDbManager.addKbLabel(label);
                            }
                        }

                        if (card.images != null) {
                            for (KbComment comment : card.images) {
                                AppDbManager.addKbComment(comment);
                            }
                        }

                        if (card.checklists != null) {
                            for (KbChecklist checklist : card.checklists) {
                                AppDbManager.addKbChecklist(checklist);

                                if (checklist.items != null) {
                                    for (ChecklistItem checklistItem : checklist.items) {
                                        AppDbManager.addKbChecklistItem(checklistItem);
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
     * Linear search that returns the first label with a matching id, or null; the label diff
     * therefore costs the product of the two list sizes.
     */
    public final KbLabel findLabelById(List<KbLabel> list, KbLabel destLabel) {
        for (KbLabel label : list) {
            if (label.id == destLabel.id) {
                return label;
            }
        }
        return null;
    }

    /**
     * In the create modes with a name typed, a confirm dialog offers saving (first callback) or
     * leaving without saving (second callback). Edit mode has no save button, so back always
     * saves, and an empty name there keeps the activity open with an error. A create mode with an
     * empty name finishes without saving.
     */
    public final void handleBack() {
        Utilities.hideKeyboard(this);
        if(!TextUtils.isEmpty(nameInput.getInput()) && !isEditMode) {
            DialogUtils.Companion
            .showConfirmDialog(binding.getRoot(),
                getResources().getString(R.string.kanban_tip1),
                getResources().getString(R.string.kanban_tip2),
                getResources().getString(R.string.kb_no_exit),
                getResources().getString(R.string.kb_exit),
                                    this::onValidSaveConfirmed,
                                    this::onSaveCancelled
                                                );
        } else if (isEditMode) {
            validateAndSave();
        } else {
            finishActivity();
        }
    }
    public final Unit onValidSaveConfirmed() {
        validateAndSave();
        return null;
    }

    public final Unit onSaveCancelled() {
        finishActivity();
        return null;
    }

    /**
     * Rebuilds every chip from each label's name and color, so it must be called again after the
     * label list is replaced.
     */
    public final void refreshLabelChips() {
        if (workingKanban.columns == null) {
            Logger.error("KanbanInfoEditorActivity", "setLabels: WorkingKanban.labelList is NOT initialized");
            return;
        }

        labelsViewer.clearChips();
        List<ChipGroupCompactViewer.ChipItem> items = new ArrayList<>();
        for (KbLabel item : workingKanban.columns) {
            items.add(new ChipGroupCompactViewer.ChipItem(item.name, item.color));
        }
        labelsViewer.setItems(items);
    }

    /**
     * Applies the same date display rules as updateDateViews(true), then the labels, then the
     * template colors when a template exists.
     */
    public final void populateViews() {
        nameInput.setInput(workingKanban.name);
        descInput.setInput(workingKanban.description);

        if (workingKanban.startDate > 0L) {
            clearDatesButton.setVisibility(View.VISIBLE);
            startDateText.setText(dateFormat.format(new Date(workingKanban.startDate)));
            if (workingKanban.endDate > 0L) {
                endDateText.setText(dateFormat.format(new Date(workingKanban.endDate)));
            } else {
                endDateText.setText(getResources().getString(R.string.null_place_hold));
            }
        } else {
            clearDatesButton.setVisibility(View.INVISIBLE);
            startDateText.setText(getResources().getString(R.string.date_picker));
            endDateText.setText(getResources().getString(R.string.null_place_hold));
        }
        refreshLabelChips();

        if(templateKanban != null) {
            applyTemplate();
        } else {
            colorIcon.setColorFilter(workingKanban.frameColor);
        }
    }

    /**
     * Overwrites the board color, frame color and drawable name with the template's, so a color
     * picked earlier is replaced when a template is applied later.
     */
    public final void applyTemplate() {
        if (templateKanban == null) {
            Logger.error("KanbanInfoEditorActivity", "applyTemplate: templateKanban is NULL");
            return;
        }

        workingKanban.boardColor = templateKanban.boardColor;
        workingKanban.frameColor = templateKanban.frameColor;
        workingKanban.boardDrawableName = templateKanban.boardDrawableName;

        int color = workingKanban.frameColor;
        colorIcon.setColorFilter(color);
        templateText.setText(templateKanban.name);
        color = templateKanban.boardColor;
    }

    /**
     * The id is only checked for zero; the template object itself is read from
     * KanbanPickerActivity's static field, not looked up by id.
     */
    public final void handleTemplateSelected(long templateId) {
        if (templateId == 0L) {
            Logger.error("KanbanInfoEditorActivity", "handleTemplateSelected: invalid template id ZERO");
            return;
        }
        templateKanban = KanbanPickerActivity.selectedKanban;
        applyTemplate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenTracker.track(this, "KanbanInfoEditorActivity");

        // The static board is reset so nothing from an earlier instance is shown or saved before
        // loading finishes.
        workingKanban = null;
        Intent intent = readIntentAction();
        // Returns before setContentView; finishing has already been queued by readIntentAction.
        if (intent == null) return;

        binding = KbActivityKanbanInfoEditorBinding.inflate(getLayoutInflater());
        titleText = binding.titleText;
        backButton = binding.closeImage;
        backButton.setOnClickListener(this::onBackClick);
        nameInput = binding.labelEditor;
        descInput = binding.descriptionEditor;
        dateLayout = binding.headerLayout;
        optionsLayout = binding.bodyLayout;
        startDateText = binding.subtitleText;
        startDateText.setText(getResources().getString(R.string.date_picker));
        startDateText.setOnClickListener(this::onStartDateClick);
        endDateText = binding.deadlineText;
        endDateText.setText(getResources().getString(R.string.null_place_hold));
        endDateText.setOnClickListener(this::onEndDateClick);
        clearDatesButton = binding.cancelButton;
        clearDatesButton.setVisibility(View.INVISIBLE);
        clearDatesButton.setOnClickListener(this::onClearDatesClick);
        colorIcon = binding.colorPreview;
        templateLayout = binding.footerLayout;
        templateText = binding.nameText;
        templateText.setOnClickListener(this::onTemplateClick);
        colorPicker = binding.colorPicker;
        colorPicker.setColorList(ColorPalettes.getMonthColors(this));
        // A picked color changes the board's frame color right away, and that color is saved with
        // the board.
        colorPicker.setOnSelectListener(new ColorPicker.OnColorSelectListener() {
            @Override
            public void onColorSelected(int colorValue) {
                workingKanban.frameColor = colorValue;
                getColorIcon(KanbanInfoEditorActivity.this).setColorFilter(colorValue);
            }
        });
        labelsButton = binding.actionButton;
        labelsButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                openLabelManagerFromButton(KanbanInfoEditorActivity.this);
            }
        });
        labelsViewer = binding.chipGroupViewer;
        // Tapping the chip viewer forwards to the labels button, so both routes open the label
        // manager through one listener.
        labelsViewer.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                getLabelsButton(KanbanInfoEditorActivity.this).performClick();
            }
        });
        saveButton = binding.saveButton;
        saveButton.setOnClickListener(this::onSaveClick);
        // Save is hidden in edit mode because back saves there.
        saveButton.setVisibility(isEditMode? View.GONE: View.VISIBLE);
        if ("ACTION_KANBAN_CREATE".equals(action)) {
            titleText.setText(getResources().getString(R.string.add_kanban));
            templateText.setEnabled(true);
            templateLayout.setVisibility(View.VISIBLE);
        } else if ("ACTION_KANBAN_EDIT".equals(action)) {
            titleText.setText(getResources().getString(R.string.edit_kanban));
            templateText.setText("");
            templateText.setEnabled(false);
            templateLayout.setVisibility(View.GONE);
        } else if ("ACTION_KANBAN_SAVE_AS_TEMPLATE".equals(action)) {
            titleText.setText(getResources().getString(R.string.save_as_template));
            // Templates carry no date range, so the date row is hidden in this mode.
            dateLayout.setVisibility(View.GONE);
            templateLayout.setVisibility(View.GONE);
        } else if ("ACTION_KANBAN_CREATE_FROM_TEMPLATE".equals(action)) {
            titleText.setText(getResources().getString(R.string.add_kanban));
            templateText.setEnabled(false);
            templateLayout.setVisibility(View.GONE);
        }

        // AndroidX requires launchers to be registered before the activity is started, which
        // registering in onCreate satisfies.
        activityLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == RESULT_OK) {
                        Intent resultIntent = result.getData();
                        if (resultIntent != null) {
                            String resultAction = resultIntent.getAction();
                            if ("ACTION_TEMPLATE_SELECT".equals(resultAction)) {
                                long templateId = resultIntent.getLongExtra("EXTRA_SELECTED_ID", 0L);
                                onTemplateSelected(KanbanInfoEditorActivity.this, templateId);
                            } else if ("ACTION_EDIT_LABELS".equals(resultAction)) {
                                // The edited labels are read back from the shared static field,
                                // which is then reset.
                                workingKanban.columns = LabelManagerActivity.getSharedLabels();
                                LabelManagerActivity.resetSharedLabels();
                                refreshLabelChipsFromResult(KanbanInfoEditorActivity.this);
                            } else {
                                Logger.error("KanbanInfoEditorActivity", "activityLauncher: unknown result intent action = " + resultAction);
                            }
                        }
                    }
                }
            });

        setContentView(binding.getRoot());
    }

    /**
     * Static forwarders used by the anonymous listeners and the result callback above to reach
     * this instance's members.
     */
    public static ImageView getColorIcon(KanbanInfoEditorActivity kanbanInfoEditorActivity) {
        return kanbanInfoEditorActivity.colorIcon;
    }
    public static void openLabelManagerFromButton(KanbanInfoEditorActivity kanbanInfoEditorActivity) {
        kanbanInfoEditorActivity.openLabelManager();
    }
    public static Button getLabelsButton(KanbanInfoEditorActivity kanbanInfoEditorActivity) {
        return kanbanInfoEditorActivity.labelsButton;
    }

    public static void onTemplateSelected(KanbanInfoEditorActivity kanbanInfoEditorActivity, long templateId) {
        kanbanInfoEditorActivity.handleTemplateSelected(templateId);
    }

    public static void refreshLabelChipsFromResult(KanbanInfoEditorActivity kanbanInfoEditorActivity) {
        kanbanInfoEditorActivity.refreshLabelChips();
    }
}
