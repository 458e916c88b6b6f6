/*
 * WorkManager job that initializes settings and the database, then checks isQualifiedToSync. If
 * allowed, it runs a DbUpgradeStepCallbacks sync from the pending sync time up to now; a refused
 * check reports failure instead.
 */
package com.selnoza.supermemory.common.schedule;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.selnoza.supermemory.common.sync.DbUpgradeStepCallbacks;

import AppLogger.AppUtils;
import app.util.Logger;

import session.AppSettings;

import data.AppDatabase;

public class SyncDataWorker extends Worker {
    private static final String TAG = "SyncDataWorker";

    public SyncDataWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Serializes callers of this check on the class lock. It refuses only when sync is enabled and
     * the last sync time is still 0. For example, sync enabled with no recorded sync returns
     * false, while sync disabled returns true whatever the time.
     */
    public static boolean isQualifiedToSync() {
        synchronized (SyncDataWorker.class) {
            // skip sync when sync is enabled but no last sync time is recorded.
            if (AppSettings.isSyncEnabled() && AppSettings.getLastSyncTime() == 0) {
                Logger.info(TAG, "isQualifiedToSync: not run");
                return false;
            }

            Logger.info(TAG, "isQualifiedToSync: running");
            return true;
        }
    }

    @Override
    public @NonNull Result doWork() {
        Logger.info(TAG, "doWork() enter");

        Context appContext = getApplicationContext();
        if (!AppSettings.isInitialized())
            AppSettings.initialize(appContext);
        AppDatabase.initialize(appContext);

        // A refused check returns failure, so WorkManager does not retry this run.
        if (!isQualifiedToSync())
            return Result.failure();

        // The start point comes from getPendingSyncTime, not from getLastSyncTime used in the
        // check. The same value goes both to the constructor and to startSync.
        long lastsyncTime = AppSettings.getPendingSyncTime();
        long currentTime = AppUtils.now();
        DbUpgradeStepCallbacks dbUpgrade = new DbUpgradeStepCallbacks(appContext, lastsyncTime, currentTime, null);
        dbUpgrade.startSync(lastsyncTime);

        return Result.success();
    }
}
