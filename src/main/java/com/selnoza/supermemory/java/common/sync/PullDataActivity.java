/*
 * Lets the user pull synced data down from the cloud, with a circular indicator and a percent
 * label showing progress. onCreate wires the views and shows the last cloud sync time. The
 * throttled button calls startSync, which either shows an upgrade prompt or raises the
 * touch-blocking overlay and starts runSync, optionally after clearing local sync state on a
 * background thread. runSync gives a SyncPuller a listener whose callbacks are reposted to the
 * main looper; on success it restarts to the main screen after two one-second steps. Close and
 * back do nothing while the overlay is visible.
 */
package com.selnoza.supermemory.java.common.sync;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivityPullDataBinding;
import com.selnoza.supermemory.java.ad.BannerAdHelper;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.common.YesNoPopup;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;

import ads.AdHandle;
import app.database.migration.AppDbManager;
import app.util.BackgroundExecutor;
import app.util.Utilities;
import config.AppConfig;
import app.widget.ThrottledClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;

@Deprecated
public class PullDataActivity extends BaseActivity {
    public ActivityPullDataBinding binding;

    /**
     * Full-screen cover shown during a sync. Its touch listener consumes every event, so the
     * controls beneath can't be tapped, and closeIfHidden checks its visibility to block leaving
     * mid-sync.
     */
    public View overlay;
    public ImageView closeButton;   // 关闭
    public TextView titleText;         // 标题
    public CircularProgressIndicator progressBar;
    public TextView lastSyncText;
    public TextView percentText;
    public AppCompatCheckBox autoSyncCheckBox;
    public AppCompatButton syncButton;

    private void onCloseClick(View v) {
        closeIfHidden();
    }

    /**
     * Shared by the close button and back. It returns early only while the overlay is VISIBLE;
     * GONE and INVISIBLE both let the activity finish with the slide-out animation.
     */
    private void closeIfHidden() {
        if (overlay.getVisibility() == View.VISIBLE)
            return;
        finish();
        overridePendingTransition(R.anim.anim_open_in_top, R.anim.anim_open_out_bottom);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityPullDataBinding.inflate(getLayoutInflater());

        overlay = binding.divider;
        overlay.setVisibility(View.GONE);
        overlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true marks the touch as handled, so it never reaches the views under
                // the overlay.
                return true;
            }
        });

        closeButton = binding.iconImage;
        closeButton.setOnClickListener(v -> onCloseClick(v));

        titleText = binding.messageText;
        titleText.setText(getResources().getString(R.string.app_auto_sync));

        progressBar = binding.progressIndicator;
        progressBar.setIndeterminate(false);

        percentText = binding.statusText;
        percentText.setText("0%");

        lastSyncText = binding.titleText;
        // Shows the cloud sync time, or hides the label when the stamp is zero or negative.
        showLastSync(AppConfig.getCloudSyncStamp());

        autoSyncCheckBox = binding.agreeCheckBox;
        autoSyncCheckBox.setText(Utilities.toSpanned(getResources().getString(R.string.app_sync_clear)));

        syncButton = binding.submitButton;
        syncButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                startSync();
            }
        });

        setContentView(binding.getRoot());
    }

    public BannerTimerView bannerTimerView;
    public AdHandle adHandle;

    @Override
    public void onCreateContinue( Bundle savedInstanceState) {
        bannerTimerView = binding.bannerTimer;
        // The handle is kept so onDestroy can release it together with the timer view.
        adHandle = BannerAdHelper.postBannerAd( this,
                binding.getRoot(), bannerTimerView, "YOUR_BANNER_AD_ID");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BannerAdHelper.release(adHandle, bannerTimerView);
    }

    /**
     * 实现返回键功能。
     */
    @Override
    public void onNewBackPressed() {
        closeIfHidden();
    }

    /**
     * Forces a full pull. It resets the local sync stamp to 0, deletes every sync cache row, then
     * pulls from stamp 1 instead of the stored local stamp. startSync runs it on
     * BackgroundExecutor, which keeps the database delete off the main thread.
     */
    public final void clearAndSync() {
        long lastStamp = 1L;

        AppConfig.setLocalSyncStamp(0L);
        AppDbManager.getDb().syncCacheDao().deleteAll();

        runSync(lastStamp);
    }

    /**
     * Formats a millisecond stamp as yyyy-MM-dd HH:mm into the app_sync_latest template. A stamp
     * of 0 or below sets the label INVISIBLE, which keeps its space in the layout.
     */
    public final void showLastSync(long lastStamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        if (lastStamp > 0L) {
            lastSyncText.setVisibility(View.VISIBLE);
            String text = String.format( getResources().getString(R.string.app_sync_latest),
                    formatter.format(new Date(lastStamp)));
            lastSyncText.setText(text);
        } else {
            lastSyncText.setVisibility(View.INVISIBLE);
        }
    }

    public final void runSync(long lastStamp) {
        // The end of the pull window is read once, before the puller starts, so the range is fixed
        // at lastStamp..thisStamp.
        long thisStamp = Utilities.currentTimeMillis();
        SyncPuller puller = new SyncPuller(new SyncPuller.SyncListener() {
            @Override
            public void onProgress(int finished, int total) {
                // The final tick is dropped because onSyncResult sets 100% itself. When finished
                // and total are both 0, this also avoids 0/0.
                if (finished == total)
                    return;

                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> updateProgress(finished, total));
            }

            public final void updateProgress(int finished, int total) {
                // Float division gives the fraction before scaling: 3 of 8 is 0.375, times 100 is
                // 37.5, cast down to 37.
                int percent = (int) (100f * (finished / (float) total));
                progressBar.setProgress(percent, true);
                percentText.setText(percent + "%");
            }


            @Override
            public void onResult(int ret) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> onSyncResult(ret));
            }

            public final void onSyncResult(int ret) {
                // Both 0 and -998 take the success path. Any other code shows the failed title,
                // resets to 0% and sets the overlay INVISIBLE so the screen can be closed again.
                if (ret == 0 || ret == -998 ) {
                    progressBar.setProgress(100, true);
                    percentText.setText("100%");
                    titleText.setText(getResources().getString(R.string.app_finished));

                    Handler handler = new Handler(Looper.getMainLooper());
                    // The overlay stays up on success. One second later showSyncDone shows the
                    // succeeded title, and one second after that finishSync restarts to the main
                    // screen.
                    handler.postDelayed(this::showSyncDone, 1000);

                } else {
                    titleText.setText(getResources().getString(R.string.app_failed));
                    progressBar.setProgress(0, true);
                    percentText.setText("0%");
                    overlay.setVisibility(View.INVISIBLE);
                }
            }

            public final void showSyncDone() {
                titleText.setText(getResources().getString(R.string.app_succeed));

                // 显示完成画面1秒钟之后，调用RestartToMain
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(this::finishSync, 1000);
            }

            public final void finishSync() {
                Utilities.restartToMain(PullDataActivity.this);
            }
        });

        puller.pullInBackground(lastStamp, thisStamp);
    }

    /**
     * Resets the progress display, then checks membership. When AppConfig.isMembershipValid() is
     * true, it shows a cancel/upgrade popup whose primary button opens BuyVipActivity, and returns
     * without syncing.
     */
    public final void startSync() {
        percentText.setText("0%");
        progressBar.setProgress(0, true);

        if (AppConfig.isMembershipValid()) {
            YesNoPopup.showSimple( binding.getRoot(),
                    getResources().getString(R.string.app_prompt),
                    Utilities.toSpanned(getResources().getString(R.string.app_sync_pull_member_prompt)),
                    getResources().getString(R.string.app_cancel),
                    getResources().getString(R.string.app_upgrade),
                    new YesNoPopup.YesNoCallback() {
                        @Override
                        public void onPrimary() {
                            Intent intent = new Intent(PullDataActivity.this, BuyVipActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onSecondary() {
                        }
                    }
            );
            return;
        }

        // The overlay goes up before any work starts, so close and back are blocked for the whole
        // sync.
        overlay.setVisibility(View.VISIBLE);
        titleText.setText(getResources().getString(R.string.app_sync));

        // A checked box clears and pulls on a background thread. An unchecked box pulls from the
        // stored local sync stamp on the UI thread.
        if (autoSyncCheckBox.isChecked() ) {
            BackgroundExecutor.getInstance().execute(() -> clearAndSync());
        } else {
            long lastStamp = AppConfig.getLocalSyncStamp();
            runSync(lastStamp);
        }
    }
}
