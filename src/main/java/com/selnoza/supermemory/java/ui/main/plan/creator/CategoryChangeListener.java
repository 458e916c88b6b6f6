/*
 * Receives the category picked in the category dialog, stores its id on the plan held by the
 * fragment's view model, then repaints the category chip from that plan.
 */
package com.selnoza.supermemory.java.ui.main.plan.creator;

import com.selnoza.supermemory.java.ui.main.plan.CategoryDialog;

import app.database.migration.PlanCategory;

public class CategoryChangeListener implements CategoryDialog.CategorySelectListener {
    public final PlanCreatorInfoFragment fragment;

    public CategoryChangeListener(PlanCreatorInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCategorySelected(PlanCategory category) {
        PlanCreatorInfoFragment.getViewModel(fragment).memoryPlan.setCategoryId(category.id);
        PlanCreatorInfoFragment.refreshCategory(fragment);
    }
}
