package com.selnoza.supermemory.java.ui.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.preference.SwitchPreferenceCompat;
import androidx.test.core.app.ApplicationProvider;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.schedule.ScheduleReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class AlarmSettingsTest {
    /** J24: the system-alarm switch turns the alarm receiver off and on again. */
    @Test
    public void systemAlarmSwitchDisablesAndEnablesTheScheduleReceiver() {
        Context context = ApplicationProvider.getApplicationContext();
        AppConfig.prefs = null;
        AppConfig.initPrefs(context);
        AppConfig.setUseSystemAlarm(true);

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsActivity.SettingsFragment fragment = (SettingsActivity.SettingsFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.settings);
        SwitchPreferenceCompat useSystemAlarm = fragment.findPreference("USE_SYSTEM_ALARM");
        PackageManager pm = context.getPackageManager();
        ComponentName receiver = new ComponentName(context, ScheduleReceiver.class);

        useSystemAlarm.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(receiver));
        assertFalse(AppConfig.isUseSystemAlarm());

        useSystemAlarm.performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(receiver));
    }
}
