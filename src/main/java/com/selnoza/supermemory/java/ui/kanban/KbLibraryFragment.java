/*
 * Shows the kanban library screen. It hosts a child list fragment, wires toolbar icons to
 * refreshing, a mode menu, a help sheet and closing the activity, and keeps the list in step with
 * sync. Two view models drive it: a list model owned by this fragment, which loads kanbans and
 * emits refresh events, and a kanban model shared with the parent fragment. The shared model's
 * mode picks what the child list shows and is what the menu changes. Data loads in onViewCreated
 * and again whenever the sync helper reports changes; the sync listener is added there and removed
 * in onDestroy. A full refresh clears the stored template version, so a background pass reinstalls
 * built-in templates and then reloads, with a progress mask covering the work.
 */
package com.selnoza.supermemory.java.ui.kanban;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.account.PermissionRequester;
import app.database.migration.AppDbManager;
import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;
import app.widget.ActionPopupMenu;
import config.AppConfig;
import app.widget.SimpleDialog;
import app.widget.ThrottledClickListener;

import analytics.ScreenTracker;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.KbFragmentLibraryBinding;
import com.selnoza.supermemory.java.common.HelpBottomDialog;
import com.selnoza.supermemory.java.common.MyApp;
import com.selnoza.supermemory.java.common.ProgressMask;
import com.selnoza.supermemory.java.common.db.AppDbUpgradeHelper;
import com.selnoza.supermemory.java.common.sync.SyncHelper;
import com.selnoza.supermemory.kotlin.kanban.kanban.KanbanListFragment;
import com.selnoza.supermemory.kotlin.kanban.kanban.KanbanListViewModel;

import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.List;

public class KbLibraryFragment extends Fragment implements PermissionRequester, SyncHelper.DataChangeListener {

    public KanbanViewModel kanbanViewModel;
    public KbFragmentLibraryBinding binding;
    public ViewGroup layout;
    public ImageView searchImage;

    public TextView textView;
    public ImageView settingsImage;
    public ImageView filterImage;
    /**
     * These four constants serve both as popup menu item ids and as mode values written to the
     * config and the shared kanban view model.
     */
    public final int first = 1;
    public final int second = 2;
    public final int third = 3;
    public final int fourth = 4;

    public boolean initialized = false;
    public ProgressMask progressMask;

    public KanbanListViewModel listViewModel;
    public ImageView sortImage;

    public KbLibraryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenTracker.trackScreen(MyApp.instance, "KbLibraryFragment");
        // The list model is scoped to this fragment, while the kanban model comes from the parent
        // fragment so siblings see the same mode; requireParentFragment throws if this fragment is
        // not nested in another fragment.
        listViewModel = new ViewModelProvider(this).get(KanbanListViewModel.class);
        kanbanViewModel = new ViewModelProvider(requireParentFragment()).get(KanbanViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = KbFragmentLibraryBinding.inflate(getLayoutInflater());
        progressMask = binding.progressMask;
        // The mask starts hidden and is shown only by refresh, a granted permission or
        // initializeData.
        progressMask.hide();
        layout = binding.layout;
        searchImage = binding.searchImage;
        searchImage.setOnClickListener(v -> onSearchClick(v));

        textView = binding.textView;
        textView.setOnClickListener(v -> onTextClick(v));

        settingsImage = binding.settingsImage;
        settingsImage.setOnClickListener(v -> onSettingsClick(v));

        filterImage = binding.filterImage;
        filterImage.setOnClickListener(v -> onFilterClick(v));

        sortImage = binding.sortImage;
        // The throttled listener keeps rapid taps from stacking several help sheets.
        sortImage.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                showHelpDialog();
            }
        });

        binding.addImage.setOnClickListener(v -> onCloseClick(v));

        // commitNow attaches the child list synchronously, so it exists before the view is
        // returned; it is built with the mode currently held by the shared view model.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.kanbanFragment, KanbanListFragment.Companion.newInstance((int) kanbanViewModel.getMode().getValue()))
                .commitNow();

        return binding.getRoot();
    }

    private void onSearchClick(View view) {
        // Posting true makes the observer in onViewCreated hide the main layout; a later false
        // shows it again.
        listViewModel.postRefreshEvent(true);
    }

    private void onTextClick(View view) {
        // Tapping the title behaves exactly like tapping the settings icon, opening the same popup
        // menu.
        settingsImage.performClick();
    }

    private void onSettingsClick(View view) {
        showPopupMenu(view);
    }

    private void onFilterClick(View view) {
        refresh();
    }

    private void onCloseClick(View view) {
        closeWithResult();
    }

    @Override
    public void onDataChanged() {
        // Sync callbacks are handed to the background executor so the reload they trigger does not
        // run on the caller's thread.
        BackgroundExecutor.getInstance().execute(
                () -> onSyncDataChanged());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The listener is removed before a new sync starts, so that sync cannot call back into
        // this destroyed fragment.
        SyncHelper.getInstance().removeListener(this);
        SyncHelper.getInstance().startSync(true, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The first load ignores its completion, because nothing needs to be hidden or announced
        // after it.
        loadData(false, () -> { return null; });

        SyncHelper.getInstance().addListener(this);

        // The observer is tied to the view lifecycle, so it stops when the view is destroyed even
        // if the fragment survives.
        listViewModel.getRefreshEvent().observe(
                getViewLifecycleOwner(), refresh -> {
                    updateLayoutVisibility(refresh);
                });
    }

    public final void updateLayoutVisibility(Boolean refresh) {
        // Unboxes the Boolean: true hides the layout with GONE, freeing its space, and false makes
        // it visible.
        if (refresh) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
        }
    }

    public final void onSyncDataChanged() {

        Logger.info("KbLibraryFragment", "SyncHelper.SyncListener.onDataChanged() ");

        // Reloads the full list, not only changed rows, each time sync reports new data.
        loadData(false, () -> {
            return null;
        });
    }

    private void showHelpDialog() {

        List<HelpBottomDialog.HelpItem> helpItems = new ArrayList<>();
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        // One builder is reused for all three sections; each section is cleared first and then
        // copied into its own SpannableString, so later edits do not alter items already added.
        ssb.clear();
        String text = "<p>通过模板来创建新看板，可以这样操作：</p>";
        Utilities.appendHtml(ssb, text, false);
        text = "➤ 点击模板项右上角的三个点点图标，选择 [ 基于此模板创建看板 ]。<br/><br/>";
        Utilities.appendHtml(ssb, text, false);
        text = "➤ 点击进入模板视图，从底部按钮 [ 基于此模板创建看板 ]。";
        Utilities.appendHtml(ssb, text, false);
        helpItems.add(new HelpBottomDialog.HelpItem(
                "使用模板", new SpannableString(ssb)));

        ssb.clear();
        text = "<p>您无需特意创建任何模板。</p>";
        Utilities.appendHtml(ssb, text, false);
        text = "<p>当您想重用某个看板时，可以从看板列表项的菜单 [ 保存为模板 ] 来创建模板。</p>";
        Utilities.appendHtml(ssb, text, false);
        text = "<p>这样，您无需花费额外精力来专门创建模板。</p>";
        Utilities.appendHtml(ssb, text, false);
        helpItems.add(new HelpBottomDialog.HelpItem("创建模板", new SpannableString(ssb)));

        ssb.clear();
        // Both icon sides are 20 dp converted to pixels for the current display density, so the
        // inline images keep the same physical size on any screen.
        int iw = Utilities.dpToPx(requireActivity(), 20);
        int ih = Utilities.dpToPx(requireActivity(), 20);
        Utilities.appendImage(requireActivity(), ssb, R.drawable.content_save_all_24px, iw, ih);
        text = "<b>&nbsp;&nbsp;重置内置模板</b><br/><br/>";
        Utilities.appendHtml(ssb, text, false);
        text = "刷新应用内置模板到最新版本。<br/><br/>";
        Utilities.appendHtml(ssb, text, false);
        Utilities.appendImage(requireActivity(), ssb, R.drawable.refresh_24px, iw, ih);
        text = "<b>&nbsp;&nbsp;下拉列表刷新</b><br/><br/>";
        Utilities.appendHtml(ssb, text, false);
        text = "下拉列表刷新数据同时会触发应用于服务器之间的数据同步。";
        Utilities.appendHtml(ssb, text, false);
        helpItems.add(new HelpBottomDialog.HelpItem("提示", new SpannableString(ssb)));

        HelpBottomDialog dialog = new HelpBottomDialog(helpItems);
        dialog.show(getChildFragmentManager(), "KbLibraryFragmentShowHelp");
    }

    private void showPopupMenu(View view) {

        // Menu ids map to new modes as follows: first selects mode 1, third selects mode 4 and
        // fourth selects mode 5 (fourth + 1). The choice is saved to the config so the same screen
        // can open next time.
        ActionPopupMenu.MenuItem2[] menuItems = {
                new ActionPopupMenu.MenuItem2(first,
                        R.drawable.line_chart_24px,
                        getResources().getString(R.string.nav_kanban_statistics)),
                new ActionPopupMenu.MenuItem2(third,
                        R.drawable.check_24px,
                        getResources().getString(R.string.label_kanban)),
                new ActionPopupMenu.MenuItem2(fourth,
                        R.drawable.view_list_24px,
                        getResources().getString(R.string.nav_kanban_library))};

        ActionPopupMenu popupMenu = new ActionPopupMenu(view, menuItems);

        // Shifts the popup left by half the title's width, so it sits under the title rather than
        // under the settings icon.
        popupMenu.setOffset(-textView.getWidth() / 2, 0).show(
                new ActionPopupMenu.MenuListener() {
                    @Override
                    public void onItemSelected(ActionPopupMenu.MenuItem2 item) {
                        switch (item.itemId) {
                            case first:
                                AppConfig.setLatestShownKanbanFragment(first);
                                kanbanViewModel
                                        .setMode(first);
                                break;
                            case third:
                                AppConfig.setLatestShownKanbanFragment(fourth);
                                kanbanViewModel
                                        .setMode(fourth);
                                break;
                            case fourth:
                                AppConfig.setLatestShownKanbanFragment(fourth + 1);
                                kanbanViewModel
                                        .setMode(fourth + 1);
                                break;
                        }
                    }
                });
    }

    public final void notifyLoadFinished(boolean updatedVersion) {
        // Posting to the root view moves the result handling onto the main thread, because the
        // load callback may arrive on another thread.
        binding.getRoot().post(() -> {
            onLoadFinished(updatedVersion);
        });

    }

    public final void onLoadFinished(boolean updatedVersion) {
        // A null context means the fragment is detached, so the mask and the toast are skipped.
        if (getContext() == null) {
            return;
        }

        progressMask.hide();
        if (updatedVersion) {
            SimpleDialog.showToast(requireActivity(),
                    getResources().getString(R.string.error_kanban_template_created), 8000);
        }
    }

    public final void hideProgress() {
        progressMask.hide();
    }

    public final void loadData(boolean changedOnly,
                          Function0<?> callback) {
        // The kanban list passed to the callback is ignored; the callback is only told that
        // loading finished, and its return value is unused.
        listViewModel.loadKanbans(changedOnly,
                20, templates -> {
                    callback.invoke();
                    return null;
                });
    }

    private void loadInBackground() {
        // initializeData runs on the calling background thread, and the extra hideProgress runs on
        // the UI thread only while an activity is still attached.
        initializeData();
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            hideProgress();
        });
    }

    public final void initializeData() {
        progressMask.showOnMainThread();

        // The built-in template version is fixed at 7. When the stored value is lower (for example
        // 0 after refresh), 7 > 0 holds, so the new version is saved and the templates are
        // reinserted. Once 7 is stored, later calls skip the reinsertion.
        int version = 7;
        boolean updatedVersion = version > AppConfig.getKanbanTemplatesVersion();
        if (updatedVersion) {
            AppConfig.setKanbanTemplatesVersion(version);

            // Insert failures are logged and not rethrown, so the stored version stays at 7 and
            // the list still reloads.
            try {
                SupportSQLiteDatabase db = AppDbManager.getDb().getOpenHelper().getWritableDatabase();
                AppDbUpgradeHelper.insertBuiltinKanbanTemplates(
                        requireActivity().getApplicationContext(), db);
            } catch (Exception e) {
                Logger.error("KbLibraryFragment", "initialize: failed to update builtin templates.", e);
            }
        }

        // A final copy is needed because the lambda below can only capture effectively final
        // locals.
        boolean finalUpdatedVersion = updatedVersion;
        loadData(false, () -> {
            notifyLoadFinished(finalUpdatedVersion);
            return null;
        });
    }

    public void refresh() {
        progressMask.show();

        // Resetting the stored version makes the built-in templates get reinstalled
        AppConfig.setKanbanTemplatesVersion(0);

        // The template check and the database writes in initializeData run off the main thread.
        BackgroundExecutor.getInstance().execute(() -> {
            loadInBackground();
        });
    }

    private void closeWithResult() {
        final Intent intent = new Intent();
        intent.setAction("RESULT_ACTION_CLOSED");

        // The result must be set before finish so the caller receives RESULT_OK with the closed
        // action; overridePendingTransition applies the slide animation to this finish.
        requireActivity().setResult(Activity.RESULT_OK, intent);
        requireActivity().finish();
        requireActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void onGrantResult(boolean isGranted) {
        // A granted permission covers the screen with the mask, and a denial hides it.
        if (isGranted) {
            progressMask.show();
        } else {
            progressMask.hide();
        }
    }

    @Override
    public void startIntent(Intent intent) {
        // The intent is logged and dropped; nothing is started.
        Logger.warn("KbLibraryFragment", "callActivityForResult() - was dropped.");
    }

    @NonNull
    @Override
    public FragmentManager getHostFragmentManager() {
        // Dialogs requested through this interface are hosted by this fragment's child fragment
        // manager.
        return getChildFragmentManager();
    }

    @NonNull
    public Activity getHostActivity() {
        return requireActivity();
    }

    @NonNull
    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }
}
