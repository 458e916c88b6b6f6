/*
 * Runs one screen that creates, edits or checks in on a plan and its entries, choosing one of
 * eight modes from the launching intent's action and extras. onCreate registers every result
 * launcher and inflates the binding. onCreateContinue wires the views, shows a placeholder list,
 * then builds or loads `plan`, often on BackgroundExecutor, and posts the swap to the real entry
 * adapter back to the root view. Leaving the screen goes through onBackPressed: new plans pass a
 * SavePlanConfirmDialog to confirmSave and then savePlan; existing plans go through
 * saveInBackground, saveChanges and finishWithResult. The fields `mode`, `isNewPlan`,
 * `listPosition` and `plan` are shared by all these paths and decide the returned result extras
 * and how the screen exits.
 */
package com.selnoza.supermemory.ui.main.plan;

import android.Manifest;
import android.app.Activity;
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

import model.Plan;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selnoza.supermemory.ad.AdManager;
import com.selnoza.supermemory.ad.BannerTimerView;
import com.selnoza.supermemory.common.BaseActivity;
import com.selnoza.supermemory.common.CustomItemAnimator;
import com.selnoza.supermemory.common.DialogHelper;
import com.selnoza.supermemory.common.HtmlEditorNewActivity;
import com.selnoza.supermemory.common.PermissionHelper;
import com.selnoza.supermemory.databinding.ActivityEditPlanBinding;
import com.selnoza.supermemory.ui.main.MainActivity;
import com.selnoza.supermemory.ui.main.plan.image.ImageViewerActivity;
import com.selnoza.supermemory.ui.main.plan.plan.PlanEntryUIAdapter;
import com.selnoza.supermemory.ui.main.wizard.CreatePlanWizardActivity;
import com.selnoza.supermemory.widget.PlanTodoWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ads.AdHandle;

import analytics.Analytics;

import AppLogger.AppUtils;
import app.util.BackgroundExecutor;
import AppLogger.ClipboardHelper;
import app.util.Logger;

import session.AppSettings;
import session.CacheCleaner;
import session.ClickListener;
import session.DateTimePicker;
import session.ToastUtils;

import repository.PlanRepository;

import data.AppDatabase;
import data.Category;
import data.PlanEntry;
import data.PlanRecord;

/**
 * 编辑计划清单
 */
@Deprecated
public class EditPlanActivity extends BaseActivity {
    /**
     * 动作：计划清单里面跳转
     */
    public static String ACTION_FROM_PLAN_LIST = "ACTION_FROM_PLAN_LIST";
    /**
     * Handled the same way as ACTION_FROM_PLAN_LIST, except that the view-or-edit branch reads the
     * plan from PlanRepository.forPlanList2() instead of forPlanList().
     */
    public static String ACTION_FROM_PLAN_LIST2 = "ACTION_FROM_PLAN_LIST2";
    /**
     * 动作：签到处跳转
     */
    public static String ACTION_CHECKOUT = "ACTION_FROM_CHECKOUT";
    /**
     * With no EXTRA_PLAN_ID, or a negative one, this creates a new plan in mode 6; with a
     * non-negative id it loads that plan in mode 7.
     */
    public static String ACTION_WIDGET_PLAN = "ACTION_WIDGET_PLAN";
    /**
     * The plan is not built here: it is the draft from CreatePlanWizardActivity.getPlanDraft(),
     * opened in mode 8.
     */
    public static String ACTION_CREATE_FROM_WIZARD = "com.selnoza.supermemory.EditPlanActivity.ACTION_CREATE_FROM_WIZARD";
    /**
     * Extra参数：列表位置、基于位置、是否按升序排序
     */
    public static String EXTRA_LIST_POSITION = "plan_list:position";
    /**
     * Read only when EXTRA_LIST_POSITION equals Plan.KIND_FROM_TEMPLATE; it is the repository
     * index of the plan used as the template.
     */
    public static String EXTRA_LIST_POSITION_BASED_ON = "plan_list:position_based_on";
    /**
     * Read for every action whose intent has extras, defaulting to true, and passed on to
     * Plan.save when a new plan is stored.
     */
    public static String EXTRA_SORT_ASC = "EXTRA_PARM_SORT_ASC";
    /**
     * Extra参数：签到时的计划及目标条目
     */
    public static String EXTRA_CHECKOUT_PLAN_ID = "checkout:planId";
    public static String EXTRA_CHECKOUT_ENTRY_ID = "EXTRA_CHECKOUT_PARAM_ENTRY_ID";
    public static String EXTRA_CHECKOUT_TARGET_ENTRY = "checkout:target_entry";
    /**
     * Extra参数：插件相关ID
     *
     * @see PlanTodoWidget
     */
    public static String EXTRA_PLAN_ID = "com.selnoza.supermemory.EditPlanActivity.EXTRA_PLAN_ID";
    /**
     * Read in both widget modes with a default of -1 and kept in widgetId.
     */
    public static String EXTRA_WIDGET_ID = "com.selnoza.supermemory.EditPlanActivity.EXTRA_WIDGET_ID";
    /**
     * 共享元素动画所需要
     */
    public static String ITEM_CATEGORY = "item:category";
    /**
     * 最多显示行数
     */
    public static int TITLE_MAX_LINES = 4;
    /**
     * Applied to memoryText in onCreateContinue, so long summaries are cut to this many lines.
     */
    public static int MEMORY_MAX_LINES = 2;
    /**
     * Created at the end of onCreateContinue together with adHandle; onDestroy passes both to
     * AdManager.destroyBanner.
     */
    public BannerTimerView bannerView;
    public AdHandle adHandle;
    /**
     * 模式：1 新建，2 基于模板，3 按日期新建，4 编辑，5 签到，6 插件新建，7 插件编辑，8 向导新建
     */
    public int mode = 1;
    /**
     * 列表位置
     */
    public int listPosition = 0;
    /**
     * 计划清单
     */
    public Plan plan = null;
    /**
     * 基础计划清单
     */
    public Plan sourcePlan = null;
    /**
     * 是否新建计划
     */
    public boolean isNewPlan = false;
    /**
     * 是否按升序排序
     */
    public boolean sortAsc = true;
    /**
     * 插件ID
     */
    public int widgetId = -1;
    /**
     * 默认ID
     */
    public Long defaultId = Long.valueOf(0);
    public StringBuffer logBuffer = null;
    /**
     * Registered in onCreate. shareMemory and openImageViewer both launch through it, and its
     * callback tells their results apart by the returned intent action.
     */
    public ActivityResultLauncher editorLauncher = null;
    /**
     * Launched by launchForImages; on an OK result with action ACTION_SHARED_MEMORY its callback
     * calls entryAdapter.applyHtmlEditorResult().
     */
    public ActivityResultLauncher imageLauncher = null;
    /**
     * Registered with the single RequestPermission contract; its result is routed to
     * onOverlayPermissionResult.
     */
    public ActivityResultLauncher permissionLauncher = null;
    /**
     * Launched at the end of onCreate with calendarPermissions, only when
     * AppSettings.shouldRequestCalendarPermission() is true.
     */
    public ActivityResultLauncher multiPermissionLauncher = null;
    /**
     * Handed to PermissionHelper.requestOverlayPermission in onBackPressed; its callback only
     * logs.
     */
    public ActivityResultLauncher overlayLauncher = null;

    /**
     * The calendar feature turns on only when the multiple-permission callback sees every
     * permission in this array granted.
     */
    public String[] calendarPermissions = {
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
    };
    /**
     * 视图绑定
     */
    public ActivityEditPlanBinding binding = null;
    /**
     * 标题栏相关
     */
    public TextInputLayout titleLayout = null;
    /**
     * Its trimmed text is what validateTitle checks and what confirmSave and saveChanges store as
     * the plan title.
     */
    public TextInputEditText titleInput = null;
    public TextView memoryText = null;
    public TextView categoryButton = null;
    /**
     * Shows the plan's image count, capped at "9+", through updateTaskBadge2.
     */
    public TextView taskBadge;
    public ImageView imagesButton = null;
    /**
     * Set to GONE in onCreateContinue, and refreshViews sets it GONE again for new plans.
     */
    public ImageView timerButton = null;
    public ImageView helpButton = null;

    /**
     * Updated through onEntryCountChanged with the adapter's item count whenever the observer sees
     * a change, insert or remove.
     */
    public TextView countText = null;
    /**
     * 视图RecyclerView及适配器相关
     */
    public RecyclerView recyclerView = null;
    /**
     * Created in onCreateContinue. Until a plan is ready the RecyclerView holds the adapter's
     * placeholder, and each load path swaps this adapter in with setAdapter followed by
     * notifyDataSetChanged.
     */
    public PlanEntryUIAdapter entryAdapter = null;

    /**
     * Only the view-or-edit branch replaces this before calling getPlanAt, so the template branch,
     * which runs earlier, always reads from the forPlanList() repository.
     */
    public PlanRepository repository = PlanRepository.forPlanList();

    /**
     * 滚动到指定条目
     *
     * @param position 条目位置
     */
    private void scrollEntryTo(int position) {
        // RecyclerView.scrollToPosition jumps with no animation and only brings the row into view.
        recyclerView.scrollToPosition(position);
    }

    private void updateCountText(int count) {
        // Runs on the UI thread because onEntryCountChanged posts it to the root view; the count
        // fills the format string resource.
        countText.setText(String.format(getResources().getString(2132018169),
                count));
    }

    /**
     * 获取浮动窗口权限回调
     *
     * @param result 许可结果
     */
    private void onOverlayPermissionResult(Boolean result) {
        // The Boolean from the launcher is not used; the grant is checked again with
        // Settings.canDrawOverlays, and the dialog appears only when drawing over other apps is
        // still not allowed.
        if (!Settings.canDrawOverlays(getApplicationContext())) {
            // 未获得悬浮窗权限时，引导前往设置
            DialogHelper.showConfirm(binding.getRoot(),
                    String.format(getResources().getString(2132017212),
                            getResources().getString(2132017843)),
                    String.format(getResources().getString(2132017874)),
                    new DialogHelper.ConfirmCallback() {
                        @Override
                        public void onConfirm(boolean yesOrNo) {
                            if (yesOrNo) {// 授权
                                // Only a yes answer opens the overlay settings; a no answer leaves
                                // things unchanged.
                                PermissionHelper.openOverlaySettings(getApplicationContext());
                            }
                        }
                    });
        }
    }

    /**
     * 点击帮助按钮处理
     *
     * @param view
     */
    private void onHelpClick(View view) {
        HelpPopup.show(binding.getRoot(), null);
    }

    /**
     * 获取并设置输入条目日期
     *
     * @param item 输入条目
     */
    private void promptEntryDate(PlanEntry item) {
        // Opens the picker at the entry's current startTime. Both the select and the cancel path
        // rebind the plan and attach entryAdapter, because in new-plan mode 1 this picker is what
        // first replaces the placeholder list.
        DateTimePicker.show(binding.getRoot(),
                getResources().getString(2132017714),
                getResources().getString(2132017402),
                item.startTime,
                null,
                0L,
                true,
                new DateTimePicker.DateTimeCallback() {
                    @Override
                    public void onSelected(long interestDateMills) {
                        // Only the picked time is written into the entry in memory; the database
                        // row inserted earlier is not updated here.
                        item.startTime = interestDateMills;
                        entryAdapter.setPlan(plan, true);
                        recyclerView.setAdapter(entryAdapter);
                        entryAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling keeps the startTime that was already set but still attaches
                        // the adapter, so the list appears either way.
                        entryAdapter.setPlan(plan, true);
                        recyclerView.setAdapter(entryAdapter);
                        entryAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 获取并设置计划清单日期
     *
     * @param monthStart 日期
     */
    private void promptPlanDate(long monthStart) {
        // Used for mode 3. The plan date is set on both paths, so the new plan always leaves this
        // step with a date.
        DateTimePicker.show(binding.getRoot(),
                getResources().getString(2132017714),
                getResources().getString(2132017402),
                monthStart,
                null,
                0L,
                true,
                new DateTimePicker.DateTimeCallback() {

                    @Override
                    public void onSelected(long interestDateMills) {
                        plan.setDate(interestDateMills);
                        entryAdapter.setPlan(plan, true);
                        recyclerView.setAdapter(entryAdapter);
                        entryAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {
                        // Cancel stores the offered default, the adjusted current time passed in
                        // as monthStart.
                        plan.setDate(monthStart);
                        entryAdapter.setPlan(plan, true);
                        recyclerView.setAdapter(entryAdapter);
                        entryAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 根据计划ID加载计划清单
     *
     * @param planId 计划ID
     */
    private void loadPlan(long planId) {
        // Called on a BackgroundExecutor thread in widget edit mode 7, so both database reads run
        // off the UI thread.
        PlanRecord plan = AppDatabase.getPlan(planId);
        // When no record matches, only a warning is logged; `plan` is left as it was and the
        // placeholder list stays.
        if (plan == null) {
            Logger.warn("EditPlanActivity", "onCreateContinue: plan not found by id = " + planId);
        } else {
            this.plan = new Plan(plan);
            this.plan.setEntries(AppDatabase.getEntriesForPlan(this.plan.getPlanId()));
            entryAdapter.setPlan(this.plan, false);
            // View work is posted to the root view because this method runs on a background
            // thread; refreshViews also re-enables the root that onCreateContinue disabled while
            // `plan` was null.
            binding.getRoot().post(new Runnable() {
                @Override
                public void run() {
                    refreshViews();
                    recyclerView.setAdapter(entryAdapter);
                    entryAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 后台保存当前清单
     *
     * @param newTitle 新标题
     */
    private void saveChanges(String newTitle) {
        // Runs on a BackgroundExecutor thread. newTitle was read on the UI thread by
        // saveInBackground, and the plan is written only when at least one stored field actually
        // differs.
        boolean hasPlanChanged = false;
        // Even with no plan, for example while a widget plan is still loading or was not found,
        // the screen still closes through onSaveDone.
        if (plan == null) {
            runOnUiThread(()->onSaveDone());
            return;
        }
        if (!newTitle.equals(plan.getTitle())) {
            plan.setTitle(titleInput.getText().toString().trim());
            hasPlanChanged = true;
        }

        // With entries not loaded, the counters below cannot be recomputed, so only a title change
        // is written.
        if (plan.getEntries() == null) {
            if (hasPlanChanged) {
                AppDatabase.updatePlan(plan.getRecord());
            }
            runOnUiThread(()->onSaveDone());
            return;
        }

        // 重新确定doneCount、startTime、totalTime
        long firstUndoneEntryTime = 0;
        // Status 0 counts as done. The first entry with any other status supplies the start time.
        // Example: statuses [0, -1, 0] with start times [100, 200, 300] give doneCount 2 and start
        // time 200; if every entry is done, the start time becomes 0.
        int doneCount = 0;
        for (PlanEntry item : (List<PlanEntry>) plan.getEntries()) {
            if (item.status == 0) {
                doneCount++;
            }
            // Because the test is on the value 0, an undone entry whose startTime is 0 leaves the
            // slot open, and the next undone entry's time is used instead.
            if (firstUndoneEntryTime == 0 && item.status != 0) {
                firstUndoneEntryTime = item.startTime;
            }
        }

        if (plan.getDoneCount() != doneCount) {
            plan.setDoneCount(doneCount);
            hasPlanChanged = true;
        }

        // Brings the stored total in line with the value Plan computes, so the list can show it
        // without loading entries.
        if (plan.getStoredTotal()!=plan.getTotal() ) {
            plan.setStoredTotal(plan.getTotal());
            hasPlanChanged = true;
        }

        if (plan.getStartTime() != firstUndoneEntryTime) {
            plan.setStartTime(firstUndoneEntryTime);// 第一个未完成条目日期
            hasPlanChanged = true;
        }

        // The fields set above are written with the plan.
        if (hasPlanChanged) {
            // A single write covers the title, done count, total and start time together.
            AppDatabase.updatePlan(plan.getRecord());
        }

        // Finishing must happen on the UI thread, so it is posted back from the executor thread.
        runOnUiThread(()->onSaveDone());
    }

    /**
     * 保存数据库完成
     */
    private void onSaveDone() {
        // 保存完成，关闭编辑器
        finishWithResult();
    }

    /**
     * Wires every view listener and installs a placeholder list, then branches on the intent
     * action to set `mode`, `isNewPlan` and `plan`. Some branches load the plan asynchronously and
     * attach the real adapter later.
     */
    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        // A click here runs the same save-or-confirm path as the system back key.
        binding.b.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                onBackPressed();
            }
        });
        binding.g.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                showPlanHelp2();
            }
        });

        titleLayout = binding.q;
        titleInput = binding.p;
        titleInput.setMaxLines(TITLE_MAX_LINES);
        // 点击结束图标时，清空输入
        titleLayout.setEndIconDrawable(null);
        titleLayout.setEndIconOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                titleInput.setText("");
            }
        });
        // 有焦点时才显示清空图标
        titleInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    titleLayout.setEndIconDrawable(2131231004);
                } else {
                    titleLayout.setEndIconDrawable(null);
                }
            }
        });
        // 输入改变时，重置error信息
        titleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The error is cleared only once the text is non-blank, so emptying the field
                // never removes an error and never adds one; validateTitle does that.
                if (s.toString().trim().length() > 0) {
                    titleLayout.setErrorEnabled(false);
                    titleLayout.setError(null);
                }
            }
        });

        memoryText = binding.e;
        memoryText.setMaxLines(MEMORY_MAX_LINES);
        // Tapping the summary opens the HTML editor for the plan's memory text through
        // shareMemory.
        memoryText.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                shareMemory();
            }
        });

        categoryButton = binding.d;
        categoryButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View view) {
                // The dialog opens on the plan's current category. A pick updates `plan` and the
                // button at once.
                final CategoryDialog dialog = new CategoryDialog(false, plan.getCategoryId(), new CategoryDialog.OnCategorySelectedListener() {
                    @Override
                    public void onCategorySelected(Category category) {
                        plan.setCategoryId(category.id);

                        updateCategoryButton();

                        // 已有计划清单保存分类
                        if (isExistingPlan()) {
                            // Existing plans are written at once on the executor; a new plan keeps
                            // the category in memory until savePlan stores it.
                            BackgroundExecutor.getInstance().execute(()->AppDatabase.updatePlan(plan.getRecord()));
                        }
                    }
                });
                dialog.show(getSupportFragmentManager(), "CategoryPicker");
            }
        });

        taskBadge = binding.i;
        imagesButton = binding.j;
        imagesButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                openImageViewer();
            }
        });

        helpButton = binding.l;
        helpButton.setOnClickListener((view) -> onHelpClick(view));

        timerButton = binding.o;
        // Hidden from the start; openTimerWindow only logs.
        timerButton.setVisibility(View.GONE);
        timerButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                openTimerWindow();
            }
        });

        countText = binding.h;

        recyclerView = binding.k;
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        CustomItemAnimator animator = new CustomItemAnimator();
        recyclerView.setItemAnimator(animator);

        entryAdapter = new PlanEntryUIAdapter(this);
        // scrollToTaskBeingChecked checks for this PlaceholderAdapter and does nothing while it is
        // attached.
        recyclerView.setAdapter(entryAdapter.createPlaceholderAdapter());
        // Change, insert and remove notifications all refresh the count with the adapter's full
        // item count. Other notifications, such as item changed or moved, do not update the count.
        entryAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                Logger.debug("EditPlanActivity", "AdapterDataObserver:onChanged()");
                onEntryCountChanged(entryAdapter.getItemCount());
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                Logger.debug("EditPlanActivity", "AdapterDataObserver:onItemRangeInserted()");
                onEntryCountChanged(entryAdapter.getItemCount());
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                Logger.debug("EditPlanActivity", "AdapterDataObserver:onItemRangeRemoved()");
                onEntryCountChanged(entryAdapter.getItemCount());
            }
        });

        // 根据传递的动作及参数选择打开方式
        Intent intent = getIntent();
        // With no intent or an empty action there is no mode to choose, so the screen closes at
        // once without setting a result.
        if (null == intent || TextUtils.isEmpty(intent.getAction())) {
            Logger.warn("EditPlanActivity", "onCreateContinue:action or extras is null");
            finish();
            return;
        }

        String action = getIntent().getAction();
        Bundle extras = getIntent().getExtras();
        // Read before the action branches so every mode, including the wizard and widget ones,
        // passes the same flag to Plan.save.
        if (null != extras) {
            sortAsc = extras.getBoolean(EXTRA_SORT_ASC, true);
        }
        // The draft is assigned synchronously, so refreshViews below can fill the header at once;
        // the entry list waits for PlanLoader.
        if (action.equals(ACTION_CREATE_FROM_WIZARD)) {
            // 新建模式
            isNewPlan = true;
            mode = 8;
            // 获取计划清单
            plan = CreatePlanWizardActivity.getPlanDraft();
            // 异步加载
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // The adapter swap is posted to the root view so it runs on the UI thread
                    // after the load completes.
                    PlanLoader.getInstance().load(false, new PlanLoader.OnLoadListener() {
                        @Override
                        public void onLoaded() {
                            binding.getRoot().post(() -> {
                                entryAdapter.setPlan(plan, true);
                                recyclerView.setAdapter(entryAdapter);
                                entryAdapter.notifyDataSetChanged();
                            });
                        }
                    });
                }
            });
        } else if (action.equals(ACTION_CHECKOUT)) {
            // extras are used without a null check here. Bundle.getLong returns 0 for a missing
            // key, so a missing id looks up plan 0.
            long planId = extras.getLong(EXTRA_CHECKOUT_PLAN_ID);
            extras.getLong(EXTRA_CHECKOUT_TARGET_ENTRY);
            // `plan` stays null until the loader finishes, so the block after the branches
            // disables the root view in the meantime.
            mode = 5;

            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    PlanLoader.getInstance().load(false, new PlanLoader.OnLoadListener() {
                        @Override
                        public void onLoaded() {
                            // When the plan no longer exists, the screen goes to MainActivity and
                            // finishes instead of showing an empty editor.
                            PlanRecord PlanRecord = AppDatabase.getPlan(planId);
                            if (null == PlanRecord) {
                                navigateTo(MainActivity.class);
                                return;
                            }
                            plan = new Plan(PlanRecord);

                            plan.setEntries(AppDatabase.getEntriesForPlan(PlanRecord.id));
                            entryAdapter.setPlan(plan, false);
                            // The adapter swap, scroll and view refresh run together on the UI
                            // thread; the scroll must follow setAdapter, because
                            // scrollToTaskBeingChecked ignores the placeholder.
                            binding.getRoot().post(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.setAdapter(entryAdapter);
                                    entryAdapter.notifyDataSetChanged();
                                    // 滚动到未完成条目
                                    scrollToTaskBeingChecked();
                                    refreshViews();
                                }
                            });
                        }
                    });
                }
            });
        } else if (action.equals(ACTION_FROM_PLAN_LIST) || action.equals(ACTION_FROM_PLAN_LIST2)) {
            // 从计划列表中进入
            int theListPosition = extras.getInt(EXTRA_LIST_POSITION);
            // listPosition holds either a real list index or one of the Plan.KIND_* markers that
            // choose a new-plan mode; finishWithResult returns it as TARGET_POSITION only in edit
            // mode 4.
            listPosition = theListPosition;
            if (listPosition == Plan.KIND_NEW_PLAN) {// 新增
                isNewPlan = true;
                mode = 1;

                // 初始化一个计划清单，作为模型
                plan = new Plan(AppUtils.getCurrentUserId(), "", "");
                // 添加第一个条目
                PlanEntry entry = new PlanEntry();
                // The row is inserted with the entry's default fields and only the returned id is
                // kept; the startTime set next exists only in memory until the plan is saved.
                entry.id = AppDatabase.insertEntry(entry);
                // Current time from PlanEntryUIAdapter.getNowMillis(true) shifted by the user's
                // configured time offset, the same base used by the other new-plan branches.
                entry.startTime = PlanEntryUIAdapter.getNowMillis(true)
                        + AppSettings.getTimeOffset();
                plan.addEntry(entry);

                // Posted so the picker opens after the layout is attached; the picker callbacks
                // attach entryAdapter.
                binding.getRoot().post(()->promptEntryDate(entry));
            } else if (listPosition == Plan.KIND_FROM_TEMPLATE) {
                // 基于已有计划清单新建
                isNewPlan = true;
                mode = 2;
                int basePosition = extras.getInt(EXTRA_LIST_POSITION_BASED_ON);

                // A template position outside the repository's range is not checked here.
                sourcePlan = repository.getPlanAt(basePosition);
                // 将别的计划清单作为模板
                plan = (Plan) sourcePlan.clone();
                plan.setUserId(AppUtils.getCurrentUserId());
                // The copy needs the source entries. If they are not cached they are read on the
                // executor first and the list is attached afterwards.
                if (null == sourcePlan.getEntries()) {
                    // 条目未加载时，异步加载后再刷新界面
                    BackgroundExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            // 获取源计划清单条目
                            sourcePlan.setEntries(AppDatabase.getEntriesForPlan(sourcePlan.getPlanId()));

                            // 将源计划清单条目列表复制到新计划清单中
                            plan.setEntries(buildEntries(sourcePlan, true));
                            // setPlan is called on the executor thread; only the RecyclerView
                            // calls are posted to the UI thread.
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
                    // 将源计划清单条目列表复制到新计划清单中
                    plan.setEntries(buildEntries(sourcePlan, true));
                    entryAdapter.setPlan(plan, true);
                    binding.getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.setAdapter(entryAdapter);
                            entryAdapter.notifyDataSetChanged();
                        }
                    });
                }
            } else if (listPosition == Plan.KIND_DATED) {
                isNewPlan = true;
                // No entry is created here; the plan only gets a date, chosen through
                // promptPlanDate.
                mode = 3;

                // 初始化一个计划清单，作为模型
                plan = new Plan(AppUtils.getCurrentUserId(), "", "");

                final long today = PlanEntryUIAdapter.getNowMillis(true)
                        + AppSettings.getTimeOffset();
                // Posted so the date picker opens once the view is attached.
                binding.getRoot().post(()->promptPlanDate(today));
            } else {
                // 查看或编辑
                if (action.equals(ACTION_FROM_PLAN_LIST2)) {
                    // Each list action has its own repository, so the same listPosition indexes
                    // the list the user came from.
                    repository = PlanRepository.forPlanList2();
                } else {
                    repository = PlanRepository.forPlanList();
                }

                mode = 4;
                // A position past the repository's range is not checked here.
                plan = repository.getPlanAt(listPosition);
                // Entries not yet read are loaded on the executor, and the scroll runs after the
                // real adapter is attached.
                if (null == plan.getEntries()) {
                    // 条目未加载时，异步加载后再刷新界面
                    BackgroundExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            plan.setEntries(AppDatabase.getEntriesForPlan(plan.getPlanId()));
                            entryAdapter.setPlan(plan, false);
                            binding.getRoot().post(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.setAdapter(entryAdapter);
                                    entryAdapter.notifyDataSetChanged();
                                    // 需要滚动到第一个未完成条目
                                    scrollToTaskBeingChecked();
                                }
                            });
                        }
                    });
                } else {
                    // Entries are cached, so the list is attached and scrolled synchronously.
                    entryAdapter.setPlan(plan, false);
                    recyclerView.setAdapter(entryAdapter);
                    entryAdapter.notifyDataSetChanged();
                    // 需要滚动到第一个未完成条目
                    scrollToTaskBeingChecked();
                }

                // Matches the ITEM_CATEGORY shared-element name; finishEditor uses
                // finishAfterTransition only in this mode 4 so the category button animates back.
                ViewCompat.setTransitionName(categoryButton, ITEM_CATEGORY);
            }
        } else if (action.equals(ACTION_WIDGET_PLAN)) {
            // A missing extra gives -1, so any negative id means a new plan.
            long planId = intent.getLongExtra(EXTRA_PLAN_ID, -1L);
            isNewPlan = (planId < 0L);

            if (isNewPlan) {
                mode = 6;
                widgetId = intent.getIntExtra(EXTRA_WIDGET_ID, -1);

                // 初始化一个计划清单，作为模型
                plan = new Plan(AppUtils.getCurrentUserId(), "", "");

                // 初始化条目并添加
                if (AppSettings.getEntryDisplayMode() != 3) {
                    // When the entry display mode is anything but 3, a first entry is created and
                    // inserted; in mode 3 the plan gets a date instead, as in mode 3 of the list.
                    PlanEntry entry = new PlanEntry();
                    entry.id = AppDatabase.insertEntry(entry);
                    // The entry is tied to the freshly built plan's id before it is added.
                    entry.planId = plan.getPlanId();
                    entry.startTime = PlanEntryUIAdapter.getNowMillis(true)
                            + AppSettings.getTimeOffset();
                    plan.addEntry(entry);
                } else {
                    long now = PlanEntryUIAdapter.getNowMillis(true)
                            + AppSettings.getTimeOffset();
                    plan.setDate(now);
                }
                // Attached synchronously because this plan is built in memory with nothing to
                // load.
                entryAdapter.setPlan(plan, true);
                recyclerView.setAdapter(entryAdapter);
            } else {
                mode = 7;
                widgetId = intent.getIntExtra(EXTRA_WIDGET_ID, -1);
                if (planId == -1L) {
                    Logger.warn("EditPlanActivity", "onCreateContinue: must set extra plan id");
                    finish();
                    return;
                }

                // `plan` is still null here, so the root view is disabled below until loadPlan
                // posts refreshViews.
                BackgroundExecutor.getInstance().execute(()->loadPlan(planId));
            }
        } else {
            // Any other action closes the screen through finishEditor; mode is still 1, so it is a
            // plain finish().
            Logger.warn("EditPlanActivity", "onCreateContinue:Unknown action = " + action);
            finishEditor();
            return;
        }

        // Branches that load asynchronously (check-in and widget edit) reach this point with
        // `plan` null, and the root stays disabled until their refreshViews call.
        if (null != plan) {
            refreshViews();
        } else {
            binding.getRoot().setEnabled(false);
        }

        bannerView = binding.c;
        // The returned handle is kept for onDestroy, where the banner is destroyed.
        adHandle = AdManager.createBanner(this, binding.getRoot(), bannerView, "YOUR_AD_SLOT_ID");
    }

    public final void shareMemory() {
        // Both HTML parts go through the ClipboardHelper singleton rather than the intent, and the
        // editorLauncher callback reads the results back from that singleton.
        ClipboardHelper.getInstance().setPrimary(plan.getPrimaryHtml());
        ClipboardHelper.getInstance().setSecondary(plan.getSecondaryHtml());
        Intent intent = new Intent(this, HtmlEditorNewActivity.class);
        // The editorLauncher callback checks for this action to tell the memory editor's result
        // from the image viewer's.
        intent.setAction("ACTION_SHARED_MEMORY");

        intent.putExtra("EXTRA_TITLE",
                getResources().getString(2132017589));
        // The plan's limit is passed as the editor's maximum input count.
        intent.putExtra("EXTRA_MAX_INPUT_COUNT", plan.getMaxInput());
        editorLauncher.launch(intent);
        // Both resource ids are enter and exit animation resources; the same pair is used by every
        // exit path in this class.
        overridePendingTransition(2130772026, 2130772027);
    }

    public void launchForImages(Intent intent) {
        // The result goes to imageLauncher, which applies it to the entry adapter rather than to
        // the plan.
        imageLauncher.launch(intent);
        overridePendingTransition(2130772026, 2130772027);
    }

    /**
     * 查看当前计划清单的所有图片
     */
    public final void openImageViewer() {
        // Launched through editorLauncher, so its OK result falls into the non-memory branch,
        // which reads IMAGE_COUNT and defaults to 0.
        Intent intent = new Intent(this, ImageViewerActivity.class);
        intent.setAction("Action_Edit");
        intent.putExtra("item:plan_id", plan.getPlanId());
        intent.putExtra("item:plan_imageCount", plan.getImageCount());
        editorLauncher.launch(intent);
    }

    /**
     * 打开计时悬浮窗（尚未实现）
     */
    public final void openTimerWindow() {
        Logger.warn("EditPlanActivity", "openTimerFloatingWindow: not implemented yet");
    }

    /**
     * 确认保存提示
     */
    public final void confirmSave(SavePlanConfirmDialog window) {
        // When the title is blank, the dialog closes and the editor stays open showing the error
        // set by validateTitle.
        if (!validateTitle()) {
            window.dismissAllowingStateLoss();
            return;
        }

        // Only new plans are saved here; the confirm dialog that calls this is shown only for new
        // plans.
        if (isNewPlan) {
            // 获取标题输入信息
            plan.setTitle(titleInput.getText().toString().trim());
            entryAdapter.commitTempTimes();
            savePlan(window);
        }
    }

    /**
     * 后台线程调用保存修改后的计划信息
     */
    public final void saveInBackground() {
        // Read on the UI thread before handing off, because saveChanges runs on the executor.
        String newTitle = titleInput.getText().toString().trim();
        BackgroundExecutor.getInstance().execute(() -> saveChanges(newTitle));
    }

    /**
     * 滚动到未完成任务位置
     */
    public final void scrollToTaskBeingChecked() {
        // 新计划不滚动
        if (isNewPlan) {
            // A new plan has nothing checked off, so the list is left at the top.
            Logger.debug("EditPlanActivity", "scrollToTaskBeingChecked: ignore for new plan");
            return;
        }
        // 有条目信息时才滚动
        if (null == plan || null == plan.getEntries()) {
            Logger.debug("EditPlanActivity", "scrollToTaskBeingChecked: ignore for entries not ready");
            return;
        }
        // 占位适配器时不滚动
        if (recyclerView.getAdapter() instanceof PlanEntryUIAdapter.PlaceholderAdapter) {
            Logger.debug("EditPlanActivity", "scrollToTaskBeingChecked: ignore dummy adapter");
            return;
        }
        // Finds the first entry whose status is not 0, the value saveChanges counts as done.
        // Example: statuses [0, 0, -1] scroll to index 2; if every entry is done, nothing scrolls.
        for (int i = 0; i < plan.getEntries().size(); i++) {
            if (plan.getEntryAt(i).status != 0) {
                int finalI = i;
                Logger.debug("EditPlanActivity", "scrollToTaskBeingChecked: scroll to entry position = " + finalI);
                // Posted so the scroll runs after the RecyclerView has processed the adapter just
                // set.
                recyclerView.post(()-> scrollEntryTo(finalI));
                break;
            }
        }
    }

    public void onEntryCountChanged(int totalItemCount) {
        // Posted so the text is changed on the UI thread whatever thread delivered the adapter
        // notification.
        binding.getRoot().post(()->updateCountText(totalItemCount));
    }

    /**
     * 编辑时帮助展示
     */
    public final void showPlanHelp2() {
        // Builds a rich help tip: HTML paragraphs and two drawable illustrations sized in dp (280
        // by 196, then 210 by 170), joined into one SpannableString.
        Analytics.track(this, "PlanListHelp");

        SpannableStringBuilder builder = new SpannableStringBuilder();
        AppUtils.appendHtml(builder, "<h5>功能界面说明</h5>", false);
        AppUtils.appendHtml(builder, "<p>点击图示标注的元素，即可进行相应设置。</p>", false);
        AppUtils.appendImage(this, builder, 2131231831,
                AppUtils.dp(this, 280),
                AppUtils.dp(this, 196));
        AppUtils.appendHtml(builder, "<p><br/></p>", false);

        AppUtils.appendHtml(builder, "<p>任务用时可自动或者手动输入，特别在取消打卡后，任务计时可手动补录。</p>", false);
        AppUtils.appendImage(this, builder, 2131231833,
                AppUtils.dp(this, 210),
                AppUtils.dp(this, 170));
        AppUtils.appendHtml(builder, "<p><br/></p>", false);

        SpannableString spannable = new SpannableString(builder);
        // Shown through CacheCleaner.showTip with a string resource as its title.
        CacheCleaner.showTip(binding.getRoot(), spannable, getResources().getString(2132017827), null, null);
    }

    /**
     * 显示图片数量
     */
    public final void updateTaskBadge2() {
        // Example: 12 images show "9+", 3 show "3", and 0 makes the badge INVISIBLE, so it still
        // keeps its layout space.
        int imageCount = plan.getImageCount();
        if (imageCount > 0) {
            taskBadge.setVisibility(View.VISIBLE);
            taskBadge.setText(imageCount > 9 ? "9+" : ("" + imageCount));
        } else {
            taskBadge.setVisibility(View.INVISIBLE);
        }
    }

    public final boolean validateTitle() {
        // A title that is empty after trimming sets the layout error and shakes the field twice
        // over 650 ms; the TextWatcher clears the error once text is entered.
        String text = titleInput.getText().toString().trim();
        boolean result = true;
        if (text.length() == 0) {
            titleLayout.setErrorEnabled(true);
            titleLayout.setError(getResources().getString(2132017676));
            AppUtils.shakeView(titleLayout, 2, 650L);
            result = false;
        }
        return result;
    }

    /**
     * 从模板清单中获取输入条目列表
     * <p>
     * 复制的条目重置签到、用时等信息
     *
     * @return 输入条目列表
     */
    public final List buildEntries(Plan fromPlan, boolean reset) {
        // Precondition: the source plan's entries must be loaded, because getEntries() is used
        // without a null check; both callers load them first. An empty source list gives an empty
        // result.
        List items = new ArrayList();
        List<PlanEntry> srcItems = fromPlan.getEntries();
        if (srcItems.size() > 0) {
            // The configured time offset is always added. With reset, the shift also moves the
            // first entry to now. Example: offset 0, now 1,000,000 and first startTime 400,000
            // give an interval of 600,000, so an entry at 450,000 becomes 1,050,000.
            long interval = AppSettings.getTimeOffset();
            // 以首个条目的起始时间对齐到当前时间
            if (reset) {
                interval += PlanEntryUIAdapter.getNowMillis(true) - srcItems.get(0).startTime;
            }

            for (PlanEntry item : (List<PlanEntry>) sourcePlan.getEntries()) {
                // Every copy belongs to the new plan and has its progress cleared: the note is
                // emptied, time, repeat and pause values are zeroed, status -1 marks it undone,
                // and the check and done times are -1. The reset flag only affects the time shift,
                // not these fields.
                PlanEntry cloneItem = (PlanEntry) item.clone();
                cloneItem.startTime += interval;
                cloneItem.planId = this.plan.getPlanId();
                cloneItem.note = "";
                cloneItem.spentMillis = 0;
                cloneItem.repeatCount = 0;
                cloneItem.pausedAt = 0;
                cloneItem.status = -1;
                cloneItem.checkedAt = -1L;
                cloneItem.doneAt = -1L;
                cloneItem.priority = 0;
                cloneItem.sortOrder = 0;
                items.add(cloneItem);
            }
        }
        return items;
    }

    /**
     * 将计划清单中的值赋给视图
     */
    public final void refreshViews() {
        // Re-enables the root that onCreateContinue disabled while no plan was ready. This method
        // touches views, so callers running on background threads post it.
        binding.getRoot().setEnabled(true);
        titleInput.setText(plan.getTitle());
        memoryText.setText(plan.getSummary());

        updateCategoryButton();

        updateTaskBadge2();

        if (isNewPlan) {
            timerButton.setVisibility(View.GONE);
        }
    }

    public final void updateCategoryButton() {
        // The same plan colour is given to the enabled and disabled states, so disabling the
        // button does not change its tint.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_enabled}, // disabled
        };

        int[] colors = new int[]{
                plan.getColor(),
                plan.getColor(),
        };
        ColorStateList myList = new ColorStateList(states, colors);
        categoryButton.setBackgroundTintList(myList);
        categoryButton.setText(plan.getCategoryName());
        // The text colour is derived from the plan colour through AppUtils.contrastColor so the
        // label stays readable on it.
        categoryButton.setTextColor(AppUtils.contrastColor(plan.getColor()));
    }

    public final void finishWithResult() {
        // Only edit mode 4 adds extras (ACTION 2 and the list position); every other mode returns
        // RESULT_OK with an empty intent.
        Intent result = new Intent();
        if (mode == 4) {
            result.putExtra("ACTION", 2);
            result.putExtra("TARGET_POSITION", listPosition);
        }
        setResult(Activity.RESULT_OK, result);
        // Check-in mode 5 opens MainActivity as a new task instead of returning to the caller.
        if (mode == 5) {
            // 签到完成后，直接转入主界面
            navigateTo(MainActivity.class);
        } else {
            finishEditor();
        }
    }

    @Override
    public void onBackPressed() {
        // The overlay permission is requested at most once, tracked by the hasAskedOverlay flag;
        // the request goes through overlayLauncher.
        boolean overlay = PermissionHelper.hasOverlayPermission(getApplicationContext());
        if (!overlay && !AppSettings.hasAskedOverlay()) {
            PermissionHelper.requestOverlayPermission(getApplicationContext(), overlayLauncher);
            AppSettings.setAskedOverlay(true);
        }
        AppUtils.hideKeyboard(this);

        // super.onBackPressed() is not called; the screen closes only from the dialog result or
        // after the background save.
        if (isNewPlan) {
            // Widget-created plans (mode 6) are the only new plans offered the dialog with this
            // option off.
            boolean canSetFixedOnce = mode == 1 || mode == 2 || mode == 3 || mode == 8;

            // Stored in confirmDialog so onStop can dismiss it.
            confirmDialog = new SavePlanConfirmDialog(getResources().getString(2132018043), canSetFixedOnce,
                    new SavePlanConfirmDialog.ResultListener() {
                        @Override
                        public void onResult(SavePlanConfirmDialog.Action action, SavePlanConfirmDialog window) {
                            if (action == SavePlanConfirmDialog.Action.CONFIRM) {
                                confirmSave(window);
                            } else {
                                // Any action other than CONFIRM closes the editor without saving
                                // the new plan.
                                finishEditor();
                            }
                        }
                    });
            confirmDialog.show(getSupportFragmentManager(), null);
        } else {
            // Existing plans are saved without asking, and the screen closes when saveChanges
            // finishes.
            saveInBackground();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // All launchers are registered here, in onCreate, because the Activity Result API requires
        // registration before the activity reaches STARTED.
        super.onCreate(savedInstanceState);

        Analytics.track(this, "EditPlanActivity");
        binding = ActivityEditPlanBinding.inflate(getLayoutInflater(), null, false);

        // 带返回值：启动
        editorLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Only RESULT_OK results are applied, and the returned intent is used
                        // without a null check.
                        if (result.getResultCode() == RESULT_OK) {
                            Intent data = result.getData();
                            String action = data.getAction();

                            // The memory editor's result is read back from the ClipboardHelper
                            // singleton, and each part is replaced only if the helper holds one.
                            if (null != action &&
                                    action.equals("ACTION_SHARED_MEMORY")) {
                                ClipboardHelper helper = ClipboardHelper.getInstance();
                                if (helper.hasPrimary()) {
                                    plan.setPrimaryHtml(helper.getPrimary().toString());
                                }
                                if (helper.hasSecondary()) {
                                    plan.setSecondaryHtml(helper.getSecondary().toString());
                                }

                                memoryText.setText(plan.getSummary());
                            } else {
                                // Any other OK result is taken as the image viewer's, and a
                                // missing IMAGE_COUNT resets the count to 0.
                                int count = data.getIntExtra("IMAGE_COUNT", 0);
                                plan.setImageCount(count);
                                updateTaskBadge2();
                            }

                            // For a new plan the change stays in memory until it is saved; an
                            // existing plan is written right away.
                            if (isExistingPlan()) {
                                // Existing plans are persisted at once on the executor; a new plan
                                // keeps the change in memory until it is saved.
                                BackgroundExecutor.getInstance().execute(()->AppDatabase.updatePlan(plan.getRecord()));
                            }
                        }
                    }
                });

        // 带返回值：启动
        imageLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == RESULT_OK) {
                            Intent data = result.getData();
                            String action = data.getAction();
                            if (null != action && action.equals("ACTION_SHARED_MEMORY")) {
                                // The HTML editor result is applied to an entry through the
                                // adapter, not to the plan itself.
                                entryAdapter.applyHtmlEditorResult();
                            }
                        }
                    }
                });

        // 带返回值：启动
        overlayLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        Logger.info("EditPlanActivity", "_activityLauncher:onActivityResult");
                    }
                });

        // 带返回值请求权限
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                (permission) -> onOverlayPermissionResult(permission));
        // 请求日历读写权限
        multiPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        // Starts true, so an empty result map counts as fully granted.
                        boolean required = true;
                        for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                            Logger.info("EditPlanActivity", "_multiplePermissionLauncher:" + entry.getKey() + " : " + entry.getValue());
                            // On the first denied permission the settings dialog is shown and the
                            // loop stops, so at most one dialog appears even when both permissions
                            // were denied.
                            if (!entry.getValue()) {
                                required = false;
                                // 有权限被拒绝时，引导前往设置
                                DialogHelper.showConfirm(
                                        binding.getRoot(),
                                        String.format(getResources().getString(2132017212),
                                                getResources().getString(2132017243)),
                                        String.format(getResources().getString(2132017870)),
                                        new DialogHelper.ConfirmCallback() {
                                            @Override
                                            public void onConfirm(boolean yesOrNo) {
                                                if (yesOrNo) {// 授权
                                                    // Confirming opens the app's settings screen;
                                                    // declining turns the calendar feature off.
                                                    PermissionHelper.openAppSettings(getApplicationContext());
                                                } else {
                                                    AppSettings.setCalendarEnabled(false);
                                                }
                                            }
                                        });
                                break;
                            }
                        }

                        // 全部允许时才开启日历事件功能
                        AppSettings.setCalendarPermission(required);
                        // Both flags take the same value: for example, READ granted and WRITE
                        // denied set both to false.
                        AppSettings.setCalendarEnabled(required);
                    }
                });
        if (AppSettings.shouldRequestCalendarPermission()) {
            // Launched before setContentView; the dialog shown on a denial uses the root view of
            // the binding already inflated above.
            multiPermissionLauncher.launch(calendarPermissions);
        }

        setContentView(binding.getRoot());
    }

    /**
     * Kept only while the new-plan confirm dialog may be visible; onStop dismisses it and clears
     * the reference.
     */
    public SavePlanConfirmDialog confirmDialog = null;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Refreshes every PlanTodoWidget when the screen is destroyed, whichever mode was used.
        AppUtils.updateWidgets(getApplicationContext(), PlanTodoWidget.class);

        AdManager.destroyBanner(adHandle, bannerView);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (null != confirmDialog) {
            // dismissAllowingStateLoss is used because after onStop the instance state may already
            // be saved, and a plain dismiss could throw.
            confirmDialog.dismissAllowingStateLoss();
            confirmDialog = null;
        }
    }

    /**
     * 根据模式修改退出形式
     */
    public final void finishEditor() {
        if (mode == 4) {
            // Edit mode 4 was opened with a shared category element, so finishAfterTransition
            // plays the return animation; every other mode simply finishes.
            finishAfterTransition();
            overridePendingTransition(2130772026, 2130772027);
        } else {
            finish();
            overridePendingTransition(2130772026, 2130772027);
        }
    }

    /**
     * 跳转至指定界面并结束当前界面
     *
     * @param clazz 类
     */
    public final void navigateTo(Class clazz) {
        Intent intent = new Intent(this, clazz);
        // FLAG_ACTIVITY_NEW_TASK is set before this screen finishes, so the target activity is
        // started on its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
        overridePendingTransition(2130772026, 2130772027);
    }

    /**
     * 保存计划信息到数据库
     */
    public final void savePlan(final SavePlanConfirmDialog window) {
        // The batch count, interval and auto-renew choice are read from the dialog before saving;
        // the auto-renew choice is passed to Plan.save as the calendar flag.
        final int batchCount = window.getCount();
        final int minutesInterval = window.getInterval();
        boolean enableCalendar = window.isAutoRenew();
        Plan.SaveResultListener listener = new Plan.SaveResultListener() {
            @Override
            public void onSaved(boolean ok, int position) {
                // Dialog work is posted to the UI thread because this listener may be called from
                // another thread.
                runOnUiThread(()->{
                    window.hideLoading();
                    window.dismissAllowingStateLoss();
                });

                if (ok) {
                    Intent result = new Intent();
                    if (mode == 8
                            || mode == 1
                            || mode == 2
                            || mode == 3) {
                        // A batch count below 2, including 0, reports ACTION 0; otherwise ACTION 1
                        // carries the count. Example: 3 gives ACTION 1 with TARGET_BATCH_COUNT 3.
                        // Widget mode 6 gets an empty OK result.
                        if (batchCount < 2) {
                            result.putExtra("ACTION", 0);
                        } else {
                            result.putExtra("ACTION", 1);
                            result.putExtra("TARGET_BATCH_COUNT", batchCount);
                        }
                        result.putExtra("TARGET_POSITION", position);
                    }
                    setResult(Activity.RESULT_OK, result);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mode == 5) {
                                // 签到完成后，直接转入主界面
                                navigateTo(MainActivity.class);
                            } else {
                                finishEditor();
                            }
                        }
                    });
                } else {
                    // On failure the dialog is already gone and the editor stays open with a toast
                    // string resource shown for 2000 ms.
                    runOnUiThread(()->ToastUtils.show(EditPlanActivity.this, getResources().getString(2132018227), 2000));
                }
            }
        };
        plan.save(listener, mode == 5, isNewPlan,
                sortAsc, enableCalendar, batchCount, minutesInterval, true);
    }

    /**
     * 是否已存计划清单
     *
     * @return 是/否
     */
    public boolean isExistingPlan() {
        // Plans that already exist have each side edit written at once, and new plans wait for
        // savePlan.
        return !isNewPlan;
    }
}
