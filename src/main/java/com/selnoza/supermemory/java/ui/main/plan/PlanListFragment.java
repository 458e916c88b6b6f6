/*
 * Hosts the plan list screen: it embeds the Kotlin list fragment, wires a row of icon buttons
 * (category picker, refresh, chart, filter, print, help) and reloads plan data on a background
 * executor. Reloads start from three places: view creation, the shared view model's refreshing
 * flag, and SyncHelper data-change callbacks. Each one goes through loadPlans, which shows a
 * touch-blocking overlay, fetches or searches plans through PlanListViewModelKt, then hides the
 * overlay on the main thread. Filter state lives in the activity-scoped PlanListViewModel, and a
 * help notice is routed through the activity-scoped NotificationViewModel until the help dialog
 * has been opened once.
 */
package com.selnoza.supermemory.java.ui.main.plan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.FragmentPlanListBinding;
import com.selnoza.supermemory.java.common.HelpBottomDialog;
import com.selnoza.supermemory.java.common.MyApp;
import com.selnoza.supermemory.java.common.sync.SyncHelper;
import com.selnoza.supermemory.java.ui.main.home.NotificationViewModel;
import com.selnoza.supermemory.java.ui.main.plan.excel.PrintPlansActivity;
import com.selnoza.supermemory.kotlin.chart.ChartActivity;
import com.selnoza.supermemory.kotlin.plan.PlanListFragmentKt;
import com.selnoza.supermemory.kotlin.plan.PlanListViewModelKt;

import analytics.ScreenTracker;

import kotlin.Unit;

import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;

import java.util.ArrayList;
import java.util.List;

import app.widget.ThrottledClickListener;
import config.AppConfig;

import app.database.migration.PlanCategory;

@SuppressWarnings({"FieldCanBeLocal", "BlockingMethodInNonBlockingContext"})
public class PlanListFragment extends Fragment implements SyncHelper.DataChangeListener {
    // Also used as the screen name passed to ScreenTracker in onCreate.
    private static final String TAG = "PlanListFragmentKt";

    // Type codes stored in NotificationViewModel.Message2; showHintAnimation reacts only to
    // typeWarning, and once help has been shown the warning is replaced by a typeInfo message.
    private final int typeInfo = 1;
    private final int typeWarning = 2;

    private PlanListViewModel viewModel;
    private PlanListViewModelKt kotlinViewModel;

    private FragmentPlanListBinding binding;
    private NotificationViewModel notificationViewModel;
    private ViewGroup emptyView;

    private ActivityResultLauncher<Intent> launcher = null;
    // Holds the PlanManager singleton; loadPlans calls its reload() only when categories must be
    // refreshed, and onDestroyView detaches syncListener from it.
    private PlanManager syncHelper = null;
    private PlanManager.PlanListener syncListener = null;
    // Category chosen in CategoryDialog; 0 stands for all plans, which finishLoad restores after a
    // category reload. Every change is mirrored into viewModel.setSelectedId so fetches filter by
    // it.
    private long selectedPlanId = 0;
    private TextView dateText = null;
    private ImageView pickerButton = null;
    private ImageView refreshView = null;
    private ImageView chartButton = null;
    private ImageView filterButton = null;
    private ImageView hintIcon = null;
    private ImageView printButton = null;
    private ImageView helpButton = null;
    private View blockerView = null;
    private CircularProgressIndicator progressIndicator = null;

    // Clears the pending message only when it targets this screen, so notices meant for other
    // destinations are left in place.
    private void clearNotification() {
        NotificationViewModel.Message2 msg = notificationViewModel.getMessage();
        if (msg != null
                && msg.destination == NotificationViewModel.Destination.PlanListFragment) {
            notificationViewModel.setMessage(null);
        }
    }

    private final View.OnClickListener onRefreshClickListener = this::performRefreshClick;

    // Only posts true through PlanListViewModelKt.postStatus; it does not call loadPlans itself.
    private void performRefreshClick(View v) {
        kotlinViewModel.postStatus(true);
    }

    private final View.OnClickListener onPickerClickListener = this::performPickerClick;

    // Forwards to dateText's click, so the picker icon and the label open the same CategoryDialog.
    private void performPickerClick(View v) {
        dateText.performClick();
    }

    private final View.OnClickListener onFilterClickListener = this::performFilterClick;


    private void performChartClick(View v) {
        Intent intent = new Intent(requireActivity(), ChartActivity.class);
        intent.putExtra("ChartFragment.CHART_TYPE", 2);
        requireActivity().startActivity(intent);
        // Must follow startActivity so the custom enter and exit animations apply to that
        // transition.
        requireActivity().overridePendingTransition(R.anim.left_anim, R.anim.right_anim);
    }

    private final View.OnClickListener onChartClickListener = this::performChartClick;

    private void performFilterClick(View view) {
        new PlanFilterBottomDialog().show(getParentFragmentManager(), null);
    }

    private final View.OnClickListener onPrintClickListener = this::performPrintClick;

    private void performPrintClick(View view) {
        Intent intent = new Intent(requireActivity(), PrintPlansActivity.class);
        startActivity(intent);
    }

    private final View.OnClickListener onHelpClickListener = this::performHelpClick;

    private void performHelpClick(View view) {
        showHelpDialogContent();
    }

    // Consumes every touch so the views below stay inactive while loading
    private static final View.OnTouchListener onTouchListener = (v, touchEvent) -> true;

    // Callback from SyncHelper after data changes. It returns early if no view has been inflated
    // yet (binding still null), and otherwise reloads categories and plans off the main thread
    // because loadPlans blocks.
    @Override
    public void onDataChanged() {
        if (binding == null) {
            return;
        }
        BackgroundExecutor.getInstance().execute(
                this::reloadOnDataChanged);
    }

    private void reloadOnDataChanged() {
        Logger.debug(TAG, "SyncHelper.SyncListener.onDataChanged() ");
        loadPlans(true);
    }


    // Posted from onResume. It raises the help warning only while AppConfig says help has not been
    // shown; showHelpDialogContent sets that flag, so the notice stops after the first viewing. It
    // returns if the fragment is detached, since getResources needs a context.
    private void showLoginNotice() {
        if (getContext() == null) {
            return;
        }
        if (!AppConfig.isPromptPlansHelp()) {
            NotificationViewModel.Message2 msg = new NotificationViewModel.Message2(typeWarning,
                    getResources().getString(R.string.show_plan_help),
                    NotificationViewModel.Destination.PlanListFragment);
            notificationViewModel.setMessage(msg);
        }
    }

    private void reloadPlans() {
        loadPlans(true);
    }

    // Runs when the notification is clicked, and only if the current message is this screen's
    // warning. It shakes the help button and, when the animation ends, opens the help dialog and
    // swaps the warning for an info message. Exceptions are swallowed because the fragment may
    // have been detached before the animation finished.
    private void showHintAnimation() {
        NotificationViewModel.Message2 msg = notificationViewModel.getMessage();
        if (msg != null
                && msg.destination == NotificationViewModel.Destination.PlanListFragment
                && msg.type == typeWarning) {
            Utilities.shakeViewWithListener(helpButton, 3, 300L,
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            try {
                                showHelpDialogContent();
                                NotificationViewModel.Message2 msg = new NotificationViewModel.Message2(typeInfo,
                                        getResources().getString(R.string.show_plan_help_done),
                                        NotificationViewModel.Destination.PlanListFragment);
                                notificationViewModel.setMessage(msg);
                            } catch (Exception ignored) {
                            }
                        }
                    });
        }
    }

    // Receives the CategoryDialog choice; null leaves everything unchanged. It reloads with
    // loadPlans(false) rather than true, because a category reload makes finishLoad reset the
    // selection back to 0 and would discard the choice just made.
    synchronized private void applyPlan(PlanCategory plan) {
        if (plan == null) {
            return;
        }
        selectedPlanId = plan.id;
        dateText.setText(PlanManager.getInstance().getCategoryName(plan.id));
        viewModel.setSelectedId(selectedPlanId);
        BackgroundExecutor.getInstance().execute(
                () -> loadPlansQuietly());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreate: enter");
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        ScreenTracker.track(MyApp.instance, TAG);
        Logger.debug(TAG, "onCreate");

        // PlanListViewModel and NotificationViewModel are scoped to the activity, so other
        // fragments of that activity get the same instances. PlanListViewModelKt is scoped to this
        // fragment.
        viewModel = new ViewModelProvider(requireActivity()).get(PlanListViewModel.class);
        kotlinViewModel = new ViewModelProvider(this).get(PlanListViewModelKt.class);
        notificationViewModel = new ViewModelProvider(requireActivity()).get(NotificationViewModel.class);
        syncHelper = PlanManager.getInstance();

        Logger.debug(TAG, "onCreate: exit");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView: enter");

        binding = FragmentPlanListBinding.inflate(inflater, container, false);

        // commitNow attaches the child list fragment synchronously, before the root view is
        // returned.
        getChildFragmentManager().beginTransaction()
                .replace(binding.fragmentContainer.getId(), new PlanListFragmentKt()).commitNow();

        dateText = binding.textView;
        dateText.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Passes the current selectedPlanId so the dialog opens on the present choice; the
                // result goes to applyPlan.
                CategoryDialog dialog = new CategoryDialog(true, selectedPlanId,
                        plan -> applyPlan(plan));
                dialog.show(getParentFragmentManager(), null);
            }
        });

        pickerButton = binding.imageViewA;
        pickerButton.setOnClickListener(onPickerClickListener);

        emptyView = binding.layoutA;
        refreshView = binding.imageViewB;
        refreshView.setOnClickListener(onRefreshClickListener);

        chartButton = binding.imageViewC;
        chartButton.setOnClickListener(onChartClickListener);

        filterButton = binding.imageViewD;
        filterButton.setOnClickListener(onFilterClickListener);

        hintIcon = binding.imageViewE;
        hintIcon.setVisibility(View.INVISIBLE);

        printButton = binding.imageViewF;
        printButton.setOnClickListener(onPrintClickListener);

        helpButton = binding.imageViewG;
        helpButton.setOnClickListener(onHelpClickListener);

        // Overlay stays hidden until loadPlans shows it; while it is visible its touch listener
        // consumes every touch.
        blockerView = binding.divider;
        blockerView.setVisibility(View.INVISIBLE);
        blockerView.setOnTouchListener(onTouchListener);

        progressIndicator = binding.progressIndicator;
        progressIndicator.setVisibility(View.INVISIBLE);

        Logger.debug(TAG, "onCreateView: exit");
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops this screen's pending notice, unregisters from both sync sources so callbacks stop
        // reaching a dead view, then starts a sync.
        clearNotification();
        syncHelper.removeListener(syncListener);
        SyncHelper.getInstance().removeListener(this);
        SyncHelper.getInstance().startSync(true, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted so the notice is set on a later main-thread pass after resume.
        binding.getRoot().post(
                this::showLoginNotice);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.debug(TAG, "onViewCreated: enter");

        // All observers use the view lifecycle owner, so they detach when the view is destroyed
        // and are re-added with the next view.
        kotlinViewModel.getStatusLiveData()
                .observe(getViewLifecycleOwner(),
                        this::updateEmptyView);

        notificationViewModel.getActionLiveData().observe(getViewLifecycleOwner(),
                new Observer<NotificationViewModel.MessageAction>() {
                    @Override
                    public void onChanged(NotificationViewModel.MessageAction action) {
                        Logger.debug(TAG, "onChanged: action = " + action);
                        switch (action) {
                            case Clicked:
                                showHintAnimation();
                                break;
                            default:
                                break;
                        }
                    }
                });

        viewModel.getRefreshingLiveData().observe(
                getViewLifecycleOwner(),
                new Observer<Boolean>() {
                    private void refresh() {
                        loadPlans(false);
                    }

                    @Override
                    public void onChanged(Boolean refreshing) {
                        // The hint icon is shown whenever any filter differs from its default, and
                        // it is updated on every emission, including false.
                        hintIcon.setVisibility(viewModel.isDefaultFilter() ? View.INVISIBLE : View.VISIBLE);
                        // Only true triggers a reload, and it runs without a category reload so
                        // the current selection is kept.
                        if (refreshing) {
                            BackgroundExecutor.getInstance().execute(
                                    this::refresh);
                        }
                    }
                });

        // Registers for sync changes first, then does the initial load with a category reload,
        // which ends with the selection reset to all plans.
        SyncHelper.getInstance().addListener(this);
        BackgroundExecutor.getInstance().execute(
                () -> reloadPlans());

        Logger.debug(TAG, "onViewCreated: exit");
    }

    // Synchronized on the fragment, so concurrent background reloads run one at a time. An empty
    // or whitespace-only keyword goes through fetchPlans with the view model's filters, and any
    // other keyword goes through searchPlans. For example, "  math " trims to "math" and takes the
    // search path. Both paths end by hiding the progress indicator and the blocker on the main
    // thread.
    private synchronized void loadPlans(boolean reloadCategories) {
        setBlockerVisible(true);
        if (reloadCategories) {
            syncHelper.reload();
        }

        String keyword = viewModel.getKeyword();
        keyword = keyword.trim();
        if (keyword.isEmpty()) {
            Context context = getContext();
            // A null context means the fragment is detached, so fetching stops here.
            if (context == null) {
                return;
            }
            kotlinViewModel.fetchPlans(
                    context,
                    viewModel,
                    false,
                    10,
                    null);

            // Posted through the root view because finishLoad touches dateText and resources,
            // which must happen on the main thread.
            binding.getRoot().post(
                    () -> finishLoad(reloadCategories));
        } else {
            // Integer.MAX_VALUE as the limit leaves search results uncapped, unlike the limit of
            // 10 passed to fetchPlans.
            kotlinViewModel.searchPlans(keyword,
                    null,
                    Integer.MAX_VALUE,
                    list -> finishLoadWithList((List) list));
        }
    }

    // After a category reload it resets the selection to 0 and labels it "all plans", so the label
    // and the view model's filter agree. Any path that reaches this method hides the indicators.
    private void finishLoad(boolean reloadCategories) {
        if (getContext() == null) {
            return;
        }
        if (reloadCategories) {
            selectedPlanId = 0;
            viewModel.setSelectedId(selectedPlanId);
            dateText.setText(getResources().getString(R.string.all_plans));
        }
        setProgressVisible(false);
        setBlockerVisible(false);
    }

    // Kotlin callback typed to return Unit. The result list is not used here; this only hides the
    // indicators.
    private Unit finishLoadWithList(List list) {
        setProgressVisible(false);
        setBlockerVisible(false);
        return null;
    }

    // true hides the empty placeholder and false shows it.
    private void updateEmptyView(Boolean status) {
        if (status) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    private void loadPlansQuietly() {
        loadPlans(false);
    }

    // Marks help as seen, then builds three tabs with a single SpannableStringBuilder. The builder
    // is cleared before each tab and copied into a new SpannableString, so each HelpItem keeps its
    // own text. The third tab places 20dp icons in front of each label.
    private void showHelpDialogContent() {
        clearNotification();
        AppConfig.setPromptPlansHelp(true);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        List<HelpBottomDialog.HelpItem> helpItems = new ArrayList<>();

        builder.clear();
        Utilities.appendHtml(builder, "<p>计划包含一系列任务，这些任务通常需要按时间顺序来执行，进而帮您一步步实现目标。</p>", false);
        Utilities.appendHtml(builder, "现有两种不同类型的计划：<br/><br/>", false);
        Utilities.appendHtml(builder, "<b>艾宾浩斯计划</b><br/><br/>", false);
        Utilities.appendHtml(builder, "基于艾宾浩斯记忆理论，艾宾浩斯计划将为您自动生成间隔为1、2、3、7、15...天的一系列任务。<br/><br/>", false);
        Utilities.appendHtml(builder, "艾宾浩斯计划用于通过周期性复习回顾来增强长久记忆。<br/><br/>", false);
        Utilities.appendHtml(builder, "此计划类型对于词汇、知识点等学习复习场景可提供强有力的帮助。<br/><br/>", false);
        Utilities.appendHtml(builder, "<b>自定义计划</b><br/><br/>", false);
        Utilities.appendHtml(builder, "自定义计划是高度自由的计划类型。<br/><br/>", false);
        Utilities.appendHtml(builder, "任务数量和任务间隔都可根据您的个人需要自由设置。<br/><br/>", false);
        Utilities.appendHtml(builder, "此计划类型可应用于生活、学习和工作中的多种场景。", false);
        helpItems.add(new HelpBottomDialog.HelpItem("概览", new SpannableString(builder)));

        builder.clear();
        Utilities.appendHtml(builder, "<b>计划与看板的比较</b><br/><br/>", false);
        Utilities.appendHtml(builder, "➤ 看板适用于一个大目标或者若干相关的目标组合，并且待办任务的执行没有严格的时间顺序要求。您可以并行执行多个任务，也可以挑选执行多个任务。<br/><br/>", false);
        Utilities.appendHtml(builder, "➤ 计划适用于单个目标，并且待办任务通常需要按时间顺序依次执行。", false);
        helpItems.add(new HelpBottomDialog.HelpItem("特点", new SpannableString(builder)));

        builder.clear();
        Utilities.appendImage(requireActivity(), builder, R.drawable.baseline_assignment_turned_in_24,
                Utilities.dpToPx(requireActivity(), 20), Utilities.dpToPx(requireActivity(), 20));
        Utilities.appendHtml(builder, "<b>&nbsp;&nbsp;快捷打卡</b><br/><br/>", false);
        Utilities.appendHtml(builder, "立即打卡当前待办计划任务，无需进入计划编辑器。<br/><br/>", false);
        Utilities.appendImage(requireActivity(), builder, R.drawable.rounded_edit_square_24,
                Utilities.dpToPx(requireActivity(), 20), Utilities.dpToPx(requireActivity(), 20));
        Utilities.appendHtml(builder, "<b>&nbsp;&nbsp;编辑计划</b><br/><br/>", false);
        Utilities.appendHtml(builder, "进入计划编辑器管理计划信息和所含计划任务。<br/><br/>", false);
        Utilities.appendImage(requireActivity(), builder, R.drawable.rounded_insert_photo_24,
                Utilities.dpToPx(requireActivity(), 20), Utilities.dpToPx(requireActivity(), 20));
        Utilities.appendHtml(builder, "<b>&nbsp;&nbsp;图片附件</b><br/><br/>", false);
        Utilities.appendHtml(builder, "管理或查看计划的图片附件。<br/><br/>", false);
        Utilities.appendImage(requireActivity(), builder, R.drawable.baseline_content_copy_24,
                Utilities.dpToPx(requireActivity(), 20), Utilities.dpToPx(requireActivity(), 20));
        Utilities.appendHtml(builder, "<b>&nbsp;&nbsp;复制计划</b><br/><br/>", false);
        Utilities.appendHtml(builder, "以所选计划为模板，创建一个新计划。<br/><br/>", false);
        Utilities.appendImage(requireActivity(), builder, R.drawable.baseline_delete_24,
                Utilities.dpToPx(requireActivity(), 20), Utilities.dpToPx(requireActivity(), 20));
        Utilities.appendHtml(builder, "<b>&nbsp;&nbsp;删除</b><br/><br/>", false);
        Utilities.appendHtml(builder, "永久删除所选计划及所属的计划任务。<br/><br/>", false);
        Utilities.appendImage(requireActivity(), builder, R.drawable.round_sync_24,
                Utilities.dpToPx(requireActivity(), 20), Utilities.dpToPx(requireActivity(), 20));
        Utilities.appendHtml(builder, "<b>&nbsp;&nbsp;下拉列表刷新</b><br/><br/>", false);
        Utilities.appendHtml(builder, "下拉列表刷新数据同时会触发应用于服务器之间的数据同步。", false);
        helpItems.add(new HelpBottomDialog.HelpItem("提示", new SpannableString(builder)));

        HelpBottomDialog dialog = new HelpBottomDialog(helpItems);
        dialog.show(getParentFragmentManager(), "PlanListFragmentKtShowHelp");
    }

    // Can be called from any thread because the work is moved to the UI thread. requireActivity
    // throws once the fragment is detached, and that exception is ignored, so late callbacks do
    // nothing.
    public void setProgressVisible(boolean status) {
        try {
            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (status) {
                        progressIndicator.setIndeterminate(true);
                        progressIndicator.setVisibility(View.VISIBLE);
                    } else {
                        progressIndicator.setIndeterminate(false);
                        progressIndicator.setVisibility(View.INVISIBLE);
                    }

                }
            });
        } catch (Exception ignored) {

        }
    }

    // Posts to the main looper instead of going through the activity, so it works without an
    // attached activity. The change is always asynchronous, even when the caller is already on the
    // main thread.
    public void setBlockerVisible(boolean status) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (status) {
                    blockerView.setVisibility(View.VISIBLE);
                } else {
                    blockerView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
}
