/*
 * Builds the plan list filter bar and pushes the user's filter choices into the PlanListViewModel
 * shared by the hosting activity, so anything observing it sees category, status, date range,
 * enabled flag and search text. The view model is fetched in onCreate, views are bound in
 * onCreateView, and onViewCreated wires the listeners, so that order must hold. The spinner and
 * date-range listeners live in separate classes that hold this fragment and reach back through the
 * package-private getters and setters at the bottom. Search text is debounced on a main-thread
 * Handler. The whole view is shown or hidden by the view model's loading LiveData, and its expand
 * request toggles the panel.
 */
package com.selnoza.supermemory.ui.main.plan;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.MyApp;
import com.selnoza.supermemory.databinding.FragmentPlanListFilterBinding;

import java.text.SimpleDateFormat;

import h4.Analytics;
import app.util.Logger;
import l3.AppUtils;

import w2.CacheCleaner;
import w2.ClickListener;

import x2.AppDatabase.PlanStatus;
import x2.Category;

public class PlanListFilterFragment extends Fragment {

    // UI 相关
    View toolbarView = null, filterPanel = null;
    ImageView expandArrow = null, helpIcon = null;
    ChipGroup dateChipGroup = null;
    Chip anyDateChip = null, dateRangeChip = null;
    ChipGroup statusChipGroup = null;
    Chip activeChip = null, inactiveChip = null;
    Button applyButton = null;
    TextView categoryText = null; // 图钉分类显示
    ImageView spinnerArrow = null;
    Spinner statusSpinner = null; // 计划状态的下拉框
    /**
     * Raw adapter created in populateStatusSpinner; it stays null until the posted setup runs.
     */
    ArrayAdapter statusAdapter = null;
    SearchView searchView = null; // 全文搜索
    /**
     * True while filterPanel is visible; it starts false because onCreateView hides the panel, and
     * only toggleFilterPanel flips it.
     */
    boolean filterExpanded = false;

    // 过滤条件
    long categoryId = 0;
    /**
     * Index the status spinner last acted on; starting at 0 makes SpinnerItemListener ignore the
     * spinner's initial selection of the first item, which already matches mainPlanStatus ONGOING.
     */
    int spinnerPosition = 0;

    // 当前选中的计划状态
    PlanStatus mainPlanStatus = PlanStatus.ONGOING;
    /**
     * Trimmed search text waiting to be published; runSearch copies it into the view model when
     * the Handler runs searchRunnable.
     */
    String searchQuery = "";
    // 日期范围过滤
    long startDate = Long.MIN_VALUE; // 过去日期排最前面
    /**
     * Together with startDate at Long.MIN_VALUE this means no date bound; both hold epoch
     * milliseconds once a range is picked, and resetDateRange restores the pair.
     */
    long endDate = Long.MAX_VALUE; // The distant future
    /**
     * Static formatter shared by this class and DateRangeSelectedListener for the chip label; the
     * pattern has no zero padding on month and day.
     */
    final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/M/d");

    // 协调组件
    private PlanListViewModel viewModel;
    /**
     * Set in onCreateView and used afterwards by the posted spinner setup, the LiveData observers
     * and the help tip.
     */
    private FragmentPlanListFilterBinding binding;
    /**
     * Main-looper Handler created in onViewCreated; it delays and cancels searchRunnable to
     * debounce typing.
     */
    private Handler handler;
    /**
     * One Runnable instance kept in a field so removeCallbacks can cancel exactly the search that
     * postDelayed queued.
     */
    private Runnable searchRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so every fragment of the same activity gets one instance; it
        // must exist before onViewCreated reads the query and before onDestroy resets the expand
        // request.
        viewModel = new ViewModelProvider(requireActivity()).get(PlanListViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.debug("PlanListFilterFragment", "onCreateView: enter");

        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentPlanListFilterBinding.inflate(inflater, container, false);
        // 初始化 UI 组件
        toolbarView = binding.toolbar;
        filterPanel = binding.filterPanel;
        // The panel starts collapsed, matching filterExpanded being false.
        filterPanel.setVisibility(View.GONE);
        expandArrow = binding.expandArrow;
        helpIcon = binding.helpIcon;
        applyButton = binding.applyButton;
        applyButton.setVisibility(View.GONE);
        categoryText = binding.categoryText;
        statusSpinner = binding.statusSpinner;
        spinnerArrow = binding.spinnerArrow;
        anyDateChip = binding.anyDateChip;
        dateRangeChip = binding.dateRangeChip;
        dateChipGroup = binding.dateChipGroup;
        // The any-date chip starts checked to match the unbounded startDate and endDate defaults.
        dateChipGroup.check(anyDateChip.getId());
        activeChip = binding.activeChip;
        inactiveChip = binding.inactiveChip;
        statusChipGroup = binding.statusChipGroup;
        // The active chip starts checked, matching the view model's filter-enabled default of
        // true.
        statusChipGroup.check(activeChip.getId());
        searchView = binding.searchView;

        Logger.debug("PlanListFilterFragment", "onCreateView: exit");
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the activity-scoped expand request; LiveData hands its latest value to each new
        // observer, so a leftover true would click the expand arrow as soon as a later view of
        // this fragment observes it.
        viewModel.requestExpand(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Logger.debug("PlanListFilterFragment", "onViewCreated: enter");
        // 切换过滤面板
        expandArrow.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                toggleFilterPanel();
            }
        });

        // 显示帮助
        helpIcon.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                showHelpDialog();
            }
        });

        // 应用过滤
        applyButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                // Signal the apply request first, then flip the panel, which collapses it when it
                // is open.
                viewModel.requestApply(true);
                toggleFilterPanel();
            }
        });

        // 初始化分类选择
        CategoryDialog.CategorySelectListener categorySelectListener =
                new CategoryDialog.CategorySelectListener() {
                    @Override
                    public void onCategorySelected(Category category) {
                        setCategory(category);
                    }
                };
        categoryText.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                // Opens the category picker with the current categoryId; a pick comes back through
                // categorySelectListener into setCategory.
                CategoryDialog dialog = new CategoryDialog(
                        true, categoryId, categorySelectListener);
                dialog.show(getParentFragmentManager(), null);
            }
        });
        // setCategory tints this background drawable in place, so a rounded card drawable is
        // supplied when the layout gave none.
        if (categoryText.getBackground() == null) categoryText.setBackgroundResource(R.drawable.card_rounded);

        // 点击箭头打开状态下拉框
        spinnerArrow.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                // Clicking the arrow opens the spinner dropdown as if the spinner itself were
                // tapped.
                statusSpinner.performClick();
            }
        });

        // 日期范围选择
        anyDateChip.setOnClickListener(v -> resetDateRange(v));
        dateRangeChip.setOnClickListener(v -> showDateRangePicker(v));

        // 状态选择
        activeChip.setOnClickListener(v -> onActiveChipClick(v));
        inactiveChip.setOnClickListener(v -> onInactiveChipClick(v));

        // 搜索
        handler = new Handler(Looper.getMainLooper());
        searchRunnable = () -> runSearch();
        // 初始化搜索框
        searchQuery = viewModel.getQuery();
        // Restores the query held by the view model, so a recreated view shows the previous
        // search; passing false sets the text without submitting it.
        if (!TextUtils.isEmpty(searchQuery)) searchView.setQuery(searchQuery, false);
        searchView.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                searchView.requestFocus();
                // Stops the parent from intercepting touches, so a scrolling container does not
                // take over gestures on the search box.
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String queryText) {
                // onQueryTextChange只在输入框文本发生变化时才被触发
                Logger.debug("DashboardFragment", "onQueryTextChange: newText = " + queryText);
                // Non-empty text is debounced: each change cancels the queued search and requeues
                // it, so runSearch fires once typing pauses for 800 ms. Text of only spaces trims
                // to empty, so the delay becomes 0 and the empty query is published at once.
                if (!TextUtils.isEmpty(queryText)) {
                    searchQuery = queryText.trim();
                    // Remove any pending calls for searchRunnable
                    handler.removeCallbacks(searchRunnable);
                    // 如果有搜索内容，延误800ms，和输入同步，否则立即刷新列表。
                    long delay = TextUtils.isEmpty(searchQuery) ? 0 : 800;
                    // Queue up a fresh search call.
                    handler.postDelayed(searchRunnable, delay);
                } else {
                    // If the user deletes all of their text, reset to the normal list.
                    searchQuery = "";
                    // Clear existing calls to apply filters, then apply them immediately.
                    handler.removeCallbacks(searchRunnable);
                    // Empty box: cancel any queued debounced search and run one right away with
                    // the empty query, restoring the unfiltered list.
                    handler.post(searchRunnable);
                    // False lets SearchView run its default action for the change, such as showing
                    // suggestions; the true below marks the change as handled here.
                    return false;
                }
                return true;
            }

            // 用户确认搜索请求（如点击搜索按钮或按下回车键）后调用
            @Override
            public boolean onQueryTextSubmit(String queryText) {
                Logger.debug("DashboardFragment", "onQueryTextSubmit: query = " + queryText);
                // Each change already stores the trimmed text in searchQuery, so a submit right
                // after typing matches here and leaves the queued delayed search to run.
                if (queryText.trim().equals(searchQuery)) return false;
                searchQuery = queryText.trim();
                // Otherwise the queued search is cancelled and replaced by an immediate one.
                handler.removeCallbacks(searchRunnable);
                handler.post(searchRunnable);
                // False lets SearchView carry on with its default submit action.
                return false;
            }
        });

        // 切换打开，关闭
        viewModel.getLoadingLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loadingState) {
                // Loading true shows the whole filter bar and false hides it; the view model
                // starts this at true, so the bar is visible at first.
                if (loadingState)
                    binding.getRoot().setVisibility(View.VISIBLE);
                else
                    binding.getRoot().setVisibility(View.GONE);
            }
        });
        // 展开过滤面板
        viewModel.getExpandRequestLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isDone) {
                // performClick goes through toggleFilterPanel, so a true request flips the panel,
                // opening it when collapsed; onDestroy later resets the request to false.
                if (isDone)
                    expandArrow.performClick();
            }
        });

        postSpinnerSetup();
        Logger.debug("PlanListFilterFragment", "onViewCreated: exit");
    }

    // 使用 post() 延迟执行
    private void postSpinnerSetup() {
        // Posting to the root view defers adapter setup until the main thread has handled the work
        // queued ahead of it, after onViewCreated returns.
        binding.getRoot().post(() -> populateStatusSpinner());
    }

    // 定义计划状态Spinner
    private void populateStatusSpinner() {
        // The posted work can run after the fragment is detached; with no Context there are no
        // resources to build the items, so setup is skipped.
        if (getContext() == null) {
            return;
        }

        try {
            // Item order is the index contract with setStatusFromIndex: position 0 is ONGOING, up
            // to position 4 for ALL.
            String[] items = new String[]{
                    getResources().getString(R.string.plan_timeline_filter_option_current_ongoing_new),
                    getResources().getString(R.string.plan_timeline_filter_option_paused_new),
                    getResources().getString(R.string.plan_timeline_filter_option_done),
                    getResources().getString(R.string.plan_timeline_filter_option_missed),
                    getResources().getString(R.string.plan_timeline_filter_option_all)
            };

            statusAdapter = new ArrayAdapter<String>(getContext(),
                    R.layout.spinner_layout,
                    R.id.spinner_item_textview, items);
            statusSpinner.setAdapter(statusAdapter);

            // The listener is attached after the adapter; its initial callback for position 0
            // equals spinnerPosition and is ignored.
            statusSpinner.setOnItemSelectedListener(new SpinnerItemListener(this));

        } catch (Exception e) {
        }
    }

    // 定义计划日期范围Listener
    private void resetDateRange(View view) {
                // Back to the unbounded pair the fields start with; the chip label and the view
                // model then follow.
                startDate = Long.MIN_VALUE;
                endDate = Long.MAX_VALUE;
                dateRangeChip.setText(getResources().getString(R.string.plan_timeline_filter_option_not_set));
                viewModel.setDateRange(new Pair<>(startDate, endDate)); // 更新ViewModel
    }

    /**
     * Shows a Material range picker; a confirmed pick reaches DateRangeSelectedListener, which
     * writes startDate and endDate through the setters below, then updates the chip text and the
     * view model.
     */
    private void showDateRangePicker(View view) {

        // 使用 MaterialDatePicker 让用户选择日期范围
        MaterialDatePicker<Pair<Long, Long>> picker = MaterialDatePicker.Builder.dateRangePicker()
                .setTheme(R.style.ThemeMaterialCalendar_AppDatePickerStyle)
                .setTitleText(getContext().getString(R.string.done_tasks_date_range_title))
                .build();
        picker.addOnCancelListener(new CancelListener(this));
        picker.addOnPositiveButtonClickListener(new DateRangeSelectedListener(this));
        picker.show(requireActivity().getSupportFragmentManager(), "DateRangePicker");
    }

    private void onActiveChipClick(View view) {
        // The active and inactive chips only flip the view model's filter-enabled flag; no other
        // filter value changes.
        viewModel.setFilterEnabled(true);
    }

    private void onInactiveChipClick(View view) {
        viewModel.setFilterEnabled(false);
    }

    /**
     * Runs on the main thread from the Handler: hides the keyboard, then publishes the trimmed
     * query, which the view model keeps so a recreated view can restore it.
     */
    private void runSearch() {
        // 确保隐藏键盘
        AppUtils.hideKeyboard(searchView);
        viewModel.setQuery(searchQuery);
    }

    /**
     * Stores the id for the next CategoryDialog, colours and names the label from CategoryManager
     * with a contrasting text colour, then publishes the id.
     */
    private synchronized void setCategory(Category category) {
        categoryId = category.id;
        // 初始化背景颜色
        int categoryColor = CategoryManager.getInstance().getColor(category.id);
        // Tints the drawable returned by getBackground, which onViewCreated makes sure is not
        // null.
        AppUtils.setDrawableColor(categoryText.getBackground(), categoryColor);
        categoryText.setTextColor(AppUtils.getContrastTextColor(categoryColor));
        categoryText.setText(CategoryManager.getInstance().getName(category.id));
        viewModel.setCategoryId(categoryId);
    }

    // 确保多线程安全
    // index一一对应PlanStatus
    synchronized void setStatusFromIndex(int index) {
        // Maps spinner positions to statuses in the order of the spinner items; an index outside 0
        // to 4 matches no case and keeps the previous status.
        switch (index) {
            case 0:
                mainPlanStatus = PlanStatus.ONGOING;
                break;
            case 1:
                mainPlanStatus = PlanStatus.PAUSED;
                break;
            case 2:
                mainPlanStatus = PlanStatus.DONE;
                break;
            case 3:
                mainPlanStatus = PlanStatus.MISSED;
                break;
            case 4:
                mainPlanStatus = PlanStatus.ALL;
                break;
        }
    }

    private void showHelpDialog() {
        // Logs a help-view event before building the tip content.
        Analytics.logEvent(MyApp.context, "PlanListHelp");

        SpannableStringBuilder builder = new SpannableStringBuilder();

        AppUtils.appendHtml(builder, "<h5>功能界面说明</h5>", false);
        // Images are sized in dp and converted to pixels for this screen, for example 280 by 140
        // dp for the overview picture and 32 by 32 dp for each icon.
        AppUtils.appendImage(requireActivity(),
                builder, R.drawable.planfilter, AppUtils.dpToPx(requireActivity(), 280), AppUtils.dpToPx(requireActivity(), 140));
        AppUtils.appendHtml(builder, "<p><br/></p>", false);

        AppUtils.appendImage(requireActivity(), builder, R.drawable.plandup, AppUtils.dpToPx(requireActivity(), 32), AppUtils.dpToPx(requireActivity(), 32));
        AppUtils.appendHtml(builder, "<b>复制计划</b><br/>", false);
        AppUtils.appendHtml(builder, "<p>以当前计划为模板，创建一个新计划。</p>", false);

        AppUtils.appendImage(requireActivity(), builder, R.drawable.cardpick, AppUtils.dpToPx(requireActivity(), 32), AppUtils.dpToPx(requireActivity(), 32));
        AppUtils.appendHtml(builder, "<b>  图片附件</b><br/>", false);
        AppUtils.appendHtml(builder, "<p>管理为计划添加的图片或照片。</p>", false);

        AppUtils.appendImage(requireActivity(), builder, R.drawable.plandel, AppUtils.dpToPx(requireActivity(), 32), AppUtils.dpToPx(requireActivity(), 32));
        AppUtils.appendHtml(builder, "<b>  删除计划</b><br/>", false);
        AppUtils.appendHtml(builder, "<p>永久删除当前选中的计划。</p>", false);

        AppUtils.appendImage(requireActivity(), builder, R.drawable.cardedit, AppUtils.dpToPx(requireActivity(), 32), AppUtils.dpToPx(requireActivity(), 32));
        AppUtils.appendHtml(builder, "<b>  编辑计划</b><br/>", false);
        AppUtils.appendHtml(builder, "<p>编辑计划以及管理计划任务打卡。</p>", false);

        AppUtils.appendImage(requireActivity(), builder, R.drawable.cardcheck, AppUtils.dpToPx(requireActivity(), 32), AppUtils.dpToPx(requireActivity(), 32));
        AppUtils.appendHtml(builder, "<b>  快速打卡</b><br/>", false);
        AppUtils.appendHtml(builder, "<p>立即打卡而无需进入计划编辑模式。</p>", false);

        AppUtils.appendHtml(builder, "<p><br/></p>", false);

        // The built text becomes a SpannableString holding the HTML fragments and images in the
        // order they were appended.
        final SpannableString content = new SpannableString(builder);
        // Shows the help as a tip anchored on the filter bar's root view, titled with the
        // plan-list operation string.
        CacheCleaner.showTip(
                binding.getRoot(),
                content,
                getResources().getString(R.string.how_to_operate_plan_list),
                null,
                null);
    }

    private void toggleFilterPanel() {
        // Hide or show the panel and rotate the arrow back to 0 or over to 180 degrees, so the
        // arrow direction follows the state.
        if (filterExpanded) {
            filterPanel.setVisibility(View.GONE);
            animateRotation(expandArrow, 180, 0);
        } else {
            filterPanel.setVisibility(View.VISIBLE);
            animateRotation(expandArrow, 0, 180);
        }
        // Flipped after the branch, so the branch tests the state from before this click.
        filterExpanded = !filterExpanded;
    }

    private void animateRotation(ImageView view, float from, float to) {
        // Animates the rotation property from the given angle to the target over 300 ms, slowing
        // towards the end; opening rotates 0 to 180, closing 180 to 0.
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(view, "rotation", from, to);
        rotateAnim.setDuration(300);
        rotateAnim.setInterpolator(new DecelerateInterpolator());

        // An AnimatorSet with a single animator; playTogether starts it just as the animator would
        // start alone.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(rotateAnim);
        set.start();
    }

    // 供监听器访问的状态
    int getSpinnerPosition() {
        // The package-private accessors below let SpinnerItemListener and
        // DateRangeSelectedListener read and write the filter state this fragment holds.
        return spinnerPosition;
    }

    void setSpinnerPosition(int position) {
        spinnerPosition = position;
    }

    PlanStatus getStatus() {
        return mainPlanStatus;
    }

    PlanListViewModel getViewModel() {
        // Returns the activity-scoped instance obtained in onCreate.
        return viewModel;
    }

    long getStartDate() {
        return startDate;
    }

    /**
     * Epoch milliseconds; DateRangeSelectedListener stores the start of the first picked day here,
     * and the end of the last picked day through setEndDate.
     */
    void setStartDate(long date) {
        startDate = date;
    }

    long getEndDate() {
        return endDate;
    }

    void setEndDate(long date) {
        endDate = date;
    }

    Chip getDateRangeChip() {
        return dateRangeChip;
    }
}
