/*
 * Handles the two buttons of the prompt that showVipPromptIfNeeded shows. Both buttons close the
 * viewer through closeActivity, so in select mode the selection is sorted and returned. The
 * primary button first starts BuyVipActivity.
 */
package com.selnoza.supermemory.java.ui.main.home;

import android.content.Intent;

import com.selnoza.supermemory.java.common.YesNoPopup;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;

public class VipPromptListener implements YesNoPopup.YesNoCallback {
    private final VocabularyViewActivity activity;

    public VipPromptListener(VocabularyViewActivity viewActivity) {
        this.activity = viewActivity;
    }

    @Override
    public void onSecondary() {
        VocabularyViewActivity.closeActivity(activity);
    }

    @Override
    public void onPrimary() {
        Intent intent = new Intent(activity, BuyVipActivity.class);
        activity.startActivity(intent);

        VocabularyViewActivity.closeActivity(activity);
    }
}
