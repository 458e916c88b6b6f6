/*
 * Shows a static about page. onCreate inflates the layout and attaches a banner ad.
 * onCreateContinue wires the back button and the two terms rows and fills in the about text.
 * onDestroy hands the ad handle and view stored in onCreate back to BannerAdHelper. Both terms
 * rows open TermsActivity and differ only in the intent action they set.
 */
package com.selnoza.supermemory.ui.main.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnoza.supermemory.java.ad.BannerAdHelper;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.common.TermsActivity;
import com.selnoza.supermemory.databinding.ActivityAboutBinding;

import app.util.Utilities;

import ads.AdHandle;

import app.widget.ThrottledClickListener;

public class AboutActivity extends BaseActivity {
    public BannerTimerView adBanner;                      // 广告容器视图
    public AdHandle adController;           // 广告控制器
    /**
     * Stays null until onCreate inflates it, and onCreateContinue dereferences it without a check.
     */
    public ActivityAboutBinding binding = null;
    public ImageButton backButton = null;
    public TextView infoText = null;

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        backButton = binding.backButton;
        backButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                AboutActivity.this.goBack();
            }
        });

        infoText = binding.firstSectionValue;
        infoText.setEnabled(false);
        Spanned about = getAboutText();
        infoText.setText(about);

        binding.secondSection.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                Intent intent = new Intent(AboutActivity.this, TermsActivity.class);
                // The action string is all that separates this row from the privacy row below; the
                // intent carries no extras.
                intent.setAction("ACTION_SERVICE");
                startActivity(intent); // 跳转到服务协议页面
                // Uses the same enter and exit animation pair as the privacy row, so change both
                // together.
                AboutActivity.this.overridePendingTransition(2130772026, 2130772027);
            }
        });
        binding.thirdSection.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                Intent intent = new Intent(AboutActivity.this, TermsActivity.class);
                intent.setAction("ACTION_PRIVACY");
                startActivity(intent); // 跳转到隐私页面
                AboutActivity.this.overridePendingTransition(2130772026, 2130772027);
            }
        });
    }

    /**
     * The text is inline HTML converted by Utilities.fromHtml, so wording changes are made here
     * rather than in string resources.
     */
    public final Spanned getAboutText() {
        String html = "<p><h4>感谢使用【有个计划】! </h4></p>" +
                "<p><strong>“成功触手可及，只需有个计划。”</strong></p>";
        return Utilities.fromHtml(html);
    }

    /**
     * Sends the back button through onBackPressed so the button and the system back key share one
     * exit path and animation.
     */
    public final void goBack() {
        this.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
        overridePendingTransition(2130772053, 2130772058);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding has to be inflated before onCreateContinue runs, because that method reads
        // its views without a null check.
        this.binding = ActivityAboutBinding.inflate(getLayoutInflater());
        AboutActivity.this.setContentView(binding.getRoot());

        // 初始化广告视图
        adBanner = binding.bannerTimer;

        // 初始化广告
        adController = BannerAdHelper.postBannerAd(this, binding.getRoot(), adBanner, "YOUR_AD_SLOT_ID");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the postBannerAd call in onCreate, passing the handle and view that onCreate
        // stored.
        BannerAdHelper.release(adController, adBanner);
    }
}
