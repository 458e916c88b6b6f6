/*
 * Coordinates one background data sync at a time and the fan-out of data-change notifications.
 * startSync uses the volatile isSyncing flag to turn away overlapping runs and hands the work to
 * BackgroundExecutor. performSync then empties the sync cache table before SyncRunner runs. Both
 * progress streams and the finish signal are re-posted to the main looper, so SyncCallback methods
 * run on the UI thread. Listeners are held through weak references, so a listener nobody else
 * references can be collected; it is then skipped when notifying and pruned on the next add or
 * remove.
 */
package com.selnoza.supermemory.java.common.sync;

import android.os.Handler;
import android.os.Looper;

import config.AppConfig;

import app.database.migration.AppDbManager;

import app.sync.SyncRunner;

import app.util.BackgroundExecutor;
import app.util.Logger;

import com.selnoza.supermemory.kotlin.sync.SyncViewModel;

import kotlin.Unit;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SyncHelper {

    public static SyncHelper instance = null;
    /**
     * Lazily creates the shared instance; synchronized on the class so two first callers cannot
     * each build one.
     */
    public synchronized static SyncHelper getInstance() {
        if (instance == null) {
            instance = new SyncHelper();
        }
        return instance;
    }

    public interface DataChangeListener {
        void onDataChanged();
    }

    public interface SyncCallback {
        void onFirstProgress(double progress);
        void onSecondProgress(double progress);
        void onFinished();
    }

    /**
     * Raw list whose entries are added only as WeakReference<DataChangeListener> by addListener;
     * every reader casts it to that type, so an element of any other type would fail with
     * ClassCastException when iterated.
     */
    public List listeners = new ArrayList<>();
    /**
     * True from the moment startSync accepts a request until performSync's finally block ends;
     * volatile so the reset made on the background thread is seen by later callers on other
     * threads.
     */
    public volatile boolean isSyncing = false;

    /**
     * A listener equal to one already present replaces it and moves to the end of the list instead
     * of being added twice, so it gets a single onDataChanged per notification.
     */
    public synchronized void addListener(DataChangeListener listener) {
        // Remove listeners that are no longer valid; and remove this previous
        // version in the list if this listener already exists in list.
        List<WeakReference<DataChangeListener>> listenersToRemove = new ArrayList<>();
        for (WeakReference<DataChangeListener> weakRef : (List<WeakReference<DataChangeListener>>) listeners) {
            if (weakRef.get() == null) {
                listenersToRemove.add(weakRef);
            } else if (weakRef.get().equals(listener)) {
                listenersToRemove.add(weakRef);
            }
        }
        // Removal happens after the loop because removing inside a for-each over the same list
        // would throw ConcurrentModificationException.
        listeners.removeAll(listenersToRemove);

        listeners.add(new WeakReference<DataChangeListener>(listener));
    }

    public synchronized void removeListener(DataChangeListener listener) {
        // Remove listeners that are no longer valid; and remove this listener.
        List<WeakReference<DataChangeListener>> listenersToRemove = new ArrayList<>();
        for (WeakReference<DataChangeListener> weakRef : (List<WeakReference<DataChangeListener>>) listeners) {
            if (weakRef.get() == null) {
                listenersToRemove.add(weakRef);
            } else if (weakRef.get().equals(listener)) {
                listenersToRemove.add(weakRef);
            }
        }
        listeners.removeAll(listenersToRemove);
    }

    public synchronized void clearListeners() {
        listeners.clear();
    }

    /**
     * Runs on whatever thread calls it; notifyListenersAsync is the variant that defers it to the
     * main thread. SyncViewModel is asked for a sync after the live listeners, even when none are
     * registered.
     */
    public final void notifyDataChanged() {
        for (WeakReference<DataChangeListener> weakRef : (List<WeakReference<DataChangeListener>>) listeners) {
            DataChangeListener listener = weakRef.get();
            if (listener == null) {
                continue;
            }

            listener.onDataChanged();
        }

        SyncViewModel.INSTANCE.requestSync();
    }

    public void notifyListenersAsync() {
        new Handler(Looper.getMainLooper()).post(this::notifyDataChanged);
    }

    /**
     * Returns at once in two cases and tells the callback, on the main thread, that the sync has
     * finished: when AppConfig reports a valid membership, and when a sync is already running.
     * Otherwise the flag is set here, on the caller's thread, before the task is queued. A second
     * call that arrives before the background task starts is therefore still turned away.
     */
    public void startSync(boolean isUserAction, SyncCallback callback) {
        if (AppConfig.isMembershipValid()) {
            if (null != callback) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    callback.onSecondProgress(1.0);
                    callback.onSecondProgress(1.0);
                    callback.onFinished();
                });
            }
            return;
        }

        if (isSyncing) {
            Logger.i("SyncHelper", "syncData: ignore request as previous sync is still running.");
            if (null != callback) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    callback.onSecondProgress(1.0);
                    callback.onSecondProgress(1.0);
                    callback.onFinished();
                });
            }
            return;
        }

        // Start sync now.
        isSyncing = true;
        BackgroundExecutor.getInstance().execute(() -> performSync(callback));
    }

    /**
     * Runs on a BackgroundExecutor thread. Exceptions from the DAO or SyncRunner are not caught;
     * the finally block still posts onFinished to a non-null callback and resets the flag, and
     * then the exception propagates to the executor.
     */
    public final void performSync(SyncCallback callback) {
        try {
            // 首先，清空原有的待同步队列。
            AppDbManager.getDb().syncCacheDao().deleteAll();

            // 然后，执行实际同步
            SyncRunner.INSTANCE.runSync(
                    (p) -> notifyFirstProgress(callback, p),
                    (p) -> notifySecondProgress(callback, p)
            );
        } finally {
            if (null != callback) {
                new Handler(Looper.getMainLooper()).post(callback::onFinished);
            }
            // Cleared only after the finish callback is posted, even when the sync throws.
            isSyncing = false;
        }
    }

    /**
     * Adapts one progress value from SyncRunner to the callback. It returns Kotlin's Unit so the
     * lambdas in performSync fit a Kotlin function type, and it posts to the main looper because
     * performSync runs off the main thread.
     */
    public static Unit notifyFirstProgress(SyncCallback callback, Double p) {
        if (null != callback) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onFirstProgress(p));
        }
        return Unit.INSTANCE;
    }

    /**
     * Same as notifyFirstProgress, for the second progress stream.
     */
    public static Unit notifySecondProgress(SyncCallback callback, Double p) {
        if (null != callback) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onSecondProgress(p));
        }
        return Unit.INSTANCE;
    }
}
