package com.selnoza.supermemory.java.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.selnoza.supermemory.R;

import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.net.ssl.SSLSocketFactory;

import net.jalvovia.HttpClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.selnoza.supermemory.java.common.MyApp;
import com.selnoza.supermemory.java.common.sync.PushDataActivity;
import com.selnoza.supermemory.java.ui.main.home.FeedbackActivity;
import com.selnoza.supermemory.java.ui.main.home.FeedbackChatActivity;
import com.selnoza.supermemory.java.ui.main.home.GiftEventsActivity;
import com.selnoza.supermemory.java.ui.main.home.InviteFriendsActivity;
import com.selnoza.supermemory.java.ui.main.mine.ProfileActivity;
import com.selnoza.supermemory.java.ui.main.mine.UnregisterAccountActivity;
import com.selnoza.supermemory.java.ui.welcome.WelcomeActivity;

import app.widget.ThrottledClickListener;
import app.util.BackgroundExecutor;
import app.database.migration.AppDbManager;
import config.AppConfig;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * JUnit builds a new instance for each test method, so this field is set by startServer for
     * one test only. It stays null if that start throws, which is why stopServer checks it.
     */
    StubServer server;

    @Before
    public void startServer() throws Exception {
        // let the start-up database creation end first
        BackgroundExecutor.getInstance().submit(() -> AppDbManager.getDb().getOpenHelper().getWritableDatabase()).get();
        // The returned server is read by the tests: its requests, orders and reports, and the auth
        // codes it hands out.
        server = StubServer.startWhenFree(10001);
        // commit() writes synchronously, so the server name is stored before the init call below
        // runs.
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())
                .edit().putString("SERVER_NAME_DBG", "127.0.0.1").commit();
        // the program's init once the terms are agreed, as the start does: it installs the server's CA
        AppConfig.setUsageAgreement(true);
        // Runs after setUsageAgreement(true), matching the order the comment above describes.
        MyApp.init(ApplicationProvider.getApplicationContext());
        // the static click time may come from an earlier test's clock
        ThrottledClickListener.lastClickTime = 0;
    }

    @After
    public void stopServer() {
        // Skipped when startServer failed before the server was assigned.
        if (server != null) server.stop();
        // the next test's application starts afresh, as in a new process
        AppConfig.globalInitDone = false;
    }

    /** Drains the main looper until cond holds (background work and HTTP run on other threads). */
    static void waitFor(BooleanSupplier cond) throws Exception {
        // Ten-second deadline. Each pass checks cond, idles the main looper and sleeps 20 ms, so
        // the loop makes at most about 500 passes.
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            // Fails the test with a clear message instead of letting it hang.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Runs whatever other threads have posted to the main looper, such as results handed
            // back from background tasks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle after cond holds, so work posted together with the state change also runs
        // before the caller's assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the throttled click listeners take the next click. */
    static void pause() {
        // Advances the main looper's clock by one second and runs tasks that come due in that
        // time, such as a delayed splash-ad request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The sync screen once its onCreateContinue, which a background task may post, has run. */
    static PushDataActivity pushDataScreen() throws Exception {
        // setup() takes the activity through create, start and resume. A non-null bannerTimerView
        // is the sign that the posted continuation has run.
        PushDataActivity p = Robolectric.buildActivity(PushDataActivity.class, new Intent()).setup().get();
        waitFor(() -> p.bannerTimerView != null);
        return p;
    }

    static EmailLoginActivity emailLogin() throws Exception {
        // submitButton is only set once the screen has finished building, so waiting on it gives
        // callers a usable form.
        EmailLoginActivity a = Robolectric.buildActivity(EmailLoginActivity.class, new Intent()).setup().get();
        waitFor(() -> a.submitButton != null);
        return a;
    }

    EmailLoginActivity submit(CheckBoxPick pick, String pin) throws Exception {
        // Uses a freshly built login screen and this test's server.
        return submit(emailLogin(), server, pick, pin);
    }

    /** Fills the form; a CheckBox (sign-up or reset) asks the server for a code first. */
    public static EmailLoginActivity submit(EmailLoginActivity a, StubServer server, CheckBoxPick pick, String pin) throws Exception {
        // The same address is used to look up the server's auth code below and is the uid the
        // tests assert on.
        a.emailInput.setText("ann@example.com");
        if (pick != null) {
            AppConfig.setLastTimeAskAuthCode(0);
            // pick chooses which mode checkbox to tick; a null pick means a plain login with no
            // code step.
            pick.of(a).performClick();
            a.sendCodeButton.performClick();
            // Polls until the server has issued a code for the address, then copies that code into
            // the form.
            waitFor(() -> server.authCode("ann@example.com") != null);
            a.authCodeInput.setText(server.authCode("ann@example.com"));
        }
        EditText[] digits = {a.passwordBinding.etPasswordFirstDigit, a.passwordBinding.etPasswordSecondDigit,
                a.passwordBinding.etPasswordThirdDigit, a.passwordBinding.etPasswordFourthDigit,
                a.passwordBinding.etPasswordFifthDigit, a.passwordBinding.etPasswordSixthDigit};
        // The pin must be at least six characters, one per digit field. For example, "654321" puts
        // 6, 5, 4, 3, 2, 1 into the six fields. A shorter pin throws
        // StringIndexOutOfBoundsException.
        for (int i = 0; i < 6; i++) digits[i].setText(pin.substring(i, i + 1));
        // Lets the throttled submit listener accept this click after the earlier send-code click.
        pause();
        a.submitButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns on success (the activity finishes) or when the request ends without finishing,
        // which is when the progress mask leaves VISIBLE. Callers tell the two apart with
        // isFinishing().
        waitFor(() -> a.isFinishing() || a.progressMask.getVisibility() != View.VISIBLE);
        return a;
    }

    /**
     * Lets callers pass a lambda such as x -> x.signupCheckBox to pick the checkbox on the screen
     * submit is given.
     */
    public interface CheckBoxPick { CheckBox of(EmailLoginActivity a); }

    @Test
    public void emailSignupLoginAndResetReachTheServer() throws Exception {
        EmailLoginActivity a = submit(x -> x.signupCheckBox, "123456");
        waitFor(a::isFinishing);
        assertEquals("ann@example.com", AppConfig.getUid());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The default is false, so an absent extra fails this check.
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("EXTRA_IS_NEW_USER", false));

        a = submit(null, "123456");
        waitFor(a::isFinishing);
        // The default is true here, so the check passes only if the extra is present and false.
        assertFalse(shadowOf(a).getResultIntent().getBooleanExtra("EXTRA_IS_NEW_USER", true));

        // The reset flow sets the new pin 654321 on the account created above.
        a = submit(x -> x.resetPasswordCheckBox, "654321");
        waitFor(a::isFinishing);
        // the old pin no longer logs in, the new one does
        assertFalse(submit(null, "123456").isFinishing());
        a = submit(null, "654321");
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void emailSignupAndLoginSendThePinInTheBodyNotTheUrl() throws Exception {
        // Each submit builds a new login screen; the sign-up must finish before the plain login is
        // sent.
        waitFor(submit(x -> x.signupCheckBox, "123456")::isFinishing);
        waitFor(submit(null, "123456")::isFinishing);
        // Reads the server's request list under the server object's lock while asserting on it.
        synchronized (server) {
            assertTrue(server.requests.contains("POST /user/login"));
            // Searches the whole recorded request text for the parameter name, so any URL that
            // carried the pin fails the check.
            assertFalse(server.requests.toString().contains("pwd"));
        }
    }

    @Test
    public void aLoginWhoseHttpsAttemptFailsIsNotSentInClearText() throws Exception {
        // Creates an account first, so a login that did reach the server would succeed.
        signUp("ann@example.com");
        // The socket factory is static and shared by every test, so it is saved here and restored
        // in the finally block.
        SSLSocketFactory trusted = HttpClient.sslSocketFactory;
        // the server's certificate is not trusted by this one, so the https attempt fails
        HttpClient.sslSocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
        try {
            assertFalse(submit(null, "123456").isFinishing());
            // Beyond the failed login, no login request of any kind reached the server.
            synchronized (server) { assertFalse(server.requests.contains("POST /user/login")); }
        } finally {
            HttpClient.sslSocketFactory = trusted;
        }
    }

    /** Signs up through the server and signs on as the app does with the reply. */
    void signUp(String uid) throws Exception {
        // Requests a code first, so server.authCode(uid) has a value to put into the signup URL.
        HttpClient.getJson("/auth/getAuthCode?uid=" + uid + "&type=0&action=0&locale=en");
        JSONObject r = HttpClient.getJson("/user/signup?uid=" + uid + "&pwd=123456&user=&appStore=&authCode=" + server.authCode(uid));
        // applySignOn stores the reply's data in AppConfig. The test expects it to return 2 for a
        // fresh sign-up.
        assertEquals(2, AppConfig.applySignOn(r.getJSONObject("data")));
    }

    @Test
    public void buyVipListsProductsPlacesAnOrderAndStaysUnpaid() throws Exception {
        signUp("ann@example.com");
        BuyVipActivity a = Robolectric.buildActivity(BuyVipActivity.class, new Intent()).setup().get();
        // The screen loads its products from the server; the test expects exactly two.
        waitFor(() -> a.products.size() == 2);
        assertEquals(2, a.productList.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        // The idle lets the RecyclerView lay out. A non-null holder for position 1 means the
        // second product is bound in the visible layout.
        assertNotNull("both goods lie inside the list", a.productList.findViewHolderForAdapterPosition(1));
        a.buyButton.performClick();
        // The buy button opens the payment chooser as a popup window; it is the latest one the
        // application has shown.
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pay.isShowing());
        pause();
        pay.getContentView().findViewById(R.id.alipay_button).performClick();
        waitFor(() -> !pay.isShowing());
        // In each order array the test reads index 0 as the uid and index 2 as the payment status.
        assertEquals(1, server.orders.size());
        String[] order = server.orders.values().iterator().next();
        assertEquals("ann@example.com", order[0]);
        assertEquals("UNPAID", order[2]);
        assertFalse(a.isFinishing());
        // Placing an order does not change membership. isMembershipValid stays true, the same
        // value it has once VIP time has run out in the ads test.
        assertTrue(AppConfig.isMembershipValid());
    }

    // The feature viewer open while the phone turns comes back without crashing
    @Test
    public void vipFunctionViewerSurvivesRotation() throws Exception {
        // The controller is kept so the activity can be recreated. After recreate(), c.get()
        // returns the new instance, so every later check fetches it again.
        org.robolectric.android.controller.ActivityController<BuyVipActivity> c =
                Robolectric.buildActivity(BuyVipActivity.class, new Intent()).setup();
        waitFor(() -> c.get().agreementButton != null);
        c.get().agreementButton.performClick();
        pause();
        assertNotNull(c.get().getSupportFragmentManager().findFragmentByTag("BuyVipActivity"));
        // Destroys and rebuilds the activity as a configuration change would. The fragment must be
        // restored from saved state under the same tag.
        c.recreate();
        pause();
        assertNotNull(c.get().getSupportFragmentManager().findFragmentByTag("BuyVipActivity"));
        assertFalse(c.get().isFinishing());
    }

    /** The text of the latest SimpleDialog.showToast message. */
    static String latestToast() {
        // Returns null if no dialog has shown or it has no message view, so waitFor can poll this
        // before any dialog exists.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        TextView m = d == null ? null : d.findViewById(android.R.id.message);
        return m == null ? null : m.getText().toString();
    }

    @Test
    public void weChatLoginAndPayReachTheSdkAndSayWeChatIsNotInstalled() throws Exception {
        Login3Activity l = Robolectric.buildActivity(Login3Activity.class, new Intent()).setup().get();
        waitFor(() -> l.progressMask != null);
        pause();
        l.binding.closeIcon.performClick();
        // The close icon's click is expected to end in this dialog text, with the progress mask
        // hidden again afterwards.
        waitFor(() -> "微信未安装或版本过低".equals(latestToast()));
        assertEquals(View.GONE, l.progressMask.getVisibility());

        signUp("ann@example.com");
        BuyVipActivity a = Robolectric.buildActivity(BuyVipActivity.class, new Intent()).setup().get();
        waitFor(() -> a.products.size() == 2);
        // Clears the dialog left by the login part, so latestToast reads only what the payment
        // click shows.
        ShadowDialog.reset();
        a.buyButton.performClick();
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pause();
        pay.getContentView().findViewById(R.id.wxpay_button).performClick();
        // No waitFor here: the message is expected as soon as the click returns.
        assertEquals("微信未安装或版本过低", latestToast());
        // the popup stays open for another choice, and no order was placed
        assertTrue(pay.isShowing());
        assertEquals(0, server.orders.size());
    }

    /** The server's answer to a login, as another device would see it. */
    public static JSONObject login(String uid, String pin) throws Exception {
        // The pin goes in the URL here, unlike the app's own login, which the earlier test checks
        // posts it in the body.
        return HttpClient.getJson("/user/login?uid=" + uid + "&pwd=" + pin);
    }

    @Test
    public void profileChangesNameAndPasswordAndTheAccountCanBeDeleted() throws Exception {
        signUp("ann@example.com");
        ProfileActivity p = Robolectric.buildActivity(ProfileActivity.class, new Intent()).setup().get();
        waitFor(() -> p.accountInput != null);
        // The account field starts with the uid used at sign-up.
        assertEquals("ann@example.com", p.accountInput.getInput());
        // the field shows an address over 32 characters whole
        p.accountInput.setInput("ottilie.brandvold@fernhollow.test");
        assertEquals("ottilie.brandvold@fernhollow.test", p.accountInput.getInput());
        p.usernameInput.setInput("Annie");
        // The toggle is clicked before the password is typed, so the new password is submitted.
        p.passwordToggleText.performClick();
        p.passwordInput.setInput("246810");
        pause();
        p.submitButton.performClick();
        waitFor(p::isFinishing);
        assertEquals("Annie", AppConfig.getUserName());
        // the new password went in the request's body, not in its URL
        synchronized (server) { assertFalse(server.requests.toString().contains("246810")); }
        // The old pin now gets rc 3. The new pin logs in, and the reply carries the changed user
        // name.
        assertEquals(3, login("ann@example.com", "123456").getInt("rc"));
        assertEquals("Annie", login("ann@example.com", "246810").getJSONObject("data").getString("UserName"));

        UnregisterAccountActivity u = Robolectric.buildActivity(UnregisterAccountActivity.class, new Intent()).setup().get();
        u.unregisterButton.performClick();
        // Confirms the unregister dialog with its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button turning INVISIBLE marks the end of the unregister request.
        waitFor(() -> u.unregisterButton.getVisibility() == View.INVISIBLE);
        assertFalse(AppConfig.isLoggedIn());
        // After deletion the server answers a login with rc 11.
        assertEquals(11, login("ann@example.com", "246810").getInt("rc"));
    }

    @Test
    public void aRedeemedInvitationCountsForTheInviter() throws Exception {
        signUp("ann@example.com");
        // The first account's cached token serves as the invitation code; the test expects 8
        // characters.
        String code = AppConfig.getCachedToken();
        assertEquals(8, code.length());
        // Signing up a second account replaces the session, so the redeem below comes from the
        // invitee.
        signUp("bob@example.com");
        InviteFriendsActivity a = Robolectric.buildActivity(InviteFriendsActivity.class, new Intent()).setup().get();
        pause();
        a.redeemButton.performClick();
        assertEquals(View.VISIBLE, a.resultPanel.getVisibility());
        // The code is typed in lower case, so it must be accepted regardless of case.
        a.codeInput.setText(code.toLowerCase());
        pause();
        a.submitIcon.performClick();
        // The result panel going INVISIBLE marks the end of the redeem request.
        waitFor(() -> a.resultPanel.getVisibility() == View.INVISIBLE);
        assertTrue(AppConfig.isSyncedToCloud());
        // Logging in as the inviter shows the invite count raised to 1.
        assertEquals(1, login("ann@example.com", "123456").getJSONObject("data").getInt("InviteCount"));
    }

    @Test
    public void giftEventShowsTheServersLetterAndARequestIsRecordedOnce() throws Exception {
        signUp("ann@example.com");
        // Sets the install time nine hours back: 9 × 3,600,000 = 32,400,000 ms before now.
        AppConfig.prefs.edit().putLong("INSTALL_TIME", System.currentTimeMillis() - 9 * 3600000L).commit();
        GiftEventsActivity g = Robolectric.buildActivity(GiftEventsActivity.class, new Intent()).setup().get();
        waitFor(() -> "Free VIP days".equals(g.titleView.getText().toString()));
        pause();
        g.claimGiftButton.performClick();
        // The server logs the gift request under this report text.
        waitFor(() -> server.reports.contains("gift request ann@example.com"));
        // the letter shows once the server's answer is back
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // the request is only recorded: the user stays free
        assertTrue(AppConfig.isMembershipValid());

        // A second visit finds the request already recorded: the button is disabled and resultCode
        // is 21.
        GiftEventsActivity again = Robolectric.buildActivity(GiftEventsActivity.class, new Intent()).setup().get();
        waitFor(() -> !again.giftButton.isEnabled());
        assertEquals(21, again.resultCode);
    }

    @Test
    @Config(qualifiers = "w393dp-h851dp-xxhdpi")
    // real text measuring, so that the long messages wrap
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void feedbackIsSentAndTheSupportReplyIsReported() throws Exception {
        signUp("ann@example.com");
        FeedbackActivity f = Robolectric.buildActivity(FeedbackActivity.class, new Intent()).setup().get();
        // The list is empty before any feedback is sent.
        assertEquals(0, f.adapter.getItemCount());
        pause();
        f.newFeedbackButton.performClick();
        // The chat screen is built from the intent that newFeedbackButton started for a result.
        Intent chatIntent = shadowOf(f).getNextStartedActivityForResult().intent;
        FeedbackChatActivity c = Robolectric.buildActivity(FeedbackChatActivity.class, chatIntent).setup().get();
        // the second message, of several sentences (80 characters), is sent whole
        for (String message : new String[] {"The calendar is slow", "The month view is slow to open. It takes some seconds with many plans in it too."}) {
            c.inputField.setInput(message);
            pause();
            c.sendButton.performClick();
        }
        pause();
        c.backButton.performClick();
        waitFor(c::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        // No reply is flagged while the server has sent none.
        assertFalse(FeedbackActivity.hasNewReplyFromServer());

        // the reply is long enough for two lines, as the second message is
        server.reply("ann@example.com", c.chatId, "Thanks for the report. The month view loads its plans in the background in the next version.");
        assertTrue(FeedbackActivity.hasNewReplyFromServer());
        // the chat opens laid out with the two messages and the reply, the server's three items
        Intent view = new Intent().setAction(FeedbackChatActivity.ACTION_VIEW_FEEDBACK).putExtra(FeedbackChatActivity.EXTRA_CHAT_ID, c.chatId);
        FeedbackChatActivity c2 = Robolectric.buildActivity(FeedbackChatActivity.class, view).setup().get();
        // Waits until the adapter holds all three items and the list has laid out three child
        // views.
        waitFor(() -> c2.adapter.getItemCount() == 3 && c2.chatList.getChildCount() == 3);
        assertEquals("The calendar is slow", ((TextView) c2.chatList.getChildAt(0).findViewById(R.id.secondText)).getText().toString());
        TextView mine = c2.chatList.getChildAt(1).findViewById(R.id.secondText);
        assertEquals("The month view is slow to open. It takes some seconds with many plans in it too.", mine.getText().toString());
        // The reply is read from fourthText, while the user's messages are read from secondText.
        TextView reply = c2.chatList.getChildAt(2).findViewById(R.id.fourthText);
        assertEquals("Thanks for the report. The month view loads its plans in the background in the next version.", reply.getText().toString());
        // two lines each, and the reply still starts further right than the user's message
        assertEquals(2, mine.getLineCount());
        assertEquals(2, reply.getLineCount());
        assertTrue(reply.getLeft() > mine.getLeft());
        // Opening the chat clears the new-reply flag.
        assertFalse(FeedbackActivity.hasNewReplyFromServer());

        // the list opened again shows the chat once
        FeedbackActivity again = Robolectric.buildActivity(FeedbackActivity.class, new Intent()).setup().get();
        // The list is ready when its progress mask is no longer VISIBLE.
        waitFor(() -> again.progressMask.getVisibility() != View.VISIBLE);
        assertEquals(1, again.adapter.getItemCount());
        assertEquals(1, again.feedbackList.getChildCount());
    }

    @Test
    public void adsAreAskedForFreeAndExpiredUsersOnlyAndShowNothing() throws Exception {
        AppConfig.setUsageAgreement(true);
        signUp("ann@example.com");
        PushDataActivity p = pushDataScreen();
        // A free account gets an ad handle on the sync screen, while its banner timer stays GONE.
        assertTrue(p.adHandle != null);
        assertEquals(View.GONE, p.bannerTimerView.getVisibility());

        // the account-info reply carries the paid VipExpDate
        server.markPaid("ann@example.com", System.currentTimeMillis() + 86400000L);
        // Fetches account info with the session's uid and token and applies it, as the app would
        // with the server's reply.
        JSONObject info = HttpClient.getJson("/user/getAccountInfo?uid=" + AppConfig.getUid() + "&token=" + AppConfig.getLoginToken());
        assertTrue(AppConfig.applyAccountInfo(info.getJSONObject("data")));
        assertFalse(AppConfig.isMembershipValid());
        Intent splash = new Intent("com.selnoza.supermemory.WelcomeActivity.ACTION_JUST_ROR_SPLASH_AD");
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class, splash).setup().get();
        waitFor(w::isFinishing);
        // No splash ad is created while the account is paid, and the sync screen below gets no ad
        // handle.
        assertTrue(w.splashAd == null);
        assertTrue(pushDataScreen().adHandle == null);

        // once the VIP time has run out the user is free again: the splash asks the ad stand-in,
        // which has nothing, and the app moves on
        AppConfig.setMembershipExp(System.currentTimeMillis() - 1000);
        assertTrue(AppConfig.isMembershipValid());
        WelcomeActivity w2 = Robolectric.buildActivity(WelcomeActivity.class, splash).setup().get();
        // the splash ad is asked for after half a second
        pause();
        waitFor(w2::isFinishing);
        // The splash ad object exists, but nothing is added to the ad container before the screen
        // finishes.
        assertTrue(w2.splashAd != null);
        assertEquals(0, w2.adContainer.getChildCount());
        assertTrue(pushDataScreen().adHandle != null);
    }

    @Test
    public void aStaleTokenOrAGoneAccountSendsTheUserToLogIn() throws Exception {
        signUp("ann@example.com");
        // another device resets the password: the server hands out a new token
        HttpClient.getJson("/auth/getAuthCode?uid=ann@example.com&type=1&action=1&locale=en");
        HttpClient.getJson("/user/resetPwd?uid=ann@example.com&pwd=999999&authCode=" + server.authCode("ann@example.com"));
        ProfileActivity p = Robolectric.buildActivity(ProfileActivity.class, new Intent()).setup().get();
        waitFor(() -> p.refreshButton != null);
        pause();
        // The refresh makes a request with the stale token; the app is expected to log out and
        // start Login3Activity.
        p.refreshButton.performClick();
        waitFor(() -> !AppConfig.isLoggedIn());
        // The login screen is started from the application context, so the application's
        // started-activity queue is checked.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Login3Activity.class.getName(), next.getComponent().getClassName());

        signUp("bob@example.com");
        // The second account is deleted behind the app's back through HTTP.
        HttpClient.getJson("/user/unregister?uid=bob@example.com&token=" + AppConfig.getLoginToken());
        // Deleting the account through HTTP does not log the app out by itself; the logout comes
        // later, within the waitFor below.
        assertTrue(AppConfig.isLoggedIn());
        assertFalse(FeedbackActivity.hasNewReplyFromServer());
        waitFor(() -> !AppConfig.isLoggedIn());
        assertEquals(Login3Activity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
