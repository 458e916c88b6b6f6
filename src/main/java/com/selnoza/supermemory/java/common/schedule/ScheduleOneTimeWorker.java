/*
 * A WorkManager job that ensures the app configuration and database are set up, asks
 * ScheduleHelper to arm the near-future alarms, then saves the current time as the last alarm run
 * and reports success.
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

import schedule.ScheduleHelper;

@Deprecated
public class ScheduleOneTimeWorker extends Worker {

    public ScheduleOneTimeWorker(@NonNull Context context,
                                 @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public synchronized Result doWork() {
        Logger.d("ScheduleOneTimeWorker", "doWork() enter");
        final Context appContext = getApplicationContext();

        // Configuration is set up first, in case the job starts in a process where nothing has
        // initialized it yet.
        if (!AppConfig.isGlobalInitDone()) {
            AppConfig.initIfNeeded(appContext);
        }

        AppDbManager.initializeDatabase(appContext);

        ScheduleHelper.scheduleNearFuture(appContext);

        Utilities.saveLastAlarmRun(appContext, Utilities.currentTimeMillis());
        return Result.success();
    }
}
