package com.selnoza.supermemory.java.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.selnoza.supermemory.java.common.TermsActivity;
import com.selnoza.supermemory.java.ui.kanban.KbMainFragment;
import com.selnoza.supermemory.java.ui.main.plan.PlanListFragment;
import com.selnoza.supermemory.kotlin.main.MainViewModel;
import com.selnoza.supermemory.java.ui.main.PrologActivity;
import com.selnoza.supermemory.java.ui.main.home.ConfigWidgetActivity;
import com.selnoza.supermemory.kotlin.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.main.MainTab;
import app.util.BackgroundExecutor;
import config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void firstStartNeedsTheTermsBeforeTheMainScreen() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher()).setup().get();
        ShadowActivity shadow = shadowOf(welcome);
        shadow.clearNextStartedActivities();

        // start without agreeing: the agree panel shakes and nothing opens
        welcome.startButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadow.getNextStartedActivity());

        // the agree box opens the terms; agreeing there is stored
        welcome.agreeCheckBox.performClick();
        Intent terms = shadow.getNextStartedActivityForResult().intent;
        assertEquals(TermsActivity.class.getName(), terms.getComponent().getClassName());
        shadow.receiveResult(terms, Activity.RESULT_OK, new Intent());
        assertTrue(AppConfig.isUsageAgreed());

        welcome.startButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AppConfig.isGlobalInitDone());

        // the main screen sends a first-time user through the onboarding once
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(PrologActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(AppConfig.isPrologShown());
    }

    @Test
    public void theMainScreenMountsTheChosenTab() throws Exception {
        AppConfig.initPrefs(org.robolectric.RuntimeEnvironment.getApplication());
        AppConfig.setPrologShown(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the content is set after the database check, which runs in the background
        BackgroundExecutor.getInstance().submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(fragmentShown(main, KbMainFragment.class));

        MainViewModel tabs = new ViewModelProvider(main).get(MainViewModel.class);
        tabs.setSelectedIndex(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainTab.TAB_PLAN, tabs.getCurrentTab());
        assertTrue(fragmentShown(main, PlanListFragment.class));
    }

    private static boolean fragmentShown(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) return true;
        }
        return false;
    }

    @Test
    public void aWidgetActionIsRoutedToItsScreen() {
        AppConfig.initPrefs(org.robolectric.RuntimeEnvironment.getApplication());
        AppConfig.setUsageAgreement(true);
        Intent widget = new Intent("com.selnoza.supermemory.WelcomeActivity.ACTION_WIDGET_CONFIG");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, widget).setup().get();
        // a free user goes through the splash-ad gate, which has no ad to show
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ConfigWidgetActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }
}
