package com.selnoza.supermemory.java.ui.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import androidx.test.core.app.ApplicationProvider;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;
import com.selnoza.supermemory.java.ui.main.mine.DebugDataActivity;
import com.selnoza.supermemory.java.ui.main.mine.ThemeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.io.FileWriter;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;

import app.database.migration.AppDbManager;
import app.database.migration.FocusRecord;
import app.database.migration.GeneralItem;
import app.util.BackgroundExecutor;
import app.util.Utilities;
import app.widget.ThrottledClickListener;
import config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class ToolsJobsTest {

    private static void drain() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) BackgroundExecutor.getInstance().executor;
        for (int i = 0; i < 20; i++) {
            while (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
                Thread.sleep(5);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // Room refuses the main thread
    private static <T> T offMain(Callable<T> query) throws Exception {
        FutureTask<T> task = new FutureTask<>(query);
        new Thread(task).start();
        return task.get();
    }

    // throttled buttons share one static 750 ms window
    private static void click(View view) {
        ThrottledClickListener.lastClickTime = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    // J30: add a big day and save it -> a Generals row dated tomorrow, counting down
    @Test
    public void bigDayAddedAndSavedAsGeneralRow() throws Exception {
        BigDaysActivity activity = Robolectric.buildActivity(BigDaysActivity.class).setup().get();
        drain();
        activity.findViewById(R.id.firstImage).performClick();
        drain();
        activity.findViewById(R.id.iconImage).performClick();
        drain();

        List<GeneralItem> rows = offMain(AppDbManager::getBigDays);
        assertEquals(1, rows.size());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        assertEquals(Utilities.startOfDayMillis(tomorrow.getTime()), rows.get(0).getDeadline());
        assertTrue(rows.get(0).getDeadline() > System.currentTimeMillis());
        assertTrue(activity.isFinishing());
    }

    // J30 rule: the free user (membership check true) gets the purchase screen at the sixth big day
    @Test
    public void freeUserLimitedToFiveBigDays() throws Exception {
        BigDaysActivity activity = Robolectric.buildActivity(BigDaysActivity.class).setup().get();
        drain();
        for (int i = 0; i < 5; i++) {
            activity.findViewById(R.id.firstImage).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, ((ViewPager2) activity.findViewById(R.id.pager)).getAdapter().getItemCount());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.firstImage).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(BuyVipActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, ((ViewPager2) activity.findViewById(R.id.pager)).getAdapter().getItemCount());
    }

    // J40: tap a theme to preview it, then apply -> THEME pref saved, preview cleared
    @Test
    public void themePreviewedThenApplied() throws Exception {
        ThemeActivity first = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        RecyclerView list = first.binding.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        shadowOf(Looper.getMainLooper()).idle();
        int saved = AppConfig.getTheme();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(2);
        click(holder.itemView);
        int previewed = AppConfig.getThemeTemp();
        assertTrue(previewed != 0 && previewed != saved);
        assertTrue(first.isFinishing());

        ThemeActivity second = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        click(second.binding.actionButton);
        assertEquals(previewed, AppConfig.getTheme());
        assertEquals(0, AppConfig.getThemeTemp());
    }

    // J29: untick a shortcut in the customising screen -> the stored order drops it
    @Test
    public void customShortcutUntickedLeavesStoredOrder() throws Exception {
        CustomShortcutsActivity activity = Robolectric.buildActivity(CustomShortcutsActivity.class).setup().get();
        RecyclerView list = activity.shortcutsRecyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> before = AppConfig.getCustomShortcutsOrder();
        assertFalse(before.isEmpty());
        CustomShortcutsActivity.ShortcutAdapter.ViewHolder holder =
                (CustomShortcutsActivity.ShortcutAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0);
        String title = holder.nameView.getText().toString();
        assertTrue(holder.checkBox.isChecked());
        click(holder.itemView);
        List<String> after = AppConfig.getCustomShortcutsOrder();
        assertFalse(after.contains(title));
        assertEquals(before.size() - 1, after.size());
    }

    // J47: share the log file (ACTION_SEND chooser), then clear it
    @Test
    public void debugDataSharesAndClearsLog() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        File log = new File(context.getFilesDir(), "super_memory.log");
        try (FileWriter w = new FileWriter(log, true)) {
            w.write("line\n");
        }
        DebugDataActivity activity = Robolectric.buildActivity(DebugDataActivity.class).setup().get();
        click(activity.reportLogsButton);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        click(activity.clearCacheButton);
        assertFalse(log.exists());
    }

    // J31: a VIP runs a focus session for 90 s, ends it and saves the record -> FocusRecords row of 2 minutes
    @Test
    public void focusSessionSavedAsRecord() throws Exception {
        AppConfig.setMembershipExp(System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
        ActivityController<FocusModeActivity> controller = Robolectric.buildActivity(FocusModeActivity.class).setup();
        FocusModeActivity activity = controller.get();
        drain();
        click(activity.binding.playButton);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(89)); // plus the second click() waits
        click(activity.binding.skipButton);
        drain();
        SaveFocusRecordDialog dialog = (SaveFocusRecordDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(FocusModeActivity.class.getSimpleName());
        assertEquals("2", dialog.minutesInput.getText().toString());
        dialog.saveButton.performClick();
        drain();

        List<FocusRecord> records = offMain(AppDbManager::getAllPreferences);
        assertEquals(1, records.size());
        assertEquals(2, records.get(0).type);
        assertTrue(activity.isFinishing());
        assertEquals(90, shadowOf(activity).getResultIntent().getIntExtra("EXTRA_COST_SECONDS", 0));
    }
}
