/*
 * Applies a title typed in the text-editor dialog to the plan, ignoring blank input, and saves the
 * plan record on the background executor.
 */
package com.selnoza.supermemory.ui.main.plan.editor;

import android.text.TextUtils;

import com.selnoza.supermemory.common.TextEditorBottomDialog;

import app.util.BackgroundExecutor;

import data.AppDatabase;

public class TitleEditListener implements TextEditorBottomDialog.OnInputListener {
    public final PlanEditorActivity activity;

    public TitleEditListener(PlanEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInput(String text) {
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        activity.plan.setTitle(text.trim());
        // The label shows the untrimmed text, while the plan stores the trimmed version.
        activity.titleText.setText(text);
        BackgroundExecutor.getInstance().execute(this::saveTitle);
    }

    private void saveTitle() {
        AppDatabase.updatePlan(activity.plan.getRecord());
    }
}
