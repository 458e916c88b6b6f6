/*
 * Answers the move dialog shown for an earlier time. Confirming sets only this entry to newTime,
 * while cancelling asks the activity, through requestShift, to shift this entry and the ones after
 * it by the negative dt. The row position is read from the holder when the answer comes in.
 */
package com.selnoza.supermemory.ui.main.plan.editor;

import com.selnoza.supermemory.java.common.ConfirmDialog;

public class PastMoveListener implements ConfirmDialog.ConfirmDialogListener {
    public final long dt;
    public final long newTime;
    public final EntryTimeCallback timeCallback;

    public PastMoveListener(EntryTimeCallback timeCallback, long dt, long newTime) {
        this.dt = dt;
        this.newTime = newTime;
        this.timeCallback = timeCallback;
    }

    @Override
    public void onConfirm() {
        timeCallback.holder.getActivity().applyTimeChangeAt(
                timeCallback.holder.getLayoutPosition(),
                newTime);
    }

    @Override
    public void onCancel() {
        timeCallback.holder.getActivity().requestShift(
                timeCallback.holder.getLayoutPosition(),
                dt);
    }
}
