/*
 * Shows the signed-in account's details from AppSettings, lets the user change the name and
 * optionally a digit password, and can reload the details from the server. onCreate inflates the
 * binding and attaches a banner ad, and onCreateContinue takes the views from that binding, wires
 * the clicks and fills the views through bindAccountInfo. A refresh runs fetchAccountInfo on
 * BackgroundExecutor and hands its result to applyRefreshResult on the UI thread. A submit posts
 * asynchronously and passes the reply through postSubmitResponse to handleSubmitResponse. Both
 * paths show progressMask first, and each of their result handlers hides it again.
 */
package com.selnoza.supermemory.ui.main.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.selnoza.supermemory.ad.AdManager;
import com.selnoza.supermemory.ad.BannerTimerView;
import com.selnoza.supermemory.common.BaseActivity;
import com.selnoza.supermemory.common.EditTextDigits;
import com.selnoza.supermemory.common.LabelEditText;
import com.selnoza.supermemory.common.ProgressMask;
import com.selnoza.supermemory.common.sync.SyncManager;
import com.selnoza.supermemory.databinding.ActivityProfileBinding;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import AppLogger.AppUtils;
import app.util.BackgroundExecutor;
import app.util.Logger;

import org.json.JSONObject;

import ads.AdHandle;

import session.AppSettings;
import session.ClickListener;
import session.ToastUtils;

import network.ApiClient;

public class ProfileActivity extends BaseActivity {
    /**
     * Set in onCreate. Every view field below is read from it in onCreateContinue, so those fields
     * stay null until then.
     */
    public ActivityProfileBinding binding = null;
    public ImageView backButton = null;
    public ImageView refreshButton = null;
    public ProgressMask progressMask = null;
    public LabelEditText nameInput = null;
    public LabelEditText uidInput = null;
    public ImageView payTypeIcon = null;
    public AppCompatButton submitButton = null;
    public LabelEditText expireInput = null;
    public LabelEditText regDateInput = null;
    public LabelEditText phoneInput = null;
    public LabelEditText pointsInput = null;
    public TextView digitsToggleText = null;
    /**
     * Its visibility is the shared state for the toggle and for submitChanges. A visible field
     * means the user wants to set a password.
     */
    public EditTextDigits passwordInput = null;
    public BannerTimerView bannerView = null;
    /**
     * The handle returned by AdManager.showBanner. onDestroy passes it back so the banner is
     * released with the activity.
     */
    public AdHandle bannerAd = null;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Sets the activity's transition animations after finish(). The two numbers are animation
        // resource IDs.
        overridePendingTransition(2130772053, 2130772058);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = ActivityProfileBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());

        this.bannerView = binding.bannerView;
        this.bannerAd = AdManager.showBanner(this, binding.getRoot(), bannerView, "YOUR_AD_SLOT_ID");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdManager.destroyBanner(this.bannerAd, this.bannerView);
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {

        // Relies on binding having been inflated in onCreate. Reaching this before then would
        // throw on the null binding.
        this.backButton = this.binding.backButton;
        this.backButton.setOnClickListener(new ClickListener() {
            @Override
            public void handleClick(View view) {
                ProfileActivity.this.goBack();
            }
        });

        this.refreshButton = this.binding.refreshButton;
        this.refreshButton.setOnClickListener(new ClickListener() {
            @Override
            public void handleClick(View view) {
                ProfileActivity.this.refreshInfo();
            }
        });

        this.progressMask = this.binding.progressMask;
        // Hidden at start so the form is usable until a refresh or submit begins.
        this.progressMask.hide();

        this.nameInput = this.binding.nameInput;
        this.uidInput = this.binding.uidInput;
        this.payTypeIcon = this.binding.payTypeIcon;
        this.submitButton = this.binding.submitButton;
        this.submitButton.setOnClickListener(new ClickListener() {
            @Override
            public void handleClick(View view) {
                ProfileActivity.this.submitChanges();
            }
        });

        this.expireInput = this.binding.expireInput;
        this.regDateInput = this.binding.regDateInput;
        this.phoneInput = this.binding.phoneInput;
        this.pointsInput = this.binding.pointsInput;
        this.digitsToggleText = this.binding.digitsToggleText;
        this.passwordInput = this.binding.passwordInput;
        // Runs last, because it writes into the fields assigned just above.
        bindAccountInfo();
    }

    public final void goBack() {
        onBackPressed();
    }

    public final void refreshInfo() {
        this.progressMask.show();
        // The network call is made off the UI thread. fetchAccountInfo posts its own result back,
        // so nothing else here waits for it.
        BackgroundExecutor.getInstance().execute(this::fetchAccountInfo);
    }

    public final void bindAccountInfo() {
        // The name is only written when one is stored, so an empty stored name leaves the field's
        // current text.
        if (!TextUtils.isEmpty(AppSettings.getUserName())) {
            this.nameInput.setInput(AppSettings.getUserName());
        }
        this.uidInput.setInput(AppSettings.getUid());
        String payType = AppSettings.getPayType();
        if (!TextUtils.isEmpty(payType)) {
            // A pay type other than these three strings leaves the icon's current image unchanged.
            switch (payType) {
                case "alipay":
                    this.payTypeIcon.setImageResource(2131230849);
                    break;
                case "wechat":
                    this.payTypeIcon.setImageResource(2131232071);
                    break;
                case "app":
                    this.payTypeIcon.setImageResource(2131231166);
                    break;
            }
        }
        // Read as milliseconds for Date and compared with AppUtils.now(). Zero or negative is
        // treated as no expiry date.
        long expire = AppSettings.getExpireTime();
        if (expire > 0) {
            TimeZone timeZone = TimeZone.getDefault();
            DateFormat df = new SimpleDateFormat(getResources().getString(2132018311));
            df.setTimeZone(timeZone);
            String v = df.format(new Date(expire));
            // A past time gets a suffix added to the date. A future time for a free user replaces
            // the whole text. Any other future time shows just the formatted date.
            if (expire < AppUtils.now()) {
                v += " - " + getResources().getString(2132017482);
            } else if (AppSettings.isFreeUser()) {
                v = getResources().getString(2132017867);
            }
            this.expireInput.setInput(v);
        } else {
            this.expireInput.setInput(getResources().getString(2132017807));
        }
        this.regDateInput.setInput(AppUtils.formatDate(AppSettings.getRegisterTime()));
        this.phoneInput.setInput(AppUtils.insertSeparator(AppSettings.getPhone(), '-', 2));
        this.pointsInput.setInput("" + AppSettings.getPoints());
        this.digitsToggleText.setText(getResources().getString(2132017277));
        this.digitsToggleText.setVisibility(View.VISIBLE);
        // Each call registers the listener again and resets the field to hidden, so a refresh also
        // collapses an open password field.
        this.digitsToggleText.setOnClickListener(this::onToggleDigitsClick);
        this.passwordInput.setVisibility(View.GONE);
    }

    private void onToggleDigitsClick(View v) {
        toggleDigitsVisibility();
    }

    public final void toggleDigitsVisibility() {
        if (this.passwordInput.getVisibility() == View.VISIBLE) {
            this.passwordInput.setVisibility(View.GONE);
            this.digitsToggleText.setText(getResources().getString(2132017277));
        } else {
            this.passwordInput.setVisibility(View.VISIBLE);
            this.digitsToggleText.setText(getResources().getString(2132017249));
        }
        // Called in both branches, so the field is cleared whether it is being shown or hidden.
        this.passwordInput.clearAll();
    }

    /**
     * A submit is needed when the name text differs from the stored name, or when the password
     * field is visible. With no change it just leaves the screen without a request.
     */
    public final void submitChanges() {
        boolean needSync = false;
        {
            String oldName = AppSettings.getUserName();
            String newName = this.nameInput.getInput();
            if (!oldName.equals(newName)) {
                needSync = true;
            }
        }
        // A visible password field must be completely filled before submitting
        if (this.passwordInput.getVisibility() == View.VISIBLE) {
            // An incomplete password blocks the whole submit, including a name change, and the
            // screen stays open.
            if (!this.passwordInput.isFilled()) {
                ToastUtils.show(this,
                        getResources().getString(2132017594),
                        2000);
                return;
            }
            needSync = true;
        }
        if (!needSync) {
            onBackPressed();
            return;
        }
        String userName = this.nameInput.getInput();
        // Read whatever the field's visibility, so the request always carries a pwd value
        // alongside the name.
        String passwd = passwordInput.getInput();
        try {
            this.progressMask.show();
            // Built before the async post, so a failure in put or in starting the post lands in
            // the catch and hides the mask.
            JSONObject body = new JSONObject().put("uid", AppSettings.getUid())
                    .put("token", AppSettings.getToken())
                    .put("userName", userName)
                    .put("pwd", passwd);
            ApiClient.postAsync("/user/changeInfo", body, new ApiClient.ApiCallback() {
                @Override
                public void onResponse(JSONObject obj) {
                    ProfileActivity.this.postSubmitResponse(obj);
                }
            });
        } catch (Exception e) {
            Logger.d("ProfileActivity", "submit: failed ", e);
            ToastUtils.show(this,
                    getResources().getString(2132018227),
                    2000);
            this.progressMask.hide();
        }
    }

    public final void postSubmitResponse(JSONObject obj) {
        // The reply is handled on the UI thread, since handleSubmitResponse touches views and may
        // finish the activity.
        runOnUiThread(() -> handleSubmitResponse(obj));
    }

    /**
     * Runs on the UI thread after fetchAccountInfo. A success redraws the views from the updated
     * AppSettings and then starts SyncManager.
     */
    private void applyRefreshResult(boolean success) {
        if (success) {
            bindAccountInfo();
            SyncManager sm = SyncManager.getInstance();
            sm.startSync(true, null);
        } else {
            ToastUtils.show(this,
                    getResources().getString(2132018227),
                    2000);
        }
        // Hidden on both outcomes, ending the mask shown by refreshInfo.
        this.progressMask.hide();
    }

    private void fetchAccountInfo() {
        boolean success = false;
        try {
            // uid and token are URL-encoded because they go into the query string, not a JSON
            // body.
            String url = String.format("/user/getAccountInfo?uid=%1$s&token=%2$s",
                    URLEncoder.encode(AppSettings.getUid(), "UTF-8"),
                    URLEncoder.encode(AppSettings.getToken(), "UTF-8"));
            JSONObject responseObject = ApiClient.get(url);
            if (ApiClient.isSuccess(responseObject)) {
                // Success needs both a successful response and a true result from
                // updateAccountInfo. Any exception, including a missing data object, leaves
                // success false.
                success = AppSettings.updateAccountInfo(responseObject.getJSONObject("data"));
            }
        } catch (Exception e) {
            Logger.d("ProfileActivity", "refresh: failed", e);
        }
        // Copied to a final local so the lambda can capture it.
        final boolean finalSuccess = success;
        runOnUiThread(() -> applyRefreshResult(finalSuccess));
    }

    private void handleSubmitResponse(JSONObject obj) {
        try {
            // rc 0 means success. A missing rc throws and is reported like a failure in the catch
            // below.
            int rc = obj.getInt("rc");
            if (rc != 0) {
                this.progressMask.hide();
                ToastUtils.show(this,
                        getResources().getString(2132018227),
                        2000);
            } else {
                JSONObject data = obj.getJSONObject("data");
                // The returned data is stored before leaving, so other screens read the new
                // values.
                AppSettings.applyUserInfo(data);
                this.progressMask.hide();
                goBack();
            }
        } catch (Exception e) {
            Logger.d("ProfileActivity", "handleLoginResponse: failed ", e);
            this.progressMask.hide();
            ToastUtils.show(this,
                    getResources().getString(2132018227),
                    2000);
        }
    }
}
