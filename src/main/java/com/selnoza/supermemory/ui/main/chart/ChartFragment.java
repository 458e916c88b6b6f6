/*
 * Hosts a chart screen with two modes, whose current value lives in the state LiveData of
 * ChartViewModel. When the view is created, an observer on that state rebuilds three child slots
 * with overview, tasks and time-cost chart fragments. Each slot gets the mode as the integer
 * ARGUMENT_TYPE. The state is then set to Kanban to trigger the first build. Tapping the title or
 * the menu button opens a popup that updates both the mode field and the view model state, and the
 * help button reads only the mode field.
 */
package com.selnoza.supermemory.ui.main.chart;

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
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.HelpBottomDialog;
import com.selnoza.supermemory.common.MyApp;
import com.selnoza.supermemory.common.sync.SyncManager;
import com.selnoza.supermemory.databinding.FragmentChartBinding;

import analytics.Analytics;

import java.util.ArrayList;
import java.util.List;

import AppLogger.AppUtils;

import session.PopupMenu2;

public class ChartFragment extends Fragment {
    public FragmentChartBinding binding;
    public ChartViewModel viewModel;
    public TextView titleView;
    public ImageView menuButton;
    /**
     * Integer codes for the two modes. They are final constants, so they can serve as switch case
     * labels and as popup option ids. Their values 1 and 2 are what ChartOverviewFragment compares
     * its type argument against.
     */
    public final int kanbanMode = 1;
    public final int planMode = 2;
    /**
     * Read by showHelp. It starts as kanbanMode to match the Kanban state set in onCreateView, and
     * it changes only when a popup option is picked.
     */
    public int mode = kanbanMode;

    public ChartFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to this fragment, so the same view model and its state outlive re-creation of the
        // view while the fragment itself stays alive.
        viewModel = new ViewModelProvider(this).get(ChartViewModel.class);

        Analytics.logPageView(MyApp.context, "ChartFragment");

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentChartBinding.inflate(inflater, container, false);

        // help button
        binding.helpButton.setOnClickListener(this::onHelpClicked);

        titleView = binding.titleText;
        titleView.setOnClickListener(this::onTitleClicked);

        menuButton = binding.menuButton;
        menuButton.setOnClickListener(this::onMenuButtonClicked);

        // Bound to the view lifecycle owner, so the observer is removed when the view is destroyed
        // and does not touch views from an earlier inflation.
        viewModel.getState().observe(getViewLifecycleOwner(), new Observer<ChartViewModel.ChartMode>() {
            @Override
            public void onChanged(@Nullable ChartViewModel.ChartMode newValue) {
                // Each branch sets the title and then replaces all three slots in order. A mode
                // value other than Kanban or Plan leaves the screen unchanged.
                switch (newValue) {
                    case Kanban: {
                        titleView.setText(getResources().getString(R.string.dashboard));

                        // A fresh Bundle is built for each slot because each child fragment
                        // receives its own arguments object.
                        Bundle arguments = new Bundle();
                        arguments.putInt("ARGUMENT_TYPE", kanbanMode);

                        FragmentManager fm = getChildFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        // Each replace runs as its own transaction and is committed immediately.
                        // It is kept off the back stack, so Back never returns to an earlier mode.
                        // It is allowed after state saving, so a state change arriving then does
                        // not throw.
                        ft.setReorderingAllowed(false);
                        ft.disallowAddToBackStack();
                        // replace creates a new instance of the given class. Every mode change
                        // therefore discards the old child charts, and the new ones load their
                        // data from scratch.
                        ft.replace(R.id.fragment1, ChartOverviewFragment.class,
                                        arguments)
                                .commitNowAllowingStateLoss();

                        Bundle arguments2 = new Bundle();
                        arguments2.putInt("ARGUMENT_TYPE", kanbanMode);

                        FragmentManager fm2 = getChildFragmentManager();
                        FragmentTransaction ft2 = fm2.beginTransaction();
                        ft2.setReorderingAllowed(false);
                        ft2.disallowAddToBackStack();
                        ft2.replace(R.id.fragment2, ChartTasksFragment.class,
                                        arguments2)
                                .commitNowAllowingStateLoss();


                        Bundle arguments3 = new Bundle();
                        arguments3.putInt("ARGUMENT_TYPE", kanbanMode);

                        FragmentManager fm3 = getChildFragmentManager();
                        FragmentTransaction ft3 = fm3.beginTransaction();
                        ft3.setReorderingAllowed(false);
                        ft3.disallowAddToBackStack();
                        ft3.replace(R.id.fragment3, ChartTimeCostFragment.class,
                                        arguments3)
                                .commitNowAllowingStateLoss();

                        return;
                    }
                    case Plan: {
                        titleView.setText(getResources().getString(R.string.plan));

                        // Builds the same three slots as the Kanban branch. Only the title and the
                        // planMode argument differ, and that argument makes the children query
                        // plan data instead of kanban data.
                        Bundle arguments = new Bundle();
                        arguments.putInt("ARGUMENT_TYPE", planMode);

                        FragmentManager fm = getChildFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.setReorderingAllowed(false);
                        ft.disallowAddToBackStack();
                        ft.replace(R.id.fragment1, ChartOverviewFragment.class,
                                        arguments)
                                .commitNowAllowingStateLoss();

                        Bundle arguments2 = new Bundle();
                        arguments2.putInt("ARGUMENT_TYPE", planMode);

                        FragmentManager fm2 = getChildFragmentManager();
                        FragmentTransaction ft2 = fm2.beginTransaction();
                        ft2.setReorderingAllowed(false);
                        ft2.disallowAddToBackStack();
                        ft2.replace(R.id.fragment2, ChartTasksFragment.class,
                                        arguments2)
                                .commitNowAllowingStateLoss();

                        Bundle arguments3 = new Bundle();
                        arguments3.putInt("ARGUMENT_TYPE", planMode);

                        FragmentManager fm3 = getChildFragmentManager();
                        FragmentTransaction ft3 = fm3.beginTransaction();
                        ft3.setReorderingAllowed(false);
                        ft3.disallowAddToBackStack();
                        ft3.replace(R.id.fragment3, ChartTimeCostFragment.class,
                                        arguments3)
                                .commitNowAllowingStateLoss();

                        return;
                    }
                }
            }
        });

        // Runs on each view creation, so a rebuilt view starts from Kanban whatever state was
        // shown before.
        viewModel.setState(ChartViewModel.ChartMode.Kanban);

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Asks the SyncManager singleton for a sync once this fragment is destroyed.
        SyncManager.getInstance().requestSync(false, null);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public final void showHelp() {
        // One builder is reused for all entries. Each SpannableString copies the builder's current
        // text, so clearing the builder before the next entry leaves earlier entries intact.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        List<HelpBottomDialog.HelpItem> helpItems = new ArrayList<>();

        // Chooses three help entries, one per chart slot, from the mode field rather than from the
        // view model state. Any other mode value returns without showing a dialog.
        switch (mode) {
            case kanbanMode:
                stringBuilder.clear();
                AppUtils.appendHtml(stringBuilder, "看板概览图表用于统计处于不同状态的看板数量。<br/><br/>", false);
                AppUtils.appendHtml(stringBuilder, "您可以选择不同的日期范围来查询相应的数量。", false);

                helpItems.add(new HelpBottomDialog.HelpItem(
                        "概览", new SpannableString(stringBuilder)));

                stringBuilder.clear();
                AppUtils.appendHtml(stringBuilder, "清单任务图表用于统计不同状态的清单任务数量。<br/><br/>", false);
                AppUtils.appendHtml(stringBuilder, "您可以按周、月或年来查看 [ 已创建 ] 或 [ 已完成 ] 的任务数量。<br/><br/>", false);
                AppUtils.appendHtml(stringBuilder, "双柱状图方式，同时先当前日期的数量和上一周期的同比数量，便于您比较工作量的变化。", false);
                helpItems.add(new HelpBottomDialog.HelpItem(
                        "任务", new SpannableString(stringBuilder)));

                stringBuilder.clear();

                AppUtils.appendHtml(stringBuilder, "清单耗时图表用于统计指定时间段内的清单任务用时情况。<br/><br/>", false);
                AppUtils.appendHtml(stringBuilder, "在您对清单任务使用了计时功能后，您可以按周、月或年来统计数据。", false);
                helpItems.add(new HelpBottomDialog.HelpItem(
                        "耗时", new SpannableString(stringBuilder)));
                break;

            case planMode:
                stringBuilder.clear();
                AppUtils.appendHtml(stringBuilder, "计划概览图表用于统计处于不同状态的计划数量。<br/><br/>", false);
                AppUtils.appendHtml(stringBuilder, "您可以选择不同的日期范围来查询相应的数量。", false);
                helpItems.add(new HelpBottomDialog.HelpItem(
                        "概览", new SpannableString(stringBuilder)));

                stringBuilder.clear();
                AppUtils.appendHtml(stringBuilder, "计划任务图表用于统计不同状态的计划任务数量。<br/><br/>", false);
                AppUtils.appendHtml(stringBuilder, "您可以按周、月或年来查看 [ 已创建 ] 或 [ 已完成 ] 的任务数量。<br/><br/>", false);
                AppUtils.appendHtml(stringBuilder, "双柱状图方式，同时先当前日期的数量和上一周期的同比数量，便于您比较工作量的变化。", false);
                helpItems.add(new HelpBottomDialog.HelpItem(
                        "任务", new SpannableString(stringBuilder)));

                stringBuilder.clear();

                AppUtils.appendHtml(stringBuilder, "计划耗时图表用于统计指定时间段内的计划任务用时情况。<br/><br/>", false);
                AppUtils.appendHtml(stringBuilder, "在您对计划任务使用了计时功能后，您可以按周、月或年来统计数据。", false);
                helpItems.add(new HelpBottomDialog.HelpItem(
                        "耗时", new SpannableString(stringBuilder)));
                break;
            default:
                return;

        }

        // 创建底部弹窗实例
        HelpBottomDialog dialog = new HelpBottomDialog(helpItems);
        // Shown through the child fragment manager, so the dialog belongs to this fragment. The
        // tag identifies it within that manager.
        dialog.show(getChildFragmentManager(), "ChartFragmentShowHelp");
    }

    private void onHelpClicked(View view) {
        showHelp();
    }

    public final void showModeMenu(View view) {
        // Read synchronously from the LiveData. If no state has been set yet it is null, and then
        // neither option gets the icon.
        ChartViewModel.ChartMode state = viewModel.getState().getValue();

        // the currently shown mode gets an icon
        PopupMenu2.OptionItem[] options = new PopupMenu2.OptionItem[]{
                new PopupMenu2.OptionItem(kanbanMode,
                        state == ChartViewModel.ChartMode.Kanban ? R.drawable.ic_close_24dp : 0,
                        getResources().getString(R.string.dashboard)),
                new PopupMenu2.OptionItem(planMode,
                        state == ChartViewModel.ChartMode.Plan ? R.drawable.ic_close_24dp : 0,
                        getResources().getString(R.string.plan)),
        };

        // Anchored to the view passed in. When the call comes through onMenuButtonClicked, that
        // view is the title.
        PopupMenu2 menu = new PopupMenu2(view, options);
        menu.show(new PopupMenu2.PopupMenuListener() {
            @Override
            public void onItemSelected(PopupMenu2.OptionItem item) {
                switch (item.id) {
                    case kanbanMode: {
                        // Both mode and the view model state are updated here, which is the only
                        // place mode changes. This keeps the help text and the charts on the same
                        // mode.
                        mode = kanbanMode;
                        viewModel.setState(ChartViewModel.ChartMode.Kanban);
                    }
                    break;
                    case planMode: {
                        mode = planMode;
                        viewModel.setState(ChartViewModel.ChartMode.Plan);
                    }
                    break;
                }
            }
        });
    }

    private void onTitleClicked(View view) {
        showModeMenu(view);
    }

    private void onMenuButtonClicked(View view) {
        // Forwards the tap by simulating a click on the title. The popup then opens through
        // onTitleClicked, anchored to the title rather than to this button.
        titleView.performClick();
    }
}
