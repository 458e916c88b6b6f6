/*
 * Login screen offering three sign-in routes, each refused with a toast unless the terms checkbox
 * is ticked: Alipay authorization, WeChat authorization started on a background thread under a
 * five-second progress timeout, and an email sign-in screen launched for a result. Every
 * successful route ends in goNext, which registers push and device info and then either starts a
 * data sync or leaves the screen. The sync path hands progress to SyncProgressCallback, which
 * writes into statusText and restarts to the main screen when done. binding and loginLauncher are
 * set in onCreate and the other view fields in onCreateContinue; the click handlers and callbacks
 * depend on both.
 */
package com.selnoza.supermemory.java.ui.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivityLogin3Binding;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.common.ProgressMask;
import com.selnoza.supermemory.java.common.sync.SyncHelper;
import com.selnoza.supermemory.java.ui.welcome.WelcomeActivity;
import com.selnoza.supermemory.kotlin.main.MainActivity;

import push.PushRegistry;

import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;

import wechat.WeChatHelper;

import app.payment.AlipayAuth;
import app.payment.AlipayPay;

import config.AppConfig;
import app.widget.DeviceTracker;
import app.widget.MarketHelper;
import app.widget.SimpleDialog;
import app.widget.ThrottledClickListener;

import app.analytics.HmsAnalyzer;

public class Login3Activity extends BaseActivity {
    /**
     * Package-visible so WechatLoginCallback logs under the same tag.
     */
    static final String TAG = "Login3Activity";
    ActivityLogin3Binding binding;
    ProgressMask progressMask;
    private ViewGroup hintLayout;
    private AppCompatCheckBox agreementCheckBox;
    private TextView agreementText;
    /**
     * statusText and progressMask are read directly by SyncProgressCallback and
     * WechatLoginCallback.
     */
    TextView statusText;
    ActivityResultLauncher<Intent> loginLauncher;
    private String intentAction="";

    /**
     * Leaves without signing in, using the slide-down transition.
     */
    private void onCloseClick(View view) {
        finish();
        overridePendingTransition(R.anim.slide_down, 2130772027);
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        progressMask = binding.progressMask;
        // The mask starts hidden; only the login routes show it.
        progressMask.hideOnMainThread();
        statusText = binding.signUpText;
        statusText.setText("");

        // Listeners follow the code, not the binding names: googleIcon closes the screen, logoIcon
        // runs the Alipay route, closeIcon the WeChat route and appleIcon the email route.
        binding.googleIcon.setOnClickListener(this::onCloseClick);
        binding.logoIcon.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                startLoginFlow();
            }
        });
        binding.closeIcon.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                wechatLogin();
            }
        });
        binding.appleIcon.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The email route does its own agreement check; its outcome comes back through the
                // loginLauncher callback registered in onCreate.
                if (!isAgreed()) {
                    SimpleDialog.showToast(Login3Activity.this, getResources().getString(R.string.you_should_agree_terms), 2000);
                    return;
                }

                Intent intent = new Intent(Login3Activity.this, EmailLoginActivity.class);
                loginLauncher.launch(intent);

                overridePendingTransition(R.anim.slide_down, 2130772027);
            }
        });

        hintLayout = binding.emailContainer;
        hintLayout.setVisibility(View.GONE);
        agreementCheckBox = binding.rememberCheckBox;
        // Pre-ticked, so every route passes isAgreed unless the user unticks it.
        agreementCheckBox.setChecked(true);
        agreementText = binding.titleText;
        agreementText.setText(WelcomeActivity.buildTermsSpannable(this));
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());

        // For the "q360" channel, compared case-insensitively, the hint container is shown and the
        // box starts unticked, so the user must tick it before any route proceeds.
        String channel = MarketHelper.getInstanceFor(getApplicationContext()).getChannel2();
        if (channel.equalsIgnoreCase("q360")) {
            hintLayout.setVisibility(View.VISIBLE);
            agreementCheckBox.setChecked(false);
        }
    }

    private void startLoginFlow() {
        if (!isAgreed()) {
            SimpleDialog.showToast(this, getResources().getString(R.string.you_should_agree_terms), 2000);
            return;
        }

        // When Alipay is not available, nothing happens and no message is shown.
        if (AlipayPay.isAvailable(this)) {
            // The mask is hidden here only on failure; on success it stays up while goNext leaves
            // the screen or starts a sync.
            progressMask.showOnMainThread();
            new AlipayAuth(this).authorize2(new AlipayAuth.AuthCallback() {
                @Override
                public void onResult(boolean success, boolean isNewer) {
                    if (success) {
                        // goNext is run on the UI thread because it starts activities and updates
                        // views.
                        Login3Activity.this.runOnUiThread(() -> proceedAfterLogin(isNewer));
                    } else {
                        progressMask.hideOnMainThread();
                    }
                }

                private void proceedAfterLogin(boolean isNewer) {
                    goNext(true, isNewer);
                }
            });
        }
    }

   /**
    * isNewer only adds a registration analytics report; push and device registration happen on
    * each call. Example: goNext(true, false) with a valid membership and no ACTION_NO_RESTART
    * action opens MainActivity, while goNext(false, x) takes the exit branch whatever the
    * membership state is.
    */
   void goNext(boolean isLoggedIn, boolean isNewer) {
       if (isNewer) {
           Logger.info(TAG, "goNext: isNewer = true");
           HmsAnalyzer.reportRegister(getApplicationContext());
       }

       PushRegistry.register(getApplicationContext());
       DeviceTracker.getInstance(getApplicationContext()).pushDeviceInfo(this);

       // A logged-in user without a valid membership is synced on the BackgroundExecutor instead
       // of leaving now; the sync callback later restarts to the main screen.
       if (isLoggedIn && !AppConfig.isMembershipValid()) {
           BackgroundExecutor.getInstance().execute(() -> {
               syncThenEnter();
           });
        } else {
            // If we were launched with action ACTION_NO_RESTART, just close
            // Otherwise go to main scene and finish
            Intent intent = getIntent();
            // With ACTION_NO_RESTART the screen just closes and returns to its caller.
            if (intent != null
                    && "ACTION_NO_RESTART".equalsIgnoreCase(intent.getAction())) {
                // From API 34 the open and close transitions are set with
                // overrideActivityTransition; older versions use overridePendingTransition.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    overrideActivityTransition(OVERRIDE_TRANSITION_OPEN, R.anim.slide_down, 2130772027);
                    overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE, R.anim.slide_down, 2130772027);
                } else {
                    overridePendingTransition(R.anim.slide_down, 2130772027);
                }
                finish();
            } else {
                Intent goAppMain = new Intent(this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK clears the current task, so Back from
                // MainActivity does not return to this screen.
                goAppMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(goAppMain);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    overrideActivityTransition(OVERRIDE_TRANSITION_OPEN, R.anim.slide_down, 2130772027);
                    overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE, R.anim.slide_down, 2130772027);
                } else {
                    overridePendingTransition(R.anim.slide_down, 2130772027);
                }
                finish();
            }
        }
    }

    private boolean isAgreed() {
        return agreementCheckBox.isChecked();
    }

    private void showSyncingStatus() {
        statusText.setText(getResources().getString(R.string.syncing_data));
    }

    private void restartApp() {
        Utilities.restartToMain(this);
    }

    /**
     * Runs on the BackgroundExecutor thread, so view updates go through runOnUiThread. Membership
     * is checked again here; if it is now valid the app restarts at once, otherwise the sync stamp
     * is zeroed before startSync and the callback owns the restart.
     */
    private void syncThenEnter() {
        if (!AppConfig.isMembershipValid()) {
            progressMask.showOnMainThread();
            runOnUiThread(this::showSyncingStatus);
            AppConfig.setSyncStamp(0L);
            SyncHelper.getInstance().startSync(true, new SyncProgressCallback(Login3Activity.this));
        } else {
            runOnUiThread(this::restartApp);
        }
    }

    /**
     * Run on the UI thread from startWechatAuth; hides the mask that wechatLogin showed.
     */
    private void showWechatUnavailable() {
        SimpleDialog.showToast(this,
                "微信未安装或版本过低",
                2000);
        progressMask.hideOnMainThread();
    }

    /**
     * Runs on a background thread. If sendAuth returns false, the timeout is cancelled and the
     * mask hidden at once; if it is sent, the timeout stays pending until WechatLoginCallback
     * removes it or it fires.
     */
    private void startWechatAuth(Handler handler, Runnable runnable) {
        WeChatHelper wxHelper = WeChatHelper.getInstance(getApplicationContext());
        if (!wxHelper.isWeChatInstalled()) {
            runOnUiThread(this::showWechatUnavailable);
            return;
        }

        boolean isSent = wxHelper.sendAuth(new WechatLoginCallback(this, handler, runnable));
        if (!isSent) {
            Logger.error(TAG, "wechatLogin: wxHelper.sendAuth() did not send out");
            handler.removeCallbacks(runnable);
            progressMask.hideOnMainThread();
        } else {
            Logger.info(TAG, "wechatLogin: wxHelper.sendAuth() sent out");
        }
    }

    /**
     * The Handler is created on the calling thread, the main thread for a click, so the timeout
     * runs there.
     */
    private void wechatLogin() {
        if (!isAgreed()) {
            SimpleDialog.showToast(this, getResources().getString(R.string.you_should_agree_terms), 2000);
            return;
        }

        progressMask.showOnMainThread();
        final android.os.Handler h = new android.os.Handler();
        // Hides the progress mask if no WeChat result arrives within the timeout
        Runnable wechat_timeout = new Runnable() {
            @Override
            public void run() {
                try {
                    progressMask.hideOnMainThread();
                } catch (Exception e){}
            }
        };
        // Unless a result or a failed send removes it first, the mask hides after 5000 ms even if
        // the WeChat flow is still open.
        h.postDelayed(wechat_timeout, 5000);

        // The same handler and runnable are passed on, so both the failed-send path and the result
        // callback can cancel the timeout.
        BackgroundExecutor.getInstance().execute(() -> {
            startWechatAuth(h, wechat_timeout);
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityLogin3Binding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        Intent intent = getIntent();
        // intentAction keeps its empty default unless the launching intent has a non-empty action.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            intentAction = intent.getAction();
        }

        // Registered in onCreate because AndroidX requires result launchers to be registered
        // before the activity is started.
        loginLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // A cancelled result or a result without data leaves the screen open.
                        // Missing extras default to false, so without EXTRA_IS_LOGGED_IN goNext
                        // takes the exit branch without syncing.
                        if (result.getResultCode() == RESULT_OK) {
                            Intent intent = result.getData();
                            if (intent != null) {
                                boolean isLoggedIn = intent.getBooleanExtra("EXTRA_IS_LOGGED_IN", false);
                                boolean isNewer = intent.getBooleanExtra("EXTRA_IS_NEW_USER", false);

                                goNext(isLoggedIn, isNewer);
                            } else {
                                Logger.error(TAG, "startActivityEmailLogin:onActivityResult() intent should NOT be null");
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        Logger.info("ShareActivity", "onDestroy: enter");
        // The mask is hidden after the super call, so progressMask must already be set by
        // onCreateContinue.
        super.onDestroy();
        progressMask.hideOnMainThread();
    }
}
