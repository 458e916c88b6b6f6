/*
 * Drives one step of plan creation, where the user enters a name and picks a category, a start
 * date and the memory content, all stored on a StudyPlan in a view model shared by the host
 * activity. Content is edited in a separate editor activity through a singleton holder: it is
 * filled before launch and read back in the result callback. The category and date dialogs report
 * back through small listener classes that reach this fragment through its static accessors.
 * canLeave checks the name, then either shifts the entries of a saved plan or rebuilds them by
 * plan type.
 */
package com.selnoza.supermemory.java.ui.main.plan.creator;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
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
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.selnoza.supermemory.databinding.FragmentPlanCreatorInfoBinding;
import com.selnoza.supermemory.java.ad.BannerAdHelper;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.HtmlEditorNewActivity;
import com.selnoza.supermemory.java.common.LabelEditText;
import com.selnoza.supermemory.java.ui.main.plan.CategoryDialog;
import com.selnoza.supermemory.java.ui.main.plan.PlanManager;
import com.selnoza.supermemory.java.ui.main.plan.plan.PlanEntryUIAdapter;

import app.database.migration.AppDbManager;
import app.database.migration.PlanTask;
import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.SharedMemoryHolder;
import app.util.Utilities;
import config.AppConfig;
import app.widget.DateTimePickerDialog;
import app.widget.ThrottledClickListener;

import ads.AdHandle;

import plan.StudyPlan;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PlanCreatorInfoFragment extends Fragment implements PlanCreatorViewModel.PlanCreatorCallback {
    /**
     * Set on the editor intent and matched again on the result, so the callback can tell a content
     * edit apart from other results.
     */
    private static final String ACTION_EDIT_MEMORY = "ACTION_SHARED_MEMORY";
    public PlanCreatorViewModel viewModel;
    public FragmentPlanCreatorInfoBinding binding;
    public final String tag = "PlanCreatorInfoFragment";
    public LabelEditText inputView;
    public TextView categoryView;
    public TextView dateView;
    public TextView memoryView;
    public TextView clearButton;
    public ActivityResultLauncher<Intent> editorLauncher;
    public BannerTimerView bannerView;
    public AdHandle adHandle;

    /**
     * Static accessors used by CategoryChangeListener, DateChangeListener and PlanReloadListener
     * to reach this fragment's state and refresh methods.
     */
    public static PlanCreatorViewModel getViewModel(PlanCreatorInfoFragment fragment) {
        return fragment.viewModel;
    }

    public static TextView getMemoryView(PlanCreatorInfoFragment fragment) {
        return fragment.memoryView;
    }

    public static LabelEditText getInputView(PlanCreatorInfoFragment fragment) {
        return fragment.inputView;
    }

    public static void launchSharedMemoryEditor(PlanCreatorInfoFragment fragment) {
        fragment.openSharedMemoryEditor();
    }

    public static FragmentPlanCreatorInfoBinding getBinding(PlanCreatorInfoFragment fragment) {
        return fragment.binding;
    }

    public static void refreshCategory(PlanCreatorInfoFragment fragment) {
        fragment.refreshCategoryView();
    }

    public static SimpleDateFormat getDateFormat(PlanCreatorInfoFragment fragment) {
        return fragment.dateFormat;
    }

    public static TextView getDateView(PlanCreatorInfoFragment fragment) {
        return fragment.dateView;
    }

    /**
     * Clears both the displayed text and the plan's content; the plan's note is left as it is.
     */
    private void onClearClick(View view) {
        memoryView.setText("");
        viewModel.memoryPlan.setContent("");
    }

    /**
     * Seeds the holder with the current content and note so the editor starts from them; the
     * result callback registered in onCreate reads the edited values back from the same holder.
     * The input limit comes from the plan's own estimate.
     */
    private void openSharedMemoryEditor() {
        SharedMemoryHolder sharedMemoryHolder = SharedMemoryHolder.getInstance();
        sharedMemoryHolder.setContent(viewModel.memoryPlan.getContent());
        sharedMemoryHolder.setNote(viewModel.memoryPlan.getNote());
        Intent intent = new Intent(requireActivity(), HtmlEditorNewActivity.class);
        intent.setAction(ACTION_EDIT_MEMORY);
        intent.putExtra("EXTRA_TITLE", getResources().getString(2131952167));
        intent.putExtra("EXTRA_MAX_INPUT_COUNT",
                viewModel.memoryPlan.estimateBytesAllowForTextInput());
        editorLauncher.launch(intent);
        requireActivity().overridePendingTransition(2130772026,
                2130772027);
    }

    private void refreshCategoryView() {
        // The enabled and the disabled state both get the category color, so the chip keeps that
        // tint whatever its enabled state.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_enabled}, new int[]{-android.R.attr.state_enabled}},
                new int[]{viewModel.memoryPlan.getCategoryColor(), viewModel.memoryPlan.getCategoryColor()}
        );
        categoryView.setBackgroundTintList(colorStateList);
        categoryView.setText(viewModel.memoryPlan.getCategoryName());
        // The text color is derived from the background color so the label stays readable on it.
        categoryView.setTextColor(Utilities.contrastTextColor(viewModel.memoryPlan.getCategoryColor()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so every fragment of the same activity gets the same instance
        // and the same plan.
        viewModel = new ViewModelProvider(requireActivity()).get(PlanCreatorViewModel.class);
        // Registered in onCreate because activity result launchers must be registered before the
        // fragment is started.
        editorLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Only successful results are handled, so a cancelled editor leaves the
                        // plan untouched; a field that the holder reports as absent keeps its
                        // previous value.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            String action = data.getAction();
                            if (ACTION_EDIT_MEMORY.equals(action)) {
                                SharedMemoryHolder sharedMemoryHolder = SharedMemoryHolder.getInstance();
                                if (sharedMemoryHolder.hasText()) {
                                    viewModel.memoryPlan.setContent(sharedMemoryHolder.getText().toString());
                                }
                                if (sharedMemoryHolder.hasNote()) {
                                    viewModel.memoryPlan.setNote(sharedMemoryHolder.getNote().toString());
                                }
                                // The display text is read back from the plan after both fields
                                // are updated.
                                memoryView.setText(viewModel.memoryPlan.getDisplayText());
                            } else if ("Action_Edit".equals(action)) {
                                int imageCount = data.getIntExtra("ImageViewerActivity.EXTRA_IMAGE_COUNT", 0);
                                // An edit result stores the returned image count as the plan's
                                // sync version, with 0 when the extra is missing.
                                viewModel.memoryPlan.setSyncVersion(imageCount);
                            } else {
                                Logger.log(tag, "Unknown action = " + action);
                            }
                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPlanCreatorInfoBinding.inflate(inflater, container, false);

        inputView = binding.labelEditText;

        categoryView = binding.textViewA;
        categoryView.setOnClickListener(this::onCategoryClick);

        dateView = binding.textViewD;
        dateView.setOnClickListener(this::onDateClick);

        memoryView = binding.textViewC;
        // Focus moves to this view and the keyboard is hidden before the editor opens.
        memoryView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                memoryView.requestFocus();
                Utilities.hideKeyboardFromView(inputView);
                openSharedMemoryEditor();
            }
        });

        clearButton = binding.textViewB;
        clearButton.setOnClickListener(this::onClearClick);
        // Shown only for a saved plan; INVISIBLE rather than GONE keeps its layout space.
        clearButton.setVisibility(viewModel.saved ? View.VISIBLE : View.INVISIBLE);
        bannerView = binding.banner;
        adHandle = BannerAdHelper.postBannerAd(requireActivity(), binding.getRoot(), bannerView, "BANNER_AD_SLOT_ID");
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BannerAdHelper.release(adHandle, bannerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume, including the return from the editor, the name field loses focus and
        // the keyboard is hidden.
        inputView.clearFocus();
        Utilities.hideKeyboardFromView(inputView);
    }

    @Override
    public Fragment asFragment() {
        return this;
    }

    /**
     * Returns false while the name is empty and flags the field; otherwise it stores the name and
     * prepares the entries before the step may be left.
     */
    @Override
    public boolean canLeave() {
        StudyPlan plan = viewModel.memoryPlan;
        if (TextUtils.isEmpty(inputView.getInput())) {
            inputView.setErrorState(1500);
            return false;
        } else {
            plan.setName(inputView.getInput());
        }

        if (viewModel.saved) {
            if (plan.getEntryCount() > 0) {
                // Shift all entries so that the first one starts at the plan's start time.
                long timeShift = plan.getEntry(0).dateTime - plan.getStartTime();
                // For example, with the first entry at day 3 10:00 and the start at day 1 08:00,
                // timeShift is 2 days 2 hours, so every entry moves back by that much and the gaps
                // between entries are kept.
                for (PlanTask entry : plan.getPlanEntries()) {
                    entry.dateTime = entry.dateTime - timeShift;
                }
            }
        } else {
            // An unsaved plan is rebuilt from scratch each time the step is left, so entries from
            // an earlier pass do not pile up.
            plan.clearEntries();
            long startTime = plan.getStartTime();
            if (viewModel.type == 1) {
                // Type 1 generates its entries from the start time and passes the checkbox state
                // along.
                plan.scheduleEntries(startTime, viewModel.checkboxChecked);
            } else if (viewModel.type == 2) {
                // Type 2 gets a single entry at the start time, with a freshly generated id.
                PlanTask entry = new PlanTask();
                entry.taskId = AppDbManager.genPlanId(entry);
                entry.dateTime = startTime;
                plan.addEntry(entry);
            } else {
                // Any other type is only logged; the plan is left with no entries and the method
                // still returns true.
                Logger.log(tag, "validate: unknown type = " + viewModel.type);
            }
        }

        Utilities.hideKeyboardFromFragment(this);
        return true;
    }

    /**
     * The result arrives through PlanReloadListener, which repaints the category chip.
     */
    public final void fetchCategories() {
        PlanManager.getInstance().loadCategories(false,
                new PlanReloadListener(this));
    }

    private void onCategoryClick(View view) {
        categoryView.requestFocus();
        // Passes the current category id; the chosen category comes back through
        // CategoryChangeListener.
        CategoryDialog categoryDialog = new CategoryDialog(false,
                viewModel.memoryPlan.getCategoryId(),
                new CategoryChangeListener(this));
        categoryDialog.show(getParentFragmentManager(), "CategoryPicker");
    }

    /**
     * Shared by onViewCreated and DateChangeListener for the date label; month and day are not
     * zero-padded and hours use the 24-hour clock.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年M月d日 HH:mm");

    private void onDateClick(View view) {
        dateView.requestFocus();
        // The picker opens at the plan's current start time and reports back through
        // DateChangeListener.
        DateTimePickerDialog.showWithTitle(binding.getRoot(),
                getResources().getString(2131952501),
                getResources().getString(2131952754),
                viewModel.memoryPlan.getStartTime(),
                null, 0, true, new DateChangeListener(this));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        StudyPlan plan = viewModel.memoryPlan;
        // Without a working plan there is nothing to edit, so the host activity is finished.
        if (plan == null) {
            Logger.log(tag, "onViewCreated: creatorViewModel.workingPlan is null.");
            requireActivity().finish();
            return;
        }
        inputView.setInput(plan.getName());
        // The default start is set once per wizard to the current time plus a configured shift.
        // A start time chosen later is kept when the panel is shown again.
        if (!viewModel.startTimeDefaulted) {
            viewModel.startTimeDefaulted = true;
            plan.setNextEventTime(PlanEntryUIAdapter.currentTimeMillis(true) + AppConfig.getNewPlanStartTimeShift());
        }
        dateView.setText(dateFormat.format(new Date(plan.getStartTime())));
        memoryView.setText(plan.getDisplayText());

        // Categories are loaded off the UI thread; PlanReloadListener posts the resulting refresh
        // back to the view.
        BackgroundExecutor.getInstance().execute(() -> {
            fetchCategories();
        });
    }

}
