/*
 * Lets a logged-in primary account be deleted on the server after the user reads a warning and
 * confirms. A click first checks the login state and that the current uid is the primary uid, then
 * shows a confirmation dialog. Confirming shows the progress mask and runs the request on
 * BackgroundExecutor. The worker sends the uid and token, clears local account data when the
 * reply's rc is 0, and posts success or failure back to the UI thread. On success the button is
 * hidden and the screen closes after a short delay.
 */
package com.selnoza.supermemory.java.ui.main.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnoza.supermemory.databinding.ActivityUnregisterAccountBinding;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.ad.BannerAdHelper;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.common.ProgressMask;

import kotlin.Unit;

import app.util.Logger;
import app.util.BackgroundExecutor;
import app.util.Utilities;

import dialog.DialogUtils;

import ads.AdHandle;

import org.json.JSONObject;

import app.widget.SimpleDialog;
import app.widget.ThrottledClickListener;
import config.AppConfig;

import net.jalvovia.HttpClient;

import java.net.URLEncoder;

public class UnregisterAccountActivity extends BaseActivity {
    public ActivityUnregisterAccountBinding binding;
    public ImageButton backButton;
    public TextView noticeText;
    public Button unregisterButton;
    public ProgressMask progressMask;
    public BannerTimerView bannerView;
    public AdHandle adHandle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityUnregisterAccountBinding.inflate(getLayoutInflater());
        // Only the content view and banner are set up here; onCreateContinue wires the remaining
        // views and depends on binding already being assigned.
        setContentView(binding.getRoot());
        bannerView = binding.banner;
        // The handle is kept so onDestroy can release the banner.
        adHandle = BannerAdHelper.postBannerAd(this, binding.getRoot(), bannerView, "YOUR_BANNER_AD_ID");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BannerAdHelper.release(adHandle, bannerView);
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        backButton = binding.backButton;
        backButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                requestExit();
            }
        });

        progressMask = binding.progressMask;
        // The mask starts hidden and is shown only while the request runs.
        progressMask.hideOnMainThread();

        noticeText = binding.messageText;
        noticeText.setText(getNoticeText());

        unregisterButton = binding.confirmButton;
        unregisterButton.setOnClickListener(this::onUnregisterClicked);
    }

    @Override
    public void onNewBackPressed() {
        finish();
        overridePendingTransition(2130772053, 2130772058);
    }

    private void requestExit() {
        onNewBackPressed();
    }

    /**
     * The HTML notice is turned into styled text by Utilities.fromHtml for the message view.
     */
    public final Spanned getNoticeText() {
        String text = "<p><u>" +
                "在您执行注销操作之前，请确保已充分理解如下内容" +
                "：</u></p>" +
                "<p>* 您将无法再次使用当前账户登录。</p>" +
                "<p>* 您的账户信息数据将从云端<b>永久删除</b>，并将<b>无法恢复</b>。</p>" +
                "<p>* 您的付费权益信息也将<b>一并永久销毁</b>。</p>" +
                "<p>* 如果您需要将云端数据保存于本机，请先通过首页的<b>下载数据</b>拉取云端数据到本机。</p>";
        return Utilities.fromHtml(text);
    }

    private void onUnregisterClicked(View view) {
        // When not logged in, a toast is shown and no dialog or request follows.
        if (!AppConfig.isLoggedIn()) {
            SimpleDialog.showToast(this, getResources().getString(2131952562), 2000);
            return;
        }

        // Only the primary account may be unregistered
        if (!AppConfig.getUid().equals(AppConfig.getPrimaryUid())) {
            SimpleDialog.showToast(this, getResources().getString(2131953486), 4000);
            return;
        }

        // The confirm callback starts the request; the cancel lambda only returns null.
        DialogUtils.DialogButtons.showConfirmDialog(binding.getRoot(),
                getResources().getString(2131952942),
                getResources().getString(2131952943),
                getResources().getString(2131953014),
                getResources().getString(2131952370),
                this::startUnregister, () -> null);
    }

    /**
     * Returns null as the Unit result that the dialog's Kotlin callback type expects; the real
     * work runs on a background thread.
     */
    public final Unit startUnregister() {
        startUnregisterTask();
        return null;
    }

    public final void finishAfterDelay() {
        finish();
        overridePendingTransition(2130772026, 2130772027);
    }

    public final void onUnregisterSuccess() {
        SimpleDialog.showToast(this, getResources().getString(2131952944), 2000);
        // Hiding the button blocks a second request during the 1.5 s before the screen finishes.
        unregisterButton.setVisibility(View.INVISIBLE);

        Handler handler = new Handler(Looper.getMainLooper());
        // Posting on the main looper with a 1500 ms delay lets the success toast show before the
        // screen closes.
        handler.postDelayed(this::finishAfterDelay, 1500);
    }

    public final void showRequestFailed() {
        SimpleDialog.showToast(this, getResources().getString(2131952928), 2000);
    }

    public final void showExceptionFailed() {
        SimpleDialog.showToast(this, getResources().getString(2131952928), 2000);
    }

    /**
     * Runs on a background thread, so every UI update goes through runOnUiThread or the mask's
     * main-thread methods.
     */
    public final void unregisterAccount() {
        String uid = AppConfig.getUid();
        String token = AppConfig.getLoginToken();
        try {
            // Both values are URL-encoded as UTF-8, so characters such as & or = in the token
            // cannot split the query.
            String params = String.format("/user/unregister?uid=%s&token=%s",
                    URLEncoder.encode(uid, "UTF-8"),
                    URLEncoder.encode(token, "UTF-8"));
            JSONObject o = HttpClient.getJson(params);
            // A null reply or an rc other than 0 falls through to the request-failed toast. A
            // reply with no rc makes getInt throw, and the catch turns that into the exception
            // toast.
            if (o != null) {
                int rc = o.getInt("rc");
                if (rc == 0) {
                    // Local account data is cleared only after the server reports rc 0, and before
                    // the UI is told about the success.
                    AppConfig.clearAccountData();
                    runOnUiThread(this::onUnregisterSuccess);
                    return;
                }
            }

            Logger.error("UnregisterAccountActivity", "unregister: HttpClient.get() failed");
            runOnUiThread(this::showRequestFailed);
        } catch (Exception e) {
            Logger.exception("UnregisterAccountActivity", "unregister: failed", e);
            runOnUiThread(this::showExceptionFailed);
        } finally {
            // The finally block hides the mask on every path, including the early return after
            // success.
            progressMask.hideOnMainThread();
        }
    }

    public final void startUnregisterTask() {
        // The mask is shown before the background job is queued, so the user sees progress at
        // once.
        progressMask.showOnMainThread();

        BackgroundExecutor.getInstance().execute(this::unregisterAccount);
    }
}
