/*
 * Hosts a screen of loose cards inside a parent kanban fragment. It inflates the layout, embeds a
 * ColCardListFragment for the list itself, and wires the header buttons to popup menus that either
 * switch the parent's mode or change the list's show type. Cards are loaded through
 * ColCardListViewModel into kanbanItems, a local copy that activity results later search by card
 * id, either to add focus time or to move a card to another kanban and list, with the database
 * write done on BackgroundExecutor. The first load is posted after the view exists and only then
 * registers with SyncHelper, so sync changes reload the cards; onDestroy unregisters and starts a
 * sync. It also handles the permission results, a first-run guide and spotlight, a help sheet, and
 * a card-count limit checked before a new card is created.
 */
package com.selnoza.supermemory.java.ui.kanban.collection;

import static app.util.Utilities.appendHtml;
import static app.util.Utilities.appendImage;
import static app.util.Utilities.dpToPx;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.KbFragmentCollectionBinding;
import com.selnoza.supermemory.java.common.ConfirmPopup;
import com.selnoza.supermemory.java.common.DraggableFAB;
import com.selnoza.supermemory.java.common.HelpBottomDialog;
import com.selnoza.supermemory.java.common.LightSpotView;
import com.selnoza.supermemory.java.common.MyApp;
import com.selnoza.supermemory.java.common.ProgressMask;
import com.selnoza.supermemory.java.common.sync.SyncHelper;
import com.selnoza.supermemory.java.ui.kanban.KanbanViewModel;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;
import com.selnoza.supermemory.kotlin.kanban.collection.ColCardListFragment;
import com.selnoza.supermemory.kotlin.kanban.collection.ColCardListViewModel;

import app.account.ColorPalettes;
import app.account.PermissionRequester;
import analytics.ScreenTracker;
import app.widget.ActionPopupMenu;
import config.AppConfig;
import app.widget.HelpDialog;
import app.widget.ThrottledClickListener;
import app.database.migration.AppDbManager;
import app.database.migration.ChecklistItem;
import app.database.migration.KbCard;
import app.database.migration.KbChecklist;
import dialog.DialogUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KbCollectionFragment extends Fragment implements PermissionRequester, SyncHelper.DataChangeListener {
    private static final String TAG = "KbCollectionFragment";

    public KbFragmentCollectionBinding binding;

    /**
     * Holds the last loaded records and is replaced as a whole by onCardsLoaded. The result
     * handlers cast each entry to KbCard and match on cardId, so every entry must be a KbCard.
     */
    public List kanbanItems = new ArrayList<>();
    public int pendingIndex = -1;
    public ProgressMask progressMask;

    public KanbanViewModel kanbanViewModel;
    public ColCardListViewModel cardListViewModel;
    public ActivityResultLauncher activityLauncher;
    public ActivityResultLauncher multiplePermissionLauncher;
    public ActivityResultLauncher singlePermissionLauncher;

    public final int ORDER_MANUAL = 1;
    public final int ORDER_TIME = 2;
    public final int ORDER_PRIORITY = 3;
    public final int ORDER_CUSTOM = 4;

    public final int LAYOUT_COMPACT = 1;
    public final int LAYOUT_LIST = 2;
    public final int LAYOUT_GRID = 3;

    // 当前显示方式
    public int viewMode = AppConfig.getCardCollectionShowType();

    public TextView kanbanSwitchButton;
    public ImageView viewModeIcon;
    public ImageView moreButton;
    public ImageView refreshButton;
    public ImageView sortButton;
    public DraggableFAB fab;
    public LightSpotView lightSpotView;
    public ImageView helpButton;
    public View guideView;
    public ScaleAnimation blinkAnimation;
    public ViewGroup contentLayout;
    public ViewGroup listContainer;

    public String[] calendarPermissions = new String[] {
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
    };

    @Override
    public FragmentManager getHostFragmentManager() {
        return getChildFragmentManager();
    }

    public Activity getHostActivity() {
        return requireActivity();
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public void startIntent(Intent intent) {
        // Launches through activityLauncher, so the result reaches the handler registered in
        // onCreate.
        activityLauncher.launch(intent);
    }

    public boolean permissionRequested = false;

    @Override
    public void onGrantResult(boolean success) {
        // A grant shows the progress mask and a refusal hides it, so a refused request never
        // leaves the mask on screen.
        if (success) {
            progressMask.show();
        } else {
            progressMask.hide();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records one screen view each time the fragment is created.
        ScreenTracker.track(MyApp.appContext, "KbCollectionFragment");

        // Shared with the parent fragment, so the setMode calls from the more menu reach the
        // parent. requireParentFragment throws if this fragment is not nested in another fragment.
        kanbanViewModel = new ViewModelProvider(requireParentFragment())
                .get(KanbanViewModel.class);
        // Scoped to this fragment. It supplies both the card loading and the live flag that
        // onViewCreated observes.
        cardListViewModel = new ViewModelProvider(this)
                .get(ColCardListViewModel.class);

        // 初始化 ActivityResultLauncher
        activityLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Launchers must be registered before the fragment reaches STARTED, which is
                    // why all three are built in onCreate. Only RESULT_OK with a non-null Intent
                    // is handled; any other result is ignored without a message.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            String action = data.getAction();
                            // ACTION_WITH_TARGET carries focus time, and -1 marks a missing id.
                            // With card, checklist and item ids all present, the seconds go to
                            // that checklist item; with only a card id, they go to the card
                            // itself.
                            if ("ACTION_WITH_TARGET".equals(action)) {
                                long cardId = data.getLongExtra("EXTRA_KB_CARD_ID", -1);
                                long checklistId = data.getLongExtra("EXTRA_KB_CHECKLIST_ID", -1);
                                long itemId = data.getLongExtra("EXTRA_KB_CHECKLIST_ITEM_ID", -1);
                                if (cardId != -1 && checklistId != -1 && itemId != -1) { // 卡片的子任务项
                                    // The Intent is captured by the task and its extras are read
                                    // on the background thread.
                                    BackgroundExecutor.getInstance().execute(() -> addCostFromResult(cardId, checklistId, itemId, data));
                                } else if (cardId != -1) {
                                    // Searches the loaded copy linearly, and a card that is not in
                                    // kanbanItems gets no time. The seconds are added in memory on
                                    // this thread and only the save runs in the background.
                                    // Example: costSeconds 600 plus an extra of 300 gives 900
                                    // before saveCard writes it; a missing extra adds 0.
                                    for (int i = 0; i < kanbanItems.size(); i++) {
                                        KbCard card = (KbCard) kanbanItems.get(i);
                                        if (card.cardId == cardId) {
                                            card.costSeconds += data.getIntExtra("EXTRA_COST_SECONDS", 0);
                                            BackgroundExecutor.getInstance().execute(() -> saveCard(card));
                                            break;
                                        }
                                    }
                                }
                                // 加入清单看板
                            } else if ("ACTION_KANBAN_SELECT".equals(action)) {
                                // ACTION_KANBAN_SELECT moves a card, and here 0 marks a missing
                                // id. Both names must be non-empty, although only the three ids
                                // are used afterwards.
                                long kanbanId = data.getLongExtra("EXTRA_SELECTED_ID", 0);
                                long listId = data.getLongExtra("EXTRA_SELECTED_LIST_ID", 0);
                                long cardId = data.getLongExtra("EXTRA_CARD_ID", 0);
                                String kanbanName = data.getStringExtra("EXTRA_RET_KANBAN_NAME");
                                String listName = data.getStringExtra("EXTRA_RET_LIST_NAME");
                                if (kanbanId != 0 && listId != 0
                                        && !TextUtils.isEmpty(kanbanName) && !TextUtils.isEmpty(listName)) {
                                    BackgroundExecutor.getInstance().execute(() -> updateCardLocation(cardId, kanbanId, listId));
                                } else {
                                    // When any part is missing, the move is dropped and the result
                                    // is only logged.
                                    Logger.error(TAG, "activityLauncher: invalid result => "
                                            + "kanbanId = " + kanbanId
                                            + ", listId = " + listId
                                            + ", kanbanName = " + kanbanName
                                            + ", listName = " + listName);
                                }
                            }
                        }
                    }
                }
        );

        // 初始化 多权限处理
        multiplePermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                permissions -> {
                    // Starts as granted and turns false at the first refusal. The loop breaks
                    // there, so at most one popup appears per result.
                    boolean granted = true;
                    for (Map.Entry<String, Boolean> entry : permissions.entrySet()) {
                        String permission = entry.getKey();
                        Boolean isGranted = entry.getValue();
                        Logger.info(TAG, "multiplePermissionLauncher:" + permission + " : " + isGranted);
                        if (!isGranted) {
                            granted = false;
                            // The popup answers later, after the flags below have been written.
                            // Confirming opens the app settings page; declining sets calendar use
                            // to false again.
                            ConfirmPopup.show(binding.getRoot(),
                                    String.format(getResources().getString(R.string.k_permission_app_name_desc),
                                            getResources().getString(R.string.k_calendar)),
                                    String.format(getResources().getString(R.string.k_use_permission_desc)),
                                    new ConfirmPopup.Callback() {
                                        @Override
                                        public void onResult(boolean confirmed) {
                                            if (confirmed) {
                                                app.widget.PermissionRequester.openAppSettings(requireActivity().getApplicationContext());
                                            } else {
                                                AppConfig.setUseCalendar(false);
                                            }
                                        }
                                    });
                            break;
                        }
                    }
                    // Both flags take the combined result, and they are written at once while any
                    // popup is still open. An empty result map never enters the loop, so it counts
                    // as granted.
                    AppConfig.setCalendarGranted(granted);
                    AppConfig.setUseCalendar(granted);
                });

        // 初始化 单权限处理
        singlePermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                this::onCalendarPermissionResult);
    }

    /**
     * Result of singlePermissionLauncher, which the FAB passes to the notification permission
     * helper. A refusal shows a popup whose PermissionCallback can open the app settings; a grant
     * does nothing here.
     */
    private void onCalendarPermissionResult(Boolean granted) {
        if (!granted) {
            ConfirmPopup.show(binding.getRoot(),
                    String.format(getResources().getString(R.string.k_permission_app_name_desc),
                            getResources().getString(R.string._k_calendar)),
                    getResources().getString(R.string.k_go_settings_grant),
                    new PermissionCallback(this));
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates with the fragment's own inflater and no parent view. Every view field below
        // comes from this binding, so none of them is set before onCreateView runs.
        binding = KbFragmentCollectionBinding.inflate(getLayoutInflater());
        progressMask = binding.progressMask;
        // The mask and the spotlight start hidden; loadCards and showKanbanSpotlight show them
        // later.
        progressMask.hide();
        lightSpotView = binding.lightSpotView;
        lightSpotView.setVisibility(View.GONE);
        guideView = binding.cardBinding.getRoot();
        // The guide stays visible until the kanban list is marked as promoted, which happens when
        // the first more-menu item is chosen. Its cover frame pulses in white, and blinkAnimation
        // is kept so that onDestroy can cancel it.
        if (!AppConfig.isKanbanListPromoted()) {
            guideView.setVisibility(View.VISIBLE);
            blinkAnimation = Utilities.pulseView(guideView.findViewById(R.id.coverFrame),
                    Color.WHITE, 500, null);
            guideView.setOnClickListener(this::onGuideDismissed);
        } else {
            guideView.setVisibility(View.GONE);
        }
        contentLayout = binding.contentLayout;
        listContainer = binding.layout;
        // The binding field names differ from the roles: textView is the kanban switch,
        // deleteImage the more button, actionImage refresh, moreImage sort, shareImage the
        // view-mode icon, and coverImage help.
        kanbanSwitchButton = binding.textView;
        kanbanSwitchButton.setOnClickListener(this::onKanbanSwitchClick);
        moreButton = binding.deleteImage;
        moreButton.setOnClickListener(this::onMoreClick);
        refreshButton = binding.actionImage;
        refreshButton.setOnClickListener(this::onRefreshClick);
        sortButton = binding.moreImage;
        sortButton.setOnClickListener(this::showSortMenu);
        viewModeIcon = binding.shareImage;
        // In compact mode the icon is hidden but keeps its space; any other mode shows it.
        viewModeIcon.setVisibility(LAYOUT_COMPACT == viewMode ? View.INVISIBLE : View.VISIBLE);
        helpButton = binding.coverImage;
        helpButton.setOnClickListener(this::onHelpClick);

        // commitNow runs the replace synchronously, so the list fragment is attached before the
        // root is returned. Replace also removes any fragment already in the container when the
        // view is recreated.
        FragmentManager fragmentManager = getChildFragmentManager();
        ColCardListFragment factory = new ColCardListFragment();
        fragmentManager.beginTransaction()
                .replace(binding.fragmentContainer.getId(), factory).commitNow();

        fab = binding.fab;
        fab.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // When the helper shows its permission dialog it returns true and the tap stops
                // there; otherwise the add-card flow starts.
                if (app.widget.PermissionRequester.showNotificationPermissionDialog(
                        binding.getRoot(), singlePermissionLauncher)) return;
                onAddCardClick();
            }
        });

        return binding.getRoot();
    }

    // activityLauncher -> backgroundExecutor
    private void addCostFromResult(long cardId, long checklistId, long itemId, Intent data) {
        int i;
        for (i = 0; i < kanbanItems.size(); i++) {
            KbCard card = (KbCard) kanbanItems.get(i);
            if (card.cardId == cardId) {
                // A null checklists or items list is treated as empty.
                for (int j = 0; card.checklists != null && j < card.checklists.size(); j++) {
                    KbChecklist list = card.checklists.get(j);
                    if (list.id == checklistId) {
                        for (int k = 0; list.items != null && k < list.items.size(); k++) {
                            ChecklistItem item = list.items.get(k);
                            if (item.itemId == itemId) {
                                int delta = data.getIntExtra("EXTRA_COST_SECONDS", 0);
                                item.costSeconds += delta;
                                card.childrenCostSeconds += delta;
                                AppDbManager.updateKbChecklistItem(item);
                                AppDbManager.updateKbCard(card);
                                return;
                            }
                        }
                        return;
                    }
                }
                return;
            }
        }
    }

    // activityLauncher -> backgroundExecutor
    private void updateCardLocation(long cardId, long kanbanId, long listId) {
        int i;
        for (i = 0; i < kanbanItems.size(); i++) {
            KbCard card = (KbCard) kanbanItems.get(i);
            if (card.cardId == cardId) {
                card.kanbanId = kanbanId;
                card.listId = listId;
                AppDbManager.updateKbCard(card);
                break;
            }
        }
    }

    /**
     * The dismissal is not saved here, so the guide comes back on the next view until the kanban
     * list is promoted through the more menu.
     */
    private void onGuideDismissed(View view) {
        guideView.setVisibility(View.GONE);
        showKanbanSpotlight();
    }

    /**
     * A tap on the title acts as a tap on the more button, so the same menu opens, anchored to
     * that button.
     */
    private void onKanbanSwitchClick(View view) {
        moreButton.performClick();
    }

    private void onMoreClick(View v) {
        showMoreMenu(v);
    }

    private void onRefreshClick(View view) {
        // Posts true to the view model's live flag. The observer registered in onViewCreated
        // passes each posted value to updateEmptyState.
        cardListViewModel.postLiveFlag(true);
    }

    private void onHelpClick(View view) {
        showHelpDialog();
    }

    /**
     * True hides both the content and the FAB; false shows both.
     */
    private void updateEmptyState(Boolean isEmpty) {
        if (isEmpty) {
            contentLayout.setVisibility(View.GONE);
            fab.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            fab.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds three help pages with one builder. Each page is copied into a SpannableString before
     * the next clear, so clearing does not empty the pages already added. Icons are placed between
     * HTML fragments at 18 dp on the second page and 20 dp on the third.
     */
    private void showHelpDialog() {
        final SpannableStringBuilder sb = new SpannableStringBuilder();
        final List<HelpBottomDialog.HelpItem> helpItems = new ArrayList<>();

        sb.clear();
        appendHtml(sb, "<p>我的便笺是一个存放便笺的集合</p>", false);
        appendHtml(sb, "➤ 适用于短期目标或者简单的待办任务。<br/><br/>", false);
        appendHtml(sb, "➤ 当需要对关联任务进行更清晰地分类管理，可以随时加入到看板中。", false);
        helpItems.add(new HelpBottomDialog.HelpItem(
                "概览",
                new SpannableString(sb)
        ));

        sb.clear();
        appendHtml(sb, "<p>如果您需要将待办任务按目标层级分类管理，" +
                "使用<b>清单看板</b>将更为清晰高效。<br/><br/>将便笺加入到看板，您可以通过如下方式：</p>", false);
        appendHtml(sb, "➤ 在便笺列表项左滑，选择 ", false);
        appendImage(requireActivity(), sb, R.drawable.ic_kanban_add, dpToPx(requireActivity(), 18), dpToPx(requireActivity(), 18));
        appendHtml(sb, " 。<br/><br/>", false);
        appendHtml(sb, "➤ 点击便笺进入编辑，通过菜单 ", false);
        appendImage(requireActivity(), sb, R.drawable.ic_criteria, dpToPx(requireActivity(), 18), dpToPx(requireActivity(), 18));
        appendHtml(sb, "&nbsp;中的 [ 加入看板 ]。<br/>", false);
        helpItems.add(new HelpBottomDialog.HelpItem(
                "使用清单看板",
                new SpannableString(sb)
        ));

        sb.clear();
        appendHtml(sb,
                "<p>点击列表项即可编辑便笺。在列表项上左滑或者右滑，即可显示更多菜单按钮。</p>", false);
        appendImage(requireActivity(), sb, R.drawable.ic_top, dpToPx(requireActivity(), 20), dpToPx(requireActivity(), 20));
        appendHtml(sb, "<b>&nbsp;&nbsp;置顶</b><br/><br/>", false);
        appendHtml(sb, "将便笺置顶到列表顶部。<br/><br/>", false);
        appendImage(requireActivity(), sb, R.drawable.ic_trash, dpToPx(requireActivity(), 20), dpToPx(requireActivity(), 20));
        appendHtml(sb, "<b>&nbsp;&nbsp;删除</b><br/><br/>", false);
        appendHtml(sb, "永久删除所选项。<br/><br/>", false);
        appendImage(requireActivity(), sb, R.drawable.ic_kanban_add, dpToPx(requireActivity(), 20), dpToPx(requireActivity(), 20));
        appendHtml(sb, "<b>&nbsp;&nbsp;加入看板</b><br/><br/>", false);
        appendHtml(sb, "将便笺加入到看板中进行任务管理。<br/><br/>", false);
        appendImage(requireActivity(), sb, R.drawable.ic_timer, dpToPx(requireActivity(), 20), dpToPx(requireActivity(), 20));
        appendHtml(sb, "<b>&nbsp;&nbsp;专注</b><br/><br/>", false);
        appendHtml(sb, "使用专注计时或手动录入用时。<br/><br/>", false);
        appendImage(requireActivity(), sb, R.drawable.ic_calendar, dpToPx(requireActivity(), 20), dpToPx(requireActivity(), 20));
        appendHtml(sb, "<b>&nbsp;&nbsp;提醒</b><br/><br/>", false);
        appendHtml(sb, "为所选项设置提醒闹钟。<br/><br/>", false);
        appendImage(requireActivity(), sb, R.drawable.ic_edit, dpToPx(requireActivity(), 20), dpToPx(requireActivity(), 20));
        appendHtml(sb, "<b>&nbsp;&nbsp;编辑</b><br/><br/>", false);
        appendHtml(sb, "在清单标题上左滑轻触此图标即可快速编辑名称。<br/><br/>", false);
        appendImage(requireActivity(), sb, R.drawable.ic_refresh, dpToPx(requireActivity(), 20), dpToPx(requireActivity(), 20));
        appendHtml(sb, "<b>&nbsp;&nbsp;下拉列表刷新</b><br/><br/>", false);
        appendHtml(sb, "下拉列表刷新数据同时会触发应用于服务器之间的数据同步。", false);
        helpItems.add(new HelpBottomDialog.HelpItem(
                "提示",
                new SpannableString(sb)
        ));

        // Shown through the child manager under a fixed tag.
        new HelpBottomDialog(helpItems).show(getChildFragmentManager(), "KbCollectionFragmentShowHelp");
    }

    /**
     * Runs only when the root is at least partly on screen; otherwise getGlobalVisibleRect returns
     * false and nothing is shown. The spotlight covers listContainer and shows the kanban-switch
     * prompt.
     */
    public final void showKanbanSpotlight() {
        Rect globalRect = new Rect();
        if (binding.getRoot().getGlobalVisibleRect(globalRect)) {
            String prompt = getResources().getString(R.string.k_check_kanban_switch);
            lightSpotView.show("KbCollectionFragmentKanbanList",
                    listContainer,
                    globalRect, prompt,
                    new LightSpotView.ClickListener() {
                        @Override
                        public void onSpotClicked() {
                            // The click can arrive after the fragment is detached, when getContext
                            // is null, and it is then dropped. Otherwise it acts as a tap on the
                            // title, which opens the more menu.
                            if (getContext() == null) {
                                return;
                            }
                            kanbanSwitchButton.performClick();
                        }
                    });
        }
    }

    /**
     * The card exists only in memory at first: it gets a fresh id, the accent color at index 1 as
     * its frame, and an empty checklist list, then the editor opens it as new. The listener is set
     * on the child manager after show, with this fragment as owner. Action 1 in the result syncs
     * the card order; any other value, or a missing action read as -1, does nothing.
     */
    public final void createCard() {
        KbCard card = new KbCard();
        card.cardId = AppDbManager.genKbNewId(card);
        card.frameColor = ColorPalettes.getAccentColors(requireActivity())[1];
        card.checklists = new ArrayList<>();

        KbCardEditor2 editor = KbCardEditor2.newInstance(card, true);
        editor.show(getChildFragmentManager(), TAG);

        // 获取编辑结果
        getChildFragmentManager().setFragmentResultListener(
                "KbCardEditor2.ReqKey",
                KbCollectionFragment.this,
                (requestKey, resultBundle) -> {
                    int action = resultBundle.getInt("KbCardEditor2.ReqKeyBundleAction", -1);
                    if (1 == action) {
                        cardListViewModel.syncCardOrder(null, card);
                    }
                });
    }

    /**
     * With a valid membership, the count check runs off the main thread before a card is created;
     * without one, the editor opens at once.
     */
    public final void onAddCardClick() {
        if (AppConfig.isMembershipValid()) {
            BackgroundExecutor.getInstance().execute(() -> checkCardCountAndCreate());
        } else {
            createCard();
        }
    }

    /**
     * Returns null as Unit so that it fits the Kotlin Function0 taken by the dialog buttons.
     */
    public final Unit openBuyVip() {
        Intent intent = new Intent(requireActivity(), BuyVipActivity.class);
        startActivity(intent);
        return null;
    }

    /**
     * The close action of the limit dialog. It turns calendar use off and returns null as Unit.
     */
    public static Unit setCalendarSyncDisabled() {
        AppConfig.setUseCalendar(false);
        return null;
    }

    /**
     * Reached through a post to the main thread. The fragment may have been detached while the
     * count ran, so a null context stops here. At 20 or more cards the upgrade dialog appears
     * instead of the editor; at 19 the editor opens.
     */
    public final void onCardCountResult(int cardCount) {
        if (getContext() == null) {
            return;
        }

        if (cardCount >= 20) {
            DialogUtils.DialogButtons.show(binding.getRoot(),
                    getResources().getString(R.string.k_buy_vip),
                    getResources().getString(R.string.k_max_count_tip, 20),
                    getResources().getString(R.string.k_upgrade_vip),
                    getResources().getString(R.string.k_close),
                    () -> { return openBuyVip(); },
                    () -> { return setCalendarSyncDisabled(); });
        } else {
            createCard();
        }
    }

    // onAddCardClick -> BackgroundExecutor
    public final void checkCardCountAndCreate() {
        // Counts the cards stored with kanban id 0 and passes the count to the main thread through
        // the root view's queue. The binding must still exist when this runs.
        int cardCount = AppDbManager.getDb().kbCardDao()
                .countByKanbanId(0L);
        binding.getRoot().post(() -> onCardCountResult(cardCount));
    }

    /**
     * Writes the card row; it is called only from BackgroundExecutor.
     */
    private static void saveCard(KbCard card) {
        AppDbManager.updateKbCard(card);
    }

    @Override
    public void onDataChanged() {
        // The reload always starts on BackgroundExecutor. loadCards shows the mask through
        // showOnMainThread so that it can run from there.
        BackgroundExecutor.getInstance().execute(this::onSyncDataChanged);
    }

    // invoked from SyncHelper branch and BackgroundExecutor branch.
    public final void onSyncDataChanged() {
        Logger.info(TAG, "SyncHelper.SyncListener.onDataChanged() ");
        // Reloads without a server refresh and without a completion callback.
        loadCards(false, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observed with the view lifecycle, so the observer is removed when the view is destroyed
        // and is not duplicated after the view is recreated.
        cardListViewModel.getLiveFlag().observe(getViewLifecycleOwner(), this::updateEmptyState);

        // Posting puts the first load after the view has been attached.
        binding.getRoot().post(this::loadCardsThenRegisterSync);
    }

    public final void loadCardsThenRegisterSync() {
        // The sync listener is added only after the first load has finished, so no sync change
        // reloads the cards before the initial list exists.
        loadCards(false, this::registerSyncListener);
    }

    /**
     * Returns null to fit Function0. removeListener in onDestroy undoes this call.
     */
    public final Object registerSyncListener() {
        SyncHelper.getInstance().addListener(this);
        return null;
    }

    /**
     * Shows the mask, asks the view model to refresh with needRefreshServerList and the constant
     * 20, and passes the returned records to onCardsLoaded together with onDone.
     */
    public final void loadCards(boolean needRefreshServerList, Function0 onDone) {
        progressMask.showOnMainThread();
        cardListViewModel.refreshCards(needRefreshServerList, 20, records -> onCardsLoaded(onDone, (List) records));
    }

    public final Unit onCardsLoaded(Function0 onDone, List records) {
        // A null result becomes an empty list. Otherwise the records are copied, so later changes
        // to the returned list do not reach kanbanItems.
        kanbanItems = records != null ? new ArrayList<>(records) : new ArrayList<>();
        progressMask.hide();
        // onDone runs after the mask is hidden; on the first load it registers the sync listener.
        if (onDone != null) {
            onDone.invoke();
        }
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // Stops the guide pulse if one was started, resets the HelpDialog state, stops receiving
        // sync changes, then starts a sync with true and no callback.
        super.onDestroy();
        if (blinkAnimation != null)
            blinkAnimation.cancel();
        HelpDialog.reset();
        SyncHelper.getInstance().removeListener(this);
        SyncHelper.getInstance().startSync(true, null);
    }

    /**
     * Three entries switch the parent: item 1 to mode 1, item 2 to mode 3, item 3 to mode 4. Each
     * choice is also saved as the last shown kanban fragment. The first entry receives
     * !isKanbanListPromoted as its fourth argument.
     */
    private void showMoreMenu(View anchorView) {
        ActionPopupMenu.MenuItem2[] menuItems = new ActionPopupMenu.MenuItem2[3];
        menuItems[0] = new ActionPopupMenu.MenuItem2(1, R.drawable.ic_rename,
                getResources().getString(R.string.k_list_name),
                !AppConfig.isKanbanListPromoted());
        menuItems[1] = new ActionPopupMenu.MenuItem2(2, R.drawable.ic_sort,
                getResources().getString(R.string.k_sort));
        menuItems[2] = new ActionPopupMenu.MenuItem2(3, R.drawable.ic_calendar_add,
                getResources().getString(R.string.k_calendar_view));

        // 创建菜单并显示
        ActionPopupMenu actionPopupMenu = new ActionPopupMenu(anchorView, menuItems);
        // Shifts the menu left by half the title's width, using integer division; the sort menu
        // shifts right by the same amount.
        actionPopupMenu.setOffset(-kanbanSwitchButton.getWidth() / 2, 0);
        actionPopupMenu.show(new ActionPopupMenu.MenuListener() {
            @Override
            public void onItemSelected(ActionPopupMenu.MenuItem2 item) {
                if (getContext() == null) {
                    return;
                }
                switch (item.itemId) {
                    case 1: {
                        AppConfig.setLatestShownKanbanFragment(1);
                        kanbanViewModel.setMode(1);
                        // The screen event is recorded only before the promoted flag is set, so at
                        // most once until that flag is cleared.
                        if (!AppConfig.isKanbanListPromoted()) {
                            ScreenTracker.track(MyApp.appContext,
                                    "KbCollectionFragmentMenuMyKanbans");
                        }
                        AppConfig.setKanbanListPromoted(true);
                    }
                    break;
                    case 2: {
                        AppConfig.setLatestShownKanbanFragment(3);
                        kanbanViewModel.setMode(3);
                    }
                    break;
                    case 3: {
                        AppConfig.setLatestShownKanbanFragment(4);
                        kanbanViewModel.setMode(4);
                    }
                    break;
                }
            }
        });
    }

    /**
     * In this layout picker, the entry matching viewMode shows a check icon, and 0 means no icon.
     * Item 3 uses show type 0 both for its check mark and when it is saved.
     */
    public final void showSortMenu(View anchorView) {

        // 创建菜单项
        ActionPopupMenu.MenuItem2[] menuItems = new ActionPopupMenu.MenuItem2[3];
        menuItems[0] = new ActionPopupMenu.MenuItem2(1, viewMode == LAYOUT_COMPACT ? R.drawable.ic_select : 0, // 打勾标识
                getResources().getString(R.string.k_card_compact));
        menuItems[1] = new ActionPopupMenu.MenuItem2(2, viewMode == LAYOUT_LIST ? R.drawable.ic_select : 0, // 打勾标识
                getResources().getString(R.string.k_card_list));
        menuItems[2] = new ActionPopupMenu.MenuItem2(3, viewMode == 0 ? R.drawable.ic_select : 0, // 打勾标识
                getResources().getString(R.string.k_chart_grid));

        // 创建菜单并显示
        ActionPopupMenu actionPopupMenu = new ActionPopupMenu(anchorView, menuItems);
        actionPopupMenu.setOffset(kanbanSwitchButton.getWidth() / 2, 0);
        actionPopupMenu.show(new ActionPopupMenu.MenuListener() {
            @Override
            public void onItemSelected(ActionPopupMenu.MenuItem2 item) {
                switch (item.itemId) {
                    case 1:
                        AppConfig.setCardCollectionShowType(LAYOUT_COMPACT);
                        break;
                    case 2:
                        AppConfig.setCardCollectionShowType(LAYOUT_LIST);
                        break;
                    case 3:
                        AppConfig.setCardCollectionShowType(0);
                        break;
                }
                // Reloads only when the saved type differs from viewMode, so picking the current
                // layout only updates the icon. Example: with viewMode 1, choosing item 2 saves 2,
                // sets viewMode to 2, reloads the cards and makes the icon visible.
                if (AppConfig.getCardCollectionShowType() != viewMode) {
                    viewMode = AppConfig.getCardCollectionShowType();
                    loadCards(false, null);
                }
                viewModeIcon.setVisibility(LAYOUT_COMPACT == viewMode ? View.INVISIBLE : View.VISIBLE);
            }
        });
    }
}
