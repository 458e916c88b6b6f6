/*
 * Implements the YesNoPopup callback with both button handlers empty, so neither choice runs any
 * extra code; InviteFriendsActivity passes it to the redeem-success popup.
 */
package com.selnoza.supermemory.java.ui.main.home;

import com.selnoza.supermemory.java.common.YesNoPopup;

public class EmptyDialogListener implements YesNoPopup.YesNoCallback {
    private final InviteFriendsActivity activity;

    public EmptyDialogListener(InviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSecondary() {
    }

    @Override
    public void onPrimary() {
    }
}
