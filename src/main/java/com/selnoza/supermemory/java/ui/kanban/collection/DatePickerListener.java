/*
 * Applies a range confirmed in the Material date range picker to the editor's card. It stores the
 * local start of the first day and end of the last day and redraws the range text. Existing cards
 * are saved only when a value changed.
 */
package com.selnoza.supermemory.java.ui.kanban.collection;

import androidx.core.util.Pair;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import app.util.BackgroundExecutor;
import d4.AppUtils;

import java.util.Date;
import java.util.TimeZone;

import p3.CardStore;

class DatePickerListener implements MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>> {
    private final KbCardEditor editor;

    DatePickerListener(KbCardEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onPositiveButtonClick(Pair<Long, Long> selection) {
        // The picker reports each day as UTC midnight; subtracting the local offset gives local
        // midnight of the same day, e.g. at UTC+8 the result is 8 hours before that UTC midnight.
        long startTime = AppUtils.startOfDay(new Date(selection.first - TimeZone.getDefault().getOffset(selection.first)));
        long endTime = AppUtils.endOfDay(new Date(selection.second - TimeZone.getDefault().getOffset(selection.second)));
        boolean modified = startTime != editor.card.startDate || endTime != editor.card.endDate;
        editor.card.startDate = startTime;
        editor.card.endDate = endTime;
        editor.updateDateRangeText();
        if (modified && !editor.isNew) {
            BackgroundExecutor.getInstance().execute(() -> {
                CardStore.updateCard(editor.card);
            });
        }
    }
}
