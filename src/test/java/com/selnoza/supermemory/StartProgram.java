/*
 * Starts the app as a phone launch would and records each screen it reaches, for viewing rather
 * than for checking. It follows the same welcome, terms, onboarding and main-screen path as
 * ScreenWalkTest, but it presses controls with performClick and switches tabs through
 * MainViewModel. The open method builds each next activity from the intent Robolectric recorded,
 * and write draws the decor view to a PNG and gathers its text with the two collect overloads.
 * Every write shares the shots counter and dir, so the files are numbered in order of capture;
 * ScreenWalkTest also calls idle between gestures.
 */
package com.selnoza.supermemory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import com.selnoza.supermemory.java.ui.main.mine.MineFragment;
import com.selnoza.supermemory.java.ui.welcome.WelcomeActivity;
import com.selnoza.supermemory.kotlin.main.MainActivity;
import com.selnoza.supermemory.kotlin.main.MainViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.util.BackgroundExecutor;
import app.widget.ThrottledClickListener;
import server.StubServer;

/**
 * The start command (README): starts the program as a phone would, with the server stand-in on 127.0.0.1. It sends
 * the launcher intent to WelcomeActivity, agrees to the terms, goes on to the main screen (through the onboarding)
 * and opens each tab, writing every screen it reaches as a PNG and its visible text to the folder named by the
 * system property screens.dir (target/screens by default).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
public class StartProgram {
    /**
     * Read once when the test instance is made; start creates the folder with mkdirs before the
     * first write.
     */
    final File dir = new File(System.getProperty("screens.dir", "target/screens"));
    /**
     * Raised before each file pair is named, so the first screen is 01 and the numbers follow the
     * order of capture.
     */
    int shots;

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.startWhenFree(10001);
        try {
            Context context = ApplicationProvider.getApplicationContext();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("SERVER_NAME_DBG", "127.0.0.1").commit();
            dir.mkdirs();

            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(context, WelcomeActivity.class.getName());
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
            write(welcome, "welcome");

            // the agree box opens the terms, whose text comes from the server
            welcome.agreeCheckBox.performClick();
            // The terms screen is started for a result; after its agree button sets that result,
            // receiveResult delivers it to the welcome screen as a return from the terms screen
            // would.
            Intent termsIntent = shadowOf(welcome).getNextStartedActivityForResult().intent;
            Activity terms = open(termsIntent);
            write(terms, "terms");
            ((com.selnoza.supermemory.java.common.TermsActivity) terms).agreeButton.performClick();
            shadowOf(welcome).receiveResult(termsIntent, shadowOf(terms).getResultCode(), shadowOf(terms).getResultIntent());

            welcome.startButton.performClick();
            Activity main = open(shadowOf(welcome).getNextStartedActivity());
            // a first start goes through the onboarding once, which then opens the main screen
            Intent next = shadowOf(main).getNextStartedActivity();
            // The onboarding is entered only when the main activity has finished itself and
            // recorded a start; otherwise main is already the main screen.
            if (main.isFinishing() && next != null) {
                Activity prolog = open(next);
                write(prolog, "prolog");
                // Next is pressed, with an idle after each press, until the onboarding finishes
                // itself.
                while (!prolog.isFinishing()) {
                    ((com.selnoza.supermemory.java.ui.main.PrologActivity) prolog).nextButton.performClick();
                    idle();
                }
                main = open(shadowOf(prolog).getNextStartedActivity());
            }
            // The ViewModel comes from the main activity's own ViewModelProvider, so it is the
            // instance that activity uses, and setting its selected index switches the shown tab.
            MainViewModel tabs = new ViewModelProvider((MainActivity) main).get(MainViewModel.class);
            for (int i = 0; i < tabs.getTabs().getValue().size(); i++) {
                tabs.setSelectedIndex(i);
                idle();
                // Each file is named from the current tab's enum constant, lower-cased.
                write(main, "tab-" + tabs.getCurrentTab().name().toLowerCase());
            }
            // the settings tab's VIP entry: its goods come from the server, asked over HTTPS now that the terms are agreed
            for (Fragment f : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
                if (f instanceof MineFragment) {
                    shadowOf(main).clearNextStartedActivities();
                    // lastClickTime is zeroed before the click, as ScreenWalkTest does before each
                    // touch.
                    ThrottledClickListener.lastClickTime = 0;
                    ((MineFragment) f).binding.crownLabel.performClick();
                    write(open(shadowOf(main).getNextStartedActivity()), "vip");
                }
            }
        } finally {
            server.stop();
        }
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Lets background work (database, server) end and the screen settle. */
    static void idle() throws Exception {
        // Each of ten rounds waits for an empty task on BackgroundExecutor to complete, sleeps 50
        // ms of real time, then advances the paused main looper by 300 ms. One call therefore
        // moves the looper 3 seconds and sleeps at least half a second.
        for (int i = 0; i < 10; i++) {
            BackgroundExecutor.getInstance().submit(() -> { }).get();
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    private void write(Activity activity, String name) throws Exception {
        idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Example: on a first start the onboarding is the third shot, after welcome and terms, and
        // is written as 03-prolog.png and 03-prolog.txt.
        String base = String.format("%02d-%s", ++shots, name);
        try (OutputStream out = new FileOutputStream(new File(dir, base + ".png"))) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder text = new StringBuilder();
        collect(root, text);
        Files.write(new File(dir, base + ".txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        System.out.println("screen " + base + " (" + activity.getClass().getSimpleName() + "):\n" + text);
    }

    /** The text of the shown views, and of Compose content through its semantics. */
    private static void collect(View view, StringBuilder text) {
        if (!view.isShown()) return;
        // Empty text views add no blank line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        // Compose content is read through the host's unmerged semantics tree, since its texts are
        // not TextViews.
        if (view instanceof ViewRootForTest) {
            collect(((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text);
        }
    }

    private static void collect(SemanticsNode node, StringBuilder text) {
        List<?> strings = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
        if (strings != null) {
            // Each string in a node's Text list goes on its own line.
            for (Object s : strings) text.append(s).append('\n');
        }
        for (SemanticsNode child : node.getChildren()) collect(child, text);
    }
}
