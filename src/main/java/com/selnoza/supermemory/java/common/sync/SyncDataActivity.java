/*
 * Runs a two-way cloud sync through SyncHelper and explains it to the user. onCreate fills a
 * tappable description that opens a web page, shows the local sync stamp in a version label, and
 * sets the help icon to open a bottom sheet of tips. The throttled button calls startSyncTask,
 * which either shows an upgrade dialog or raises the touch-blocking overlay. It then can zero
 * every per-entity sync point and starts SyncHelper with true. The callbacks run on the UI thread
 * to update the percent label; when finished, they hide the overlay and refresh the version label.
 */
package com.selnoza.supermemory.java.common.sync;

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
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivitySyncDataBinding;
import com.selnoza.supermemory.java.ad.BannerAdHelper;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.common.HelpBottomDialog;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;

import kotlin.Unit;

import ads.AdHandle;
import app.util.Utilities;
import config.AppConfig;
import app.widget.ThrottledClickListener;

import java.util.ArrayList;
import java.util.List;

import dialog.DialogUtils;

public class SyncDataActivity extends BaseActivity {
    public ActivitySyncDataBinding binding;

    /**
     * Full-screen cover shown during a sync. It swallows touches, and closeIfHidden refuses to
     * finish while it is VISIBLE.
     */
    public View overlay;
    public ImageView closeButton;   // 关闭
    public TextView infoText;
    public TextView statusText;
    public CircularProgressIndicator progressBar;
    public TextView lastSyncText;
    public TextView countText;
    public TextView percentText;
    public AppCompatCheckBox autoSyncCheckBox;
    public AppCompatButton syncButton;

    private void onCloseClick(View v) {
        closeIfHidden();
    }

    private void onHelpClick(View v) {
        showHelpDialog();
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

        binding = ActivitySyncDataBinding.inflate(getLayoutInflater());

        overlay = binding.divider;
        overlay.setVisibility(View.GONE);
        overlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming the touch keeps it from reaching the controls underneath.
                return true;
            }
        });

        closeButton = binding.image;
        closeButton.setOnClickListener(v -> onCloseClick(v));

        infoText = binding.statusText;
        infoText.setEnabled(true);
        infoText.setClickable(true);
        infoText.setTextIsSelectable(true);
        infoText.setLinksClickable(true);
        infoText.setText(buildDescription());
        // A ClickableSpan only gets taps when the TextView uses LinkMovementMethod. Without it,
        // the description would show but not respond.
        infoText.setMovementMethod(LinkMovementMethod.getInstance());

        statusText = binding.subtitleText;
        statusText.setText("");

        progressBar = binding.progressIndicator;
        progressBar.setIndeterminate(false);

        percentText = binding.messageText;
        percentText.setText("0%");

        lastSyncText = binding.titleText;
        // hideLastSync sets the label INVISIBLE whatever stamp is passed, so the last-sync time is
        // never shown on this screen.
        hideLastSync(AppConfig.getCloudSyncStamp());

        countText = binding.hintText;
        // The raw local sync stamp fills the app_sync_version template. onSyncDone re-reads and
        // rewrites it after a sync.
        long rev = AppConfig.getLocalSyncStamp();
        countText.setText(String.format(getResources().getString(R.string.app_sync_version), rev));

        autoSyncCheckBox = binding.checkBox;
        autoSyncCheckBox.setText(Utilities.toSpanned(getResources().getString(R.string.app_sync_repair)));

        syncButton = binding.actionButton;
        syncButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                startSyncTask();
            }
        });

        binding.coverImage.setOnClickListener( (v)->onHelpClick(v));

        setContentView(binding.getRoot());
    }

    /**
     * Kept so onDestroy can release the banner together with its timer view.
     */
    public  BannerTimerView bannerTimerView;
    public AdHandle adHandle;

    @Override
    public void onCreateContinue( Bundle savedInstanceState) {
        bannerTimerView = binding.banner;
        adHandle = BannerAdHelper.postBannerAd( this,
                binding.getRoot(), bannerTimerView, "YOUR_BANNER_AD_ID");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BannerAdHelper.release(adHandle, bannerTimerView);
    }

    /**
     * Appends two HTML paragraphs to a builder, copies them into a SpannableString, then makes the
     * second paragraph's text tappable. The literal passed to setClickableSpan matches the one
     * appended above, so edit both together.
     */
    public final SpannableString buildDescription() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        Utilities.appendHtml( sb, "<p>手机/平板/电脑多端同步操作图文</p>", false);

        String link = "<p>"
                + "\uD83D\uDC49 多端数据同步 \uD83D\uDC48"
                + "</p>";
        Utilities.appendHtml( sb, link, false);

        SpannableString clickableDescription = new SpannableString(sb);

        // 添加点击事件
        Utilities.setClickableSpan(clickableDescription, "\uD83D\uDC49 多端数据同步 \uD83D\uDC48",
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Parsing and launching are guarded separately. If no app can handle the
                        // view intent, the exception is dropped and the tap does nothing.
                        Uri link = null;
                        try {
                            link = Uri.parse("https://sync-guide.example/multi-device");
                        } catch (Exception ignored) {
                        }
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, link);
                            startActivity(intent);
                        } catch (Exception ignored) {
                        }
                    }
                });

        return clickableDescription;
    }


    @Override
    public void onNewBackPressed() {
        closeIfHidden();
    }

    private void hideLastSync(long lastStamp) {
        lastSyncText.setVisibility(View.INVISIBLE);
    }

    /**
     * Resets the progress display, then checks membership. When AppConfig.isMembershipValid() is
     * true, it shows a dialog whose upgrade button opens BuyVipActivity and whose cancel button
     * does nothing, and returns without syncing.
     */
    private void startSyncTask() {
        percentText.setText("0%");
        progressBar.setProgress(0, true);

        if (AppConfig.isMembershipValid()) {
            DialogUtils.DialogButtons.show(
                    binding.getRoot(),
                    getResources().getString(R.string.app_prompt),
                    getResources().getString(R.string.app_sync_member_prompt),
                    getResources().getString(R.string.app_upgrade),
                    getResources().getString(R.string.app_cancel),
                    () -> openVipPage(),
                    () -> getNoDialog() );
            return;
        }

        // The overlay goes up before any work starts, so close and back are blocked for the whole
        // sync.
        overlay.setVisibility(View.VISIBLE);
        statusText.setText(getResources().getString(R.string.app_cloud_syncing));

        // A checked repair box overwrites the sync points with JSON that sets each listed entity
        // name to 0, before SyncHelper starts.
        if (autoSyncCheckBox.isChecked() ) {
            // 修复数据不一致
            AppConfig.setSyncPoints("{\"Deletion\": 0," +
                    "\"PlanCategory\": 0,\"Plan\": 0,\"PlanTask\": 0," +
                    "\"KbKanban\": 0,\"KbList\": 0,\"KbCard\": 0,\"KbChecklist\":0,\"KbChecklistItem\": 0,\"KbComment\": 0,\"KbLabel\": 0," +
                    "\"HabitCategory\": 0,\"Habit\": 0,\"HabitLog\": 0,\"HabitReminder\": 0," +
                    "\"General\": 0,\"Period\": 0,\"FocusRecord\": 0}");
        }

        SyncHelper.getInstance().startSync( true, new SyncHelper.SyncCallback() {
            @Override
            public void onFinished() {
                // Each callback hops to the UI thread, since all three handlers write to views.
                runOnUiThread(()->onSyncDone());
            }

            @Override
            public void onFirstProgress(double progress) {
                runOnUiThread(()->onPullProgressUi(progress));
            }

            @Override
            public void onSecondProgress(double progress) {
                runOnUiThread(()->onSyncProgress(progress));
            }

            public final void onSyncDone() {
                percentText.setText("100%");
                progressBar.setProgress(100, true);
                statusText.setText("");
                // The overlay is set GONE here, which closeIfHidden accepts just like INVISIBLE,
                // so close and back work again.
                overlay.setVisibility(View.GONE);

                hideLastSync(Utilities.currentTimeMillis());
                // Re-read after the sync so the version label shows the stamp as it stands now.
                long rev = AppConfig.getLocalSyncStamp();
                countText.setText(String.format(getResources().getString(R.string.app_sync_version), rev));
            }

            public final void onSyncProgress(double progress) {
                // The cast truncates: progress 0.999 gives 99.9, shown as 99. 100% appears only
                // when progress reaches 1.0 or onSyncDone sets it.
                int percent = (int) (100d * progress);
                percentText.setText(percent + "%");
                progressBar.setProgress(percent, true);
            }

            public final void onPullProgressUi(double progress) {
                // Same scaling as onSyncProgress, and both phases write to the same label and
                // indicator.
                int percent = (int) (100d * progress);
                percentText.setText(percent + "%");
                progressBar.setProgress(percent, true);
            }
        });
    }

    /**
     * Typed as Unit to fit the callbacks passed to DialogUtils.DialogButtons.show; the cancel
     * action does nothing else.
     */
    public static Unit getNoDialog() {
        return null;
    }

    /**
     * Upgrade action for the membership dialog. It opens BuyVipActivity over this screen without
     * finishing it.
     */
    public final Unit openVipPage() {
        Intent intent = new Intent(this, BuyVipActivity.class);
        startActivity(intent);
        return null;
    }

    /**
     * One builder is reused for both help items and cleared before each. new SpannableString(sb)
     * copies the text at that moment, so clearing the builder afterwards leaves the earlier item
     * intact. Both items go to one HelpBottomDialog, shown under the tag SyncDataActivityShowHelp.
     */
    public final void showHelpDialog() {
        SpannableStringBuilder sb = new SpannableStringBuilder();

        List<HelpBottomDialog.HelpItem> helpItems = new ArrayList<>();
        sb.clear();
        Utilities.appendHtml(sb,
                "\u4e3a\u4e86\u4fdd\u8bc1\u7f51\u7edc\u8f83\u5dee\u6216\u65e0\u7f51\u7edc\u60c5\u5f62\u7684\u6b63\u5e38\u4f7f\u7528\uff0c\u6570\u636e\u540c\u6b65\u8bbe\u8ba1\u91c7\u7528\u4e86\u5ef6\u65f6\u5904\u7406\u7b56\u7565\u3002\u56e0\u6b64\uff0c\u60a8\u7684\u6570\u636e\u53ef\u80fd\u7acb\u5373\u88ab\u540c\u6b65\uff0c\u4e5f\u53ef\u80fd\u5728\u754c\u9762\u5207\u6362\u65f6\u88ab\u89e6\u53d1\uff0c\u6216\u8005\u5728\u5e94\u7528\u518d\u6b21\u542f\u52a8\u65f6\u8fdb\u884c\u3002<br/><br/>",
                false);
        Utilities.appendHtml(sb,
                "\u5982\u679c\u60a8\u5e0c\u671b\u624b\u52a8\u89e6\u53d1\u6570\u636e\u540c\u6b65\uff0c\u53ef\u4ee5\u5728\u5e94\u7528\u4e3b\u754c\u9762\u7684\u5217\u8868\u89c6\u56fe\u505a\u4e0b\u62c9\u5237\u65b0\u5373\u53ef\u3002<br/><br/>",
                false);
        Utilities.appendHtml(sb,
                "\u60a8\u73b0\u5728\u4f7f\u7528\u7684\u6570\u636e\u540c\u6b65\u529f\u80fd\uff0c\u4e3b\u8981\u7528\u4e8e\u5f3a\u5236\u4fee\u590d\u591a\u8bbe\u5907\u95f4\u6570\u636e\u4e00\u81f4\u6027\u95ee\u9898\u3002<br/>",
                false);
        helpItems.add(new HelpBottomDialog.HelpItem("概览", new SpannableString(sb)));

        sb.clear();
        Utilities.appendHtml(sb, "<b>强制多设备间数据同步</b><br/><br/>", false);
        Utilities.appendHtml(sb, "➤ 勾选选择框 [ 修复多设备间数据不一致 ] <br/><br/>", false);
        Utilities.appendHtml(sb, "➤ 点击按钮 [ 同步数据 ] <br/><br/>", false);
        Utilities.appendHtml(sb,
                "在您的不同设备上，重复上述操作，以完成数据的同步。<br/>",
                false);
        helpItems.add(new HelpBottomDialog.HelpItem("提示", new SpannableString(sb)));

        HelpBottomDialog bottomSheetFragment = new HelpBottomDialog(helpItems);
        bottomSheetFragment.show(getSupportFragmentManager(), "SyncDataActivityShowHelp");
    }
}
