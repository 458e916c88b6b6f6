/*
 * Shows archived kanban boards in a paged vertical list and keeps it current through
 * pull-to-refresh, sync callbacks and editor results. queryItems reads pages of five on the
 * background executor. The next page is keyed on the last shown board's sortIndex and id. Results
 * are posted to the root view, so showItems or appendItems change the adapter on the UI thread.
 * The sync listener is added only after the first load and is removed in onDestroy, which then
 * starts a sync. The header menu writes the chosen view mode to both settings and the parent's
 * view model.
 */
package com.selnoza.supermemory.ui.kanban;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.HelpBottomDialog;
import com.selnoza.supermemory.common.UnavailableView;
import com.selnoza.supermemory.common.sync.SyncManager;
import com.selnoza.supermemory.databinding.KbFragmentArchiveBinding;

import java.util.ArrayList;
import java.util.List;

import AppLogger.AppUtils;
import app.util.BackgroundExecutor;
import app.util.Logger;

import data.AppDatabase;
import data.Kanban;

import host.FragmentHost;

import session.AppSettings;
import session.PopupMenu2;

/**
 * Acts as the FragmentHost that KanbanAdapter is built with, so intents the adapter launches come
 * back to this fragment's result callback. It also acts as a sync listener that reloads the list.
 */
public class KbArchiveFragment extends Fragment implements FragmentHost, SyncManager.SyncListener2 {
    // views
    public KbFragmentArchiveBinding binding;
    public RecyclerView recyclerView;
    public TextView anchorView;
    public ImageView menuButton;
    public ImageView helpButton;
    public UnavailableView emptyView;
    public SwipeRefreshLayout refreshLayout;
    //adapter
    public KanbanAdapter adapter;
    //data ,view model
    public KanbanViewModel viewModel;
    /**
     * Registered in onCreate because AndroidX requires result launchers to be registered before
     * the fragment is started; launchIntent routes every host launch through it.
     */
    public ActivityResultLauncher<Intent> activityLauncher;
    /**
     * These are compile-time constants, which lets showMenu use them as switch labels. modeThree
     * is never offered in the menu; it is only the value stored for the list choice.
     */
    public final int modeOne = 1;
    public final int modeTwo = 2;
    public final int modeThree = 3;
    public final int modeFour = 4;
    /**
     * The list shown, in database page order. Its last element is the cursor for the next page,
     * and editor results patch it in place.
     */
    public List<Kanban> items = new ArrayList<>();
    /**
     * Records only the direction of the latest scroll (true after a downward move), not whether
     * more rows exist in the database.
     */
    public boolean hasMore = false;  //加载更多标识

    public KbArchiveFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the parent fragment, so the parent and its other children share one view mode.
        // requireParentFragment throws if this fragment is attached directly to an activity.
        viewModel = new ViewModelProvider(requireParentFragment()).get(KanbanViewModel.class);
        activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null) {
                                String resultAction = data.getAction();
                                if ("ACTION_KANBAN_EDIT".equals(resultAction)) {
                                    // The editor hands the edited board back through a static
                                    // field rather than intent extras. It is matched by id, so a
                                    // board outside the loaded pages changes nothing.
                                    Kanban item = KanbanInfoEditorActivity.workingKanban;
                                    for (int i = 0; i < items.size(); i++) {
                                        Kanban old = items.get(i);
                                        if (old.id == item.id) {
                                            items.set(i, item);
                                            adapter.notifyItemChanged(i);
                                            break;
                                        }
                                    }
                                } else {
                                    // Any other action is only logged; the list is left untouched.
                                    Logger.error("KbArchiveFragment", "activityLauncher: unknown result intent action = " + resultAction);
                                }
                            }
                        }
                    }
                }
        );
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = KbFragmentArchiveBinding.inflate(getLayoutInflater());

        anchorView = binding.titleView;
        // Tapping the title behaves exactly like tapping the menu button.
        anchorView.setOnClickListener(this::onAnchorClicked);

        menuButton = binding.menuButton;
        menuButton.setOnClickListener(this::onMenuButtonClicked);

        helpButton = binding.helpButton;
        helpButton.setOnClickListener(this::onHelpClicked);

        emptyView = binding.unavailableView;
        emptyView.setVisibility(View.GONE);

        View closeButton = binding.closeButton;
        closeButton.setOnClickListener(this::onCloseClicked);

        adapter = new KanbanAdapter(this);

        refreshLayout = binding.swipeRefresh;
        refreshLayout.setColorSchemeColors(AppUtils.getAttrColor(requireActivity(), R.attr.r_colorPrimary));
        refreshLayout.setProgressBackgroundColorSchemeColor(AppUtils.getAttrColor(requireActivity(), android.R.attr.colorPrimary));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            private void stopRefreshing() {
                refreshLayout.setRefreshing(false);
            }

            private void reloadThenStop() {
                // Runs on the background executor. refreshItems queries there and posts showItems,
                // and the spinner stop is queued to the UI thread afterwards.
                refreshItems();
                requireActivity().runOnUiThread(this::stopRefreshing);
            }

            @Override
            public void onRefresh() {
                BackgroundExecutor.getInstance().execute(this::reloadThenStop);
                // A pull also starts a server sync. If the sync changes data, onDataChanged
                // reloads the list a second time.
                SyncManager.getInstance().startSync(true, null);
            }
        });

        recyclerView = binding.recyclerView;
        AppUtils.checkScreenLayout(requireActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                // A page is loaded only when scrolling has settled, the last row is fully visible,
                // and the last movement was downward. Example: five rows are loaded and a downward
                // fling stops with position 4 fully shown, so loadNextPage runs.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == totalItemCount - 1 && hasMore) {
                    loadNextPage();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                hasMore = dy > 0;
            }
        });

        return binding.getRoot();
    }

    // SyncManager.SyncListener2
    @Override
    public void onDataChanged() {
        // The callback may come from the sync thread, so the reload runs on the executor, and the
        // UI update is posted from there.
        BackgroundExecutor.getInstance().execute(this::refreshOnDataChanged);
    }

    @Override
    public void showMask(boolean b) {
        // 不实现
        Logger.error("KbArchiveFragment", "showMask() is not implemented.");
    }

    @Override
    public void launchIntent(Intent it) {
        // Results arrive in the callback registered in onCreate.
        activityLauncher.launch(it);
    }

    @Override
    public void requestPermissions(String[] permissions) {
        // 不实现
        Logger.error("KbArchiveFragment", "requestPermissions: not implemented yet");
    }

    @Override
    public FragmentManager getHostFragmentManager() {
        return getParentFragmentManager();
    }

    @Override
    public Activity getHostActivity() {
        return requireActivity();
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops sync callbacks before the fragment is gone, then starts one more sync.
        SyncManager.getInstance().removeListener(this);
        SyncManager.getInstance().startSync(true, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads the first page before adding the listener, both off the main thread, because
        // queryItems reads the database.
        BackgroundExecutor.getInstance().execute(this::registerSyncListener);
    }

    private void showItems(List<Kanban> items) {
        // The posted runnable may run after the fragment has detached; a null context means the
        // views and adapter are no longer used.
        if (getContext() == null) {
            return;
        }
        ;
        // Replacing the list restarts paging, so the next scroll-triggered page continues after
        // this first page.
        this.items = items;
        adapter.setItems(this.items);    //执行显示更新
        if (this.items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void appendItems(List<Kanban> items) {
        if (getContext() == null) {
            return;
        }
        ;
        // The insertion range starts at the old size, read before addAll.
        int positionStart = this.items.size();
        if (positionStart == 0) positionStart = -1;

        // Adds to this.items, the list object handed to the adapter in showItems, then reports
        // only the new range.
        this.items.addAll(items);
        adapter.notifyItemRangeInserted(positionStart, items.size());
    }

    private void appendNextPage() {
        List<Kanban> items = queryItems(true);
        // An empty page posts nothing, so reaching the end of the archive is silent.
        if (items.size() > 0) {
            binding.getRoot().post(() -> appendItems(items));
        }
    }

    private void onAnchorClicked(View anchor) {
        menuButton.performClick();
    }

    private void onMenuButtonClicked(View anchor) {
        showMenu(anchor);
    }

    private void onHelpClicked(View anchor) {
        showHelp();
    }

    private void onCloseClicked(View anchor) {
        closeScreen();
    }

    private void refreshOnDataChanged() {
        Logger.info("KbArchiveFragment", "SyncHelper.SyncListener.onDataChanged() ");
        refreshItems();
    }

    private void registerSyncListener() {
        refreshItems();
        SyncManager.getInstance().addListener(this);
    }

    public final void refreshItems() {
        List<Kanban> items = queryItems(false);
        // Posted to the root view so the adapter changes on the UI thread while the query stays in
        // the background.
        binding.getRoot().post(() -> showItems(items));
    }

    public final List<Kanban> queryItems(boolean isLoadNextPage) {
        List<Kanban> result = new ArrayList<>();
        int lastListSize = items.size();
        int lastSortIdx = 0;
        long lastId = -1;

        // A full refresh uses sortIndex 0 and id -1. A next page continues after the last shown
        // board; for example, a last board with sortIndex 12 and id 40 gives loadArchivedPage(12,
        // 40, 5).
        if (isLoadNextPage && lastListSize > 0) {
            Kanban last = items.get(lastListSize - 1);
            lastId = last.id;
            lastSortIdx = last.sortIndex;
        }
        //加载
        List<Kanban> list = AppDatabase.getInstance().kanbanDao().loadArchivedPage(lastSortIdx, lastId, 5);
        //TagOfKanban
        AppUtils.checkNotMainThread();
        for (Kanban k : list) {
            // Tags are fetched one query per board, so a page of five costs six queries in all.
            k.tags = AppDatabase.getInstance().kanbanTagDao().getTagsOfKanban(k.id);
        }

        return list;
    }

    public final void loadNextPage() {
        BackgroundExecutor.getInstance().execute(this::appendNextPage);
    }

    public final void closeScreen() {
        Intent intent = new Intent();
        // The action lets the launching screen tell a plain close apart from other results.
        intent.setAction("RESULT_ACTION_CLOSED");
        requireActivity().setResult(Activity.RESULT_OK, intent);
        requireActivity().finish();
        // Replaces the default exit animation, with the screen sliding out to the right.
        requireActivity().overridePendingTransition(R.anim.no_anim, R.anim.no_anim_right_out);
    }

    public final void showHelp() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        List<HelpBottomDialog.HelpItem> items = new ArrayList<>();
        //第一页
        builder.clear();
        AppUtils.appendHtml(builder, "对于任何不再使用或者已经完成看板，暂时还不想删除，您可以将其归档到这里。", false);
        items.add(new HelpBottomDialog.HelpItem("概览", new SpannableString(builder)));
        //第二页
        builder.clear();
        AppUtils.appendImage(requireActivity(), builder, R.drawable.kb_ic_item_unarchive, AppUtils.dpToPx(requireActivity(), 20), AppUtils.dpToPx(requireActivity(), 20));
        AppUtils.appendHtml(builder, "<b>&nbsp;&nbsp;取消归档</b><br/><br/>", false);
        AppUtils.appendHtml(builder, "将选中的归档项移回到 [ 我的看板 ]。<br/><br/>", false);
        AppUtils.appendImage(requireActivity(), builder, R.drawable.arrow_repeat_noninvert, AppUtils.dpToPx(requireActivity(), 20), AppUtils.dpToPx(requireActivity(), 20));
        AppUtils.appendHtml(builder, "<b>&nbsp;&nbsp;删除</b><br/><br/>", false);
        AppUtils.appendHtml(builder, "永久删除所选的归档看板。<br/><br/>", false);
        AppUtils.appendImage(requireActivity(), builder, R.drawable.checklist, AppUtils.dpToPx(requireActivity(), 20), AppUtils.dpToPx(requireActivity(), 20));
        AppUtils.appendHtml(builder, "<b>&nbsp;&nbsp;下拉列表刷新</b><br/><br/>", false);
        AppUtils.appendHtml(builder, "下拉列表刷新数据同时会触发应用于服务器之间的数据同步。", false);
        items.add(new HelpBottomDialog.HelpItem("提示", new SpannableString(builder)));

        HelpBottomDialog dialog = new HelpBottomDialog(items);
        // Shown through the child fragment manager, so the dialog belongs to this fragment.
        dialog.show(getChildFragmentManager(), "KbArchiveFragmentShowHelp");
    }

    public final void showMenu(View anchor) {
        // The menu ids are modeOne, modeTwo and modeFour, but the stored view mode is not always
        // equal to the id.
        PopupMenu2.OptionItem[] items = new PopupMenu2.OptionItem[]{
                new PopupMenu2.OptionItem(modeOne, R.drawable.kb_ic_item_grid, getResources().getString(R.string.text_view_mode_grid)),
                new PopupMenu2.OptionItem(modeTwo, R.drawable.ic_list_mode, getResources().getString(R.string.text_view_mode_list)),
                new PopupMenu2.OptionItem(modeFour, R.drawable.kb_ic_item_compact, getResources().getString(R.string.text_view_mode_briefly))
        };

        PopupMenu2 menu = new PopupMenu2(anchor, items);
        // Shifts the popup left by half the title's width. The anchor is always the menu button,
        // because a title tap clicks that button.
        menu.setOffset(-anchorView.getWidth() / 2, 0)
                .show(new PopupMenu2.PopupMenuListener() {
                    @Override
                    public void onItemClick(PopupMenu2.OptionItem item) {
                        // Grid stores 1, list stores 3 and brief stores 5. Each value goes to
                        // settings so it persists, and to the view model so the parent updates.
                        // Unmatched ids do nothing.
                        switch (item.id) {
                            case modeOne:
                                AppSettings.setKanbanViewMode(modeOne);
                                viewModel.setViewMode(modeOne);
                                break;
                            case modeTwo:
                                AppSettings.setKanbanViewMode(modeThree);
                                viewModel.setViewMode(modeThree);
                                break;
                            case modeFour:
                                AppSettings.setKanbanViewMode(5);
                                viewModel.setViewMode(5);
                                break;
                        }
                    }
                });
    }

}
