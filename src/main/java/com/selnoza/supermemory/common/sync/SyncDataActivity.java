/*
 * Screen that lets the user start a manual sync, showing determinate progress, the last sync time
 * and the synced item count, plus a banner ad and a two-page help sheet. onCreate inflates the
 * binding, caches its views in public fields and wires the buttons; the sync button runs
 * startSync, which either offers a VIP purchase dialog or shows the progress overlay and hands a
 * listener to SyncManager. That listener is called off the main thread and posts each update back
 * with runOnUiThread. The overlay's visibility doubles as the busy flag: it is VISIBLE from
 * startSync until showFinished, and while shown it swallows touches and makes closeIfIdle refuse
 * to close.
 */
package com.selnoza.supermemory.common.sync;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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
import com.selnoza.supermemory.common.ConfirmDialogs;
import com.selnoza.supermemory.common.HelpBottomDialog;
import com.selnoza.supermemory.databinding.ActivitySyncDataBinding;
import com.selnoza.supermemory.ui.login.BuyVipActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import AppLogger.AppUtils;

import ads.AdHandle;

import session.AppSettings;
import session.ClickListener;

/**
 * Sync data activity
 * Lets the user trigger a data sync across devices
 */
public class SyncDataActivity extends BaseActivity {
    /**
     * Assigned in onCreate, and every view field below is taken from it there, so none of them may
     * be used before onCreate has run.
     */
    public ActivitySyncDataBinding binding;

    /**
     * Full-screen mask shown during a sync; closeIfIdle reads only its visibility to decide
     * whether a sync is running, and showFinished hides it to end that state.
     */
    public View progressOverlay;
    public ImageView backButton;
    public TextView contentText;
    public TextView statusText;
    public CircularProgressIndicator progressIndicator;
    public TextView lastSyncText;
    public TextView syncCountText;
    public TextView progressText;
    public AppCompatCheckBox forceFixCheckBox;
    public AppCompatButton syncButton;
    /**
     * Kept in a field so onDestroy can hand the same container back to AdManager.destroyBanner.
     */
    public BannerTimerView bannerView;
    /**
     * Handle returned by AdManager.loadBanner; stays null until onCreateContinue runs, and is
     * passed to AdManager.destroyBanner in onDestroy either way.
     */
    public AdHandle bannerAd;

    /**
     * Back is ignored while a sync is running.
     */
    @Override
    public void onBackPressed() {
        closeIfIdle();
    }

    /**
     * Wired to the back image in onCreate; it goes through closeIfIdle like the system back, so
     * both obey the same busy check.
     */
    private void onBackClicked(View ignoredV) {
        closeIfIdle();
    }

    private void onHelpClicked(View ignoredV) {
        showHelpDialog();
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        // Get banner container and initialize ad
        bannerView = binding.bannerTimerView;
        // Placement id passed to AdManager.loadBanner together with the root view and the banner
        // container.
        String androidBannerId = "YOUR_BANNER_AD_ID"; // Replace with the Android Banner advertising placement ID
        bannerAd = AdManager.loadBanner(this, binding.getRoot(), bannerView, androidBannerId);
    }

    /**
     * Build description with clickable help link
     */
    public final SpannableString buildDescription() {
        // Both paragraphs are appended as HTML into one builder, then the whole text is wrapped in
        // a SpannableString so a span can be attached afterwards.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        String str1 = "<p>手机/平板/电脑多端同步操作图文</p>";
        AppUtils.appendHtml(sb, str1, false);

        String helpText = "👉 多端数据同步 👈";
        String htmlHelp = "<p>" + helpText + "</p>";
        AppUtils.appendHtml(sb, htmlHelp, false);

        SpannableString result = new SpannableString(sb);
        // The ClickableSpan is placed on the help text inside the result; it only receives taps
        // because onCreate sets LinkMovementMethod on contentText.
        AppUtils.applySpan(result, helpText, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Open help URL in a browser
                final String urlString = "https://help.example/sync-data";
                Uri uri = null;
                // Parsing and launching each have their own catch, so a failed parse or no app
                // able to handle ACTION_VIEW is dropped silently and the screen stays as it was.
                try {
                    uri = Uri.parse(urlString);
                } catch (Exception ignored) {
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception ignored) {
                }
            }
        });
        return result;
    }

    /**
     * Closes the screen unless a sync is running, judged only by the overlay being VISIBLE; GONE
     * or INVISIBLE both allow finishing.
     */
    public final void closeIfIdle() {
        // Don't allow back if sync is in progress 不允许在进度条显示时返回/取消（同步进度）
        if (progressOverlay.getVisibility() == View.VISIBLE) {
            return;
        }

        finish();
        // Custom enter and exit animations for this close; overridePendingTransition has to come
        // right after finish to apply to it.
        overridePendingTransition(2130772053, 2130772058);
    }

    /**
     * Update last sync time display
     * 更新上次同步时间显示
     */
    public final void updateLastSyncTime(long epochMilli) {
        // Formats in the device's default time zone and locale as year-month-day hours:minutes,
        // and the result is inserted into a format string resource.
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Zero or a negative value means no recorded sync; the label is then made INVISIBLE rather
        // than GONE, so it keeps its space in the layout.
        if (epochMilli > 0) {
            lastSyncText.setVisibility(View.VISIBLE);
            lastSyncText.setText(String.format(getResources().getString(2132017649),
                    timeFormat.format(new Date(epochMilli))));
        }
        else
            lastSyncText.setVisibility(View.INVISIBLE);
    }

    /**
     * Show help dialog
     * 帮助对话框
     */
    public final void showHelpDialog() {
        // One builder is reused for both help pages: it is cleared before each page, and each page
        // is frozen with new SpannableString, which copies the current text and spans, so a later
        // clear does not empty earlier pages.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        List<HelpBottomDialog.HelpItem> items = new ArrayList<>();

        sb.clear();
        String str = "为了保证网络较差或无网络情形的正常使用，数据同步设计采用了延时处理策略。因此，" +
                "您的数据可能立即被同步，也可能在界面切换时被触发，或者在应用再次启动时进行。" + "<br/><br/>";
        AppUtils.appendHtml(sb, str, false);
        str = "如果您希望手动触发数据同步，可以在应用主界面的列表视图做下拉刷新即可。" + "<br/><br/>";
        AppUtils.appendHtml(sb, str, false);
        str = "您现在使用的数据同步功能，主要用于强制修复多设备间数据一致性问题。<br/>";
        AppUtils.appendHtml(sb, str, false);
        items.add(new HelpBottomDialog.HelpItem("概览", new SpannableString(sb)));

        sb.clear();
        str = "<b>强制多设备间数据同步</b>" + "<br/><br/>";
        AppUtils.appendHtml(sb, str, false);
        str = "➤ 勾选选择框 [ 修复多设备间数据不一致 ] "+ "<br/><br/>";
        AppUtils.appendHtml(sb, str, false);
        str = "➤ 点击按钮 [ 同步数据 ] "+ "<br/><br/>";
        AppUtils.appendHtml(sb, str, false);
        str = "在您的不同设备上，重复上述操作，以完成数据的同步。" + "<br/>";
        AppUtils.appendHtml(sb, str, false);
        items.add(new HelpBottomDialog.HelpItem("提示", new SpannableString(sb)));

        // The dialog receives the pages in the order they were added; the tag names this fragment
        // in the support fragment manager.
        HelpBottomDialog dialog = new HelpBottomDialog(items);
        dialog.show(getSupportFragmentManager(), "SyncDataActivityShowHelp");
    }

    /**
     * Start sync
     * 开始同步
     */
    public final void startSync() {
        // Reset progress UI
        progressText.setText("0%");
        // The progress display is reset on every tap, even when the VIP branch below returns
        // without syncing.
        progressIndicator.setProgress(0, true);

        // When VIP is required the method returns after showing the dialog, so the overlay is
        // never shown and no sync starts; confirming only opens BuyVipActivity.
        if (AppSettings.requiresVipForSync()) {
            // Offer the VIP upgrade instead of syncing
            final String title = getResources().getString(2132018271);
            final CharSequence sz1 = AppUtils.styledText(getResources().getString(2132018155));
            ConfirmDialogs.show(binding.getRoot(), title,
                    sz1, getResources().getString(2132017230),
                    getResources().getString(2132017802), new ConfirmDialogs.ConfirmListener() {
                        @Override
                        public void onCancel() { // Cancel
                        }

                        @Override
                        public void onConfirm() { // OK
                            // Go to Purchase screen
                            Intent intent = new Intent(SyncDataActivity.this, BuyVipActivity.class);
                            startActivity(intent);
                        }
                    });
            return;
        }

        // From here the screen counts as busy: the overlay blocks touches and closeIfIdle refuses
        // to close until showFinished hides it again.
        progressOverlay.setVisibility(View.VISIBLE);
        statusText.setText(getResources().getString(2132018157));

        // The checkbox is read once per tap; when ticked, the stored sync timestamp is set to zero
        // before SyncManager.sync is called.
        if(forceFixCheckBox.isChecked()) { // 强制修复多设备数据同步问题
            AppSettings.setSyncTimestamp(0L);
        }

        SyncManager syncManager = SyncManager.getInstance();
        syncManager.sync(true,
                new SyncManager.SyncListener() { // 事件回调将在 工作线程 中执行
                    @Override
                    public void onFinished() { // The progress is finished
                        // Views may only be touched on the main thread, so each callback posts its
                        // work with runOnUiThread instead of updating directly.
                        runOnUiThread(() -> {
                            showFinished();
                        });
                    }

                    @Override
                    public void onProgress(double current) {
                        // Update progress
                        runOnUiThread(() -> {
                            showProgressWithPercent(current);
                        });
                    }

                    @Override
                    public void onSubProgress(double current) {
                        // Update progress
                        runOnUiThread(() -> {
                            showProgress(current);
                        });
                    }

                    // Ends the busy state: forces the display to 100 percent, clears the status
                    // text, hides the overlay, and refreshes the last sync time with the current
                    // clock and the item count from AppSettings.
                    private void showFinished() {
                        progressText.setText("100%");
                        progressIndicator.setProgress(100, true);
                        statusText.setText("");

                        // Finish
                        progressOverlay.setVisibility(View.GONE);
                        // Update last sync time
                        updateLastSyncTime(AppUtils.nowMillis());
                        // Update sync count
                        syncCountText.setText(String.format(getResources().getString(2132018275),
                                AppSettings.getSyncedItemCount()));
                    }

                    // Turns a fraction into a whole percent by truncation, e.g. current 0.457
                    // gives (int) 45.7 = 45, and 1.0 gives 100.
                    private void showProgress(double current) { // 显示同步进度
                        int progress = (int) (100 * current);
                        progressText.setText(progress + "%");
                        progressIndicator.setProgress(progress, true);
                    }

                    // Same conversion as showProgress; onProgress comes here and onSubProgress
                    // goes to showProgress, so both kinds of update drive the same text and
                    // indicator.
                    private void showProgressWithPercent(double current) { // 显示同步进度
                        int progress = (int) (100 * current);
                        progressText.setText(progress + "%");
                        progressIndicator.setProgress(progress, true);
                    }
                });
    }


    @Override
    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize view binding
        binding = ActivitySyncDataBinding.inflate(getLayoutInflater());

        progressOverlay = binding.progressOverlay;
        progressOverlay.setVisibility(View.GONE);
        // Returning true consumes every touch on the overlay, so controls underneath cannot react
        // while it is VISIBLE.
        progressOverlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // Mask the touch
                return true;
            }
        });

        backButton = binding.backImage;
        backButton.setOnClickListener(v -> {
            onBackClicked(v);
        });

        contentText = binding.contentText;
        // Enables selectable text with clickable links; the LinkMovementMethod set below is what
        // routes taps to the ClickableSpan from buildDescription.
        contentText.setEnabled(true);
        contentText.setClickable(true);
        contentText.setTextIsSelectable(true);
        contentText.setLinksClickable(true);
        contentText.setText(buildDescription());
        // make links work
        contentText.setMovementMethod(LinkMovementMethod.getInstance());

        statusText = binding.statusText;
        statusText.setText("");

        progressIndicator = binding.progressIndicator;
        // Determinate mode is needed so the setProgress values from the sync callbacks are drawn
        // as a filled arc.
        progressIndicator.setIndeterminate(false); // CircularProgressIndicator 显示确定的进度（determinate）, 而不是不确定进度指示器
        progressText = binding.progressText;
        progressText.setText("0%");

        lastSyncText = binding.lastSyncText;
        // Update last sync time
        updateLastSyncTime(AppSettings.getLastSyncTime());

        syncCountText = binding.syncCountText;
        // Uses the same format resource and source as showFinished, so the count reads the same
        // before and after a sync.
        syncCountText.setText(String.format(getResources().getString(2132018275),
                AppSettings.getSyncedItemCount()));

        forceFixCheckBox = binding.forceFixCheckBox;
        forceFixCheckBox.setText(AppUtils.styledText(getResources().getString(2132018049)));

        syncButton = binding.syncButton;
        // Each tap runs startSync, which chooses between the VIP dialog and a real sync.
        syncButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                startSync();
            }
        });

        binding.helpButton.setOnClickListener(v -> {
            onHelpClicked(v);
        });

        // Set the binding's root view as the content view
        setContentView(binding.getRoot());
    }


    @Override
    public void onDestroy() {
        // bannerAd is still null if onCreateContinue never ran; it is passed to destroyBanner as
        // is, together with the cached container.
        super.onDestroy();

        // Destroy banner advertisement
        AdManager.destroyBanner(bannerAd, bannerView);
    }
}
