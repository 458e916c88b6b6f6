/*
 * Shows one kanban board as a horizontal list of columns and lets the user drag cards between
 * columns, switch view and scroll modes, search, read help and open related editors. onCreate
 * builds the views, adapter and result launcher; onCreateContinue then prepares the drag
 * auto-scroll runnable and drag manager and runs initialize on a background executor, which reads
 * the launch action, loads the board and its columns into the static currentKanban and posts
 * bindKanban back to the UI thread. During a drag the callbacks scroll the board toward the
 * hovered column; on a drop they rewrite the card's list ids off the main thread and then update
 * both column views on the UI thread. Results from launched editors are applied in place to
 * currentKanban.tasks and the adapter, and most exits go through finishWithResult.
 */
package com.selnoza.supermemory.java.ui.kanban;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import ads.AdHandle;

import analytics.ScreenTracker;

import app.account.PermissionRequester;
import app.account.ViewBindingHelper;

import com.selnoza.supermemory.databinding.KbActivityKanbanBinding;
import com.selnoza.supermemory.java.ad.BannerAdHelper;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.HelpBottomDialog;
import com.selnoza.supermemory.java.common.LightSpotView;
import com.selnoza.supermemory.java.common.ProgressMask;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;

import app.database.migration.AppDbManager;
import app.database.migration.ChecklistItem;
import app.database.migration.Kanban;
import app.database.migration.KbCard;
import app.database.migration.KbChecklist;
import app.database.migration.KbComment;
import app.database.migration.KbList;

import dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;

import app.widget.ActionPopupMenu;
import config.AppConfig;
import app.widget.DragDropHelper;
import app.widget.HelpDialog;
import android.widget.PopupMenu;
import app.widget.ThrottledClickListener;

/**
 * Acts as its own drag listener and permission requester; the getActivity, getHostFragmentManager,
 * getLifecycleOwner and startIntent overrides near the end supply what those interfaces ask of the
 * host.
 */
public class KanbanActivity extends KbBaseActivity implements PermissionRequester, DragDropHelper.DragListener {

    /**
     * initialize accepts only these five actions and finishes for any other. ACTION_VIEW gives a
     * read-only select mode with narrower columns and a disabled title; the WORK_SEARCH,
     * WORK_WIDGET and WORK_TODAY actions also honour list and card extras for scrolling and
     * highlighting.
     */
    public static final String ACTION_VIEW = "ACTION_KANBAN_VIEW";
    public static final String ACTION_WORK = "ACTION_KANBAN_WORK";
    public static final String ACTION_WORK_TODAY = "ACTION_KANBAN_WORK_TODAY";
    public static final String ACTION_WORK_WIDGET = "ACTION_KANBAN_WORK_WIDGET";
    public static final String ACTION_WORK_SEARCH = "ACTION_KANBAN_WORK_SEARCH";

    /**
     * Board being shown. It is reset to null in onCreate, filled on the background thread by
     * initialize, and afterwards changed only on the UI thread by the result callback and the drag
     * handlers.
     */
    public static Kanban currentKanban = null;

    private static final String TAG = "KanbanActivity";

    // ===== Helpers =====

    private String action = "";

    /**
     * Posts on the main looper so the delayed drag scroll runs on the UI thread.
     */
    private Handler handler;
    /**
     * Scrolls the board to scrollPosition; built once in onCreateContinue and reused for every
     * drag.
     */
    private Runnable scrollRunnable;
    /**
     * Column index the current drag should scroll to, or -1 when no drag scroll is pending. onDrop
     * resets it to -1.
     */
    private int scrollPosition = -1;
    /**
     * Offset that centres a column of the current width on screen; updateLayoutSizes recomputes
     * it.
     */
    private int scrollDx = 0;

    private KbActivityKanbanBinding binding;
    /**
     * Drag manager that reports drag events to this activity through the DragListener callbacks.
     */
    private DragDropHelper dragHelper;
    /**
     * Single launcher for the list editors, search and template editor; onActivityResult in
     * onCreate dispatches on the action of the returned intent.
     */
    private ActivityResultLauncher activityLauncher;
    private ActivityResultLauncher permissionLauncher;

    // ===== UI Components ====

    private ViewGroup headerLayout;

    // Title
    private TextView titleView;

    // Empty board layout
    private ViewGroup emptyLayout;
    /**
     * Clicking it opens the board menu, and the title click forwards to it. In ACTION_VIEW it is
     * hidden and the title disabled, so the menu cannot be opened.
     */
    private ImageView emptyIcon;

    /**
     * Despite its name, clicking it finishes the screen through finishOnUiThread.
     */
    private ImageView menuIcon;

    /**
     * Made visible by bindKanban only for templated boards; it starts creating a new board from
     * the template.
     */
    private Button addButton;

    // The board list
    private RecyclerView boardList;
    /**
     * Adapter with one item per column; it also holds the remembered list position, the scroll
     * target, the highlighted card and the compact and select modes.
     */
    private KanbanListsAdapter listsAdapter;

    // Light spot
    private LightSpotView lightSpot;

    // Loading mask
    private ProgressMask progressMask;

    /**
     * Banner view and ad handle are kept so onDestroy can hand both to BannerAdHelper.release.
     */
    private BannerTimerView bannerView;
    private AdHandle adHandle;

    // Paged scroll snap helper
    private final SnapHelper snapHelper = new LinearSnapHelper();

    /**
     * Menu item ids compared in the menu switch; they are final constants so they can be used as
     * case labels.
     */
    private final int slot1 = 1;
    private final int slot2 = 2;
    private final int slot3 = 3;
    private final int slot4 = 4;
    private final int slot5 = 5;
    private final int slot6 = 6;

    /**
     * Second stage of creation, run after onCreate has built the views. Everything that touches
     * the database runs on the background executor, so initialize must hand all view work back to
     * the UI thread.
     */
    @Override
    public void onCreateContinue(Bundle savedInstanceState)
    {
        handler = new Handler(Looper.getMainLooper());
        // Re-checks scrollPosition when it runs, because a drop may have reset it to -1 after the
        // runnable was posted. In normal view (type 1) it jumps so the target column sits scrollDx
        // pixels from the left edge, which centres it; in other view types it smooth-scrolls. Any
        // exception, such as a layout manager of another type, is logged instead of thrown.
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                if (scrollPosition == -1) {
                    return;
                }

                try {
                    // scroll-by
                    if (AppConfig.getKanbanViewType() == 1) {
                        LinearLayoutManager lm = (LinearLayoutManager)boardList.getLayoutManager();
                        lm.scrollToPositionWithOffset(scrollPosition, scrollDx);
                        Logger.info("KanbanActivity", "scrollTask => scrollToPos = " + scrollPosition + ", scrollDX = " + scrollDx);
                    } else {
                        // smooth-scroll
                        boardList.smoothScrollToPosition(scrollPosition);
                        Logger.info("KanbanActivity", "scrollTask => scrollToPos = " + scrollPosition);
                    }
                } catch (Exception ex) {
                    Logger.error("KanbanActivity", "scrollTask => failed", ex);
                }
            }
        };

        // Registering this activity routes drag start, enter, exit, drop and end events to the
        // callbacks below; onDestroy releases the manager again.
        dragHelper = ViewBindingHelper.createManager();
        dragHelper.addListener(this);

        // The board is loaded off the main thread; initialize posts its view work back to the UI
        // thread.
        BackgroundExecutor.getInstance().execute(KanbanActivity.this::initializeInBackground);
    }

    /**
     * Static click handlers take the activity explicitly so the lambdas in onCreate only forward
     * to them.
     */
    private static void onEmptyIconClick(KanbanActivity host, View view) {
        host.showPopupMenu(view);
    }

    /**
     * Forwards to the empty icon, so tapping the title opens the same popup menu, unless the title
     * was disabled in ACTION_VIEW.
     */
    private static void onTitleClick(KanbanActivity host, View view) {
        host.emptyIcon.performClick();
    }

    private static void onMenuIconClick(KanbanActivity host, View view) {
        host.finishOnUiThread();
    }

    /**
     * Lets initialize, which runs on the background executor, finish the screen safely from any
     * thread.
     */
    private void finishOnUiThread() {
        runOnUiThread(KanbanActivity.this::finishWithResult);
    }

    /**
     * Exit path for back presses, the menu icon and failed loads. The battery-optimisation request
     * is made at most once, because the asked flag is stored right after the first request. The
     * view type is reset to 1 so the next board opens in normal view, and the start action is
     * copied into the result so the caller can tell which mode returned.
     */
    private void finishWithResult() {
        if (!app.widget.PermissionRequester.isIgnoringBatteryOptimizations(getApplicationContext())) {
            if (!AppConfig.isBatteryOptimizeAsked()) {
                app.widget.PermissionRequester.requestBatteryOptimizationExemption(getApplicationContext(), activityLauncher);
                AppConfig.setBatteryOptimizeAsked(true);
            }
        }

        AppConfig.setKanbanViewType(1);

        Intent result = new Intent();

        // Without an action the result carries no intent data, only RESULT_OK.
        if (!TextUtils.isEmpty(action)) {
            result.setAction(action);
            setResult(Activity.RESULT_OK, result);
        } else {
            setResult(Activity.RESULT_OK);
        }

        finish();

        overridePendingTransition(2130772026, 2130772027);
    }

    /**
     * Builds four help tabs with one shared SpannableStringBuilder. It is cleared before each tab,
     * and each tab receives its own SpannableString copy, so later clears do not empty tabs
     * already added.
     */
    private void showHelp() {
        SpannableStringBuilder sb = new SpannableStringBuilder();

        List<HelpBottomDialog.HelpItem> items = new ArrayList<>();

        sb.clear();
        Utilities.appendHtml(sb, "看板可以帮您更好地组织管理繁多的待办任务。<br/><br/>", false);

        Utilities.appendHtml(sb, "假如您有一个复杂的或者长期的目标，您可能需要将其分割为多个子目标。<br/><br/>", false);

        Utilities.appendHtml(sb, "看板能够为您掌控任务的执行进度，提供强大的帮助。", false);

        items.add(new HelpBottomDialog.HelpItem("概览", new SpannableString(sb)));

        sb.clear();
        Utilities.appendHtml(sb, "<b>看板</b><br/><br/>", false);

        Utilities.appendHtml(sb, "一个看板可以包含多个便笺管理区。<br/><br/>", false);

        Utilities.appendHtml(sb, "一个看板可以应用于单个目标或者几个相关的目标组合。<br/><br/>", false);

        Utilities.appendHtml(sb, "<b>管理区</b><br/><br/>", false);

        Utilities.appendHtml(sb, "一个便笺管理区可以包含多个便笺。<br/><br/>", false);

        Utilities.appendHtml(sb, "您可以为不同类型的便笺分别创建管理区。请参阅内置看板模板来获得更多帮助信息。<br/><br/>", false);

        Utilities.appendHtml(sb, "<b>便笺</b><br/><br/>", false);

        Utilities.appendHtml(sb, "一个便笺可以包含多个清单列表和多个评注。<br/><br/>", false);

        Utilities.appendHtml(sb, "如果一个便笺不包含任何清单列表，这个便笺就等同于一个简单的待办任务。<br/><br/>", false);

        Utilities.appendHtml(sb, "<b>清单</b><br/><br/>", false);

        Utilities.appendHtml(sb, "一个清单列表可以包含多个清单任务项。<br/><br/>", false);

        Utilities.appendHtml(sb, "每个清单项代表一个待办任务。", false);

        items.add(new HelpBottomDialog.HelpItem("概念", new SpannableString(sb)));

        sb.clear();

        Utilities.appendHtml(sb, "<b>移动便笺</b><br/><br/>", false);

        Utilities.appendHtml(sb, "➤ 通过便笺的菜单", false);
        // Inline icons are scaled to 16dp square so they sit in the line of text.
        Utilities.appendImage(this, sb, 2131231089, Utilities.dpToPx(this, 16), Utilities.dpToPx(this, 16));
        Utilities.appendHtml(sb, "选择 [移动到...]，可将便笺移动到当前看板的其他管理区。或者长按拖动便笺来移动。<br/><br/>", false);

        Utilities.appendHtml(sb, "➤ 通过便笺的菜单", false);
        Utilities.appendImage(this, sb, 2131231089, Utilities.dpToPx(this, 16), Utilities.dpToPx(this, 16));
        Utilities.appendHtml(sb, "选择 [编辑]，在便笺编辑器顶部的菜单", false);
        Utilities.appendImage(this, sb, 2131231087, Utilities.dpToPx(this, 16), Utilities.dpToPx(this, 16));
        Utilities.appendHtml(sb, "选择 [移动到其他看板]，可以将便笺移动到其他看板。<br/><br/>", false);

        Utilities.appendHtml(sb, "<b>标记完成</b><br/><br/>", false);

        Utilities.appendHtml(sb, "➤ 年周月计划看板，可以将已完成的管理区标记为完成状态。比如，将管理区周一标记为完成。<br/><br/>", false);

        Utilities.appendHtml(sb, "➤ 选择标题下拉菜单 [隐藏已完成]，无须欢动就可以直接从周二开始了。<br/><br/>", false);

        items.add(new HelpBottomDialog.HelpItem("提示", new SpannableString(sb)));

        sb.clear();

        Utilities.appendHtml(sb, "<p>轻触看板左上角的标题，即可显示看板的操作菜单选项。</p>", false);

        Utilities.appendHtml(sb, "<b>概览视图/工作视图</b><br/><br/>", false);

        Utilities.appendHtml(sb, "您可以切换视图大小来查看整体进度。<br/><br/>", false);

        Utilities.appendHtml(sb, "<b>隐藏/显示已完成</b><br/><br/>", false);

        Utilities.appendHtml(sb, "看板视图可以不显示已标记为完成状态的管理区和便笺。<br/><br/>", false);

        Utilities.appendHtml(sb, "<b>自由/分页滑动</b><br/><br/>", false);

        Utilities.appendHtml(sb, "分页滑动在您左右滑动看板视图时，自动将管理区与屏幕区域对齐显示。<br/><br/>", false);

        Utilities.appendHtml(sb, "自由滑动将不限制管理区以分页对齐方式左右滚动。<br/><br/>", false);

        Utilities.appendHtml(sb, "<b>查找</b><br/><br/>", false);

        Utilities.appendHtml(sb, "根据您输入的搜索词，在看板及其所属的元素中进行匹配相关信息。<br/><br/>", false);

        items.add(new HelpBottomDialog.HelpItem("菜单说明", new SpannableString(sb)));

        new HelpBottomDialog(items).show(getSupportFragmentManager(), "KanbanActivityShowHelp");
    }

    /**
     * Runs on the background executor. Each failed check logs a warning and finishes the screen.
     * If getIntent returned null, parseIntent leaves action at its earlier value, which does not
     * match the five actions, so the method returns before the null intent is used.
     */
    private void initialize()
    {
        Intent intent = parseIntent();

        if (!ACTION_VIEW.equals(action)
                && !ACTION_WORK.equals(action)
                && !ACTION_WORK_TODAY.equals(action)
                && !ACTION_WORK_WIDGET.equals(action)
                && !ACTION_WORK_SEARCH.equals(action))
        {
            Logger.warn(TAG, "initialize: unknown action = " + action);
            finishOnUiThread();
            return;
        }

        // -1 is the sentinel for a missing extra; an intent without EXTRA_KANBAN_ID ends the
        // screen here.
        long kanbanId = intent.getLongExtra("EXTRA_KANBAN_ID", -1);
        if (kanbanId == -1) {
            Logger.warn(TAG, "initialize: EXTRA_KANBAN_ID must be set");
            finishOnUiThread();
            return;
        }

        // Find the WorkingKanban firstly
        currentKanban = AppDbManager.getDb().kanbanDao().getById(kanbanId);
        // A board id with no matching row also ends the screen.
        if (currentKanban == null) {
            Logger.warn(TAG, "initialize: WorkingKanban is NOT found by id = " + kanbanId);
            finishOnUiThread();
            return;
        }

        // Query columns then
        currentKanban.columns = AppDbManager.getDb().kbLabelDao().getByKanbanId(kanbanId);

        // Posting to the root view moves bindKanban onto the UI thread, after the loading above
        // has finished.
        binding.getRoot().post(() -> bindKanban(intent));
    }

    /**
     * Runs on the UI thread. The add button follows the template state, and ACTION_VIEW prefixes
     * the title with a resource string and a dash and turns off the title menu.
     */
    private void bindKanban(Intent intent)
    {
        if (currentKanban.isTemplated()) {
            addButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.GONE);
        }

        if (ACTION_VIEW.equals(action)) {
            // Set the title text
            titleView.setText(getResources().getString(2131952581) + "-" + currentKanban.name);
            emptyIcon.setVisibility(View.INVISIBLE);
            titleView.setEnabled(false);
        } else {
            // Set the title text
            titleView.setText(currentKanban.name);
        }

        // Only these three entry actions carry a target location. A value of 0 means the extra is
        // absent, so only ids above 0 are applied.
        if (ACTION_WORK_SEARCH.equals(action) || ACTION_WORK_WIDGET.equals(action) || ACTION_WORK_TODAY.equals(action)) {
            // The specified locations
            long listId = intent.getLongExtra("EXTRA_LIST_ID", 0);
            long commentId = intent.getLongExtra("EXTRA_COMMENT_ID", 0);

            long cardId = intent.getLongExtra("EXTRA_CARD_ID", 0);
            long checklistId = intent.getLongExtra("EXTRA_CHECKLIST_ID", 0);
            long checklistItemId = intent.getLongExtra("EXTRA_CHECKLIST_ITEM_ID", 0);

            // Scroll to the list
            if (listId > 0) {
                // Called before setKanban
                listsAdapter.setScrollToListId(listId);
            }

            if (cardId > 0) {
                listsAdapter.setHighlightId(cardId);
            }
        }

        // Must come after setScrollToListId and setHighlightId so the adapter applies the scroll
        // target and highlight when it binds the board.
        listsAdapter.setKanban(currentKanban);
    }

    /**
     * Builds the board menu from the current settings. A templated board gets only the view-mode
     * toggle. Other boards also get show-done, a scroll-mode toggle in normal view only, search
     * and help. Icons and labels show the current state, so they change after each toggle.
     */
    private void showPopupMenu(View anchor)
    {
        PopupMenu popup = new PopupMenu(this, anchor);

        // Make menu items
        List<ActionPopupMenu.MenuItem2> menuItems = new ArrayList<>();

        if (currentKanban.isTemplated()) {
            String strTitle = "";
            
            int resId = 2131231717;
            
            // View type 2 is the compact view; any other value is treated as normal for the label
            // and icon.
            if (AppConfig.getKanbanViewType() == 2) {
                resId = 2131231884;
                strTitle = getResources().getString(2131952999);
            } else {
                strTitle = getResources().getString(2131952464);
            }
            
            menuItems.add(new ActionPopupMenu.MenuItem2(slot2, resId, strTitle));
        } else {
            String viewModeText = "";
            int viewModeIcon = 2131231717;
            if (AppConfig.getKanbanViewType() == 2) {
                viewModeText = getResources().getString(2131952999);
                viewModeIcon = 2131231884;
            } else {
                viewModeText = getResources().getString(2131952464);
                viewModeIcon = 2131231717;
            }

            menuItems.add(new ActionPopupMenu.MenuItem2(slot2, viewModeIcon, viewModeText));

            int showDoneIcon = AppConfig.isKanbanShowDone() ? 2131231103 : 2131231099;
            String showDoneText = AppConfig.isKanbanShowDone() ? getResources().getString(2131952132) : getResources().getString(2131952783);
            menuItems.add(new ActionPopupMenu.MenuItem2(slot5, showDoneIcon, showDoneText));

            // Toggle the snap mode under [NORMAL] mode
            if (AppConfig.getKanbanViewType() == 1) {
                String scrollModeText;
                int scrollModeIcon;
                if (AppConfig.isKanbanPagingScroll()) {
                    scrollModeIcon = 2131231925;
                    scrollModeText = getResources().getString(2131952048);
                } else {
                    scrollModeIcon = 2131231924;
                    scrollModeText = getResources().getString(2131952471);
                }
                
                menuItems.add(new ActionPopupMenu.MenuItem2(slot6, scrollModeIcon, scrollModeText));
            }

            String editText = getResources().getString(2131952730);
            menuItems.add(new ActionPopupMenu.MenuItem2(slot3, 2131231684, editText));

            String helpText = getResources().getString(2131952131);
            menuItems.add(new ActionPopupMenu.MenuItem2(slot4, 2131231654, helpText));
        }

        ActionPopupMenu.MenuItem2[] menuItemArray = new ActionPopupMenu.MenuItem2[menuItems.size()];
        menuItems.toArray(menuItemArray);

        ActionPopupMenu actionPopupMenu = new ActionPopupMenu(anchor, menuItemArray);

        // Shifts the popup left by half the title width.
        actionPopupMenu.setOffset(-titleView.getWidth() / 2, 0).show(new ActionPopupMenu.MenuListener() {

            @Override
            public void onDismiss() {
                popup.dismiss();
            }

            @Override
            public void onItemSelected(ActionPopupMenu.MenuItem2 item) {
                switch (item.itemId) {
                case slot1: {
                    Utilities.isLandscape(getApplicationContext());
                    break;
                }

                // Switches between normal (1) and compact (2) view, redraws every column, then
                // updateLayoutSizes recomputes column widths and scrollDx for the new mode. For
                // any other stored type nothing is toggled, but the sizes are still recomputed.
                case slot2: {
                    switch (AppConfig.getKanbanViewType()) {
                    case 1: {
                        listsAdapter.setCompactMode(true);
                        listsAdapter.notifyDataSetChanged();
                        AppConfig.setKanbanViewType(2);
                        break;
                    }

                    case 2: {
                        listsAdapter.setCompactMode(false);
                        listsAdapter.notifyDataSetChanged();
                        AppConfig.setKanbanViewType(1);
                        break;
                    }
                    }

                    updateLayoutSizes();
                    break;
                }

                // When AppConfig.isMembershipValid() returns true, a confirm dialog is shown whose
                // positive button opens BuyVipActivity. Otherwise the search screen is launched
                // for this board, and its ACTION_SEARCH_IN_KANBAN result is handled in the
                // launcher callback.
                case slot3: {
                    if (AppConfig.isMembershipValid()) {
                        Resources resources = getResources();
                        DialogUtils.DialogButtons.showConfirm(binding.getRoot(),
                                resources.getString(2131952977),
                                resources.getString(2131952217),
                                resources.getString(2131951705), 
                                getResources().getString(2131952420),
                                () -> {
                                    Intent intent = new Intent(KanbanActivity.this, BuyVipActivity.class);
                                    startActivity(intent);
                                    return null;
                                },
                                () -> { return null; });
                    } else {
                        Intent intent = new Intent(KanbanActivity.this, KbSearchActivity.class);
                        intent.setAction("ACTION_SEARCH_IN_KANBAN");
                        intent.putExtra("EXTRA_KANBAN_ID", currentKanban.id);
                        activityLauncher.launch(intent);
                    }
                    break;
                }

                case slot4: {
                    showHelp();
                    break;
                }

                // Same membership gate as search. Otherwise the show-done setting is flipped and
                // every column is redrawn so done lists and cards appear or disappear.
                case slot5: {
                    if (AppConfig.isMembershipValid()) {
                        Resources resources = getResources();
                        DialogUtils.DialogButtons.showConfirm(anchor, 
                                resources.getString(2131952977),
                                resources.getString(2131952133),
                                resources.getString(2131951705), 
                                getActivity().getResources().getString(2131952420),
                                () -> {
                                    Intent intent = new Intent(KanbanActivity.this, BuyVipActivity.class);
                                    startActivity(intent);
                                    return null;
                                },
                                () -> { return null; });
                    } else {
                        // Toggle show-done profile
                        if (AppConfig.isKanbanShowDone()) {
                            // true => false
                            AppConfig.setKanbanShowDone(false);
                        } else {
                            // false => true
                            AppConfig.setKanbanShowDone(true);
                        }

                        listsAdapter.notifyDataSetChanged();
                    }
                    break;
                }

                // Turning paging off always detaches the snap helper. Turning it on attaches it
                // only on phones, so on tablets only the stored setting changes.
                case slot6: {
                    if (AppConfig.isKanbanPagingScroll()) {
                        // true => false, under only the [NORMAL] mode
                        snapHelper.attachToRecyclerView(null);
                        AppConfig.setKanbanPagingScroll(false);
                    } else {
                        // Phone only
                        if (!Utilities.isTablet(getApplicationContext())) {
                            snapHelper.attachToRecyclerView(boardList);
                        }

                        // false => true, under only the [NORMAL] mode
                        AppConfig.setKanbanPagingScroll(true);
                    }
                    break;
                }

                default:
                    break;
                }
            }

            @Override
            public void onItems(ActionPopupMenu.MenuItem2[] items) {
                // Records that the menu has been seen, so onPostCreate stops showing the menu
                // spotlight on later launches.
                AppConfig.setPromptKanbanMenu(true);
            }
        });
    }

    /**
     * Back presses take the same exit path as the menu icon, including the result intent and
     * transition.
     */
    @Override
    public void onNewBackPressed() {
        finishOnUiThread();
    }

    /**
     * Shows the loading mask while a granted permission's work runs and hides it when the
     * permission is refused.
     */
    @Override
    public void onGrantResult(boolean granted) {
        if (granted) {
            progressMask.show();
        } else {
            progressMask.hide();
        }
    }

    /**
     * Routes requests from the permission helper through activityLauncher, so their results reach
     * the same callback as the editors.
     */
    @Override
    public void startIntent(Intent intent)
    {
        activityLauncher.launch(intent);
    }

    @Override
    public void onDragStarted(View start, View current)
    {
        Logger.debug(TAG, "onStarted => from = " + start.getTag() + ", to = " + current.getTag());

        if (start.getTag() instanceof ViewBindingHelper.BindingInfo) {
            ViewBindingHelper.BindingInfo fromInfo = (ViewBindingHelper.BindingInfo)start.getTag();
            ViewBindingHelper.BindingInfo toInfo = (ViewBindingHelper.BindingInfo)current.getTag();

            if (fromInfo.payload instanceof KbCard) {
                start.setAlpha(0.3f);
            }
        }
    }

    @Override
    public void onDragEntered(View start, View current) {
        Logger.debug(TAG, "onEntered => from = " + start.getTag() + ", to = " + current.getTag());

        if (current.getTag() instanceof ViewBindingHelper.BindingInfo) {
            ViewBindingHelper.BindingInfo fromInfo = (ViewBindingHelper.BindingInfo)start.getTag();
            ViewBindingHelper.BindingInfo toInfo = (ViewBindingHelper.BindingInfo)current.getTag();

            // Card over to a list
            if (fromInfo.payload instanceof KbCard && (toInfo.payload instanceof KbList)) {
                KbList toList = (KbList) toInfo.payload;

                // Going to scroll to the target list simultaneously
                int scrollToPos = -1;
                // Matches by reference against the loaded lists. If no list matches, the index
                // stays -1, which makes the runnable do nothing.
                for (int i = 0; i < currentKanban.tasks.size(); ++i) {
                    if (toList == currentKanban.tasks.get(i)) {
                        scrollToPos = i;
                        break;
                    }
                }

                Logger.debug(TAG, "onEntered => scrollToPos = " + scrollPosition);

                if (scrollPosition == -1) {
                    scrollPosition = scrollToPos;
                    scrollRunnable.run();
                } else {
                    scrollPosition = scrollToPos;
                    handler.removeCallbacks(scrollRunnable);
                    handler.postDelayed(scrollRunnable, 650);
                }
            } else if (fromInfo.payload instanceof KbCard && (toInfo.payload instanceof KbCard)) {
                KbCard fromCard = (KbCard) fromInfo.payload;
                KbCard toCard = (KbCard) toInfo.payload;

                if (fromCard.listId != toCard.listId) {
                    RecyclerView recyclerView = toInfo.recyclerView;
                }
            }
        }
    }

    @Override
    public void onDragExited(View start, View current) {
        Logger.debug(TAG, "onExited => from = " + start.getTag() + ", to = " + current.getTag());

        if (current.getTag() instanceof ViewBindingHelper.BindingInfo) {
            ViewBindingHelper.BindingInfo fromInfo = (ViewBindingHelper.BindingInfo)start.getTag();
            ViewBindingHelper.BindingInfo toInfo = (ViewBindingHelper.BindingInfo)current.getTag();

            if (toInfo.payload instanceof KbList) {
                current.setAlpha(1f);
            }
        }
    }

    @Override
    public void onDrop(View start, View current)
    {
        Logger.debug(TAG, "onDropped => from = " + start.getTag() + ", to = " + current.getTag());

        // Reset scroll position
        scrollPosition = -1;
        handler.removeCallbacks(scrollRunnable);

        start.setAlpha(1f);
        current.setAlpha(1f);

        if (start.getTag() instanceof ViewBindingHelper.BindingInfo &&
            current.getTag() instanceof ViewBindingHelper.BindingInfo) {
            ViewBindingHelper.BindingInfo fromInfo = (ViewBindingHelper.BindingInfo)start.getTag();
            ViewBindingHelper.BindingInfo toInfo = (ViewBindingHelper.BindingInfo)current.getTag();

            if (fromInfo.payload instanceof KbCard && (toInfo.payload instanceof KbList)) {
                KbCard fromCard = (KbCard) fromInfo.payload;
                RecyclerView fromRecyclerView = fromInfo.recyclerView;

                KbList toList = (KbList) toInfo.payload;
                RecyclerView toRecyclerView = toInfo.recyclerView;

                // Skip same-list drop
                if (fromCard.listId == toList.listId) {
                    return;
                }

                // The mask stays up until applyCardMoveToList hides it on the UI thread after the
                // background step.
                progressMask.show();

                // Multi-thread operations
                BackgroundExecutor.getInstance().execute(() -> moveCardToList(fromCard, toList, fromRecyclerView, toRecyclerView));
            } else if (fromInfo.payload instanceof KbCard && (toInfo.payload instanceof KbCard)) {
                KbCard fromCard = (KbCard) fromInfo.payload;
                RecyclerView fromRecyclerView = fromInfo.recyclerView;

                KbCard toCard = (KbCard) toInfo.payload;
                RecyclerView toRecyclerView = toInfo.recyclerView;

                // Skip same-list drop
                if (fromCard.listId == toCard.listId) {
                    return;
                }

                // Hidden again by applyCardMoveToCard once the background update has finished.
                progressMask.show();

                // Multi-thread operations
                BackgroundExecutor.getInstance().execute(() -> moveCardToCard(fromCard, toCard, fromRecyclerView, toRecyclerView));
            }
        }
    }

    @Override
    public void onDragEnded(View start, View current) {
        Logger.debug(TAG, "onEnded => from = " + start.getTag() + ", to = " + current.getTag());

        start.setAlpha(1f);
        current.setAlpha(1f);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ScreenTracker.track(this, TAG);
        
        currentKanban = null;

        // Parse the start intend
        parseIntent();

        binding = KbActivityKanbanBinding.inflate(getLayoutInflater());

        lightSpot = binding.lightSpot;
        lightSpot.setVisibility(View.GONE);

        progressMask = binding.progressMask; // Assign the progress mask firstly
        progressMask.hideOnMainThread();

        headerLayout = binding.headerLayout;

        titleView = binding.titleView;
        titleView.setText("...");
        titleView.setOnClickListener((view) -> KanbanActivity.onTitleClick(KanbanActivity.this, view));

        emptyLayout = binding.emptyLayout;

        emptyIcon = binding.emptyIcon;
        emptyIcon.setOnClickListener((view) -> KanbanActivity.onEmptyIconClick(KanbanActivity.this, view));

        menuIcon = binding.menuIcon;
        menuIcon.setOnClickListener((view) -> KanbanActivity.onMenuIconClick(KanbanActivity.this, view));

        listsAdapter = new KanbanListsAdapter(this);
        updateLayoutSizes();

        boardList = binding.boardList;

        boardList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Keeps up to 31 off-screen column views alive, so scrolling back does not rebind them.
        boardList.setItemViewCacheSize(31);
        boardList.setAdapter(listsAdapter);

        // Snap is only for the paged swipe mode.
        if (AppConfig.isKanbanPagingScroll()) {
            // Phone only
            if (!Utilities.isTablet(this)) {
                snapHelper.attachToRecyclerView(boardList);
            }
        }

        addButton = binding.addButton;
        addButton.setVisibility(View.GONE);

        // The throttled listener prevents double taps from launching the editor twice. When
        // isMembershipValid() returns true, a valid template opens the editor and an invalid one
        // shows the confirm dialog that leads to BuyVipActivity; when it returns false, the editor
        // opens directly.
        addButton.setOnClickListener(new ThrottledClickListener() {

            @Override
            public void onThrottledClick(View v) {
                if (AppConfig.isMembershipValid()) {
                    if (Kanban.isValidTemplate(currentKanban)) {
                        openCreateEditor();
                    } else {
                        Resources resources = getResources();
                        DialogUtils.DialogButtons.showConfirm(binding.getRoot(),
                                resources.getString(2131952977),
                                resources.getString(2131952964),
                                resources.getString(2131951705), 
                                getResources().getString(2131952420),
                                () -> {
                                    Intent intent = new Intent(KanbanActivity.this, BuyVipActivity.class);
                                    startActivity(intent);
                                    return null;
                                },
                                () -> { return null; });
                    }
                } else {
                    openCreateEditor();
                }
            }
        });

        setContentView(binding.getRoot());

        // Only RESULT_OK results with a data intent are handled. List edits reuse
        // KbListEditorActivity.editingList and the adapter's remembered list position, which is
        // reset to -1 after an edit or delete.
        activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result)
                {
                    if (result.getResultCode() == Activity.RESULT_OK) {

                        Intent data = result.getData();
                        if (data == null) {
                            return;
                        }

                        String action = data.getAction();

                        // A new list goes to the end. With 4 lists it is inserted at index 4 and
                        // the board scrolls there.
                        if ("ACTION_LIST_CREATE".equals(action)) {
                            currentKanban.tasks.add(KbListEditorActivity.editingList);
                            listsAdapter.notifyItemInserted(currentKanban.tasks.size() - 1);
                            boardList.smoothScrollToPosition(currentKanban.tasks.size() - 1);
                        } else if ("ACTION_LIST_EDIT".equals(action)) {
                            currentKanban.tasks.set(listsAdapter.getListPosition(), KbListEditorActivity.editingList);
                            listsAdapter.notifyItemChanged(listsAdapter.getListPosition());
                            listsAdapter.setListPos(-1);
                        } else if ("ACTION_LIST_DELETE".equals(action)) {
                            currentKanban.tasks.remove(listsAdapter.getListPosition());
                            listsAdapter.notifyItemRemoved(listsAdapter.getListPosition());
                            listsAdapter.setListPos(-1);
                        } else if ("ACTION_LIST_COPY_FROM".equals(action)) {
                            currentKanban.tasks.add(KbListEditorActivity.editingList);
                            listsAdapter.notifyItemInserted(currentKanban.tasks.size() - 1);
                            listsAdapter.setListPos(currentKanban.tasks.size() - 1);
                            boardList.smoothScrollToPosition(currentKanban.tasks.size() - 1);
                        } else if ("ACTION_SEARCH_IN_KANBAN".equals(action)) {
                            long listId = data.getLongExtra("EXTRA_LIST_ID", 0);
                            long cardId = data.getLongExtra("EXTRA_CARD_ID", 0);

                            // Scroll to the list
                            if (listId != 0) {
                                // Called before setKanban
                                listsAdapter.setScrollToListId(listId);
                            }

                            if (cardId != 0) {
                                listsAdapter.setHighlightId(cardId);
                            }

                            listsAdapter.setKanban(currentKanban);
                        } else if ("ACTION_KANBAN_CREATE_FROM_TEMPLATE".equals(action)) {
                            Intent resultIntent = new Intent();
                            resultIntent.setAction(action);
                            setResult(Activity.RESULT_OK, resultIntent);

                            finish();
                            overridePendingTransition(2130772026, 2130772027);
                        } else if ("ACTION_WITH_TARGET".equals(action)) {

                            long listId = data.getLongExtra("EXTRA_KB_LIST_ID", -1);
                            long cardId = data.getLongExtra("EXTRA_KB_CARD_ID", -1);
                            long checklistId = data.getLongExtra("EXTRA_KB_CHECKLIST_ID", -1);
                            long checklistItemId = data.getLongExtra("EXTRA_KB_CHECKLIST_ITEM_ID", -1);
                            
                            // With all four ids, the item and its card's childrenCostSeconds both
                            // grow by the delta. For example, an item at 300 seconds with a delta
                            // of 90 becomes 390, and the card's childrenCostSeconds also rises by
                            // 90.
                            if (listId != -1 && cardId != -1 && checklistId != -1 && checklistItemId != -1) {
                                for (int i = 0; i < currentKanban.tasks.size(); ++i) {
                                    KbList list = currentKanban.tasks.get(i);
                                    if (list.listId != listId) {
                                        continue;
                                    }
                                    
                                    for (int j = 0; j < list.cards.size(); ++j) {
                                        KbCard card = list.cards.get(j);
                                        if (card.cardId != cardId) {
                                            continue;
                                        }
                                        
                                        for (int k = 0; k < card.checklists.size(); ++k) {
                                            KbChecklist checklist = card.checklists.get(k);
                                            
                                            if (checklist.id != checklistId) {
                                                continue;
                                            }
                                            
                                            for (int l = 0; l < checklist.items.size(); ++l) {
                                                ChecklistItem item = checklist.items.get(l);
                                                if (item.itemId != checklistItemId) {
                                                    continue;
                                                }

                                                int deltaSeconds = data.getIntExtra("EXTRA_COST_SECONDS", 0);
                                                
                                                item.costSeconds += deltaSeconds;
                                                card.childrenCostSeconds += deltaSeconds;

                                                listsAdapter.updateCard(i, j);
                                                BackgroundExecutor.getInstance().execute(() -> {
                                                    // Update to the database
                                                    AppDbManager.updateKbChecklistItem(item);
                                                    AppDbManager.updateKbCard(card);
                                                });

                                                return;
                                            }

                                            return;
                                        }

                                        return;
                                    }

                                    // The search ends at the first list with a matching id, even
                                    // if the card, checklist or item was not found inside it; in
                                    // that case nothing is updated.
                                    return;
                                }
                            } else if (listId != -1 && cardId != -1) {

                                for (int i = 0; i < currentKanban.tasks.size(); ++i) {
                                    KbList list = currentKanban.tasks.get(i);
                                    if (list.listId != listId) {
                                        continue;
                                    }
                                    
                                    for (int j = 0; j < list.cards.size(); ++j) {
                                        KbCard card = list.cards.get(j);
                                        if (card.cardId != cardId) {
                                            continue;
                                        }

                                        int deltaSeconds = data.getIntExtra("EXTRA_COST_SECONDS", 0);

                                        card.costSeconds += deltaSeconds;

                                        listsAdapter.updateCard(i, j);

                                        BackgroundExecutor.getInstance().execute(() -> {
                                            // Update to the database
                                            AppDbManager.updateKbCard(card);
                                        });

                                        return;
                                    }

                                    return;
                                }

                            }
                        } else {
                            Logger.warn(TAG, "activityLauncher: unknown result intent action = " + action);
                        }
                    }
                }
            });

        // Initialize permission launcher
        permissionLauncher = registerPermissionRequester(this, TAG, binding.getRoot());

        bannerView = binding.bannerTimer;
        // The returned handle is kept for BannerAdHelper.release in onDestroy.
        adHandle = BannerAdHelper.postBannerAd(this, binding.getRoot(), bannerView, "YOUR_BANNER_AD_UNIT_ID");
    }

    // Multi-thread operation
    private void moveCardToCard(KbCard fromCard, KbCard toCard, RecyclerView fromRecyclerView, RecyclerView toRecyclerView)
    {
        // Runs on the background executor. The old list id is kept for the UI step. The card, its
        // comments, its checklists and their items all get the target list id and are each written
        // through AppDbManager. Child collections that were never loaded are read from their DAOs
        // first.
        long oldList = fromCard.listId;

        // Switch the listId of the fromCard to the toCard's listId
        fromCard.listId = toCard.listId;

        // Make the dirty
        AppDbManager.updateKbCard(fromCard);

        // Update all images of the card
        if (fromCard.images == null) {
            fromCard.images = AppDbManager.getDb().kbCommentDao().getByCardId(fromCard.cardId);
        }
        for (KbComment image : fromCard.images) {
            image.listId = toCard.listId;

            // Make the dirty as well
            AppDbManager.updateKbComment(image);
        }

        // Update the checklists of the card
        if (fromCard.checklists == null) {
            fromCard.checklists = AppDbManager.getDb().kbChecklistDao().getByCardId(fromCard.cardId);
        }

        for (KbChecklist checklist : fromCard.checklists) {
            // Make the dirty as well
            checklist.listId = toCard.listId;

            // Update the parent checklist then the child checklist items of the card checklist
            AppDbManager.updateKbChecklist(checklist);

            if (checklist.items == null) {
                checklist.items = AppDbManager.getDb().checklistItemDao().getByChecklistId(checklist.id);
            }

            for (ChecklistItem memo : checklist.items) {
                memo.listId = toCard.listId;

                AppDbManager.updateKbChecklistItem(memo);
            }
        }

        // View changes must run on the UI thread, which also hides the progress mask.
        runOnUiThread(() -> applyCardMoveToCard(fromCard, oldList, fromRecyclerView, toCard, toRecyclerView));
    }

    // Multi-thread operation
    private void moveCardToList(KbCard fromCard, KbList toList, RecyclerView fromRecyclerView, RecyclerView toRecyclerView)
    {
        // Runs on the background executor. Unlike moveCardToCard, this method issues no DAO calls
        // itself; it changes the card only through setListId before handing the view work to the
        // UI thread.
        long oldList = fromCard.listId;

        // Switch the listId of the fromCard to the toList's listId
        fromCard.setListId(toList.listId);

        runOnUiThread(() -> applyCardMoveToList(fromCard, oldList, fromRecyclerView, toList, toRecyclerView));
    }

    /**
     * deleteCard2 gets the card with its original list id and addCard2 gets it with the
     * destination id, so the source and target column views each see the card as it belongs to
     * them.
     */
    private void applyCardMoveToCard(KbCard fromCard, long oldList, RecyclerView fromRecyclerView, KbCard toCard, RecyclerView toRecyclerView)
    {
        fromCard.listId = oldList;
        listsAdapter.deleteCard2(fromCard, fromRecyclerView);

        fromCard.listId = toCard.listId;
        listsAdapter.addCard2(fromCard, toRecyclerView);

        progressMask.hide();
    }

    /**
     * Same two-step view update as applyCardMoveToCard, with the destination id taken from the
     * target list.
     */
    private void applyCardMoveToList(KbCard fromCard, long oldList, RecyclerView fromRecyclerView, KbList toList, RecyclerView toRecyclerView)
    {
        fromCard.listId = oldList;
        listsAdapter.deleteCard2(fromCard, fromRecyclerView);

        fromCard.listId = toList.listId;
        listsAdapter.addCard2(fromCard, toRecyclerView);

        progressMask.hide();
    }

    /**
     * Target submitted to the background executor from onCreateContinue.
     */
    private void initializeInBackground()
    {
        initialize();
    }

    /**
     * Starts creating a board from this template. The editor returns
     * ACTION_KANBAN_CREATE_FROM_TEMPLATE, which makes the launcher callback pass the result on and
     * finish this screen.
     */
    private void openCreateEditor()
    {
        Intent intent = new Intent(this, KanbanInfoEditorActivity.class);
        intent.setAction("ACTION_KANBAN_CREATE_FROM_TEMPLATE");
        intent.putExtra("EXTRA_KANBAN_TEMPLATE_ID", currentKanban.id);
        activityLauncher.launch(intent);
        overridePendingTransition(2130772054, 2130772057);
    }

    /**
     * Called from both onCreate and initialize. It returns null without changing action when there
     * is no intent.
     */
    private Intent parseIntent()
    {
        Intent intent = getIntent();
        if (intent == null) {
            Logger.warn(TAG, "initialize: intent should NOT be null");
            return null;
        }

        action = intent.getAction();

        return intent;
    }

    private void showMenuSpotlight()
    {
        // Guards against a call before onCreate has assigned the view.
        if (emptyLayout == null) {
            return;
        }

        Rect globalRect = new Rect();
        // getGlobalVisibleRect returns false when the layout is not on screen, and then no
        // spotlight is shown.
        if (emptyLayout.getGlobalVisibleRect(globalRect)) {
            String text = getResources().getString(2131952596);

            lightSpot.show("KanbanActivityMenu", headerLayout, globalRect, text, new LightSpotView.ClickListener() {
                @Override
                public void onSpotClicked() {
                    // Tapping the spot goes through the title to the empty icon, so it opens the
                    // board menu like a real tap would.
                    titleView.performClick();
                }
            });
        }
    }

    /**
     * Sets the card width for the orientation and mode and derives scrollDx from it. In portrait,
     * ACTION_VIEW uses 3/5 of the screen width, normal view 8/9, and compact view a fixed
     * dimension; in landscape, ACTION_VIEW uses 1/4 and normal view 3/7. For example, on a 1080 px
     * portrait screen in normal view the width is 960 and scrollDx is (1080 - 960) / 2 = 60.
     */
    private void updateLayoutSizes()
    {
        Point size = Utilities.getScreenSize(this);

        int colWidth = 0;

        if (!Utilities.isLandscape(this)) {
            if (ACTION_VIEW.equals(action)) {
                listsAdapter.setSelectMode(true);
                colWidth = size.x * 3 / 5;
                listsAdapter.setCardWidth(colWidth);
            } else {
                switch (AppConfig.getKanbanViewType()) {
                case 2:
                    colWidth = getResources().getDimensionPixelSize(2131165200);
                    listsAdapter.setCardWidth(colWidth);
                    break;

                case 1:
                default:
                    colWidth = size.x * 8 / 9;
                    listsAdapter.setCardWidth(colWidth);
                    break;
                }
            }
        } else {
            if (ACTION_VIEW.equals(action)) {
                listsAdapter.setSelectMode(true);
                colWidth = size.x / 4;
                listsAdapter.setCardWidth(colWidth);
            } else {
                switch (AppConfig.getKanbanViewType()) {
                case 2:
                    colWidth = getResources().getDimensionPixelSize(2131165200);
                    listsAdapter.setCardWidth(colWidth);
                    break;

                case 1:
                default:
                    // Integer division truncates. A 2400 px width gives 7200 / 7 = 1028, so
                    // scrollDx = (2400 - 1028) / 2 = 686.
                    colWidth = size.x * 3 / 7;
                    listsAdapter.setCardWidth(colWidth);
                    break;
                }
            }
        }

        // Scroll dx for the location
        scrollDx = (size.x - colWidth) / 2;
    }

    @Override
    public Activity getActivity() { return KanbanActivity.this; }

    @Override
    public FragmentManager getHostFragmentManager() { return getSupportFragmentManager(); }

    @Override
    public LifecycleOwner getLifecycleOwner() { return KanbanActivity.this; }

    /**
     * Releases the drag manager, resets the help dialog and frees the banner ad held since
     * onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.info(TAG, "onDestroy");

        // Releases the shared drag manager created in onCreateContinue.
        ViewBindingHelper.release();

        HelpDialog.reset();

        BannerAdHelper.release(adHandle, bannerView);
    }

    /**
     * On first use the menu spotlight is shown 500 ms after creation, so the header and empty
     * layout have been laid out and have a screen position.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);

        // Show the main menu spot
        if (!AppConfig.isPromptKanbanMenu()) {
            binding.getRoot().postDelayed(() -> scrollIntoView(), 500);
        }
    }

    /**
     * Runs from the delayed post in onPostCreate and only forwards to showMenuSpotlight.
     */
    private void scrollIntoView()
    {
        // Show menu spot
        showMenuSpotlight();
    }
}
