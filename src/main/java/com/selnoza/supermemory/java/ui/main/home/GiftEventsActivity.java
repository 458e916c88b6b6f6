/*
 * Shows a gift-event letter and lets the user claim a gift, open a request page or contact
 * support. onCreate binds the views and click handlers. onCreateContinue shows the progress mask
 * and runs loadGiftEvent on a background executor. loadGiftEvent stores resultCode and giftEvent
 * in fields, then posts updateViews to the UI thread, which fills the title and content and
 * adjusts the buttons. The claim button follows a similar path: requestGiftFromServer works in the
 * background, hops back to the UI thread for a dialog or toast, and finally hides the mask.
 */
package com.selnoza.supermemory.java.ui.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;
import config.AppConfig;
import app.widget.SimpleDialog;
import app.widget.ThrottledClickListener;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivitiyGiftEventsBinding;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.common.ProgressMask;
import com.selnoza.supermemory.java.common.YesNoPopup;
import com.selnoza.supermemory.java.ui.login.Login3Activity;

import kotlin.Unit;

import dialog.DialogUtils;

import net.jalvovia.HttpClient;

import app.widget.MarketHelper;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftEventsActivity extends BaseActivity {
    public ActivitiyGiftEventsBinding binding;
    public ImageButton backButton;
    public ProgressMask progressMask;
    public TextView titleView;
    public TextView contentView;
    public AppCompatButton giftButton;
    public AppCompatButton requestGiftButton;
    public AppCompatButton claimGiftButton;
    public TextView contactServiceButton;

    /**
     * Set by loadGiftEvent only when the server returns rc 0, and updateViews reads it only in
     * that case, so in every other case it stays null.
     */
    public GiftEvent giftEvent = null;
    /**
     * Outcome of the event load, read by updateViews. 0 means an event was parsed. 20 is set
     * locally for recent installs and may also come from the server. 21 selects the second
     * built-in letter. -1, which is the default and the value after any exception, falls to the
     * network-error branch along with every other code.
     */
    public int resultCode = -1;

    private void onCloseClicked(View v) {
        closeActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivitiyGiftEventsBinding.inflate(getLayoutInflater());
        ConstraintLayout layout = binding.getRoot();

        progressMask = binding.progressMask;
        // The mask starts hidden; onCreateContinue shows it before the background load and
        // updateViews hides it again.
        progressMask.hideOnMainThread();

        backButton = binding.imageButton;
        backButton.setOnClickListener(this::onCloseClicked);

        titleView = binding.textView4;
        contentView = binding.textView3;

        giftButton = binding.button2;
        giftButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                flushAccountCache();
            }
        });

        requestGiftButton = binding.button3;
        requestGiftButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                openRequestGiftPage();
            }
        });

        contactServiceButton = binding.textView2;
        contactServiceButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Feedback needs a login; otherwise a confirm dialog offers the login page, and
                // its other choice does nothing.
                if (AppConfig.isLoggedIn()) {
                    Intent intent = new Intent(GiftEventsActivity.this, FeedbackActivity.class);
                    startActivity(intent);
                } else {
                    DialogUtils.Companion.showConfirmDialog(binding.getRoot(),
                            getResources().getString(R.string.app_login_tips),
                            getResources().getString(R.string.app_login_to),
                            getResources().getString(R.string.YesNoDialogFragment_toService),
                            getResources().getString(R.string.app_account),
                            this::openLoginPage, () -> emptyAction());
                }
            }

            // The dialog takes Kotlin callbacks typed to return Unit, so returning null satisfies
            // that from Java.
            private Unit openLoginPage() {
                Intent intent = new Intent(GiftEventsActivity.this, Login3Activity.class);
                startActivity(intent);
                return null;
            }

            private static Unit emptyAction() {
                return null;
            }
        });

        claimGiftButton = binding.button;
        claimGiftButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                requestGiftEvent();
            }
        });

        // The content view is set only after every binding field and listener is in place.
        setContentView(layout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void closeActivity() {
        finish();
        // Called right after finish so the sheet-close animations replace the default exit
        // transition.
        overridePendingTransition(R.anim.action_sheet_close_fly_in_down, R.anim.action_sheet_close_fly_out);
    }

    @Override
    public void onNewBackPressed() {
        closeActivity();
    }

    /**
     * The HTTP load runs off the main thread; the mask stays up until updateViews hides it.
     */
    @Override
    public void onCreateContinue(Bundle savedInstanceState) {

        progressMask.showOnMainThread();
        BackgroundExecutor.getInstance().execute(this::loadGiftEvent);
    }

    private void loadGiftEvent() {

        // A recent install never contacts the server: it gets code 20, so updateViews shows the
        // built-in letter and hides all three action buttons.
        if (AppConfig.isInstalledOver8Hours()) {

            try {
                // Each parameter is URL-encoded as UTF-8 so that reserved characters in the token
                // or channel keep the query intact.
                String query = String.format("/events/getGiftEvent?uid=%1$s&token=%2$s&appStore=%3$s",
                        URLEncoder.encode(AppConfig.getUid(), "UTF-8"),
                        URLEncoder.encode(AppConfig.getLoginToken(), "UTF-8"),
                        URLEncoder.encode(MarketHelper.getInstanceFor(this.getApplicationContext()).getChannel2(), "UTF-8"));

                JSONObject jso = HttpClient.getJson(query);
                // A null response leaves resultCode unchanged, which is still -1 on first load,
                // and updateViews treats that as a network error.
                if (jso != null) {
                    resultCode = jso.getInt("rc");
                    if (resultCode == 0) {
                        JSONObject event = jso.getJSONObject("data");
                        giftEvent = new GiftEvent(event);
                    }
                }
            } catch (Exception e) {
                // If parsing data throws after rc 0 was stored, this resets the code so that
                // updateViews never reads a null giftEvent.
                resultCode = -1;
                Logger.d("GiftEventsActivity", "onCreateContinue: failed to get event from server", e);
            }
        } else {
            resultCode = 20;
        }
        // Posting to the root view runs updateViews on the UI thread, since views must not be
        // touched from the executor thread.
        binding.getRoot().post(this::updateViews);
    }

    private void updateViews() {
        if (resultCode == 0) {
            String title = giftEvent.letterTitle;
            String content = giftEvent.letterContent;

            titleView.setText(Utilities.toSpanned(title));
            contentView.setText(Utilities.toSpanned(content));
        } else if (resultCode == 20 || resultCode == 21){
            // 无或已领取活动
            String title = getThankYouTitle();
            String content = getBuiltinLetterContent(resultCode);

            titleView.setText(Utilities.toSpanned(title));
            contentView.setText(Utilities.toSpanned(content));
            // Code 20 removes all three actions. Code 21 keeps them visible but dims and disables
            // the gift and request buttons, leaving the claim button and the contact link usable.
            if (resultCode == 20) {
                giftButton.setVisibility(View.GONE);
                requestGiftButton.setVisibility(View.GONE);
                claimGiftButton.setVisibility(View.GONE);
            } else {
                giftButton.setEnabled(false);
                giftButton.setAlpha(0.5f);
                requestGiftButton.setEnabled(false);
                requestGiftButton.setAlpha(0.5f);
            }
        } else {
            String title = getThankYouTitle();
            String content = getBlessingContent();

            titleView.setText(Utilities.toSpanned(title));
            contentView.setText(Utilities.toSpanned(content));
            giftButton.setVisibility(View.GONE);
            requestGiftButton.setVisibility(View.GONE);
            claimGiftButton.setVisibility(View.GONE);

            SimpleDialog.showToast(this, getResources().getString(R.string.app_network_error), 4000);
        }
        progressMask.hideOnMainThread();
    }

    /**
     * Parses one event from the response's data object. Every key is required: the JSON getters
     * throw JSONException when a key is missing or can't be converted, and loadGiftEvent catches
     * that. Only the letter title and content are read by this activity.
     */
    public static class GiftEvent {
        public static String KEY_ID = "Id";
        public static String KEY_LETTER_TITLE = "LetterTitle";
        public static String KEY_LETTER_CONTENT = "LetterContent";
        public static String KEY_INTERVAL_DAYS = "IntervalDays";
        public static String KEY_GRANT_DAYS = "GrantDays";

        public String eventId = "";
        public String letterTitle = "";
        public String letterContent = "";
        public int intervalDays = 0;
        public int grantDays = 0;

        public GiftEvent(JSONObject jso) throws JSONException {
            eventId = jso.getString(KEY_ID);
            letterTitle = jso.getString(KEY_LETTER_TITLE);
            letterContent = jso.getString(KEY_LETTER_CONTENT);
            intervalDays = jso.getInt(KEY_INTERVAL_DAYS);
            grantDays = jso.getInt(KEY_GRANT_DAYS);
        }
    }

    /**
     * Returns the HTML letter for codes 20 and 21; any other code is logged and yields an empty
     * string.
     */
    public final String getBuiltinLetterContent(int rc) {
        String content = "";
        if (rc == 20) {
            content = "<p><b>亲爱的小伙伴，</b></p><p><br/></p>" +
                    "<p>  今日免费额已经发放完毕。</p>" +
                    "<p>  明天再来看看吧。每天都有免费会员赠送的活动哦。</p>" +
                    "<p>  期待你的参与，让我们一起把有个计划做的更好吧。</p>";
        } else if (rc == 21) {
            content = "<p><b>亲爱的小伙伴，</b></p><p><br/></p>" +
                    "<p>  您已经参与本次活动啦。</p>" +
                    "<p>  您可以通过页面下方<b>查看我的礼品</b>了解发放进度。</p>" +
                    "<p>  如有疑问，点击<b>我要联系客服</b>获取帮助。</p>";
        } else {
            Logger.log("GiftEventsActivity", "getBuiltinLetterContent: unsupported rc = " + rc);
        }
        return content;
    }

    public final String getThankYouTitle() {
        return "感谢您使用有个计划";
    }

    public final String getBlessingContent() {
        return  "<p><b>亲爱的小伙伴，</b></p><p><br/></p>" +
                "<p>有个计划恭祝你好好学习，天天向上，早日成功！</p>";
    }

    /**
     * Opens this app's own page in the app market through MarketHelper.
     */
    public final void flushAccountCache() {
        MarketHelper.getInstanceFor(this.getApplicationContext()).goMarketForSelf();
    }

    /**
     * Popup callback whose code, passed from requestGiftFromServer, decides what confirming does.
     */
    private static class DialogListener implements YesNoPopup.YesNoCallback {
        private final int code;
        private final GiftEventsActivity activity;

        public DialogListener(GiftEventsActivity activity, int code) {
            this.code = code;
            this.activity = activity;
        }

        @Override
        public void onPrimary() {
            // For rc 0, onPrimary changes nothing, so the buttons keep whatever state updateViews
            // gave them.
            if (code == 24) {
                // 返回码 24 时确认后重新启用按钮
                activity.giftButton.setAlpha(1.0f);
                activity.giftButton.setEnabled(true);
                activity.requestGiftButton.setAlpha(1.0f);
                activity.requestGiftButton.setEnabled(true);
            }

        }

        @Override
        public void onSecondary() {

        }
    }

    /**
     * giftId carries the server's data message, rendered as HTML in a single-button popup; the
     * null second label and false flag are passed straight to showWithFlag.
     */
    public final void showGiftDialog(String giftId, int code) {

        YesNoPopup.showWithFlag(binding.getRoot(),
                getResources().getString(R.string.dlg_title),
                Utilities.toSpanned(giftId),
                getResources().getString(R.string.app_ok_button),
                null, false,
                new DialogListener(this, code));

    }

    /**
     * Used when the server answers with an rc other than 0 or 24.
     */
    public final void showRequestError() {

        SimpleDialog.showToast(this, getResources().getString(R.string.app_network_error), 4000);
    }

    /**
     * Used when the request throws, including when the response is null or lacks a key.
     */
    public final void showNetworkError() {

        SimpleDialog.showToast(this, getResources().getString(R.string.app_network_error), 4000);
    }

    public final void hideProgress() {
        progressMask.hideOnMainThread();
    }

    public final void requestGiftEvent() {
        // Shown on each claim click and hidden by the last step of requestGiftFromServer, whatever
        // the outcome.
        progressMask.showOnMainThread();

        Runnable r = this::requestGiftFromServer;
        BackgroundExecutor.getInstance().execute(r);
    }

    public final void requestGiftFromServer() {
        try {
            String query = String.format("/events/requestEventGift?uid=%1$s&token=%2$s",
                    URLEncoder.encode(AppConfig.getUid(), "UTF-8"),
                    URLEncoder.encode(AppConfig.getLoginToken(), "UTF-8"));

            JSONObject jso = HttpClient.getJson(query);
            // A null response makes this call throw, which sends control to the network-error
            // toast.
            int rc = jso.getInt("rc");
            if (rc == 0 || rc == 24) {
                // 请求领取成功
                String msg = jso.getString("data");
                // A missing VipExpDate throws here after msg was read, so no dialog appears and
                // the network-error toast shows instead.
                AppConfig.setMembershipExp(jso.getLong("VipExpDate"));
                // rc is effectively final, so the lambda captures it and DialogListener later uses
                // it to decide whether to re-enable the buttons.
                runOnUiThread(() -> showGiftDialog(msg, rc));

            } else {
                runOnUiThread(this::showRequestError);
            }

        } catch (Exception e) {
            runOnUiThread(this::showNetworkError);
        }
        // Reached after both the success and the catch path, so the mask always clears; it is
        // posted after the dialog or toast runnable.
        runOnUiThread(this::hideProgress);
    }

    /**
     * Opens the request page with a plain intent that carries no extras.
     */
    public final void openRequestGiftPage() {
        Intent intent = new Intent(this, RequestGiftEventActivity.class);
        startActivity(intent);
    }
}
