/*
 * Robolectric tests that drive single screens outside the main tabs: the kanban "today" pages, the
 * about screen, the account-binding screen and the bundled-document browser. Tests that need data
 * first write rows through AppDbManager on the BackgroundExecutor and block on the future, so the
 * rows exist before the activity is built and loads them asynchronously. The binding test also
 * runs a local StubServer, points the app at it and signs users on through HttpClient. setUp and
 * tearDown reset shared static state (click throttle, init flag, server) so each test starts from
 * a fresh application.
 */
package com.selnoza.supermemory.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.selnoza.supermemory.ui.main.home.HomeScreensTest.waitFor;
import static org.robolectric.Shadows.shadowOf;
import static com.selnoza.supermemory.java.ui.kanban.KanbanBoardJobsTest.contrastBehind;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import com.selnoza.supermemory.java.common.BindAccountInfoBottomDialog;
import com.selnoza.supermemory.java.common.MyApp;
import com.selnoza.supermemory.java.common.TermsActivity;
import com.selnoza.supermemory.ui.kanban.KanbanTodayActivity;
import com.selnoza.supermemory.ui.main.mine.AboutActivity;
import com.selnoza.supermemory.ui.main.mine.BindAccountsActivity;
import com.selnoza.webbrowser.WebBrowserActivity;

import net.jalvovia.HttpClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import app.database.migration.AppDbManager;
import app.database.migration.Kanban;
import app.database.migration.KbCard;
import app.database.migration.KbList;
import app.util.BackgroundExecutor;
import app.util.Utilities;
import app.widget.ThrottledClickListener;
import config.AppConfig;
import server.StubServer;

/** The other version's screens outside the home tab: kanban today, about, account bindings, the document browser. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    /**
     * Set only by the binding test; tearDown stops it when present so its port is free for the
     * next run.
     */
    StubServer server;

    @Before
    public void setUp() throws Exception {
        // the start-up database creation holds AppDbManager and then wants AppConfig; let it end
        // before a sign-on holds AppConfig and then wants AppDbManager
        BackgroundExecutor.getInstance().submit(() -> AppDbManager.getDb().getOpenHelper().getWritableDatabase()).get();
        // A zero last-click time keeps a click from an earlier test from counting against this
        // test's first click.
        ThrottledClickListener.lastClickTime = 0;
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
        // the next test's application starts afresh, as in a new process
        AppConfig.globalInitDone = false;
    }

    /**
     * Builds, stores and returns one card due at remindTime; it writes to the database, so callers
     * run it on the BackgroundExecutor. A boardId of 0 leaves the card on no board, and the today
     * screen groups such cards under a board with id 0.
     */
    static KbCard card(long boardId, long listId, long remindTime) {
        KbCard card = new KbCard();
        card.cardId = AppDbManager.genKbNewId(card);
        card.kanbanId = boardId;
        card.listId = listId;
        card.name = "Card on " + boardId;
        card.remindTime = remindTime;
        AppDbManager.addKbCard(card);
        return card;
    }

    @Test
    public void kanbanTodayPagesTheCollectionAndEachBoardWithCardsDueToday() throws Exception {
        // One hour past today's midnight is always today whatever the current time, so the first
        // two cards are due today and the third, three days later, is not.
        long soon = Utilities.startOfDayMillis(new Date()) + 3600_000L;
        BackgroundExecutor.getInstance().submit(() -> {
            Kanban board = new Kanban();
            board.id = 701;
            board.name = "Board 701";
            AppDbManager.addKanban(board);
            KbList list = new KbList();
            list.listId = AppDbManager.genKbNewId(list);
            list.kanbanId = 701;
            list.name = "To do";
            AppDbManager.addKbList(list);
            card(701, list.listId, soon);
            // A card with board and list 0, which the screen should put in its own group ahead of
            // board 701.
            card(0, 0, soon);
            card(701, list.listId, soon + 3 * 24 * 3600_000L);
        }).get(10, TimeUnit.SECONDS);

        KanbanTodayActivity a = Robolectric.buildActivity(KanbanTodayActivity.class, new Intent()).setup().get();
        // The screen loads asynchronously; two groups are expected: id 0 for the card without a
        // board and 701 for the board, with the card due in three days adding nothing.
        waitFor(() -> a.kanbans.size() == 2);
        assertEquals(2, a.kanbansAdapter.getItemCount());
        // The test relies on the map's iteration order: the id-0 group comes first, then board
        // 701.
        Kanban[] boards = a.kanbans.keySet().toArray(new Kanban[0]);
        assertEquals(0, boards[0].id);
        assertEquals(701, boards[1].id);
        // Board 701 holds two cards, but only the one due today is paged.
        assertEquals(1, a.kanbans.get(boards[1]).size());
        // The board's tasks hold its lists, so the first entry is the list created above.
        assertEquals("To do", boards[1].tasks.get(0).name);
        assertEquals(View.VISIBLE, a.viewPager.getVisibility());
    }

    // The card's title lies on its coloured container, not on the white page
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void kanbanTodayShowsADarkCardsTitleReadably() throws Exception {
        // Same "today" time as the first test, so the card is shown on the today page.
        long soon = Utilities.startOfDayMillis(new Date()) + 3600_000L;
        BackgroundExecutor.getInstance().submit(() -> {
            Kanban board = new Kanban();
            board.id = 702;
            board.name = "Board 702";
            AppDbManager.addKanban(board);
            KbCard card = card(702, 0, soon);
            // The frame colour is set after the insert and written back with an update, giving the
            // card a dark opaque container for its title.
            card.frameColor = 0xFF415E87;
            AppDbManager.updateKbCard(card);
        }).get(10, TimeUnit.SECONDS);

        KanbanTodayActivity a = Robolectric.buildActivity(KanbanTodayActivity.class, new Intent()).setup().get();
        waitFor(() -> a.kanbans.size() == 1);
        // Native graphics mode renders real pixels, so the colour behind the title can be sampled
        // from the decor view.
        View page = a.getWindow().getDecorView();
        java.util.ArrayList<View> titles = new java.util.ArrayList<>();
        page.findViewsWithText(titles, "Card on 702", View.FIND_VIEWS_WITH_TEXT);
        // 4.5:1 is the WCAG minimum contrast ratio for normal-size text.
        assertTrue(contrastBehind(page, (android.widget.TextView) titles.get(0)) >= 4.5);
    }

    // a today card's checklist item shows its tick box beside its name, not on a line of its own below
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w393dp-h851dp-xxhdpi")
    public void kanbanTodayShowsAChecklistItemsTickBoxBesideItsName() throws Exception {
        // The fixed screen size and density give a real phone layout, so the row positions
        // compared below are meaningful.
        long soon = Utilities.startOfDayMillis(new Date()) + 3600_000L;
        BackgroundExecutor.getInstance().submit(() -> {
            KbCard card = card(0, 0, soon);
            // The card reports one checklist, matching the single checklist written next.
            card.listCount = 1;
            AppDbManager.updateKbCard(card);
            app.database.migration.KbChecklist checklist = new app.database.migration.KbChecklist();
            checklist.id = AppDbManager.genKbNewId(checklist);
            checklist.cardId = card.cardId;
            AppDbManager.addKbChecklist(checklist);
            app.database.migration.ChecklistItem item = new app.database.migration.ChecklistItem();
            item.itemId = AppDbManager.genKbNewId(item);
            item.cardId = card.cardId;
            item.checklistId = checklist.id;
            item.name = "Passport";
            AppDbManager.addKbChecklistItem(item);
        }).get(10, TimeUnit.SECONDS);

        KanbanTodayActivity a = Robolectric.buildActivity(KanbanTodayActivity.class, new Intent()).setup().get();
        waitFor(() -> a.kanbans.size() > 0);
        // Runs pending layout passes so the views have positions before they are compared.
        shadowOf(Looper.getMainLooper()).idle();
        java.util.ArrayList<View> names = new java.util.ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(names, "Passport", View.FIND_VIEWS_WITH_TEXT);
        View name = names.get(0);
        // The tick box is looked up in the same parent as the name, so both must belong to one
        // row.
        View box = ((View) name.getParent()).findViewById(com.selnoza.supermemory.R.id.tv_settimes);
        // The box's right edge at or left of the name's left edge means the box sits beside the
        // name, not below it.
        assertTrue(box.getRight() <= name.getLeft());
        // Each sum of top and bottom is twice a vertical centre; a difference of at most 2 keeps
        // the two centres within one pixel.
        assertEquals(name.getTop() + name.getBottom(), box.getTop() + box.getBottom(), 2);
    }

    @Test
    public void aboutShowsItsTextAndOpensTheServiceTerms() throws Exception {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class, new Intent()).setup().get();
        // The info text view is filled after setup, so the test waits until it exists.
        waitFor(() -> a.infoText != null);
        assertTrue(a.infoText.getText().toString().contains("有个计划"));
        // Advances the main looper clock by one second and runs whatever falls due before the
        // click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.binding.secondSection.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // The second section starts TermsActivity with action ACTION_SERVICE rather than another
        // screen.
        assertEquals(TermsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ACTION_SERVICE", next.getAction());
    }

    /** Signs up through the server. */
    JSONObject signUp(String uid) throws Exception {
        // The auth-code request must come first, since it makes the stub server record the code
        // that the sign-up request then reads back through server.authCode.
        HttpClient.getJson("/auth/getAuthCode?uid=" + uid + "&type=0&action=0&locale=en");
        return HttpClient.getJson("/user/signup?uid=" + uid + "&pwd=123456&user=&appStore=&authCode=" + server.authCode(uid));
    }

    /**
     * Builds the binding screen and waits until its asynchronous load has filled primaryAccount.
     */
    static BindAccountsActivity openBindings() throws Exception {
        BindAccountsActivity a = Robolectric.buildActivity(BindAccountsActivity.class, new Intent()).setup().get();
        waitFor(() -> a.primaryAccount != null);
        return a;
    }

    @Test
    public void bindAccountsBindsAStoredSecondaryLoginAndUnbindsIt() throws Exception {
        // Port 10001; the server's recorded requests are read later to check the binding request.
        server = StubServer.startWhenFree(10001);
        // Points the app's debug server name at the loopback address, so HttpClient calls reach
        // the stub server.
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())
                .edit().putString("SERVER_NAME_DBG", "127.0.0.1").commit();
        // the program's init once the terms are agreed, as the start does: it installs the server's CA
        AppConfig.setUsageAgreement(true);
        MyApp.init(ApplicationProvider.getApplicationContext());
        // Creates the account that will be bound as the secondary one; binding needs it to exist
        // on the server.
        signUp("ottilie.brandvold@fernhollow.test");
        // sign on as ann the way the app does with the reply; the new user's database is made anew
        AppConfig.applySignOn(signUp("ann@example.com").getJSONObject("data"));
        // Opens the signed-on user's new database before the screen queries it, for the same
        // lock-order reason as in setUp.
        BackgroundExecutor.getInstance().submit(() -> AppDbManager.getDb().getOpenHelper().getWritableDatabase()).get();
        BindAccountsActivity a = openBindings();
        assertEquals("ann@example.com", a.uidText.getText().toString());
        // With no secondary accounts bound, the primary container stays hidden.
        assertEquals(View.GONE, a.primaryContainer.getVisibility());

        a.addAccountButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is looked up by the tag it is shown under.
        BindAccountInfoBottomDialog dialog = (BindAccountInfoBottomDialog)
                a.getSupportFragmentManager().findFragmentByTag("BindAccountInfoBottomDialog");
        // an address over 32 characters is sent whole
        dialog.accountInput.setInput("ottilie.brandvold@fernhollow.test");
        dialog.detailInput.setInput("123456");
        dialog.confirmButton.performClick();
        // Binding goes through the server asynchronously; the list holds one account once the
        // reply arrives.
        waitFor(() -> a.accounts.size() == 1);
        assertEquals("ottilie.brandvold@fernhollow.test", a.primaryUidText.getText().toString());
        // its password went in the request's body, not in its URL
        synchronized (server) { assertFalse(server.requests.toString().contains("secondaryPwd")); }

        // the binding is kept by the server: a fresh screen lists it, and unbinding removes it there
        BindAccountsActivity b = openBindings();
        assertEquals("ottilie.brandvold@fernhollow.test", b.primaryUidText.getText().toString());
        b.firstUnbindButton.performClick();
        waitFor(() -> b.accounts.isEmpty());
        assertEquals(View.GONE, b.primaryContainer.getVisibility());
        // Queries the server directly, filling the bindings path with the user's id and current
        // login token.
        JSONObject r = HttpClient.getJson(String.format(HttpClient.getAccountBindingsPath, "ann@example.com", AppConfig.getLoginToken()));
        assertEquals(0, r.getJSONObject("data").getJSONArray("SecondaryAccounts").length());
    }

    @Test
    public void webBrowserLoadsTheBundledDocumentOfTheCatalogId() throws Exception {
        // Catalog id 2 is expected to map to the bundled my_cards.html asset.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), WebBrowserActivity.class)
                .setAction("ACTION_VIEW_DOC").putExtra(WebBrowserActivity.EXTRA_DOC_ID, 2);
        WebBrowserActivity a = Robolectric.buildActivity(WebBrowserActivity.class, intent).setup().get();
        assertEquals("file:///android_asset/my_cards.html", shadowOf(a.webView).getLastLoadedUrl());

        // Reusing the same intent with an unknown id 99 must make the activity finish instead of
        // loading anything.
        intent.putExtra(WebBrowserActivity.EXTRA_DOC_ID, 99);
        assertTrue(Robolectric.buildActivity(WebBrowserActivity.class, intent).setup().get().isFinishing());
    }
}
