/*
 * Screen that explains the invite rewards and lets a signed-in user share their own invite code or
 * redeem someone else's. A TextWatcher reformats text typed into the code field into
 * dash-separated pairs. redeemCode strips the dashes, validates the result and hands it to a
 * background thread. There sendRedeemRequest calls the server and returns a result code, which
 * showRedeemResult turns into a dialog or toast on the UI thread. Sharing, opening the input
 * panel, redeeming, profile and feedback all check AppSettings login state first and show a login
 * prompt when no user is signed in.
 */
package com.selnoza.supermemory.ui.main.home;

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

import com.selnoza.supermemory.common.BaseActivity;
import com.selnoza.supermemory.common.ConfirmDialog;
import com.selnoza.supermemory.common.ProgressMask;
import com.selnoza.supermemory.common.ShareActivity;
import com.selnoza.supermemory.databinding.ActivitiyInviteFriendsBinding;
import com.selnoza.supermemory.ui.login.Login3Activity;
import com.selnoza.supermemory.ui.main.mine.ProfileActivity;

import java.net.URLEncoder;

import AppLogger.AppUtils;
import app.util.BackgroundExecutor;
import app.util.Logger;
import network.ApiClient;
import session.AppSettings;
import session.ClickListener;
import session.ToastUtils;

import org.json.JSONObject;

public class InviteFriendsActivity extends BaseActivity {
    public ActivitiyInviteFriendsBinding binding;
    public ImageButton backButton;
    public TextView friendsTip;
    public TextView inviteeTip;
    public AppCompatButton shareButton;
    public AppCompatButton inputToggleButton;
    public TextView feedbackButton;
    public TextView profileButton;
    public ViewGroup inputPanel;
    public View overlay;
    /**
     * Length of the code field just before the latest edit, recorded in beforeTextChanged so
     * afterTextChanged can tell a deletion from an insertion.
     */
    public int previousLength = 0;
    /**
     * Set just before the watcher rewrites the field itself, so the nested afterTextChanged that
     * the rewrite triggers is skipped once and the flag is cleared.
     */
    public boolean formatting = false;
    public EditText codeInput;
    public ImageView redeemButton;
    public ImageView clearButton;
    public ProgressMask progressMask;

    /**
     * Builds the invitee instructions as HTML, splicing in two string resources as bold labels,
     * and converts them to styled text with AppUtils.fromHtml for the inviteeTip view.
     */
    public final Spanned buildInviteeTip() {
        String html = "";

        html += "<h4>受邀激励</4>";
        html += "<p>通过<b>" + this.getResources().getString(2132017617) + "</b>提交邀请人的邀请码。</p>";
        html += "<p>您和您的邀请人均可得到<b>30天</b>会员激励。</p>";
        html += "<p>仅<b>首次受邀</b>可领取奖励。</p>";
        html += "<p>通过底部<b>" + this.getResources().getString(2132018266) + "</b>, 点击刷新查看奖励。</p>";

        return AppUtils.fromHtml(html);
    }

    /**
     * Same approach as buildInviteeTip, for the inviter's side; the fourth paragraph splices in
     * the same resource label the invitee tip uses for where to submit a code.
     */
    public final Spanned buildFriendsTip() {
        String html = "";

        html += "<h4>邀请好友</4>";
        html += "<p>通过<b>" + this.getResources().getString(2132017615) + "</b>发送邀请码给好友。</p>";
        html += "<p>每成功邀请<b>1位</b>好友即可获<b>30天</b>会员。</p>";
        html += "<p>邀请n个好友即得n x 30天会员。</p>";
        html += "<p>受邀人注册登录后，在<b>" + this.getResources().getString(2132017617) + "</b>提交您的邀请码，会员奖励将自动入账。</p>";
        html += "<p>通过底部<b>" + this.getResources().getString(2132018266) + "</b>, 点击刷新查看奖励。</p>";

        return AppUtils.fromHtml(html);
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ConstraintLayout root;
        // The binding is inflated first and every view field is taken from it;
        // setContentView(root) runs last, after all listeners are wired.
        binding = ActivitiyInviteFriendsBinding.inflate(getLayoutInflater());
        root = binding.getRoot();

        progressMask = binding.progressMask;
        // The mask starts hidden and is shown only while a redemption request is in flight.
        progressMask.hide();

        backButton = binding.backButton;
        backButton.setOnClickListener(this::onBackClick);

        friendsTip = binding.friendsTip;
        friendsTip.setText(buildFriendsTip());

        inviteeTip = binding.inviteeTip;
        inviteeTip.setText(buildInviteeTip());

        shareButton = binding.shareButton;
        shareButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                shareOrLogin();
            }
        });

        inputToggleButton = binding.inputToggleButton;
        inputToggleButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                // Opening the code panel requires a login; a Pro account gets the same toast
                // redeemCode shows for Pro users, and clearButton.performClick() runs onClearClick
                // to empty and hide the panel.
                if (!AppSettings.isLoggedIn()) {
                    showLoginDialog();
                } else {
                    if (AppSettings.isPro()) {
                        clearButton.performClick();
                        ToastUtils.show(InviteFriendsActivity.this, getResources().getString(2132017560), 4000);
                    } else {
                        // clear last input
                        codeInput.setText("");
                        // Clearing first means the panel always opens empty; the shorter text
                        // counts as an erase, so the watcher leaves it unformatted.
                        inputPanel.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        feedbackButton = binding.feedbackButton;
        feedbackButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                if (AppSettings.isLoggedIn()) {
                    Intent intent = new Intent(InviteFriendsActivity.this, FeedbackActivity.class);
                    startActivity(intent);
                } else {
                    // Same confirm dialog as showLoginDialog, built inline with the same four
                    // string resources; confirming opens Login3Activity.
                    ConfirmDialog.showConfirm(binding.getRoot(),
                            getResources().getString(2132018099),
                            getResources().getString(2132017667),
                            getResources().getString(2132017553),
                            getResources().getString(2132017802),
                            new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onConfirm() {
                                    Intent intent = new Intent(InviteFriendsActivity.this, Login3Activity.class);
                                    startActivity(intent);
                                }
                            }
                    );
                }
            }
        });

        profileButton = binding.profileButton;
        profileButton.setOnClickListener(this::onProfileClick);

        inputPanel = binding.inputPanel;
        // INVISIBLE keeps the panel's layout space; it is shown only by the input toggle and
        // hidden again by clear, by any redemption result, or by entering one's own code.
        inputPanel.setVisibility(View.INVISIBLE);

        overlay = binding.overlay;
        // Returning true consumes every touch on the overlay, so taps do not reach the views
        // beneath it.
        overlay.setOnTouchListener((v, event) -> consumeTouch(v, event));

        codeInput = binding.codeInput;
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Length before the change, compared with the new length in afterTextChanged to
                // detect deletions.
                previousLength = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // skip the change caused by our own reformatting
                if (formatting) {
                    formatting = false;
                } else {
                    // Deletions are left as typed so the user can backspace over a dash;
                    // reformatting "AB" would put the deleted dash straight back as "AB-".
                    boolean isErase = editable.length() < previousLength;
                    if (!isErase) {
                        // strip dashes
                        StringBuilder sb1 = new StringBuilder();
                        for (int i = 0; i < editable.length(); i++) {
                            if (editable.charAt(i) != '-')
                                sb1.append(editable.charAt(i));
                        }

                        // regroup with a dash after every two characters
                        StringBuilder sb2 = new StringBuilder();
                        // A dash follows every second character except the eighth (index 7):
                        // ABCDEFGH becomes AB-CD-EF-GH, ABC becomes AB-C, and AB becomes AB- with
                        // a trailing dash.
                        for (int i = 0; i < sb1.length(); i++) {
                            sb2.append(sb1.charAt(i));
                            if (((i + 1) % 2 == 0) && i != 0 && i != 7) {
                                sb2.append('-');
                            }
                        }
                        // The flag must be set before replace, because replace fires the watcher
                        // again for the rewritten text; the text is also upper-cased here.
                        formatting = true;
                        editable.replace(0, editable.length(), sb2.toString().toUpperCase());
                    }
                }
            }
        });

        redeemButton = binding.redeemButton;
        redeemButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                // The keyboard is dropped before redeemCode, which may show a toast or the
                // progress mask.
                AppUtils.hideKeyboard(codeInput);
                redeemCode();
            }
        });

        clearButton = binding.clearButton;
        clearButton.setOnClickListener(this::onClearClick);

        setContentView(root);
    }

    /**
     * Sharing the invite code needs a signed-in user; otherwise the login prompt is shown.
     */
    public final void shareOrLogin() {
        if (AppSettings.isLoggedIn()) {
            openShareScreen();
        } else {
            showLoginDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        closeWithAnimation();
    }

    /**
     * overridePendingTransition follows finish() so closing uses the given custom animations; both
     * the back button and system back end up here.
     */
    public final void closeWithAnimation() {
        finish();
        overridePendingTransition(2130772026, 2130772027);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void onBackClick(View view) {
        closeWithAnimation();
    }

    private void onProfileClick(View view) {
        if (AppSettings.isLoggedIn()) {
            startActivity(new Intent(this, ProfileActivity.class));
        } else {
            showLoginDialog();
        }
    }

    public static boolean consumeTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    /**
     * Blocks on ApiClient.request, so it is called from the background executor; uid, token and
     * code are URL-encoded into the query string. Returns -1 if the response is null or any
     * exception is thrown (the exception is logged), otherwise the server's rc. On rc 0 the
     * response's data object is passed to AppSettings.updateUser before returning.
     */
    public final int sendRedeemRequest(String invitationCode) {
        int rc = -1;

        try {
            JSONObject root = ApiClient.request(String.format("/user/redeemInvitation?uid=%1$s&token=%2$s&invitationCode=%3$s",
                    URLEncoder.encode(AppSettings.getUid(), "UTF-8"),
                    URLEncoder.encode(AppSettings.getToken(), "UTF-8"),
                    URLEncoder.encode(invitationCode, "UTF-8")
            ));
            if (root != null) {
                rc = root.getInt("rc");
                if (rc == 0) {
                    AppSettings.updateUser(root.getJSONObject("data"));
                }
            }
        } catch (Exception ex) {
            Logger.log("InviteFriendsActivity", "redeemInvitationCode: failed", ex);
        }

        return rc;
    }

    /**
     * Listener for the success dialog; both callbacks are empty, so closing it triggers no further
     * action here.
     */
    public class RedeemDialogListener implements ConfirmDialog.ConfirmDialogListener {
        @Override
        public void onCancel() {

        }

        @Override
        public void onConfirm() {

        }
    }

    /**
     * Runs on the UI thread. rc 0 shows a success dialog. 21 reuses the toast text shown to Pro
     * users and 23 reuses the text for entering one's own code. 22 and any other value, including
     * -1 from a failed request, get their own toasts. The panel and progress mask are hidden in
     * every case.
     */
    private void showRedeemResult(int rc) {
        if (rc == 0) {
            ConfirmDialog.showInfo(binding.getRoot(),
                    getResources().getString(2132017996),
                    AppUtils.fromHtml(getResources().getString(2132017997)),
                    getResources().getString(2132017827), null,
                    false, new RedeemDialogListener()
            );
        } else if (rc == 21) {
            ToastUtils.show(this, getResources().getString(2132017560), 8000);
        } else if (rc == 22) {
            ToastUtils.show(this, getResources().getString(2132017613), 8000);
        } else if (rc == 23) {
            ToastUtils.show(this, getResources().getString(2132017616), 8000);
        } else {
            ToastUtils.show(this, getResources().getString(2132018227), 8000);
        }

        inputPanel.setVisibility(View.INVISIBLE);
        progressMask.hide();
    }

    /**
     * Background half of a redemption: the network call blocks here and only the view update is
     * posted back with runOnUiThread, since views must be touched on the main thread.
     */
    private void redeemAsync(String invitationCode) {
        int rc = sendRedeemRequest(invitationCode);
        runOnUiThread(() -> showRedeemResult(rc));
    }

    public final void redeemCode() {
        if (AppSettings.isLoggedIn()) {
            // Pro accounts are turned away before any parsing, the same way the input toggle does
            // it.
            if (AppSettings.isPro()) {
                clearButton.performClick();
                ToastUtils.show(InviteFriendsActivity.this, getResources().getString(2132017560), 4000);

            } else {
                // Dashes inserted by the formatter are stripped and exactly 8 characters must
                // remain: AB-CD-EF-GH gives ABCDEFGH, while AB-CD-E leaves 5 and shows the
                // invalid-length toast.
                StringBuffer sb = new StringBuffer();
                CharSequence cs = codeInput.getText();
                for (int i = 0; i < cs.length(); i++) {
                    if (cs.charAt(i) != '-')
                        sb.append(cs.charAt(i));
                }
                if (sb.length() != 8) {
                    ToastUtils.show(InviteFriendsActivity.this, getResources().getString(2132017612), 4000);
                } else {
                    String invitationCode = sb.toString();
                    // The user's own code is rejected locally without a request, compared
                    // case-insensitively because the field is upper-cased.
                    if (invitationCode.equalsIgnoreCase(AppSettings.getInvitationCode())) {
                        inputPanel.setVisibility(View.INVISIBLE);
                        ToastUtils.show(InviteFriendsActivity.this, getResources().getString(2132017616), 8000);
                    } else {
                        // The mask is shown before the background task starts and is hidden again
                        // in showRedeemResult.
                        progressMask.show();
                        BackgroundExecutor.getInstance().execute(() -> InviteFriendsActivity.this.redeemAsync(invitationCode));
                    }
                }
            }
        } else {
            showLoginDialog();
        }
    }

    public final void showLoginDialog() {
        ConfirmDialog.showConfirm(binding.getRoot(),
                getResources().getString(2132018099),
                getResources().getString(2132017667),
                getResources().getString(2132017553),
                getResources().getString(2132017802),
                new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(InviteFriendsActivity.this, Login3Activity.class);
                        startActivity(intent);
                    }
                }
        );
    }

    private void onClearClick(View view) {
        // Empties the field (an erase, so not reformatted), drops the keyboard and hides the
        // panel; also triggered through performClick for Pro users.
        codeInput.setText("");
        AppUtils.hideKeyboard(codeInput);
        inputPanel.setVisibility(View.INVISIBLE);
    }

    /**
     * Reached through shareOrLogin only after its login check; the intent carries the action
     * string ACTION_INVITE_CODE to ShareActivity.
     */
    public final void openShareScreen() {
        Intent intent = new Intent(InviteFriendsActivity.this, ShareActivity.class);
        intent.setAction("ACTION_INVITE_CODE");
        startActivity(intent);
    }
}
