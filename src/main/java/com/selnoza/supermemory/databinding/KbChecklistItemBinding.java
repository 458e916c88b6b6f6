/*
 * Provides a ConstraintLayout root through getRoot from the public field mRootView, which is null
 * until a caller assigns it.
 */
package com.selnoza.supermemory.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class KbChecklistItemBinding implements ViewBinding {
    public ConstraintLayout mRootView;

    @Override
    public ConstraintLayout getRoot() {
        return mRootView;
    }
}
