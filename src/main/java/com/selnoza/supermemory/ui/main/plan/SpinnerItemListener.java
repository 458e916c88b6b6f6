/*
 * Turns status spinner selections into a plan status on the view model; a position equal to the
 * fragment's stored one is skipped, so the spinner's first callback at index 0 publishes nothing.
 */
package com.selnoza.supermemory.ui.main.plan;

import android.view.View;
import android.widget.AdapterView;

public class SpinnerItemListener implements AdapterView.OnItemSelectedListener {
    final private PlanListFilterFragment fragment;

    SpinnerItemListener(PlanListFilterFragment fragment) {
        this.fragment = fragment;
    }

    // 根据用户交互更新ViewModel
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // 仅在选择变化时才更新
        if (position == fragment.getSpinnerPosition()) return;
        fragment.setSpinnerPosition(position);
        // The stored position is mapped back through the fragment; index 2, for example, becomes
        // DONE.
        fragment.setStatusFromIndex(fragment.getSpinnerPosition());
        fragment.getViewModel().setStatus(fragment.getStatus());
    }

    // 没有选择
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
