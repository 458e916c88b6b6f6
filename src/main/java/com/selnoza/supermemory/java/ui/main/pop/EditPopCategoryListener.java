/*
 * Connects the category adapter's callbacks to the edit screen: adding a category opens its name
 * input panel, and selecting one stores the id on the pop being edited.
 */
package com.selnoza.supermemory.java.ui.main.pop;

public class EditPopCategoryListener implements PopCategoryAdapter.CategoryListener {
    private final EditPopActivity activity;

    public EditPopCategoryListener(EditPopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddCategory() {
        EditPopActivity.showCategoryInput(activity, true);
    }

    @Override
    public void onCategorySelected(long id) {
        EditPopActivity.getPop(activity).groupId = id;
    }
}
