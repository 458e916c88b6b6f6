/*
 * Receives the WeChat authorization result. It cancels the timeout that Login3Activity.wechatLogin
 * posted, hides the progress mask, logs the outcome, and on success calls goNext(true, isNewer) on
 * the UI thread; on failure the login screen stays open.
 */
package com.selnoza.supermemory.java.ui.login;

import android.os.Handler;

import app.util.Logger;

import wechat.WeChatHelper;

public class WechatLoginCallback implements WeChatHelper.AuthCallback {
    private final Handler handler;
    private final Runnable runnable;
    private final Login3Activity activity;

    public WechatLoginCallback(Login3Activity activity, Handler handler, Runnable runnable) {
        this.handler = handler;
        this.runnable = runnable;
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, boolean isNewer) {
        // Removing the runnable first keeps the timeout from firing after the result has been
        // handled.
        handler.removeCallbacks(runnable);
        activity.progressMask.hideOnMainThread();

        Logger.info(Login3Activity.TAG, "wechatLogin: result => isAuthorized = " + success
                + ", isNewUser = " + isNewer);

        if (success) {
            activity.runOnUiThread(() -> proceedAfterLogin(isNewer));
        }
    }

    private void proceedAfterLogin(boolean isNewer) {
        activity.goNext(true, isNewer);
    }
}
