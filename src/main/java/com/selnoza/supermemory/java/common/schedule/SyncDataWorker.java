/*
 * A WorkManager job that pushes local data for sync. It initializes configuration and the
 * database, checks isQualifiedToSync, and if that passes, starts a SyncPusher from the stored
 * local sync stamp.
 */
package com.selnoza.supermemory.java.common.schedule;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.util.Logger;
import app.util.Utilities;

import config.AppConfig;

import app.database.migration.AppDbManager;

import app.sync2.SyncPusher;

public class SyncDataWorker extends Worker {

    public SyncDataWorker(@NonNull Context context,
                          @NonNull WorkerParameters params) {
        super(context, params);
    }

    static public boolean isQualifiedToSync() {
        // Uses a class-level lock. Returns true when membership is not valid or the unit value is
        // nonzero, and false only when membership is valid and the unit value is 0.
        synchronized (SyncDataWorker.class) {
            if (!AppConfig.isMembershipValid()
                    || AppConfig.getUnitLong() != 0L) {
                Logger.d("SyncDataWorker", "isQualifiedToSync: running");
                return true;
            }
            Logger.d("SyncDataWorker", "isQualifiedToSync: not run");
        }
        return false;
    }

    @NonNull
    @Override
    public Result doWork() {
        Logger.d("SyncDataWorker", "doWork() enter");
        final Context appContext = getApplicationContext();

        if (!AppConfig.isGlobalInitDone()) {
            AppConfig.initIfNeeded(appContext);
        }

        AppDbManager.initializeDatabase(appContext);

        // A false check reports failure to WorkManager without pushing anything.
        if (!isQualifiedToSync()) {
            return Result.failure();
        }

        long curSec = AppConfig.getLocalSyncStamp();

        // The same stamp goes to the constructor and to pushInBackground, along with the current
        // time in milliseconds; doWork checks no outcome of the push.
        SyncPusher pusher = new SyncPusher(appContext, curSec, Utilities.currentTimeMillis(), null);
        pusher.pushInBackground(curSec);

        return Result.success();
    }
}
