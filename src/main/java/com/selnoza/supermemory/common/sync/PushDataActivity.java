/*
 * Screen that uploads local records to the server through SyncManager and reports progress.
 * startUploadIfAllowed resets the indicator and offers the VIP purchase screen if membership has
 * expired. Otherwise it shows a touch-blocking overlay and calls runUpload. runUpload may first
 * zero the saved push time and cursor when the checkbox is ticked, then starts the upload.
 * Progress callbacks reach the UI through postProgress, and completion hides the overlay and shows
 * the stored push time.
 */
package com.selnoza.supermemory.common.sync;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.selnoza.supermemory.ad.AdManager;
import com.selnoza.supermemory.ad.BannerTimerView;
import com.selnoza.supermemory.common.BaseActivity;
import com.selnoza.supermemory.common.ConfirmDialog;
import com.selnoza.supermemory.databinding.ActivityPushDataBinding;
import com.selnoza.supermemory.ui.login.BuyVipActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import AppLogger.AppUtils;

import ads.AdHandle;
import session.AppSettings;
import session.ClickListener;

/**
 * 本地数据上传到服务器
 */
@Deprecated
public class PushDataActivity extends BaseActivity {
    public ActivityPushDataBinding binding;

    // control
    public View overLay;
    public ImageView back;
    public TextView title;
    public CircularProgressIndicator progressIndicator;
    public TextView syncTime;
    public TextView percentTxt;
    public TextView desc2;
    public AppCompatCheckBox updateSyncTime;
    public AppCompatButton start;

    // ad
    public BannerTimerView bannerAd;
    public AdHandle adHandle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityPushDataBinding.inflate(getLayoutInflater());
        overLay = binding.overlay;
        overLay.setVisibility(View.GONE);
        // Consumes every touch, so nothing under the overlay can be used during an upload.
        overLay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        back = binding.backImage;
        back.setOnClickListener(this::onBackClicked);

        title = binding.titleText;
        title.setText(getResources().getString(2132017985));

        progressIndicator = binding.progressIndicator;
        progressIndicator.setIndeterminate(false); // 开始是有动效，设置为没特效

        percentTxt = binding.percentText;
        percentTxt.setText("0%");

        desc2 = binding.descText;
        desc2.setText(AppUtils.toStyledText(getResources().getString(2132017808)));

        syncTime = binding.syncTimeText;

        long sync = AppSettings.getPushTime();
        // A stored push time of 0 or less hides the last-upload line.
        showSyncTime(sync);

        start = binding.startButton;
        start.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                startUploadIfAllowed();
            }
        });

        updateSyncTime = binding.ignoreTimeCheckBox;
        // Starts unchecked on every launch, so the saved push time and cursor are kept unless the
        // user ticks it.
        updateSyncTime.setChecked(false);
        updateSyncTime.setText(AppUtils.toStyledText(getResources().getString(2132018047)));

        setContentView(binding.getRoot());
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        bannerAd = binding.bannerView;
        adHandle = AdManager.loadBanner(this, binding.getRoot(), bannerAd, "AD_SLOT_ID");
    }

    private void onBackClicked(View view) {
        exitPage();
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    public final void exitPage() {
        // Leaving is blocked while the overlay is up. Only showDone in onComplete hides it in this
        // class, so back stays blocked until onComplete runs.
        if(overLay.getVisibility() == View.VISIBLE) return;

        finish();
        overridePendingTransition(2130772053, 2130772058);
    }

    public final void showSyncTime(long sync) {
        @SuppressLint("SimpleDateFormat") DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        if (sync > 0) {
            syncTime.setVisibility(View.VISIBLE);
            String prefix = getResources().getString(2132017650);
            syncTime.setText(String.format(prefix, df.format(new Date(sync))));
        } else {
            syncTime.setVisibility(View.INVISIBLE);
        }
    }

    private void updateProgress(double progress) {
        // Progress is a fraction of 1: 0.456 becomes 45, and anything past 1 is capped at 100.
        int p = (int)(progress * 100);
        if(p > 100) p = 100;

        progressIndicator.setProgress(p, true);
        // At 100 the title is left alone, so the completion title set by showDone is not replaced
        // by an in-progress title.
        if(p < 100) title.setText(getResources().getString(2132017987));

        percentTxt.setText(p + "%");
    }

    public final void postProgress(double progress) {
        // Callable from any callback thread: runOnUiThread runs the update at once when already on
        // the UI thread and posts it otherwise.
        runOnUiThread(()->{
            updateProgress(progress);
        });
    }

    /**
     * 上传本地数据到服务器
     */
    public final void runUpload() {
        if(updateSyncTime.isChecked()) {
            AppSettings.setPushTime(0L);
            AppSettings.setPushCursor(0L);
        }

        // onProgressUpdate and onProgressStep are handled the same way, both through postProgress.
        SyncManager.getInstance().upload(false, new SyncManager.SyncListener() {
            private void showDone() {
                // showDone already runs on the UI thread, so this update runs at once, before the
                // completion title is set.
                postProgress(1.0);
                overLay.setVisibility(View.INVISIBLE);
                title.setText(getResources().getString(2132017984));
                // Re-reads the stored push time, so the line reflects any value written during the
                // upload.
                showSyncTime(AppSettings.getPushTime());
            }

            @Override
            public void onComplete() {
                runOnUiThread(() -> {
                    showDone();
                });
            }

            @Override
            public void onProgressUpdate(double progress) {
                postProgress(progress);
            }

            @Override
            public void onProgressStep(double progress) {
                postProgress(progress);
            }
        });
    }

    public final void startUploadIfAllowed() {
        percentTxt.setText("0%");
        progressIndicator.setProgress(0, true);

        // If membership has expired, the method stops here with a dialog: cancel does nothing,
        // confirm opens the purchase screen, and the upload never starts.
        if (AppSettings.isVipExpired()) {
            ConfirmDialog.show(binding.getRoot(), getResources().getString(2132018271),
                    AppUtils.toStyledText(getResources().getString(2132017986)),
                    getResources().getString(2132017230), getResources().getString(2132017802),
                    new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            Intent vipIntent = new Intent(PushDataActivity.this, BuyVipActivity.class);
                            startActivity(vipIntent);
                        }
                    });
            return;
        }

        // The overlay goes up before the upload starts and blocks touches and back until
        // onComplete.
        overLay.setVisibility(View.VISIBLE);
        runUpload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner loaded in onCreateContinue.
        AdManager.destroyBanner(adHandle, bannerAd);
    }
}
