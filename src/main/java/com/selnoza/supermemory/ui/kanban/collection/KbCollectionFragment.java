package com.selnoza.supermemory.ui.kanban.collection;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.ConfirmDialog;
import com.selnoza.supermemory.common.DialogHelper;
import com.selnoza.supermemory.common.HelpBottomDialog;
import com.selnoza.supermemory.common.LightSpotView;
import com.selnoza.supermemory.common.MyApp;
import com.selnoza.supermemory.common.PermissionHelper;
import com.selnoza.supermemory.common.ProgressMask;
import com.selnoza.supermemory.common.UnavailableView;
import com.selnoza.supermemory.common.sync.SyncManager;
import com.selnoza.supermemory.databinding.KbFragmentCollectionBinding;
import com.selnoza.supermemory.ui.kanban.KanbanViewModel;
import com.selnoza.supermemory.ui.login.BuyVipActivity;
import com.selnoza.supermemory.widget.KanbanTodoWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import AppLogger.AppUtils;
import app.util.BackgroundExecutor;
import app.util.Logger;

import analytics.Analytics;

import support.ColorPalette;
import support.FragmentHost;

import session.AppSettings;
import session.CacheCleaner;
import session.ClickListener;
import session.PopupMenu2;

import data.AppDatabase;
import data.ChecklistItem;
import data.KbCard;
import data.KbChecklist;

/**
 * Implements FragmentHost so the adapter can launch activities, use the child fragment manager and
 * observe this lifecycle, and SyncListener2 so SyncManager can report data changes and loading
 * state.
 */
public class KbCollectionFragment extends Fragment implements FragmentHost, SyncManager.SyncListener2 {

    /**
     * Assigned in onCreateView; background work posts its UI updates through binding.getRoot(), so
     * loads must not start before the view is inflated.
     */
    private KbFragmentCollectionBinding binding;
    private ProgressMask progressMask;
    private RecyclerView recyclerView;
    private KbCollectionAdapter adapter;
    private LightSpotView lightSpotView;
    private TextView createButton;

    private UnavailableView emptyStateView; // 空状态视图
    /**
     * Set only while the kanban guide is still shown, so onDestroy checks it for null before
     * cancelling.
     */
    private ScaleAnimation highlightAnimation;

    /**
     * Scoped to the parent fragment, so this fragment must be nested in another fragment or
     * onCreate throws.
     */
    private KanbanViewModel viewModel;

    /**
     * modeAll and modeTime are both menu item ids and persisted sort values; name sorting is
     * persisted as 0, while modeName (3) is only the menu item id, which is why the name checks
     * below compare with 0.
     */
    private final int modeAll = 1;
    private final int modeTime = 2;
    private final int modeName = 3;
    private final int modeDue = 4;
    private final int orderAsc = 1;
    private final int orderDesc = 2;
    private final int orderNone = 3;
    private SwipeRefreshLayout refreshLayout;


    /**
     * Launcher to start an activity (by the use of {@link #launchIntent(Intent)}) and wait for a result,
     * e.g. when selecting the target for duration recording.
     */
    private ActivityResultLauncher<Intent> activityLauncher;
    /**
     * Used by PermissionHelper for the notification permission; its result goes to
     * onPermissionResult.
     */
    private ActivityResultLauncher<String> singlePermissionLauncher; // 单个权限申请
    /**
     * Requests both calendar permissions together; the callback decides whether calendar sync
     * stays on.
     */
    private ActivityResultLauncher<String[]> permissionLauncher;

    /**
     * Both entries are checked by index before a card is added while calendar sync is enabled.
     */
    private String[] calendarPermissions = new String[]{
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
    };

    private ImageView sortButton;
    private ImageView helpButton;
    private ImageView menuButton;
    private ViewGroup listContainer;
    private View guideView;



    /**
     * Cards currently loaded into the list, in display order; replaced by updateCardList, extended
     * by appendCards, searched by id in the activity-result handlers, and its last element is the
     * paging cursor for queryCards.
     */
    private List<KbCard> cards = new ArrayList<>();

    private int selectedIndex = -1;
    /**
     * Cached copy of the persisted sort mode; after a sort menu pick it is compared with
     * AppSettings to decide whether a reload is needed.
     */
    private int sortMode = 1;
    /**
     * Set from the direction of the most recent scroll, so reaching the bottom after scrolling up
     * does not load another page.
     */
    private boolean canLoadMore = false;


    /**
     * May be called off the UI thread; the reload is moved to BackgroundExecutor so the database
     * query never blocks the caller.
     */
    @Override
    public void onDataChanged() {
        BackgroundExecutor.getInstance().execute(() -> onSyncDataChanged());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Analytics.logEvent(MyApp.appContext, "KbCollectionFragment");

        // 获取 ViewModel，需要从父片段获取共享的 ViewModel
        viewModel = new ViewModelProvider(requireParentFragment()).get(KanbanViewModel.class);

        // 与已保存的排序方式保持一致
        sortMode = AppSettings.getCollectionSortMode();

        // All three launchers are registered in onCreate because registerForActivityResult must be
        // called before the fragment reaches the started state.
        singlePermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                this::onPermissionResult);

        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        // Stops at the first denied permission and shows one dialog; confirming
                        // opens app settings, declining turns calendar sync off. Map order is not
                        // fixed, so either permission may be the one reported.
                        boolean allGranted = true;
                        for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                            String permission = entry.getKey();
                            Boolean isGranted = entry.getValue();

                            Logger.info("KbCollectionFragment", "multiplePermissionLauncher:" + permission + " : " + isGranted);

                            if (!isGranted) {
                                allGranted = false;
                                DialogHelper.show(binding.getRoot(),
                                        String.format(getResources().getString(R.string.common_ask_permission_msg),
                                                getResources().getString(R.string.common_label_sync)),
                                        String.format(getResources().getString(R.string.common_label_go_setting)),
                                        new DialogHelper.ConfirmCallback() {
                                            @Override
                                            public void onResult(boolean isConfirmed) {
                                                if (isConfirmed) {
                                                    PermissionHelper.openAppSettings(requireActivity().getApplicationContext());
                                                } else {
                                                    AppSettings.setCalendarSyncEnabled(false);
                                                }
                                            }
                                        });
                                break;
                            }
                        }

                        // Written after the loop whatever the dialog answer is, so any denial
                        // records both flags as false; e.g. READ granted and WRITE denied leaves
                        // calendar sync disabled.
                        AppSettings.setCalendarPermissionGranted(allGranted);
                        AppSettings.setCalendarSyncEnabled(allGranted);
                    }
                });

        // 创建用于处理收尾工作的 launcher
        activityLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Only an OK result with data is handled; a cancel or an empty Intent
                        // leaves the list unchanged.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null) {
                                String action = data.getAction();
                                if ("ACTION_WITH_TARGET".equals(action)) {


                                    // -1 marks an id the result did not supply; an item update
                                    // needs all three ids.
                                    long cardId = data.getLongExtra("EXTRA_KB_CARD_ID", -1L);
                                    long checklistId = data.getLongExtra("EXTRA_KB_CHECKLIST_ID", -1L);
                                    long checklistItemId = data.getLongExtra("EXTRA_KB_CHECKLIST_ITEM_ID", -1L);
                                    // 有清单和清单项的，在两者都有的情况下执行添加耗时
                                    if (cardId != -1L && checklistId != -1L && checklistItemId != -1L) {
                                        // The item path runs wholly on the background thread,
                                        // including the search of cards, and posts only the row
                                        // refresh back to the UI.
                                        BackgroundExecutor.getInstance().execute(() -> applyCostToItem(cardId, checklistId, checklistItemId, data));
                                        return;
                                    }

                                    // 没有选择清单项的，执行卡片耗时添加
                                    if (cardId != -1L) {
                                        // Card-level cost is applied on the UI thread to the
                                        // loaded copy; a card that is not in the loaded pages is
                                        // not found, and then nothing is saved.
                                        for (int i = 0; i < cards.size(); i++) {
                                            KbCard card = cards.get(i);
                                            if (card.id == cardId) {
                                                // A missing extra gives 0. Example: costSeconds 120
                                                // plus a delta of 300 becomes 420, then row i is
                                                // rebound with payload 4 and the card is written in
                                                // the background.
                                                int delta = data.getIntExtra("EXTRA_COST_SECONDS", 0);
                                                // 累加耗时
                                                card.costSeconds += delta;
                                                // 刷新 UI
                                                adapter.notifyItemChanged(i, 4);
                                                // 在后台线程保存到数据库
                                                BackgroundExecutor.getInstance().execute(() -> saveCard(card));
                                                break;
                                            }
                                        }
                                    }
                                } else if ("ACTION_KANBAN_SELECT".equals(action)) {
                                    // 选择看板返回，进行移动操作
                                    long kanbanId = data.getLongExtra("EXTRA_SELECTED_ID", 0);
                                    long listId = data.getLongExtra("EXTRA_SELECTED_LIST_ID", 0);
                                    long cardId = data.getLongExtra("EXTRA_CARD_ID", 0);
                                    String kanbanName = data.getStringExtra("EXTRA_RET_KANBAN_NAME");
                                    String listName = data.getStringExtra("EXTRA_RET_LIST_NAME");

                                    // Both ids must be non-zero and both names non-empty; the
                                    // names are used only for this check and the log line.
                                    if (kanbanId != 0 && listId != 0 && !TextUtils.isEmpty(kanbanName) && !TextUtils.isEmpty(listName)) {
                                        // 在后台线程中执行移动卡片操作
                                        BackgroundExecutor.getInstance().execute(() -> moveCardToList(cardId, kanbanId, listId));
                                    } else {
                                        Logger.error("KbCollectionFragment",
                                                "activityLauncher: invalid result =>" +
                                                        " kanbanId = " + kanbanId +
                                                        ", listId = " + listId +
                                                        ", kanbanName = " + kanbanName +
                                                        ", listName = " + listName);
                                    }
                                }
                            }
                        }
                    }

                    /**
                     * 将耗时添加到指定的清单项中
                     * @param cardId 卡片ID
                     * @param checklistId 清单ID
                     * @param checklistItemId 清单项ID
                     * @param data 包含耗时信息的Intent
                     */
                    private void applyCostToItem(long cardId, long checklistId, long checklistItemId, Intent data) {
                        // Walks card, then checklist, then item by id; a match updates the item
                        // and the card, while a missing checklist or item ends the search with no
                        // write.
                        for (int i = 0; i < cards.size(); i++) {
                            KbCard card = cards.get(i);
                            if (card.id == cardId) {
                                for (int j = 0; j < card.checklists.size(); j++) {
                                    KbChecklist checklist = card.checklists.get(j);
                                    if (checklist.id == checklistId) {
                                        for (int k = 0; k < checklist.items.size(); k++) {
                                            ChecklistItem item = checklist.items.get(k);
                                            if (item.id == checklistItemId) {
                                                // The same delta goes to the item and to the card's
                                                // itemCostSeconds, so the card total moves with its
                                                // items. Example: delta 60 turns an item at 100 into
                                                // 160 and the card's 500 into 560.
                                                int delta = data.getIntExtra("EXTRA_COST_SECONDS", 0);
                                                // 更新耗时
                                                item.costSeconds += delta;
                                                card.itemCostSeconds += delta;
                                                // 在后台线程保存到数据库
                                                AppDatabase.updateChecklistItem(item);
                                                AppDatabase.updateCard(card);
                                                int finalI = i;
                                                // Both database writes finish before the row refresh
                                                // is posted; the refresh carries no payload, so the
                                                // whole row is rebound.
                                                requireActivity().runOnUiThread(() -> {
                                                    // 刷新 UI
                                                    adapter.notifyItemChanged(finalI);
                                                });
                                                return;
                                            }
                                        }
                                        // Only the first checklist with a matching id is searched;
                                        // the outer break likewise stops at the first matching
                                        // card.
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }

                    /**
                     * 保存卡片到数据库
                     * @param card 卡片
                     */
                    private void saveCard(KbCard card) {
                        AppDatabase.updateCard(card);
                    }

                    /**
                     * 从 Adapter 中移除指定索引的卡片
                     * @param index 卡片索引
                     */
                    private void removeItemAt(int index) {
                        // Must run on the UI thread: the list and the adapter notification change
                        // together at the same index.
                        cards.remove(index);
                        adapter.notifyItemRemoved(index);
                    }

                    /**
                     * 在后台线程中移动卡片到指定列表
                     * @param cardId                卡片ID
                     * @param targetKanbanId    目标看板ID
                     * @param targetListId      目标列表ID
                     */
                    private void moveCardToList(long cardId, long targetKanbanId, long targetListId) {
                        // Rewrites the card's kanban and list ids and persists them on the calling
                        // background thread, then removes the row on the UI thread.
                        for (int i = 0; i < cards.size(); i++) {
                            KbCard card = cards.get(i);
                            if (card.id == cardId) {
                                card.kanbanId = targetKanbanId;
                                card.listId = targetListId;
                                // 在后台线程保存到数据库
                                AppDatabase.updateCard(card);
                                // The row is removed on the UI thread at the card's current index,
                                // looked up by id when the removal runs.
                                requireActivity().runOnUiThread(() -> {
                                    // 从 Adapter 中移除
                                    for (int j = 0; j < cards.size(); j++) {
                                        if (cards.get(j).id == cardId) {
                                            removeItemAt(j);
                                            break;
                                        }
                                    }
                                });
                                return;
                            }
                        }
                    }
                });
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // 初始化 ViewBinding
        binding = KbFragmentCollectionBinding.inflate(getLayoutInflater());

        // 初始化遮罩
        progressMask = binding.progressMask; // 使用自定义的 ProgressMask
        // Hidden here; onViewCreated shows it again for the first load.
        progressMask.hide();

        // 初始化光斑
        lightSpotView = binding.lightSpotView;
        lightSpotView.setVisibility(View.GONE);

        guideView = binding.guideLayout.getRoot();
        // The guide stays until the kanban guide flag is set, which happens when the first item of
        // the view-mode menu is picked. Tapping it starts the spotlight, whose end clicks
        // createButton, which opens that menu.
        if (!AppSettings.isKanbanGuideDone()) {
            // 初始显示高亮和动画
            guideView.setVisibility(View.VISIBLE);
            // Breathing animation on the highlight, repeating without end at 500 ms, kept so
            // onDestroy can cancel it.
            highlightAnimation = AppUtils.startBreathAnimation(guideView.findViewById(R.id.guide_highlight), Animation.INFINITE, 500L, null);

            guideView.setOnClickListener(v -> {
                // 隐藏引导，显示教程
                guideView.setVisibility(View.GONE);
                // 显示光斑，并在结束后执行和点击 createButton 一样的操作
                showTutorialSpot();
            });
        } else {
            guideView.setVisibility(View.GONE);
        }

        listContainer = binding.listContainer;

        createButton = binding.createButton;
        // Forwards to the view-mode menu; menuButton is assigned just below, before any click can
        // arrive.
        createButton.setOnClickListener(v -> {
            menuButton.performClick();
        });

        menuButton = binding.menuButton;
        menuButton.setOnClickListener(v -> showViewModeMenu(v));

        // Empty State View
        emptyStateView = binding.emptyView;
        emptyStateView.setVisibility(View.GONE);

        sortButton = binding.sortButton;
        sortButton.setOnClickListener(v -> {
            //if pressed, show sort menu
            showSortMenu(v);
        });

        // 初始化 help 按钮
        helpButton = binding.helpButton;
        helpButton.setOnClickListener(v -> {
            showHelpDialog();
        });

        /* 初始化下拉刷新器 */
        refreshLayout = binding.refreshLayout;
        // Spinner colours come from the theme's accent and primary attributes.
        refreshLayout.setColorSchemeColors(AppUtils.getThemeColor(requireActivity(), androidx.appcompat.R.attr.colorAccent));
        refreshLayout.setProgressBackgroundColorSchemeColor(AppUtils.getThemeColor(requireActivity(), android.R.attr.colorPrimary));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The local reload and the server sync start together; when the sync changes data,
                // onDataChanged reloads once more.
                BackgroundExecutor.getInstance().execute(() -> reloadAndStopRefresh());

                // 触发手动刷新，同步数据
                SyncManager.getInstance().sync(true, null);
            }

            // Runs on the background thread; the spinner is stopped only after the query in
            // reloadCards has finished.
            private void reloadAndStopRefresh() {
                reloadCards();
                requireActivity().runOnUiThread(() -> stopRefreshing());
            }

            private void stopRefreshing() {
                refreshLayout.setRefreshing(false);
            }
        });

        // 初始化 RecyclerView
        recyclerView = binding.recyclerView;
        setupPlaceholder();

        AppUtils.setupActivity(requireActivity());

        // The scroll listener below casts the layout manager to LinearLayoutManager, so it must
        // stay a linear one.
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false));

        // Adapter
        adapter = new KbCollectionAdapter(this, new KbCollectionAdapter.OnCardRemovedListener() {

            @Override
            public void onCardRemoved(KbCard card) {
                updateEmptyState();
            }
        });
        recyclerView.setAdapter(adapter);

        // 为 RecyclerView 添加滚动监听器
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // 滑动停止
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }

                // 判断最后一个完全可见的 Item 是否是最后一个 Item
                if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    if (canLoadMore) {
                        loadMoreInBackground();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // 判断是否继续应该加载
                canLoadMore = (dy > 0) ? true : false;
            }
        });

        // Permissions are settled before a card is added: a pending notification request ends this
        // tap, and missing calendar permissions while calendar sync is on show a prompt instead of
        // adding.
        binding.addButton.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                // 通用权限申请
                if (PermissionHelper.requestNotificationPermissionIfNeeded(binding.getRoot(), singlePermissionLauncher)) {
                    return;
                }

                // 如果勾选了同步日历，则要把日历权限也拉上
                if (AppSettings.isCalendarSyncEnabled()) {
                    // Either permission missing triggers the prompt; confirming requests both,
                    // cancelling switches calendar sync off, and in both cases no card is added on
                    // this tap.
                    if (ContextCompat.checkSelfPermission(MyApp.appContext, calendarPermissions[0])
                            != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(MyApp.appContext, calendarPermissions[1])
                            != PackageManager.PERMISSION_GRANTED) {
                        ConfirmDialog.showConfirm(
                                binding.getRoot(),
                                 getResources().getString(R.string.cal_label_open_calendar_sync_tip),
                                 getResources().getString(R.string.cal_label_open_calendar_sync_tip_msg),
                                 getResources().getString(R.string.common_label_yes),
                                 getResources().getString(R.string.common_label_no),
                                 false,
                                new ConfirmDialog.ConfirmDialogListener() {
                                    @Override
                                    public void onCancel() {
                                        AppSettings.setCalendarSyncEnabled(false);
                                    }

                                    @Override
                                    public void onConfirm() {
                                        permissionLauncher.launch(calendarPermissions);
                                    }
                                });
                        return;
                    } else {
                        // 有权限，保存一下
                        AppSettings.setCalendarPermissionGranted(true);
                    }

                    // Reached only when both calendar permissions are held, after the grant has
                    // been recorded.
                    addCard();
                } else {
                    addCard();
                }

            }
        });

        return binding.getRoot();
    }

    /**
     * 显示排序菜单
     * @param v 触发菜单显示的视图
     */
    private void showSortMenu(View v) {

        // Update icons based on sortMode
        PopupMenu2.OptionItem[] items = new PopupMenu2.OptionItem[]{
                new PopupMenu2.OptionItem(modeAll, sortMode == modeAll ? R.drawable.ic_check : 0, getResources().getString(R.string.kb_collection_choice_sort_by_manual)),
                new PopupMenu2.OptionItem(modeTime, sortMode == modeTime ? R.drawable.ic_check : 0, getResources().getString(R.string.kb_collection_choice_sort_by_uptime)),
                new PopupMenu2.OptionItem(modeName, sortMode == 0 ? R.drawable.ic_check : 0, getResources().getString(R.string.kb_collection_choice_sort_by_name))
        };

        // Create PopupMenu2
        PopupMenu2 menu = new PopupMenu2(v, items);

        // Set offset to position menu above v
        menu.setOffset(createButton.getWidth() / 2, (int) 0);

        // Set listener
        menu.show(new PopupMenu2.PopupMenuListener() {
            // Writes the picked mode to AppSettings; name sorting is stored as 0, so the query
            // switch in queryCards must use the same value.
            @Override
            public void onItemSelected(PopupMenu2.OptionItem item) {

                switch (item.id) {
                    case modeAll:
                        AppSettings.setCollectionSortMode(modeAll);
                        break;

                    case modeTime:
                        AppSettings.setCollectionSortMode(modeTime);
                        break;

                    case modeName:
                        AppSettings.setCollectionSortMode(0);
                        break;
                }

                // Update sortMode if changed
                if (AppSettings.getCollectionSortMode() != sortMode) {
                    sortMode = AppSettings.getCollectionSortMode();
                    progressMask.show();

                    // The mask stays up until the reload on BackgroundExecutor finishes and posts
                    // its hide.
                    BackgroundExecutor.getInstance().execute(() -> reloadThenHide());
                }
            }

            // updateCardList hides the mask too; this second hide is posted after the list update.
            private void reloadThenHide() {

                reloadCards();

                // and hide the mask after UI updates
                requireActivity().runOnUiThread(() -> hideMask());
            }

            private void hideMask() {
                progressMask.hide();
            }
        });
    }

    /**
     * 显示帮助说明
     */
    private void showHelpDialog() {
        // Prepare help items for HelpBottomDialog
        SpannableStringBuilder hSsb = new SpannableStringBuilder();
        List<HelpBottomDialog.HelpItem> helpItems = new ArrayList<>();

        // 添加帮助项
        hSsb.clear();
        // The three help sections reuse one builder, cleared before each; each SpannableString
        // takes a copy of the text and spans before the next clear.
        AppUtils.appendHtml(hSsb,
                "<p>我的便笺是一个存放便笺的集合</p>", false);
        AppUtils.appendHtml(hSsb,
                "➤ 适用于短期目标或者简单的待办任务。<br/><br/>", false);
        AppUtils.appendHtml(hSsb,
                "➤ 当需要对关联任务进行更清晰地分类管理，可以随时加入到看板中。", false);
        helpItems.add(new HelpBottomDialog.HelpItem("概览", new SpannableString(hSsb)));

        hSsb.clear();
        AppUtils.appendHtml(hSsb,
                "<p>如果您需要将待办任务按目标层级分类管理，使用<b>清单看板</b>将更为清晰高效。<br/><br/>" +
                        "将便笺加入到看板，您可以通过如下方式：</p>", false);
        AppUtils.appendHtml(hSsb,
                "➤ 在便笺列表项左滑，选择 ", false);
        // Icons are inserted inline as image spans sized in dp, 18 dp here and 20 dp in the tips
        // section.
        AppUtils.appendImage(requireActivity(), hSsb, R.drawable.ic_kb_card_add,
                AppUtils.dpToPx(requireActivity(), 18),
                AppUtils.dpToPx(requireActivity(), 18));

        AppUtils.appendHtml(hSsb,
                " 。<br/><br/>", false);

        AppUtils.appendHtml(hSsb,
                "➤ 点击便笺进入编辑，通过菜单 ", false);
        AppUtils.appendImage(requireActivity(), hSsb, R.drawable.ic_outline_more_vert_24,
                AppUtils.dpToPx(requireActivity(), 18),
                AppUtils.dpToPx(requireActivity(), 18));
        AppUtils.appendHtml(hSsb,
                "&nbsp;中的 [ 加入看板 ]。<br/>", false);
        helpItems.add(new HelpBottomDialog.HelpItem("使用清单看板", new SpannableString(hSsb)));

        hSsb.clear();
        AppUtils.appendHtml(hSsb,
                "<p>点击列表项即可编辑便笺。在列表项上左滑或者右滑，即可显示更多菜单按钮。</p>", false);
        // pin
        AppUtils.appendImage(requireActivity(), hSsb, R.drawable.ic_push_pin,
                AppUtils.dpToPx(requireActivity(), 20),
                AppUtils.dpToPx(requireActivity(), 20));
        AppUtils.appendHtml(hSsb, "<b>&nbsp;&nbsp;置顶</b><br/><br/>", false);
        AppUtils.appendHtml(hSsb, "将便笺置顶到列表顶部。<br/><br/>", false);

        // delete
        AppUtils.appendImage(requireActivity(), hSsb, R.drawable.ic_kb_card_trash_outline,
                AppUtils.dpToPx(requireActivity(), 20),
                AppUtils.dpToPx(requireActivity(), 20));
        AppUtils.appendHtml(hSsb, "<b>&nbsp;&nbsp;删除</b><br/><br/>", false);
        AppUtils.appendHtml(hSsb, "永久删除所选项。<br/><br/>", false);

        // kanban
        AppUtils.appendImage(requireActivity(), hSsb, R.drawable.ic_kb_card_add,
                AppUtils.dpToPx(requireActivity(), 20),
                AppUtils.dpToPx(requireActivity(), 20));
        AppUtils.appendHtml(hSsb, "<b>&nbsp;&nbsp;加入看板</b><br/><br/>", false);
        AppUtils.appendHtml(hSsb, "将便笺加入到看板中进行任务管理。<br/><br/>", false);

        // duration
        AppUtils.appendImage(requireActivity(), hSsb, R.drawable.ic_kb_clock,
                AppUtils.dpToPx(requireActivity(), 20),
                AppUtils.dpToPx(requireActivity(), 20));
        AppUtils.appendHtml(hSsb, "<b>&nbsp;&nbsp;专注</b><br/><br/>", false);
        AppUtils.appendHtml(hSsb, "使用专注计时或手动录入用时。<br/><br/>", false);

        // alarm
        AppUtils.appendImage(requireActivity(), hSsb, R.drawable.alarm_add_24px,
                AppUtils.dpToPx(requireActivity(), 20),
                AppUtils.dpToPx(requireActivity(), 20));
        AppUtils.appendHtml(hSsb, "<b>&nbsp;&nbsp;提醒</b><br/><br/>", false);
        AppUtils.appendHtml(hSsb, "为所选项设置提醒闹钟。<br/><br/>", false);

        // edit
        AppUtils.appendImage(requireActivity(), hSsb, R.drawable.ic_mode_edit_24,
                AppUtils.dpToPx(requireActivity(), 20),
                AppUtils.dpToPx(requireActivity(), 20));
        AppUtils.appendHtml(hSsb, "<b>&nbsp;&nbsp;编辑</b><br/><br/>", false);
        AppUtils.appendHtml(hSsb, "在清单标题上左滑轻触此图标即可快速编辑名称。<br/><br/>", false);

        // swipe refresh
        AppUtils.appendImage(requireActivity(), hSsb, R.drawable.kb_card_editor_checklist_toggle_icon_image_resource,
                AppUtils.dpToPx(requireActivity(), 20),
                AppUtils.dpToPx(requireActivity(), 20));
        AppUtils.appendHtml(hSsb, "<b>&nbsp;&nbsp;下拉列表刷新</b><br/><br/>", false);
        AppUtils.appendHtml(hSsb, "下拉列表刷新数据同时会触发应用于服务器之间的数据同步。", false);

        helpItems.add(new HelpBottomDialog.HelpItem("提示", new SpannableString(hSsb)));


        // Show HelpBottomDialog
        HelpBottomDialog dlg = new HelpBottomDialog(helpItems);
        // Shown through the child fragment manager, so it belongs to this fragment's lifecycle.
        dlg.show(getChildFragmentManager(), "KbCollectionFragmentShowHelp");
    }

    /**
     * Only free users are checked against a card limit; the count is read off the UI thread and
     * the check continues on it.
     */
    private void addCard() {
        if (AppSettings.isFreeUser()) {
            BackgroundExecutor.getInstance().execute(() -> checkLimitInBackground());
        } else {
            showNewCardEditor();
        }
    }

    private void checkLimitInBackground() {
        // Counts cards with the same 0L argument used by the list queries; the result is handed to
        // the UI thread through the root view.
        int limitCount = AppDatabase.getInstance().kbCardDao().countCards(0L);
        binding.getRoot().post(() -> checkCardLimit(limitCount));
    }

    private void checkCardLimit(int cardCount) {
        // The fragment may be detached by the time the posted check runs; getResources and binding
        // are then skipped.
        if (getContext() == null) { return;}

        // The free limit is 99 cards: a count of 98 opens the editor, while 99 or more shows the
        // upgrade dialog, whose confirm opens BuyVipActivity.
        if (cardCount >= 99) {
            ConfirmDialog.show(binding.getRoot(),
                    getResources().getString(R.string.vip_not_support),
                    AppUtils.fromHtml(String.format(getResources().getString(R.string.vip_note_limit_tip_msg), 99)),
                    getResources().getString(R.string.common_label_cancel),
                    getResources().getString(R.string.vip_goto_buy),
                    new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent(requireActivity(), BuyVipActivity.class);
                            startActivity(intent);
                        }
                    });
        } else {
            showNewCardEditor();
        }
    }

    private void updateEmptyState() {
        // A null or empty list shows the empty view; any card hides it.
        if (cards != null && cards.size() != 0) {
            emptyStateView.setVisibility(View.GONE);
        } else {
            emptyStateView.setVisibility(View.VISIBLE);
        }
    }

    // 在后台线程加载更多数据
    private void loadMoreInBackground() {

        // show loading ui
        progressMask.show();

        // The mask is shown on the UI thread before the page query starts, and each path of
        // loadMoreCards hides it again.
        BackgroundExecutor.getInstance().execute(() -> loadMoreCards());
    }

    /**
     * 对上次加载过的卡片进行分页加载
     */
    private void loadMoreCards() {

        // Uses the last loaded card's rank and id as the cursor for the next page of up to 20
        // cards.
        List<KbCard> pagedList = queryCards(true);

        // append
        if (pagedList.size() > 0) {
            // 在主线程更新 UI
            binding.getRoot().post(() -> appendCards(pagedList));

        } else {
            // Still on the background thread here, so the mask is hidden through postHide when no
            // more cards come back.
            progressMask.postHide();
        }
    }

    private void appendCards(List<KbCard> pagedList) {
        if (getContext() == null) { return; }

        // New rows are inserted after the existing ones. Example: 20 loaded cards and a page of 20
        // notifies an insert of 20 rows at position 20.
        int start = cards.size();
        int affected = pagedList.size();
        cards.addAll(pagedList);
        adapter.notifyItemRangeInserted(start, affected); // 使用局部刷新

        progressMask.hide(); // 隐藏加载遮罩蒙层
        updateEmptyState(); // 更新空状态显示
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    private void showViewModeMenu(View v) {

        // Menu ids 1, 2 and 3 map to view modes 1, 3 and 4; the first item's extra flag is true
        // while the kanban guide is not done.
        PopupMenu2.OptionItem[] items = new PopupMenu2.OptionItem[]{
                new PopupMenu2.OptionItem(1, R.drawable.ic_home_min,
                        getResources().getString(R.string.kanban_mode_my_kanbans),
                        !AppSettings.isKanbanGuideDone()),
                new PopupMenu2.OptionItem(2, R.drawable.ic_dark_mode,
                        getResources().getString(R.string.kanban_mode_dark_restore)),
                new PopupMenu2.OptionItem(3, R.drawable.ic_close,
                        getResources().getString(2132017205))
        };

        // Create PopupMenu2
        PopupMenu2 menu = new PopupMenu2(v, items);

        // Set offset to position menu above v
        menu.setOffset(-createButton.getWidth() / 2, (int) 0);

        // The choice goes to AppSettings for later launches and to the shared view model, which
        // the parent fragment can act on.
        menu.show(new PopupMenu2.PopupMenuListener() {
            @Override
            public void onItemSelected(PopupMenu2.OptionItem item) {

                // 万一 Fragment 被销毁了，避免使用 requireContext 抛异常
                if (getContext() == null) { return; }

                switch (item.id) {
                    case 1:
                        AppSettings.setKanbanViewMode(1);
                        viewModel.setViewMode(1);

                        // The analytics event fires only the first time, while the guide flag is
                        // still false; the flag is then set to true.
                        if (!AppSettings.isKanbanGuideDone()) {
                            Analytics.logEvent(MyApp.appContext, "KbCollectionFragmentMenuMyKanbans");
                        }
                        AppSettings.setKanbanGuideDone(true);
                        break;

                    case 2:
                        AppSettings.setKanbanViewMode(3);
                        viewModel.setViewMode(3);

                        break;

                    case 3:
                        AppSettings.setKanbanViewMode(4);
                        viewModel.setViewMode(4);

                        break;

                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Ends the guide animation, clears caches, stops listening for sync changes and starts one
        // more forced sync.
        super.onDestroy();

        // stop animation
        if (null != highlightAnimation) {
            highlightAnimation.cancel();
        }

        // 清理缓存
        CacheCleaner.clean();

        // 停止数据变更监听
        SyncManager.getInstance().removeListener(this);

        // Auto sync when exit
        SyncManager.getInstance().sync(true, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 显示加载中的遮罩蒙层
        progressMask.show();

        // The first load runs in the background while the mask is shown; the sync listener is
        // added only after it finishes, so change callbacks do not race the first load.
        BackgroundExecutor.getInstance().execute(() -> initSyncAfterLoad());
    }

    private void initSyncAfterLoad() {

        reloadCards();

        // 登记数据变更监听，有变更则刷新卡片列表
        Activity activity = getActivity();
        // Without an activity the listener is not registered and the mask stays as it is.
        if (activity == null) { return; }
        activity.runOnUiThread(() -> registerSyncListener());
    }

    private void registerSyncListener() {
        // The post may land after the fragment is detached; the listener is then not added.
        if (getContext() == null) { return; }
        progressMask.hide();
        SyncManager.getInstance().addListener(this);
    }

    private void onSyncDataChanged() {
        Logger.info("KbCollectionFragment", "SyncHelper.SyncListener.onDataChanged() ");

        // 重新加载卡片列表
        reloadCards();
    }

    private void setupPlaceholder() {

    }

    /**
     * 在后台线程重新加载数据，并在UI线程刷新列表
     */
    private synchronized void reloadCards() {

        // Synchronized so that refresh, sort, sync and first-load calls query one at a time; each
        // posts its own update, so the list posted last is what is shown.
        List<KbCard> newList = queryCards(false);

        // 在UI线程更新列表
        binding.getRoot().post(() -> updateCardList(newList));
    }

    /**
     * 从数据库获取卡片数据，并填充关联的清单、清单项和附件
     * @param    forLoadMore      true表示加载更多，false表示刷新列表
     * @return   包含完整关联数据的卡片列表
     */
    @NonNull
    private List<KbCard> queryCards(boolean forLoadMore) {

        List<KbCard> list = new ArrayList<>();

        // default using querying all
        int lastRank = 0;
        long lastId = -1;

        // A full reload, or paging with nothing loaded, keeps the cursor at rank 0 and id -1.
        if (forLoadMore) {
            if (cards.size() > 0) {
                // 用上次查询的最后一个卡片位置去分页加载
                lastRank = cards.get(cards.size() - 1).rank;
                lastId = cards.get(cards.size() - 1).id;
            }
        }

        // Reads the persisted mode rather than sortMode; a value outside 1, 2 and 0 leaves the
        // result empty.
        switch (AppSettings.getCollectionSortMode()) {
            case modeAll:
                list = AppDatabase.getInstance().kbCardDao().queryByManualOrder(0L, Long.MAX_VALUE, lastRank, lastId, 20);
                break;

            case modeTime:
                list = AppDatabase.getInstance().kbCardDao().queryByUpdateTime(0L, Long.MAX_VALUE, lastRank, lastId, 20);
                break;

            case 0:
                list = AppDatabase.getInstance().kbCardDao().queryByName(0L, Long.MAX_VALUE, lastRank, lastId, 20);
                break;

            default:
                break;
        }

        // 为每个卡片填充关联数据
        for (KbCard currentCard : list) {

            // Each card needs three queries plus one per checklist. Example: 20 cards with 2
            // checklists each cost 20 × (3 + 2) = 100 queries after the page query.
            currentCard.attachments = AppDatabase.getInstance().kbAttachmentDao().getByCardId(currentCard.id);

            currentCard.checklists = AppDatabase.getInstance().kbChecklistDao().getByCardId(currentCard.id);
            for (KbChecklist checklist : currentCard.checklists) {
                checklist.items = AppDatabase.getInstance().kbChecklistItemDao().getByChecklistId(checklist.id);
            }

            currentCard.repeats = AppDatabase.getInstance().kbRepeatDao().getByCardId(currentCard.id);
        }

        return list;
    }

    /**
     * 用新数据替换卡片列表并刷新RecyclerView
     * @param newList 从数据库获取的新卡片列表
     */
    private void updateCardList(@NonNull List<KbCard> newList) {
        if (getContext() == null) { return; }

        // The whole list is replaced, so any appended pages are dropped and paging restarts from
        // this first page.
        cards = newList;
        adapter.setItems(newList);

        // 隐藏遮罩
        progressMask.hide();
        updateEmptyState();
    }

    // Helpers
    @Override
    public Activity getHostActivity() {
        return requireActivity();
    }

    @Override
    public FragmentManager getHostFragmentManager() {
        // Dialogs opened through this host use the child fragment manager, so they belong to this
        // fragment.
        return getChildFragmentManager();
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    /**
     * Results come back to activityLauncher, which handles the time-logging and kanban-select
     * actions.
     */
    @Override
    public void launchIntent(Intent intent) {
        // 启动 Activity，完成后通过 launcher 回调
        activityLauncher.launch(intent);
    }

    /**
     * 显示卡片编辑器
     */
    private void showNewCardEditor() {
        // 在主线程中显示编辑器（UI操作）
        KbCard card = new KbCard();
        // The new card receives its id and the second palette colour before the editor opens; its
        // checklists start as an empty list.
        card.id = AppDatabase.generateCardId(card);
        card.color = ColorPalette.getColors(requireActivity())[1];
        card.checklists = new ArrayList<>(); // 初始化列表

        // 创建编辑器对话框
        KbCardEditor2 dialog = KbCardEditor2.newInstance(card, true);

        // The result listener is set on the child fragment manager with this fragment as lifecycle
        // owner; setting it again for the same key replaces the earlier one.
        dialog.show(getChildFragmentManager(), "KbCollectionFragment");
        getChildFragmentManager().setFragmentResultListener("KbCardEditor2.ReqKey", this,
                new FragmentResultListener() {
                    @Override
                    public void onFragmentResult(String requestKey, Bundle bundle) {
                        // Action 1 appends the same card object given to the editor; any other
                        // action, or none (-1), does nothing.
                        switch (bundle.getInt("KbCardEditor2.ReqKeyBundleAction", -1)) {
                            case 1: {
                                adapter.appendItem(card);

                                // The mask is hidden and the empty view updated because the list
                                // may have been empty before this card; the widget is refreshed so
                                // it shows the new card.
                                progressMask.hide();
                                updateEmptyState(); // 更新状态

                                // 新卡已添加，刷新小部件
                                AppUtils.refreshWidget(requireActivity(), KanbanTodoWidget.class);

                            } break;

                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Loading state reported by SyncManager while this fragment is registered as a listener.
     */
    @Override
    public void onLoadingChanged(boolean loading) {
        // UI层根据loading状态控制加载指示器
        // - true: 显示加载遮罩
        // - false: 隐藏加载遮罩
        if (loading) {
            progressMask.show();
        } else {
            progressMask.hide();
        }
    }


    @Override
    public void requestPermissionsFromHost(String[] permissions) {
        Logger.error("KbCollectionFragment", "requestPermissions: not implemented yet");
    }

    /**
     * 显示新手引导的聚光灯
     */
    private void showTutorialSpot() {

        // 获取根视图的位置
        Rect rect = new Rect();
        // The spotlight is shown only when the root view has a visible area on screen; otherwise
        // the guide is hidden and nothing else happens.
        if (binding.getRoot().getGlobalVisibleRect(rect)) {
            String str = getResources().getString(R.string.kb_collection_guide_msg);
            lightSpotView.show("KbCollectionFragmentKanbanList", listContainer, rect, str,  () -> {

                // The spotlight may finish after the fragment has been detached; the click is
                // skipped then.
                if (getContext() == null) { return; }

                createButton.performClick();
            });
        }
    }

    /**
     * A denied notification permission shows a dialog whose confirm opens app settings; a grant
     * does nothing further, so the user taps add again.
     */
    private void onPermissionResult(Boolean isGranted) {
        if (!isGranted) {
            DialogHelper.show(binding.getRoot(),
                    String.format(getResources().getString(R.string.common_ask_permission_msg),
                            getResources().getString(R.string.common_label_send_notification)),
                    getResources().getString(2132017873),
                    new DialogHelper.ConfirmCallback() {
                        @Override
                        public void onResult(boolean isConfirmed) {
                            if (isConfirmed) {
                                PermissionHelper.openAppSettings(requireActivity().getApplicationContext());
                            }
                        }
                    });
        }
    }

}
