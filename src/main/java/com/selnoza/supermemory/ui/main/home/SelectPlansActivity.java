/*
 * Shows the plans in the shared PlanRepository singleton as a checkable list and ends with
 * RESULT_OK or RESULT_CANCELED. onCreate builds the views and the adapter, and onCreateContinue
 * starts loadPlans on BackgroundExecutor. loadPlans fills PlanLoader and the repository if either
 * is empty, then posts the adapter attachment to the UI thread. The select-all box and the
 * deselect button drive adapter.updateSelection. A tap outside clears the repository selection and
 * cancels, while the confirm button keeps it and returns RESULT_OK.
 */
package com.selnoza.supermemory.ui.main.home;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.BaseActivity;
import com.selnoza.supermemory.databinding.ActivitySelectPlansBinding;
import com.selnoza.supermemory.ui.main.plan.PlanLoader;
import com.selnoza.supermemory.ui.main.plan.PlanRecyclerViewAdapter;

import java.util.List;

import app.util.BackgroundExecutor;

import data.AppDatabase;

import repository.PlanRepository;

public class SelectPlansActivity extends BaseActivity {
    public ActivitySelectPlansBinding binding;
    public RecyclerView planList;

    public PlanRepository planRepository;

    public AppCompatButton deselectAllButton;
    public AppCompatButton cancelButton;
    public AppCompatCheckBox selectAllBox;

    public PlanAdapter adapter;

    /**
     * A tap on the area outside the list counts as a cancel and clears the selection.
     */
    private void onOutsideClicked(View target) {
        finishSelection(true);
    }

    /**
     * If the box was checked, its change listener has already passed false; the explicit call also
     * covers the case where it was already unchecked.
     */
    private void onDeselectAllClicked(View target) {
        selectAllBox.setChecked(false);
        adapter.updateSelection(false);
    }

    private void onCancelClicked(View target) {
        finishSelection(false);
    }

    /**
     * Reuses the plan list rows in a select-only mode: long click, row click and the item
     * container are turned off, and the checkbox is always visible. The constructor points the
     * inherited repository at the shared singleton.
     */
    public class PlanAdapter extends PlanRecyclerViewAdapter {
        public PlanAdapter() {
            super();
            repository = PlanRepository.getInstance();
        }

        @Override
        public void onBindViewHolder(@NonNull PlanRecyclerViewAdapter.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.itemView.setLongClickable(false);
            holder.itemView.setOnClickListener(null);
            holder.itemContainer.setEnabled(false);
            holder.checkBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on the UI thread by post; it stores the queried plans before attaching, so the adapter
     * sees them.
     */
    private void applyPlans(List plans) {
        planRepository.setPlans(plans);
        planList.setAdapter(adapter);
    }

    private void refreshAdapter() {
        planList.setAdapter(adapter);
    }

    /**
     * Runs on a background thread. When the repository is empty, it queries every status in
     * creation-ascending order with the widest numeric bounds. Otherwise it only reattaches the
     * adapter to the existing data.
     */
    private void loadPlans() {
        if (PlanLoader.getInstance().getCount() == 0) {
            PlanLoader.getInstance().load(true, null);
        }

        if (planRepository.getCount() == 0) {
            List plans = planRepository.query(null,
                    "", AppDatabase.PlanStatus.ALL, 0, Long.MAX_VALUE, 0,
                    Integer.MAX_VALUE, AppDatabase.PlanCategory.CREATION_ASC);
            binding.getRoot().post(() -> applyPlans(plans));
        } else {
            binding.getRoot().post(this::refreshAdapter);
        }
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        BackgroundExecutor.getInstance().execute(this::loadPlans);
    }

    /**
     * Cancelling clears the shared selection and returns RESULT_CANCELED. Otherwise the selection
     * stays in PlanRepository for the caller and RESULT_OK is returned; both paths leave with the
     * slide-left animation.
     */
    public final void finishSelection(boolean cancelled) {
        if (cancelled) {
            PlanRepository.resetSelection();
        }
        if (cancelled) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK);
        }
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        planRepository = PlanRepository.getInstance();

        binding = ActivitySelectPlansBinding.inflate(getLayoutInflater());
        binding.outsideArea.setOnClickListener(this::onOutsideClicked);

        selectAllBox = binding.selectAllCheckBox;
        selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                adapter.updateSelection(checked);
            }
        });

        deselectAllButton = binding.deselectButton;
        deselectAllButton.setOnClickListener(this::onDeselectAllClicked);

        // The confirm button is stored as cancelButton; its handler passes false, so it finishes
        // with RESULT_OK.
        cancelButton = binding.confirmButton;
        cancelButton.setOnClickListener(this::onCancelClicked);

        // Created in onCreate, before loadPlans runs, so applyPlans and refreshAdapter always find
        // an adapter.
        adapter = new PlanAdapter();

        planList = binding.planRecyclerView;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        planList.setLayoutManager(layoutManager);

        setContentView(binding.getRoot());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
