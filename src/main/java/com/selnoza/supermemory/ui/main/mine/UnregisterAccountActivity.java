/*
 * Lets a logged-in account owner delete their account after reading a notice and confirming in a
 * dialog. A tap on the button checks login and that the current uid equals the owner uid, then
 * opens a confirm dialog whose listener calls onUnregisterConfirmed. That shows a progress mask
 * and runs requestUnregister on a background executor, which calls the server with the encoded uid
 * and token and posts every UI update back with runOnUiThread. On success the local account is
 * cleared and the screen closes after a short delay; on failure an error toast is shown, and the
 * mask is hidden in every case.
 */
package com.selnoza.supermemory.ui.main.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnoza.supermemory.ad.AdManager;
import com.selnoza.supermemory.ad.BannerTimerView;
import com.selnoza.supermemory.common.BaseActivity;
import com.selnoza.supermemory.common.ConfirmDialogs;
import com.selnoza.supermemory.common.ProgressMask;
import com.selnoza.supermemory.databinding.ActivityUnregisterAccountBinding;

import AppLogger.AppUtils;
import app.util.BackgroundExecutor;
import app.util.Logger;

import java.net.URLEncoder;

import network.ApiClient;

import org.json.JSONObject;

import ads.AdHandle;

import session.AppSettings;
import session.ToastUtils;
import session.ClickListener;

public class UnregisterAccountActivity extends BaseActivity {
    public ActivityUnregisterAccountBinding binding;
    public BannerTimerView bannerView;
    public AdHandle bannerAd;
    public ProgressMask progressMask;
    public Button unregisterButton;
    public ImageButton backButton;
    public TextView descriptionText;

    /**
     * Reads views from binding, so it depends on binding having been assigned in onCreate.
     */
    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        backButton = binding.backButton;
        backButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                handleBackClick();
            }
        });

        progressMask = binding.progressMask;
        progressMask.hide();

        descriptionText = binding.descriptionText;
        descriptionText.setText(buildNoticeText());

        unregisterButton = binding.unregisterButton;
        unregisterButton.setOnClickListener(this::onUnregisterClick);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityUnregisterAccountBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());

        bannerView = binding.bannerView;
        bannerAd = AdManager.loadBanner(this, binding.getRoot(), bannerView, "YOUR_AD_SLOT_ID");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdManager.destroyBanner(bannerAd, bannerView);
    }

    /**
     * Finishes directly rather than calling super, so the custom exit animation is applied.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(2130772053, 2130772058);
    }

    private void onUnregisterClick(View v) {
        if(!AppSettings.isLoggedIn()) {
            ToastUtils.show(this, getResources().getString(2132017939), 2000);
            return;
        }
        // Only the owner account may be deleted; any other logged-in uid gets a longer four-second
        // toast and no dialog.
        if (!AppSettings.getUid().equals(AppSettings.getOwnerUid())) {
            ToastUtils.show(this, getResources().getString(2132018665), 4000);
            return;
        }
        // Confirming goes through UnregisterConfirmListener to onUnregisterConfirmed; cancelling
        // leaves the screen unchanged.
        ConfirmDialogs.show(binding.getRoot(),
                getResources().getString(2132018239),
                AppUtils.formatDialogText(getResources().getString(2132018240)),
                getResources().getString(2132018304),
                getResources().getString(2132017763),
                new UnregisterConfirmListener(this));
    }

    public void onUnregisterConfirmed() {
        startUnregistration();
    }

    private void closeScreen() {
        finish();
        overridePendingTransition(2130772026, 2130772027);
    }

    private void showSuccessAndClose() {
        ToastUtils.show(this, getResources().getString(2132018241), 2000);
        // The button is hidden so no second request can start during the 1500 ms before the screen
        // closes.
        unregisterButton.setVisibility(View.INVISIBLE);
        new Handler(Looper.getMainLooper()).postDelayed(this::closeScreen, 1500L);
    }

    private void showRequestError() {
        ToastUtils.show(this, getResources().getString(2132018227), 2000);
    }

    private void showUnexpectedError() {
        ToastUtils.show(this, getResources().getString(2132018227), 2000);
    }

    /**
     * Runs on the executor's thread because ApiClient.get blocks. A null result or a nonzero rc
     * gives the request error; any thrown exception, including a missing rc field, gives the
     * unexpected error. Local account data is cleared only after rc is 0, and the finally block
     * hides the mask in every outcome.
     */
    private void requestUnregister() {
        String guid = AppSettings.getUid();
        String token = AppSettings.getToken();
        try {
            JSONObject result = ApiClient.get(String.format("/user/unregister?uid=%s&token=%s",
                    URLEncoder.encode(guid, "UTF-8"),
                    URLEncoder.encode(token, "UTF-8")));
            if (result != null && result.getInt("rc") == 0) {
                AppSettings.clearAccount();
                runOnUiThread(this::showSuccessAndClose);
            } else {
                Logger.error("UnregisterAccountActivity", "unregister: HttpClient.get() failed");
                runOnUiThread(this::showRequestError);
            }
        } catch (Exception e) {
            Logger.exception("UnregisterAccountActivity", "unregister: failed", e);
            runOnUiThread(this::showUnexpectedError);
        } finally {
            runOnUiThread(progressMask::hide);
        }
    }

    /**
     * AppUtils.fromHtml turns the p, u and b tags into paragraphs, underline and bold in the
     * TextView.
     */
    public final Spanned buildNoticeText() {
        String s = "<p><u>在您执行注销操作之前，请确保已充分理解如下内容：</u></p>" +
                "<p>* 您将无法再次使用当前账户登录。</p>" +
                "<p>* 您的账户信息数据将从云端<b>永久删除</b>，并将<b>无法恢复</b>。</p>" +
                "<p>* 您的付费权益信息也将<b>一并永久销毁</b>。</p>" +
                "<p>* 如果您需要将云端数据保存于本机，请先通过首页的<b>下载数据</b>拉取云端数据到本机。</p>";
        return AppUtils.fromHtml(s);
    }

    public final void goBack() {
        onBackPressed();
    }

    public void handleBackClick() {
        goBack();
    }

    public final void startUnregistration() {
        // The mask is shown on the UI thread before the work starts, and requestUnregister hides
        // it when it ends.
        progressMask.show();
        BackgroundExecutor.getInstance().execute(this::requestUnregister);
    }
}
