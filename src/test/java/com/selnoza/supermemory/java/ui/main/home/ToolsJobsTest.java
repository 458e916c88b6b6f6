/*
 * Robolectric tests that drive the app's tool screens through their real views and then check what
 * those screens stored or started: database rows, AppConfig preferences, result intents and the
 * intents they launched. Each test starts from the @Before reset of static state and the database.
 * Shared helpers handle the test environment: drain waits out the background pool and the main
 * looper, offMain runs Room queries on another thread, click gets past the throttle window, and
 * layout gives views a fixed phone-width size. Flows that span several screens take the intent one
 * activity started, build the next activity from it, and hand results back with receiveResult in
 * the order the real screens would return them. Main-looper work runs only when a test idles the
 * looper, so the drain and idle calls between steps decide what has happened by the time an
 * assertion runs.
 */
package com.selnoza.supermemory.java.ui.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.Manifest;
import android.content.ComponentName;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import android.os.Looper;
import android.media.MediaPlayer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import androidx.appcompat.app.AppCompatActivity;
import android.webkit.WebView;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import androidx.test.core.app.ApplicationProvider;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.HelpBottomDialog;
import com.selnoza.supermemory.java.common.HtmlEditorNewActivity;
import com.selnoza.supermemory.java.ui.main.chart.ChartFragment;
import com.selnoza.supermemory.java.ui.main.chart.ChartViewModel;
import com.selnoza.supermemory.kotlin.chart.ChartActivity;
import com.selnoza.supermemory.java.common.PictureFromDialog;
import com.selnoza.supermemory.java.common.PicturePickerDialog;
import com.selnoza.supermemory.java.common.ShareActivity;
import com.selnoza.supermemory.java.common.services.ForegroundService2;
import com.selnoza.supermemory.ui.main.home.FocusRecordHistoryActivity;
import com.selnoza.supermemory.java.ui.main.image.ImageViewerActivity;
import com.selnoza.supermemory.java.ui.main.image.ThumbnailRecyclerViewAdapter;
import com.selnoza.supermemory.java.common.ManualActivity;
import com.selnoza.supermemory.java.common.ManualTopicContentActivity;
import com.selnoza.supermemory.java.common.VideoPlayerActivity;
import com.selnoza.supermemory.java.ui.kanban.KbKanbansFragment;
import com.selnoza.supermemory.java.ui.kanban.KbMainFragment;
import com.selnoza.supermemory.java.ui.main.mine.FanEventsActivity;
import com.selnoza.supermemory.java.ui.main.statistic.StatisticPlanFragment;
import com.selnoza.supermemory.java.ui.main.statistic.StatisticPlanNewFragment;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;
import com.selnoza.supermemory.java.ui.main.mine.CustomMainNavBarActivity;
import com.selnoza.supermemory.java.ui.main.mine.DebugDataActivity;
import com.selnoza.supermemory.java.ui.main.mine.ThemeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;

import app.database.migration.AppDbManager;
import app.database.migration.FocusRecord;
import app.database.migration.GeneralItem;
import app.database.migration.Period;
import app.database.migration.Plan;
import app.util.BackgroundExecutor;
import app.util.SharedMemoryHolder;
import app.util.Utilities;
import app.widget.DateTimePickerDialog;
import app.widget.MarketHelper;
import app.widget.ThrottledClickListener;
import app.widget.TimerFloatingWindow;
import app.notify.Notifier;
import config.AppConfig;
import schedule.Scheduler;

/**
 * Each test runs on the JVM against Robolectric's simulated framework. Posted main-thread work
 * waits until shadowOf(Looper.getMainLooper()) is idled, which is why nearly every step below is
 * followed by idle() or drain().
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsJobsTest {

    /**
     * Runs before every test, so each one starts from freshly built configuration and a reset
     * database rather than from what the previous test left.
     */
    @Before
    public void freshProgramState() throws Exception {
        // a test that reads today's date both before and after midnight compares two days: wait out the day's last minute
        while (java.time.LocalDate.now().isBefore(java.time.LocalDateTime.now().plusMinutes(1).toLocalDate())) Thread.sleep(1000);
        // statics kept from an earlier test's application are rebuilt for this one
        Context context = ApplicationProvider.getApplicationContext();
        // These three statics are set to null before AppConfig.globalInit runs, so none of them
        // keeps a reference to the application of an earlier test.
        AppConfig.prefs = null;
        Scheduler.instance = null;
        Notifier.context = null;
        // AppConfig.globalInit comes after the nulling, and resetDatabase comes last. Exact counts
        // asserted later, such as rows.size() == 1, then count only what the test itself added on
        // top of the state resetDatabase leaves.
        AppConfig.globalInit(context);
        AppDbManager.resetDatabase(context);
    }

    /**
     * Blocks until the background pool is idle and the main looper has run what that work posted.
     * It repeats this so that chains of work settle: a pool task posts to the main thread, and
     * that callback queues another pool task.
     */
    private static void drain() throws Exception {
        // Twenty rounds cover chains of up to twenty pool-to-main-thread hops. Each round costs
        // one barrier meeting and one looper idle.
        for (int i = 0; i < 20; i++) {
            // all four pool threads meet at the barrier once every earlier task has ended; the active
            // count misses a task that a thread has taken off the queue but not yet started
            java.util.concurrent.CyclicBarrier barrier = new java.util.concurrent.CyclicBarrier(4);
            // invokeAll returns only when all four barrier callables have finished. f.get rethrows
            // a barrier timeout, or a broken barrier, as an ExecutionException, so a pool that
            // never frees up fails the test after 60 s instead of hanging it.
            for (java.util.concurrent.Future<Integer> f : BackgroundExecutor.getInstance().executor.invokeAll(java.util.Collections.nCopies(4,
                    (Callable<Integer>) () -> barrier.await(60, java.util.concurrent.TimeUnit.SECONDS)))) f.get();
            // Runs the main-looper messages the finished pool tasks posted, such as adapter
            // updates, before the next round checks the pool again.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // Room refuses the main thread
    private static <T> T offMain(Callable<T> query) throws Exception {
        // The FutureTask runs the query on a new plain thread; task.get blocks this thread until
        // the query finishes.
        FutureTask<T> task = new FutureTask<>(query);
        new Thread(task).start();
        // An exception thrown inside the query comes back here wrapped in ExecutionException, so a
        // failing Room call fails the test.
        return task.get();
    }

    // throttled buttons share one static 750 ms window
    private static void click(View view) {
        // Zeroing lastClickTime alone may not be enough, because the simulated clock can still
        // read less than 750 ms. Advancing one second makes the gap larger than the window. The
        // idleFor also runs any delayed main-thread work that falls due in that second, and
        // focusSessionSavedAsRecord counts on this.
        ThrottledClickListener.lastClickTime = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /**
     * The width is exactly 1080 px. The height is measured up to 4000 px, and Math.max lays the
     * view out at no less than 4000 px. A RecyclerView then binds enough rows for lookups such as
     * findViewHolderForAdapterPosition(9) to find a holder instead of null.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, Math.max(view.getMeasuredHeight(), 4000));
        // Idling afterwards runs any work posted during layout, such as adapter bind callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the editor's page reports typed text through the re-callback:// scheme
    private static void typeInto(WebView editor, String html) throws Exception {
        // The WebViewClient is called directly with the URL the page would navigate to, so the
        // editor's handler receives the text as if it had been typed. URLEncoder turns spaces into
        // '+'. The replace turns those into %20, while a literal '+' in the input was already
        // encoded as %2B and is left alone. For example, "<p>new text</p> " becomes
        // "%3Cp%3Enew%20text%3C%2Fp%3E%20".
        shadowOf(editor).getWebViewClient().shouldOverrideUrlLoading(editor,
                "re-callback://" + java.net.URLEncoder.encode(html, "UTF-8").replace("+", "%20"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static HtmlEditorNewActivity openNoteEditor(String note, int maxInput) throws Exception {
        SharedMemoryHolder.getInstance().setEditorText(note);
        SharedMemoryHolder.getInstance().setPreviewText("");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), HtmlEditorNewActivity.class)
                .setAction("ACTION_SHARED_MEMORY").putExtra("EXTRA_MAX_INPUT_COUNT", maxInput);
        HtmlEditorNewActivity editor = Robolectric.buildActivity(HtmlEditorNewActivity.class, intent).setup().get();
        drain();
        return editor;
    }

    // Add a big day and save it -> a Generals row dated tomorrow, counting down
    @Test
    public void bigDayAddedAndSavedAsGeneralRow() throws Exception {
        BigDaysActivity activity = Robolectric.buildActivity(BigDaysActivity.class).setup().get();
        drain();
        // Pressing firstImage adds one new big day page. freeUserLimitedToFiveBigDays counts these
        // pages on the pager.
        activity.findViewById(R.id.firstImage).performClick();
        drain();
        // Pressing iconImage saves the page as a Generals row and finishes the screen, which the
        // finishing check below confirms.
        activity.findViewById(R.id.iconImage).performClick();
        drain();

        List<GeneralItem> rows = offMain(AppDbManager::getBigDays);
        assertEquals(1, rows.size());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        // The default deadline is the start of tomorrow. The midnight wait in @Before keeps the
        // screen and this line from computing "tomorrow" on different days.
        assertEquals(Utilities.startOfDayMillis(tomorrow.getTime()), rows.get(0).getDeadline());
        // The deadline lies in the future, so the big day counts down rather than up.
        assertTrue(rows.get(0).getDeadline() > System.currentTimeMillis());
        assertTrue(activity.isFinishing());
    }

    // The free user (membership check true) gets the purchase screen at the sixth big day
    @Test
    public void freeUserLimitedToFiveBigDays() throws Exception {
        BigDaysActivity activity = Robolectric.buildActivity(BigDaysActivity.class).setup().get();
        drain();
        // Five additions are made with no idle between them; the pager count is read only after
        // the idle that follows.
        for (int i = 0; i < 5; i++) {
            activity.findViewById(R.id.firstImage).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, ((ViewPager2) activity.findViewById(R.id.pager)).getAdapter().getItemCount());
        // Up to five big days, no activity has been started. getNextStartedActivity also removes
        // what it returns, so the next read sees only the intent from the sixth click.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // The sixth addition starts the purchase screen instead of adding a page, so the count
        // stays at 5.
        activity.findViewById(R.id.firstImage).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(BuyVipActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, ((ViewPager2) activity.findViewById(R.id.pager)).getAdapter().getItemCount());
    }

    // shown, and inside the phone's screen once any scrolling parent has brought it into view
    private static void assertReachable(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        assertTrue(view.isShown() && view.getHeight() > 0);
        // Passes only if the top is at or below the root's top and the bottom is at or above the
        // root's bottom, meaning the whole view fits inside the window.
        assertTrue(at[1] >= 0 && at[1] + view.getHeight() <= view.getRootView().getHeight());
    }

    // On a phone the pager leaves room for the save and help buttons below it; a page's countdown rows
    // start below its date
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w393dp-h851dp-xxhdpi")
    public void bigDayButtonsOnPhoneScreen() throws Exception {
        BigDaysActivity activity = Robolectric.buildActivity(BigDaysActivity.class).setup().get();
        drain();
        // Two pages are added so the pager has content on both sides, and the save and help
        // buttons are checked with a populated pager above them.
        activity.findViewById(R.id.firstImage).performClick();
        activity.findViewById(R.id.firstImage).performClick();
        drain();
        assertReachable(activity.findViewById(R.id.iconImage));
        assertReachable(activity.findViewById(R.id.thirdImage));
        // ViewPager2's only child is its internal RecyclerView, and that RecyclerView's first
        // child is the first page laid out.
        View page = ((RecyclerView) ((ViewPager2) activity.findViewById(R.id.pager)).getChildAt(0)).getChildAt(0);
        assertTrue(page.findViewById(R.id.countdown_label).getTop() >= page.findViewById(R.id.date_text).getBottom());
    }

    // Tap a theme to preview it, then apply -> THEME pref saved, preview cleared
    @Test
    public void themePreviewedThenApplied() throws Exception {
        ThemeActivity first = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        RecyclerView list = first.binding.recyclerView;
        // measure(0, 0) passes UNSPECIFIED for both width and height, so the list measures as
        // large as its content. The explicit layout then places it at 1080 x 4000 px.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        shadowOf(Looper.getMainLooper()).idle();
        // The saved theme is read before the tap so the test can check afterwards that the preview
        // differs from it.
        int saved = AppConfig.getTheme();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(2);
        // Tapping a theme stores it as the temporary preview theme and finishes this screen.
        click(holder.itemView);
        int previewed = AppConfig.getThemeTemp();
        // A temporary theme of 0 means nothing is being previewed, as the assertion after applying
        // shows.
        assertTrue(previewed != 0 && previewed != saved);
        assertTrue(first.isFinishing());

        // A second instance stands for the screen opened again after the first one finished for
        // the preview.
        ThemeActivity second = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        // Applying copies the previewed theme into the saved THEME preference and sets the
        // temporary value back to 0.
        click(second.binding.actionButton);
        assertEquals(previewed, AppConfig.getTheme());
        assertEquals(0, AppConfig.getThemeTemp());
    }

    // Apply with no theme previewed keeps the saved theme
    @Test
    public void themeAppliedWithoutPreviewKeepsSavedTheme() throws Exception {
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        int saved = AppConfig.getTheme();
        // With the temporary theme still 0 from the reset, applying leaves the saved theme
        // unchanged.
        click(activity.binding.actionButton);
        assertEquals(saved, AppConfig.getTheme());
    }

    // Untick a shortcut in the customising screen -> the stored order drops it
    @Test
    public void customShortcutUntickedLeavesStoredOrder() throws Exception {
        CustomShortcutsActivity activity = Robolectric.buildActivity(CustomShortcutsActivity.class).setup().get();
        RecyclerView list = activity.shortcutsRecyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        shadowOf(Looper.getMainLooper()).idle();
        // The stored order is read before the tap so its size can be compared afterwards.
        List<String> before = AppConfig.getCustomShortcutsOrder();
        assertFalse(before.isEmpty());
        CustomShortcutsActivity.ShortcutAdapter.ViewHolder holder =
                (CustomShortcutsActivity.ShortcutAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0);
        // The row's title is read before the tap, because the holder may be rebound to another row
        // afterwards.
        String title = holder.nameView.getText().toString();
        assertTrue(holder.checkBox.isChecked());
        // The row starts out checked, and tapping it unchecks it. Unchecking removes exactly that
        // title from the stored order, which is why the size drops by one.
        click(holder.itemView);
        List<String> after = AppConfig.getCustomShortcutsOrder();
        assertFalse(after.contains(title));
        assertEquals(before.size() - 1, after.size());
    }

    // Share the log file (ACTION_SEND chooser), then clear it
    @Test
    public void debugDataSharesAndClearsLog() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        File log = new File(context.getFilesDir(), "super_memory.log");
        // FileWriter opens in append mode, so an existing log keeps its content and gains one
        // line. Either way the file exists before the screen opens.
        try (FileWriter w = new FileWriter(log, true)) {
            w.write("line\n");
        }
        DebugDataActivity activity = Robolectric.buildActivity(DebugDataActivity.class).setup().get();
        drain();
        // Reporting logs wraps an ACTION_SEND intent, which carries the log as EXTRA_STREAM,
        // inside a chooser.
        click(activity.reportLogsButton);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        click(activity.clearCacheButton);
        // Clearing deletes the log file itself, not only its contents.
        assertFalse(log.exists());
    }

    // A VIP runs a focus session for 90 s, ends it and saves the record -> FocusRecords row of 2 minutes
    @Test
    public void focusSessionSavedAsRecord() throws Exception {
        // The membership expiry is 30 days ahead, in milliseconds. 30 x 24 x 3600 x 1000 =
        // 2,592,000,000, which is larger than the largest int, so the 30L keeps the product in
        // long arithmetic.
        AppConfig.setMembershipExp(System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
        ActivityController<FocusModeActivity> controller = Robolectric.buildActivity(FocusModeActivity.class).setup();
        FocusModeActivity activity = controller.get();
        drain();
        // Starts the focus session. The 89 seconds idled next, plus the one second that click()
        // itself advances, make exactly 90 s of simulated time before the skip.
        click(activity.binding.playButton);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(89)); // plus the second click() waits
        // Skipping ends the session and shows SaveFocusRecordDialog, tagged with the activity's
        // simple class name.
        click(activity.binding.skipButton);
        drain();
        SaveFocusRecordDialog dialog = (SaveFocusRecordDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(FocusModeActivity.class.getSimpleName());
        // The 90 s session is 1.5 minutes, and the dialog offers 2.
        assertEquals("2", dialog.minutesInput.getText().toString());
        dialog.saveButton.performClick();
        drain();

        List<FocusRecord> records = offMain(AppDbManager::getAllFocusRecords);
        assertEquals(1, records.size());
        // This screen saves its record with type 2. The floating timer saves type 1, and a record
        // created on the history screen saves type 3.
        assertEquals(2, records.get(0).type);
        assertTrue(activity.isFinishing());
        // The result hands back the seconds actually spent, 90, not the rounded minutes.
        assertEquals(90, shadowOf(activity).getResultIntent().getIntExtra("EXTRA_COST_SECONDS", 0));
    }

    // Add a period from the picker -> a Periods row starting today, five days long, listed on this year's page
    @Test
    public void periodAddedFromPicker() throws Exception {
        PeriodTrackActivity activity = Robolectric.buildActivity(PeriodTrackActivity.class).setup().get();
        drain();
        // The add button opens DateTimePickerDialog, whose confirm button is reachable through a
        // static field.
        click(activity.binding.addButton);
        // Confirming without changing anything accepts the picker's default date, today.
        click(DateTimePickerDialog.confirmButton);
        drain();
        // the closed picker keeps none of its views or the screen's callback
        assertNull(DateTimePickerDialog.dateText);
        assertNull(DateTimePickerDialog.callback);

        List<Period> rows = offMain(() -> AppDbManager.getPeriodsBetween(0L, Long.MAX_VALUE));
        assertEquals(1, rows.size());
        // Today is computed with Utilities.currentTimeMillis, the clock the screen uses, and cut
        // to the start of the day as the stored startDate is.
        assertEquals(Utilities.startOfDayMillis(new Date(Utilities.currentTimeMillis())), rows.get(0).startDate);
        // A new period defaults to five days.
        assertEquals(5, PeriodTrackActivity.dayCount(rows.get(0)));
        // The last entry of years is the current year, so the new period appears on the final
        // pager page.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), (int) activity.years.get(activity.years.size() - 1));
    }

    // The newest period predicts the next start one average cycle later ((28 + 30) / 2 = 29 days)
    @Test
    public void periodPredictionUsesAverageCycle() throws Exception {
        // The starts fall on 1 January of the current year, then 28 days later, then 58 days
        // later. The gaps are 28 and 30 days, so the average cycle is 29. Using the current year
        // puts all three periods on the page the test reads.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.MONTH, Calendar.JANUARY);
        day.set(Calendar.DAY_OF_MONTH, 1);
        long first = Utilities.startOfDayMillis(day.getTime());
        long[] starts = {first, first + 28 * PeriodTrackActivity.DAY_MS, first + 58 * PeriodTrackActivity.DAY_MS};
        offMain(() -> {
            for (long start : starts) {
                Period p = new Period();
                // Each start time doubles as periodId, which keeps the three ids distinct.
                p.periodId = start;
                p.startDate = start;
                // Every period runs from its start to four days later.
                p.endDate = start + 4 * PeriodTrackActivity.DAY_MS;
                AppDbManager.addPeriod(p);
            }
            return null;
        });
        PeriodTrackActivity activity = Robolectric.buildActivity(PeriodTrackActivity.class).setup().get();
        drain();
        // The first layout lets the pager create its pages, drain lets any loading they queued
        // finish, and the second layout places the loaded content.
        layout(activity.binding.getRoot());
        drain();
        layout(activity.binding.getRoot());

        RecyclerView pages = (RecyclerView) activity.binding.viewPager.getChildAt(0);
        // The last position in years is the current year's page, which holds all three periods.
        PeriodTrackActivity.PageAdapter.PageHolder page = (PeriodTrackActivity.PageAdapter.PageHolder)
                pages.findViewHolderForAdapterPosition(activity.years.size() - 1);
        layout(page.page.periodList);
        assertEquals(3, page.adapter.getItemCount());
        // Position 0 is the newest period, starting at first + 58 days.
        PeriodTrackActivity.PeriodAdapter.PeriodHolder newest = (PeriodTrackActivity.PeriodAdapter.PeriodHolder)
                page.page.periodList.findViewHolderForAdapterPosition(0);
        // The expected prediction is the newest start plus the 29-day average: day 58 + 29 = day
        // 87 of the year's count from 1 January.
        String expected = activity.getString(R.string.period_prediction_fmt,
                activity.dayFormat.format(starts[2] + 29 * PeriodTrackActivity.DAY_MS));
        assertEquals(expected, newest.item.month1.getText().toString());
        // The newest period's own cycle is its gap from the period before it, 58 - 28 = 30 days.
        assertEquals(activity.getString(R.string.period_cycle_fmt, 30), newest.item.monthlyRegularity.getText().toString());
    }

    // From the note editor pick a Tang poem in the study materials -> the poem is appended to the note's preview
    @Test
    public void poemPickedFromMaterialsIntoNote() throws Exception {
        HtmlEditorNewActivity editor = openNoteEditor("<p>note</p>", 400000);
        // With a note loaded, the save button of the editor opens the study materials, as the
        // intent read next shows.
        editor.saveButton.performClick();
        Intent toMaterials = shadowOf(editor).getNextStartedActivity();
        MaterialsActivity materials = Robolectric.buildActivity(MaterialsActivity.class, toMaterials).setup().get();
        layout(materials.recyclerView);
        // Tile 0 of the materials grid opens the poem list.
        click(materials.recyclerView.findViewHolderForAdapterPosition(0).itemView);
        Intent toPoems = shadowOf(materials).getNextStartedActivity();
        assertEquals(TangShiActivity.class.getName(), toPoems.getComponent().getClassName());

        TangShiActivity poems = Robolectric.buildActivity(TangShiActivity.class, toPoems).setup().get();
        layout(poems.recyclerView);
        ((TangShiActivity.PoemAdapter.PoemViewHolder) poems.recyclerView.findViewHolderForAdapterPosition(0))
                .checkBox.performClick();
        // Pressing the image confirms the selection and sets RESULT_OK.
        poems.binding.image.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(poems).getResultCode());

        // The poem list's result goes to the materials screen, which then finishes and passes its
        // own result on.
        shadowOf(materials).receiveResult(toPoems, Activity.RESULT_OK, null);
        assertTrue(materials.isFinishing());
        // The materials screen's code and intent go back to the editor as the answer to
        // toMaterials.
        shadowOf(editor).receiveResult(toMaterials, shadowOf(materials).getResultCode(), shadowOf(materials).getResultIntent());
        // The picked poem arrives as an h5 heading of title, poet and dynasty joined by &nbsp;,
        // followed by its text.
        assertEquals("<h5>Tangshi1&nbsp;Poet1&nbsp;Dynasty</h5>Placeholder line one.", editor.previewContent);
    }

    // Edit the handed-over note and go back -> the edited text is handed back through the shared memory
    @Test
    public void noteEditedAndHandedBack() throws Exception {
        HtmlEditorNewActivity editor = openNoteEditor("<p>old</p>", 400000);
        // The typed text ends in a space.
        typeInto(editor.htmlEditor, "<p>new text</p> ");
        click(editor.backIcon);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("ACTION_SHARED_MEMORY", shadowOf(editor).getResultIntent().getAction());
        // The text handed back lacks that trailing space.
        assertEquals("<p>new text</p>", SharedMemoryHolder.getInstance().getEditorText());
        assertTrue(editor.isFinishing());
    }

    // Text over the input limit is stripped of its tags, put in one paragraph and cut to the limit
    @Test
    public void noteOverLimitStrippedAndCut() throws Exception {
        HtmlEditorNewActivity editor = openNoteEditor("", 10);
        // The tagged text is 23 characters, over the limit of 10. Its tags are dropped to give
        // "abcdefghijklmnop", which is prefixed with "<p>". The result is cut to 10 characters: 3
        // for "<p>" and 7 letters, so it reads "<p>abcdefg".
        typeInto(editor.htmlEditor, "<b>abcdefghijklmnop</b>");
        drain();
        assertEquals("<p>abcdefg", editor.editorContent);
    }

    // Each embedded picture's data is left out of the count, so a note with two pictures
    // that fits once they are out keeps its tags
    @Test
    public void noteWithTwoPicturesUnderLimitKeepsItsTags() throws Exception {
        HtmlEditorNewActivity editor = openNoteEditor("", 100);
        // Each data URI has 40 characters of payload. With the payloads the note is 174
        // characters: 22 for "<p><b>Two pictures</b>", 74 for each img tag, 4 for "</p>". Without
        // them it is 94, under the limit of 100, so the tags are kept.
        String a = "A".repeat(40), b = "B".repeat(40);
        typeInto(editor.htmlEditor, "<p><b>Two pictures</b><img src=\"data:image/png;base64," + a
                + "\"><img src=\"data:image/png;base64," + b + "\"></p>");
        drain();
        // The stored content keeps both img tags but with empty base64 payloads.
        assertEquals("<p><b>Two pictures</b><img src=\"data:image/png;base64,\"><img src=\"data:image/png;base64,\"></p>",
                editor.editorContent);
    }

    // Plans changed this week -> the statistics pie shows 2 finished and 1 remaining
    @Test
    public void statisticsCountFinishedAndRemainingPlans() throws Exception {
        offMain(() -> {
            // Each pair is {entryTotalNumber, entryDoneNumber}. {3,3} and {2,2} are finished and
            // {3,1} is not, so the pie shows 2 finished and 1 remaining.
            int[][] progress = {{3, 3}, {2, 2}, {3, 1}};
            for (int i = 0; i < progress.length; i++) {
                Plan plan = new Plan();
                plan.planId = 100 + i;
                plan.entryTotalNumber = progress[i][0];
                plan.entryDoneNumber = progress[i][1];
                AppDbManager.insertPlan(plan);
            }
            return null;
        });
        StatisticsActivity activity = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        drain();
        // The statistics screen's current fragment is expected to be the newer plan fragment that
        // owns the pie.
        StatisticPlanNewFragment fragment = (StatisticPlanNewFragment) activity.currentFragment;
        assertEquals(2, fragment.pieChart.slices.size());
        // Slice 0 holds the finished count and slice 1 the remaining count.
        assertEquals(2, fragment.pieChart.slices.get(0).value);
        assertEquals(1, fragment.pieChart.slices.get(1).value);
    }

    // On a phone the statistics plan page scrolls its charts' buttons into view
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w393dp-h851dp-xxhdpi")
    public void statisticsPlanButtonsReachableOnPhone() throws Exception {
        offMain(() -> {
            // Two plans, with 0 and 1 of 2 entries done, give the plan page charts to show.
            for (int i = 0; i < 2; i++) {
                Plan plan = new Plan();
                plan.planId = 100 + i;
                plan.entryTotalNumber = 2;
                plan.entryDoneNumber = i;
                AppDbManager.insertPlan(plan);
            }
            return null;
        });
        StatisticsActivity activity = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        drain();
        // Each button is first scrolled into view by assertReachable and then must fit inside the
        // phone-sized window.
        for (int id : new int[] {R.id.second_button, R.id.fourth_button, R.id.fifth_button}) {
            assertReachable(activity.findViewById(id));
        }
    }

    // Share on the plan statistics, then leave before the pool takes the capture up: it finds the fragment left
    @Test
    public void statisticsPlanShareAfterLeavingSkipsTheCapture() throws Exception {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup so that the fragment's views find the theme attributes
        // they need when inflated.
        c.get().setTheme(R.style.AppTheme);
        AppCompatActivity host = c.setup().get();
        StatisticPlanFragment fragment = new StatisticPlanFragment();
        // commitNow attaches the fragment synchronously, so its views exist before drain and the
        // share click.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        drain();
        // the pool's four threads are kept busy, so the capture waits in its queue
        ThreadPoolExecutor pool = (ThreadPoolExecutor) BackgroundExecutor.getInstance().executor;
        CountDownLatch busy = new CountDownLatch(1);
        for (int i = 0; i < 4; i++) {
            // Each blocker waits on the latch until the finally block releases it.
            pool.execute(() -> { try { busy.await(); } catch (InterruptedException ignored) { } });
        }
        try {
            while (pool.getActiveCount() < 4) Thread.sleep(10);
            click(fragment.shareButton);
            // poll removes the capture from the queue, so the pool never runs it. The test runs it
            // by hand after the fragment is gone, and it passes if run() returns without throwing.
            Runnable capture = pool.getQueue().poll();
            host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
            capture.run();
        } finally {
            // The latch is released even when an assertion fails. Otherwise the four blocked
            // threads would make later drain calls time out.
            busy.countDown();
        }
    }

    // The manual lists the help topics it ships (assets/manual.json); tapping one opens its text
    @Test
    public void manualTopicListedAndOpened() throws Exception {
        ManualActivity manual = Robolectric.buildActivity(ManualActivity.class).setup().get();
        drain();
        layout(manual.recyclerView);
        // Four topics are listed.
        assertEquals(4, manual.adapter.getItemCount());
        click(manual.recyclerView.findViewHolderForAdapterPosition(0).itemView);
        Intent next = shadowOf(manual).getNextStartedActivity();
        assertEquals(ManualTopicContentActivity.class.getName(), next.getComponent().getClassName());

        ManualTopicContentActivity content = Robolectric.buildActivity(ManualTopicContentActivity.class, next).setup().get();
        // The first topic's title and the start of its text are shown on the content screen.
        assertEquals("Boards", content.titleView.getText().toString());
        assertTrue(content.contentView.getText().toString().startsWith("A board holds columns of cards."));
    }

    // Share the image card -> the card is written to a new gallery entry as a PNG and that entry sent with ACTION_SEND
    @Test
    public void imageCardSavedToGalleryAndShared() throws Exception {
        // reached from the running app, past the first start that fills the new database
        offMain(() -> AppDbManager.getDb().getOpenHelper().getWritableDatabase());
        AppConfig.setDbBuiltinInserted(true);
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        drain();
        layout(activity.binding.getRoot());
        // the gallery entry the card goes into
        Uri entry = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // With the next id set to 0, the first insert into the content resolver gets the entry
        // ending in /1.
        shadowOf(activity.getApplicationContext().getContentResolver()).setNextDatabaseIdForInserts(0);
        // Bytes the screen writes to that entry are collected in png, so the test can check that
        // an image was actually written.
        shadowOf(activity.getApplicationContext().getContentResolver()).registerOutputStream(entry, png);
        click(activity.saveButton);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The URI shared is the entry just written.
        assertEquals(entry, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(png.size() > 0);
        // The first insert recorded by the shadow resolver carries the new entry's columns,
        // including its MIME type.
        ContentValues row = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("image/png", row.getAsString(MediaStore.Images.Media.MIME_TYPE));
    }

    // The card's saved PNG shows the words typed on it: two texts give two different pictures, neither blank
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w393dp-h851dp-xxhdpi")
    public void imageCardPictureShowsTheTypedText() throws Exception {
        offMain(() -> AppDbManager.getDb().getOpenHelper().getWritableDatabase());
        AppConfig.setDbBuiltinInserted(true);
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        drain();
        // Insert ids start over so the two saves land on /1 and /2, one registered per round.
        shadowOf(activity.getContentResolver()).setNextDatabaseIdForInserts(0);
        java.io.ByteArrayOutputStream[] png = {new java.io.ByteArrayOutputStream(), new java.io.ByteArrayOutputStream()};
        String[] texts = {"Ten new words a day", "The whole plan is done"};
        for (int i = 0; i < 2; i++) {
            shadowOf(activity.getContentResolver())
                    .registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + (i + 1)), png[i]);
            // Each round types a different text and lays the card out again before saving, so the
            // saved picture is drawn from that text.
            activity.contentEdit.setText(texts[i]);
            layout(activity.binding.getRoot());
            click(activity.saveButton);
        }
        // Two texts that produced identical bytes would mean the text never reached the picture.
        assertFalse(java.util.Arrays.equals(png[0].toByteArray(), png[1].toByteArray()));
        for (java.io.ByteArrayOutputStream saved : png) {
            Bitmap card = android.graphics.BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size());
            int[] pixels = new int[card.getWidth() * card.getHeight()];
            card.getPixels(pixels, 0, card.getWidth(), 0, 0, card.getWidth(), card.getHeight());
            // A blank card would decode to a single colour, so more than one distinct pixel value
            // shows something was drawn on it.
            assertTrue(java.util.Arrays.stream(pixels).distinct().count() > 1);
        }
    }

    // A VIP picks a gallery picture for a card, then deletes it -> its ImageKeepers row comes and goes
    @Test
    public void cardPictureAddedThenDeleted() throws Exception {
        AppConfig.setMembershipExp(System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
        Application app = ApplicationProvider.getApplicationContext();
        // With the image permission granted, picking from the gallery goes straight to the picker
        // instead of asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        File picture = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The picture is a real 40 x 30 PNG on disk, so decoding it as the picked image works.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Type 3 and id 7L are the keys the test later queries with getImageKeepers(3, 7L). The
        // image count starts at 0, and no server sync is requested.
        Intent intent = new Intent(app, ImageViewerActivity.class).setAction(ImageViewerActivity.ACTION_EDIT)
                .putExtra(ImageViewerActivity.EXTRA_PARM_TYPE, 3).putExtra(ImageViewerActivity.EXTRA_PARM_ID, 7L)
                .putExtra(ImageViewerActivity.EXTRA_IMAGE_COUNT, 0)
                .putExtra(ImageViewerActivity.EXTRA_PARM_SYNC2SEVER, false);
        ImageViewerActivity activity = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        drain();
        // Adding shows the PictureFromDialog sheet, which is found below by scanning the fragment
        // manager.
        click(activity.addButton);
        shadowOf(Looper.getMainLooper()).idle();
        PictureFromDialog dialog = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PictureFromDialog) dialog = (PictureFromDialog) f;
        }
        // The gallery option starts a pick activity, whose result is faked next with the file's
        // URI.
        click(dialog.requireView().findViewById(R.id.gallery));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        drain();
        // Picking the picture stores one ImageKeepers row for type 3 and id 7.
        assertEquals(1, offMain(() -> AppDbManager.getDb().kbCardStore().getImageKeepers(3, 7L)).size());

        layout(activity.thumbnailList);
        ThumbnailRecyclerViewAdapter.ViewHolder thumb =
                (ThumbnailRecyclerViewAdapter.ViewHolder) activity.thumbnailList.findViewHolderForAdapterPosition(0);
        // a thumbnail in the strip is a small tile, not as wide as the strip
        assertTrue(thumb.itemView.getWidth() < activity.thumbnailList.getWidth() / 4);
        // Deleting the only thumbnail removes its row.
        click(thumb.deleteButton);
        drain();
        assertEquals(0, offMain(() -> AppDbManager.getDb().kbCardStore().getImageKeepers(3, 7L)).size());
        click(activity.backButton);
        drain();
        // The default of -1 tells a missing extra apart from a count of 0, so the count handed
        // back must really be 0.
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra(ImageViewerActivity.EXTRA_IMAGE_COUNT, -1));
    }

    // Run the floating timer and end it early (long press on stop) -> the focus record screen saves the
    // session at its minimum of one minute, taken off the focus goal
    @Test
    public void floatingTimerEndsInFocusRecord() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // The service is built with the floating-timer action, and the same intent is used to get
        // its binder.
        Intent bind = new Intent(app, ForegroundService2.class).setAction("ACTION_PLAY_FLOAT_TIMER");
        ForegroundService2 service = Robolectric.buildService(ForegroundService2.class, bind).create().get();
        // Any bindService call to ForegroundService2 receives this service's binder, so the window
        // talks to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ForegroundService2.class), service.onBind(bind));
        TimerFloatingWindow window = new TimerFloatingWindow(app);
        window.open();
        shadowOf(Looper.getMainLooper()).idle();
        // Starts the timer, which then runs for 20 simulated seconds.
        click(window.playPauseButton);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // A long press on stop ends the session early and starts the focus record screen from the
        // application context.
        window.stopButton.performLongClick();

        Intent record = shadowOf(app).getNextStartedActivity();
        assertEquals(FocusRecordHistoryActivity.class.getName(), record.getComponent().getClassName());
        // Twenty seconds come to less than a minute, and the record is set to 1 minute.
        assertEquals(1, record.getIntExtra("EXTRA_MINUTES", 0));
        FocusRecordHistoryActivity history = Robolectric.buildActivity(FocusRecordHistoryActivity.class, record).setup().get();
        drain();
        SaveFocusRecordDialog dialog = (SaveFocusRecordDialog) history.getSupportFragmentManager()
                .findFragmentByTag(FocusRecordHistoryActivity.class.getSimpleName());
        dialog.saveButton.performClick();
        drain();
        List<FocusRecord> records = offMain(AppDbManager::getAllFocusRecords);
        assertEquals(1, records.size());
        // Records from the floating timer are saved with type 1.
        assertEquals(1, records.get(0).type);
        // the saved minutes come off the focus goal's hours left
        assertEquals(10000.0 - 1 / 60.0, offMain(() -> AppDbManager.getFocusSetting().getFocusHoursLeft()), 1e-9);
        // The floating window is closed once the checks are done.
        window.close();
    }

    // Turning the phone while the focus record dialog is open asks again without crashing; once saved,
    // turning it does not ask again
    @Test
    public void focusRecordDialogSurvivesRotation() throws Exception {
        // Opening the history screen with ACTION_CREATE_RECORD and 3 minutes shows the save dialog
        // at once.
        Intent record = new Intent(ApplicationProvider.getApplicationContext(), FocusRecordHistoryActivity.class)
                .setAction("ACTION_CREATE_RECORD").putExtra("EXTRA_MINUTES", 3);
        ActivityController<FocusRecordHistoryActivity> controller =
                Robolectric.buildActivity(FocusRecordHistoryActivity.class, record).setup();
        drain();
        // Recreating while the dialog is open must bring it back, and it is found in the new
        // activity's fragment manager under the same tag.
        controller.recreate();
        drain();
        SaveFocusRecordDialog dialog = (SaveFocusRecordDialog) controller.get().getSupportFragmentManager()
                .findFragmentByTag(FocusRecordHistoryActivity.class.getSimpleName());
        dialog.saveButton.performClick();
        drain();
        // After saving, recreating must not show the dialog again.
        controller.recreate();
        drain();
        assertEquals(null, controller.get().getSupportFragmentManager()
                .findFragmentByTag(FocusRecordHistoryActivity.class.getSimpleName()));
        List<FocusRecord> records = offMain(AppDbManager::getAllFocusRecords);
        assertEquals(1, records.size());
        // Records created from the history screen are saved with type 3.
        assertEquals(3, records.get(0).type);
    }

    // Turning the phone while the picture sheet is open closes the sheet instead of crashing
    @Test
    public void picturePickerClosesWhenRecreated() throws Exception {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // The sheet is shown under the tag "picker" with a callback that does nothing.
        new PicturePickerDialog("card", uri -> { }).show(host.get().getSupportFragmentManager(), "picker");
        shadowOf(Looper.getMainLooper()).idle();
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation no fragment with that tag is left.
        assertEquals(null, host.get().getSupportFragmentManager().findFragmentByTag("picker"));
    }

    // A big day 3 d 5 h 30 min ahead counts down as 3 days, 5 hours, 30 minutes
    @Test
    public void bigDayCountdownSplitsTimeLeft() throws Exception {
        // 3 days, 5 hours and 30 minutes are (72 + 5) x 60 + 30 = 4650 minutes, or 279,000,000 ms.
        // The extra 30 s keeps the minutes at 30 after startup and the two idled seconds, instead
        // of dropping to 29.
        long deadline = System.currentTimeMillis() + ((3 * 24 + 5) * 60 + 30) * 60_000L + 30_000L;
        offMain(() -> {
            GeneralItem day = new GeneralItem();
            day.id = "ID_BIG_DAY1";
            day.setTitle("ic_tag_in_love");
            day.setDeadline(deadline);
            AppDbManager.addGeneral(day);
            return null;
        });
        BigDaysActivity activity = Robolectric.buildActivity(BigDaysActivity.class).setup().get();
        drain();
        // The two idled seconds let the countdown refresh its fields before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView pages = (RecyclerView) ((ViewPager2) activity.findViewById(R.id.pager)).getChildAt(0);
        View page = pages.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("3", ((android.widget.TextView) page.findViewById(R.id.summary_text)).getText().toString());
        assertEquals("5", ((android.widget.TextView) page.findViewById(R.id.hours_text)).getText().toString());
        assertEquals("30", ((android.widget.TextView) page.findViewById(R.id.minutes_text)).getText().toString());
    }

    // The chart screen as the plan list opens it (type 2) shows the plan charts; its help has three pages
    @Test
    public void planChartScreenAndItsHelp() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ChartActivity.class)
                .putExtra("ChartFragment.CHART_TYPE", 2);
        ChartActivity activity = Robolectric.buildActivity(ChartActivity.class, intent).setup().get();
        drain();
        ChartFragment chart = (ChartFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Type 2 puts the view model into Plan mode, which shows the pie and the line chart as
        // child fragments.
        assertEquals(ChartViewModel.ViewMode.Plan, chart.viewModel.getMode().getValue());
        assertNotNull(chart.getChildFragmentManager().findFragmentById(R.id.pie));
        assertNotNull(chart.getChildFragmentManager().findFragmentById(R.id.line));

        // The arrow icon opens the help sheet tagged "ChartFragmentShowHelp".
        chart.binding.arrowIcon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        HelpBottomDialog help = (HelpBottomDialog) chart.getChildFragmentManager().findFragmentByTag("ChartFragmentShowHelp");
        assertEquals(3, help.items.size());
    }

    // Untick the kanban tab in the tab-bar settings and save -> the bar keeps the other four in order and
    // the main screen restarts; with every tab unticked nothing is saved
    @Test
    public void tabBarCustomisedAndSaved() throws Exception {
        CustomMainNavBarActivity activity = Robolectric.buildActivity(CustomMainNavBarActivity.class).setup().get();
        drain();
        layout(activity.recyclerView);
        ((CustomMainNavBarActivity.NavBarAdapter.ItemViewHolder) activity.recyclerView.findViewHolderForAdapterPosition(0))
                .checkBox.performClick();
        activity.saveButton.performClick();
        assertEquals(java.util.Arrays.asList(2, 3, 4, 6), AppConfig.getMainBottomNavItemIds());
        // Saving a changed bar restarts the main screen.
        assertEquals(com.selnoza.supermemory.kotlin.main.MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Positions 1 to 4 are unticked as well, so no tab is ticked.
        for (int i = 1; i < 5; i++) {
            ((CustomMainNavBarActivity.NavBarAdapter.ItemViewHolder) activity.recyclerView.findViewHolderForAdapterPosition(i))
                    .checkBox.performClick();
        }
        activity.saveButton.performClick();
        // With every tab unticked the save does nothing: the ids stay as before, and no activity
        // is started. The earlier intent was already consumed, so a null here is the second save's
        // result.
        assertEquals(java.util.Arrays.asList(2, 3, 4, 6), AppConfig.getMainBottomNavItemIds());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    // My apps, companion app not installed -> its store page opens and the screen closes
    @Test
    public void myAppsOpensStorePageOfMissingApp() throws Exception {
        // MarketHelper's static state is reset so that no earlier test's result about installed
        // apps carries over.
        MarketHelper.reset();
        MyAppsActivity activity = Robolectric.buildActivity(MyAppsActivity.class).setup().get();
        drain();
        click(activity.launchCard);
        // The store page is started from the application context, so it is read from the
        // application's shadow.
        Intent store = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.xcdz.superledger", store.getDataString());
        assertTrue(activity.isFinishing());
    }

    // The study materials' Shijing tile opens the poem list, laid out
    private TangShiActivity openShijing() throws Exception {
        MaterialsActivity materials = Robolectric.buildActivity(MaterialsActivity.class).setup().get();
        drain();
        layout(materials.recyclerView);
        // Tile 3 of the materials grid opens the poem list in browse mode.
        click(materials.recyclerView.findViewHolderForAdapterPosition(3).itemView);
        TangShiActivity poems = Robolectric.buildActivity(TangShiActivity.class,
                shadowOf(materials).getNextStartedActivity()).setup().get();
        layout(poems.recyclerView);
        return poems;
    }

    // Browse the Shijing poems in the study materials and open one -> the viewer shows that poem, body left-aligned
    @Test
    public void poemOpenedInViewer() throws Exception {
        TangShiActivity poems = openShijing();
        TangShiActivity.PoemAdapter.PoemViewHolder row =
                (TangShiActivity.PoemAdapter.PoemViewHolder) poems.recyclerView.findViewHolderForAdapterPosition(1);
        // Opened for browsing, not picking, the rows hide their checkboxes.
        assertEquals(View.GONE, row.checkBox.getVisibility());
        click(row.itemView);
        Intent toViewer = shadowOf(poems).getNextStartedActivity();
        assertEquals(TangShiViewerActivity.class.getName(), toViewer.getComponent().getClassName());

        TangShiViewerActivity viewer = Robolectric.buildActivity(TangShiViewerActivity.class, toViewer).setup().get();
        // Row 1 is the second poem, so the viewer shows its title, poet and dynasty.
        assertEquals("Shijing2", viewer.titleView.getText().toString());
        assertEquals("Poet2", viewer.authorView.getText().toString());
        assertEquals("Dynasty", viewer.dynastyView.getText().toString());
        assertEquals("Placeholder line two.", viewer.contentView.getText().toString().trim());
        // the manifest declares no RTL support, so only the raw (unresolved) alignment shows the setting
        assertEquals(View.TEXT_ALIGNMENT_TEXT_START,
                (int) org.robolectric.util.ReflectionHelpers.callInstanceMethod(viewer.contentView, "getRawTextAlignment"));
        // Pressing the image closes the viewer.
        viewer.binding.image.performClick();
        assertTrue(viewer.isFinishing());
    }

    // Turning the phone while a poem is open keeps that poem in the viewer
    @Test
    public void poemViewerKeepsItsPoemWhenRecreated() throws Exception {
        TangShiActivity poems = openShijing();
        click(poems.recyclerView.findViewHolderForAdapterPosition(1).itemView);
        ActivityController<TangShiViewerActivity> viewer =
                Robolectric.buildActivity(TangShiViewerActivity.class, shadowOf(poems).getNextStartedActivity()).setup();
        // After recreation the viewer still shows the poem from its starting intent.
        viewer.recreate();
        assertEquals("Shijing2", viewer.get().titleView.getText().toString());
    }

    // On a phone the study materials grid lays its tiles in rows as tall as their content, so it shows several rows
    @Test
    @Config(qualifiers = "w393dp-h851dp-xxhdpi")
    public void materialsGridShowsSeveralRowsOfTiles() throws Exception {
        // the first start of a fresh install stores the built-in records before it fills its grid
        Robolectric.buildActivity(MaterialsActivity.class).setup();
        // This first instance is started only so that its first run stores the built-in records;
        // the grid is then taken from a second instance.
        drain();
        RecyclerView grid = Robolectric.buildActivity(MaterialsActivity.class).setup().get().recyclerView;
        drain();
        // More than six tiles laid out means the grid shows several rows.
        assertTrue(grid.getChildCount() > 6);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Each tile must be shorter than a third of the grid, so at least three rows fit.
            assertTrue(grid.getChildAt(i).getHeight() < grid.getHeight() / 3);
        }
    }

    // The titles of neighbouring tiles in a row keep a gap ("Title toefl vocabulary" and "Title master ...")
    @Test
    public void materialsTileTitlesKeepAGap() throws Exception {
        MaterialsActivity materials = Robolectric.buildActivity(MaterialsActivity.class).setup().get();
        drain();
        layout(materials.recyclerView);
        // Positions 6 and 7 are neighbours in the same row.
        android.widget.TextView toefl = ((MaterialsActivity.ShortcutAdapter.ViewHolder) materials.recyclerView.findViewHolderForAdapterPosition(6)).titleView;
        android.widget.TextView master = ((MaterialsActivity.ShortcutAdapter.ViewHolder) materials.recyclerView.findViewHolderForAdapterPosition(7)).titleView;
        int[] left = new int[2];
        int[] right = new int[2];
        toefl.getLocationOnScreen(left);
        master.getLocationOnScreen(right);
        // The left tile's title must end before the right tile's title begins on screen.
        assertTrue(left[0] + toefl.getWidth() < right[0]);
    }

    /**
     * Lays out the letter index and returns the holder at the given position, so its badge can be
     * read.
     */
    private static VocabularyViewActivity.IndexAdapter.IndexHolder letter(VocabularyViewActivity words, int position) {
        layout(words.detailRecyclerView);
        return (VocabularyViewActivity.IndexAdapter.IndexHolder) words.detailRecyclerView.findViewHolderForAdapterPosition(position);
    }

    /**
     * Taps a letter, waits for its words to load, and lays out the word list so word rows can be
     * tapped.
     */
    private static void openLetter(VocabularyViewActivity words, int position) throws Exception {
        click(letter(words, position).itemView);
        drain();
        layout(words.exampleRecyclerView);
    }

    // From the note editor tick a CET-4 word in the study materials -> the letter counts the pick and the
    // word is appended to the note's preview
    @Test
    public void wordPickedFromVocabularyIntoNote() throws Exception {
        HtmlEditorNewActivity editor = openNoteEditor("<p>note</p>", 400000);
        editor.saveButton.performClick();
        Intent toMaterials = shadowOf(editor).getNextStartedActivity();
        MaterialsActivity materials = Robolectric.buildActivity(MaterialsActivity.class, toMaterials).setup().get();
        layout(materials.recyclerView);
        // Tile 9 opens the vocabulary in select mode, ACTION_CET4_SELECT.
        click(materials.recyclerView.findViewHolderForAdapterPosition(9).itemView);
        Intent toWords = shadowOf(materials).getNextStartedActivity();
        assertEquals("ACTION_CET4_SELECT", toWords.getAction());

        VocabularyViewActivity words = Robolectric.buildActivity(VocabularyViewActivity.class, toWords).setup().get();
        drain();
        // The vocabulary has three letters, and the first holds two words.
        assertEquals(3, words.indexAdapter.getItemCount());
        openLetter(words, 0);
        assertEquals(2, words.wordAdapter.getItemCount());
        // Ticks the word at position 1 of the first letter.
        words.exampleRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The first press of playAudioImage goes back from the letter's words to the letter index,
        // where the badge shows one pick.
        words.binding.playAudioImage.performClick();
        assertEquals("1", letter(words, 0).countBadge.getText().toString());
        // The second press confirms the selection and sets RESULT_OK.
        words.binding.playAudioImage.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(words).getResultCode());

        shadowOf(materials).receiveResult(toWords, Activity.RESULT_OK, null);
        // The materials screen passes its result on with EXTRA_SELECTED set to 10.
        assertEquals(10, shadowOf(materials).getResultIntent().getIntExtra("EXTRA_SELECTED", 0));
        shadowOf(editor).receiveResult(toMaterials, shadowOf(materials).getResultCode(), shadowOf(materials).getResultIntent());
        // The word arrives as headword, bold phonetic, part of speech and meaning separated by
        // double &nbsp;, ending in a line break.
        assertEquals("ability&nbsp;&nbsp;<b>[\u0259\u02c8b\u026al\u0259ti]</b>&nbsp;&nbsp;n.&nbsp;&nbsp;power to do something<br/>",
                editor.previewContent);
    }

    // A letter picked from, left and opened again still lists all its words, the picked one ticked
    @Test
    public void pickedLetterReopenedListsAllWords() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), VocabularyViewActivity.class)
                .setAction("ACTION_CET4_SELECT");
        VocabularyViewActivity words = Robolectric.buildActivity(VocabularyViewActivity.class, intent).setup().get();
        drain();
        openLetter(words, 0);
        // Ticks the first word of letter 0, then leaves it for letter 1 and comes back.
        words.exampleRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        words.binding.playAudioImage.performClick();
        openLetter(words, 1);
        words.binding.playAudioImage.performClick();
        openLetter(words, 0);
        // On reopening, the letter lists both of its words, not only the picked one.
        assertEquals(2, words.wordAdapter.getItemCount());
        // the picked word shows ticked and is picked once
        assertTrue(((VocabularyViewActivity.WordAdapter.WordHolder)
                words.exampleRecyclerView.findViewHolderForAdapterPosition(0)).checkBox.isChecked());
        // selectedItems is static and holds the pick once, even though letter 0 was opened twice.
        assertEquals(1, VocabularyViewActivity.selectedItems.size());
    }

    // In a letter of 51 words the block list holds two blocks; tapping the second scrolls the short word
    // list to its first word, the 51st
    @Test
    public void wordBlockTappedScrollsToItsFirstWord() throws Exception {
        // Browse mode, ACTION_CET4_VIEW, is used to read letter 2, which holds 51 words.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), VocabularyViewActivity.class)
                .setAction("ACTION_CET4_VIEW");
        VocabularyViewActivity words = Robolectric.buildActivity(VocabularyViewActivity.class, intent).setup().get();
        drain();
        openLetter(words, 2);
        RecyclerView list = words.exampleRecyclerView;
        // With the list 400 px tall, only the first rows fit, so the last visible position is
        // below 50.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        assertTrue(words.layoutManager.findLastVisibleItemPosition() < 50);
        // The back button shows the block list for the letter.
        words.backImage.performClick();
        layout(words.wordRecyclerView);
        // 51 words make two blocks. The second block starts at the 51st word, position 50.
        assertEquals(2, words.blockAdapter.getItemCount());
        // Tapping the second block scrolls the word list to position 50.
        click(words.wordRecyclerView.findViewHolderForAdapterPosition(1).itemView);
        // Laying out again applies the scroll. Position 50 is the last item, so it is the last one
        // visible.
        list.layout(0, 0, 1080, 400);
        assertEquals(50, words.layoutManager.findLastVisibleItemPosition());
    }

    // Typing in the manual's search box lists only the topics whose text matches (full-text index)
    @Test
    public void manualSearchListsMatchingTopic() throws Exception {
        ManualActivity manual = Robolectric.buildActivity(ManualActivity.class).setup().get();
        drain();
        // a quoted word searches for the word alone
        for (String query : new String[]{"repeat", "\"repeat\""}) {
            // Setting the query without submitting it starts the debounced search.
            manual.searchView.setQuery(query, false);
            // Idling for debounceDelay runs the delayed search. drain lets the full-text query
            // finish and the list update.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(manual.debounceDelay));
            drain();
            layout(manual.recyclerView);
            assertEquals(1, manual.adapter.getItemCount());
            // Both the bare and the quoted word match only the Plans topic.
            assertEquals("Plans", ((ManualActivity.TopicAdapter.TopicViewHolder)
                    manual.recyclerView.findViewHolderForAdapterPosition(0)).titleView.getText().toString());
        }
    }

    // The boards tab's help reads title above text; its picture plays the kanban intro video, muted until the volume icon is tapped
    @Test
    public void kanbanHelpPlaysIntroVideo() throws Exception {
        // Remembering fragment 1 as the last shown makes KbMainFragment open the boards tab, whose
        // fragment is read from currentFragment.
        AppConfig.setLatestShownKanbanFragment(1);
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup so the kanban fragments can inflate with its attributes.
        host.get().setTheme(R.style.AppTheme);
        host.setup();
        KbMainFragment main = new KbMainFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commitNow();
        drain();
        KbKanbansFragment boards = (KbKanbansFragment) main.currentFragment;
        // The help button shows HelpBottomDialog under the tag "KbKanbansFragmentShowHelp".
        click(boards.helpButton);
        shadowOf(Looper.getMainLooper()).idle();
        HelpBottomDialog help = (HelpBottomDialog) boards.getChildFragmentManager().findFragmentByTag("KbKanbansFragmentShowHelp");
        // each topic's title stands above its text
        layout(help.recyclerView);
        android.view.ViewGroup row = (android.view.ViewGroup) help.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        // The first child of a help row is the topic's title, placed above the text.
        assertEquals(help.items.get(0).title, ((android.widget.TextView) row.getChildAt(0)).getText().toString());
        SpannableString overview = help.items.get(0).body;
        // The first clickable span in the first topic's body starts the video player with
        // ACTION_PLAY_LOCAL.
        overview.getSpans(0, overview.length(), ClickableSpan.class)[0].onClick(help.recyclerView);
        Intent play = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.ACTION_PLAY_LOCAL, play.getAction());

        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        assertEquals("android.resource://" + player.getPackageName() + "/" + R.raw.kanban_intro,
                shadowOf(player.videoView).getVideoURIString());
        // A fresh MediaPlayer is handed to the prepared listener so that its shadow records the
        // volumes the player sets.
        MediaPlayer media = new MediaPlayer();
        shadowOf(player.videoView).getOnPreparedListener().onPrepared(media);
        // The video starts muted at volume 0.
        assertEquals(0f, shadowOf(media).getLeftVolume(), 0f);
        player.volumeIcon.performClick();
        // Tapping the volume icon sets the volume to 0.8.
        assertEquals(0.8f, shadowOf(media).getLeftVolume(), 1e-6f);
    }

    // the gift-events shortcut asks a guest to log in; the prompt's button words read on its background (contrast at
    // least 4.5:1); its "go to login" button opens the login screen
    @Test
    public void giftEventsShortcutPromptsAGuestAndGoToLoginOpensLogin() throws Exception {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        host.get().setTheme(R.style.AppTheme);
        host.setup();
        ShortcutFragment shortcuts = new ShortcutFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, shortcuts).commitNow();
        // A GiftEvents shortcut is inserted at position 0, and notifyDataSetChanged lets the list
        // show it before layout.
        shortcuts.shortcuts.add(0, new ShortcutFragment.ShortcutItem(0, "Gift events", ShortcutFragment.ShortcutAction.GiftEvents));
        shortcuts.recyclerView.getAdapter().notifyDataSetChanged();
        layout(shortcuts.recyclerView);
        click(shortcuts.recyclerView.findViewHolderForAdapterPosition(0).itemView);
        // Tapping the shortcut as a guest shows an AlertDialog, the latest one shown.
        android.app.AlertDialog prompt = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.Button go = prompt.getButton(android.content.DialogInterface.BUTTON_POSITIVE);
        assertEquals(host.get().getString(R.string.goto_login), go.getText().toString());
        // The dialog's background colour sits in a GradientDrawable wrapped by the InsetDrawable
        // on the window's decor view.
        int background = ((android.graphics.drawable.GradientDrawable) ((android.graphics.drawable.InsetDrawable)
                prompt.getWindow().getDecorView().getBackground()).getDrawable()).getColor().getDefaultColor();
        for (int which : new int[] {android.content.DialogInterface.BUTTON_POSITIVE, android.content.DialogInterface.BUTTON_NEGATIVE}) {
            // Both the positive and the negative button text need a contrast ratio of at least 4.5
            // against that background.
            assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(prompt.getButton(which).getCurrentTextColor(), background) >= 4.5);
        }
        // Pressing "go to login" opens Login3Activity.
        go.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(com.selnoza.supermemory.java.ui.login.Login3Activity.class.getName(),
                shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());
    }

    // The fan events page marks the promotion seen and links its two channels; the Xiaohongshu link opens the
    // profile in that app
    @Test
    public void fanEventsLinksXiaohongshuProfile() throws Exception {
        FanEventsActivity activity = Robolectric.buildActivity(FanEventsActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), FanEventsActivity.class)).setup().get();
        drain();
        // Opening the page marks the fans-event promotion as prompted.
        assertTrue(AppConfig.isFansEventPrompted());
        Spanned text = (Spanned) activity.contentText.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The page text carries exactly two clickable links.
        assertEquals(2, links.length);

        // The second link starts a view intent with the profile URI, addressed to the app's
        // package so it opens in that app.
        links[1].onClick(activity.contentText);
        Intent xhs = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertEquals("xhsdiscover://user/0123456789abcdef01234567", xhs.getDataString());
        assertEquals("com.xingin.xhs", xhs.getPackage());
        // The back button finishes the page.
        click(activity.backButton);
        assertTrue(activity.isFinishing());
    }
}
