/*
 * Applies a new plan name from the text editor dialog. Blank input is ignored; otherwise the
 * trimmed name goes into the plan, the title view is updated, and the plan is saved in the
 * background.
 */
package com.selnoza.supermemory.java.ui.main.plan.editor;

import android.text.TextUtils;

import com.selnoza.supermemory.java.common.TextEditorBottomDialog;

import app.database.migration.AppDbManager;

import app.util.BackgroundExecutor;

public class TitleEditListener implements TextEditorBottomDialog.InputListener {

    public final PlanEditorActivity activity;
    public TitleEditListener(PlanEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInput(String string) {
        // Whitespace-only input counts as empty, so the plan name is never set to a blank value
        // here.
        if (TextUtils.isEmpty(string.trim())) {
            return;
        }
        // 重新设置标题
        PlanEditorActivity.getPlan(activity).setName(string.trim());
        // The view shows the input as typed, while the plan stores the trimmed form.
        PlanEditorActivity.getTitleText(activity).setText(string);
        BackgroundExecutor.getInstance().execute(() -> {
            // 保存计划到数据库
            AppDbManager.updatePlan(PlanEditorActivity.getPlan(activity).getPlan());
        });
    }
}
