/*
 * Final wizard step: it collects a plan title and a start time, and on validate writes them into
 * the shared draft and fills in its entries according to the draft's type. The title field is
 * prefilled from the draft. Tapping the time view opens a date-time picker whose callback stores
 * the picked timestamp in selectedTime. CreatePlanWizardActivity.goNext calls validate before
 * launching the editor, so the editor receives the draft as it is shaped here.
 */
package com.selnoza.supermemory.ui.main.wizard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import b4.Plan;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.LabelEditText;
import com.selnoza.supermemory.databinding.FragmentWizardPlanPrestartBinding;

import f4.StepFragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import l3.AppUtils;
import app.util.Logger;

import w2.AppSettings;
import w2.DateTimePicker;
import w2.ToastUtils;

import x2.AppDatabase;
import x2.PlanEntry;

/**
 * 输入计划名，设置计划开始学习时间
 */
public class PlanPrestartFragment extends Fragment implements StepFragment {
    public FragmentWizardPlanPrestartBinding binding;

    public LabelEditText titleInput;
    public TextView timeView;
    /**
     * A value of -1 means no time has been picked; validate rejects any negative value, and
     * cancelling the picker leaves it unchanged.
     */
    public long selectedTime = -1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentWizardPlanPrestartBinding.c(inflater, container, false);

        titleInput = binding.e;
        // Prefills only when the draft already has a title; otherwise the field keeps its layout
        // default.
        if (!TextUtils.isEmpty(CreatePlanWizardActivity.getPlanDraft().getTitle()))
            titleInput.setInput(CreatePlanWizardActivity.getPlanDraft().getTitle());

        timeView = binding.d;
        timeView.setOnClickListener(v -> onTimeClick(v));

        return binding.getRoot();
    }

    private void onTimeClick(View view) {
        showTimePicker();
    }

    public final void showTimePicker() {
        titleInput.clearFocus();
        AppUtils.hideKeyboard(titleInput.getInputEditText());

        // The picker is given the current time, shifted by the same settings offset used to stamp
        // the draft.
        final long now = AppUtils.now() + AppSettings.getOffset();

        DateTimePicker.show(
                binding.getRoot(),
                getResources().getString(R.string.prompt_start_time),
                null,
                now,
                null,
                -1,
                true,
                new DateTimePicker.DateTimeCallback() {
                    @Override
                    public void onDateSelected(long ts) {
                        selectedTime = ts;

                        // SimpleDateFormat uses the device's default time zone and a 24-hour
                        // clock, so an afternoon pick shows as 14:00 rather than 2:00.
                        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        timeView.setText(dateFormat.format(new Date(selectedTime)));
                    }

                    @Override
                    public void onDateCancelled() {

                    }
                });
    }

    @Override
    public boolean validate() {
        // The title is checked first, so when both title and time are missing only the title
        // warning shows.
        if (TextUtils.isEmpty(titleInput.getInput())) {
            titleInput.setErrorState(15000);
            ToastUtils.show(requireActivity(),
                    getResources().getString(R.string.warning_enter_plan_name), 2000);
            return false;
        }

        if (selectedTime < 0) {
            ToastUtils.show(requireActivity(),
                    getResources().getString(R.string.warning_start_time_should_be_set), 2000);
            return false;
        }

        // The draft is changed only after both checks pass, so a failed validate leaves it
        // untouched.
        Plan plan = CreatePlanWizardActivity.getPlanDraft();
        plan.setTitle(titleInput.getInput());
        // prepare() runs after the title is set and before the type is read.
        plan.prepare();
        // The wizard's chosen type is kept before setType(0), so the switch below sees the chosen
        // type rather than the value set here.
        final int type = plan.type;
        plan.setType(0);

        // goNext sends type 3 to the task wizard instead of this step, so only types 1 and 2 are
        // handled here.
        switch (type) {
            // Type 1 keeps the entries already in the draft and only sets the start time and each
            // entry's heading.
            case 1:
                // 设置计划开始时间
                plan.setStartTime(selectedTime);

                // 设置计划任务的默认内容
                for (int i = 0; i < plan.getItemCount(); i++) {
                    PlanEntry task = plan.getItem(i);

                    final String format = "<h4>首次学习或第%1$d次复习</h4>";
                    if (i == 0) {
                        task.html = String.format(format, i + 1);
                    } else if (i == plan.getItemCount() - 1) {
                        task.html = "<h4>最后的复习</h4>";
                    } else {
                        task.html = String.format("<h4>第%1$d次复习</h4>", i + 1);
                    }
                }
                break;

            // Type 2 adds a single entry timed at the chosen start.
            case 2:
                // 设置计划开始时间
                plan.setStartTime(selectedTime);

                // 自定义计划，自动创建一个以计划名为标题的初始任务
                PlanEntry task = new PlanEntry();
                // The id is taken from AppDatabase.assignId before the entry is added to the plan.
                task.id = AppDatabase.assignId(task);
                task.title = plan.getName();
                task.timestamp = selectedTime;
                task.html = "<h4>点击右侧&#10133;添加更多的计划任务</h4>";
                plan.addItem(task);
                break;

            // Any other type fails validation, so goNext keeps the user on this step.
            default:
                Logger.warn("PlanPrestartFragment", "validateAndSave: unknown wizard plan type = " + type);
                return false;
        }

        return true;
    }
}
