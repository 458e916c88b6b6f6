/*
 * Applies a category picked in the category dialog to the editor's plan. It updates the plan and
 * its label on the calling thread, then writes the plan record on the background executor.
 */
package com.selnoza.supermemory.ui.main.plan.editor;

import com.selnoza.supermemory.ui.main.plan.CategoryDialog;

import app.util.BackgroundExecutor;

import data.AppDatabase;
import data.Category;

public class CategoryPickListener implements CategoryDialog.OnCategorySelectedListener {
    public final PlanEditorActivity activity;

    public CategoryPickListener(PlanEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCategorySelected(Category category) {
        activity.plan.setCategoryId(category.id);
        activity.updateCategoryView();
        // This runs after the label refresh, so the view shows the new category before the record
        // is saved.
        BackgroundExecutor.getInstance().execute(this::saveCategory);
    }

    private void saveCategory() {
        AppDatabase.updatePlan(activity.plan.getRecord());
    }
}
