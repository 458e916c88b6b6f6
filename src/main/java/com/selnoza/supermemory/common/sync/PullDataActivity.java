/*
 * Screen that downloads records from the server into the local database, with progress shown as a
 * circular indicator and a percentage. startSync resets the progress and checks VIP status,
 * offering the purchase screen if it has expired. Otherwise it shows a touch-blocking overlay and
 * either clears local records on a background thread and pulls starting from 1, or pulls from the
 * saved pull cursor. pullData hands the work to DbUpgradeCallbacks, whose listener posts progress
 * and the final result to the main looper. While the overlay is visible, back and the back button
 * are ignored.
 */
package com.selnoza.supermemory.common.sync;

import android.annotation.SuppressLint;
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
import com.selnoza.supermemory.ad.AdManager;
import com.selnoza.supermemory.ad.BannerTimerView;
import com.selnoza.supermemory.common.BaseActivity;
import com.selnoza.supermemory.common.ConfirmDialog;
import com.selnoza.supermemory.databinding.ActivityPullDataBinding;
import com.selnoza.supermemory.ui.login.BuyVipActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.util.BackgroundExecutor;
import AppLogger.AppUtils;

import ads.AdHandle;
import data.AppDatabase;
import session.AppSettings;
import session.ClickListener;

/**
 * 从服务器同步数据到本地
 */
public class PullDataActivity extends BaseActivity {
    public ActivityPullDataBinding binding;

    // control
    public View overLay;
    public ImageView back;
    public TextView title;
    public CircularProgressIndicator progressIndicator;
    public TextView timeTxt;
    public TextView percentTxt;
    public AppCompatCheckBox deleteLocalData;
    public AppCompatButton start;

    // ad
    public BannerTimerView bannerAd;
    public AdHandle adHandle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityPullDataBinding.inflate(getLayoutInflater());
        overLay = binding.overlay;
        overLay.setVisibility(View.GONE);
        // Consumes every touch, so the controls under the overlay cannot be used while it is
        // shown.
        overLay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        back = binding.backImage;
        back.setOnClickListener(this::onBackClicked);

        title = binding.titleText;
        title.setText(getResources().getString(2132017979));

        progressIndicator = binding.progressIndicator;
        progressIndicator.setIndeterminate(false); // 开始是有动效，设置为没特效

        percentTxt = binding.percentText;
        percentTxt.setText("0%");

        timeTxt = binding.syncTimeText;
        // A stored pull time of 0 or less hides the last-sync line.
        long sync = AppSettings.getPullTime();
        showSyncTime(sync);

        deleteLocalData = binding.deleteLocalCheckBox;
        deleteLocalData.setText(AppUtils.toStyledText(getResources().getString(2132018046)));

        start = binding.startButton;
        start.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                startSync();
            }
        });

        // The view tree is attached only after every widget above is configured.
        setContentView(binding.getRoot());
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        // The handle returned here is released in onDestroy.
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
        // The overlay is visible during a sync, so leaving is blocked then. A failed pull sets it
        // INVISIBLE, which lets the user leave again.
        if(overLay.getVisibility() == View.VISIBLE) return;

        finish();
        overridePendingTransition(2130772053, 2130772058);
    }

    public final void showSyncTime(long sync) {
        // sync is epoch milliseconds, formatted in the device's default time zone.
        @SuppressLint("SimpleDateFormat") DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        if (sync > 0) {
            timeTxt.setVisibility(View.VISIBLE);
            String prefix = getResources().getString(2132017649);
            timeTxt.setText(String.format(prefix, df.format(new Date(sync))));
        } else {
            timeTxt.setVisibility(View.INVISIBLE);
        }
    }

    // 拉服务器数据
    public final void pullData(long sync) {
        long localMax = AppUtils.currentTime();

        new DbUpgradeCallbacks(new DbUpgradeCallbacks.UpgradeListener() {
            private void updateProgress(int done, int total) {
                // Truncates to a whole percentage: 37 of 120 done gives 30.83, shown as 30%.
                int progress = (int)(((float)done / (float)total) * 100);
                progressIndicator.setProgress(progress, true);
                percentTxt.setText(progress + "%");
            }

            private void finishSync() {
                AppUtils.completeSync(PullDataActivity.this);
            }

            private void showSuccess() {
                title.setText(getResources().getString(2132018032));
                new Handler(Looper.getMainLooper()).postDelayed(this::finishSync, 1000);
            }

            private void handleResult(int result) {
                // Result codes 0 and -998 both count as success. Any other code resets the
                // progress and hides the overlay, so the user can retry or leave.
                if(result == 0 || result == -998) {
                    progressIndicator.setProgress(100, true);
                    percentTxt.setText("100%");
                    title.setText(getResources().getString(2132017495));
                    // Success runs in steps one second apart: the 100% title, then showSuccess's
                    // title, then completeSync. The overlay stays visible throughout, so back
                    // stays blocked.
                    new Handler(Looper.getMainLooper()).postDelayed(this::showSuccess, 1000);
                } else {
                    title.setText(getResources().getString(2132018227));
                    progressIndicator.setProgress(0, true);
                    percentTxt.setText("0%");
                    overLay.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onResult(int result) {
                // UI changes are posted to the main looper rather than run in the callback.
                new Handler(Looper.getMainLooper()).post(() -> handleResult(result));
            }

            @Override
            public void onProgress(int done, int total) {
                // The final step is left to onResult, which sets 100% itself; this also skips the
                // case where done and total are both 0.
                if (done == total) return;

                new Handler(Looper.getMainLooper()).post(() -> updateProgress(done, total));
            }
        }).start(sync, localMax);
    }

    private void clearLocalData() {
        // Runs on the BackgroundExecutor thread. Resetting the cursor and deleting every record
        // means the pull that follows starts from 1 rather than from the saved cursor.
        AppSettings.setPullCursor(0L);
        AppDatabase.getInstance().recordDao().deleteAll();
        pullData(1L);
    }

    public final void startSync() {
        percentTxt.setText("0%");
        progressIndicator.setProgress(0, true);

        // If membership has expired, the method stops here with a dialog and never shows the
        // overlay: cancel does nothing, and confirm opens the purchase screen.
        if (AppSettings.isVipExpired()) {
            ConfirmDialog.show(binding.getRoot(), getResources().getString(2132018271),
                    AppUtils.toStyledText(getResources().getString(2132017980)),
                    getResources().getString(2132017230), getResources().getString(2132017802),
                    new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            Intent vipIntent = new Intent(PullDataActivity.this, BuyVipActivity.class);
                            startActivity(vipIntent);
                        }
                    });
            return;
        }

        // Shown before work starts, so touches and back are blocked for the whole sync.
        overLay.setVisibility(View.VISIBLE);
        title.setText(getResources().getString(2132017496));
        if (deleteLocalData.isChecked()) {
            BackgroundExecutor.getInstance().execute(this::clearLocalData);
        } else {
            pullData(AppSettings.getPullCursor());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner loaded in onCreateContinue.
        AdManager.destroyBanner(adHandle, bannerAd);
    }
}
