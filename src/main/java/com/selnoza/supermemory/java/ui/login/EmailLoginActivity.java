/*
 * Drives an email sign-in screen with three flows: password login, password reset and sign-up. Two
 * checkboxes switch between them, and only one of them stays checked. onCreate inflates the
 * binding, and onCreateContinue wires the views to the click handlers. submitForm validates the
 * input on the UI thread, shows the progress mask, and hands off to dispatchAuth on a background
 * executor, which sends one of three async POST requests. Each callback routes rc 0 replies to
 * handleLoginResponse and everything else to handleError on the main looper, then hides the mask.
 * The send-code button starts a ten-minute countdown and requests a four-digit code in the
 * background.
 */
package com.selnoza.supermemory.java.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.selnoza.supermemory.databinding.ActivityEmailLoginBinding;
import com.selnoza.supermemory.databinding.PasswordEditTextBinding;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.common.ProgressMask;

import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;

import java.net.URLEncoder;

import input.PasswordInputHelper;

import net.jalvovia.HttpClient;

import org.json.JSONObject;

import config.AppConfig;
import app.widget.MarketHelper;
import app.widget.SimpleDialog;
import app.widget.ThrottledClickListener;

/**
 * Holds its views in public fields; all except binding are assigned in onCreateContinue, which
 * must run before any handler uses them.
 */
public class EmailLoginActivity extends BaseActivity {
    public ActivityEmailLoginBinding binding;
    public ImageView backButton;
    /**
     * Taken from binding.passwordField; its text is read by the focus check, submitForm and
     * sendAuthCode.
     */
    public EditText emailInput;
    public PasswordEditTextBinding passwordBinding;
    public PasswordInputHelper passwordField;
    public CheckBox resetPasswordCheckBox;
    public CheckBox signupCheckBox;

    public AppCompatButton submitButton;
    public TextView codeLabel;
    /**
     * Visible only in reset or sign-up mode, where submitForm requires exactly four trimmed
     * characters in it.
     */
    public EditText authCodeInput;
    public TextView sendCodeButton;
    public ProgressMask progressMask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateContinue reads every view through this binding, so it must be set here first.
        binding = ActivityEmailLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        progressMask = binding.progressMask;
        // Starts hidden; submitForm shows it and each request callback hides it again in its
        // finally block.
        progressMask.hideOnMainThread();
        backButton = binding.logoImage;
        backButton.setOnClickListener(this::onBackClick);

        emailInput = binding.passwordField;
        // Validation on focus loss only shows a toast; the boolean result is dropped, so
        // submitForm checks the email again.
        emailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    validateEmail(emailInput.getText().toString());
                }
            }
        });

        codeLabel = binding.titleText;
        // INVISIBLE rather than GONE keeps the layout from shifting when a mode checkbox reveals
        // the code row.
        codeLabel.setVisibility(View.INVISIBLE);
        authCodeInput = binding.emailField;
        authCodeInput.setVisibility(View.INVISIBLE);
        sendCodeButton = binding.registerText;
        sendCodeButton.setVisibility(View.INVISIBLE);
        sendCodeButton.setOnClickListener(this::onSendCodeClick);

        passwordBinding = binding.passwordBinding;
        passwordField = new PasswordInputHelper(passwordBinding, getResources().getString(2131952172));
        resetPasswordCheckBox = binding.rememberCheckBox;
        resetPasswordCheckBox.setOnClickListener(this::onResetCheckClick);
        // Label clicks call performClick on their checkbox, which toggles it and fires its click
        // listener, so the label and the box share the same mode switch.
        binding.agreementText.setOnClickListener(this::onResetLabelClick);
        signupCheckBox = binding.agreeCheckBox;
        signupCheckBox.setOnClickListener(this::onSignupCheckClick);
        binding.hintText.setOnClickListener(this::onSignupLabelClick);

        submitButton = binding.loginButton;
        // submitForm runs from onThrottledClick rather than onClick.
        submitButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                submitForm();
            }
        });
    }

    private void onBackClick(View v) {
        closeWithTransition();
    }

    private void onSendCodeClick(View v) {
        startCountdown();
    }

    private void onResetCheckClick(View v) {
        setResetMode(resetPasswordCheckBox.isChecked());
    }

    private void onResetLabelClick(View v) {
        resetPasswordCheckBox.performClick();
    }

    private void onSignupCheckClick(View v) {
        setSignupMode(signupCheckBox.isChecked());
    }

    private void onSignupLabelClick(View v) {
        signupCheckBox.performClick();
    }

    private void closeWithTransition() {
        finish();
        // The exit animations are applied right after finish, as in finishWithResult.
        overridePendingTransition(2130772026, 2130772027);
    }

    /**
     * Turning reset on shows the code row, relabels the button and unchecks sign-up. setChecked
     * does not fire the OnClickListener, so setSignupMode is not called and the row stays visible.
     */
    public final void setResetMode(boolean isReset) {
        if(isReset) {
            codeLabel.setVisibility(View.VISIBLE);
            authCodeInput.setVisibility(View.VISIBLE);
            sendCodeButton.setVisibility(View.VISIBLE);
            submitButton.setText(getResources().getString(2131952787));

            if(signupCheckBox.isChecked()) {
                signupCheckBox.setChecked(false);
            }
        } else {
            codeLabel.setVisibility(View.INVISIBLE);
            authCodeInput.setVisibility(View.INVISIBLE);
            sendCodeButton.setVisibility(View.INVISIBLE);

            // The default button label comes back only if sign-up is not checked, which keeps the
            // sign-up label in place.
            if(!signupCheckBox.isChecked()) {
                submitButton.setText(getResources().getString(2131952251));
            }
        }
    }

    /**
     * Mirror of setResetMode for sign-up; checking it unchecks reset without running setResetMode.
     */
    public final void setSignupMode(boolean isSignup) {
        if(isSignup) {
            codeLabel.setVisibility(View.VISIBLE);
            authCodeInput.setVisibility(View.VISIBLE);
            sendCodeButton.setVisibility(View.VISIBLE);
            submitButton.setText(getResources().getString(2131952708));

            if(resetPasswordCheckBox.isChecked()) {
                resetPasswordCheckBox.setChecked(false);
            }
        } else {
            codeLabel.setVisibility(View.INVISIBLE);
            authCodeInput.setVisibility(View.INVISIBLE);
            sendCodeButton.setVisibility(View.INVISIBLE);

            // The default label returns only when reset is also unchecked.
            if(!resetPasswordCheckBox.isChecked()) {
                submitButton.setText(getResources().getString(2131952251));
            }
        }
    }

    /**
     * Delegates to Utilities.isValidEmail and shows a two-second toast on failure. submitForm
     * passes a trimmed address; the focus listener and startCountdown pass the raw text.
     */
    public final boolean validateEmail(String emailAddress) {
        if (!Utilities.isValidEmail(emailAddress)) {
            SimpleDialog.showToast(this, getResources().getString(2131952186), 2000);
            return false;
        }
        return true;
    }

    /**
     * Checks run in order: email, then password, then code. The first failure shows a toast and
     * returns before the mask is shown, so no request starts.
     */
    public final void submitForm() {
        String email = emailInput.getText().toString().trim();
        if (!validateEmail(email)) {
            return;
        }

        String password = passwordField.getPassword();
        if (!passwordField.isValid()) {
            SimpleDialog.showToast(this, getResources().getString(2131952188), 2000);
            return;
        }

        boolean doReset = resetPasswordCheckBox.isChecked();
        boolean doSignup = signupCheckBox.isChecked();
        String authCode = authCodeInput.getText().toString().trim();
        // With reset checked, a code of "12 " trims to "12", length 2, and is rejected. A plain
        // login skips this check and sends no code.
        if ((doReset || doSignup) && authCode.length() != 4) {
            SimpleDialog.showToast(this, String.format(getResources().getString(2131952323), 4), 2000);
            return;
        }

        progressMask.showOnMainThread();

        // Only captured locals cross to the background thread; dispatchAuth never reads the views.
        BackgroundExecutor.getInstance().execute(() -> dispatchAuth(doReset, email, password, authCode, doSignup));
    }

    /**
     * Reset wins if both flags are true; with neither flag, it falls through to password login.
     */
    public final void dispatchAuth(boolean doReset, String email, String password, String authCode, boolean doSignup) {
        if (doReset) {
            resetPassword(email, password, authCode);
        } else if (doSignup) {
            signup(email, password, authCode);
        } else {
            loginWithPassword(email, password);
        }
    }

    /**
     * The caller receives RESULT_OK with EXTRA_IS_LOGGED_IN always true and EXTRA_IS_NEW_USER as
     * computed.
     */
    public final void finishWithResult(boolean isNewUser) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_IS_LOGGED_IN", true);
        intent.putExtra("EXTRA_IS_NEW_USER", isNewUser);
        setResult(Activity.RESULT_OK, intent);
        overridePendingTransition(2130772026, 2130772027);
        finish();
    }

    /**
     * Moves handleError onto the main looper, since the request callback may arrive on another
     * thread.
     */
    public final void postErrorResponse(JSONObject response) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> handleError(response));
    }

    /**
     * Acts only when rc is 0. isNewUser is true only when AppConfig.applySignOn returns 2. A
     * missing rc or data key throws and is logged, and the screen stays open.
     */
    public final void handleLoginResponse(JSONObject response) {
        try {
            if(response.getInt("rc") == 0) {
                JSONObject data = response.getJSONObject("data");
                boolean isNewUser = AppConfig.applySignOn(data) == 2;
                finishWithResult(isNewUser);
            }
        } catch (Exception e) {
            Logger.logException("EmailLoginActivity", "handleLoginResponse: e = "+e, e);
        }
    }

    public final void postLoginResponse(JSONObject response) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> handleLoginResponse(response));
    }

    /**
     * Runs on the background executor. JSONObject.put failures land in the outer catch, which only
     * logs; in that case no callback runs, so the mask stays up.
     */
    public final void loginWithPassword(String email, String password) {
        try {
            JSONObject body = new JSONObject().put("uid", email).put("pwd", password);
            HttpClient.postJsonAsync("/user/login", body, new HttpClient.JsonCallback() {
                @Override
                public void onResult(JSONObject result) {
                    try {
                        // Null is checked before getInt. A null reply goes to handleError, which
                        // keeps the default message.
                        if (result == null || result.getInt("rc") != 0) {
                            postErrorResponse(result);
                        } else {
                            postLoginResponse(result);
                        }
                    } catch (Exception e) {
                        Logger.logException("EmailLoginActivity", "handleLogin: e " + e, e);
                    } finally {
                        // Runs after the success, error and exception branches alike, so the mask
                        // always clears once a reply arrives.
                        progressMask.hideOnMainThread();
                    }
                }
            });
        } catch (Exception e) {
            Logger.logMessage("EmailLoginActivity", "handleLogin: e = "+e);
        }
    }

    /**
     * Same flow as loginWithPassword with the code added. A successful reset also goes through
     * handleLoginResponse, so it signs the user in and closes the screen.
     */
    public final void resetPassword(String email, String password, String authCode) {
        try {
            JSONObject body = new JSONObject().put("uid", email).put("pwd", password).put("authCode", authCode);
            HttpClient.postJsonAsync("/user/resetPwd", body, new HttpClient.JsonCallback() {
                @Override
                public void onResult(JSONObject result) {
                    try {
                        if (result == null || result.getInt("rc") != 0) {
                            postErrorResponse(result);
                        } else {
                            postLoginResponse(result);
                        }
                    } catch (Exception e) {
                        Logger.logException("EmailLoginActivity", "handleResetPwd: e ", e);
                    } finally {
                        progressMask.hideOnMainThread();
                    }
                }
            });
        } catch (Exception e) {
            Logger.logException("EmailLoginActivity", "handleSignup: e = ",e);
        }
    }

    /**
     * Besides the reset fields, the body sends an empty user value and the channel reported by
     * MarketHelper for the application context.
     */
    public final void signup(String email, String password, String authCode) {
        try {
            JSONObject body =
                    new JSONObject().put("uid", email)
                            .put("pwd", password)
                            .put("authCode", authCode)
                            .put("user", "")
                            .put("appStore", MarketHelper.getInstanceFor(getApplicationContext()).getChannel2());
            HttpClient.postJsonAsync("/user/signup", body, new HttpClient.JsonCallback() {
                @Override
                public void onResult(JSONObject result) {
                    try {
                        if (result == null || result.getInt("rc") != 0) {
                            postErrorResponse(result);
                        } else {
                            postLoginResponse(result);
                        }
                    } catch (Exception e) {
                        Logger.logException("EmailLoginActivity", "handleSignup: e ", e);
                    } finally {
                        progressMask.hideOnMainThread();
                    }
                }
            });
        } catch (Exception e) {
            Logger.logException("EmailLoginActivity", "handleSignup: e = ",e);
        }
    }

    /**
     * Starts from a generic message and replaces it for rc 3, 5 or 6 (which share one text), 10
     * and 11. Any other code, a null reply or a getInt failure keeps the generic text.
     */
    public final void handleError(JSONObject error) {
        String errorMessage = getResources().getString(2131952928);
        try {
            if (error != null) {
                int responseCode = error.getInt("rc");
                switch (responseCode) {
                    case 3:
                        errorMessage = getResources().getString(2131952960);
                        break;

                    case 5:
                    case 6:
                        errorMessage = getResources().getString(2131952963);
                        break;

                    case 10:
                        errorMessage = getResources().getString(2131951966);
                        break;

                    case 11:
                        errorMessage = getResources().getString(2131952184);
                        break;

                    default:
                        break;
                }
            }

            // The lambda needs an effectively final copy because errorMessage is reassigned in the
            // switch.
            final String msgShowToast = errorMessage;
            runOnUiThread(() -> showToast(msgShowToast));
        } catch(Exception e) {
            Logger.logException("EmailLoginActivity", "handleError: e = "+e, e);

            final String msgShowToast = errorMessage;
            // The catch still shows a toast, so a malformed reply never fails silently.
            runOnUiThread(() -> showToast(msgShowToast));
        }
    }

    public final void showToast(String message) {
        SimpleDialog.showToast(this, message, 2000);
    }

    /**
     * The email and AppConfig.canAskAuthCode act as gates. The request time is recorded before the
     * request is sent, so a failed request still counts toward the limit.
     */
    public final void startCountdown() {
        if(!validateEmail(emailInput.getText().toString())) {
            return;
        }

        if(!AppConfig.canAskAuthCode()) {
            Toast.makeText(this, getResources().getString(2131952695), Toast.LENGTH_LONG).show();
            return;
        }

        AppConfig.setLastTimeAskAuthCode(Utilities.currentTimeMillis());
        sendCodeButton.setEnabled(false);
        // 10 × 60 × 1000 = 600000 ms in total, with a tick every 1000 ms.
        new CountDownTimer(10 * 60 * 1000, 1000) { // 10 minutes in milliseconds
            public void onTick(long millisUntilFinished) {
                // Update the button text every second
                try {
                    // For example, 125400 ms gives 125 s, then 2 minutes and 5 seconds for the
                    // label.
                    int seconds = (int) (millisUntilFinished / 1000);
                    int minutes = seconds / 60;
                    seconds = seconds % 60;
                    sendCodeButton.setText(String.format(getResources().getString(2131952325), minutes, seconds));
                } catch (Exception e) {
                    // Ignored.
                }
            }

            // Only this re-enables the button, so a new code can be asked for ten minutes after
            // the last request.
            public void onFinish() {
                // Countdown finished, allow requesting a new code
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText(2131952064);
            }
        }.start();

        // HttpClient.getJson returns its result directly, so the call is kept off the UI thread.
        BackgroundExecutor.getInstance().execute(() -> sendAuthCode());
    }

    /**
     * The action value depends on the sign-up checkbox, picking one of two HttpClient fields. The
     * uid and locale are URL-encoded as UTF-8. A failure is only logged: the user gets no message
     * and the countdown keeps running.
     */
    public final void sendAuthCode() {
        try {
            int action = signupCheckBox.isChecked() ? HttpClient.errorCount : HttpClient.initialFlag;
            String url =
                    String.format("/auth/getAuthCode?uid=%s&type=%d&action=%d&locale=%s", URLEncoder.encode( emailInput.getText().toString(), "utf-8"),
                            HttpClient.requestCount, action, URLEncoder.encode("zh-Hans-CN", "utf-8"));
            JSONObject result = HttpClient.getJson(url);
            if ((result == null) || (result.getInt("rc") != 0)) {
                Logger.logMessage("EmailLoginActivity", "sendAuthCode(): RC <> OK .");
            }
        } catch (Exception e) {
            Logger.logException("EmailLoginActivity", "sendAuthCode() failed with exception.", e);
        }
    }
}
