package com.selnoza.supermemory.java.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.selnoza.supermemory.ui.main.home.HomeScreensTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.TermsActivity;
import com.selnoza.supermemory.java.push.DeepLinkActivity;
import com.selnoza.supermemory.java.ui.kanban.KanbanActivity;
import com.selnoza.supermemory.java.ui.main.calendar.UnifiedCalendarFragment;
import com.selnoza.supermemory.java.ui.main.home.NotificationFragment;
import com.selnoza.supermemory.java.ui.main.mine.MineFragment;
import com.selnoza.supermemory.java.ui.main.plan.editor.PlanEditorActivity;
import com.selnoza.supermemory.java.ui.main.pop.PopFragment;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;
import com.selnoza.supermemory.java.ui.login.AccountJobsTest;
import com.selnoza.supermemory.java.ui.login.EmailLoginActivity;
import com.selnoza.supermemory.java.ui.login.Login3Activity;
import com.selnoza.supermemory.java.ui.kanban.KbMainFragment;
import com.selnoza.supermemory.java.ui.main.plan.PlanListFragment;
import com.selnoza.supermemory.kotlin.main.MainViewModel;
import com.selnoza.supermemory.java.ui.main.PrologActivity;
import com.selnoza.supermemory.java.ui.main.home.ConfigWidgetActivity;
import com.selnoza.supermemory.kotlin.main.MainActivity;

import net.jalvovia.HttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.main.MainTab;
import app.widget.ThrottledClickListener;
import config.AppConfig;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
    /**
     * One server per test: created in startServer and stopped in stopServer, so each test sees
     * none of the accounts made by another.
     */
    StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.startWhenFree(10001);
        // commit() writes synchronously, so the value is stored before any activity built later in
        // the test reads it.
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putString("SERVER_NAME_DBG", "127.0.0.1").commit();
    }

    @After
    public void stopServer() {
        server.stop();
        // the next test's application starts afresh, as in a new process
        AppConfig.globalInitDone = false;
    }

    /**
     * Same action and category as a tap on the home-screen icon; the routing tests pass it to
     * reach the plain start path.
     */
    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void firstStartNeedsTheTermsBeforeTheMainScreen() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher()).setup().get();
        ShadowActivity shadow = shadowOf(welcome);
        // Drops whatever setup() may already have started, so the assertNull below sees only
        // starts caused by the click.
        shadow.clearNextStartedActivities();

        // start without agreeing: the agree panel shakes and nothing opens
        welcome.startButton.performClick();
        // Runs posted work too, so a start delayed behind the shake animation would still show up
        // here.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadow.getNextStartedActivity());

        // the two links of the agree line are whole words
        android.text.Spanned line = (android.text.Spanned) welcome.termsText.getText();
        // For each clickable span, the character just before it and the one just after it must be
        // non-letters. This also requires that no span begins at index 0 or ends at the text's
        // end, since charAt would then throw.
        for (android.text.style.ClickableSpan link : line.getSpans(0, line.length(), android.text.style.ClickableSpan.class)) {
            assertFalse(Character.isLetter(line.charAt(line.getSpanStart(link) - 1)));
            assertFalse(Character.isLetter(line.charAt(line.getSpanEnd(link))));
        }

        // the agree box opens the terms, whose agree button shows a word; agreeing there is stored
        welcome.agreeCheckBox.performClick();
        // The agree box opens the terms screen for a result, so its intent sits in the for-result
        // queue and not the plain one.
        Intent terms = shadow.getNextStartedActivityForResult().intent;
        assertEquals(TermsActivity.class.getName(), terms.getComponent().getClassName());
        // The terms screen is built on its own from the same intent, only to check that its agree
        // button has a label.
        assertTrue(Robolectric.buildActivity(TermsActivity.class, terms).setup().get().agreeButton.getText().length() > 0);
        // Feeding RESULT_OK back through the welcome screen's result handler is what stores the
        // agreement checked on the next line.
        shadow.receiveResult(terms, Activity.RESULT_OK, new Intent());
        assertTrue(AppConfig.isUsageAgreed());

        welcome.startButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The start button also runs global init, which the @After method resets for the next
        // test.
        assertTrue(AppConfig.isGlobalInitDone());

        // the main screen sends a first-time user through the onboarding once
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The main screen finishes itself and opens the onboarding. The onboarding flag stays
        // false because that screen never completes.
        assertEquals(PrologActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(AppConfig.isPrologShown());
    }

    @Test
    public void aNewUserAgreesAndSignsUpByEmailOnTheServer() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher()).setup().get();
        welcome.agreeCheckBox.performClick();
        Intent terms = shadowOf(welcome).getNextStartedActivityForResult().intent;
        shadowOf(welcome).receiveResult(terms, Activity.RESULT_OK, new Intent());
        // login runs the program's init as start does: from here on the server is asked over HTTPS only
        welcome.loginButton.performClick();
        assertNotNull(HttpClient.sslSocketFactory);
        Login3Activity login = Robolectric.buildActivity(Login3Activity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        // Clears the shared throttle timestamp so the next click is not dropped as coming too soon
        // after an earlier one.
        ThrottledClickListener.lastClickTime = 0;
        // This icon opens the email login screen for a result.
        login.findViewById(R.id.apple_icon).performClick();
        Intent emailIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        EmailLoginActivity email = Robolectric.buildActivity(EmailLoginActivity.class, emailIntent).setup().get();
        // The submit button is assigned asynchronously, so the test polls until it exists.
        waitFor(() -> email.submitButton != null);
        // Signs up through the signup checkbox with pin 123456. The uid stored afterwards must be
        // the account's email.
        AccountJobsTest.submit(email, server, x -> x.signupCheckBox, "123456");
        waitFor(email::isFinishing);
        assertEquals("ann@example.com", AppConfig.getUid());
        // the stand-in keeps the account: it logs in with its pin
        assertEquals(0, AccountJobsTest.login("ann@example.com", "123456").getInt("rc"));
    }

    @Test
    public void theMainScreenMountsEachTab() throws Exception {
        // No welcome screen runs in this test, so prefs are initialised directly. The onboarding
        // is marked seen so MainActivity does not redirect, and all six bottom-nav ids are
        // enabled.
        AppConfig.initPrefs(org.robolectric.RuntimeEnvironment.getApplication());
        AppConfig.setPrologShown(true);
        AppConfig.setMainBottomNavItemIds(Arrays.asList(1, 2, 3, 4, 5, 6));
        MainActivity main = startMain().get();
        assertTrue(fragmentShown(main, KbMainFragment.class));

        MainViewModel tabs = new ViewModelProvider(main).get(MainViewModel.class);
        // order and screens are parallel arrays: screens[i] is the fragment expected for order[i],
        // and null marks the Compose habit tab.
        MainTab[] order = {MainTab.TAB_KANBAN, MainTab.TAB_PLAN, MainTab.TAB_CALENDAR, MainTab.TAB_HABIT,
                MainTab.TAB_HABIT_OLD, MainTab.TAB_SETTINGS};
        Class<?>[] screens = {KbMainFragment.class, PlanListFragment.class, UnifiedCalendarFragment.class, null,
                PopFragment.class, MineFragment.class};
        // Starts at index 1 because tab 0, the kanban tab, is already checked as shown above.
        for (int i = 1; i < order.length; i++) {
            tabs.setSelectedIndex(i);
            // One simulated second lets the tab switch and its fragment transaction finish before
            // checking.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(order[i], tabs.getCurrentTab());
            if (screens[i] != null) {
                assertTrue(order[i].name(), fragmentShown(main, screens[i]));
            } else {
                // the habit tab is Compose: the previous tab's fragment is gone, the banner stays
                for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                    // After switching to the Compose tab, only the notification banner fragment
                    // may remain attached.
                    assertTrue(f instanceof NotificationFragment);
                }
            }
        }
    }

    /**
     * Builds MainActivity with no intent and returns it once its first fragments are attached.
     */
    private static ActivityController<MainActivity> startMain() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // the content is set after the database check, which runs in the background
        waitFor(() -> !controller.get().getSupportFragmentManager().getFragments().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return controller;
    }

    /**
     * Needs both the type match and isAdded, so a fragment that is still listed but detached does
     * not count.
     */
    private static boolean fragmentShown(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) return true;
        }
        return false;
    }

    @Test
    public void aWidgetActionIsRoutedToItsScreen() {
        AppConfig.initPrefs(org.robolectric.RuntimeEnvironment.getApplication());
        // With the agreement preset, the welcome screen routes straight away instead of stopping
        // at the terms.
        AppConfig.setUsageAgreement(true);
        Intent widget = new Intent("com.selnoza.supermemory.WelcomeActivity.ACTION_WIDGET_CONFIG");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, widget).setup().get();
        // a free user goes through the splash-ad gate, which has no ad to show
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ConfigWidgetActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationActionsAreRoutedToTheirScreens() {
        AppConfig.initPrefs(org.robolectric.RuntimeEnvironment.getApplication());
        AppConfig.setUsageAgreement(true);
        // Plan id 7 must arrive as EXTRA_PLAN_ID on a PlanEditorActivity intent with action
        // ACTION_EDIT_RAW. The -1 default makes a missing extra fail.
        Intent plan = new Intent("NTFY_ACTION_CHECKOUT").putExtra("NTFY_EXTRA_PLAN_ID", 7L);
        Intent next = routed(plan);
        assertEquals(PlanEditorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ACTION_EDIT_RAW", next.getAction());
        assertEquals(7L, next.getLongExtra("com.selnoza.supermemory.EditPlanActivity.EXTRA_PLAN_ID", -1));

        // Kanban 1, list 2, card 3: the card id 3 must reach KanbanActivity with
        // ACTION_WORK_TODAY.
        Intent card = new Intent("NTFY_ACTION_CHECKOUT_KB_CARD").putExtra("NTFY_EXTRA_KB_KANBAN_ID", 1L)
                .putExtra("NTFY_EXTRA_KB_LIST_ID", 2L).putExtra("NTFY_EXTRA_KB_CARD_ID", 3L);
        next = routed(card);
        assertEquals(KanbanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(KanbanActivity.ACTION_WORK_TODAY, next.getAction());
        assertEquals(3L, next.getLongExtra("EXTRA_CARD_ID", -1));

        // a card notification without its card goes to the main screen
        next = routed(new Intent("NTFY_ACTION_CHECKOUT_KB_CARD").putExtra("NTFY_EXTRA_KB_KANBAN_ID", 1L));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Launches the welcome screen with the given intent, idles one simulated second for any gate,
     * and returns the first activity it started.
     */
    private static Intent routed(Intent action) {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, action).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void theSloganScreenShowsAtMostEveryTwoDays() {
        AppConfig.initPrefs(org.robolectric.RuntimeEnvironment.getApplication());
        AppConfig.setUsageAgreement(true);
        // the first start goes to the main screen and starts the two-day wait
        assertEquals(MainActivity.class.getName(), routed(launcher()).getComponent().getClassName());
        // The first start records LAST_INCENTIVE_TIME; start keeps that timestamp for the offsets
        // below.
        assertTrue(AppConfig.prefs.contains("LAST_INCENTIVE_TIME"));
        long start = AppConfig.getLastIncentiveTime();

        // 47 hours ago is under the two-day limit, so the main screen opens.
        AppConfig.setLastIncentiveTime(start - 47 * 3600000L);
        assertEquals(MainActivity.class.getName(), routed(launcher()).getComponent().getClassName());

        // 49 hours ago is past 48 hours, so the slogan screen (DeepLinkActivity) opens instead.
        AppConfig.setLastIncentiveTime(start - 49 * 3600000L);
        Intent slogan = routed(launcher());
        assertEquals(DeepLinkActivity.class.getName(), slogan.getComponent().getClassName());
        DeepLinkActivity deepLink = Robolectric.buildActivity(DeepLinkActivity.class, slogan).setup().get();
        // The slogan's action button carries on to the main screen.
        deepLink.actionButton.performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(deepLink).getNextStartedActivity().getComponent().getClassName());
        // shown just now: the next start goes straight to the main screen
        assertEquals(MainActivity.class.getName(), routed(launcher()).getComponent().getClassName());
    }

    @Test
    public void theBannerUnderTheTabsShowsTheFirstDuePrompt() throws Exception {
        AppConfig.initPrefs(org.robolectric.RuntimeEnvironment.getApplication());
        AppConfig.setPrologShown(true);
        // A logged-in user whose membership expired one minute ago, which makes the
        // expired-membership prompt due.
        AppConfig.setLoginToken("token");
        AppConfig.setMembershipExp(System.currentTimeMillis() - 60000L);
        ActivityController<MainActivity> controller = startMain();
        NotificationFragment banner = null;
        // Keeps the last NotificationFragment found. The assertions below rely on startMain having
        // attached one.
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof NotificationFragment) banner = (NotificationFragment) f;
        }
        // nothing in the first half hour after install
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, banner.actionType);

        // Moves the install time nine hours back, past the half-hour quiet period.
        AppConfig.prefs.edit().putLong("INSTALL_TIME", System.currentTimeMillis() - 9 * 3600000L).commit();
        // nine hours after install: the expired membership first, then the backup offer, then the gift events
        int[] expected = {2, 1, 4};
        for (int type : expected) {
            controller.pause().resume();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(type, banner.actionType);
            assertEquals(android.view.View.VISIBLE, banner.binding.getRoot().getVisibility());
            if (type == 4) {
                // The gift prompt is snoozed. The other two are tapped, and each must open
                // BuyVipActivity.
                banner.snoozeView.performClick();
            } else {
                shadowOf(controller.get()).clearNextStartedActivities();
                banner.messageView.performClick();
                assertEquals(BuyVipActivity.class.getName(),
                        shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
            }
        }
        // With all three handled, no prompt is left, so the banner reports 0 and hides its root
        // view.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, banner.actionType);
        assertEquals(android.view.View.GONE, banner.binding.getRoot().getVisibility());
    }
}
