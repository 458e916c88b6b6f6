/*
 * Drives a multi-step plan-creation wizard that keeps one step fragment at a time in the body
 * frame and moves between steps with the back and next buttons. A shared static StudyPlan collects
 * what each step enters. Next first asks the current step to validate, which also writes its input
 * into the plan, then picks the following step from the fragment type and the plan's counter. Back
 * walks the same order in reverse and clears what the step being left had stored. The last step,
 * or a counter of 3, hands off to another activity through resultLauncher, and an OK result
 * carrying data is passed straight back to the wizard's caller as the wizard closes.
 */
package com.selnoza.supermemory.java.ui.main.wizard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import analytics.ScreenTracker;
import app.util.Utilities;
import config.AppConfig;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivityCreatePlanWizardBinding;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.ui.main.plan.EditPlanActivity;
import com.selnoza.supermemory.java.ui.main.plan.editor.PlanEditorActivity;
import com.selnoza.supermemory.ui.main.plan.plan.wizard.PlanTasksWizardActivity;

import plan.StudyPlan;
import wizard.WizardStep;

//*
//* 创建新的计划 (推荐的操作选择)

public class CreatePlanWizardActivity extends BaseActivity {

    /**
     * Inflated in onCreate; its nextFragment view is the container that showStep places every step
     * fragment into.
     */
    public ActivityCreatePlanWizardBinding binding;
    /**
     * Its visibility is set by hand in each branch of advanceWizard and goToPreviousStep rather
     * than derived from the current step.
     */
    public Button backButton;
    /**
     * Its label switches between the proceed and done strings as the steps change.
     */
    public Button nextButton;
    //-----------------------------------------------------------------------------
    public WizardStep currentStep;
    //-----------------------------------------------------------------------------------------------
    public ActivityResultLauncher<Intent> resultLauncher;
    // ---------------------------------------------
    // 作用：是否用于创建
    // 此变量用于传递创建/编辑功能至下一级
    public static boolean createMode = true;
    //-----------------------------------------------------------------------------------------------
    // 向导中正在创建的计划
    // counter: 0--未选择 1--艾宾浩斯计划 2--自定义计划 3--任务批量添加
    public static StudyPlan planData;

    //-----------------------------------------------------------------------------------------------
    public static void forwardResult(CreatePlanWizardActivity activity, Intent intent) {
        // Sets the OK result with the returned intent and closes the wizard, so the data from the
        // editor or batch screen reaches whoever started this activity.
        activity.finishWithResult(intent);
    }

    //-----------------------------------------------------------------------------------------------
    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        // The wizard opens on scenario selection, with the back button already made invisible in
        // onCreate.
        showStep(new PlanTypeScenariosFragment());
    }

    //-----------------------------------------------------------------------------------------------
    @Override
    public void onNewBackPressed() {
        // System back closes the whole wizard with no result instead of stepping back; only the
        // on-screen back button walks through the steps.
        finishWithResult(null);
    }

    //-----------------------------------------------------------------------------------------------
    private void onCloseClicked(View view) {
        // Tapping the title image also leaves without setting a result.
        finishWithResult(null);
    }

    //-----------------------------------------------------------------------------------------------
    private void onBackClicked(View view) {
        goToPreviousStep();
    }

    //-----------------------------------------------------------------------------------------------
    private void onNextClicked(View view) {
        advanceWizard();
    }

    //-----------------------------------------------------------------------------------------------
    private void advanceWizard() {
        // Read before validation because the branches below test the fragment's type, not the step
        // object.
        Fragment current = currentStep.getFragment();
        // Validation may also save the step's input into planData; on false the step has already
        // shown its own message, so the wizard stays where it is.
        if (!currentStep.validate()) return;
        // ---------------------------------------------------------------------
        // 选择计划场景
        // ---------------------------------------------------------------------
        if (current instanceof PlanTypeScenariosFragment) {
            backButton.setVisibility(View.VISIBLE);
            nextButton.setText(getResources().getString(R.string.string_proceed));
            showStep(new PlanTypeAdvisedFragment());
        }
        // ---------------------------------------------------------------------
        // 选择创建计划类型
        // ---------------------------------------------------------------------
        else if (current instanceof PlanTypeAdvisedFragment) {
            backButton.setVisibility(View.VISIBLE);
            nextButton.setText(getResources().getString(R.string.string_proceed));
            // With counter 3 the in-wizard steps are skipped and the batch screen is launched; the
            // wizard stays on this page until that screen returns an OK result with data.
            if (planData.counter == 3) {
                Intent intent = new Intent(this, PlanTasksWizardActivity.class);
                resultLauncher.launch(intent);
            } else {
                showStep(new PlanSizingFragment());
            }
        }
        // ---------------------------------------------------------------------
        // 创建计划框架、内容
        // ---------------------------------------------------------------------
        else if (current instanceof PlanSizingFragment) {
            backButton.setVisibility(View.VISIBLE);
            // The step after sizing is the last one inside the wizard, so the next button now
            // reads done.
            nextButton.setText(getResources().getString(R.string.string_done));
            showStep(new PlanPrestartFragment());
        }
        // ---------------------------------------------------------------------
        // 创建计划开始日期
        // ---------------------------------------------------------------------
        else if (current instanceof PlanPrestartFragment) {
            backButton.setVisibility(View.VISIBLE);
            nextButton.setText(getResources().getString(R.string.string_done));
            // Reached only after PlanPrestartFragment.validate has stored the name and rebuilt the
            // plan's entries, so the editor opened here gets a named plan with its tasks.
            launchEditor();
        }
    }

    //--------------------------------------------------------------------------------------------------
    // 申请新的计划数据
    //--------------------------------------------------------------------------------------------------
    public static synchronized StudyPlan getPlanData() {
        // Creates the plan on first use, starting at the current time plus the configured shift;
        // synchronized on the class so concurrent callers share one instance.
        if (planData == null) {
            planData = new StudyPlan(
                    Utilities.currentTimeMillis() + AppConfig.getNewPlanStartTimeShift(),
                    "",
                    ""
            );
        }
        return planData;
    }

    // Hands the wizard's plan over to the editor and forgets it, so the next run starts afresh.
    public static synchronized StudyPlan consumePlan() {
        // Goes through getPlanData, so a call with no plan pending still returns a fresh plan
        // instead of null.
        StudyPlan plan = getPlanData();
        planData = null;
        return plan;
    }

    //-----------------------------------------------------------------------------------------------
    private void finishWithResult(Intent data) {
        // With null data no result is set, so the caller sees Android's default RESULT_CANCELED.
        if (data != null) {
            setResult(RESULT_OK, data);
        }
        finish();
        // Called right after finish so the close uses hold for the screen underneath and
        // vanish_out for this one.
        overridePendingTransition(R.anim.hold, R.anim.vanish_out);
    }

    //-----------------------------------------------------------------------------------------------
    public final void goToPreviousStep() {
        Fragment current = currentStep.getFragment();
        if (current instanceof PlanTypeScenariosFragment) {
            // 已是第一步，无需返回
        }
        // ---------------------------------------------------------------------
        // 返回 计划场景选择
        // ---------------------------------------------------------------------
        else if (current instanceof PlanTypeAdvisedFragment) {
            // Leaving the type page resets counter to 0, and the back button is hidden again
            // because the scenario page is the first step.
            planData.counter = 0;
            backButton.setVisibility(View.INVISIBLE);
            nextButton.setText(getResources().getString(R.string.string_proceed));
            showStep(new PlanTypeScenariosFragment());
        }
        // ---------------------------------------------------------------------
        // 返回 创建计划类型推荐
        // ---------------------------------------------------------------------
        else if (current instanceof PlanSizingFragment) {
            // Drops the content stored by PlanSizingFragment.validate; the name and entries are
            // left untouched.
            planData.setContent("");
            backButton.setVisibility(View.VISIBLE);
            nextButton.setText(getResources().getString(R.string.string_proceed));
            showStep(new PlanTypeAdvisedFragment());
        }
        // ---------------------------------------------------------------------
        // 返回 创建计划框架、内容
        // ---------------------------------------------------------------------
        else if (current instanceof PlanPrestartFragment) {
            backButton.setVisibility(View.VISIBLE);
            nextButton.setText(getResources().getString(R.string.string_proceed));
            // Content is not cleared on this path, so the new sizing fragment can refill its input
            // from planData.
            showStep(new PlanSizingFragment());
        }
    }

    //-----------------------------------------------------------------------------------------------
    public final void launchEditor() {
        // Both branches build the same intent with the same action and extra; only the target
        // activity differs, chosen by this config flag.
        if (AppConfig.isUseOldPlanCreator()) {
            Intent intent = new Intent(this, EditPlanActivity.class);
            intent.setAction(EditPlanActivity.actionCreateFromWizard);
            // =========================================================================================
            // 作用：是否用于创建
            // =========================================================================================
            intent.putExtra(EditPlanActivity.EXTRA_SORT_ASC, createMode);
            resultLauncher.launch(intent);
        } else {
            Intent intent = new Intent(this, PlanEditorActivity.class);
            intent.setAction(EditPlanActivity.actionCreateFromWizard);
            // =========================================================================================
            // 作用：是否用于创建
            // =========================================================================================
            intent.putExtra(EditPlanActivity.EXTRA_SORT_ASC, createMode);
            resultLauncher.launch(intent);
        }
    }

    //-----------------------------------------------------------------------------------------------
    public final void showStep(WizardStep step) {
        // Set before the transaction so the instanceof checks in advanceWizard and
        // goToPreviousStep see the new step at once; commitNow runs the replace before returning,
        // which the fragment manager allows only because the transaction stays off the back stack,
        // and the tag is the step's canonical class name.
        currentStep = step;
        // Replacing without the back stack keeps exactly one step fragment in the body frame. Back
        // navigation is handled by goToPreviousStep, not the fragment manager.
        getSupportFragmentManager()
                .beginTransaction()
                .setReorderingAllowed(false)
                .disallowAddToBackStack()
                .replace(binding.nextFragment.getId(), currentStep.getFragment(), currentStep.getClass().getCanonicalName())
                .commitNow();
    }

    //-----------------------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Right after super, planData is replaced with a fresh plan, so a new wizard run never
        // inherits the previous run's name, type or entries.
        super.onCreate(savedInstanceState);
        // ---------------------------------------------
        CreatePlanWizardActivity.planData = new StudyPlan(
                Utilities.currentTimeMillis() + AppConfig.getNewPlanStartTimeShift(),
                "",
                ""
        );
        // ---------------------------------------------
        ScreenTracker.trackScreen(this.getApplicationContext(), "CreatePlanWizardActivity");
        // ---------------------------------------------
        // 加载视图
        // ---------------------------------------------
        binding = ActivityCreatePlanWizardBinding.inflate(getLayoutInflater());
        // ---------------------------------------------
        binding.createPlanTitleImage.setOnClickListener((v) -> this.onCloseClicked(v));
        // ---------------------------------------------
        backButton = binding.previousButton;
        // The first step has nowhere to go back to; INVISIBLE keeps the button's space so the
        // layout does not shift when it appears.
        backButton.setVisibility(View.INVISIBLE);
        backButton.setOnClickListener((v) -> this.onBackClicked(v));
        // ---------------------------------------------
        nextButton = binding.nextButton;
        nextButton.setOnClickListener((v) -> this.onNextClicked(v));
        // ---------------------------------------------
        // 加载视图
        // ---------------------------------------------
        setContentView(binding.getRoot());
        // ---------------------------------------------------------------
        // 注册 下一级页面的结果回调
        // ---------------------------------------------------------------
        resultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                // ---------------------------------------------------------------
                new ActivityResultCallback<ActivityResult>() {
                    // Registered inside onCreate because result launchers must be registered
                    // before the activity is started; the batch screen and both editors report
                    // back here.
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // =============================================
                        //  结果回调
                        // =============================================
                        if (result.getResultCode() == RESULT_OK) {
                            Intent data = result.getData();
                            // A result that is not OK, or one with no data, leaves the wizard open
                            // on its current step so the input can be changed and tried again.
                            if (data != null) {
                                // 将结果转交给调用方并结束向导
                                forwardResult(CreatePlanWizardActivity.this, data);
                            }
                        }
                    }
                });
    }

}
