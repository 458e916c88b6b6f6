/*
 * Debug screen with three actions on the app's log and debug data: clearing logs, sharing the log
 * file through the system share sheet, and uploading debug data. onCreate inflates the binding and
 * logs the account uid and app version. onCreateContinue wires views and throttled listeners from
 * that binding. Each listener calls a static onXClicked helper, which forwards to an instance
 * method. An upload disables its button and shows a progress mask, runs on the background
 * executor, then restores both on the main thread.
 */
package com.selnoza.supermemory.java.ui.main.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivityDebugDataBinding;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.common.ProgressMask;

import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;
import config.AppConfig;
import app.widget.MarketHelper;
import app.widget.SimpleDialog;
import app.widget.ThrottledClickListener;

import java.io.File;

public class DebugDataActivity extends BaseActivity {
    public ActivityDebugDataBinding binding = null;
    public ImageButton backButton = null;
    public TextView statusText = null;
    public AppCompatButton clearCacheButton = null;
    public AppCompatButton reportLogsButton = null;
    public AppCompatButton uploadButton = null;

    /**
     * Overlay shown for the whole length of an upload.
     */
    public ProgressMask progressMask = null;

    public static void onBackButtonClicked(DebugDataActivity activity) {
        activity.goBack();
    }

    public static void onClearCacheClicked(DebugDataActivity activity) {
        activity.clearCache();
    }

    public static void onReportLogsClicked(DebugDataActivity activity) {
        activity.reportLogs();
    }

    public static void onUploadClicked(DebugDataActivity activity) {
        activity.uploadData();
    }

    /**
     * Goes through onNewBackPressed so the toolbar button and system back share the same finish
     * and animation.
     */
    private void goBack() {
        onNewBackPressed();
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        // Reads views from the binding assigned in onCreate.
        progressMask = binding.progressMask;

        backButton = binding.aboutButton;
        backButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                onBackButtonClicked(DebugDataActivity.this);
            }
        });

        statusText = binding.footerTextView;
        // The description resource is treated as HTML and converted to styled text.
        statusText.setText(Utilities.toSpanned(getResources().getString(R.string.debug_data_description)));

        clearCacheButton = binding.clearButton;
        clearCacheButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                onClearCacheClicked(DebugDataActivity.this);
            }
        });

        reportLogsButton = binding.exportButton;
        reportLogsButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                onReportLogsClicked(DebugDataActivity.this);
            }
        });

        uploadButton = binding.startButton;
        uploadButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                onUploadClicked(DebugDataActivity.this);
            }
        });
    }

    @Override
    public void onNewBackPressed() {
        super.onNewBackPressed();
        finish();
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_right);
    }

    /**
     * Clears the logs through Logger using the application context, then confirms with a 2-second
     * toast.
     */
    public final void clearCache() {
        Logger.clearLogs(getApplicationContext());
        SimpleDialog.showToast(this, getResources().getString(R.string.debug_data_cache_cleared), 2000);
    }

    public final void uploadData() {
        // The button is disabled and the mask shown before the background work starts, so a second
        // tap cannot start an overlapping upload; onUploadFinished undoes both.
        uploadButton.setEnabled(false);
        progressMask.show();

        BackgroundExecutor.getInstance().execute(this::performUpload);
    }

    public final void onUploadFinished() {
        uploadButton.setEnabled(true);
        progressMask.hide();
    }

    public final void performUpload() {
        // Runs on a background thread, and views may only be touched on the UI thread, so the
        // restore is posted through runOnUiThread.
        Utilities.uploadDebugData();
        runOnUiThread(this::onUploadFinished);
    }

    public final void reportLogs() {
        try {
            // The log is looked up in internal storage under a fixed name; if it is absent, only a
            // toast is shown.
            File logFile = new File(getFilesDir(), "super_memory.log");
            if (!logFile.exists()) {
                SimpleDialog.showToast(this, getResources().getString(R.string.debug_data_no_log), 2000);
                return;
            }

            Intent intent = new Intent(Intent.ACTION_SEND);
            // Attach file
            Uri fileUri = Utilities.getFileUri(this, logFile);
            intent.putExtra(Intent.EXTRA_STREAM, fileUri);

            // 确保启动新任务
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // addFlags keeps the new-task flag that setFlags set above.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // Start share
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.menu_item_report_logs)));
        } catch (Exception e) {
            // Any failure while building the URI or starting the chooser ends here: a toast for
            // the user and a logged exception.
            SimpleDialog.showToast(this, getString(R.string.debug_data_send_log_failed), 2000);
            Logger.exception("DebugDataActivity", "reportLogs: failed", e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityDebugDataBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        String accountUid = AppConfig.getUid();
        Logger.info("DebugDataActivity", "onCreate: Account Uid = " + accountUid);
        // Diagnostic logging only; the version string is the first element of the pair that
        // getVersion returns.
        String appVersion = (String) MarketHelper.getInstanceFor(getApplicationContext()).getVersion().first;
        Logger.info("DebugDataActivity", "onCreate: App version = " + appVersion);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
