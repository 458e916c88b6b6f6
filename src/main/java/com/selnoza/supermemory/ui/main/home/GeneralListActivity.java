/*
 * Shows one list, of today's study plans or of to-do pops, picked by the launching intent's action
 * in onCreate; a missing or unknown action finishes the activity. Rows are driven through the
 * ListAdapter interface, and EventBus events from the rows are moved onto the main thread, then
 * dispatched to editors, the image viewer, delete confirmation or a tab-switch result. Editor
 * results return through editLauncher: shared-memory edits are copied into the plan at
 * currentPosition and saved on BackgroundExecutor, while other results update or remove rows by
 * position. The title's date picker and the checkbox both feed postReload, which posts reloadList
 * to the root view. Back navigation clears adapter data off the main thread, then releases the
 * adapter and finishes.
 */
package com.selnoza.supermemory.ui.main.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.AlertBottomDialog;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.common.ConfirmDialog;
import com.selnoza.supermemory.java.common.HtmlEditorNewActivity;
import com.selnoza.supermemory.java.common.ProgressMask;
import com.selnoza.supermemory.databinding.ActivitiyGeneralListBinding;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;
import com.selnoza.supermemory.java.ui.main.plan.EditPlanActivity;
import com.selnoza.supermemory.java.ui.main.plan.editor.PlanEditorActivity;
import com.selnoza.supermemory.java.ui.main.plan.image.ImageViewerActivity;
import com.selnoza.supermemory.java.ui.main.pop.EditPopActivity;
import com.selnoza.supermemory.java.ui.main.pop.PopAdapter;
import com.selnoza.supermemory.java.ui.main.pop.PopCalendarFragment;

import app.database.migration.AppDbManager;
import app.database.migration.PopCategory;

import app.util.BackgroundExecutor;
import app.util.SharedMemoryHolder;
import app.util.EventBus;
import app.util.Logger;
import app.util.Utilities;

import app.widget.ThrottledClickListener;
import config.AppConfig;

import plan.StudyPlan;

import java.text.SimpleDateFormat;
import java.util.Date;

@Deprecated
@SuppressWarnings({"rawtypes", "unchecked"})
public class GeneralListActivity extends BaseActivity {
    private ActivitiyGeneralListBinding binding = null;

    // Start-of-day millis from Utilities.dayStart, initialised to today; only the title date
    // picker changes it, and it is both the argument to reloadFor and the picker's initial
    // selection.
    private long selectedDate = Utilities.dayStart(new Date());
    // Two-digit year with unpadded month and day, so the third month prints as "3月" rather than
    // "03月"; it is used only from onCreate and the picker callback, both on the main thread.
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yy年M月d日");

    private ImageButton backButton;
    private ProgressMask progressMask;
    private TextView titleView;
    private AppCompatCheckBox dateCheckBox;

    private RecyclerView recyclerView;
    private ListAdapter adapter;
    private View emptyView;
    private ProgressBar loadingBar;

    private ImageView emptyIcon;
    private TextView emptyText;

    ActivityResultLauncher editLauncher = null;
    // Row whose text is open in the HTML editor, or -1 when none is; openItemEditor sets it, the
    // editLauncher callback reads it to find the plan, and clearSelection resets it.
    private int currentPosition = -1;

    // Kept in a field so onDestroy can unregister the same instance that onCreate registered.
    private EventBus.EventListener eventListener;

    private Long pendingId=Long.valueOf(0L);

    private StringBuffer buffer = null;

    // Receives results from EditPopActivity only; it is launched solely from the PopTodoAdapter
    // listener in onCreate.
    ActivityResultLauncher popLauncher;

    /**
     * 根据文本打开一个编辑器
     */
    private void openHtmlEditor(StudyPlan plan) {
        // The plan text goes to the editor through the shared SharedMemoryHolder singleton, not
        // through intent extras; the result callback reads the same singleton back.
        SharedMemoryHolder clipboardHelper = SharedMemoryHolder.getInstance();
        clipboardHelper.setContent(plan.getContent());
        clipboardHelper.setNote(plan.getNote());

        Intent intent = new Intent(this, HtmlEditorNewActivity.class);
        // The editLauncher callback takes its shared-memory branch only when the returned intent
        // carries this same action string.
        intent.setAction("ACTION_SHARED_MEMORY");

        intent.putExtra("EXTRA_TITLE", getResources().getString(R.string.text_viewer_title));
        // The editor is told how much input it may accept, computed by the plan from its loaded
        // entries.
        intent.putExtra("EXTRA_MAX_INPUT_COUNT", plan.estimateBytesAllowForTextInput());

        // Launched through editLauncher so the result reaches its callback, which copies the
        // shared content back into the plan.
        editLauncher.launch(intent);
    }


    /**
     * 更新Position的表项
     *
     * @param position 位置
     */
    private void openItemEditor(int position) {
        // Must be set before the editor opens, because the result callback looks the plan up by
        // this index.
        currentPosition = position;

        // This runs on the background executor (see editItemInBackground), which keeps
        // ensureEntriesLoaded off the main thread; the launch itself is then posted back to the UI
        // thread.
        StudyPlan plan = (StudyPlan) adapter.getItem(position);
        // The plan's entries are loaded here when they are not yet; the editor's input limit is
        // computed from them.
        plan.ensureEntriesLoaded(true);
        // 在主线程打开编辑器
        this.runOnUiThread(() -> {
            openHtmlEditor(plan);
        });
    }

    public void setLoading(boolean active) {
        if (active) {
            progressMask.show();
        } else {
            progressMask.hide();
        }
    }

    // Hook from BaseActivity after creation; the first load passes false so reloadFor gets no
    // toast flag.
    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        // 更新列表
        postReload(false);
    }

    private void onTitleClick(View v) {
        openPlanEditorFromTitle(v);
    }

    // When AppConfig.isMembershipValid() returns true, a purchase prompt is shown and the box is
    // forced back to unchecked; the change listener returns early in that same case, so the toggle
    // triggers no reload.
    private void onCheckBoxClick(View v) {
        if(AppConfig.isMembershipValid()) {
            ConfirmDialog.show(
                    binding.getRoot(),
                    getResources().getString(R.string.edit_vip_purchase_title),
                    Utilities.fromHtml(getResources().getString(R.string.task_vip_forbidden_alter_for_check_data)),
                    getResources().getString(R.string.notification_vip_purchase_ok),
                    getResources().getString(R.string.notification_vip_purchase_cancel),
                    new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent(GeneralListActivity.this, BuyVipActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });

                    // The dialog does not block, so the box is unchecked right away; the click has
                    // already toggled it by this point.
                    dateCheckBox.setChecked(false);
        }
    }

    // Does nothing; it is wired to emptyView so taps on that overlay have no further effect.
    public static void onPlaceholderClick(View v) {
    }

    public long getSelectedDateMillis() {
        return selectedDate;
    }

    public boolean isDateChecked() {
        return dateCheckBox.isChecked();
    }


    // INVISIBLE rather than GONE keeps the icon and text occupying their layout space.
    public void setHeaderVisible(boolean bShow) {
        if (bShow) {
            emptyIcon.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyIcon.setVisibility(View.INVISIBLE);
            emptyText.setVisibility(View.INVISIBLE);
        }
    }

    // Hides the empty icon and text, reattaches the recycler adapter, then asks the list adapter
    // to reload for the selected day; showToast is passed as reloadFor's showVoiceOnly argument.
    private void reloadList(boolean showToast) {
        setHeaderVisible(false);
        recyclerView.setAdapter(adapter.getRecyclerAdapter());
        adapter.reloadFor(getSelectedDateMillis(), showToast);
    }

    // onBackPressed leads to quitInBackground, which clears the data and releases the adapter
    // again, so release runs more than once on this path.
    private void exitAndClear() {
        adapter.release();
        onBackPressed();
    }

    // Ends the activity with RESULT_OK, action ACTION_GO_TAB and tab index 1; goToPopTab does the
    // same with index 2.
    private void goToPlanTab() {
        Intent backIntent = new Intent();
        backIntent.setAction("ACTION_GO_TAB");
        backIntent.putExtra("EXTRA_GO_WHICH_TAB", 1);
        setResult(RESULT_OK, backIntent);
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    private void goToPopTab() {
        Intent backIntent = new Intent();
        backIntent.setAction("ACTION_GO_TAB");
        backIntent.putExtra("EXTRA_GO_WHICH_TAB", 2);
        setResult(RESULT_OK, backIntent);
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    // Super is not called here; quit calls super.onBackPressed only after the adapter data has
    // been cleared in the background.
    @Override
    public void onBackPressed() {
        quitInBackground();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivitiyGeneralListBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();

        // Every editor launched from this activity goes through launchForResult, so this one
        // callback handles both the shared-memory text editor and the position-based result codes.
        editLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    // onItemSelected is the adapter's hook for a selection ending; currentPosition
                    // is then reset to -1 to show no row is being edited.
                    private void clearSelection() {
                        adapter.onItemSelected(currentPosition);
                        currentPosition = -1;
                    }

                    // Runs on BackgroundExecutor: the database write happens off the main thread,
                    // then the selection is cleared back on the UI thread.
                    private void persistPlan(StudyPlan plan) {
                        AppDbManager.updatePlan(plan.getPlan());
                        // 回到主线程清除选中状态
                        GeneralListActivity.this.runOnUiThread(this::clearSelection);
                    }

                    @Override
                    public void onActivityResult(ActivityResult result) {
                        int resultCode = result.getResultCode();
                        // Cancelled or failed editor results are ignored, so the list keeps its
                        // current rows.
                        if (resultCode == RESULT_OK) {
                            Intent intent = result.getData();
                            String action = intent.getAction();
                            // An empty action marks the result as coming from a position-based
                            // editor, which reports what changed through the ACTION code in the
                            // extras.
                            if (!TextUtils.isEmpty(action)) {
                                if (action.equals("ACTION_SHARED_MEMORY")) {
                                    SharedMemoryHolder clipboardHelper = SharedMemoryHolder.getInstance();

                                    // Depends on currentPosition still pointing at the edited
                                    // item. Only the content and note the editor returned are
                                    // copied back.
                                    StudyPlan plan = (StudyPlan)(adapter.getItem(currentPosition));
                                    // Each field is copied only when the holder has it, so a
                                    // missing note keeps the plan's existing note.
                                    if(clipboardHelper.hasContent())
                                        plan.setContent(clipboardHelper.getContent().toString());
                                    if(clipboardHelper.hasNote())
                                        plan.setNote(clipboardHelper.getNote().toString());
                                    // 将Plan更新到数据库中
                                    BackgroundExecutor.getInstance().execute(()->persistPlan(plan));
                                }
                            } else {
                                Bundle bundle = intent.getExtras();
                                int actionCode = bundle.getInt("ACTION");
                                int targetPosition = bundle.getInt("TARGET_POSITION");
                                switch (actionCode) {
                                    // Code 3 stores the new image count in slot -4 and falls
                                    // through to code 2, which refreshes the row via slot -1; e.g.
                                    // IMAGE_COUNT 5 at TARGET_POSITION 2 calls updateItem(2, -4,
                                    // 5), then updateItem(2, -1, null).
                                    case 3:         // 更新图片数量
                                        int imageCount = bundle.getInt("IMAGE_COUNT");
                                        adapter.updateItem(targetPosition, -4, imageCount);
                                        // fall through
                                    case 2:
                                        adapter.updateItem(targetPosition, -1, null);
                                        break;
                                    // Code 4 removes the row; any other code, including a missing
                                    // ACTION (read as 0), changes nothing.
                                    case 4:
                                        adapter.removeItem(targetPosition);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                });

        // The cast holds because popLauncher is launched only from the PopTodoAdapter listener,
        // which exists only for ACTION_LIST_POPS_TODO.
        popLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if(result.getResultCode() == RESULT_OK) {
                    Intent data = result.getData();
                    if(data != null) {
                        PopCalendarFragment.handleEditPopResult((PopTodoAdapter)adapter, data);
                    }
                }
            }
        });

        // 注册消息广播
        eventListener = new EventBus.EventListener() {
            @Override
            public void onEvent(int eventType, Bundle bundle, Object object) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (eventType == EventBus.EVENT_EDIT) {
                            int position = bundle.getInt(EventBus.KEY_POSITION);
                            view.post(() -> openPlanEditor(position, object));
                        } else if (eventType==EventBus.EVENT_CREATE) {
                            int position = bundle.getInt(EventBus.KEY_POSITION);
                            // EVENT_CREATE opens the text editor via editItemInBackground, then
                            // openItemEditor on the executor, then openHtmlEditor on the UI
                            // thread.
                            new Handler(Looper.getMainLooper()).post(() -> editItemInBackground(position));
                        } else if (eventType==EventBus.EVENT_DETAIL) {
                            int position = bundle.getInt(EventBus.KEY_POSITION);
                            view.post(() -> openImageViewer(position));
                        } else if (eventType==EventBus.EVENT_DELETE) {
                            int position = bundle.getInt(EventBus.KEY_POSITION);
                            view.post(() -> confirmDelete(position));
                        } else if(eventType == EventBus.EVENT_SHOW_PLANS) {
                            view.post(() -> goToPlanTab());
                        } else if(eventType == EventBus.EVENT_SHOW_POP) {
                            view.post(() -> goToPopTab());
                        }

                    }
                });


            }
        };
        // Registration happens before the action checks, so the listener is registered even when
        // onCreate finishes early; onDestroy unregisters it.
        EventBus.getInstance().register(eventListener);

        Intent intent = getIntent();
        // Returning here skips setContentView and all view setup, so none of the view fields are
        // assigned.
        if (intent == null || intent.getAction() == null) {
            finish();
            return;
        }
        String action = intent.getAction();

        // RecycleView
        recyclerView = binding.listView;
        // 不同的action使用不同的Adapter
        switch (action) {
            // Tablets get a two-column vertical grid and phones a single vertical list; the pop
            // list below uses the same rule.
            case "ACTION_LIST_PLANS_TODAY":
                // Adapter
                if (Utilities.isTablet(this)) {
                    recyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
                } else {
                    recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                }
                adapter = new PlanTodayAdapter(this);
                break;

            case "ACTION_LIST_POPS_TODO":
                if (Utilities.isTablet(this)) {
                    recyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
                } else {
                    recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                }
                // Of the listener's callbacks, only onDateRangeChanged acts: it opens
                // EditPopActivity for the given day and pop id, and the result goes to
                // popLauncher.
                adapter = new PopTodoAdapter(this, new PopAdapter.OnPopActionListener() {
                    @Override
                    public void onDateRangeChanged(long dateMillis, long popId) {
                        Intent intent = new Intent(GeneralListActivity.this, EditPopActivity.class);
                        intent.putExtra("EXTRA_DATE_KEY:long", dateMillis);
                        intent.putExtra("EXTRA_POP_ID:long", popId);

                        popLauncher.launch(intent);
                        overridePendingTransition(R.anim.pop_push_up_enter, R.anim.pop_push_up_exit);
                    }
                    @Override
                    public void onPopCountChanged(PopCategory pop, int count) {
                    }

                    @Override
                    public void onPermissionRequired(String[] strings) {
                    }
                });
                break;

            default:
                finish();
                return;
        }

        recyclerView.setAdapter(adapter.getRecyclerAdapter());

        // 返回按钮
        backButton = binding.backButton;
        backButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                exitAndClear();
            }
        });

        // 进度条
        progressMask = binding.progressMask;
        progressMask.hide();

        // 标题栏
        titleView = binding.helpButton;
        // The EXTRA_TITLE text is kept for the pop list, but for the plan list it is replaced by
        // the formatted selected date, and tapping it opens the date picker.
        titleView.setText(intent.getStringExtra("EXTRA_TITLE"));
        if ("ACTION_LIST_PLANS_TODAY".equals(action)) {
            titleView.setText(dateFormat.format(selectedDate));
            titleView.setOnClickListener(v -> onTitleClick(v));
        } else {
            // Non-plan lists clear the title's compound drawables.
            titleView.setCompoundDrawables(null, null, null, null);
        }

        // checkBox相当于一个开关
        dateCheckBox = binding.avoidSyncCheckBox;
        dateCheckBox.setChecked(false);
        // When AppConfig.isMembershipValid() returns true the toggle is ignored here; otherwise
        // the list reloads with the checked state as the flag.
        dateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boolean isVipForbidden = AppConfig.isMembershipValid();
                if(isVipForbidden) {
                    return;
                }
                postReload(isChecked);
            }
        });
        dateCheckBox.setOnClickListener(v -> onCheckBoxClick(v));

        if ("ACTION_LIST_PLANS_TODAY".equals(action)) {
            dateCheckBox.setVisibility(View.VISIBLE);
        } else {
            dateCheckBox.setVisibility(View.INVISIBLE);
        }

        loadingBar = binding.progressCircular;
        // emptyView and loadingBar stay hidden until quitInBackground shows them while data is
        // being cleared.
        emptyView = binding.separator;
        emptyView.setOnClickListener(v -> onPlaceholderClick(v));
        // logo和文字
        emptyIcon = binding.backgroundImage;
        emptyIcon.setVisibility(View.INVISIBLE);
        emptyText = binding.titleText;
        emptyText.setVisibility(View.INVISIBLE);

        // The content view is set only after every view and listener has been configured.
        setContentView(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering further events to this destroyed activity.
        EventBus.getInstance().unregister(eventListener);
        adapter = null;
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    // A null options argument launches with no transition; either way the result comes back
    // through the editLauncher callback.
    public void launchForResult(Intent intent, ActivityOptionsCompat options) {
        if (options != null) {
            editLauncher.launch(intent, options);
        } else {
            editLauncher.launch(intent);
        }
    }

    /**
     * 打开计划编辑器
     */
    private void openPlanEditor(int position, Object view) {
        // The old editor gets the row position and a shared-element transition that casts the
        // event's view object to TextView; the new editor instead gets the plan's start time as
        // the plan id extra.
        if (AppConfig.isUseOldPlanCreator()) {
            Intent intent = new Intent(this, EditPlanActivity.class);
            intent.setAction(EditPlanActivity.ACTION_FROM_PLAN_LIST2);
            intent.putExtra(EditPlanActivity.EXTRA_POSITION, position);
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                    Pair.create((TextView) view, EditPlanActivity.itemCategory));
            launchForResult(intent, options);
        } else {
            Intent intent = new Intent(this, PlanEditorActivity.class);
            intent.setAction("ACTION_EDIT_PLAN");
            intent.putExtra(EditPlanActivity.extraPlanId, ((StudyPlan) adapter.getItem(position)).getStartTime());
            launchForResult(intent, null);
            overridePendingTransition(R.anim.pop_push_up_enter, R.anim.pop_push_up_exit);
        }
    }

    // Moves openItemEditor onto the background executor; that method hops back to the UI thread
    // for the launch.
    private void editItemInBackground(int position) {
        BackgroundExecutor.getInstance().execute(()->openItemEditor(position));
    }

    /**
     * 打开相片的目录
     */
    private void openImageViewer(int position) {
        Intent intent = new Intent(this, ImageViewerActivity.class);
        intent.setAction("Action_Edit_From_Plan_List2");
        intent.putExtra("item:position", position);
        // getExtraValue must return a Long for slot -3 and an Integer for slot -4, or these casts
        // throw.
        intent.putExtra("item:plan_id", ((Long) adapter.getExtraValue(position, -3)).longValue());
        intent.putExtra("item:plan_imageCount", ((Integer) adapter.getExtraValue(position, -4)).intValue());
        launchForResult(intent, null);
    }

    // Exceptions from release or super.onBackPressed are only logged, so finish and the exit
    // animation still run.
    private void quit() {
        try {
            // 退出清理工作
            adapter.release();
            super.onBackPressed();
        } catch (Exception e) {
            Logger.d("GeneralListActivity", "quit(): failed with " + e, e);
        }
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    private void postReload(boolean showToast) {
        // Posting to the root view delays the reload until the view is attached, so
        // onCreateContinue can call it before layout has happened.
        binding.getRoot().post(() -> reloadList(showToast));
    }

    // The overlay and spinner appear first, clearData runs on the executor, and only then do
    // release and quit run on the main thread.
    private void quitInBackground() {
        emptyView.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.VISIBLE);

        BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // 首先清除数据
                    adapter.clearData();
                    // 清除完数据之后，就可以按照退出流程操作
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // release runs here and again inside quit, so the adapter's release
                            // has to be safe to call twice.
                            adapter.release();
                            quit();
                        }
                    });
                }
            });

    }

    private void openPlanEditorFromTitle(View v) {
        // When AppConfig.isMembershipValid() returns true, the purchase prompt is shown instead of
        // the date picker.
        if(AppConfig.isMembershipValid()) {
            ConfirmDialog.show(
                    binding.getRoot(),
                    getResources().getString(R.string.edit_vip_purchase_title),
                    Utilities.fromHtml(getResources().getString(R.string.task_vip_forbidden_alter_for_edit_title)),
                    getResources().getString(R.string.notification_vip_purchase_ok),
                    getResources().getString(R.string.notification_vip_purchase_cancel),
                    new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent(GeneralListActivity.this, BuyVipActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
            return;
        }

        MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
        builder.setTheme(R.style.ThemeOverlay_App_DatePicker);
        builder.setTitleText(getResources().getString(R.string.plan_input_date));
        // The picker opens on the currently listed day.
        builder.setSelection(selectedDate);
        MaterialDatePicker<Long> picker = builder.build();
        picker.addOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(@NonNull DialogInterface dialog) {

            }
        });
        picker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Long>() {
            @Override
            public void onPositiveButtonClick(@NonNull Long selection) {
                // 取得日期，并转换成毫秒数
                selectedDate = Utilities.dayStart(new Date(selection));
                titleView.setText(dateFormat.format(new Date(selectedDate)));

                // The reload keeps the checkbox's current state as its flag.
                postReload(dateCheckBox.isChecked());
            }
        });

        picker.show(getSupportFragmentManager(), "PlanTodayDatePicker");
    }

    public void confirmDelete(int position) {
        new AlertBottomDialog(
                getResources().getString(R.string.plan_sure_to_delete),
                new AlertBottomDialog.AlertDialogListener() {
                    @Override
                    public void onResult(AlertBottomDialog.AlertButton action, AlertBottomDialog dialog) {
                        // Only CONFIRM removes the row and dismisses the dialog; any other button
                        // leaves the list as it was.
                        if (action == AlertBottomDialog.AlertButton.CONFIRM) {
                            adapter.removeItem(position);
                            dialog.dismissAllowingStateLoss();
                        }
                    }
                }).show(getSupportFragmentManager(), null);
    }

    // The integer slot arguments pick a data slot: -1 refreshes a row, -3 is the plan id
    // and -4 is the image count.
    public interface ListAdapter {
        RecyclerView.Adapter getRecyclerAdapter();

        /**
         * The return type depends on the slot: callers cast slot -3 to Long and slot -4 to
         * Integer.
         */
        Object getExtraValue(int index, int slot);

        /**
         * The plan list's callers cast the result to StudyPlan.
         */
        Object getItem(int position);

        /**
         * 解除选择时调用此函数
         */
        default void onItemSelected(int position) {
        }

        /**
         * 更新某一项的数据
         */
        void updateItem(int currentPosition, int slot, Object data);

        /**
         * 重新载入日期数据
         */
        void reloadFor(long selectedDate, boolean showVoiceOnly);

        /**
         * 删除某一项
         */
        void removeItem(int position);

        /**
         * 清除数据
         */
        void clearData();

        /**
         * 退出前释放内存资源
         */
        void release();
    }

}
