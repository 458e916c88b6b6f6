/*
 * Bound service that becomes a foreground service when bound with one of two actions. It shows a
 * notification and returns the matching binder, FloatTimerBinder or FocusBinder, while an empty or
 * unknown action gets null. onCreate takes a partial wake lock with a six-hour timeout. onUnbind
 * runs onDestroy, which releases that lock and removes the foreground notification.
 */
package com.selnoza.supermemory.common.services;

import notification.NotificationHelper;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;

import binder.FloatTimerBinder;
import binder.FocusBinder;

import com.selnoza.supermemory.ui.main.home.FocusModeActivity;

import AppLogger.AppUtils;
import app.util.Logger;

public class ForegroundService2 extends Service {
    /**
     * Set by onBind to the binder for the latest action; each bind with a known action replaces
     * it.
     */
    public Binder binder;

    public PowerManager.WakeLock wakeLock = null;

    /**
     * Each action posts its foreground notification under its own id, so one does not replace the
     * other.
     */
    public static int floatTimerNotificationId = 1;        // UNIQUE/different for each type of service.
    public static int focusNotificationId = 2;             // UNIQUE/different for each type of service.

    @Override
    public IBinder onBind(Intent intent) {
        Logger.info("ForegroundService2", "onBind");

        // A missing intent or empty action returns null before any notification is built, so
        // startForeground is never reached.
        if ((intent == null) || TextUtils.isEmpty(intent.getAction())) {
            return null;
        }

        // must startForeground within 5 seconds after startForegroundService.
        String action = intent.getAction();
        String extraMsg = intent.getStringExtra("EXTRA_MESSAGE");
        Notification notification = null;
        int notificationId = 0;
        if (action.equals("ACTION_PLAY_FLOAT_TIMER")) {
            notificationId = floatTimerNotificationId;
            notification = NotificationHelper.createForegroundBuilder(notificationId,
                    null, extraMsg).build();
            binder = new FloatTimerBinder(this);
        } else if (action.equals("ACTION_PLAY_FOCUS")) {
            notificationId = focusNotificationId;

            // use FocusModeActivity.class as the notification's pending activity.
            notification = NotificationHelper.createForegroundBuilder(notificationId,
                    FocusModeActivity.class, extraMsg).build();
            binder = new FocusBinder(this);
        }
        else {
            Logger.warning("ForegroundService2", "onBind: unknown intent action = " + action);
        }
        // notification stays null for an unknown action. That bind then gets null rather than a
        // binder left over from an earlier bind.
        if (notification != null) {
            startForeground(notificationId, notification);
            return binder;
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("ForegroundService2", "onCreate");

        AppUtils.markServiceStarted(getApplicationContext(), "ForegroundService");

        PowerManager powerManager = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getApplicationContext().getPackageName() + ":ForegroundService2");
        // 360 * 60 * 1000 ms is 21,600,000 ms, or six hours. The system drops the lock at that
        // point if onDestroy has not released it.
        wakeLock.acquire(360 * 60 * 1000L /*6 hours*/);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("ForegroundService2", "onDestroy");

        // All the cleanup sits behind the wakeLock null check, and wakeLock is cleared at the end.
        // A repeated call, for example from onUnbind and then from the system, therefore skips it.
        try {
            if (wakeLock != null) {
                wakeLock.release();
                stopForeground(true);
                stopSelf();
                wakeLock = null;
            }
        }
        catch (Exception e)
        {
            Logger.error("ForegroundService2", "onDestroy: failed", e);
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.info("ForegroundService2", "onUnbind");
        // Calls onDestroy directly to drop the wake lock and foreground state as soon as the
        // client unbinds. Returning false means onRebind is not called for later binds.
        onDestroy();
        return false;
    }
}
