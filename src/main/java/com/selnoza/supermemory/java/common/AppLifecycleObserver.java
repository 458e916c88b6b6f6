/*
 * Tracks whether the app is in the foreground and how long it stayed in the background. Each time
 * the app returns after a stop, it tells every registered listener the elapsed milliseconds.
 * onStop records the time and refreshes all widgets, and onStart turns that recorded time into a
 * duration.
 */
package com.selnoza.supermemory.java.common;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.util.Logger;
import app.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class AppLifecycleObserver implements DefaultLifecycleObserver {

    public Context context = null;
    public AppLifecycleObserver(Context context) {
        this.context = context;
    }

    /**
     * Starts true until the first onStart runs.
     */
    public boolean inBackground = true;
    /**
     * Holds the onStop timestamp while the app is in the background and the computed duration
     * after onStart. For example, a stop at 1000 and a start at 6000 give 5000.
     */
    public long elapsedInBackground = 0L;

    public synchronized boolean isInBackground() {
        return inBackground;
    }

    public interface OnForegroundListener {
        void onEnterForeground(long elapsedInBackground);
    }

    /**
     * The list is untyped and onStart casts each entry to OnForegroundListener, so only listeners
     * may be added.
     */
    public List listeners = new ArrayList();

    public synchronized void clearListeners() {
        listeners.clear();
    }

    public synchronized void addListener(OnForegroundListener listener) {
        // indexOf compares with equals, so a listener that is already present is not added a
        // second time.
        int index = listeners.indexOf(listener);
        if(index < 0) {
            listeners.add(listener);
        }
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        inBackground = false;
        // Zero means no onStop has happened yet, so the first start notifies no one.
        if(elapsedInBackground > 0) {
            elapsedInBackground = Utilities.currentTimeMillis() - elapsedInBackground;
            for(Object v : listeners) {
                OnForegroundListener listener = (OnForegroundListener)v;
                if(null != listener) listener.onEnterForeground(elapsedInBackground);
            }
        }
        Logger.info("AppLifecycleObserver", "onEnterForeground: elapsedInBackground = " + elapsedInBackground);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        inBackground = true;
        elapsedInBackground = Utilities.currentTimeMillis();
        Logger.info("AppLifecycleObserver", "onEnterBackground: elapsedInBackground = " + elapsedInBackground);
        Utilities.updateAllWidgets(context);
    }
}
