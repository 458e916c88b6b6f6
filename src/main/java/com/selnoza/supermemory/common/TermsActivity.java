/*
 * Shows the privacy terms, the service terms or both as HTML, chosen by the intent action, and
 * reports acceptance back to the caller. onCreate wires the buttons, trims the tab bar to the
 * requested document and posts the first display. Each display either uses a static cache or
 * fetches the text on the background executor, then caches and shows it on the UI thread. The
 * caches are static, so once a document is cached it is not fetched again in the process, and a
 * failed fetch caches the fallback HTML.
 */
package com.selnoza.supermemory.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivityTermsBinding;

import app.util.Logger;
import app.util.BackgroundExecutor;
import AppLogger.AppUtils;

import network.ApiClient;

import org.json.JSONObject;

import session.AppPreferences;

public class TermsActivity extends BaseActivity {
    public String action = "";
    public TextView acceptButton;
    public TextView backButton;
    public ViewGroup tabContainer;
    public ImageView cancelButton;
    public TextView termsText;
    public ScrollView scrollView;
    public ActivityTermsBinding binding;
    /**
     * Fallback shown when the privacy fetch fails; a successful privacy fetch overwrites it with
     * the server text.
     */
    public String termsHtml = "<h3>请访问官网获取详细信息：</h3><p><a>www.app-site.example</a></p>";
    // Service terms keep their own copy, starting from the same fallback.
    private String serviceTermsHtml = termsHtml;
    public ProgressMask progressMask;
    public TabLayout tabLayout;

    // 缓存最新的服务条款数据
    public static String cachedPrivacyTerms = null;
    /**
     * null means not yet loaded; once set, every instance reuses the value without fetching again.
     */
    public static String cachedServiceTerms = null;


    @Override
    public void onCreateContinue(Bundle savedInstanceState) {

    }

    private void onCancelClick(View v) {
        // Only the ACTION_BOTH flow sets a cancelled result explicitly before closing.
        if ("ACTION_BOTH".equals(action)) {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
        overridePendingTransition(R.anim.shake_anim_1, R.anim.shake_anim_2);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onAcceptClick(View v) {
        // Accepting returns RESULT_OK and closes with a slide animation.
        setResult(Activity.RESULT_OK);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The status bar takes the theme's colorPrimary.
        int statusBarColor = AppUtils.resolveThemeColor(this, android.R.attr.colorPrimary);
        AppUtils.setStatusBarColor(this, statusBarColor);

        binding = ActivityTermsBinding.c(getLayoutInflater());
        progressMask = binding.f;
        progressMask.hide();

        scrollView = binding.e;
        termsText = binding.h;

        cancelButton = binding.d;
        cancelButton.setOnClickListener(this::onCancelClick);

        tabContainer = binding.c;
        backButton = binding.g;
        backButton.setOnClickListener(this::onBackClick);

        acceptButton = binding.b;
        acceptButton.setOnClickListener(this::onAcceptClick);

        tabLayout = binding.i;

        Intent intent = getIntent();
        this.action = intent.getAction();

        // ACTION_BOTH and any unrecognised action keep both tabs and show the tab bar; a
        // single-document action removes the other tab and hides the bar.
        switch (action) {
            case "ACTION_BOTH":
                // Show tabs
                tabContainer.setVisibility(View.VISIBLE);
                break;
            case "ACTION_PRIVACY":
                tabLayout.removeTabAt(1); // Remove Service tab
                tabContainer.setVisibility(View.GONE);
                break;
            case "ACTION_SERVICE":
                tabLayout.removeTabAt(0); // Remove Privacy tab
                tabContainer.setVisibility(View.GONE);
                break;
            default:
                tabContainer.setVisibility(View.VISIBLE);
                break;
        }

        // Setup tab selection listener
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each tab change scrolls back to the top before loading the chosen document.
                TermsActivity.getScrollView(TermsActivity.this).smoothScrollTo(0, 0);
                switch (tab.getPosition()) {
                    // The tab indices are final int fields initialised with constants, so Java
                    // accepts them as case labels.
                    case privacyTabIndex:
                        showPrivacyTerms(TermsActivity.this);
                        break;
                    case serviceTabIndex:
                        showServiceTerms(TermsActivity.this);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        setContentView(binding.getRoot());
        // Show initial content based on intent
        binding.getRoot().post(this::showInitialTerms);
    }

    /**
     * Posted after setContentView; unrecognised actions show the privacy terms first, as
     * ACTION_BOTH does.
     */
    private void showInitialTerms() {
        switch (action) {
            case "ACTION_SERVICE":
                showServiceTerms(TermsActivity.this);
                break;
            case "ACTION_PRIVACY":
                showPrivacyTerms(TermsActivity.this);
                break;
            case "ACTION_BOTH":
            default:
                showPrivacyTerms(TermsActivity.this);
                break;
        }
    }

    public static ScrollView getScrollView(TermsActivity instance) {
        return instance.scrollView;
    }

    public static void showPrivacyTerms(TermsActivity instance) {
        instance.loadPrivacyTerms();
    }

    public static void showServiceTerms(TermsActivity instance) {
        instance.loadServiceTerms();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void loadPrivacyTerms() {
        // A null cache shows the progress mask and starts a background fetch; otherwise the cached
        // HTML is shown immediately.
        if (cachedPrivacyTerms == null) {
            progressMask.show();

            BackgroundExecutor.getInstance().execute(this::fetchPrivacyTerms);
        } else {
            termsText.setText(AppUtils.toHtml(cachedPrivacyTerms));
        }
    }

    /**
     * Runs off the UI thread. On a success response termsHtml takes the server's data, and for one
     * manufacturer value (checked case-insensitively) three right-aligned contact paragraphs are
     * appended. On failure or exception termsHtml keeps its previous value. The display step is
     * queued on the UI thread in every case.
     */
    private void fetchPrivacyTerms() {
        try {
            // Call network to get data
            String url = "/software/getPrivacyTerms";
            JSONObject result = ApiClient.get(url);

            if (ApiClient.isSuccess(result)) {
                // retrieve privacy from server
                termsHtml = result.getString("data");

                // append contact details for meizu
                AppPreferences appPreferences = AppPreferences.getInstance(this.getApplicationContext());
                String manufacturer = appPreferences.getManufacturer();
                if (!TextUtils.isEmpty(manufacturer)) {
                    if (manufacturer.equalsIgnoreCase("meizu")) {
                        termsHtml += "<p style=\"text-align:right\">公司地址 示例市示例区示例路1号</p>";
                        termsHtml += "<p style=\"text-align:right\">联系方式 (QQ)123456789</p>";
                        termsHtml += "<p style=\"text-align:right\">隐私咨询 12345678901</p>";
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("TermsActivity", "setServiceTerms: failed", e);
        }
        runOnUiThread(this::displayPrivacyTerms);
    }

    private void displayPrivacyTerms() {
        // Caches whatever termsHtml holds, fallback included, so a failed fetch is not retried in
        // this process.
        cachedPrivacyTerms = termsHtml;
        termsText.setText(AppUtils.toHtml(cachedPrivacyTerms));
        progressMask.hide();
    }

    public final void loadServiceTerms() {
        if (cachedServiceTerms == null) {
            progressMask.show();
            BackgroundExecutor.getInstance().execute(this::fetchServiceTerms);
        } else {
            termsText.setText(AppUtils.toHtml(cachedServiceTerms));
        }
    }

    /**
     * Same flow as fetchPrivacyTerms for the service document; it writes serviceTermsHtml and
     * appends nothing.
     */
    private void fetchServiceTerms() {
        try {
            // Call network to get data
            String url = "/software/getServiceTerms";

            JSONObject result = ApiClient.get(url);
            if (ApiClient.isSuccess(result)) {
                // retrieve service terms from server
                serviceTermsHtml = result.getString("data");
            }
        } catch (Exception e) {
            Logger.error("TermsActivity", "setServiceTerms: failed", e);
        }
        runOnUiThread(this::displayServiceTerms);
    }

    private void displayServiceTerms() {
        // Caches the result, fallback included, then shows it and hides the mask.
        cachedServiceTerms = serviceTermsHtml;
        termsText.setText(AppUtils.toHtml(cachedServiceTerms));
        progressMask.hide();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.shake_anim_1, R.anim.shake_anim_2);
    }

    public final int privacyTabIndex = 0;
    public final int serviceTabIndex = 1;
}
