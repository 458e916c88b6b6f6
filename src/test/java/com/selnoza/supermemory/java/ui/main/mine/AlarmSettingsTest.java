/*
 * Robolectric tests for the settings screens: each test resets the static AppConfig preferences,
 * sets a starting value, launches a screen, then checks what the screen did to shared state such
 * as the saved preferences, the enabled state of ScheduleReceiver and the intents it started.
 * Tests share AppConfig's static fields, so each one clears and sets up its own values first.
 */
package com.selnoza.supermemory.java.ui.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.preference.SwitchPreferenceCompat;
import androidx.test.core.app.ApplicationProvider;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.schedule.ScheduleReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

import app.widget.ThrottledClickListener;
import config.AppConfig;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AlarmSettingsTest {
    /** The system-alarm switch turns the alarm receiver off and on again. */
    @Test
    public void systemAlarmSwitchDisablesAndEnablesTheScheduleReceiver() {
        Context context = ApplicationProvider.getApplicationContext();
        // Clearing the shared static prefs field before initPrefs makes this test start from its
        // own preferences rather than whatever an earlier test left behind.
        AppConfig.prefs = null;
        AppConfig.initPrefs(context);
        // Starting from true means the first click switches the alarm off and the second switches
        // it back on.
        AppConfig.setUseSystemAlarm(true);

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsActivity.SettingsFragment fragment = (SettingsActivity.SettingsFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.settings);
        SwitchPreferenceCompat useSystemAlarm = fragment.findPreference("USE_SYSTEM_ALARM");
        PackageManager pm = context.getPackageManager();
        ComponentName receiver = new ComponentName(context, ScheduleReceiver.class);

        useSystemAlarm.performClick();
        // Runs whatever work the click posted to the main looper, so the receiver state and saved
        // flag are settled before they are checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(receiver));
        assertFalse(AppConfig.isUseSystemAlarm());

        // The switch is now back on, so the receiver must return to the explicitly enabled state
        // rather than merely the default one.
        useSystemAlarm.performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(receiver));
    }

    /** Without the exact-alarm permission the screen puts an exact alarm kind back to 0, and the kind reads back as 0. */
    @Test
    public void alarmKindPutBackByTheSettingsScreenReadsBack() {
        Context context = ApplicationProvider.getApplicationContext();
        AppConfig.prefs = null;
        AppConfig.initPrefs(context);
        AppConfig.setAlarmType(2);
        assertEquals(2, AppConfig.getAlarmType());
        // Makes the shadow AlarmManager refuse exact alarms, so the stored kind 2 is no longer
        // allowed.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);

        // setup drives the activity through create, start and resume, and the permission check
        // happens within those steps.
        Robolectric.buildActivity(SettingsActivity.class).setup();

        assertEquals(0, AppConfig.getAlarmType());
    }

    /** The reminder-reliability screen marks its prompt shown; its buttons open the battery-optimisation and the
     *  notification settings. */
    @Test
    public void reminderConfigScreenOpensBatteryAndNotificationSettings() {
        Context context = ApplicationProvider.getApplicationContext();
        AppConfig.prefs = null;
        AppConfig.initIfNeeded(context);
        AppConfig.setReminderConfigPrompted(false);

        ReminderConfigActivity activity = Robolectric.buildActivity(ReminderConfigActivity.class).setup().get();
        assertTrue(AppConfig.isReminderConfigPrompted());

        // Resets the throttle's shared static timestamp and advances the clock one second, so the
        // first click is not ignored because of clicks from earlier tests.
        ThrottledClickListener.lastClickTime = 0;
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.enableButton.performClick();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Shadows.shadowOf(activity).getNextStartedActivity().getAction());
        // Advancing the clock again keeps the second click from being dropped as too soon after
        // the first one.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.disableButton.performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS,
                Shadows.shadowOf(activity).getNextStartedActivity().getAction());
    }
}
