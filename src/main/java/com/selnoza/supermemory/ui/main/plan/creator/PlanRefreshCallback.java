/*
 * Listens for a plan reload and repaints the info fragment's category label by posting to the
 * fragment's root view, skipping the repaint once the fragment has no context.
 */
package com.selnoza.supermemory.ui.main.plan.creator;

import com.selnoza.supermemory.ui.main.plan.PlanLoader;

public class PlanRefreshCallback implements PlanLoader.OnLoadListener {
    public final PlanCreatorInfoFragment fragment;

    public PlanRefreshCallback(PlanCreatorInfoFragment fragment) {
        this.fragment = fragment;
    }

    private void refreshIfAttached() {
        if (fragment.getContext() == null) return;
        PlanCreatorInfoFragment.refreshCategory(fragment);
    }

    @Override
    public void onRefresh() {
        PlanCreatorInfoFragment.getBinding(fragment).getRoot().post(this::refreshIfAttached);
    }
}
