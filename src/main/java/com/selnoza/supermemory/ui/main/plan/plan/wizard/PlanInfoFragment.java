/*
 * Wizard page that edits a plan's name, category and memory content directly on the Plan object
 * returned by PlanTasksWizardActivity.getSharedPlan(), so the wizard reads the same edited
 * instance. Name changes are written on every keystroke, the category comes from a CategoryDialog,
 * and memory content goes to and from an HTML editor activity through the ClipboardHelper
 * singleton. The action string ACTION_SHARED_MEMORY marks the editor round trip. The views are
 * filled from the plan once the layout has been posted and the fragment is still attached.
 * validate keeps the wizard from moving on while the name is empty.
 */
package com.selnoza.supermemory.ui.main.plan.plan.wizard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import model.Plan;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.HtmlEditorNewActivity;
import com.selnoza.supermemory.common.LabelEditText;
import com.selnoza.supermemory.databinding.FragmentWizardPlanInfoBinding;
import com.selnoza.supermemory.ui.main.plan.CategoryDialog;

import AppLogger.ClipboardHelper;
import AppLogger.AppUtils;

import data.Category;

import session.ClickListener;
import session.ToastUtils;

public class PlanInfoFragment extends WizardBaseFragment {

    public FragmentWizardPlanInfoBinding binding;
    public LabelEditText labelInput;
    public TextView categoryText;
    public TextView memoryText;

    /**
     * Shared with the wizard activity and changed in place; it is fetched in onCreate, before the
     * listeners set up in onCreateView use it.
     */
    public Plan wizardData;
    public Long lastId = new Long(0);
    public StringBuffer buffer = null;
    public ActivityResultLauncher editorLauncher = null;

    public PlanInfoFragment() {
    }

    @Override
    public boolean validate() {
        // TextUtils.isEmpty treats null and "" alike, so both fail; the field is marked and a
        // toast is shown for 2000 ms.
        if (TextUtils.isEmpty(labelInput.getInput())) {
            labelInput.markError();
            ToastUtils.show(requireActivity(), getResources().getString(R.string.edit_text_empty), 2000);
            return false;
        }

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wizardData = PlanTasksWizardActivity.getSharedPlan();

        // The androidx result API requires registration before the fragment reaches STARTED, so
        // the launcher is created here rather than when the editor is opened.
        editorLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Only an OK result carrying the action set in openHtmlEditor is applied;
                        // a cancelled edit leaves the plan unchanged.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            String action = result.getData().getAction();
                            if (action != null && action.equals("ACTION_SHARED_MEMORY")) {
                                // The editor hands its result back through the shared holder
                                ClipboardHelper helper = ClipboardHelper.getInstance();
                                // The HTML part and the text part are each copied only when the
                                // holder has it, so a missing part keeps its earlier value in the
                                // plan.
                                if (helper.hasHtml()) {
                                    wizardData.setMemoryHtml(helper.getHtml().toString());
                                }
                                if (helper.hasText()) {
                                    wizardData.setMemoryText(helper.getText().toString());
                                }
                                memoryText.setText(wizardData.getMemorySummary());
                            }
                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binding = FragmentWizardPlanInfoBinding.inflate(inflater, container, false);

        labelInput = binding.nameInput;
        // Every change is written straight to the plan; emptiness is checked only later in
        // validate.
        labelInput.setOnInputChangeListener(new LabelEditText.InputChangeListener() {
            @Override
            public void onInputChanged(String input) {
                wizardData.setName(input);
            }

            @Override
            public void onCleared() {

            }
        });

        categoryText = binding.categoryText;
        categoryText.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The dialog receives the plan's current category id; the chosen category's id
                // goes back into the plan and the chip is then repainted.
                CategoryDialog dlg = new CategoryDialog(false, wizardData.getCategoryId(), new CategoryDialog.OnCategorySelectedListener() {
                    @Override
                    public void onCategorySelected(Category category) {
                        wizardData.setCategoryId(category.id);
                        updateCategoryView();
                    }
                });
                dlg.show(requireActivity().getSupportFragmentManager(), "CategoryPicker");
            }
        });

        memoryText = binding.memoryText;
        memoryText.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                openHtmlEditor();
            }
        });

        loadInitialState();
        return binding.getRoot();
    }

    public final void openHtmlEditor() {
        // Pass the current memory content to the editor through the shared holder
        ClipboardHelper helper = ClipboardHelper.getInstance();
        // The holder is seeded before launch so that the editor starts from the current content,
        // and the result callback reads the edited content back from the same holder.
        helper.setHtml(wizardData.getMemoryHtml());
        helper.setText(wizardData.getMemoryText());

        Intent intent = new Intent(requireActivity(), HtmlEditorNewActivity.class);
        intent.setAction("ACTION_SHARED_MEMORY");
        intent.putExtra("EXTRA_TITLE", getResources().getString(R.string.action_edit));
        // The editor's input limit comes from the plan.
        intent.putExtra("EXTRA_MAX_INPUT_COUNT", wizardData.getMaxInputCount());
        editorLauncher.launch(intent);
        requireActivity().overridePendingTransition(R.anim.anim_in, R.anim.anim_no);
    }

    public void loadInitialState() {
        // Posting delays the fill until after the view is laid out; by then the fragment may have
        // been detached, which refreshIfAttached checks.
        binding.getRoot().post(this::refreshIfAttached);
    }

    public final void updateCategoryView() {
        categoryText.setText(wizardData.getCategoryName());
        // The chip background is tinted with the category colour and the text gets a contrasting
        // colour so that it stays readable on it.
        AppUtils.tintDrawable(categoryText.getBackground(), wizardData.getCategoryColor());
        categoryText.setTextColor(AppUtils.getContrastColor(wizardData.getCategoryColor()));
    }

    public void refreshFields() {
        labelInput.setInput(wizardData.getName());
        updateCategoryView();
        memoryText.setText(wizardData.getMemorySummary());
    }

    private void refreshIfAttached() {
        // getContext returns null once the fragment is detached, and the posted runnable can run
        // after that, so the views are left untouched.
        if (getContext() == null) {
            return;
        }

        refreshFields();
    }
}
