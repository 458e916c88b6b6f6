/*
 * Shows a topic's title and content, taken from the static pendingTopic field that must be set
 * before this screen starts, and closes at once when that field is null. onCreate fills the text
 * views from the binding, attaches the layout, then loads a banner that onDestroy releases.
 */
package com.selnoza.supermemory.common;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selnoza.supermemory.ad.AdManager;
import com.selnoza.supermemory.ad.BannerTimerView;
import com.selnoza.supermemory.databinding.ActivityManualTopicContentBinding;

import AppLogger.AppUtils;

import data.ManualEntry;

import ads.AdHandle;

public class ManualTopicContentActivity extends BaseActivity {
    /**
     * Read once in onCreate and never cleared here, so a later launch without a new assignment
     * shows the same topic.
     */
    public static ManualEntry pendingTopic = null;

    public ActivityManualTopicContentBinding binding;
    public TextView titleView;
    public TextView contentView;

    public BannerTimerView bannerTimerView = null;
    public AdHandle bannerAd = null;

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {

    }

    public final void showTopicText() {
        if (pendingTopic == null) {
            // finish() only schedules the close, so onCreate still attaches the layout and loads
            // the banner afterwards.
            ManualTopicContentActivity.this.finish();
            return;
        }
        titleView.setText(AppUtils.toDisplayText(pendingTopic.title));
        contentView.setText(AppUtils.toDisplayText(pendingTopic.content));
    }

    @Override
    public void onBackPressed() {
        this.finish(); // 关闭Activity
        overridePendingTransition(2130772053, 2130772058);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityManualTopicContentBinding.inflate(getLayoutInflater());
        binding.backButton.setOnClickListener((this::onBackClicked));

        titleView = binding.titleText;
        contentView = binding.contentText;

        // Can run before setContentView because the text views come from the already inflated
        // binding.
        showTopicText();

        setContentView(binding.getRoot());

        bannerTimerView = binding.bannerTimer;
        bannerAd = AdManager.loadBanner(this, binding.getRoot(), bannerTimerView, "YOUR_BANNER_AD_UNIT_ID");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        AdManager.destroyBanner(bannerAd, bannerTimerView);
    }
}
