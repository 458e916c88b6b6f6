/*
 * Reports foreground and background changes for the lifecycle it observes, and tells listeners how
 * long the app stayed in background. onStop stores the current time in backgroundElapsed. The next
 * onStart replaces that with now minus the stored time and passes the result to each non-null
 * listener. Listener registration, clearing and the background query synchronize on the observer.
 */
package com.selnoza.supermemory.common;

import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

import app.util.Logger;
import AppLogger.AppUtils;

public class AppLifecycleObserver implements DefaultLifecycleObserver {

    public interface ForegroundListener {
        // Callback when app becomes foreground
        void onForeground(long elapsedInBackground);
    }

    // Whether we're in background
    public boolean inBackground = true;

    // Context to use
    public Context context = null;

    // Time of entering background, then elapsed background time, in millis
    public long backgroundElapsed = 0;

    // Current registered listeners
    public List<ForegroundListener> listeners = new ArrayList<>();

    // Constructor of the class
    public AppLifecycleObserver(Context context) {
        this.context = context;
    }

    public synchronized boolean isInBackground() {
        return inBackground;
    }

    // Clear all registered listeners
    public synchronized void clearListeners() {
        listeners.clear();
    }

    public synchronized void addListener(ForegroundListener l) {
        // indexOf compares with equals, so a listener that is already registered is not added
        // twice.
        if (listeners.indexOf(l) < 0) {
            listeners.add(l);
        }
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        inBackground = false;
        // backgroundElapsed is still 0 before the first onStop, so the first start notifies
        // nobody. Example: a stop at 10000 ms and a start at 13500 ms give 3500.
        if (backgroundElapsed > 0) {
            backgroundElapsed = AppUtils.currentTimeMillis() - backgroundElapsed;
            for (ForegroundListener l : listeners) {
                if (l != null) {
                    l.onForeground(backgroundElapsed);
                }
            }
        }
        Logger.info("AppLifecycleObserver", "onEnterForeground: elapsedInBackground = " +
                backgroundElapsed);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        inBackground = true;
        // This stores an absolute timestamp; it becomes a duration only in onStart.
        backgroundElapsed = AppUtils.currentTimeMillis();
        Logger.info("AppLifecycleObserver", "onEnterBackground: elapsedInBackground = " +
                backgroundElapsed);
    }
}
