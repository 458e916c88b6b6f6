/*
 * Drives the app from its launcher intent through a chain of screens on a 360x740 dp xxhdpi
 * window, moving between them only by touches sent to each window's decor view. Each started
 * Intent is taken from Robolectric's shadow of the current activity and built into the next
 * activity by open, which also runs check. The tap, swipe and tapText methods turn a view or a
 * Compose label into window coordinates for touch. The check overloads walk the view tree and,
 * inside Compose hosts, the semantics tree, printing each element and adding layout faults to the
 * static faults list, which the test asserts empty at its end. StartProgram.idle runs after every
 * gesture and before every check so background and main-thread work can finish.
 */
package com.selnoza.supermemory;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import com.selnoza.supermemory.java.common.TermsActivity;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;
import com.selnoza.supermemory.java.ui.main.PrologActivity;
import com.selnoza.supermemory.databinding.FragmentMineBinding;
import com.selnoza.supermemory.java.ui.main.mine.CustomMainNavBarActivity;
import com.selnoza.supermemory.java.ui.main.mine.MineFragment;
import com.selnoza.supermemory.java.ui.main.mine.SettingsActivity;
import com.selnoza.supermemory.java.ui.main.mine.ThemeActivity;
import com.selnoza.supermemory.java.ui.welcome.WelcomeActivity;
import com.selnoza.supermemory.kotlin.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.widget.ThrottledClickListener;
import server.StubServer;

/**
 * Walks from the launcher by touch on a small phone (360x740 dp): the terms, sign-in, the start, the onboarding, each
 * tab of the main screen, and the VIP, settings, theme and tab lists from the settings tab. Each touch lands at the middle of its control on the
 * window, so a control that is covered does not get it; every shown control on each screen must have a size and lie on
 * the window (or in a list or scroll view that brings it there). Each screen's views are printed with their place and
 * size in dp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class ScreenWalkTest {
    /**
     * Static and never cleared, so it gathers faults for the whole run across all screens; check
     * prefixes each entry with the screen's class name, and the final assertion prints them all.
     */
    static final List<String> faults = new ArrayList<>();

    @Test
    public void eachScreenOnTheWayInCanBeTouched() throws Exception {
        // The stub server is started with 10001, and the debug server-name preference set below
        // points the app at 127.0.0.1. The finally block stops the server even when an assertion
        // fails.
        StubServer server = StubServer.startWhenFree(10001);
        try {
            Context context = ApplicationProvider.getApplicationContext();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("SERVER_NAME_DBG", "127.0.0.1").commit();
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(context, WelcomeActivity.class.getName());
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
            check(welcome);

            // The agree box starts TermsActivity for a result; agreeing there sets its result,
            // which receiveResult hands back to the welcome screen as the system would on return.
            tap(welcome, welcome.agreeCheckBox);
            Intent termsIntent = shadowOf(welcome).getNextStartedActivityForResult().intent;
            TermsActivity terms = (TermsActivity) open(termsIntent);
            tap(terms, terms.agreeButton);
            shadowOf(welcome).receiveResult(termsIntent, shadowOf(terms).getResultCode(), shadowOf(terms).getResultIntent());

            // sign-in, and back
            tap(welcome, welcome.loginButton);
            // The login screen's apple_icon control opens a further screen for a result; that
            // screen is only opened and checked, and its result is never returned.
            Activity login = open(shadowOf(welcome).getNextStartedActivity());
            tap(login, login.findViewById(R.id.apple_icon));
            open(shadowOf(login).getNextStartedActivityForResult().intent);

            tap(welcome, welcome.startButton);
            Activity main = open(shadowOf(welcome).getNextStartedActivity());
            // On a first start the main activity finishes itself and starts the onboarding
            // instead; otherwise it is the main screen already.
            if (main.isFinishing()) {
                PrologActivity prolog = (PrologActivity) open(shadowOf(main).getNextStartedActivity());
                // its next button shows on the last page, which a finger reaches by swiping the pages
                for (int page = 0; page < 6 && !prolog.nextButton.isShown(); page++) swipe(prolog, prolog.findViewById(R.id.pager));
                tap(prolog, prolog.nextButton);
                // A finishing onboarding shows that the tap reached the button; the message
                // carries the faults gathered so far.
                assertTrue("the onboarding's next button takes the touch\n" + String.join("\n", faults), prolog.isFinishing());
                main = open(shadowOf(prolog).getNextStartedActivity());
            }
            // The tabs are Compose text in the bottom bar, found by their exact label; each screen
            // is checked after its tab is selected.
            for (String tab : new String[] {"Kanban", "Plans", "Calendar", "Habits", "Settings"}) {
                tapText(main, tab);
                check(main);
            }
            // the settings tab's rows open their screens: VIP, and the lists of settings, themes and tabs
            for (Fragment f : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
                if (f instanceof MineFragment) {
                    FragmentMineBinding mine = ((MineFragment) f).binding;
                    Object[][] rows = {{mine.crownLabel, BuyVipActivity.class}, {mine.settingsLabel, SettingsActivity.class},
                            {mine.badgeLabel, ThemeActivity.class}, {mine.bottomLabel, CustomMainNavBarActivity.class}};
                    for (Object[] row : rows) {
                        // Clearing the recorded starts makes getNextStartedActivity return the
                        // start caused by this row's tap, not one left over from an earlier tap.
                        shadowOf(main).clearNextStartedActivities();
                        tap(main, (View) row[0]);
                        Activity next = open(shadowOf(main).getNextStartedActivity());
                        // A wrong screen is recorded as a fault instead of failing at once, so the
                        // walk goes on to the remaining rows.
                        if (!((Class<?>) row[1]).isInstance(next)) faults.add("a settings row opens " + next.getClass().getSimpleName());
                    }
                }
            }
            assertTrue(String.join("\n", faults), faults.isEmpty());
        } finally {
            server.stop();
        }
    }

    private static Activity open(Intent intent) throws Exception {
        assertNotNull("a touch opens the next screen", intent);
        // The class is loaded from the intent's component name, so an intent with no explicit
        // component fails here with a NullPointerException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // The main screen is not checked on opening; the tab loop checks it once per tab.
        if (!(activity instanceof MainActivity)) check(activity);
        return activity;
    }

    /** A finger down and up at the middle of the view, given to the window as a phone's screen would. */
    private static void tap(Activity activity, View view) throws Exception {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Example: a 96x48 px button at window position (100, 600) is touched at (148, 624).
        touch(activity, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    private static void touch(Activity activity, float x, float y) throws Exception {
        // Zeroes ThrottledClickListener's static lastClickTime before each touch, so every touch
        // meets the same value there however soon it follows the last one.
        ThrottledClickListener.lastClickTime = 0;
        long now = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        // Both events share the down time now; the up comes 50 ms later at the same point, so the
        // views see a tap rather than a drag.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        StartProgram.idle();
    }

    /** A finger drawn from right to left across the view, as to turn a page. */
    private static void swipe(Activity activity, View view) throws Exception {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        // The finger goes down at 90% of the view's width and moves in ten steps of 8%, 20 ms
        // apart, reaching 10% at 200 ms and lifting there at 220 ms. On a view 360 dp wide that is
        // from 324 dp to 36 dp.
        window.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, at[0] + view.getWidth() * 0.9f, y, 0));
        for (int step = 1; step <= 10; step++) {
            window.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 20, MotionEvent.ACTION_MOVE,
                    at[0] + view.getWidth() * (0.9f - step * 0.08f), y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(start, start + 220, MotionEvent.ACTION_UP, at[0] + view.getWidth() * 0.1f, y, 0));
        StartProgram.idle();
    }

    /** Touches the Compose text with this label, such as a tab of the bottom bar. */
    private static void tapText(Activity activity, String label) throws Exception {
        // The Compose host is the first ViewRootForTest found depth-first under the decor view;
        // its unmerged semantics tree is searched so the label's own node is found, not one merged
        // into a parent.
        SemanticsNode node = find(((ViewRootForTest) composeView(activity.getWindow().getDecorView()))
                .getSemanticsOwner().getUnmergedRootSemanticsNode(), label);
        assertNotNull(label + " is on the screen", node);
        androidx.compose.ui.geometry.Rect at = node.getBoundsInWindow();
        touch(activity, (at.getLeft() + at.getRight()) / 2, (at.getTop() + at.getBottom()) / 2);
    }

    private static View composeView(View view) {
        if (view instanceof ViewRootForTest) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = composeView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static SemanticsNode find(SemanticsNode node, String label) {
        List<?> text = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
        // The Text property holds a list of AnnotatedString, whose toString is its text, so only a
        // node with exactly one text equal to the label matches: "Plans" matches [Plans] but not
        // [Plans, 3].
        if (text != null && text.toString().equals("[" + label + "]")) return node;
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = find(child, label);
            if (found != null) return found;
        }
        return null;
    }

    /** Prints each shown view's place and size, and fails on a control with no size or off the window. */
    private static void check(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        String screen = activity.getClass().getSimpleName();
        StringBuilder tree = new StringBuilder();
        List<String> found = new ArrayList<>();
        // a screen just opened may take a few frames to lay out; Compose lays out its views as it draws
        for (int tries = 0; tries < 5 && (tries == 0 || !found.isEmpty()); tries++) {
            StartProgram.idle();
            // Drawing into a throwaway bitmap makes Compose content lay out, so its semantics
            // bounds are real when they are read below.
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            tree.setLength(0);
            found.clear();
            check(root, new Rect(0, 0, root.getWidth(), root.getHeight()), false, "", tree, found);
        }
        System.out.println("screen " + screen + ":\n" + tree);
        for (String fault : found) faults.add(screen + ": " + fault);
    }

    private static void check(View view, Rect window, boolean scrolls, String indent, StringBuilder tree, List<String> found) {
        if (!view.isShown()) return;
        int[] at = new int[2];
        view.getLocationInWindow(at);
        Rect place = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
        float dp = view.getResources().getDisplayMetrics().density;
        // Only ids whose top byte is 0x7f, the app's own package, are named; framework ids and
        // generated ids print blank.
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
        // Places and sizes are printed in dp: at xxhdpi density 3, a view at x = 540 px prints as
        // 180.
        tree.append(String.format("%s%s %s [%d,%d %dx%d] %s%n", indent, view.getClass().getSimpleName(), id, (int) (at[0] / dp),
                (int) (at[1] / dp), (int) (view.getWidth() / dp), (int) (view.getHeight() / dp),
                view instanceof TextView ? "\"" + ((TextView) view).getText() + "\"" : ""));
        // A view with a click listener counts as a control. A zero width or height is reported
        // first, and only a control that has a size and sits outside any scroller must lie wholly
        // within the window.
        if (view.hasOnClickListeners()) {
            String control = view.getClass().getSimpleName() + " " + id;
            if (view.getWidth() == 0 || view.getHeight() == 0) found.add(control + " has no size");
            else if (!scrolls && !window.contains(place)) found.add(control + " lies off the window at " + place);
        }
        if (view instanceof ViewRootForTest) {
            check(((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), window, scrolls, indent + "  ", tree, found);
        }
        // Once set, scrolls stays true for the whole subtree, so anything inside a list, pager or
        // scroll view is exempt from the off-window rule but not from the size rule.
        boolean inScroller = scrolls || view instanceof ScrollView || view instanceof NestedScrollView
                || view instanceof HorizontalScrollView || view instanceof RecyclerView || view instanceof AbsListView
                || view instanceof ViewPager;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(((ViewGroup) view).getChildAt(i), window, inScroller, indent + "  ", tree, found);
            }
        }
    }

    /** The same for Compose content, through its semantics: a node that takes a click is a control. */
    private static void check(SemanticsNode node, Rect window, boolean scrolls, String indent, StringBuilder tree, List<String> found) {
        androidx.compose.ui.geometry.Rect at = node.getBoundsInWindow();
        Rect place = new Rect((int) at.getLeft(), (int) at.getTop(), (int) at.getRight(), (int) at.getBottom());
        List<?> text = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
        boolean control = node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick());
        // A semantics node has no resources of its own, so the density comes from the system
        // resources.
        float dp = Resources.getSystem().getDisplayMetrics().density;
        tree.append(String.format("%s%s [%d,%d %dx%d] %s%n", indent, control ? "compose control" : "compose", (int) (place.left / dp),
                (int) (place.top / dp), (int) (place.width() / dp), (int) (place.height() / dp), text == null ? "" : text));
        // The else keeps a zero-size control from also being reported as off the window.
        if (control && (place.width() == 0 || place.height() == 0)) found.add("compose control " + text + " has no size");
        else if (control && !scrolls && !window.contains(place)) found.add("compose control " + text + " lies off the window at " + place);
        // A node with a vertical or horizontal scroll range is a Compose scroller, and its
        // descendants are exempt from the off-window rule.
        boolean inScroller = scrolls || node.getConfig().contains(SemanticsProperties.INSTANCE.getVerticalScrollAxisRange())
                || node.getConfig().contains(SemanticsProperties.INSTANCE.getHorizontalScrollAxisRange());
        for (SemanticsNode child : node.getChildren()) check(child, window, inScroller, indent + "  ", tree, found);
    }
}
