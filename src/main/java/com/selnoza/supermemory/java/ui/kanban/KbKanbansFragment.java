/*
 * Shows the kanban list screen: it hosts a KanbanListFragment in a child container and wires the
 * header buttons to a view-mode menu, a list refresh, a chart screen, search or a membership
 * dialog, and a help dialog. Three ViewModels are shared at different scopes: the list model
 * belongs to this fragment, the mode model to the parent fragment, and the notification model to
 * the activity. On resume a notification message may be posted. Clicking it shakes a header view
 * and then opens the menu or the help dialog, and opening either one marks its prompt as seen in
 * AppConfig. Sync callbacks from SyncHelper reload the list on the main thread, and teardown
 * unregisters the listener and starts a sync.
 */
package com.selnoza.supermemory.java.ui.kanban;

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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.KbFragmentKanbansBinding;
import com.selnoza.supermemory.java.common.HelpBottomDialog;
import com.selnoza.supermemory.java.common.LightSpotView;
import com.selnoza.supermemory.java.common.MyApp;
import com.selnoza.supermemory.java.common.ProgressMask;
import com.selnoza.supermemory.java.common.VideoPlayerActivity;
import com.selnoza.supermemory.java.common.sync.SyncHelper;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;
import com.selnoza.supermemory.java.ui.main.home.NotificationViewModel;
import com.selnoza.supermemory.kotlin.chart.ChartActivity;
import com.selnoza.supermemory.kotlin.kanban.kanban.KanbanListFragment;
import com.selnoza.supermemory.kotlin.kanban.kanban.KanbanListViewModel;
import com.selnoza.supermemory.kotlin.main.MainActivity;

import app.account.PermissionRequester;
import app.util.Logger;
import app.util.Utilities;
import app.widget.ActionPopupMenu;
import config.AppConfig;
import app.widget.HelpDialog;
import app.widget.ThrottledClickListener;

import analytics.ScreenTracker;

import kotlin.Unit;

import dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the PermissionRequester host and as a SyncHelper data listener; it registers in
 * onViewCreated and unregisters in onDestroy.
 */
public class KbKanbansFragment extends Fragment implements PermissionRequester, SyncHelper.DataChangeListener {
    public KbFragmentKanbansBinding binding;

    public LightSpotView spotlight;

    public ProgressMask progressMask;

    public ViewGroup emptyView;

    public NotificationViewModel notificationModel;
    public ImageView moreButton;
    public ImageView refreshButton;
    public ImageView chartButton;
    public ImageView vipButton;
    public ImageView helpButton;
    public TextView titleView;
    /**
     * Message types stored in NotificationViewModel.Message2; animateNotification switches on
     * TYPE_INFO and TYPE_LOGIN to choose which header view to shake and what to open.
     */
    public final int TYPE_INFO = 1;
    public final int TYPE_LOGIN = 2;
    public final int TYPE_LIST = 3;
    public final int TYPE_DETAIL = 4;
    public final int MODE_LIST = 1;
    public final int MODE_BOARD = 2;
    /**
     * True when the hosting activity is MainActivity; it is computed in onCreate and hides the
     * close button in that host.
     */
    public boolean fromMainActivity = true;

    public boolean userVisible = false;

    public boolean pendingFlag = false;

    public KanbanViewModel kanbanModel;
    public KanbanListViewModel kanbanListModel;


    public KbKanbansFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenTracker.track(MyApp.appContext, "KbKanbansFragment");

        // Must run before onCreateView, which reads fromMainActivity and the mode from
        // kanbanModel.
        fromMainActivity = requireActivity() instanceof MainActivity;
        kanbanListModel = new ViewModelProvider(this).get(KanbanListViewModel.class);
        // Scoped to the parent fragment, so the mode set from the menu is visible to the parent;
        // requireParentFragment throws if this fragment is not nested in another fragment.
        kanbanModel = new ViewModelProvider(requireParentFragment()).get(KanbanViewModel.class);

        // Activity-scoped so other screens share one message slot; the Destination field tells
        // which screen a message is meant for.
        notificationModel = new ViewModelProvider(requireActivity()).get(NotificationViewModel.class);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The binding is inflated without the container; the caller attaches the returned root
        // view.
        binding = KbFragmentKanbansBinding.inflate(getLayoutInflater());

        spotlight = binding.lightSpotView;
        spotlight.setVisibility(View.GONE);

        progressMask = binding.progressMask;
        progressMask.hide();

        emptyView = binding.layout;

        titleView = binding.textView;
        // Tapping the title simulates a tap on moreButton, so both open the same popup menu
        // anchored to moreButton.
        titleView.setOnClickListener(v -> onTitleClick(v));

        moreButton = binding.settingsImage;
        moreButton.setOnClickListener(v -> onMenuClick(v));

        refreshButton = binding.searchImage;
        refreshButton.setOnClickListener(v -> onRefreshClick(v));

        chartButton = binding.addImage;
        chartButton.setOnClickListener(v->onChartClick(v));

        vipButton = binding.filterImage;
        // The throttled listener limits repeated taps. When AppConfig.isMembershipValid() is true,
        // a two-button dialog can open BuyVipActivity; otherwise search is opened on a later post.
        vipButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (AppConfig.isMembershipValid()) {
                    // Both callbacks are Kotlin lambdas returning Unit, so returning null just
                    // ends them; the second button does nothing.
                    DialogUtils.buttons.show(binding.getRoot(), getResources().getString(R.string.text_note), getResources().getString(R.string.text_vip_note_1), getResources().getString(R.string.text_action), getResources().getString(R.string.text_no_use_full), () -> {
                        Intent intent = new Intent(requireActivity(), BuyVipActivity.class);
                        startActivity(intent);
                        return null;
                    }, () -> {
                        return null;
                    });
                } else {
                    binding.getRoot().post(this::startSearch);
                }
            }

            // Runs from a posted Runnable, so the fragment may already be detached; the
            // null-context check stops requireActivity from throwing.
            private void startSearch() {
                if(getContext() == null){
                    return; // fragment has been destroyed.
                }
                Intent intent = new Intent(requireActivity(), KbSearchActivity.class);
                intent.setAction("ACTION_SEARCH_ALL");
                startActivity(intent);
            }
        });

        helpButton = binding.sortImage;
        helpButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                showHelpDialog();
            }
        });


        ImageView closeButton = binding.moreImage;
        closeButton.setOnClickListener(v -> onCloseClick(v));
        // The close button finishes the host activity, so it is shown only when the host is not
        // MainActivity.
        closeButton.setVisibility(fromMainActivity ? View.GONE : View.VISIBLE);

        // commitNow attaches the list fragment at once, before the view is returned. The cast
        // unboxes the current mode value, so kanbanModel.getMode() must already hold a value or
        // this throws.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.tab_list_fragment_container, KanbanListFragment.Companion.newInstance((int) kanbanModel.getMode().getValue()))
                .commitNow();

        return binding.getRoot();
    }


    /**
     * Completion callback given to loadKanbans; it ignores the loaded list and returns null in
     * place of Kotlin's Unit.
     */
    public static Unit emptyResult(List list) {
        return null;
    }

    private void onTitleClick(View v) {
        moreButton.performClick();
    }

    private void onMenuClick(View v) {
        showKanbanMenu(v);
    }

    private void onRefreshClick(View v) {
        // Posts a refresh event on the list model; onViewCreated observes that event and routes it
        // to applyEmptyState.
        kanbanListModel.postRefreshEvent(true);
    }

    private void onChartClick(View v) {
        Intent intent = new Intent(requireActivity(), ChartActivity.class);
        // Opens ChartActivity with the chart type extra set to 1, and replaces the default
        // transition with a slide-in animation.
        intent.putExtra("ChartFragment.CHART_TYPE", 1);
        requireActivity().startActivity(intent);
        requireActivity().overridePendingTransition(R.anim.kb_pull_left_in, R.anim.kb_pull_left_out);
    }

    private void onCloseClick(View v) {
        closeWithResult();
    }

    private void applyEmptyState(Boolean empty) {
        if (empty) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A sync callback reloads with reset false; the static method reference avoids capturing this
     * fragment in the callback.
     */
    private void loadKanbans(boolean reset) {
        kanbanListModel.loadKanbans(reset, 20, KbKanbansFragment::emptyResult);
    }

    /**
     * The result must be set before finish so the caller receives RESULT_OK with the closed
     * action; the transition override comes right after finish so it applies to this exit.
     */
    private void closeWithResult() {
        Intent intent = new Intent();
        intent.setAction("RESULT_ACTION_CLOSED");
        requireActivity().setResult(Activity.RESULT_OK, intent);
        requireActivity().finish();
        requireActivity().overridePendingTransition(R.anim.kb_right_in, R.anim.kb_right_out);
    }

    /**
     * Opening help marks the help prompt as seen and removes this screen's pending notification.
     * Two tabs are then built from one reused SpannableStringBuilder. Any exception while building
     * or showing is swallowed, so a failure just means no dialog appears.
     */
    private void showHelpDialog() {
        try {
            AppConfig.setPromptKanbanHelp(true);
            clearNotification();

            SpannableStringBuilder ssb = new SpannableStringBuilder();
            List<HelpBottomDialog.HelpItem> list = new ArrayList<>();

            ssb.clear();
            Utilities.appendHtml(ssb, "<p>看板的设计得益于丰田看板管理方法的启迪。</p>", false);
            Utilities.appendHtml(ssb, "当处理一个复杂目标或几个相关目标组合时，由于清单数量过多，往往导致全局进度管理的困难。<br/><br/>", false);
            Utilities.appendHtml(ssb, "看板可以帮助您减轻任务进度的管理成本，集中精力于任务本身，进而轻松实现目标。<br/><br/>", false);
            Utilities.appendHtml(ssb, "请参与此页面的内置示例和 [ 看板模板 ] 中的内置模板来获取更多信息。<br/><br/>", false);

            // Inserts a 180 by 120 dp clickable image whose span launches VideoPlayerActivity to
            // play a bundled raw video, with a slide transition.
            Utilities.appendImageWithSpan(requireActivity(), ssb, R.drawable.kb_video, Utilities.dpToPx(requireActivity(), 180), Utilities.dpToPx(requireActivity(), 120), new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    ScreenTracker.track(MyApp.appContext, "KanbanIntroVideo");
                    Intent intent = new Intent(requireActivity(), VideoPlayerActivity.class);
                    intent.setAction("ACTION_PLAY_LOCAL");
                    intent.putExtra("EXTRA_LOCAL_RAW_ID", R.raw.kanban_intro);
                    startActivity(intent);
                    requireActivity().overridePendingTransition(R.anim.kb_right_in, R.anim.kb_right_out);
                }
            });

            // The SpannableString copies the builder's current text and spans, so the clear()
            // before the next section does not empty this tab.
            list.add(new HelpBottomDialog.HelpItem("概览", new SpannableString(ssb)));


            ssb.clear();
            Utilities.appendHtml(ssb, "<b>切换列表视图</b><br/><br/>", false);

            Utilities.appendHtml(ssb, "点击标题 [ 我的看板 ] 从弹出的下拉菜单切换列表视图，由此您可以导航至<br/><br/>", false);
            Utilities.appendHtml(ssb, "➤ [ 我的便笺 ] 列表视图。<br/><br/>", false);
            Utilities.appendHtml(ssb, "➤ [ 看板模板 ] 列表视图。<br/><br/>", false);
            Utilities.appendHtml(ssb, "➤ [ 已归档看板 ] 列表视图。<br/><br/>", false);

            Utilities.appendHtml(ssb, "<b>看板菜单选项</b><br/><br/>", false);
            Utilities.appendHtml(ssb, "点击看板列表项右上角的三个点图标，即可出现菜单选项。<br/><br/>", false);

            // Each option line begins with a 20 by 20 dp inline icon followed by its bold label,
            // so the text matches the icons in the list item menu.
            Utilities.appendImage(requireActivity(), ssb, R.drawable.ic_more_kanban, Utilities.dpToPx(requireActivity(), 20), Utilities.dpToPx(requireActivity(), 20));
            Utilities.appendHtml(ssb, "<b>&nbsp;&nbsp;编辑</b><br/><br/>", false);
            Utilities.appendHtml(ssb, "编辑看板的基本信息。<br/><br/>", false);

            Utilities.appendImage(requireActivity(), ssb, R.drawable.ic_more_archive, Utilities.dpToPx(requireActivity(), 20), Utilities.dpToPx(requireActivity(), 20));
            Utilities.appendHtml(ssb, "<b>&nbsp;&nbsp;归档</b><br/><br/>", false);
            Utilities.appendHtml(ssb, "将所选看板移动到归档看板集合中。<br/><br/>", false);

            Utilities.appendImage(requireActivity(), ssb, R.drawable.ic_more_save_as_template, Utilities.dpToPx(requireActivity(), 20), Utilities.dpToPx(requireActivity(), 20));
            Utilities.appendHtml(ssb, "<b>&nbsp;&nbsp;保存为模板</b><br/><br/>", false);
            Utilities.appendHtml(ssb, "将所选看板保存为模板以便日后重复使用。<br/><br/>", false);

            Utilities.appendImage(requireActivity(), ssb, R.drawable.ic_more_delete, Utilities.dpToPx(requireActivity(), 20), Utilities.dpToPx(requireActivity(), 20));
            Utilities.appendHtml(ssb, "<b>&nbsp;&nbsp;删除</b><br/><br/>", false);
            Utilities.appendHtml(ssb, "永久删除所选看板。<br/><br/>", false);

            Utilities.appendImage(requireActivity(), ssb, R.drawable.ic_search, Utilities.dpToPx(requireActivity(), 20), Utilities.dpToPx(requireActivity(), 20));
            Utilities.appendHtml(ssb, "<b>&nbsp;&nbsp;下拉列表刷新</b><br/><br/>", false);
            Utilities.appendHtml(ssb, "下拉列表刷新数据同时会触发应用于服务器之间的数据同步。", false);

            list.add(new HelpBottomDialog.HelpItem("提示", new SpannableString(ssb)));

            HelpBottomDialog dialog = new HelpBottomDialog(list);
            // Shown with the child fragment manager, so the dialog is owned by this fragment.
            dialog.show(getChildFragmentManager(), "KbKanbansFragmentShowHelp");
        } catch (Exception ignored) {
        }
    }

    /**
     * Opening the menu marks the menu prompt as seen and removes this screen's pending
     * notification before the popup appears.
     */
    private void showKanbanMenu(View v) {
        AppConfig.setPromptKanbanMenu(true);
        clearNotification();

        // Menu item ids 2, 3 and 4 are the keys the listener below switches on.
        ActionPopupMenu.MenuItem2[] items = new ActionPopupMenu.MenuItem2[]{
                new ActionPopupMenu.MenuItem2(2, R.drawable.ic_more_save_as_template, getResources().getString(R.string.kb_kanban_templates)),
                new ActionPopupMenu.MenuItem2(3, R.drawable.ic_more_archive, getResources().getString(R.string.kb_kanban_title_archived)),
                new ActionPopupMenu.MenuItem2(4, 2131231663, getResources().getString(R.string.kb_recycle_bin)),

        };
        // 显示 menu
        new ActionPopupMenu(v, items)
                .setOffset(-titleView.getWidth() / 2, 0).show(new ActionPopupMenu.MenuListener() {
                    // Each choice saves a kanban fragment number in AppConfig and sets the same
                    // number as the mode on the parent-scoped model: item 2 gives 3, item 3 gives
                    // 4, item 4 gives 5. Any other id leaves both unchanged.
                    @Override
                    public void onItemSelected(ActionPopupMenu.MenuItem2 menuItem) {

                        switch (menuItem.itemId) {
                            case 2:
                                AppConfig.setLatestShownKanbanFragment(3);
                                kanbanModel.setMode(3);
                                break;
                            case 3:
                                AppConfig.setLatestShownKanbanFragment(4);
                                kanbanModel.setMode(4);
                                break;
                            case 4:
                                AppConfig.setLatestShownKanbanFragment(5);
                                kanbanModel.setMode(5);
                                break;
                        }
                    }
                });

    }

    /**
     * Clears the shared message only when it targets this screen, so a notification meant for
     * another destination survives.
     */
    public final void clearNotification() {
        NotificationViewModel.Message2 message = notificationModel.getMessage();
        if (message != null) {
            if (message.destination == NotificationViewModel.Destination.KbKanbansFragment) {
                notificationModel.setMessage(null);
            }
        }
    }

    /**
     * SyncHelper may call back on any thread; posting to the main looper runs the reload on the UI
     * thread.
     */
    @Override
    public void onDataChanged() {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(this::onSyncDataChanged);
    }

    public final void onSyncDataChanged() {
        Logger.info("KbKanbansFragment", "SyncHelper.SyncListener.onDataChanged() ");
        loadKanbans(false);
    }

    /**
     * Clears this screen's notification and resets HelpDialog. It then unregisters from
     * SyncHelper, so later changes no longer reach a destroyed fragment, and asks SyncHelper to
     * start a sync.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        clearNotification();

        HelpDialog.reset();
        SyncHelper.getInstance().removeListener(this);
        SyncHelper.getInstance().startSync(true, null);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Posted so the check runs after the current message, once the view is attached.
        binding.getRoot().post(this::checkLoginNotice);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loads once when the view exists and registers for sync changes afterwards; later reloads
        // come from onSyncDataChanged.
        loadKanbans(false);

        SyncHelper.getInstance().addListener(this);

        // Observing with the view lifecycle owner stops updates when the view is destroyed, and
        // avoids duplicate observers after the view is recreated.
        kanbanListModel.getRefreshEvent().observe(getViewLifecycleOwner(), this::applyEmptyState);


        // Observe the LiveData
        notificationModel.getActionLiveData().observe(getViewLifecycleOwner(), new Observer<NotificationViewModel.MessageAction>() {
            @Override
            public void onChanged(NotificationViewModel.MessageAction action) {
                Logger.debug("KbKanbansFragment", "onChanged: action = " + action);
                switch (action) {
                    case Clicked:
                        animateNotification();
                        break;
                }
            }
        });

        // The spotlight is shown only until help has been opened once; the 500 ms delay gives the
        // layout time to be measured before the spotlight looks up the root bounds.
        if (!AppConfig.isPromptKanbanHelp()) {
            binding.getRoot().postDelayed(this::showSpotlightIfNeeded, 500);
        }
    }

    /**
     * The help prompt has priority: while help was never opened a TYPE_LOGIN message is posted,
     * then once help is seen a TYPE_INFO menu prompt is posted until the menu has been opened.
     * When both are seen, nothing is posted.
     */
    public final void checkLoginNotice() {
        if (getContext() == null) {
            return;
        }

        if (!AppConfig.isPromptKanbanHelp()) {
            notificationModel.setMessage(new NotificationViewModel.Message2(TYPE_LOGIN, getResources().getString(R.string.kb_prompt_kanban_help), NotificationViewModel.Destination.KbKanbansFragment));
        } else if (!AppConfig.isPromptKanbanMenu()) {
            notificationModel.setMessage(new NotificationViewModel.Message2(TYPE_INFO, getResources().getString(R.string.kb_prompt_kanban_menu), NotificationViewModel.Destination.KbKanbansFragment));
        }
    }


    public final void showSpotlightIfNeeded() {
        if (getContext() == null) {
            return; // fragment has been destroyed.
        }

        showSpotlight();
    }

    /**
     * Acts only on a message addressed to this screen. TYPE_INFO shakes the title and then opens
     * the menu, and TYPE_LOGIN shakes the help button and then opens help. Exceptions thrown
     * inside the animation callbacks are swallowed.
     */
    public final void animateNotification() {
        NotificationViewModel.Message2 message = notificationModel.getMessage();
        if (message == null) {
            return;
        }

        if (message.destination != NotificationViewModel.Destination.KbKanbansFragment) {
            return;
        }

        switch (message.type) {
            case TYPE_INFO:
                Utilities.shakeViewWithListener(titleView, 3, 300, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        try {
                            showKanbanMenu(moreButton);
                        } catch (Exception ignored) {
                        }
                    }
                });
                break;
            case TYPE_LOGIN:
                Utilities.shakeViewWithListener(helpButton, 3, 300, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        try {
                            showHelpDialog();
                            // Must follow showHelpDialog, because that call clears this screen's
                            // message; setting the menu prompt afterwards queues the next step
                            // instead of losing it.
                            notificationModel.setMessage(new NotificationViewModel.Message2(TYPE_INFO, getResources().getString(R.string.kb_prompt_kanban_menu), NotificationViewModel.Destination.KbKanbansFragment));
                        } catch (Exception ignored) {
                        }
                    }
                });
                break;
        }
    }


    public final void showSpotlight() {

        Rect rect = new Rect();
        // getGlobalVisibleRect returns false when the root has no visible area, and then no
        // spotlight is shown. The rect passes the root's on-screen bounds to the spotlight.
        if (binding.getRoot().getGlobalVisibleRect(rect)) {
            String text = getResources().getString(R.string.kb_user_help_tip);
            String key = "KbKanbansFragmentHelp";
            // The key identifies this spotlight to LightSpotView. Tapping the spot acts like
            // tapping the help button, after checking that the fragment still has a context.
            spotlight.show(key, helpButton, rect, text, new LightSpotView.ClickListener() {
                @Override
                public void onSpotClicked() {
                    if (getContext() == null) {
                        return; // fragment has been destroyed.
                    }
                    helpButton.performClick();
                }
            });
        }
    }


    /**
     * Stores the visibility flag and returns this so the call can be chained where the fragment is
     * created.
     */
    public Fragment setUserVisible(boolean visible) {
        userVisible = visible;
        return this;
    }


    // -----------------------------------------------------------------------------------------------------------------------------------------------
    // for permissions
    // -----------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onGrantResult(boolean result) {
        // A granted result shows the progress mask over the screen; a denied result hides it.
        if (result) {
            progressMask.show();
        } else {
            progressMask.hide();
        }
    }

    @Override
    public void startIntent(Intent intent) {
        // Intent requests from the permission flow only log a warning; no activity is started.
        Logger.warn("KbKanbansFragment", "callActivityForResult() is NOT supposed to be used anymore.");
    }

    @Override
    public FragmentManager getHostFragmentManager() {
        // Returns the child fragment manager so fragments added by the permission flow are owned
        // by this fragment.
        return getChildFragmentManager();
    }

    public Activity getHostActivity() {
        return requireActivity();
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        // Returns the fragment itself rather than its view lifecycle owner, so observers tied to
        // it stay active until the fragment is destroyed.
        return this;
    }
}
