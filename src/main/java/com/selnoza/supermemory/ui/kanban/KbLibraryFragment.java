/*
 * Shows a paged list of kanban boards and lets the user reorder, edit and create them, keeping the
 * list in step with the database and the sync service. Database reads run on a BackgroundExecutor,
 * and results return to the UI thread through a post on the root view or runOnUiThread before the
 * adapter is told what changed. The boards list is shared: the UI thread changes it on inserts,
 * edits and drags, while background tasks read it, taking the last board as the paging cursor and
 * using it again when saving order. Setup runs in lifecycle order: onCreate registers the result
 * launcher, onCreateView wires views and drag handling, and onViewCreated loads the first page and
 * then registers for sync callbacks.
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.HelpBottomDialog;
import com.selnoza.supermemory.common.MyApp;
import com.selnoza.supermemory.common.ProgressMask;
import com.selnoza.supermemory.common.db.AppDbUpgradeHelper;
import com.selnoza.supermemory.common.sync.SyncManager;
import com.selnoza.supermemory.databinding.KbFragmentLibraryBinding;

import analytics.Analytics;

import data.AppDatabase;
import data.Kanban;

import host.FragmentHost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.BackgroundExecutor;
import AppLogger.AppUtils;
import app.util.Logger;

import session.AppSettings;
import session.ClickListener;
import session.PopupMenu2;
import session.ToastUtils;

/**
 * The FragmentHost methods below route back to this fragment: launches go through activityLauncher
 * so their results reach the callback in onCreate, and dialogs use the child fragment manager.
 */
public class KbLibraryFragment extends Fragment implements FragmentHost, SyncManager.SyncListener2 {

    private final static String TAG = "KbLibraryFragment";

    public TextView moreButton;
    public ImageView actionButton;
    public ImageView createButton;
    public ImageView helpButton;
    public KbFragmentLibraryBinding binding;
    public KanbanViewModel viewModel;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Mode ids used as popup menu item ids and as view model modes; they are final and set to
     * constants, so they can serve as switch case labels in showMoreMenu.
     */
    public final int modeOne = 1;
    public final int modeTwo = 2;
    public final int modeThree = 3;
    public final int modeFour = 4;
    public KanbanAdapter adapter;

    /**
     * The same list object is handed to the adapter in showKanbans, so changes here must be
     * followed by the matching adapter notify call.
     */
    public List<Kanban> boards = new ArrayList<>();    // GUI 中正在处理的看板数据
    public boolean scrollingDown = false;      // true: 表示最近的滚动是向下，主要用于控制只能向下滚动才能下一页
    public ProgressMask progressMask;           // 进度遮罩

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Analytics
        Analytics.trackPage(MyApp.appContext, TAG);

        // The view model is scoped to the parent fragment, so mode changes made here are seen by
        // the parent; requireParentFragment throws if this fragment is not nested in another
        // fragment.
        viewModel = new ViewModelProvider(requireParentFragment()).get(KanbanViewModel.class);

        // Registration has to happen in onCreate, because activity result launchers must be
        // registered before the fragment reaches the STARTED state.
        activityLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            if ((data != null)) {
                                String action = data.getAction();

                                if ("ACTION_KANBAN_CREATE".equals(action)) {
                                    // The editor activity passes its result through a static field
                                    // rather than the intent, so this reads whatever board it last
                                    // stored.
                                    Kanban kanban = KanbanInfoEditorActivity.workingKanban;
                                    boards.add(kanban);
                                    adapter.notifyItemInserted(boards.size() - 1);
                                } else if ("ACTION_KANBAN_CREATE_FROM_TEMPLATE".equals(action)) {
                                    // Creating from a template only switches the parent's view
                                    // mode; no board is added to this list.
                                    viewModel.setViewMode(modeTwo);
                                } else if ("ACTION_KANBAN_EDIT".equals(action)) {
                                    Kanban kanban = KanbanInfoEditorActivity.workingKanban;
                                    // Boards are matched by id; if the edited board is not in the
                                    // loaded pages, nothing changes.
                                    for (int j = 0; j < boards.size(); ++j) {
                                        if (boards.get(j).id == kanban.id) {
                                            boards.set(j, kanban);
                                            adapter.notifyItemChanged(j);
                                            break;
                                        }
                                    }
                                } else {
                                    Logger.warn(TAG, "activityLauncher: unknown result intent action = " + action);
                                }
                            }
                        }
                    }
                });
    }

    public ActivityResultLauncher activityLauncher;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The view is inflated with no parent container and becomes the root returned at the end
        // of this method.
        binding = KbFragmentLibraryBinding.inflate(getLayoutInflater());
        progressMask = binding.progressMask;
        progressMask.hide();

        moreButton = (TextView)binding.titleText;
        // Tapping the title fires the menu icon's click, so both open the same mode menu.
        moreButton.setOnClickListener(this::onFirstButtonClicked);

        actionButton = binding.menuImage;
        actionButton.setOnClickListener(this::onMoreClicked);

        createButton = binding.resetImage;
        createButton.setOnClickListener(this::onCreateClicked);

        helpButton = binding.helpImage;
        helpButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                showHelpDialog();
            }
        });

        binding.closeImage.setOnClickListener(this::onCloseClicked);

        refreshLayout = binding.refreshLayout;
        refreshLayout.setColorSchemeColors (AppUtils.getAttrColor(requireActivity(),androidx.appcompat.R.attr.colorAccent));
        refreshLayout.setProgressBackgroundColorSchemeColor(
                AppUtils.getAttrColor(requireActivity(), android.R.attr.colorPrimary));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs off the UI thread and hides the spinner only after it finishes;
                // the sync request is sent at the same time, and later data changes arrive through
                // onDataChanged.
                BackgroundExecutor.getInstance().execute(()-> reloadAndStopRefreshing());
                SyncManager.getInstance().requestSync(true, null);
            }

            private void reloadAndStopRefreshing() {
                reloadBoards();
                requireActivity().runOnUiThread(()->stopRefreshing());
            }

            private void stopRefreshing() {
                refreshLayout.setRefreshing(false);
            }
        });

        // Init RecyclerView
        adapter = new KanbanAdapter(this);
        recyclerView = binding.recyclerView;

        // The touch helper attaches to recyclerView, so it must be set up after recyclerView is
        // assigned on the line above.
        setUpItemTouchHelper();
        AppUtils.prepareActivity(requireActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();

                // The next page loads only when scrolling has stopped, the last item is fully
                // visible and the last movement was downward; for example, with 20 items loaded,
                // the last fully visible index 19 equals 20 - 1, so a downward fling that ends
                // there triggers a load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastCompletelyVisibleItemPosition == layoutManager.getItemCount()-1 && scrollingDown == true) {
                    loadMoreListData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the content moved toward the end of the list.
                scrollingDown = (dy > 0);
            }
        });

        return binding.getRoot();
    }

    @Override
    public void showProgress(boolean show) {
        if (show) {
            progressMask.show();
        } else {
            progressMask.hide();
        }
    }

    @Override
    public void launchActivity(Intent intent) {
        activityLauncher.launch(intent);
    }

    @Override
    public Activity getHostActivity() {
        return requireActivity();
    }

    /**
     * 使用 getChildFragmentManager()
     */
    @Override
    public FragmentManager getHostFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public void requestPermissions(String[] permissions) {
        Logger.warn(TAG, "requestPermissions: not implemented yet");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops sync callbacks to this destroyed fragment, then asks for a sync so changes made
        // here are pushed.
        SyncManager.getInstance().removeListener(this);
        SyncManager.getInstance().requestSync(true, null);
    }

    /**
     * 关闭 fragment
     */
    public final void closeFragment() {
        // The host activity finishes with a result whose action tells its caller that the library
        // was closed.
        Intent intent = new Intent();
        intent.setAction("RESULT_ACTION_CLOSED");
        requireActivity().setResult(Activity.RESULT_OK, intent);
        requireActivity().finish();
        requireActivity().overridePendingTransition(R.anim.activity_closing_enter, R.anim.activity_closing_exit);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The listener is added only after the first load finishes, so a sync event cannot start a
        // second reload while that load is still running.
        BackgroundExecutor.getInstance().execute(()->{
            reloadBoards();
            SyncManager.getInstance().addListener(this);
        });
    }

    @Override
    public void onDataChanged() {
        // Sync callbacks are moved to the background executor because reloadBoards queries the
        // database.
        BackgroundExecutor.getInstance().execute(()->onSyncDataChanged());
    }

    private void onSyncDataChanged() {
        Logger.debug(TAG, "SyncHelper.SyncListener.onDataChanged() ");
        reloadBoards();
    }

    private void appendListItems(List<Kanban> kanbans) {
        // A null context means the fragment has been detached by the time the posted result runs,
        // so the result is dropped.
        if (getContext() == null) return;

        progressMask.hide();

        int lastPos = (boards.size() == 0) ? -1 : boards.size();
        boards.addAll(kanbans);
        adapter.notifyItemRangeInserted(lastPos, kanbans.size());
    }

    private void appendOneMorePages() {
        // Runs on a background thread; loadKanban(true) continues from the last board already
        // loaded.
        List<Kanban> kanbans = loadKanban(true);
        if (kanbans.size() > 0) {
            binding.getRoot().post(()->{ appendListItems(kanbans); });
        } else {
            // With no more rows, the mask shown by loadMoreListData is hidden with the async
            // variant, because this runs off the UI thread.
            progressMask.hideAsync();
        }
    }

    private void showKanbans(List<Kanban> kanbans, boolean isFromTemplate) {
        if (getContext() == null) return;

        progressMask.hide();

        // A reload replaces the whole list with the first page, dropping any extra pages loaded
        // before.
        boards = kanbans;
        adapter.setItems(boards);

        if (isFromTemplate) {
            // Shown only when built-in templates were imported during this reload, with 8 * 1000 =
            // 8000 passed as the duration.
            ToastUtils.show(requireActivity(), getResources().getString(R.string.app_list_update_message), 8 * 1000);
        }
    }

    private void onFirstButtonClicked(View v) {
        actionButton.performClick();
    }

    private void onMoreClicked(View v) {
        showMoreMenu(v);
    }

    private void onCreateClicked(View v) {
        refreshFromTemplates();
    }

    private void onCloseClicked(View v) {
        closeFragment();
    }

    /**
     * Used by refreshFromTemplates; the mask is hidden on the UI thread and only while the
     * fragment is still attached to an activity.
     */
    private void reloadAndHide() {
        reloadBoards();

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(()->{
            progressMask.hide();
        });
    }

    /**
     * Setting the stored template version to 0 makes the version check in reloadBoards (0 < 7)
     * true again, so the templates are imported on the reload that follows.
     */
    public void refreshFromTemplates() {
        progressMask.show();
        // 重置内置模板版本，重新加载时会再次导入内置模板
        AppSettings.setBuiltinKanbanDataVersion(0);

        BackgroundExecutor.getInstance().execute(()->{ reloadAndHide(); });
    }

    public final void saveOrderAsync() {
        progressMask.show();
        BackgroundExecutor.getInstance().execute(()->{ saveOrderFinally(); });
    }

    /**
     * Runs on a background thread and renumbers positions from 0 in list order, writing only
     * boards whose position changed; for example, stored positions [0, 2, 1] after a drag become
     * [0, 1, 2], which updates two rows and leaves the first untouched.
     */
    private void saveOrderFinally() {
        int index = 0;
        for(Kanban kanban : boards) {
            if (kanban.position != index) {
                kanban.position = index;
                AppDatabase.updateKanban(kanban);
            }
            ++index;
        }

        requireActivity().runOnUiThread(()->{
            progressMask.hide();
        });
    }

    public final void setUpItemTouchHelper() {
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                Logger.debug(TAG, "setItemTouchHelper:getMovementFlags");
                // Drags are allowed in every direction and swipe flags are 0, so swiping is off
                // and onSwiped only logs.
                return makeMovementFlags(
                        ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,
                        0);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                Logger.debug(TAG, "setItemTouchHelper:onSwiped");
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                int fromPosition = source.getAdapterPosition();
                int toPosition = target.getAdapterPosition();

                Logger.debug(TAG, "setItemTouchHelper:onMove() formPos = " + fromPosition + ", toPos = " + toPosition);

                // Drops any move where a position falls outside the list, such as
                // RecyclerView.NO_POSITION (-1) while a holder is being laid out.
                if (fromPosition < 0 || toPosition < 0 ||
                        fromPosition >= boards.size() || toPosition >= boards.size()) {
                    return false;
                }

                if (toPosition == (boards.size()-1)) { // 不能移动到最后一个位置
                    return false;
                }

                // 将数据集中的源位置移动到目标位置的数据向前/后移动一位；
                if (fromPosition > toPosition) {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(boards, i-1, i);
                    }
                } else if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(boards, i+1, i);
                    }
                }

                // 通知recyclerView
                recyclerView.getAdapter().notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                Logger.debug(TAG, "setItemTouchHelper:onSelectedChanged: actionState = " + actionState);

                // 如果不是静止状态改变item的alpha
                if(actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    // Dragged items are dimmed here, and clearView restores full opacity when the
                    // drag ends.
                    viewHolder.itemView.setAlpha(0.5f);
                }
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);

                Logger.debug(TAG, "setItemTouchHelper:clearView");
                viewHolder.itemView.setAlpha(1.0f);

                // Runs after every drag, even one that moved nothing; saveOrderFinally writes only
                // positions that differ, so an unchanged order causes no database updates.
                saveOrderAsync();
            }
        });

        mItemTouchHelper.attachToRecyclerView(recyclerView);
    }

    // 显示帮助文档
    public final void showHelpDialog() {
        // One builder is reused for each section; each section is copied into a new
        // SpannableString before the clear, so every help item keeps its own text.
        SpannableStringBuilder spb = new SpannableStringBuilder();
        List<HelpBottomDialog.HelpItem> data = new ArrayList<HelpBottomDialog.HelpItem>();

        spb.clear();

        AppUtils.appendHtml(spb, "<p>通过模板来创建新看板，可以这样操作：</p>", false);
        AppUtils.appendHtml(spb, "➤ 点击模板项右上角的三个点点图标，选择 [ 基于此模板创建看板 ]。<br/><br/>", false);
        AppUtils.appendHtml(spb, "➤ 点击进入模板视图，从底部按钮 [ 基于此模板创建看板 ]。", false);

        data.add(new HelpBottomDialog.HelpItem("使用模板", new SpannableString(spb)));

        spb.clear();

        AppUtils.appendHtml(spb, "<p>您无需特意创建任何模板。</p>", false);
        AppUtils.appendHtml(spb, "<p>当您想重用某个看板时，可以从看板列表项的菜单 [ 保存为模板 ] 来创建模板。</p>", false);
        AppUtils.appendHtml(spb, "<p>这样，您无需花费额外精力来专门创建模板。</p>", false);

        data.add(new HelpBottomDialog.HelpItem("创建模板", new SpannableString(spb)));

        spb.clear();

        // Icons are sized at 20 dp, converted to pixels for the current screen density.
        AppUtils.appendImage(requireActivity(), spb, R.drawable.baseline_clear_18, AppUtils.dpToPx(requireActivity(), 20), AppUtils.dpToPx(requireActivity(), 20));
        AppUtils.appendHtml(spb, "<b>&nbsp;&nbsp;重置内置模板</b><br/><br/>", false);
        AppUtils.appendHtml(spb, "刷新应用内置模板到最新版本。<br/><br/>", false);
        AppUtils.appendImage(requireActivity(), spb, R.drawable.baseline_arrow_refresh_18, AppUtils.dpToPx(requireActivity(), 20), AppUtils.dpToPx(requireActivity(), 20));
        AppUtils.appendHtml(spb, "<b>&nbsp;&nbsp;下拉列表刷新</b><br/><br/>", false);
        AppUtils.appendHtml(spb, "下拉列表刷新数据同时会触发应用于服务器之间的数据同步。", false);

        data.add(new HelpBottomDialog.HelpItem("提示", new SpannableString(spb)));

        HelpBottomDialog dialog = new HelpBottomDialog(data);
        dialog.show(getChildFragmentManager(), "KbLibraryFragmentShowHelp");
    }

    public final void showMoreMenu(View v) {
        // Item ids and stored modes differ: the modeThree item stores and sets mode 4, the
        // modeFour item stores and sets mode 5, and modeOne stores and sets 1.
        PopupMenu2.OptionItem[] items = {
                new PopupMenu2.OptionItem(modeOne, R.drawable.baseline_view_agenda_24, getResources().getString(R.string.kb_mode_normal)),
                new PopupMenu2.OptionItem(modeThree, R.drawable.baseline_view_kanban_24, getResources().getString(R.string.kb_mode_last)),
                new PopupMenu2.OptionItem(modeFour, R.drawable.twotone_topic_24, getResources().getString(R.string.kb_mode_second))
        };

        PopupMenu2 menu = new PopupMenu2(v, items);
        // The popup is moved left by half the title's width from the view it is anchored to.
        menu.setOffset(-moreButton.getWidth()/2, 0).show(new PopupMenu2.PopupMenuListener() {
            @Override
            public void onItemSelected(PopupMenu2.OptionItem item) {
                switch(item.id) {
                    case modeFour: {
                        AppSettings.setKanbanViewMode(5);
                        viewModel.setViewMode(5);
                    }
                    break;
                    case modeThree: {
                        AppSettings.setKanbanViewMode(4);
                        viewModel.setViewMode(modeFour);
                    }
                    break;
                    case modeOne: {
                        AppSettings.setKanbanViewMode(1);
                        viewModel.setViewMode(modeOne);
                    }
                    break;
                }
            }
        });
    }

    /**
     * 异步加载下一页数据
     */
    public final void loadMoreListData() {
        // The mask is hidden either by appendListItems when rows arrive or by hideAsync when none
        // are left.
        progressMask.show();

        BackgroundExecutor.getInstance().execute(()->{
              appendOneMorePages();
        });
    }

    /**
     * 必要时更新内置模板，然后重新加载第一页看板数据。
     */
    public final void reloadBoards() {
        // Every caller runs this on the background executor, so the mask uses its async show.
        progressMask.showAsync();

        // The stored version is set to 7 before the import, so if the import throws, the error is
        // only logged and the next reload does not try again.
        boolean isFromTemplate = (AppSettings.getBuiltinKanbanDataVersion() < 7);
        if (isFromTemplate) {
            AppSettings.setBuiltinKanbanDataVersion(7);
            try {
                // Templates are written straight through the open helper's writable SQLite
                // database, inside the same background task as the load that follows.
                SupportSQLiteDatabase db = AppDatabase.getInstance().getOpenHelper().getWritableDatabase();
                AppDbUpgradeHelper.insertBuiltinKanbanTemplates(requireActivity().getApplicationContext(), db);
            } catch (Exception e1) {
                Logger.error(TAG, "initialize: failed to update builtin templates.", e1);
            }
        }

        List<Kanban> kanbans = loadKanban(false);
        // The result is posted to the root view so the list and adapter are changed on the UI
        // thread.
        binding.getRoot().post(()->{ showKanbans(kanbans, isFromTemplate); });
    }

    /**
     * Returns one page of up to 20 boards, each with its summary filled in; it must run off the UI
     * thread because it queries the database.
     */
    public final List<Kanban> loadKanban(boolean more) {
        List<Kanban> kanbans = new ArrayList<>();

        int startPosition = 0;
        long afterId = -1;

        // The first page starts at position 0 with afterId -1; later pages pass the last loaded
        // board's position and id to the DAO as the point to continue from.
        if (more && boards.size() > 0) {
            Kanban kanban = boards.get(boards.size() - 1);
            startPosition = kanban.position;
            afterId = kanban.id;
        }

        kanbans = AppDatabase.getInstance().kanbanDao().loadPage(startPosition, afterId, 20);

        // 获取每个 Kanban 的汇总信息
        for (Kanban kanban : kanbans) {
            // One summary query runs per board, so a full page of 20 costs 20 extra queries.
            kanban.summary = AppDatabase.getInstance().kanbanItemDao().getSummary(kanban.id);
        }

        return kanbans;
    }
}
