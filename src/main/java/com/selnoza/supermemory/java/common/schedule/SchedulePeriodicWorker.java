/*
 * A periodic WorkManager job that initializes configuration and the database, re-arms near-future
 * alarms, calls countMissedAndNotify with true, and stores the current time as the last alarm run.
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
public class SchedulePeriodicWorker extends Worker {
    /**
     * Holds the application context captured in the constructor. doWork uses this field for
     * scheduling and for the saved run time, while its local variable of the same name feeds
     * initialization.
     */
    public Context appContext;
    public SchedulePeriodicWorker(@NonNull Context context,
                                  @NonNull WorkerParameters params) {
        super(context, params);
        appContext = context.getApplicationContext();
    }

    @NonNull
    @Override
    public synchronized Result doWork() {
        Logger.d("SchedulePeriodicWorker", "doWork() enter");
        final Context appContext = getApplicationContext();

        if (!AppConfig.isGlobalInitDone()) {
            AppConfig.initIfNeeded(appContext);
        }

        AppDbManager.initializeDatabase(appContext);

        ScheduleHelper.scheduleNearFuture(this.appContext);

        ScheduleHelper.countMissedAndNotify(true);

        Utilities.saveLastAlarmRun(this.appContext, Utilities.currentTimeMillis());
        return Result.success();
    }
}
