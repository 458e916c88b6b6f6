/*
 * Runs a step-by-step wizard that creates a new plan, or a copy of an existing plan, and saves it
 * either as one plan or as a numbered batch. Steps go from type selection to info, tasks, batch
 * settings and batch preview, and each step is a host fragment held in currentFragment. goNext and
 * goPrevious pick the next host by its class, and setCurrentFragment swaps it into the container
 * and updates the labels. Startup runs in order: onCreate builds the views and the permission
 * launcher, then onCreateContinue posts the calendar check and initialize. Saving goes through
 * Plan.save for one plan, or through makeBatchPlans and then saveBatchPlans on a background
 * thread, while isBusy blocks the back key.
 */
package com.selnoza.supermemory.ui.main.plan.creator;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import model.Plan;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.BaseActivity;
import com.selnoza.supermemory.common.ConfirmDialog;
import com.selnoza.supermemory.common.DialogHelper;
import com.selnoza.supermemory.common.DrawableTextView;
import com.selnoza.supermemory.common.PermissionHelper;
import com.selnoza.supermemory.common.ProgressMask;
import com.selnoza.supermemory.common.sync.SyncManager;
import com.selnoza.supermemory.databinding.ActivityPlanCreatorBinding;
import com.selnoza.supermemory.ui.main.plan.plan.PlanEntryUIAdapter;
import com.selnoza.supermemory.widget.PlanTodoWidget;

import analytics.Analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.Logger;
import app.util.BackgroundExecutor;
import AppLogger.AppUtils;

import session.AppSettings;
import session.ToastUtils;

import repository.PlanRepository;

import data.AppDatabase;
import data.PlanEntry;

public class PlanCreatorActivity extends BaseActivity {
    private static final String TAG = "PlanCreatorActivity";

    /**
     * Extra holding the PlanRepository index of the plan to copy; it is read only when
     * EXTRA_SELECT_POSITION equals Plan.POSITION_BASED_ON.
     */
    public static String EXTRA_POS_PLAN_LIST = "plan_list:position_based_on";

    // Sort order flag passed by the caller
    public static String EXTRA_PARM_IS_SORT_ASC = "EXTRA_PARM_SORT_ASC";

    /**
     * Intent action that starts a fresh plan with a single entry, skipping the list-position
     * extras.
     */
    public static String ACTION_WIDGET_PLAN = "ACTION_WIDGET_PLAN";
    public static String EXTRA_WIDGET_ID = "com.selnoza.supermemory.EditPlanActivity.EXTRA_WIDGET_ID";
    public static String EXTRA_PLAN_ID = "com.selnoza.supermemory.EditPlanActivity.EXTRA_PLAN_ID";

    /**
     * Both list actions lead into the same branch of initialize; whether a plan is new or copied
     * depends on EXTRA_SELECT_POSITION, not on which of the two actions is used.
     */
    public static String ACTION_PLAN_LIST_NEW = "ACTION_FROM_PLAN_LIST";
    public static String ACTION_PLAN_LIST_EDIT = "ACTION_FROM_PLAN_LIST2";
    /**
     * Extra compared against Plan.POSITION_NEW and Plan.POSITION_BASED_ON; any other value makes
     * initialize finish the activity.
     */
    public static String EXTRA_SELECT_POSITION = "plan_list:position";

    // UI Components
    public ActivityPlanCreatorBinding binding;
    public TextView titleText;
    public ImageView backButton;
    public TextView cancelButton;
    public TextView nextButton;
    /**
     * Label above the step content; setCurrentFragment rewrites it for each step.
     */
    public DrawableTextView actionButtonText;
    /**
     * Overlay shown while the view model reports loading and while saveSinglePlan runs.
     */
    public ProgressMask progressMask;

    // Batch processing
    public ViewGroup contentContainer;
    /**
     * Together with percentText, shows batch-save progress inside contentContainer, which stays
     * hidden until startBatchSave.
     */
    public CircularProgressIndicator progressIndicator;
    public TextView percentText;

    // Navigation
    public int mode;

    /**
     * Defaults to true and is replaced from EXTRA_PARM_IS_SORT_ASC. During a batch save, true
     * makes it call the repository add method and false makes it insert at index 0; it also sets
     * the returned TARGET_POSITION and is passed on to Plan.save.
     */
    public boolean insertAtTop = true;
    public PlanRepository planRepository;
    /**
     * Holds the raw EXTRA_SELECT_POSITION value; it is kept only for logging.
     */
    public int recyclerPosition;

    // Permission
    public ActivityResultLauncher<String[]> permissionLauncher = null;
    /**
     * Both calendar permissions are requested together; the launcher callback treats the request
     * as granted only if every entry in its result map is true.
     */
    public String []calendarPermissions = new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

    // Data
    public boolean isBusy;

    /**
     * Shared state between the activity and the step fragments: the plan being built, the editing
     * flag, the batch rate and interval, the generated batch items and nextPlanId.
     */
    public PlanCreatorViewModel viewModel;
    /**
     * The step currently shown. Each move creates a new fragment instance, so a step never reuses
     * an earlier fragment object.
     */
    public PlanCreatorViewModel.PlanCreatorHost currentFragment;

    /**
     * Sets mode to 1. initialize also sets 1 for the list actions, and finishWithResult and
     * saveSinglePlan branch on this value.
     */
    public PlanCreatorActivity() {
        this.mode = 1;
        this.insertAtTop = true;
        this.planRepository = PlanRepository.getInstance();
        this.recyclerPosition = 0;
        this.permissionLauncher = null;
        this.calendarPermissions = new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        this.isBusy = false;
    }

    /**
     * The view model is created before its observers are attached. The permission launcher is
     * registered here because AndroidX requires registerForActivityResult to be called before the
     * activity reaches STARTED.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.logScreen(this, TAG);
        AppUtils.applyStatusBarStyle(this, AppUtils.resolveAttr(this, R.attr.isLightTheme));

        viewModel = new ViewModelProvider(this).get(PlanCreatorViewModel.class);

        // Shows or hides the progress mask to follow the view model's loading flag.
        viewModel.getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                if (loading) {
                    PlanCreatorActivity.getProgressMask(PlanCreatorActivity.this).showLoading();
                } else {
                    PlanCreatorActivity.getProgressMask(PlanCreatorActivity.this).hide();
                }
            }
        });

        // Each change of the batch rate relabels the next button, because rate 1 on the batch step
        // means finishing directly instead of previewing.
        viewModel.getRateLive().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer count) {
                PlanCreatorActivity.refreshTitle(PlanCreatorActivity.this);
            }
        });
        this.permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        // Starts at true and becomes false at the first denied permission. The
                        // loop then breaks, so at most one dialog appears per result.
                        boolean granted = true;
                        
                        for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                            Logger.d(PlanCreatorActivity.TAG, "multiplePermissionLauncher:" + entry.getKey() + " : " + entry.getValue());
                            if (!entry.getValue()) {
                                granted = false;
                                // The dialog offers to open the app's system settings; declining
                                // turns calendar sync off.
                                DialogHelper.showConfirm(
                                    PlanCreatorActivity.getBinding(PlanCreatorActivity.this).getRoot(),
                                    String.format(
                                        PlanCreatorActivity.this.getResources().getString(R.string.permission_miss_format),
                                        PlanCreatorActivity.this.getResources().getString(R.string.t_read_calendar)
                                    ),
                                    String.format(PlanCreatorActivity.this.getResources().getString(R.string.btn_setup)),
                                    new DialogHelper.ConfirmCallback() {
                                        @Override
                                        public void onResult(boolean ok) {
                                            if (ok) {
                                                PermissionHelper.openAppSettings(PlanCreatorActivity.this.getApplicationContext());
                                            } else {
                                                AppSettings.setCalendarSyncEnabled(false);
                                            }
                                        }
                                    }
                                );
                                break;
                            }
                        }

                        // Both settings follow the request result, so a denial turns calendar sync
                        // off right away, even before the dialog is answered.
                        AppSettings.setCalendarPermissionGranted(granted);
                        AppSettings.setCalendarSyncEnabled(granted);
                    }
                }
        );

        // Inflated with no parent; the root is attached later by setContentView.
        binding = ActivityPlanCreatorBinding.inflate(getLayoutInflater(), null, false);

        this.progressMask = binding.progressMask;
        this.progressMask.hide();

        contentContainer = binding.container;
        progressIndicator = binding.progressIndicator;
        percentText = binding.percentText;

        // The batch progress panel stays hidden until startBatchSave makes it visible.
        contentContainer.setVisibility(View.GONE);

        titleText = binding.titleText;
        backButton = binding.backButton;
        // The back arrow and the cancel button both step back one page through goPrevious; they
        // close the activity only from the first step.
        backButton.setOnClickListener(view -> onBackClick(view));
        actionButtonText = binding.actionButtonText;
        cancelButton = binding.cancelButton;
        cancelButton.setOnClickListener(view -> onBackClick(view));
        nextButton = binding.nextButton;
        nextButton.setOnClickListener(view -> onNextClick(view));

        setContentView(binding.getRoot());
    }

    private void onBackClick(View view) {
        goPrevious();
    }

    private void onCancelClick(View view) {
        closeActivity();
    }

    private void onNextClick(View view) {
        goNext();
    }

    /**
     * Ignored while a save is running, so the user cannot navigate away from a save that has not
     * finished.
     */
    @Override
    public void onBackPressed() {
        if (isBusy) {
            return;
        }
        goPrevious();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.refreshWidgets(getApplicationContext(), PlanTodoWidget.class);
    }

    /**
     * Sets the next button label from the current step and rate. For example, on the batch step a
     * rate of 3 shows next, leading to preview, while a rate of 1 shows done, because goNext then
     * saves directly.
     */
    public final void refreshTitle() {
        if (currentFragment instanceof PlanCreatorBatchFragment) {
            if (viewModel.getRate() > 1) {
                nextButton.setText(getResources().getString(R.string.pl_next));
            } else {
                nextButton.setText(getResources().getString(R.string.pl_done));
            }
        } else if (currentFragment instanceof PlanCreatorBatchPreviewFragment) {
            nextButton.setText(getResources().getString(R.string.pl_done));
        } else {
            nextButton.setText(getResources().getString(R.string.pl_next));
        }
    }

    /**
     * The permission check is posted so it runs after the current main-thread work. If data
     * migration is needed, nextPlanId is computed off the main thread before initialize; otherwise
     * initialize is only posted.
     */
    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        binding.getRoot().post(this::checkCalendarPermissions);
        if (AppSettings.isDataMigrationNeeded()) {
            BackgroundExecutor.getInstance().execute(this::prepareDataAndInit);
        } else {
            binding.getRoot().post(this::initializeDelayed);
        }
    }

    private void checkCalendarPermissions() {
        requestCalendarPermission();
    }

    private void initializeAsync() {
        initialize();
    }

    /**
     * Runs on the background executor, so the database call stays off the main thread; initialize
     * is then posted back to the UI thread.
     */
    private void prepareDataAndInit() {
        viewModel.nextPlanId = AppDatabase.getInstance().dao().nextId();
        binding.getRoot().post(this::initializeAsync);
    }

    private void initializeDelayed() {
        initialize();
    }

    /**
     * Called after a batch save. In mode 1 the result has ACTION 1, the batch count and the sort
     * index captured before saving; that index is replaced by 0 when insertAtTop is false. In mode
     * 2 it refreshes the widgets and returns an empty result.
     */
    private void finishWithResult(int resultPosition) {
        Logger.i(TAG, "saveBatchPlans: finishing activity");
        contentContainer.setVisibility(View.GONE);
        Intent resultIntent = new Intent();
        if (mode == 1) {
            resultIntent.putExtra("ACTION", 1);
            resultIntent.putExtra("TARGET_BATCH_COUNT", viewModel.getRate());
            resultIntent.putExtra("TARGET_POSITION", insertAtTop ? resultPosition : 0);
        } else if (mode == 2) {
            AppUtils.refreshWidgets(getApplicationContext(), PlanTodoWidget.class);
        }
        setResult(RESULT_OK, resultIntent);
        closeActivity();
    }

    /**
     * Uses currentFragment, which the caller must already have set. It updates the button and
     * label, then replaces the container content. A push animation is used when isNext is true and
     * a pull animation otherwise.
     */
    public final void setCurrentFragment(boolean isNext) {
        refreshTitle();
        // The cancel button is hidden on the starting step, which is types for a new plan and info
        // when editing, because going back from there already closes the activity.
        if (currentFragment instanceof PlanCreatorTypesFragment) {
            cancelButton.setVisibility(View.INVISIBLE);
            actionButtonText.setText(getResources().getString(R.string.pl_select_type));
        } else if (currentFragment instanceof PlanCreatorInfoFragment) {
            if (!viewModel.editing) {
                cancelButton.setVisibility(View.VISIBLE);
                actionButtonText.setText(getResources().getString(R.string.pl_set_info));
            } else {
                cancelButton.setVisibility(View.INVISIBLE);
                actionButtonText.setText(getResources().getString(R.string.pl_plan_info));
            }
        } else if (currentFragment instanceof PlanCreatorTasksFragment) {
            cancelButton.setVisibility(View.VISIBLE);
            actionButtonText.setText(getResources().getString(R.string.pl_plan_items));
        } else if(currentFragment instanceof PlanCreatorBatchFragment) {
            cancelButton.setVisibility(View.VISIBLE);
            actionButtonText.setText(getResources().getString(R.string.pl_batch_create));
        } else if (currentFragment instanceof PlanCreatorBatchPreviewFragment) {
            cancelButton.setVisibility(View.VISIBLE);
            actionButtonText.setText(getResources().getString(R.string.pl_batch_preview));
        } else {
            // For a host class not listed above, only the label is hidden and the fragment swap
            // still happens.
            Logger.w(TAG, "setCurrentFragment: unknown fragment.");
            actionButtonText.setVisibility(View.GONE);
        }

        FragmentTransaction transaction = getSupportFragmentManager()
            .beginTransaction()
            .disallowAddToBackStack();

        if (isNext) {
            transaction.setCustomAnimations(
                R.anim.anim_activity_push_in,
                R.anim.anim_activity_push_out
            );
        } else {
            transaction.setCustomAnimations(
                R.anim.anim_activity_pull_in,
                R.anim.anim_activity_pull_out
            );
        }

        // The canonical class name is used as the fragment tag. The commit runs synchronously and
        // is allowed after state saving, so the step switch is not dropped or delayed.
        transaction.replace(R.id.fragment_container, currentFragment.getFragment(), currentFragment.getClass().getCanonicalName())
            .commitNowAllowingStateLoss();
    }

    /**
     * Computes a whole-number percentage with float division, truncates it and caps it at 100. A
     * total of 0 gives 0%. For example, done 2 of total 3 gives 66%.
     */
    public final void setProgress2(int done, int total) {
        int percent = 0;
        if (total != 0) {
            percent = (int) ((done / (float) total) * 100);
        }
        percent = (percent >= 100) ? 100: percent;
        Logger.i(TAG, "setProgress(" + total + ", " + done + ")");
        percentText.setText(percent + "%");
        progressIndicator.setProgress(percent, true);
    }

    /**
     * Returns clones of the plan's entries, with times shifted and progress fields reset, tied to
     * viewModel.plan's id rather than to the source plan's id. The changes are made on the clones.
     * An empty source gives an empty list.
     */
    public final List<PlanEntry> buildPlanEntries(Plan plan, boolean editing) {
        List<PlanEntry> entries = new ArrayList<>();
        java.util.List<PlanEntry> src = plan.getEntries();
        if (src.size() > 0) {
            // When requested, shift the entries so the first one starts now
            long now = editing ? ((AppSettings.getTimeOffset()) + (PlanEntryUIAdapter.getNowMillis(true)) - (src.get(0)).time) : (AppSettings.getTimeOffset());
            for (PlanEntry item : src) {
                PlanEntry duplicated = (PlanEntry) item.clone();
                duplicated.time += now;
                duplicated.planId = (viewModel.plan.getId());
                duplicated.remark = "";
                duplicated.finishTime = 0L;
                duplicated.state = 0;
                duplicated.reviewTime = 0;
                duplicated.alarmType = -1;
                duplicated.calendarId = -1;
                duplicated.eventId = -1;
                duplicated.delayCount = 0;
                duplicated.delayTime = 0;
                entries.add(duplicated);
            }
        }

        return entries;
    }

    /**
     * A new plan starts at type selection. A copied plan skips that step and starts at info.
     */
    public final void showStartFragment() {
        if (!viewModel.editing) {
            titleText.setText(getResources().getString(R.string.pl_create_plan));
            currentFragment = new PlanCreatorTypesFragment();
        } else {
            titleText.setText(getResources().getString(R.string.pl_edit_plan));
            currentFragment = new PlanCreatorInfoFragment();
        }

        setCurrentFragment(/*next=*/true);
    }

    /**
     * The current step can veto the move through canProceed. Entering the batch step always resets
     * the rate and interval to 1.
     */
    public final void goNext() {
        if (!currentFragment.canProceed()) {
            return;
        }

        if (currentFragment instanceof PlanCreatorTypesFragment) {
            currentFragment = new PlanCreatorInfoFragment();
        } else if (currentFragment instanceof PlanCreatorInfoFragment) {
            currentFragment = new PlanCreatorTasksFragment();
        } else if (currentFragment instanceof PlanCreatorTasksFragment) {
            viewModel.setRate(1);
            viewModel.interval = (1);
            currentFragment = new PlanCreatorBatchFragment();
        } else if (currentFragment instanceof PlanCreatorBatchFragment) {
            // With more than one copy, the batch items are built and the preview is shown. With
            // one copy, the plan is saved right away and the page stays as it is.
            if (viewModel.getRate() > 1) {
                makeBatchPlans();
                currentFragment = new PlanCreatorBatchPreviewFragment();
            } else {
                saveSinglePlan();
                return;
            }
        } else if (currentFragment instanceof PlanCreatorBatchPreviewFragment) {
            if (viewModel.getRate() == 1) {
                saveSinglePlan();
            } else {
                startBatchSave();
            }
            return;
        } else {
            Logger.w(TAG, "goPrevious: unknown next page after " + currentFragment);
            closeActivity();
        }

        setCurrentFragment(/*next=*/true);
    }

    /**
     * Fills viewModel.items with rate copies of a batch-reset clone of the plan. Each copy starts
     * interval days apart, using 86400000 ms per day, and is named baseName-N. For example, rate 3
     * and interval 2 give starts at S, S+2d and S+4d, named X-1, X-2 and X-3.
     */
    public final void makeBatchPlans() {
        try {
            List<Plan> items = viewModel.items;
            items.clear();

            Plan plan = (Plan) viewModel.plan.clone();
            plan.resetForBatch();

            for (int attempt = 0; attempt < viewModel.getRate(); ++attempt) {
                Plan newPlan = (Plan) plan.clone();
                newPlan.setStartTime(viewModel.plan.getStartTime() + ((viewModel.interval) * attempt) * 86400000L);
                newPlan.setName(viewModel.plan.getBaseName() + "-" + (int)(attempt + 1));
                newPlan.setCategoryId(viewModel.plan.getCategoryId());
                items.add(newPlan);
            }
        } catch (Exception e) {
            Logger.e(TAG, "makeBatchPlans: failed", e);
            // Any failure while cloning or building ends the activity on the UI thread.
            runOnUiThread(this::finishActivity);
        }
    }

    private void finishActivity() {
        this.finish();
    }

    /**
     * Mirrors goNext in reverse. Backing out of the first step, or out of info when editing,
     * closes the activity.
     */
    public final void goPrevious() {
        if (currentFragment instanceof PlanCreatorTypesFragment) {
            closeActivity();
        } else if (currentFragment instanceof PlanCreatorInfoFragment) {
            if (!viewModel.editing) {
                currentFragment = new PlanCreatorTypesFragment();
            } else {
                closeActivity();
            }
        } else if (currentFragment instanceof PlanCreatorTasksFragment) {
            currentFragment = new PlanCreatorInfoFragment();
        } else if (currentFragment instanceof PlanCreatorBatchFragment) {
            currentFragment = new PlanCreatorTasksFragment();
        } else if (currentFragment instanceof PlanCreatorBatchPreviewFragment) {
            currentFragment = new PlanCreatorBatchFragment();
        } else {
            Logger.w(TAG, "goPrevious: unknown previous page before " + currentFragment);
            closeActivity();
        }

        setCurrentFragment(/*next=*/false);
    }

    /**
     * Needs an intent with a non-empty action. Any exception, including reading a list-action
     * extra from a null extras bundle, is caught and ends the activity.
     */
    public final void initialize() {
        try {
            Intent intent = getIntent();
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                Logger.w(TAG, "initialize:action or extras is null");
                finish();
                return;
            }
            String action = intent.getAction();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                insertAtTop = extras.getBoolean(EXTRA_PARM_IS_SORT_ASC, true);
            }
            if (!action.equals(ACTION_PLAN_LIST_NEW) && !action.equals(ACTION_PLAN_LIST_EDIT)) {
                if (action.equals(ACTION_WIDGET_PLAN)) {
                    // Widget launches always start a new plan seeded with one entry at the current
                    // time plus the configured offset.
                    intent.getLongExtra(EXTRA_PLAN_ID, -1L);
                    viewModel.editing = false;
                    viewModel.plan = new Plan(AppUtils.nowMillis(), "", "");
                    PlanEntry entry = new PlanEntry();
                    entry.id = AppDatabase.newEntryId(entry);
                    entry.time = PlanEntryUIAdapter.getNowMillis(true) + AppSettings.getTimeOffset();
                    viewModel.plan.addEntry(entry);
                    showStartFragment();
                } else {
                    Logger.w(TAG, "initialize:Unknown action = " + action);
                    finish();
                }
            } else {
                int position = extras.getInt(EXTRA_SELECT_POSITION);
                recyclerPosition = position;
                // getInt returns 0 when the extra is absent, so a missing position falls through
                // to the checks against POSITION_NEW and POSITION_BASED_ON.
                if (position == Plan.POSITION_NEW) {
                    viewModel.editing = false;
                    mode = 1;
                    viewModel.plan = new Plan(AppUtils.nowMillis(), "", "");
                    PlanEntry entry = new PlanEntry();
                    entry.id = AppDatabase.newEntryId(entry);
                    entry.time = PlanEntryUIAdapter.getNowMillis(true) + AppSettings.getTimeOffset();
                    viewModel.plan.addEntry(entry);
                    showStartFragment();
                } else {
                    if (position != Plan.POSITION_BASED_ON) {
                        Logger.w(TAG, "initialize: unknown _positionInRecyclerView = " + recyclerPosition);
                        finish();
                        return;
                    }
                    viewModel.editing = true;
                    mode = 1;
                    int basePosition = extras.getInt(EXTRA_POS_PLAN_LIST);
                    // The copy source comes from the in-memory repository; a null result ends the
                    // activity.
                    Plan basePlan = planRepository.get(basePosition);
                    if (basePlan == null) {
                        Logger.w(TAG, "initialize: _planListModel.get(" + basePosition + ") == null");
                        finish();
                        return;
                    }
                    viewModel.plan = (Plan) basePlan.clone();
                    // The clone's anchor time is reset to now, and its entries are rebuilt with
                    // editing true so that the first one starts at the current time.
                    viewModel.plan.setAnchorTime(AppUtils.nowMillis());
                    // Without loaded entries, they are read from the database on the background
                    // executor. buildPlanEntries runs after they are set, and the start step is
                    // posted back to the UI thread only once the clone's entries exist.
                    if (basePlan.getEntries() == null) {
                        // Entries are not loaded yet, read them in the background
                        BackgroundExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                basePlan.setEntries(AppDatabase.loadPlanEntries(basePlan.getId()));
                                PlanCreatorActivity.getViewModel(PlanCreatorActivity.this).plan
                                        .setEntries(PlanCreatorActivity.buildPlanEntries(PlanCreatorActivity.this, basePlan, true));
                                PlanCreatorActivity.getBinding(PlanCreatorActivity.this).getRoot().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        PlanCreatorActivity.showStartFragment(PlanCreatorActivity.this);
                                    }
                                });
                            }
                        });
                    } else {
                        viewModel.plan.setEntries(buildPlanEntries(basePlan, true));
                        // Even when the entries are already loaded, the start step is posted, so
                        // both paths show it from a later main-thread turn.
                        binding.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                PlanCreatorActivity.showStartFragment(PlanCreatorActivity.this);
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "initialize: failed", e);
            finish();
        }
    }

    /**
     * Finishes with the pull animation and asks the sync manager for a sync after every close.
     */
    public final void closeActivity() {
        this.finish();
        overridePendingTransition(R.anim.anim_activity_pull_in, R.anim.anim_activity_pull_out);
        SyncManager.getInstance().requestSync(false, null);
    }

    /**
     * Does nothing while calendar sync is off. If either calendar permission is missing, it asks
     * for both through a dialog: confirming launches the permission launcher, whose callback in
     * onCreate records the outcome, and cancelling turns sync off.
     */
    public final void requestCalendarPermission() {
        if (!AppSettings.isCalendarSyncEnabled()) {
            return;
        }

        boolean isGranted = true;
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            isGranted = false;
        } else if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            isGranted = false;
        }

        if (isGranted == false) {
            ConfirmDialog.show(
                    binding.getRoot(),
                    getResources().getString(R.string.permission_calendar_title),
                    getResources().getString(R.string.permission_calendar_message),
                    getResources().getString(R.string.sw_to_auth),
                    getResources().getString(R.string.btn_cancel),
                    false,
                    new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onCancel() {
                            AppSettings.setCalendarSyncEnabled(false);
                        }

                        @Override
                        public void onConfirm() {
                            PlanCreatorActivity.getPermissionLauncher(PlanCreatorActivity.this).launch(PlanCreatorActivity.getCalendarPermissions(PlanCreatorActivity.this));
                        }
                    }
            );
        }
    }

    /**
     * The source plan must have entries, because saveBatchPlans aligns times against entry 0. It
     * shows 0 of rate, marks the activity busy and hands the work to the background executor.
     */
    public final void startBatchSave() {
        Plan plan = viewModel.plan;

        if (plan.getEntries().size() == 0) {
            Logger.w(TAG, "saveBatchPlans: entries should NOT be empty for srcPlan = " + plan.getId());
            closeActivity();
            return;
        }

        // Show batch progress UI
        setProgress2(0, viewModel.getRate());
        contentContainer.setVisibility(View.VISIBLE);
        isBusy = true;

        // Execute batch creation asynchronously
        BackgroundExecutor.getInstance().execute(() -> saveBatchPlans(plan));
    }

    /**
     * Runs on a background thread. The repository's next sort index is captured before any copy is
     * added and is returned as the target position.
     */
    private void saveBatchPlans(Plan plan) {
        int targetPosition = PlanRepository.getInstance().getNextSortIndex();
        long now = AppUtils.nowMillis();
        for (int i = 0; i < viewModel.items.size(); ++i) {
            Logger.i(TAG, "saveBatchPlans: saving plan #-" + i);
            Plan item = viewModel.items.get(i);
            item.setAnchorTime(now);
            item.setBatchKey(plan.getBatchKey());
            item.setEntryCount(plan.getEntries().size());
            item.setActive(true);

            List<PlanEntry> list = new ArrayList<>();
            // Ids come from a counter that starts at the current time and is incremented before
            // each use, so the copies get distinct, increasing ids. For example, now T gives T+1,
            // T+2 and so on.
            long planId = ++now;
            item.setId(planId);
            // Shifts every entry by the item's start time minus the first source entry's time, so
            // the first entry lands on the item's start. For example, a source entry at E and an
            // item start at S shift all entries by S-E.
            long timeDiff = (item.getStartTime() - (plan.getEntries().get(0)).time);

            for (PlanEntry _item : plan.getEntries()) {
                PlanEntry duplicated = (PlanEntry) _item.clone();
                duplicated.planId = (planId);
                duplicated.time += timeDiff;
                duplicated.modifiedTime = (AppUtils.nowMillis());

                list.add(duplicated);
            }
            item.setEntries(list);
            item.refreshSummary();

            // Only mode 1 adds the copies to the repository.
            if (mode == 1) {
                if (insertAtTop) {
                    PlanRepository.getInstance().add(item);
                } else {
                    PlanRepository.getInstance().insert(0, item);
                }
            }

            final int finalI = i;
            // Progress updates are posted to the UI thread because this loop runs off it.
            runOnUiThread(() -> updateBatchProgress(finalI));
        }

        // Return to UI thread for final cleanup
        runOnUiThread(() -> finishBatchProgress(targetPosition));
    }

    /**
     * The index is zero-based, so one is added. The rate is used as the total because
     * makeBatchPlans creates exactly rate items.
     */
    private void updateBatchProgress(int currentIndex) {
        setProgress2(currentIndex + 1, viewModel.getRate());
    }

    /**
     * Shows 100% and then waits 300 ms before finishing, so the full bar is visible.
     */
    private void finishBatchProgress(int data) {
        // Update progress to 100%
        setProgress2(100, 100);

        // Auto-close after 300ms
        binding.getRoot().postDelayed(() -> finishWithResult(data), 300);
    }

    /**
     * Shows the mask and marks the activity busy before calling Plan.save, passing insertAtTop
     * among its arguments. The UI work inside the listener goes through runOnUiThread, so it runs
     * on the main thread whichever thread calls back.
     */
    public final void saveSinglePlan() {
        progressMask.show();
        isBusy = true;
        viewModel.plan.save(new Plan.SaveResultListener() {
            @Override
            public void onResult(boolean success, int position) {
                if (success) {
                    Intent resultIntent = new Intent();
                    // In mode 1 the caller receives ACTION 0 and the position reported by the
                    // save. In mode 2 the widgets are refreshed instead.
                    if (PlanCreatorActivity.getMode(PlanCreatorActivity.this) == 1) {
                        resultIntent.putExtra("ACTION", 0);
                        resultIntent.putExtra("TARGET_POSITION", position);
                    } else if (PlanCreatorActivity.getMode(PlanCreatorActivity.this) == 2) {
                        AppUtils.refreshWidgets(getApplicationContext(), PlanTodoWidget.class);
                    }
                    PlanCreatorActivity.this.setResult(RESULT_OK, resultIntent);

                    PlanCreatorActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PlanCreatorActivity.getProgressMask(PlanCreatorActivity.this).hide();
                            PlanCreatorActivity.closeScreen(PlanCreatorActivity.this);
                        }
                    });
                } else {
                    PlanCreatorActivity.this.runOnUiThread(() -> this.onSaveFailed());
                }
            }

            // On failure the mask is hidden and isBusy is cleared, so back navigation works again,
            // and an error toast is shown for 2000 ms.
            private void onSaveFailed() {
                PlanCreatorActivity.getProgressMask(PlanCreatorActivity.this).hide();
                PlanCreatorActivity.setBusy(PlanCreatorActivity.this, false);
                ToastUtils.show(
                        PlanCreatorActivity.this,
                        PlanCreatorActivity.this.getResources().getString(R.string.pl_save_failed),
                        2000
                );
            }
        }, false, true, insertAtTop, true, 1, 0, true);
    }

    /**
     * These static accessors let the anonymous callbacks above reach the activity's members and
     * methods through an explicit instance.
     */
    public static void closeScreen(PlanCreatorActivity planCreatorActivity) {
        planCreatorActivity.closeActivity();
    }

    public static ProgressMask getProgressMask(PlanCreatorActivity planCreatorActivity) {
        return planCreatorActivity.progressMask;
    }

    public static void refreshTitle(PlanCreatorActivity planCreatorActivity) {
        planCreatorActivity.refreshTitle();
    }

    /**
     * Sets the busy flag and returns the value that was passed in.
     */
    public static boolean setBusy(PlanCreatorActivity planCreatorActivity, boolean z) {
        planCreatorActivity.isBusy = z;
        return z;
    }

    public static ActivityPlanCreatorBinding getBinding(PlanCreatorActivity planCreatorActivity) {
        return planCreatorActivity.binding;
    }

    public static String[] getCalendarPermissions(PlanCreatorActivity planCreatorActivity) {
        return planCreatorActivity.calendarPermissions;
    }

    public static ActivityResultLauncher getPermissionLauncher(PlanCreatorActivity planCreatorActivity) {
        return planCreatorActivity.permissionLauncher;
    }

    /**
     * Delegates to the instance method; the raw List return is what the background loader assigns
     * to the clone's entries.
     */
    public static List buildPlanEntries(PlanCreatorActivity planCreatorActivity, Plan plan, boolean z) {
        return planCreatorActivity.buildPlanEntries(plan, z);
    }

    public static PlanCreatorViewModel getViewModel(PlanCreatorActivity planCreatorActivity) {
        return planCreatorActivity.viewModel;
    }

    /**
     * Used from posted runnables, so the start step is shown on the UI thread.
     */
    public static void showStartFragment(PlanCreatorActivity planCreatorActivity) {
        planCreatorActivity.showStartFragment();
    }

    /**
     * Read by the single-save callback to decide which result extras to set.
     */
    public static int getMode(PlanCreatorActivity planCreatorActivity) {
        return planCreatorActivity.mode;
    }
}
