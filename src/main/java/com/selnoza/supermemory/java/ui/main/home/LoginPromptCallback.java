/*
 * Dialog callback that does nothing on the secondary button and, on the primary button, closes the
 * given RequestGiftEventActivity with its fade transition.
 */
package com.selnoza.supermemory.java.ui.main.home;

import com.selnoza.supermemory.java.common.YesNoPopup;

public class LoginPromptCallback implements YesNoPopup.YesNoCallback {
    private final RequestGiftEventActivity activity;

    public LoginPromptCallback(final RequestGiftEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSecondary() {

    }

    @Override
    public void onPrimary() {
        activity.closeWithTransition();
    }
}
