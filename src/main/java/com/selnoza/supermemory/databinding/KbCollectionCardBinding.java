/*
 * Returns the public, assignable mRootView as this binding's ConstraintLayout root; getRoot yields
 * null before it is set.
 */
package com.selnoza.supermemory.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class KbCollectionCardBinding implements ViewBinding {
    public ConstraintLayout mRootView;

    @Override
    public ConstraintLayout getRoot() {
        return mRootView;
    }
}
