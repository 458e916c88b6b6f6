/*
 * Shows archived kanbans by hosting a KanbanListFragment child, created in the current mode from a
 * KanbanViewModel shared with the parent fragment. The archive is loaded through
 * KanbanListViewModel when the view is created and again whenever SyncHelper reports a data
 * change. Each refresh event value decides whether the content container is shown. Header buttons
 * refresh, switch mode via a popup, show help or close the host activity. The fragment registers
 * as a sync listener in onViewCreated, and in onDestroy it unregisters and starts a sync.
 */
package com.selnoza.supermemory.java.ui.kanban;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import app.account.PermissionRequester;
import app.util.Logger;
import app.util.Utilities;
import app.widget.ActionPopupMenu;
import config.AppConfig;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.KbFragmentArchiveBinding;
import com.selnoza.supermemory.java.common.HelpBottomDialog;
import com.selnoza.supermemory.java.common.sync.SyncHelper;
import com.selnoza.supermemory.kotlin.kanban.kanban.KanbanListFragment;
import com.selnoza.supermemory.kotlin.kanban.kanban.KanbanListViewModel;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

public class KbArchiveFragment extends Fragment implements PermissionRequester, SyncHelper.DataChangeListener {
    /**
     * Item ids for the popup in showMoreMenu; each chosen id is mapped to a mode number there.
     */
    public final int menuTypeOne = 1;
    public final int menuTypeTwo = 2;
    public final int menuTypeThree = 3;
    public final int menuTypeFour = 4;
    public KbFragmentArchiveBinding binding;
    public KanbanListViewModel listViewModel;
    public KanbanViewModel kanbanViewModel;

    public TextView moreButton;
    public ImageView refreshButton;
    public ImageView helpButton;
    public ImageView menuButton;
    public ViewGroup container;

    public KbArchiveFragment() { }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so its list state lives and dies with the archive view.
        listViewModel = new ViewModelProvider(this).get(KanbanListViewModel.class);
        // Scoped to the parent fragment so the mode is shared with it; requireParentFragment
        // throws if this fragment is not nested.
        kanbanViewModel = new ViewModelProvider(requireParentFragment()).get(KanbanViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        this.binding = KbFragmentArchiveBinding.inflate(getLayoutInflater());
        this.container = binding.contentLayout;

        refreshButton = binding.thirdImage;
        refreshButton.setOnClickListener(this::onRefreshClick);

        moreButton = binding.titleText;
        // Tapping the title forwards to menuButton, so both open the same popup.
        moreButton.setOnClickListener(this::onMenuClick);

        menuButton = binding.fourthImage;
        menuButton.setOnClickListener(this::onMoreClick);

        helpButton = binding.secondImage;
        helpButton.setOnClickListener(this::onHelpClick);

        ImageView closeButton = binding.firstImage;
        closeButton.setOnClickListener(this::onCloseClick);

        // commitNow attaches the child synchronously before the view is returned. The cast unboxes
        // the current mode, so a null mode value would throw here.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container, KanbanListFragment
                        .Companion
                        .newInstance(((Integer) kanbanViewModel.getMode().getValue()).intValue()))
                .commitNow();

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observed with the view lifecycle owner, so the observer is removed when the view is
        // destroyed while the fragment lives on.
        listViewModel.getRefreshEvent().observe(getViewLifecycleOwner(),
                this::updateEmptyState);

        loadArchive(false);

        // Paired with removeListener in onDestroy; without it, sync callbacks would keep reaching
        // a dead fragment.
        SyncHelper.getInstance().addListener(this);
    }

    private void onRefreshClick(View view) {
        // Asks the list view model to refresh; the resulting event arrives back through
        // updateEmptyState.
        listViewModel.postRefreshEvent(true);
    }

    private void onMenuClick(View view) {
        menuButton.performClick();
    }

    private void onMoreClick(View view) {
        showMoreMenu(view);
    }

    private void onHelpClick(View view) {
        showHelpDialog();
    }

    private void onCloseClick(View view) {
        closeWithResult();
    }

    /**
     * Ends the host activity with RESULT_OK and the action RESULT_ACTION_CLOSED, so the caller can
     * tell a close apart from a cancel.
     */
    private void closeWithResult() {
        Intent returnIntent = new Intent();
        returnIntent.setAction("RESULT_ACTION_CLOSED");
        requireActivity().setResult(android.app.Activity.RESULT_OK, returnIntent);
        requireActivity().finish();
        requireActivity().overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    @Override
    public void onDataChanged() {
        // Posted to the main looper so the reload runs on the UI thread, whichever thread
        // SyncHelper calls from.
        new Handler(Looper.getMainLooper()).post(this::onSyncDataChanged);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SyncHelper.getInstance().removeListener(this);
        // After unregistering, a sync is started with true and no callback, so leaving the archive
        // pushes pending changes.
        SyncHelper.getInstance().startSync(true, null);
    }

    public final void onSyncDataChanged() {
        Logger.debug("KbArchiveFragment", "SyncHelper.SyncListener.onDataChanged() ");
        loadArchive(false);
    }

    /**
     * The Boolean is unboxed, so a null event value would throw; true hides the content and false
     * shows it.
     */
    public final void updateEmptyState(Boolean isEmpty) {
        if (isEmpty) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Three entries map to modes 1, 3 and 5. Each choice saves the mode to AppConfig, and then
     * setMode saves it again and publishes it; for example, the template entry gives mode 3. The
     * popup is shifted left by half the title's width.
     */
    private void showMoreMenu(View view) {
        ActionPopupMenu.MenuItem2[] actions = {
                new ActionPopupMenu.MenuItem2(menuTypeOne, R.drawable.phone_magic_ic_guide_16,
                        getResources().getString(R.string.is_kanban_mine)),
                new ActionPopupMenu.MenuItem2(menuTypeTwo, R.drawable.baseline_loyalty_16,
                        getResources().getString(R.string.task_use_template)),
                new ActionPopupMenu.MenuItem2(menuTypeFour, R.drawable.ic_20_ic_chongzhi,
                        getResources().getString(R.string.kb_archive_title)),
        };

        ActionPopupMenu popupMenu = new ActionPopupMenu(view, actions);
        popupMenu.setOffset(-moreButton.getWidth()/2, 0);
        popupMenu.show(new ActionPopupMenu.MenuListener() {
            @Override
            public void onItemSelected(@NonNull ActionPopupMenu.MenuItem2 item) {
                switch (item.itemId) {
                    case menuTypeOne:
                        AppConfig.setLatestShownKanbanFragment(1);
                        kanbanViewModel.setMode(1);
                        break;
                    case menuTypeTwo:
                        AppConfig.setLatestShownKanbanFragment(3);
                        kanbanViewModel.setMode(3);
                        break;
                    case menuTypeFour:
                        AppConfig.setLatestShownKanbanFragment(5);
                        kanbanViewModel.setMode(5);
                        break;
                }
            }
        });
    }

    /**
     * Builds two help sections in one reused builder. Each section is copied into a new
     * SpannableString before clear() is called; without the copy, clearing would empty the earlier
     * item. Icons are sized at 20dp square.
     */
    private void showHelpDialog() {
        SpannableStringBuilder appended = new SpannableStringBuilder();
        List items = new ArrayList();
        appended.clear();

        Utilities.appendHtml(appended, "对于任何不再使用或者已经完成看板，暂时还不想删除，您可以将其归档到这里。", false);
        items.add(new HelpBottomDialog.HelpItem("概览", new SpannableString(appended)));

        appended.clear();
        Utilities.appendImage(requireActivity(), appended, R.drawable.ic_float_hide,
                Utilities.dpToPx(requireActivity(), 20), Utilities.dpToPx(requireActivity(), 20));
        Utilities.appendHtml(appended, "<b>&nbsp;&nbsp;取消归档</b><br/><br/>", false);
        Utilities.appendHtml(appended, "将选中的归档项移回到 [ 我的看板 ]。<br/><br/>", false);
        Utilities.appendImage(requireActivity(), appended, R.drawable.ic_message_half_delete,
                Utilities.dpToPx(requireActivity(), 20), Utilities.dpToPx(requireActivity(), 20));
        Utilities.appendHtml(appended, "<b>&nbsp;&nbsp;删除</b><br/><br/>", false);
        Utilities.appendHtml(appended, "永久删除所选的归档看板。<br/><br/>", false);
        Utilities.appendImage(requireActivity(), appended, R.drawable.ic_front_cloud,
                Utilities.dpToPx(requireActivity(), 20), Utilities.dpToPx(requireActivity(), 20));
        Utilities.appendHtml(appended, "<b>&nbsp;&nbsp;下拉列表刷新</b><br/><br/>", false);
        Utilities.appendHtml(appended, "下拉列表刷新数据同时会触发应用于服务器之间的数据同步。", false);
        items.add(new HelpBottomDialog.HelpItem("提示", new SpannableString(appended)));

        HelpBottomDialog dialog = new HelpBottomDialog(items);
        dialog.show(getChildFragmentManager(), "KbArchiveFragmentShowHelp");
    }

    /**
     * Callback for loadKanbans that discards the loaded list; the results reach the UI through the
     * view models instead.
     */
    public static Unit ignoreListResult(List it) {
        return null;
    }

    public final void loadArchive(boolean fetchAllData) {
        // Passes the fetch flag through, with a fixed 20 and a callback that ignores the result.
        listViewModel.loadKanbans(fetchAllData, 20, KbArchiveFragment::ignoreListResult);
    }

    @Override
    public void onGrantResult(boolean granted) {
        // PermissionRequester callback; here it only logs.
        Logger.warn("KbArchiveFragment", "showMask() is not implemented.");
    }

    @Override
    public void startIntent(@NonNull Intent intent) {
        // Only logs; the intent is not started.
        Logger.warn("KbArchiveFragment", "callActivityForResult() - was dropped.");
    }

    @Override
    public FragmentManager getHostFragmentManager() {
        // The parent manager, not the child manager that hosts the list and help dialog.
        return getParentFragmentManager();
    }

    public Activity getHostActivity() {
        // Throws if the fragment is not attached to an activity.
        return requireActivity();
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }
}
