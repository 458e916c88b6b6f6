/*
 * Shows the chart screen for either kanbans or plans. onCreate reads the chart type from the
 * arguments and gets a fragment-scoped ChartViewModel. onCreateView registers showMode as the mode
 * observer before setting the mode, and showMode fills the pie, bar and line containers with three
 * child chart fragments. The help icon opens a bottom dialog whose three pages follow the same
 * chart type. The back icon finishes the host activity, and destroying the fragment starts a sync
 * through SyncHelper.
 */
package com.selnoza.supermemory.java.ui.main.chart;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import analytics.ScreenTracker;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.FragmentChartBinding;
import com.selnoza.supermemory.java.common.HelpBottomDialog;
import com.selnoza.supermemory.java.common.MyApp;
import com.selnoza.supermemory.java.common.sync.SyncHelper;

import app.util.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * 图表页面
 */
public class ChartFragment extends Fragment {

    /**
     * Key for the chart type in the arguments bundle. A bundle that lacks this key gives 0 from
     * getInt, which matches neither type, so the mode stays None and the help dialog is never
     * shown.
     */
    static final String CHART_TYPE = "ChartFragment.CHART_TYPE";

    public ImageView backButton;
    public TextView titleText;
    public FragmentChartBinding binding;
    /**
     * Obtained through ViewModelProvider(this), so it is scoped to this fragment and outlives view
     * recreation, unlike binding.
     */
    public ChartViewModel viewModel;
    // 1: kanban, 2: plan
    public int chartType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // When there is no arguments bundle, chartType keeps its default of 1.
        if (args != null) {
            chartType = args.getInt(CHART_TYPE);
        }
        viewModel = new ViewModelProvider(this).get(ChartViewModel.class);
        ScreenTracker.track(MyApp.context, "ChartFragment");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager attaches the returned root view to
        // the container itself.
        binding = FragmentChartBinding.inflate(inflater, container, false);
        binding.arrowIcon.setOnClickListener(this::onHelpClick);
        titleText = binding.titleText;
        backButton = binding.iconView;
        backButton.setOnClickListener(this::onBackClick);

        // Switch the child charts whenever the mode changes
        viewModel.getMode().observe(getViewLifecycleOwner(), this::showMode);

        // Set chart view
        ChartViewModel.ViewMode viewMode = ChartViewModel.ViewMode.None;
        // Any other chartType leaves the mode as None, which showMode ignores, so all three chart
        // containers stay empty.
        if (chartType == 1) viewMode = ChartViewModel.ViewMode.Kanban;
        else if (chartType == 2) viewMode = ChartViewModel.ViewMode.Plan;

        // The mode is set after the observer is registered, so showMode receives this mode through
        // the observer rather than being called directly.
        viewModel.setMode(viewMode);

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This runs on every destroy of the fragment, including one caused by a configuration
        // change, so the sync can start more than once per visit.
        SyncHelper.getInstance().startSync(false, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void onHelpClick(View v) {
        showHelp();
    }

    private void onBackClick(View v) {
        // Closes the whole host activity rather than popping this fragment, since the chart swaps
        // add no back-stack entries.
        requireActivity().finish();
    }

    private void showHelp() {
        // One builder is reused for every page. Each page clears it, appends HTML, then copies it
        // into a new SpannableString, so clearing it later does not change pages already added.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        List<HelpBottomDialog.HelpItem> items = new ArrayList<>();
        // Type 2 builds plan pages and type 1 builds kanban pages, each with overview, task-count
        // and time-cost tabs. Any other type returns before a dialog is created.
        if (chartType == 2) {
            builder.clear();
            Utilities.appendHtml(builder, "计划概览图表用于统计处于不同状态的计划数量。<br/><br/>", false);
            Utilities.appendHtml(builder, "您可以选择不同的日期范围来查询相应的数量。", false);
            items.add(new HelpBottomDialog.HelpItem("概览", new SpannableString(builder)));

            builder.clear();
            Utilities.appendHtml(builder, "计划任务图表用于统计不同状态的计划任务数量。<br/><br/>", false);
            Utilities.appendHtml(builder, "您可以按周、月或年来查看 [ 已创建 ] 或 [ 已完成 ] 的任务数量。<br/><br/>", false);
            Utilities.appendHtml(builder, "双柱状图方式，同时先当前日期的数量和上一周期的同比数量，便于您比较工作量的变化。", false);
            items.add(new HelpBottomDialog.HelpItem("任务", new SpannableString(builder)));

            builder.clear();
            Utilities.appendHtml(builder, "计划耗时图表用于统计指定时间段内的计划任务用时情况。<br/><br/>", false);
            Utilities.appendHtml(builder, "在您对计划任务使用了计时功能后，您可以按周、月或年来统计数据。", false);
            items.add(new HelpBottomDialog.HelpItem("耗时", new SpannableString(builder)));
        } else if (chartType == 1) {
            builder.clear();
            Utilities.appendHtml(builder, "看板概览图表用于统计处于不同状态的看板数量。<br/><br/>", false);
            Utilities.appendHtml(builder, "您可以选择不同的日期范围来查询相应的数量。", false);
            items.add(new HelpBottomDialog.HelpItem("概览", new SpannableString(builder)));

            builder.clear();
            Utilities.appendHtml(builder, "清单任务图表用于统计不同状态的清单任务数量。<br/><br/>", false);
            Utilities.appendHtml(builder, "您可以按周、月或年来查看 [ 已创建 ] 或 [ 已完成 ] 的任务数量。<br/><br/>", false);
            Utilities.appendHtml(builder, "双柱状图方式，同时先当前日期的数量和上一周期的同比数量，便于您比较工作量的变化。", false);
            items.add(new HelpBottomDialog.HelpItem("任务", new SpannableString(builder)));

            builder.clear();
            Utilities.appendHtml(builder, "清单耗时图表用于统计指定时间段内的清单任务用时情况。<br/><br/>", false);
            Utilities.appendHtml(builder, "在您对清单任务使用了计时功能后，您可以按周、月或年来统计数据。", false);
            items.add(new HelpBottomDialog.HelpItem("耗时", new SpannableString(builder)));
        } else {
            return;
        }
        // The child fragment manager ties the dialog to this fragment rather than to the activity.
        new HelpBottomDialog(items).show(getChildFragmentManager(), "ChartFragmentShowHelp");
    }

    // Child charts take their own type argument: 1 = plan, 2 = kanban
    private void showMode(ChartViewModel.ViewMode mode) {
        // Each mode sets the title and then replaces the pie, bar and line containers with
        // overview, task and time-cost fragments. replace removes whatever fragment held each
        // container, so a mode change leaves only the new set.
        FragmentManager manager;
        switch (mode) {
            case Kanban: {
                // Title
                titleText.setText(getResources().getString(2131952210));

                // Kanban count overview
                Bundle bundle0 = new Bundle();
                // The other two children receive the literal key "ARGUMENT_TYPE", which equals
                // this constant's value.
                bundle0.putInt(ChartOverviewFragment.ARGUMENT_TYPE, 2);
                manager = getChildFragmentManager();
                // commitNow cannot be combined with a back-stack entry, and disallowAddToBackStack
                // makes that explicit. The swap is applied at once, does not throw after state has
                // been saved, and Back never undoes it.
                manager.beginTransaction()
                        .disallowAddToBackStack()
                        .setReorderingAllowed(false)
                        .replace(R.id.pie, ChartOverviewFragment.class, bundle0)
                        .commitNowAllowingStateLoss();

                // Kanban task count
                Bundle bundle1 = new Bundle();
                bundle1.putInt("ARGUMENT_TYPE", 2);
                manager = getChildFragmentManager();
                manager.beginTransaction()
                        .disallowAddToBackStack()
                        .setReorderingAllowed(false)
                        .replace(R.id.bar, ChartTasksFragment.class, bundle1)
                        .commitNowAllowingStateLoss();

                // Kanban task time cost
                Bundle bundle2 = new Bundle();
                bundle2.putInt("ARGUMENT_TYPE", 2);
                manager = getChildFragmentManager();
                manager.beginTransaction()
                        .disallowAddToBackStack()
                        .setReorderingAllowed(false)
                        .replace(R.id.line, ChartTimeCostFragment.class, bundle2)
                        .commitNowAllowingStateLoss();

                break;
            }
            // These are the same three replacements as Kanban, but every child bundle carries 1.
            case Plan: {
                // Title
                titleText.setText(getResources().getString(2131952504));

                // Plan count overview
                Bundle bundle0 = new Bundle();
                bundle0.putInt(ChartOverviewFragment.ARGUMENT_TYPE, 1);
                manager = getChildFragmentManager();
                manager.beginTransaction()
                        .disallowAddToBackStack()
                        .setReorderingAllowed(false)
                        .replace(R.id.pie, ChartOverviewFragment.class, bundle0)
                        .commitNowAllowingStateLoss();

                // Plan task count
                Bundle bundle1 = new Bundle();
                bundle1.putInt("ARGUMENT_TYPE", 1);
                manager = getChildFragmentManager();
                manager.beginTransaction()
                        .disallowAddToBackStack()
                        .setReorderingAllowed(false)
                        .replace(R.id.bar, ChartTasksFragment.class, bundle1)
                        .commitNowAllowingStateLoss();

                // Plan task time cost
                Bundle bundle2 = new Bundle();
                bundle2.putInt("ARGUMENT_TYPE", 1);
                manager = getChildFragmentManager();
                manager.beginTransaction()
                        .disallowAddToBackStack()
                        .setReorderingAllowed(false)
                        .replace(R.id.line, ChartTimeCostFragment.class, bundle2)
                        .commitNowAllowingStateLoss();

                break;
            }
            // None, or any other value, leaves the title and the containers untouched.
            default:
                break;
        }
    }
}
