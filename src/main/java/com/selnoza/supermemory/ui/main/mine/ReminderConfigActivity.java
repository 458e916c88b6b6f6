/*
 * Explains why reminder alarms may be blocked and gives the user two buttons that go through
 * PermissionHelper with one shared ActivityResultLauncher: one requests a permission, the other
 * opens the settings screen. It also shows a collapsible list of setup steps. onCreate registers
 * the launcher before setContentView, and onCreateContinue wires the views and marks the screen as
 * shown in AppSettings. The explanatory text is built from HTML paragraphs and ends with a
 * clickable heading that opens an online tutorial.
 */
package com.selnoza.supermemory.ui.main.mine;

import android.app.Activity;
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

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.selnoza.supermemory.common.BaseActivity;
import com.selnoza.supermemory.common.PermissionHelper;
import com.selnoza.supermemory.databinding.ActivityReminderConfigBinding;

import AppLogger.AppUtils;

import session.AppSettings;
import session.ClickListener;

public class ReminderConfigActivity extends BaseActivity {
    public ActivityReminderConfigBinding binding = null;
    public ImageButton backButton = null;
    public TextView permissionTipText = null;
    public TextView openSettingsButton = null;
    public TextView enableButton = null;
    public TextView toggleTipButton = null;
    public TextView tipText = null;
    /**
     * Registered once in onCreate and handed to PermissionHelper for both the request and the
     * open-settings actions.
     */
    public ActivityResultLauncher permissionLauncher = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = ActivityReminderConfigBinding.inflate(getLayoutInflater());

        // AndroidX requires launchers to be registered before the activity reaches STARTED; a
        // later registration throws IllegalStateException, which is why this happens in onCreate.
        this.permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                        }
                    }
                }
        );

        setContentView(binding.getRoot());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {

        this.backButton = binding.backButton;
        this.backButton.setOnClickListener(new ClickListener() {
            @Override
            public void handleClick(View view) {
                ReminderConfigActivity.this.goBack();
            }
        });

        this.permissionTipText = binding.permissionTipText;
        this.permissionTipText.setEnabled(true);
        this.permissionTipText.setClickable(true);
        this.permissionTipText.setLinksClickable(true);
        this.permissionTipText.setText(buildPermissionText());
        // LinkMovementMethod is what delivers taps to the ClickableSpan inside the text; without
        // it the tutorial link would not respond.
        this.permissionTipText.setMovementMethod(LinkMovementMethod.getInstance());

        this.openSettingsButton = binding.openSettingsButton;
        this.openSettingsButton.setOnClickListener(new ClickListener() {
            @Override
            public void handleClick(View view) {
                ReminderConfigActivity.this.openPermissionSettings();
            }
        });

        this.enableButton = binding.enableButton;
        this.enableButton.setOnClickListener(new ClickListener() {
            @Override
            public void handleClick(View view) {
                ReminderConfigActivity.this.requestPermission();
            }
        });

        this.toggleTipButton = binding.toggleTipButton;
        this.toggleTipButton.setOnClickListener(new ClickListener() {
            @Override
            public void handleClick(View view) {
                ReminderConfigActivity.this.toggleTipVisibility();
            }
        });

        this.tipText = binding.tipText;
        // The step list starts collapsed; toggleTipVisibility expands and collapses it.
        this.tipText.setVisibility(View.GONE);
        this.tipText.setText(buildTipText());

        // Records through AppSettings that the user has seen this screen.
        AppSettings.setReminderConfigShown(true);
    }

    public final void toggleTipVisibility() {
        if (this.tipText.getVisibility() == View.VISIBLE) {
            this.tipText.setVisibility(View.GONE);
        } else {
            this.tipText.setVisibility(View.VISIBLE);
        }
    }

    public final void requestPermission() {
        // The launcher's result comes back to the callback registered in onCreate.
        PermissionHelper.requestPermission(getApplicationContext(), this.permissionLauncher);
    }

    public final void openPermissionSettings() {
        PermissionHelper.openSettings(getApplicationContext(), this.permissionLauncher);
    }

    /**
     * Builds four numbered steps from HTML paragraphs. The leading empty paragraph adds a blank
     * line, and each digit followed by U+FE0F U+20E3 renders as a keycap emoji.
     */
    public final SpannableString buildTipText() {
        SpannableStringBuilder spb = new SpannableStringBuilder();

        AppUtils.appendHtml(spb, "<p><br/></p>", false);
        AppUtils.appendHtml(spb, "<p>1\ufe0f\u20e3 打开手机管家</p>", false);
        AppUtils.appendHtml(spb, "<p>2\ufe0f\u20e3 进入权限管理</p>", false);
        AppUtils.appendHtml(spb, "<p>3\ufe0f\u20e3 找到有个计划</p>", false);
        AppUtils.appendHtml(spb, "<p>4\ufe0f\u20e3 允许[自启动]/[后台活动]</p>", false);
        return new SpannableString(spb);
    }

    /**
     * Lists the conditions under which the system may block reminders, then appends a heading that
     * setClickableSpan below turns into the tutorial link.
     */
    public final SpannableString buildPermissionText() {
        SpannableStringBuilder spb = new SpannableStringBuilder();
        AppUtils.appendHtml(spb, "<p><br/></p>", false);
        AppUtils.appendHtml(spb,
                "<p>非系统软件在如下情形可能受到系统限制，因此用户需要手动开启相应权限，以确保闹钟通知提醒正常工作。</p>", false);
        AppUtils.appendHtml(spb, "<p>*\ufe0f\u20e3 APP被切换到后台或锁屏</p>", false);
        AppUtils.appendHtml(spb, "<p>*\ufe0f\u20e3 APP从后台被强制移除</p>", false);
        AppUtils.appendHtml(spb, "<p>*\ufe0f\u20e3 手机重启后未开启过APP</p>", false);
        AppUtils.appendHtml(spb, "<p>*\ufe0f\u20e3 用户未允许APP忽略电池优化限制</p>", false);
        AppUtils.appendHtml(spb, "<p>*\ufe0f\u20e3 用户未给予APP发送通知权限</p>", false);
        AppUtils.appendHtml(spb, "<p>*\ufe0f\u20e3 APP没有被授权允许在后台活动</p>", false);
        AppUtils.appendHtml(spb, "<p>*\ufe0f\u20e3 长时间未使用过APP的权限被系统自动取消</p>", false);
        AppUtils.appendHtml(spb, "<p><br/></p>", false);
        AppUtils.appendHtml(spb, "<p>请点击下面微信公众号教程，完成以上权限的设置排查。</p>", false);
        AppUtils.appendHtml(spb, "<p><h5>\uD83D\uDC49  " + " 任务通知权限设置"
                + "</h5></p>", false);
        SpannableString spannableString = new SpannableString(spb);

        // The search text is the same literal, with its leading space, that was appended inside
        // the heading above.
        AppUtils.setClickableSpan(spannableString,
                " 任务通知权限设置",
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // If parsing fails, url stays null. The second try then silently absorbs
                        // any failure to start the view intent, such as no app being able to open
                        // it.
                        Uri url = null;
                        try {
                            url = Uri.parse("https://tutorial.example/reminder-permissions");
                        } catch (Exception ignored) {
                        }
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, url);
                            ReminderConfigActivity.this.startActivity(intent);
                        } catch (Exception ignored) {
                        }
                    }
                }
        );
        return spannableString;
    }

    public final void goBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Uses the same exit animation pair as the other screens in this package.
        overridePendingTransition(2130772053, 2130772058);
    }
}
