/*
 * Periodic WorkManager job that sets up settings and the database, reschedules all alarms, and
 * marks periodic scheduling as enabled through AlarmScheduler. It then stores the time of the run.
 */
package com.selnoza.supermemory.common.schedule;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import alarm.AlarmScheduler;

import AppLogger.AppUtils;
import app.util.Logger;

import session.AppSettings;

import data.AppDatabase;

public class SchedulePeriodicWorker extends Worker {
    /**
     * The application context is captured in the constructor. scheduleAll and setLastRunTime use
     * it, while initialization uses getApplicationContext().
     */
    public Context applicationContext;
    private static final String TAG = "SchedulePeriodicWorker";

    public SchedulePeriodicWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        applicationContext = context.getApplicationContext();
    }

    @Override
    synchronized public @NonNull Result doWork() {
        Logger.info(TAG, "doWork() enter");

        Context appContext = getApplicationContext();
        if (!AppSettings.isInitialized())
            AppSettings.initialize(appContext);
        AppDatabase.initialize(appContext);

        AlarmScheduler.scheduleAll(applicationContext);
        // This is set after scheduleAll, so the flag is raised only once a scheduling pass has
        // completed without throwing.
        AlarmScheduler.setPeriodicEnabled(true);

        // mark last run time.
        long currentTime = AppUtils.now();
        AppUtils.setLastRunTime(applicationContext, currentTime);
        return Result.success();
    }
}
