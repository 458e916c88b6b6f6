/*
 * Shows the signed-in login id and channel, lists its bound secondary logins, and lets the user
 * bind a new one or unbind an existing one. onCreate caches views and sets their starting
 * visibility. onCreateContinue then reveals the no-network view, the error view or the loading
 * container, and starts a background load. Each network call runs on BackgroundExecutor and hands
 * its result back through runOnUiThread, where primaryAccount and accounts are updated and the
 * views redrawn from them. Failures go through showMessage, which posts to the root view so
 * background code can call it.
 */
package com.selnoza.supermemory.ui.main.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.common.BindAccountInfoBottomDialog;
import com.selnoza.supermemory.java.common.DrawableTextView;
import com.selnoza.supermemory.java.common.ProgressMask;
import com.selnoza.supermemory.java.common.UnavailableView;
import com.selnoza.supermemory.databinding.ActivityBindAccountsBinding;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import app.util.Logger;
import app.util.BackgroundExecutor;
import app.network.ConnectivityChecker;
import app.util.Utilities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.widget.SimpleDialog;
import app.widget.ThrottledClickListener;
import config.AppConfig;

import net.jalvovia.HttpClient;

/**
 * Lists the primary login and up to two bound secondary logins, and binds or unbinds secondaries
 * through HttpClient on a background executor.
 */
public class BindAccountsActivity extends BaseActivity {
    public ActivityBindAccountsBinding binding;
    public ProgressMask progressMask;
    public ImageButton backButton;
    public ImageButton infoButton;

    public ViewGroup loadingContainer;
    public TextView uidText;
    public TextView channelText;
    public Button copyButton;

    public ViewGroup primaryContainer;
    public TextView primaryUidText;
    public TextView primaryChannelText;
    public Button firstUnbindButton;

    public ViewGroup secondaryContainer;
    public TextView secondaryUidText;
    public TextView secondaryChannelText;
    public Button secondUnbindButton;
    public DrawableTextView addAccountButton;

    public TextView tutorialText;
    public UnavailableView noNetworkView;
    public UnavailableView errorView;

    /**
     * Parsed from one JSON object in which all three keys are required: getString throws
     * JSONException for a missing key, and every caller catches it and shows the generic failure
     * text. AccountInfo does not override equals, so accounts.remove matches entries by reference.
     */
    public class AccountInfo {
        public String uid;
        public String primaryUid;
        public String channel;

        public AccountInfo(JSONObject jo) throws JSONException {
            uid = jo.getString("Uid");
            primaryUid = jo.getString("PrimaryUid");
            channel = jo.getString("Channel");
        }
    }
    /**
     * Every successful load replaces primaryAccount and refills accounts. A bind appends to
     * accounts and an unbind removes from it. All of these writes happen in runOnUiThread
     * callbacks.
     */
    public AccountInfo primaryAccount;
    public List<AccountInfo> accounts = new ArrayList<>();

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        // Connectivity is checked before the login state, so when offline neither the error view
        // nor the loading container is shown.
        if (!ConnectivityChecker.getInstance(this).isConnected()) {
            noNetworkView.setVisibility(View.VISIBLE);
            return;
        }

        if (!AppConfig.isLoggedIn()) {
            errorView.setVisibility(View.VISIBLE);
        } else {
            loadingContainer.setVisibility(View.VISIBLE);

            // The load runs on the executor's thread so that the HTTP request stays off the main
            // thread.
            BackgroundExecutor.getInstance().execute(this::reloadAccountsInBackground);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every view is looked up and given its starting state before setContentView at the end.
        // The loading, no-network and error views all start invisible, so onCreateContinue reveals
        // exactly one of them.
        this.binding = ActivityBindAccountsBinding.inflate(getLayoutInflater());
        progressMask = this.binding.progressMask;

        backButton = this.binding.imageButton1;
        backButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                BindAccountsActivity.this.goBack();
            }
        });

        infoButton = this.binding.imageButton2;
        // This button starts a full reload of the bindings through refreshAccounts.
        infoButton.setOnClickListener(v -> onRefreshClick(v));

        loadingContainer = this.binding.constraintLayout1;
        loadingContainer.setVisibility(View.INVISIBLE);

        uidText = this.binding.textView6;
        channelText = this.binding.textView7;

        copyButton = this.binding.button1;
        copyButton.setOnClickListener(v -> copyUid(v));

        primaryContainer = this.binding.constraintLayout2;
        // Both rows start GONE; refreshSecondaryViews shows them according to how many secondaries
        // are in accounts.
        primaryContainer.setVisibility(View.GONE);

        primaryUidText = this.binding.textView2;
        primaryChannelText = this.binding.textView1;

        firstUnbindButton = this.binding.button2;
        firstUnbindButton.setOnClickListener(v -> onFirstUnbindClick(v));

        secondaryContainer = this.binding.constraintLayout3;
        secondaryContainer.setVisibility(View.GONE);

        secondaryUidText = this.binding.textView5;
        secondaryChannelText = this.binding.textView4;

        secondUnbindButton = this.binding.button3;
        secondUnbindButton.setOnClickListener(v -> onSecondUnbindClick(v));

        addAccountButton = this.binding.drawableText1;
        addAccountButton.setOnClickListener(v -> showBindInfoDialog(v));

        tutorialText = this.binding.textView3;
        // The LinkMovementMethod set below is what delivers taps to the ClickableSpan attached in
        // buildTutorialText.
        tutorialText.setEnabled(true);
        tutorialText.setClickable(true);
        tutorialText.setTextIsSelectable(true);
        tutorialText.setLinksClickable(true);
        SpannableString result = buildTutorialText();
        tutorialText.setText(result);
        tutorialText.setMovementMethod(LinkMovementMethod.getInstance());

        noNetworkView = this.binding.unavailableView2;
        noNetworkView.setVisibility(View.INVISIBLE);

        errorView = this.binding.unavailableView1;
        errorView.setVisibility(View.INVISIBLE);

        setContentView(this.binding.getRoot());
    }

    /**
     * Appends each question and its answer as separate HTML fragments into one builder, then wraps
     * the result in a SpannableString so a ClickableSpan can be attached to the link phrase.
     */
    public final SpannableString buildTutorialText() {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        String html = "<b>\u21C0 在什么情况下我需要绑定副登录号？</b><br/><br/>";
        Utilities.appendHtml(stringBuilder, html, false);

        html = "<p>如果您在安卓或者苹果均可使用相同的账号登录，那么您无需绑定操作。如果您使用Apple ID在苹果端注册了账号，那么您可以将其绑定到您的安卓会员账户上。</p>";
        Utilities.appendHtml(stringBuilder, html, false);

        html = "<b>\u21C0 有账号绑定图文教程吗？</b><br/><br/>";
        Utilities.appendHtml(stringBuilder, html, false);

        String link = "<span style=\"color:red;font-weight:bold\">" + "\uD83D\uDC49 如何进行账号绑定 \uD83D\uDC48" + "</span>";
        html = "<p>请参见微信公众号<b>有个计划APP</b>教程" + link + "</p>";
        Utilities.appendHtml(stringBuilder, html, false);

        html = "<b>\u21C0 在哪里找到登录号？</b></span><br/><br/>";
        Utilities.appendHtml(stringBuilder, html, false);

        html = "<p>从底部栏 [ 设置 ] → [ 账户信息 ] → [ 登录号 ]</p>";
        Utilities.appendHtml(stringBuilder, html, false);

        html = "<b>\u21C0 绑定登录号后其他设备仍显示非会员？</b><br/><br/>";
        Utilities.appendHtml(stringBuilder, html, false);

        html = "<p>您需要在每个设备上，重新登录来刷新状态。</p>";
        Utilities.appendHtml(stringBuilder, html, false);

        html = "<b>\u21C0 副登录号的密码是什么？</b></span><br/><br/>";
        Utilities.appendHtml(stringBuilder, html, false);

        html = "<p>如果您忘记或者从未设置过密码，请使用欲绑定的副登录号登录后，从底部栏 [ 设置 ] → [ 账户信息 ] 设置新密码。</p>";
        Utilities.appendHtml(stringBuilder, html, false);

        html = "<b>\u21C0 绑定登录号后数据不同步？</b><br/><br/>";
        Utilities.appendHtml(stringBuilder, html, false);

        html = "<p>初次绑定后，您需要在被绑定登录号的设备上，通过从底部栏 [ 设置 ] → [ 下载数据 ] → 勾选 [ 重新下载云端全部备份数据 ]，做一次全面数据同步。</p>";
        Utilities.appendHtml(stringBuilder, html, false);

        html = "<b>\u21C0 主登录号可以修改吗？</b></span><br/><br/>";
        Utilities.appendHtml(stringBuilder, html, false);

        html = "<p>不可以。主登录号已经绑定了您的软件数据。</p>";
        Utilities.appendHtml(stringBuilder, html, false);

        SpannableString result = new SpannableString(stringBuilder);
        // The target text repeats the link span above character for character, so an edit to one
        // must be copied to the other.
        Utilities.setClickableSpan(result, "\uD83D\uDC49 如何进行账号绑定 \uD83D\uDC48", new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Uri uri = null;
                try {
                    uri = Uri.parse("https://tutorial.example/bind-accounts");
                } catch (Exception e) {
                    // ignore
                }

                // A null uri from a failed parse still reaches this Intent. Any failure to start
                // it, for example ActivityNotFoundException when no app handles VIEW, is swallowed
                // and the tap does nothing.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    BindAccountsActivity.this.startActivity(intent);
                } catch (Exception e) {
                    // ignore
                }
            }
        });

        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void goBack() {
        this.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
        overridePendingTransition(2130772053, 2130772058);
    }

    /**
     * Runs on a background thread. It fills the bindings path with the URL-encoded uid and login
     * token, fetches the JSON, and passes only its data object to applyAccountsData on the UI
     * thread. A response that HttpClient.isOk rejects is dropped with no message. Exceptions, such
     * as a network failure or a missing data key, show the generic failure text.
     */
    public final void loadAccounts() {
        progressMask.show();
        try {
            String url = String.format(HttpClient.getAccountBindingsPath,
                    URLEncoder.encode(AppConfig.getUid(), "UTF-8"),
                    URLEncoder.encode(AppConfig.getLoginToken(), "UTF-8"));
            JSONObject jo = HttpClient.getJson(url);
            if (HttpClient.isOk(jo)) {
                JSONObject jd = jo.getJSONObject("data");

                runOnUiThread(() -> applyAccountsData(jd));
            }
        } catch (Exception e) {
            showMessage(getResources().getString(R.string.pull_data_title_text_5));
            Logger.error("BindAccountsActivity", "initialize: failed with e = " + e);
        }

        // 无论加载是否成功，关闭加载框
        progressMask.hide();
    }

    /**
     * Used for the first load from onCreateContinue; reloadAccountsOnRefresh does exactly the same
     * for the refresh button.
     */
    private void reloadAccountsInBackground() {
        loadAccounts();
    }

    /**
     * primaryAccount is replaced before accounts is cleared. If parsing fails partway through
     * SecondaryAccounts, the list keeps only the entries read so far and showAccounts is skipped.
     * For example, with two entries where the second lacks Channel, accounts holds one entry and
     * the views still show the old data.
     */
    private void applyAccountsData(JSONObject jd) {
        try {
            JSONObject jpa = jd.getJSONObject("PrimaryAccount");
            primaryAccount = new AccountInfo(jpa);

            accounts.clear();

            JSONArray jsa = jd.getJSONArray("SecondaryAccounts");
            int nsa = jsa.length();
            for (int i = 0; i < nsa; i++) {
                JSONObject jsai = jsa.getJSONObject(i);
                accounts.add(new AccountInfo(jsai));
            }

            showAccounts();
        } catch (Exception e) {
            Logger.error("BindAccountsActivity", "initialize: add account failed with e = " + e);
            showMessage(getResources().getString(R.string.pull_data_title_text_5));
        }

        // 无论加载是否成功，关闭加载框
        progressMask.hide();
    }

    public final void refreshAccounts() {
        BackgroundExecutor.getInstance().execute(this::reloadAccountsOnRefresh);
    }

    private void reloadAccountsOnRefresh() {
        loadAccounts();
    }

    public final void showAccounts() {
        setPrimaryAccountInfo();
        refreshSecondaryViews();
    }

    /**
     * Hides both rows, then shows one row for each list entry: index 0 fills the row in
     * primaryContainer and every later index fills the row in secondaryContainer. With three
     * entries, the second row ends up showing the third one. The add button is hidden only when
     * there are exactly two entries; with zero, one or three it stays visible.
     */
    public final void refreshSecondaryViews() {
        primaryContainer.setVisibility(View.GONE);
        secondaryContainer.setVisibility(View.GONE);
        for (int i = 0; i < accounts.size(); i++) {
            AccountInfo account = accounts.get(i);
            if (i == 0) {   // 第一
                primaryContainer.setVisibility(View.VISIBLE);

                primaryUidText.setText(account.uid);
                primaryChannelText.setText(String.format(getResources().getString(R.string.bind_accounts_primary_channel_text_text), getChannelName(account.channel)));
                continue;
            }

            secondaryContainer.setVisibility(View.VISIBLE);

            secondaryUidText.setText(account.uid);
            secondaryChannelText.setText(String.format(getResources().getString(R.string.bind_accounts_primary_channel_text_text), getChannelName(account.channel)));
        }

        if (accounts.size() == 2) {
            addAccountButton.setVisibility(View.GONE);
        } else {
            addAccountButton.setVisibility(View.VISIBLE);
        }
    }

    public final void setPrimaryAccountInfo() {
        // Logs and leaves the header untouched when no primary account has been parsed.
        if (primaryAccount == null) {
            Logger.error("BindAccountsActivity", "setAccounts: primaryAccount is null.");
            return;
        }

        uidText.setText(primaryAccount.uid);
        channelText.setText(String.format(getResources().getString(R.string.bind_accounts_primary_channel_text_text), getChannelName(primaryAccount.channel)));
    }

    /**
     * Maps the four known channel keys to their labels; any other value yields "?". For example,
     * "apple" gives label_channel_apple and "google" gives "?". A null channel throws
     * NullPointerException, because a switch on a String dereferences it.
     */
    public final String getChannelName(String channel) {
        String s = "?";
        switch (channel) {
            case "app":
                s = getResources().getString(R.string.label_channel_app);
                break;
            case "apple":
                s = getResources().getString(R.string.label_channel_apple);
                break;
            case "wechat":
                s = getResources().getString(R.string.label_channel_wechat);
                break;
            case "alipay":
                s = getResources().getString(R.string.label_channel_alipay);
                break;
        }

        return s;
    }

    private void copyUid(View view) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies whatever uidText currently shows, which is the primary uid once a load has
        // succeeded, with no clip label.
        ClipData clipData = ClipData.newPlainText(null, uidText.getText());
        clipboardManager.setPrimaryClip(clipData);
    }

    private void onRefreshClick(View view) {
        refreshAccounts();
    }

    private void onFirstUnbindClick(View view) {
        // The size check guards the index, and index 0 is the entry that refreshSecondaryViews put
        // in this button's row.
        if (accounts.size() >= 1) {
            unbindAccount(accounts.get(0));
        }
    }

    private void onSecondUnbindClick(View view) {
        if (accounts.size() >= 2) {
            unbindAccount(accounts.get(1));
        }
    }

    /**
     * A static nested class holding an explicit activity reference, which forwards the dialog's
     * submitted id and password to bindFromDialog.
     */
    public static class BindAccountInfoListener implements BindAccountInfoBottomDialog.AccountInfoListener {
        private final BindAccountsActivity activity;

        public BindAccountInfoListener(BindAccountsActivity a) {
            activity = a;
        }

        @Override
        public void onSubmit(String accountId, String password) {
            activity.bindFromDialog(accountId, password);
        }
    }

    private void bindFromDialog(String accountId, String password) {
        startSecondaryBind(accountId, password);
    }

    /**
     * The mask is shown on the calling UI thread before the request is queued;
     * bindSecondaryAccount hides it when it finishes.
     */
    public final void startSecondaryBind(String accountId, String password) {
        progressMask.show();
        BackgroundExecutor.getInstance().execute(() -> {
            bindSecondaryAccount(accountId, password);
        });
    }

    /**
     * Posts the uid, login token, secondary id and password as one JSON body. On success it
     * appends the returned account on the UI thread. Otherwise rc selects a specific message: for
     * example rc 28 shows bind_accounts_string_2, and an unlisted value such as 5 falls to the
     * generic text.
     */
    private void bindSecondaryAccount(String accountId, String password) {
        try {
            String appId = AppConfig.getUid();

            JSONObject body = new JSONObject().put("uid", appId)
                    .put("token", AppConfig.getLoginToken())
                    .put("secondaryUid", accountId)
                    .put("secondaryPwd", password);

            JSONObject joResult = HttpClient.postJson(HttpClient.bindAccountPath, body);
            if (HttpClient.isOk(joResult)) {
                runOnUiThread(() -> addSecondaryAccount(joResult));
            } else {
                // If rc is missing, getInt throws and the catch below shows the generic text
                // instead.
                int errorCode = joResult.getInt("rc");
                switch (errorCode) {
                    case 9:
                        showMessage(getResources().getString(R.string.bind_accounts_string_4));
                        break;
                    case 10:
                        showMessage(getResources().getString(R.string.bind_accounts_string_6));
                        break;
                    case 27:
                        showMessage(getResources().getString(R.string.bind_accounts_string_3));
                        break;
                    case 28:
                        showMessage(getResources().getString(R.string.bind_accounts_string_2));
                        break;
                    case 29:
                        showMessage(getResources().getString(R.string.bind_accounts_string));
                        break;
                    case 30:
                        showMessage(getResources().getString(R.string.bind_accounts_string_5));
                        break;
                    default:
                        showMessage(getResources().getString(R.string.pull_data_title_text_5));
                        break;
                }
            }
        } catch (Exception e) {
            Logger.error("BindAccountsActivity", "bindSecondaryAccount: failed with e = " + e);
            showMessage(getResources().getString(R.string.pull_data_title_text_5));
        }

        // Runs whatever the outcome, including the error paths above.
        progressMask.hide();
    }

    /**
     * Parses data as one AccountInfo and appends it without checking for duplicates, then redraws
     * only the secondary rows. On a parse error it returns before hiding the mask, and the hide at
     * the end of bindSecondaryAccount still runs.
     */
    private void addSecondaryAccount(JSONObject jo) {
        try {
            JSONObject jData = jo.getJSONObject("data");

            AccountInfo newAccount = new AccountInfo(jData);
            accounts.add(newAccount);

            refreshSecondaryViews();
        } catch (Exception e) {
            Logger.error("BindAccountsActivity", "bindSecondaryAccount: add account failed with e = " + e);
            showMessage(getResources().getString(R.string.pull_data_title_text_5));
            return;
        }

        progressMask.hide();
    }

    private void showBindInfoDialog(View view) {
        BindAccountInfoListener listener = new BindAccountInfoListener(this);
        BindAccountInfoBottomDialog dialog = new BindAccountInfoBottomDialog(listener);
        dialog.showDialog(getSupportFragmentManager());
    }

    /**
     * The same AccountInfo instance travels to removeAccount. If a reload replaced the list in the
     * meantime, the reference is no longer in it and the removal changes nothing.
     */
    public final void unbindAccount(AccountInfo account) {
        progressMask.show();
        BackgroundExecutor.getInstance().execute(() -> {
            unbindSecondaryAccount(account);
        });
    }

    private void unbindSecondaryAccount(AccountInfo account) {
        try {
            String appId = AppConfig.getUid();

            // The three encoded values fill the path in this order: uid, login token, then the
            // secondary uid.
            String url = String.format(HttpClient.unbindAccountPath,
                    URLEncoder.encode(appId, "UTF-8"),
                    URLEncoder.encode(AppConfig.getLoginToken(), "UTF-8"),
                    URLEncoder.encode(account.uid, "UTF-8"));
            JSONObject jo = HttpClient.getJson(url);
            if (HttpClient.isOk(jo)) {
                runOnUiThread(() -> removeAccount(account));
            } else {
                Logger.error("BindAccountsActivity", "unbindSecondaryAccount: failed with rc = " + jo.getInt("rc"));
                showMessage(getResources().getString(R.string.pull_data_title_text_5));
            }
        } catch (Exception e) {
            Logger.error("BindAccountsActivity", "unbindSecondaryAccount: failed with e = " + e);
            showMessage(getResources().getString(R.string.pull_data_title_text_5));
        }

        progressMask.hide();
    }

    /**
     * Removes by reference, then redraws the rows; with one entry left, the second row stays
     * hidden and the add button reappears.
     */
    private void removeAccount(AccountInfo account) {
        accounts.remove(account);

        refreshSecondaryViews();

        progressMask.hide();
    }

    /**
     * Posting to the root view runs showToast on the main thread, so the background request
     * methods can call this directly.
     */
    public final void showMessage(String message) { // 异步提示方式
        binding.getRoot().post(()->showToast(message));
    }

    private void showToast(String message) {
        int duration = 4000;
        SimpleDialog.showToast(this, message, duration);
    }
}
