package com.selnoza.supermemory.ui.main.home;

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

import com.selnoza.supermemory.common.BaseActivity;
import com.selnoza.supermemory.common.ConfirmDialog;
import com.selnoza.supermemory.common.MyApp;
import com.selnoza.supermemory.common.ProgressMask;
import com.selnoza.supermemory.databinding.ActivityCommentBinding;

import wechat.WeChatPayHelper;

import AppLogger.Logger;
import AppLogger.AppUtils;

import session.AppPreferences;
import session.AppSettings;
import session.ClickListener;
import session.ToastUtils;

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

    @Override
    public void onCreateContinue2(@Nullable Bundle savedInstanceState) {

    }

    /**
     * Feedback needs a signed-in account; otherwise a confirm dialog offers to go to login
     * instead, and this screen stays open.
     */
    private void onFeedbackClick(View view) {
        if (AppSettings.isLoggedIn()) {
            Intent intent2 = new Intent(this, FeedbackActivity.class);
            startActivity(intent2);
            // finish comes before overridePendingTransition so that the given animations apply to
            // leaving this screen.
            finish();
            overridePendingTransition(2130772026, 2130772027);
        } else {
            ConfirmDialog.show(binding.getRoot(),
                    this.getResources().getString(2132018099),
                    this.getResources().getString(2132017667),
                    this.getResources().getString(2132017553),
                    this.getResources().getString(2132017802),
                    new LoginPromptListener(this));
        }
    }

    /**
     * 复制公众号至剪贴板，并提示如何关注公众号。
     */
    public final void copyAccountAndPrompt() {
        ClipboardManager cbm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData cd = ClipData.newPlainText(null, "演示账号");
        cbm.setPrimaryClip(cd);

        // Without WeChat there is nothing to jump to, so only a toast confirms the copy; the
        // clipboard is filled in both cases.
        if (!WeChatPayHelper.getInstance(MyApp.context).isWeChatInstalled()) {
            ToastUtils.show(this, "已复制公众号【演示账号】到剪贴板", 2000);
            return;
        }

        ConfirmDialog.show(binding.getRoot(),
                "关注公众号",
                AppUtils.fromHtml("<p>已复制公众号【演示账号】。</p><p>请前往微信粘贴搜索。</p>"),
                this.getResources().getString(2132017827), null, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        jumpToWechat();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * No app may handle the weixin scheme, so startActivity can throw; the failure is only logged.
     */
    private void jumpToWechat() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("weixin://"));
            startActivity(intent);
        } catch (Exception ex) {
            Logger.error("CommentActivity", "jumpToWechat: failed with " + ex);
        }
    }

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
        // The views are wired before setContentView, which is fine because the binding holds them;
        // setContentView just has to come last so the root is attached.
        super.onCreate(savedInstanceState);

        binding = ActivityCommentBinding.inflate(getLayoutInflater());

        backButton = binding.backButton;
        backButton.setOnClickListener(new ClickListener() {
                @Override
                public void onClicked(View v) {
                    finishWithTransition();
                }
            });

        progressMask = binding.progressMask;
        progressMask.hide();

        syncButton = binding.syncButton;
        syncButton.setOnClickListener(new ClickListener() {
                @Override
                public void onClicked(View v) {

                    AppPreferences.getInstance(getApplicationContext()).open();
                }
            });

        feedbackButton = binding.feedbackButton;
        feedbackButton.setOnClickListener(this::onFeedbackClick);

        copyWechatButton = binding.copyWechatButton;
        copyWechatButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                copyAccountAndPrompt();
            }
        });

        xhsButton = binding.xhsButton;
        xhsButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                try {
                    Uri uri = Uri.parse("xhsdiscover://user/0123456789abcdef01234567");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Pinning the package makes the intent fail, which the catch then logs, rather
                    // than open a chooser when that app is missing.
                    intent.setPackage("com.xingin.xhs");
                    // NEW_TASK is needed because the activity is started from the application
                    // context, not from this activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                } catch (Exception ex) {
                    Logger.warn("CommentActivity", "goXhsButton: failed with error = " + ex);
                }
            }
        });

        setContentView(binding.getRoot());
    }
}
