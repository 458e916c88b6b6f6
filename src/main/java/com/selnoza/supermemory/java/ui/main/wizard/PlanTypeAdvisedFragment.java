/*
 * Wizard step that explains the chosen plan type before the user moves on. When its view is built
 * it reads the counter from the shared plan, sets a title for values 1, 2 or 3 and fills the
 * description with matching HTML through showPlanDescription. It asks nothing of the user, so
 * validation passes without checks, and CreatePlanWizardActivity decides where Next leads from the
 * same counter.
 */
package com.selnoza.supermemory.java.ui.main.wizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.Logger;
import app.util.Utilities;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.FragmentWizardPlanTypeAdvisedBinding;

import wizard.WizardStep;

// -----------------------------------------------------------------------------------------------
// 计划类型推荐
// -----------------------------------------------------------------------------------------------
public class PlanTypeAdvisedFragment extends Fragment implements WizardStep {

    public FragmentWizardPlanTypeAdvisedBinding binding;
    // 面板标题
    public TextView titleText;
    // 计划类型说明
    public TextView descriptionView;

    // -----------------------------------------------------------------------------------------------
    @Override
    public boolean validate() {
        // Always passes; the activity then branches on counter, opening the batch screen for 3 and
        // the sizing step otherwise.
        return true;
    }

    // -----------------------------------------------------------------------------------------------
    // 展示计划推荐说明
    // -----------------------------------------------------------------------------------------------
    public final void showPlanDescription(int counter) {
        // Starts empty, so a counter outside 1 to 3 leaves the description blank.
        String html = "";
        if (counter == 1) {
            html += "";
            // ----------------------------------------------------------------------------------
            html += "<p>依据<b>艾宾浩斯遗忘曲线</b>，巩固记忆的最佳方法是：<br/>" +
                    "&nbsp;&nbsp;对新学习的内容，按照科学的时间间隔开展多轮复习。</p>";
            // ----------------------------------------------------------------------------------
            html += "<p>复习的时间间隔通常为：<br/>" +
                    "&nbsp;&nbsp;<b>1</b>天，<b>2</b>天，<b>4</b>天，<b>7</b>天，<b>15</b>天。</p>";
            // ----------------------------------------------------------------------------------
            html += "<p>艾宾浩斯计划将自动生成上述复习任务，但是<b>您可以根据需要自行调整任务的数量和复习间隔</b>。</p>";
            // ----------------------------------------------------------------------------------
            html += "<p>可见艾宾浩斯计划<b>主要应用于对知识复习巩固的场景</b>。</p>";
        } else if (counter == 2) {
            html += "";
            // ----------------------------------------------------------------------------------
            html += "<p>通过自定义计划，您可以更灵活地设置计划任务。您可以" + "</p>";
            // Each bullet is its own paragraph, led by a numeric character reference that
            // toSpanned renders.
            html += "<p>&#128073;为学习计划添加多个任务，按需设置任务的执行时间。" + "</p>";
            html += "<p>&#128073;为复习计划设计适合自己习惯的复习任务间隔和数量。" + "</p>";
            html += "<p>&#128073;为工作计划制定不同时间点需要完成任务事宜。" + "</p>";
            html += "<p>&#128073;为生活中的某个目标安排一系列待办事项。" + "</p>";
        } else if (counter == 3) {
            html += "";
            // ----------------------------------------------------------------------------------
            html += "<p>当您需要为计划添加较多任务时，此方法可免去逐一点击添加的繁琐。" + "</p>";
            // ----------------------------------------------------------------------------------
            html += "<p>您仅需指定<b>任务总数</b>和<b>时间间隔</b>，即可实现一键批量添加。例如：" + "</p>";
            // The two examples pair an interval with a total: 1 day with 30 tasks, and 7 days with
            // 8 tasks.
            html += "<p>&#128073;创建一个月的计划，每天1个任务。即时间间隔为1天且共计30个任务。" + "</p>";
            html += "<p>&#128073;创建一个计划，连续8周且仅在周一有任务。即时间间隔为7天且共计8个任务。" + "</p>";
        }
        // ----------------------------------------------------------------------------------
        descriptionView.setText(Utilities.toSpanned(html));
    }

    // -----------------------------------------------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ---------------------------------------------------------------------------------------
        binding = FragmentWizardPlanTypeAdvisedBinding.inflate(inflater, container, false);
        // ---------------------------------------------------------------------------------------
        titleText = binding.footerText;
        // ---------------------------------------------------------------------------------------
        descriptionView = binding.subtitleText;
        // ---------------------------------------------------------------------------------------
        // 显示面板标题
        // ---------------------------------------------------------------------------------------
        if (CreatePlanWizardActivity.getPlanData().counter == 1) {
            // Title and description are both chosen from the same counter value.
            titleText.setText(getResources().getString(R.string.string_ebbinghaus_plan));
            showPlanDescription(1);
        } else if (CreatePlanWizardActivity.getPlanData().counter == 2) {
            titleText.setText(getResources().getString(R.string.string_custom_plan));
            showPlanDescription(2);
        } else if (CreatePlanWizardActivity.getPlanData().counter == 3) {
            titleText.setText(getResources().getString(R.string.string_batch_add));
            showPlanDescription(3);
        } else {
            // With no known type the step logs and finishes the host activity, yet still returns
            // the inflated view below.
            Logger.log("PlanTypeAdvisedFragment", "onCreateView: plan type is not set");
            requireActivity().finish();
        }
        return binding.getRoot();
    }

}
