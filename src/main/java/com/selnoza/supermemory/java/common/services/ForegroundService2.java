/*
 * Runs a bound foreground service whose mode comes from the binding intent's action: a floating
 * timer or a focus mode, each with its own notification and binder. onCreate takes a partial wake
 * lock capped at six hours. onBind enters the foreground and returns the binder, or returns null
 * for a missing or unknown action. Unbinding runs the same teardown as destruction, which releases
 * the lock, removes the notification and stops the service.
 */
package com.selnoza.supermemory.java.common.services;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;

import com.selnoza.supermemory.java.ui.main.home.FocusModeActivity;

import app.util.Logger;
import app.util.Utilities;

import app.notify.Notifier;

import binders.FocusBinder;
import binders.TimerBinder;

/**
 * 前台服务
 */
public class ForegroundService2 extends Service {

    public PowerManager.WakeLock wakeLock = null;

    /**
     * 浮窗计时器
     */
    static public int TYPE_TIMER = 1;

    /**
     * 专注模式
     */
    static public int TYPE_FOCUS = 2;

    public Binder binder;

    @Override
    public IBinder onBind(Intent intent) {
        Logger.info("ForegroundService2", "onBind");
        // With no action there is no mode to pick, so binding is refused by returning null.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) return null;
        String action = intent.getAction();
        int type = 0;
        Notification notification = null;
        // The optional EXTRA_MESSAGE text goes to the notification builder in both modes.
        String message = intent.getStringExtra("EXTRA_MESSAGE");

        if (action.equals("ACTION_PLAY_FLOAT_TIMER")) {
            type = TYPE_TIMER;
            notification = Notifier.buildForegroundNotification(type, null, message).build();
            binder = new TimerBinder(this);
        } else if (action.equals("ACTION_PLAY_FOCUS")) {
            type = TYPE_FOCUS;
            notification = Notifier.buildForegroundNotification(type, FocusModeActivity.class, message).build();
            binder = new FocusBinder(this);
        } else {
            Logger.warn("ForegroundService2", "onBind: unknown intent action = " + action);
        }
        // type doubles as the foreground notification id, so it is 1 or 2 here; an unknown action
        // leaves notification null, and the bind yields null without entering the foreground.
        if (notification != null) {
            startForeground(type, notification);
            return binder;
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("ForegroundService2", "onCreate");
        Utilities.setCrashHandler(getApplicationContext(), "ForegroundService");

        PowerManager powerManager = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK, getApplicationContext().getPackageName() + ":ForegroundService2");
        // The timeout is 1000 * 60 * 60 * 6 = 21,600,000 ms, so the CPU is kept awake for at most
        // six hours even if onDestroy never releases the lock.
        wakeLock.acquire(1000 * 60 * 60 * 6L /*6小时*/);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.info("ForegroundService2", "onDestroy");
        try {
            // Setting wakeLock to null after release makes this teardown run once, since both
            // onUnbind and the system's own onDestroy call reach it.
            if (wakeLock != null) {
                wakeLock.release();
                stopForeground(true);
                stopSelf();
                wakeLock = null;
            }
        } catch (Exception e) {
            Logger.error("ForegroundService2", "onDestroy: failed", e);
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.info("ForegroundService2", "onUnbind");
        // Tears the service down as soon as the client unbinds; returning false asks the system
        // not to call onRebind on later binds.
        onDestroy();

        return false;
    }
}
