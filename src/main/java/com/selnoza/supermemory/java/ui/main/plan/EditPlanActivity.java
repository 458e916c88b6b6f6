/*
 * Edits one study plan, either a new one or one that already exists. onCreate registers the
 * activity-result launchers and inflates the layout. onCreateContinue wires the views and then
 * reads the intent action and extras to pick a numeric mode, build or load the working plan, and
 * set isNewPlan. Task lists load on the background executor and are bound to the RecyclerView
 * through posts to the root view, which replace a placeholder adapter. On back, a new plan goes
 * through a save dialog to StudyPlan.persistPlan, while an existing plan has its counters
 * recomputed and is written in the background. The mode then decides which result extras are
 * returned and how the screen closes.
 */
package com.selnoza.supermemory.java.ui.main.plan;

import android.Manifest;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivityEditPlanBinding;
import com.selnoza.supermemory.java.ad.BannerAdHelper;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.common.ConfirmPopup;
import com.selnoza.supermemory.java.common.CustomItemAnimator;
import com.selnoza.supermemory.java.common.HtmlEditorNewActivity;
import com.selnoza.supermemory.java.ui.main.image.ImageViewerActivity;
import com.selnoza.supermemory.java.ui.main.plan.plan.PlanEntryUIAdapter;
import com.selnoza.supermemory.java.ui.main.wizard.CreatePlanWizardActivity;
import com.selnoza.supermemory.kotlin.main.MainActivity;

import app.database.migration.AppDbManager;
import app.database.migration.Plan;
import app.database.migration.PlanCategory;
import app.database.migration.PlanTask;
import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.SharedMemoryHolder;
import app.util.Utilities;
import config.AppConfig;
import app.widget.DateTimePickerDialog;
import app.widget.HelpDialog;
import app.widget.PermissionRequester;
import app.widget.SimpleDialog;
import app.widget.ThrottledClickListener;

import analytics.ScreenTracker;

import ads.AdHandle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import plan.StudyPlan;
import plans.PlanList;

/**
 * Shared state runs through plan, mode and isNewPlan. plan stays null until it is built or loaded,
 * so the plan-dependent views are filled only by refreshViews, and the root view stays disabled
 * until then.
 */
@Deprecated
public class EditPlanActivity extends BaseActivity {

    /**
     * Applied to the title field in onCreateContinue, so a long title scrolls inside four lines
     * instead of growing the header.
     */
    public static int MAX_INPUT_LINES = 4;

    /**
     * Caps the content preview under the title, which is filled from plan.getDisplayText().
     */
    public static int MAX_SUBTITLE_LINES = 2;


    /**
     * Both actions edit a list entry at EXTRA_POSITION. ACTION_FROM_PLAN_LIST2 reads the plan from
     * PlanList.getTempInstance() instead of the shared instance.
     */
    public static String ACTION_FROM_PLAN_LIST = "ACTION_FROM_PLAN_LIST";
    public static String ACTION_FROM_PLAN_LIST2 = "ACTION_FROM_PLAN_LIST2";


    /**
     * Either an index into the plan list, or one of StudyPlan.resultNotFound, resultNotPending or
     * resultCancelled, each of which starts a different kind of new plan.
     */
    public static String EXTRA_POSITION = "plan_list:position";
    /**
     * Index of the template plan in the list. It is read only when EXTRA_POSITION equals
     * StudyPlan.resultNotPending.
     */
    public static String EXTRA_POSITION_BASED_ON = "plan_list:position_based_on";

    /**
     * Read into sortAscending, which defaults to true when the extra is missing, and passed on to
     * StudyPlan.persistPlan when a new plan is saved.
     */
    public static String EXTRA_SORT_ASC = "EXTRA_PARM_SORT_ASC";


    /**
     * Opens a stored plan by database id, as mode 5. The screen closes by starting MainActivity
     * instead of returning to a caller.
     */
    public static String ACTION_FROM_CHECKOUT = "ACTION_FROM_CHECKOUT";

    /**
     * Extra key for the long database id of the plan to open under ACTION_FROM_CHECKOUT.
     */
    public static String checkoutPlanId = "checkout:planId";

    public static String extraCheckoutEntryId = "EXTRA_CHECKOUT_PARAM_ENTRY_ID";


    public static String checkoutTargetEntry = "checkout:target_entry";


    /**
     * Opens the screen from a home-screen widget. A missing or negative extraPlanId creates a plan
     * (mode 6); otherwise the plan is loaded by id (mode 7).
     */
    public static String actionWidgetPlan = "ACTION_WIDGET_PLAN";

    public static String extraWidgetId = "com.selnoza.supermemory.EditPlanActivity.EXTRA_WIDGET_ID";

    public static String extraPlanId = "com.selnoza.supermemory.EditPlanActivity.EXTRA_PLAN_ID";

    /**
     * Edits a plan that CreatePlanWizardActivity built; it is fetched once through consumePlan()
     * as mode 8.
     */
    public static String actionCreateFromWizard = "com.selnoza.supermemory.EditPlanActivity.ACTION_CREATE_FROM_WIZARD";


    /**
     * Transition name given to the category chip in mode 4, so finishAfterTransition in
     * finishActivity can animate it back into the list.
     */
    public static String itemCategory = "item:category";

    /**
     * Entry-path code set in onCreateContinue: 1 new plan with one task, 2 copy of a template, 3
     * new plan with a default schedule, 4 existing list plan, 5 checkout, 6 new plan from a
     * widget, 7 existing plan from a widget, 8 wizard. For example, modes 1, 2, 3 and 8 return
     * list-update extras from savePlan, and mode 5 ends by opening MainActivity.
     */
    public int mode = 1;

    /**
     * List index from EXTRA_POSITION. In mode 4 it is returned as TARGET_POSITION so the caller
     * can refresh that row.
     */
    public int position = 0;

    /**
     * Source plan for mode 2. Its tasks may be loaded lazily and are then cached on it before they
     * are copied.
     */
    public StudyPlan templatePlan = null;
    /**
     * Working copy that every view and save path reads. It is null while modes 5 and 7 are still
     * loading, and it stays null if the stored plan is not found.
     */
    public StudyPlan plan = null;


    /**
     * True for modes 1, 2, 3, 6 and 8. It makes back show the save dialog instead of saving
     * silently, stops the immediate database writes after content, image or category edits, and
     * turns off scrolling to the first open task.
     */
    public boolean isNewPlan = false;

    public boolean sortAscending = true;

    /**
     * Set from extraWidgetId in modes 6 and 7, and left at -1 when the extra is absent.
     */
    public int widgetId = -1;

    public Long zeroLong = new Long(0L);


    /**
     * Handle from BannerAdHelper.postBannerAd. It is released together with bannerView in
     * onDestroy.
     */
    public AdHandle adHandle;

    public StringBuffer buffer = null;

    /**
     * Shared by the HTML editor and the image viewer. Its callback tells the two apart by the
     * returned intent's action.
     */
    public ActivityResultLauncher contentLauncher = null;
    /**
     * Launched through launchRefresh. A result from the HTML editor is forwarded to the task
     * adapter instead of the plan.
     */
    public ActivityResultLauncher refreshLauncher = null;
    public ActivityResultLauncher overlayPermissionLauncher = null;
    public ActivityResultLauncher permissionsLauncher = null;

    public String[] calendarPermissions = {
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
    };


    public ActivityEditPlanBinding binding;

    /**
     * Hosts the title error from validateTitle and a clear icon that is shown only while the field
     * has focus.
     */
    public TextInputLayout inputLayout;

    public TextInputEditText inputEdit;

    public TextView subtitleText;

    public TextView categoryText;

    public ImageView actionIcon;

    /**
     * Bound to the clearIcon view. It starts hidden, and refreshViews keeps it hidden for new
     * plans.
     */
    public ImageView timerIcon;


    public ImageView addIcon;

    /**
     * Shows the task count. It is updated through the adapter observer and onEntryCountChanged.
     */
    public TextView countText;

    public RecyclerView recyclerView;

    /**
     * Built in onCreateContinue, but attached to the RecyclerView only after setPlan has given it
     * a plan; until then a placeholder adapter is shown.
     */
    public PlanEntryUIAdapter entryAdapter;

    /**
     * Shared list by default. In the else branch for existing plans it is replaced by
     * PlanList.getTempInstance() for ACTION_FROM_PLAN_LIST2.
     */
    public PlanList planList = PlanList.getInstance();

    /**
     * Badge over the image icon, bound to valueText. updateBadge fills it from the image count
     * kept in the plan's syncVersion.
     */
    public TextView badgeText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenTracker.trackScreen(EditPlanActivity.this, "EditPlanActivity");


        // Result launchers must be registered before the activity is started, so they are all
        // created here in onCreate. The inflated root is set as the content view only after they
        // exist.
        binding = ActivityEditPlanBinding.inflate(getLayoutInflater(), null, false);


        // 内容编辑启动器
        contentLauncher =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                        new ActivityResultCallback<ActivityResult>() {
                            @Override
                            public void onActivityResult(ActivityResult result) {
                                // Only RESULT_OK is handled, and a result intent is then assumed
                                // to be present.
                                if (result.getResultCode() == RESULT_OK) {
                                    Intent intent = result.getData();

                                    String action = intent.getAction();

                                    // The HTML editor returns with this action and passes content
                                    // through the SharedMemoryHolder singleton instead of extras.
                                    // Each field is overwritten only when the holder reports it
                                    // has a value.
                                    if (action != null && action.equals("ACTION_SHARED_MEMORY")) {
                                        SharedMemoryHolder holder = SharedMemoryHolder.getInstance();

                                        if (holder.hasContent()) {
                                            plan.setContent(holder.getContent().toString());
                                        }

                                        if (holder.hasNote()) {
                                            plan.setNote(holder.getNote().toString());
                                        }

                                        // Refreshes the preview from the updated plan, because the
                                        // content text is not bound to the view.
                                        subtitleText.setText(plan.getDisplayText());

                                    } else {
                                        // 处理从ImageViewerActivity返回的结果
                                        int imageCount = intent.getIntExtra("ImageViewerActivity.EXTRA_IMAGE_COUNT", 0);

                                        // 更新plan的图片数量
                                        plan.setSyncVersion(imageCount);

                                        updateBadge();
                                    }

                                    // Existing plans are written to the database right away on a
                                    // background thread. New plans keep the edit in memory until
                                    // the save dialog persists the whole plan.
                                    if (isExistingPlan()) {
                                        BackgroundExecutor.getInstance().execute(() -> persistPlan());
                                    }
                                }
                            }

                            // Writes the plan's database record through plan.getPlan().
                            private void persistPlan() {
                                AppDbManager.updatePlan(plan.getPlan());
                            }
                        });


        // 编辑器返回后刷新任务列表
        refreshLauncher =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                        new ActivityResultCallback<ActivityResult>() {
                            @Override
                            public void onActivityResult(ActivityResult result) {
                                // Only a RESULT_OK carrying the shared-memory action reaches the
                                // adapter. Any other return is ignored.
                                if (result.getResultCode() == RESULT_OK) {
                                    Intent intent = result.getData();

                                    String action = intent.getAction();

                                    if (action != null && action.equals("ACTION_SHARED_MEMORY")) {
                                        entryAdapter.onHtmlEditorResult();
                                    }
                                }
                            }
                        });


        // 电池优化设置返回
        settingsLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    // Registered so the battery-optimization exemption request in onNewBackPressed
                    // has a launcher to return through. The result is only logged.
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // 处理从Settings返回的结果
                        Logger.i(TAG, "_activityLauncher:onActivityResult");
                    }
                });


        // 申请悬浮窗权限申请结果
        overlayPermissionLauncher =
                registerForActivityResult(new ActivityResultContracts.RequestPermission(), (isGranted) -> {
                    // The granted flag from the system is passed on, but checkOverlayPermission
                    // checks Settings.canDrawOverlays itself.
                    this.checkOverlayPermission(isGranted);
                });


        // 申请权限
        permissionsLauncher =
                registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                        new ActivityResultCallback<Map<String, Boolean>>() {
                            @Override
                            public void onActivityResult(Map<String, Boolean> result) {
                                // Starts true, so an empty result map counts as granted. The first
                                // denied entry clears it, shows one popup and stops the loop, so
                                // at most one prompt appears per request.
                                boolean calendarGranted = true;
                                for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                                    String permission = entry.getKey();
                                    boolean isGranted = entry.getValue();

                                    Logger.i(TAG, "_multiplePermissionLauncher:" + permission + " : " + isGranted);

                                    if (!isGranted) {
                                        calendarGranted = false;

                                        ConfirmPopup.show(binding.getRoot(),
                                                String.format(getResources().getString(R.string.permission_tips),
                                                        getResources().getString(R.string.app_calendar)),
                                                String.format(getResources().getString(R.string.go_setting)),
                                                new ConfirmPopup.Callback() {
                                                    @Override
                                                    public void onResult(boolean isConfirm) {
                                                        // Confirm opens the app's system settings page.
                                                        // Dismissing the popup turns calendar use off.
                                                        if (isConfirm) {
                                                            //打开系统设置页面
                                                            PermissionRequester.openAppSettings(getApplicationContext());
                                                        } else {
                                                            AppConfig.setUseCalendar(false);
                                                        }
                                                    }
                                                });

                                        break;
                                    }
                                }

                                // Both flags follow the combined result. A denial therefore
                                // disables calendar use at once, without waiting for the popup
                                // answer.
                                AppConfig.setCalendarGranted(calendarGranted);

                                AppConfig.setUseCalendar(calendarGranted);
                            }
                        });


        setContentView(binding.getRoot());
    }


    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        // Routes to onNewBackPressed, so the toolbar back button saves or asks to save exactly
        // like the system back.
        binding.backButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                onNewBackPressed();
            }
        });

        binding.iconImage.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                showHelpDialog();
            }
        });

        inputLayout = binding.inputLayout;

        inputEdit = binding.inputEdit;

        inputEdit.setMaxLines(MAX_INPUT_LINES);

        // 设置初始状态下trailing icon为null
        inputLayout.setEndIconDrawable(null);

        inputLayout.setEndIconOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                inputEdit.setText("");
            }
        });

        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    inputLayout.setEndIconDrawable(R.drawable.baseline_clear_20);
                } else {
                    inputLayout.setEndIconDrawable(null);
                }
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable edit) {
                // Removes the error set by validateTitle once the text is non-blank after
                // trimming. A whitespace-only title keeps the error, matching the trim in
                // validateTitle.
                if (edit.toString().trim().length() > 0) {
                    inputLayout.setErrorEnabled(false);
                    inputLayout.setError(null);
                }
            }
        });


        subtitleText = binding.subtitleText;
        subtitleText.setMaxLines(MAX_SUBTITLE_LINES);
        // Opens the HTML editor for the plan content. The result comes back through
        // contentLauncher.
        subtitleText.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                openHtmlEditor();
            }
        });


        categoryText = binding.titleText;
        categoryText.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // 显示分类选择弹窗，传入当前选中的分类ID
                new CategoryDialog(false,
                                plan.getCategoryId(),
                                new CategoryDialog.CategorySelectListener() {
                                    @Override
                                    public void onCategorySelected(PlanCategory category) {
                                        plan.setCategoryId(category.id);

                                        updateCategoryButton();

                                        if (isExistingPlan()) {
                                            BackgroundExecutor.getInstance().execute(() -> persistPlan());
                                        }
                                    }

                                    private void persistPlan() {
                                        AppDbManager.updatePlan(plan.getPlan());
                                    }
                                })
                        .show(getSupportFragmentManager(), "CategoryPicker");
            }
        });


        badgeText = binding.valueText;

        // 设置图标点击事件
        actionIcon = binding.actionIcon;
        // Opens the image viewer. The returned image count updates the badge through
        // contentLauncher.
        actionIcon.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                openImageViewer();
            }
        });


        addIcon = binding.addIcon;
        addIcon.setOnClickListener(v -> {
            showPlanOptions(v);
        });


        timerIcon = binding.clearIcon;
        timerIcon.setVisibility(View.GONE);
        timerIcon.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                openTimerFloatingWindow();
            }
        });


        countText = binding.labelText;


        // 任务列表
        recyclerView = binding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // 设置自定义动画
        recyclerView.setItemAnimator(new CustomItemAnimator());

        // Set up the adapter
        entryAdapter = new PlanEntryUIAdapter(this);

        // Initialize with placeholder adapter
        recyclerView.setAdapter(entryAdapter.createPlaceholderAdapter());


        // Each insert, remove or full change recomputes the count from
        // entryAdapter.getItemCount(). Moves and in-place item changes are not overridden, because
        // they leave the count the same.
        entryAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();

                Logger.d(TAG, "AdapterDataObserver:onChanged()");

                onEntryCountChanged(entryAdapter.getItemCount());
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);

                Logger.d(TAG, "AdapterDataObserver:onItemRangeInserted()");

                onEntryCountChanged(entryAdapter.getItemCount());
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);

                Logger.d(TAG, "AdapterDataObserver:onItemRangeRemoved()");

                onEntryCountChanged(entryAdapter.getItemCount());
            }
        });


        Intent intent = getIntent();
        // Every branch below selects on the action, so an intent without one closes the screen at
        // once.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            Logger.e(TAG, "onCreateContinue:action or extras is null");
            finish();
            return;
        }

        String action = getIntent().getAction();
        Bundle extras = getIntent().getExtras();


        // With no extras, sortAscending keeps its default of true.
        if (extras != null) {
            sortAscending = extras.getBoolean(EXTRA_SORT_ASC, true);
        }


        // 检查是否是从 Wizard 中创建计划的
        if (action.equals(actionCreateFromWizard)) {
            isNewPlan = true;
            mode = 8;


            plan = CreatePlanWizardActivity.consumePlan();


            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    PlanManager.getInstance().loadCategories(false, new PlanManager.LoadCallback() {
                        @Override
                        public void onLoaded() {
                            binding.getRoot().post(() -> applyAdapter());
                        }

                        private void applyAdapter() {
                            entryAdapter.setPlan(plan, true);
                            recyclerView.setAdapter(entryAdapter);
                            entryAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        } else if (action.equals(ACTION_FROM_CHECKOUT)) {
            // Mode 5. The plan is not yet available here, so plan stays null at the check below
            // and the root view stays disabled until refreshViews runs in the posted block.
            long planId = extras.getLong(checkoutPlanId);

            extras.getLong(checkoutTargetEntry);


            mode = 5;

            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    PlanManager.getInstance().loadCategories(false, new PlanManager.LoadCallback() {
                        @Override
                        public void onLoaded() {
                            Plan dbPlan = AppDbManager.getPlan(planId);

                            // A plan id with no database record sends the user to MainActivity
                            // instead of leaving an empty editor.
                            if (dbPlan == null) {
                                // 找不到计划
                                openActivityAndFinish(MainActivity.class);
                                return;
                            }

                            plan = new StudyPlan(dbPlan);

                            // Tasks are looked up by the database plan's planId. Other paths look
                            // them up by the plan's start time.
                            List entries = AppDbManager.getPlanTasksOfPlan(dbPlan.planId);

                            plan.setPlanEntries(entries);

                            // The adapter gets its data on the background thread, while
                            // setAdapter, the change notice and the scroll are posted to the UI
                            // thread.
                            entryAdapter.setPlan(plan, false);

                            binding.getRoot().post(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.setAdapter(entryAdapter);
                                    entryAdapter.notifyDataSetChanged();

                                    scrollToCheckedTask();

                                    refreshViews();
                                }
                            });
                        }
                    });
                }
            });
        } else if (action.equals(ACTION_FROM_PLAN_LIST) || action.equals(ACTION_FROM_PLAN_LIST2)) {
            position = extras.getInt(EXTRA_POSITION);

            // Mode 1. The new plan is keyed by the current time, which later serves as its start
            // time and as the planId of its tasks. One task is added with a generated id at the
            // current time plus the configured start shift.
            if (position == StudyPlan.resultNotFound) {
                isNewPlan = true;


                mode = 1;


                plan = new StudyPlan(Utilities.currentTimeMillis(),
                        "",
                        "");


                PlanTask newEntry = new PlanTask();

                // 分配主键ID
                newEntry.taskId = AppDbManager.genPlanId(newEntry);


                newEntry.dateTime = PlanEntryUIAdapter.currentTimeMillis(true) + AppConfig.getNewPlanStartTimeShift();


                plan.addEntry(newEntry);


                // Posted so the picker appears after layout. The placeholder adapter stays in
                // place until the picker is confirmed or cancelled, and both cases bind the real
                // adapter.
                binding.getRoot().post(() -> showEntryDateTimePicker(newEntry));
            } else if (position == StudyPlan.resultNotPending) {
                // Mode 2. The template from the list is cloned and given a new start time, and its
                // tasks are copied with times shifted so the first one starts now.
                isNewPlan = true;

                mode = 2;

                int positionBasedOn = extras.getInt(EXTRA_POSITION_BASED_ON);


                templatePlan = planList.getPlan(positionBasedOn);

                plan = (StudyPlan) templatePlan.clone();


                // 复制以后更新起始时间
                plan.setStartTime(Utilities.currentTimeMillis());


                // If the template's tasks have not been loaded yet, they are fetched in the
                // background and cached on the template before being copied.
                if (templatePlan.getPlanEntries() == null) {
                    BackgroundExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            // 取得任务列表
                            List list = AppDbManager.getPlanTasksOfPlan(templatePlan.getStartTime());

                            templatePlan.setPlanEntries(list);

                            // 复制计划项目
                            plan.setPlanEntries(copyEntries(templatePlan, true));

                            entryAdapter.setPlan(plan, true);

                            binding.getRoot().post(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.setAdapter(entryAdapter);
                                    entryAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    });
                } else {
                    // 复制计划项目
                    plan.setPlanEntries(copyEntries(templatePlan, true));

                    entryAdapter.setPlan(plan, true);

                    binding.getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.setAdapter(entryAdapter);
                            entryAdapter.notifyDataSetChanged();
                        }
                    });
                }
            } else if (position == StudyPlan.resultCancelled) {
                // Mode 3. The plan starts without tasks; the picker's time, or the proposed time
                // on cancel, is passed to plan.scheduleDefault to build them.
                isNewPlan = true;

                mode = 3;


                plan = new StudyPlan(Utilities.currentTimeMillis(),
                        "",
                        "");


                long newTime = PlanEntryUIAdapter.currentTimeMillis(true) + AppConfig.getNewPlanStartTimeShift();

                binding.getRoot().post(() -> showNewEntryDateTimePicker(newTime));
            } else {
                // Any other position is a real list index, edited in place as mode 4 on the list
                // object the action selects.
                if (action.equals(ACTION_FROM_PLAN_LIST2)) {
                    planList = PlanList.getTempInstance();
                } else {
                    planList = PlanList.getInstance();
                }

                // 从PlanList编辑已有计划项目
                mode = 4;

                plan = planList.getPlan(position);


                // Tasks are loaded lazily and stored on the list's plan, so the plan is complete
                // for the next visit too.
                if (plan.getPlanEntries() == null) {
                    BackgroundExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            // 取得任务列表
                            List list = AppDbManager.getPlanTasksOfPlan(plan.getStartTime());

                            plan.setPlanEntries(list);


                            entryAdapter.setPlan(plan, false);

                            binding.getRoot().post(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.setAdapter(entryAdapter);
                                    entryAdapter.notifyDataSetChanged();

                                    scrollToCheckedTask();
                                }
                            });
                        }
                    });
                } else {
                    // Tasks are already in memory, so binding and scrolling happen immediately.
                    entryAdapter.setPlan(plan, false);
                    recyclerView.setAdapter(entryAdapter);
                    entryAdapter.notifyDataSetChanged();

                    scrollToCheckedTask();
                }

                ViewCompat.setTransitionName(categoryText, itemCategory);
            }
        } else if (action.equals(actionWidgetPlan)) {// 从桌面插件打开
            long planId = intent.getLongExtra(extraPlanId, -1L);


            // A missing extra gives -1, so any negative id creates a plan.
            isNewPlan = planId < 0;


            if (isNewPlan) {
                mode = 6;


                widgetId = intent.getIntExtra(extraWidgetId, -1);


                plan = new StudyPlan(Utilities.currentTimeMillis(),
                        "",
                        "");


                // Any widget create type other than 3 starts the plan with one task at now plus
                // the shift, whose planId is set explicitly to the new start time. Type 3 builds
                // the tasks with scheduleDefault instead.
                if (AppConfig.getWidgetCreatePlanType() != 3) {
                    PlanTask newEntry = new PlanTask();

                    // 分配主键ID
                    newEntry.taskId = AppDbManager.genPlanId(newEntry);

                    newEntry.planId = plan.getStartTime();

                    newEntry.dateTime = PlanEntryUIAdapter.currentTimeMillis(true) + AppConfig.getNewPlanStartTimeShift();

                    plan.addEntry(newEntry);
                } else {
                    long newTime = PlanEntryUIAdapter.currentTimeMillis(true) + AppConfig.getNewPlanStartTimeShift();

                    plan.scheduleDefault(newTime);
                }


                // Bound at once because the new plan's tasks are already in memory.
                entryAdapter.setPlan(plan, true);
                recyclerView.setAdapter(entryAdapter);
            } else {
                mode = 7;


                widgetId = intent.getIntExtra(extraWidgetId, -1);


                if (planId == -1L) {
                    Logger.e(TAG, "onCreateContinue: must set extra plan id");

                    finish();
                    return;
                }


                // Mode 7. Loading runs in the background, and loadExistingPlan enables the views
                // once the plan exists.
                BackgroundExecutor.getInstance().execute(() -> loadExistingPlan(planId));
            }
        } else {
            Logger.e(TAG, "onCreateContinue:Unknown action = " + action);

            // An unrecognised action closes the screen through finishActivity, which uses the
            // closing animation for the current mode.
            finishActivity();
            return;
        }


        // plan is still null in modes 5 and 7. Disabling the root keeps the screen inert until
        // refreshViews runs after loading.
        if (plan != null) {
            refreshViews();
        } else {
            // 置为不可用
            binding.getRoot().setEnabled(false);
        }


        bannerView = binding.bannerTimer;
        // Posts a banner into bannerTimer. The returned handle is released in onDestroy.
        adHandle = BannerAdHelper.postBannerAd(this,
                binding.getRoot(),
                bannerView,
                "YOUR_AD_UNIT_ID");
    }

    public BannerTimerView bannerView;

    /**
     * The popup is anchored to the root view with a null second argument; the tapped view is not
     * used.
     */
    private void showPlanOptions(View v) {
       PlanOptionsPopup.showPlanPopup(this.binding.getRoot(), null);
    }

    /**
     * Image type 1 and the plan's start time identify the images. The current count is passed in,
     * and the viewer's returned count lands in the non-editor branch of contentLauncher's
     * callback.
     */
    private void openImageViewer() {
        Intent intent = new Intent(EditPlanActivity.this, ImageViewerActivity.class);
        intent.setAction("Action_Edit");

        // 设置参数
        intent.putExtra("ImageViewerActivity.EXTRA_PARM_TYPE", 1);
        intent.putExtra("ImageViewerActivity.EXTRA_PARM_ID", plan.getStartTime());
        intent.putExtra("ImageViewerActivity.EXTRA_IMAGE_COUNT", plan.getSyncVersion());

        contentLauncher.launch(intent);
    }

    /**
     * Builds one spannable from HTML fragments and two images whose dp sizes are converted to
     * pixels, then shows it in the help dialog.
     */
    private void showHelpDialog() {
        ScreenTracker.trackScreen(EditPlanActivity.this, "PlanListHelp");


        SpannableStringBuilder hintText = new SpannableStringBuilder();
        Utilities.appendHtml(hintText, "<h5>功能界面说明</h5>", false);


        Utilities.appendHtml(hintText, "<p>点击图示标注的元素，即可进行相应设置。</p>", false);

        Utilities.appendImage(this, hintText, R.drawable.time_plan_icons, Utilities.dpToPx(this, 280), Utilities.dpToPx(this, 196));

        Utilities.appendHtml(hintText, "<p><br/></p>", false);


        Utilities.appendHtml(hintText, "<p>任务用时可自动或者手动输入，特别在取消打卡后，任务计时可手动补录。</p>", false);
        Utilities.appendImage(this, hintText, R.drawable.task_timer_icons, Utilities.dpToPx(this, 210), Utilities.dpToPx(this, 170));

        Utilities.appendHtml(hintText, "<p><br/></p>", false);


        // 显示帮助对话框
        HelpDialog.showHelp(binding.getRoot(), new SpannableString(hintText), getResources().getString(R.string.help_title), null, null);
    }

    /**
     * Trims before checking, so a whitespace-only title counts as empty. On failure the layout
     * shows an error and shakes, and false is returned.
     */
    private boolean validateTitle() {
        // 检查标题是否为空（trim后）
        String title = inputEdit.getText().toString().trim();
        if (title.length() == 0) {
            // 设置错误状态
            inputLayout.setErrorEnabled(true);
            inputLayout.setError(getResources().getString(R.string.title_content_empty));


            // 添加抖动动画
            Utilities.shakeView(inputLayout, 2, 650L);


            return false;
        }


        return true;
    }

    private static final String TAG = "EditPlanActivity";

    /**
     * Checks the real overlay state instead of the passed flag. When it is missing, a popup offers
     * to open the system overlay permission page.
     */
    private void checkOverlayPermission(Boolean isGranted) {
        if (!Settings.canDrawOverlays(getApplicationContext())) {
            ConfirmPopup.show(binding.getRoot(),
                    String.format(getResources().getString(R.string.permission_tips),
                            getResources().getString(R.string.overlay_permission)),
                    String.format(getResources().getString(R.string.go_grant)),
                    new ConfirmPopup.Callback() {
                        @Override
                        public void onResult(boolean isConfirm) {
                            if (isConfirm) {
                                //打开系统权限页面
                                PermissionRequester.requestOverlayPermission(getApplicationContext());
                            }
                        }
                    });
        }
    }

    public final void openTimerFloatingWindow() {
        Logger.e(TAG, "openTimerFloatingWindow: not implemented yet");
    }


    public ActivityResultLauncher settingsLauncher = null;

    /**
     * The battery-optimization exemption is requested at most once. The asked flag is set right
     * after the request, whatever the user answers.
     */
    @Override
    public void onNewBackPressed() {
        // 弹出电池优化权限申请
        boolean isIgnoringBatteryOptimizations = PermissionRequester.isIgnoringBatteryOptimizations(getApplicationContext());

        if (!isIgnoringBatteryOptimizations && !AppConfig.isBatteryOptimizeAsked()) {
            PermissionRequester.requestBatteryOptimizationExemption(getApplicationContext(), settingsLauncher);

            AppConfig.setBatteryOptimizeAsked(true);
        }


        Utilities.hideKeyboard(this);


        // The second dialog argument is true only for modes 1, 2, 3 and 8, the ones whose save
        // returns list-update extras. Choosing anything other than confirm closes without saving.
        if (isNewPlan) {
            savePlanDialog = new SavePlanConfirmDialog(
                    getResources().getString(R.string.save_plan_hint),
                    mode == 1 || mode == 2 || mode == 3 || mode == 8,
                    new SavePlanConfirmDialog.ResultListener() {
                        @Override
                        public void onResult(SavePlanConfirmDialog.Choice choice, SavePlanConfirmDialog dialog) {
                            if (choice == SavePlanConfirmDialog.Choice.CONFIRM) {
                                confirmSavePlan(dialog);
                            } else {
                                finishActivity();
                            }
                        }
                    });

            savePlanDialog.show(getSupportFragmentManager(), null);
        } else {
            // 保存数据
            saveTitleInBackground();
        }
    }

    /**
     * Seeds the shared holder with the current content and note before launching, because the
     * editor exchanges text through that holder instead of extras. The input limit comes from the
     * plan's own byte estimate.
     */
    public final void openHtmlEditor() {
        SharedMemoryHolder holder = SharedMemoryHolder.getInstance();
        holder.setContent(plan.getContent());
        holder.setNote(plan.getNote());


        // 使用显式Intent
        Intent intent = new Intent(EditPlanActivity.this, HtmlEditorNewActivity.class);
        intent.setAction("ACTION_SHARED_MEMORY");
        intent.putExtra("EXTRA_TITLE", getResources().getString(R.string.content));
        intent.putExtra("EXTRA_MAX_INPUT_COUNT", plan.estimateBytesAllowForTextInput());

        // 启动器
        contentLauncher.launch(intent);

        overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
    }


    /**
     * Starts an editor whose RESULT_OK with the shared-memory action makes the task adapter reload
     * through onHtmlEditorResult.
     */
    public void launchRefresh(Intent intent) {
        // 启动器
        refreshLauncher.launch(intent);

        overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
    }

    /**
     * Held so onStop can dismiss it; it is cleared there so the next back press builds a new
     * dialog.
     */
    public SavePlanConfirmDialog savePlanDialog = null;

    /**
     * An invalid title dismisses the dialog and keeps the screen open with the error shown.
     * Otherwise the title is stored and pending time edits are committed to the adapter's tasks
     * before the plan is saved.
     */
    public final void confirmSavePlan(SavePlanConfirmDialog dialog) {
        // 验证标题
        if (!validateTitle()) {
            dialog.dismissAllowingStateLoss();

            return;
        }


        if (isNewPlan) {
            plan.setName(inputEdit.getText().toString().trim());


            // 先提交修改到插入的项目
            entryAdapter.commitTempTime();


            // 保存计划
            savePlan(dialog);
        }
    }


    /**
     * The title is read on the UI thread, and the database work runs on the background executor.
     */
    public final void saveTitleInBackground() {
        String textContent = inputEdit.getText().toString().trim();

        // 在后台线程中执行数据库操作
        BackgroundExecutor.getInstance().execute(() -> persistPlanChanges(textContent));
    }


    /**
     * Runs on the background thread. Every path ends with onSaveFinished on the UI thread, so the
     * screen always closes, including when plan is still null.
     */
    public final void persistPlanChanges(String textContent) {
        // 计划是否有修改
        boolean changed = false;

        if (plan == null) {
            runOnUiThread(() -> onSaveFinished());

            return;
        }

        boolean isTitleChanged = !textContent.equals(plan.getName());


        if (isTitleChanged) {
            // 更新计划标题
            plan.setName(inputEdit.getText().toString().trim());

            changed = true;
        }


        // Tasks were never loaded, so only a changed title is written.
        if (plan.getPlanEntries() == null) {
            if (changed) {
                AppDbManager.updatePlan(plan.getPlan());
            }

            runOnUiThread(() -> onSaveFinished());

            return;
        }


        // A task with scheduleId 0 counts as done. nextTime is the dateTime of the first task in
        // list order that is not done, or 0 when every task is done. For example, scheduleIds 0,
        // 0, 5, 7 give doneCount 2 and nextTime equal to the third task's dateTime.
        int doneCount = 0;

        long nextTime = 0;

        for (PlanTask entry : plan.getPlanEntries()) {
            if (entry.scheduleId == 0) {
                doneCount++;
            }

            if (nextTime == 0 && entry.scheduleId != 0) {
                nextTime = entry.dateTime;
            }
        }


        // 项目完成数量不一致，也视为修改
        if (plan.getEntryDoneNumber() != doneCount) {
            plan.setEntryDoneNumber(doneCount);

            changed = true;
        }

        if (plan.getEntryTotalNumber() != plan.getEntryCount()) {
            plan.setEntryTotalNumber(plan.getEntryCount());

            changed = true;
        }

        // A changed next-event time is written on its own. Otherwise the record is written only if
        // the title or a count changed, and an unchanged plan closes without touching the
        // database.
        if (plan.getNextEventTime() != nextTime) {
            plan.setNextEventTime(nextTime);
        } else if (changed) {
            // 其他修改也要保存
        } else {
            // 直接退出
            runOnUiThread(() -> onSaveFinished());

            return;
        }


        AppDbManager.updatePlan(plan.getPlan());


        // 回到主线程跳转
        runOnUiThread(() -> onSaveFinished());
    }

    public final void onSaveFinished() {
        // 执行完成后的操作
        finishAndReturn();
    }


    /**
     * Skipped for new plans, for tasks that are not loaded, and while the placeholder adapter is
     * showing. The target is the first task whose scheduleId is not 0, the same not-done rule used
     * when counting in persistPlanChanges.
     */
    public final void scrollToCheckedTask() {
        if (isNewPlan) {
            // 新建计划，忽略
            Logger.d(TAG, "scrollToTaskBeingChecked: ignore for new plan");

            return;
        }


        if (plan == null || plan.getPlanEntries() == null) {
            // 检查项目未ready
            Logger.d(TAG, "scrollToTaskBeingChecked: ignore for entries not ready");

            return;
        }


        if (recyclerView.getAdapter() instanceof PlanEntryUIAdapter.PlaceholderAdapter) {
            // 空Adapter，忽略
            Logger.d(TAG, "scrollToTaskBeingChecked: ignore dummy adapter");

            return;
        }


        // 找到第一个未完成项目的位置，滑动到该位置
        for (int position = 0; position < plan.getPlanEntries().size(); position++) {
            PlanTask entry = plan.getEntry(position);

            if (entry.scheduleId != 0) {
                Logger.d(TAG, "scrollToTaskBeingChecked: scroll to entry position = " + position);

                // 发现，滑动
                int target = position;
                // The loop variable is copied into an effectively final local for the lambda. The
                // scroll is posted so it runs after the adapter swap has been laid out.
                recyclerView.post(() -> scrollToEntry(target));

                return;
            }
        }
    }

    public final void scrollToEntry(int position) {
        recyclerView.scrollToPosition(position);
    }


    /**
     * Re-enables the root view that onCreateContinue disabled while plan was null, then fills the
     * title, preview, category chip and badge from the plan.
     */
    public final void refreshViews() {
        // 置为可用
        binding.getRoot().setEnabled(true);


        inputEdit.setText(plan.getName());


        subtitleText.setText(plan.getDisplayText());


        updateCategoryButton();


        updateBadge();

        if (isNewPlan) {
            timerIcon.setVisibility(View.GONE);
        }
    }


    /**
     * Formats the count into the plan_item_count_of_plan string resource.
     */
    public final void updateCountText(int itemCount) {
        countText.setText(String.format(getResources().getString(R.string.plan_item_count_of_plan), itemCount));
    }


    /**
     * The image count is stored in the plan's syncVersion. For example, 0 hides the badge but
     * keeps its space (INVISIBLE), 4 shows "4", and 12 shows "9+".
     */
    public final void updateBadge() {
        int value = plan.getSyncVersion();


        if (value > 0) {
            this.badgeText.setVisibility(View.VISIBLE);

            String countText;
            if (value > 9) {
                countText = "9+";
            } else {
                countText = "" + value;
            }


            this.badgeText.setText(countText);
        } else {
            this.badgeText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Both the enabled and the disabled state use the same value from getCategoryColor as the
     * tint. The text colour is chosen to contrast with it.
     */
    public final void updateCategoryButton() {
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_enabled} // disabled
        };

        int[] colors;

        colors = new int[]{
                plan.getCategoryColor(),
                plan.getCategoryColor(),
        };

        ColorStateList tintList = new ColorStateList(states, colors);

        categoryText.setBackgroundTintList(tintList);

        categoryText.setText(plan.getCategoryName());

        categoryText.setTextColor(Utilities.contrastTextColor(plan.getCategoryColor()));
    }

    /**
     * The count label is updated through a post to the root view instead of inside the adapter
     * notification itself.
     */
    public void onEntryCountChanged(int itemCount) {
        binding.getRoot().post(() -> updateCountText(itemCount));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        BannerAdHelper.release(adHandle, bannerView);
    }

    @Override
    public void onStart() {
        super.onStart();

    }


    /**
     * Dismissing with state loss allowed avoids the fragment transaction failing once instance
     * state has been saved. The reference is cleared so no stale dialog is reused.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (savePlanDialog != null) {
            savePlanDialog.dismissAllowingStateLoss();

            savePlanDialog = null;
        }
    }

    /**
     * Days, hours and auto-renew are read from the dialog before the asynchronous save starts. The
     * callback wraps all UI work in runOnUiThread, so it works on whatever thread reports the
     * result.
     */
    public final void savePlan(SavePlanConfirmDialog dialog) {
        int days = dialog.getDays();
        int hours = dialog.getHours();
        boolean autoCycle = dialog.isAutoRenew();


        StudyPlan.SaveCallback saveCallback = new StudyPlan.SaveCallback() {
            @Override
            public void onSaved(boolean succ, int planIndex) {
                runOnUiThread(() -> dismissDialog(dialog));


                if (succ) {
                    Intent intent = new Intent();

                    // For modes 8, 1, 2 and 3 the caller learns how to refresh its list. For
                    // example, days = 3 sends ACTION 1 with TARGET_BATCH_COUNT 3, while days = 1
                    // sends ACTION 0; both send the saved plan's index as TARGET_POSITION.
                    if (mode == 8 || mode == 1 || mode == 2 || mode == 3) {// 返回结果需要更新计划列表
                        if (days >= 2) {
                            intent.putExtra("ACTION", 1);
                            intent.putExtra("TARGET_BATCH_COUNT", days);
                        } else {
                            intent.putExtra("ACTION", 0);
                        }

                        // 第一个新加项目
                        intent.putExtra("TARGET_POSITION", planIndex);
                    }


                    setResult(RESULT_OK, intent);


                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A checkout-opened plan has no caller list to return to, so
                            // MainActivity is started instead.
                            if (mode == 5) {
                                openActivityAndFinish(MainActivity.class);
                            } else {
                                finishActivity();
                            }
                        }
                    });
                } else {
                    // On failure the dialog is still dismissed but the screen stays open, so the
                    // user can try again.
                    runOnUiThread(() -> showSaveFailedToast());
                }
            }

            private void showSaveFailedToast() {
                SimpleDialog.showToast(EditPlanActivity.this,
                        getResources().getString(R.string.save_failed),
                        2000);
            }

            // Hides the dialog's progress first, then dismisses with state loss allowed, because
            // the callback may arrive after the activity has saved its state.
            private void dismissDialog(SavePlanConfirmDialog dialog) {
                //通知进度窗隐藏但不关闭
                dialog.hideProgress();

                //关闭进度窗
                dialog.dismissAllowingStateLoss();
            }
        };

        // The flags passed are: whether the plan came from checkout, whether it is new, the sort
        // order, auto-renew, and the day and hour values from the dialog.
        plan.persistPlan(saveCallback,
                mode == 5,
                isNewPlan,
                sortAscending,
                autoCycle,
                days,
                hours,
                true
        );
    }


    /**
     * Only mode 4 returns ACTION 2 with its list position so the caller refreshes that row. Every
     * other mode returns RESULT_OK with an empty intent.
     */
    public final void finishAndReturn() {
        Intent intent = new Intent();


        if (mode == 4) {
            intent.putExtra("ACTION", 2);
            intent.putExtra("TARGET_POSITION", position);
        }

        setResult(RESULT_OK, intent);


        // 关闭窗口
        if (mode == 5) {
            openActivityAndFinish(MainActivity.class);
        } else {
            finishActivity();
        }
    }

    /**
     * Mode 4 uses finishAfterTransition so the shared category chip animates back. Every other
     * mode finishes plainly, and both apply the same slide animation.
     */
    public final void finishActivity() {
        if (mode == 4) {
            finishAfterTransition();

            overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
        } else {
            finish();

            overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
        }
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK to the target's intent, starts it, and finishes this screen.
     */
    public final void openActivityAndFinish(Class clazz) {
        Intent intent = new Intent(this, clazz);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);

        finish();

        overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
    }

    public boolean isExistingPlan() {
        return !isNewPlan;
    }


    /**
     * The picker opens at the task's current dateTime. Choosing writes the new time into the task;
     * both choosing and cancelling replace the placeholder with the real adapter, so cancelling
     * keeps the default time.
     */
    public final void showEntryDateTimePicker(PlanTask entry) {
        DateTimePickerDialog.showWithTitle(binding.getRoot(),
                getResources().getString(R.string.select_delivery_time),
                getResources().getString(R.string.choose),
                entry.dateTime,
                null,
                0L,
                true,
                new DateTimePickerDialog.DateTimeCallback() {
                    @Override
                    public void onDateTimeSelected(long selectedDateTime) {
                        entry.dateTime = selectedDateTime;

                        entryAdapter.setPlan(plan, true);
                        recyclerView.setAdapter(entryAdapter);
                        entryAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {
                        entryAdapter.setPlan(plan, true);
                        recyclerView.setAdapter(entryAdapter);
                        entryAdapter.notifyDataSetChanged();
                    }
                });
    }


    /**
     * maxDate is both the picker's initial value and the time passed to scheduleDefault on cancel,
     * so a plan always gets its schedule whether or not the user picks a time.
     */
    public final void showNewEntryDateTimePicker(final long maxDate) {
        DateTimePickerDialog.showWithTitle(binding.getRoot(),
                getResources().getString(R.string.select_delivery_time),
                getResources().getString(R.string.choose),
                maxDate,
                null,
                0L,
                true,
                new DateTimePickerDialog.DateTimeCallback() {
                    @Override
                    public void onDateTimeSelected(long selectedDateTime) {
                        plan.scheduleDefault(selectedDateTime);

                        entryAdapter.setPlan(plan, true);
                        recyclerView.setAdapter(entryAdapter);
                        entryAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {
                        plan.scheduleDefault(maxDate);

                        entryAdapter.setPlan(plan, true);
                        recyclerView.setAdapter(entryAdapter);
                        entryAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Runs on the background executor. If the id has no record, it only logs, so plan stays null
     * and the disabled root view remains. Otherwise tasks are fetched by the plan's start time and
     * the views are filled in a post.
     */
    public final void loadExistingPlan(long planId) {
        Plan dbPlan = AppDbManager.getPlan(planId);
        if (dbPlan == null) {
            Logger.e(TAG, "onCreateContinue: plan not found by id = " + planId);
            return;
        }
        plan = new StudyPlan(dbPlan);
        plan.setPlanEntries(AppDbManager.getPlanTasksOfPlan(plan.getStartTime()));
        entryAdapter.setPlan(plan, false);
        binding.getRoot().post(new Runnable() {
            @Override
            public void run() {
                refreshViews();
                recyclerView.setAdapter(entryAdapter);
                entryAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns an empty list when the template has no tasks. The shift is the configured start
     * shift, plus, when immediateOne is set, the gap from the first template task to now. For
     * example, with tasks at 10:00 and 12:00, a shift of 0 and now at 15:00, the copies land at
     * 15:00 and 17:00.
     */
    public final List copyEntries(StudyPlan basedOn, boolean immediateOne) {
        List entries = new ArrayList<PlanTask>();

        List templateEntries = basedOn.getPlanEntries();

        if (templateEntries.size() > 0) {
            // 计算时间偏移量
            long timeShift = AppConfig.getNewPlanStartTimeShift();

            if (immediateOne) {
                timeShift += (PlanEntryUIAdapter.currentTimeMillis(true) - ((PlanTask) templateEntries.get(0)).dateTime);
            }


            // 复制每个条目
            for (Object srcObj : templatePlan.getPlanEntries()) {
                PlanTask src = (PlanTask) srcObj;

                PlanTask copy = (PlanTask) src.clone();

                // Each copy keeps its relative time but belongs to the new plan through its start
                // time. Comment, reminder counters, rating and time used are all reset to zero or
                // empty.
                copy.dateTime += timeShift;
                copy.planId = plan.getStartTime();
                copy.comment = "";
                copy.notifyEarlier = 0;
                copy.notifyLaterCount = 0;
                copy.notifyLater = 0;

                // Schedule, event and reminder ids of -1 mark the copies as not yet scheduled. A
                // scheduleId of -1 is not 0, so persistPlanChanges and scrollToCheckedTask treat
                // the copies as not done.
                copy.scheduleId = -1;
                copy.eventId = -1;
                copy.reminderId = -1;

                copy.rate = 0;
                copy.millisecondsUsed = 0;


                entries.add(copy);
            }
        }


        return entries;
    }
}
