package com.selnoza.supermemory.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds only the root view; the field is not final and nothing in this class sets it, so getRoot
 * returns null until a caller assigns rootView.
 */
public final class FragmentPlanTodayBinding implements ViewBinding {
    public ConstraintLayout rootView;

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
