/*
 * WorkManager job that, on each run, sets up settings and the database, reschedules every alarm
 * through AlarmScheduler, then stores the run time and reports success.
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

public class ScheduleOneTimeWorker extends Worker {
    private static final String TAG = "ScheduleOneTimeWorker";

    public ScheduleOneTimeWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    synchronized public @NonNull Result doWork() {
        Logger.info(TAG, "doWork() enter");

        // Settings and the database are set up before scheduleAll so the job also works in a
        // process started cold just for it. Settings are initialized only when not yet done, while
        // AppDatabase.initialize is called on every run.
        Context appContext = getApplicationContext();
        if (!AppSettings.isInitialized())
            AppSettings.initialize(appContext);
        AppDatabase.initialize(appContext);

        AlarmScheduler.scheduleAll(appContext);

        // mark last run time.
        long currentTime = AppUtils.now();
        // This is written only after scheduleAll returns, so the stored time marks a finished
        // scheduling pass.
        AppUtils.setLastRunTime(appContext, currentTime);
        return Result.success();
    }
}
