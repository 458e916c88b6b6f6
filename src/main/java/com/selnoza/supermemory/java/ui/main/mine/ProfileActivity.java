/*
 * Shows the signed-in account stored in AppConfig and lets the user change the user name or set a
 * new password. onCreate builds the binding and posts a banner ad, and onCreateContinue maps
 * binding views to fields and fills them through bindUserInfo. A refresh shows progressMask, runs
 * fetchAccountInfo on a background executor, stores the reply in AppConfig, and then returns to
 * the UI thread in onRefreshResult, which rebinds the views and starts a sync. A submit posts the
 * changes asynchronously, and the reply travels through onChangeInfoResult and postChangeResult to
 * applyChangeResult on the UI thread. progressMask is shared by both flows: it is shown before
 * each request and hidden on every outcome path.
 */
package com.selnoza.supermemory.java.ui.main.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivityProfileBinding;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.common.EditTextDigits;
import com.selnoza.supermemory.java.common.LabelEditText;
import com.selnoza.supermemory.java.common.ProgressMask;
import com.selnoza.supermemory.java.common.sync.SyncHelper;

import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import ads.AdHandle;

import org.json.JSONObject;

import app.widget.SimpleDialog;
import app.widget.ThrottledClickListener;
import config.AppConfig;
import net.jalvovia.HttpClient;

public class ProfileActivity extends BaseActivity {
    private final static String TAG = "ProfileActivity";
    /**
     * Assigned in onCreate; the view fields below stay null until onCreateContinue copies them out
     * of this binding.
     */
    public ActivityProfileBinding binding = null;
    public ImageView backButton = null;
    public ImageView refreshButton = null;
    public TextView copyUidButton = null;
    public LabelEditText usernameInput = null;
    public LabelEditText accountInput = null;
    public ImageView accountTypeIcon = null;
    public LabelEditText expiryInput = null;
    public LabelEditText storageInput = null;
    public LabelEditText keyInput = null;
    public LabelEditText pointsInput = null;
    public EditTextDigits passwordInput = null;
    public TextView passwordToggleText = null;
    public AppCompatButton submitButton = null;
    public ProgressMask progressMask = null;
    public BannerTimerView bannerView = null;
    /**
     * Handle returned when the banner is posted in onCreate; onDestroy passes it back with
     * bannerView to release the ad.
     */
    public AdHandle bannerAd = null;

    /**
     * Static entry points used by the click listeners and the HTTP callback; each one only
     * forwards to an instance method on the given activity.
     */
    public static void onBackClick(ProfileActivity activity) {
        activity.closeActivity();
    }

    public static void onRefreshClick(ProfileActivity activity) {
        activity.startRefresh();
    }

    public static void onSubmitClick(ProfileActivity activity) {
        activity.submitChanges();
    }

    public static void onChangeInfoResult(ProfileActivity self, JSONObject json) {
        self.postChangeResult(json);
    }
    // end of static functions

    private void closeActivity() {
        // Closing goes through onNewBackPressed so that a successful save uses the same finish and
        // transition animation as the back button.
        onNewBackPressed();
    }

    private void postChangeResult(JSONObject json) {
        // applyChangeResult touches views and may finish the activity, so it is posted to the UI
        // thread instead of running on the thread that delivers the HTTP callback.
        runOnUiThread(() -> applyChangeResult(json));
    }

    private void onCopyUidClick(View view) {
        // Both the label and the account-type icon copy the uid, not the user name.
        copyAccountToClipboard();

    }

    private void onCopyAccountClick(View view) {
        copyAccountToClipboard();
    }


    private void startRefresh() {
        // The mask stays up until onRefreshResult hides it, whether the refresh succeeded or
        // failed.
        progressMask.showOnMainThread();
        BackgroundExecutor.getInstance().execute(() -> fetchAccountInfo());
    }

    /** 将本地 AppConfig 中保存的用户信息展示在页面上 */
    private void bindUserInfo() {
        // A null or empty stored name leaves the field's current text untouched instead of
        // blanking it.
        if (!TextUtils.isEmpty(AppConfig.getUserName())) {
            usernameInput.setInput(AppConfig.getUserName());
        }
        accountInput.setInput(AppConfig.getUid());

        String loginChannel = AppConfig.getLoginChannel();
        // A null, empty or unrecognised channel leaves the icon unchanged.
        if (!TextUtils.isEmpty(loginChannel))
            switch (loginChannel) {
                case "app":
                    accountTypeIcon.setImageResource(R.drawable.mine); break;
                case "alipay":
                    accountTypeIcon.setImageResource(R.drawable.alipay); break;
                case "wechat":
                    accountTypeIcon.setImageResource(R.drawable.wechat); break;
            }

        long expiresAt = AppConfig.getMembershipExp();
        // An expiry of zero or less is shown as no membership.
        if (expiresAt > 0) {
            TimeZone timeZone = TimeZone.getDefault();
            String formatArg = getResources().getString(R.string.time_format1);
            final DateFormat timeFormat = new SimpleDateFormat(formatArg);
            timeFormat.setTimeZone(timeZone);
            String value = timeFormat.format(new Date(expiresAt));
            // The past-expiry check comes first, so a lifetime member whose stored expiry is
            // already past still sees the date followed by the expired label; the lifetime label
            // replaces the date only while the expiry is in the future.
            if (expiresAt < Utilities.currentTimeMillis()) {
                value = value + " - " + getResources().getString(R.string.status_expired);
            } else if (AppConfig.isLifetimeMember()) {
                value = getResources().getString(R.string.user_info_life_time);
            }
            expiryInput.setInput(value);
        } else {
            expiryInput.setInput(getResources().getString(R.string.user_info_usage_none));
        }

        // Despite the field's name, it shows the sign-up date converted to local time.
        storageInput.setInput(Utilities.convertUtcToLocalTime(AppConfig.getSignupDate()));
        String cachedToken = AppConfig.getCachedToken();
        // The token is displayed with '-' inserted by insertSeparator using a step of 2, although
        // the field itself is hidden in onCreateContinue.
        keyInput.setInput(Utilities.insertSeparator(cachedToken, '-', 2));
        pointsInput.setInput("" + AppConfig.getLocalInviteCount());

        // 账号/密码切换文字 + EditTextDigits
        passwordToggleText.setText(getResources().getString(R.string.edit_password_toggle_to_change));
        passwordToggleText.setVisibility(View.VISIBLE);
        passwordToggleText.setOnClickListener(this::onPasswordToggleClick);
        // Each bind resets the password area to hidden and empty, so a refresh also discards any
        // partly typed password.
        passwordInput.setVisibility(View.GONE);
        passwordInput.clearAll();
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        backButton = binding.backButton;
        backButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                ProfileActivity.onBackClick(ProfileActivity.this);
            }
        });

        refreshButton = binding.photoImage;
        refreshButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                ProfileActivity.onRefreshClick(ProfileActivity.this);
            }
        });

        progressMask = binding.progressMask;
        // The mask starts hidden; only startRefresh and submitChanges show it.
        progressMask.hideOnMainThread();

        // Field names describe each field's role, while the binding ids do not (usernameInput is
        // zipEdit, accountInput is cityEdit), so edit the layout by binding id.
        usernameInput = binding.zipEdit;
        accountInput = binding.cityEdit;
        copyUidButton = binding.labelText;
        copyUidButton.setOnClickListener((view) -> onCopyUidClick(view));
        accountTypeIcon = binding.avatarImage;
        accountTypeIcon.setOnClickListener((view) -> onCopyAccountClick(view));
        submitButton = binding.submitButton;
        submitButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                ProfileActivity.onSubmitClick(ProfileActivity.this);
            }
        });

        expiryInput = binding.countryEdit;
        storageInput = binding.addressEdit;
        keyInput = binding.nameEdit;
        keyInput.setVisibility(View.GONE);
        pointsInput = binding.emailEdit;
        // Hidden like keyInput, yet bindUserInfo still fills it with the invite count.
        pointsInput.setVisibility(View.GONE);

        // 账号/密码切换
        passwordToggleText = binding.titleText;
        passwordInput = binding.phoneEdit;

        // Runs last, after every view field that bindUserInfo reads has been assigned.
        bindUserInfo();
    }

    @Override
    public void onNewBackPressed() {
        super.onNewBackPressed();

        finish();
        // Called after finish so that these animations apply to this screen closing.
        overridePendingTransition(R.anim.util_activity_open_enter, R.anim.util_activity_open_exit);
    }

    public final void copyAccountToClipboard() {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has a null label and holds only the uid text.
        ClipData clipData = ClipData.newPlainText(null, AppConfig.getUid());
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(this,  getResources().getString(R.string.copy_account_success), Toast.LENGTH_SHORT).show();
    }

    public final void applyChangeResult(JSONObject json) {
        try {
            // A missing "rc" or "data" key throws into the catch, which gives the same result as a
            // non-zero rc: the mask is hidden, a 2000 ms toast is shown, and the screen stays
            // open.
            int rc = json.getInt("rc");
            if (rc != 0) {
                progressMask.hideOnMainThread();
                SimpleDialog.showToast(ProfileActivity.this, getResources().getString(R.string.request_failed), 2000);
                return;
            }

            JSONObject data = json.getJSONObject("data");
            // The reply's data is saved as the new sign-on state before the screen closes.
            AppConfig.applySignOn(data);
            progressMask.hideOnMainThread();
            closeActivity();
        } catch (Exception e) {
            Logger.d(TAG, "handleLoginResponse: failed ", e);
            progressMask.hideOnMainThread();
            SimpleDialog.showToast(ProfileActivity.this, getResources().getString(R.string.request_failed), 2000);
        }
    }

    public final void onRefreshResult(boolean success) {
        if (success) {
            bindUserInfo();
            // The rebind reads the values that applyAccountInfo has just written into AppConfig.
            SyncHelper.getInstance().startSync(true, null);
        } else {
            SimpleDialog.showToast(ProfileActivity.this, getResources().getString(R.string.request_failed), 2000);
        }
        // Hidden on both branches, which ends the mask that startRefresh showed.
        progressMask.hideOnMainThread();
    }

    public final void fetchAccountInfo() {
        // Stays false on an exception, on a reply that is not OK, or when applyAccountInfo returns
        // false.
        boolean success = false;
        try {
            // uid and token are URL-encoded as UTF-8 so that reserved characters cannot break the
            // query string.
            String url = String.format("/user/getAccountInfo?uid=%1$s&token=%2$s",
                    URLEncoder.encode(AppConfig.getUid(), "UTF-8"),
                    URLEncoder.encode(AppConfig.getLoginToken(),"UTF-8"));
            JSONObject json = HttpClient.getJson(url);
            if (HttpClient.isOk(json)) {
                JSONObject data = json.getJSONObject("data");
                success = AppConfig.applyAccountInfo(data);
            }
        } catch (Exception e) {
            Logger.d(TAG, "refresh: failed", e);
        }

        // The lambda needs an effectively final copy of the result.
        final boolean finalSuccess = success;
        runOnUiThread(() -> onRefreshResult(finalSuccess));
    }

    public final void onPasswordToggleClick(View view) {
        togglePasswordInput();
    }

    public final void submitChanges() {
        // A submit is needed when the typed name differs from the stored one, or when the password
        // area is open and complete. With neither, the screen simply closes through the back path.
        boolean dirty = !AppConfig.getUserName().equals(usernameInput.getInput());
        boolean pwdVisible = passwordInput.getVisibility() == View.VISIBLE;
        if (pwdVisible) {
            // An open but incomplete password blocks the whole submit, even when the name has
            // changed.
            if (!passwordInput.isComplete()) {
                SimpleDialog.showToast(ProfileActivity.this, getResources().getString(R.string.account_password_incomplete), 2000);
                return;
            }
            dirty = true;
        }

        if (dirty) {
            String username = usernameInput.getInput();
            String password = passwordInput.getInput();
            try {
                // Shown before the request; applyChangeResult or the catch below hides it again.
                progressMask.showOnMainThread();
                JSONObject body = new JSONObject().put("uid", AppConfig.getUid())
                                .put("token", AppConfig.getLoginToken())
                                .put("userName", username)
                                .put("pwd", password);
                // The reply is routed through the static onChangeInfoResult, which posts it to the
                // UI thread.
                HttpClient.postJsonAsync("/user/changeInfo", body, new HttpClient.JsonCallback() {
                    @Override
                    public void onResult(JSONObject json) {
                        ProfileActivity.onChangeInfoResult(ProfileActivity.this, json);
                    }
                });
            } catch (Exception e) {
                Logger.d(TAG, "submit: failed ", e);
                SimpleDialog.showToast(ProfileActivity.this, getResources().getString(R.string.request_failed), 2000);
                progressMask.hideOnMainThread();
            }
        } else {
            onNewBackPressed();
        }
    }

    public final void togglePasswordInput() {
        if (passwordInput.getVisibility() == View.VISIBLE) {
            passwordInput.setVisibility(View.GONE);
            passwordToggleText.setText(getResources().getString(R.string.edit_password_toggle_to_change));
        } else {
            passwordInput.setVisibility(View.VISIBLE);
            passwordToggleText.setText(getResources().getString(R.string.edit_password_toggle_to_cancel));
        }
        // Clearing in both directions means that opening or cancelling the password area never
        // keeps partly entered digits.
        passwordInput.clearAll();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding is created and the content view set here, before onCreateContinue reads
        // fields from the binding.
        binding = ActivityProfileBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        bannerView = binding.bannerTimer;
        // The banner is posted once for each creation, and its handle is kept for release in
        // onDestroy.
        bannerAd = com.selnoza.supermemory.java.ad.BannerAdHelper.postBannerAd(this,
                binding.getRoot(), bannerView,
                "YOUR_AD_SLOT_ID");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner is released after super.onDestroy, using the handle and view saved in
        // onCreate.
        com.selnoza.supermemory.java.ad.BannerAdHelper.release(bannerAd, bannerView);
    }
}
