/*
 * Wizard step that lets the user pick one of five text options and records a scenario count in the
 * plan draft. Each option's click handler calls selectOption, which resets every option to normal
 * text size, enlarges the chosen one and writes the count into wizardState. validate then blocks
 * leaving the step while that count is still 0. onCreateView fills optionViews, so selectOption
 * needs it to have run first.
 */
package com.selnoza.supermemory.ui.main.wizard;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import model.Plan;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.FragmentWizardPlanTypeScenariosBinding;

import steps.StepFragment;

import java.util.ArrayList;
import java.util.List;

import session.ToastUtils;

public class PlanTypeScenariosFragment extends Fragment implements StepFragment {
    public FragmentWizardPlanTypeScenariosBinding binding;
    public TextView optionOne;
    public TextView optionTwo;
    public TextView optionThree;
    public TextView optionFour;
    public TextView optionFive;
    public List<TextView> optionViews = new ArrayList<>();

    /**
     * Fetched once when the fragment is constructed; selectOption writes into this same Plan
     * object and validate reads it back.
     */
    public Plan wizardState = CreatePlanWizardActivity.getPlanDraft();

    public PlanTypeScenariosFragment() {
        // Required empty public constructor
    }

    /**
     *
     * Checks that a scenario has been chosen on this step.
     *
     * @return false if no scenario is selected, true otherwise.
     */
    @Override
    public boolean validate() {
        // Zero means no option has been tapped yet, because every selectOption call passes 1, 2 or
        // 3.
        if (wizardState.scenarios == 0) {
            ToastUtils.show(requireActivity(), getResources().getString(R.string.wizard_scenarios_error_toast), 2000);
            return false;
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentWizardPlanTypeScenariosBinding.c(inflater, container, false);

        optionOne = binding.e;
        optionOne.setOnClickListener(view -> onOptionOneClick(view));
        // optionViews gathers every option so that selectOption can reset all of them before
        // enlarging one.
        optionViews.add(optionOne);

        optionTwo = binding.f;
        optionTwo.setOnClickListener(view -> onOptionTwoClick(view));
        optionViews.add(optionTwo);

        optionThree = binding.b;
        optionThree.setOnClickListener(view -> onOptionThreeClick(view));
        optionViews.add(optionThree);

        optionFour = binding.c;
        optionFour.setOnClickListener(view -> onOptionFourClick(view));
        optionViews.add(optionFour);

        optionFive = binding.d;
        optionFive.setOnClickListener(view -> onOptionFiveClick(view));
        optionViews.add(optionFive);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Options share counts: one and two store 1, three and four store 2, five stores 3, so which
     * option was tapped shows only in its text size.
     */
    private void onOptionOneClick(View view) {
        selectOption(optionOne, 1);
    }

    private void onOptionTwoClick(View view) {
        selectOption(optionTwo, 1);
    }

    private void onOptionThreeClick(View view) {
        selectOption(optionThree, 2);
    }

    private void onOptionFourClick(View view) {
        selectOption(optionFour, 2);
    }

    private void onOptionFiveClick(View view) {
        selectOption(optionFive, 3);
    }

    /**
     * Sizes are dimension resources in pixels, hence COMPLEX_UNIT_PX; resetting all first leaves
     * one option enlarged, e.g. tapping four after two shrinks two back and changes scenarios from
     * 1 to 2.
     */
    public final void selectOption(TextView selectedOption, int scenarios) {
        for (TextView textView : optionViews) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.wizard_option_text_size));
        }
        selectedOption.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.wizard_option_text_size_large));
        wizardState.scenarios = scenarios;
    }
}
