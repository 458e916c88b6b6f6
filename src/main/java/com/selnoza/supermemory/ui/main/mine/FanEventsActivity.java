/*
 * Shows a promotional page and marks it as visited in AppSettings. onCreate inflates and sets the
 * layout. onCreateContinue uses that binding to wire the back button and fill contentText.
 * buildContent joins HTML fragments into one spannable text, then makes two heading labels
 * tappable. The first label copies an account name to the clipboard and continues in
 * followOfficialAccount, which either shows a toast or offers a dialog that opens a messaging app.
 * The second label opens a deep link in one specific app.
 */
package com.selnoza.supermemory.ui.main.mine;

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

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.BaseActivity;
import com.selnoza.supermemory.common.MyApp;
import com.selnoza.supermemory.common.ConfirmDialogs;
import com.selnoza.supermemory.databinding.ActivityFanEventsBinding;

import wechat.WeChatPayHelper;

import app.util.Logger;
import AppLogger.AppUtils;

import session.AppSettings;
import session.ToastUtils;
import session.ClickListener;

public class FanEventsActivity extends BaseActivity {

    private static final String TAG = "FanEventsActivity";

    public ActivityFanEventsBinding binding = null;

    public ImageButton backButton = null;

    public TextView contentText = null;

    private static void onBackClick(FanEventsActivity activity) { activity.goBack(); }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityFanEventsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        // Sets the visited flag as soon as the page is set up, before the user does anything.
        AppSettings.setFanEventsVisited(true);

        backButton = binding.backButton;
        backButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                FanEventsActivity.onBackClick(FanEventsActivity.this);
            }
        });

        // Fill the text
        contentText = binding.contentText;
        contentText.setEnabled(true);
        contentText.setClickable(true);
        contentText.setTextIsSelectable(true);
        contentText.setLinksClickable(true);
        contentText.setText(buildContent());
        // LinkMovementMethod is what passes taps on to the ClickableSpans. Without it the two
        // labels would not react.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Builds the text in a SpannableStringBuilder and copies it into a SpannableString. The
     * clickable spans are attached to that copy, which is the object returned.
     */
    public final SpannableString buildContent() {
        SpannableStringBuilder contentStringBuilder = new SpannableStringBuilder();

        AppUtils.appendHtml(contentStringBuilder, "<p><br/></p>", false);
        AppUtils.appendHtml(contentStringBuilder, "<h3>多多福利活动不打烊</h4>", false);
        AppUtils.appendHtml(contentStringBuilder, "<p>\u2764\ufe0f <strong>非会员</strong>可获得赠送会员</p>", false);
        AppUtils.appendHtml(contentStringBuilder, "<p>\u2764\ufe0f <strong>会员</strong>能赢取精美礼品</p>", false);
        AppUtils.appendHtml(contentStringBuilder, "<p><br/><br/></p>", false);
        AppUtils.appendHtml(contentStringBuilder, "<p><h4>\uD83D\uDD14 官方活动渠道 \uD83D\uDD14<h4></p>", false);
        AppUtils.appendHtml(contentStringBuilder, "<p>\u2b07\ufe0f 戳下面 \u2b07\ufe0f</p>", false);
        AppUtils.appendHtml(contentStringBuilder, "<p><h3>" + "\uD83D\uDCAC 微信公众号" + "</h3></p>", false);
        AppUtils.appendHtml(contentStringBuilder, "<p><h3>" + "\uD83D\uDCD5 小红书号" + "</h3></p>", false);

        SpannableString contentBuilder = new SpannableString(contentStringBuilder);

        // Make each text clickable
        AppUtils.setClickableSpan(contentBuilder, "\uD83D\uDCAC 微信公众号", new ClickableSpan() {
            @Override
            public void onClick(View view) {
                try {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(null, "示例公众号");
                    // The clipboard is set before followOfficialAccount, so the account name is
                    // copied whatever path that method takes. Exceptions here are ignored.
                    clipboard.setPrimaryClip(clip);

                    followOfficialAccount();
                } catch (Exception e) {
                }
            }
        });

        AppUtils.setClickableSpan(contentBuilder, "\uD83D\uDCD5 小红书号", new ClickableSpan() {
            @Override
            public void onClick(View view) {
                try {
                    String uri = "xhsdiscover://user/000000000000000000000000";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));

                    // setPackage limits the intent to one app. If that app is missing,
                    // startActivity throws, and the catch below logs the error.
                    intent.setPackage("com.xingin.xhs");
                    // Starting an activity from the application context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                } catch (Exception e) {
                    Logger.info(TAG, "goXhsButton: failed with error = " + e);
                }
            }
        });

        return contentBuilder;
    }

    public final void goBack() {
        onBackPressed();
    }

    /**
     * If WeChatPayHelper reports the app as not installed, only a toast is shown. Otherwise a
     * confirm dialog is shown, and its confirm button opens the app through its URL scheme.
     */
    public final void followOfficialAccount() {
        WeChatPayHelper weChatPayHelper = WeChatPayHelper.getInstance(MyApp.context);
        if (!weChatPayHelper.isWeChatInstalled()) {
            ToastUtils.show(this, "已复制公众号到剪贴板", 2000);
            return;
        }

        String title = "关注公众号";
        CharSequence content = AppUtils.fromHtml("<p>已复制公众号到剪贴板。</p><p>请前往微信粘贴搜索。</p>");
        String confirmBtnText = getResources().getString(R.string.FDB_Open_WeChat_App);
        // A null cancel text is passed to ConfirmDialogs, and onCancel does nothing.
        String cancelBtnText = null;

        ConfirmDialogs.show(binding.getRoot(),
            title,
            content,
            confirmBtnText,
            cancelBtnText,
            new ConfirmDialogs.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // A failure to open the URL scheme is logged and not shown to the user.
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse("weixin://");
                        intent.setData(content_url);
                        startActivity(intent);
                    } catch (Exception e) {
                        Logger.error(TAG, "jumpToWechat: failed with " + e);
                    }
                }

                @Override
                public void onCancel() { }
            });
    }

    @Override
    public void onBackPressed() {
        // finish() and the slide animation follow super, so leaving the page plays the same
        // transition as the other screens in this package.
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
