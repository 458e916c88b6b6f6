/*
 * Lists manual topics in a RecyclerView and filters them with a debounced search. Loading all
 * topics runs on a background thread: it first upgrades the manual data when entry 1 is missing or
 * not at version 6, then posts the full list to the UI thread, which replaces `topics`. Typing
 * schedules a search after 750 ms; the search clears the list, queries in the background and
 * appends each result's entry back on the UI thread. Tapping a row hands the entry to
 * `ManualTopicContentActivity` through its static field and opens that screen.
 */
package com.selnoza.supermemory.java.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.database.migration.AppDbManager;
import app.database.migration.BlobHolders;
import app.database.migration.ManualEntry;
import app.util.BackgroundExecutor;
import app.util.Utilities;
import app.widget.ThrottledClickListener;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivityManualBinding;
import com.selnoza.supermemory.databinding.ManualTopicItemBinding;
import com.selnoza.supermemory.java.ad.BannerAdHelper;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.db.AppDbUpgradeHelper;

import ads.AdHandle;

import java.util.ArrayList;
import java.util.List;

public class ManualActivity extends BaseActivity {
	public ActivityManualBinding binding;
	public RecyclerView recyclerView;
	public TopicAdapter adapter;
	public SearchView searchView;
	
	/**
	 * Milliseconds to wait after the last keystroke before searching.
	 */
	public final long debounceDelay = 750;
	public Handler handler;
	/**
	 * The same instance is posted and removed, so removeCallbacks can cancel a search that is
	 * still pending.
	 */
	public Runnable searchRunnable;
	/**
	 * Trimmed search text read by searchTopics; an empty string means the full list is shown
	 * instead.
	 */
	public String query = "";
	
	/**
	 * The list holds ManualEntry objects. The search path adds blob.entry from each result.
	 */
	public List topics = new ArrayList<>();
	
	public BannerTimerView bannerView;
	public AdHandle adView;
	
	public ProgressMask progressMask;
	
	private void onBackClick(View view) {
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
	
	/**
	 * The old rows are cleared before the query starts, so only the progress mask shows while the
	 * background search runs.
	 */
	public final synchronized void searchTopics() {
		progressMask.show();
		topics.clear();
		adapter.notifyDataSetChanged();
		String s = AppDbManager.sanitizeKeywords(query);
		BackgroundExecutor.getInstance().execute(() -> queryTopics(s));
	}

	/**
	 * Unlike a search, this does not clear the rows first; setTopics later replaces the whole
	 * list.
	 */
	public final synchronized void loadAllTopics() {
		progressMask.show();
		BackgroundExecutor.getInstance().execute(() -> loadTopicsFromDb());
	}
	
	/**
	 * Runs on the UI thread. Each search result is a Blob whose entry is what the adapter binds.
	 */
	public final void onTopicsLoaded(List list) {
		for (Object item : list) {
			BlobHolders.Blob blob = (BlobHolders.Blob) item;
			topics.add(blob.entry);
		}
		adapter.notifyDataSetChanged();
		progressMask.hide();
	}

	/**
	 * Runs on the background executor and hands the results to the UI thread.
	 */
	public final void queryTopics(String s) {
		List list = AppDbManager.getDb().imageKeeperDao().search(
			s);
		runOnUiThread(() -> onTopicsLoaded(list));
	}
	
	public final void setTopics(List list) {
		topics = list;
		adapter.notifyDataSetChanged();
		progressMask.hideOnMainThread();
	}
	
	/**
	 * Entry 1 serves as a version marker. If it is missing or has, say, version 5, the database is
	 * upgraded to 6 before every entry is read; at version 6 the upgrade is skipped.
	 */
	public final void loadTopicsFromDb() {
		ManualEntry manifestEntry = AppDbManager.getDb().imageKeeperDao().findById(1);
		if (
			(manifestEntry == null)
			|| (manifestEntry.version != 6)
		) {
			SupportSQLiteDatabase db = AppDbManager.getDb().getOpenHelper().getWritableDatabase();
			AppDbUpgradeHelper.upgrade(db, 6, true);
		}
		
		List list = AppDbManager.getDb().imageKeeperDao().getAll();
		// Posting to the root view moves the list onto the UI thread before it replaces topics.
		binding.getRoot().post(() -> setTopics(list));
	}
	
	public final void searchTopicsNow() {
		searchTopics();
	}
	
	public final void postSearch() {
		// The runnable already runs on the main looper, so runOnUiThread executes searchTopics
		// right away.
		runOnUiThread(this::searchTopicsNow);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Inflate the layout using ViewBinding
		binding = ActivityManualBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		
		progressMask = binding.progressMask;
		progressMask.hide();
		
		binding.imageView.setOnClickListener(this::onBackClick);
		
		handler = new Handler(Looper.getMainLooper());
		
		searchRunnable = this::postSearch;
		
		searchView = binding.searchView;
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				return false;
			}
			
			@Override
			public boolean onQueryTextChange(String newText) {
				if (!TextUtils.isEmpty(newText)) {
					query = newText.trim();
					// 清除之前的延时任务
					handler.removeCallbacks(searchRunnable);
					
					// 如果关键字不为空，设置延时搜索任务
					// 否则，显示默认结果
					long delay = TextUtils.isEmpty(query) ? 0 : debounceDelay;
					handler.postDelayed(searchRunnable, delay);
					
					return true;
				}
				
				// Manual filter cleared
				query = "";
				// Clearing the field drops any pending search and reloads the full list.
				handler.removeCallbacks(searchRunnable);
				loadAllTopics();
				
				return false; // Keep default behavior
			}
		});
		
		recyclerView = binding.recyclerView;
		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		
		adapter = new TopicAdapter();
		recyclerView.setAdapter(adapter);
		
		// 广告
		bannerView = binding.bannerTimerView;
		adView = BannerAdHelper.postBannerAd(
			this,
			binding.getRoot(),
			bannerView,
			"YOUR_BANNER_AD_SLOT_ID");

		// Loads data
		loadAllTopics();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the banner that onCreate posted.
		BannerAdHelper.release(adView, bannerView);
	}
	
	public class TopicAdapter extends RecyclerView.Adapter
	<TopicAdapter.TopicViewHolder> {
		
		@NonNull
		@Override
		public TopicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			ManualTopicItemBinding itemBinding = ManualTopicItemBinding.inflate(
				LayoutInflater.from(parent.getContext()), parent, false);
			return new TopicViewHolder(itemBinding);
		}
		
		public void bindTopic(TopicViewHolder holder, int position) {
			// Both loading paths fill topics with ManualEntry objects, so the cast holds.
			ManualEntry topic = (ManualEntry) topics.get(position);
			holder.titleView.setText(Utilities.toSpanned(topic.topic));
		}
		
		@Override
		public void onBindViewHolder(@NonNull TopicViewHolder holder, int position) {
			bindTopic(holder, position);
		}
		
		@Override
		public int getItemCount() {
			return topics.size();
		}
		
		public class TopicViewHolder extends RecyclerView.ViewHolder {
			public TextView titleView;
			
			public TopicViewHolder(ManualTopicItemBinding binding) {
				super(binding.getRoot());
				titleView = binding.title;
				
				binding.getRoot().setOnClickListener(
					new ThrottledClickListener() {
						@Override
						public void onThrottledClick(View v) {
							// The layout position indexes topics; the chosen entry is passed
							// through a static field that the content screen reads in
							// populateViews.
							int position = getLayoutPosition();
							ManualTopicContentActivity.currentTopic =
								(ManualEntry) topics.get(position);
							Intent intent = new Intent(
								ManualActivity.this, ManualTopicContentActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_up, R.anim.slide_remain);
						}
					});
			}
		}
	}
}
