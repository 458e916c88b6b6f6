package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.ColorUtils;
import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import com.selnoza.supermemory.java.common.MyApp;

import java.util.function.BooleanSupplier;

import net.jalvovia.HttpClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.util.BackgroundExecutor;
import app.database.migration.AppDbManager;
import config.AppConfig;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ServerReportJobsTest {
    StubServer server;
    Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void startServer() throws Exception {
        // the start-up database creation holds AppDbManager and then wants AppConfig; let it end
        // before a sign-on holds AppConfig and then wants AppDbManager
        BackgroundExecutor.getInstance().submit(() -> AppDbManager.getDb().getOpenHelper().getWritableDatabase()).get();
        server = StubServer.startWhenFree(10001);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("SERVER_NAME_DBG", "127.0.0.1").commit();
        // the program's init once the terms are agreed, as the start does: it installs the server's CA
        AppConfig.setUsageAgreement(true);
        MyApp.init(context);
        // the market channel the store build carries in its manifest
        Bundle meta = new Bundle();
        meta.putString("UMENG_CHANNEL", "huawei");
        // The metadata is set through the package manager's shadow, so code reading the
        // application info sees this channel.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = meta;
    }

    @After
    public void stopServer() {
        server.stop();
        // the next test's application starts afresh, as in a new process
        AppConfig.globalInitDone = false;
    }

    /**
     * Polls every 20 ms for up to 10 seconds, draining the main looper each round, and throws
     * AssertionError on timeout. A last drain follows success.
     */
    static void waitFor(BooleanSupplier cond) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void weeklyUpdateCheckAsksTheServerAndOffersTheNewVersion() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateChecker checker = UpdateChecker.getInstance(activity);
        // One version above the running build, so the server offers an update.
        server.latestVersion = checker.currentVersionCode + 1;
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("KEY_LAST_VERSION_CHECK", System.currentTimeMillis() - 8 * 86400000L).commit();
        assertTrue(checker.checkUpdateIfDue(activity));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(context.getString(com.selnoza.supermemory.R.string.update_available_desc),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    // The update dialog's button words read on its art (contrast at least 4.5:1)
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void updateDialogButtonsReadOnItsBackground() throws Exception {
        // Native graphics gives the dialog's background bitmap real pixels to sample.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateChecker checker = UpdateChecker.getInstance(activity);
        server.latestVersion = checker.currentVersionCode + 1;
        checker.checkAndPromptUpdate(activity);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Bitmap art = ((BitmapDrawable) dialog.getWindow().getDecorView().getBackground()).getBitmap();
        // The centre pixel of the dialog's background art stands for the colour behind the text.
        int background = art.getPixel(art.getWidth() / 2, art.getHeight() / 2);
        for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            // Each button's text colour must reach a contrast ratio of at least 4.5 against that
            // pixel.
            assertTrue(ColorUtils.calculateContrast(dialog.getButton(which).getCurrentTextColor(), background) >= 4.5);
        }
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(ColorUtils.calculateContrast(message.getCurrentTextColor(), background) >= 4.5);
    }

    @Test
    public void collectedOaidReportsActivationAndDeviceInfo() throws Exception {
        // Asks the stub for an auth code, then signs up with the code the stub recorded, so the
        // sign-on below gives the reports a user id.
        HttpClient.getJson("/auth/getAuthCode?uid=dan@example.com&type=0&action=0&locale=en");
        JSONObject r = HttpClient.getJson("/user/signup?uid=dan@example.com&pwd=123456&user=&appStore=&authCode="
                + server.authCode("dan@example.com"));
        AppConfig.applySignOn(r.getJSONObject("data"));
        DeviceTracker.getInstance(context).onOaidCollected("5f2a9c1e-77b0-4c3d-9e11-0a8b6d4f2e10");
        // Waits until both the activation report and the device info report are marked as sent.
        waitFor(() -> AppConfig.isActivationReported() && AppConfig.isDeviceInfoReported());
        String reports = String.join("\n", server.reports);
        assertTrue(reports, reports.contains("activation"));
        // The device report must also carry the signed-on user id.
        assertTrue(reports, reports.contains("device") && reports.contains("dan@example.com"));
    }
}
