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
import com.selnoza.supermemory.common.BaseActivity;
import com.selnoza.supermemory.common.BindAccountInfoBottomDialog;
import com.selnoza.supermemory.common.DrawableTextView;
import com.selnoza.supermemory.common.ProgressMask;
import com.selnoza.supermemory.common.UnavailableView;
import com.selnoza.supermemory.databinding.ActivityBindAccountsBinding;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import app.util.Logger;
import app.util.BackgroundExecutor;
import AppLogger.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.AppSettings;
import session.ToastUtils;
import session.ClickListener;

import network.ApiClient;

/**
 * Lists the primary login and up to two bound secondary logins, and binds or unbinds secondaries
 * through ApiClient on a background executor.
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
     * Every field is required: a missing "Uid", "PrimaryUid" or "Channel" key throws and the whole
     * entry is rejected.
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
    public AccountInfo primaryAccount;
    /**
     * Holds only secondary accounts, in server order; index 0 feeds the first row and index 1 the
     * second.
     */
    public List<AccountInfo> accounts = new ArrayList<>();

    @Override
    public void onCreateContinue2(Bundle savedInstanceState) {
        // With no network, neither the loading container nor the error view is shown and no
        // request is made.
        if (!AppSettings.isNetworkAvailable()) {
            noNetworkView.setVisibility(View.VISIBLE);
            return;
        }

        if (AppSettings.isServiceUnavailable()) {
            errorView.setVisibility(View.VISIBLE);
        } else {
            loadingContainer.setVisibility(View.VISIBLE);

            // The network call cannot run on the main thread, so loading starts on the executor
            // and results come back through runOnUiThread.
            BackgroundExecutor.getInstance().execute(this::reloadAccountsInBackground);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.binding = ActivityBindAccountsBinding.inflate(getLayoutInflater());
        progressMask = this.binding.progressMask;

        backButton = this.binding.backButton;
        backButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                BindAccountsActivity.this.goBack();
            }
        });

        infoButton = this.binding.infoButton;
        infoButton.setOnClickListener(v -> onRefreshClick(v));

        loadingContainer = this.binding.loadingContainer;
        loadingContainer.setVisibility(View.INVISIBLE);

        uidText = this.binding.uidText;
        channelText = this.binding.channelText;

        copyButton = this.binding.copyButton;
        copyButton.setOnClickListener(v -> copyUid(v));

        primaryContainer = this.binding.primaryContainer;
        primaryContainer.setVisibility(View.GONE);

        primaryUidText = this.binding.primaryUidText;
        primaryChannelText = this.binding.primaryChannelText;

        firstUnbindButton = this.binding.firstUnbindButton;
        firstUnbindButton.setOnClickListener(v -> onFirstUnbindClick(v));

        secondaryContainer = this.binding.secondaryContainer;
        secondaryContainer.setVisibility(View.GONE);

        secondaryUidText = this.binding.secondaryUidText;
        secondaryChannelText = this.binding.secondaryChannelText;

        secondUnbindButton = this.binding.secondUnbindButton;
        secondUnbindButton.setOnClickListener(v -> onSecondUnbindClick(v));

        addAccountButton = this.binding.addAccountButton;
        addAccountButton.setOnClickListener(v -> showBindInfoDialog(v));

        tutorialText = this.binding.tutorialText;
        tutorialText.setEnabled(true);
        tutorialText.setClickable(true);
        tutorialText.setTextIsSelectable(true);
        tutorialText.setLinksClickable(true);
        SpannableString result = buildTutorialText();
        tutorialText.setText(result);
        // Without LinkMovementMethod the clickable span added in buildTutorialText would not react
        // to taps.
        tutorialText.setMovementMethod(LinkMovementMethod.getInstance());

        noNetworkView = this.binding.noNetworkView;
        noNetworkView.setVisibility(View.INVISIBLE);

        errorView = this.binding.errorView;
        errorView.setVisibility(View.INVISIBLE);

        // Views are looked up and set up before setContentView, which is safe because the binding
        // already holds them.
        setContentView(this.binding.getRoot());
    }

    public final SpannableString buildTutorialText() {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        String html = "<b>\u21C0 在什么情况下我需要绑定副登录号？</b><br/><br/>";
        AppUtils.appendHtml(stringBuilder, html, false);

        html = "<p>如果您在安卓或者苹果均可使用相同的账号登录，那么您无需绑定操作。如果您使用Apple ID在苹果端注册了账号，那么您可以将其绑定到您的安卓会员账户上。</p>";
        AppUtils.appendHtml(stringBuilder, html, false);

        html = "<b>\u21C0 有账号绑定图文教程吗？</b><br/><br/>";
        AppUtils.appendHtml(stringBuilder, html, false);

        // This exact text is searched again by setClickableSpan below, so the two strings must
        // stay identical or the link will not attach.
        String link = "<span style=\"color:red;font-weight:bold\">" + "\uD83D\uDC49 如何进行账号绑定 \uD83D\uDC48" + "</span>";
        html = "<p>请参见微信公众号<b>有个计划APP</b>教程" + link + "</p>";
        AppUtils.appendHtml(stringBuilder, html, false);

        html = "<b>\u21C0 在哪里找到登录号？</b></span><br/><br/>";
        AppUtils.appendHtml(stringBuilder, html, false);

        html = "<p>从底部栏 [ 设置 ] → [ 账户信息 ] → [ 登录号 ]</p>";
        AppUtils.appendHtml(stringBuilder, html, false);

        html = "<b>\u21C0 绑定登录号后其他设备仍显示非会员？</b><br/><br/>";
        AppUtils.appendHtml(stringBuilder, html, false);

        html = "<p>您需要在每个设备上，重新登录来刷新状态。</p>";
        AppUtils.appendHtml(stringBuilder, html, false);

        html = "<b>\u21C0 副登录号的密码是什么？</b></span><br/><br/>";
        AppUtils.appendHtml(stringBuilder, html, false);

        html = "<p>如果您忘记或者从未设置过密码，请使用欲绑定的副登录号登录后，从底部栏 [ 设置 ] → [ 账户信息 ] 设置新密码。</p>";
        AppUtils.appendHtml(stringBuilder, html, false);

        html = "<b>\u21C0 绑定登录号后数据不同步？</b><br/><br/>";
        AppUtils.appendHtml(stringBuilder, html, false);

        html = "<p>初次绑定后，您需要在被绑定登录号的设备上，通过从底部栏 [ 设置 ] → [ 下载数据 ] → 勾选 [ 重新下载云端全部备份数据 ]，做一次全面数据同步。</p>";
        AppUtils.appendHtml(stringBuilder, html, false);

        html = "<b>\u21C0 主登录号可以修改吗？</b></span><br/><br/>";
        AppUtils.appendHtml(stringBuilder, html, false);

        html = "<p>不可以。主登录号已经绑定了您的软件数据。</p>";
        AppUtils.appendHtml(stringBuilder, html, false);

        SpannableString result = new SpannableString(stringBuilder);
        // The span is matched on the rendered text, not on the HTML, which is why the emoji phrase
        // is repeated here verbatim.
        AppUtils.setClickableSpan(result, "\uD83D\uDC49 如何进行账号绑定 \uD83D\uDC48", new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Uri uri = null;
                try {
                    uri = Uri.parse("https://tutorial.example/bind-accounts");
                } catch (Exception e) {
                    // ignore
                }

                try {
                    // If starting the view intent throws, the exception is swallowed and the tap
                    // does nothing.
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
     * Called on a background thread. Parsing is posted to the UI thread, but errors and the final
     * hide happen right here.
     */
    public final void loadAccounts() {
        progressMask.show();
        try {
            String url = String.format(ApiClient.listAccountsUrl,
                    URLEncoder.encode(AppSettings.getAppId(), "UTF-8"),
                    URLEncoder.encode(AppSettings.getSessionToken(), "UTF-8"));
            JSONObject jo = ApiClient.request(url);
            // When isSuccess is false, nothing happens except hiding the mask, and no message is
            // shown.
            if (ApiClient.isSuccess(jo)) {
                JSONObject jd = jo.getJSONObject("data");

                runOnUiThread(() -> applyAccountsData(jd));
            }
        } catch (Exception e) {
            // Network, encoding and JSON errors all end up here with the same generic message.
            showMessage(getResources().getString(2132018227));
            Logger.error("BindAccountsActivity", "initialize: failed with e = " + e);
        }

        // 无论加载是否成功，关闭加载框
        progressMask.hide();
    }

    private void reloadAccountsInBackground() {
        loadAccounts();
    }

    private void applyAccountsData(JSONObject jd) {
        try {
            JSONObject jpa = jd.getJSONObject("PrimaryAccount");
            primaryAccount = new AccountInfo(jpa);

            // The list is cleared only after the primary account parses, so a malformed primary
            // leaves the previous list in place.
            accounts.clear();

            // If one secondary entry fails to parse, the entries before it stay in the list and
            // showAccounts is skipped.
            JSONArray jsa = jd.getJSONArray("SecondaryAccounts");
            int nsa = jsa.length();
            for (int i = 0; i < nsa; i++) {
                JSONObject jsai = jsa.getJSONObject(i);
                accounts.add(new AccountInfo(jsai));
            }

            showAccounts();
        } catch (Exception e) {
            Logger.error("BindAccountsActivity", "initialize: add account failed with e = " + e);
            showMessage(getResources().getString(2132018227));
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

    public final void refreshSecondaryViews() {
        // The rows start hidden and are only shown again for the indices that exist, so an empty
        // list leaves both rows gone.
        primaryContainer.setVisibility(View.GONE);
        secondaryContainer.setVisibility(View.GONE);
        for (int i = 0; i < accounts.size(); i++) {
            AccountInfo account = accounts.get(i);
            // Despite its name, primaryContainer shows the first secondary account; the real
            // primary goes to uidText and channelText.
            if (i == 0) {   // 第一
                primaryContainer.setVisibility(View.VISIBLE);

                primaryUidText.setText(account.uid);
                primaryChannelText.setText(String.format(getResources().getString(2132017538), getChannelName(account.channel)));
                continue;
            }

            // Every account from index 1 on writes into this single row, so with more than two
            // entries only the last one is shown.
            secondaryContainer.setVisibility(View.VISIBLE);

            secondaryUidText.setText(account.uid);
            secondaryChannelText.setText(String.format(getResources().getString(2132017538), getChannelName(account.channel)));
        }

        // Adding is hidden only at exactly two secondaries, which matches the two available rows.
        if (accounts.size() == 2) {
            addAccountButton.setVisibility(View.GONE);
        } else {
            addAccountButton.setVisibility(View.VISIBLE);
        }
    }

    public final void setPrimaryAccountInfo() {
        if (primaryAccount == null) {
            Logger.error("BindAccountsActivity", "setAccounts: primaryAccount is null.");
            return;
        }

        uidText.setText(primaryAccount.uid);
        channelText.setText(String.format(getResources().getString(2132017538), getChannelName(primaryAccount.channel)));
    }

    /**
     * Channels not listed below, and an empty string, show "?". A null channel would make the
     * switch throw.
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
        // Copies the text on screen, which is the primary uid once loaded and the layout's initial
        // text before that.
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(null, uidText.getText());
        clipboardManager.setPrimaryClip(clipData);
    }

    private void onRefreshClick(View view) {
        refreshAccounts();
    }

    private void onFirstUnbindClick(View view) {
        // The size checks keep a tap from doing anything when that row has no account behind it.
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
     * A static class holding an explicit activity reference, so the dialog callback reaches the
     * activity that created it.
     */
    public static class BindAccountInfoListener implements BindAccountInfoBottomDialog.OnAccountSubmitListener {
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

    public final void startSecondaryBind(String accountId, String password) {
        progressMask.show();
        BackgroundExecutor.getInstance().execute(() -> {
            bindSecondaryAccount(accountId, password);
        });
    }

    private void bindSecondaryAccount(String accountId, String password) {
        try {
            String appId = AppSettings.getAppId();

            String url = String.format(ApiClient.bindAccountUrl,
                    URLEncoder.encode(appId, "UTF-8"),
                    URLEncoder.encode(AppSettings.getSessionToken(), "UTF-8"),
                    URLEncoder.encode(accountId, "UTF-8"),
                    URLEncoder.encode(password, "UTF-8"));

            JSONObject joResult = ApiClient.request(url);
            if (ApiClient.isSuccess(joResult)) {
                runOnUiThread(() -> addSecondaryAccount(joResult));
            } else {
                // Known server codes get specific messages. Any other code, or a missing "rc",
                // falls back to the generic message.
                int errorCode = joResult.getInt("rc");
                switch (errorCode) {
                    case 9:
                        showMessage(getResources().getString(2132018029));
                        break;
                    case 10:
                        showMessage(getResources().getString(2132018256));
                        break;
                    case 27:
                        showMessage(getResources().getString(2132018028));
                        break;
                    case 28:
                        showMessage(getResources().getString(2132017577));
                        break;
                    case 29:
                        showMessage(getResources().getString(2132017431));
                        break;
                    case 30:
                        showMessage(getResources().getString(2132018057));
                        break;
                    default:
                        showMessage(getResources().getString(2132018227));
                        break;
                }
            }
        } catch (Exception e) {
            Logger.error("BindAccountsActivity", "bindSecondaryAccount: failed with e = " + e);
            showMessage(getResources().getString(2132018227));
        }

        progressMask.hide();
    }

    private void addSecondaryAccount(JSONObject jo) {
        try {
            JSONObject jData = jo.getJSONObject("data");

            AccountInfo newAccount = new AccountInfo(jData);
            // Appended without checking the count or duplicates; refreshSecondaryViews then shows
            // at most two rows.
            accounts.add(newAccount);

            refreshSecondaryViews();
        } catch (Exception e) {
            Logger.error("BindAccountsActivity", "bindSecondaryAccount: add account failed with e = " + e);
            showMessage(getResources().getString(2132018227));
            // Returns before hiding the mask. It stays visible only until the background hide in
            // bindSecondaryAccount runs.
            return;
        }

        progressMask.hide();
    }

    private void showBindInfoDialog(View view) {
        BindAccountInfoListener listener = new BindAccountInfoListener(this);
        BindAccountInfoBottomDialog dialog = new BindAccountInfoBottomDialog(listener);
        dialog.showDialog(getSupportFragmentManager());
    }

    public final void unbindAccount(AccountInfo account) {
        progressMask.show();
        BackgroundExecutor.getInstance().execute(() -> {
            unbindSecondaryAccount(account);
        });
    }

    private void unbindSecondaryAccount(AccountInfo account) {
        try {
            String appId = AppSettings.getAppId();

            String url = String.format(ApiClient.unbindAccountUrl,
                    URLEncoder.encode(appId, "UTF-8"),
                    URLEncoder.encode(AppSettings.getSessionToken(), "UTF-8"),
                    URLEncoder.encode(account.uid, "UTF-8"));
            JSONObject jo = ApiClient.request(url);
            if (ApiClient.isSuccess(jo)) {
                runOnUiThread(() -> removeAccount(account));
            } else {
                Logger.error("BindAccountsActivity", "unbindSecondaryAccount: failed with rc = " + jo.getInt("rc"));
                showMessage(getResources().getString(2132018227));
            }
        } catch (Exception e) {
            Logger.error("BindAccountsActivity", "unbindSecondaryAccount: failed with e = " + e);
            showMessage(getResources().getString(2132018227));
        }

        progressMask.hide();
    }

    private void removeAccount(AccountInfo account) {
        // Removed by identity, which works because the same AccountInfo object that was passed to
        // the unbind request is removed here.
        accounts.remove(account);

        refreshSecondaryViews();

        progressMask.hide();
    }

    public final void showMessage(String message) { // 异步提示方式
        // Posted to the root view so that calls from background threads still show the toast on
        // the UI thread.
        binding.getRoot().post(()->showToast(message));
    }

    private void showToast(String message) {
        int duration = 4000;
        ToastUtils.show(this, message, duration);
    }
}
