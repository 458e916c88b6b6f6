/*
 * Offers four ways to respond to the app: rate it in an app market, send feedback, copy a public
 * account name and go to WeChat, or open a profile page in another app. Feedback needs a logged-in
 * user; otherwise a confirm dialog can send the user to Login3Activity. onCreate inflates the
 * binding, wires every button and sets the content view last. The back button and the system back
 * key both leave through finishWithTransition.
 */
package com.selnoza.supermemory.ui.main.home;

import com.selnoza.supermemory.R;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.common.ConfirmDialog;
import com.selnoza.supermemory.java.common.MyApp;
import com.selnoza.supermemory.java.common.ProgressMask;
import com.selnoza.supermemory.databinding.ActivityCommentBinding;
import com.selnoza.supermemory.java.ui.login.Login3Activity;
import com.selnoza.supermemory.java.ui.main.home.FeedbackActivity;

import wechat.WeChatHelper;

import app.util.Logger;
import app.util.Utilities;
import app.widget.MarketHelper;
import app.widget.SimpleDialog;
import app.widget.ThrottledClickListener;
import config.AppConfig;

/**
 * 评价
 */
public class CommentActivity extends BaseActivity {
    public ImageView backButton;
    public ActivityCommentBinding binding;

    public ProgressMask progressMask;
    public AppCompatButton syncButton;

    public AppCompatButton feedbackButton;
    public AppCompatButton copyWechatButton;
    public AppCompatButton xhsButton;

    /**
     * Left empty; all setup for this screen happens in onCreate.
     */
    @Override
    public void onCreateContinue(@Nullable Bundle savedInstanceState) {

    }

    /**
     * Unlike the other buttons this handler is attached directly, without ThrottledClickListener.
     * When logged in, it finishes this screen after opening FeedbackActivity, so going back from
     * feedback does not return here.
     */
    private void onFeedbackClick(View view) {
        if (AppConfig.isLoggedIn()) {
            Intent intent = new Intent(this, FeedbackActivity.class);
            startActivity(intent);
            finish();
            // Called right after finish so the two animation resources apply to this screen
            // closing.
            overridePendingTransition(2130772026, 2130772027);
        } else {
            ConfirmDialog.show(binding.getRoot(),
                    this.getResources().getString(R.string.comment_string_4),
                    this.getResources().getString(R.string.comment_string_2),
                    this.getResources().getString(R.string.comment_string),
                    this.getResources().getString(R.string.pull_data_string_2),
                    new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            // This activity is not finished, so after logging in the user comes
                            // back here and must tap feedback again.
                            startActivity(new Intent(CommentActivity.this, Login3Activity.class));
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
    }

    /**
     * 复制公众号至剪贴板，并提示如何关注公众号。
     */
    public final void copyAccountAndPrompt() {
        // The text is copied before the WeChat check, so it is on the clipboard in both branches.
        ClipboardManager cbm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData cd = ClipData.newPlainText(null, "演示账号");
        cbm.setPrimaryClip(cd);

        // Without WeChat installed, only a toast shown for 2000 ms confirms the copy and the
        // dialog that would open WeChat is skipped.
        if (!WeChatHelper.getInstance(MyApp.context).isWeChatInstalled()) {
            SimpleDialog.showToast(this, "已复制公众号【演示账号】到剪贴板", 2000);
            return;
        }

        ConfirmDialog.show(binding.getRoot(),
                "关注公众号",
                Utilities.toSpanned("<p>已复制公众号【演示账号】。</p><p>请前往微信粘贴搜索。</p>"),
                this.getResources().getString(R.string.comment_string_3), null, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        jumpToWechat();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    private void jumpToWechat() {
        // startActivity throws when no installed app handles the weixin scheme; the exception is
        // caught and logged, so the tap just does nothing.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("weixin://"));
            startActivity(intent);
        } catch (Exception ex) {
            Logger.error("CommentActivity", "jumpToWechat: failed with " + ex);
        }
    }

    /**
     * finish must come first; the transition that follows animates the closing of this screen.
     */
    public final void finishWithTransition() {
        finish();
        overridePendingTransition(2130772053, 2130772058);
    }

    @Override
    public void onBackPressed() {
        finishWithTransition();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityCommentBinding.inflate(getLayoutInflater());

        backButton = binding.imageView1;
        backButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    finishWithTransition();
                }
            });

        progressMask = binding.progressMask;
        // The mask starts hidden; nothing else in this screen shows it.
        progressMask.hide();

        syncButton = binding.appCompatButton1;
        syncButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {

                    // The market helper is given the application context, not this activity.
                    MarketHelper.getInstanceFor(getApplicationContext()).goMarketForSelf();
                }
            });

        feedbackButton = binding.appCompatButton2;
        // A method reference to the handler above, attached without throttling, so quick repeated
        // taps are not filtered here.
        feedbackButton.setOnClickListener(this::onFeedbackClick);

        copyWechatButton = binding.appCompatButton3;
        copyWechatButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                copyAccountAndPrompt();
            }
        });

        xhsButton = binding.appCompatButton4;
        xhsButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                try {
                    Uri uri = Uri.parse("xhsdiscover://user/0123456789abcdef01234567");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // setPackage limits the intent to that one app; if it is not installed,
                    // startActivity throws and the catch below logs a warning.
                    intent.setPackage("com.xingin.xhs");
                    // The intent is started from the application context, not from an activity,
                    // and Android requires FLAG_ACTIVITY_NEW_TASK for that.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                } catch (Exception ex) {
                    Logger.warn("CommentActivity", "goXhsButton: failed with error = " + ex);
                }
            }
        });

        // The binding already holds the inflated views, so wiring the listeners before setting the
        // content view works.
        setContentView(binding.getRoot());
    }
}
