/*
 * Hosts a preference fragment built from an XML resource, with a back button and the shared exit
 * animation. Before the screen is built, onCreate resets the alarm type to 0 if type 1 or 2 is
 * stored but exact alarms are not allowed, and onDestroy saves the preferences. The fragment loads
 * AppSettings if needed, applies them, and hooks two listeners. The system-alarm switch enables or
 * disables the ScheduleReceiver component, and choosing alarm type "2" opens the exact-alarm
 * permission screen when that permission is missing.
 */
package com.selnoza.supermemory.ui.main.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.BaseActivity;
import com.selnoza.supermemory.common.PermissionHelper;
import com.selnoza.supermemory.common.schedule.ScheduleReceiver;
import com.selnoza.supermemory.databinding.ActivitySettingsBinding;

import AppLogger.AppUtils;
import app.util.Logger;

import session.AppSettings;

public class SettingsActivity extends BaseActivity {
    public ActivitySettingsBinding binding;

    /**
     * Left empty because all setup happens in onCreate.
     */
    @Override
    public void onCreateContinue(Bundle savedInstanceState) {

    }

    @Override
    public void onBackPressed() {
        // Unlike the other screens, super.onBackPressed is not called; finishing directly is
        // enough to close the screen.
        finish();
        overridePendingTransition(2130772053, 2130772058);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reset the alarm type when exact alarms are not allowed
        if (!PermissionHelper.canScheduleExactAlarms(this.getApplicationContext())) {
            // For example, a stored type of 2 without the exact-alarm permission becomes 0 here,
            // before the fragment reads the preferences.
            if ((AppSettings.getAlarmType() == 2) ||
                    (AppSettings.getAlarmType() == 1)) {
                AppSettings.setAlarmType(0);
            }
        }


        this.binding = ActivitySettingsBinding.inflate(getLayoutInflater());

        this.binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsActivity.this.onBackPressed();
            }
        });

        // The fragment is added only on first creation; after a recreation the fragment manager
        // restores it, so adding it again would create a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.settings, new SettingsFragment())
                    .commitNow();
        }
        setContentView(this.binding.getRoot());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Persists any preference changes made on this screen.
        AppSettings.savePreferences(getApplicationContext());
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(2132279302, rootKey);

            // AppSettings may not be loaded yet if this fragment is the first to use it, and
            // applyPreferences needs the loaded values.
            if (!AppSettings.isLoaded()) {
                AppSettings.load(getContext().getApplicationContext());
            }
            AppSettings.applyPreferences();


            getPreferenceScreen().findPreference("USE_SYSTEM_ALARM").setOnPreferenceChangeListener(
                    new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference, Object newValue) {
                            // The cast requires this preference to deliver a Boolean, as a switch
                            // does.
                            boolean v = (boolean) newValue;
                            AppUtils.setComponentEnabled(SettingsFragment.this.getContext().getApplicationContext(), ScheduleReceiver.class, v);
                            // Returning true lets the preference store the new value.
                            return true;
                        }
                    }
            );

            getPreferenceScreen().findPreference("ALARM_TYPE").setOnPreferenceChangeListener(
                    new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference, Object newValue) {
                            if (newValue instanceof String) {
                                String val = (String) newValue;
                                // Only "2" sends the user to the exact-alarm permission screen.
                                // Because the listener returns true either way, the value is saved
                                // even if permission is not granted, and the next onCreate resets
                                // it to 0.
                                if (val.equals("2")) {
                                    if (!PermissionHelper.canScheduleExactAlarms(
                                            SettingsFragment.this.requireActivity().getApplicationContext())) {
                                        try {
                                            Intent intent = new Intent();
                                            intent.setAction("android.settings.REQUEST_SCHEDULE_EXACT_ALARM");
                                            startActivity(intent);
                                        }
                                        catch (Exception e) {
                                            Logger.d("SettingsActivity", "Request permission ACTION_REQUEST_SCHEDULE_EXACT_ALARM failed", e);
                                        }
                                    }
                                }
                            }
                            return true;
                        }
                    }
            );
        }
    }


}
