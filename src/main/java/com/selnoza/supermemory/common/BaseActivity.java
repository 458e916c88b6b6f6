/*
 * Base for the app's activities that splits creation into two stages. onCreate fixes orientation
 * by screen size, keeps the saved bundle and applies the theme. A later setContentView with a View
 * then calls showWhenDbReady. That either continues at once or, on a fresh install whose database
 * is not ready, inserts default records on a background thread and returns to the UI thread. Both
 * paths end in continueCreate, which registers with StateResetter and hands the kept bundle to the
 * subclass's onCreateContinue. onReset only marks a restart that onResume carries out, and tracked
 * popups are dismissed in onDestroy.
 */
package com.selnoza.supermemory.common;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.selnoza.supermemory.common.db.AppDbUpgradeHelper;

import java.util.ArrayList;
import java.util.List;

import app.util.Logger;
import app.util.BackgroundExecutor;
import AppLogger.AppUtils;

import session.AppSettings;
import session.PushManager;

import data.AppDatabase;

/**
 * Base activity that applies the theme, fixes orientation by screen size, waits for the database,
 * then calls onCreateContinue.
 */
public abstract class BaseActivity extends AppCompatActivity implements StateResetter.CategoryManager {

    public Bundle savedState = null;

    // Indicates whether a restart is needed
    public boolean restartPending = false;

    // Whether the device has a large screen
    public boolean largeScreen = false;

    // Tracked popup windows
    public List<PopupWindow> popupWindows = new ArrayList<>();

    /**
     * Settings are loaded before the theme id is read from them. onCreate calls this after
     * super.onCreate and before any content view is set.
     */
    public void initTheme() {
        // Apply preferred theme
        AppSettings.load(getApplicationContext());
        final int theme = AppSettings.getThemeResId();
        setTheme(theme);
        // Set status bar color according to theme
        int statusBarColor = AppUtils.getAttrColor(this, 2130969151);
        AppUtils.setStatusBarColor(this, statusBarColor);
    }

    /**
     * Runs only once the subclass calls one of the setContentView(View) overloads below. It may
     * run on a later UI-thread turn when default records must be inserted first.
     */
    public abstract void onCreateContinue(Bundle savedState);

    /**
     * Sets the top padding to the system bar top inset and the bottom padding to 0, keeping left
     * and right. For a 96 px top inset the view gets top padding 96 and bottom 0. The insets then
     * go on to the view's default handling.
     */
    public static WindowInsetsCompat applySystemBarPadding(View v, WindowInsetsCompat windowInsets) {
        Insets bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(v.getPaddingLeft(), bars.top, v.getPaddingRight(), 0);
        return ViewCompat.onApplyWindowInsets(v, windowInsets);
    }

    public void continueCreate() {
        StateResetter.register(this);

        Logger.info("BaseActivity", "Calling onCreateContinue()");
        onCreateContinue(savedState);
    }

    public void showWhenDbReady() {
        // The background path needs both conditions. An existing install whose database is not yet
        // ready continues on the calling thread.
        if (!AppSettings.isDbReady() && AppSettings.isFreshInstall()) {
            BaseActivity self = this;
            BackgroundExecutor.getInstance().execute(() ->
                self.upgradeDbThenShow());
        } else {
            Logger.info("BaseActivity", "showOnDbReady: ready to show activity " +
                    "for isFreshInstall = " + AppSettings.isFreshInstall());
            continueCreate();
        }
    }

    /**
     * Runs on the executor thread where the database write happens. continueCreate is posted back
     * so onCreateContinue runs on the UI thread.
     */
    private void upgradeDbThenShow() {
        AppDatabase db = AppDatabase.getInstance();
        AppDbUpgradeHelper.insertDefaultRecordsOnCreate(
                getApplicationContext(), db.getOpenHelper().getWritableDatabase());
        BaseActivity self = this;
        this.runOnUiThread(() -> self.showAfterDbReady());
    }

    private void showAfterDbReady() {
        Logger.info("BaseActivity", "showOnDbReady: ready to show activity for new install.");
        continueCreate();
    }

    public boolean isPortrait() {
        return getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Track a popup to dismiss when activity exits
     */
    public void trackPopup(PopupWindow popup) {
        // There is no duplicate check; onDestroy dismisses once per list entry.
        popupWindows.add(popup);
    }

    @Override
    public void onReset() {

        // Only sets a flag; the relaunch happens in restartIfPending on the next onResume.
        restartPending = true;
    }

    /**
     * Starts a new instance of the concrete subclass, finishes this one and clears the flag, so
     * one reset causes one restart.
     */
    public final void restartIfPending() {
        if (!restartPending) {
            return;
        }
        final int theme = AppSettings.getThemeResId();

        // Recreate this activity to apply the new theme
        setTheme(theme);
        Intent intent = new Intent(this, this.getClass());
        startActivity(intent);
        finish();
        overridePendingTransition(2130772026, 2130772027);
        restartPending = false;
    }

    public BaseActivity() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.info("BaseActivity", "onCreate: enter");
        super.onCreate(savedInstanceState);
        AppUtils.prepare(getApplicationContext(), "BaseActivity");

        // Large screens may rotate freely; others are locked to portrait.
        if (AppUtils.isLargeScreen(this)){
            largeScreen = true;
            // Unspecified allows auto-rotate
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            largeScreen = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Kept so the delayed onCreateContinue can still receive the saved state.
        savedState = savedInstanceState;

        initTheme();
    }

    @Override
    public void onDestroy() {
        Logger.info("BaseActivity", "onDestroy: enter");
        super.onDestroy();
        // Popups still showing are dismissed so none stays attached to the destroyed activity's
        // window.
        StateResetter.unregister(this);
        for (PopupWindow pw : popupWindows) {
            if (pw != null) {
                pw.dismiss();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // permissions and grantResults are read with the same index. Only request code 999 is
        // handled; other codes pass through the switch with no effect.
        for (int index = 0; index < permissions.length; ++index) {
            String permission = permissions[index];
            switch (requestCode) {
                // OPPO OAID permission request
                case 999:
                    if ("com.oplus.permission.OBTAIN_OAID".equals(permission)) {
                        int grantResult = grantResults[index];
                        // A result that is neither granted nor denied takes neither branch.
                        if (grantResult == PackageManager.PERMISSION_GRANTED) {
                            Logger.info("BaseActivity", "onRequestPermissionsResult: " +
                                    "DeviceTracker.OPPO_OAID_PERM_REQ_CODE: permission granted");
                            PushManager.getInstance(getApplicationContext()).onOaidPermissionGranted(this);
                        } else if (grantResult == PackageManager.PERMISSION_DENIED) {
                            // Let the user grant it in the app settings page
                            Logger.info("BaseActivity", "onRequestPermissionsResult: " +
                                    "DeviceTracker.OPPO_OAID_PERM_REQ_CODE: permission denied and go setting");
                            PushManager.getInstance(getApplicationContext()).openPermissionSettings(this);
                        }
                    }
                    break;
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
    public void onStop() {
        Logger.info("BaseActivity", "onStop: enter");
        super.onStop();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // The inset padding is installed only on API 35 and above, and only by this overload.
        if (Build.VERSION.SDK_INT >= 35) {
            // Disable the navigation bar contrast scrim and pad the content for the system bars
            getWindow().setNavigationBarContrastEnforced(false);
            ViewCompat.setOnApplyWindowInsetsListener(
                view,
                (v, windowInsets) -> applySystemBarPadding(v, windowInsets));
        }
        // Each call ends in showWhenDbReady, so onCreateContinue runs once per setContentView
        // call.
        showWhenDbReady();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        showWhenDbReady();
    }
}
