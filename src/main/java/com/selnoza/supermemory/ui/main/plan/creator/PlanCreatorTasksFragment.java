/*
 * Edits the list of timed entries of the plan held by the activity-scoped PlanCreatorViewModel,
 * keeping it sorted by timestamp and showing it in a RecyclerView. Every change to the entry list
 * is followed by saveToCache and by adapter notifications whose payload codes name the part of the
 * row to refresh. Adding passes the plan-size checks in onAddClick, then either asks for one time
 * in a date picker or opens the batch activity through the shared launcher. The launcher callback
 * tells the two results apart by intent action. A batch is built on a background thread and merged
 * into the list on the main thread, as is a bulk time shift.
 */
package com.selnoza.supermemory.ui.main.plan.creator;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import model.Plan;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.ad.AdManager;
import com.selnoza.supermemory.ad.BannerTimerView;
import com.selnoza.supermemory.common.ConfirmDialog;
import com.selnoza.supermemory.common.DrawableTextView;
import com.selnoza.supermemory.common.HtmlEditorActivity;
import com.selnoza.supermemory.common.HtmlEditorNewActivity;
import com.selnoza.supermemory.common.LightSpotView;
import com.selnoza.supermemory.common.ProgressMask;
import com.selnoza.supermemory.databinding.FragmentPlanCreatorTasksBinding;
import com.selnoza.supermemory.databinding.PlanEntryItemCompactBinding;
import com.selnoza.supermemory.ui.login.BuyVipActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import AppLogger.AppUtils;
import app.util.BackgroundExecutor;
import AppLogger.ClipboardHelper;
import app.util.Logger;

import ads.AdHandle;

import session.AppSettings;
import session.DateTimePicker;
import session.ToastUtils;

import data.AppDatabase;
import data.PlanEntry;

/**
 * 计划编辑器：编辑详细任务列表。
 */
public class PlanCreatorTasksFragment extends Fragment implements PlanCreatorViewModel.PlanCreatorHost {
	public final String tag = "PlanCreatorTasksFragment";

	public FragmentPlanCreatorTasksBinding binding;

	/**
	 * Comes from the activity's ViewModelProvider, so the plan is shared with the other creator
	 * screens. It is set in onCreate, before onCreateView reads hideBatchSwitch.
	 */
	public PlanCreatorViewModel viewModel;
	public RecyclerView recycler;
	public DrawableTextView addButton;
	public Switch batchSwitch;
	public ProgressMask progressMask;
	public AdHandle adHandle;
	public BannerTimerView bannerView;
	public PlansAdapter adapter;
	public Long pendingTs = new Long(0L);
	public StringBuffer textBuffer = null;
	/**
	 * Set by openEditor to the row being edited, and read by the launcher callback to know which
	 * entry receives the edited content. At -1, or when it is past the end of the list, the editor
	 * result is ignored.
	 */
	public int selectedPosition = -1; // 必须进入编辑后才有
	/**
	 * A single launcher serves both the content editor and the batch activity; the result intent's
	 * action selects how onActivityResult handles it.
	 */
	public ActivityResultLauncher launcher;
	public LightSpotView spotView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		binding = FragmentPlanCreatorTasksBinding.inflate(inflater,container,false);
		spotView = binding.lightSpotView;
		spotView.setVisibility(View.GONE);
		progressMask = binding.progressMask;
		progressMask.reset();

		// recycler.
		recycler = binding.recyclerView;
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity(),
				RecyclerView.VERTICAL, false);
		recycler.setLayoutManager(linearLayoutManager);
		adapter = new PlansAdapter();
		recycler.setAdapter(adapter);

		addButton = binding.addTaskButton;
		addButton.setOnClickListener(this::onAddButtonClick);

		batchSwitch = binding.batchSwitch;
		// Starts unchecked, so the add button adds a single entry until the user turns on batch
		// mode.
		batchSwitch.setChecked(false);
		// INVISIBLE keeps the switch's space in the layout; scheduleTip shows no tip unless the
		// switch is VISIBLE.
		batchSwitch.setVisibility(viewModel.hideBatchSwitch ? View.INVISIBLE : View.VISIBLE);

		// ad.
		bannerView = binding.bannerTimerView;
		// The returned handle is kept so onDestroy can release the banner.
		adHandle = AdManager.loadBanner(requireActivity(), binding.getRoot(), bannerView,
				"YOUR_BANNER_AD_CODE");

		return binding.getRoot();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AdManager.destroyBanner(adHandle, bannerView);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		// show the tip once the layout is ready.
		binding.getRoot().post(this::scheduleTip);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// creatorViewModel.
		viewModel = new ViewModelProvider(requireActivity()).get(PlanCreatorViewModel.class);
		// Without a plan this fragment can't work; the activity is finished and the rest of the
		// setup is skipped.
		if (viewModel.plan == null) {
			Logger.error(tag, "onCreate(): creatorViewModel.workingPlan is null.");
			requireActivity().finish();
			return;
		}
		// The plan is cached once before any edit, and again after every change made below.
		viewModel.plan.saveToCache();

		// AndroidX requires the result launcher to be registered before the fragment is started,
		// which is why it is registered here rather than when an editor is opened.
		launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
				new ActivityResultCallback<ActivityResult>() {
					@Override
					public void onActivityResult(ActivityResult result) {
						// 选择编辑器或批量录入成功。
						if (result.getResultCode()==Activity.RESULT_OK) {
							Intent intent = result.getData();
							if (intent == null) return;
							String action = intent.getAction();

							// The editor hands back content and title through the ClipboardHelper
							// singleton that openEditor filled, not through intent extras. Only
							// the fields that are present overwrite the entry.
							if ("ACTION_SHARED_MEMORY".equals(action)) {
								if (selectedPosition<0 || selectedPosition>= viewModel.plan.getEntries().size())
									return;
								PlanEntry planEntry = viewModel.plan.getEntries().get(selectedPosition);

								ClipboardHelper clipboard = ClipboardHelper.getInstance();
								if (clipboard.hasContent()) {
									planEntry.content = clipboard.getContent().toString();
								}
								if (clipboard.hasTitle()) {
									planEntry.title = clipboard.getTitle().toString();
								}

								// refresh content of the edited entry
								adapter.notifyItemChanged(selectedPosition, PlansAdapter.ViewHolder.CHANGE_NOTE_CONTENT);

							} else if ("PlanAddBatchTasksActivity.ACTION_ADD_BATCH".equals(action)) {
								addBatchTasks(intent);
							}
						}
					}
				});
	}

	@Override
	public Fragment getFragment() {
		return this;
	}

	@Override
	public boolean validate() {
		// An empty plan is rejected with a 4-second toast, so the creator cannot proceed without
		// at least one entry.
		if (viewModel.plan.getEntries().size()==0) {
			ToastUtils.show(requireActivity(), getResources().getString(R.string.msg_add_at_least_one_entry), 4000);
			return false;
		}
		return true;
	}

	/**
	 * Missing extras default to 0, so a batch number of 0 adds nothing. The weekday flags are read
	 * by buildBatchEntries only for exception types 1 and 2.
	 */
	public final void addBatchTasks(Intent data) {
		// add newly batch.
		long firstTs = data.getLongExtra("PlanAddBatchTasksActivity.EXTRA_START_TIME", 0);
		int batchNum = data.getIntExtra("PlanAddBatchTasksActivity.EXTRA_BATCH_NUMBER", 0);
		long batchInv = data.getLongExtra("PlanAddBatchTasksActivity.EXTRA_BATCH_INTERVAL", 0);
		int exceptionType = data.getIntExtra("PlanAddBatchTasksActivity.EXTRA_EXCEPTION_TYPE", 0);
		boolean[] weekDayFlags = data.getBooleanArrayExtra("PlanAddBatchTasksActivity.EXTRA_EXCEPTION_WEEKDAYS");

		// check adding limits
		if (!AppSettings.isFreeUser() && viewModel.plan.getEntries().size() + batchNum > 31) {
			ToastUtils.show(requireActivity(),
					String.format(getResources().getString(R.string.msg_you_are_free_max), 31),
					8000);
			return;
		}
		if (AppSettings.isFreeUser() && viewModel.plan.getEntries().size() + batchNum > 10) {
			ConfirmDialog.show(
					binding.getRoot(),
					getResources().getString(R.string.msg_free_adding_note_title),
					String.format(getResources().getString(R.string.msg_free_adding_note),
							10, 31),
					getResources().getString(R.string.i_know_it),
					getResources().getString(R.string.btn_add_buy_vip),
					new ConfirmDialog.ConfirmDialogListener() {
						@Override
						public void onNegative() {
						}

						@Override
						public void onPositive() {
							// jump to buy Vip.
							Intent intent = new Intent(requireActivity(), BuyVipActivity.class);
							startActivity(intent);
						}
					});
			return;
		}

		// 启动后台线程，构建Entry列表
		viewModel.setLoading(true);
		BackgroundExecutor.getInstance().execute(() -> {
			buildBatchEntries(firstTs, batchInv, batchNum, exceptionType, weekDayFlags);
		});
	}

	// 注意：在后台线程运行。
	private void buildBatchEntries(
			long firstTs, long interval, int count, int exceptionType, boolean[] weekdays) {
		List<PlanEntry> newEntries = new ArrayList<>();

		// Starting one interval early makes the first entry land exactly on firstTs. Each later
		// entry is placed one interval after the previous entry's final time, including any
		// weekday shift.
		long topTs=firstTs - interval;
		for(int i=0;i<count;++i) {
			PlanEntry entry = new PlanEntry();
			entry.id = AppDatabase.generateId(entry);
			entry.planId = viewModel.plan.getId();
			entry.ts = topTs + interval;

			if (exceptionType == 1) {
				// skip entries falling on excluded weekdays
				int dayOfWeek = AppUtils.getDayOfWeek(entry.ts);
				// A skipped slot still counts toward count and still advances topTs. For example,
				// seven daily slots with two excluded weekdays yield five entries.
				if (weekdays[dayOfWeek]) {
					topTs = entry.ts;
					continue;
				}
			} else if (exceptionType == 2) {
				// move the entry to the next weekday that is not excluded
				int dayOfWeek = AppUtils.getDayOfWeek(entry.ts);
				int dayAdvance = 0;
				// Looks at most a week ahead, wrapping the weekday index with %7. If the entry
				// falls on an excluded day and the next day is also excluded, dayAdvance is 2 and
				// the entry moves two days later.
				while(dayAdvance<7) {
					if (!weekdays[(dayOfWeek+dayAdvance)%7])
						break;
					else
						dayAdvance++;
				}
				// When every weekday is excluded, the loop ends at 7 and the entry is moved a full
				// week with an unchanged weekday.
				if (dayAdvance==7) {
					Logger.error(tag, "addBatchTasks: all weekdays are excluded??");
				}
				entry.ts += 86400000L*dayAdvance;
			}

			// A slot whose time already belongs to an entry of the plan is dropped. The chain
			// still continues from it.
			if (viewModel.plan.indexOfTime(entry.ts)==-1)
				newEntries.add(entry);

			// next
			topTs = entry.ts;
		}
		// The shared entry list is changed on the UI thread, where the adapter reads it.
		new Handler(Looper.getMainLooper()).post(()-> {
			viewModel.plan.getEntries().addAll(newEntries);

			// sort
			Collections.sort(viewModel.plan.getEntries(), new Comparator<PlanEntry>() {
				@Override
				public int compare(PlanEntry o1, PlanEntry o2) {
					if (o1.ts<o2.ts) {
						return -1;
					} else if (o1.ts==o2.ts) {
						return 0;
					}
					return 1;
				}
			});
			viewModel.plan.refreshEntries();

			// save to cache.
			viewModel.plan.saveToCache();

			// Any rows may have moved, so the whole list is rebound.
			finishLoading();
		});
	}

	private void finishLoading() {
		adapter.notifyDataSetChanged();
		viewModel.setLoading(false);
	}

	private void onAddButtonClick(View view) {
		// 限额检测在内部完成
		onAddClick();
	}

	// 提示新增批量任务
	private void scheduleTip() {
		// The posted runnable can run after the fragment is detached, when there is no context to
		// use.
		if (getContext()==null)
			return;

		// 隐藏了无法获取位置，不显示TIP
		if (batchSwitch.getVisibility()!=View.VISIBLE)
			return;

		// Posting again on the switch delays the tip until the switch itself has been laid out, so
		// its position is known.
		batchSwitch.post(this::onAddPlanTip);
	}

	private void onAddPlanTip() {
		if (getContext() == null)
			return;

		// The tip repeats on every visit until the spotlight callback records that it was shown.
		if (!AppSettings.isBatchSwitchTipShown()) {
			showBatchSwitchTip();
		}
	}

	public final void showBatchSwitchTip() {
		Rect centerRect = new Rect();
		// If the root view is not visible on screen at all, no tip is shown and the flag stays
		// unset, so a later visit tries again.
		if (binding.getRoot().getGlobalVisibleRect(centerRect)) {
			spotView.showSpot(
					"PlanCreatorTasksFragmentBatchTaskSwitch",
					batchSwitch,
					centerRect,
					getResources().getString(R.string.add_task_tip),
					new LightSpotView.SpotlightCallback() {
						@Override
						public void onSpotShown() {
							// mark shown
							AppSettings.setBatchSwitchTipShown(true);
						}
					});
		}
	}

	public final void onAddClick() {
		// check adding limits
		if (!AppSettings.isFreeUser() && viewModel.plan.getEntries().size() + 1 > 31) {
			ToastUtils.show(requireActivity(),
					String.format(getResources().getString(R.string.msg_you_are_free_max), 31),
					8000);
			return;
		}
		if (AppSettings.isFreeUser() && viewModel.plan.getEntries().size() + 1 > 10) {
			ConfirmDialog.show(
					binding.getRoot(),
					getResources().getString(R.string.msg_free_adding_note_title),
					String.format(getResources().getString(R.string.msg_free_adding_note),
							10, 31),
					getResources().getString(R.string.i_know_it),
					getResources().getString(R.string.btn_add_buy_vip),
					new ConfirmDialog.ConfirmDialogListener() {
						@Override
						public void onNegative() {
						}

						@Override
						public void onPositive() {
							// jump to buy Vip.
							Intent intent = new Intent(requireActivity(), BuyVipActivity.class);
							startActivity(intent);
						}
					});
			return;
		}

		// single
		if (!batchSwitch.isChecked()) {
			addSingleTask();
		} else {
			openBatchEditor();
		}
	}

	public final void addSingleTask() {
		long newValidTs = 0;
		// new entry at latest position
		if (viewModel.plan.getEntryCount()>0) {
			PlanEntry lastEntry = viewModel.plan.getEntry(viewModel.plan.getEntryCount()-1);
			newValidTs = lastEntry.ts;
		} else {
			newValidTs = AppUtils.getTodayStart();
		}
		long finalDefaultTs=newValidTs;

		PlanEntry newEntry = new PlanEntry();
		newEntry.id = AppDatabase.generateId(newEntry);
		newEntry.planId = viewModel.plan.getId();
		newEntry.ts = finalDefaultTs + AppSettings.getDefaultTaskInterval();

		// prompt user to input task time.
		DateTimePicker.show(
				binding.getRoot(),
				getResources().getString(R.string.label_task_date),
				getResources().getString(R.string.btn_confirm_create),
				newEntry.ts,
				null,
				-1L,
				true,
				new DateTimePicker.DateTimeCallback() {
					@Override
					public void onDateTimeSet(long ts) {
						newEntry.ts = ts;

						// If the chosen time is already taken, the existing row is scrolled to and
						// flagged. bind then blinks it once. No entry is created.
						int entryPosition = viewModel.plan.indexOfSameTime(newEntry);
						if (entryPosition>=0) {
							recycler.smoothScrollToPosition(entryPosition);
							viewModel.plan.getEntry(entryPosition).highlight = true;
							adapter.notifyItemChanged(entryPosition);

							ToastUtils.show(requireActivity(),
									getResources().getString(R.string.msg_edit_and_locate_same_time), 4000);
							return;
						}

						// insert
						insertNewEntry(newEntry);
					}

					@Override
					public void onCancel() {
					}
				});
	}

	// return true ok, false ignored duplicated
	public final boolean insertNewEntry(PlanEntry newEntry) {
		// Finds the insertion point by a linear scan for the first entry that is later than the
		// new one. Returns false, leaving the list untouched, when an entry with the same
		// timestamp exists.
		Plan plan = viewModel.plan;
		List<PlanEntry> entries = plan.getEntries();

		// find new position.
		int position=-1;
		// forwards
		for(int i=0;i< entries.size();++i) {
			PlanEntry existEntry = entries.get(i);
			if (newEntry.ts < existEntry.ts) {
				position = i;
				break;
			} else if (newEntry.ts == existEntry.ts) {
				// ignore duplicated new entry
				Logger.warn(tag, "insertNewEntry: ignore duplicate entry => " + newEntry);
				return false;
			}
		}

		// position stays -1 when no existing entry is later, and the new entry is then appended.
		if (position != -1) {
			entries.add(position, newEntry);
			plan.saveToCache();

			adapter.notifyItemInserted(position);

			// refresh number & reminder
			if (position+1 <= entries.size()-1) {
				// Every row after the insertion shifts down by one, so its number and reminder are
				// refreshed. For example, inserting at 1 into 3 entries gives a size of 4 and
				// refreshes rows 2 to 3.
				adapter.notifyItemRangeChanged(position+1, entries.size()-position-1,
						PlansAdapter.ViewHolder.CHANGE_INDEX_NUMBER); // number/index
				adapter.notifyItemRangeChanged(position+1, entries.size()-position-1,
						PlansAdapter.ViewHolder.REFRESH_REMINDER_TS); // reminder
			}

			// scroll
			recycler.smoothScrollToPosition(position);
		} else {
			entries.add(newEntry);
			plan.saveToCache();

			adapter.notifyItemInserted(entries.size()-1);

			// refresh number & reminder of the other entries
			adapter.notifyItemRangeChanged(0, entries.size() - 1,
					PlansAdapter.ViewHolder.CHANGE_INDEX_NUMBER); // number/index
			adapter.notifyItemRangeChanged(0, entries.size() - 1,
					PlansAdapter.ViewHolder.REFRESH_REMINDER_TS); // reminder

			// scroll
			recycler.smoothScrollToPosition(entries.size() - 1);
		}

		// refresh delete button state
		adapter.notifyItemRangeChanged(0, plan.getEntryCount(), PlansAdapter.ViewHolder.REFRESH_VIEW_STATE);
		return true;
	}

	public final void removeEntryAt(int position) {
		Plan plan = viewModel.plan;
		List<PlanEntry> entries = plan.getEntries();

		// getLayoutPosition can be -1 for a row that is being removed, and such positions are
		// ignored.
		if (position <0 || position >= entries.size())
			return;
		entries.remove(position);
		adapter.notifyItemRemoved(position);
		plan.saveToCache();

		// refresh number & reminder of the following entries
		if (position <= entries.size()-1) {
			adapter.notifyItemRangeChanged(position, entries.size()-position,
					PlansAdapter.ViewHolder.CHANGE_INDEX_NUMBER); // number/index
			adapter.notifyItemRangeChanged(position, entries.size()-position,
					PlansAdapter.ViewHolder.REFRESH_REMINDER_TS); // reminder
		}

		// refresh delete button state
		adapter.notifyItemRangeChanged(0, plan.getEntryCount(), PlansAdapter.ViewHolder.REFRESH_VIEW_STATE);
	}

	// 定位一个可能变化的Entry到正确的位置
	public final void repositionEntry(int position) {
		Plan plan = viewModel.plan;
		List<PlanEntry> entries = plan.getEntries();

		// The list was sorted before this entry's time changed. It is therefore still in order if
		// it is not earlier than its previous neighbour and not later than its next one, so only
		// those two are checked.
		PlanEntry entry = entries.get(position);
		boolean changed = false;
		if (position-1>=0) {
			PlanEntry prev = entries.get(position-1);
			if (entry.ts<prev.ts)
				changed = true;
		}
		if (position+1<entries.size()) {
			PlanEntry next = entries.get(position+1);
			if (entry.ts>next.ts)
				changed = true;
		}

		if (!changed) {
			// refresh time only for itself
			adapter.notifyItemChanged(position, PlansAdapter.ViewHolder.CHANGE_SCHEDULE_TIME);

			plan.saveToCache();

			// refresh reminders
			adapter.notifyItemRangeChanged(0, plan.getEntryCount(), PlansAdapter.ViewHolder.REFRESH_REMINDER_TS);
			return;
		}

		// reposition
		entries.remove(position);
		adapter.notifyItemRemoved(position);
		insertNewEntry(entry);
		// rows between the old and new positions have shifted: refresh numbers
		adapter.notifyItemRangeChanged(0, plan.getEntryCount(), PlansAdapter.ViewHolder.CHANGE_INDEX_NUMBER);

		plan.saveToCache();

		// refresh reminders
		adapter.notifyItemRangeChanged(0, plan.getEntryCount(), PlansAdapter.ViewHolder.REFRESH_REMINDER_TS);
	}

	public final void openBatchEditor() {
		Intent intent = new Intent(requireActivity(), PlanAddBatchTasksActivity.class);
		intent.setAction("PlanAddBatchTasksActivity.ACTION_ADD_BATCH");
		// note: no more than 31.
		intent.putExtra("PlanAddBatchTasksActivity.EXTRA_MAX_BATCH_NUMBER",
				31-viewModel.plan.getEntryCount());
		long defaultTs=0;
		if (viewModel.plan.getEntryCount()==0) {
			defaultTs = AppUtils.getTodayStart();
		} else {
			PlanEntry lastEntry = viewModel.plan.getEntry(viewModel.plan.getEntryCount()-1);
			defaultTs = lastEntry.ts;
		}
		// Uses the same default start as addSingleTask: one interval after the latest entry, or
		// after the start of today.
		intent.putExtra("PlanAddBatchTasksActivity.EXTRA_START_TIME", defaultTs+AppSettings.getDefaultTaskInterval());

		launcher.launch(intent);
		// Applied right after launching, so that the activity opening uses the slide-in animation.
		requireActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_stop);
	}

	/**
	 * Reads entries straight from viewModel.plan and keeps no list of its own. Every change to the
	 * list therefore needs a matching notify call before the next layout.
	 */
	public class PlansAdapter extends RecyclerView.Adapter<PlansAdapter.ViewHolder> {
		public SimpleDateFormat sdf_date;
		public SimpleDateFormat sdf_time;

		public PlansAdapter() {
			// The date pattern comes from a string resource. Times are always shown in 24-hour
			// HH:mm.
			sdf_date = new SimpleDateFormat(getResources().getString(R.string.date_format));
			sdf_time = new SimpleDateFormat("HH:mm");
		}

		@Override
		public int getItemCount() {
			return viewModel.plan.getEntryCount();
		}

		@NonNull
		@Override
		public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			PlanEntryItemCompactBinding binding = PlanEntryItemCompactBinding.inflate(
					LayoutInflater.from(parent.getContext()), parent, false);
			return new ViewHolder(binding);
		}

		@Override
		public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
			bind(holder, position);
		}

		@Override
		public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
			bindPayloads(holder, position, payloads);
		}

		/**
		 * Full bind. It sets every part of the row that the payload updates in bindPayloads set
		 * one at a time.
		 */
		public void bind(ViewHolder holder, int position) {
			if (position==0 && viewModel.plan.getEntryCount()==1) {
				// disable delete button for the only one.
				holder.deleteButton.setVisibility(View.INVISIBLE);
			} else {
				holder.deleteButton.setVisibility(View.VISIBLE);
			}

			PlanEntry entry = viewModel.plan.getEntry(position);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(entry.ts);

			// The highlight flag is consumed here, so later rebinds of the row do not blink it
			// again.
			if (entry.highlight) {
				// highlight the entry
				AppUtils.blinkView(holder.root, View.INVISIBLE, 500L);
				entry.highlight = false; // flag used.
			}

			// reminder
			if (entry.reminderTs==-1L) {
				holder.reminderText.setVisibility(View.GONE);
			} else {
				holder.reminderText.setVisibility(View.VISIBLE);
				holder.reminderText.setText(entry.getReminderText(requireActivity()));
			}

			// Row numbers are 1-based, so position 0 shows "1".
			holder.indexText.setText(""+(position+1));
			if (AppSettings.isThemeColorEnabled()) {
				AppUtils.tintDrawable(holder.indexText.getBackground(), AppUtils.getThemeColor());
			}
			holder.timeText.setText(sdf_time.format(calendar.getTime()));
			holder.dateText.setText(sdf_date.format(calendar.getTime()));
			holder.dayText.setText(AppUtils.formatDayOfWeek(requireActivity(), entry.ts)); // Monday...
			holder.contentText.setText(AppUtils.htmlToText(HtmlEditorActivity.stripDividers(entry.content)));
		}

		public void bindPayloads(ViewHolder holder, int position, List<Object> payloads) {
			// RecyclerView passes an empty payload list for a full update, which is handled by
			// bind.
			if (payloads.size()==0) {
				bind(holder, position);
				return;
			}

			PlanEntry entry = viewModel.plan.getEntry(position);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(entry.ts);

			// Several notifications on one row can arrive merged into one list, so each payload is
			// applied in turn. The cast unboxes the Integer code sent by the notify calls.
			for(Object payload : payloads) {
				int state = (int)payload;

				if (state==ViewHolder.CHANGE_INDEX_NUMBER) {
					holder.indexText.setText(""+(position+1));
				} else if (state==ViewHolder.CHANGE_SCHEDULE_TIME) {
					holder.timeText.setText(sdf_time.format(calendar.getTime()));
					holder.dateText.setText(sdf_date.format(calendar.getTime()));
					holder.dayText.setText(AppUtils.formatDayOfWeek(requireActivity(), entry.ts)); // Monday...
				} else if (state==ViewHolder.CHANGE_NOTE_CONTENT) {
					holder.contentText.setText(AppUtils.htmlToText(HtmlEditorActivity.stripDividers(entry.content)));
				} else if (state==ViewHolder.REFRESH_REMINDER_TS) {
					// reminder
					if (entry.reminderTs==-1L) {
						holder.reminderText.setVisibility(View.GONE);
					} else {
						holder.reminderText.setVisibility(View.VISIBLE);
						holder.reminderText.setText(entry.getReminderText(requireActivity()));
					}
				} else if (state==ViewHolder.REFRESH_VIEW_STATE) {
					if (position==0 && viewModel.plan.getEntryCount()==1) {
						// disable delete button for the only one.
						holder.deleteButton.setVisibility(View.INVISIBLE);
					} else {
						holder.deleteButton.setVisibility(View.VISIBLE);
					}
				} else {
					Logger.error(tag, "PlansAdapter:onBindViewHolder() - not supported payload = "+state);
					bind(holder, position);
				}
			}
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			/**
			 * Payload codes for the notify calls in the fragment. Each value selects the part of
			 * the row that bindPayloads refreshes.
			 */
			public static final int CHANGE_INDEX_NUMBER = 0x1;
			public static final int CHANGE_SCHEDULE_TIME = 0x2;
			public static final int REFRESH_VIEW_STATE = 0x3;
			public static final int REFRESH_REMINDER_TS = 0x4;
			public static final int CHANGE_NOTE_CONTENT = 0x5;

			public View root;
			public TextView indexText;
			public TextView timeText;
			public DrawableTextView dateText;
			public TextView dayText;
			public TextView contentText;
			public DrawableTextView reminderText;
			public ImageView deleteButton;
			public ViewGroup itemLayout;

			public ViewHolder(PlanEntryItemCompactBinding binding) {
				super(binding.getRoot());
				root = binding.getRoot();
				reminderText = binding.reminderText;

				deleteButton = binding.deleteButton;
				// Three click targets on each row: the delete icon removes the entry, the row body
				// opens the date picker, and the content opens the HTML editor.
				deleteButton.setOnClickListener(this::onDeleteClick);

				indexText = binding.indexText;
				itemLayout = binding.itemLayout;
				timeText = binding.timeText;
				dateText = binding.dateText;
				dayText = binding.dayText;
				itemLayout.setOnClickListener(this::onItemClick);

				contentText = binding.contentText;
				contentText.setOnClickListener(this::onEditClick);
			}

			/**
			 * Must run on the main thread. It also hides the mask shown by scheduleShift.
			 */
			private void refreshList() {
				adapter.notifyDataSetChanged();
				progressMask.hide();
			}

			// shift entries from startingIndex on by deltaTs
			private void shiftTasks(long deltaTs, int startingIndex) {
				Plan plan = viewModel.plan;

				// modify time ts
				if (deltaTs<0) {
					// from start to the end
					for(int i=startingIndex;i<plan.getEntryCount();++i) {
						PlanEntry entry = plan.getEntry(i);

						if (plan.indexOfTime(entry.ts+deltaTs) == -1) {
							entry.ts += deltaTs;
						} else {
							Logger.debug(tag, "shiftTasks(backwards): ignore moving entry backwards at position = " + i);
						}
					}
				} else {
					// from end to start
					for(int i=plan.getEntryCount()-1;i>=startingIndex;--i) {
						PlanEntry entry = plan.getEntry(i);

						if (plan.indexOfTime(entry.ts+deltaTs) == -1) {
							entry.ts += deltaTs;
						} else {
							Logger.debug(tag, "shiftTasks(forwards): ignore moving entry backwards at position = " + i);
						}
					}
				}

				// sort
				Collections.sort(viewModel.plan.getEntries(), new Comparator<PlanEntry>() {
					@Override
					public int compare(PlanEntry o1, PlanEntry o2) {
						long compareTs = o1.ts-o2.ts;
						if (compareTs<0) {
							return -1;
						} else if (compareTs==0) {
							return 0;
						}
						return 1;
					}
				});
				viewModel.plan.refreshEntries();

				// save to cache.
				plan.saveToCache();

				// Views may only be touched on the main thread, so the list refresh is posted
				// there.
				requireActivity().runOnUiThread(()-> {
					refreshList();
				});
			}

			public final void applyNewTime(PlanEntry entry, long newTs) {
				// check same time for duplication
				int sameTsPosition = viewModel.plan.indexOfTime(newTs);
				if (sameTsPosition>=0) {
					recycler.smoothScrollToPosition(sameTsPosition);
					viewModel.plan.getEntry(sameTsPosition).highlight = true;
					adapter.notifyItemChanged(sameTsPosition);

					ToastUtils.show(requireActivity(),
							getResources().getString(R.string.msg_edit_and_locate_same_time), 4000);
					return;
				}

				// Changed before repositioning, because repositionEntry compares the stored time
				// against its neighbours.
				entry.ts = newTs;
				// reposition
				repositionEntry(getLayoutPosition());
			}

			private void onDeleteClick(View view) {
				removeEntryAt(getLayoutPosition());
			}

			private void onItemClick(View view) {
				Plan plan = viewModel.plan;
				PlanEntry entry = viewModel.plan.getEntries().get(getLayoutPosition());
				DateTimePicker.show(
						binding.getRoot(),
						getResources().getString(R.string.label_task_date),
						getResources().getString(R.string.btn_confirm_create),
						entry.ts,
						null,
						-1L,
						true,
						new DateTimePicker.DateTimeCallback() {
							@Override
							public void onDateTimeSet(long ts) {
								// Picking the entry's current time again changes nothing.
								if (entry.ts==ts ) {
									// user new time is same with present.
									return;
								}

								// Compared by identity against the last entry in the list. The
								// last entry has no following entries, so there is nothing to ask
								// about.
								if (entry == plan.getEntry(plan.getEntryCount()-1)) {
									// last entry: no following entries, so apply changes directly.
									applyNewTime(entry, ts);
								} else {
									// ask whether drift all following entries
									long deltaTs = ts - entry.ts;

									// Java division and remainder keep the sign of deltaTs, so the
									// parts are passed through Math.abs. For example, -95400000 ms
									// gives -1 day, -2 hours and -30 minutes, shown as 1, 2 and
									// 30.
									long deltaDays = deltaTs/86400000L;
									long deltaHours = deltaTs%86400000L/3600000L;
									long deltaMins = (deltaTs%3600000L)/60000L;

									// A negative delta, meaning an earlier time, uses the forwards
									// message; a positive one uses the move message. In both
									// dialogs the negative button changes only this entry and the
									// positive button shifts this entry and all that follow.
									if (deltaTs<0) {
										ConfirmDialog.show(
												binding.getRoot(),
												getResources().getString(R.string.msg_all_following_title),
			AppUtils.fromHtml(String.format(getResources().getString(R.string.msg_all_following_note_forwards),
									Math.abs(deltaDays), Math.abs(deltaHours), Math.abs(deltaMins))),
												getResources().getString(R.string.btn_change_onlyone),
												getResources().getString(R.string.btn_change_following),
												new ConfirmDialog.ConfirmDialogListener() {
													@Override
													public void onNegative() {
														applyNewTime(entry, ts);
													}

													@Override
													public void onPositive() {
														scheduleShift(getLayoutPosition(), deltaTs);
													}
												});
									} else {
										ConfirmDialog.show(
												binding.getRoot(),
												getResources().getString(R.string.msg_all_following_title),
				AppUtils.fromHtml(String.format(getResources().getString(R.string.msg_all_following_note_move),
									Math.abs(deltaDays), Math.abs(deltaHours), Math.abs(deltaMins))),
												getResources().getString(R.string.btn_change_onlyone),
												getResources().getString(R.string.btn_change_following),
												new ConfirmDialog.ConfirmDialogListener() {
													@Override
													public void onNegative() {
														applyNewTime(entry, ts);
													}

													@Override
													public void onPositive() {
														scheduleShift(getLayoutPosition(), deltaTs);
													}
												});
									}
								}
							}

							@Override
							public void onCancel() {
							}
						});
			}

			/**
			 * A zero delta returns early. Otherwise the progress mask stays up until shiftTasks
			 * calls refreshList on the main thread.
			 */
			public final void scheduleShift(int startPosition, long deltaTs/*+/-*/) {
				// quick return for no change.
				if (deltaTs == 0) {
					return;
				}

				progressMask.show();

				// modify time ts
				BackgroundExecutor.getInstance().execute(() -> {
					shiftTasks(deltaTs, startPosition);
				});
			}

			private void onEditClick(View view) {
				openEditor();
			}

			public final void openEditor() {
				Plan plan = viewModel.plan;
				// Remembered so the launcher callback can write the edited content back to this
				// entry.
				selectedPosition = getLayoutPosition();// enter edit state

				PlanEntry entry = viewModel.plan.getEntries().get(selectedPosition);

				// pass content and title to the editor
				ClipboardHelper clipboard = ClipboardHelper.getInstance();
				clipboard.setContent(entry.content);
				clipboard.setTitle(entry.title);

				Intent intent = new Intent(requireActivity(), HtmlEditorNewActivity.class);
				intent.setAction("ACTION_SHARED_MEMORY");
				intent.putExtra("EXTRA_TITLE", getResources().getString(R.string.btn_add_edit_content));
				// The plan's own input limit is passed to the editor.
				intent.putExtra("EXTRA_MAX_INPUT_COUNT", plan.getMaxInputCount());
				launcher.launch(intent);
			}
		}
	}
}
