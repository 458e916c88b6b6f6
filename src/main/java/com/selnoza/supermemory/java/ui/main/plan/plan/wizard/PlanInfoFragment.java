/*
 * Provides one wizard step that edits the name, category and description of the plan shared by
 * PlanTasksWizardActivity. Each edit writes directly into that StudyPlan. The description is
 * edited in HtmlEditorNewActivity: content and note go out through the SharedMemoryHolder
 * singleton and are read back from it in the activity-result callback. onCreate fetches planData
 * and registers the launcher before onCreateView wires the listeners and posts a field refresh to
 * the next frame. validate rejects an empty name.
 */
package com.selnoza.supermemory.java.ui.main.plan.plan.wizard;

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
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.FragmentWizardPlanInfoBinding;
import com.selnoza.supermemory.java.common.HtmlEditorNewActivity;
import com.selnoza.supermemory.java.common.LabelEditText;
import com.selnoza.supermemory.java.ui.main.plan.CategoryDialog;
import com.selnoza.supermemory.ui.main.plan.plan.wizard.PlanTasksWizardActivity;
import com.selnoza.supermemory.ui.main.plan.plan.wizard.WizardBaseFragment;

import app.database.migration.PlanCategory;
import app.util.SharedMemoryHolder;
import app.util.Utilities;

import app.widget.SimpleDialog;
import app.widget.ThrottledClickListener;

import plan.StudyPlan;

public class PlanInfoFragment extends WizardBaseFragment {
    public Long planId = 0L;
    public TextView categoryView;
    public TextView noteView;
    public LabelEditText inputField;
    public StringBuffer currentText_ = null;
    public StudyPlan planData;
    /**
     * Registered in onCreate, since registerForActivityResult must be called before the fragment
     * is started.
     */
    public ActivityResultLauncher<Intent> launcher_ = null;

    public FragmentWizardPlanInfoBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentWizardPlanInfoBinding.inflate(inflater, container, false);

        inputField = binding.labelInput;
        inputField.setOnInputChangeListener(new LabelEditText.InputChangeListener() {
            @Override
            public void onEnterPressed() {
            }

            @Override
            public void onInputChanged(String input) {
                // Every text change writes the name into the shared plan, so no separate save step
                // is needed for it.
                planData.setName(input);
            }
        });

        categoryView = binding.titleText;
        categoryView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Opens the picker with the current category id; a selection stores the new id and
                // redraws the label with its colour.
                new CategoryDialog(false, planData.getCategoryId()
                        , new CategoryDialog.CategorySelectListener() {
                    @Override
                    public void onCategorySelected(PlanCategory category) {
                        planData.setCategoryId(category.id);
                        refreshCategoryLabel();
                    }
                }).show(requireActivity().getSupportFragmentManager(), "CategoryPicker");
            }
        });

        noteView = binding.descriptionText;
        noteView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                openSharedEditor();
            }
        });

        // Called after all view fields are assigned, because refreshFields reads them.
        scheduleInit();

        return binding.getRoot();
    }

    public final void loadFieldsIfAttached() {
        // A null context means the fragment is detached, which can happen before the posted
        // refresh runs.
        if (getContext() == null) {
            return;
        }
        refreshFields();
    }

    public void scheduleInit() {
        // Load the fields on the next frame; skipped if the fragment is detached by then.
        binding.getRoot().post(this::loadFieldsIfAttached);
    }

    public final void refreshCategoryLabel() {
        categoryView.setText(planData.getCategoryName());
        // The tint and the text contrast both come from the category's tint, so the background and
        // the text colour stay consistent.
        Utilities.tintDrawable(categoryView.getBackground(), planData.getCategoryColor());
        categoryView.setTextColor(Utilities.contrastTextColor(planData.getCategoryColor()));
    }

    public void refreshFields() {
        inputField.setInput(planData.getName());
        refreshCategoryLabel();
        // Uses the same display text that the editor result callback sets, so both paths show the
        // description alike.
        noteView.setText(planData.getDisplayText());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fetched here, before onCreateView, because the listeners there read and write planData.
        planData = PlanTasksWizardActivity.getSharedPlan();
        launcher_ = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Any other result code leaves the plan unchanged.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            // There are no request codes
                            Intent data = result.getData();
                            String action = data.getAction();

                            // The action matches the one set in openSharedEditor; only then are
                            // the holder's values copied back.
                            if (action != null && action.equals("ACTION_SHARED_MEMORY")) {
                                SharedMemoryHolder sm = SharedMemoryHolder.getInstance();
                                // Each field is copied only when the holder has it, so an absent
                                // note keeps the plan's previous note.
                                if (sm.hasContent()) {
                                    planData.setContent(sm.getContent().toString());
                                }
                                if (sm.hasNote()) {
                                    planData.setNote(sm.getNote().toString());
                                }
                                noteView.setText(planData.getDisplayText());
                            }
                        }
                    }
                });
    }

    private void openSharedEditor() {
        // Loads the holder with the plan's current content and note so the editor starts from them
        // and the callback reads the same singleton.
        SharedMemoryHolder sm = SharedMemoryHolder.getInstance();
        sm.setContent(planData.getContent());
        sm.setNote(planData.getNote());
        Intent intent = new Intent(requireActivity(), HtmlEditorNewActivity.class);
        intent.setAction("ACTION_SHARED_MEMORY");
        intent.putExtra("EXTRA_TITLE",
                getResources().getString(R.string.book_dialog_edit_detail));
        // The editor's input limit comes from the plan's own byte estimate.
        intent.putExtra("EXTRA_MAX_INPUT_COUNT", planData.estimateBytesAllowForTextInput());
        launcher_.launch(intent);
        requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public boolean validate() {
        // Reads the label field, not planData; TextUtils.isEmpty treats null and "" as empty,
        // while whitespace-only text passes.
        if (TextUtils.isEmpty(inputField.getInput())){
            inputField.showError();
            SimpleDialog.showToast(requireActivity(),
                    getResources().getString(R.string.validator_label_name_cannot_be_empty), 2000);
            return false;
        }
        return true;
    }
}
