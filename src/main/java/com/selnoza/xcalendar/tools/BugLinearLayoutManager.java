/*
 * Wraps LinearLayoutManager's layout pass; construction and every other method are the parent's.
 */
package com.selnoza.xcalendar.tools;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager for lists whose data changes from background loads: a layout pass that
 * meets RecyclerView's "inconsistency detected" IndexOutOfBoundsException is dropped instead of
 * crashing, and the next pass lays the list out again.
 */
public class BugLinearLayoutManager extends LinearLayoutManager {
    public BugLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only IndexOutOfBoundsException is caught, and only its stack trace is printed; any other
        // exception from the pass still propagates.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
