/*
 * Wizard step that asks for a plan's size as free text and stores the trimmed text in the shared
 * draft. The hint depends on the draft type: type 1 gets advice against packing too much into one
 * plan, and other types get advice against overly long plans, both built as HTML and rendered
 * through AppUtils.toHtml. The activity's goPrevious clears the stored size when the user leaves
 * this step backwards. Coming back from the prestart step keeps the size, so the input is refilled
 * from the draft.
 */
package com.selnoza.supermemory.ui.main.wizard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.FragmentWizardPlanSizingBinding;

import f4.StepFragment;

import l3.AppUtils;

import w2.ToastUtils;

/**
 * 提示用户一个计划中应该安排多少东西，引导划分计划
 * 提供超长计划、计划内容过于密集的说明
 */
public class PlanSizingFragment extends Fragment implements StepFragment {
    public FragmentWizardPlanSizingBinding binding;
    public TextView titleView;
    public TextView hintView;
    public EditText sizeInput;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentWizardPlanSizingBinding.c(inflater, container, false);

        titleView = binding.b;
        hintView = binding.c;
        sizeInput = binding.d;

        // 返回上一步，保持当前步骤中的持续时间设置不变
        if (!TextUtils.isEmpty(CreatePlanWizardActivity.getPlanDraft().getSizeText()))
            sizeInput.setText(CreatePlanWizardActivity.getPlanDraft().getSizeText());

        // The type is read once, when the view is created, so the hint is chosen for the type in
        // place at that moment.
        if (CreatePlanWizardActivity.getPlanDraft().type == 1)
            hintView.setText(AppUtils.toHtml(buildOverloadHint()));
        else
            hintView.setText(AppUtils.toHtml(buildLongPlanHint()));

        return binding.getRoot();
    }

    @Override
    public boolean validate() {
        // Focus moves to the empty input so the user can type straight away after the warning.
        if (TextUtils.isEmpty(sizeInput.getText())) {
            sizeInput.requestFocus();
            ToastUtils.show(requireActivity(),
                    getResources().getString(R.string.warning_estimate_size), 2000);
            return false;
        }

        // 更新计划持续时间
        CreatePlanWizardActivity.getPlanDraft().setSizeText(sizeInput.getText().toString().trim());

        return true;
    }

    /**
     * Returns an HTML string: a lead paragraph, then two recommended and two discouraged examples
     * separated by double line breaks. Its numeric entities are rendered by toHtml.
     */
    public final String buildLongPlanHint() {
        StringBuilder hint = new StringBuilder("");
        hint.append("<p>一个计划的完成周期不宜过长，请考虑将大计划合理拆分为多个小计划，获得更好的执行效果。</p>");

        hint.append("&#128077; 每章作为一个计划，每节作为一个计划任务。<br/><br/>");
        hint.append("&#128077; 将较熟悉的章节放在一个复习计划中，不熟悉的章节分别单独创建复习计划。<br/><br/>");
        hint.append("&#10060; 把需要很长时间才能完成的目标放置在一个计划中执行。<br/><br/>");
        hint.append("&#10060; 为计划添加的每个任务都需要数小时才能完成。");

        return hint.toString();
    }

    /**
     * Same layout as buildLongPlanHint, with examples about how much content a single review plan
     * should hold.
     */
    public final String buildOverloadHint() {
        StringBuilder hint = new StringBuilder("");
        hint.append("<p>每个计划不宜安排过多内容，以保证每次任务的执行效果。您可以将较大计划分割为多个小计划分别执行。</p>");

        hint.append("&#128077; 将一个章节的内容作为复习计划的目标<br/><br/>");
        hint.append("&#128077; 将一个或者几个相关知识点设置为计划的执行内容<br/><br/>");
        hint.append("&#10060; 将尚不熟悉的整本书内容放置在一个复习计划中<br/><br/>");
        hint.append("&#10060; 将一册书的生词放在同一个计划中开展复习");

        return hint.toString();
    }
}
