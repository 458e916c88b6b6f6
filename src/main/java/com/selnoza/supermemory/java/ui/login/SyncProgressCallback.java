/*
 * Relays sync progress from SyncHelper into the login screen's statusText as a whole percentage
 * and, once the sync finishes, restarts to the main screen after a 350 ms delay.
 */
package com.selnoza.supermemory.java.ui.login;

import android.os.Handler;
import android.os.Looper;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.sync.SyncHelper;

import app.util.Utilities;

public class SyncProgressCallback implements SyncHelper.SyncCallback {
    private final Login3Activity activity;

    public SyncProgressCallback(Login3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFirstProgress(double progress) {
        // The cast truncates: a progress of 0.456 becomes 45 and shows as "45%". onSecondProgress
        // formats the same way.
        activity.statusText.setText(String.format(
                activity.getResources().getString(R.string.syncing_data_percentage),
                (int)(progress * 100) + "%"));
    }

    @Override
    public void onSecondProgress(double progress) {
        activity.statusText.setText(String.format(
                activity.getResources().getString(R.string.syncing_data_percentage),
                (int)(progress * 100) + "%"));
    }

    @Override
    public void onFinished() {
        // Posted to the main looper, so the restart runs on the UI thread 350 ms later whichever
        // thread calls onFinished.
        new Handler(Looper.getMainLooper()).postDelayed(this::restartApp, 350);
    }

    private void restartApp() {
        Utilities.restartToMain(activity);
    }
}
