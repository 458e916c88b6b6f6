/*
 * Hosts a two-step plan wizard and keeps the static StudyPlan that both steps fill through
 * getSharedPlan. showStep moves between the info and tasks fragments, requires the current step's
 * validate to pass before any forward move, and updates the header to match. Going forward from
 * the tasks step starts the save. Once saveSync returns on the background thread, the activity
 * returns RESULT_OK with a plan-created action on the UI thread and closes.
 */
package com.selnoza.supermemory.ui.main.plan.plan.wizard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import plan.StudyPlan;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.AlertBottomDialog;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.ui.main.plan.plan.wizard.PlanInfoFragment;
import com.selnoza.supermemory.java.common.ProgressMask;
import com.selnoza.supermemory.databinding.ActivityPlanTasksWizardBinding;

import java.util.ArrayList;

import app.util.Utilities;
import app.util.BackgroundExecutor;

import app.widget.ThrottledClickListener;

/**
 * Two-step wizard: plan info first, then tasks. Both steps share one static StudyPlan, which is saved
 * on a background thread when the user finishes.
 */
public class PlanTasksWizardActivity extends BaseActivity {
    private ActivityPlanTasksWizardBinding binding;
    private ImageView prevButton;
    private ImageView nextButton;
    private TextView titleText;
    /**
     * Static, so the plan lives beyond a single activity instance; onCreate resets it only on a
     * fresh launch.
     */
    private static StudyPlan sharedPlan = null;
    private ProgressMask progressMask;

    private WizardBaseFragment currentStep;
    private WizardBaseFragment planInfoStep;
    private WizardBaseFragment tasksStep;

    @Override
    public void onCreateContinue(Bundle savedState) {
    }

    /**
     * Lazily creates the plan, stamped with the current time and given an empty entry list, so
     * fragments can call it before or after the activity's onCreate.
     */
    static public StudyPlan getSharedPlan() {
        if (sharedPlan == null) {
            sharedPlan = new StudyPlan(Utilities.currentTimeMillis(), "", "");
            sharedPlan.setPlanEntries(new ArrayList<>());
        }

        return sharedPlan;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clears the static plan so that each launch of the wizard starts with a fresh plan. A
        // recreated activity keeps the plan it already has.
        if (savedInstanceState == null) {
            sharedPlan = null;
        }
        getSharedPlan();

        binding = ActivityPlanTasksWizardBinding.inflate(getLayoutInflater());

        progressMask = binding.progressMask;
        progressMask.hide();

        binding.closeImage.setOnClickListener(this::onCancelClick);
        titleText = binding.titleText;

        prevButton = binding.backImage;
        prevButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                showStep(false);
            }
        });
        nextButton = binding.menuImage;
        nextButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                showStep(true);
            }
        });

        planInfoStep = new PlanInfoFragment();
        tasksStep = new PlanTasksFragment();

        // The first call finds no current step and shows the info step.
        showStep(true);

        setContentView(binding.getRoot());
    }

    /**
     * forward means the next or finish button and false means the back button. Only forward moves
     * are gated by validate.
     */
    private void showStep(boolean forward) {
        Utilities.hideKeyboard(this);

        if (currentStep == null) {
            currentStep = planInfoStep;
        } else {
            if (forward) {
                if (!currentStep.validate()) {
                    return;
                }
            }

            if (forward) {
                // Forward from the info step only switches fragments. Forward from the tasks step
                // validates and starts the save, and currentStep stays on the tasks step.
                if (currentStep == planInfoStep) {
                    currentStep = tasksStep;
                } else if (currentStep == tasksStep) {
                    if (!currentStep.validate()) {
                        return;
                    }

                    savePlanAndCreate();
                }
            } else {
                if (currentStep == tasksStep) {
                    currentStep = planInfoStep;
                } else if (currentStep == planInfoStep) {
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

        // commitNow applies the swap at once, and it must not be combined with the back stack, so
        // the steps are swapped without back-stack entries.
        getSupportFragmentManager()
                .beginTransaction()
                .setReorderingAllowed(true)
                .disallowAddToBackStack()
                .replace(binding.fragmentContainer.getId(), currentStep, null)
                .commitNow();
    }

    private void onCancelClick(View view) {
        AlertBottomDialog dialog = new AlertBottomDialog(getResources().getString(R.string.exit_wizard),
                new ExitConfirmListener(this));
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Static listener with an explicit activity reference: confirm closes the wizard and any other
     * button only dismisses the prompt.
     */
    private static class ExitConfirmListener implements AlertBottomDialog.AlertDialogListener {
        private final PlanTasksWizardActivity activity;

        ExitConfirmListener(PlanTasksWizardActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(AlertBottomDialog.AlertButton action, AlertBottomDialog bottomDialog) {
            if (action == AlertBottomDialog.AlertButton.CONFIRM) {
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

    /**
     * The system back action closes the wizard straight away without the exit prompt used by the
     * close icon.
     */
    @Override
    public void onBackPressed() {
        closeActivity();
    }

    /**
     * The mask is shown before the background save starts and stays up until the activity closes.
     */
    private void savePlanAndCreate() {
        progressMask.show();

        BackgroundExecutor.getInstance().execute(this::createPlan);
    }

    /**
     * The action string on the result lets the caller recognise a newly created plan.
     */
    private void returnPlanCreated() {
        Intent intent = new Intent();
        intent.setAction("RESULT_ACTION_PLAN_CREATED");
        setResult(RESULT_OK, intent);

        closeActivity();
    }

    /**
     * Runs on the background executor. saveSync blocks until it finishes, and the result is then
     * posted to the UI thread because setResult and finish belong there.
     */
    private void createPlan() {
        sharedPlan.saveSync(true, true, true, true, 1, -1);

        runOnUiThread(this::returnPlanCreated);
    }
}
