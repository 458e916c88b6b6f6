/*
 * Shows the title and body of the manual entry placed in the static `currentTopic` field, and
 * closes at once if that field is null. A banner ad is posted in onCreate and released in
 * onDestroy, and leaving slides the screen down.
 */
package com.selnoza.supermemory.java.common;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.database.migration.ManualEntry;
import app.util.Utilities;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivityManualTopicContentBinding;
import com.selnoza.supermemory.java.ad.BannerAdHelper;
import com.selnoza.supermemory.java.ad.BannerTimerView;

import ads.AdHandle;

public class ManualTopicContentActivity extends BaseActivity {
	/**
	 * Set by ManualActivity when a row is tapped, just before this screen starts.
	 */
	public static ManualEntry currentTopic;
	public ActivityManualTopicContentBinding binding;
	public TextView titleView;
	public TextView contentView;
	
	public BannerTimerView bannerView;
	public AdHandle adView;
	
	private void onCloseClick(View view) {
		onNewBackPressed();
	}
	
	@Override
	public void onNewBackPressed() {
		finish();
		overridePendingTransition(R.anim.no_effect, R.anim.slide_down);
	}
	
	@Override
	public void onCreateContinue(Bundle savedInstanceState) {
	
	}
	
	public final void populateViews() {
		// With no entry to show, the activity finishes before any text is set.
		if (currentTopic == null) {
			finish();
			return;
		}
		
		titleView.setText(Utilities.toSpanned(currentTopic.topic));
		contentView.setText(Utilities.toSpanned(currentTopic.content));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		binding = ActivityManualTopicContentBinding.inflate(getLayoutInflater());
		binding.imageView.setOnClickListener(this::onCloseClick);
		titleView = binding.bodyText;
		contentView = binding.titleText;

		// Filled before setContentView; if currentTopic is null the activity is already finishing.
		populateViews();
		setContentView(binding.getRoot());
		
		// 广告
		bannerView = binding.bannerTimerView;
		adView = BannerAdHelper.postBannerAd(
			this,
			binding.getRoot(),
			bannerView,
			"YOUR_BANNER_AD_SLOT_ID");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		BannerAdHelper.release(adView, bannerView);
	}
}
