/*
 * Shows, one pager page per kanban, the cards whose time falls between startTime and endTime, each
 * with its checklists and their items. loadKanbans runs on a background thread: it deletes
 * orphaned checklist rows, groups collection cards under a synthetic kanban, groups the other
 * cards by kanban and list, and posts the finished map to showKanbans on the UI thread. The
 * kanbans map is the state shared by every adapter, and its insertion order is the pager order.
 * Returning from KanbanActivity with RESULT_OK reloads one kanban through refreshKanban. Ticking a
 * card or item saves it on a background thread through KanbanManager.
 */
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
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.common.ConfirmDialog;
import com.selnoza.supermemory.java.common.PositionIndicatorView;
import com.selnoza.supermemory.java.common.ProgressMask;
import com.selnoza.supermemory.databinding.ActivityKanbanTodayBinding;
import com.selnoza.supermemory.databinding.KanbanTodayCardHolderBinding;
import com.selnoza.supermemory.databinding.KanbanTodayChecklistHolderBinding;
import com.selnoza.supermemory.databinding.KanbanTodayKanbanHolderBinding;
import com.selnoza.supermemory.databinding.KbChecklistItemCompactBinding;
import com.selnoza.supermemory.java.ui.kanban.KanbanActivity;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import androidx.sqlite.db.SimpleSQLiteQuery;

import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;

import app.kanban.service.KanbanManager;
import app.widget.ThrottledClickListener;
import config.AppConfig;

import app.database.migration.AppDbManager;
import app.database.migration.Kanban;
import app.database.migration.KbList;
import app.database.migration.KbCard;
import app.database.migration.KbChecklist;
import app.database.migration.ChecklistItem;

import analytics.ScreenTracker;

/**
 * Holds the shared kanbans map and the time window; the nested adapters are inner classes, so they
 * read these fields directly.
 */
@Deprecated
public class KanbanTodayActivity extends BaseActivity {
	/**
	 * Lower bound of the card query window; it is not reassigned within this class, so the window
	 * starts at zero.
	 */
	public long startTime = 0;
	/**
	 * Upper bound of the window, the day end of the current date; the date picker moves it and
	 * loadKanbans reads it.
	 */
	public long endTime = Utilities.dayEnd(new Date());
	/**
	 * Key order is pager order: findKanban and refreshKanban both count positions by walking the
	 * keys. showKanbans replaces the whole map on the UI thread, and refreshKanbanOnUi edits
	 * entries in place.
	 */
	public LinkedHashMap<Kanban, List<KbCard>> kanbans = new LinkedHashMap<>();
	/**
	 * Two-digit year, then month and day without padding, used for the date label.
	 */
	public SimpleDateFormat dateFormat = new SimpleDateFormat("yy年M月d日");

	public ActivityKanbanTodayBinding binding;

	public ImageView emptyIcon;
	public TextView emptyText;
	public ViewPager2 viewPager;
	public TextView dateText;
	public PositionIndicatorView indicator;
	public KanbansAdapter kanbansAdapter;
	public ProgressMask progressMask;
	/**
	 * Every KanbanActivity launch goes through this launcher, so its result callback in onCreate
	 * can reload the kanban that was edited.
	 */
	public ActivityResultLauncher<Intent> activityLauncher;

	/**
	 * Runs on the UI thread, posted from loadKanbans. Taking the map as an argument means the
	 * field changes only here, never while a background load is still building it.
	 */
	private void showKanbans(LinkedHashMap<Kanban, List<KbCard>> kanbans) {
		this.kanbans = kanbans;


		if (this.kanbans.isEmpty()) {
			emptyIcon.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.INVISIBLE);

			indicator.setVisibility(View.INVISIBLE);
			// An empty pager gets position 0 of 0.
			indicator.updateIndicator(0, 0);
		} else {
			emptyIcon.setVisibility(View.INVISIBLE);
			emptyText.setVisibility(View.INVISIBLE);
			viewPager.setVisibility(View.VISIBLE);

			indicator.setVisibility(View.VISIBLE);
			Logger.info("KanbanTodayActivity", "initialized: kanbansAdapter.notifyDataSetChanged() => size = " + this.kanbans.keySet().size());
			// The indicator is 1-based, so it starts at page 1 of the kanban count after the full
			// rebind.
			kanbansAdapter.notifyDataSetChanged();
			indicator.updateIndicator(1, this.kanbans.keySet().size());
		}
		// Hides the mask that loadKanbans showed before querying.
		progressMask.hide();
	}

	private void onBackClick(View v) {
		closeActivity();
	}

	/**
	 * Runs on a background thread, started from onCreateContinue and from the date picker; it
	 * reads the database directly.
	 */
	private void loadKanbansInBackground() {
		loadKanbans();
	}

	/**
	 * Applies the result of refreshKanban on the UI thread. If the kanban still has cards, its
	 * entry keeps the old key, so its pager position is unchanged and only that page is rebound.
	 * If it has none, the page is removed.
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

			// After a removal, position + 1 is the 1-based index of the page that moved into the
			// removed slot; for example, removing page 2 of 3 shows 3 of 2 until onPageSelected
			// corrects it.
			indicator.updateIndicator(position + 1, kanbans.size());
		}
		progressMask.hide();
	}

	/**
	 * Runs on a background thread through refreshKanbanAsync. It finds the kanban's pager
	 * position, reloads that kanban's cards for the current window and hands both to
	 * refreshKanbanOnUi.
	 */
	private void refreshKanban(Kanban sourceKanban) {
		Logger.info("KanbanTodayActivity", "refreshKanban: enter");
		progressMask.showOnMainThread();

		Kanban kanban = null;
		int position = 0;
		// Matches on id rather than on the object, because the caller passes
		// KanbanActivity.currentKanban, which is a different instance from the map key. position
		// counts keys up to the match.
		for (Kanban item : kanbans.keySet()) {
			if (item.id == sourceKanban.id) {
				kanban = item;
				break;
			}
			position++;
		}
		if (kanban == null) {
			Logger.error("KanbanTodayActivity", "refreshKanban: did not find kanban by id = " + sourceKanban.id);
			progressMask.hideOnMainThread();
			return;
		}
		// The same loadKanbanCards query that loadKanbans uses, narrowed to this kanban, so the
		// refreshed page follows the same window rules.
		List<KbCard> cards = AppDbManager.getDb().kbCardDao().loadKanbanCards(startTime, endTime).stream()
				.filter(c -> c.kanbanId == sourceKanban.id).collect(Collectors.toList());
		if (cards.size() > 0) {
			// Cards are grouped under a fresh copy from the database, so its tasks are built only
			// from these cards.
			Kanban newKanban = AppDbManager.getDb().kanbanDao().getById(sourceKanban.id);
			if (newKanban == null) {
				Logger.error("KanbanTodayActivity", "refreshKanban: failed to find kanban by id = " + sourceKanban.id);
				progressMask.hideOnMainThread();
				return;
			}
			groupCardsIntoLists(newKanban, cards);
		}

		Kanban finalKanban = kanban;
		int finalPosition = position;
		// position and kanban are copied into final locals so the lambda can capture them.
		runOnUiThread(() -> refreshKanbanOnUi(cards, finalKanban, finalPosition));

		Logger.info("KanbanTodayActivity", "refreshKanban: exit");
	}

	/**
	 * Starts loadKanbans on the background executor. loadKanbans uses progressMask and binding, so
	 * it relies on onCreate having assigned them first.
	 */
	@Override
	public void onCreateContinue(Bundle savedInstanceState) {
		Logger.info("KanbanTodayActivity", "onCreateContinue: enter");

		// 在背景线程执行初始化操作
		BackgroundExecutor.getInstance().execute(this::loadKanbansInBackground);

		Logger.info("KanbanTodayActivity", "onCreateContinue: exit");
	}

	/**
	 * Attaches each card to its KbList inside kanban.tasks, loading the list from the database
	 * when the kanban does not hold it yet. Cards whose list cannot be found are skipped and get
	 * no checklists loaded. The same list object is reused for later cards, so cards accumulate in
	 * order.
	 */
	public final void groupCardsIntoLists(Kanban kanban, List<KbCard> kanbanCards) {
		Logger.info("KanbanTodayActivity", "groupCardsIntoLists: enter");
		KbList list;
		// kanban.tasks collects the lists in the order their first card appears.
		if (kanban.tasks == null) {
			kanban.tasks = new ArrayList<>();
		}
		for (KbCard card: kanbanCards) {
			list = findList(kanban, card.listId);
			if (list == null) {
				// maybe collection
				list = AppDbManager.getDb().kbListDao().findById(card.listId);
				if (list == null) {
					Logger.debug("KanbanTodayActivity", "groupCardsIntoLists: could not find list for card(maybe collection) id = " + card.cardId);
					continue;
				}
				kanban.tasks.add(list);
			}

			if (list.cards == null) {
				list.cards = new ArrayList<>();
			}
			list.cards.add(card);

			// Loaded only for cards whose list was found; skipped cards keep whatever checklists
			// they already had.
			loadChecklists(card);
		}
		Logger.info("KanbanTodayActivity", "groupCardsIntoLists: exit");
	}

	/**
	 * The list of kanban.tasks with the given id, or null.
	 */
	private static KbList findList(Kanban kanban, long listId) {
		if (kanban.tasks != null) {
			for (KbList list : kanban.tasks) {
				if (list.listId == listId) {
					return list;
				}
			}
		}
		return null;
	}

	/**
	 * Rebuilds the whole map from the database. It must run off the UI thread, since every DAO
	 * call here is synchronous, and it ends by posting to showKanbans. It is called at start and
	 * again after each date pick.
	 */
	public final void loadKanbans() {
		Logger.info("KanbanTodayActivity", "initialize: enter");
		// 检查数据错误
		List<KbChecklist> orphanChecklists = AppDbManager.getDb().kbChecklistDao().query(
				new SimpleSQLiteQuery("SELECT * FROM KbChecklists WHERE CardId NOT IN (SELECT Id FROM KbCards)"));
		// Each orphan is deleted through AppDbManager, one row at a time.
		if (orphanChecklists.size()>0) {
			Logger.error("KanbanTodayActivity", "initialize: orphanChecklistsCount = " + orphanChecklists.size());
			for (KbChecklist orphanChecklist : orphanChecklists) {
				AppDbManager.deleteKbChecklist(orphanChecklist);
			}
		}

		// 检查数据错误
		List<ChecklistItem> orphanNoCardItems = AppDbManager.getDb().checklistItemDao().query(
				new SimpleSQLiteQuery("SELECT * FROM KbChecklistItems WHERE CardId NOT IN (SELECT Id FROM KbCards)"));
		if (orphanNoCardItems.size()>0) {
			Logger.error("KanbanTodayActivity", "initialize: orphanNoCardItemCount = " + orphanNoCardItems.size());
			for (ChecklistItem orphanItem : orphanNoCardItems) {
				AppDbManager.deleteKbChecklistItem(orphanItem);
			}
		}

		// Checked separately from the card test above, because an item can keep a valid CardId
		// while its ChecklistId matches no checklist row.
		List<ChecklistItem> orphanNoListItems = AppDbManager.getDb().checklistItemDao().query(
				new SimpleSQLiteQuery("SELECT * FROM KbChecklistItems WHERE ChecklistId NOT IN (SELECT Id FROM KbChecklists)"));
		if (orphanNoListItems.size()>0) {
			Logger.error("KanbanTodayActivity", "initialize: orphanNoListItemCount = " + orphanNoListItems.size());
			for (ChecklistItem orphanItem : orphanNoListItems) {
				AppDbManager.deleteKbChecklistItem(orphanItem);
			}
		}

		// Called from the background thread, so it uses the main-thread variant; showKanbans hides
		// the mask again.
		progressMask.showOnMainThread();
		LinkedHashMap<Kanban, List<KbCard>> kanbans = new LinkedHashMap<>();
		// 收集卡片属于Kanban
		List<KbCard> cards = AppDbManager.getDb().kbCardDao().loadCollectionCards(startTime, endTime);
		Logger.info("KanbanTodayActivity", "initialize(collection cards): startTime = " + startTime + ", endTime = " + endTime + ", cards.size() = " + cards.size());
		// When there are no collection cards the synthetic kanban is not added, and the first real
		// kanban takes position 0.
		if (cards.size() > 0) {
			// Cards from loadCollectionCards are shown under a synthetic kanban with id 0. It is
			// inserted first, so it takes pager position 0 when present. Clicks on these cards, or
			// on their checklists and items, only open KanbanActivity when kanbanId is non-zero.
			Kanban collectionKanban = new Kanban();
			collectionKanban.id = 0;
			collectionKanban.name = getResources().getString(R.string.kb_collection);
			kanbans.put(collectionKanban, cards);

			for (KbCard card : cards) {
				// loadChecklists starts each card with a new list, so the second call from
				// groupCardsIntoLists below replaces this result rather than duplicating it.
				loadChecklists(card);
			}
		}

		// Cards attached to a kanban, queried with the same bounds as the collection cards.
		cards = AppDbManager.getDb().kbCardDao().loadKanbanCards(startTime, endTime);
		cards.sort((a, b) -> Long.compare(a.kanbanId, b.kanbanId));
		Logger.info("KanbanTodayActivity", "initialize(kanban cards): startTime = " + startTime + ", endTime = " + endTime + ", cards.size() = " + cards.size());
		List<KbCard> listCards = new ArrayList<>();
		// Cards are split into runs of equal kanbanId, one run per kanban. The split only groups
		// correctly when the cards are ordered by kanbanId, hence the sort above. For example, ids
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
				// A change of kanbanId closes the previous run. Its kanban is looked up by
				// preKanbanId; if the lookup fails, that run's cards are dropped from the screen.
				Kanban kanban = AppDbManager.getDb().kanbanDao().getById(preKanbanId);
				if (kanban == null) {
					Logger.error("KanbanTodayActivity", "initialize(kanban cards) kanban not found by card id = " + card.cardId);
				} else {
					kanbans.put(kanban, listCards);
				}
				// The card that broke the run starts the next one.
				listCards = new ArrayList<>();
				listCards.add(card);
			}
			preKanbanId = card.kanbanId;
		}

		// The loop only closes a run when the next kanbanId differs, so the last run is flushed
		// here; with no kanban cards listCards is empty and nothing is added.
		if (listCards.size() > 0) {
			Kanban kanban = AppDbManager.getDb().kanbanDao().getById(listCards.get(0).kanbanId);
			if (kanban == null) {
				Logger.error("KanbanTodayActivity", "initialize(kanban cards last check) kanban not found by card id = " + listCards.get(0).cardId);
			} else {
				kanbans.put(kanban, listCards);
			}
		}

		//开始填充Kanban的Lists
		for (Map.Entry<Kanban, List<KbCard>> entry : kanbans.entrySet()) {
			// Includes the synthetic collection kanban. After this the local map is posted to the
			// UI thread; the adapters keep reading the previous map until showKanbans runs.
			groupCardsIntoLists(entry.getKey(), entry.getValue());
		}

		// 更新UI
		binding.getRoot().post(() -> this.showKanbans(kanbans));
		Logger.info("KanbanTodayActivity", "initialize: exit");
	}

	/**
	 * Fills card.checklists with KbChecklist objects, each holding the card's items for that
	 * checklist, and reads startTime and endTime for cards without a reminder time.
	 */
	public final void loadChecklists(KbCard card) {
		card.checklists = new ArrayList<>();

		// A card without checklists, or with inconsistent counts, keeps an empty list; a card
		// whose checklists are all done still loads them.
		if (card.listCount <= 0 || card.listDoneCount > card.listCount) {
			return;
		}

		KbChecklist workingChecklist = null;
		List<ChecklistItem> items;
		if (card.remindTime == -1) {
			// card.remindTime为-1时，用startTime到endTime的时间段查询checklist
			items = AppDbManager.getDb().checklistItemDao().findByCardRange(card.cardId, startTime, endTime);
		} else {
			items = AppDbManager.getDb().checklistItemDao().findByCard(card.cardId);
		}

		// Grouping relies on items with equal checklistId being adjacent in the DAO result: ids
		// 3,3,4 give checklist 3 with two items and checklist 4 with one, while 3,4,3 would give
		// checklist 3 twice.
		for (ChecklistItem item : items) {
			if (workingChecklist == null || workingChecklist.id != item.checklistId) {
				// 加载新Checklist
				workingChecklist = AppDbManager.getDb().kbChecklistDao().findById(item.checklistId);

				workingChecklist.items = new ArrayList<>();
				card.checklists.add(workingChecklist);
			}

			workingChecklist.items.add(item);
		}
	}

	/**
	 * One page per kanban key. Each page holds a CardsAdapter that shows the card list stored as
	 * the key's value.
	 */
	public class KanbansAdapter extends RecyclerView.Adapter<KanbansAdapter.KanbanViewHolder> {
		@NonNull
		@Override
		public KanbanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new KanbanViewHolder(KanbanTodayKanbanHolderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
		}

		/**
		 * Linear walk of the keys in insertion order, so position n is the nth key; returns null
		 * when position is past the end.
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

			// A recycled page keeps its CardsAdapter, and only the card list is swapped.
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
				// Tablets lay cards out in two columns; other devices use one.
				if (Utilities.isTablet(getApplicationContext())) {
					cardList.setLayoutManager(new GridLayoutManager(KanbanTodayActivity.this, 2, GridLayoutManager.VERTICAL, false));
				} else {
					cardList.setLayoutManager(new LinearLayoutManager(KanbanTodayActivity.this, LinearLayoutManager.VERTICAL, false));
				}

				// 给itemView设置监听器
				binding.getRoot().setOnClickListener(this::openKanban);
			}

			/**
			 * getLayoutPosition is read at click time, so the kanban opened is the one currently
			 * at that page.
			 */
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

	/**
	 * Shows the cards of one kanban. cards is the same list object held in the kanbans map, so
	 * status changes made through it also change the map's cards.
	 */
	public class CardsAdapter extends RecyclerView.Adapter<CardsAdapter.CardViewHolder> {
		public List<KbCard> cards = new ArrayList<>();
		@NonNull
		@Override
		public CardsAdapter.CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new CardsAdapter.CardViewHolder(KanbanTodayCardHolderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
		}

		public void setKanban(Kanban kanban) {
			// The lookup uses the key object passed in from onBindViewHolder, which comes from the
			// same map, so it returns that key's list.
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

			// In the two-column grid every card shows its list name, since no header order can be
			// followed across columns.
			if (Utilities.isTablet(getApplicationContext())) {
				for (Kanban item : kanbans.keySet()) {
					// find kanban
					if (item.id == card.kanbanId) {
						KbList list = findList(item, card.listId);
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
				// In a single column, only the first card of each run of equal listId shows the
				// list name: listIds 2,2,5 put headers on positions 0 and 2.
				if (position == 0 || cards.get(position - 1).listId != card.listId) {
					for (Kanban item : kanbans.keySet()) {
						// find kanban
						if (item.id == card.kanbanId) {
							KbList list = findList(item, card.listId);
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

			holder.cardTitle.setText(card.name);

			Drawable bg = holder.container.getBackground();
			// The card background is tinted with the card's own color, and getContrastColor picks
			// a readable text color for that background.
			Utilities.tintDrawable(bg, card.frameColor);

			int textColor = Utilities.getContrastColor(card.frameColor);
			holder.cardTitle.setTextColor(textColor);
			holder.cardDesc.setTextColor(textColor);

			holder.cardDesc.setText(card.description);
			if (TextUtils.isEmpty(card.description)) {
				holder.cardDesc.setVisibility(View.GONE);
			} else {
				holder.cardDesc.setVisibility(View.VISIBLE);
			}

			// The checkbox gets the same contrast color whether checked or not.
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

			// INVISIBLE rather than GONE keeps the checkbox's space, so cards with and without
			// checklists line up.
			if (card.listCount==0) {
				// 没有任务项时显示复选框
				holder.doneCheck.setVisibility(View.VISIBLE);
			} else {
				holder.doneCheck.setVisibility(View.INVISIBLE);
			}

			// set adapter
			ChecklistsAdapter checklistsAdapter = (ChecklistsAdapter) holder.checklistList.getAdapter();
			// Reused per card holder, like the card adapter in the page holder.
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
				// Checklists stack vertically inside each card.
				checklistList.setLayoutManager(new LinearLayoutManager(KanbanTodayActivity.this, LinearLayoutManager.VERTICAL, false));

				// 设置监听器
				doneCheck.setOnClickListener(this::onDoneClick);
				binding.getRoot().setOnClickListener(this::openCard);
			}

			/**
			 * Runs on a background thread after onDoneClick. KanbanManager saves the card with its
			 * new status; a card now done loses its reminders and alarms there.
			 */
			private void syncReminder(KbCard card) {
				KanbanManager.INSTANCE.updateCardBlocking(getApplicationContext(), card, card.status == 1, true);
				progressMask.hideOnMainThread();
			}

			/**
			 * Toggles status between 0 and 1; syncReminder stores it.
			 */
			private void onDoneClick(View view) {
				Logger.debug("KanbanTodayActivity", "CardsAdapter:ViewHolder:statusCheckBox clicked");

				progressMask.show();
				// The CheckBox has already flipped its own checked state when this runs. The card
				// is read by the current layout position.
				final KbCard card = cards.get(getLayoutPosition());

				// The in-memory card is changed on the UI thread before the background save, so a
				// rebind shows the new status at once.
				card.status = card.status == 1 ? 0 : 1;

				BackgroundExecutor.getInstance().execute(() -> syncReminder(card));
			}

			/**
			 * Collection cards (kanbanId 0) have no board to open, so their clicks do nothing. The
			 * extras let KanbanActivity open the card's list and card.
			 */
			private void openCard(View view) {
				KbCard card = cards.get(getLayoutPosition());
				if (card.kanbanId != 0) {
					Intent intent = new Intent(KanbanTodayActivity.this, KanbanActivity.class);
					intent.setAction("ACTION_KANBAN_WORK_TODAY");
					intent.putExtra("EXTRA_KANBAN_ID", card.kanbanId);
					intent.putExtra("EXTRA_LIST_ID", card.listId);
					intent.putExtra("EXTRA_CARD_ID", card.cardId);
					activityLauncher.launch(intent);
				}
			}
		}
	}

	/**
	 * Shows the checklists that loadChecklists put on one card; with no card, or no checklists,
	 * the count is 0.
	 */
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
			holder.title.setText(checklist.name);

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

				// Forwarding the title click to the root lets both open the same checklist.
				title.setOnClickListener(view -> binding.getRoot().performClick());
				binding.getRoot().setOnClickListener(this::openChecklist);
			}


			/**
			 * The checklist carries its own kanban, list and card ids, so it opens without looking
			 * up the card.
			 */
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

	/**
	 * Shows the items of one checklist, with a checkbox each.
	 */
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

			holder.text.setText(item.name);

			// Status 0 is shown as checked; toggleItemStatus treats 0 as done.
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

				// The compact row layout is shared, and the image and percentage parts are hidden
				// on this screen.
				binding.addImage.setVisibility(View.GONE);
				binding.tvPercentage.setVisibility(View.GONE);
				binding.tvPercentageText.setVisibility(View.GONE);

				// init this row
				text = binding.tvContentText;
				text.setOnClickListener(this::openItem);

				checkBox = binding.tvSettimes;
				checkBox.setVisibility(View.VISIBLE); // the shared row layout hides it for the board
				checkBox.setOnClickListener(this::onCheckClick);

				// Row clicks forward to the text, so the row and its text both run openItem.
				binding.getRoot().setOnClickListener(this::onRowClick);
			}

			/**
			 * The guard reads the item's kanbanId, while the ids sent come from the owning
			 * checklist.
			 */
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
			 * to 0 completes the item and 0 to 1 reopens it. KanbanManager saves the item; a done
			 * item loses its reminders there.
			 */
			private void toggleItemStatus() {
				ChecklistItem item = checklist.items.get(getLayoutPosition());
				Logger.debug("KanbanTodayActivity", "ChecklistItemsAdapter:ViewHolder:statusCheckBox work thread START - status = " + item.status);
				// done is the new state: an item not yet at 0 is being completed.
				boolean done = item.status != 0;// 反转状态

				// 卡片已完成checklist数的变化量
				int cardCountChange = 0;
				// Example: a checklist of 3 with 2 done; completing one makes 3 of 3, so the card
				// gains a finished checklist (+1). Reopening from 3 of 3 gives 2, and 3 == 2 + 1
				// gives -1.
				if (done) {
					checklist.checklistItemDoneCount++;
					if (checklist.checklistItemCount == checklist.checklistItemDoneCount) {
						Logger.debug("KanbanTodayActivity", "ChecklistItemsAdapter:ViewHolder:statusCheckBox - increased checklistItemCount");
						cardCountChange = 1;
					}
				} else {
					checklist.checklistItemDoneCount--;
					if (checklist.checklistItemCount == checklist.checklistItemDoneCount+1) {
						Logger.debug("KanbanTodayActivity", "ChecklistItemsAdapter:ViewHolder:statusCheckBox - decreased checklistItemCount");
						cardCountChange = -1;
					}
				}

				// The item is saved before its checklist's new done count.
				KanbanManager.INSTANCE.updateItemBlocking(getApplicationContext(), item, done, true);
				Logger.debug("KanbanTodayActivity", "ChecklistItemsAdapter:ViewHolder:statusCheckBox - updated item: status = " + item.status);
				AppDbManager.updateKbChecklist(checklist);
				Logger.debug("KanbanTodayActivity", "ChecklistItemsAdapter:ViewHolder:statusCheckBox - updated checklist ");

				if (cardCountChange != 0) {
					// The card's finished-checklist count lives in the shared map, so the card is
					// found there by kanban id and card id and then saved.
					for (Kanban savedKanban: kanbans.keySet()) {
						if (savedKanban.id == item.kanbanId) {
							// find kanban
							for (KbCard savedCard: kanbans.get(savedKanban)) {
								if (savedCard.cardId == item.cardId) {
									// find card
									savedCard.listDoneCount += cardCountChange;
									// When every checklist on the card is finished, the card is
									// marked done and its reminderId is cleared; any other count
									// marks it not done.
									if (savedCard.listDoneCount == savedCard.listCount) {
										savedCard.setDone(true);
										savedCard.reminderId = 0;
									} else {
										savedCard.setDone(false);
									}
									AppDbManager.updateKbCard(savedCard);
									Logger.debug("KanbanTodayActivity", "ChecklistItemsAdapter:ViewHolder:statusCheckBox - updated card");
								}
							}
							break;
						}
					}
				}

				progressMask.hideOnMainThread();
				Logger.debug("KanbanTodayActivity", "ChecklistItemsAdapter:ViewHolder:statusCheckBox work thread END - Status = "+item.status);
			}

			/**
			 * The CheckBox has flipped itself before this runs. The mask covers the screen until
			 * toggleItemStatus hides it on the main thread.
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

	/**
	 * The back button and system back both close with the same slide-out animation.
	 */
	public final void closeActivity() {
		finish();
		overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_right);
	}

	@Override
	public void onBackPressed() {
		closeActivity();
	}

	/**
	 * refreshKanban queries the database, so it runs on the background executor.
	 */
	public final void refreshKanbanAsync(Kanban kanban) {
		BackgroundExecutor.getInstance().execute( () -> refreshKanban(kanban));
	}

	public final void showDatePicker() {
		if (AppConfig.isMembershipValid()) {
			ConfirmDialog.show(binding.getRoot(),
					getResources().getString(R.string.plan),
					Utilities.fromHtml(getResources().getString(R.string.plan_future_info)),
					getResources().getString(R.string.action_buy_now),
					getResources().getString(R.string.title_membership_required),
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
			// The picker opens on the current window end.
			builder.setSelection(endTime);
			MaterialDatePicker<Long> picker = builder.build();
			picker.addOnCancelListener(dialog -> {
				// do nothing
			});
			picker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Long>() {

				@Override
				public void onPositiveButtonClick(Long selection) {
					// Only endTime moves; startTime stays as it was, so the window runs up to the
					// day end of the picked date.
					endTime = Utilities.dayEnd(new Date(selection));
					dateText.setText(dateFormat.format(new Date(endTime)));

					// The full reload runs off the UI thread, as it does at start.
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

	/**
	 * Wires the views and adapters before setContentView and registers the result launcher here,
	 * because AndroidX requires registerForActivityResult to be called before the activity is
	 * started.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.info("KanbanTodayActivity", "onCreate: enter");
		super.onCreate(savedInstanceState);

		// 记录界面信息
		ScreenTracker.trackScreen(this, "KanbanTodayActivity");

		binding = ActivityKanbanTodayBinding.inflate(getLayoutInflater());

		progressMask = binding.progressMask;
		progressMask.hide();

		emptyIcon = binding.emptyImage;
		emptyIcon.setVisibility(View.INVISIBLE);

		emptyText = binding.emptyText;
		emptyText.setVisibility(View.INVISIBLE);
		emptyText.setText(Utilities.fromHtml(getResources().getString(R.string.plan_done)));

		binding.backButton.setOnClickListener(this::onBackClick);

		dateText = binding.dateText;
		// DateFormat.format accepts a Number as epoch milliseconds, so endTime is formatted
		// without wrapping it in a Date.
		dateText.setText(dateFormat.format(endTime));

		dateText.setOnClickListener(new ThrottledClickListener() {
			@Override
			public void onThrottledClick(View v) {
				showDatePicker();
			}
		});

		indicator = binding.positionIndicator;
		viewPager = binding.viewPager;

		kanbansAdapter = new KanbansAdapter();
		viewPager.setAdapter(kanbansAdapter);

		// The indicator is 1-based, so pager position 0 shows as 1.
		viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

			@Override
			public void onPageSelected(final int position) {
				super.onPageSelected(position);

				runOnUiThread(() -> {
					Logger.info("KanbanTodayActivity", "onPageSelected: call drawIndicator() ");
					indicator.updateIndicator(position + 1, kanbans.keySet().size());
				});
			}
		});

		setContentView(binding.getRoot());

		// 从KanbanActivity返回时刷新对应的Kanban
		activityLauncher = registerForActivityResult(
				new ActivityResultContracts.StartActivityForResult(),
				result -> {
			// Only an OK result whose action is ACTION_KANBAN_WORK_TODAY triggers a reload. The
			// kanban to reload is read from KanbanActivity's static currentKanban, not from the
			// intent.
			if (result.getResultCode() == Activity.RESULT_OK) {
				Intent data = result.getData();
				if (data!= null) {
					if ("ACTION_KANBAN_WORK_TODAY".equals(data.getAction())) {
						// refresh kanban and its cards and checklists
						Kanban workingKanban = KanbanActivity.currentKanban;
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

		// Refreshes the app's widgets on the way out, so changes made on this screen reach them.
		Utilities.updateAllWidgets(getApplicationContext());
	}
}
