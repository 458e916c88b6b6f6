/*
 * Final wizard step, which takes the plan's name and a start date and time and, on validation,
 * writes the name into the shared plan and rebuilds its task list. The picker callback stores the
 * chosen time in startTime and shows it formatted, and validate refuses until both the name and
 * that time are set. A counter of 1 gets a generated schedule with a heading on each entry, 2 gets
 * one placeholder task, and any other value fails validation.
 */
package com.selnoza.supermemory.java.ui.main.wizard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.Logger;
import app.util.Utilities;
import config.AppConfig;
import app.widget.DateTimePickerDialog;
import app.widget.SimpleDialog;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.FragmentWizardPlanPrestartBinding;
import com.selnoza.supermemory.java.common.LabelEditText;

import app.database.migration.AppDbManager;
import app.database.migration.PlanTask;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import plan.StudyPlan;
import wizard.WizardStep;

public class PlanPrestartFragment extends Fragment implements WizardStep {
    
    public FragmentWizardPlanPrestartBinding binding;

    public LabelEditText nameInput;
    
    /**
     * -1 means no date has been picked; each new instance starts here, so the date must be picked
     * again whenever this step is rebuilt, while the name is restored from planData.
     */
    public long startTime = -1L;
    // -----------------------------------------------------------------------------------------------
    // 开始时间设置区
    // -----------------------------------------------------------------------------------------------
    public TextView startTimeText;

    // -----------------------------------------------------------------------------------------------
    @Override
    public boolean validate() {
        // =======================================
        // 检查 计划名称 是否填写
        // =======================================
        if (TextUtils.isEmpty(nameInput.getInput())) {
            nameInput.setErrorState(15000L);
            SimpleDialog.showToast(
                    requireActivity(),
                    getResources().getString(R.string.string_please_enter_plan_name),
                    2000
            );
            return false;
        }
        // =======================================
        // 检查 计划开始时间 是否指定
        // =======================================
        if (startTime < 0L) {
            SimpleDialog.showToast(
                    requireActivity(),
                    getResources().getString(R.string.activity_task_wizard_please_specify_start_time),
                    2000
            );
            return false;
        }
        // =======================================
        // 保存 计划名称 (暂存至内存)
        // =======================================
        StudyPlan plan = CreatePlanWizardActivity.getPlanData();
        // The name is written only after both checks pass.
        plan.setName(nameInput.getInput());
        // Entries and their count are reset on every successful validation, so pressing done again
        // after the editor returns without a result does not stack a second set of tasks.
        plan.clearEntries();
        plan.setEntryTotalNumber(0);
        int counter = CreatePlanWizardActivity.getPlanData().counter;
        if (counter != 1) {
            if (counter != 2) {
                // Any counter other than 1 or 2 is logged and keeps the user on this step.
                Logger.log("PlanPrestartFragment", "validateAndSave: unknown wizard plan type = " + counter);
                return false;
            }
            PlanTask task = new PlanTask();
            // The task id comes from AppDbManager.genPlanId; planId is the plan's own start time,
            // fixed when the plan was created, while the task's time is the picked startTime.
            task.taskId = AppDbManager.genPlanId(task);
            task.planId = plan.getStartTime();
            // The custom plan gets a single placeholder task at the picked startTime.
            task.dateTime = startTime;
            task.comment = "<h4>点击右侧&#10133;添加更多的计划任务</h4>";
            plan.addEntry(task);
        } else {
            // =============================================
            // 根据计划类型 (艾宾浩斯模式) 整理计划内容
            // =============================================
            plan.scheduleDefault(startTime);
            // scheduleDefault fills the entries from startTime, and the headings depend on
            // position: with five entries, index 0 gets the first-study heading numbered 1,
            // indexes 1 to 3 get review headings numbered 2 to 4, and index 4 gets the
            // final-review heading; a single entry gets only the first heading because the i == 0
            // test comes first.
            for (int i = 0; i < plan.getEntryTotalNumber(); i++) {
                PlanTask entry = plan.getEntry(i);
                if (i == 0) {
                    entry.comment = String.format("<h4>首次学习或第%1$d次复习</h4>", i + 1);
                } else if (i == plan.getEntryTotalNumber() - 1) {
                    entry.comment = "<h4>最后的复习</h4>";
                } else {
                    entry.comment = String.format("<h4>第%1$d次复习</h4>", i + 1);
                }
            }
        }
        return true;
    }

    //--------------------------------------------------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentWizardPlanPrestartBinding.inflate(inflater, container, false);
        nameInput = binding.labelInput;
        // Restores a name saved by an earlier successful validate after the user stepped back and
        // returned.
        if(!TextUtils.isEmpty(CreatePlanWizardActivity.getPlanData().getName())) {
            nameInput.setInput(CreatePlanWizardActivity.getPlanData().getName());
        }
        // ---------------------------------------------------------
        // 开始时间显示
        // ---------------------------------------------------------
        startTimeText = binding.footerText;
        // ---------------------------------------------------------
        // 编辑开始时间 (对话框)
        // ---------------------------------------------------------
        startTimeText.setOnClickListener((v) -> this.onDateClicked(v));
        // ---------------------------------------
        return binding.getRoot();
    }

    // -----------------------------------------------------------------------------------------------
    // 编辑日期区
    // -----------------------------------------------------------------------------------------------
    private void onDateClicked(View view) {
        pickDateTime();
    }

    // ---------------------------------------------------------------------------------------------------
    public final void pickDateTime() {
        // Focus and the soft keyboard are dropped before the dialog opens, so the name field stops
        // editing.
        nameInput.clearFocus();
        Utilities.hideKeyboardFromView(nameInput.getInputEditText());
        // The dialog always opens at now plus the same shift used for a new plan's start, not at a
        // previously picked value.
        long currentTime = (Utilities.currentTimeMillis() + AppConfig.getNewPlanStartTimeShift());
        DateTimePickerDialog.showWithTitle(
                binding.getRoot(),
                getResources().getString(R.string.date_menu_pick_date),
                null,
                currentTime,
                null,
                -1L,
                true,
                new DateTimePickerDialog.DateTimeCallback() {
                    @Override
                    public void onDateTimeSelected(long ms) {
                        PlanPrestartFragment.this.startTime = ms;
                        // SimpleDateFormat formats in the device's default time zone and locale.
                        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        PlanPrestartFragment.this.startTimeText
                                .setText(dateFormat.format(new Date(PlanPrestartFragment.this.startTime)));
                    }

                    // Cancelling leaves startTime and the shown text unchanged.
                    @Override
                    public void onCancel() {
                    }
                }
        );
    }

}
