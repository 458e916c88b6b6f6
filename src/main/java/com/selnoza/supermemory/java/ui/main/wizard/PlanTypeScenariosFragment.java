package com.selnoza.supermemory.java.ui.main.wizard;

import wizard.WizardStep;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.widget.SimpleDialog;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.FragmentWizardPlanTypeScenariosBinding;

import java.util.ArrayList;
import java.util.List;

import plan.StudyPlan;

/**
 * Wizard step where the user picks a plan scenario; the pick is written into the shared StudyPlan
 * from CreatePlanWizardActivity.getPlanData().
 */
public class PlanTypeScenariosFragment extends Fragment implements WizardStep {
    public FragmentWizardPlanTypeScenariosBinding binding;

    public TextView firstScenario;
    public TextView secondScenario;
    public TextView thirdScenario;
    public TextView fourthScenario;
    public TextView fifthScenario;

    public List<TextView> scenarioViews = new ArrayList<>();

    public StudyPlan wizardData;

    @Override
    public boolean validate() {
        // A scenario of 0 means nothing was picked, because every click handler writes 1, 2 or 3.
        // The step shows a toast and refuses to advance.
        if (wizardData.counter == 0) {
            Resources res = getResources();
            long toastPeriod = 2000;

            String message = res.getString(R.string.create_plan_wizard_generate_plan_tip);
            // The toast period is in milliseconds and is passed as an int, so 2000 shows the tip
            // for about two seconds.
            SimpleDialog.showToast(requireActivity(), message, (int) toastPeriod);
            return false;
        }
        return true;
    }


    public PlanTypeScenariosFragment() {
        // The plan data is fetched once, when the fragment is constructed. A fragment re-created
        // by the system picks up whatever getPlanData() returns at that moment.
        wizardData = CreatePlanWizardActivity.getPlanData();
    }


    /**
     * Handler for user clicking on the first scenario text view.
     * @param v View on which the click was detected.
     */
    private void onFirstScenarioClick(View v) {
        // Several views share one scenario type: the first and second both map to 1, the third and
        // fourth to 2, and the fifth to 3.
        selectScenario(firstScenario, 1);
    }

    /**
     * Handler for user clicking on the second scenario text view.
     * @param v View on which the click was detected.
     */
    private void onSecondScenarioClick(View v) {
        selectScenario(secondScenario, 1);
    }

    /**
     * Handler for user clicking on the third scenario text view.
     * @param v View on which the click was detected.
     */
    private void onThirdScenarioClick(View v) {
        selectScenario(thirdScenario, 2);
    }

    /**
     * Handler for user clicking on the fourth scenario text view.
     * @param v View on which the click was detected.
     */
    private void onFourthScenarioClick(View v) {
        selectScenario(fourthScenario, 2);
    }

    /**
     * Handler for user clicking on the fifth scenario text view.
     * @param v View on which the click was detected.
     */
    private void onFifthScenarioClick(View v) {
        selectScenario(fifthScenario, 3);
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        binding = FragmentWizardPlanTypeScenariosBinding.inflate(inflater, container, false);

        // The field order does not follow the binding names: firstScenario is bound to
        // fourthLabel, secondScenario to fifthLabel, and so on. Each click handler is tied to the
        // field, not to the label name.
        firstScenario = binding.fourthLabel;
        firstScenario.setOnClickListener(this::onFirstScenarioClick);
        // scenarioViews must hold every clickable label, so that selectScenario can shrink all of
        // them before it enlarges the selected one.
        scenarioViews.add(firstScenario);

        secondScenario = binding.fifthLabel;
        secondScenario.setOnClickListener(this::onSecondScenarioClick);
        scenarioViews.add(secondScenario);

        thirdScenario = binding.firstLabel;
        thirdScenario.setOnClickListener(this::onThirdScenarioClick);
        scenarioViews.add(thirdScenario);

        fourthScenario = binding.secondLabel;
        fourthScenario.setOnClickListener(this::onFourthScenarioClick);
        scenarioViews.add(fourthScenario);

        fifthScenario = binding.thirdLabel;
        fifthScenario.setOnClickListener(this::onFifthScenarioClick);
        scenarioViews.add(fifthScenario);


        return binding.getRoot();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Shows the selection by text size only. Every label is reset to small and then the chosen one
     * is set to medium, so exactly one label stands out. The chosen label should be in
     * scenarioViews. getDimension returns pixels, which is why COMPLEX_UNIT_PX is used.
     */
    public final void selectScenario(TextView selScenario, int scenarioType) {
        for (TextView scenarioView : scenarioViews) {
            scenarioView.setTextSize(TypedValue.COMPLEX_UNIT_PX
                    , getResources().getDimension(R.dimen.smallTextSize));
        }
        selScenario.setTextSize(TypedValue.COMPLEX_UNIT_PX
                , getResources().getDimension(R.dimen.mediumTextSize));
        // This non-zero value is what lets validate() pass.
        wizardData.counter = scenarioType;
    }
}
