/*
 * Handles the date range picker's cancel callback for a filter fragment; onCancel leaves every
 * filter value unchanged.
 */
package com.selnoza.supermemory.ui.main.plan;

import android.content.DialogInterface;

public class CancelListener implements DialogInterface.OnCancelListener {
    final private PlanListFilterFragment fragment;

    CancelListener(PlanListFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
