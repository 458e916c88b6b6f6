/*
 * Runs a multi-page wizard that builds a new study plan or a copy of an existing one, then saves
 * it either as one plan or as a numbered batch of plans. The intent action picks the starting
 * state: a fresh plan with one task, or a copy loaded from the database on a background thread.
 * Next and previous clicks swap the current page fragment, and each page's canLeave check gates
 * the forward step. Saving runs on BackgroundExecutor, reports progress back on the UI thread,
 * returns a result intent and ends in exitActivity, which also starts a sync. The activity and its
 * fragments share state through a single activity-scoped PlanCreatorViewModel.
 */
package com.selnoza.supermemory.java.ui.main.plan.creator;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivityPlanCreatorBinding;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.common.ConfirmPopup;
import com.selnoza.supermemory.java.common.DrawableTextView;
import com.selnoza.supermemory.java.common.ProgressMask;
import com.selnoza.supermemory.java.common.sync.SyncHelper;
import com.selnoza.supermemory.java.ui.main.plan.plan.PlanEntryUIAdapter;

import analytics.ScreenTracker;

import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;

import config.AppConfig;
import app.widget.PermissionRequester;

import app.database.migration.AppDbManager;
import app.database.migration.Plan;
import app.database.migration.PlanTask;

import plans.PlanList;

import plan.StudyPlan;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PlanCreatorActivity extends BaseActivity {
    /**
     * Set to 1 in the create and copy branches. saveBatchPlans adds the action and plan count to
     * its result intent only when this is 1.
     */
    public int mode = 1;
    public PlanList settings = PlanList.getInstance();
    /**
     * Intent extra keys. The same plan id key is read from the copy intent and written into the
     * single-save result, and the count key carries how many plans were saved.
     */
    public static String extraWidgetId = "com.selnoza.supermemory.EditPlanActivity.EXTRA_WIDGET_ID";
    public static String extraPlanId = "com.selnoza.supermemory.EditPlanActivity.EXTRA_PLAN_ID";
    public static String extraCountAdded = "com.selnoza.supermemory.EditPlanActivity.EXTRA_COUNT_ADDED";
    /**
     * Actions recognised by initializeFromIntent. Any other action, or an empty one, finishes the
     * activity before any page is shown.
     */
    public static String actionCreatePlan = "ACTION_CREATE_PLAN";
    public static String actionCopyPlan = "ACTION_COPY_PLAN";
    public static String actionWidgetPlan = "ACTION_WIDGET_PLAN";
    public ActivityPlanCreatorBinding binding;
    public ProgressMask progressMask;
    public ViewGroup container;
    public CircularProgressIndicator progressIndicator;
    public TextView progressText;
    public int counter = 0;
    public ActivityResultLauncher<String[]> permissionLauncher = null;
    public String[] calendarPermissions = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    public PlanCreatorViewModel viewModel;
    /**
     * Set when a save starts and never cleared here. While it is true, onNewBackPressed ignores
     * back presses so the activity cannot close mid-save.
     */
    public boolean saving = false;
    /**
     * The page on screen. goNext and goPrevious replace it with a new instance, and showFragment
     * uses its type to set labels and buttons before attaching it.
     */
    public PlanCreatorViewModel.PlanCreatorCallback currentFragment;
    public ImageView backButton;
    public TextView previousButton;
    public TextView nextButton;
    public TextView titleText;
    public DrawableTextView actionLabel;
    /**
     * Copied from the launching intent and echoed back as the action of the result intent.
     */
    public String action = "";

    /**
     * Clones every task of srcPlan, moves each one by the same offset and attaches it to the view
     * model's plan. Comments, reminders, calendar links, rating and time used are reset. An empty
     * source gives an empty list.
     */
    private List<PlanTask> copyEntries(StudyPlan srcPlan, boolean adjustFirst) {
        List<PlanTask> entries = new ArrayList<>();
        List<PlanTask> srcEntries = srcPlan.getPlanEntries();
        if (srcEntries.size() > 0) {
            // With adjustFirst, the offset also moves the first task to the current time. Example:
            // first task at 1,000, current time 5,000 and a shift of 200 give an offset of 4,200,
            // so tasks at 1,000 and 3,000 move to 5,200 and 7,200.
            long timeAdjust = AppConfig.getNewPlanStartTimeShift();

            if (adjustFirst) {
                timeAdjust += PlanEntryUIAdapter.currentTimeMillis(true)
                        - srcEntries.get(0).dateTime;
            }

            for (PlanTask entry : srcEntries) {
                PlanTask item = (PlanTask) entry.clone();
                item.dateTime = item.dateTime + timeAdjust;
                // The task's plan id is the new plan's start time, so memoryPlan must already
                // carry its new start time when this runs.
                item.planId = viewModel.memoryPlan.getStartTime();
                item.comment = "";
                item.notifyEarlier = 0;
                item.notifyLaterCount = 0;
                item.notifyLater = 0;
                item.scheduleId = -1;
                item.eventId = -1;
                item.reminderId = -1;
                item.rate = 0;
                item.millisecondsUsed = 0;

                entries.add(item);
            }
        }

        return entries;
    }

    /**
     * A copy (saved true) starts on the info page, and a new plan starts on the plan-type page.
     */
    private void showInitialFragment() {
        if (!viewModel.saved) {
            titleText.setText(getResources().getString(R.string.KW_type_of_plan));
            currentFragment = new PlanCreatorTypesFragment();
        } else {
            titleText.setText(getResources().getString(R.string.KW_basic_info));
            currentFragment = new PlanCreatorInfoFragment();
        }
        showFragment(true);
    }

    /**
     * Builds memoryPlan for the intent's action and shows the first page. Any exception is logged
     * and the activity finishes, so a failed start never shows a half-built wizard.
     */
    private void initializeFromIntent() {
        try {
            Intent intent = this.getIntent();
            action = intent.getAction();

            if (TextUtils.isEmpty(action)) {
                Logger.warn("PlanCreatorActivity", "initialize:action or extras is null");
                finish();
                return;
            }

            intent.getExtras();

            // A new plan gets one task, due at the adjusted current time plus the configured start
            // shift.
            if (actionCreatePlan.equals(action)) {
                viewModel.saved = false;
                mode = 1;
                viewModel.memoryPlan = new StudyPlan(Utilities.currentTimeMillis(), "", "");
                PlanTask entry = new PlanTask();
                entry.taskId = AppDbManager.genPlanId(entry);
                entry.dateTime = PlanEntryUIAdapter.currentTimeMillis(true) + AppConfig.getNewPlanStartTimeShift();
                viewModel.memoryPlan.addEntry(entry);
                showInitialFragment();
            } else if (actionCopyPlan.equals(action)) {
                // saved true marks the wizard as a copy. The info page is then the first page, and
                // stepping back from it exits.
                viewModel.saved = true;
                mode = 1;

                long srcStartTime = intent.getLongExtra(extraPlanId, -1);
                // The database reads run off the main thread. The copy takes the current time as
                // its start time before its tasks are rebuilt, because copyEntries keys each task
                // to that start time.
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        Plan srcPlan = AppDbManager.getPlan(srcStartTime);
                        if (srcPlan != null) {
                            StudyPlan srcPlanCopy = new StudyPlan(srcPlan);
                            getViewModel(PlanCreatorActivity.this).memoryPlan = (StudyPlan) srcPlanCopy.clone();
                            getViewModel(PlanCreatorActivity.this).memoryPlan.setStartTime(Utilities.currentTimeMillis());

                            // The cloned plan's own task list is not used. Tasks are read from the
                            // database by the source plan's start time and then shifted by
                            // copyEntries.
                            srcPlanCopy.setPlanEntries(AppDbManager.getPlanTasksOfPlan(srcPlanCopy.getStartTime()));

                            getViewModel(PlanCreatorActivity.this).memoryPlan.setPlanEntries(buildPlanEntries(PlanCreatorActivity.this, srcPlanCopy, true));
                            // The page change is posted to the root view because fragment
                            // transactions must run on the main thread. If the plan is not found,
                            // no page is shown.
                            getBinding(PlanCreatorActivity.this).getRoot().post(new Runnable() {
                                @Override
                                public void run() {
                                    showInitialFragment();
                                }
                            });
                        } else {
                            Logger.warn("PlanCreatorActivity", "initialize(ACTION_COPY_PLAN) - did NOT find plan " + srcStartTime);
                        }
                    }
                });
            } else if (actionWidgetPlan.equals(action)) {
                intent.getLongExtra(extraPlanId, -1);
                viewModel.saved = false;
                viewModel.memoryPlan = new StudyPlan(Utilities.currentTimeMillis(), "", "");
                PlanTask entry = new PlanTask();
                entry.taskId = AppDbManager.genPlanId(entry);
                entry.dateTime = PlanEntryUIAdapter.currentTimeMillis(true) + AppConfig.getNewPlanStartTimeShift();
                viewModel.memoryPlan.addEntry(entry);
                showInitialFragment();
            } else {
                Logger.warn("PlanCreatorActivity", "initialize:Unknown action = " + action);
                finish();
            }
        } catch (Exception e) {
            Logger.error("PlanCreatorActivity", "initialize: failed", e);
            finish();
        }
    }

    private void initializeOnMainThread() {
        initializeFromIntent();
    }

    /**
     * Runs on a background thread. It stores the current number of plans so the batch page can
     * check the limit, then posts the intent setup to the main thread.
     */
    private void initializeDeferred() {
        viewModel.pendingValue = AppDbManager.getDatabase().planDao().count();
        binding.getRoot().post(this::initializeOnMainThread);
    }

    /**
     * Every exit path goes through here, so each one closes with the slide-right animation and
     * starts a sync.
     */
    private void exitActivity() {
        finish();
        overridePendingTransition(R.anim.open_from_left, R.anim.close_to_right);
        SyncHelper.getInstance().startSync(false, null);
    }

    /**
     * Shows the progress overlay at 0 and hands the save to a background thread. A plan with no
     * tasks exits without saving, because saveBatchPlans offsets every copy from the first task.
     */
    public final void startBatchSave() {
        StudyPlan srcPlan = viewModel.memoryPlan;
        // An empty entry list is logged and exitActivity is called, and no save is started.
        if (srcPlan.getPlanEntries().size() == 0) {
            Logger.warn("PlanCreatorActivity", "saveBatchPlans: entries should NOT be empty for srcPlan = " + srcPlan.getStartTime());
            exitActivity();
            return;
        }
        setProgress2(0, viewModel.getCount());
        container.setVisibility(View.VISIBLE);
        this.saving = true;
        BackgroundExecutor.getInstance().execute(() -> {
            saveBatchPlans(srcPlan);
        });
    }

    /**
     * Shows the blocking mask and persists the plan off the main thread. saveSinglePlan hides the
     * mask and exits when done.
     */
    public final void startSingleSave() {
        progressMask.showOnMainThread();
        this.saving = true;
        StudyPlan plan = viewModel.memoryPlan;
        BackgroundExecutor.getInstance().execute(() -> {
            saveSinglePlan(plan);
        });
    }

    /**
     * On the batch page the button reads Save when only one plan will be made, because goNext then
     * saves at once. The count observer in onCreate calls this on every count change.
     */
    public final void updateNextButtonText() {
        if (currentFragment instanceof PlanCreatorBatchFragment) {
            if (viewModel.getCount() > 1) {
                nextButton.setText(getResources().getString(R.string.KW_next));
            } else {
                nextButton.setText(getResources().getString(R.string.KW_save));
            }
        } else if (currentFragment instanceof PlanCreatorBatchPreviewFragment) {
            nextButton.setText(getResources().getString(R.string.KW_save));
        } else {
            nextButton.setText(getResources().getString(R.string.KW_next));
        }
    }

    /**
     * Updates the labels for the new page, then swaps the fragment into the container. Pages are
     * not put on the back stack, so back presses reach onNewBackPressed and go through goPrevious.
     */
    public final void showFragment(boolean showAnimation) {
        updateNextButtonText();

        if (currentFragment instanceof PlanCreatorTypesFragment) {
            previousButton.setVisibility(View.INVISIBLE);
            actionLabel.setText(getResources().getString(R.string.KW_curate_content));
        } else if (currentFragment instanceof PlanCreatorInfoFragment) {
            if (!viewModel.saved) {
                previousButton.setVisibility(View.VISIBLE);
                actionLabel.setText(getResources().getString(R.string.KW_create_plan));
            } else {
                previousButton.setVisibility(View.INVISIBLE);
                actionLabel.setText(getResources().getString(R.string.KW_copy_plan));
            }
        } else if (currentFragment instanceof PlanCreatorTasksFragment) {
            previousButton.setVisibility(View.VISIBLE);
            actionLabel.setText(getResources().getString(R.string.KW_edit_tasks));
        } else if (currentFragment instanceof PlanCreatorBatchFragment) {
            previousButton.setVisibility(View.VISIBLE);
            actionLabel.setText(getResources().getString(R.string.KW_batch_add_title));
        } else if (currentFragment instanceof PlanCreatorBatchPreviewFragment) {
            previousButton.setVisibility(View.VISIBLE);
            actionLabel.setText(getResources().getString(R.string.KW_batch_add_preview_title));
        } else {
            Logger.warn("PlanCreatorActivity", "setCurrentFragment: unknown fragment.");
            actionLabel.setVisibility(View.GONE);
        }

        // Forward moves slide in from the right and backward moves from the left.
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction().disallowAddToBackStack();
        if (showAnimation) {
            ft.setCustomAnimations(R.anim.open_from_right, R.anim.close_to_left);
        } else {
            ft.setCustomAnimations(R.anim.open_from_left, R.anim.close_to_right);
        }
        // commitNowAllowingStateLoss runs the swap at once, so the new page is attached when this
        // returns, even after the state has been saved.
        ft.replace(R.id.container, currentFragment.asFragment(), currentFragment.getClass().getCanonicalName()).commitNowAllowingStateLoss();
    }

    /**
     * Turns current out of max into a whole percent capped at 100. A max of 0 gives 0.
     */
    public final void setProgress2(int current, int max) {
        int percent = 0;
        if (max == 0) {
            percent = 0;
        } else {
            // Example: current 3 and max 7 give 3 / 7.0 * 100 = 42.86, truncated to 42.
            percent = (int) (current / (float) max * 100);
        }
        if (percent >= 100) {
            percent = 100;
        }

        Logger.debug("PlanCreatorActivity", "setProgress(" + max + ", " + current + ")");

        progressText.setText(percent + "%");
        progressIndicator.setProgress(percent, true);
    }

    public final void closeActivity() {
        finish();
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        // When the membership check holds, the plan count is loaded first for the batch page's
        // limit check. Otherwise setup is posted straight to the main thread.
        if (AppConfig.isMembershipValid()) {
            BackgroundExecutor.getInstance().execute(() -> initializeDeferred());
        } else {
            binding.getRoot().post(() -> initializeFromIntent());
        }
    }

    /**
     * Moves forward one page only if the current page allows it: types, info, tasks, batch, then
     * preview. The batch and preview pages may instead start a save and stay put.
     */
    public final void goNext() {
        if (currentFragment == null || !currentFragment.canLeave()) {
            return;
        }

        if (currentFragment instanceof PlanCreatorTypesFragment) {
            currentFragment = new PlanCreatorInfoFragment();
        } else if (currentFragment instanceof PlanCreatorInfoFragment) {
            currentFragment = new PlanCreatorTasksFragment();
        } else if (currentFragment instanceof PlanCreatorTasksFragment) {
            // Entering the batch page resets it to one plan with a one-day interval, so counts
            // chosen earlier do not carry over.
            viewModel.setCount(1);
            viewModel.defaultCount = 1;
            currentFragment = new PlanCreatorBatchFragment();
        } else if (currentFragment instanceof PlanCreatorBatchFragment) {
            // With one plan there is no preview page: the save starts and the page is left as it
            // is.
            if (viewModel.getCount() <= 1) {
                startSingleSave();
                return;
            } else {
                makeBatchPlans();
                currentFragment = new PlanCreatorBatchPreviewFragment();
            }
        } else if (currentFragment instanceof PlanCreatorBatchPreviewFragment) {
            // These branches return before showFragment, so the preview stays on screen during the
            // save.
            if (viewModel.getCount() == 1) {
                startSingleSave();
            } else {
                startBatchSave();
            }
            return;
        } else {
            Logger.warn("PlanCreatorActivity", "goPrevious: unknown next page after " + currentFragment);
            exitActivity();
        }
        showFragment(true);
    }

    /**
     * Back acts like the previous button unless a save is in progress.
     */
    @Override
    public void onNewBackPressed() {
        if (this.saving) {
            return;//Prevent from exit if data is saving.
        }

        goPrevious();
    }

    /**
     * Steps back one page. Going back from the first page (types for a new plan, info for a copy)
     * exits instead.
     */
    public final void goPrevious() {
        if (currentFragment instanceof PlanCreatorTypesFragment) {
            exitActivity();
        } else if (currentFragment instanceof PlanCreatorInfoFragment) {
            if (!viewModel.saved) {
                currentFragment = new PlanCreatorTypesFragment();
            } else {
                exitActivity();
            }
        } else if (currentFragment instanceof PlanCreatorTasksFragment) {
            currentFragment = new PlanCreatorInfoFragment();
        } else if (currentFragment instanceof PlanCreatorBatchFragment) {
            currentFragment = new PlanCreatorTasksFragment();
        } else if (currentFragment instanceof PlanCreatorBatchPreviewFragment) {
            currentFragment = new PlanCreatorBatchFragment();
        } else {
            Logger.warn("PlanCreatorActivity", "goPrevious: unknown previous page before " + currentFragment);
            exitActivity();
        }
        // Also runs after exitActivity has called finish. commitNowAllowingStateLoss lets that
        // swap go through without raising a state-loss error.
        showFragment(false);
    }

    private void onNextClick(View view) {
        goNext();
    }

    private void onCancelClick(View view) {
        exitActivity();
    }

    private void onBackClick(View view) {
        goPrevious();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenTracker.track(this, "PlanCreatorActivity");

        Utilities.setStatusBarColorRes(this, Utilities.getThemeColorResourceId(this, R.attr.color1));

        // Scoped to the activity, so every page fragment gets this same instance from
        // requireActivity().
        viewModel = new ViewModelProvider(this).get(PlanCreatorViewModel.class);

        viewModel.getLoading().observe(this, isLoading -> {
            if (isLoading) {
                getProgressMask(PlanCreatorActivity.this).show();
            } else {
                getProgressMask(PlanCreatorActivity.this).hide();
            }
        });

        // Keeps the next button's label in step with the plan count chosen on the batch page.
        viewModel.getCountData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                refreshNextText(PlanCreatorActivity.this);
            }
        });

        // Must be registered in onCreate, before the activity is started. The result maps each
        // requested permission to whether it was granted.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
            @Override
            public void onActivityResult(Map<String, Boolean> isGranted) {
                Boolean isAllGranted = true;
                for (Map.Entry<String, Boolean> entry : isGranted.entrySet()) {
                    Logger.info("PlanCreatorActivity", "multiplePermissionLauncher:" + entry.getKey() + " : " + entry.getValue());
                    isAllGranted = isAllGranted && entry.getValue();

                    // On the first denial, a popup offers the system settings, or turns calendar
                    // use off if declined. The loop then stops, so one popup is shown at most.
                    if (!entry.getValue()) {
                        ConfirmPopup.show(getBinding(PlanCreatorActivity.this).getRoot(), String.format(getResources().getString(R.string.KW_text_permission_request),
                                        getResources().getString(R.string.KW_android_permission_calendar)),
                                String.format(getResources().getString(R.string.KW_text_go_to_system_setting)),
                                new ConfirmPopup.Callback() {
                                    @Override
                                    public void onResult(boolean isConfirmed) {
                                        if (isConfirmed) {
                                            PermissionRequester.openAppSettings(getApplicationContext());
                                        } else {
                                            AppConfig.setUseCalendar(false);
                                        }
                                    }
                                });
                        break;
                    }
                }
                // Calendar use and the granted flag are both set to true only if every permission
                // in the result was granted.
                AppConfig.setCalendarGranted(isAllGranted);
                AppConfig.setUseCalendar(isAllGranted);
            }
        });

        // Built here rather than in onCreateContinue because the observers and
        // initializeFromIntent use these views. The progress overlay starts hidden and is shown
        // only for batch saves.
        binding = ActivityPlanCreatorBinding.inflate(getLayoutInflater(), null, false);

        progressMask = binding.progressMask;
        progressMask.hide();

        container = binding.progressLayout;
        progressIndicator = binding.progressIndicator;
        progressText = binding.textView;
        container.setVisibility(View.GONE);

        titleText = binding.footerText;

        backButton = binding.imageView;
        backButton.setOnClickListener((v) -> onBackClick(v));

        actionLabel = binding.drawableText;

        previousButton = binding.titleText;
        // The previous label steps back one page, as the back image does; it is hidden on the
        // pages where stepping back would leave the wizard.
        previousButton.setOnClickListener((v) -> onBackClick(v));

        nextButton = binding.subtitleText;
        nextButton.setOnClickListener((v) -> onNextClick(v));

        setContentView(binding.getRoot());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on a background thread. It gives each prepared copy a distinct start time, the source
     * category, and its own copy of the source tasks shifted to start at the copy's next event
     * time. It persists each copy and reports progress after each one.
     */
    public final void saveBatchPlans(StudyPlan srcPlan) {
        int plansCount = viewModel.records.size();

        long startTime = Utilities.currentTimeMillis();

        for (int i = 0; i < plansCount; i++) {
            Logger.debug("PlanCreatorActivity", "saveBatchPlans: saving plan #-" + i);
            StudyPlan plan = viewModel.records.get(i);
            // Start times go up by 1 ms per copy, so each plan gets a distinct start time, and
            // tasks are keyed to it.
            plan.setStartTime(startTime++);
            plan.setCategoryId(srcPlan.getCategoryId());
            plan.setEntryTotalNumber(srcPlan.getPlanEntries().size());
            //Save as enabled directly
            plan.setEnabledAndSync(true);

            List<PlanTask> entries = new ArrayList<>();
            // Moves the first task onto this copy's next event time, and the others keep their
            // gaps. Example: first task at 10,000 and a next event time of 96,410,000 give a shift
            // of 96,400,000 for every task.
            long startTimeShift = plan.getNextEventTime()
                    - srcPlan.getPlanEntries().get(0).dateTime;
            for (PlanTask entry : srcPlan.getPlanEntries()) {
                PlanTask entryCopy = (PlanTask) entry.clone();
                // Keyed to this plan's own start time.
                entryCopy.planId = plan.getStartTime();
                entryCopy.dateTime += startTimeShift;
                entryCopy.lastModified = Utilities.currentTimeMillis();
                entries.add(entryCopy);
            }
            plan.setPlanEntries(entries);

            plan.persistPlan();
            final int finalI = i;
            // Progress goes to the UI thread, since views cannot be touched from the executor
            // thread. After copy index 2 of 5 it shows 3 / 5 = 60%.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setProgress2(finalI + 1, viewModel.getCount());
                }
            });
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //Keep the completed progress visible briefly before finishing
                setProgress2(100, 100);
                // The result intent and exit wait 300 ms after 100% is shown. The result carries
                // the action and the number of plans saved.
                getBinding(PlanCreatorActivity.this).getRoot().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.debug("PlanCreatorActivity", "saveBatchPlans: finishing activity");
                        container.setVisibility(View.GONE);
                        Intent intent = new Intent();
                        if (mode == 1) {
                            intent.setAction(action);
                            intent.putExtra(extraCountAdded, plansCount);
                        }
                        setResult(RESULT_OK, intent);
                        exitActivity();
                    }
                }, 300);
            }
        });
    }

    /**
     * Runs on a background thread. After persisting, it returns the saved plan's start time as the
     * plan id with a count of 1 and exits on the UI thread.
     */
    public final void saveSinglePlan(StudyPlan plan) {
        plan.persistPlan();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressMask.hide();
                Intent intent = new Intent();
                intent.setAction(action);
                intent.putExtra(extraPlanId, plan.getStartTime());
                intent.putExtra(extraCountAdded, 1);
                setResult(RESULT_OK, intent);
                exitActivity();
            }
        });
    }

    /**
     * Fills the view model's records with getCount copies of memoryPlan for the preview page and
     * saveBatchPlans. Copies carry no tasks, because saveBatchPlans adds shifted task copies
     * later.
     */
    public final void makeBatchPlans() {
        try {
            List<StudyPlan> plans = viewModel.records;
            // Clears the list first, so going back and forward again does not add a second set of
            // copies.
            plans.clear();
            StudyPlan plan = (StudyPlan) viewModel.memoryPlan.clone();
            plan.clearEntries();
            for (int i = 0; i < viewModel.getCount(); i++) {
                StudyPlan c = (StudyPlan) plan.clone();
                // Each copy starts defaultCount days after the previous one
                c.setNextEventTime(viewModel.memoryPlan.getNextEventTime() + viewModel.defaultCount * i * 86400000L);
                // Copies are numbered from 1, as name-1, name-2 and so on.
                c.setName(viewModel.memoryPlan.getName() + "-" + (i + 1));
                c.setContent(viewModel.memoryPlan.getContent());
                plans.add(c);
            }
        } catch (Exception exception) {
            Logger.error("PlanCreatorActivity", "makeBatchPlans: failed", exception);
            // This method is called from goNext on the main thread, and the close is also posted
            // through runOnUiThread.
            runOnUiThread(() -> closeActivity());
        }
    }

    /**
     * Static accessors used by anonymous classes and lambdas to reach the activity's fields and
     * private methods.
     */
    public static ProgressMask getProgressMask(PlanCreatorActivity instance) {
        return instance.progressMask;
    }

    public static void refreshNextText(PlanCreatorActivity instance) {
        instance.updateNextButtonText();
    }

    public static ActivityPlanCreatorBinding getBinding(PlanCreatorActivity instance) {
        return instance.binding;
    }

    public static PlanCreatorViewModel getViewModel(PlanCreatorActivity instance) {
        return instance.viewModel;
    }

    public static List<PlanTask> buildPlanEntries(PlanCreatorActivity instance, StudyPlan srcPlan, boolean adjustFirst) {
        return instance.copyEntries(srcPlan, adjustFirst);
    }

    public static void showInitialFragment(PlanCreatorActivity instance) {
        instance.showInitialFragment();
    }
}
