/*
 * Hosts the app's preference screen, built from R.xml.root_preferences, inside a fragment. Before
 * the screen is shown, onCreate changes stored alarm types 1 and 2 to 0 when exact alarms are not
 * allowed. The fragment links the USE_SYSTEM_ALARM switch to enabling or disabling
 * ScheduleReceiver, and onDestroy calls AppConfig.initPrefs again with the application context
 * after the screen closes.
 */
package com.selnoza.supermemory.java.ui.main.mine;

import android.os.Bundle;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivitySettingsBinding;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.common.schedule.ScheduleReceiver;

import app.util.Utilities;

import app.widget.PermissionRequester;
import config.AppConfig;

public class SettingsActivity extends BaseActivity {
    public ActivitySettingsBinding binding;

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
    }

    @Override
    public void onNewBackPressed() {
        // Finishes with the same transition used by the other screens in this package.
        finish();
        overridePendingTransition(R.anim.util_activity_open_enter, R.anim.util_activity_open_exit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!PermissionRequester.isExactAlarmAllowed(getApplicationContext())) {
            // Without exact-alarm permission, stored types 1 and 2 fall back to 0; any other value
            // is kept.
            if (AppConfig.getAlarmType() == 2 ||
                AppConfig.getAlarmType() == 1)
                AppConfig.setAlarmType(0);
        }

        binding = ActivitySettingsBinding.inflate(getLayoutInflater());
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNewBackPressed();
            }
        });

        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores it and adding again would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.settings, new SettingsFragment())
                    .commitNow();
        }
        setContentView(binding.getRoot());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // initPrefs runs after super.onDestroy, once preference changes made on this screen are in
        // place.
        AppConfig.initPrefs(getApplicationContext());
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.root_preferences, rootKey);

            // AppConfig is initialised here with the application context when global init has not
            // yet been done.
            if (!AppConfig.isGlobalInitDone())
                AppConfig.initAppContext(getContext().getApplicationContext());

            AppConfig.isMembershipValid();

            // “使用系统闹钟”开关变化时启用或停用 ScheduleReceiver
            Preference preference = getPreferenceScreen().findPreference("USE_SYSTEM_ALARM");
            preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object value) {
                    // A true value enables the receiver and a false value disables it; returning
                    // true lets the preference store the new value.
                    boolean enable = (boolean) value;
                    Utilities.enableReceiver2(getContext().getApplicationContext(), ScheduleReceiver.class, enable);
                    return true;
                }
            });

        }
    }
}
