/*
 * Supplies a ConstraintLayout as root via getRoot; callers set the public mRootView, which stays
 * null until they do.
 */
package com.selnoza.supermemory.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class KbChecklistBinding implements ViewBinding {
    public ConstraintLayout mRootView;

    @Override
    public ConstraintLayout getRoot() {
        return mRootView;
    }
}
