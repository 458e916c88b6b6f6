/*
 * Wizard step where the user enters the plan's content; validate refuses empty input and otherwise
 * stores the trimmed text in the shared plan. When the view is built it refills the input from the
 * plan and shows one of two HTML advice texts chosen by the plan's counter: the one about too much
 * content for counter 1, and the one about overly long cycles for every other value.
 */
package com.selnoza.supermemory.java.ui.main.wizard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.Utilities;
import app.widget.SimpleDialog;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.FragmentWizardPlanSizingBinding;

import wizard.WizardStep;

public class PlanSizingFragment extends Fragment implements WizardStep {

    public FragmentWizardPlanSizingBinding binding;
    // 面板标题
    public TextView titleText;
    // 规划建议
    public TextView tipText;
    // 文本编辑区
    public EditText contentInput;

    // --------------------------------------------------------------------------------------------------
    @Override
    public boolean validate() {
        // The check runs on the untrimmed text, so input of only spaces passes and is stored as an
        // empty string after the trim below.
        if (TextUtils.isEmpty(contentInput.getText())) {
            // Focus moves to the empty field so typing can start right away.
            contentInput.requestFocus();
            SimpleDialog.showToast(
                    requireActivity(),
                    getResources().getString(R.string.string_please_enter_content),
                    2000
            );
            return false;
        }
        // Stored here so CreatePlanWizardActivity can clear it when stepping back, and a rebuilt
        // view can refill it.
        CreatePlanWizardActivity.getPlanData().setContent(contentInput.getText().toString().trim());
        return true;
    }

    // --------------------------------------------------------------------------------------------------
    // 计划内容过多的处理建议
    // --------------------------------------------------------------------------------------------------
    public final String getTooManyContentTip() {
        // Builds HTML for Utilities.toSpanned: one paragraph, then four advice lines separated by
        // double br tags, the first two led by one numeric character reference and the last two by
        // another.
        StringBuilder html = new StringBuilder();
        // -------------------------------------------------------------------------------
        // 成功范例
        // -------------------------------------------------------------------------------
        html.append("");
        html.append("<p>每个计划不宜安排过多内容，以保证每次任务的执行效果。您可以将较大计划分割为多个小计划分别执行。</p>");
        html.append("&#128077; 将一个章节的内容作为复习计划的目标" + "<br/>" + "<br/>");
        html.append("&#128077; 将一个或者几个相关知识点设置为计划的执行内容" + "<br/>" + "<br/>");
        // -------------------------------------------------------------------------------
        // 失败范例
        // -------------------------------------------------------------------------------
        html.append("&#10060; 将尚不熟悉的整本书内容放置在一个复习计划中" + "<br/>" + "<br/>");
        html.append("&#10060; 将一册书的生词放在同一个计划中开展复习");
        // -------------------------------------------------------------------------------
        return html.toString();
    }

    // --------------------------------------------------------------------------------------------------
    // 计划周期过长的处理建议
    // --------------------------------------------------------------------------------------------------
    public final String getLongCycleTip() {
        // Same layout as getTooManyContentTip, with different advice text.
        StringBuilder html = new StringBuilder();
        // -------------------------------------------------------------------------------
        // 成功范例
        // -------------------------------------------------------------------------------
        html.append("");
        html.append("<p>一个计划的完成周期不宜过长，请考虑将大计划合理拆分为多个小计划，获得更好的执行效果。</p>");
        html.append("&#128077; 每章作为一个计划，每节作为一个计划任务。" + "<br/>" + "<br/>");
        html.append("&#128077; 将较熟悉的章节放在一个复习计划中，不熟悉的章节分别单独创建复习计划。" + "<br/>" + "<br/>");
        // -------------------------------------------------------------------------------
        // 失败范例
        // -------------------------------------------------------------------------------
        html.append("&#10060; 把需要很长时间才能完成的目标放置在一个计划中执行。" + "<br/>" + "<br/>");
        html.append("&#10060; 为计划添加的每个任务都需要数小时才能完成。");
        // -------------------------------------------------------------------------------
        return html.toString();
    }

    // --------------------------------------------------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentWizardPlanSizingBinding.inflate(inflater, container, false);
        titleText = binding.titleText;
        // The layout's subtitle view serves as the tip area.
        tipText = binding.subtitleText;
        contentInput = binding.sizeInput;
        // -----------------------------------------------------------------------------
        // 恢复已输入的计划内容
        // -----------------------------------------------------------------------------
        if (!TextUtils.isEmpty(CreatePlanWizardActivity.getPlanData().getDisplayText())) {
            // Refills from getDisplayText only when it is non-empty, leaving the field blank
            // otherwise.
            contentInput.setText(CreatePlanWizardActivity.getPlanData().getDisplayText());
        }
        // -----------------------------------------------------------------------------
        if (CreatePlanWizardActivity.getPlanData().counter == 1) {
            // Only counter 1 gets this tip; 2 and any other value fall through to the long-cycle
            // tip.
            tipText.setText(Utilities.toSpanned(getTooManyContentTip()));
        } else {
            tipText.setText(Utilities.toSpanned(getLongCycleTip()));
        }
        // -----------------------------------------------------------------------------
        return binding.getRoot();
    }

}
