/*
 * Shows one kanban board as a horizontal row of list columns, lets the user drag cards between
 * lists, and applies results from child screens to the in-memory board. onCreate reads the launch
 * action, builds views and registers the result launchers. onCreateContinue then starts a
 * background load: initializeAsync checks the action and board id, loads the board and its labels,
 * and posts bindKanban to the UI thread. The static workingKanban is the shared model that the
 * result callback, drag handlers and menu all change in place. Database writes run on
 * BackgroundExecutor and screen updates return through runOnUiThread. Every normal exit goes
 * through finishWithResult.
 */
package com.selnoza.supermemory.ui.kanban;

import android.app.Activity;
import android.content.Intent;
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

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.ad.AdManager;
import com.selnoza.supermemory.ad.BannerTimerView;
import com.selnoza.supermemory.common.ConfirmDialog;
import com.selnoza.supermemory.common.HelpBottomDialog;
import com.selnoza.supermemory.common.LightSpotView;
import com.selnoza.supermemory.common.PermissionHelper;
import com.selnoza.supermemory.common.ProgressMask;
import com.selnoza.supermemory.databinding.KbActivityKanbanBinding;
import com.selnoza.supermemory.ui.login.BuyVipActivity;
import com.selnoza.supermemory.widget.KanbanTodoWidget;

import java.util.ArrayList;
import java.util.List;

import AppLogger.AppUtils;
import app.util.BackgroundExecutor;
import app.util.Logger;

import analytics.Analytics;

import dragdrop.DragDropController;
import dragdrop.DragDropController.DragItemTag;
import dragdrop.FragmentHost;

import ads.AdHandle;

import core.AppSettings;
import core.CacheCleaner;
import core.ClickListener;
import core.DragManager;
import core.PopupMenu2;
import core.TipPopup;

import data.AppDatabase;
import data.CardAttachment;
import data.ChecklistItem;
import data.KbCard;
import data.KbChecklist;
import data.Kanban;
import data.KanbanList;

/**
 * Hosts the drag controller (DragManager.ActivityHost) and fragments (FragmentHost); the drag
 * callbacks below get views whose tags are DragItemTag objects holding the model item and its
 * RecyclerView.
 */
public class KanbanActivity extends KbBaseActivity implements FragmentHost, DragManager.ActivityHost {

    // >>> UI ELEMENTS

    private KbActivityKanbanBinding binding;
    /**
     * Top bar, used as the anchor view when the menu tutorial spotlight is shown.
     */
    private ViewGroup menuAnchor;
    private TextView titleView;
    /**
     * Title area whose on-screen rectangle the tutorial spotlight highlights; showMenuTutorial
     * returns early while this is null.
     */
    private ViewGroup spotTarget;
    private ImageView menuButton;
    private ImageView backButton;
    private Button addListButton;
    private RecyclerView listView;
    private KanbanAdapter listAdapter;
    private BannerTimerView bannerView;
    private LightSpotView spotView;
    /**
     * Mask shown on the UI thread when a card move starts in the background, and hidden by the
     * refresh step that runs after the move.
     */
    private ProgressMask progressMask;

    // >>> WORKING STATE FIELDS

    public static Kanban workingKanban;
    /**
     * Set in onCreateContinue; the drag callbacks in this class are how the controller reports
     * back to this activity.
     */
    private DragManager dragManager;
    /**
     * Option ids given to PopupMenu2.OptionItem in showMenu and matched by value in onItemClick,
     * so each id must stay distinct for its switch case to be reached.
     */
    private final int menuActionTheme = 1;
    private final int menuActionViewMode = 2;
    private final int menuActionSearch = 3;
    private final int menuActionHelp = 4;
    private final int menuActionHideDone = 5;
    private final int menuActionSnap = 6;

    // >>> LOCAL STATE FIELDS

    public SnapHelper snapHelper = new LinearSnapHelper();
    /**
     * Set by initialize from the launch intent. It can become null when the intent has no action,
     * which the checks tolerate because each equals call has the literal on the left and
     * TextUtils.isEmpty accepts null.
     */
    private String action = "";

    // auto scroll
    private Handler handler;
    /**
     * Scrolls the board to list index scrollPosition while a card is dragged. onEntered runs it
     * directly the first time and posts it with a delay after that.
     */
    private Runnable scrollTask;
    /**
     * -1 means no drag scroll has happened yet; onDragDropped resets it, so the next drag scrolls
     * at once.
     */
    private int scrollPosition = -1;
    /**
     * Pixel offset that centres a column of the computed width; computeItemWidth sets it.
     */
    private int scrollOffset = 0;

    // >>> INTERNAL ::: LIFECYCLE AND INIT
    @Override
    protected void onCreateContinue(Bundle savedInstanceState) {
        // auto scroll
        handler = new Handler(Looper.getMainLooper());
        // Created on the main looper because it touches listView; it is both called inline and
        // posted through handler.
        scrollTask = new Runnable() {
            @Override
            public void run() {
                // A hover over a list that is not found in workingKanban stores -1, so that hover
                // scrolls nothing.
                if (scrollPosition == -1) return;

                try {
                    // In mode 1 the list jumps with scrollToPositionWithOffset so the target
                    // column sits centred by scrollOffset. Other modes use smoothScrollToPosition,
                    // which applies no centring offset.
                    if (AppSettings.getKanbanViewMode() == 1) {
                        ((LinearLayoutManager)listView.getLayoutManager()).scrollToPositionWithOffset(scrollPosition, scrollOffset);
                        Logger.info("KanbanActivity", "scrollTask => scrollToPos = " + scrollPosition + ", scrollDX = " + scrollOffset);
                    } else {
                        listView.smoothScrollToPosition(scrollPosition);
                        Logger.info("KanbanActivity", "scrollTask => scrollToPos = " + scrollPosition);
                    }
                } catch (Exception e)  {
                    // Any exception from the scroll is logged and swallowed, so the drag continues
                    // without scrolling.
                    Logger.exception("KanbanActivity", "scrollTask => failed", e);
                }
            }
        };

        // Registering this activity with the shared controller makes it the host that the
        // controller works with.
        dragManager = DragDropController.getInstance();
        dragManager.register(this);

        // initializeAsync does database reads, so it runs off the main thread; its UI work goes
        // back through binding.getRoot().post or runOnUiThread.
        BackgroundExecutor.getInstance().execute(this::initializeAsync);
    }

    /**
     * One launcher serves every child screen (list editor, search, create-from-template) and the
     * notification-settings prompt. Its callback in onCreate picks the work to do from the action
     * of the result intent.
     */
    private ActivityResultLauncher editorLauncher;
    /**
     * Built by registerPermissionLauncher in onCreate; requestPermissions below starts it.
     */
    private ActivityResultLauncher permissionLauncher;

    // >>> INTERNAL ::: INIT UI

    @Override
    public void setProgressVisible(boolean show) {
        // Part of the ActivityHost contract; all it does is toggle progressMask.
        if (show) progressMask.show();
        else progressMask.hide();
    }

    /**
     * Editors started through this host method go through editorLauncher, so their results reach
     * the same action-dispatching callback as this activity's own launches.
     */
    @Override
    public void launchEditor(Intent intent) {
        editorLauncher.launch(intent);
    }

    /**
     * The launcher built by registerPermissionLauncher handles the results.
     */
    @Override
    public void requestPermissions(String[] permissions) {
        permissionLauncher.launch(permissions);
    }

    // >>> INTERNAL ::: RUNTIME HELPERS

    // init async
    private void initializeAsync() {

        // initialize already ran in onCreate; calling it again returns the intent and reads the
        // action again for the checks below.
        Intent intent = initialize();

        // Only these five actions open a board. Any other action, null included, ends the screen
        // through exitWithResult, which moves to the UI thread because this method runs in the
        // background.
        if (!"ACTION_KANBAN_VIEW".equals(action) &&
            !"ACTION_KANBAN_WORK".equals(action) &&
            !"ACTION_KANBAN_WORK_TODAY".equals(action) &&
            !"ACTION_KANBAN_WORK_WIDGET".equals(action) &&
            !"ACTION_KANBAN_WORK_SEARCH".equals(action)
        ) {
            Logger.error("KanbanActivity", "initialize: unknown action = " + action);
            exitWithResult();
            return;
        }

        // getLongExtra returns the default when the extra is absent, so -1 marks a missing board
        // id.
        long extraId = intent.getLongExtra("EXTRA_KANBAN_ID", -1L);
        if (extraId == -1) {
            Logger.error("KanbanActivity", "initialize: EXTRA_KANBAN_ID must be set");
            exitWithResult();
            return;
        }

        // Storing the result in the static field makes the loaded board visible to every handler
        // in this class; a failed lookup leaves it null and exits.
        workingKanban = AppDatabase.getInstance().kanbanDao().getById(extraId);
        if (workingKanban == null) {
            Logger.error("KanbanActivity", "initialize: WorkingKanban is NOT found by id = " + extraId);
            exitWithResult();
            return;
        }

        // Labels are loaded on their own and attached to the board before the board reaches the
        // adapter.
        workingKanban.labels = AppDatabase.getInstance().labelDao().getByKanbanId(extraId);


        // init UI
        binding.getRoot().post(() -> bindKanban(intent));
    }

    /**
     * Returns the launch intent and stores its action, or returns null when there is no intent.
     * onCreate calls it on the main thread so computeItemWidth knows the action before any data
     * loads.
     */
    private Intent initialize() {
        Intent intent = getIntent();
        if (intent == null) {
            Logger.error("KanbanActivity", "initialize: intent should NOT be null");
            return null;
        }

        action = intent.getAction();

        return intent;
    }

    // init UI
    private void bindKanban(Intent intent) {
        // The button is shown only for a template opened with ACTION_KANBAN_WORK; its click
        // handler starts creating a new board from that template.
        if (workingKanban.isTemplate() && "ACTION_KANBAN_WORK".equals(action)) {
            addListButton.setVisibility(View.VISIBLE);
        } else {
            addListButton.setVisibility(View.GONE);
        }

        // View-only mode puts the view-only label in front of the title, hides the menu button and
        // disables the title, so neither of them can open the menu.
        if ("ACTION_KANBAN_VIEW".equals(action)) {
            titleView.setText(getResources().getString(R.string.kb_view_only) + "-" + workingKanban.title);
            menuButton.setVisibility(View.INVISIBLE);
            titleView.setEnabled(false);
        } else {
            titleView.setText(workingKanban.title);
        }

        // The search, widget and today entry points may name a list and card to bring into view.
        // The ids default to 0, and only positive ids are passed to the adapter.
        if ("ACTION_KANBAN_WORK_SEARCH".equals(action) ||
            "ACTION_KANBAN_WORK_WIDGET".equals(action) ||
            "ACTION_KANBAN_WORK_TODAY".equals(action) )
        {
            long listId = intent.getLongExtra("EXTRA_LIST_ID", 0);
            long commentId = intent.getLongExtra("EXTRA_COMMENT_ID", 0);
            long cardId = intent.getLongExtra("EXTRA_CARD_ID", 0);
            long checklistId = intent.getLongExtra("EXTRA_CHECKLIST_ID", 0);
            long itemId = intent.getLongExtra("EXTRA_CHECKLIST_ITEM_ID", 0);

            if (listId > 0) listAdapter.setTargetListId(listId);
            if (cardId > 0) listAdapter.setTargetCardId(cardId);
        }

        // setKanban is called last, so the adapter already holds any target ids when it binds the
        // board.
        listAdapter.setKanban(workingKanban);
    }


    // >>> INTERNAL ::: RUNTIME HELPER

    private void exitWithResult() {
        // Callers include initializeAsync on a background thread as well as click handlers, so
        // finishing is always posted to the UI thread.
        KanbanActivity.this.runOnUiThread(() -> finishWithResult());
    }

    /**
     * If notifications are off and the prompt has not been shown, this opens the notification
     * settings through editorLauncher. It then stores the flag whatever the user chooses, so later
     * exits skip the prompt while the flag stays set.
     */
    private void finishWithResult() {
        if (!PermissionHelper.isNotificationEnabled(getApplicationContext()) && !AppSettings.isNotificationPromptShown()) {
            PermissionHelper.openNotificationSettings(getApplicationContext(), editorLauncher);
            AppSettings.setNotificationPromptShown(true);
        }
        // Every exit through here resets the view mode to 1, so the next board opens with the
        // wide-column layout.
        AppSettings.setKanbanViewMode(1);

        Intent intent = new Intent();
        // The caller gets back the action this board was opened with; an empty or null action
        // gives a plain RESULT_OK with no data.
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_OK);
        }
        finish();
        // Called right after finish so the exit uses the slide-out animation.
        overridePendingTransition(R.anim.lib_dialog_no_anim, R.anim.lib_slide_dialog_out);

        // The static is copied to a local before the null check. The widget is refreshed only when
        // a non-template board was loaded.
        Kanban kanban = workingKanban;
        if (kanban != null && !kanban.isTemplate()) {
            AppUtils.refreshWidget(this, KanbanTodoWidget.class);
        }
    }

    /**
     * Picks the column width from orientation, launch action and view mode, then works out the
     * offset that centres a column. In portrait, view-only uses 3/5 of the screen, mode 1 uses 8/9
     * and mode 2 uses a fixed dimension. In landscape the fractions are 1/4 and 3/7, with the same
     * fixed dimension. The maths is integer, so results truncate: 2400 px in landscape mode 1
     * gives 2400*3/7 = 1028.
     */
    private void computeItemWidth() {
        Point size = AppUtils.getScreenSize(this);
        int screenWidth = size.x;

        int iWidth = 0;
        if (!AppUtils.isLandscape(this)) {
            if ("ACTION_KANBAN_VIEW".equals(action)) {
                // view mode
                listAdapter.setPreviewOnly(true);
                // Example: a 1080 px wide portrait screen gives 648 px columns in view-only mode.
                iWidth = screenWidth * 3 / 5;   // 3/5 of screen
                listAdapter.setItemWidth(iWidth);
            } else {
                // work mode
                if (AppSettings.getKanbanViewMode() != 2) {
                    // Example: a 1080 px wide portrait screen gives 960 px columns in mode 1.
                    iWidth = screenWidth * 8 / 9;   // 8/9 of screen
                    listAdapter.setItemWidth(iWidth);
                } else {
                    // Mode 2 uses the fixed preview width from resources, whatever the screen
                    // size.
                    iWidth = getResources().getDimensionPixelSize(R.dimen.kb_list_view_preview_width);
                    listAdapter.setItemWidth(iWidth);
                }
            }
        } else {
            if ("ACTION_KANBAN_VIEW".equals(action)) {
                // view mode
                listAdapter.setPreviewOnly(true);
                iWidth = screenWidth * 1 / 4;   // 1/4 of screen
                listAdapter.setItemWidth(iWidth);
            } else {
                // work mode
                if (AppSettings.getKanbanViewMode() != 2) {
                    iWidth = screenWidth * 3 / 7;   // 3/7 of screen
                    listAdapter.setItemWidth(iWidth);
                } else {
                    iWidth = getResources().getDimensionPixelSize(R.dimen.kb_list_view_preview_width);
                    listAdapter.setItemWidth(iWidth);
                }
            }
        }

        // Example: 1080 px screen and 960 px column give (1080 - 960) / 2 = 60. scrollTask passes
        // this to scrollToPositionWithOffset so the target column sits centred.
        scrollOffset = (screenWidth - iWidth) / 2;
    }

    // >>> INTERNAL ::: EVENT HANDLER

    private void onTitleClicked(View v) {
        // A title click is passed to the menu button, so both open the same menu; bindKanban
        // disables the title in view-only mode.
        menuButton.performClick();
    }

    private void onMoreClicked(View v) {
        // The clicked view becomes the popup anchor.
        showMenu(v);
    }

    private void onBackClicked(View v) {
        // The system back press takes the same exit path.
        exitWithResult();
    }

    /**
     * Target of the delayed post in onPostCreate.
     */
    private void showMenuTutorialDelayed() {
        showMenuTutorial();
    }

    /**
     * Builds views and launchers synchronously. Board data arrives later through onCreateContinue
     * and bindKanban, so the title shows a placeholder until then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int color = AppUtils.getThemeColor(this, android.R.attr.colorPrimary);
        AppUtils.setStatusBarColor(this, color);

        Analytics.trackScreen(this, "KanbanActivity");

        // prepare result
        workingKanban = null;
        // Clearing the static first means a board from an earlier instance cannot be used before
        // the new one loads. initialize runs here so computeItemWidth below already knows the
        // action.
        initialize();

        binding = KbActivityKanbanBinding.inflate(getLayoutInflater());

        spotView = binding.lightSpot;
        // Stays hidden until showMenuTutorial shows the spotlight.
        spotView.setVisibility(View.GONE);  // init to hide

        progressMask = binding.progressMask;
        progressMask.initialize();

        menuAnchor = binding.topBar;
        titleView = binding.kanbanTitle;

        // Placeholder text until bindKanban sets the real title.
        titleView.setText("...");
        titleView.setOnClickListener(this::onTitleClicked);

        spotTarget = binding.titleArea;

        menuButton = binding.moreButton;
        menuButton.setOnClickListener(this::onMoreClicked);

        backButton = binding.backButton;
        backButton.setOnClickListener(this::onBackClicked);

        // The adapter must exist before computeItemWidth, which writes the width and the preview
        // flag into it.
        listAdapter = new KanbanAdapter(this);
        computeItemWidth();
        listView = binding.kanbanLists;
        // One column per list, laid out horizontally in a row.
        listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        listView.setItemViewCacheSize(31);
        listView.setAdapter(listAdapter);

        // Page snapping applies only on phones; the menu's snap toggle uses the same tablet rule.
        if (AppSettings.isKanbanSnapEnabled() && !AppUtils.isTablet(this)) {
            snapHelper.attachToRecyclerView(listView);
        }

        addListButton = binding.addListButton;
        // Hidden until bindKanban decides whether this board shows it.
        addListButton.setVisibility(View.GONE);
        addListButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                // NOTE: check and reject showing
                if (AppSettings.isFreeUser()) {
                    // Free users may create a board from this template only when
                    // Kanban.canCreateFromTemplate allows it. Otherwise a dialog offers the
                    // upgrade screen, and Cancel does nothing.
                    if (Kanban.canCreateFromTemplate(workingKanban)) launchCreateKanban();
                    else {
                        ConfirmDialog.show(
                            binding.getRoot(),
                            getResources().getString(R.string.prompt),
                            AppUtils.fromHtml(String.format(getResources().getString(R.string.kb_cannot_create_more_than_x_for_vip))),
                            getResources().getString(R.string.cancel),
                            getResources().getString(R.string.upgrade),
                            new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onConfirm() {
                                // UPGRADE / BUY VIP
                                Intent intent = new Intent(KanbanActivity.this, BuyVipActivity.class);
                                startActivity(intent);
                            }
                        });
                    }
                } else {
                    launchCreateKanban();
                }
            }
        });

        setContentView(binding.getRoot());

        // Registered in onCreate, before the activity starts, as the Activity Result API requires.
        // Results with a non-OK code or no data are ignored. For the rest, the result action
        // decides how workingKanban and the adapter are changed in place.
        editorLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent resultIntent = result.getData();
                if (resultIntent != null) {
                    String intentAction = resultIntent.getAction();
                    if ("ACTION_LIST_CREATE".equals(intentAction)) {
                        // The list editor returns the new list through its static currentList.
                        // Appending puts it at index size-1, which is the index notified and
                        // scrolled to.
                        workingKanban.lists.add(KbListEditorActivity.currentList);

                        listAdapter.notifyItemInserted(workingKanban.lists.size() - 1);
                        listView.smoothScrollToPosition(workingKanban.lists.size() - 1);
                    } else if ("ACTION_LIST_EDIT".equals(intentAction)) {
                        // Edit and delete rely on the adapter's selected position being set before
                        // the editor was launched; it is cleared to -1 afterwards.
                        workingKanban.lists.set(listAdapter.getSelectedPosition(), KbListEditorActivity.currentList);
                        listAdapter.notifyItemChanged(listAdapter.getSelectedPosition());
                        listAdapter.setSelectedPosition(-1);
                    } else if ("ACTION_LIST_DELETE".equals(intentAction)) {
                        // The cast makes the call List.remove(int index), so the list is removed
                        // by position. The same position is notified before the selection is
                        // cleared.
                        workingKanban.lists.remove((int) listAdapter.getSelectedPosition());
                        listAdapter.notifyItemRemoved(listAdapter.getSelectedPosition());
                        listAdapter.setSelectedPosition(-1);
                    } else if ("ACTION_LIST_COPY_FROM".equals(intentAction)) {
                        // A copied list is appended like a created one, and the new last index
                        // also becomes the adapter's selected position.
                        workingKanban.lists.add(KbListEditorActivity.currentList);

                        listAdapter.notifyItemInserted(workingKanban.lists.size() - 1);
                        listAdapter.setSelectedPosition(workingKanban.lists.size() - 1);              // locate
                        listView.smoothScrollToPosition(workingKanban.lists.size() - 1);
                    } else if ("ACTION_SEARCH_IN_KANBAN".equals(intentAction)) {
                        // A search result may carry a list id and a card id. Each nonzero id
                        // becomes an adapter target, and setKanban then binds the whole board
                        // again.
                        long listId = resultIntent.getLongExtra("EXTRA_LIST_ID", 0);
                        long cardId = resultIntent.getLongExtra("EXTRA_CARD_ID", 0);
                        if (listId != 0) listAdapter.setTargetListId(listId);
                        if (cardId != 0) listAdapter.setTargetCardId(cardId);
                        listAdapter.setKanban(workingKanban);
                    } else if ("ACTION_KANBAN_CREATE_FROM_TEMPLATE".equals(intentAction)) {
                        // Creating a board from this template ends this screen and passes the
                        // action on as its own result. finish is called directly here, so the
                        // notification prompt, view-mode reset and widget refresh in
                        // finishWithResult are skipped.
                        Intent intent = new Intent();
                        intent.setAction(intentAction);
                        KanbanActivity.this.setResult(RESULT_OK, intent);
                        KanbanActivity.this.finish();
                        overridePendingTransition(R.anim.lib_dialog_no_anim, R.anim.lib_slide_dialog_out);
                    } else if ("ACTION_WITH_TARGET".equals(intentAction)) {
                        // Time result: each id is -1 when absent. If any of the four is missing,
                        // the seconds go to the card alone, which needs both list and card ids.
                        // With all four ids, they go to the checklist item and are also added to
                        // the card's checklist total.
                        long listId = resultIntent.getLongExtra("EXTRA_KB_LIST_ID", -1);
                        long cardId = resultIntent.getLongExtra("EXTRA_KB_CARD_ID", -1);
                        long checklistId = resultIntent.getLongExtra("EXTRA_KB_CHECKLIST_ID", -1);
                        long itemId = resultIntent.getLongExtra("EXTRA_KB_CHECKLIST_ITEM_ID", -1);
                        if (listId == -1 || cardId == -1 || checklistId == -1 || itemId == -1) {
                            if (listId == -1 || cardId == -1) return;
                            for (int la = 0; la < workingKanban.lists.size(); la++) {
                                KanbanList list = workingKanban.lists.get(la);
                                if (list.id == listId) {
                                    for (int ca = 0; ca < list.cards.size(); ca++) {
                                        KbCard card = list.cards.get(ca);
                                        if (card.id == cardId) {
                                            // Example: card.costSeconds 300 plus
                                            // EXTRA_COST_SECONDS 45 gives 345. The card is redrawn
                                            // at once, and the write runs on a background thread.
                                            card.costSeconds += resultIntent.getIntExtra("EXTRA_COST_SECONDS", 0);
                                            listAdapter.refreshCard(la, ca);
                                            BackgroundExecutor.getInstance().execute(() -> {
                                                AppDatabase.updateCard(card);
                                            });
                                            break;
                                        }
                                    }

                                    // Ids are treated as unique, so the first matching card and
                                    // list end both loops.
                                    break;
                                }
                            }

                            return;
                        }

                        for (int la = 0; la < workingKanban.lists.size(); la++) {
                            KanbanList list = workingKanban.lists.get(la);
                            if (list.id == listId) {
                                for (int ca = 0; ca < list.cards.size(); ca++) {
                                    KbCard card = list.cards.get(ca);
                                    if (card.id == cardId) {
                                        for (int cla = 0; cla < card.checklists.size(); cla++) {
                                            KbChecklist kbChecklist = card.checklists.get(cla);
                                            if (kbChecklist.id == checklistId) {
                                                for (int ia = 0; ia < kbChecklist.items.size(); ia++) {
                                                    ChecklistItem item = kbChecklist.items.get(ia);
                                                    if (item.id == itemId) {
                                                        // Example: item at 120 s, card checklist total at
                                                        // 600 s, addTime 30 gives item 150 s and card 630 s.
                                                        int addTime = resultIntent.getIntExtra("EXTRA_COST_SECONDS", 0);
                                                        item.costSeconds += addTime;
                                                        card.checklistCostSeconds += addTime;
                                                        listAdapter.refreshCard(la, ca);

                                                        // Both rows are written in the background after the
                                                        // in-memory objects and the screen are already
                                                        // updated.
                                                        BackgroundExecutor.getInstance().execute(() -> {
                                                            AppDatabase.updateChecklistItem(item);
                                                            AppDatabase.updateCard(card);
                                                        });

                                                        break;
                                                    }
                                                }

                                                break;
                                            }
                                        }

                                        break;
                                    }
                                }

                                break;
                            }
                        }
                    } else {
                        // Results with any other action are logged and otherwise ignored.
                        Logger.error("KanbanActivity", "activityLauncher: unknown result intent action = " + intentAction);
                    }
                }
            }
        });
        // Built by the inherited registerPermissionLauncher, which receives the root view.
        permissionLauncher = registerPermissionLauncher(this, "KanbanActivity", binding.getRoot());

        // add ad banner
        bannerView = binding.bannerTimer;
        // The returned handle is kept so onDestroy can destroy the same banner.
        adHandle = AdManager.loadBanner(this, binding.getRoot(), bannerView,
                "YOUR_AD_SLOT_ID");
    }

    private AdHandle adHandle;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Logger.info("KanbanActivity", "onDestroy");
        // Releases the shared drag controller that was registered in onCreateContinue.
        DragDropController.release();
        CacheCleaner.clear();

        // Destroys the banner loaded in onCreate, using its handle.
        AdManager.destroyBanner(adHandle, bannerView);
    }

    @Override
    public void onBackPressed() {
        // Takes the same path as the back button, so the result, notification prompt and widget
        // refresh happen either way. super is not called; finishWithResult finishes the screen.
        exitWithResult();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The menu tip shows only while its flag is unset. The 500 ms delay lets layout place the
        // title area, since showMenuTutorial needs its on-screen rectangle.
        if (!AppSettings.isKanbanMenuTipShown()) {
            binding.getRoot().postDelayed(this::showMenuTutorialDelayed, 500);
        }
    }

    /**
     * Runs on the UI thread after the background move. listId is set to the source list for
     * removeCard and to the target list for addCard, so each adapter call sees the list of its own
     * side. It ends by hiding the mask shown in onDragDropped.
     */
    private void refreshAfterCardMove(KbCard card, long listId, RecyclerView dragView, KanbanList list, RecyclerView dropView) {
        // clear
        card.listId = listId;
        listAdapter.removeCard(card, dragView);
        // append
        card.listId = list.id;
        listAdapter.addCard(card, dropView);

        progressMask.hide();
    }

    /**
     * Runs on the background executor. The old list id is saved before moveToList changes the
     * card, and the adapter refresh is posted to the UI thread.
     */
    private void moveCardToList(KbCard card, KanbanList list, RecyclerView dragView, RecyclerView dropView) {
        long listId = card.listId;
        card.moveToList(list.id);
        KanbanActivity.this.runOnUiThread(() -> {
            refreshAfterCardMove(card, listId, dragView, list, dropView);
        });
    }

    /**
     * Same steps as refreshAfterCardMove, except the target list id comes from the card the drag
     * was dropped on.
     */
    private void refreshAfterCardMoveToCard(KbCard card, long listId, RecyclerView dragView, KbCard dropCard, RecyclerView dropView) {
        // clear
        card.listId = listId;
        listAdapter.removeCard(card, dragView);
        // append
        card.listId = dropCard.listId;
        listAdapter.addCard(card, dropView);

        progressMask.hide();
    }

    /**
     * Runs in the background for a card dropped on a card of another list. The card and each of
     * its attachments, checklists and checklist items get the drop card's listId and are written
     * one by one. Only the list changes; no position inside the target list is worked out here.
     */
    private void moveCardBetweenLists(KbCard card, KbCard dropCard, RecyclerView dragView, RecyclerView dropView) {
        // Saved before the overwrite so the refresh can remove the card from its source list.
        long oldListId = card.listId;

        card.listId = dropCard.listId;

        AppDatabase.updateCard(card);

        // attachments
        if (card.attachments == null) {
            // Children that are not loaded yet are fetched and kept on the card, so the loop never
            // sees null and a later move reuses them.
            card.attachments = AppDatabase.getInstance().attachmentDao().getByCardId(card.id);
        }
        for (CardAttachment attachment : card.attachments) {
            attachment.listId = dropCard.listId;
            AppDatabase.updateAttachment(attachment);
        }
        // checklists
        if (card.checklists == null) {
            card.checklists = AppDatabase.getInstance().checklistDao().getByCardId(card.id);
        }
        for (KbChecklist checklist : card.checklists) {
            checklist.listId = dropCard.listId;
            AppDatabase.updateChecklist(checklist);

            // checklist items
            if (checklist.items == null) {
                // Items are loaded on demand in the same way, per checklist.
                checklist.items = AppDatabase.getInstance().checklistItemDao().getByChecklistId(checklist.id);
            }
            for (ChecklistItem item : checklist.items) {
                item.listId = dropCard.listId;
                AppDatabase.updateChecklistItem(item);
            }
        }

        // The adapter can only be touched on the UI thread, so the refresh is posted there after
        // all writes finish.
        KanbanActivity.this.runOnUiThread(() -> {
            refreshAfterCardMoveToCard(card, oldListId, dragView, dropCard, dropView);
        });
    }

    @Override
    public void onDragStarted(View dragView, View dropView) {
        Logger.debug("KanbanActivity", "onStarted => from = " + dragView.getTag() + ", to = " + dropView.getTag());
        // Only a tagged view holding a card is dimmed, to 0.3 alpha; onDragEnded or onDragDropped
        // sets it back to 1.0.
        if (dragView.getTag() instanceof DragItemTag) {
            Object dragItem = ((DragItemTag) dragView.getTag()).item;
            Object dropItem = ((DragItemTag) dropView.getTag()).item;
            if (dragItem instanceof KbCard) {
                dragView.setAlpha(0.3f);
            }
        }
    }

    @Override
    public void onEntered(View dragView, View dropView) {
        Logger.debug("KanbanActivity", "onEntered => from = " + dragView.getTag() + ", to = " + dropView.getTag());
        // Drop targets without a DragItemTag are ignored.
        if (!(dropView.getTag() instanceof DragItemTag)) return;

        Object dragItem = ((DragItemTag) dragView.getTag()).item;
        Object dropItem = ((DragItemTag) dropView.getTag()).item;

        // A card hovering over a list scrolls the board to that list. The list's index is found by
        // reference, not by id.
        if (dragItem instanceof KbCard && dropItem instanceof KanbanList) {
            // find the list
            KanbanList dropList = (KanbanList) dropItem;
            int toPos = -1;
            for (int la = 0; la < workingKanban.lists.size(); la++) {
                if (dropList == workingKanban.lists.get(la)) {
                    toPos = la;
                    break;
                }
            }

            Logger.debug("KanbanActivity", "onEntered => scrollToPos = " + scrollPosition);
            // The first hover of a drag scrolls at once. Each later hover replaces the pending
            // scroll and waits 650 ms, so sweeping across several lists scrolls only to the last
            // one entered within that time.
            if (scrollPosition == -1) {
                // first time scroll, locate AT ONCE
                scrollPosition = toPos;
                scrollTask.run();
            } else {
                scrollPosition = toPos;
                // delay later scrolls
                handler.removeCallbacks(scrollTask);        // remove pending
                handler.postDelayed(scrollTask, 650);
            }
        } else if (dragItem instanceof KbCard && dropItem instanceof KbCard) {
            // A card hovering over a card does nothing here; any move between lists happens on
            // drop.
            KbCard srcCard = (KbCard) dragItem;
            KbCard dropCard = (KbCard) dropItem;

            // DO NOTHING now
            if (srcCard.listId != dropCard.listId) {
                // move between different lists
                RecyclerView dropView1 = ((DragItemTag) dropView.getTag()).recyclerView;
            }
        }
    }


    @Override
    public void onExited(View dragView, View dropView) {
        Logger.debug("KanbanActivity", "onExited => from = " + dragView.getTag() + ", to = " + dropView.getTag());
        if (!(dropView.getTag() instanceof DragItemTag)) return;

        Object dragItem = ((DragItemTag) dragView.getTag()).item;
        Object dropItem = ((DragItemTag) dropView.getTag()).item;

        // A list's opacity goes back to full when the drag leaves it.
        if (dropItem instanceof KanbanList) {
            dropView.setAlpha(1.0f);
        }
    }

    @Override
    public void onDragEnded(View dragView, View dropView) {
        Logger.debug("KanbanActivity", "onEnded => from = " + dragView.getTag() + ", to = " + dropView.getTag());
        // Both views get full opacity at the end of any drag, whatever the outcome.
        dragView.setAlpha(1.0f);
        dropView.setAlpha(1.0f);
    }

    @Override
    public void onDragDropped(View dragView, View dropView) {
        Logger.debug("KanbanActivity", "onDropped => from = " + dragView.getTag() + ", to = " + dropView.getTag());
        // A drop ends auto-scrolling: the position resets to -1 and any delayed scroll is
        // cancelled before the tag checks, so this also happens for untagged views.
        scrollPosition = -1;
        handler.removeCallbacks(scrollTask);        // remove pending

        dragView.setAlpha(1.0f);
        dropView.setAlpha(1.0f);

        if (!(dragView.getTag() instanceof DragItemTag)) return;
        if (!(dropView.getTag() instanceof DragItemTag)) return;

        Object dragItem = ((DragItemTag) dragView.getTag()).item;
        Object dropItem = ((DragItemTag) dropView.getTag()).item;

        // A card dropped on a list moves only if the list differs, so dropping on its own list
        // does nothing. The mask is shown here on the UI thread, and the database work runs in the
        // background.
        if (dragItem instanceof KbCard && dropItem instanceof KanbanList) {
            KbCard srcCard = (KbCard) dragItem;
            RecyclerView dragView1 = ((DragItemTag) dragView.getTag()).recyclerView;

            KanbanList dropList = (KanbanList) dropItem;
            RecyclerView dropView1 = ((DragItemTag) dropView.getTag()).recyclerView;

            if (srcCard.listId != dropList.id) {
                // move to a different list
                progressMask.show();
                BackgroundExecutor.getInstance().execute(() -> {
                    moveCardToList(srcCard, dropList, dragView1, dropView1);
                });
            }
        } else if (dragItem instanceof KbCard && dropItem instanceof KbCard) {
            KbCard srcCard = (KbCard) dragItem;
            RecyclerView dragView1 = ((DragItemTag) dragView.getTag()).recyclerView;

            KbCard dropCard = (KbCard) dropItem;
            RecyclerView dropView1 = ((DragItemTag) dropView.getTag()).recyclerView;

            // A card dropped on a card of another list moves to that card's list; a drop on a card
            // of the same list does nothing.
            if (srcCard.listId != dropCard.listId) {
                // move between different list
                progressMask.show();
                BackgroundExecutor.getInstance().execute(() -> {
                    moveCardBetweenLists(srcCard, dropCard, dragView1, dropView1);
                });
            }
        }

    }

    /**
     * Opens the board info editor in create-from-template mode with this board's id. The result
     * returns to editorLauncher as ACTION_KANBAN_CREATE_FROM_TEMPLATE, which finishes this screen.
     */
    private void launchCreateKanban() {
        Intent intent = new Intent(KanbanActivity.this, KanbanInfoEditorActivity.class);
        intent.setAction("ACTION_KANBAN_CREATE_FROM_TEMPLATE");
        intent.putExtra("EXTRA_KANBAN_TEMPLATE_ID", workingKanban.id);
        editorLauncher.launch(intent);
        overridePendingTransition(R.anim.lib_slide_in_right, R.anim.lib_stay);
    }

    private void showMenuTutorial() {
        if (spotTarget == null) return;

        Rect rect = new Rect();
        // getGlobalVisibleRect returns false when the view is not visible on screen; in that case
        // no spotlight is shown.
        if (spotTarget.getGlobalVisibleRect(rect)) {
            String prompt = getResources().getString(R.string.kb_tips_for_use_kanban_menu);

            spotView.show("KanbanActivityMenu", menuAnchor, rect, prompt, new LightSpotView.SpotlightCallback() {
                @Override
                public void onSpotClicked() {
                    // Clicking the spot clicks the title, which clicks the menu button and calls
                    // showMenu, so the tip opens the menu it points to.
                    titleView.performClick();
                }
            });
        }
    }

    // >>> EXTERNAL API

    @Override
    public FragmentManager getHostFragmentManager() {
        // The FragmentHost methods give drag-and-drop code this activity's fragment manager, the
        // activity itself and its lifecycle.
        return getSupportFragmentManager();
    }

    @Override
    public Activity getHostActivity() {
        return KanbanActivity.this;
    }

    @Override
    public LifecycleOwner getLifecycleHost() {
        return KanbanActivity.this;
    }

    private void showHelpDialog() {

        // One builder is reused for each section. It is cleared first and copied into a new
        // SpannableString, so each HelpItem keeps its own text.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        List<HelpBottomDialog.HelpItem> helpItems = new ArrayList<>();

        // Overview
        ssb.clear();
        AppUtils.appendHtml(ssb, "看板可以帮您更好地组织管理繁多的待办任务。<br/><br/>", false);
        AppUtils.appendHtml(ssb, "假如您有一个复杂的或者长期的目标，您可能需要将其分割为多个子目标。<br/><br/>", false);
        AppUtils.appendHtml(ssb, "看板能够为您掌控任务的执行进度，提供强大的帮助。", false);
        helpItems.add(new HelpBottomDialog.HelpItem("概览", new SpannableString(ssb)));

        // Concept
        ssb.clear();
        AppUtils.appendHtml(ssb, "<b>看板</b><br/><br/>", false);
        AppUtils.appendHtml(ssb, "一个看板可以包含多个便笺管理区。<br/><br/>", false);
        AppUtils.appendHtml(ssb, "一个看板可以应用于单个目标或者几个相关的目标组合。<br/><br/>", false);
        AppUtils.appendHtml(ssb, "<b>管理区</b><br/><br/>", false);
        AppUtils.appendHtml(ssb, "一个便笺管理区可以包含多个便笺。<br/><br/>", false);
        AppUtils.appendHtml(ssb, "您可以为不同类型的便笺分别创建管理区。请参阅内置看板模板来获得更多帮助信息。<br/><br/>", false);
        AppUtils.appendHtml(ssb, "<b>便笺</b><br/><br/>", false);
        AppUtils.appendHtml(ssb, "一个便笺可以包含多个清单列表和多个评注。<br/><br/>", false);
        AppUtils.appendHtml(ssb, "如果一个便笺不包含任何清单列表，这个便笺就等同于一个简单的待办任务。<br/><br/>", false);
        AppUtils.appendHtml(ssb, "<b>清单</b><br/><br/>", false);
        AppUtils.appendHtml(ssb, "一个清单列表可以包含多个清单任务项。<br/><br/>", false);
        AppUtils.appendHtml(ssb, "每个清单项代表一个待办任务。", false);
        helpItems.add(new HelpBottomDialog.HelpItem("概念", new SpannableString(ssb)));

        // Tips
        ssb.clear();
        AppUtils.appendHtml(ssb, "<b>移动便笺</b><br/><br/>", false);
        AppUtils.appendHtml(ssb, "➤ 通过便笺的菜单", false);
        // Inline menu icons are 16 dp square, converted to pixels for the current screen.
        AppUtils.appendImage(this, ssb, R.drawable.outline_more_vert_black_24, AppUtils.dpToPx(this, 16), AppUtils.dpToPx(this, 16));
        AppUtils.appendHtml(ssb, "选择 [移动到...]，可将便笺移动到当前看板的其他管理区。或者长按拖动便笺来移动。<br/><br/>", false);
        AppUtils.appendHtml(ssb, "➤ 通过便笺的菜单", false);
        AppUtils.appendImage(this, ssb, R.drawable.outline_more_vert_black_24, AppUtils.dpToPx(this, 16), AppUtils.dpToPx(this, 16));
        AppUtils.appendHtml(ssb, "选择 [编辑]，在便笺编辑器顶部的菜单", false);
        AppUtils.appendImage(this, ssb, R.drawable.baseline_sort_black_24, AppUtils.dpToPx(this, 16), AppUtils.dpToPx(this, 16));
        AppUtils.appendHtml(ssb, "选择 [移动到其他看板]，可以将便笺移动到其他看板。<br/><br/>", false);
        AppUtils.appendHtml(ssb, "<b>标记完成</b><br/><br/>", false);
        AppUtils.appendHtml(ssb, "➤ 年周月计划看板，可以将已完成的管理区标记为完成状态。比如，将管理区周一标记为完成。<br/><br/>", false);
        AppUtils.appendHtml(ssb, "➤ 选择标题下拉菜单 [隐藏已完成]，无须欢动就可以直接从周二开始了。<br/><br/>", false);
        helpItems.add(new HelpBottomDialog.HelpItem("提示", new SpannableString(ssb)));

        // Menu Items
        ssb.clear();
        AppUtils.appendHtml(ssb, "<p>轻触看板左上角的标题，即可显示看板的操作菜单选项。</p>", false);
        AppUtils.appendHtml(ssb, "<b>概览视图/工作视图</b><br/><br/>", false);
        AppUtils.appendHtml(ssb, "您可以切换视图大小来查看整体进度。<br/><br/>", false);
        AppUtils.appendHtml(ssb, "<b>隐藏/显示已完成</b><br/><br/>", false);
        AppUtils.appendHtml(ssb, "看板视图可以不显示已标记为完成状态的管理区和便笺。<br/><br/>", false);
        AppUtils.appendHtml(ssb, "<b>自由/分页滑动</b><br/><br/>", false);
        AppUtils.appendHtml(ssb, "分页滑动在您左右滑动看板视图时，自动将管理区与屏幕区域对齐显示。<br/><br/>", false);
        AppUtils.appendHtml(ssb, "自由滑动将不限制管理区以分页对齐方式左右滚动。<br/><br/>", false);
        AppUtils.appendHtml(ssb, "<b>查找</b><br/><br/>", false);
        AppUtils.appendHtml(ssb, "根据您输入的搜索词，在看板及其所属的元素中进行匹配相关信息。<br/><br/>", false);
        helpItems.add(new HelpBottomDialog.HelpItem("菜单说明", new SpannableString(ssb)));


        // The four sections become the tabs of a bottom sheet, shown with its own fragment tag.
        HelpBottomDialog bottomDialogFragment = new HelpBottomDialog(helpItems);
        bottomDialogFragment.show(getSupportFragmentManager(), "KanbanActivityShowHelp");
    }

    private void showMenu(View anchor) {
        TipPopup tipPopup = new TipPopup(null);
        List<PopupMenu2.OptionItem> items = new ArrayList<>();
        // Templates get only the view-mode toggle. Other boards also get hide-done, the snap
        // toggle (only in view mode 1), search and help.
        if (workingKanban.isTemplate()) {
            // Outside mode 2 the blue icon is shown and the label offers the work-mode switch; in
            // mode 2 the outline icon and the view-mode label are shown.
            int icon = (AppSettings.getKanbanViewMode() != 2) ? R.drawable.baseline_table_rows_blue_24 : R.drawable.outline_table_rows_black_24;
            String label = (AppSettings.getKanbanViewMode() == 2) ?
                    getResources().getString(R.string.kb_go_view_mode) :
                    getResources().getString(R.string.kb_go_work_mode);
            items.add(new PopupMenu2.OptionItem(menuActionViewMode, icon, label));
        } else {
            int icon = (AppSettings.getKanbanViewMode() != 2) ? R.drawable.baseline_table_rows_blue_24 : R.drawable.outline_table_rows_black_24;
            String label = (AppSettings.getKanbanViewMode() == 2) ?
                    getResources().getString(R.string.kb_go_view_mode) :
                    getResources().getString(R.string.kb_go_work_mode);
            items.add(new PopupMenu2.OptionItem(menuActionViewMode, icon, label));

            // The icon shows the current hide-done setting, and the label offers the opposite.
            icon = AppSettings.isHideDoneEnabled() ?
                    R.drawable.baseline_check_box_outline_blank_black_24 :
                    R.drawable.outline_check_box_outline_blank_black_24;
            label = AppSettings.isHideDoneEnabled() ?
                    getResources().getString(R.string.kb_show_done_comp) :
                    getResources().getString(R.string.kb_hide_done_comp);
            items.add(new PopupMenu2.OptionItem(menuActionHideDone, icon, label));

            if (AppSettings.getKanbanViewMode() == 1) {
                // The icon and label show whether page snapping is on now.
                icon = AppSettings.isKanbanSnapEnabled() ?
                        R.drawable.outline_format_align_center_blue_24 :
                        R.drawable.outline_format_align_center_black_24;
                label = AppSettings.isKanbanSnapEnabled() ?
                        getResources().getString(R.string.kb_snap_page_mode) :
                        getResources().getString(R.string.kb_free_slide_mode);
                items.add(new PopupMenu2.OptionItem(menuActionSnap, icon, label));
            }

            label = getResources().getString(R.string.kb_search_in_kanban);
            items.add(new PopupMenu2.OptionItem(menuActionSearch, R.drawable.outline_search_black_24, label));

            label = getResources().getString(R.string.help);
            items.add(new PopupMenu2.OptionItem(menuActionHelp, R.drawable.baseline_help_outline_black_24, label));
        }
        // PopupMenu2 takes an array, so the list is copied into one of the same size.
        PopupMenu2.OptionItem[] menuItems = new PopupMenu2.OptionItem[items.size()];
        items.toArray(menuItems);

        PopupMenu2 menu = new PopupMenu2(anchor, menuItems);
        // The popup is shifted left by half the title width. onShow records that the menu has been
        // opened.
        menu.setOffset(-titleView.getWidth() / 2, 0).show(new PopupMenu2.PopupMenuListener() {
            @Override
            public void onShow(PopupMenu2.OptionItem[] optionItems) {
                AppSettings.setKanbanMenuOpened(true);
            }

            @Override
            public void onItemClick(PopupMenu2.OptionItem optionItem) {
                switch (optionItem.id) {
                    case 1:
                        AppUtils.isLandscape(getApplicationContext());
                        break;
                    // Switches between modes 1 and 2 by flipping the adapter's overview flag,
                    // redrawing, and storing the new mode; any other stored mode leaves everything
                    // as it was. computeItemWidth runs after the new mode is stored, so it sizes
                    // columns for that mode.
                    case menuActionViewMode:
                        switch (AppSettings.getKanbanViewMode()) {
                            case 1:
                                listAdapter.setOverviewMode(true);
                                listAdapter.notifyDataSetChanged();
                                AppSettings.setKanbanViewMode(2);
                                break;
                            case 2:
                                listAdapter.setOverviewMode(false);
                                listAdapter.notifyDataSetChanged();
                                AppSettings.setKanbanViewMode(1);
                                break;
                        }

                        computeItemWidth();
                        break;
                    case menuActionSearch: {
                        // NOTE: check and reject showing
                        if (AppSettings.isFreeUser()) {
                            // Free users get an upgrade dialog, and the return leaves onItemClick
                            // without starting the search.
                            ConfirmDialog.show(
                                    binding.getRoot(),
                                    getResources().getString(R.string.prompt),
                                    AppUtils.fromHtml(getResources().getString(R.string.vip_cannot_use_advance_search)),
                                    getResources().getString(R.string.cancel),
                                    getResources().getString(R.string.upgrade),
                                    new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onConfirm() {
                                    // UPGRADE / BUY VIP
                                    Intent intent = new Intent(KanbanActivity.this, BuyVipActivity.class);
                                    startActivity(intent);
                                }
                            });
                            return;
                        }

                        // The search screen's result comes back through editorLauncher under
                        // ACTION_SEARCH_IN_KANBAN.
                        Intent intent = new Intent(KanbanActivity.this, KbSearchActivity.class);
                        intent.setAction("ACTION_SEARCH_IN_KANBAN");
                        intent.putExtra("EXTRA_KANBAN_ID", workingKanban.id);
                        editorLauncher.launch(intent);
                        break;
                    }
                    case menuActionHelp:
                        showHelpDialog();
                        break;
                    case menuActionHideDone:
                        // NOTE: check and reject showing
                        if (AppSettings.isFreeUser()) {
                            // Same free-user check as search, with its dialog anchored to the
                            // menu's anchor view.
                            ConfirmDialog.show(
                                    anchor,
                                    getResources().getString(R.string.prompt),
                                    AppUtils.fromHtml(getResources().getString(R.string.vip_cannot_use_show_hide_for_done)),
                                    getResources().getString(R.string.cancel),
                                    getHostActivity().getResources().getString(R.string.upgrade),
                                    new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onConfirm() {
                                    // UPGRADE / BUY VIP
                                    Intent intent = new Intent(KanbanActivity.this, BuyVipActivity.class);
                                    startActivity(intent);
                                }
                            });
                            return;
                        }

                        // Flips the stored setting; notifyDataSetChanged then binds every column
                        // again so the adapter applies it.
                        if (AppSettings.isHideDoneEnabled()) AppSettings.setHideDoneEnabled(false);
                        else AppSettings.setHideDoneEnabled(true);

                        listAdapter.notifyDataSetChanged();
                        break;
                    case menuActionSnap:
                        // Free slide detaches the helper by passing null. Page mode attaches it
                        // again only on phones, as onCreate does, but the setting is stored as on
                        // for tablets too.
                        if (AppSettings.isKanbanSnapEnabled()) {
                            // change to free-slide
                            snapHelper.attachToRecyclerView(null);
                            AppSettings.setKanbanSnapEnabled(false);
                        } else {
                            // change to page-mode
                            if (!AppUtils.isTablet(getApplicationContext())) {
                                snapHelper.attachToRecyclerView(listView);
                            }

                            AppSettings.setKanbanSnapEnabled(true);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onDismiss() {
                // Dismissing the menu also dismisses tipPopup.
                tipPopup.dismiss();
            }
        });
    }
}
