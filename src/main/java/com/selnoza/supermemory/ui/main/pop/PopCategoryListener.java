/*
 * Relays the adapter's callbacks into EditPopActivity by calling its public method and field
 * directly.
 */
package com.selnoza.supermemory.ui.main.pop;

/**
 * 负责处理PopCategoryAdapter与EditPopActivity之间的事件协调
 * 1. 处理添加分类请求
 * 2. 处理分类选择事件
 */
public class PopCategoryListener implements PopCategoryAdapter.CategoryListener {
    private final EditPopActivity activity;

    public PopCategoryListener(EditPopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddCategoryRequested() {
        activity.showInputPanel(true);
    }

    @Override
    public void onCategorySelected(long categoryId) {
        // The choice lands only in mCurPop and is stored when saveEdit runs.
        activity.mCurPop.categoryId = categoryId;
    }
}
