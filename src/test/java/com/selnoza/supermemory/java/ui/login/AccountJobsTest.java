package com.selnoza.supermemory.java.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.selnoza.supermemory.R;

import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import net.jalvovia.HttpClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.widget.ThrottledClickListener;
import app.util.BackgroundExecutor;
import app.database.migration.AppDbManager;
import config.AppConfig;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    StubServer server;

    @Before
    public void startServer() throws Exception {
        // the start-up database creation holds AppDbManager and then wants AppConfig; let it end
        // before a sign-on holds AppConfig and then wants AppDbManager
        BackgroundExecutor.getInstance().submit(() -> AppDbManager.getDb().getOpenHelper().getWritableDatabase()).get();
        server = new StubServer(10001);
        server.start();
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())
                .edit().putString("SERVER_NAME_DBG", "127.0.0.1").commit();
        // the static click time may come from an earlier test's clock
        ThrottledClickListener.lastClickTime = 0;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Drains the main looper until cond holds (background work and HTTP run on other threads). */
    static void waitFor(BooleanSupplier cond) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the throttled click listeners take the next click. */
    static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static EmailLoginActivity emailLogin() throws Exception {
        EmailLoginActivity a = Robolectric.buildActivity(EmailLoginActivity.class, new Intent()).setup().get();
        waitFor(() -> a.submitButton != null);
        return a;
    }

    /** Fills the form; a CheckBox (sign-up or reset) asks the server for a code first. */
    EmailLoginActivity submit(CheckBoxPick pick, String pin) throws Exception {
        EmailLoginActivity a = emailLogin();
        a.emailInput.setText("ann@example.com");
        if (pick != null) {
            AppConfig.setLastTimeAskAuthCode(0);
            pick.of(a).performClick();
            a.sendCodeButton.performClick();
            waitFor(() -> server.authCode("ann@example.com") != null);
            a.authCodeInput.setText(server.authCode("ann@example.com"));
        }
        EditText[] digits = {a.passwordBinding.etPasswordFirstDigit, a.passwordBinding.etPasswordSecondDigit,
                a.passwordBinding.etPasswordThirdDigit, a.passwordBinding.etPasswordFourthDigit,
                a.passwordBinding.etPasswordFifthDigit, a.passwordBinding.etPasswordSixthDigit};
        for (int i = 0; i < 6; i++) digits[i].setText(pin.substring(i, i + 1));
        pause();
        a.submitButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> a.isFinishing() || a.progressMask.getVisibility() != View.VISIBLE);
        return a;
    }

    interface CheckBoxPick { CheckBox of(EmailLoginActivity a); }

    @Test
    public void emailSignupLoginAndResetReachTheServer() throws Exception {
        EmailLoginActivity a = submit(x -> x.signupCheckBox, "123456");
        waitFor(a::isFinishing);
        assertEquals("ann@example.com", AppConfig.getUid());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("EXTRA_IS_NEW_USER", false));

        a = submit(null, "123456");
        waitFor(a::isFinishing);
        assertFalse(shadowOf(a).getResultIntent().getBooleanExtra("EXTRA_IS_NEW_USER", true));

        a = submit(x -> x.resetPasswordCheckBox, "654321");
        waitFor(a::isFinishing);
        // the old pin no longer logs in, the new one does
        assertFalse(submit(null, "123456").isFinishing());
        a = submit(null, "654321");
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    /** Signs up through the server and signs on as the app does with the reply. */
    void signUp(String uid) throws Exception {
        HttpClient.getJson("/auth/getAuthCode?uid=" + uid + "&type=0&action=0&locale=en");
        JSONObject r = HttpClient.getJson("/user/signup?uid=" + uid + "&pwd=123456&user=&appStore=&authCode=" + server.authCode(uid));
        assertEquals(2, AppConfig.applySignOn(r.getJSONObject("data")));
    }

    @Test
    public void buyVipListsProductsPlacesAnOrderAndStaysUnpaid() throws Exception {
        signUp("ann@example.com");
        BuyVipActivity a = Robolectric.buildActivity(BuyVipActivity.class, new Intent()).setup().get();
        waitFor(() -> a.products.size() == 2);
        assertEquals(2, a.productList.getAdapter().getItemCount());
        a.buyButton.performClick();
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pay.isShowing());
        pause();
        pay.getContentView().findViewById(R.id.alipay_button).performClick();
        waitFor(() -> !pay.isShowing());
        assertEquals(1, server.orders.size());
        String[] order = server.orders.values().iterator().next();
        assertEquals("ann@example.com", order[0]);
        assertEquals("UNPAID", order[2]);
        assertFalse(a.isFinishing());
        assertTrue(AppConfig.isMembershipValid());
    }
}
