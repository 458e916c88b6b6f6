/*
 * Explains why the system may hold back reminder notifications and sends the user to the settings
 * that lift those limits. onCreate registers an activity-result launcher and inflates the binding.
 * onCreateContinue then wires four buttons, fills the disclaimer with clickable spanned text and
 * the hidden step-by-step guide, and marks the prompt as shown in AppConfig. The enable and
 * disable buttons both pass the same launcher to PermissionRequester, one for the
 * battery-optimisation exemption and one for notification settings.
 */
package com.selnoza.supermemory.java.ui.main.mine;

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

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivityReminderConfigBinding;
import com.selnoza.supermemory.java.common.BaseActivity;

import app.util.Utilities;

import app.widget.PermissionRequester;
import app.widget.ThrottledClickListener;
import config.AppConfig;

public class ReminderConfigActivity extends BaseActivity {
    public ActivityReminderConfigBinding binding = null;
    public ImageButton backButton = null;
    public TextView disclaimerText = null;
    public TextView disableButton = null;
    public TextView enableButton = null;
    public TextView guideButton = null;
    public TextView guideText = null;

    /**
     * Shared by enableReminder and disableReminder; it is declared as a raw type.
     */
    public ActivityResultLauncher permissionLauncher = null;

    public static void onBackClick(ReminderConfigActivity activity) {
        activity.closeActivity();
    }

    private void closeActivity() {
        onNewBackPressed();
    }

    public static void onEnableClick(ReminderConfigActivity activity) {
        activity.enableReminder();
    }

    public static void onDisableClick(ReminderConfigActivity activity) {
        activity.disableReminder();
    }

    public static void onGuideClick(ReminderConfigActivity activity) {
        activity.toggleGuideVisibility();
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        backButton = binding.backButton;
        backButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                ReminderConfigActivity.onBackClick(ReminderConfigActivity.this);
            }
        });

        disclaimerText = binding.timeText;
        // Enabled, clickable and link-clickable, together with LinkMovementMethod set below, so
        // the ClickableSpan in the warning text receives taps; without the movement method the
        // link text would not respond.
        disclaimerText.setEnabled(true);
        disclaimerText.setClickable(true);
        disclaimerText.setLinksClickable(true);
        SpannableString warningText = buildWarningText();
        disclaimerText.setText(warningText);
        disclaimerText.setMovementMethod(LinkMovementMethod.getInstance());

        // Binding ids do not match roles here either: disable is repeatText, enable is
        // switchLabel, the guide toggle is subtitleText and the guide body is titleText.
        disableButton = binding.repeatText;
        disableButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                ReminderConfigActivity.onDisableClick(ReminderConfigActivity.this);
            }
        });
        enableButton = binding.switchLabel;
        enableButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                ReminderConfigActivity.onEnableClick(ReminderConfigActivity.this);
            }
        });

        guideButton = binding.subtitleText;
        guideButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                ReminderConfigActivity.onGuideClick(ReminderConfigActivity.this);
            }
        });
        guideText = binding.titleText;
        // The guide starts hidden and is shown only through the guide button.
        guideText.setVisibility(View.GONE);
        SpannableString helpText = buildGuideText();
        guideText.setText(helpText);

        // The prompted flag is set each time the screen is built, whether or not the user changes
        // anything.
        AppConfig.setReminderConfigPrompted(true);
    }

    @Override
    public void onNewBackPressed() {
        super.onNewBackPressed();
        finish();
        overridePendingTransition(R.anim.util_activity_open_enter, R.anim.util_activity_open_exit);
    }

    public final void toggleGuideVisibility() {
        if (guideText.getVisibility() == View.VISIBLE) {
            guideText.setVisibility(View.GONE);
        } else {
            guideText.setVisibility(View.VISIBLE);
        }
    }

    public final void enableReminder() {
        // Both requests use the application context and the launcher registered in onCreate.
        PermissionRequester.requestBatteryOptimizationExemption(getApplicationContext(), permissionLauncher);
    }

    public final void disableReminder() {
        PermissionRequester.openNotificationSettings(getApplicationContext(), permissionLauncher);
    }

    /**
     * A blank paragraph followed by four numbered steps, each appended as an HTML fragment with
     * the same false flag.
     */
    public final SpannableString buildGuideText() {
        SpannableStringBuilder body = new SpannableStringBuilder();

        Utilities.appendHtml(body, "<p><br/></p>", false);

        Utilities.appendHtml(body, "<p>1️⃣ 打开手机管家</p>", false);
        Utilities.appendHtml(body, "<p>2️⃣ 进入权限管理</p>", false);
        Utilities.appendHtml(body, "<p>3️⃣ 找到有个计划</p>", false);
        Utilities.appendHtml(body, "<p>4️⃣ 允许[自启动]/[后台活动]</p>", false);
        return new SpannableString(body);
    }

    public final SpannableString buildWarningText() {
        SpannableStringBuilder body = new SpannableStringBuilder();

        Utilities.appendHtml(body, "<p><br/></p>", false);

        Utilities.appendHtml(body, "<p>非系统软件在如下情形可能受到系统限制，因此用户需要手动开启相应权限，以确保闹钟通知提醒正常工作。</p>", false);
        Utilities.appendHtml(body, "<p>*️⃣ APP被切换到后台或锁屏</p>", false);
        Utilities.appendHtml(body, "<p>*️⃣ APP从后台被强制移除</p>", false);
        Utilities.appendHtml(body, "<p>*️⃣ 手机重启后未开启过APP</p>", false);
        Utilities.appendHtml(body, "<p>*️⃣ 用户未允许APP忽略电池优化限制</p>", false);
        Utilities.appendHtml(body, "<p>*️⃣ 用户未给予APP发送通知权限</p>", false);
        Utilities.appendHtml(body, "<p>*️⃣ APP没有被授权允许在后台活动</p>", false);
        Utilities.appendHtml(body, "<p>*️⃣ 长时间未使用过APP的权限被系统自动取消</p>", false);

        // 空行
        Utilities.appendHtml(body, "<p><br/></p>", false);

        // 微信推文
        Utilities.appendHtml(body, "<p>请点击下面微信公众号教程，完成以上权限的设置排查。</p>", false);
        Utilities.appendHtml(body, "<p><h5>👉  " + " 任务通知权限设置" + "</h5></p>", false);

        // 生成最终 SpannableString
        SpannableString message = new SpannableString(body);
        // Must repeat the heading text appended above exactly, including its leading space, so
        // change both together.
        String weiChatClickableText = " 任务通知权限设置";
        Utilities.setClickableSpan(message, weiChatClickableText, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = "https://mp.weixin.qq.com/s/EXAMPLE_ARTICLE_ID";
                Uri uri = null;
                // Failures from parsing or from startActivity are caught and ignored, so a tap
                // that cannot be handled leaves the screen as it is.
                try {
                    uri = Uri.parse(url);
                } catch (Exception e) {
                }
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(browserIntent);

                } catch (Exception e) {}
            }
        });

        return message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityReminderConfigBinding.inflate(getLayoutInflater());

        // Registered in onCreate because AndroidX requires result launchers to be registered
        // before the activity is started.
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (Activity.RESULT_OK == result.getResultCode()) {
                            result.getData();
                        }
                    }
                });

        // The content view is set after the launcher is registered and before onCreateContinue
        // looks up views on the binding.
        setContentView(binding.getRoot());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
