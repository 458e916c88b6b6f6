/*
 * Shows the user's kanban boards as a paged list that can be reordered by dragging, and hosts the
 * controls around that list: search, board creation, the view-mode menu, a help sheet and
 * notification hints. Every load goes through the TaskQueue. requestRefresh and requestLoadMore
 * add tagged tasks with a priority, and each task queries the database on BackgroundExecutor,
 * posts the result to the root view and then calls taskQueue.complete with the same tag. The
 * kanbans list is shared by the activity-result callback, the adapter updates, the drag callback
 * and the order saver. onCreate registers the launcher and fetches the view models before
 * onCreateView and onViewCreated use them.
 */
package com.selnoza.supermemory.ui.kanban;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.ConfirmDialog;
import com.selnoza.supermemory.common.HelpBottomDialog;
import com.selnoza.supermemory.common.LightSpotView;
import com.selnoza.supermemory.common.MyApp;
import com.selnoza.supermemory.common.ProgressMask;
import com.selnoza.supermemory.common.UnavailableView;
import com.selnoza.supermemory.common.VideoPlayerActivity;
import com.selnoza.supermemory.common.sync.SyncManager;
import com.selnoza.supermemory.databinding.KbFragmentKanbansBinding;
import com.selnoza.supermemory.ui.login.BuyVipActivity;
import com.selnoza.supermemory.ui.main.MainActivity;
import com.selnoza.supermemory.ui.main.home.NotificationViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import AppLogger.AppUtils;
import app.util.BackgroundExecutor;
import app.util.Logger;

import analytics.Analytics;
import data.AppDatabase;
import data.Kanban;
import host.FragmentHost;
import session.AppSettings;
import session.CacheCleaner;
import session.ClickListener;
import session.PopupMenu2;
import session.TaskQueue;

/**
 * Acts as a FragmentHost, whose methods send progress display, editor launches and
 * fragment-manager access back into this fragment. Also acts as a SyncManager.SyncListener2
 * through onDataChanged, which it registers in onViewCreated and removes in onDestroy.
 */
public class KbKanbansFragment extends Fragment implements FragmentHost, SyncManager.SyncListener2 {
    private static final String TAG = "KbKanbansFragment";
    private final int modeDefault = 1;
    private final int modeSecond = 2;
    private final int modeThird = 3;
    private final int modeFourth = 4;
    private final int modeFirstAlt = 1;
    private final int modeSecondAlt = 2;
    // context field
    private boolean isMainActivity = true;
    /**
     * The one launcher for the board editor and other child activities; its callback picks a
     * branch by the action string of the returned intent.
     */
    ActivityResultLauncher<Intent> launcher;
    // view fields
    private KbFragmentKanbansBinding binding;
    private ImageView menuButton;
    private ImageView searchButton;
    private ImageView addButton;
    private LightSpotView spotView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private KanbanAdapter adapter;
    private UnavailableView emptyView;
    private ProgressMask progressMask;
    // private field
    private List kanbans = new ArrayList<>();
    /**
     * Passed to adapter.setData on every full reload, so a change made with setFilterFlag only
     * shows after the next applyKanbans.
     */
    private boolean hideFlag = false;
    /**
     * Records whether the most recent scroll moved down; load-more only fires when the list
     * reaches its end through a downward scroll.
     */
    private boolean scrolledDown = false;
    private TextView anchorView;
    /**
     * Holds the tagged load tasks; each finishing step calls complete with the exact tag its task
     * was created with.
     */
    private TaskQueue taskQueue = new TaskQueue();
    private KanbanViewModel kanbanViewModel;
    private NotificationViewModel notificationViewModel;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.logEvent(MyApp.context, "KbKanbansFragment");
        isMainActivity = (requireActivity() instanceof MainActivity);
        // Scoped to the parent fragment, so view-mode changes made from the menu reach the same
        // instance that the parent gets; requireParentFragment throws if this fragment is not
        // nested.
        kanbanViewModel = new ViewModelProvider(requireParentFragment()).get(KanbanViewModel.class);
        // Scoped to the activity, so notifications posted here are seen by any other component
        // that uses the same activity's view model.
        notificationViewModel = new ViewModelProvider(requireActivity()).get(NotificationViewModel.class);
        // registerForActivityResult has to run before the fragment is started, which is why the
        // launcher is built in onCreate and not when a click happens.
        launcher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<>() {
                    @Override
                    public void onActivityResult(ActivityResult result1) {
                        // Results other than RESULT_OK, and results without an intent, are
                        // ignored, so backing out of an editor leaves the list unchanged.
                        if (result1.getResultCode() == Activity.RESULT_OK) {
                            Intent resultData = result1.getData();
                            if (resultData != null) {
                                String action = resultData.getAction();
                                if ("ACTION_KANBAN_CREATE".equals(action)) {
                                    // on created
                                    Kanban kanban = KanbanInfoEditorActivity.workingKanban;
                                    // The new board is read from the editor's static workingKanban
                                    // and appended at the end, then the list scrolls to it; its
                                    // stored position is not used to place it.
                                    kanbans.add(kanban);
                                    adapter.notifyItemInserted(kanbans.size() - 1);
                                    recyclerView.smoothScrollToPosition(kanbans.size() - 1);
                                    updateEmptyView();
                                } else if ("ACTION_KANBAN_EDIT".equals(action)) {
                                    // on edited
                                    Kanban kanban = KanbanInfoEditorActivity.workingKanban;
                                    // Finds the edited board by id with a linear scan; if no
                                    // loaded item matches, for example because it is on a page not
                                    // yet fetched, nothing is updated.
                                    for (int i = 0; i < kanbans.size(); i++) {
                                        Kanban k = (Kanban) kanbans.get(i);
                                        if (k.id == kanban.id) {
                                            kanbans.set(i, kanban);
                                            adapter.notifyItemChanged(i);
                                            break;
                                        }
                                    }
                                } else if ("ACTION_KANBAN_WORK".equals(action)) {
                                    // on selected
                                    Kanban kanban = KanbanActivity.workingKanban;
                                    // Writes the returned board back at the adapter's selected
                                    // position, which depends on the adapter having recorded which
                                    // item was opened.
                                    kanbans.set(adapter.getSelectedPosition(), kanban);
                                    adapter.notifyItemChanged(adapter.getSelectedPosition());
                                } else if ("RESULT_ACTION_CLOSED".equals(action)) {
                                    // on closed
                                    String tag = "ActivityRefresh_" + AppUtils.now();
                                    requestRefresh(tag, 2);
                                } else {
                                    // Any other action falls through to a warning, with no change
                                    // to the list.
                                    Logger.warn(TAG, "activityLauncher: unknown result intent action = " + action);
                                }
                            }
                        }
                    }
                }
        );
    }
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = KbFragmentKanbansBinding.c(getLayoutInflater());
        spotView = binding.g;
        // Stays hidden until showGuideSpot displays it for users who are not logged in.
        spotView.setVisibility(View.GONE);
        progressMask = binding.i;
        progressMask.hide();
        anchorView = binding.c;
        // Tapping this view does the same as tapping the menu button, through onAddClicked.
        anchorView.setOnClickListener(this::onAddClicked);
        menuButton = binding.l;
        menuButton.setOnClickListener(this::onMenuClicked);
        searchButton = binding.k;
        searchButton.setOnClickListener(new ClickListener() {
            @Override
            public void handleClick(View v) {
                // While search is locked, tapping search shows a prompt to buy VIP instead;
                // confirming opens BuyVipActivity and cancelling does nothing.
                if (AppSettings.isSearchLocked()) {
                    ConfirmDialog.show(
                            binding.getRoot(),
                            getResources().getString(R.string.button_join_vip),
                            AppUtils.formatMessage(getResources().getString(R.string.prompt_log_in_to_use_feature)),
                            getResources().getString(R.string.button_buy_vip),
                            getResources().getString(R.string.button_cancel),
                            new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void OnConfirm() {
                                    Intent intent = new Intent(requireActivity(), BuyVipActivity.class);
                                    startActivity(intent);
                                }
                                @Override
                                public void OnCancel() {
                                }
                            }
                    );
                } else {
                    // Posting opens search after the current click handling has finished;
                    // openSearch checks getContext because the fragment may detach before the
                    // runnable runs.
                    binding.getRoot().post(() -> openSearch());
                }
            }
            private void openSearch() {
                if (getContext() == null) {
                    return;
                }
                Intent intent = new Intent(requireActivity(), KbSearchActivity.class);
                intent.setAction("ACTION_SEARCH_ALL");
                startActivity(intent);
            }
        });
        addButton = binding.e;
        addButton.setOnClickListener(new ClickListener() {
            @Override
            public void handleClick(View v) {
                // The add button opens the intro help sheet; it is also what the guide spot's
                // click forwards to.
                showIntroHelp();
            }
        });
        ImageView closeButton = binding.d;
        closeButton.setOnClickListener(this::onCloseClicked);
        // The close button is only shown when the host is not MainActivity, because closing
        // finishes the host activity.
        closeButton.setVisibility(isMainActivity ? View.GONE : View.VISIBLE);
        emptyView = binding.h;
        // Hidden at first; updateEmptyView sets it after every change to the list's size.
        emptyView.setVisibility(View.GONE);
        refreshLayout = binding.j;
        refreshLayout.setColorSchemeColors(
                AppUtils.resolveThemeColor(requireActivity(), androidx.appcompat.R.attr.colorPrimary));
        refreshLayout.setProgressBackgroundColorSchemeColor(
                AppUtils.resolveThemeColor(requireActivity(), android.R.attr.colorPrimary));
        // A swipe starts a reload and a server sync, through refreshOnSwipe.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshOnSwipe();
            }
        });
        recyclerView = binding.f;
        // Attaches drag reordering to the RecyclerView; the callback works on the kanbans list
        // directly.
        setupItemTouchHelper();
        AppUtils.applyStatusBarStyle(requireActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter calls onUpdate after changes it makes itself, so the empty view stays
        // correct when items are removed from inside the list.
        adapter = new KanbanAdapter(this, new KanbanAdapter.Listener() {
            @Override
            public void onUpdate() {
                updateEmptyView();
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Load-more needs three things at once: scrolling has stopped, the last item is
                // fully visible, and the last movement was downward. For example, with 20 items
                // loaded, resting with index 19 fully visible after a downward fling requests the
                // next page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                        if (scrolledDown) {
                            requestLoadMore();
                        }
                    }
                }
            }
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Positive dy means the content moved down; a final upward scroll clears the flag,
                // so reaching the end that way does not page.
                scrolledDown = (dy > 0);
            }
        });
        // When search is locked, board creation depends on how many boards are stored; otherwise
        // the creator opens at once.
        binding.b.setOnClickListener(new ClickListener() {
            @Override
            public void handleClick(View view) {
                if (AppSettings.isSearchLocked()) {
                    // The count query runs on the background executor, and the result is handed
                    // back to the UI thread in checkCountThenShow.
                    BackgroundExecutor.getInstance().execute(() -> checkCountThenShow());
                } else {
                    openKanbanCreator();
                }
            }

            private void checkCountThenShow() {
                int n = AppDatabase.getInstance().kanbanDao().countKanbans();
                // The fragment may detach while the query runs, and requireActivity would then
                // throw, so the method returns early.
                if (getContext() == null) {
                    return;
                }
                requireActivity().runOnUiThread(() -> showLimitOrCreate(n));
            }

            private void showLimitOrCreate(int n) {
                // The limit is five: with 4 stored boards the creator opens, with 5 or more a
                // dialog suggests VIP, and the same 5 is formatted into its message.
                if (n >= 5) {
                    ConfirmDialog.show(binding.getRoot(),
                            getResources().getString(2132017526),
                            AppUtils.formatMessage(String.format(getResources().getString(R.string.prompt_kanban_limit_reached_vip_suggestion), 5)),
                            getResources().getString(R.string.button_buy_vip),
                            getResources().getString(R.string.button_cancel),
                            new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void OnConfirm() {
                                    Intent intent = new Intent(requireActivity(), BuyVipActivity.class);
                                    startActivity(intent);
                                }

                                @Override
                                public void OnCancel() {
                                }
                            }
                    );
                } else {
                    openKanbanCreator();
                }
            }
        });
        return binding.getRoot();
    }
    @Override
    public void onDataChanged() {
        // force sync listener to be called in the main thread
        Handler handler = new Handler(Looper.getMainLooper());
        // Posting to the main looper moves the refresh onto the UI thread even when the sync calls
        // back from a worker thread.
        handler.post(this::onSyncDataChanged);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes only a notification that this fragment posted, so hints from other sources stay.
        clearNotificationFlag();
        CacheCleaner.clear();
        // The listener is removed before the final sync starts, so this destroyed fragment is no
        // longer registered while that sync runs.
        SyncManager.getInstance().removeListener(this);
        SyncManager.getInstance().sync(true, null);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Posted so the hints are worked out after the current frame; showNotificationHints
        // returns if the fragment has detached by then.
        binding.getRoot().post(this::showNotificationHints);
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load is queued here rather than in onCreateView, so the adapter and empty view
        // already exist when the result is applied.
        requestRefresh("onViewCreated_" + AppUtils.now(), 2);
        SyncManager.getInstance().addListener(this);
        // Observing with the view lifecycle owner drops the observer when the view is destroyed,
        // so a recreated view does not get duplicate callbacks.
        notificationViewModel.getActions().observe(getViewLifecycleOwner(), new Observer<NotificationViewModel.NotificationAction>() {
            @Override
            public void onChanged(NotificationViewModel.NotificationAction action) {
                Logger.debug(TAG, "onChanged: action = " + action);
                // Only a Clicked action plays the hint animation; every other action is logged and
                // ignored.
                switch (action) {
                    case Clicked: {
                        showNotificationAnimation();
                        break;
                    }
                    default: {
                    }
                }
            }
        });
        // The guide spot is shown 500 ms after the view is created, and only for users who are not
        // logged in; showGuideSpot checks again that the fragment is still attached.
        if (!AppSettings.isLoggedIn()) {
            binding.getRoot().postDelayed(() -> showGuideSpot(), 500);
        }
    }
    @Override
    public void setProgressVisible(boolean visible) {
        if (visible) {
            progressMask.show();
        } else {
            progressMask.hide();
        }
    }
    @Override
    public void launchEditor(Intent intent) {
        // Sends external editor launches through the same launcher, so their results reach the
        // action branches in onCreate.
        launcher.launch(intent);
    }
    @Override
    public void requestPermissions(String[] permissions) {
        Logger.warn(TAG, "requestPermissions: not implemented yet");
    }
    @Override
    public FragmentManager getHostFragmentManager() {
        // Returns the child fragment manager, so dialogs shown through the host belong to this
        // fragment's lifecycle.
        return getChildFragmentManager();
    }
    @Override
    public Activity getHostActivity() {
        return requireActivity();
    }
    @Override
    public LifecycleOwner getLifecycleHost() {
        return this;
    }
    /**
     * Returns this so the flag can be set in a chain while the fragment is being built.
     */
    public Fragment setFilterFlag(boolean filterFlag) {
        this.hideFlag = filterFlag;
        return this;
    }
    private void onAddClicked(View view) {
        menuButton.performClick();
    }
    private void onMenuClicked(View view) {
        showMoreMenu(view);
    }
    private void onCloseClicked(View view) {
        closeWithResult();
    }
    /**
     * Data changed by sync is reloaded with priority 1, lower than the 2 used for view-driven and
     * user-driven refreshes.
     */
    private void onSyncDataChanged() {
        Logger.info(TAG, "SyncHelper.SyncListener.onDataChanged() ");
        String tag = "SyncRefresh_" + AppUtils.now();
        requestRefresh(tag, 1);
    }
    private void requestLoadMore() {
        String tag = "LoadMore_" + AppUtils.now();
        // Load-more tasks use priority 3, and loadMoreInBackground runs when the queue starts the
        // task.
        taskQueue.add(new TaskQueue.Task(3, tag, () -> loadMoreInBackground(tag)));
    }
    private void loadMoreInBackground(String tag) {
        if (getContext() == null) {
            return;
        }
        // The mask stays visible until appendKanbans hides it on the UI thread.
        progressMask.show();
        BackgroundExecutor.getInstance().execute(() -> fetchMoreKanbans(tag));
    }
    private void fetchMoreKanbans(String tag) {
        // Runs on a worker thread; loadKanbans2 reads the last loaded item to work out where the
        // next page starts.
        List kanbans = loadKanbans2(true);
        binding.getRoot().post(() -> appendKanbans(kanbans, tag));
    }
    private void appendKanbans(List kanbans, String tag) {
        if (getContext() == null) {
            return;
        }
        // The insert range starts at the old size; for example, 20 items held and 20 fetched gives
        // notifyItemRangeInserted(20, 20).
        if (kanbans.size() > 0) {
            int pos0 = this.kanbans.size();
            if (pos0 == 0) pos0 = -1;
            this.kanbans.addAll(kanbans);
            adapter.notifyItemRangeInserted(pos0, kanbans.size());
            updateEmptyView();
        }
        // The mask is hidden and the task is completed even when the page was empty, so an empty
        // page does not leave the queue waiting.
        progressMask.hide();
        taskQueue.complete(tag);
    }
    /**
     * Pages by key, using the (position, id) of the last loaded board. A fresh load starts from
     * position 0 and id -1, and each query asks for at most 20 rows.
     */
    private List loadKanbans2(boolean loadMore) {
        Logger.info(TAG, "loadKanbans(" + loadMore + ") - enters");
        List m = new ArrayList<>();
        int position1 = 0;
        long lastId1 = -1;
        if (loadMore && this.kanbans.size() > 0) {
            Kanban last = (Kanban) this.kanbans.get(this.kanbans.size() - 1);
            position1 = last.position;
            lastId1 = last.id;
        }
        m = AppDatabase.getInstance().kanbanDao().queryPage(position1, lastId1, 20);

        // Runs on a worker thread: each board gets its labels, and the method may also write the
        // board back to the database.
        for (Object item : m) {
            Kanban kanban = (Kanban) item;
            kanban.labels = AppDatabase.getInstance().labelDao().findLabelsByKanban(kanban.id);
            // Finds expired boards: when status is not 2 and both dates are set, a board whose
            // endDate is before now gets status 4 and is saved. For example, an end date of
            // yesterday with status 1 is stored as 4.
            if ((kanban.status != 2) && (kanban.startDate > 0) && (kanban.endDate > 0)) {
                if (AppUtils.now() > kanban.endDate) {
                    kanban.status = 4;
                    AppDatabase.updateKanban(kanban);
                }
            }
        }
        Logger.info(TAG, "loadKanbans(" + loadMore + ") - exits with # = " + m.size());
        return m;
    }
    private void reloadInBackground(String tag) {
        BackgroundExecutor.getInstance().execute(() -> reloadKanbans(tag));
    }
    private void reloadKanbans(String tag) {
        // A full reload always starts from the first page, so boards that were loaded through
        // load-more beyond that page are dropped.
        List newKanbans = loadKanbans2(false);
        binding.getRoot().post(() -> applyKanbans(newKanbans, tag));
    }
    private void applyKanbans(List newKanbans, String tag) {
        if (getContext() == null) {
            return;
        }
        // Replaces the whole list. Later inserts, edits and drags work on this new list object,
        // which is also the one handed to the adapter.
        kanbans = newKanbans;
        adapter.setData(kanbans, hideFlag);
        updateEmptyView();
        // Completing with the same tag tells the queue this refresh is finished.
        taskQueue.complete(tag);
    }
    private void updateEmptyView() {
        if (kanbans.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }
    private void showNotificationHints() {
        if (getContext() == null) {
            return;
        }
        // Users who are not logged in get the type 2 login hint; users who are logged in but have
        // not bound a phone get the type 1 hint; everyone else gets no hint.
        if (!AppSettings.isLoggedIn()) {
            notificationViewModel.post(new NotificationViewModel.Notification2(
                    2,
                    getResources().getString(R.string.notification_hint_login_for_more_gifts),
                    NotificationViewModel.NotificationSource.KbKanbansFragment));
        } else if (!AppSettings.isPhoneBound()) {
            notificationViewModel.post(new NotificationViewModel.Notification2(
                    1,
                    getResources().getString(R.string.notification_hint_setup_first_kanban_suggest),
                    NotificationViewModel.NotificationSource.KbKanbansFragment));
        }
    }
    private void showNotificationAnimation() {
        // Only a current notification that came from this fragment is animated; notifications from
        // other sources are left to their owners.
        NotificationViewModel.Notification2 notification = notificationViewModel.getCurrent();
        if (notification == null) {
            return;
        }
        if (notification.source != NotificationViewModel.NotificationSource.KbKanbansFragment) {
            return;
        }
        switch (notification.type) {
            case 1: {
                // Type 1 blinks the anchor view three times at 300 ms and then opens the more
                // menu.
                AppUtils.animateBlink(anchorView, 3, 300L, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        try {
                            showMoreMenu(menuButton);
                        } catch (Exception e) {
                        }
                    }
                });
                break;
            }
            case 2: {
                // Type 2 blinks the add button, opens the help sheet and then posts the type 1
                // hint, so the login hint leads on to the first-board hint.
                AppUtils.animateBlink(addButton, 3, 300L, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        try {
                            showIntroHelp();
                            notificationViewModel.post(new NotificationViewModel.Notification2(
                                    1,
                                    getResources().getString(R.string.notification_hint_setup_first_kanban_suggest),
                                    NotificationViewModel.NotificationSource.KbKanbansFragment));
                        } catch (Exception e) {
                        }
                    }
                });
                break;
            }
        }
    }
    /**
     * Posts null only when the current notification belongs to this fragment.
     */
    private void clearNotificationFlag() {
        NotificationViewModel.Notification2 notification = notificationViewModel.getCurrent();
        if (notification == null) {
            return;
        }
        if (notification.source == NotificationViewModel.NotificationSource.KbKanbansFragment) {
            notificationViewModel.post(null);
        }
    }
    /**
     * Marks the intro as seen and clears this fragment's notification first, then builds two help
     * pages in one reused builder.
     */
    private void showIntroHelp() {
        try {
            AppSettings.setIntroSeen(true);
            clearNotificationFlag();
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            List items = new ArrayList<>();

            // The builder is cleared before each page is filled; every page keeps its own
            // SpannableString copy, so clearing the builder does not empty pages already added.
            ssb.clear();
            AppUtils.appendHtml(ssb, "<p>看板的设计得益于丰田看板管理方法的启迪。</p>", false);
            AppUtils.appendHtml(ssb, "当处理一个复杂目标或几个相关目标组合时，由于清单数量过多，往往导致全局进度管理的困难。<br/><br/>", false);
            AppUtils.appendHtml(ssb, "看板可以帮助您减轻任务进度的管理成本，集中精力于任务本身，进而轻松实现目标。<br/><br/>", false);
            AppUtils.appendHtml(ssb, "请参与此页面的内置示例和 [ 看板模板 ] 中的内置模板来获取更多信息。<br/><br/>", false);
            // The clickable image plays the bundled kanban video in VideoPlayerActivity and logs
            // an analytics event.
            AppUtils.appendClickableImage(requireActivity(), ssb, R.drawable.support_video_1, AppUtils.dpToPx(requireActivity(), 180), AppUtils.dpToPx(requireActivity(), 120), new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Analytics.logEvent(MyApp.context, "KanbanIntroVideo");
                    Intent intent = new Intent(requireActivity(), VideoPlayerActivity.class);
                    intent.setAction("ACTION_PLAY_LOCAL");
                    intent.putExtra("EXTRA_LOCAL_RAW_ID", R.raw.support_kanban);
                    startActivity(intent);
                    requireActivity().overridePendingTransition(2130772026, 2130772027);
                }
            });
            // The first page, the overview, holds the intro text and the video thumbnail.
            items.add(new HelpBottomDialog.HelpItem("概览", new SpannableString(ssb)));

            ssb.clear();
            AppUtils.appendHtml(ssb, "<b>切换列表视图</b><br/><br/>", false);
            AppUtils.appendHtml(ssb, "点击标题 [ 我的看板 ] 从弹出的下拉菜单切换列表视图，由此您可以导航至<br/><br/>", false);
            AppUtils.appendHtml(ssb, "➤ [ 我的便笺 ] 列表视图。<br/><br/>", false);
            AppUtils.appendHtml(ssb, "➤ [ 看板模板 ] 列表视图。<br/><br/>", false);
            AppUtils.appendHtml(ssb, "➤ [ 已归档看板 ] 列表视图。<br/><br/>", false);

            AppUtils.appendHtml(ssb, "<b>看板菜单选项</b><br/><br/>", false);
            AppUtils.appendHtml(ssb, "点击看板列表项右上角的三个点图标，即可出现菜单选项。<br/><br/>", false);
            AppUtils.appendIcon(requireActivity(), ssb, R.drawable.ic_vert_more, AppUtils.dpToPx(requireActivity(), 20), AppUtils.dpToPx(requireActivity(), 20));
            AppUtils.appendHtml(ssb, "<b>&nbsp;&nbsp;编辑</b><br/><br/>", false);
            AppUtils.appendHtml(ssb, "编辑看板的基本信息。<br/><br/>", false);
            AppUtils.appendIcon(requireActivity(), ssb, R.drawable.button_archive, AppUtils.dpToPx(requireActivity(), 20), AppUtils.dpToPx(requireActivity(), 20));
            AppUtils.appendHtml(ssb, "<b>&nbsp;&nbsp;归档</b><br/><br/>", false);
            AppUtils.appendHtml(ssb, "将所选看板移动到归档看板集合中。<br/><br/>", false);
            AppUtils.appendIcon(requireActivity(), ssb, R.drawable.button_save_template, AppUtils.dpToPx(requireActivity(), 20), AppUtils.dpToPx(requireActivity(), 20));
            AppUtils.appendHtml(ssb, "<b>&nbsp;&nbsp;保存为模板</b><br/><br/>", false);
            AppUtils.appendHtml(ssb, "将所选看板保存为模板以便日后重复使用。<br/><br/>", false);
            AppUtils.appendIcon(requireActivity(), ssb, R.drawable.baseline_delete_24, AppUtils.dpToPx(requireActivity(), 20), AppUtils.dpToPx(requireActivity(), 20));
            AppUtils.appendHtml(ssb, "<b>&nbsp;&nbsp;删除</b><br/><br/>", false);
            AppUtils.appendHtml(ssb, "永久删除所选看板。<br/><br/>", false);
            AppUtils.appendIcon(requireActivity(), ssb, R.drawable.ic_refresh, AppUtils.dpToPx(requireActivity(), 20), AppUtils.dpToPx(requireActivity(), 20));
            AppUtils.appendHtml(ssb, "<b>&nbsp;&nbsp;下拉列表刷新</b><br/><br/>", false);
            AppUtils.appendHtml(ssb, "下拉列表刷新数据同时会触发应用于服务器之间的数据同步。", false);
            // The second page, the tips, covers the view switcher, the item menu options and
            // pull-to-refresh.
            items.add(new HelpBottomDialog.HelpItem("提示", new SpannableString(ssb)));

            HelpBottomDialog helpDialog = new HelpBottomDialog(items);
            // Shown through the child fragment manager under a fixed tag.
            helpDialog.show(getChildFragmentManager(), "KbKanbansFragmentShowHelp");
        } catch (Exception e) {

        }
    }
    /**
     * Lets items be dragged in all four directions; swipe flags are 0, so onSwiped is not reached
     * by a swipe. A dragged item is dimmed to half alpha, and when it is dropped, clearView
     * restores full alpha and starts saving the new order.
     */
    private void setupItemTouchHelper() {
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public void clearView(
                    RecyclerView recyclerView,
                    RecyclerView.ViewHolder viewHolder
            ) {
                super.clearView(recyclerView, viewHolder);
                Logger.debug(TAG, "setItemTouchHelper:clearView");
                viewHolder.itemView.setAlpha(1f);
                saveOrderInBackground();
            }

            @Override
            public int getMovementFlags(
                    RecyclerView recyclerView,
                    RecyclerView.ViewHolder viewHolder
            ) {
                Logger.debug(TAG, "setItemTouchHelper:getMovementFlags");
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                return makeMovementFlags(dragFlags, 0);
            }

            @Override
            public boolean onMove(
                    RecyclerView recyclerView,
                    RecyclerView.ViewHolder source,
                    RecyclerView.ViewHolder target
            ) {
                // Adapter positions are -1 while a holder is being laid out, and the bounds check
                // rejects a move in that case.
                final int formPos = source.getAdapterPosition();
                final int toPos = target.getAdapterPosition();
                Logger.debug(TAG, "setItemTouchHelper:onMove() formPos = " + formPos + ", toPos = " + toPos);
                if ((formPos < 0) || (toPos < 0) || (formPos >= kanbans.size()) || (toPos >= kanbans.size())) {
                    return false;
                }
                // the last position is never a drop target
                if (toPos == kanbans.size() - 1) {
                    return false;
                }
                // Moves the item one step at a time with adjacent swaps. For example, from 4 to 1
                // the swaps (3,4), (2,3), (1,2) put the item at index 1 and shift indexes 1 to 3
                // down by one, which matches notifyItemMoved(4, 1).
                if (formPos > toPos) {
                    for (int i=formPos; i>toPos; i--) {
                        Collections.swap(kanbans, i - 1, i);
                    }
                } else if (formPos < toPos) {
                    for (int i=formPos; i<toPos; i++) {
                        Collections.swap(kanbans, i + 1, i);
                    }
                }
                recyclerView.getAdapter().notifyItemMoved(formPos, toPos);
                return true;
            }

            @Override
            public void onSwiped(
                    RecyclerView.ViewHolder viewHolder,
                    int direction
            ) {
                Logger.debug(TAG, "setItemTouchHelper:onSwiped");

            }

            @Override
            public void onSelectedChanged(
                    RecyclerView.ViewHolder viewHolder,
                    int actionState
            ) {
                Logger.debug(TAG, "setItemTouchHelper:onSelectedChanged: actionState = " + actionState);
                // Any active state, drag included, dims the held item; the idle state that follows
                // a drop leaves clearView to restore its alpha.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setAlpha(0.5f);
                }
            }

        }).attachToRecyclerView(recyclerView);
    }
    private void saveOrderInBackground() {
        // The mask is shown on the UI thread, and saveKanbanOrder hides it once the writes are
        // done.
        progressMask.show();
        BackgroundExecutor.getInstance().execute(() -> saveKanbanOrder());
    }
    /**
     * Numbers positions 0 to n-1 in list order and writes only the boards whose number changed.
     * For example, [A 0, C 2, B 1] updates C to 1 and B to 2. These positions are the cursor that
     * loadKanbans2 pages by.
     */
    private void saveKanbanOrder() {
        int orderNo = 0;
        for (Kanban kanban : (List<Kanban>) kanbans) {
            if (kanban.position != orderNo) {
                kanban.position = orderNo;
                AppDatabase.updateKanban(kanban);
            }
            orderNo ++;
        }
        // The database writes finish even if the fragment detached during the save; only hiding
        // the mask is skipped.
        if (getContext() == null) {
            return;
        }
        requireActivity().runOnUiThread(() -> hideSyncProgress());
    }
    private void hideSyncProgress() {
        progressMask.hide();
    }
    private void showGuideSpot() {
        if (getContext() == null) {
            return;
        }
        showGuideSpotNow();
    }
    private void showGuideSpotNow() {
        Rect targetRect = new Rect();
        // The spot is only shown if the root view has a visible area on screen; otherwise nothing
        // is displayed.
        if (binding.getRoot().getGlobalVisibleRect(targetRect)) {
            String message1 = getResources().getString(R.string.prompt_new_kanban_help);
            spotView.show("KbKanbansFragmentHelp", addButton, targetRect, message1, new LightSpotView.SpotlightCallback() {
                @Override
                public void onSpotClick() {
                    if (getContext() == null) {
                        return;
                    }
                    // Tapping the spot acts like tapping the add button, which opens the intro
                    // help.
                    addButton.performClick();
                }
            });
        }
    }
    private void showMoreMenu(View view) {
        // Records that the menu has been seen and clears this fragment's hint before showing the
        // options.
        AppSettings.setMoreMenuShown(true);
        clearNotificationFlag(); // clear notification before processing an action
        PopupMenu2.OptionItem[] options = new PopupMenu2.OptionItem[] {
                new PopupMenu2.OptionItem(2, R.drawable.button_save_template, getResources().getString(R.string.button_kanban_archives)),
                new PopupMenu2.OptionItem(3, R.drawable.button_archive, getResources().getString(R.string.button_filter_completed)),
                new PopupMenu2.OptionItem(4, R.drawable.menu_overdue, getResources().getString(R.string.button_filter_overdue)),
        };
        // Shifted left by half the anchor view's width.
        new PopupMenu2(view, options)
                .setOffset(-anchorView.getWidth() / 2, 0)
                .setListener(new PopupMenu2.PopupMenuListener() {
                    @Override
                    public void onItemSelected(PopupMenu2.OptionItem option) {
                        // Option ids 2, 3 and 4 store sort modes 3, 4 and 5 in AppSettings and
                        // pass the same value to the shared view model.
                        switch(option.id) {
                            case 2: {
                                AppSettings.setKanbanSortMode(3);
                                kanbanViewModel.setViewMode(3);
                                break;
                            }
                            case 3: {
                                AppSettings.setKanbanSortMode(4);
                                kanbanViewModel.setViewMode(4);
                                break;
                            }
                            case 4: {
                                AppSettings.setKanbanSortMode(5);
                                kanbanViewModel.setViewMode(5);
                                break;
                            }
                        }
                    }
                });
    }
    private void refreshOnSwipe() {
        requestRefresh("SwipeRefresh" + AppUtils.now(), 2);
        // The spinner stops at once and the queued reload updates the list on its own. If the sync
        // started next reports changed data through onDataChanged, another refresh is queued at
        // priority 1.
        refreshLayout.setRefreshing(false);
        SyncManager.getInstance().sync(true, null);
    }
    private void requestRefresh(String tag, int priority) {
        // Each refresh is a task that calls reloadInBackground when the queue runs it; the
        // priority is passed on unchanged.
        taskQueue.add(new TaskQueue.Task(priority, tag, () -> reloadInBackground(tag)));
    }
    private void closeWithResult() {
        Intent resultIntent = new Intent();
        // Uses the same action string that this fragment's result callback treats as a reason to
        // reload.
        resultIntent.setAction("RESULT_ACTION_CLOSED");
        requireActivity().setResult(Activity.RESULT_OK, resultIntent);
        requireActivity().finish();
        requireActivity().overridePendingTransition(2130772026, 2130772027);
    }
    private void openKanbanCreator() {
        Intent intent = new Intent(requireActivity(), KanbanInfoEditorActivity.class);
        intent.setAction("ACTION_KANBAN_CREATE");
        // Launched through the launcher, so an ACTION_KANBAN_CREATE result appends the new board
        // in the callback in onCreate.
        launcher.launch(intent);
        requireActivity().overridePendingTransition(2130772054, 2130772057);
    }
}
