package com.selnoza.supermemory.ui.kanban;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.BaseActivity;
import com.selnoza.supermemory.common.ConfirmDialog;
import com.selnoza.supermemory.common.PositionIndicatorView;
import com.selnoza.supermemory.common.ProgressMask;
import com.selnoza.supermemory.databinding.ActivityKanbanTodayBinding;
import com.selnoza.supermemory.databinding.KanbanTodayCardHolderBinding;
import com.selnoza.supermemory.databinding.KanbanTodayChecklistHolderBinding;
import com.selnoza.supermemory.databinding.KanbanTodayKanbanHolderBinding;
import com.selnoza.supermemory.databinding.KbChecklistItemCompactBinding;
import com.selnoza.supermemory.ui.login.BuyVipActivity;
import com.selnoza.supermemory.widget.KanbanTodoWidget;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import app.util.BackgroundExecutor;
import AppLogger.AppUtils;
import app.util.Logger;

import session.AppSettings;
import session.CalendarManager;
import session.ClickListener;

import data.AppDatabase;
import data.Kanban;
import data.KanbanList;
import data.KbCard;
import data.KbChecklist;
import data.ChecklistItem;

import alarm.AlarmHelper;
import analytics.Analytics;

@Deprecated
public class KanbanTodayActivity extends BaseActivity {
	/**
	 * The window starts at 0, so every earlier item up to endTime is included.
	 */
	public long startTime = 0;
	/**
	 * End of the current day. The date picker replaces it with the end of the chosen day.
	 */
	public long endTime = AppUtils.getDayEnd(new Date());
	/**
	 * LinkedHashMap insertion order is the pager order. Adapter positions and refreshKanban both
	 * rely on it.
	 */
	public LinkedHashMap<Kanban, List<KbCard>> kanbans = new LinkedHashMap<>();
	public SimpleDateFormat dateFormat = new SimpleDateFormat("yy年M月d日");

	public ActivityKanbanTodayBinding binding;

	public ImageView emptyIcon;
	public TextView emptyText;
	public ViewPager2 viewPager;
	public TextView dateText;
	public PositionIndicatorView indicator;
	public KanbansAdapter kanbansAdapter;
	public ProgressMask progressMask;
	public ActivityResultLauncher<Intent> activityLauncher;

	/**
	 * The field is swapped here on the UI thread so adapters never see a half-built map. An empty
	 * map hides the pager and shows the empty-state views, with the indicator drawn as 0 of 0.
	 */
	private void showKanbans(LinkedHashMap<Kanban, List<KbCard>> kanbans) {
		this.kanbans = kanbans;


		if (this.kanbans.isEmpty()) {
			emptyIcon.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.INVISIBLE);

			indicator.setVisibility(View.INVISIBLE);
			indicator.drawIndicator(0, 0);
		} else {
			emptyIcon.setVisibility(View.INVISIBLE);
			emptyText.setVisibility(View.INVISIBLE);
			viewPager.setVisibility(View.VISIBLE);

			indicator.setVisibility(View.VISIBLE);
			Logger.info("KanbanTodayActivity", "initialized: kanbansAdapter.notifyDataSetChanged() => size = " + this.kanbans.keySet().size());
			kanbansAdapter.notifyDataSetChanged();
			// The pager is drawn as page 1 of n after a full reload, since notifyDataSetChanged
			// does not report the current page.
			indicator.drawIndicator(1, this.kanbans.keySet().size());
		}
		progressMask.hide();
	}

	private void onBackClick(View v) {
		closeActivity();
	}

	/**
	 * Runs on a background thread, started from onCreateContinue2 and from the date picker; it
	 * reads the database directly.
	 */
	private void loadKanbansInBackground() {
		loadKanbans();
	}

	/**
	 * Must run on the UI thread because it changes the map the adapters read and notifies the
	 * pager. A kanban with no cards left is removed instead of being shown empty.
	 */
	private void refreshKanbanOnUi(List<KbCard> cards, Kanban kanban, int position) {
		if (cards.size() > 0) {
			kanbans.replace(kanban, cards);
			Logger.info("KanbanTodayActivity", "refreshKanban: kanbansAdapter.notifyItemChanged("+position+") ");
			kanbansAdapter.notifyItemChanged(position);
		} else {
			kanbans.remove(kanban);
			Logger.info("KanbanTodayActivity", "refreshKanban: kanbansAdapter.notifyItemRemoved("+position+") ");
			kanbansAdapter.notifyItemRemoved(position);

			// The indicator is 1-based. After removing position p, the item now shown there is p+1
			// of the new size. For example, removing index 1 of 3 draws 2 of 2.
			indicator.drawIndicator(position + 1, kanbans.size());
		}
		progressMask.hide();
	}

	/**
	 * Re-reads one kanban's cards for the current window after KanbanActivity returns. Runs on a
	 * background thread. The map is keyed by the old Kanban object, so the position is found by id
	 * and the old key is kept for replace or remove.
	 */
	private void refreshKanban(Kanban sourceKanban) {
		Logger.info("KanbanTodayActivity", "refreshKanban: enter");
		progressMask.showAsync();

		Kanban kanban = null;
		int position = 0;
		// The position is the insertion index in the LinkedHashMap. It must match the adapter
		// position used by findKanban, which walks the map in the same order.
		for (Kanban item : kanbans.keySet()) {
			if (item.id == sourceKanban.id) {
				kanban = item;
				break;
			}
			position++;
		}
		if (kanban == null) {
			Logger.error("KanbanTodayActivity", "refreshKanban: did not find kanban by id = " + sourceKanban.id);
			progressMask.hideAsync();
			return;
		}
		List<KbCard> cards = AppDatabase.getInstance().cardDao().getKanbanCards(sourceKanban.id, startTime, endTime);
		// Lists are only grouped when cards remain. With zero cards the kanban is removed from the
		// pager instead.
		if (cards.size() > 0) {
			// A fresh Kanban is loaded so its lists are rebuilt from scratch rather than appended
			// to the old lists. This means the map key itself does not receive the new lists.
			Kanban newKanban = AppDatabase.getInstance().kanbanDao().getKanban(sourceKanban.id);
			if (newKanban == null) {
				Logger.error("KanbanTodayActivity", "refreshKanban: failed to find kanban by id = " + sourceKanban.id);
				progressMask.hideAsync();
				return;
			}
			groupCardsIntoLists(newKanban, cards);
		}

		Kanban finalKanban = kanban;
		int finalPosition = position;
		runOnUiThread(() -> refreshKanbanOnUi(cards, finalKanban, finalPosition));

		Logger.info("KanbanTodayActivity", "refreshKanban: exit");
	}

	@Override
	public void onCreateContinue2(Bundle savedInstanceState) {
		Logger.info("KanbanTodayActivity", "onCreateContinue: enter");

		// 在背景线程执行初始化操作
		BackgroundExecutor.getInstance().execute(this::loadKanbansInBackground);

		Logger.info("KanbanTodayActivity", "onCreateContinue: exit");
	}

	/**
	 * Attaches each card to its KanbanList inside kanban.lists, loading the list from the database
	 * when the kanban does not hold it yet. Cards whose list cannot be found are skipped and get
	 * no checklists loaded. The same list object is reused for later cards, so cards accumulate in
	 * order.
	 */
	public final void groupCardsIntoLists(Kanban kanban, List<KbCard> kanbanCards) {
		Logger.info("KanbanTodayActivity", "groupCardsIntoLists: enter");
		KanbanList list;
		if (kanban.lists == null) {
			kanban.lists = new ArrayList<>();
		}
		for (KbCard card: kanbanCards) {
			list = kanban.findList(card.listId);
			if (list == null) {
				// maybe collection
				list = AppDatabase.getInstance().listDao().getList(card.listId);
				if (list == null) {
					Logger.debug("KanbanTodayActivity", "groupCardsIntoLists: could not find list for card(maybe collection) id = " + card.id);
					continue;
				}
				kanban.lists.add(list);
			}

			if (list.cards == null) {
				list.cards = new ArrayList<>();
			}
			list.cards.add(card);

			loadChecklists(card);
		}
		Logger.info("KanbanTodayActivity", "groupCardsIntoLists: exit");
	}

	/**
	 * Builds the kanban-to-cards map for the window startTime..endTime and posts it to the UI
	 * thread. It must run off the main thread because every step queries the database. It builds a
	 * fresh local map, so the field is replaced only when showKanbans runs on the UI thread.
	 */
	public final void loadKanbans() {
		Logger.info("KanbanTodayActivity", "initialize: enter");
		// 检查数据错误
		List<KbChecklist> orphanChecklists = AppDatabase.getInstance().checklistDao().getOrphanChecklists();
		if (orphanChecklists.size()>0) {
			Logger.error("KanbanTodayActivity", "initialize: orphanChecklistsCount = " + orphanChecklists.size());
			for (KbChecklist orphanChecklist : orphanChecklists) {
				AppDatabase.deleteChecklist(orphanChecklist);
			}
		}

		// 检查数据错误
		List<ChecklistItem> orphanNoCardItems = AppDatabase.getInstance().checklistItemDao().getOrphanNoCardItems();
		if (orphanNoCardItems.size()>0) {
			Logger.error("KanbanTodayActivity", "initialize: orphanNoCardItemCount = " + orphanNoCardItems.size());
			for (ChecklistItem orphanItem : orphanNoCardItems) {
				AppDatabase.deleteChecklistItem(orphanItem);
			}
		}

		List<ChecklistItem> orphanNoListItems = AppDatabase.getInstance().checklistItemDao().getOrphanNoListItems();
		if (orphanNoListItems.size()>0) {
			Logger.error("KanbanTodayActivity", "initialize: orphanNoListItemCount = " + orphanNoListItems.size());
			for (ChecklistItem orphanItem : orphanNoListItems) {
				AppDatabase.deleteChecklistItem(orphanItem);
			}
		}

		// Orphan cleanup runs before loading, so the checklist lookups below meet fewer rows whose
		// parents are gone.
		progressMask.showAsync();
		LinkedHashMap<Kanban, List<KbCard>> kanbans = new LinkedHashMap<>();
		// 收集卡片属于Kanban
		List<KbCard> cards = AppDatabase.getInstance().cardDao().getCollectionCards(startTime, endTime);
		Logger.info("KanbanTodayActivity", "initialize(collection cards): startTime = " + startTime + ", endTime = " + endTime + ", cards.size() = " + cards.size());
		if (cards.size() > 0) {
			// Cards from getCollectionCards are shown under a synthetic kanban with id 0. It is
			// inserted first, so it takes pager position 0 when present. Clicks on these cards, or
			// on their checklists and items, only open KanbanActivity when kanbanId is non-zero.
			Kanban collectionKanban = new Kanban();
			collectionKanban.id = 0;
			collectionKanban.name = getResources().getString(R.string.kb_collection);
			kanbans.put(collectionKanban, cards);

			for (KbCard card : cards) {
				loadChecklists(card);
			}
		}

		cards = AppDatabase.getInstance().cardDao().getCardsInKanbans(startTime, endTime);
		Logger.info("KanbanTodayActivity", "initialize(kanban cards): startTime = " + startTime + ", endTime = " + endTime + ", cards.size() = " + cards.size());
		List<KbCard> listCards = new ArrayList<>();
		// Cards are split into runs of equal kanbanId, one run per kanban. The split only groups
		// correctly when getCardsInKanbans returns cards ordered by kanbanId. For example, ids
		// 5,5,7 give {5:[c1,c2]} when the 7 is reached, then {7:[c3]} after the loop. -1 marks
		// that no run has started yet.
		long preKanbanId = -1;
		for (int i = 0; i < cards.size(); i++) {
			KbCard card = cards.get(i);
			if (preKanbanId == -1) {
				listCards.add(card);
			} else
				if (card.kanbanId == preKanbanId) {
					listCards.add(card);
			} else {
				// The run that just ended belongs to preKanbanId, not to the current card. The
				// current card starts the next run.
				Kanban kanban = AppDatabase.getInstance().kanbanDao().getKanban(preKanbanId);
				if (kanban == null) {
					Logger.error("KanbanTodayActivity", "initialize(kanban cards) kanban not found by card id = " + card.id);
					continue;
				}
				kanbans.put(kanban, listCards);
				listCards = new ArrayList<>();
				listCards.add(card);
			}
			preKanbanId = card.kanbanId;
		}

		// The last run is never closed inside the loop, so it is added here. Its kanban id is
		// taken from its first card, since every card in the run shares it.
		if (listCards.size() > 0) {
			Kanban kanban = AppDatabase.getInstance().kanbanDao().getKanban(listCards.get(0).kanbanId);
			if (kanban == null) {
				Logger.error("KanbanTodayActivity", "initialize(kanban cards last check) kanban not found by card id = " + listCards.get(0).id);
			} else {
				kanbans.put(kanban, listCards);
			}
		}

		//开始填充Kanban的Lists
		for (Map.Entry<Kanban, List<KbCard>> entry : kanbans.entrySet()) {
			groupCardsIntoLists(entry.getKey(), entry.getValue());
		}

		// 更新UI
		binding.getRoot().post(() -> this.showKanbans(kanbans));
		Logger.info("KanbanTodayActivity", "initialize: exit");
	}

	/**
	 * Fills card.checklists with each checklist and only the items that were queried. Items are
	 * grouped into a new checklist whenever checklistId changes. So items of one checklist must
	 * arrive next to each other; split items would give the same checklist twice. For example,
	 * items with checklistIds 3,3,4 give two checklists with 2 and 1 items.
	 */
	public final void loadChecklists(KbCard card) {
		// This is always reset first, so a card that returns early still has an empty list, not
		// null or stale checklists.
		card.checklists = new ArrayList<>();

		// No query is made when the card has no checklists or when its done count is larger than
		// its total.
		if (card.checklistCount <= 0 || card.doneChecklistCount > card.checklistCount) {
			return;
		}

		KbChecklist workingChecklist = null;
		List<ChecklistItem> items;
		// A card with no remind time shows only the items that fall in the chosen day window. A
		// card with a remind time shows all its items.
		if (card.remindTime == 0) {
			// card.remindTime为0时，用startTime到endTime的时间段查询checklist
			items = AppDatabase.getInstance().checklistItemDao().getCardItemsInTime(card.id, startTime, endTime);
		} else {
			items = AppDatabase.getInstance().checklistItemDao().getCardItems(card.id);
		}

		for (ChecklistItem item : items) {
			if (workingChecklist == null || workingChecklist.id != item.checklistId) {
				// 加载新Checklist
				workingChecklist = AppDatabase.getInstance().checklistDao().getChecklist(item.checklistId);

				workingChecklist.items = new ArrayList<>();
				card.checklists.add(workingChecklist);
			}

			workingChecklist.items.add(item);
		}
	}

	public class KanbansAdapter extends RecyclerView.Adapter<KanbansAdapter.KanbanViewHolder> {
		@NonNull
		@Override
		public KanbanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new KanbanViewHolder(KanbanTodayKanbanHolderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
		}

		/**
		 * Linear walk in insertion order. It returns null when position is outside the map, for
		 * example after a removal that has not been laid out yet.
		 */
		public final Kanban findKanban(int position) {
			int i = 0;
			for (Map.Entry<Kanban, List<KbCard>> entry : kanbans.entrySet()) {
				if (i++ == position) {
					return entry.getKey();
				}
			}

			return null;
		}

		@Override
		public int getItemCount() {
			Logger.info("KanbanTodayActivity", "KanbansAdapter: getItemCount() => " + kanbans.entrySet().size());
			return kanbans.entrySet().size();
		}

		@Override
		public void onBindViewHolder(@NonNull KanbanViewHolder holder, int position) {
			Kanban kanban = findKanban(position);
			if (kanban == null) {
				Logger.error("KanbanTodayActivity", "KanbansAdapter:onBindViewHolder() did not find kanban on position = " + position);
				return;
			}
			holder.title.setText(kanban.name);

			CardsAdapter adapter = (CardsAdapter) holder.cardList.getAdapter();
			if (adapter == null) {
				adapter = new CardsAdapter();
				holder.cardList.setAdapter(adapter);
			}
			adapter.setKanban(kanban);
		}


		public class KanbanViewHolder extends RecyclerView.ViewHolder {
			public TextView title;
			public RecyclerView cardList;

			public KanbanViewHolder(KanbanTodayKanbanHolderBinding binding) {
				super(binding.getRoot());

				title = binding.kanbanTitle;
				cardList= binding.cardsRecycler;
				// Wide screens show cards in two columns. In that case every card repeats its list
				// title (see CardsAdapter), because neighbours in a grid are not a single column.
				if (AppUtils.isWideScreen(getApplicationContext())) {
					cardList.setLayoutManager(new GridLayoutManager(KanbanTodayActivity.this, 2, GridLayoutManager.VERTICAL, false));
				} else {
					cardList.setLayoutManager(new LinearLayoutManager(KanbanTodayActivity.this, LinearLayoutManager.VERTICAL, false));
				}

				// 给itemView设置监听器
				binding.getRoot().setOnClickListener(this::openKanban);
			}

			private void openKanban(View view) {
				final int position = getLayoutPosition();
				Kanban kanban = findKanban(position);
				if (kanban!= null) {
					Intent intent = new Intent(KanbanTodayActivity.this, KanbanActivity.class);
					intent.setAction("ACTION_KANBAN_WORK_TODAY");
					intent.putExtra("EXTRA_KANBAN_ID", kanban.id);
					activityLauncher.launch(intent);
				}
			}
		}
	}

	public class CardsAdapter extends RecyclerView.Adapter<CardsAdapter.CardViewHolder> {
		public List<KbCard> cards = new ArrayList<>();
		@NonNull
		@Override
		public CardsAdapter.CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new CardsAdapter.CardViewHolder(KanbanTodayCardHolderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
		}

		/**
		 * The adapter shares the list stored in the map, so changes made through the map's list,
		 * such as done counts, are what it shows.
		 */
		public void setKanban(Kanban kanban) {
			this.cards = kanbans.get(kanban);
			Logger.info("KanbanTodayActivity", "setKanban: notifyDataSetChanged() => workingCards.size() = " + cards.size());
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			return this.cards.size();
		}

		@Override
		public void onBindViewHolder(@NonNull final CardViewHolder holder, int position) {
			KbCard card = this.cards.get(position);
			holder.listTitle.setVisibility(View.VISIBLE);

			if (AppUtils.isWideScreen(getApplicationContext())) {
				for (Kanban item : kanbans.keySet()) {
					// find kanban
					if (item.id == card.kanbanId) {
						KanbanList list = item.findList(card.listId);
						if (list != null) {
							holder.listTitle.setVisibility(View.VISIBLE);
							holder.listTitle.setText(list.name + " >>");
						} else {
							holder.listTitle.setVisibility(View.GONE);
						}
						break;
					}
				}
			} else {
				// On narrow screens the list title appears only on the first card of each run of
				// equal listId. This relies on cards of one list being adjacent. For example,
				// listIds 2,2,3 show titles on positions 0 and 2.
				if (position == 0 || cards.get(position - 1).listId != card.listId) {
					for (Kanban item : kanbans.keySet()) {
						// find kanban
						if (item.id == card.kanbanId) {
							KanbanList list = item.findList(card.listId);
							if (list != null) {
								holder.listTitle.setVisibility(View.VISIBLE);
								holder.listTitle.setText(list.name + " >>");
							} else {
								holder.listTitle.setVisibility(View.GONE);
							}
							break;
						}
					}
				} else {
					holder.listTitle.setVisibility(View.GONE);
				}
			}

			holder.cardTitle.setText(card.title);

			Drawable bg = holder.container.getBackground();
			AppUtils.tintDrawable(bg, card.color);

			int textColor = AppUtils.getContrastColor(card.color);
			holder.cardTitle.setTextColor(textColor);

			holder.cardDesc.setText(card.description);
			if (TextUtils.isEmpty(card.description)) {
				holder.cardDesc.setVisibility(View.GONE);
			} else {
				holder.cardDesc.setVisibility(View.VISIBLE);
			}

			// Both checked and unchecked states get the same tint, chosen to contrast with the
			// card colour.
			holder.doneCheck.setButtonTintList(new ColorStateList(
					new int[][]{
							new int[]{android.R.attr.state_checked},
							new int[]{-android.R.attr.state_checked}
					},
					new int[]{
							textColor,
							textColor
					}
			));

			// A card with checklists is completed through its items, so its own check box is
			// hidden but keeps its space.
			if (card.checklistCount==0) {
				// 没有任务项时显示复选框
				holder.doneCheck.setVisibility(View.VISIBLE);
			} else {
				holder.doneCheck.setVisibility(View.INVISIBLE);
			}

			// set adapter
			ChecklistsAdapter checklistsAdapter = (ChecklistsAdapter) holder.checklistList.getAdapter();
			if (checklistsAdapter == null) {
				checklistsAdapter = new ChecklistsAdapter();
				holder.checklistList.setAdapter(checklistsAdapter);
			}
			checklistsAdapter.setCard(card);
		}

		public class CardViewHolder extends RecyclerView.ViewHolder {
			public TextView listTitle;
			public TextView cardTitle;
			public TextView cardDesc;
			public CheckBox doneCheck;
			public ViewGroup container;
			public RecyclerView checklistList;

			public CardViewHolder(KanbanTodayCardHolderBinding binding) {
				super(binding.getRoot());

				listTitle = binding.listTitle;
				cardTitle = binding.cardTitle;
				cardDesc = binding.cardDesc;
				doneCheck = binding.doneCheck;
				container= binding.cardContainer;
				checklistList = binding.checklistsRecycler;
				checklistList.setLayoutManager(new LinearLayoutManager(KanbanTodayActivity.this, LinearLayoutManager.VERTICAL, false));

				// 设置监听器
				doneCheck.setOnClickListener(this::onDoneClick);
				binding.getRoot().setOnClickListener(this::openCard);
			}

			/**
			 * Runs on a background thread after onDoneClick. A card with a remind time gets a new
			 * one-off calendar event of 600000 ms (10 minutes), a reminder, and a new alarm
			 * request code. The card is then saved whether or not that succeeded. After the done
			 * branch has run, remindTime is still set, so this path also runs for cards just
			 * marked done.
			 */
			private void syncReminder(KbCard card) {
				if (card.remindTime != 0) {
					CalendarManager calendarManager = CalendarManager.getInstance(getApplicationContext());
					if (calendarManager != null) {
						Kanban kanban = AppDatabase.getInstance().kanbanDao().getKanban(card.kanbanId);
						if (kanban != null) {
							KanbanList list = AppDatabase.getInstance().listDao().getList(card.listId);
							if (list != null) {
								card.recurrenceRule = CalendarManager.frequencyRule(0);
								card.recurrenceRule = card.recurrenceRule + CalendarManager.countRule(-1);
								// 事件持续10分钟
								long end = card.remindTime + 600000L;
								card.eventId = calendarManager.addEvent(card.remindTime, end, card.title, getResources().getString(R.string.kanban) + ": " + kanban.name + " >> " + list.name + " >> " + card.title, TimeZone.getDefault().getID(), card.recurrenceRule);
								card.reminderId = calendarManager.addReminder(card.eventId, 0);
								AlarmHelper alarmHelper = AlarmHelper.getInstance(getApplicationContext());
								// 分配一个requestCode，用于作为Reminder的Id
								card.alarmId = AppDatabase.newRequestCode();
								alarmHelper.addAlarm(card);
							}
						}
					}
				}
				AppDatabase.updateCard(card);
				progressMask.hideAsync();
			}

			/**
			 * Toggles status between 0 and 1. Status 1 removes the calendar event and alarm.
			 * Status 0 restores remindTime from savedRemindTime.
			 */
			private void onDoneClick(View view) {
				Logger.debug("KanbanTodayActivity", "CardsAdapter:ViewHolder:statusCheckBox clicked");

				// The mask is shown synchronously here because this runs on the UI thread.
				// syncReminder hides it asynchronously from the worker.
				progressMask.show();
				final KbCard card = cards.get(getLayoutPosition());

				// The first remind time is captured once. A later toggle back restores this value,
				// even if remindTime has changed since.
				if (card.savedRemindTime == 0) {
					card.savedRemindTime = card.remindTime;
				}
				card.status = card.status == 1 ? 0 : 1;

				if (card.status == 1) {
					// 如果已经完成，清除所有提醒
					if (card.remindTime != 0) {
						// 先清除提醒
						CalendarManager calendarManager = CalendarManager.getInstance(getApplicationContext());
						if (calendarManager != null) {
							calendarManager.deleteEvent(card.eventId, card.reminderId);
						}
						card.eventId = 0;
						card.reminderId = 0;
						card.remindText = "";
					}
					if (card.alarmId != 0) {
						AlarmHelper alarmHelper = AlarmHelper.getInstance(getApplicationContext());
						alarmHelper.cancelAlarm(card);
					}
				} else {
					// 撤销完成状态
					card.remindTime = card.savedRemindTime;
				}

				BackgroundExecutor.getInstance().execute(() -> syncReminder(card));
			}

			private void openCard(View view) {
				KbCard card = cards.get(getLayoutPosition());
				if (card.kanbanId != 0) {
					Intent intent = new Intent(KanbanTodayActivity.this, KanbanActivity.class);
					intent.setAction("ACTION_KANBAN_WORK_TODAY");
					intent.putExtra("EXTRA_KANBAN_ID", card.kanbanId);
					intent.putExtra("EXTRA_LIST_ID", card.listId);
					intent.putExtra("EXTRA_CARD_ID", card.id);
					activityLauncher.launch(intent);
				}
			}
		}
	}

	public class ChecklistsAdapter extends RecyclerView.Adapter<ChecklistsAdapter.ChecklistViewHolder> {
		public KbCard card;
		@NonNull
		@Override
		public ChecklistsAdapter.ChecklistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new ChecklistsAdapter.ChecklistViewHolder(KanbanTodayChecklistHolderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
		}

		public void setCard(KbCard card) {
			this.card = card;
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			if (card!=null && card.checklists != null) {
				return card.checklists.size();
			}
			return 0;
		}

		@Override
		public void onBindViewHolder(@NonNull ChecklistsAdapter.ChecklistViewHolder holder, int position) {
			KbChecklist checklist = card.checklists.get(position);
			holder.title.setText(checklist.title);

			ChecklistItemsAdapter adapter = (ChecklistItemsAdapter) holder.itemList.getAdapter();
			if (adapter == null) {
				adapter = new ChecklistItemsAdapter();
				holder.itemList.setAdapter(adapter);
			}
			adapter.setChecklist(checklist);
		}

		public class ChecklistViewHolder extends RecyclerView.ViewHolder {
			public TextView title;
			public RecyclerView itemList;

			public ChecklistViewHolder(KanbanTodayChecklistHolderBinding binding) {
				super(binding.getRoot());

				title = binding.checklistTitle;
				itemList = binding.itemsRecycler;
				itemList.setLayoutManager(new LinearLayoutManager(KanbanTodayActivity.this, LinearLayoutManager.VERTICAL, false));

				title.setOnClickListener(view -> binding.getRoot().performClick());
				binding.getRoot().setOnClickListener(this::openChecklist);
			}


			private void openChecklist(View view) {
				KbChecklist checklist = card.checklists.get(getLayoutPosition());
				if (checklist.kanbanId != 0) {
					Intent intent = new Intent(KanbanTodayActivity.this, KanbanActivity.class);
					intent.setAction("ACTION_KANBAN_WORK_TODAY");
					intent.putExtra("EXTRA_KANBAN_ID", checklist.kanbanId);
					intent.putExtra("EXTRA_LIST_ID", checklist.listId);
					intent.putExtra("EXTRA_CARD_ID", checklist.cardId);
					activityLauncher.launch(intent);
				}
			}
		}
	}

	public class ChecklistItemsAdapter extends RecyclerView.Adapter<ChecklistItemsAdapter.ChecklistItemViewHolder> {
		public KbChecklist checklist;

		@NonNull
		@Override
		public ChecklistItemsAdapter.ChecklistItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new ChecklistItemsAdapter.ChecklistItemViewHolder(KbChecklistItemCompactBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
		}


		public void setChecklist(KbChecklist checklist) {
			this.checklist = checklist;
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			if (checklist != null && checklist.items!=null) {
				return checklist.items.size();
			}
			return 0;
		}

		@Override
		public void onBindViewHolder(@NonNull ChecklistItemsAdapter.ChecklistItemViewHolder holder, int position) {
			ChecklistItem item = checklist.items.get(position);

			holder.text.setText(item.text);

			// For checklist items, status 0 is shown as checked. This is the reverse of the card
			// status above.
			if (item.status == 0) {
				// check it
				holder.checkBox.setChecked(true);
			} else {
				// uncheck it
				holder.checkBox.setChecked(false);
			}
		}

		public class ChecklistItemViewHolder extends RecyclerView.ViewHolder {
			public TextView text;
			public CheckBox checkBox;

			public ChecklistItemViewHolder(KbChecklistItemCompactBinding binding) {
				super(binding.getRoot());

				binding.dragHandle.setVisibility(View.GONE);
				binding.remindIcon.setVisibility(View.GONE);
				binding.moreButton.setVisibility(View.GONE);

				// init this row
				text = binding.itemText;
				text.setOnClickListener(this::openItem);

				checkBox = binding.statusCheck;
				checkBox.setOnClickListener(this::onCheckClick);

				binding.getRoot().setOnClickListener(this::onRowClick);
			}

			private void openItem(View view) {
				final ChecklistItem item = checklist.items.get(getLayoutPosition());
				if (item.kanbanId != 0) {
					Intent intent = new Intent(KanbanTodayActivity.this, KanbanActivity.class);
					intent.setAction("ACTION_KANBAN_WORK_TODAY");
					intent.putExtra("EXTRA_KANBAN_ID", checklist.kanbanId);
					intent.putExtra("EXTRA_LIST_ID", checklist.listId);
					intent.putExtra("EXTRA_CARD_ID", checklist.cardId);
					activityLauncher.launch(intent);
				}
			}

			/**
			 * Runs on a background thread. getLayoutPosition is read here, after the click, so a
			 * layout change in between can select a different item. Status 0 means done here, so 1
			 * to 0 completes the item and 0 to 1 reopens it.
			 */
			private void toggleItemStatus() {
				ChecklistItem item = checklist.items.get(getLayoutPosition());
				Logger.debug("KanbanTodayActivity", "ChecklistItemsAdapter:ViewHolder:statusCheckBox work thread START - status = " + item.status);
				if (item.savedRemindTime == 0) {
					item.savedRemindTime = item.remindTime;
				}
				item.status = item.status == 0 ? 1 : 0;// 反转状态

				// 卡片已完成checklist数的变化量
				int cardCountChange = 0;
				if (item.status==0) {
					if (item.remindTime != 0) {
						CalendarManager calendarManager = CalendarManager.getInstance(getApplicationContext());
						if (calendarManager != null) {
							calendarManager.deleteEvent(item.eventId, item.reminderId);
						} else {
							Logger.debug("KanbanTodayActivity", "ChecklistItemsAdapter:ViewHolder:statusCheckBox - calendarManager is null");
						}

						item.eventId = 0;
						item.reminderId = 0;
						Logger.debug("KanbanTodayActivity", "ChecklistItemsAdapter:ViewHolder:statusCheckBox - remindTime is cleared");
					} else {
						Logger.debug("KanbanTodayActivity", "ChecklistItemsAdapter:ViewHolder:statusCheckBox - no remindTime");
					}

					checklist.doneItemCount++;
					if (checklist.itemCount == checklist.doneItemCount) {
						Logger.debug("KanbanTodayActivity", "ChecklistItemsAdapter:ViewHolder:statusCheckBox - increased checklistItemCount");
						cardCountChange = 1;
					}
				} else {

					// A reopened item gets its first-saved remind time back before the reminder is
					// rebuilt below.
					item.remindTime = item.savedRemindTime;

					checklist.doneItemCount--;
					if (checklist.itemCount == checklist.doneItemCount+1) {
						Logger.debug("KanbanTodayActivity", "ChecklistItemsAdapter:ViewHolder:statusCheckBox - decreased checklistItemCount");
						cardCountChange = -1;
					}
				}


				// Only a reopened item gets a new calendar event, which lasts 600000 ms. A
				// reopened item without a remind time only logs.
				if (item.status == 1) {
					if (item.remindTime != 0) {
						// 重新创建提醒
						CalendarManager calendarManager = CalendarManager.getInstance(getApplicationContext());
						if (calendarManager != null) {
							Kanban kanban = AppDatabase.getInstance().kanbanDao().getKanban(item.kanbanId);
							if (kanban != null) {
								KanbanList list = AppDatabase.getInstance().listDao().getList(item.listId);
								if (list != null) {
									KbCard card = AppDatabase.getInstance().cardDao().getCard(item.cardId);
									if (card != null) {
										item.recurrenceRule = CalendarManager.frequencyRule(0);
										item.recurrenceRule = item.recurrenceRule + CalendarManager.countRule(-1);
										// 事件持续10分钟
										long end = item.remindTime + 600000L;
										item.eventId = calendarManager.addEvent(item.remindTime, end, item.text, getResources().getString(R.string.kanban) + ": " + kanban.name + " >> " + list.name + " >> " + card.title + " >> " + checklist.title + " >> " + item.text, TimeZone.getDefault().getID(), item.recurrenceRule);
										item.reminderId = calendarManager.addReminder(item.eventId, 0);
									} else {
										Logger.error("KanbanTodayActivity", "ChecklistItemsAdapter:ViewHolder:statusCheckBox - card not found for item.Id = " + item.id);
									}
								} else {
									Logger.error("KanbanTodayActivity", "ChecklistItemsAdapter:ViewHolder:statusCheckBox - list not found for item.Id = " + item.id);
								}
							} else {
								Logger.error("KanbanTodayActivity", "ChecklistItemsAdapter:ViewHolder:statusCheckBox - kanban not found for item.Id = " + item.id);
							}
						} else {
							Logger.debug("KanbanTodayActivity", "ChecklistItemsAdapter:ViewHolder:statusCheckBox - calendarManager is null");
						}
					} else {
						Logger.error("KanbanTodayActivity", "ChecklistItemsAdapter:ViewHolder:statusCheckBox - remindTime should NOT be none");
					}
				} else {
					Logger.debug("KanbanTodayActivity", "ChecklistItemsAdapter:ViewHolder:statusCheckBox - status is DONE");
				}

				AppDatabase.updateChecklistItem(item);
				Logger.debug("KanbanTodayActivity", "ChecklistItemsAdapter:ViewHolder:statusCheckBox - updated item: status = " + item.status);
				AppDatabase.updateChecklist(checklist);
				Logger.debug("KanbanTodayActivity", "ChecklistItemsAdapter:ViewHolder:statusCheckBox - updated checklist ");

				// The card is updated through the object held in the map, so the on-screen card
				// list sees the new done count. When done equals total, the card is marked done
				// and its reminder fields are cleared.
				if (cardCountChange != 0) {
					for (Kanban savedKanban: kanbans.keySet()) {
						if (savedKanban.id == item.kanbanId) {
							// find kanban
							for (KbCard savedCard: kanbans.get(savedKanban)) {
								if (savedCard.id == item.cardId) {
									// find card
									savedCard.doneChecklistCount += cardCountChange;
									if (savedCard.doneChecklistCount == savedCard.checklistCount) {
										savedCard.status = 1;
										savedCard.reminderId = 0;
										savedCard.remindText = "";
									} else {
										savedCard.status = 0;
									}
									AppDatabase.updateCard(savedCard);
									Logger.debug("KanbanTodayActivity", "ChecklistItemsAdapter:ViewHolder:statusCheckBox - updated card");
								}
							}
							break;
						}
					}
				}

				progressMask.hideAsync();
				Logger.debug("KanbanTodayActivity", "ChecklistItemsAdapter:ViewHolder:statusCheckBox work thread END - Status = "+item.status);
			}

			/**
			 * The mask is shown on the UI thread before the background toggle starts.
			 * toggleItemStatus hides it when it finishes.
			 */
			private void onCheckClick(View view) {
				Logger.debug("KanbanTodayActivity", "ChecklistItemsAdapter:ViewHolder:statusCheckBox clicked");

				progressMask.show();
				// 更新状态
				BackgroundExecutor.getInstance().execute(this::toggleItemStatus);
			}

			private void onRowClick(View view) {
				text.performClick();
			}
		}
	}

	public final void closeActivity() {
		finish();
		overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_right);
	}

	@Override
	public void onBackPressed() {
		closeActivity();
	}

	public final void refreshKanbanAsync(Kanban kanban) {
		BackgroundExecutor.getInstance().execute( () -> refreshKanban(kanban));
	}

	/**
	 * Free users get the membership prompt instead of the picker. For others, picking a date moves
	 * only endTime to that day's end. startTime stays 0, so the window reaches from the epoch to
	 * the chosen day.
	 */
	public final void showDatePicker() {
		if (AppSettings.isFreeUser()) {
			ConfirmDialog.show(binding.getRoot(),
					getResources().getString(R.string.plan),
					AppUtils.fromHtml(getResources().getString(R.string.plan_future_info)),
					getResources().getString(R.string.title_membership_required),
					getResources().getString(R.string.action_buy_now),
					new ConfirmDialog.ConfirmDialogListener() {
						@Override
						public void onCancel() {

						}

						@Override
						public void onConfirm() {
							Intent buyVip = new Intent(KanbanTodayActivity.this, BuyVipActivity.class);
							startActivity(buyVip);
						}
					});
		} else {
			MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker()
					.setTheme(R.style.ThemeOverlay_supermemory_MaterialCalendar)
					.setTitleText(getResources().getString(R.string.pick_date));
			builder.setSelection(endTime);
			MaterialDatePicker<Long> picker = builder.build();
			picker.addOnCancelListener(dialog -> {
				// do nothing
			});
			picker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Long>() {

				@Override
				public void onPositiveButtonClick(Long selection) {
					// endTime is set on the UI thread before the reload starts, so loadKanbans
					// reads the new window.
					endTime = AppUtils.getDayEnd(new Date(selection));
					dateText.setText(dateFormat.format(new Date(endTime)));

					BackgroundExecutor.getInstance().execute(this::reloadKanbans);
				}

				private void reloadKanbans() {
					// refresh kanbans
					loadKanbans();
				}
			});
			picker.show(getSupportFragmentManager(), "PlanTodayDatePicker");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.info("KanbanTodayActivity", "onCreate: enter");
		super.onCreate(savedInstanceState);

		// 记录界面信息
		Analytics.logScreen(this, "KanbanTodayActivity");

		binding = ActivityKanbanTodayBinding.inflate(getLayoutInflater());

		progressMask = binding.progressMask;
		progressMask.hide();

		emptyIcon = binding.emptyImage;
		emptyIcon.setVisibility(View.INVISIBLE);

		emptyText = binding.emptyText;
		emptyText.setVisibility(View.INVISIBLE);
		emptyText.setText(AppUtils.fromHtml(getResources().getString(R.string.plan_done)));

		binding.backButton.setOnClickListener(this::onBackClick);

		dateText = binding.dateText;
		dateText.setText(dateFormat.format(endTime));

		dateText.setOnClickListener(new ClickListener() {
			@Override
			public void onSingleClick(View v) {
				showDatePicker();
			}
		});

		indicator = binding.positionIndicator;
		viewPager = binding.viewPager;

		kanbansAdapter = new KanbansAdapter();
		viewPager.setAdapter(kanbansAdapter);

		viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

			@Override
			public void onPageSelected(final int position) {
				super.onPageSelected(position);

				// The indicator is 1-based, and the page count is read from the current map at the
				// time it is drawn.
				runOnUiThread(() -> {
					Logger.info("KanbanTodayActivity", "onPageSelected: call drawIndicator() ");
					indicator.drawIndicator(position + 1, kanbans.keySet().size());
				});
			}
		});

		setContentView(binding.getRoot());

		// 从KanbanActivity返回时刷新对应的Kanban
		activityLauncher = registerForActivityResult(
				new ActivityResultContracts.StartActivityForResult(),
				result -> {
			if (result.getResultCode() == Activity.RESULT_OK) {
				Intent data = result.getData();
				if (data!= null) {
					if ("ACTION_KANBAN_WORK_TODAY".equals(data.getAction())) {
						// refresh kanban and its cards and checklists
						Kanban workingKanban = KanbanActivity.workingKanban;
						if (workingKanban != null) {
							refreshKanbanAsync(workingKanban);
						}
					}
				}
			}
		});
		Logger.info("KanbanTodayActivity", "onCreate: exit");
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();

		// The widget is refreshed on leaving, so that it shows status changes made here.
		AppUtils.updateWidget(getApplicationContext(), KanbanTodoWidget.class);
	}
}
