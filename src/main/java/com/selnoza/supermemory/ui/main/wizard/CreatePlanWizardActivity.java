/*
 * Runs a multi-step plan-creation wizard that swaps step fragments in one container and gathers
 * the choices into a single static draft Plan, which the steps read and write through
 * getPlanDraft. The next and previous buttons call goNext and goPrevious, which branch on the
 * class of the active step's fragment. goNext moves on only after that step's validate() passes,
 * while going back resets the draft field that the step being left had set. After the last step,
 * or on the type-3 branch, a child activity is started through resultLauncher, and an OK result
 * carrying data closes the wizard with that data as its own result. Closing or pressing back ends
 * the wizard without setting a result.
 */
package com.selnoza.supermemory.ui.main.wizard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import b4.Plan;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.BaseActivity;
import com.selnoza.supermemory.databinding.ActivityCreatePlanWizardBinding;
import com.selnoza.supermemory.ui.main.plan.EditPlanActivity;
import com.selnoza.supermemory.ui.main.plan.editor.PlanEditorActivity;
import com.selnoza.supermemory.ui.main.plan.plan.wizard.PlanTasksWizardActivity;

import f4.StepFragment;

import h4.Analytics;

import l3.AppUtils;

import w2.AppSettings;

/**
 * 计划向导 Activity
 */
public class CreatePlanWizardActivity extends BaseActivity {
    public ActivityCreatePlanWizardBinding binding;
    public Button nextButton;
    public Button prevButton;
    /**
     * Shared draft for every step; onCreate replaces it with a fresh Plan each time the activity
     * is created, so a new wizard starts from an empty draft.
     */
    public static Plan currentPlan;
    /**
     * Sent to either editor as its EXTRA_SORT_ASC extra; nothing in this class changes it from
     * true.
     */
    public static boolean isNewPlan = true;

    /**
     * Registered in onCreate and shared by the task wizard and both editors, so one callback
     * handles every child result.
     */
    public ActivityResultLauncher<Intent> resultLauncher;

    /**
     * Creates the draft lazily, stamped with AppUtils.now() plus the settings offset, if onCreate
     * has not made one yet; synchronized so that two callers cannot create two drafts.
     */
    public static synchronized Plan getPlanDraft() {
        if (null == currentPlan) {
            currentPlan = new Plan(AppUtils.now() + AppSettings.getOffset(),
                    "", "");
        }

        return currentPlan;
    }

    private void onCloseClick(View view) {
        finishWizard(null);
    }

    private void onPrevClick(View view) {
        goPrevious();
    }

    private void onNextClick(View view) {
        goNext();
    }

    // 当前步骤的 Fragment
    public StepFragment currentStep;

    /**
     * Opens on the scenarios step; onCreate has already hidden prevButton for it.
     */
    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        showFragment(new PlanTypeScenariosFragment());
    }

    /**
     * Validation runs before any branch, so a step that returns false keeps the user on it with
     * whatever warning it raised.
     */
    public final void goNext() {
        Fragment step = currentStep.getFragment();
        if (!currentStep.validate())
            return;

        if (step instanceof PlanTypeScenariosFragment) {
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setText(getResources().getString(R.string.wizard_next));
            showFragment(new PlanTypeAdvisedFragment());
        } else if (step instanceof PlanTypeAdvisedFragment) {
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setText(getResources().getString(R.string.wizard_next));
            // Type 3 skips the sizing and prestart steps; the task wizard's OK result comes back
            // through resultLauncher.
            if (currentPlan.type == 3) {
                // 批量添加任务的计划类型，进入任务向导界面
                Intent intent = new Intent(this, PlanTasksWizardActivity.class);
                resultLauncher.launch(intent);
            } else {
                // 其他计划类型。进入填写计划持续时间
                showFragment(new PlanSizingFragment());
            }
        } else if (step instanceof PlanSizingFragment) {
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setText(getResources().getString(R.string.app_finish));
            showFragment(new PlanPrestartFragment());
        } else if (step instanceof PlanPrestartFragment) {
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setText(getResources().getString(R.string.app_finish));
            // By now the prestart step's validate has written the draft's title, start time and
            // entries, so the editor receives the finished draft.
            launchEditor();
        }
    }

    /**
     * Each backward move undoes what the step being left wrote to the draft, so moving forward
     * again starts that step fresh.
     */
    public final void goPrevious() {
        Fragment step = currentStep.getFragment();
        if (step instanceof PlanTypeScenariosFragment) {
            // 第一步没有上一步
        } else if (step instanceof PlanTypeAdvisedFragment) {
            // Clearing the type makes the scenarios step set it again; PlanTypeAdvisedFragment
            // finishes the activity if it finds no type 1, 2 or 3.
            currentPlan.type = 0;
            prevButton.setVisibility(View.INVISIBLE);
            nextButton.setText(getResources().getString(R.string.wizard_next));
            showFragment(new PlanTypeScenariosFragment());
        } else if (step instanceof PlanSizingFragment) {
            // Clears the size that PlanSizingFragment.validate stored, so that step reopens with
            // an empty input.
            currentPlan.setSizeText("");

            prevButton.setVisibility(View.VISIBLE);
            nextButton.setText(getResources().getString(R.string.wizard_next));
            showFragment(new PlanTypeAdvisedFragment());
        } else if (step instanceof PlanPrestartFragment) {
            // Nothing from the prestart step is saved on the way back, because only its validate
            // writes the title.
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setText(getResources().getString(R.string.wizard_next));
            showFragment(new PlanSizingFragment());
        }
    }

    /**
     * Back closes the whole wizard instead of stepping back, which matches showFragment never
     * adding to the back stack.
     */
    @Override
    public void onBackPressed() {
        finishWizard(null);
    }

    /**
     * A null intent leaves the result unset, so the caller gets the default cancelled result.
     * Calling overridePendingTransition after finish applies the vertical slide to the exit.
     */
    public final void finishWizard(Intent intent) {
        if (null != intent)
            setResult(RESULT_OK, intent);
        finish();

        // 返回时使用动画
        overridePendingTransition(R.anim.vertical_slide_in, R.anim.vertical_slide_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Overwrites any draft left over from an earlier wizard.
        currentPlan = new Plan(AppUtils.now() + AppSettings.getOffset(),
                "", "");

        Analytics.logScreen(getApplicationContext(), "CreatePlanWizardActivity");

        // Going by the listeners attached below, binding.c is the close button, g the previous
        // button and e the next button.
        binding = ActivityCreatePlanWizardBinding.c(getLayoutInflater());
        binding.c.setOnClickListener(this::onCloseClick);

        prevButton = binding.g;
        prevButton.setVisibility(View.INVISIBLE);
        prevButton.setOnClickListener(this::onPrevClick);

        nextButton = binding.e;
        nextButton.setOnClickListener(this::onNextClick);

        setContentView(binding.getRoot());

        // Only an OK result with non-null data ends the wizard; a cancelled result, or OK without
        // data, leaves the user on the current step.
        resultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            // There are no request codes
                            Intent data = result.getData();
                            if (data != null) {
                                finishWizard(data);
                            }
                        }
                    }
                });
    }

    /**
     * Both branches send EditPlanActivity's action and extra names, so whichever editor
     * AppSettings.useNewEditor() picks receives the same intent.
     */
    public final void launchEditor() {
        if (AppSettings.useNewEditor()) {
            // 新编辑器
            Intent intent = new Intent(this, EditPlanActivity.class);
            intent.setAction(EditPlanActivity.ACTION_CREATE_FROM_WIZARD);
            intent.putExtra(EditPlanActivity.EXTRA_SORT_ASC, isNewPlan);
            resultLauncher.launch(intent);
        } else {
            // 旧编辑器
            Intent intent = new Intent(this, PlanEditorActivity.class);
            intent.setAction(EditPlanActivity.ACTION_CREATE_FROM_WIZARD);
            intent.putExtra(EditPlanActivity.EXTRA_SORT_ASC, isNewPlan);
            resultLauncher.launch(intent);
        }
    }

    // 将指定的内容显示到 Activity 中
    public final void showFragment(StepFragment fragment) {
        // currentStep is set before the transaction so that goNext and goPrevious test the new
        // step. commitNow runs synchronously, so the fragment is in place when this returns.
        // Without a back-stack entry, the class-name tag is the only handle for finding the
        // fragment.
        currentStep = fragment;
        getSupportFragmentManager().beginTransaction()
                .setReorderingAllowed(false)
                .disallowAddToBackStack()
                .replace(R.id.fl_fragment_container,
                        currentStep.getFragment(),
                        currentStep.getClass().getCanonicalName())
                .commitNow();
    }
}
