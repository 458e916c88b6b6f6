/*
 * Wizard step that explains the plan type chosen on the previous step, setting a title string and
 * an HTML body picked by the draft's type 1, 2 or 3. With no recognised type it logs a warning and
 * finishes the hosting activity, so the wizard cannot go on without a type. It asks nothing of the
 * user and validate always passes, leaving goNext to choose between the task wizard and the sizing
 * step from the draft type.
 */
package com.selnoza.supermemory.ui.main.wizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.FragmentWizardPlanTypeAdvisedBinding;

import f4.StepFragment;

import l3.AppUtils;
import app.util.Logger;

/**
 * 对艾宾浩斯计划、自定义计划的说明。
 */
public class PlanTypeAdvisedFragment extends Fragment implements StepFragment {
    public FragmentWizardPlanTypeAdvisedBinding binding;
    public TextView titleView;
    public TextView bodyView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentWizardPlanTypeAdvisedBinding.c(inflater,
                container, false);

        titleView = binding.e;
        bodyView = binding.c;

        // goPrevious resets the type to 0 when leaving this step, so each visit relies on the
        // scenarios step having set it again.
        if (CreatePlanWizardActivity.getPlanDraft().type == 1) {
            titleView.setText(getResources().getString(R.string.wizard_advised_ideboldly_complex));
            showAdvice(1);
        } else if (CreatePlanWizardActivity.getPlanDraft().type == 2) {
            titleView.setText(getResources().getString(R.string.wizard_advised_work_complex));
            showAdvice(2);
        } else if (CreatePlanWizardActivity.getPlanDraft().type == 3) {
            titleView.setText(getResources().getString(R.string.wizard_advised_goal_complex));
            showAdvice(3);
        } else {
            Logger.warn("PlanTypeAdvisedFragment", "onCreateView: plan type is not set");
            // finish() does not end this method; the view is still inflated and returned while the
            // activity closes.
            requireActivity().finish();
        }

        return binding.getRoot();
    }

    /**
     * Each branch starts the advice empty and appends paragraphs; a type outside 1 to 3 leaves it
     * empty, so the body shows no text.
     */
    public final void showAdvice(int type) {
        String advice = "";
        if (type == 1) {
            advice = "";
            // Type 1 text gives review intervals of 1, 2, 4, 7 and 15 days, says the tasks are
            // generated automatically and adjustable, and aims at review use.
            advice += "<p>依据<b>艾宾浩斯遗忘曲线</b>，巩固记忆的最佳方法是：<br/>&nbsp;&nbsp;对新学习的内容，按照科学的时间间隔开展多轮复习。</p>";
            advice += "<p>复习的时间间隔通常为：<br/>&nbsp;&nbsp;<b>1</b>天，<b>2</b>天，<b>4</b>天，<b>7</b>天，<b>15</b>天。</p>";
            advice += "<p>艾宾浩斯计划将自动生成上述复习任务，但是<b>您可以根据需要自行调整任务的数量和复习间隔</b>。</p>";
            advice += "<p>可见艾宾浩斯计划<b>主要应用于对知识复习巩固的场景</b>。</p>";
        } else if (type == 2) {
            advice = "";
            advice += "<p>通过自定义计划，您可以更灵活地设置计划任务。您可以</p>";
            advice += "<p>&#128073;为学习计划添加多个任务，按需设置任务的执行时间。</p>";
            advice += "<p>&#128073;为复习计划设计适合自己习惯的复习任务间隔和数量。</p>";
            advice += "<p>&#128073;为工作计划制定不同时间点需要完成任务事宜。</p>";
            advice += "<p>&#128073;为生活中的某个目标安排一系列待办事项。</p>";
        } else if (type == 3) {
            advice = "";
            advice += "<p>当您需要为计划添加较多任务时，此方法可免去逐一点击添加的繁琐。</p>";
            // Type 3 examples: a month of daily tasks is 30 tasks 1 day apart, and eight Mondays
            // is 8 tasks 7 days apart.
            advice += "<p>您仅需指定<b>任务总数</b>和<b>时间间隔</b>，即可实现一键批量添加。例如：</p>";
            advice += "<p>&#128073;创建一个月的计划，每天1个任务。即时间间隔为1天且共计30个任务。</p>";
            advice += "<p>&#128073;创建一个计划，连续8周且仅在周一有任务。即时间间隔为7天且共计8个任务。</p>";
        }

        bodyView.setText(AppUtils.toHtml(advice));
    }

    @Override
    public boolean validate() {
        // There is no input on this step to check.
        return true;
    }
}
