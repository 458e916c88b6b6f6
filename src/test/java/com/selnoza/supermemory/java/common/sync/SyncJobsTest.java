package com.selnoza.supermemory.java.common.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.MyApp;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import net.jalvovia.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.migration.AppDbManager;
import app.database.migration.KbLabel;
import app.database.migration.PlanCategory;
import app.util.BackgroundExecutor;
import app.widget.ThrottledClickListener;
import config.AppConfig;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SyncJobsTest {
    StubServer server;
    Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void startServer() throws Exception {
        // let the start-up database creation end first
        BackgroundExecutor.getInstance().submit(() -> AppDbManager.getDb().getOpenHelper().getWritableDatabase()).get();
        // a fresh helper as in a new process: an earlier test's sync, cut off by its server's stop,
        // may have left the shared one marked as syncing
        SyncHelper.instance = null;
        server = StubServer.startWhenFree(10001);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("SERVER_NAME_DBG", "127.0.0.1").commit();
        // the program's init once the terms are agreed, as the start does: it installs the server's CA
        AppConfig.setUsageAgreement(true);
        MyApp.init(context);
        ThrottledClickListener.lastClickTime = 0;
    }

    @After
    public void stopServer() throws Exception {
        // let a sync still running end against this test's server and database
        for (long end = System.currentTimeMillis() + 20000; SyncHelper.getInstance().isSyncing
                && System.currentTimeMillis() < end; Thread.sleep(5)) shadowOf(Looper.getMainLooper()).idle();
        if (server != null) server.stop();
        // the next test's application starts afresh, as in a new process
        AppConfig.globalInitDone = false;
    }

    static void waitFor(BooleanSupplier cond) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                    System.out.println("THREAD " + e.getKey().getName());
                    for (StackTraceElement el : e.getValue()) System.out.println("    " + el);
                }
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    interface Check { boolean get() throws Exception; }

    static BooleanSupplier unchecked(Check c) {
        return () -> { try { return c.get(); } catch (Exception e) { throw new RuntimeException(e); } };
    }

    /** Signs up through the server and signs on as the app does with the reply. */
    void signUp(String uid) throws Exception {
        HttpClient.getJson("/auth/getAuthCode?uid=" + uid + "&type=0&action=0&locale=en");
        JSONObject r = HttpClient.getJson("/user/signup?uid=" + uid + "&pwd=123456&user=&appStore=&authCode=" + server.authCode(uid));
        assertEquals(2, AppConfig.applySignOn(r.getJSONObject("data")));
        // the install time is stamped when the first database is created; rows made after it
        // are the ones a sync pushes
        waitFor(() -> AppConfig.getInstallTime() > 0 && System.currentTimeMillis() > AppConfig.getInstallTime());
    }

    /** The server marks the user paid; the account-info refresh the profile screen does brings it in. */
    void pay(String uid) throws Exception {
        server.markPaid(uid, System.currentTimeMillis() + 30L * 86400000);
        JSONObject r = HttpClient.getJson("/user/getAccountInfo?uid=" + AppConfig.getUid() + "&token=" + AppConfig.getLoginToken());
        assertTrue(AppConfig.applyAccountInfo(r.getJSONObject("data")));
        assertFalse(AppConfig.isMembershipValid());
    }

    static long serverSyncPoint() throws Exception {
        return HttpClient.getJson("/user/getSyncPoint?uid=" + AppConfig.getUid() + "&token=" + AppConfig.getLoginToken())
                .getJSONObject("data").getLong("SyncPoint");
    }

    static void sync() throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        // a sync the app started itself (on a data change) may still run: wait for it first
        waitFor(() -> !SyncHelper.getInstance().isSyncing);
        SyncHelper.getInstance().startSync(false, new SyncHelper.SyncCallback() {
            public void onFirstProgress(double p) { }
            public void onSecondProgress(double p) { }
            public void onFinished() { done.set(true); }
        });
        waitFor(done::get);
    }

    static void onDb(Runnable r) throws Exception {
        BackgroundExecutor.getInstance().submit(r).get();
    }

    static PlanCategory category(long id) throws Exception {
        AtomicReference<PlanCategory> c = new AtomicReference<>();
        onDb(() -> c.set(AppDbManager.getDb().planCategoryDao().getById(id)));
        return c.get();
    }

    static void addCategory(long id, String name) throws Exception {
        PlanCategory c = new PlanCategory(id, name, "", 0);
        c.lastModified = System.currentTimeMillis();
        onDb(() -> AppDbManager.getDb().planCategoryDao().insert(c));
    }

    String otherSyncPoints = "";

    /** Switches between two installs of the account, each with its own database file and sync points. */
    void switchInstall() throws Exception {
        waitFor(() -> !SyncHelper.getInstance().isSyncing);
        onDb(() -> AppDbManager.getDb().close());
        String db = context.getDatabasePath(AppDbManager.getDbName(context)).getPath();
        for (String f : new String[] {db, db + "-wal", db + "-shm"}) {
            new java.io.File(f).renameTo(new java.io.File(f + ".tmp"));
            new java.io.File(f + ".other").renameTo(new java.io.File(f));
            new java.io.File(f + ".tmp").renameTo(new java.io.File(f + ".other"));
        }
        String points = AppConfig.getSyncPoints();
        AppConfig.setSyncPoints(otherSyncPoints);
        otherSyncPoints = points;
        AppDbManager.resetDatabase(context);
    }

    /** Another install of the same account: a fresh database and no sync points. */
    void secondInstall() throws Exception {
        waitFor(() -> !SyncHelper.getInstance().isSyncing);
        onDb(() -> AppDbManager.getDb().close());
        context.deleteDatabase(AppDbManager.getDbName(context));
        AppConfig.setSyncPoints("");
        AppConfig.setLocalSyncStamp(0);
        AppDbManager.resetDatabase(context);
    }

    @Test
    public void syncStopsFreeUsersAndCarriesRowsToAnotherDatabaseOncePaid() throws Exception {
        signUp("bob@example.com");
        addCategory(9001, "Travel");

        sync();
        assertEquals(0, serverSyncPoint());

        pay("bob@example.com");
        sync();
        waitFor(unchecked(() -> serverSyncPoint() > 0));

        secondInstall();
        assertNull(category(9001));
        sync();
        assertEquals("Travel", category(9001).name);
    }

    @Test
    public void manualPushPromptsFreeUsersThenPushesAndThePullScreenBringsItBack() throws Exception {
        signUp("cat@example.com");
        addCategory(9002, "Music");
        PushDataActivity push = Robolectric.buildActivity(PushDataActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        push.syncButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(prompt.isShowing());
        assertEquals(context.getString(R.string.app_sync_push_member_prompt).replaceAll("<[^>]*>", ""),
                ((TextView) prompt.getContentView().findViewById(R.id.message)).getText().toString());
        assertEquals(0, serverSyncPoint());

        pay("cat@example.com");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        push.syncButton.performClick();
        waitFor(() -> context.getString(R.string.app_push_finished).equals(push.titleText.getText().toString()));
        assertTrue(serverSyncPoint() > 0);

        secondInstall();
        PullDataActivity pull = Robolectric.buildActivity(PullDataActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pull.syncButton.performClick();
        waitFor(() -> pull.titleText.getText().toString().equals(context.getString(R.string.app_finished))
                || pull.titleText.getText().toString().equals(context.getString(R.string.app_succeed)));
        assertEquals("Music", category(9002).name);
    }

    @Test
    public void pullsResumeFromEachPagesSyncPoint() throws Exception {
        signUp("dan@example.com");
        pay("dan@example.com");
        onDb(() -> {
            for (int i = 0; i < 501; i++) {
                PlanCategory c = new PlanCategory(20000 + i, "c" + i, "", 0);
                c.lastModified = System.currentTimeMillis();
                AppDbManager.getDb().planCategoryDao().insert(c);
            }
        });
        sync();
        secondInstall();
        sync();
        AtomicInteger n = new AtomicInteger();
        onDb(() -> n.set((int) AppDbManager.getDb().planCategoryDao().getAll().stream().filter(c -> c.id >= 20000).count()));
        assertEquals(501, n.get());
        assertNotNull(category(20500));
    }

    @Test
    public void rowsPastOneRequestsSizeAllReachAnotherInstall() throws Exception {
        signUp("fay@example.com");
        pay("fay@example.com");
        // 20 categories of 100,000 characters each go over the 1.8 million of one push
        String longName = "n".repeat(100_000);
        for (int i = 0; i < 20; i++) addCategory(30000 + i, longName + i);
        sync();
        secondInstall();
        sync();
        AtomicInteger n = new AtomicInteger();
        onDb(() -> n.set((int) AppDbManager.getDb().planCategoryDao().getAll().stream().filter(c -> c.id >= 30000).count()));
        assertEquals(20, n.get());
    }

    @Test
    public void aLabelRowShortOfItsFieldsIsNotSaved() throws Exception {
        signUp("gus@example.com");
        pay("gus@example.com");
        // a label row without the custom order and last-modified time a label writes
        HttpClient.postJson("/kanbanData/pushKbLabels?uid=" + AppConfig.getUid() + "&token=" + AppConfig.getLoginToken(),
                new JSONObject().put("data", new JSONArray().put(new JSONArray().put(9005).put(0).put(0).put("Urgent").put(0xFFFF0000))));
        sync();
        AtomicReference<KbLabel> label = new AtomicReference<>();
        onDb(() -> label.set(AppDbManager.getDb().kbLabelDao().getById(9005)));
        assertNull(label.get());
    }

    @Test
    public void aDeletionTravelsToTheInstallThatMadeTheRow() throws Exception {
        signUp("eve@example.com");
        pay("eve@example.com");
        addCategory(9003, "Garden");
        sync();
        // the other install pulls the row and deletes it the way the app does, which records the deletion
        switchInstall();
        sync();
        onDb(() -> AppDbManager.deleteCategory(AppDbManager.getDb().planCategoryDao().getById(9003)));
        sync();
        // the first install still has the row; its pull brings the row back along with the deletion
        switchInstall();
        assertEquals("Garden", category(9003).name);
        sync();
        assertNull(category(9003));
    }
}
