/*
 * Shows a gift-event letter screen. A worker task asks the server for the current event, keeps the
 * result code in eventCode and, on success, a parsed GiftEvent, then posts back to the UI thread.
 * There bindEventViews fills the title and body and shows, hides or dims the action buttons for
 * that code. The tertiary button starts a second worker request to claim the gift, which stores a
 * new VIP expiry and shows the reply in a dialog. The progress mask is shown before each worker
 * task and hidden once its result reaches the UI thread.
 */
package com.selnoza.supermemory.ui.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.BaseActivity;
import com.selnoza.supermemory.common.ConfirmDialog;
import com.selnoza.supermemory.common.ProgressMask;
import com.selnoza.supermemory.databinding.ActivitiyGiftEventsBinding;
import com.selnoza.supermemory.ui.login.Login3Activity;

import java.net.URLEncoder;

import AppLogger.AppUtils;
import app.util.BackgroundExecutor;
import app.util.Logger;

import network.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import session.AppPreferences;
import session.AppSettings;
import session.ClickListener;
import session.ToastUtils;

public class GiftEventsActivity extends BaseActivity {

    /**
     * Holds one server event read from the JSON data object; the static key fields name the JSON
     * properties the constructor reads.
     */
    public static class GiftEvent {
        public static String idKey = "Id";
        public static String letterTitleKey = "LetterTitle";
        public static String letterContentKey = "LetterContent";
        public static String intervalDaysKey = "IntervalDays";
        public static String grantDaysKey = "GrantDays";

        public String id = "";
        public String letterTitle = "";
        public String letterContent = "";
        public int intervalDays = 0; // day
        public int grantDays = 0;

        /**
         * Every field is required: getString and getInt throw JSONException if a key is missing or
         * an int cannot be coerced. In loadGiftEvent that lands in the catch, which sets eventCode
         * back to -1 even though rc was already stored as 0.
         */
        public GiftEvent(JSONObject jsonObj) throws JSONException {
            id = jsonObj.getString(GiftEvent.idKey);
            letterTitle = jsonObj.getString(GiftEvent.letterTitleKey);
            letterContent = jsonObj.getString(GiftEvent.letterContentKey);
            intervalDays = jsonObj.getInt(GiftEvent.intervalDaysKey);
            grantDays = jsonObj.getInt(GiftEvent.grantDaysKey);
        }
    }

    public ActivitiyGiftEventsBinding binding;

    public ImageButton backButton;
    public TextView titleView;
    public TextView contentView;
    public AppCompatButton primaryButton;
    public AppCompatButton secondaryButton;
    public AppCompatButton tertiaryButton;
    public TextView feedbackButton;
    public ProgressMask progressMask;

    public GiftEvent giftEvent;
    public int eventCode = -1; // -1 = failed, 0 = ok, 20 = none, 21 = joined

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        // The mask stays up until bindEventViews hides it, after the load result is posted back.
        progressMask.show();

        // The network call runs off the UI thread; loadGiftEvent posts its own result back.
        BackgroundExecutor.getInstance().execute(this::loadGiftEvent);
    }

    /**
     * Runs on the UI thread with the code left by loadGiftEvent. Code 0 shows the server letter
     * and leaves the buttons as laid out. Code 20 hides all three action buttons. Code 21 keeps
     * them, but the primary and secondary buttons are disabled and dimmed to alpha 0.5, so only
     * the tertiary one stays usable. Any other code, including -1, shows the fallback greeting,
     * hides the buttons and toasts an error.
     */
    private void bindEventViews() {
        String titleText = "", contentText = "";

        if (eventCode == 0) {
            titleText = giftEvent.letterTitle;
            contentText = giftEvent.letterContent;
            titleView.setText(AppUtils.fromHtml(titleText));
            contentView.setText(AppUtils.fromHtml(contentText));
        } else if (eventCode == 20) {
            titleText = getThankYouTitle();
            contentText = getLetterContent(eventCode);
            titleView.setText(AppUtils.fromHtml(titleText));
            contentView.setText(AppUtils.fromHtml(contentText));
            primaryButton.setVisibility(View.GONE);
            secondaryButton.setVisibility(View.GONE);
            tertiaryButton.setVisibility(View.GONE);
        } else if (eventCode == 21) {
            titleText = getThankYouTitle();
            contentText = getLetterContent(eventCode);
            titleView.setText(AppUtils.fromHtml(titleText));
            contentView.setText(AppUtils.fromHtml(contentText));
            primaryButton.setEnabled(false);
            primaryButton.setAlpha(0.5f);
            secondaryButton.setEnabled(false);
            secondaryButton.setAlpha(0.5f);
        } else {
            titleText = getThankYouTitle();
            contentText = getPlanGreeting();

            titleView.setText(AppUtils.fromHtml(titleText));
            contentView.setText(AppUtils.fromHtml(contentText));
            primaryButton.setVisibility(View.GONE);
            secondaryButton.setVisibility(View.GONE);
            tertiaryButton.setVisibility(View.GONE);
            ToastUtils.show(this,
                getResources().getString(R.string.label_unknown_error),
                4000);
        }

        // Reached on every branch, and this is where the mask shown for the load is cleared.
        progressMask.hide();
    }

    /**
     * Worker-thread load. When the event feature is off, it skips the network and uses code 20.
     * Otherwise the response's rc becomes eventCode, and only rc 0 has a data object to parse. A
     * null response leaves eventCode unchanged, so on a first load it stays at its initial -1.
     */
    private void loadGiftEvent() {
        if (AppSettings.isGiftEventAvailable()) {
            try {
                // get text from server api
                String url =
                    String.format("/events/getGiftEvent?uid=%1$s&token=%2$s&appStore=%3$s",
                        URLEncoder.encode(AppSettings.getUserId(), "UTF-8"),
                        URLEncoder.encode(AppSettings.getToken(), "UTF-8"),
                        URLEncoder.encode(AppPreferences.getInstance(getApplicationContext())
                                                        .getAppStore(), "UTF-8"));
                JSONObject resultObject = ApiClient.request(url);
                if (resultObject != null) {
                    eventCode = resultObject.getInt("rc");
                    if (eventCode == 0) {
                        JSONObject dataObject = resultObject.getJSONObject("data");
                        giftEvent = new GiftEvent(dataObject);
                    }
                }

            } catch (Exception e) {
                // One handler covers encoding, network and JSON failures alike, including a
                // missing rc or a bad data object.
                eventCode = -1;
                Logger.error("GiftEventsActivity",
                    "onCreateContinue: failed to get event from server", e);
            }
        } else {
            eventCode = 20;
        }
        // post hands the result to the UI thread, because bindEventViews touches views and this
        // method runs on the worker.
        binding.getRoot().post(this::bindEventViews);
    }

    /**
     * Started by the tertiary button; the mask stays until hideProgress runs after the result is
     * shown.
     */
    public final void requestGiftEventAsync() {
        progressMask.show();

        BackgroundExecutor.getInstance().execute(this::requestGiftEvent);
    }

    /**
     * Claims the gift on a worker thread. rc 0 and rc 24 both carry reply text: VipExpDate is
     * stored first, then the data string is shown in a dialog. Other codes toast an error. Any
     * exception, including getInt on a null response, toasts the same message through the catch.
     */
    private void requestGiftEvent() {
        try {
            String url =
                String.format("/events/requestEventGift?uid=%1$s&token=%2$s",
                    URLEncoder.encode(AppSettings.getUserId(), "UTF-8"),
                    URLEncoder.encode(AppSettings.getToken(), "UTF-8"));

            JSONObject resultObject = ApiClient.request(url);
            int rc = resultObject.getInt("rc");
            if ((rc == 0) || (rc == 24)) {
                // get text from server api
                String dataString = resultObject.getString("data");
                long vipExpTime = resultObject.getLong("VipExpDate");
                AppSettings.setVipExpDate(vipExpTime);
                runOnUiThread(() -> {
                    // rc is passed on so the dialog's confirm handler can treat code 24
                    // differently.
                    showGiftDialog(dataString, rc);
                });
            } else {
                runOnUiThread(this::showRequestFailedToast);
            }
        } catch (Exception e) {
            runOnUiThread(this::showLoadFailedToast);
        }
        // Queued after the dialog or toast task, so the UI thread removes the mask only after the
        // result is shown, whichever path ran.
        runOnUiThread(this::hideProgress);
    }

    /**
     * Maps the built-in codes 20 and 21 to fixed HTML letters; any other code logs a warning and
     * returns an empty string.
     */
    public final String getLetterContent(int eventCode) {
        String resultText = "";
        if (eventCode == 20) {
            resultText =
                "<p><b>亲爱的小伙伴，</b></p><p><br/></p><p>  今日免费额已经发放完毕。</p><p>  明天再来看看吧。每天都有免费会员赠送的活动哦。</p><p>  期待你的参与，让我们一起把有个计划做的更好吧。</p>";
        } else if (eventCode == 21) {
            resultText =
                "<p><b>亲爱的小伙伴，</b></p><p><br/></p><p>  您已经参与本次活动啦。</p><p>  您可以通过页面下方<b>查看我的礼品</b>了解发放进度。</p><p>  如有疑问，点击<b>我要联系客服</b>获取帮助。</p>";
        } else {
            Logger.warn("GiftEventsActivity",
                "getBuiltinLetterContent: unsupported rc = " + eventCode);
        }

        return resultText;
    }

    public final String getThankYouTitle() {
        return "感谢您使用有个计划";
    }

    /**
     * Fallback body used by bindEventViews when the load code is none of 0, 20 or 21.
     */
    public final String getPlanGreeting() {
        String result =
            "<p><b>亲爱的小伙伴，</b></p><p><br/></p><p>有个计划恭祝你好好学习，天天向上，早日成功！</p>";
        return result;
    }

    /**
     * Bound to the primary button.
     */
    public final void syncAccount() {
        AppPreferences.getInstance(getApplicationContext()).sync();
    }

    /**
     * Both the back button and the system back key route here, so they exit with the same pop
     * animation; overridePendingTransition follows finish so that it applies to this exit.
     */
    public final void finishWithTransition() {
        finish();
        overridePendingTransition(R.anim.anim_fragment_pop_exit,
            R.anim.anim_fragment_pop_enter);
    }

    public final void openRequestGift() {
        // enter request
        Intent intent = new Intent(this, RequestGiftEventActivity.class);
        startActivity(intent);
    }

    /**
     * Shows the server text as HTML with a single OK button. On confirm, rc 0 leaves the buttons
     * as they were.
     */
    private void showGiftDialog(String text, int rc) {
        String titleString = getResources().getString(R.string.label_news);

        ConfirmDialog.showMessage(binding.getRoot(),
            titleString,
            AppUtils.fromHtml(text),
            getResources().getString(R.string.label_ok),
            null, false, new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    // rc 24: buttons become usable again after the dialog is confirmed
                    if (rc == 24) {
                        primaryButton.setAlpha(1.0f);
                        primaryButton.setEnabled(true);
                        secondaryButton.setAlpha(1.0f);
                        secondaryButton.setEnabled(true);
                    }
                }
            });
    }

    /**
     * Used when requestGiftEvent throws.
     */
    private void showLoadFailedToast() {
        ToastUtils.show(this,
            getResources().getString(R.string.label_unknown_error),
            4000);
    }

    /**
     * Used when requestGiftEvent gets an rc other than 0 or 24.
     */
    private void showRequestFailedToast() {
        ToastUtils.show(this,
            getResources().getString(R.string.label_unknown_error),
            4000);
    }

    private void hideProgress() {
        progressMask.hide();
    }

    private void onBackClicked(View v) {
        finishWithTransition();
    }

    @Override
    public void onBackPressed() {
        finishWithTransition();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The views must be bound here, before onCreateContinue shows the mask and starts
        // loading.
        binding = ActivitiyGiftEventsBinding.inflate(getLayoutInflater());
        ConstraintLayout layout = binding.getRoot();

        progressMask = binding.progressMask;
        // Starts hidden; onCreateContinue and requestGiftEventAsync show it only while their work
        // is pending.
        progressMask.hide();

        backButton = binding.backButton;
        backButton.setOnClickListener(this::onBackClicked);

        titleView = binding.titleView;
        contentView = binding.contentView;

        primaryButton = binding.primaryButton;
        primaryButton.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                syncAccount();
            }
        });

        secondaryButton = binding.secondaryButton;
        secondaryButton.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                openRequestGift();
            }
        });

        feedbackButton = binding.feedbackButton;
        feedbackButton.setOnClickListener(new ClickListener() {

            @Override
            public void onSingleClick(View v) {
                // Feedback needs a signed-in user; otherwise the dialog offers the login screen,
                // and cancel does nothing.
                if (AppSettings.isLoggedIn()) {
                    Intent intent = new Intent(GiftEventsActivity.this,
                        FeedbackActivity.class);
                    startActivity(intent);
                } else {
                    ConfirmDialog.showConfirm(binding.getRoot(),
                        getResources().getString(
                            R.string.label_need_login),
                        getResources().getString(
                            R.string.label_login_for_feature),
                        getResources().getString(R.string.label_cancel),
                        getResources().getString(R.string.label_to_login),
                        new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onConfirm() {
                                Intent intent = new Intent(
                                    GiftEventsActivity.this,
                                    Login3Activity.class);
                                startActivity(intent);
                            }
                        });
                }
            }
        });

        tertiaryButton = binding.tertiaryButton;
        tertiaryButton.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                requestGiftEventAsync();
            }
        });

        // The layout becomes the content only after every view and listener has been bound.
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
}
