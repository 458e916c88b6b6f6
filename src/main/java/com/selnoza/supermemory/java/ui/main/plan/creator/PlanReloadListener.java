/*
 * Repaints the fragment's category chip once categories finish loading, posting the work to the
 * fragment's root view and skipping it if the fragment has no context by then.
 */
package com.selnoza.supermemory.java.ui.main.plan.creator;

import com.selnoza.supermemory.java.ui.main.plan.PlanManager;

public class PlanReloadListener implements PlanManager.LoadCallback {
    public final PlanCreatorInfoFragment fragment;

    public PlanReloadListener(PlanCreatorInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded() {
        PlanCreatorInfoFragment.getBinding(fragment).getRoot().post(this::refreshIfAttached);
    }

    private void refreshIfAttached() {
        if (fragment.getContext() == null) {
            return;
        }
        PlanCreatorInfoFragment.refreshCategory(fragment);
    }
}
