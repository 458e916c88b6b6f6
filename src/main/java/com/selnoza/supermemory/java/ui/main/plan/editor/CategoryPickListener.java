/*
 * Applies a category picked in CategoryDialog to the open plan. The id is changed in memory, the
 * category chip is redrawn at once, and the plan row is then written to the database on the
 * background executor.
 */
package com.selnoza.supermemory.java.ui.main.plan.editor;

import com.selnoza.supermemory.java.ui.main.plan.CategoryDialog;

import app.database.migration.AppDbManager;
import app.database.migration.PlanCategory;

import app.util.BackgroundExecutor;

public class CategoryPickListener implements CategoryDialog.CategorySelectListener {

    public final PlanEditorActivity activity;
    public CategoryPickListener(PlanEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCategorySelected(PlanCategory category) {
        // 重新设置分类
        PlanEditorActivity.getPlan(activity).setCategoryId(category.id);
        PlanEditorActivity.updateCategoryOf(activity);
        // The database write runs off the UI thread, after the view has already been updated.
        BackgroundExecutor.getInstance().execute(this::persistPlan);
    }

    private void persistPlan() {
        // 保存计划到数据库
        AppDbManager.updatePlan(PlanEditorActivity.getPlan(activity).getPlan());
    }
}
