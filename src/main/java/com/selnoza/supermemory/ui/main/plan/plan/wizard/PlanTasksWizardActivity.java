package com.selnoza.supermemory.ui.main.plan.plan.wizard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import model.Plan;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.AlertBottomDialog;
import com.selnoza.supermemory.common.BaseActivity;
import com.selnoza.supermemory.java.common.ProgressMask;
import com.selnoza.supermemory.databinding.ActivityPlanTasksWizardBinding;

import java.util.ArrayList;

import util.AppUtils;
import app.util.BackgroundExecutor;

import helper.ClickListener;

import data.PlanRecord;

/**
 * Two-step wizard: plan info first, then tasks. Both steps share one static Plan, which is saved
 * on a background thread when the user finishes.
 */
public class PlanTasksWizardActivity extends BaseActivity {
    private ActivityPlanTasksWizardBinding binding;
    private ImageView prevButton;
    private ImageView nextButton;
    private TextView titleText;
    private static Plan sharedPlan = null;
    private ProgressMask progressMask;

    private WizardBaseFragment currentStep;
    private WizardBaseFragment planInfoStep;
    private WizardBaseFragment tasksStep;

    @Override
    public void onCreateContinue2(Bundle savedState) {
    }

    /**
     * Lazily creates the shared plan, using the current time as its id and giving it an empty
     * entry list.
     */
    static public Plan getSharedPlan() {
        if (sharedPlan == null) {
            PlanRecord record = new PlanRecord();
            record.id = AppUtils.now();
            record.title = "";
            record.type = 1;
            record.description = "";

            sharedPlan = new Plan(record);
            sharedPlan.setEntries(new ArrayList<>());
        }

        return sharedPlan;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clears the static plan so that each launch of the wizard starts with a fresh plan.
        sharedPlan = null;
        getSharedPlan();

        binding = ActivityPlanTasksWizardBinding.inflate(getLayoutInflater());

        progressMask = binding.progressMask;
        progressMask.hide();

        binding.closeImage.setOnClickListener(this::onCancelClick);
        titleText = binding.titleText;

        prevButton = binding.prevImage;
        prevButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                showStep(false);
            }
        });
        nextButton = binding.nextImage;
        nextButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                showStep(true);
            }
        });

        planInfoStep = new PlanInfoFragment();
        tasksStep = new PlanTasksFragment();

        // currentStep is still null here, so this call only shows the first step and does not run
        // any validation.
        showStep(true);

        setContentView(binding.getRoot());
    }

    private void showStep(boolean forward) {
        AppUtils.hideKeyboard(this);

        if (currentStep == null) {
            currentStep = planInfoStep;
        } else {
            if (forward) {
                // Moving forward requires the current step to pass validate(). Moving back does
                // not.
                if (!currentStep.validate()) {
                    return;
                }
            }

            if (forward) {
                if (currentStep == planInfoStep) {
                    currentStep = tasksStep;
                } else if (currentStep == tasksStep) {
                    // The tasks step is checked again before saving. On success, currentStep stays
                    // as tasksStep while the save runs.
                    if (!currentStep.validate()) {
                        return;
                    }

                    savePlanAndCreate();
                }
            } else {
                if (currentStep == tasksStep) {
                    currentStep = planInfoStep;
                } else if (currentStep == planInfoStep) {
                    // Going back from the first step does nothing.
                    return;
                }
            }
        }

        if (currentStep == planInfoStep) {
            titleText.setText(getResources().getString(R.string.plan_info));
            prevButton.setEnabled(false);
            prevButton.setAlpha(0.5f);
            nextButton.setImageResource(R.drawable.icon_arrow_right);
        } else if (currentStep == tasksStep) {
            titleText.setText(getResources().getString(R.string.tasks));
            prevButton.setEnabled(true);
            prevButton.setAlpha(1f);
            nextButton.setImageResource(R.drawable.icon_check);
        }

        // commitNow applies the fragment swap synchronously, with no back-stack entry. Back
        // therefore closes the wizard instead of moving between steps.
        getSupportFragmentManager()
                .beginTransaction()
                .setReorderingAllowed(true)
                .disallowAddToBackStack()
                .replace(2131362319, currentStep, null)
                .commitNow();
    }

    private void onCancelClick(View view) {
        AlertBottomDialog dialog = new AlertBottomDialog(getResources().getString(R.string.exit_wizard),
                new ExitConfirmListener(this));
        dialog.show(getSupportFragmentManager(), null);
    }

    private static class ExitConfirmListener implements AlertBottomDialog.ActionListener {
        private final PlanTasksWizardActivity activity;

        ExitConfirmListener(PlanTasksWizardActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAction(AlertBottomDialog.AlertAction action, AlertBottomDialog bottomDialog) {
            if (action == AlertBottomDialog.AlertAction.CONFIRM) {
                activity.closeActivity();
            } else {
                bottomDialog.dismissAllowingStateLoss();
            }
        }
    }

    private void closeActivity() {
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onBackPressed() {
        // Back closes the wizard without asking for confirmation, unlike the close icon.
        closeActivity();
    }

    private void savePlanAndCreate() {
        // The mask covers the UI until the background save has finished.
        progressMask.show();

        BackgroundExecutor.getInstance().execute(this::createPlan);
    }

    private void returnPlanCreated() {
        Intent intent = new Intent();
        intent.setAction("RESULT_ACTION_PLAN_CREATED");
        setResult(RESULT_OK, intent);

        closeActivity();
    }

    private void createPlan() {
        // Runs on a background thread. The result is posted back to the UI thread afterwards.
        sharedPlan.save(true, true, true, true, 1, -1);

        runOnUiThread(this::returnPlanCreated);
    }
}
