/*
 * Shows a row or grid of home-screen tiles that the user can tap to open features, drag to
 * reorder, and customise through a separate screen. loadShortcuts fills the shared shortcuts list
 * from the defaults in addDefaultShortcuts, orders them by titles saved in AppConfig, and always
 * appends a trailing More tile. The inner adapter renders that list and sends taps through
 * doAction, and dragging reorders the same list before clearView saves the new title order. On
 * each resume, counts are computed on a background thread and posted back to set tile badges and
 * the hint icon. Three activity-result launchers are registered in onCreate, before the view
 * exists, and route customisation results, overlay permission results and phone-state permission
 * results back into this fragment.
 */
package com.selnoza.supermemory.java.ui.main.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.FragmentShortcutBinding;
import com.selnoza.supermemory.databinding.ShortcutLayoutSmallBinding;
import com.selnoza.supermemory.java.common.ConfirmPopup;
import com.selnoza.supermemory.java.common.ManualActivity;
import com.selnoza.supermemory.java.common.MyApp;
import com.selnoza.supermemory.java.common.sync.PullDataActivity;
import com.selnoza.supermemory.java.common.sync.PushDataActivity;
import com.selnoza.supermemory.java.ui.login.Login3Activity;
import com.selnoza.supermemory.java.ui.main.calendar.CalendarHelper;
import com.selnoza.supermemory.java.ui.main.mine.ThemeActivity;
import com.selnoza.supermemory.java.ui.main.plan.excel.PrintPlansActivity;
import com.selnoza.supermemory.ui.main.home.CommentActivity;

import kotlin.Unit;

import app.util.Logger;
import app.util.BackgroundExecutor;
import app.util.Utilities;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import account.LoginPrompter;

import dialog.DialogUtils;

import analytics.ScreenTracker;

import app.calendar2.CalendarDay;

import config.AppConfig;
import app.widget.HelpDialog;
import app.widget.OemHelper;
import app.widget.PermissionGuide;
import app.widget.PermissionRequester;
import app.widget.SimpleDialog;
import app.widget.ThrottledClickListener;
import app.widget.TimerFloatingWindow;

import app.database.migration.AppDbManager;
import app.database.migration.GeneralItem;

import app.popup.PopDataModel;

// 快捷方式页面
public class ShortcutFragment extends Fragment {
    /**
     * Set in onCreateView; the background count task and the dialogs that anchor to its root view
     * also read it.
     */
    FragmentShortcutBinding binding = null;
    /**
     * Last tapped action; onOverlayPermissionResult starts the floating clock only if this is
     * still TIMER when the permission result arrives.
     */
    ShortcutAction selectedAction = ShortcutAction.UNKNOWN;
    ActivityResultLauncher<String> overlayPermissionLauncher = null;
    /**
     * Static, so each new fragment's onCreate overwrites the launcher registered by an earlier
     * instance; it is handed to PermissionGuide together with setSelectionsLauncher.
     */
    static ActivityResultLauncher<String> phoneStatePermissionLauncher = null;
    ActivityResultLauncher<Intent> setSelectionsLauncher = null;
    RecyclerView recyclerView = null;
    ShortcutAdapter adapter = new ShortcutAdapter();
    /**
     * Backing list shared by the adapter, the drag handler and the click handler; loadShortcuts
     * always makes its last element the More tile.
     */
    List<ShortcutItem> shortcuts = new ArrayList<>();
    private HomeViewModel viewModel;
    /**
     * Shown when any badge condition in updateHintVisibility holds, otherwise hidden.
     */
    private ImageView hintView ;

    public enum ShortcutAction {
        UNKNOWN,
        TIMER,
        COMMENT,
        THEME,
        CONFIG_PERMISSION,
        PUSH_DATA,
        PULL_DATA,
        VIP,
        Focus_Mode,
        Big_Days,
        Manual,
        StudyMaterials,
        Period,
        MyApps,
        WidgetSetup,
        PrintPlans,
        GiftEvents,
        InviteFriends,
        Statistics,
        MORE,
        ;

        /**
         * Returns every constant in declaration order, including UNKNOWN and MORE.
         */
        public static ShortcutAction[] getAllActions() {
            return new ShortcutAction[] {
                    UNKNOWN,
                    TIMER,
                    COMMENT,
                    THEME,
                    CONFIG_PERMISSION,
                    PUSH_DATA,
                    PULL_DATA,
                    VIP,
                    Focus_Mode,
                    Big_Days,
                    Manual,
                    StudyMaterials,
                    Period,
                    MyApps,
                    WidgetSetup,
                    PrintPlans,
                    GiftEvents,
                    InviteFriends,
                    Statistics,
                    MORE,
            };
        }
    }

    /**
     * One tile. Its title is also the key for the saved order and for setCheckedByTitle, so two
     * tiles with the same title cannot be told apart.
     */
    public static class ShortcutItem {
        public int iconRes;
        public String title;
        public ShortcutAction action;

        public boolean hidden = false;
        /**
         * bindItem shows the badge only while this is true; updateHintVisibility is what sets it.
         */
        public boolean checked = false; // 影响显示
        public ShortcutItem(int iconRes, String title, ShortcutAction action) {
            this.iconRes = iconRes;
            this.title = title;
            this.action = action;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Launchers must be registered before the fragment starts, which is why this happens in
        // onCreate. Results come from CustomShortcutsActivity through the More tile and from
        // PermissionGuide; only an OK result whose intent action is ACTION_SET_SELECTIONS rebuilds
        // the list.
        setSelectionsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                (ActivityResultCallback<ActivityResult>) result -> {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            // 检查返回的 Intent 是否包含特定的意图标识
                            Intent resultIntent = result.getData();
                            if (resultIntent != null && "ACTION_SET_SELECTIONS".equals(resultIntent.getAction())) {
                                // 执行刷新操作
                                loadShortcuts();
                                // Setting the layout manager and adapter again makes the grid
                                // rebind against the rebuilt list.
                                setupLayoutManager();
                            }
                        }
                    });

        // Both permission results come back to methods of this instance; checkOverlayPermission
        // passes the overlay launcher on to PermissionRequester.
        overlayPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onOverlayPermissionResult);
        phoneStatePermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onPhoneStatePermissionResult);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.info("ShortcutFragment", "onCreateView: enter");
        super.onCreateView(inflater, container, savedInstanceState);

        binding = FragmentShortcutBinding.inflate(inflater, container, false);

        // The list is built before onViewCreated attaches the adapter, so the first layout already
        // has its tiles.
        loadShortcuts();

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        Logger.info("ShortcutFragment", "onDestroy: enter");

        super.onDestroy();

        // Calls the class-level reset of both helpers once the fragment is destroyed.
        PermissionGuide.reset();
        HelpDialog.reset();
    }

    @Override
    public void onResume() {
        Logger.info("ShortcutFragment", "onResume: enter");

        super.onResume();

        // 数量统计放在异步线程
        BackgroundExecutor.getInstance().execute(this::loadHomeCounts);
    }

    @Override
    public void onStart() {
        Logger.info("ShortcutFragment", "onStart: enter");

        super.onStart();
    }

    @Override
    public void onStop() {
        Logger.info("ShortcutFragment", "onStop: enter");

        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Logger.info("ShortcutFragment", "onViewCreated: enter");
        super.onViewCreated(view, savedInstanceState);

        hintView = binding.icon;
        // Stays hidden until the first count result decides; INVISIBLE keeps its space in the
        // layout.
        hintView.setVisibility(View.INVISIBLE);

        recyclerView = binding.recyclerView;

        // The touch helper works on whatever adapter the RecyclerView holds at drag time, so
        // attaching it before the adapter is set is fine.
        setupItemTouchHelper();

        setupLayoutManager();

        // The view model is scoped to the activity, so the count LiveData is shared with others in
        // the activity. It is observed with the view lifecycle owner, so updates stop when this
        // view is destroyed.
        viewModel = new ViewModelProvider(requireActivity()).get(HomeViewModel.class);
        viewModel.getCount().observe(getViewLifecycleOwner(), this::handleHomeAction);
    }

    /**
     * Chooses the grid shape. Landscape always gets one horizontally scrolling row; portrait gets
     * one horizontal row when AppConfig's orientation flag is set, otherwise five columns that
     * scroll vertically. ViewHolder repeats the same test for item width, so the two must change
     * together.
     */
    private void setupLayoutManager() {
        if (Utilities.isLandscape(getSafeContext())) {
            // 水平滚动
            recyclerView.setLayoutManager(new GridLayoutManager(getSafeContext(), 1, GridLayoutManager.HORIZONTAL, false));
        } else {
            if (AppConfig.isShortcutsFragOrientation()) {
                // 水平滚动
                recyclerView.setLayoutManager(new GridLayoutManager(getSafeContext(), 1, GridLayoutManager.HORIZONTAL, false));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(getSafeContext(), 5, GridLayoutManager.VERTICAL, false));
            }
        }
        // The adapter is attached again on every call, because the result launcher calls this
        // after each reload.
        recyclerView.setAdapter(adapter);
    }

    private void setupItemTouchHelper() {
        // Tiles can be dragged in all four directions, but swiping is disabled, so onSwiped only
        // logs.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            /**
             * 是否处理滑动事件 以及拖拽
             */
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                Logger.info("ShortcutFragment", "setItemTouchHelper:getMovementFlags");
                // 上下左右方向都可以拖动(LEFT||UP||RIGHT||DOWN); 0: 不处理
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }


            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                Logger.info("ShortcutFragment", "setItemTouchHelper:onSelectedChanged: actionState = " + actionState);
                // a visual representation when you begin dragging
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    // viewHolder can be null only in the idle state, which is excluded here.
                    viewHolder.itemView.setAlpha(0.5f);
                }
            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);

                Logger.info("ShortcutFragment", "setItemTouchHelper:clearView");
                // final visual representation when drag ends.
                viewHolder.itemView.setAlpha(1.0f);

                // clearView runs at the end of every drag, so the order is saved even when a tile
                // is dropped where it started.
                saveShortcutOrder(shortcuts);
            }

            /**
             * 拖拽中回调的方法
             * @param recyclerView 当前RecyclerView
             * @param viewHolder 当前拖拽的view
             * @param target 即将移动到的目标位置的view,
             * @return true 拖拽之后元素交换位置,如果return false 则不交换位置
             */
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                // The dragged tile moves through adjacent swaps rather than one swap, so every
                // tile between the two positions shifts by one. Example with six tiles A B C D E
                // More: moving from 3 to 1 swaps indices 2,3 and then 1,2, giving A D B C E More.
                int fromPosition = viewHolder.getAdapterPosition();//拖动的view的位置
                int toPosition = target.getAdapterPosition();//目标移动的位置
                Logger.info("ShortcutFragment", "setItemTouchHelper:onMove() formPos = " + fromPosition + ", toPos = " + toPosition);

                // 检查位置是否有效
                // 并且不能移动到"自定义"图标位置(toPosition == shortcuts.size()-1)
                if (fromPosition < 0 ||
                        toPosition < 0 ||
                        fromPosition >= shortcuts.size() ||
                        toPosition >= shortcuts.size() ||
                        toPosition == shortcuts.size()-1) {
                    // Returning false keeps the view where it is. Adapter positions are -1
                    // (NO_POSITION) while a holder is being laid out, and drops onto the last slot
                    // are refused so no tile takes the More tile's place.
                    return false;
                }

                // 交换数据
                if (fromPosition > toPosition) {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(shortcuts, i - 1, i);
                    }
                } else {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(shortcuts, i + 1, i);
                    }
                }

                // 通知适配器项目已移动
                recyclerView.getAdapter().notifyItemMoved(fromPosition, toPosition);
                // Reports the single move so the row animates without a full rebind.
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // 滑动
                Logger.info("ShortcutFragment", "setItemTouchHelper:onSwiped");
            }
        });

        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Saves titles, not actions, in list order, including the trailing More title; loadShortcuts
     * later matches these strings against freshly built default titles. It is static, so it needs
     * no fragment instance.
     */
    static void saveShortcutOrder(List<ShortcutItem> shortcuts) {
        List<String> shortcutTitles = new ArrayList<>();
        for (ShortcutItem shortcutItem : shortcuts) {
            shortcutTitles.add(shortcutItem.title);
        }

        AppConfig.setShortcutsCustomOrder(shortcutTitles);
    }

    /**
     * Rebuilds the shared list from the defaults ordered by the saved title sequence. Example: a
     * saved order of [Period, Big Days] yields Period, Big Days, More. Tiles missing from the
     * saved order are left out, a saved title that matches no tile is skipped, and a title saved
     * twice adds that tile twice. The saved More title matches no default, so the only More tile
     * is the one appended at the end.
     */
    private void loadShortcuts() {
        shortcuts.clear();

        List<ShortcutItem> localShortcuts = new ArrayList<>();
        addDefaultShortcuts(requireActivity(), localShortcuts, true);

        List<String> customOrder = AppConfig.getCustomShortcutsOrder();
        for (String to : customOrder) {
            for (ShortcutItem shortcutItem : localShortcuts) {
                if (shortcutItem.title.equals(to)) {
                    shortcuts.add(shortcutItem);
                }
            }
        }

        // 如果没有任何配置，采用默认顺序；有用户配置就采用用户配置顺序
        if (shortcuts.isEmpty()) {
            localShortcuts.clear();
            addDefaultShortcuts(requireActivity(), localShortcuts, false);
            shortcuts.addAll(localShortcuts);
        }

        // This is appended after both branches, so it is always last, and onMove relies on that
        // position.
        shortcuts.add(new ShortcutItem(R.drawable.ic_smroo_more, getResources().getString(R.string.more), ShortcutAction.MORE));
    }

    /**
     * Appends the five default tiles in a fixed order to the given list and returns the same list.
     * Icons are looked up through theme attributes of the context, and titles come from string
     * resources.
     */
    static List<ShortcutItem> addDefaultShortcuts(Context context, List<ShortcutItem> shortcuts, boolean simple) {
        shortcuts.add(new ShortcutItem(Utilities.getAttrResourceId(context, R.attr.home_shortcut_big_days), context.getResources().getString(R.string.big_days), ShortcutAction.Big_Days));
        shortcuts.add(new ShortcutItem(Utilities.getAttrResourceId(context,  R.attr.home_shortcut_focus_mode), context.getResources().getString(R.string.focus_mode), ShortcutAction.Focus_Mode));
        shortcuts.add(new ShortcutItem(Utilities.getAttrResourceId(context,  R.attr.home_shortcut_materials), context.getResources().getString(R.string.study_space), ShortcutAction.StudyMaterials));
        shortcuts.add(new ShortcutItem(Utilities.getAttrResourceId(context,  R.attr.home_shortcut_period), context.getResources().getString(R.string.period), ShortcutAction.Period));
        shortcuts.add(new ShortcutItem(Utilities.getAttrResourceId(context,  R.attr.home_shortcut_config_widget), context.getResources().getString(R.string.setup_widget), ShortcutAction.WidgetSetup));

        return shortcuts;
    }

    /**
     * Runs on a background executor thread. It counts active reminders from time 0 to the end of
     * today and ongoing pops in the same range, checks whether today is busy in the calendar, and
     * checks whether any big day is expired but not completed. The results are captured as finals
     * and posted to the root view, so updateHintVisibility runs on the main thread.
     */
    private void loadHomeCounts() {
        final int unfinishedTasks = AppDbManager.getDb().planTaskDao().countActiveRemindersBetween(0L, Utilities.endOfDayMillis(new Date()));
        final int runningPops = PopDataModel.getInstance().getOngoingPops(0L, Utilities.endOfDayMillis(new Date())).size();
        int[] dayMillis = Utilities.toDateTimeParts(new Date().getTime());
        CalendarDay day = new CalendarDay(dayMillis[0], dayMillis[1], dayMillis[2]);
        // Chained assignment: the busy result is stored on the day object and also kept as
        // isToday.
        final boolean isToday = day.busy = CalendarHelper.isBusy(day.getStartMillis(), day.getNextDayMillis());
        final boolean finishingBigDay = AppDbManager.getBigDays().stream().anyMatch(ShortcutFragment::isActiveUnfinished);

        binding.getRoot().post(() -> updateHintVisibility(unfinishedTasks, isToday, runningPops, finishingBigDay));
    }

    /**
     * Sets each tile's badge and then the hint icon. The plan count counts toward the hint only if
     * a tile with that title exists, and the calendar flag is added only if its tile exists; the
     * pop and big-day flags count whether or not their tiles are found. Example: 3 unfinished
     * tasks with no plan tile leave showHint false, yet one expired, incomplete big day still
     * shows the hint.
     */
    private void updateHintVisibility(int unfinishedTasks, boolean isToday, int runningPops, boolean finishingBigDay) {
        // The posted task can run after the fragment is detached; returning early avoids using
        // resources without a context.
        if (getContext() == null) { // maybe fragment destroyed
            return;
        }

        if (getSafeContext() == null) {
            return;
        }

        boolean showHint = false;
        if (unfinishedTasks != 0) {
            showHint = true;
        }
        if (!adapter.setCheckedByTitle(getSafeContext().getResources().getString(R.string.plan), showHint)) {
            showHint = false;
        }

        if (adapter.setCheckedByTitle(getResources().getString(R.string.calendar), isToday)) {
            showHint |= isToday;
        }

        boolean showPop = false;
        if (runningPops != 0) {
            showPop = true;
        }
        adapter.setCheckedByTitle(getSafeContext().getResources().getString(R.string.pop), showPop);
        boolean showBigDay = false;
        if (finishingBigDay) {
            showBigDay = true;
        }
        adapter.setCheckedByTitle(getSafeContext().getResources().getString(R.string.big_days), showBigDay);
        // Bitwise OR on booleans evaluates all three flags; the icon is visible if any of them is
        // set.
        hintView.setVisibility((showHint | showPop | showBigDay) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * True for a big day that reports expired but not completed.
     */
    private static boolean isActiveUnfinished(GeneralItem bigDay) {
        return bigDay.isExpired() && !bigDay.isCompleted();
    }

    /**
     * Prefers the hosting activity. requireActivity throws rather than returning null when the
     * fragment is detached, so the catch falls back to getContext, which can itself be null. It is
     * package-private so OverlayPermissionCallback can call it.
     */
    final Context getSafeContext() {
        Context context = null;
        try {
            context = requireActivity() != null ? requireActivity() : getContext();
        } catch (Exception e) {
            context = getContext();
        }
        return context;
    }

    /**
     * Reacts to the shared view model value: 1 opens the permission guide, 2 opens a web search
     * for the device brand's background settings, and any other value does nothing.
     */
    private void handleHomeAction(Integer id) {
        if (id == 1) {
            showPermissionDialog();
        } else if (id == 2) {
            searchConfigPermissions();
        }
    }

    private class ShortcutAdapter extends RecyclerView.Adapter<ShortcutAdapter.ViewHolder> {

        /**
         * Finds the first tile with an equal title, sets its checked flag and rebinds only that
         * row. It returns false when no tile has the title, and updateHintVisibility uses that
         * result to decide whether a condition counts.
         */
        public boolean setCheckedByTitle(String title, boolean newChecked) {
            for (int i = 0; i < shortcuts.size(); i++) {
                ShortcutItem item = shortcuts.get(i);
                if (item.title.equals(title)) {
                    item.checked = newChecked;
                    notifyItemChanged(i); // 更新对应的项
                    return true;
                }
            }
            return false;
        }
        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView badge = null;
            public ImageView icon = null;
            public TextView title = null;
            public CheckBox checkBox = null;

            /**
             * Item width follows the same orientation test as setupLayoutManager: wrap content for
             * a horizontal row, or match parent so the five columns fill the vertical grid.
             */
            public ViewHolder(ShortcutLayoutSmallBinding binding) {
                super(binding.getRoot());

                View root = binding.getRoot();
                if (Utilities.isLandscape(getSafeContext())) {
                    // 一行；水平滚动
                    root.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    if (AppConfig.isShortcutsFragOrientation()) {
                        // 水平滚动
                        root.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else {
                        // 五列；垂直滚动
                        root.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                }

                root.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View view) {
                        // Uses the holder's current layout position, so after a drag the tap maps
                        // to the tile now shown there.
                        int pos = getLayoutPosition();
                        doAction(shortcuts.get(pos).action);
                    }
                });

                badge = binding.iconImage;
                icon = binding.badgeImage;
                title = binding.titleText;
                checkBox = binding.selectCheckBox;
                checkBox.setVisibility(View.GONE); // hide checkBox
            }
        }

        /**
         * Records the action first so that a later asynchronous permission result can check it,
         * then dispatches on it. UNKNOWN reaches the default branch and does nothing. Any
         * exception thrown while opening a screen is logged and swallowed, so a tap does not
         * propagate it.
         */
        private void doAction(ShortcutAction action) {
            selectedAction = action;

            try {
                switch (selectedAction) {
                    case COMMENT:
                        openComment();
                        break;
                    case CONFIG_PERMISSION:
                        openPermissionDialog();
                        break;
                    case THEME:
                        openTheme();
                        break;
                    case TIMER:
                        checkOverlayPermission();
                        break;
                    case PULL_DATA:
                        openPullData();
                        break;
                    case PUSH_DATA:
                        openPushData();
                        break;
                    case VIP:
                        openSyncHelp();
                        break;
                    case Focus_Mode:
                        openFocusMode();
                        break;
                    case Big_Days:
                        openBigDays();
                        break;
                    case Manual:
                        openManual();
                        break;
                    case StudyMaterials:
                        openMaterials();
                        break;
                    case Period:
                        openPeriodTrack();
                        break;
                    case MyApps:
                        openMyApps();
                        break;
                    case WidgetSetup:
                        openConfigWidget();
                        break;
                    case PrintPlans:
                        openPrintPlans();
                        break;
                    case GiftEvents:
                        openGiftEvents();
                        break;
                    case InviteFriends:
                        openInviteFriends();
                        break;
                    case Statistics:
                        startActivity(new Intent(getSafeContext(), StatisticsActivity.class));
                        break;
                    case MORE:
                        // Launched for a result, so an OK reply with ACTION_SET_SELECTIONS reloads
                        // the list.
                        setSelectionsLauncher.launch(new Intent(getSafeContext(), CustomShortcutsActivity.class));
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Logger.error("ShortcutFragment", "doAction: failed", e);
            }
        }

        @NonNull
        @Override
        public ShortcutAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ShortcutLayoutSmallBinding binding = ShortcutLayoutSmallBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull ShortcutAdapter.ViewHolder holder, int position) {
            bindItem(holder, position);
        }

        /**
         * Hiding the badge with INVISIBLE rather than GONE keeps the tile layout the same whether
         * or not the badge shows.
         */
        private void bindItem(ViewHolder holder, int position) {
            ShortcutItem item = shortcuts.get(position);

            holder.icon.setImageResource(item.iconRes);
            holder.title.setText(item.title);

            if (item.checked) {
                holder.badge.setVisibility(View.VISIBLE);
            } else {
                holder.badge.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return shortcuts.size();
        }
    }

    private void openComment() {
        Intent intent = new Intent(getSafeContext(), CommentActivity.class);
        startActivity(intent);
    }

    /**
     * If the check returns true, the clock starts at once; otherwise the request goes through
     * overlayPermissionLauncher and continues in onOverlayPermissionResult.
     */
    private void checkOverlayPermission() {
        if (PermissionRequester.checkOrRequestPermission(requireActivity(), overlayPermissionLauncher, Manifest.permission.SYSTEM_ALERT_WINDOW)) {
            startFloatingClock();
        }
    }

    /**
     * Ignores the launcher's flag and asks Settings.canDrawOverlays directly. If the permission is
     * granted, the clock starts only when the last tapped action is still TIMER. If not, a confirm
     * popup appears whose callback can request the permission again.
     */
    private void onOverlayPermissionResult(Boolean isGranted) {
        if (Settings.canDrawOverlays(getSafeContext())) {
            if (selectedAction == ShortcutAction.TIMER) {
                startFloatingClock();
            }
        } else {
            ConfirmPopup.show(binding.getRoot(),
                    String.format(getResources().getString(R.string.had_no_permission_to_use),
                            getResources().getString(R.string.Display)),
                    String.format(getResources().getString(R.string.go_to_set_permission)),
                    new OverlayPermissionCallback(this));
        }
    }

    private void openTheme() {
        startActivity(new Intent(getSafeContext(), ThemeActivity.class));
    }

    // 打开config_permission
    private void openPermissionDialog() {
        showPermissionDialog();
    }

    private void openFocusMode() {
        startActivity(new Intent(getSafeContext(), FocusModeActivity.class));
    }

    private void openBigDays() {
        Intent myIndent = new Intent(getSafeContext(), BigDaysActivity.class);
        getSafeContext().startActivity(myIndent);
    }

    private void openGiftEvents() {
        // Records the first gift-event prompt time once: only when the app has been installed for
        // more than 8 hours and no time is stored yet (the value is 0 or less).
        if (AppConfig.isInstalledOver8Hours() && AppConfig.getLastTimePromptGiftEvent() <= 0) {
            AppConfig.setLastTimePromptGiftEvent(Utilities.currentTimeMillis());
        }

        // Lifetime members get a 4-second thank-you toast. Users who are not logged in get a
        // dialog offering login, whose cancel action does nothing. Everyone else opens the gift
        // events screen.
        if (AppConfig.isLifetimeMember()) {
            String msg = getResources().getString(R.string.thanks_stand_with_me);
            SimpleDialog.showToast(getSafeContext(), msg, 4_000);
        } else if (!AppConfig.isLoggedIn()) {
            DialogUtils.Companion.show(binding.getRoot(),
                    getResources().getString(R.string.tips),
                    getResources().getString(R.string.gift_events_hint),
                    getResources().getString(R.string.goto_login),
                    getResources().getString(R.string.cancel),
                    this::openLogin,
                    ShortcutFragment::createNullResult);
        } else {
            startActivity(new Intent(getSafeContext(), GiftEventsActivity.class));
        }
    }

    /**
     * Both dialog button callbacks return null because the dialog API expects a Unit return value.
     */
    private Unit openLogin() {
        startActivity(new Intent(getSafeContext(), Login3Activity.class));
        return null;
    }

    private static Unit createNullResult() {
        return null;
    }

    private void openInviteFriends() {
        startActivity(new Intent(getSafeContext(), InviteFriendsActivity.class));
    }

    // 打开PeriodTrack
    private void openPeriodTrack() {
        startActivity(new Intent(getSafeContext(), PeriodTrackActivity.class));
    }

    // 打开"打印纸质计划"
    private void openPrintPlans() {
        startActivity(new Intent(getSafeContext(), PrintPlansActivity.class));
    }

    private void openConfigWidget() {
        startActivity(new Intent(getSafeContext(), ConfigWidgetActivity.class));
    }

    private void openSyncHelp() {
        // Uses requireActivity, which throws when the fragment is detached; doAction catches and
        // logs that exception.
        LoginPrompter.showPrompt(requireActivity());
    }

    // 打开学习材料
    private void openMaterials() {
        startActivity(new Intent(getSafeContext(), MaterialsActivity.class));
    }

    private void openMyApps() {
        startActivity(new Intent(getSafeContext(), MyAppsActivity.class));
    }

    private void openManual() {
        startActivity(new Intent(getSafeContext(), ManualActivity.class));
    }

    private void openPullData() {
        startActivity(new Intent(getSafeContext(), PullDataActivity.class));
    }

    private void openPushData() {
        startActivity(new Intent(getSafeContext(), PushDataActivity.class));
    }

    // used overlay permission
    private void startFloatingClock() {
        // The window is built with the application context, so it is not tied to this activity's
        // lifetime.
        ScreenTracker.trackScreen(MyApp.instance, "TomatoClock");

        TimerFloatingWindow window = new TimerFloatingWindow(getSafeContext().getApplicationContext());
        window.open();
    }

    private void showPermissionDialog() {
        // Passes both launchers so that results from the guide return to this fragment's handlers.
        PermissionGuide.show(binding.getRoot(), setSelectionsLauncher, phoneStatePermissionLauncher);
    }

    /**
     * Looks up the localized brand name. If there is none, it shows the
     * please_install_at_app_market string for 2 seconds and stops. Otherwise it builds a search
     * query from the brand and a fixed phrase, URL-encodes it as UTF-8, and opens it with
     * ACTION_VIEW. Failures, including having no app to handle the view, are logged rather than
     * thrown.
     */
    private void searchConfigPermissions() {
        try {
            String licensees = OemHelper.getInstance(getSafeContext().getApplicationContext()).getLocalizedBrandName();
            if (licensees == null) {
                SimpleDialog.showToast(getSafeContext(), getResources().getString(R.string.please_install_at_app_market), 2_000);
                return;
            }

            String path = String.format("%s手机 设置后台运行", licensees);
            Uri baidu = null;
            try {
                baidu = Uri.parse("https://www.baidu.com/s?&ie=utf-8&oe=UTF-8&wd=" + URLEncoder.encode(path, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Logger.error("ShortcutFragment", "searchConfigPermissions: Uri.parse() failed", e);
            }

            startActivity(new Intent(Intent.ACTION_VIEW, baidu));

            return;
        } catch (Exception e) {
            Logger.error("ShortcutFragment", "searchConfigPermissions: failed", e);
        }
    }

    /**
     * A denial sends the user to the app's settings screen to grant the permission by hand; a
     * grant does nothing here.
     */
    private void onPhoneStatePermissionResult(Boolean isGranted) {
        if (!isGranted) {
            Logger.info("ShortcutFragment", "READ_PHONE_STATE not granted by user");
            // 手动配置后台设置权限
            PermissionRequester.openAppSettings(getSafeContext());
        }
    }
}
