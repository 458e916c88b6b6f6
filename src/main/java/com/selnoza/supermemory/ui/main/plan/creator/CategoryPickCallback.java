/*
 * Receives the category chosen in the category dialog, stores its id on the plan in the shared
 * view model, then asks the owning info fragment to repaint its category label.
 */
package com.selnoza.supermemory.ui.main.plan.creator;

import com.selnoza.supermemory.ui.main.plan.CategoryDialog;

import data.Category;

public class CategoryPickCallback implements CategoryDialog.OnCategorySelectedListener {
    public final PlanCreatorInfoFragment fragment;

    public CategoryPickCallback(PlanCreatorInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCategorySelected(Category category) {
        // 设置类别ID
        PlanCreatorInfoFragment.getViewModel(fragment).plan.setCategoryId(category.id);

        // 刷新类别显示
        PlanCreatorInfoFragment.refreshCategory(fragment);
    }
}
