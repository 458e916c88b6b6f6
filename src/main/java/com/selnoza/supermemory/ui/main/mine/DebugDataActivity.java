/*
 * Runs the debug-data screen, which offers three actions: clearing the log file, sharing the log
 * file through the system chooser, and running a data sync in the background. onCreate inflates
 * the layout and logs the account uid and app version. onCreateContinue then takes the views from
 * that binding and wires the buttons, so it needs onCreate to have set binding first. Each button
 * goes through a static helper that forwards to an instance method.
 */
package com.selnoza.supermemory.ui.main.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.BaseActivity;
import com.selnoza.supermemory.common.ProgressMask;
import com.selnoza.supermemory.databinding.ActivityDebugDataBinding;

import java.io.File;

import app.util.Logger;
import app.util.BackgroundExecutor;
import AppLogger.AppUtils;

import session.AppSettings;
import session.ToastUtils;
import session.ClickListener;
import session.AppPreferences;

public class DebugDataActivity extends BaseActivity {

    private static final String TAG = "DebugDataActivity";

    public ActivityDebugDataBinding binding = null;

    public ImageButton backButton = null;

    public TextView descriptionText = null;

    public AppCompatButton clearCacheButton = null;

    public AppCompatButton reportButton = null;

    public AppCompatButton syncButton = null;

    /**
     * Overlay shown while a sync runs. startSync shows it and onSyncDone hides it.
     */
    public ProgressMask progressMask = null;

    private static void onBackClick(DebugDataActivity activity) { activity.goBack(); }

    private static void onClearCacheClick(DebugDataActivity activity) { activity.clearCache(); }

    private static void onReportClick(DebugDataActivity activity) { activity.reportLogs(); }

    private static void onSyncClick(DebugDataActivity activity) { activity.startSync(); }

    /**
     * Undoes exactly what startSync set: it enables the button again and hides the mask.
     */
    private void onSyncDone() {
        syncButton.setEnabled(true);
        progressMask.hide();
    }

    /**
     * Runs on the background executor. View changes must happen on the main thread, so completion
     * is posted with runOnUiThread.
     */
    private void runSyncWork() {
        AppUtils.syncData();

        runOnUiThread(this::onSyncDone);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDebugDataBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Logger.info(TAG, "onCreate: Account Uid = " + AppSettings.getAccountUid());
        Logger.info(TAG, "onCreate: App version = " + AppPreferences.getInstance(getApplicationContext()).getVersionInfo().first);
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        progressMask = binding.progressMask;

        backButton = binding.backButton;
        backButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                DebugDataActivity.onBackClick(DebugDataActivity.this);
            }
        });

        descriptionText = binding.descriptionText;
        // The description resource is HTML, so it goes through fromHtml before display.
        descriptionText.setText(AppUtils.fromHtml(getResources().getString(R.string.DEBUG_data_desc_txt)));

        clearCacheButton = binding.clearCacheButton;
        clearCacheButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                DebugDataActivity.onClearCacheClick(DebugDataActivity.this);
            }
        });

        reportButton = binding.reportButton;
        reportButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                DebugDataActivity.onReportClick(DebugDataActivity.this);
            }
        });

        syncButton = binding.syncButton;
        syncButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                DebugDataActivity.onSyncClick(DebugDataActivity.this);
            }
        });
    }

    /**
     * The only work done is clearing the log file through Logger, followed by a confirmation
     * toast.
     */
    public final void clearCache() {
        // Clear the log file
        Logger.clearLogFile(getApplicationContext());

        ToastUtils.show(this, getResources().getString(R.string.DEBUG_clear_log_file_done), 2000);
    }

    /**
     * The button is disabled and the mask shown before the work is queued, so a second tap cannot
     * start another sync until onSyncDone runs.
     */
    public final void startSync() {
        syncButton.setEnabled(false);
        progressMask.show();
        BackgroundExecutor.getInstance().execute(() -> {
            runSyncWork();
        });
    }

    public final void goBack() {
        onBackPressed();
    }

    public final void reportLogs() {
        try {
            // The file is looked up by a fixed name in the app's internal files directory. If it
            // is missing, a toast is shown and nothing is shared.
            File logFile = new File(getFilesDir(), "super_memory.log");
            if (!logFile.exists()) {
                ToastUtils.show(this, getResources().getString(R.string.DEBUG_log_report_not_ready), 2000);
                return;
            }

            Intent intent = new Intent(Intent.ACTION_SEND);
            // The file is passed as a URI from AppUtils.getFileUri. FLAG_GRANT_READ_URI_PERMISSION
            // below lets the receiving app read it.
            intent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(this, logFile));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("text/plain");

            startActivity(Intent.createChooser(intent, getResources().getString(R.string.DEBUG_log_report)));
        } catch (Exception e) {
            ToastUtils.show(this, getString(R.string.DEBUG_log_report_failed), 2000);
            Logger.errorWithThrowable(TAG, "reportLogs: failed", e);
            return;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Finish the activity when the back button is pressed
        finish();

        // Play the exit animation
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
