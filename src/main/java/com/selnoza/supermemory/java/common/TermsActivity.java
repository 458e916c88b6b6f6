/*
 * Shows the privacy policy and the service terms as HTML in one scrollable text view, with tabs to
 * switch between them. onCreate reads the intent action to decide which tabs stay and whether the
 * agree/decline buttons appear, then posts loadTermsByAction to the root view. Each show method
 * either renders cached text or raises the progress mask and runs the matching fetch on
 * BackgroundExecutor. The fetch fills an instance field, then hands off to the apply method on the
 * UI thread, which caches, renders and hides the mask.
 */
package com.selnoza.supermemory.java.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;
import com.selnoza.supermemory.databinding.ActivityTermsBinding;

import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;

import app.widget.MarketHelper;

import net.jalvovia.HttpClient;

import org.json.JSONObject;

public class TermsActivity extends BaseActivity {

    private static final String TAG = "TermsActivity";
    private static final String ACTION_BOTH = "ACTION_BOTH";
    private static final String ACTION_PRIVACY = "ACTION_PRIVACY";
    private static final String ACTION_SERVICE = "ACTION_SERVICE";
    /**
     * Being final and initialized with constants, these indices can serve as case labels in the
     * tab listener's switch.
     */
    public final int privacyTabIndex = 0; // 隐私政策标签索引
    public final int serviceTabIndex = 1; // 服务条款标签索引
    public ActivityTermsBinding binding;
    public ProgressMask progressMask;
    /**
     * Fallback content shown when a fetch fails; a successful privacy fetch overwrites this field.
     */
    public String termsHtml =
            "<h3>请访问官网获取详细信息：</h3>" +
                    "<p><a>www.vendor.example</a></p>";
    // Service terms keep their own copy, starting from the same fallback.
    private String serviceTermsHtml = termsHtml;
    public TabLayout tabLayout;

    /**
     * Static, so they outlive this activity; once set, later instances render them without a
     * request. A failed fetch still stores the fallback text here, so it is not retried while
     * these stay set.
     */
    @Nullable public static String cachedPrivacyTerms = null;
    @Nullable public static String cachedServiceTerms = null;

    // 设置要显示的条款 -   ACTION_PRIVACY   ACTION_BOTH
    public String action = "";

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {}

    @Override
    public void onNewBackPressed() {
        finish();
        overridePendingTransition(2130772053, 2130772058);
    }

    public ScrollView scrollView;
    public ViewGroup buttonContainer;
    public TextView contentView;
    public ImageView declineButton;
    public TextView closeButton;
    public TextView agreeButton;

    private void onDeclineClick(View view) {
        // Only the two-tab mode reports a result; in the single-tab modes declining just closes.
        if (ACTION_BOTH.equals(action)) {
            setResult(RESULT_CANCELED);
        }
        finish();
        overridePendingTransition(2130772053, 2130772058);
    }

    private void onCloseClick(View view) {
        // Closing sets no result, so a caller waiting in the two-tab mode sees the activity
        // default, RESULT_CANCELED.
        onNewBackPressed();
    }

    private void onAgreeClick(View view) {
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(2130772026, 2130772027);
    }

    /**
     * Runs on the UI thread, posted from fetchPrivacyTerms; whatever termsHtml holds, fetched text
     * or the fallback, becomes the cached copy before it is rendered and the mask hidden.
     */
    public final void applyPrivacyTerms() {
        // noinspection HtmlDeprecatedTag
        cachedPrivacyTerms = termsHtml;
        contentView.setText(Utilities.toSpanned(cachedPrivacyTerms));
        progressMask.hideOnMainThread();
    }

    public final void fetchPrivacyTerms() {
        try {
            JSONObject rsp;
            rsp = HttpClient.getJson("/software/getPrivacyTerms");

            if (HttpClient.isOk(rsp)) {
                // termsHtml is only replaced when the response passes isOk; otherwise the fallback
                // stays.
                termsHtml = rsp.getString("data");

                final var market = MarketHelper.getInstanceFor(getApplicationContext());
                var channel = market.getChannel2();
                // For one store channel, compared case-insensitively, extra right-aligned
                // paragraphs are appended to the fetched policy; an empty channel adds nothing.
                if (!TextUtils.isEmpty(channel) && channel.equalsIgnoreCase("meizu")) {
                    termsHtml += "<p style=\"text-align:right\">公司地址 示例市示例区示例路1号</p>";
                    termsHtml += "<p style=\"text-align:right\">联系方式 (QQ)100000001</p>";
                    termsHtml += "<p style=\"text-align:right\">隐私咨询 10000000000</p>";
                }
            }
        } catch (Exception error) {
            // Any failure, including a missing data key, is only logged; the UI step below still
            // runs so the mask is hidden.
            Logger.d(TAG, "setServiceTerms: failed", error);
        }

        // Posted back because this method runs on the background executor while applyPrivacyTerms
        // touches views.
        runOnUiThread(TermsActivity.this::applyPrivacyTerms);
    }

    /**
     * UI-thread half of fetchServiceTerms, with the same steps as applyPrivacyTerms but using
     * serviceTermsHtml.
     */
    public final void applyServiceTerms() {
        // noinspection HtmlDeprecatedTag
        cachedServiceTerms = serviceTermsHtml;
        contentView.setText(Utilities.toSpanned(cachedServiceTerms));
        progressMask.hideOnMainThread();
    }

    public final void fetchServiceTerms() {
        try {
            JSONObject rsp;
            rsp = HttpClient.getJson("/software/getServiceTerms");
            if (HttpClient.isOk(rsp)) {
                // serviceTermsHtml is separate from termsHtml, so a privacy fetch never changes
                // the service text.
                serviceTermsHtml = rsp.getString("data");
            }
        } catch (Exception error) {
            Logger.d(TAG, "setServiceTerms: failed", error);
        }
        runOnUiThread(TermsActivity.this::applyServiceTerms);
    }

    public final void showPrivacyTerms() {
        // A null cache means no fetch has finished yet; the mask stays up until applyPrivacyTerms
        // hides it.
        if (cachedPrivacyTerms == null) {
            // 第一次显示"隐私政策"，先去网络请求
            progressMask.showOnMainThread();
            BackgroundExecutor.getInstance().execute(TermsActivity.this::fetchPrivacyTerms);
        } else {
            contentView.setText(Utilities.toSpanned(cachedPrivacyTerms));
        }
    }

    public final void showServiceTerms() {
        if (cachedServiceTerms == null) {
            progressMask.showOnMainThread();
            BackgroundExecutor.getInstance().execute(TermsActivity.this::fetchServiceTerms);
        } else {
            contentView.setText(Utilities.toSpanned(cachedServiceTerms));
        }
    }

    public final void loadTermsByAction() {
        // ACTION_BOTH and any other action string fall to the privacy terms, which sit in the
        // first tab.
        switch (action) {
            case ACTION_PRIVACY:
                showPrivacyTerms();
                break;
            case ACTION_SERVICE:
                showServiceTerms();
                break;
            default:
                showPrivacyTerms();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 用ActionBar的颜色作为状态栏背景色
        Utilities.setStatusBarColorRes(
                this,
                Utilities.getThemeColorResourceId(this, android.R.attr.colorPrimary));

        binding = ActivityTermsBinding.inflate(getLayoutInflater());
        progressMask = binding.progressMask;
        progressMask.hideOnMainThread();
        scrollView = binding.scrollView;
        contentView = binding.footerText;

        declineButton = binding.image;
        declineButton.setOnClickListener(this::onDeclineClick);

        buttonContainer = binding.container;

        closeButton = binding.bodyText;
        closeButton.setOnClickListener(this::onCloseClick);

        agreeButton = binding.titleText;
        agreeButton.setOnClickListener(this::onAgreeClick);

        tabLayout = binding.tabLayout;

        // A single-term action removes the other tab and hides the button container; ACTION_BOTH
        // or any other action keeps both tabs and shows the buttons. For example, ACTION_SERVICE
        // removes tab 0, leaving the service tab as the only one.
        action = getIntent().getAction();
        // 根据启动类型显示不同标签
        switch (action) {
            case ACTION_SERVICE:
                // 只显示服务条款标签
                tabLayout.removeTabAt(privacyTabIndex);
                buttonContainer.setVisibility(View.GONE);
                break;
            case ACTION_PRIVACY:
                // 只显示隐私政策标签
                tabLayout.removeTabAt(serviceTabIndex);
                buttonContainer.setVisibility(View.GONE);
                break;
            case ACTION_BOTH:
            default:
                // 显示完整标签布局，包括两个选项卡
                buttonContainer.setVisibility(View.VISIBLE);
                break;
        }

        tabLayout.addOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // One TextView holds both texts, so each switch scrolls back to the top
                        // before swapping content.
                        scrollView.smoothScrollTo(0, 0);
                        switch (tab.getPosition()) {
                            case serviceTabIndex:
                                showServiceTerms();
                                break;
                            case privacyTabIndex:
                                showPrivacyTerms();
                                break;
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {}

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {}
                });

        setContentView(binding.getRoot());

        binding.getRoot()
                .post(
                        () -> {
                            // 延迟到布局完成后再加载内容
                            loadTermsByAction();
                        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
