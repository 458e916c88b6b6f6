/*
 * Screen for choosing plans with checkboxes from the shared temporary PlanList. onCreate builds
 * the views and a SelectPlansAdapter, and the BaseActivity override onCreateContinue then loads
 * data on BackgroundExecutor. If the temporary list is empty, every plan is queried and stored
 * before the adapter is attached on the UI thread. A tap on the root view or on cancel finishes
 * the screen with a result code and a zoom transition.
 */
package com.selnoza.supermemory.java.ui.main.home;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.migration.AppDbManager;
import app.util.BackgroundExecutor;
import app.util.Utilities;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivitySelectPlansBinding;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.ui.main.plan.PlanManager;
import com.selnoza.supermemory.java.ui.main.plan.PlanRecyclerViewAdapter;

import plans.PlanList;

import java.util.List;

/**
 * Activity for selecting multiple plans from a list with checkbox selection.
 * <p>
 * This activity displays a list of plans with selection checkboxes and provides
 * options to confirm selection, clear all selections, or cancel the operation.
 * </p>
 */
public class SelectPlansActivity extends BaseActivity {

    public ActivitySelectPlansBinding binding;
    public PlanList planManager;
    public RecyclerView plansList;
    public AppCompatButton clearButton;
    public AppCompatButton cancelButton;
    public AppCompatCheckBox selectAllBox;
    public SelectPlansAdapter adapter;

    // ===========================
    // Activity Lifecycle Methods
    // ===========================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup status bar
        Utilities.setStatusBarColorRes(this,
                Utilities.getThemeColorResourceId(this,
                        2130968580));
        // Both this field and the adapter read PlanList.getTempInstance() at creation, so they
        // share one instance.
        planManager = PlanList.getTempInstance();

        // Initialize UI components
        binding = ActivitySelectPlansBinding.inflate(
                getLayoutInflater());
        // A click on the root layout itself confirms the selection.
        binding.getRoot().setOnClickListener(v -> onConfirmClick(v));
        selectAllBox = binding.selectAllCheckBox;
        selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking or unchecking the box selects or clears every row at once.
                adapter.setAllSelected(isChecked);
            }
        });

        clearButton = binding.primaryButton;
        clearButton.setOnClickListener(v -> onClearClick(v));

        cancelButton = binding.secondaryButton;
        cancelButton.setOnClickListener(v -> onCancelClick(v));

        adapter = new SelectPlansAdapter();
        plansList = binding.plansList;
        // No adapter is set here; it is attached only after loadPlans finishes, so the list stays
        // empty until then.
        plansList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));

        setContentView(binding.getRoot());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // ===========================
    // Loading Callback Methods
    // ===========================

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        // Loading runs off the UI thread because it reaches the database.
        BackgroundExecutor.getInstance().execute(this::loadPlans);
    }

    public final void loadPlans() {
        // Fill all plans from db
        if (PlanManager.getInstance().size() == 0) {
            PlanManager.getInstance().loadCategories(true, null);
        }

        if (planManager.getPlanCount() == 0) {
            // The bounds span the widest ranges (0 to Long.MAX_VALUE and 0 to Integer.MAX_VALUE)
            // with PlanStatus.ALL, so these arguments filter nothing out. Results come back in
            // ascending creation order.
            List planList = planManager.queryPlans(null, "",
                    AppDbManager.PlanStatus.ALL, 0L,
                    Long.MAX_VALUE, 0L, Integer.MAX_VALUE,
                    AppDbManager.PlanSort.CREATION_ASC);
            // Posting to the root view moves setPlans and setAdapter onto the UI thread.
            binding.getRoot().post(() -> onPlansLoaded(planList));
        } else {
            // Plans already held by the temporary list are kept as they are and only the adapter
            // is attached.
            binding.getRoot().post(this::attachAdapter);
        }
    }

    private void attachAdapter() {
        plansList.setAdapter(adapter);
    }

    public final void onPlansLoaded(List planList) {
        planManager.setPlans(planList);
        plansList.setAdapter(adapter);
    }

    // ===========================
    // UI Event Handlers
    // ===========================

    private void onConfirmClick(View v) {
        finishWithResult(true);
    }

    private void onClearClick(View v) {
        // Unchecking fires the listener, which also clears the rows. The explicit call covers a
        // box that is already unchecked, because then no change event is raised.
        selectAllBox.setChecked(false);
        adapter.setAllSelected(false);
    }

    private void onCancelClick(View v) {
        finishWithResult(false);
    }

    public final void finishWithResult(boolean showAll) {
        // With showAll true (root click), the temporary list is reset and RESULT_CANCELED is
        // returned. With false (cancel button), the list is kept and RESULT_OK is returned.
        if (showAll) {
            PlanList.resetTempInstance();
        }

        if (showAll) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK);
        }
        finish();
        overridePendingTransition(R.anim.anim_zoom_in, R.anim.anim_zoom_out);
    }

    // ===========================
    // Inner Classes
    // ===========================

    /**
     * Adapter for the plan list with selection checkboxes.
     * <p>
     * Extends PlanRecyclerViewAdapter and modifies the view holder behavior
     * to show selection checkboxes and prevent navigation/editing actions.
     * </p>
     */
    public class SelectPlansAdapter extends PlanRecyclerViewAdapter {
        public SelectPlansAdapter() {
            // The adapter's data points at the same temporary PlanList instance the activity uses.
            _plansx = PlanList.getTempInstance();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            // Each bind turns off long-press, item click and the item menu and shows the checkbox,
            // so rows can only be selected. This is repeated on every bind because recycled
            // holders may carry the parent adapter's settings.
            holder.itemView.setLongClickable(false);
            holder.itemView.setOnClickListener(null);
            holder.itemMenuContainer.setEnabled(false);
            holder.selectCheckBox.setVisibility(View.VISIBLE);
        }
    }
}
