/*
 * Shows a swipeable pager of countdown and anniversary entries. Each page edits one GeneralItem:
 * its text, deadline, icon name, colour and completed flag. loadBigDayList reads the items from
 * AppDbManager on a background thread, picks a start page and posts the list back to the UI
 * thread. Card edits change the GeneralItem objects in the shared bigDays list in place, and only
 * deletions write to the database straight away. The other changes are stored when back or the
 * sync button runs syncCalendarInBackground, which saves every item, adds calendar events when
 * permitted and then closes the screen.
 */
package com.selnoza.supermemory.java.ui.main.home;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivityBigDaysBinding;
import com.selnoza.supermemory.databinding.BigDayItemBinding;
import com.selnoza.supermemory.java.ad.BannerAdHelper;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.common.ConfirmPopup;
import com.selnoza.supermemory.java.common.MyApp;
import com.selnoza.supermemory.java.common.TagList;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;
import com.selnoza.supermemory.ui.main.home.BigDayIconPickerBottomDialog;

import kotlin.Unit;

import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import dialog.DialogUtils;

import config.AppConfig;
import app.widget.CalendarManager;
import app.widget.DateTimePickerDialog;
import app.widget.HelpDialog;
import app.widget.KeyboardVisibilityDetector;
import app.widget.PermissionRequester;

import app.database.migration.AppDbManager;
import app.database.migration.GeneralItem;

import app.calendar.CalendarConfig;

import analytics.ScreenTracker;

import ads.AdHandle;

/**
 * 倒数日/纪念日设置界面
 *
 * 用户可以设置多个重要日期，记录那些重要节日或纪念日
 * 提供简单的交互：新增、编辑、删除、切换颜色、选择图标
 */
public class BigDaysActivity extends BaseActivity {
    private static final String kTAG = "BigDaysActivity";

    /**
     * Intent action and extra read by loadBigDayList: a widget intent with this action and an item
     * id opens the pager on that item.
     */
    public static final String ACTION_WIDGET_EDIT = "com.selnoza.supermemory.BigDaysActivity.ACTION_WIDGET_EDIT";
    public static final String EXTRA_BIG_DAY_ID = "com.selnoza.supermemory.BigDaysActivity.EXTRA_BIG_DAY_ID";
    
    private ActivityBigDaysBinding binding;
    private ImageView helpButton;
    private ImageView syncButton;
    private ImageView addButton;
    private TextView emptyView;
    private ViewPager2 pager;
    private BigDayAdapter adapter;
    /**
     * Shared by the activity and the adapter. applyLoadedBigDays replaces it wholesale with the
     * list read from the database, and adds and deletes change it in place.
     */
    private List<GeneralItem> bigDays;
    /**
     * Stays null until the first save request. Once set, syncCalendarInBackground returns at once,
     * so back presses or sync taps cannot start a second save; the shown code never clears it.
     */
    private List<GeneralItem> saveSnapshot = null;
    private SimpleDateFormat dateTimeFormat;
    private SimpleDateFormat dateOnlyFormat;
    /**
     * Together with themeColor, these are the two colours a card toggles between; applyThemeColor
     * paints controls with whichever of the pair the item is not using.
     */
    private int altColor; // 副色
    private int themeColor; // 主色

    private BannerTimerView adBanner;
    private AdHandle bannerAdHandle;

    // 标签管理
    private TagList classTag = new TagList("CLASS_BIG_DAY");

    /**
     * Records the action of the intent last seen by loadBigDayList, assigned inside its widget
     * check.
     */
    private String currentAction = "";

    // 权限请求相关
    private ActivityResultLauncher<String[]> permissionLauncher = null;
    /**
     * Index 0 and index 1 are each checked in onCreate, and the whole array is passed to the
     * permission launcher.
     */
    private String[] calendarPermissions = {
            "android.permission.READ_CALENDAR",
            "android.permission.WRITE_CALENDAR"
    };

    public BigDaysActivity() {
        bigDays = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.log(kTAG, "onCreate: enter");

        super.onCreate(savedInstanceState);
        ScreenTracker.track(this, "BigDaysActivity");

        Utilities.makeFullScreen(this);

        // Both patterns come from string resources; bindItem picks between them for each item's
        // deadline.
        dateTimeFormat = new SimpleDateFormat(getResources().getString(R.string.str_big_day_format_date_time));
        dateOnlyFormat = new SimpleDateFormat(getResources().getString(R.string.str_big_day_format_date));
        altColor = ContextCompat.getColor(this,R.color.colorTextSecondary);
        themeColor = ContextCompat.getColor(this,R.color.colorPrimary);

        binding = ActivityBigDaysBinding.inflate(getLayoutInflater());
        
        // 获取UI组件
        helpButton = binding.thirdImage;
        // The three header images are bound to help, save-and-close, and add actions respectively.
        helpButton.setOnClickListener(this::onHelpClick);
        syncButton = binding.secondImage;
        syncButton.setOnClickListener(this::onSyncClick);
        addButton = binding.firstImage;
        addButton.setOnClickListener(this::onAddClick);

        emptyView = binding.titleText;
        // Starts hidden; applyLoadedBigDays shows it only when the loaded list is empty.
        emptyView.setVisibility(View.INVISIBLE);

        pager = binding.pager;
        adapter = new BigDayAdapter();
        pager.setAdapter(adapter);
        
        // Called before setContentView, so the ad helper is handed the root of a binding that is
        // not yet on screen.
        initBannerAd();

        setContentView(binding.getRoot());
        
        // 注册权限请求 launcher（必须在 onCreate 中注册，在 onStart 之前）
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        // Any denied permission clears the flag and shows one settings prompt; the
                        // loop breaks after the first denial, so further denials only get logged.
                        // Example: READ granted, WRITE denied gives one prompt and calendar
                        // granted = false.
                        boolean allGranted = true;
                        for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                            Logger.log(kTAG, "_multiplePermissionLauncher:" + entry.getKey() + " : " + entry.getValue());
                            if (!entry.getValue()) {
                                allGranted = false;
                                // 用户拒绝了权限，提示用户
                                ConfirmPopup.show(
                                        binding.getRoot(),
                                        String.format(getResources().getString(R.string.permission_request),
                                                getResources().getString(R.string.permission_calendar_storage)),
                                        String.format(getResources().getString(R.string.please_go_to_settings_and_grant_permission)),
                                        new ConfirmPopup.Callback() {
                                            @Override
                                            public void onResult(boolean confirmed) {
                                                if (confirmed) {
                                                    PermissionRequester.openAppSettings(getApplicationContext());
                                                } else {
                                                    AppConfig.setCalendarGranted(false);
                                                }
                                            }
                                        });
                                break;
                            }
                        }
                        // Runs after the loop in every case, so a denial leaves the flag false
                        // even if the user then opens settings from the popup.
                        AppConfig.setCalendarGranted(allGranted);
                    }
                });

        // 添加键盘可见性监听器
        new KeyboardVisibilityDetector(this, new KeyboardVisibilityDetector.KeyboardVisibilityListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean isVisible) {
                // Clearing focus when the keyboard hides fires the title field's focus listener,
                // which stores the typed text into the item.
                if (!isVisible) {
                    // 键盘隐藏时，取消焦点
                    View currentFocus = getCurrentFocus();
                    if (currentFocus != null) {
                        currentFocus.clearFocus();
                    }
                }
            }
        });

        // The permission check only runs when calendar use is switched on. Both permissions
        // granted sets the flag directly; otherwise the rationale dialog is posted so it appears
        // after the root view is attached.
        if (AppConfig.isUseCalendarOn()) {
            // 检查日历权限
            if (ContextCompat.checkSelfPermission(MyApp.appContext,
                    calendarPermissions[0]) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(MyApp.appContext,
                            calendarPermissions[1]) == PackageManager.PERMISSION_GRANTED) {
                AppConfig.setCalendarGranted(true);
            } else {
                //
                // 日历权限未授予，请求用户授权
                //
                if (AppConfig.isUseCalendarOn()) {
                    binding.getRoot().post(this::showPermissionRationale);
                }
            }
        }
    }

    @Override
    public void onNewBackPressed() {
        // Back does not close at once: the screen closes only after syncCalendarEvents has stored
        // all items and calls closeWithAnimation.
        syncCalendarInBackground();
    }

    // 初始化横幅广告和计时器
    private void initBannerAd() {
        // The returned handle and the banner view are both kept for BannerAdHelper.release in
        // onDestroy.
        adBanner = binding.bannerTimer;
        bannerAdHandle = BannerAdHelper.postBannerAd(this, binding.getRoot(),
                adBanner, "YOUR_BANNER_AD_ID");
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        // Initial load runs off the UI thread; loadBigDayList posts its result back to the root
        // view.
        BackgroundExecutor.getInstance().execute(this::loadBigDaysAsync);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BannerAdHelper.release(bannerAdHandle, adBanner);
        // The shake animators repeat forever, so each one still in the list is cancelled here and
        // the list emptied.
        for (ObjectAnimator animator : adapter.shakeAnimators) {
            animator.cancel();
        }
        adapter.shakeAnimators.clear();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets loadBigDayList, via getIntent, see the new widget
        // action and item id when it reloads.
        setIntent(intent);
        BackgroundExecutor.getInstance().execute(this::reloadOnNewIntent);
    }

    /**
     * 处理用户拒绝权限的回调。
     */
    public static Unit declinePermissionRequest() {
        // Cancel handler of the rationale dialog: turns calendar use off so later saves skip
        // calendar events.
        AppConfig.setUseCalendar(false);
        return null;
    }

    /**
     * 请求日历权限的操作。
     */
    private Unit requestCalendarPermissions() {
        // OK handler of the rationale dialog; the result arrives in the launcher callback
        // registered in onCreate.
        permissionLauncher.launch(calendarPermissions);
        return null;
    }

    // 帮助对话框：教用户在桌面上添加小部件
    private void showWidgetHelp() {
        // Builds one spannable from HTML fragments and two inline images at the given sizes, then
        // shows it in HelpDialog.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        Utilities.appendHtml(ssb, "<p><br/></p>", false);
        Utilities.appendHtml(ssb, "<h4>桌面小部件</h4>", false);
        Utilities.appendImage(this, ssb, R.drawable.small_widget, 865, 454);
        Utilities.appendHtml(ssb, "<br/><br/>", false);
        Utilities.appendHtml(ssb, "<p>添加倒数日桌面小部件的方式为在桌面上<b>双指捏合</b>或者<b>空白处长按</b>，然后从小部件列表中找到<b>有个计划</b>。</p>", false);
        Utilities.appendImage(this, ssb, R.drawable.small_widget_2, 800, 400);
        
        SpannableString fullText = new SpannableString(ssb);

        // 显示帮助对话框
        HelpDialog.showHelp(binding.getRoot(), fullText,
                getResources().getString(R.string.dialog_title_tips), null, null);
    }

    private void reloadOnNewIntent() {
        loadBigDayList();
    }

    private void loadBigDaysAsync() {
        loadBigDayList();
    }

    /**
     * 帮助按钮点击事件
     */
    private void onHelpClick(View view) {
        showWidgetHelp();
    }

    /**
     * Requesting focus on the tapped button takes focus off the title field, so its focus listener
     * commits any typed text before the snapshot is taken.
     */
    private void onSyncClick(View view) {
        view.requestFocus();
        syncCalendarInBackground();
    }

    private void onAddClick(View view) {
        if (!AppConfig.isMembershipValid()) {
            // 未订阅 - 无限制添加
            adapter.addBigDay();
        } else if (bigDays.size() >= 5) {
            // 已订阅但达到5条限制 - 提示付费
            Intent intent = new Intent(this, BuyVipActivity.class);
            startActivity(intent);
        } else {
            // 已订阅且未达限制 - 添加
            adapter.addBigDay();
        }
    }

    private void syncCalendarInBackground() {
        if (saveSnapshot != null) {
            return;
        }
        // Copies the list itself but not the items, so the background save sees the same
        // GeneralItem objects the cards edited.
        saveSnapshot = new ArrayList<>(bigDays);
        BackgroundExecutor.getInstance().execute(this::syncCalendarEvents);
    }

    /**
     * 显示权限说明对话框
     */
    private void showPermissionRationale() {
        // Positive button calls requestCalendarPermissions; negative calls
        // declinePermissionRequest.
        DialogUtils.DialogButtons.showConfirm(
                binding.getRoot(),
                getResources().getString(R.string.permission_required),
                getResources().getString(R.string.calendar_permission_requires),
                getResources().getString(R.string.ok),
                getResources().getString(R.string.cancel),
                this::requestCalendarPermissions,
                BigDaysActivity::declinePermissionRequest
        );
    }

    /**
     * 保存倒数日并同步日历事件（在后台线程执行）
     */
    private void syncCalendarEvents() {
        // Items without text get a numbered default title, counting only those empty items.
        // Example: items 2 and 4 empty become prefix+"1" and prefix+"2".
        int defaultIndex = 1;
        for (GeneralItem bigDay : saveSnapshot) {
            if (TextUtils.isEmpty(bigDay.getHours())) {
                bigDay.setHoursText(getResources().getString(R.string.str_big_day_edit_event_prefix) + defaultIndex);
                defaultIndex++;
            }
            // 更新或添加日历事件（仅当权限已授予时）
            if (bigDay.dirty) {
                // Only items marked dirty, such as those made by addBigDay, get a calendar event,
                // and only when both calendar flags hold.
                if (AppConfig.isCalendarGranted() && AppConfig.isUseCalendarAndGranted()) {
                    CalendarManager.getInstance().addBigDayEventWithReminder(bigDay);
                }
            }
            // Every item in the snapshot is stored, whether dirty or not, before the screen closes
            // on the UI thread.
            AppDbManager.addGeneral(bigDay);
        }
        // 保存完成后关闭页面
        runOnUiThread(this::closeWithAnimation);
    }

    private void loadBigDayList() {
        CalendarConfig.init(this.getApplicationContext());
        // Runs on the background executor; CalendarConfig is initialised first because bindItem
        // later uses CalendarConfig.formatDayText.
        List<GeneralItem> items = AppDbManager.getBigDays();

        Intent intent = getIntent();
        int selectedPos = -1;
        boolean intentHandled = false;
        // The assignment inside the condition updates currentAction on every load that has an
        // intent.
        if (intent != null && ACTION_WIDGET_EDIT.equals(currentAction = intent.getAction())) {
            String targetId = intent.getStringExtra(EXTRA_BIG_DAY_ID);
            // An empty id, or an id matching no item, leaves intentHandled false, so the fallback
            // search below still runs. Example: target id found at index 3 gives selectedPos 3.
            if (!TextUtils.isEmpty(targetId)) {
                for (int i = 0; i < items.size(); i++) {
                    GeneralItem item = items.get(i);
                    if (item.getId().equals(targetId)) {
                        selectedPos = i;
                        intentHandled = true;
                        break;
                    }
                }
            }
        }

        // With no widget target, the first item that is expired and not completed is selected; if
        // there is none, the position stays -1 and scrollToItem only logs it.
        if (!intentHandled) {
            // Example: items [future, expired+completed, expired, expired] select index 2.
            for (int i = 0; i < items.size(); i++) {
                GeneralItem item = items.get(i);
                if (item.isExpired() && !item.isCompleted()) {
                    selectedPos = i;
                    break;
                }
            }
        }

        // Copied into an effectively final local so the posted lambda can capture it.
        int finalSelectedPos = selectedPos;
        binding.getRoot().post(() -> applyLoadedBigDays(items, finalSelectedPos));
    }

    private void applyLoadedBigDays(List items, int position) {
        // The list from the database becomes the adapter's data on the UI thread, replacing any
        // unsaved in-memory list.
        bigDays = items;
        // The adapter is notified and scrolled only for a non-empty result; otherwise just the
        // empty view is shown.
        if (bigDays.size() > 0) {
            adapter.notifyDataSetChanged();
            adapter.scrollToItem(position);
            emptyView.setVisibility(View.INVISIBLE);
        } else
            emptyView.setVisibility(View.VISIBLE);
    }

    private void closeWithAnimation() {
        finish();
        overridePendingTransition(R.anim.open_and_one_half_x,
                R.anim.close_and_scale_down_4x);
    }

    /**
     * Adapter for the pager: each page is one GeneralItem from bigDays, and each view holder edits
     * its item in place.
     */
    public class BigDayAdapter extends RecyclerView.Adapter<BigDayAdapter.BigDayViewHolder> {
        /**
         * Every running shake animator is kept here so onDestroy can cancel it; animateShake adds
         * and removes entries.
         */
        private final List<ObjectAnimator> shakeAnimators = new ArrayList<>();

        @NonNull
        @Override
        public BigDayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            BigDayItemBinding binding = BigDayItemBinding.inflate(LayoutInflater
                    .from(parent.getContext()), parent, false);
            return new BigDayViewHolder(binding);
        }
        
        @Override
        public void onBindViewHolder(@NonNull BigDayViewHolder holder, int position) {
            bindItem(holder, position);
        }
        
        @Override
        public int getItemCount() {
            // Reads the activity's current bigDays, so it reflects the list swapped in by
            // applyLoadedBigDays.
            return bigDays.size();
        }

        public void scrollToItem(int position) {
            // Out-of-range positions, including the -1 from a load that found nothing to select,
            // are only logged.
            if (position >= 0 && position < bigDays.size()) {
                pager.setCurrentItem(position, true);
            } else {
                Logger.log(kTAG, "BigDayAdapter:" + "scrollToItem() invalid index = " + position);
            }
        }

        /**
         * 添加一个新的倒数日
         */
        public void addBigDay() {
            long nowMillis = Utilities.currentTimeMillis();
            GeneralItem b = new GeneralItem();
            // The id is built from the current millisecond time, so two adds within the same
            // millisecond would share an id.
            b.id = "ID_BIG_DAY" + nowMillis;
            // The title field holds a drawable name; bindItem resolves it to an icon through
            // Utilities.getDrawableIdByName.
            b.setTitle("ic_tag_in_love");
            b.setColor(ContextCompat.getColor(BigDaysActivity.this, R.color.colorPrimary)); // 默认颜色

            // 设置默认日期为明天
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(nowMillis);
            cal.add(Calendar.DAY_OF_YEAR, 1);
            // Deadline is one calendar day ahead of now, passed through
            // Utilities.startOfDayMillis.
            b.setDeadline(Utilities.startOfDayMillis(cal.getTime()));

            // Marks the item so syncCalendarEvents adds its calendar event on save.
            b.dirty = true;
            bigDays.add(b); // 添加到数据集合

            // 通知适配器有新项目添加
            notifyItemInserted(bigDays.size() - 1);

            // 滚动到新添加的项目
            pager.setCurrentItem(bigDays.size() - 1, true);
            // GONE here, while applyLoadedBigDays uses INVISIBLE.
            emptyView.setVisibility(View.GONE);
        }

        /**
         * Fills one card from its item: text, formatted deadline, day text, live countdown, icon,
         * colours and the done/alarm state.
         */
        public void bindItem(BigDayViewHolder holder, int position) {
            // 从列表中获取BigDay对象
            GeneralItem b = bigDays.get(position);

            // setText also fires the title TextWatcher, which writes the trimmed text back into
            // the item.
            holder.titleEdit.setText(b.getHours());

            int [] dateParts = Utilities.toDateTimeParts(b.getDeadline());
            // Parts 3 and 4 both zero select the date-only pattern; any other value shows date and
            // time.
            if (dateParts[3] == 0 && dateParts[4] == 0) {
                holder.dateView.setText(dateOnlyFormat.format(new Date(b.getDeadline())));
            } else {
                holder.dateView.setText(dateTimeFormat.format(new Date(b.getDeadline())));
            }

            // Parts 0 to 2 of the same array feed CalendarConfig.formatDayText.
            holder.daysView.setText(CalendarConfig.formatDayText(dateParts[0], dateParts[1], dateParts[2]));

            // 设置或停止倒计时
            long countdownMillis = b.getDeadline() - Utilities.currentTimeMillis();
            // Stopped first because holders are recycled and may still be ticking for the item
            // they showed before.
            holder.countdownView.stop();
            if (countdownMillis > 0) {
                // 未来日期 - 开始倒计时
                long baseTime = SystemClock.elapsedRealtime() + countdownMillis;
                // In countdown mode the Chronometer shows base minus elapsed time. Example: a
                // deadline 2 hours away gives base = elapsedRealtime() + 7,200,000.
                holder.countdownView.setBase(baseTime);
                holder.countdownView.start();
            } else {
                // 过去日期或今天 - 不倒计时
                holder.updateCountdownText(0L);
            }


            // 从字符串名称设置图标
            int drawableId = Utilities.getDrawableIdByName(BigDaysActivity.this, b.getTitle());
            // Reapplied on each bind so the card's colours follow the item after a toggle or
            // rebind.
            holder.iconView.setImageResource(drawableId);
            holder.applyThemeColor(b.getColor());

            // 处理完成状态下的按钮可见性
            if (b.isExpired()) {
                // Expired and not completed shows the done button and shakes the alarm icon; both
                // other cases hide the button and stop the shake.
                if (b.isCompleted()) {
                    holder.doneButton.setVisibility(View.INVISIBLE);
                    animateShake(holder.alarmIcon, false);
                } else {
                    holder.doneButton.setVisibility(View.VISIBLE);
                    animateShake(holder.alarmIcon, true);
                }
            } else {
                holder.doneButton.setVisibility(View.INVISIBLE);
                animateShake(holder.alarmIcon, false);
            }
        }

        /**
         * Cancels any animator stored in the view's tag, removes it from shakeAnimators and resets
         * the offset. It then either starts a fresh looping shake or hides the icon.
         */
        public void animateShake(ImageView view, boolean enable) {
            // Without this step a rebound card would stack a second infinite animator on the same
            // view.
            if (view.getTag() instanceof ObjectAnimator) {
                ObjectAnimator previous = (ObjectAnimator) view.getTag();
                previous.cancel();
                shakeAnimators.remove(previous);
                view.setTag(null);
                view.setTranslationX(0f);
            }
            // Keyframes are pixel offsets that shrink from 8 to 0; each 500 ms pass plays them
            // once, then plays them in reverse.
            if (enable) {

                // 显示图标
                view.setVisibility(View.VISIBLE);

                // 生成平滑无极摆动（左右连续摆动）
                ObjectAnimator shakeX = ObjectAnimator.ofFloat(
                        view,
                        "translationX",
                        0f, 8f, -8f, 6f, -6f, 4f, -4f, 0f // 多次摆动
                );


                // REVERSE plays the keyframes back and forth with no end; the animator is kept on
                // the view so a rebind or hiding cancels it.
                shakeX.setRepeatCount(ObjectAnimator.INFINITE); // 无限循环
                shakeX.setRepeatMode(ObjectAnimator.REVERSE);
                shakeX.setDuration(500);
                shakeX.start();
                view.setTag(shakeX);
                shakeAnimators.add(shakeX);

            } else {

                // 隐藏图标
                view.setVisibility(View.INVISIBLE);
            }
        }


        /**
         * Binds one card's views and handlers; each handler finds its item by the holder's current
         * position in bigDays.
         */
        public class BigDayViewHolder extends RecyclerView.ViewHolder {

            private Drawable defaultBackground;
            private ViewGroup root;

            private ImageView iconTint;
            private ImageView deleteButton;
            private ImageView colorToggleButton;
            private EditText titleEdit;
            TextView tagView;
            private ImageView iconView;
            private ImageView iconPickButton;
            private TextView dateView;
            private TextView daysView;
            private ImageView dateClickArea;
            private AppCompatButton doneButton;
            private ImageView alarmIcon;


            private StringBuilder sbuf = new StringBuilder();

            /**
             * Gets the card views from the binding and wires every click, text, focus and tick
             * listener once per holder; bindItem later supplies the data.
             */
            public BigDayViewHolder(BigDayItemBinding binding) {
                super(binding.getRoot());

                //
                // 获取所有需要的视图
                //
                root = binding.getRoot();
                defaultBackground = root.getBackground();
                if (defaultBackground == null) {
                    // 为了防止有时找不到背景
                    root.setBackgroundColor(R.drawable.button_background1);
                    defaultBackground = root.getBackground();
                }

                // 设置背景点击事件
                root.setOnClickListener(this::onItemClick);

                // The badge is the only view tinted with the item's own colour in applyThemeColor.
                iconTint = binding.iconBadge;

                // 标题和控制区域
                deleteButton = binding.iconClose;
                deleteButton.setOnClickListener(this::onDeleteClick);
                colorToggleButton = binding.iconEdit;
                colorToggleButton.setOnClickListener(this::onColorToggleClick);
                tagView = binding.typeText;
                titleEdit = binding.nameInput;
                titleEdit.setOnClickListener(this::onTitleClick);
                // Only afterTextChanged is used: each edit stores the trimmed text on the item at
                // this holder's layout position.
                titleEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        GeneralItem it = bigDays.get(getLayoutPosition());
                        it.setHoursText(s.toString().trim());
                    }
                });
                // Losing focus stores the trimmed title again; the size check avoids reading from
                // an empty list.
                titleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus && bigDays.size() > 0) {
                            // 查找并更新已编辑的倒数日的标题
                            GeneralItem editedItem = bigDays.get(getLayoutPosition());
                            editedItem.setHoursText(titleEdit.getText().toString().trim());
                        }
                    }
                });

                // 日期和标签
                dateView = binding.dateText;
                dateView.setOnClickListener(this::onDateClick);
                daysView = binding.daysText;
                daysView.setOnClickListener(this::onDateLabelClick);
                unitDayView = binding.countdownLabel;
                countDaysView = binding.summaryText;

                // 小时分钟秒
                unitHoursView = binding.subtitleText;
                hoursView = binding.hoursText;
                unitHoursLabelView = binding.remarkText;
                minutesView = binding.minutesText;
                unitMinutesView = binding.titleText;
                secondsView = binding.secondsText;
                unitSecondsView = binding.footerText;

                // 图标和操作按钮
                iconView = binding.iconPhoto;
                iconView.setOnClickListener(this::onTagIconClick);
                iconPickButton = binding.iconStar;
                iconPickButton.setOnClickListener(this::onIconPickClick);
                dateClickArea = binding.iconBack;
                dateClickArea.setOnClickListener(this::onDateAreaClick);
                doneButton = binding.saveButton;
                doneButton.setOnClickListener(this::onDoneClick);
                // 获取闹钟/计时器视图
                alarmIcon = binding.iconShare;

                // The unit and digit views are bound here although their fields are declared after
                // updateCountdownText.
                countdownView = binding.timer;
                // Counting down makes the Chronometer show the time left until base instead of the
                // time since base.
                countdownView.setCountDown(true);  // 倒计时
                countdownView.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                    @Override
                    public void onChronometerTick(Chronometer chronometer) {
                        // 计算剩余时间
                        long base = chronometer.getBase();
                        long now = SystemClock.elapsedRealtime();
                        // Can go negative after the deadline passes.
                        long timeLeft = base - now;

                        // 如果时间到了，停止计时器
                        if (timeLeft / 1000 == 0) {
                            // Integer division stops the timer once less than a second is left
                            // either way. Example: 999 ms gives 0 and stops; 1500 ms gives 1 and
                            // keeps ticking.
                            chronometer.stop();
                        }

                        // Runs on every tick, including the final one, so the digit views follow
                        // the Chronometer.
                        updateCountdownText(timeLeft);
                    }
                });
            }

            /**
             * Tapping the card background commits the title and leaves edit mode.
             */
            private void onItemClick(View view) {
                // 背景点击 - 保存并退出编辑
                saveTitleOnly();
            }

            /**
             * The title is committed first so typed text reaches the item before it is removed.
             */
            private void onDeleteClick(View view) {
                // 删除按钮点击
                commitTitle();
                deleteItem();
            }

            private void onColorToggleClick(View view) {
                // 切换颜色按钮点击
                commitTitle();
                toggleThemeColor();
            }

            /**
             * Reverses commitTitle, which made the field unfocusable, so the user can type again.
             */
            private void onTitleClick(View view) {
                // 标题点击 - 恢复编辑模式
                // 使标题可编辑
                titleEdit.setFocusable(true);
                titleEdit.setFocusableInTouchMode(true);
                // 定位光标到末尾
                titleEdit.setSelection(titleEdit.getText().length());
            }

            private void onDateClick(View view) {
                // 日期点击 - 打开日期选择
                commitTitle();
                pickDate();
            }

            /**
             * Both this label and the date area delegate to the date view, so all three share
             * commitTitle followed by pickDate.
             */
            private void onDateLabelClick(View view) {
                // 点击日期标签时，也触发日期选择，与日期点击行为一致
                dateView.performClick();
            }

            private void onTagIconClick(View view) {
                // 图标点击 - 处理标签模式
                commitTitle();
                handleTagIcon();
            }

            private void onIconPickClick(View view) {
                // 图标选择按钮点击
                openIconPicker();
            }

            private void onDateAreaClick(View view) {
                // 日期区域点击 - 触发日期点击
                dateView.performClick();
            }

            /**
             * Marks the item completed, removes its calendar event when permitted and clears its
             * times; the flag reaches the database only on the next save.
             */
            private void onDoneClick(View view) {
                // 完成按钮点击
                GeneralItem item = bigDays.get(getLayoutPosition());
                item.setCompleted(true);
                doneButton.setVisibility(View.INVISIBLE);
                animateShake(alarmIcon, false);

                // 移除日历事件（如果已授权）
                if (AppConfig.isCalendarGranted() && AppConfig.isUseCalendarAndGranted()) {
                    // The item's start and end times identify the event to remove.
                    CalendarManager.getInstance().removeEventWithReminder(item.getStartTime(), item.getEndTime());
                    item.setStartTime(0);
                    item.setEndTime(0);
                }
                item.setStartTime(0);
                item.setEndTime(0);

            }

            /**
             * Uses the adapter position because the list is changed and notified before any layout
             * pass.
             */
            private void deleteItem() {
                // Removes from the list and notifies the adapter at once; only the database
                // delete runs in the background.
                int removePosition = getAdapterPosition();
                // NO_POSITION means the holder is no longer bound to an item, so nothing is
                // removed.
                if (removePosition == RecyclerView.NO_POSITION) return;
                GeneralItem itemToRemove = bigDays.remove(removePosition);
                removeItemView(removePosition);

                // 从系统日历中删除对应的事件
                if (AppConfig.isUseCalendarAndGranted()) {
                    // Unlike the done button, this removal checks only isUseCalendarAndGranted.
                    CalendarManager.getInstance().removeEventWithReminder(
                            itemToRemove.getStartTime(),
                            itemToRemove.getEndTime());
                    itemToRemove.setStartTime(0);
                    itemToRemove.setEndTime(0);
                }

                // 后台删除数据库记录
                BackgroundExecutor.getInstance().execute(() -> deleteBigDayAsync(itemToRemove, removePosition));

            }

            /**
             * Removes the item's stored record on the background executor.
             */
            private void deleteBigDayAsync(GeneralItem itemToRemove, int removePosition) {
                AppDbManager.deleteSetting(itemToRemove);
            }

            /**
             * Shows the empty view when the last item has been removed.
             */
            private void removeItemView(int removePosition) {
                notifyItemRemoved(removePosition);

                // 检查是否需要显示空状态
                if (bigDays.size() == 0) {
                    BigDaysActivity.this.emptyView.setVisibility(View.VISIBLE);
                }
            }


            /**
             * Splits a millisecond count into whole days, hours, minutes and seconds. Example:
             * 90,061,000 gives 1 day, 1 hour, 1 minute, 1 second.
             */
            private void updateCountdownText(long countdownMillis) {
                // 计算天、时、分、秒
                long days = countdownMillis / (1000 * 60 * 60 * 24);
                // days is a long, so these products are computed in long and cannot overflow int
                // for far deadlines.
                long hours = (countdownMillis - days * 1000 * 60 * 60 * 24) / (1000 * 60 * 60);
                long minutes = (countdownMillis - days * 1000 * 60 * 60 * 24 - hours * 1000 * 60 * 60) / (1000 * 60);
                long seconds = (countdownMillis - days * 1000 * 60 * 60 * 24 - hours * 1000 * 60 * 60 - minutes * 1000 * 60) / 1000;

                // 更新视图
                countDaysView.setText(days + "");
                hoursView.setText(hours + "");
                minutesView.setText(minutes + "");
                secondsView.setText(seconds + "");
                // The Chronometer text shows hours, minutes and seconds only; days appear only in
                // countDaysView.
                countdownView.setText(String.format(getResources().getString(R.string.str_big_day_countdown_format), hours, minutes, seconds));
            }

            /**
             * These views are bound in the constructor and recoloured by applyThemeColor.
             */
            private TextView countDaysView;
            private TextView unitDayView;

            private TextView hoursView;
            private TextView unitHoursView;

            private TextView minutesView;
            private TextView unitHoursLabelView;

            private TextView secondsView;
            private TextView unitMinutesView;

            /**
             * Also written directly by updateCountdownText on every tick, replacing the
             * Chronometer's own text.
             */
            private Chronometer countdownView;  // 显示为：时:分:秒格式
            private TextView unitSecondsView;

            private float downX = 0, downY = 0;


            /**
             * Moves the item's icon name to the next entry in classTag and rebinds the card.
             */
            private void handleSwipeDown() {
                Logger.log(kTAG, "handleSwipeDown");

                // Guards against a holder that is not currently laid out at a valid index.
                if (getLayoutPosition() >= 0 && getLayoutPosition() < bigDays.size()) {
                    GeneralItem b = bigDays.get(getLayoutPosition());
                    b.setTitle(BigDaysActivity.this.classTag.nextItemByName(b.getTitle()).name);
                    // onBindViewHolder ignores payloads, so this rebinds the whole card, not just
                    // the icon.
                    BigDayAdapter.this.notifyItemChanged(getLayoutPosition(), "iconName");
                }
            }

            /**
             * The only caller of handleSwipeDown, reached by tapping the card's icon.
             */
            private void handleTagIcon() {
                Logger.log(kTAG, "handleTagIconClick");
                handleSwipeDown();
            }

            /**
             * Opens the date-time picker at the item's deadline; returns early when the holder has
             * no valid position.
             */
            private void pickDate() {
                if (getLayoutPosition() < 0 || getLayoutPosition() >= bigDays.size()) return;

                GeneralItem b = bigDays.get(getLayoutPosition());
                DateTimePickerDialog.show(
                        BigDaysActivity.this.binding.getRoot(),
                        b.getDeadline(),
                        -1L,
                        true,
                        true,
                        new DateTimePickerDialog.DateTimeCallback() {
                            @Override
                            public void onDateTimeSelected(long selectedMillis) {
                                // Only a changed time resets completed and rebinds, which restarts
                                // the countdown and may bring back the done button.
                                if (selectedMillis != b.getDeadline()) {
                                    b.setDeadline(selectedMillis);
                                    b.setCompleted(false);
                                    BigDayAdapter.this.notifyItemChanged(getLayoutPosition());
                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }

            /**
             * Many card actions call this first so focus leaves the title and the typed text is
             * stored before their own change.
             */
            private void commitTitle() {
                // 使标题不可编辑
                titleEdit.setFocusableInTouchMode(false);
                titleEdit.setFocusable(false);
                // 隐藏键盘
                Utilities.hideKeyboardFromView(titleEdit);

                // The text is written only when the holder maps to a current item.
                if (getLayoutPosition() >= 0 && getLayoutPosition() < bigDays.size()) {
                    bigDays.get(getLayoutPosition()).setHoursText(titleEdit.getText().toString().trim());
                }
            }

            private void saveTitleOnly() {
                // 处理背景点击 - 保存标题
                commitTitle();
            }

            /**
             * Shows a bottom-sheet icon picker; the chosen icon appears on the card immediately
             * and its drawable name goes into the item's title.
             */
            private void openIconPicker() {
                // 创建并显示图标选择器底部对话框
                BigDayIconPickerBottomDialog dialog = new BigDayIconPickerBottomDialog(
                        new BigDayIconPickerBottomDialog.OnIconSelectedListener() {
                            @Override
                            public void onIconSelected(int drawableId) {
                                // 更新UI和底层数据对象
                                iconView.setImageResource(drawableId);
                                // Reads the position when the icon is chosen, not when the picker
                                // was opened.
                                GeneralItem item = bigDays.get(getLayoutPosition());
                                item.setTitle(Utilities.getDrawableName(BigDaysActivity.this,drawableId));
                            }
                        }
                );

                // 使用 Activity 的支持 FragmentManager 显示对话框
                dialog.show(BigDaysActivity.this.getSupportFragmentManager(), BigDaysActivity.class.getSimpleName());
            }

            /**
             * themeColor switches to altColor; any other colour, altColor included, switches to
             * themeColor.
             */
            private void toggleThemeColor() {
                // 切换颜色按钮 - 交替主色和副色
                GeneralItem b = bigDays.get(getLayoutPosition());
                // Example: an item whose colour is neither resource colour becomes themeColor on
                // the first tap.
                if (b.getColor() == themeColor) {
                    b.setColor(altColor);
                } else {
                    b.setColor(themeColor);
                }

                // 应用新颜色
                applyThemeColor(b.getColor());
            }

            private void applyThemeColor(int color) {
                // Picks the other colour of the pair for the controls. Example: an item in
                // themeColor gets altColor controls; any other item colour gets themeColor
                // controls.
                int altColor = 0;

                // 确定替代颜色
                if (color == BigDaysActivity.this.themeColor) {
                    altColor = BigDaysActivity.this.altColor;
                } else {
                    altColor = BigDaysActivity.this.themeColor;
                }

                // 应用颜色到各种颜色控件
                iconTint.setColorFilter(color);
                colorToggleButton.setColorFilter(altColor);  // 颜色切换始终显示替代颜色
                deleteButton.setColorFilter(altColor);
                iconPickButton.setColorFilter(altColor);
                dateClickArea.setColorFilter(altColor);
                tagView.setTextColor(altColor);
                titleEdit.setTextColor(altColor);
                dateView.setTextColor(altColor);

                daysView.setTextColor(altColor);
                unitDayView.setTextColor(altColor);
                countDaysView.setTextColor(altColor);

                unitHoursView.setTextColor(altColor);
                hoursView.setTextColor(altColor);
                unitHoursLabelView.setTextColor(altColor);
                minutesView.setTextColor(altColor);
                unitMinutesView.setTextColor(altColor);
                secondsView.setTextColor(altColor);
                unitSecondsView.setTextColor(altColor);
            }


        }

    }
}
