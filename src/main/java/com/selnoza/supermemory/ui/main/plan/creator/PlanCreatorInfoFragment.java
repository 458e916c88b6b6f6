/*
 * Edits the title, category, start time and shared memory of the plan held in a
 * PlanCreatorViewModel that is shared through the host activity. onCreate gets the view model and
 * registers the editor launcher, and onCreateView wires the controls. onViewCreated fills the
 * controls from the plan, sets a default start time once per creator and starts a background plan
 * reload whose listener repaints the category. The picker, dialog and editor callbacks write their
 * results straight into viewModel.plan. validate, a FragmentHost override, copies the title and
 * then builds or shifts the plan's entries.
 */
package com.selnoza.supermemory.ui.main.plan.creator;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.selnoza.supermemory.ad.AdManager;
import com.selnoza.supermemory.ad.BannerTimerView;
import com.selnoza.supermemory.common.HtmlEditorNewActivity;
import com.selnoza.supermemory.common.LabelEditText;
import com.selnoza.supermemory.databinding.FragmentPlanCreatorInfoBinding;
import com.selnoza.supermemory.ui.main.plan.CategoryDialog;
import com.selnoza.supermemory.ui.main.plan.PlanLoader;
import com.selnoza.supermemory.ui.main.plan.plan.PlanEntryUIAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

import ads.AdHandle;
import core.AppSettings;
import core.ClickListener;
import core.DateTimePicker;
import data.AppDatabase;
import data.PlanEntry;
import model.Plan;
import util.AppUtils;
import app.util.BackgroundExecutor;
import util.ClipboardHelper;
import app.util.Logger;

/**
 * 创建计划或编辑计划时，填写计划信息的编辑页
 */
public class PlanCreatorInfoFragment extends Fragment implements PlanCreatorViewModel.FragmentHost {
    public final String TAG = "PlanCreatorInfoFragment";

    /**
     * Shared with DateChangeCallback, so the label has the same format after loading and after
     * picking a date; it uses the default locale and time zone.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年M月d日 HH:mm");

    /**
     * Obtained from the activity's provider, so other fragments asking that provider for this
     * class get the same plan, editMode, type and checked values.
     */
    public PlanCreatorViewModel viewModel;
    public FragmentPlanCreatorInfoBinding binding;

    // 提供给编辑器返回的回调处理
    public ActivityResultLauncher<Intent> editorLauncher;

    // 计划标题
    public LabelEditText inputField;

    // 选择类别
    public TextView categoryView;

    // 选择日期
    public TextView dateView;

    // 相关记忆
    public TextView sharedMemoryView;

    // 清除相关记忆按钮
    public TextView clearButton;

    // 底部广告
    public BannerTimerView bannerView;
    public AdHandle adHandle;

    public PlanCreatorInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new ViewModelProvider(requireActivity()).get(PlanCreatorViewModel.class);

        // Registered in onCreate because the activity result API requires registration before the
        // fragment is started.
        editorLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // A cancelled result leaves the plan unchanged.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();

                    // The returned action decides what came back: a shared-memory result carries
                    // its text through the ClipboardHelper singleton rather than the intent, and
                    // any other action reports only an image count.
                    String returnAction = data.getAction();
                    if (returnAction != null && returnAction.equals("ACTION_SHARED_MEMORY")) {
                        // 相关记忆
                        ClipboardHelper helper = ClipboardHelper.getInstance();
                        // Each part is copied only if present, so an absent secondary text leaves
                        // the plan's previous extra in place.
                        if (helper.hasPrimaryText()) {
                            viewModel.plan.setSharedMemory(helper.getPrimaryText().toString());
                        }
                        if (helper.hasSecondaryText()) {
                            viewModel.plan.setSharedMemoryExtra(helper.getSecondaryText().toString());
                        }
                        sharedMemoryView.setText(viewModel.plan.getSharedMemoryPreview());
                    } else {
                        // 图片数量
                        int imageCount = data.getIntExtra("IMAGE_COUNT", 0);
                        viewModel.plan.setImageCount(imageCount);
                    }
                }
            }
        });
    }

    // 查看类别详情，以便选择
    private void onCategoryClick(View view) {
        categoryView.requestFocus();

        // 选择类别
        CategoryDialog dialog = new CategoryDialog(
                false,
                viewModel.plan.getCategoryId(),
                new CategoryPickCallback(this));
        // The dialog receives the plan's current category id; the pick comes back through
        // CategoryPickCallback, which updates the plan and this label.
        dialog.show(getParentFragmentManager(), "CategoryPicker");
    }

    // 选择计划安排的时间
    private void onDateClick(View view) {
        dateView.requestFocus();
        // The picker starts from the plan's current start time and reports through
        // DateChangeCallback, which ignores clearing.
        DateTimePicker.show(binding.getRoot(),
                getResources().getString(2132017878),
                getResources().getString(2132018075),
                viewModel.plan.getStartTime(),
                null, 0, true,
                new DateChangeCallback(this));
    }

    // 清除相关记忆
    private void onClearClick(View view) {
        // Only the main shared-memory text is emptied here; the extra text stored by the editor
        // result stays in the plan.
        sharedMemoryView.setText("");
        viewModel.plan.setSharedMemory("");
    }

    @Override
    public Fragment getHostFragment() {
        return this;
    }

    /**
     * Uses the category color as the tint for both the enabled and the disabled state, so
     * disabling the label does not change its color, and picks a contrasting text color for the
     * name.
     */
    public final void updateCategoryView() {
        Plan plan = viewModel.plan;

        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_enabled}, // disabled
        };
        int[] colors = new int[]{
                plan.getCategoryColor(),  // enabled
                plan.getCategoryColor(),  // disabled
        };
        ColorStateList colorList = new ColorStateList(states, colors);

        categoryView.setBackgroundTintList(colorList);
        categoryView.setText(plan.getCategoryName());
        categoryView.setTextColor(AppUtils.getContrastTextColor(plan.getCategoryColor()));
    }

    // 验证填写内容是否正确
    @Override
    public boolean validate() {
        // Returns false with the plan untouched when the title is empty; otherwise it stores the
        // title, prepares the entries and returns true.
        Plan plan = viewModel.plan;

        // 计划标题是否为空
        if (TextUtils.isEmpty(inputField.getInput())) {
            inputField.setErrorState(1500);
            return false;
        }
        plan.setTitle(inputField.getInput());

        if (viewModel.editMode) {
            // 编辑模式
            if (plan.getEntryCount() > 0) {
                // 第一个任务的时间
                long baseTime = plan.getEntry(0).time;
                // Edit mode keeps the spacing of existing entries and shifts all of them so that
                // the first one lands on the chosen start time. Example: first entry at 10000 and
                // start time 4000 give basePlanTime 6000, so an entry at 13000 moves to 7000.
                long basePlanTime = baseTime - plan.getStartTime();

                // 每个任务的时间，扣除二者差异
                for (PlanEntry entry : plan.getEntries()) {
                    entry.time -= basePlanTime;
                }
            }
        } else {
            // 创建模式
            plan.clearEntries();
            // The entries were cleared just above, so validating again after returning to this
            // page rebuilds the entries instead of duplicating them.
            long newStartTime = plan.getStartTime();
            // Type 1 adds entries from the start time and the view model's checked selection; type
            // 2 starts with a single entry at the start time; any other type only logs an error
            // and leaves no entries.
            if (viewModel.type == 1) {
                // 添加计划任务
                plan.addEntries(newStartTime, viewModel.checked);
            } else if (viewModel.type == 2) {
                // 添加第一个计划任务
                PlanEntry entry = new PlanEntry();
                entry.id = AppDatabase.generateEntryId(entry);
                entry.time = newStartTime; // 设置为计划起始时间
                plan.addEntry(entry);
            } else {
                Logger.error(TAG, "validate: unknown type = " + viewModel.type);
            }
        }

        // 隐藏软键盘
        AppUtils.hideKeyboard(this);
        return true;
    }

    // 打开编辑器，编辑相关记忆
    public final void openEditor() {
        // 传递相关记忆内容给编辑器
        ClipboardHelper helper = ClipboardHelper.getInstance();
        // The result callback in onCreate reads the edited text back from this same singleton when
        // the returned action is ACTION_SHARED_MEMORY.
        helper.setPrimaryText(viewModel.plan.getSharedMemory());
        helper.setSecondaryText(viewModel.plan.getSharedMemoryExtra());

        Intent intent = new Intent(requireActivity(), HtmlEditorNewActivity.class);
        // The result callback branches on this same action string in the returned intent.
        intent.setAction("ACTION_SHARED_MEMORY");
        intent.putExtra("EXTRA_TITLE", getResources().getString(2132017589));
        intent.putExtra("EXTRA_MAX_INPUT_COUNT", viewModel.plan.getMaxInputCount());

        editorLauncher.launch(intent);

        // Called right after launch so that the given opening transition replaces the default one.
        requireActivity().overridePendingTransition(2130772026, 2130772027);
    }

    // <editor-fold desc="视图控件初始化">
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = FragmentPlanCreatorInfoBinding.inflate(inflater, container, false);

        // 计划标题
        inputField = binding.titleInput;

        // 选择类别
        categoryView = binding.categoryText;
        categoryView.setOnClickListener(this::onCategoryClick);

        // 选择计划安排的时间
        dateView = binding.dateText;
        dateView.setOnClickListener(this::onDateClick);

        // 相关记忆
        sharedMemoryView = binding.sharedMemoryText;
        sharedMemoryView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                sharedMemoryView.requestFocus();
                AppUtils.hideSoftInput(inputField);
                openEditor();
            }
        });

        // 清除相关记忆
        clearButton = binding.clearButton;
        clearButton.setOnClickListener(this::onClearClick);
        // INVISIBLE rather than GONE keeps the button's space in create mode, so the layout does
        // not shift between modes.
        clearButton.setVisibility(viewModel.editMode ? View.VISIBLE : View.INVISIBLE);

        // region 底部广告
        bannerView = binding.bannerView;
        // The handle is released in onDestroy, so the banner lives as long as the fragment and not
        // only as long as its view.
        adHandle = AdManager.loadBanner(requireActivity(), binding.getRoot(), bannerView, "YOUR_AD_UNIT_ID");
        // endregion

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        AdManager.destroyBanner(adHandle, bannerView);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume, including a return from the editor, drops focus from the title field and
        // hides the keyboard.
        inputField.clearFocus();
        AppUtils.hideSoftInput(inputField);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Plan plan = viewModel.plan;
        // Without a plan the controls cannot be filled, so the whole host activity is closed.
        if (plan == null) {
            Logger.error(TAG, "onViewCreated: creatorViewModel.workingPlan is null.");
            requireActivity().finish();
            return;
        }

        // 计划标题
        inputField.setInput(plan.getTitle());

        // 默认起始时间
        // 每个向导只设置一次，之后选择的起始时间在返回本页时保留
        if (!viewModel.startTimeDefaulted) {
            viewModel.startTimeDefaulted = true;
            plan.setStartTime(PlanEntryUIAdapter.getNowMillis(true) + AppSettings.getDefaultStartOffset());
        }
        dateView.setText(dateFormat.format(new Date(plan.getStartTime())));

        // 相关记忆
        sharedMemoryView.setText(plan.getSharedMemoryPreview());

        // 刷新自定义类别名称
        BackgroundExecutor.getInstance().execute(this::refreshPlanState);
    }
    // </editor-fold>

    private void refreshPlanState() {
        // Runs on a background thread; PlanRefreshCallback posts the repaint back to the root
        // view, because views must be touched on the main thread.
        PlanLoader.getInstance().load(false, new PlanRefreshCallback(this));
    }

    /**
     * Static accessors used by the callback classes in this package; each returns the live field,
     * not a copy.
     */
    public static PlanCreatorViewModel getViewModel(PlanCreatorInfoFragment fragment) {
        return fragment.viewModel;
    }

    public static void refreshCategory(PlanCreatorInfoFragment fragment) {
        fragment.updateCategoryView();
    }

    public static FragmentPlanCreatorInfoBinding getBinding(PlanCreatorInfoFragment fragment) {
        return fragment.binding;
    }

    public static SimpleDateFormat getDateFormat(PlanCreatorInfoFragment fragment) {
        return fragment.dateFormat;
    }

    public static TextView getDateView(PlanCreatorInfoFragment fragment) {
        return fragment.dateView;
    }
}
