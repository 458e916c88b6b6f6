/*
 * Exposes a LinearLayout root through getRoot; mRootView is public and assignable, and getRoot
 * returns null until it is set.
 */
package com.selnoza.supermemory.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class KbCardLayoutCompactBinding implements ViewBinding {
    public LinearLayout mRootView;

    @Override
    public LinearLayout getRoot() {
        return mRootView;
    }
}
