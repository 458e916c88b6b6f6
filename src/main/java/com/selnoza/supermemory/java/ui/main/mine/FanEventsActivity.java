/*
 * Shows promotional text with two tappable entries. One copies a fixed text to the clipboard and
 * offers to open WeChat. The other opens a profile in an external app through a custom-scheme URI.
 * Opening the screen marks the prompt as seen in AppConfig. buildContent assembles HTML fragments
 * into styled text and attaches click spans by label text; onCreateContinue sets that text with
 * LinkMovementMethod so the spans receive taps.
 */
package com.selnoza.supermemory.java.ui.main.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivityFanEventsBinding;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.common.MyApp;
import com.selnoza.supermemory.java.common.YesNoPopup;

import app.util.Logger;
import app.util.Utilities;
import config.AppConfig;
import app.widget.SimpleDialog;
import app.widget.ThrottledClickListener;

import wechat.WeChatHelper;

public class FanEventsActivity extends BaseActivity {
    public ActivityFanEventsBinding binding = null;
    public ImageButton backButton = null;
    public TextView contentText = null;

    public static void onBackButtonClicked(FanEventsActivity activity) {
        activity.goBack();
    }

    public static void onFollowClicked(FanEventsActivity activity) {
        activity.showFollowDialog();
    }

    /**
     * The labels passed to setClickableSpan repeat text appended above, so the HTML label and the
     * span label must change together.
     */
    private SpannableString buildContent() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Utilities.appendHtml(builder, "<p><br/></p>", false);
        Utilities.appendHtml(builder, "<h3>多多福利活动不打烊</h4>", false);
        Utilities.appendHtml(builder, "<p>❤️ <strong>非会员</strong>可获得赠送会员</p>", false);
        Utilities.appendHtml(builder, "<p>❤️ <strong>会员</strong>能赢取精美礼品</p>", false);
        Utilities.appendHtml(builder, "<p><br/><br/></p>", false);
        Utilities.appendHtml(builder, "<p><h4>🔔 官方活动渠道 🔔<h4></p>", false);
        Utilities.appendHtml(builder, "<p>⬇️ 戳下面 ⬇️</p>", false);
        Utilities.appendHtml(builder, "<p><h3>" + "💬 微信公众号" + "</h3></p>", false);
        Utilities.appendHtml(builder, "<p><h3>" + "📕 小红书号" + "</h3></p>", false);

        SpannableString content = new SpannableString(builder);
        Utilities.setClickableSpan(content, "💬 微信公众号", new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                try {
                    // The clipboard is filled before the dialog, so the text is available whether
                    // or not WeChat is installed; any exception here is swallowed with no
                    // feedback.
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(null, "有个计划APP");
                    clipboardManager.setPrimaryClip(clip);
                    onFollowClicked(FanEventsActivity.this);
                } catch (Exception ignored) {
                }
            }
        });
        Utilities.setClickableSpan(content, "📕 小红书号", new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                try {
                    // The explicit package limits the intent to one app; if it cannot be started,
                    // the exception is only logged.
                    Uri uri = Uri.parse("xhsdiscover://user/0123456789abcdef01234567");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setPackage("com.xingin.xhs");
                    // The flag is needed because the intent is started from the application
                    // context, not the activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                } catch (Exception e) {
                    Logger.info("FanEventsActivity", "goXhsButton: failed with error = " + e);
                }
            }
        });

        return content;
    }

    private void goBack() {
        onNewBackPressed();
    }

    private void showFollowDialog() {
        WeChatHelper weChatHelper = WeChatHelper.getInstance(MyApp.appContext);
        if (!weChatHelper.isWeChatInstalled()) {
            SimpleDialog.showToast(this, "已复制公众号到剪贴板", 2000);
            return;
        }

        YesNoPopup.showSimple(binding.getRoot(),
                "关注公众号", Utilities.toSpanned("<p>已复制公众号到剪贴板。</p>" +
                        "<p>请前往微信粘贴搜索。</p>"),
                getResources().getString(R.string.fan_events_follow), null,
                new YesNoPopup.YesNoCallback() {
                    @Override
                    public void onPrimary() {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("weixin://"));
                            FanEventsActivity.this.startActivity(intent);
                        } catch (Exception e) {
                            Logger.error("FanEventsActivity", "jumpToWechat: failed with " + e);
                        }
                    }

                    @Override
                    public void onSecondary() {
                        // Do nothing
                    }
                });
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        // Written every time the screen is set up, not only on first open.
        AppConfig.setFansEventPrompted(true);

        backButton = binding.backButton;
        backButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                onBackButtonClicked(FanEventsActivity.this);
            }
        });

        contentText = binding.titleText;
        // Enabling, clickable and selectable flags together with the movement method below let the
        // text view deliver taps to the click spans.
        contentText.setEnabled(true);
        contentText.setClickable(true);
        contentText.setTextIsSelectable(true);
        contentText.setLinksClickable(true);
        contentText.setText(buildContent());
        // Without LinkMovementMethod, taps would not be dispatched to the ClickableSpans.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onNewBackPressed() {
        super.onNewBackPressed();
        finish();
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreateContinue reads backButton and titleText from this binding, so it must be
        // assigned before that runs.
        binding = ActivityFanEventsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
