/*
 * Screen for one plan. It shows the plan's title, category, memo and image count, plus a card for
 * the first unfinished entry with that entry's date, timer, rating and remark. onCreate binds
 * views and registers two result launchers. onCreateContinue reads the intent action, loads the
 * plan from a repository or from AppDatabase on the background executor, picks the current task
 * and refreshes the views on the UI thread. Edits change the in-memory Plan and are written
 * through BackgroundExecutor, with results coming back through runOnUiThread or posts. Back
 * navigation goes through quitEditor, which recomputes derived plan fields and returns a result
 * chosen by source.
 */
package com.selnoza.supermemory.ui.main.plan.editor;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import model.Plan;

import alarm.AlarmHelper;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.ad.AdManager;
import com.selnoza.supermemory.ad.BannerTimerView;
import com.selnoza.supermemory.common.AlertBottomDialog;
import com.selnoza.supermemory.common.BaseActivity;
import com.selnoza.supermemory.common.DrawableTextView;
import com.selnoza.supermemory.common.HelpBottomDialog;
import com.selnoza.supermemory.common.HtmlEditorActivity;
import com.selnoza.supermemory.common.HtmlEditorNewActivity;
import com.selnoza.supermemory.common.PermissionHelper;
import com.selnoza.supermemory.common.ProgressMask;
import com.selnoza.supermemory.common.RateView;
import com.selnoza.supermemory.common.TextEditorBottomDialog;
import com.selnoza.supermemory.common.sync.SyncManager;
import com.selnoza.supermemory.databinding.ActivityPlanEditorBinding;
import com.selnoza.supermemory.ui.main.MainActivity;
import com.selnoza.supermemory.ui.main.plan.CategoryDialog;
import com.selnoza.supermemory.ui.main.plan.EditPlanActivity;
import com.selnoza.supermemory.ui.main.plan.PlanLoader;
import com.selnoza.supermemory.ui.main.plan.image.ImageViewerActivity;
import com.selnoza.supermemory.widget.PlanTodoWidget;

import data.AppDatabase;
import data.PlanEntry;
import data.PlanRecord;

import analytics.Analytics;

import AppLogger.AppUtils;
import app.util.BackgroundExecutor;
import AppLogger.ClipboardHelper;
import app.util.Logger;

import session.AppSettings;
import session.ClickListener;
import session.DateTimePicker;
import session.PopupMenu2;
import session.TipPopup;

import ads.AdHandle;

import repository.PlanRepository;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 计划编辑器：编辑计划基本信息，并显示下一个待办任务。
 */
public class PlanEditorActivity extends BaseActivity {
    /**
     * Static hand-off for an ACTION_EDIT_RAW caller. It is set to the edited or deleted plan just
     * before finishing with source 4, and cleared again in each onCreate.
     */
    public static Plan resultPlan;
    public static final String ACTION_CHECKOUT = EditPlanActivity.ACTION_CHECKOUT;

    /**
     * This value also decides what returnResultAndFinish and deletePlanAndFinish send back. Source
     * 3 relaunches MainActivity instead of setting a result.
     */
    public int source = 1; // 1 计划清单，2 小部件，3 通知/签到，4 修改原始数据
    public final int sourceNone = 0;
    public final int sourcePlanList = 1;  // 来自主界面的计划清单
    /**
     * Echoed back as TARGET_POSITION in the result intent when source is 1.
     */
    public int listPosition = 0; // 如果来自计划清单，标记计划位置；
    /**
     * Null until initializeFromIntent has loaded it. Most click handlers and refresh methods read
     * it without a null check, so they rely on loading having finished.
     */
    public Plan plan;
    /**
     * Built in onCreate from the date_format string resource; timeFormat uses a fixed 24-hour
     * HH:mm pattern.
     */
    public SimpleDateFormat dateFormat;
    public SimpleDateFormat timeFormat;
    /**
     * Receives returns from the image viewer (no action), the memo editor (ACTION_SHARED_MEMORY)
     * and the task list (PlanTasksActivity.RET_ACTION_OK). It is also handed to the alarm
     * permission request.
     */
    public ActivityResultLauncher primaryLauncher;
    /**
     * Receives returns from the remark editor and from focus mode; both results are applied to
     * currentTask.
     */
    public ActivityResultLauncher secondaryLauncher;
    /**
     * Switched to the secondary repository when the editor is opened with ACTION_FROM_PLAN_LIST2.
     */
    public PlanRepository repository = PlanRepository.getPrimary();
    /**
     * Read from the widget intent; stays -1 when the editor is not opened from a widget.
     */
    public int widgetId = -1;
    public ActivityPlanEditorBinding binding;
    /**
     * Shown before background work starts and hidden in that work's UI-thread completion step, for
     * example in refreshAfterToggle or refreshPanelState.
     */
    public ProgressMask progressMask;

    // region header views
    public ImageView backButton;
    public TextView deleteButton;
    public ImageView helpButton;
    public DrawableTextView imageCountButton;
    public ImageView reminderButton;
    public ImageView randomColorButton;
    // endregion header views

    // region plan info views（独立基本信息区）
    public TextView titleText;
    public TextView categoryText;
    public TextView memoText;
    // endregion plan info views

    // region panels
    public ViewGroup noTaskPanel;
    public TextView statusText;
    public ImageView statusIcon;
    public ViewGroup taskPanel;
    public TextView indexText;
    public TextView timeText;
    public TextView dateText;
    public TextView dateDetailText;
    public ViewGroup dateButton;
    public ImageView timerToggleButton;
    public Chronometer timer;
    public ImageView timerIcon;
    public RateView rateView;
    public TextView remarkText;
    public DrawableTextView tasksButton;
    public BannerTimerView bannerView;
    public ViewGroup tipAnchor;
    public ViewGroup actionMenuButton;
    // endregion panels

    /**
     * 待办任务区的显示形态，由 {@link #showPanel} 切换。
     */
    public enum PanelState { Hidden, ReminderDisabled, AllTasksDone }

    public PanelState panelState = PanelState.Hidden;

    /**
     * Set by TaskActionListener. While it is 1, isTimingBlocked rejects date, rate, reminder,
     * completion, task-list and leave actions, and showActionMenu offers only Stop.
     */
    public int timerState = 0; // 0 - stopped, 1 - started

    /**
     * 当前页展示的待办任务。
     */
    public class PendingTask {
        public PendingTask(int pos, PlanEntry entry) {
            position = pos;
            this.entry = entry;
        }

        public int position; // 当前任务位置（1-based）
        public PlanEntry entry; // 任务项
    }

    /**
     * Null when no entry is unfinished. It is replaced by findFirstPendingTask after loading,
     * after task-list edits and in refreshTaskTodo.
     */
    public PendingTask currentTask;

    public StringBuffer scratchBuffer = null;

    public Long lastId = new Long(0);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Analytics.logPage(this, "PlanEditorActivity");
        AppUtils.setStatusBarColor(this, AppUtils.resolveAttrColor(this, R.attr.headingTextColor));

        // The field is static and outlives the activity, so it is cleared here to keep a plan from
        // an earlier editor instance from being returned again.
        resultPlan = null;
        dateFormat = new SimpleDateFormat(getResources().getString(R.string.date_format));
        timeFormat = new SimpleDateFormat("HH:mm");

        primaryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Non-OK results, such as a cancelled editor, change nothing here.
                        if (result.getResultCode() == RESULT_OK) {
                            // An OK result must carry a data Intent, because its action is read
                            // below without a null check.
                            Intent data = result.getData();
                            String action = data.getAction();
                            // 从图片管理返回
                            if (action == null) {
                                // A missing IMAGE_COUNT extra reads as 0.
                                int count = data.getIntExtra("IMAGE_COUNT", 0);
                                plan.setImageCount(count);
                                updateImageCount(count);
                            } else if (action.equals("ACTION_SHARED_MEMORY")) {
                                //从剪贴板获取内容并保存
                                ClipboardHelper c = ClipboardHelper.getInstance();
                                // The editor's output comes back through the ClipboardHelper
                                // singleton, which openMemoEditor filled before launch. HTML and
                                // plain text are copied independently, so a part the helper lacks
                                // keeps the plan's old value.
                                if (c.hasHtml()) {
                                    plan.setMemo(c.getHtml().toString());
                                }
                                if (c.hasText()) {
                                    plan.setMemoText(c.getText().toString());
                                }
                                memoText.setText(plan.getMemoPreview());
                            }
                            //任务编辑
                            else if (action.equals("PlanTasksActivity.RET_ACTION_OK")) {
                                // The task list screen receives this same Plan object through
                                // PlanTasksActivity.taskList. The first pending task is therefore
                                // recomputed in the background, and the views refresh 500 ms later
                                // on the UI thread.
                                progressMask.show();
                                taskPanel.setAlpha(0.6f);

                                BackgroundExecutor.getInstance().execute(() -> {
                                    currentTask = findFirstPendingTask();
                                    binding.getRoot().postDelayed(() -> {
                                        try {
                                            // 刷新计划视图
                                            refreshAllViews();
                                            progressMask.hide();
                                            taskPanel.setAlpha(1);

                                        } catch (Exception e) {
                                        }
                                    }, 500);
                                });
                            } else {
                                // Unknown actions return before the save below, so nothing is
                                // written for them.
                                Logger.error("PlanEditorActivity", "_startActivityForResult: unknown return action = " + action);
                                return;
                            }

                            //保存
                            BackgroundExecutor.getInstance().execute(() -> {
                                // Reached for all three known actions. It runs independently of
                                // the task-list refresh queued above.
                                AppDatabase.updatePlan(plan.getRecord());
                            });

                        }
                    }
                });

        secondaryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == RESULT_OK) {
                            Intent data = result.getData();
                            String action = data.getAction();
                            //剪贴板编辑器返回
                            if (action != null && action.equals("ACTION_SHARED_MEMORY")) {
                                //从剪贴板获取内容并保存
                                ClipboardHelper c = ClipboardHelper.getInstance();
                                // Copies the remark editor's output back into currentTask;
                                // openRemarkEditor staged the old remark in the same
                                // ClipboardHelper.
                                if (c.hasHtml()) {
                                    currentTask.entry.remark = c.getHtml().toString();
                                }
                                if (c.hasText()) {
                                    currentTask.entry.remarkText = c.getText().toString();
                                }
                                remarkText.setText(currentTask.entry.getRemarkPreview());
                                BackgroundExecutor.getInstance().execute(() -> {
                                    AppDatabase.updateEntry(currentTask.entry);
                                });

                            }
                            // 从专注模式返回
                            else if ("ACTION_WITH_TARGET".equals(action)) {
                                long pid = data.getLongExtra("EXTRA_PLAN_ID", -1);
                                long taskId = data.getLongExtra("EXTRA_PLAN_TASK_ID", -1);
                                // EXTRA_COST_SECONDS is read as an int number of seconds and
                                // widened to long.
                                long delta = data.getIntExtra("EXTRA_COST_SECONDS", 0);
                                // The result is applied only if it names the plan and entry still
                                // shown and carries a positive duration; anything else is ignored.
                                if (delta > 0 && currentTask != null
                                        && pid == currentTask.entry.planId && taskId == currentTask.entry.id) {
                                    // Example: 150 seconds adds 150000 ms to the entry and 150 /
                                    // 60 = 2 whole minutes to the plan total, dropping the
                                    // remaining 30 seconds.
                                    currentTask.entry.millisecondsUsed += delta * 1000;
                                    PlanRecord rec = plan.getRecord();
                                    rec.minutesUsed = (int) (rec.minutesUsed + delta / 60);
                                    updateTimer(currentTask.entry.millisecondsUsed);
                                    BackgroundExecutor.getInstance().execute(() -> {
                                        AppDatabase.updatePlan(plan.getRecord());
                                        AppDatabase.updateEntry(currentTask.entry);
                                    });
                                }
                            }
                        }

                    }
                });

        // Views are bound here, but the plan itself is loaded later in onCreateContinue.
        binding = ActivityPlanEditorBinding.inflate(getLayoutInflater(), null, false);

        progressMask = binding.progressMask;
        progressMask.hide();

        // header buttons
        backButton = binding.btnBack;
        backButton.setOnClickListener(this::onBackClick);
        deleteButton = binding.tvDelete;
        deleteButton.setOnClickListener(this::onDeleteClick);

        helpButton = binding.ivHelp;
        helpButton.setOnClickListener(this::onHelpClick);
        imageCountButton = binding.tvImageCount;
        // Shows " x 0" until refreshAllViews sets the real count.
        updateImageCount(0);
        imageCountButton.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                openImageViewer();
            }
        });
        reminderButton = binding.ivReminder;
        reminderButton.setOnClickListener(this::onReminderClick);
        randomColorButton = binding.ivRandomColor;
        randomColorButton.setOnClickListener(this::onRandomColorClick);
        // Reads only AppSettings, so it can run before the plan exists.
        refreshRandomColorIcon();
        // plan info（独立基本信息区）
        titleText = binding.tvTitle;
        titleText.setOnClickListener(this::onTitleClick);
        categoryText = binding.tvCategory;
        categoryText.setOnClickListener(this::onCategoryClick);
        memoText = binding.tvMemo;
        memoText.setOnClickListener(this::onMemoClick);

        // task panel
        noTaskPanel = binding.layoutNoTask;
        // Stays invisible until showPanel chooses a state after loading.
        noTaskPanel.setVisibility(View.INVISIBLE);
        statusIcon = binding.ivStatus;
        statusText = binding.tvStatus;
        taskPanel = binding.layoutTask;
        indexText = binding.tvIndex;
        dateButton = binding.layoutDate;
        dateButton.setOnClickListener(this::onDateClick);
        timeText = binding.tvTime;
        dateText = binding.tvDate;
        dateDetailText = binding.tvDateDetail;
        timerToggleButton = binding.ivComplete;
        // Completing a task is refused while the timer runs.
        timerToggleButton.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (isTimingBlocked()) {
                    return;
                }
                completeCurrentTask();
            }
        });
        tipAnchor = binding.layoutTipAnchor;
        actionMenuButton = binding.layoutActionMenu;
        actionMenuButton.setOnClickListener(this::onActionMenuClick);
        timer = binding.chronometer;
        timerIcon = binding.ivTimer;
        rateView = binding.rateView;
        rateView.setOnClickListener(this::onRateClick);

        remarkText = binding.tvRemark;
        remarkText.setOnClickListener(this::onRemarkClick);

        tasksButton = binding.btnTasks;
        tasksButton.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (isTimingBlocked()) {
                    return;
                }
                openTasks();
            }
        });

        bannerView = binding.bannerView;
        adHandle = AdManager.loadBanner(this, binding.getRoot(), bannerView, "YOUR_BANNER_SLOT_ID");

        setContentView(binding.getRoot());
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        // Every load path below ends by refreshing the views bound in onCreate, so those fields
        // must already be set.
        initializeFromIntent();
    }

    public AdHandle adHandle;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Refreshes the to-do widget, which can reflect changes made in this editor.
        AppUtils.updateWidget(getApplicationContext(), PlanTodoWidget.class);

        // 销毁广告
        AdManager.destroyBanner(adHandle, bannerView);
    }

    @Override
    public void onBackPressed() {
        // Back navigation goes through quitEditor instead of finishing directly, so derived plan
        // fields are recomputed and saved first.
        quitEditor();
    }

    private void onBackClick(View v) {
        quitEditor();
    }

    private void onDeleteClick(View v) {
        confirmDelete();
    }

    private void onRateClick(View v) {
        if (isTimingBlocked()) {
            return;
        }
        cycleRate();
    }

    private void onRemarkClick(View v) {
        openRemarkEditor();
    }

    private void onHelpClick(View v) {
        showHelp();
    }

    private void onReminderClick(View v) {
        if (isTimingBlocked()) {
            return;
        }
        toggleReminderAsync();
    }

    private void onRandomColorClick(View v) {
        // Flips the stored setting and updates the header icon. refreshTaskView reads the same
        // setting whenever it colors the index badge.
        boolean enabled = AppSettings.isRandomColor();
        if (enabled) {
            AppSettings.setRandomColor(false);
            AppUtils.tintDrawable(indexText.getBackground(), AppUtils.randomColor());
        } else {
            AppSettings.setRandomColor(true);
            AppUtils.tintDrawable(indexText.getBackground(), AppUtils.getAttrColor(this, R.attr.cardColor));
        }
        refreshRandomColorIcon();
    }

    private void onTitleClick(View v) {
        // The edited title is applied and saved by TitleEditListener.
        TextEditorBottomDialog dialog = new TextEditorBottomDialog(
                plan.getTitle(),
                getResources().getString(R.string.edit_plan_header),
                AppUtils.getAttrColor(this, R.attr.headingTextColor),
                new TitleEditListener(this)
        );
        dialog.show(getSupportFragmentManager(), null);
    }

    private void onCategoryClick(View v) {
        // The picked category is applied and saved by CategoryPickListener.
        CategoryDialog categoryDialog = new CategoryDialog(
                false,
                plan.getCategoryId(),
                new CategoryPickListener(this));
        categoryDialog.show(getSupportFragmentManager(), "CategoryPicker");
    }

    private void onMemoClick(View v) {
        openMemoEditor();
    }

    private void onDateClick(View v) {
        if (isTimingBlocked()) {
            return;
        }
        // Opens at the current task's time, so currentTask must be non-null here. DatePickListener
        // validates and saves the pick.
        DateTimePicker.show(binding.getRoot(),
                getResources().getString(R.string.dialog_task_datetime_adjust),
                getResources().getString(R.string.dialog_timepicker_title_task),
                currentTask.entry.dateTime, null, -1,
                true,
                new DatePickListener(this));
    }

    private void onActionMenuClick(View v) {
        showActionMenu(v);
    }


    /**
     * The alarm permission is requested at most once, tracked by a stored flag. Leaving continues
     * right away and does not wait for the answer.
     */
    private void returnResultAndFinish() {
        // 检查闹钟权限
        if (!PermissionHelper.hasAlarmPermission(getApplicationContext())) {
            if (!AppSettings.isAlarmPermissionAsked()) {
                PermissionHelper.requestAlarmPermission(getApplicationContext(), primaryLauncher);
                AppSettings.setAlarmPermissionAsked(true);
            }
        }

        // A running timer blocks leaving: the tip is shown and the activity stays open.
        if (isTimingBlocked())
            return;

        Intent resultIntent = new Intent();
        // Source 1 reports ACTION 2 with the list position. Source 3 goes to MainActivity. Source
        // 4 hands the plan over through resultPlan. Source 2 returns an empty OK intent.
        if (source == 1) {
            resultIntent.putExtra("ACTION", 2);
            resultIntent.putExtra("TARGET_POSITION", listPosition);
        } else if (source == 3) {
            startActivityAndFinish(MainActivity.class);
            return;
        } else if (source == 4) {
            resultIntent.setAction("ACTION_EDIT_RAW");
            resultIntent.putExtra("EXTRA_EDIT_RAW_RESULT", 1);
            resultPlan = plan;
        }
        setResult(RESULT_OK, resultIntent);
        finish();

        overridePendingTransition(R.anim.anim_slide_left_in, R.anim.anim_slide_left_out);

        // A sync is started after the result has been set and the activity finished.
        SyncManager.getInstance().sync(false, null);
    }

    /**
     * Runs on the background executor from quitEditor. It recomputes the next time and done count,
     * and writes the plan only if either of them changed. It then returns to the UI thread to set
     * the result and finish.
     */
    private void saveAndFinish() {
        // 用于保存之前修改的 plan 属性
        boolean shouldUpdate = false;
        if (plan != null) {
            long cd = plan.computeNextTime();
            // A negative computed value is treated as invalid and leaves the stored value
            // unchanged.
            if (plan.getNextTime() != cd && cd >= 0) {
                plan.setNextTime(cd);
                shouldUpdate = true;
            }

            int count = plan.countDone();
            if (plan.getDoneCount() != count && count >= 0) {
                plan.setDoneCount(count);
                shouldUpdate = true;
            }

            if (plan.getEntries() != null) {
                // A corrected task count does not set shouldUpdate, so it reaches the database
                // only if the next time or done count also changed.
                if (plan.getTaskCount() != plan.countTasks())
                    plan.setTaskCount(plan.countTasks());
            }

            if (shouldUpdate) {
                AppDatabase.updatePlan(plan.getRecord());
            }

            // Setting the result and finishing touch the activity, so they are posted to the UI
            // thread.
            runOnUiThread(() -> {
                returnResultAndFinish();
            });
        } else {
            Logger.error("PlanEditorActivity", "quit: _planx == null.");
            // Without a plan there is nothing to save, so the editor falls back to MainActivity.
            startActivityAndFinish(MainActivity.class);
        }
    }

    /**
     * Resets the complete button icon, then either shows the all-done panel or rebinds the card to
     * the first pending entry.
     */
    public final void refreshTaskTodo() {
        if (plan == null) {
            Logger.error("PlanEditorActivity", "refreshTaskTodo: on a null plan");
            return;
        }

        timerToggleButton.setImageResource(R.drawable.ic_check_circle_gray);

        PlanEditorActivity.PendingTask task = findFirstPendingTask();
        // Only the panel changes when nothing is pending; currentTask keeps its old value.
        if (task == null) {
            showPanel(PanelState.AllTasksDone);
        } else if (currentTask != task) {
            currentTask = task;
            refreshTaskView();
        }
    }

    /**
     * 获取第一个待办任务
     *
     * @return 可能为空。
     */
    public final PlanEditorActivity.PendingTask findFirstPendingTask() {
        if (plan == null) {
            Logger.error("PlanEditorActivity", "findFirstPendingTask: on a null plan");
            return null;
        }
        try {
            // Entries are scanned in list order. DatePickListener re-sorts this list by date after
            // each date change.
            List<PlanEntry> list = plan.getEntries();
            for (int i = 0; i < list.size(); ++i) {
                PlanEntry item = list.get(i);
                if (item.scheduleId != 0) { //不为 0,则该任务未完成
                    // Example: entries with scheduleId 0, 0 and 7 give position 3 for the third
                    // entry. A scheduleId of -1 also counts as pending.
                    return new PlanEditorActivity.PendingTask(i + 1, item);
                }
            }
        } catch (Exception e) {
        }
        // Also reached when the entry list is null, because the exception from size() is caught
        // and dropped above.
        return null;
    }

    /**
     * 刷新当前任务项显示
     */
    public final void refreshTaskView() {
        // With no current task, the all-done panel is shown instead of the card.
        if (currentTask == null) {
            showPanel(PanelState.AllTasksDone);
            return;
        }

        // index
        indexText.setText("" + currentTask.position);
        // With random colors on, the badge gets a new color on every refresh; otherwise it takes
        // the theme's card color.
        boolean enabled = AppSettings.isRandomColor();
        if (enabled) {
            AppUtils.tintDrawable(indexText.getBackground(), AppUtils.randomColor());
        } else {
            AppUtils.tintDrawable(indexText.getBackground(), AppUtils.getAttrColor(this, R.attr.cardColor));
        }

        refreshDateTime();
        updateTimer(currentTask.entry.millisecondsUsed);
        rateView.setRate(currentTask.entry.rate);
        // Dividers are stripped from the remark HTML before it is rendered.
        remarkText.setText(AppUtils.fromHtml(HtmlEditorActivity.stripDividers(currentTask.entry.remark)));
    }

    // ---- BEGIN 初始化 ----

    public final void initializeFromIntent() {

        // Chooses a load path from the intent action: checkout from a notification or
        // EditPlanActivity, plan list (primary or secondary repository), widget, or raw edit. Each
        // path sets source, loads plan and currentTask, and refreshes the views on the UI thread.
        // Missing intents, actions, extras or plans finish the screen.
        Intent intent;
        intent = this.getIntent();
        if (intent == null) {
            Logger.error("EditPlanActivity", "onCreateContinue:intent is null");
            finish();
            return;
        }
        // A null action also counts as empty here and finishes the screen.
        if (TextUtils.isEmpty(intent.getAction())) {
            Logger.error("EditPlanActivity", "onCreateContinue:action is null");
            finish();
            return;
        }
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        Logger.debug("PlanEditorActivity", "initialize: intent = " + intent);

        if (action == null) {
            Logger.error("PlanEditorActivity", "initialize: intent action is null.");
            finish();
        } else {

            // Both checkout actions carry the plan id, but under different extra keys.
            if (action.equals("NTFY_ACTION_CHECKOUT") || action.equals(ACTION_CHECKOUT)) {
                if (bundle == null) {
                    Logger.error("EditPlanActivity", "onCreateContinue: ACTION_FROM_CHECKOUT - extras is null");
                    finish();
                    return;
                }

                long pid;
                long entryId;
                long entryDate;

                if (action.equals("NTFY_ACTION_CHECKOUT")) {
                    pid = bundle.getLong("NTFY_EXTRA_PLAN_ID");
                    entryId = bundle.getLong("NTFY_EXTRA_PLANENTRY_ID");
                    entryDate = bundle.getLong("NTFY_EXTRA_PLANENTRY_DATETIME");
                    int scheduleId = intent.getIntExtra("NTFY_EXTRA_PLANENTRY_SCHEDULE_ID", 0);
                } else {
                    pid = bundle.getLong(EditPlanActivity.EXTRA_CHECKOUT_PLAN_ID);
                    entryId = bundle.getLong(EditPlanActivity.EXTRA_CHECKOUT_ENTRY_ID);
                    entryDate = bundle.getLong(EditPlanActivity.EXTRA_CHECKOUT_TARGET_ENTRY);
                }

                // Source 3 makes leaving or deleting relaunch MainActivity.
                source = 3;
                final long plan_id = pid;

                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {

                        // The plan is read from AppDatabase only inside PlanLoader's onLoaded
                        // callback, and the view refresh is posted to the root view.
                        PlanLoader.getInstance().load(false, new PlanLoader.OnLoadListener() {
                            @Override
                            public void onLoaded() {
                                PlanRecord rec = AppDatabase.findPlan(plan_id);
                                if (rec == null) {
                                    // A plan missing from the database sends the user to
                                    // MainActivity.
                                    startActivityAndFinish(MainActivity.class);
                                } else {
                                    plan = new Plan(rec);
                                    plan.setEntries(AppDatabase.findEntries(rec.id));
                                    currentTask = findFirstPendingTask();

                                    binding.getRoot().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshAllViews();
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
            } else if (action.equals("ACTION_FROM_PLAN_LIST") || action.equals("ACTION_FROM_PLAN_LIST2")) {
                if (bundle == null) {
                    Logger.error("EditPlanActivity", "onCreateContinue: ACTION_FROM_PLAN_LIST/2 - extras is null");
                    finish();
                    return;
                }

                // A missing position extra reads as 0.
                listPosition = bundle.getInt("plan_list:position");
                if (action.equals("ACTION_FROM_PLAN_LIST2"))
                    repository = PlanRepository.getSecondary();
                else
                    repository = PlanRepository.getPrimary();

                source = sourcePlanList;

                // The plan is taken from the chosen repository by list position, not loaded by id.
                plan = repository.getPlan(listPosition);
                if (plan == null) {
                    Logger.error("EditPlanActivity", "onCreateContinue: ACTION_FROM_PLAN_LIST/2 - _planx is null");
                    finish();
                    return;
                }

                // 加载当前计划
                if (plan.getEntries() == null) {
                    // 当前未加载条目
                    BackgroundExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Entries are loaded once on demand. An empty result is only logged;
                            // the editor still opens, and refreshTaskView then shows the all-done
                            // panel because currentTask is null.
                            plan.setEntries(AppDatabase.findEntries(plan.getId()));
                            if (plan.getEntries() == null || plan.getEntries().size() == 0) {
                                Logger.error("PlanEditorActivity", "initialize(ACTION_FROM_PLAN_LIST): plan => " + plan.getRecord());
                            }
                            currentTask = findFirstPendingTask();
                            binding.getRoot().post(new Runnable() {
                                @Override
                                public void run() {
                                    refreshAllViews();
                                }
                            });
                        }
                    });
                } else {
                    // Entries are already present, so the plan is prepared and the views refresh
                    // synchronously on the UI thread.
                    plan.prepare();
                    currentTask = findFirstPendingTask();
                    refreshAllViews();
                }
            }
            // 从窗口小部件打开计划
            else if (action.equals("ACTION_WIDGET_PLAN")) {

                source = 2;
                // A missing plan id reads as -1 and is rejected below.
                long planId = intent.getLongExtra("com.selnoza.supermemory.EditPlanActivity.EXTRA_PLAN_ID", -1);
                widgetId = intent.getIntExtra("com.selnoza.supermemory.EditPlanActivity.EXTRA_WIDGET_ID", -1);
                if (planId == -1) {
                    Logger.error("PlanEditorActivity", "onCreateContinue(ACTION_WIDGET_PLAN): must set extra plan id");
                    finish();
                    return;
                }
                BackgroundExecutor.getInstance().execute(() -> {
                    PlanRecord record = AppDatabase.findPlan(planId);
                    if (record == null) {
                        Logger.error("PlanEditorActivity", "onCreateContinue(ACTION_WIDGET_PLAN): plan not found by id = " + planId);
                        // A plan not found in the database leaves through quitEditor. Because plan
                        // is still null, saveAndFinish then falls back to MainActivity.
                        binding.getRoot().post(this::quitWidgetPlanMissing);
                        return;
                    }

                    plan = new Plan(record);
                    plan.setEntries(AppDatabase.findEntries(plan.getId()));
                    currentTask = findFirstPendingTask();

                    binding.getRoot().post(this::refreshAfterWidgetLoad);
                });
            }
            // 计划记录修改原始数据
            else if (action.equals("ACTION_EDIT_RAW")) {

                source = 4;
                long planId = intent.getLongExtra("com.selnoza.supermemory.EditPlanActivity.EXTRA_PLAN_ID", -1);
                // Any negative id is rejected here, not only -1.
                if (planId < 0) {
                    Logger.error("PlanEditorActivity", "onCreateContinue(ACTION_EDIT_RAW): must set extra plan id");
                    finish();
                    return;
                }

                BackgroundExecutor.getInstance().execute(() -> {
                    PlanRecord record = AppDatabase.findPlan(planId);
                    if (record == null) {
                        Logger.error("PlanEditorActivity", "onCreateContinue(ACTION_EDIT_RAW): plan not found by id = " + planId);
                        binding.getRoot().post(this::quitEditRawPlanMissing);
                        return;
                    }

                    plan = new Plan(record);
                    plan.setEntries(AppDatabase.findEntries(plan.getId()));
                    currentTask = findFirstPendingTask();

                    binding.getRoot().post(this::refreshAfterEditRawLoad);
                });
            } else {
                // Unknown actions still leave through quitEditor; with no plan loaded, that ends
                // at MainActivity.
                Logger.error("EditPlanActivity", "onCreateContinue:Unknown action = " + action);
                // 强制退出

                quitEditor();
            }
        }
    }

    /**
     * Runs saveAndFinish on the background executor, because it may write the plan to the
     * database.
     */
    public final void quitEditor() {
        BackgroundExecutor.getInstance().execute(this::saveAndFinish);
    }

    private void quitWidgetPlanMissing() {
        quitEditor();
    }

    private void quitEditRawPlanMissing() {
        quitEditor();
    }

    private void refreshAfterWidgetLoad() {
        refreshAllViews();
    }

    private void refreshAfterEditRawLoad() {
        refreshAllViews();
    }

    /**
     * Must run on the UI thread with plan loaded. It rebinds the header and info area, picks the
     * panel and then rebinds the task card. refreshTaskView runs last and switches to AllTasksDone
     * when currentTask is null, overriding the earlier choice.
     */
    public final void refreshAllViews() {
        updateImageCount(plan.getImageCount());
        refreshReminderIcon();
        refreshRandomColorIcon();
        titleText.setText(plan.getTitle());
        updateCategoryView();
        memoText.setText(plan.getMemoPreview());
        // A disabled reminder takes priority over the all-done check. Equal done and task counts
        // mean every task is finished.
        if (!plan.isReminderEnabled()) {
            showPanel(PanelState.ReminderDisabled);
        } else if (plan.getDoneCount() == plan.getTaskCount()) {
            showPanel(PanelState.AllTasksDone);
        } else {
            showPanel(PanelState.Hidden);
        }
        refreshTaskView();
    }

    /**
     * Posted 500 ms after a completion toggle. It moves the card to the next pending entry and
     * hides the mask.
     */
    private void refreshAfterToggle() {
        refreshTaskTodo();
        progressMask.hide();
    }

    // ---- END 初始化 ----

    /**
     * 切换面板形态。
     */
    public final void showPanel(PanelState state) {
        // Hidden, and any other value through default, shows the task card. ReminderDisabled and
        // AllTasksDone show the status panel, each with its own icon and text.
        switch (state) {
            case ReminderDisabled: {
                statusIcon.setImageResource(R.drawable.ic_notifications_off_gray_24dp);
                statusText.setText(getResources().getString(R.string.task_after_reminder_disabled));
                noTaskPanel.setVisibility(View.VISIBLE);
                taskPanel.setVisibility(View.GONE);
                break;
            }
            case AllTasksDone: {
                statusIcon.setImageResource(R.drawable.ic_playlist_check_purple_500_24dp);
                statusText.setText(getResources().getString(R.string.task_after_no_task));
                noTaskPanel.setVisibility(View.VISIBLE);
                taskPanel.setVisibility(View.GONE);
                break;
            }
            case Hidden:
            default: {
                noTaskPanel.setVisibility(View.GONE);
                taskPanel.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * 刷新日期时间
     */
    public final void refreshDateTime() {
        if (currentTask == null) {
            Logger.error("PlanEditorActivity", "setDateTime: _taskTodo is null");
            return;
        }

        // Calendar and both SimpleDateFormat instances use the device's default time zone.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(currentTask.entry.dateTime);
        timeText.setText(timeFormat.format(cal.getTime()));
        dateText.setText(dateFormat.format(cal.getTime()));
        dateDetailText.setText(AppUtils.formatRelativeDay(this, currentTask.entry.dateTime));
    }

    /**
     * 分类标签渲染。
     */
    public final void updateCategoryView() {

        // Both states get the same color, so the label keeps its category color even when
        // disabled.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_enabled} // disabled
        };
        int[] colors = new int[]{
                plan.getCategoryColor(),
                plan.getCategoryColor(),
        };
        ColorStateList myList = new ColorStateList(states, colors);

        categoryText.setBackgroundTintList(myList);
        categoryText.setText(plan.getCategoryName());
        // The text color is derived from the category color for contrast.
        categoryText.setTextColor(AppUtils.contrastColor(plan.getCategoryColor()));

    }

    public final void updateImageCount(int imageCount) {
        // For example, 3 images shows " x 3".
        imageCountButton.setText(" x " + imageCount);
    }

    public final void refreshReminderIcon() {
        // The reminder button is hidden once the done and task counts match; otherwise its icon
        // reflects the reminder flag.
        if (plan.getDoneCount() == plan.getTaskCount()) { // 所有任务已完成
            reminderButton.setVisibility(View.GONE);
        } else {
            if (plan.isReminderEnabled()) {
                reminderButton.setImageResource(R.drawable.ic_notifications_white_24dp);
            } else {
                reminderButton.setImageResource(R.drawable.ic_notifications_off_white_24dp);
            }
        }
    }

    public final void refreshRandomColorIcon() {
        boolean enabled = AppSettings.isRandomColor();
        if (enabled) {
            randomColorButton.setImageResource(R.drawable.ic_color_on_white);
        } else {
            randomColorButton.setImageResource(R.drawable.ic_color_off_white);
        }
    }

    public final void openTasks() {
        // The plan is handed over through a static field rather than the intent. The result
        // returns to primaryLauncher as PlanTasksActivity.RET_ACTION_OK.
        PlanTasksActivity.taskList = plan;

        Intent intent = new Intent(this, PlanTasksActivity.class);
        primaryLauncher.launch(intent);

        overridePendingTransition(R.anim.anim_from_bottom, R.anim.anim_to_top);
    }

    /**
     * Builds three help pages from HTML fragments and inline icons with one shared builder. Each
     * page is copied into a SpannableString before the builder is cleared, so clearing does not
     * change pages already added.
     */
    public final void showHelp() {

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        List<HelpBottomDialog.HelpItem> helps = new ArrayList<>();

        stringBuilder.clear();
        AppUtils.appendHtml(stringBuilder, "<p>计划编辑器提供如下功能：</p>", false);
        AppUtils.appendHtml(stringBuilder, "➤ 编辑计划基本信息。<br/><br/>", false);
        AppUtils.appendHtml(stringBuilder, "➤ 突出显示下一个待办任务。<br/><br/>", false);
        AppUtils.appendHtml(stringBuilder, "➤ 查看所有计划任务的入口。", false);

        HelpBottomDialog.HelpItem help = new HelpBottomDialog.HelpItem("概览",
                new SpannableString(stringBuilder));
        helps.add(help);

        stringBuilder.clear();
        AppUtils.appendHtml(stringBuilder, "待办任务卡片为您提供快速访问下一个待办任务的操作途径。<br/><br/>", false);
        AppUtils.appendHtml(stringBuilder, "无需在计划列表中查找，您即可对待办任务快速操作。<br/><br/>", false);
        AppUtils.appendHtml(stringBuilder, "卡片左上角的方块数字", false);
        AppUtils.appendImage(this, stringBuilder, R.drawable.ic_color_off_white, AppUtils.dpToPx(this, 18), AppUtils.dpToPx(this, 18));
        AppUtils.appendHtml(stringBuilder, "，表示当前任务在任务列表中的序号。", false);

        help = new HelpBottomDialog.HelpItem("待办任务卡片",
                new SpannableString(stringBuilder));
        helps.add(help);

        stringBuilder.clear();
        AppUtils.appendImage(this, stringBuilder, R.drawable.ic_manage_images, AppUtils.dpToPx(this, 20), AppUtils.dpToPx(this, 20));
        AppUtils.appendHtml(stringBuilder, "<b>&nbsp;&nbsp;图片附件</b><br/><br/>", false);
        AppUtils.appendHtml(stringBuilder, "管理或查看计划的图片附件。<br/><br/>", false);

        AppUtils.appendImage(this, stringBuilder, R.drawable.ic_notifications_off_white_24dp, AppUtils.dpToPx(this, 20), AppUtils.dpToPx(this, 20));
        AppUtils.appendHtml(stringBuilder, "<b>&nbsp;&nbsp;闹钟管理</b><br/><br/>", false);
        AppUtils.appendHtml(stringBuilder, "激活或者静默当前计划所有任务的闹钟。当您需要暂停计划执行而免于闹钟打扰时，可使用此功能。<br/><br/>", false);

        AppUtils.appendImage(this, stringBuilder, R.drawable.ic_color_off_white, AppUtils.dpToPx(this, 20), AppUtils.dpToPx(this, 20));
        AppUtils.appendHtml(stringBuilder, "<b>&nbsp;&nbsp;随机颜色</b><br/><br/>", false);
        AppUtils.appendHtml(stringBuilder, "开启或者关闭计划任务序号的随机颜色。<br/><br/>", false);

        AppUtils.appendImage(this, stringBuilder, R.drawable.ic_task_white, AppUtils.dpToPx(this, 20), AppUtils.dpToPx(this, 20));
        AppUtils.appendHtml(stringBuilder, "<b>&nbsp;&nbsp;查看所有任务</b><br/><br/>", false);
        AppUtils.appendHtml(stringBuilder, "查看计划任务列表的入口。", false);

        help = new HelpBottomDialog.HelpItem("提示",
                new SpannableString(stringBuilder));
        helps.add(help);

        HelpBottomDialog hd = new HelpBottomDialog(helps);
        hd.show(getSupportFragmentManager(), "PlanEditorActivityShowHelp");
    }

    // region main actions
    public final void cycleRate() {
        // Rates cycle from 0 to 5 and wrap around: 5 becomes (5 + 1) % 6 = 0.
        int r = currentTask.entry.rate;
        r = (r + 1) % 6;
        currentTask.entry.rate = r;
        rateView.setRate(r);

        // The entry is saved and the plan's average rate is recomputed in the background.
        updateRate(currentTask.entry);
    }

    /**
     * 任务控制按钮点击事件
     */
    public final void completeCurrentTask() {
        progressMask.show();

        timerToggleButton.setImageResource(R.drawable.ic_check_circle_purple_500_24dp);

        // 更新数据库
        BackgroundExecutor.getInstance().execute(this::toggleTaskCompletion);
    }

    private void toggleTaskCompletion() {
        PlanEntry entry = currentTask.entry;
        // A zero scheduleId marks a finished entry, so this branch reopens it. It gets a new
        // schedule id and an alarm, and the done count drops by one.
        if (entry.scheduleId == 0) {
            // 补全主键
            entry.scheduleId = AppDatabase.newScheduleId();

            AlarmHelper.getInstance(getApplicationContext()).schedule(plan, entry);
            //更新计划
            int doneTasks = plan.getDoneCount();
            doneTasks = doneTasks - 1;
            plan.setDoneCount(doneTasks);
            plan.refresh();

        } else {
            // 取消提醒并更新 entry 状态
            AlarmHelper.getInstance(getApplicationContext()).cancel(entry);
            // Marks the entry finished. A zero scheduleId is what findFirstPendingTask skips, and
            // the timestamps and done state are reset to 0.
            entry.scheduleId = 0;
            entry.doneTime = 0;
            entry.checkedTime = 0;
            entry.startTime = 0;
            entry.endTime = 0;
            entry.doneState = 0;
            //更新计划
            int doneTasks = plan.getDoneCount();
            doneTasks = doneTasks + 1;
            plan.setDoneCount(doneTasks);
            plan.refresh();
        }
        // 保存计划
        AppDatabase.updatePlan(plan.getRecord());

        // 保存任务
        AppDatabase.updateEntry(entry);

        // Posted from the background thread with a 500 ms delay; refreshAfterToggle runs on the UI
        // thread.
        binding.getRoot().postDelayed(this::refreshAfterToggle, 500);
    }

    public final void toggleReminderAsync() {
        progressMask.show();
        BackgroundExecutor.getInstance().execute(this::toggleReminder);
    }


    /**
     * 切换计划提醒的启用状态。
     */
    private void toggleReminder() {
        // Changes the flag, cancels or reschedules the alarms of unfinished tasks, and saves the plan.
        if (plan.isReminderEnabled()) {
            plan.setReminderEnabled(false);
        } else {
            plan.setReminderEnabled(true);
        }

        AlarmHelper alarms = AlarmHelper.getInstance(getApplicationContext());
        // A null entry list skips the alarm changes, but the flipped flag is still saved.
        List<PlanEntry> entries = plan.getEntries();
        if (entries != null) {
            for (PlanEntry entry : entries) {
                if (entry.scheduleId == 0) {
                    continue;
                }
                if (plan.isReminderEnabled()) {
                    alarms.schedule(plan, entry);
                } else {
                    alarms.cancel(entry);
                }
            }
        }
        AppDatabase.updatePlan(plan.getRecord());

        runOnUiThread(this::refreshPanelState);
    }

    /**
     * Applies the same panel rule as refreshAllViews but leaves the task card alone, then hides
     * the mask shown by toggleReminderAsync.
     */
    private void refreshPanelState() {
        refreshReminderIcon();

        // 决定是否隐藏计划页面
        if (!plan.isReminderEnabled()) {
            showPanel(PanelState.ReminderDisabled);
        } else if (plan.getDoneCount() == plan.getTaskCount()) {
            showPanel(PanelState.AllTasksDone);
        } else {
            showPanel(PanelState.Hidden);
        }

        progressMask.hide();
    }

    // endregion main actions

    // region stop-watch and remark for current task
    public final void startActivityAndFinish(Class target) {
        // Starts the target with FLAG_ACTIVITY_NEW_TASK and closes this screen without setting a
        // result.
        Intent intent = new Intent(this, target);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.anim_enter_from_left, R.anim.anim_exit_to_right);
    }

    public final void openRemarkEditor() {
        // The remark is staged in the ClipboardHelper singleton. secondaryLauncher reads it back
        // from the same singleton when the editor returns ACTION_SHARED_MEMORY.
        ClipboardHelper c = ClipboardHelper.getInstance();
        c.setHtml(currentTask.entry.remark);
        c.setText(currentTask.entry.remarkText);

        Intent intent = new Intent(this, HtmlEditorNewActivity.class);
        intent.setAction("ACTION_SHARED_MEMORY");
        intent.putExtra("EXTRA_TITLE", getResources().getString(R.string.plantask_editor_remark));
        intent.putExtra("EXTRA_MAX_INPUT_COUNT", plan.getMaxInputCount());
        secondaryLauncher.launch(intent);
    }

    public final void openMemoEditor() {
        ClipboardHelper c = ClipboardHelper.getInstance();
        // The memo is staged in the same way; its result goes to primaryLauncher's
        // ACTION_SHARED_MEMORY branch.
        c.setHtml(plan.getMemo());
        c.setText(plan.getMemoText());

        Intent intent = new Intent(this, HtmlEditorNewActivity.class);
        intent.setAction("ACTION_SHARED_MEMORY");
        intent.putExtra("EXTRA_TITLE", getResources().getString(R.string.editor_memo_hint));
        intent.putExtra("EXTRA_MAX_INPUT_COUNT", plan.getMaxInputCount());
        primaryLauncher.launch(intent);

        overridePendingTransition(R.anim.anim_enter_from_left, R.anim.anim_exit_to_right);
    }

    public final void openImageViewer() {
        Intent intent = new Intent(this, ImageViewerActivity.class);
        // primaryLauncher treats a returned intent without an action as an image count update.
        intent.setAction("Action_Edit");
        intent.putExtra("item:plan_id", plan.getId());
        intent.putExtra("item:plan_imageCount", plan.getImageCount());
        primaryLauncher.launch(intent);
    }

    public final void showActionMenu(View view) {
        PopupMenu2.OptionItem[] menuItems;
        // While the timer runs only Stop (id 2) is offered. The ids match the cases handled in
        // TaskActionListener.
        if (timerState == 0) {
            menuItems = new PopupMenu2.OptionItem[]{
                    new PopupMenu2.OptionItem(1, R.drawable.ic_play_black_24dp, view.getContext().getResources().getString(R.string.timers_start)),
                    new PopupMenu2.OptionItem(3, R.drawable.ic_fiber_new_black_24dp, view.getContext().getResources().getString(R.string.reset)),
                    new PopupMenu2.OptionItem(5, R.drawable.ic_sports_esports_white_24dp, view.getContext().getResources().getString(R.string.run_focus_mode)),
                    new PopupMenu2.OptionItem(4, R.drawable.ic_alarm_add_black_24dp, view.getContext().getResources().getString(R.string.memoryplan_editor_spenttime_menu))
            };
        } else {
            menuItems = new PopupMenu2.OptionItem[]{
                    new PopupMenu2.OptionItem(2, R.drawable.ic_stop_black_24dp, view.getContext().getResources().getString(R.string.timers_stop))
            };
        }
        PopupMenu2 pm = new PopupMenu2(
                view,
                menuItems);

        // currentTask must be non-null. The listener captures this entry, so a later change of
        // currentTask does not redirect this menu's actions.
        PlanEntry entry = currentTask.entry;
        pm.setOffset(
                0,
                0
        ).show(
                new TaskActionListener(this, entry));
    }

    /**
     * Returns true and shows a tip while the timer runs; every caller returns early on true.
     */
    public final boolean isTimingBlocked() {
        // 计时进行中时阻止其他操作
        if (timerState == 1) {
            AppUtils.setVisibilityDelayed(tipAnchor, View.INVISIBLE, 700);

            TipPopup tipPopup = new TipPopup(new TipPopup.TipDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
            tipPopup.show(tipAnchor,
                    2,
                    true,
                    getResources().getString(R.string.msg_timer_block_action),
                    1500);
            return true;
        }
        return false;
    }

    /**
     * Stops the chronometer and adds the ticked time to millisecondsUsed only if the timer was
     * running. The pending tick time is cleared either way, and nothing is saved here.
     */
    public final void stopTimer() {
        if (currentTask == null) {
            return;
        }

        PlanEntry entry = currentTask.entry;
        timer.stop();
        timerIcon.setImageResource(R.drawable.ic_timer_play);

        if (timerState == 1) {
            Logger.info("PlanEditorActivity", "stopTimer: adding entry.tempMillisecondsUsed = " + entry.tempMillisecondsUsed
                    + " to entry.millisecondsUsed = " + entry.millisecondsUsed);
            timerState = 0;
            // Example: 60000 ms recorded plus 15000 ms ticked gives 75000 ms.
            entry.millisecondsUsed += entry.tempMillisecondsUsed;
        }
        entry.tempMillisecondsUsed = 0;
    }

    /**
     * The timer is stopped before the question is asked, so its ticked time is folded into the
     * entry even if deletion is cancelled.
     */
    public final void confirmDelete() {
        // 终止计时器
        stopTimer();

        AlertBottomDialog abd = new AlertBottomDialog(getResources().getString(R.string.confirm_plan_remove),
                new AlertBottomDialog.ActionListener() {
                    @Override
                    public void onAction(AlertBottomDialog.AlertAction action, AlertBottomDialog dialog) {
                        if (action == AlertBottomDialog.AlertAction.CONFIRM) {
                            deletePlanAndFinish();
                        }
                    }
                });
        abd.show(getSupportFragmentManager(), null);
    }

    /**
     * Reports like returnResultAndFinish but with ACTION 4 for the list and EXTRA_EDIT_RAW_RESULT
     * 2 for raw edit. Source 2 returns an empty OK intent.
     */
    public final void deletePlanAndFinish() {
        progressMask.show();

        //从数据库中删除计划
        plan.delete(new Plan.PlanSaveCallback() {
            @Override
            public void onComplete(boolean is_succeed) {
                progressMask.hide();

                Intent resultIntent = new Intent();
                if (source == 1) {
                    resultIntent.putExtra("ACTION", 4);
                    resultIntent.putExtra("TARGET_POSITION", listPosition);
                } else if (source == 3) {
                    startActivityAndFinish(MainActivity.class);
                    return;
                } else if (source != 2) {
                    if (source == 4) {
                        resultIntent.setAction("ACTION_EDIT_RAW");
                        resultIntent.putExtra("EXTRA_EDIT_RAW_RESULT", 2);
                        resultPlan = plan;
                    }
                }
                setResult(RESULT_OK, resultIntent);
                finish();
                overridePendingTransition(R.anim.anim_slide_left_in, R.anim.anim_slide_left_out);
            }
        });
    }

    /**
     * The action menu stays disabled until the background save re-enables it on the UI thread.
     */
    public final void updateDuration(PlanEntry taskTodo) {
        actionMenuButton.setEnabled(false);
        BackgroundExecutor.getInstance().execute(() -> {
            updateTotalMinutes(taskTodo);
        });
    }

    /**
     * The rating view stays disabled until the background save re-enables it on the UI thread.
     */
    public final void updateRate(PlanEntry taskTodo) {
        rateView.setEnabled(false);
        BackgroundExecutor.getInstance().execute(() -> {
            updateAverageRate(taskTodo);
        });
    }

    /**
     * Formats milliseconds as HH:MM:SS without starting the chronometer; zero or negative input
     * shows 00:00:00. Example: 3725000 ms gives 01:02:05.
     */
    public final void updateTimer(long millisecondsUsed) {
        long seconds = 0, minutes = 0, hours = 0;
        if (millisecondsUsed > 0) {
            hours = millisecondsUsed / (3600 * 1000);
            millisecondsUsed -= hours * (3600 * 1000);

            minutes = millisecondsUsed / (60 * 1000);
            millisecondsUsed -= minutes * (60 * 1000);

            seconds = millisecondsUsed / 1000;
        }
        // Stops a running chronometer so its own ticking does not overwrite the text set below.
        timer.stop();
        String s = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        timer.setText(s);
    }
    // endregion stop-watch and remark for current task

    /**
     * 统计计划所有任务的平均评分，并保存任务与计划。
     */
    private void updateAverageRate(PlanEntry taskTodo) {
        // Unrated entries (rate 0) are left out, and the average uses integer division: rates 5, 4
        // and 0 give 9 / 2 = 4.
        int totalRate = 0;
        int ratedTaskCount = 0; // 有评分的数量

        List<PlanEntry> allEntries = plan.getEntries();
        for (PlanEntry item : allEntries) {
            int rate = item.rate;
            if (rate > 0) {
                totalRate += rate;
                ++ratedTaskCount;
            }
        }

        if (ratedTaskCount > 0) {
            plan.getRecord().averageRate = (totalRate / ratedTaskCount);
        } else {
            plan.getRecord().averageRate = 0;
        }

        // 更新任务项数据库记录
        AppDatabase.updateEntry(taskTodo);

        // 更新计划数据库记录
        AppDatabase.updatePlan(plan.getRecord());

        runOnUiThread(() -> {
            rateView.setEnabled(true);
        });
    }

    /**
     * 统计计划所有任务的总用时（分钟），并保存任务与计划。
     */
    private void updateTotalMinutes(PlanEntry taskTodo) {
        // Sums millisecondsUsed over all entries. A positive total under one minute counts as 1
        // minute, and longer totals are truncated: 150000 ms gives 2.
        long totalMillisecondsUsed = 0;

        List<PlanEntry> allEntries = plan.getEntries();
        for (PlanEntry item : allEntries) {
            totalMillisecondsUsed += item.millisecondsUsed;
        }

        if (totalMillisecondsUsed <= 0) {
            plan.getRecord().minutesUsed = 0;
        } else if (totalMillisecondsUsed > 0 && totalMillisecondsUsed < 60 * 1000) {
            plan.getRecord().minutesUsed = 1;
        } else {
            plan.getRecord().minutesUsed = ((int) (totalMillisecondsUsed / (60 * 1000)));
        }

        // 更新任务项数据库记录
        AppDatabase.updateEntry(taskTodo);

        // 更新计划数据库记录
        AppDatabase.updatePlan(plan.getRecord());

        runOnUiThread(() -> {
            actionMenuButton.setEnabled(true);
        });
    }
}
