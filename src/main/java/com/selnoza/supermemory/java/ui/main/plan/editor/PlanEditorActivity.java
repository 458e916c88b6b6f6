/*
 * Shows one study plan for editing, centred on its first pending task, which is the first task
 * whose scheduleId is not 0. onCreate binds the views and registers two result launchers. The
 * BaseActivity hook onCreateContinue then calls initialize, which picks a launch mode from the
 * intent action, loads the plan and its tasks on the background executor, and posts refreshView.
 * Edits change plan or currentTask in memory and are written through AppDbManager on the
 * background executor; results come back to the UI with runOnUiThread or a posted runnable. While
 * timerRunning is 1, checkTimerRunning blocks most actions, including leaving through saveAndQuit.
 */
package com.selnoza.supermemory.java.ui.main.plan.editor;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import ads.AdHandle;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivityPlanEditorBinding;
import com.selnoza.supermemory.java.ad.BannerAdHelper;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.AlertBottomDialog;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.common.DrawableTextView;
import com.selnoza.supermemory.java.common.HelpBottomDialog;
import com.selnoza.supermemory.java.common.HtmlEditorActivity;
import com.selnoza.supermemory.java.common.HtmlEditorNewActivity;
import com.selnoza.supermemory.java.common.ProgressMask;
import com.selnoza.supermemory.java.common.RateView;
import com.selnoza.supermemory.java.common.TextEditorBottomDialog;
import com.selnoza.supermemory.java.common.sync.SyncHelper;
import com.selnoza.supermemory.java.ui.main.image.ImageViewerActivity;
import com.selnoza.supermemory.java.ui.main.plan.CategoryDialog;
import com.selnoza.supermemory.java.ui.main.plan.EditPlanActivity;
import com.selnoza.supermemory.java.ui.main.plan.PlanManager;
import com.selnoza.supermemory.kotlin.main.MainActivity;
import com.selnoza.supermemory.ui.main.plan.editor.PlanTasksActivity;

import app.database.migration.AppDbManager;
import app.database.migration.Plan;
import app.database.migration.PlanTask;

import plan.StudyPlan;

import plans.PlanList;

import schedule.Scheduler;

import analytics.ScreenTracker;

import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.SharedMemoryHolder;
import app.util.Utilities;

import app.widget.ActionPopupMenu;
import config.AppConfig;
import app.widget.DateTimePickerDialog;
import app.widget.IndicatorPopup;
import app.widget.PermissionRequester;
import app.widget.ThrottledClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PlanEditorActivity extends BaseActivity {
    // 从结账（checkout）入口打开编辑器时使用的动作
    public static final String editPlanAction = EditPlanActivity.ACTION_FROM_CHECKOUT;

    // ACTION_EDIT_RAW 模式下退出时，供调用方读取的计划对象
    public static StudyPlan lastEditedPlan;
    // 打开模式，不同打开方式保存编辑后，需要以不同的返回msg返回到Activity
    public int launchMode = 1;

    /**
     * Serves the image viewer, the plan task list, the plan content editor and the battery
     * optimization request. Its callback acts only on RESULT_OK and saves the plan unless the
     * returned action is unknown.
     */
    public ActivityResultLauncher resultLauncher;
    /**
     * Serves the task note editor and focus mode. Both results update the current task rather than
     * the plan's own fields.
     */
    public ActivityResultLauncher noteLauncher;

    public ActivityPlanEditorBinding binding;
    public ProgressMask progressMask; // 显示界面进度
    public ImageView backButton;
    public TextView deleteText;
    public ImageView helpButton;
    public DrawableTextView taskCountText;

    public ImageView reminderIcon;
    public ImageView randomColorIcon;
    public TextView titleText;
    public TextView categoryText;
    public TextView descriptionText;
    public ViewGroup completedContainer;

    public ImageView completedIcon;
    public TextView completedText;


    public ViewGroup taskListContainer;
    public TextView pendingCountText;

    public ViewGroup deleteButton;

    public TextView timeText;
    public TextView dateText;
    public TextView dateTimeText;

    public ImageView refreshIcon;
    public ViewGroup contentRoot;
    public ViewGroup actionsContainer;

    public Chronometer timer; // 时间定时器
    public ImageView timerIcon; // 播放/暂停图标

    public RateView rateView; // 星级
    public TextView memoText; // 笔记

    public DrawableTextView tasksButton;

    public BannerTimerView bannerView;
    public AdHandle bannerAd; // 广告图初始化状态
    
    // ── Data ─────────────────────────────────────────────────
    public final int baseLevel = 0;
    public final int stepLevel = 1;
    /**
     * Returned as TARGET_POSITION by removeAndQuit in launch mode 1.
     */
    public int targetPosition = 0;

    public PlanList settings = PlanList.getInstance();
    /**
     * Read from the widget launch intent; it stays -1 on every other launch.
     */
    public int widgetId = -1;

    /**
     * Assigned on a background thread by the loaders in initialize and null until loading
     * finishes. refreshTaskTodo, removeAndQuit and findFirstPendingTask check for null.
     */
    public StudyPlan plan;
    /**
     * The first task whose scheduleId is not 0, paired with its 1-based position. It is null
     * before loading and when no task is pending at load time.
     */
    public PendingTask currentTask;
    /** 计时器是否运行中（1：运行中） */
    public int timerRunning = 0;
    public Long lastValue = new Long(0L);
    public StringBuffer logBuffer = null;
    public SimpleDateFormat dateFormat;
    public SimpleDateFormat timeFormat;
    public BannerState viewState = BannerState.Hidden;
    /**
     * The launch action read in initialize; it decides which loader runs and which launch mode
     * applies.
     */
    public String action = "";

    /**
     * These static accessors let the listener classes in this package reach the activity's views
     * and state.
     */
    public static Chronometer getTimer(PlanEditorActivity activity) {
        return activity.timer;
    }

    public static ImageView getTimerIcon(PlanEditorActivity activity) {
        return activity.timerIcon;
    }

    public static ProgressMask getProgressMask(PlanEditorActivity activity) {
        return activity.progressMask;
    }

    /**
     * Starts the background save of the task's time and the plan's total minutes, with the actions
     * area disabled meanwhile.
     */
    public static void saveTimerEntryOf(PlanEditorActivity activity, PlanTask task) {
        activity.saveTimerEntry(task);
    }

    public static ActivityResultLauncher getNoteLauncher(PlanEditorActivity activity) {
        return activity.noteLauncher;
    }

    /**
     * Only refreshes the current task's time, date and weekday labels, through refreshDateTime.
     */
    public static void goToTaskListOf(PlanEditorActivity activity) {
        activity.refreshDateTime();
    }

    /**
     * Chooses the first pending task again and redraws the task card, through refreshTaskTodo.
     */
    public static void refreshTaskOf(PlanEditorActivity activity) {
        activity.refreshTaskTodo();
    }

    public static void updateCategoryOf(PlanEditorActivity activity) {
        activity.updateCategoryView();
    }

    public static TextView getTitleText(PlanEditorActivity activity) {
        return activity.titleText;
    }

    public static PendingTask getCurrentTask(PlanEditorActivity activity) {
        return activity.currentTask;
    }

    public static StudyPlan getPlan(PlanEditorActivity activity) {
        return activity.plan;
    }

    /**
     * Writes a millisecond value onto the chronometer text; see showTimerValue for the format.
     */
    public static void showTimerValueOf(PlanEditorActivity activity, long millisecond) {
        activity.showTimerValue(millisecond);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenTracker.trackScreen(this, "PlanEditorActivity");
        Utilities.setStatusBarColorRes(this, Utilities.getThemeColorResourceId(this, R.attr.planEditorCompletedBackgroundColor));
        // Cleared on each start so a caller never reads a plan left over from an earlier editor
        // run. It is set again only when leaving in launch mode 4.
        lastEditedPlan = null;

        dateFormat = new SimpleDateFormat(getResources().getString(R.string.home_task_full_date_format));
        // The time label always uses 24-hour hours and minutes; the date pattern comes from
        // resources.
        timeFormat = new SimpleDateFormat("HH:mm");

        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback() {
            @Override
            public void onActivityResult(Object result) {
                // Any other result code is ignored, so nothing is saved when the opened screen is
                // cancelled.
                if (((ActivityResult) result).getResultCode() == RESULT_OK) {
                    Intent data = ((ActivityResult) result).getData();
                    String action = data.getAction();
                    if (action != null) {
                        if (action.equals("Action_Edit")) {
                            // The image viewer returns the plan's new image count. The plan keeps
                            // it through setSyncVersion, and refreshView later reads it back with
                            // getSyncVersion.
                            int imageCount = data.getIntExtra("ImageViewerActivity.EXTRA_IMAGE_COUNT", 0);
                            // 修改计划对象里面的图片数量  - 保存在后台的异步任务中
                            plan.setSyncVersion(imageCount);
                            setTaskCount(imageCount);
                        } else if ("PlanTasksActivity.RET_ACTION_OK".equals(action)) {

                            // 重新从数据库加载
                            progressMask.show();
                            // PlanTasksActivity works on this same plan object (see
                            // openPlanTasks), so only the first pending task is recomputed here.
                            // The list is dimmed and masked until the redraw.
                            taskListContainer.setAlpha(0.6f);
                            // 在UI后台
                            BackgroundExecutor.getInstance().execute(() -> {
                                // 重新加载
                                currentTask = findFirstPendingTask();
                                // The redraw runs on the UI thread half a second later, and any
                                // exception thrown there is discarded.
                                binding.getRoot().postDelayed(() -> {
                                    try {
                                        refreshView();
                                        progressMask.hide();
                                        taskListContainer.setAlpha(1.0f);
                                    } catch (Exception ignored) {
                                    }
                                },500);
                            });
                        } else if ("ACTION_SHARED_MEMORY".equals(action)) {
                            // The HTML editor returns text through the SharedMemoryHolder
                            // singleton that openAttachmentEditor filled. A field is copied back
                            // only if the holder has it.
                            SharedMemoryHolder holder = SharedMemoryHolder.getInstance();
                            if (holder.hasContent()) {
                                plan.setContent(holder.getContent().toString());
                            }
                            if (holder.hasNote()) {
                                plan.setNote(holder.getNote().toString());
                            }
                            descriptionText.setText(plan.getDisplayText());
                        } else {
                            // An unknown action returns before the save below. A null action skips
                            // every branch and still reaches the save.
                            Logger.warn("PlanEditorActivity", "_startActivityForResult: unknown return action = " + action);
                            return;
                        }
                    }

                    // Reached after each handled action, so the image count, the returned content
                    // and the task list result are all persisted the same way.
                    BackgroundExecutor.getInstance().execute(() -> {
                        // 保存计划到数据库
                        AppDbManager.updatePlan(plan.getPlan());
                    });
                }
            }
        });

        noteLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback() {
            @Override
            public void onActivityResult(Object result) {
                if (((ActivityResult) result).getResultCode() == RESULT_OK) {
                    Intent data = ((ActivityResult) result).getData();
                    String action = data.getAction();
                    // Note fields come back through SharedMemoryHolder, not through intent extras.
                    if (action != null && "ACTION_SHARED_MEMORY".equals(action)) {
                        // Filled by openNoteEditor before launch. A comment or material missing
                        // from the holder leaves the task's value unchanged.
                        SharedMemoryHolder holder = SharedMemoryHolder.getInstance();
                        if (holder.hasComment()) {
                            // 修改备注
                            currentTask.task.comment = holder.getComment().toString();
                        }
                        if (holder.hasMaterial()) {
                            currentTask.task.material = holder.getMaterial().toString();
                        }

                        memoText.setText(currentTask.task.getSpannedComment());

                        BackgroundExecutor.getInstance().execute(() -> {
                            AppDbManager.updatePlanTask(currentTask.task);
                        });
                    } else if ("ACTION_WITH_TARGET".equals(action)) {
                        // 从专注模式返回，累计专注时间
                        long planId = data.getLongExtra("EXTRA_PLAN_ID", -1L);
                        long taskId = data.getLongExtra("EXTRA_PLAN_TASK_ID", -1L);
                        // The cost arrives as whole seconds in an int extra and is widened to long
                        // before multiplying. For example, 1,500 s adds 1,500,000 ms.
                        long costTime = data.getIntExtra("EXTRA_COST_SECONDS", 0);
                        // Time is credited only when it is positive and both returned ids match
                        // the task that is still current, so a result meant for another task is
                        // ignored.
                        if (costTime > 0 && currentTask != null && planId == currentTask.task.planId && taskId == currentTask.task.taskId) {
                            currentTask.task.millisecondsUsed += costTime * 1000;
                            // 记录总专注时间
                            Plan planData = plan.getPlan();
                            // The plan total grows by whole minutes only: 150 s adds 2 minutes,
                            // and 59 s adds none.
                            planData.timeConsumed += (int) (costTime / 60);
                            // 刷新计时器
                            showTimerValue(currentTask.task.millisecondsUsed);
                            // 保存
                            BackgroundExecutor.getInstance().execute(() -> {
                                AppDbManager.updatePlan(plan.getPlan());
                                AppDbManager.updatePlanTask(currentTask.task);
                            });
                        }
                    }
                }
            }
        });

        binding = ActivityPlanEditorBinding.inflate(getLayoutInflater(), null, false);
        progressMask = binding.progressMask;
        // The mask starts hidden; the loaders and the background saves show and hide it later.
        progressMask.hide();

        backButton = binding.iconImage;
        backButton.setOnClickListener(v -> onBackClick(v));

        deleteText = binding.countText;
        deleteText.setOnClickListener(v -> onDeleteClick(v));

        helpButton = binding.photoImage;
        helpButton.setOnClickListener(v -> onHelpClick(v));

        taskCountText = binding.editButton;
        // Shows " x 0" until the plan's image count is known.
        setTaskCount(0);
        taskCountText.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // 导航到图片附件界面
                openImageViewer();
            }
        });

        reminderIcon = binding.badgeImage;
        reminderIcon.setOnClickListener(v -> onReminderClick(v));

        randomColorIcon = binding.shareIcon;
        randomColorIcon.setOnClickListener(v -> onRandomColorClick(v));
        // Sets the dice icon from the saved random-color preference before any plan is loaded.
        updateRandomColorIcon();

        titleText = binding.percentText;
        titleText.setOnClickListener(v -> onTitleClick(v));

        categoryText = binding.subtitleText;
        categoryText.setOnClickListener(v -> onCategoryClick(v));

        descriptionText = binding.statusText;
        descriptionText.setOnClickListener(v -> onDescriptionClick(v));

        completedContainer = binding.leftLayout;
        // INVISIBLE keeps the panel's space until updateTaskView sets it to GONE or VISIBLE.
        completedContainer.setVisibility(View.INVISIBLE);

        completedIcon = binding.checkImage;
        completedText = binding.labelText;

        taskListContainer = binding.bottomPanel;
        pendingCountText = binding.detailText;

        deleteButton = binding.headerLayout;
        deleteButton.setOnClickListener(v -> onDeleteButtonClick(v));

        timeText = binding.timeText;
        dateText = binding.deleteButton;
        dateTimeText = binding.hintText;

        refreshIcon = binding.arrowImage;
        refreshIcon.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // A running timer blocks this toggle, the same as the other task actions.
                if (checkTimerRunning()) {
                    return;
                }
                // A task may be toggled only when it falls inside the allowed start window. With
                // no current task there is nothing to toggle.
                if (currentTask == null) {
                    return;
                }
                // AppConfig decides from the task's date time whether it may be toggled yet.
                // toggleTimer then flips the task between done and pending.
                if (AppConfig.canTaskBeStarted(currentTask.task.dateTime)) {
                    toggleTimer();
                } else {
                    Toast.makeText(v.getContext(), v.getContext().getResources().getString(R.string.plan_future_task_cannot_start), Toast.LENGTH_LONG).show(); // 强制提醒
                }
            }
        });

        contentRoot = binding.rightLayout;

        actionsContainer = binding.footerLayout;
        actionsContainer.setOnClickListener(v -> onActionsClick(v));

        timer = binding.chronometer;
        timerIcon = binding.clockIcon;

        rateView = binding.rateView;
        rateView.setOnClickListener(v -> onRateClick(v));

        memoText = binding.dateText;
        memoText.setOnClickListener(v -> onNoteClick(v));

        tasksButton = binding.addButton;
        tasksButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (checkTimerRunning()) {
                    return;
                }
                openPlanTasks();
            }
        });

        // The banner ad handle created next is released in onDestroy together with this view.
        bannerView = binding.bannerTimer;

        // Banner Ad
        bannerAd = BannerAdHelper.postBannerAd(this, binding.getRoot(), bannerView, "YOUR_BANNER_AD_ID");

        // The content view is set last, after every view reference and listener is ready.
        setContentView(binding.getRoot());
    }

    @Override
    public void onCreateContinue(Bundle bundle) {
        initialize();
    }

    /**
     * 根据启动 Intent 的动作加载计划
     */
    private void initialize() {
        Intent intent = getIntent();
        if (intent == null) {
            Logger.warn("EditPlanActivity", "onCreateContinue:intent is null");
            finish();
            return;
        }
        action = intent.getAction();
        // An empty or null action ends the screen before any loading starts.
        if (TextUtils.isEmpty(action)) {
            Logger.warn("EditPlanActivity", "onCreateContinue:action is null");
            finish();
            return;
        }
        BaseBundle extras = intent.getExtras();
        Logger.info("PlanEditorActivity", "initialize: intent = " + intent);
        // Checkout launches, whether from a notification or from EditPlanActivity, share the last
        // branch; every other action is tested in this one.
        if (!"NTFY_ACTION_CHECKOUT".equals(action) && !editPlanAction.equals(action)) {
            if ("ACTION_EDIT_PLAN".equals(action)) {
                if (extras == null) {
                    Logger.warn("PlanEditorActivity", "onCreateContinue: ACTION_EDIT_PLAN - extras is null");
                    finish();
                    return;
                }
                long planId = intent.getLongExtra("com.selnoza.supermemory.EditPlanActivity.EXTRA_PLAN_ID", -1L);
                BackgroundExecutor.getInstance().execute(() -> {
                    Plan planData = AppDbManager.getPlan(planId);
                    if (planData != null) {
                        plan = new StudyPlan(planData);
                        plan.setPlanEntries(AppDbManager.getPlanTasksOfPlan(plan.getStartTime()));
                        // An empty task list is only logged. The editor still opens, and
                        // findFirstPendingTask then yields null.
                        if (plan.getPlanEntries() == null || plan.getPlanEntries().size() == 0) {
                            Logger.warn("PlanEditorActivity", "initialize(ACTION_EDIT_PLAN): plan => " + plan.getPlan());
                        }
                        currentTask = findFirstPendingTask();
                        // refreshView touches views, so it is posted to the UI thread from the
                        // background load.
                        binding.getRoot().post(() -> refreshView());
                    }
                });
            } else if ("ACTION_WIDGET_PLAN".equals(action)) {
                // Mode 2 marks a widget launch; both exits then return an empty result intent.
                launchMode = 2;
                long planId = intent.getLongExtra("com.selnoza.supermemory.EditPlanActivity.EXTRA_PLAN_ID", -1L);
                widgetId = intent.getIntExtra("com.selnoza.supermemory.EditPlanActivity.EXTRA_WIDGET_ID", -1);
                // A missing plan id ends the screen here. A missing plan row is handled later in
                // loadWidgetPlan.
                if (planId == -1L) {
                    Logger.warn("PlanEditorActivity", "onCreateContinue(ACTION_WIDGET_PLAN): must set extra plan id");
                    finish();
                    return;
                }
                BackgroundExecutor.getInstance().execute(() -> loadWidgetPlan(planId));
            } else {
                // An unrecognised action leaves through the normal quit path, which sends the user
                // to MainActivity because no plan is loaded.
                if (!"ACTION_EDIT_RAW".equals(action)) {
                    Logger.warn("PlanEditorActivity", "onCreateContinue:Unknown action = " + action);
                    quitInBackground();
                    return;
                }
                // Mode 4 is the raw edit; its caller reads lastEditedPlan and
                // EXTRA_EDIT_RAW_RESULT on return.
                launchMode = 4;
                long planId = intent.getLongExtra("com.selnoza.supermemory.EditPlanActivity.EXTRA_PLAN_ID", -1L);
                // Any negative id is rejected here, not only the -1 default.
                if (planId < 0L) {
                    Logger.warn("PlanEditorActivity", "onCreateContinue(ACTION_EDIT_RAW): must set extra plan id");
                    finish();
                    return;
                }
                BackgroundExecutor.getInstance().execute(() -> loadRawPlan(planId));
            }
        } else {
            if (extras == null) {
                Logger.warn("EditPlanActivity", "onCreateContinue: ACTION_FROM_CHECKOUT - extras is null");
                finish();
                return;
            }
            long checkoutPlanId;
            if ("NTFY_ACTION_CHECKOUT".equals(action)) {
                // Notification launches carry the plan id under their own extra key.
                // EditPlanActivity launches carry it under EditPlanActivity.extraPlanId.
                checkoutPlanId = extras.getLong("NTFY_EXTRA_PLAN_ID");
                extras.getLong("NTFY_EXTRA_PLANENTRY_ID");
                extras.getLong("NTFY_EXTRA_PLANENTRY_DATETIME");
                intent.getIntExtra("NTFY_EXTRA_PLANENTRY_SCHEDULE_ID", 0);
            } else {
                checkoutPlanId = extras.getLong(EditPlanActivity.extraPlanId);
                extras.getLong(EditPlanActivity.extraCheckoutEntryId);
                extras.getLong(EditPlanActivity.checkoutTargetEntry);
            }
            // Mode 3 makes both saveAndQuit and removeAndQuit go straight to MainActivity.
            launchMode = 3;
            long planId = checkoutPlanId;
            // Categories are loaded first, and the plan is read only inside the load callback.
            BackgroundExecutor.getInstance().execute(() -> PlanManager.getInstance().loadCategories(false, new PlanManager.LoadCallback() {
                @Override
                public void onLoaded() {
                    Plan planData = AppDbManager.getPlan(planId);
                    if (planData == null) {
                        // A plan that no longer exists sends the user to MainActivity instead of
                        // opening an empty editor.
                        startActivityAndFinish(MainActivity.class);
                        return;
                    }
                    plan = new StudyPlan(planData);
                    plan.setPlanEntries(AppDbManager.getPlanTasksOfPlan(planData.planId));
                    currentTask = findFirstPendingTask();
                    binding.getRoot().post(() -> refreshView());
                }
            }));
        }
    }

    /**
     * 铃铛 图标：如果铃铛处于开启状态，按下后转为静音（关闭）状态
     */
    private void onReminderClick(View v) {
        if (checkTimerRunning()) {
            return;
        }
        // toggleReminder flips the plan's enabled flag in the background and then redraws the bell
        // and the banner.
        toggleReminder();
    }

    /**
     * 随机颜色 图标：切换任务序号背景是否使用随机颜色
     */
    private void onRandomColorClick(View v) {
        // The preference is flipped and the index badge retinted at once. Later badges follow the
        // preference in refreshAfterToggle.
        if (AppConfig.isUseRandomDarkColor()) {
            // Random 切换为 取消
            AppConfig.setUseRandomDarkColor(false);

            // 切换颜色
            int color = Utilities.getThemeColor(this, R.attr.listItemPanelBackgroundColor);
            Drawable ovalDrawable = pendingCountText.getBackground();
            Utilities.tintDrawable(ovalDrawable, color);
        } else {
            // 取消 切换为 随机
            AppConfig.setUseRandomDarkColor(true);

            // 切换颜色
            int color = Utilities.randomColor();
            Drawable ovalDrawable = pendingCountText.getBackground();
            Utilities.tintDrawable(ovalDrawable, color);
        }
        updateRandomColorIcon();
    }

    /**
     * 题目: 单击弹出编辑框，能够编辑修改
     */
    private void onTitleClick(View v) {
        // 显示编辑界面

        TextEditorBottomDialog dialog = new TextEditorBottomDialog(this.plan.getName(), this.getResources().getString(R.string.cancel), new TitleEditListener(this));
        // TitleEditListener applies the edited name and saves the plan.
        dialog.show(this.getSupportFragmentManager(), null);

    }

    /**
     * 分类
     */
    private void onCategoryClick(View v) {
        // 显示编辑界面
        CategoryDialog dialog = new CategoryDialog(false, this.plan.getCategoryId(), new CategoryPickListener(this));
        // Passes the plan's current category id; the pick is applied by CategoryPickListener.
        dialog.show(this.getSupportFragmentManager(), "CategoryPicker");
    }
    // 编辑计划内容
    private void onDescriptionClick(View v) {
        openAttachmentEditor();
    }

    // 修改当前任务的日期时间
    private void onDeleteButtonClick(View v) {

        if (checkTimerRunning()) {
            return;
        }

        // Reads currentTask.task, so a task must be pending. The chosen time goes to
        // DatePickListener, which rejects duplicates and re-sorts the tasks.
        DateTimePickerDialog.showWithTitle(
                binding.getRoot(),                    // View v
                this.getResources().getString(R.string.plan_what_time_delay_suggest),          // String title
                this.getResources().getString(R.string.delay),                       // String actionName
                currentTask.task.dateTime,
                null,
                -1L,
                true,
                new DatePickListener(this));
    }

    private void onBackClick(View v) {
        quitInBackground();
    }

    /**
     * 星级：每次点击星级加一
     */
    private void onRateClick(View v) {
        if (checkTimerRunning()) {
            return;
        }
        incrementRate();
    }

    private void onNoteClick(View v) {
        openNoteEditor();
    }

    // 显示帮助信息
    private void onHelpClick(View v) {
        showHelp();
    }

    // 删除计划
    private void onDeleteClick(View v) {
        // showDeleteDialog stops the timer before asking for confirmation.
        showDeleteDialog();
    }

    private void updateCategoryView() {
        // 分类颜色需要代码动态控制
        final int[][] STATES = new int[][]{new int[]{android.R.attr.state_enabled}, new int[]{-android.R.attr.state_enabled}, // 1
        };

        int color = plan.getCategoryColor();
        // Using the same color for the enabled and disabled states keeps the chip's tint unchanged
        // when it is disabled.
        final int[] COLORS = new int[]{color, color};

        ColorStateList colorStateList = new ColorStateList(STATES, COLORS);
        categoryText.setBackgroundTintList(colorStateList);
        categoryText.setText(plan.getCategoryName());
        // 根据背景色计算文字颜色
        categoryText.setTextColor(Utilities.contrastTextColor(plan.getCategoryColor()));
    }

    /**
     * 刷新当前任务和描述
     */
    public final void refreshTaskTodo() {
        if (this.plan == null) {
            Logger.warn("PlanEditorActivity", "refreshTaskTudo: on a null plan");
            return;
        }

        refreshIcon.setImageResource(2131230998);
        // Each call builds a new PendingTask, so the identity test below is true whenever a task
        // is found, and the card is always redrawn.
        PendingTask task = findFirstPendingTask();
        // With no pending task the banner shows all done, and currentTask keeps its previous
        // value.
        if (task == null) {
            updateTaskView(BannerState.AllTasksDone);
        } else {
            if (this.currentTask != task) {
                this.currentTask = task;
                refreshAfterToggle();
            }
        }
    }

    @Override
    public void onNewBackPressed() {
        quitInBackground();
    }

    public final void removeAndQuit() {
        // 显示加载 蒙版
        if (progressMask == null) {
            Logger.warn("PlanEditorActivity", "removeAndQuit() - progressMask is null.");
            return;
        }
        if (this.plan == null) {
            Logger.warn("PlanEditorActivity", "removeAndQuit() - _planx is null.");
            return;
        }
        // The mask stays up until loadThenNotify calls back.
        progressMask.show();

        plan.loadThenNotify(new StudyPlan.DoneCallback() {
            @Override
            public void onDone(boolean result) {

                progressMask.hide();

                Intent resultIntent = new Intent();
                // launchMode decides the exit. Mode 1 returns action 4 with the target position, 3
                // restarts MainActivity, 2 returns an empty intent, and 4 returns result 2 and
                // exposes the plan in lastEditedPlan.
                if (launchMode == 1) {
                    resultIntent.putExtra("ACTION", 4);
                    resultIntent.putExtra("TARGET_POSITION", targetPosition);
                } else if (launchMode == 3) {
                    // 直接返回到主界面
                    startActivityAndFinish(MainActivity.class);
                    return;
                } else if (launchMode == 2) {
                    // 不发出任何消息
                } else if (launchMode == 4) {
                    resultIntent.setAction("ACTION_EDIT_RAW");
                    // Result 2 here against 1 in saveAndQuit lets the raw-edit caller tell this
                    // exit from a normal save.
                    resultIntent.putExtra("EXTRA_EDIT_RAW_RESULT", 2);
                    lastEditedPlan = plan;
                }

                setResult(RESULT_OK, resultIntent);
                finish();
                overridePendingTransition(2130772053, 2130772058);
            }
        });
    }

    // ──────────────────── 更新函数 ─────────────────────────────


    /**
     * 刷新界面
     */
    private void refreshView() {
        // 刷新图片数量
        setTaskCount(plan.getSyncVersion());

        // 铃铛图标
        updateReminderIcon();

        // 颜色
        updateRandomColorIcon();

        // 标题
        titleText.setText(plan.getName());

        // 刷新分类标签
        updateCategoryView();

        // The banner check that follows gives a disabled reminder priority over all tasks done.
        // refreshAfterToggle, called last, still switches the banner to all done when currentTask
        // is null.
        descriptionText.setText(plan.getDisplayText());

        // 更新顶部
        if (!plan.isEnabled()) {
            // 铃铛不可用
            updateTaskView(BannerState.ReminderDisabled);
        } else if (plan.getEntryDoneNumber() == plan.getEntryTotalNumber()) {
            // 所有任务已完成
            updateTaskView(BannerState.AllTasksDone);
        } else {
            // 隐藏左侧尚未完成的任务视图
            updateTaskView(BannerState.Hidden);
        }

        // 刷新右侧待办事项
        refreshAfterToggle();
    }

    // ──────────────────── Overrides 继承覆写 ─────────────────────────────



    @Override
    public void onDestroy() {
        // The banner ad handle from onCreate is released after the base class teardown.
        super.onDestroy();

        // 销毁banner广告
        BannerAdHelper.release(bannerAd, bannerView);
    }

    // ──────────────────── Actions 任务动作 ─────────────────────────────

    private void startActivityAndFinish(Class targetActivityClass) {
        // Start the new activity
        Intent intent = new Intent(PlanEditorActivity.this, targetActivityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This editor finishes right after starting the target, so Back does not return to it.
        startActivity(intent);

        // Finish the current activity
        finish();

        overridePendingTransition(2130772026, 2130772027);
    }

    // ──────────────────── UI Updates 界面刷新 ─────────────────────────────

    /**
     * 更新关闭铃铛之后的图标
     */
    public final void updateReminderIcon() {
        // When every task is done the bell is hidden. Otherwise its image shows whether the plan
        // is enabled.
        if (plan.getEntryDoneNumber() == plan.getEntryTotalNumber()) {
            // 所有任务都已完成，铃铛不可用
            reminderIcon.setVisibility(View.GONE);
        } else if (plan.isEnabled()) {
            // 铃铛处于开启状态
            reminderIcon.setImageResource(2131230847);
        } else {
            // 铃铛处于关闭状态
            reminderIcon.setImageResource(2131230846);
        }
    }

    /**
     * 随机颜色 按钮对应切换
     */
    public final void updateRandomColorIcon() {
        if (AppConfig.isUseRandomDarkColor()) {
            // 随机颜色 => “取消”
            randomColorIcon.setImageResource(R.drawable.icon_dice);
        } else {
            // “取消” => 随机颜色
            randomColorIcon.setImageResource(R.drawable.icon_dice_roll);
        }
    }

    /**
     * 切换选择了另一个task，刷新界面
     */
    public final void refreshAfterToggle() {
        // Called after the current task changes; with no task only the banner changes.
        if (currentTask == null) {
            updateTaskView(BannerState.AllTasksDone);
        } else {
            // The badge shows the task's 1-based position in the plan's task list.
            pendingCountText.setText("" + currentTask.index);

            // With the preference on, each redraw picks a new random badge color.
            if (AppConfig.isUseRandomDarkColor()) {
                // 画面进入，随机变更 pendingCountText 背景颜色
                int color = Utilities.randomColor();
                Drawable ovalDrawable = pendingCountText.getBackground();
                Utilities.tintDrawable(ovalDrawable, color);
            } else {
                // 画面进入，重置 pendingCountText 背景颜色
                int color = Utilities.getThemeColor(this, R.attr.listItemPanelBackgroundColor);
                Drawable ovalDrawable = pendingCountText.getBackground();
                Utilities.tintDrawable(ovalDrawable, color);
            }

            refreshDateTime();

            // Shows only the stored time; a running session's remainingMillis is not included.
            showTimerValue(currentTask.task.millisecondsUsed);
            rateView.setRate(currentTask.task.rate);

            // Only the part of the comment after the editor's divider is shown on the card.
            String html = HtmlEditorActivity.contentAfterDivider(currentTask.task.comment);
            memoText.setText(Utilities.toSpanned(html));
        }
    }

    public final void updateTaskView(BannerState viewState) {
        // Hidden shows the task card. The other two states hide it and fill the completed panel
        // with their own icon and text.
        switch (viewState) {
            case Hidden:
                completedContainer.setVisibility(View.GONE);
                taskListContainer.setVisibility(View.VISIBLE);
                break;
            case AllTasksDone:
                completedIcon.setImageResource(R.drawable.done_cloud);
                completedText.setText(getResources().getString(R.string.plan_all_task_done));
                completedContainer.setVisibility(View.VISIBLE);
                taskListContainer.setVisibility(View.GONE);
                break;
            case ReminderDisabled:
                completedIcon.setImageResource(2131230848);
                completedText.setText(getResources().getString(R.string.plan_set_reminder));
                completedContainer.setVisibility(View.VISIBLE);
                taskListContainer.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * 显示当前任务的时间、日期和星期
     */
    public final void refreshDateTime() {
        if (currentTask == null) {
            Logger.warn("PlanEditorActivity", "setDateTime: _taskTodo is null");
            return;
        }

        // Calendar.getInstance uses the device's default time zone, so the labels follow the
        // device setting.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTask.task.dateTime);
        timeText.setText(timeFormat.format(calendar.getTime()));

        dateText.setText(dateFormat.format(calendar.getTime()));

        dateTimeText.setText(Utilities.weekdayName(this, currentTask.task.dateTime));
    }

    public final void setTaskCount(int count) {
        // For example, 3 images show " x 3".
        taskCountText.setText(" x "+ count);
    }

    /**
     * 更新计时器的显示
     *
     * @param millisecond 毫秒
     */
    public final void showTimerValue(long millisecond) {

        long hours = 0;
        long minutes = 0;
        long secondsLeft = 0;
        // Values of zero or less show 00:00:00. For example, 3,725,000 ms gives 1 hour with
        // 125,000 ms left, then 2 minutes, then 5 seconds: "01:02:05". Hours do not wrap at 24, so
        // 90,000,000 ms shows 25:00:00.
        if (millisecond > 0) {
            hours = millisecond / (60 * 60 * 1000);

            long minutesLeft = millisecond - (hours * 60 * 60 * 1000);
            minutes = minutesLeft / (60 * 1000);

            secondsLeft = (minutesLeft - minutes * 60 * 1000) / 1000;
        }
        // Stopping first keeps the chronometer's own ticks from overwriting the text set here.
        timer.stop();
        timer.setText(String.format("%02d:%02d:%02d", hours, minutes, secondsLeft));
    }

    public final void openPlanTasks() {

        // The plan reaches PlanTasksActivity through a static field, so that screen works on this
        // same object. Its RET_ACTION_OK result only re-picks the current task.
        PlanTasksActivity.taskList = plan;
        Intent intent = new Intent(this, PlanTasksActivity.class);

        // 启动新的 Activity 并等待它的返回结果
        resultLauncher.launch(intent);

        overridePendingTransition(2130772054, 2130772057);
    }

    private void openImageViewer() {

        Intent intent = new Intent(PlanEditorActivity.this, ImageViewerActivity.class);
        intent.setAction("Action_Edit");
        intent.putExtra("ImageViewerActivity.EXTRA_PARM_TYPE", 1);
        // The plan's start time is sent as the attachment owner id. The viewer returns the new
        // count under the same Action_Edit action.
        intent.putExtra("ImageViewerActivity.EXTRA_PARM_ID", plan.getStartTime());
        intent.putExtra("ImageViewerActivity.EXTRA_IMAGE_COUNT", plan.getSyncVersion());
        resultLauncher.launch(intent);
    }

    private void openAttachmentEditor() {
        // Content and note travel through the SharedMemoryHolder singleton rather than the intent,
        // and come back the same way with action ACTION_SHARED_MEMORY.
        SharedMemoryHolder holder = SharedMemoryHolder.getInstance();
        holder.setContent(this.plan.getContent());
        holder.setNote(this.plan.getNote());

        Intent intent = new Intent(this, HtmlEditorNewActivity.class);
        intent.setAction("ACTION_SHARED_MEMORY");
        intent.putExtra("EXTRA_TITLE", getResources().getString(R.string.home_memory_plan_names));
        // The input limit comes from the plan's estimateBytesAllowForTextInput.
        intent.putExtra("EXTRA_MAX_INPUT_COUNT", plan.estimateBytesAllowForTextInput());
        resultLauncher.launch(intent);
        overridePendingTransition(2130772026, 2130772027);
    }

    /**
     * 切换当前任务的完成状态
     */
    public final void toggleTimer() {

        // Flips the current task between done and pending. The mask shown here is hidden by
        // refreshAfterToggleTimer once toggleTaskDone has saved.
        progressMask.show();
        refreshIcon.setImageResource(2131230999);

        BackgroundExecutor.getInstance().execute(() -> {
            toggleTaskDone();
        });
    }

    public final void stopTimer() {
        PendingTask pending = currentTask;
        if (pending == null) {
            return;
        }
        PlanTask entry = pending.task;

        timer.stop();

        timerIcon.setImageResource(2131231875);
        // Session time is added only while the timer runs. After a menu pause it was already
        // added, and the reset below makes a second call add nothing.
        if (timerRunning == 1) {
            Logger.debug("PlanEditorActivity", "stopTimer: adding entry.tempMillisecondsUsed = " + entry.remainingMillis + " to entry.millisecondsUsed = " + entry.millisecondsUsed);
            timerRunning = 0;
            entry.millisecondsUsed += entry.remainingMillis;
        }
        // stopTimer itself writes nothing to the database.
        entry.remainingMillis = 0;
    }

    public final void showDeleteDialog() {

        // The timer is stopped before the question is shown, whatever the answer turns out to be.
        stopTimer();

        // Only CONFIRM leads to removeAndQuit; any other button does nothing here.
        AlertBottomDialog alertDialog = new AlertBottomDialog(getResources().getString(R.string.plan_qustion_delete), new AlertBottomDialog.AlertDialogListener() {
            @Override
            public void onResult(AlertBottomDialog.AlertButton which, AlertBottomDialog dialog) {
                // 点击确认之后
                if (which == AlertBottomDialog.AlertButton.CONFIRM) {
                    // 删除
                    removeAndQuit();
                }
            }
        });
        alertDialog.show(this.getSupportFragmentManager(), null);
    }

    public final void toggleReminder() {

        // The mask is hidden again by refreshAfterReminderToggle on the UI thread.
        progressMask.show();
        BackgroundExecutor.getInstance().execute(() -> {
            toggleReminderEnabled();
        });
    }

    public final void toggleReminderEnabled() {
        // Only the in-memory flag is flipped here; the redraw follows on the UI thread.
        if (plan.isEnabled()) {
            plan.setEnabled(false);
        } else {
            plan.setEnabled(true);
        }
        runOnUiThread(this::refreshAfterReminderToggle);
    }

    public final void refreshAfterReminderToggle() {
        updateReminderIcon();
        // Uses the same banner order as refreshView: disabled reminder first, then all tasks done.
        if (!plan.isEnabled()) {
            updateTaskView(BannerState.ReminderDisabled);
        } else if (plan.getEntryDoneNumber() == plan.getEntryTotalNumber()) {
            updateTaskView(BannerState.AllTasksDone);
        } else {
            updateTaskView(BannerState.Hidden);
        }
        progressMask.hide();
    }

    public final void incrementRate() {
        PlanTask entry = currentTask.task;
        // The rate cycles through 0 to 5: 4 becomes 5, and 5 wraps to 0.
        entry.rate = (entry.rate + 1) % 6;
        rateView.setRate(entry.rate);
        saveRate(entry);
    }

    public final void saveRate(PlanTask entry) {
        // 保存期间禁止再次点击星级
        rateView.setEnabled(false);

        // The view stays disabled until recordRating finishes and calls enableRate, so taps cannot
        // overlap a save.
        BackgroundExecutor.getInstance().execute(() -> {
            recordRating(entry);
        });
    }

    /**
     * 计算当前计划的平均评级并保存
     */
    public final void recordRating(PlanTask entry) {
        int ratingTotal = 0, measuredCount = 0;
        for (PlanTask item : this.plan.getPlanEntries()) {
            // Unrated tasks, with rate 0, are left out of the average.
            if (item.rate > 0) {
                ratingTotal += item.rate;
                measuredCount++;
            }
        }
        if (measuredCount > 0) {
            // Integer division truncates. For example, rates 5, 4, 0 and 2 give a total of 11 over
            // 3 rated tasks, so the average is 3.
            plan.getPlan().averageRate = ratingTotal / measuredCount;
        } else {
            plan.getPlan().averageRate = 0;
        }

        // 立即保存
        AppDbManager.updatePlanTask(entry);
        // 将更新保存到数据库
        AppDbManager.updatePlan(plan.getPlan());

        // 在 UI 线程中执行操作
        runOnUiThread(this::enableRate);
    }

    /**
     * Runs on the UI thread after recordRating has written both the task and the plan.
     */
    public final void enableRate() {
        rateView.setEnabled(true);
    }

    /**
     * 保存计时结果，并重新计算计划的总用时（分钟）
     */
    public final void saveTimerEntry(PlanTask entry) {
        // The actions area stays disabled until recordTimeConsumed finishes, so no timer menu
        // opens during a save.
        actionsContainer.setEnabled(false);
        BackgroundExecutor.getInstance().execute(() -> recordTimeConsumed(entry));
    }

    public final void recordTimeConsumed(PlanTask entry) {
        long totalMillis = 0L;
        // Sums the stored time of every task, not only this one. Running-session time in
        // remainingMillis is not counted.
        for (PlanTask item : this.plan.getPlanEntries()) {
            totalMillis += item.millisecondsUsed;
        }
        if (totalMillis <= 0L) {
            plan.getPlan().timeConsumed = 0;
        } else if (totalMillis > 0L && totalMillis < 60000L) {
            plan.getPlan().timeConsumed = 1;
        } else {
            plan.getPlan().timeConsumed = (int) (totalMillis / 60000L);
        }
        AppDbManager.updatePlanTask(entry);
        AppDbManager.updatePlan(plan.getPlan());
        // enableActions reopens the menu area on the UI thread.
        runOnUiThread(this::enableActions);
    }

    public final void enableActions() {
        actionsContainer.setEnabled(true);
    }

    public final PendingTask findFirstPendingTask() {
        StudyPlan studyPlan = plan;
        if (studyPlan == null) {
            Logger.warn("PlanEditorActivity", "findFirstPendingTask: on a null plan");
            return null;
        }
        try {
            List<PlanTask> entries = studyPlan.getPlanEntries();
            for (int i = 0; i < entries.size(); i++) {
                PlanTask task = entries.get(i);
                // scheduleId 0 marks a task done, as toggleTaskDone sets it, so the first other
                // task in list order is the pending one.
                if (task.scheduleId != 0) {
                    // The position is 1-based, so the third entry gets index 3.
                    return new PendingTask(i + 1, task);
                }
            }
        } catch (Exception e) {
        }
        // Any exception during the scan, such as one from a null task list, yields null just as an
        // empty list does.
        return null;
    }

    /// 保存和退去，必须保存，不允许取消
    private void quitInBackground() {
        // Runs updatePlanBeforeQuit off the UI thread, which then hands over to saveAndQuit on the
        // UI thread.
        BackgroundExecutor.getInstance().execute(() -> {
            updatePlanBeforeQuit();
        });
    }

    /**
     * 退出前校正计划的统计数据，必要时保存
     */
    public final void updatePlanBeforeQuit() {
        StudyPlan studyPlan = plan;
        if (studyPlan != null) {
            // The probed values are recomputed from the tasks. They replace the stored ones only
            // when they differ and are not negative.
            long calculated = studyPlan.probeNextEventDateTime();
            long current = plan.getNextEventTime();
            boolean changed = false;
            if (current != calculated && calculated >= 0L) {
                plan.setNextEventTime(calculated);
                changed = true;
            }
            int doneCount = plan.probeEntryDoneNumber();
            if (plan.getEntryDoneNumber() != doneCount && doneCount >= 0) {
                plan.setEntryDoneNumber(doneCount);
                changed = true;
            }
            // The total is corrected in memory without setting changed, so this correction alone
            // does not cause a database write.
            if (plan.getPlanEntries() != null && plan.getEntryTotalNumber() != plan.getEntryCount()) {
                plan.setEntryTotalNumber(plan.getEntryCount());
            }
            if (changed) {
                AppDbManager.updatePlan(plan.getPlan());
            }
            // saveAndQuit may still refuse to leave while the timer runs.
            runOnUiThread(this::saveAndQuit);
            return;
        }
        Logger.warn("PlanEditorActivity", "quit: _planx == null.");
        // With no plan loaded, the user goes to MainActivity.
        startActivityAndFinish(MainActivity.class);
    }

    public final void toggleTaskDone() {
        PlanTask entry = currentTask.task;
        // scheduleId 0 means done, so this branch reopens the task: it gets a new sequence number
        // and alarm, and the done count drops by one.
        if (entry.scheduleId == 0) {
            entry.scheduleId = AppDbManager.nextSequence();

            // 设定执行提醒 ---------------------------------------------------------------------

            Scheduler.getInstance().setEntryAlarmAndEvent(plan, entry);

            // 更新已完成项目数量
            plan.setEntryDoneNumber(plan.getEntryDoneNumber() - 1);
            plan.updateCounts();
        } else {
            // Marking a task done cancels its alarm first, then clears the schedule, reminder,
            // event and notify fields, and raises the done count by one.
            Scheduler.getInstance().cancelEntryAlarm(entry);

            // 计划任务改变
            entry.scheduleId = 0;
            entry.reminderId = 0;
            entry.eventId = 0;
            entry.notifyLater = 0;
            entry.notifyEarlier = 0;
            entry.notifyLaterCount = 0;

            // 更新已完成项目数量
            plan.setEntryDoneNumber(plan.getEntryDoneNumber() + 1);
            plan.updateCounts();
        }

        // The plan is written before the task, and both writes run on this background thread.
        AppDbManager.updatePlan(plan.getPlan());

        AppDbManager.updatePlanTask(entry);

        // The redraw is posted to the UI thread after half a second, and it hides the mask there.
        binding.getRoot().postDelayed(this::refreshAfterToggleTimer, 500);
    }

    /**
     * Picks the first pending task again, since the toggle may have changed it, then hides the
     * mask that toggleTimer showed.
     */
    public final void refreshAfterToggleTimer() {
        refreshTaskTodo();

        progressMask.hide();
    }

    public final void quitOnMissingPlan() {
        // With plan still null, the quit path sends the user to MainActivity.
        quitInBackground();
    }

    public final void refreshPlanViewAfterWidget() {
        refreshView();
    }

    public final void loadWidgetPlan(long planId) {
        // Runs on the background executor; every view change it makes is posted to the UI thread.
        Plan planData = AppDbManager.getPlan(planId);
        if (planData == null) {
            Logger.warn("PlanEditorActivity", "onCreateContinue(ACTION_WIDGET_PLAN): plan not found by id = " + planId);

            // 如果找不到数据，退出
            binding.getRoot().post(this::quitOnMissingPlan);
            return;
        }

        // 找到了数据，更新
        plan = new StudyPlan(planData);
        // 从数据库加载明细计划集合的完整对象
        plan.setPlanEntries(AppDbManager.getPlanTasksOfPlan(plan.getStartTime()));

        // ── 查找第一个已排定的任务 ──
        currentTask = findFirstPendingTask();
        // 更新视图
        binding.getRoot().post(this::refreshPlanViewAfterWidget);
    }

    public final void quitOnMissingRawPlan() {
        quitInBackground();
    }

    public final void refreshPlanViewAfterRaw() {
        refreshView();
    }

    public final void loadRawPlan(long planId) {
        // Works the same way as loadWidgetPlan, but a missing plan goes through
        // quitOnMissingRawPlan.
        Plan planData = AppDbManager.getPlan(planId);
        if (planData == null) {
            Logger.warn("PlanEditorActivity", "onCreateContinue(ACTION_EDIT_RAW): plan not found by id = " + planId);

            // 如果找不到数据，退出
            binding.getRoot().post(this::quitOnMissingRawPlan);
            return;
        }

        // 找到了数据，更新
        plan = new StudyPlan(planData);
        // 从数据库加载明细计划集合的完整对象
        plan.setPlanEntries(AppDbManager.getPlanTasksOfPlan(plan.getStartTime()));

        // ── 查找第一个已排定的任务 ──
        currentTask = findFirstPendingTask();
        // 更新视图
        binding.getRoot().post(this::refreshPlanViewAfterRaw);
    }

    public final void saveAndQuit() {
        boolean ignoring = PermissionRequester.isIgnoringBatteryOptimizations(getApplicationContext());
        // The battery exemption is requested at most once, because the flag is stored right after
        // the request.
        if (!ignoring && !AppConfig.isBatteryOptimizeAsked()) {
            PermissionRequester.requestBatteryOptimizationExemption(getApplicationContext(), resultLauncher);
            AppConfig.setBatteryOptimizeAsked(true);
        }

        // A running timer stops the exit here, after updatePlanBeforeQuit has already saved any
        // corrections.
        if (checkTimerRunning()) {
            return;
        }

        Intent resultIntent = new Intent();
        // Mode 1 returns the plan's start time as its id with action ACTION_EDIT_PLAN. Mode 4
        // returns result 1 and the plan in lastEditedPlan.
        if (launchMode == 1) {
            resultIntent.setAction("ACTION_EDIT_PLAN");
            resultIntent.putExtra("com.selnoza.supermemory.EditPlanActivity.EXTRA_PLAN_ID", plan.getStartTime());
        } else if (launchMode == 3) {
            startActivityAndFinish(MainActivity.class);
            return; // 直接返回到主窗口
        } else if (launchMode == 2) {
            // 从小部件进入，不返回数据
        } else if (launchMode == 4) {
            resultIntent.setAction("ACTION_EDIT_RAW");
            resultIntent.putExtra("EXTRA_EDIT_RAW_RESULT", 1);
            lastEditedPlan = plan;
        }

        setResult(RESULT_OK, resultIntent);
        finish();
        // Sync starts after finish only on exits that reach this point; mode 3 returns before it.
        overridePendingTransition(2130772053, 2130772058);

        // 启动同步服务
        SyncHelper.getInstance().startSync(false, null);
    }

    private void onActionsClick(View v) {
        showActionsMenu(v);
    }

    public final void showActionsMenu(View view) {
        ActionPopupMenu.MenuItem2[] items;
        // While stopped, the menu offers start, clear, focus mode and set duration. While running
        // it offers only pause, so each id reaches ActionPickListener only in its matching timer
        // state.
        if (timerRunning == 0) {
            items = new ActionPopupMenu.MenuItem2[]{new ActionPopupMenu.MenuItem2(1,
                    2131231706, view.getContext().getResources().getString(R.string.start_timer)),

                    new ActionPopupMenu.MenuItem2(3,
                            R.drawable.ic_trash, view.getContext().getResources().getString(R.string.timer_clear)),

                    new ActionPopupMenu.MenuItem2(5,
                            R.drawable.icon_distract, view.getContext().getResources().getString(R.string.focused_session)),

                    new ActionPopupMenu.MenuItem2(4,
                            2131231705, view.getContext().getResources().getString(R.string.repeat_times))};

        } else {
            items = new ActionPopupMenu.MenuItem2[]{new ActionPopupMenu.MenuItem2(2, 2131231708, view.getContext().getResources().getString(R.string.pause_timer))};
        }

        // The task is fixed when the menu opens and handed to ActionPickListener; this needs a
        // current task.
        PlanTask task = currentTask.task;
        new ActionPopupMenu(view, items).setOffset(0, 0).show(new ActionPickListener(this, task));
    }

    /**
     * 检测是否在计时中
     *
     * @return true ：在计时中
     */
    public final boolean checkTimerRunning() {
        // Returns true only while timerRunning is 1, after shaking the content and showing a short
        // popup. Callers return at once on true.
        if (timerRunning == 1) {
            // 提醒操作：抖动内容区域并弹出提示
            Utilities.shakeView(contentRoot, 4, 700L);

            IndicatorPopup.DismissListener listener = new IndicatorPopup.DismissListener() {
                @Override
                public void onDismiss() {
                }
            };
            new IndicatorPopup(listener).show(contentRoot, 2, true, getResources().getString(R.string.plan_timer_running_lack), 1500L);
            return true;
        }
        return false;
    }

    /**
     * 打开笔记编辑器
     */
    public final void openNoteEditor() {

        // Needs a current task. Its comment and material go through SharedMemoryHolder and come
        // back in noteLauncher.
        SharedMemoryHolder holder = SharedMemoryHolder.getInstance();
        // noteLauncher reads the comment and the material back the same way.
        holder.setComment(currentTask.task.comment);
        holder.setMaterial(currentTask.task.material);

        Intent intent = new Intent(this, HtmlEditorNewActivity.class);
        intent.setAction("ACTION_SHARED_MEMORY");
        intent.putExtra("EXTRA_TITLE", getResources().getString(R.string.home_memory_plan_notes));

        // 标题和内容做同样的限制
        intent.putExtra("EXTRA_MAX_INPUT_COUNT", plan.estimateBytesAllowForTextInput());
        // Launched through noteLauncher rather than resultLauncher, so the reply updates the task
        // instead of the plan.
        noteLauncher.launch(intent);
    }

    private void showHelp() {

        // One builder is reused for all three pages. Each page is copied into a SpannableString
        // before the next clear, so earlier pages keep their text.
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        List<HelpBottomDialog.HelpItem> items = new ArrayList<>();

        // 概览说明
        spannable.clear();
        Utilities.appendHtml(spannable, "<p>计划编辑器提供如下功能：</p>", false);
        Utilities.appendHtml(spannable, "➤ 编辑计划基本信息。<br/><br/>", false);
        Utilities.appendHtml(spannable, "➤ 突出显示下一个待办任务。<br/><br/>", false);
        Utilities.appendHtml(spannable, "➤ 查看所有计划任务的入口。", false);
        items.add(new HelpBottomDialog.HelpItem("概览", new SpannableString(spannable)));

        // 待办任务卡片说明
        spannable.clear();
        Utilities.appendHtml(spannable, "待办任务卡片为您提供快速访问下一个待办任务的操作途径。<br/><br/>", false);
        Utilities.appendHtml(spannable, "无需在计划列表中查找，您即可对待办任务快速操作。<br/><br/>", false);
        Utilities.appendHtml(spannable, "卡片左上角的方块数字", false);
        Utilities.appendImage(this, spannable, R.drawable.icon_dice_roll, Utilities.dpToPx(this, 18), Utilities.dpToPx(this, 18));
        Utilities.appendHtml(spannable, "，表示当前任务在任务列表中的序号。", false);
        items.add(new HelpBottomDialog.HelpItem("待办任务卡片", new SpannableString(spannable)));

        // 操作说明
        spannable.clear();

        Utilities.appendImage(this, spannable, R.drawable.ic_attachment, Utilities.dpToPx(this, 20), Utilities.dpToPx(this, 20));
        Utilities.appendHtml(spannable, "<b>&nbsp;&nbsp;图片附件</b><br/><br/>", false);
        Utilities.appendHtml(spannable, "管理或查看计划的图片附件。<br/><br/>", false);

        Utilities.appendImage(this, spannable, 2131230846, Utilities.dpToPx(this, 20), Utilities.dpToPx(this, 20));
        Utilities.appendHtml(spannable, "<b>&nbsp;&nbsp;闹钟管理</b><br/><br/>", false);
        Utilities.appendHtml(spannable, "激活或者静默当前计划所有任务的闹钟。当您需要暂停计划执行而免于闹钟打扰时，可使用此功能。<br/><br/>", false);

        Utilities.appendImage(this, spannable, R.drawable.icon_dice_roll, Utilities.dpToPx(this, 20), Utilities.dpToPx(this, 20));
        Utilities.appendHtml(spannable, "<b>&nbsp;&nbsp;随机颜色</b><br/><br/>", false);
        Utilities.appendHtml(spannable, "开启或者关闭计划任务序号的随机颜色。<br/><br/>", false);

        Utilities.appendImage(this, spannable, 2131230852, Utilities.dpToPx(this, 20), Utilities.dpToPx(this, 20));
        Utilities.appendHtml(spannable, "<b>&nbsp;&nbsp;查看所有任务</b><br/><br/>", false);
        Utilities.appendHtml(spannable, "查看计划任务列表的入口。", false);

        items.add(new HelpBottomDialog.HelpItem("提示", new SpannableString(spannable)));

        // The pages appear in the order they were added.
        HelpBottomDialog dlg = new HelpBottomDialog(items);
        dlg.show(this.getSupportFragmentManager(), "PlanEditorActivityShowHelp");
    }

    /**
     * 待办任务及其在任务列表中的序号（从1开始）
     */
    public class PendingTask {
        /**
         * The 1-based position in the plan's task list, as set by findFirstPendingTask.
         */
        public int index;
        /**
         * The same object as the plan's list entry, so edits made through it change the plan's
         * task.
         */
        public PlanTask task;

        public PendingTask(int index, PlanTask task) {
            this.index = index;
            this.task = task;
        }
    }

    /**
     * 顶部任务标签显示的对应状态
     */
    public enum BannerState {
        /**
         * The task card is shown and the completed panel hidden.
         */
        Hidden,
        /**
         * The completed panel shows the prompt to set a reminder.
         */
        ReminderDisabled,
        /**
         * The completed panel shows the all-done icon and text.
         */
        AllTasksDone
    }
}
