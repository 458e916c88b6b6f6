/*
 * Pushes local data to the cloud through the shared SyncHelper, with a circular indicator and a
 * percent label showing progress. The throttled button calls startSync, which either shows an
 * upgrade prompt or raises the touch-blocking overlay and calls runPushTask. runPushTask can first
 * reset two sync stamps to 0, then starts SyncHelper with false. Every callback reaches the views
 * through runOnUiThread; onFinished hides the overlay and refreshes the last-sync label. Close and
 * back do nothing while the overlay is visible.
 */
package com.selnoza.supermemory.java.common.sync;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivityPushDataBinding;
import com.selnoza.supermemory.java.ad.BannerAdHelper;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.common.YesNoPopup;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;

import ads.AdHandle;
import app.util.Utilities;
import config.AppConfig;
import app.widget.ThrottledClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;

@Deprecated
public class PushDataActivity extends BaseActivity {
    public ActivityPushDataBinding binding;

    /**
     * Full-screen cover shown during a push. It swallows touches, and closeIfHidden refuses to
     * finish while it is VISIBLE.
     */
    public View overlay;
    public ImageView closeButton;   // 关闭
    public TextView titleText;         // 标题
    public CircularProgressIndicator progressBar;
    public TextView lastSyncText;
    public TextView percentText;
    public TextView statusText;
    public AppCompatCheckBox autoSyncCheckBox;
    public AppCompatButton syncButton;

    private void onCloseClick(View v) {
        closeIfHidden();
    }

    /**
     * Returns early only while the overlay is VISIBLE; GONE and INVISIBLE both allow finishing
     * with the slide-out animation.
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

        binding = ActivityPushDataBinding.inflate(getLayoutInflater());

        overlay = binding.divider;
        overlay.setVisibility(View.GONE);
        overlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming the touch keeps it from reaching the controls underneath.
                return true;
            }
        });

        closeButton = binding.iconImage;
        closeButton.setOnClickListener(v -> onCloseClick(v));

        titleText = binding.messageText;
        titleText.setText(getResources().getString(R.string.app_manual_sync));

        progressBar = binding.progressIndicator;
        progressBar.setIndeterminate(false);

        percentText = binding.statusText;
        percentText.setText("0%");

        statusText  = binding.detailText;
        statusText.setText(Utilities.toSpanned(getResources().getString(R.string.app_sync_warn)));

        lastSyncText = binding.titleText;
        // Uses the per-uid cloud stamp, the same value re-read in finishSync after a push.
        showLastSync(AppConfig.getCloudSyncStampOfUid());

        syncButton = binding.submitButton;
        syncButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                startSync();
            }
        });

        autoSyncCheckBox = binding.agreeCheckBox;
        // Unchecked on every launch, so resetting the stamps has to be chosen again on each visit.
        autoSyncCheckBox.setChecked(false);
        autoSyncCheckBox.setText(Utilities.toSpanned(getResources().getString(R.string.app_sync_keep)));

        setContentView(binding.getRoot());
    }

    public BannerTimerView bannerTimerView;
    public AdHandle adHandle;

    @Override
    public void onCreateContinue( Bundle savedInstanceState) {
        bannerTimerView = binding.bannerTimer;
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
     * Fills the app_sync_last template with the stamp as yyyy-MM-dd HH:mm. A stamp of 0 or below
     * sets the label INVISIBLE.
     */
    private void showLastSync(long lastStamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        if (lastStamp > 0L) {
            lastSyncText.setVisibility(View.VISIBLE);
            String text = String.format( getResources().getString(R.string.app_sync_last),
                    formatter.format(new Date(lastStamp)));
            lastSyncText.setText(text);
        } else {
            lastSyncText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Resets the progress display, then checks membership. When AppConfig.isMembershipValid() is
     * true, it shows a cancel/upgrade popup whose primary button opens BuyVipActivity, and returns
     * without pushing.
     */
    private void startSync() {
        percentText.setText("0%");
        progressBar.setProgress(0, true);
        
        if (AppConfig.isMembershipValid()) {
            YesNoPopup.showSimple( binding.getRoot(),
                    getResources().getString(R.string.app_prompt),
                    Utilities.toSpanned(getResources().getString(R.string.app_sync_push_member_prompt)),
                    getResources().getString(R.string.app_cancel),
                    getResources().getString(R.string.app_upgrade),
                    new YesNoPopup.YesNoCallback() {
                        @Override
                        public void onPrimary() {
                            Intent intent = new Intent(PushDataActivity.this, BuyVipActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onSecondary() {
                        }
                    }
            );
            return;
        }

        overlay.setVisibility(View.VISIBLE);
        runPushTask();
    }

    public final void runPushTask() {
        // When the box is checked, both the other-sync stamp and the sync stamp are zeroed before
        // SyncHelper.startSync is called.
        if (autoSyncCheckBox.isChecked()) {
            AppConfig.setOtherSyncStamp(0L);
            AppConfig.setSyncStamp(0L);
        }

        SyncHelper.getInstance().startSync( false, new SyncHelper.SyncCallback() {
            @Override
            public void onFinished() {
                // finishSync touches views, so it is run on the UI thread.
                runOnUiThread(()-> finishSync() );
            }

            @Override
            public void onFirstProgress(double progress) {
                // Both progress phases feed the same indicator, so it shows whichever phase
                // reported last.
                postProgress(progress);
            }

            @Override
            public void onSecondProgress(double progress) {
                postProgress(progress);
            }

            public final void finishSync() {
                // Forces 100% even if the last callback reported less. Setting the overlay
                // INVISIBLE lets close and back work again.
                postProgress(1.0);

                overlay.setVisibility(View.INVISIBLE);
                titleText.setText(getResources().getString(R.string.app_push_finished));

                showLastSync(AppConfig.getCloudSyncStampOfUid());
            }
        });
    }

    public final void postProgress(double progress) {
        runOnUiThread(()-> updateProgressUi(progress) );
    }

    public final void updateProgressUi(double progress) {
        // Scales the 0..1 fraction and clamps it: 1.2 gives 120, stored as 100; 0.456 gives 45.
        // The syncing title is set only below 100, so a 100% update never replaces the finished
        // title.
        int percent = (int) (100f * progress);
        if (percent > 100)
            percent = 100;
        progressBar.setProgress(percent, true);
        if (percent < 100) {
            titleText.setText(getResources().getString(R.string.app_syncing));
        }
        percentText.setText(percent + "%");
    }
}
