/*
 * Starts the app process: onCreate stores the application context in static fields, configures
 * AppConfig, opens the database, registers a process-wide foreground observer and counts
 * activities. Services that depend on the usage terms run through init, either at the end of
 * onCreate or later from the terms screen, and a flag makes them run once. The static helpers at
 * the end read or change the observer's listeners, so they rely on onCreate having run.
 */
package com.selnoza.supermemory.java.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.database.migration.AppDbManager;
import app.util.Logger;
import config.AppConfig;

/**
 * The Application: holds the application context under the names the code reads, opens the
 * database, counts open activities and tracks foreground/background through AppLifecycleObserver.
 * Services (AppConfig.globalInit) start only once the usage terms are agreed, through init().
 */
public class MyApp extends Application {
    public static MyApp instance;
    public static Context appContext;
    public static Context context;
    public static Context AppContext;
    /** Activities created and not yet destroyed. */
    public static int openCount = 0;
    private static AppLifecycleObserver lifecycleObserver;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // All three fields hold the same application context, so code reading any of the names
        // sees one object.
        appContext = context = AppContext = getApplicationContext();
        AppConfig.initAppContext(appContext);
        AppDbManager.initializeDatabase(appContext);
        lifecycleObserver = new AppLifecycleObserver(appContext);
        // ProcessLifecycleOwner reports the process as a whole moving between foreground and
        // background, not single activities.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            // The callbacks run on the main thread, so the count changes without locking; an
            // activity recreated on rotation is destroyed and created again, leaving the count
            // unchanged.
            @Override public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle state) { openCount++; }
            @Override public void onActivityDestroyed(@NonNull Activity activity) { openCount--; }
            @Override public void onActivityStarted(@NonNull Activity activity) { }
            @Override public void onActivityResumed(@NonNull Activity activity) { }
            @Override public void onActivityPaused(@NonNull Activity activity) { }
            @Override public void onActivityStopped(@NonNull Activity activity) { }
            @Override public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle state) { }
        });
        // Without agreement init is skipped here and waits for a later explicit call.
        if (AppConfig.isUsageAgreed()) {
            init(appContext);
        }
    }

    /** Starts the app-wide services once; WelcomeActivity calls it when the terms are agreed. */
    public static synchronized void init(Context context) {
        // synchronized plus the flag makes concurrent or repeated calls run globalInit once; the
        // flag is set only after globalInit returns, so if it throws, the next call tries again.
        if (!AppConfig.isGlobalInitDone()) {
            AppConfig.globalInit(context);
            AppConfig.globalInitDone = true;
            Logger.info("MyApp", "init: done");
        }
    }

    public static boolean isAppInBackground() {
        // Before onCreate has created the observer, the app counts as being in the background.
        return lifecycleObserver == null || lifecycleObserver.isInBackground();
    }

    public static void setForegroundListener(AppLifecycleObserver.OnForegroundListener listener) {
        lifecycleObserver.addListener(listener);
    }

    /**
     * Clears every listener on the observer, not only the one last added.
     */
    public static void removeForegroundListener() {
        lifecycleObserver.clearListeners();
    }
}
