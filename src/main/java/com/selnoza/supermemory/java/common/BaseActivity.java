/*
 * Base for activities that delay their real setup until the app database holds its built-in
 * records. onCreate fixes the orientation, installs a back callback, stores the saved state and
 * applies the theme. setContentView then runs showOnDbReady, which either continues at once or
 * first inserts default records on a background thread. continueCreate registers with
 * ListenerRegistry and calls the subclass's onCreateContinue with the saved state. A change
 * reported through onChanged recreates the activity at its next onResume, and onDestroy
 * unregisters and dismisses the registered popup windows.
 */
package com.selnoza.supermemory.java.common;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.db.AppDbUpgradeHelper;

import app.database.migration.AppDbManager;
import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;
import config.AppConfig;
import app.widget.DeviceTracker;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements ListenerRegistry.Listener {
    @Override
    public void setContentView(View view) {
        // Enable edge-to-edge for Android 15+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            EdgeToEdge.enable(this);
            getWindow().setNavigationBarContrastEnforced(false);

            // Navigation bar contrast is turned off and the root view receives the system bar
            // insets through applySystemBarInsets.
            ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
                return applySystemBarInsets(v, insets);
            });
        }

        super.setContentView(view);
        // Each setContentView call runs showOnDbReady, which ends in onCreateContinue. Calling it
        // twice continues creation twice.
        showOnDbReady();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Unlike the single-argument overload, this one sets up no edge-to-edge insets, but it
        // still continues creation through showOnDbReady.
        super.setContentView(view, params);
        showOnDbReady();
    }

    public static WindowInsetsCompat applySystemBarInsets(View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

        // Apply only top and bottom padding to preserve our layout's left/right padding
        v.setPadding(
                v.getPaddingLeft(),           // Keep our left padding
                systemBars.top,               // Apply top inset
                v.getPaddingRight(),          // Keep our right padding
                systemBars.bottom             // Apply bottom inset
        );

        // Passes the insets on to the view's default handling and returns that result to the
        // dispatcher.
        return ViewCompat.onApplyWindowInsets(v, insets);
    }

    /**
     * Captured in onCreate and handed to onCreateContinue, which may run after onCreate has
     * returned.
     */
    public Bundle savedState = null;
    public boolean restartPending = false;
    public boolean orientationUnlocked = false;
    /**
     * Raw list of PopupWindow entries that onDestroy casts and dismisses.
     */
    public List popupWindows = new ArrayList();

    public boolean isPortrait() {
        int orientation = getResources().getConfiguration().orientation;
        // Landscape, square and undefined orientations all return false.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        }
        return false;
    }

    public final void showActivityForNewInstall() {
        Logger.info("BaseActivity", "showOnDbReady: ready to show activity for new install.");
        continueCreate();
    }

    public final void upgradeDbAndShow() {
        // Runs on the background executor: it opens a writable database and inserts the default
        // records before any UI work.
        AppDbUpgradeHelper.insertDefaultRecordsOnCreate(getApplicationContext(),
                AppDbManager.getDb().getOpenHelper().getWritableDatabase());

        // Switches back to the UI thread so that onCreateContinue can touch views.
        runOnUiThread(this::showActivityForNewInstall);
    }

    public abstract void onCreateContinue(Bundle savedInstanceState);

    public void continueCreate() {
        // Registering here means onChanged can only set restartPending after creation has
        // continued.
        ListenerRegistry.register(this);
        Logger.info("BaseActivity", "Calling onCreateContinue()");
        onCreateContinue(savedState);
    }

    /**
     * By default this only logs. The callback added in onCreate routes back presses here, so
     * subclasses override this method to handle back.
     */
    public void onNewBackPressed() {
        Logger.debug("BaseActivity", "onNewBackPressed() is since Android 13 to replace onBackPressed().");
    }

    public void applyTheme() {
        // AppConfig receives the application context before the theme is read from it.
        AppConfig.initAppContext(getApplicationContext());
        setTheme(AppConfig.getTheme());
        Utilities.setStatusBarColorRes(this,
                Utilities.getThemeColorResourceId(this, R.attr.colorPrimary));
    }

    public void showOnDbReady() {
        // Defaults are inserted only when both hold: a fresh install and built-in records not yet
        // inserted. In every other case creation continues synchronously on the caller's thread.
        if(!AppConfig.isDbBuiltinInserted() && AppConfig.isFreshInstall()) {
            BackgroundExecutor.getInstance().execute(this::upgradeDbAndShow);
        } else {
            Logger.info("BaseActivity", "showOnDbReady: ready to show activity for isFreshInstall = " + AppConfig.isFreshInstall());
            continueCreate();
        }
    }

    /**
     * Register popup windows for clean up instead of leaking it when activity is destroyed
     */
    public void addPopupWindow(PopupWindow p) {
        popupWindows.add(p);
    }

    /**
     * Called from onResume. A change flagged through onChanged recreates this activity once, with
     * the new theme.
     */
    public final void restartIfPending() {
        if (restartPending) {
            setTheme(AppConfig.getTheme());
            startActivity(new Intent(this, getClass()));
            finish();
            // The transition override comes after startActivity and finish so that it applies to
            // this switch.
            overridePendingTransition(R.anim.moment_enter_from_left, R.anim.moment_exit_to_right);
            restartPending = false;
        }
    }

    @Override
    public void onChanged() {
        restartPending = true;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.info("BaseActivity", "onCreate: enter");
        super.onCreate(savedInstanceState);

        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // Handle the back button event
                onNewBackPressed();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);

        Utilities.setCrashHandler(getApplicationContext(), "BaseActivity");

        // Tablets may rotate freely while phones are locked to portrait, and orientationUnlocked
        // records which choice was made.
        if (Utilities.isTablet(this)) {
            orientationUnlocked = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            orientationUnlocked = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Stored before applyTheme, and onCreateContinue receives it later through continueCreate.
        this.savedState = savedInstanceState;
        applyTheme();
    }

    @Override
    public void onDestroy() {
        Logger.info("BaseActivity", "onDestroy: enter");
        super.onDestroy();

        // Stops ListenerRegistry from delivering onChanged to a destroyed activity.
        ListenerRegistry.unregister(this);
        for(Object p : popupWindows) {
            if(p != null) {
                ((PopupWindow)p).dismiss();
            }
        }
    }

    @Override
    public void onPause () {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 999 is the request code handled here. Each permission is matched with grantResults by
        // index, and only the one named permission is acted on.
        if (requestCode == 999) {
            for (int i = 0; i < permissions.length; i++) {
                if ("com.oplus.permission.OBTAIN_OAID".equals(permissions[i])) {
                    // If granted, device info is pushed; if denied, the related settings screen
                    // opens. Any other result does nothing.
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Logger.info("BaseActivity", "onRequestPermissionsResult: DeviceTracker.OPPO_OAID_PERM_REQ_CODE: permission granted");
                        // Granted -> Go on
                        DeviceTracker.getInstance(getApplicationContext()).pushDeviceInfo(this);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        Logger.info("BaseActivity", "onRequestPermissionsResult: DeviceTracker.OPPO_OAID_PERM_REQ_CODE: permission denied and go setting");
                        // Denied -> Setting
                        DeviceTracker.getInstance(getApplicationContext()).launchOaidSetting(this);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        Logger.info("BaseActivity", "onResume: enter");

        super.onResume();
        restartIfPending();
    }

    @Override
    public void onStart() {
        Logger.info("BaseActivity", "onStart: enter");
        super.onStart();
    }

    @Override
    public  void onStop() {
        Logger.info("BaseActivity", "onStop: enter");
        super.onStop();
    }
}
