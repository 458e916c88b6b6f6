/*
 * Screen for sharing your own invite code and redeeming someone else's. onCreate binds the views
 * and wires the click handlers, and a TextWatcher formats the code input as dash-separated pairs
 * while the user types. The redeem button reveals resultPanel, which holds the input. Submitting
 * strips the dashes and checks the code locally, then shows the progress mask and runs
 * redeemInvitationCode on BackgroundExecutor. handleRedeemResult then runs on the UI thread, turns
 * the server rc into a popup or toast, and hides the panel and mask. Actions that need an account
 * fall back to the login prompt whenever AppConfig reports the user is not logged in.
 */
package com.selnoza.supermemory.java.ui.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivitiyInviteFriendsBinding;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.common.ProgressMask;
import com.selnoza.supermemory.java.common.ShareActivity;
import com.selnoza.supermemory.java.common.YesNoPopup;
import com.selnoza.supermemory.java.ui.login.Login3Activity;
import com.selnoza.supermemory.java.ui.main.mine.ProfileActivity;

import app.util.Logger;
import app.util.BackgroundExecutor;
import app.util.Utilities;

import config.AppConfig;
import app.widget.SimpleDialog;
import app.widget.ThrottledClickListener;

import net.jalvovia.HttpClient;

import java.net.URLEncoder;

import org.json.JSONObject;

public class InviteFriendsActivity extends BaseActivity {
    private final static String TAG = "InviteFriendsActivity";
    public ActivitiyInviteFriendsBinding binding;
    public ProgressMask progressMask;

    /**
     * Its touch listener returns true for every event, so touches that land on it are swallowed.
     */
    public View touchBlocker;

    public ImageButton backButton;
    public TextView profileText;
    public TextView inviterRulesText;
    public TextView inviteeRulesText;
    public AppCompatButton shareButton;
    public AppCompatButton redeemButton;
    public TextView feedbackText;

    public ViewGroup resultPanel;

    public EditText codeInput;
    /**
     * Text length before the latest edit, recorded in beforeTextChanged; afterTextChanged compares
     * against it to tell deletions from insertions.
     */
    public int lastInputLength = 0;
    /**
     * Set just before afterTextChanged writes its own formatted text. The nested callback caused
     * by that replace sees it, clears it and returns, instead of formatting again.
     */
    public boolean isFormatting = false;

    public ImageView submitIcon;
    public ImageView clearIcon;

    /**
     * The system back action leaves with the same fade as the on-screen back button.
     */
    @Override
    public void onNewBackPressed() {
        closeWithTransition();
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {

    }

    /**
     * Several click handlers refer to clearIcon, codeInput and resultPanel, which are assigned
     * further down. That is fine because the handlers only run on later clicks, after onCreate has
     * finished.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitiyInviteFriendsBinding.inflate(getLayoutInflater());
        ConstraintLayout root = binding.getRoot();

        progressMask = binding.progressMask;
        // The mask starts hidden; submitInviteCode shows it and handleRedeemResult hides it again.
        progressMask.hideOnMainThread();

        backButton = binding.backButton;
        backButton.setOnClickListener(v -> onBackClicked(v));

        inviterRulesText = binding.inviterRulesText;
        inviterRulesText.setText(buildInviterTips());

        inviteeRulesText = binding.inviteeRulesText;
        inviteeRulesText.setText(buildInviteeTips());

        shareButton = binding.shareButton;
        shareButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                shareInviteCode();
            }
        });

        redeemButton = binding.redeemButton;
        redeemButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Redeeming needs a login. It is also refused once the account is synced to cloud,
                // matching the same check in submitInviteCode.
                if (!AppConfig.isLoggedIn()) {
                    showLoginDialog();
                    return;
                }

                if (AppConfig.isSyncedToCloud()) {
                    // performClick runs onClearClicked, which empties the input, hides the
                    // keyboard and hides resultPanel before the toast appears.
                    clearIcon.performClick();
                    SimpleDialog.showToast(InviteFriendsActivity.this,
                            getResources().getString(R.string.error_redeeming_invite_code_with_cloud),
                            4000);
                } else {
                    // Each time the panel opens, it starts from an empty input.
                    codeInput.setText("");
                    resultPanel.setVisibility(View.VISIBLE);
                }
            }
        });

        feedbackText = binding.feedbackText;
        feedbackText.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Same login prompt as showLoginDialog, but built inline here.
                if (AppConfig.isLoggedIn()) {
                    Intent i = new Intent(InviteFriendsActivity.this, FeedbackActivity.class);
                    startActivity(i);
                }
                else {
                    YesNoPopup.showSimple(
                        binding.getRoot(),
                        getResources().getString(R.string.not_login),
                        getResources().getString(R.string.login_tips),
                        getResources().getString(R.string.action_not_now),
                        getResources().getString(R.string.action_login),
                        new YesNoPopup.YesNoCallback() {
                            @Override public void onSecondary() {}
                            @Override
                            public void onPrimary() {
                                Intent i = new Intent(InviteFriendsActivity.this, Login3Activity.class);
                                startActivity(i);
                            }
                        }
                    );
                }
            }
        });

        profileText = binding.profileText;
        profileText.setOnClickListener(v -> onProfileClicked(v));

        resultPanel = binding.resultPanel;

        // The panel stays hidden until the redeem button is tapped.
        resultPanel.setVisibility(View.INVISIBLE);

        touchBlocker = binding.touchBlocker;
        touchBlocker.setOnTouchListener((v, event) -> consumeTouch(v, event));

        codeInput = binding.codeInput;
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The old length is captured here because by afterTextChanged the Editable already
                // holds the new text.
                lastInputLength = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Reformats the typed code as upper-case pairs separated by '-', skipping its own edit
            @Override
            public void afterTextChanged(Editable s) {
                if (isFormatting) {
                    isFormatting = false;
                    return;
                }

                // Deletions are left unformatted. Otherwise backspacing over a dash would recreate
                // it at once, since the dash-free text would format back to the same string.
                if (s.length() < lastInputLength) {
                    return;
                }

                // Existing dashes are dropped so the grouping can be rebuilt from the bare
                // characters, wherever the edit happened.
                StringBuilder plainText = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) != '-') {
                        plainText.append(s.charAt(i));
                    }
                }

                StringBuilder formatted = new StringBuilder();
                for (int i = 0; i < plainText.length(); i++) {
                    formatted.append(plainText.charAt(i));
                    // A dash follows every second character except the eighth (i == 7). Typing
                    // "ab" gives "ab-" straight away, and "abcdefgh" gives "ab-cd-ef-gh". A ninth
                    // character gives "ab-cd-ef-ghi", and a tenth adds another dash after it.
                    if ((i + 1) % 2 == 0 && i != 0 && i != 7) {
                        formatted.append('-');
                    }
                }

                // The flag must be set before replace, because replace calls afterTextChanged
                // again synchronously.
                isFormatting = true;
                String upperCased = formatted.toString().toUpperCase();
                // Replaces the whole content with the upper-cased result, so lower-case input ends
                // up upper case.
                s.replace(0, s.length(), upperCased);
            }
        });

        submitIcon = binding.submitIcon;
        submitIcon.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The keyboard is hidden first so the toast or progress mask that follows is not
                // covered.
                Utilities.hideKeyboardFromView(codeInput);
                submitInviteCode();
            }
        });

        clearIcon = binding.clearIcon;
        clearIcon.setOnClickListener(v -> onClearClicked(v));

        setContentView(root);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Also reached through clearIcon.performClick() when redeeming is refused for cloud-synced
     * accounts.
     */
    private void onClearClicked(View v)
    {
        codeInput.setText("");
        Utilities.hideKeyboardFromView(codeInput);
        resultPanel.setVisibility(View.INVISIBLE);
    }

    private void onBackClicked(View v)
    {
        closeWithTransition();
    }

    /**
     * overridePendingTransition is called right after finish so the closing uses the fast fade
     * pair instead of the default animation.
     */
    private void closeWithTransition() {
        finish();
        overridePendingTransition(
                R.anim.fade_in_fast,
                R.anim.fade_out_fast
        );
    }

    private void onProfileClicked(View v)
    {
        if (AppConfig.isLoggedIn()) {
            Intent intent = new Intent(this, ProfileActivity.class);
            startActivity(intent);
        }
        else {
            showLoginDialog();
        }
    }

    // Consume touch event, just like a dialog
    private static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Checks run in order: login, cloud sync, length, then self-code. Only a code that passes all
     * of them reaches the server.
     */
    private void submitInviteCode() {
        if (AppConfig.isLoggedIn()) {
            if (AppConfig.isSyncedToCloud()) {
                clearIcon.performClick();
                SimpleDialog.showToast(InviteFriendsActivity.this,
                    getResources().getString(R.string.error_redeeming_invite_code_with_cloud),
                    4000);
            } else {
                // The input may hold dashes anywhere, since deletions skip formatting, so they are
                // stripped again. Only the count of the remaining characters is checked, which
                // must be exactly 8.
                StringBuffer text = new StringBuffer();
                CharSequence s = codeInput.getText();
                for (int i = 0; i < s.length(); ++i) {
                    if (s.charAt(i) == '-') continue;
                    text.append(s.charAt(i));
                }

                if (text.length() != 8) {
                    SimpleDialog.showToast(InviteFriendsActivity.this,
                        getResources().getString(R.string.invite_code_invalid),
                        4000);
                }
                else {
                    String inviteCode = text.toString();
                    // A code equal to AppConfig.getCachedToken(), ignoring case, is rejected
                    // locally with the self-redeem message and no request is sent.
                    if (inviteCode.equalsIgnoreCase(AppConfig.getCachedToken())) {
                        resultPanel.setVisibility(View.INVISIBLE);
                        SimpleDialog.showToast(InviteFriendsActivity.this,
                            getResources().getString(R.string.cannot_redeem_invite_code_self),
                            8000);
                    } else {
                        // The mask is shown before the background task starts; handleRedeemResult
                        // always hides it, whatever rc comes back.
                        progressMask.showOnMainThread();
                        // The network call blocks, so it runs off the UI thread.
                        BackgroundExecutor.getInstance().execute(() -> redeemCodeAsync(inviteCode));
                    }
                }
            }
        } else {
            showLoginDialog();
        }
    }

    /**
     * Must run on the UI thread; redeemCodeAsync posts it there. rc 0 shows the success popup, and
     * 21, 22 and 23 show their own toasts. Any other value gets the generic error, including the
     * -1 that redeemInvitationCode returns on failure. After every branch, resultPanel and the
     * mask are hidden.
     */
    public final void handleRedeemResult(int rc)
    {
        if (rc == 0) {
            YesNoPopup.showWithFlag(
                binding.getRoot(),
                getResources().getString(R.string.success_recommended_by_others),
                Utilities.toSpanned(getResources().getString(R.string.redeem_webview_tips)),
                getResources().getString(R.string.action_ok),
                null,
                false,
                new EmptyDialogListener(this)
            );
        }
        else if (rc == 21) {
            SimpleDialog.showToast(
                InviteFriendsActivity.this,
                getResources().getString(R.string.error_redeeming_invite_code_with_cloud),
                8000
            );
        } else if (rc == 22) {
            SimpleDialog.showToast(
                InviteFriendsActivity.this,
                getResources().getString(R.string.recommended_by_others),
                8000
            );
        } else if (rc == 23) {
            SimpleDialog.showToast(
                InviteFriendsActivity.this,
                getResources().getString(R.string.cannot_redeem_invite_code_self),
                8000
            );
        } else {
            SimpleDialog.showToast(
                InviteFriendsActivity.this,
                getResources().getString(R.string.other_error),
                8000
            );
        }

        resultPanel.setVisibility(View.INVISIBLE);
        progressMask.hideOnMainThread();
    }

    /**
     * Runs on a BackgroundExecutor thread. It blocks on the request, then hands the rc to the UI
     * thread, because handleRedeemResult touches views.
     */
    public final void redeemCodeAsync(String inviteCode) {
        int rc = redeemInvitationCode(inviteCode);
        runOnUiThread(() -> handleRedeemResult(rc));
    }

    /**
     * Builds an HTML heading and paragraphs, puts the tab labels from string resources in bold,
     * and converts the result with Utilities.toSpanned.
     */
    public final Spanned buildInviterTips() {
        String s = "";
        s += "<h4>邀请好友</4>";
        s += "<p>通过<b>" + getResources().getString(R.string.submit_tab) + "</b>发送邀请码给好友。</p>";
        s += "<p>每成功邀请<b>1位</b>好友即可获<b>30天</b>会员。</p>";
        s += "<p>邀请n个好友即得n x 30天会员。</p>";
        s += "<p>受邀人注册登录后，在<b>" + getResources().getString(R.string.redeem_tab) + "</b>提交您的邀请码，会员奖励将自动入账。</p>";
        s += "<p>通过底部<b>" + getResources().getString(R.string.rewards_tab) + "</b>, 点击刷新查看奖励。</p>";
        return Utilities.toSpanned(s);
    }

    /**
     * Same construction as buildInviterTips, with the invitee's rules and the redeem and rewards
     * tab labels.
     */
    public final Spanned buildInviteeTips() {
        String s = "";
        s += "<h4>受邀激励</4>";
        s += "<p>通过<b>" + getResources().getString(R.string.redeem_tab) + "</b>提交邀请人的邀请码。</p>";
        s += "<p>您和您的邀请人均可得到<b>30天</b>会员激励。</p>";
        s += "<p>仅<b>首次受邀</b>可领取奖励。</p>";
        s += "<p>通过底部<b>" + getResources().getString(R.string.rewards_tab) + "</b>, 点击刷新查看奖励。</p>";
        return Utilities.toSpanned(s);
    }

    /**
     * Sharing needs a login, because the shared code belongs to the account.
     */
    public final void shareInviteCode() {
        if (AppConfig.isLoggedIn()) {
            openShareScreen();
        } else {
            showLoginDialog();
        }
    }

    /**
     * "Not now" does nothing; the login button opens Login3Activity.
     */
    public final void showLoginDialog() {
        YesNoPopup.showSimple(
            binding.getRoot(),
            getResources().getString(R.string.not_login),
            getResources().getString(R.string.login_tips),
            getResources().getString(R.string.action_not_now),
            getResources().getString(R.string.action_login),
            new YesNoPopup.YesNoCallback() {
                @Override public void onSecondary() {}
                @Override
                public void onPrimary() {
                    Intent i = new Intent(InviteFriendsActivity.this, Login3Activity.class);
                    startActivity(i);
                }
            }
        );
    }

    // Returns the server's rc, or -1 when the request failed
    public final int redeemInvitationCode(String invitationCode) {
        // Stays -1 when the response is null or any exception is thrown, which handleRedeemResult
        // reports as the generic error.
        int rcFinal = -1;

        try {
            // Each query value is URL-encoded as UTF-8, so characters such as '&' or '=' in the
            // uid, token or code cannot break the query string.
            String url = String.format(
                "/user/redeemInvitation?uid=%1$s&token=%2$s&invitationCode=%3$s",
                URLEncoder.encode(AppConfig.getUid(), "UTF-8"),
                URLEncoder.encode(AppConfig.getLoginToken(), "UTF-8"),
                URLEncoder.encode(invitationCode, "UTF-8")
            );

            JSONObject json = HttpClient.getJson(url);
            if (json != null) {
                // getInt throws if "rc" is missing or not a number; that exception is caught below
                // and the result stays -1.
                int rc = json.getInt("rc");
                rcFinal = rc;
                if (rc == 0) {
                    // On success the account info from the "data" object is applied before the UI
                    // shows its result.
                    AppConfig.applyAccountInfo(json.getJSONObject("data"));
                }
            }
        } catch (Exception e) {
            // Encoding, network and JSON failures all end here and are logged under TAG.
            Logger.error(TAG, "redeemInvitationCode: failed", e);
        }

        return rcFinal;
    }

    /**
     * Only reached through shareInviteCode, so the user is logged in. The intent carries the
     * "ACTION_INVITE_CODE" action string.
     */
    public final void openShareScreen() {
        Intent intent = new Intent(this, ShareActivity.class);
        intent.setAction("ACTION_INVITE_CODE");
        startActivity(intent);
    }
}
