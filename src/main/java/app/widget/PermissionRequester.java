/*
 * Static helpers that check runtime and special permissions and open the matching system settings
 * screens. The checks only report state, except checkOrRequestPermission, which also launches the
 * supplied launcher when the permission is missing. The screen openers try the most specific
 * intent first, fall back to broader ones, and log failures instead of throwing. The notification
 * helpers build a two-button dialog: confirming launches the POST_NOTIFICATIONS request, and
 * declining turns off the system-alarm setting.
 */
package app.widget;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.MyApp;

import app.util.Logger;
import config.AppConfig;
import kotlin.Unit;
import dialog.DialogUtils;

public abstract class PermissionRequester {

    /**
     * Below Android 12 (S) exact alarms need no separate grant, so the result stays true.
     */
    public static boolean isExactAlarmAllowed(Context context) {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        boolean isExactAlarmAllowed = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            isExactAlarmAllowed = alarmManager.canScheduleExactAlarms();
        }
        return isExactAlarmAllowed;
    }

    /**
     * Returns the grant state at the time of the call; a request launched here reports its result
     * later through the launcher. A null launcher turns this into a plain check.
     */
    public static boolean checkOrRequestPermission(Context context,
            @Nullable ActivityResultLauncher launcher, String stringPermission) {
        boolean isGranted = false;
        switch (stringPermission) {
            // Overlay drawing is not a runtime permission, so it is checked with canDrawOverlays,
            // but the launcher still receives the permission string.
            case Manifest.permission.SYSTEM_ALERT_WINDOW:
                isGranted = Settings.canDrawOverlays(context);
                if (!isGranted && launcher != null) {
                    launcher.launch(stringPermission);
                }
                break;
            default:
                isGranted = ContextCompat.checkSelfPermission(
                    context, stringPermission) == PackageManager.PERMISSION_GRANTED;
                if (!isGranted) {
                    if (launcher != null) {
                        launcher.launch(stringPermission);
                    }
                }
                break;
        }
        return isGranted;
    }

    /**
     * Tries, in order, this app's details page, the general application settings, then the list of
     * all applications. Each is tried only if the previous startActivity threw. NEW_TASK lets a
     * non-activity context start them.
     */
    public static void openAppSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + context.getPackageName());
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error("PermissionRequester",
                    "_cameraPermissionLauncher:ACTION_APPLICATION_DETAILS_SETTINGS: e = " + e.toString(), e);
            try {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception ex) {
                Logger.error("PermissionRequester",
                        "_cameraPermissionLauncher:ACTION_APPLICATION_DETAILS_SETTINGS: e = " + ex.toString(), ex);
                try {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception ignored) {
                    Logger.error("PermissionRequester",
                            "_cameraPermissionLauncher:ACTION_APPLICATION_DETAILS_SETTINGS: e = " + ignored.toString(), ignored);
                }
            }
        }
    }

    /**
     * Opens the auto-start screen from OemHelper and falls back to the app settings chain if
     * building or starting that intent throws. In that case the logged intent is the empty one
     * created first.
     */
    synchronized public static void openBackgroundActivity(Context context) {
        Intent intent = new Intent();
        try {
            intent = OemHelper.getInstance(context).createAutoStartIntent();
            context.startActivity(intent);
        } catch (Exception ignored) {
            // Simply give up and open application settings instead.
            Logger.error("PermissionRequester",
                    "goBackgroundActivity:DamnOEM:getGrantPermissionIntent: intent = " + intent.toString(), ignored);
            openAppSettings(context);
        }
    }

    /**
     * With a launcher, it asks directly for this package's exemption and returns, so the caller
     * receives the result. With no launcher, or if that launch throws, it opens the general
     * battery-optimization list instead.
     */
    public static void requestBatteryOptimizationExemption(
            Context context, @Nullable ActivityResultLauncher activityResultLauncher) {
        if (activityResultLauncher != null) {
            try {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                Uri uri = Uri.parse("package:" + context.getPackageName());
                intent.setData(uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activityResultLauncher.launch(intent);
                return;
            } catch (Exception e) {
                Logger.error("PermissionRequester",
                        "goBatteryOptimization:ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS: e = " + e.toString(), e);
            }
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error("PermissionRequester",
                    "goBatteryOptimization:ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS: e = " + e.toString(), e);
        }
    }

    /**
     * The exact-alarm settings screen exists only from Android 12 (S), so older versions return at
     * once.
     */
    public static void requestExactAlarmSetting(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return;
        }

        Intent intent = new Intent();
        try {
            intent.setAction(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error("PermissionRequester",
                    "goExactAlarmSetting: ACTION_REQUEST_SCHEDULE_EXACT_ALARM: e + " + e.toString(), e);
        }
    }

    /**
     * EXTRA_APP_PACKAGE selects this app's page; the screen is started through the launcher so the
     * caller is notified on return.
     */
    public static void openNotificationSettings(
            Context context, ActivityResultLauncher activityResultLauncher) {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            activityResultLauncher.launch(intent);
        } catch (Exception e) {
            Logger.error("PermissionRequester",
                    "goBatteryOptimization:ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS: e = " + e.toString(), e);
        }
    }

    /**
     * A null context falls back to the application context. Before Android 11 (R) the package URI
     * is attached; from R on, the action is sent without data. The fallback reuses the same
     * intent, switching it to this app's details page.
     */
    public static void requestOverlayPermission(Context context) {
        if (context == null) {
            context = MyApp.appContext;
        }
        Intent intent = new Intent();
        try {
            intent.setAction("android.settings.action.MANAGE_OVERLAY_PERMISSION");
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                intent.setData(Uri.parse("package:" + context.getPackageName()));
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error("PermissionRequester",
                    "goOverlay: ACTION_MANAGE_OVERLAY_PERMISSION: e + " + e.toString(), e);
            try {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception ex) {
                Logger.error("PermissionRequester",
                        "goOverlay: ACTION_APPLICATION_DETAILS_SETTINGS: e + " + ex.toString(), ex);
            }
        }
    }

    /**
     * Returns false when the power service is unavailable or the query throws.
     */
    synchronized public static boolean isIgnoringBatteryOptimizations(Context context) {
        boolean isIgnoringBatteryOptimizations = false;
        try {
            PowerManager pwrm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pwrm != null) {
                isIgnoringBatteryOptimizations = pwrm.isIgnoringBatteryOptimizations(context.getPackageName());
            }
        } catch (Exception ignored) {}
        return isIgnoringBatteryOptimizations;
    }

    synchronized public static boolean hasPhoneStatePermission (Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The Unit return type lets it serve as a Kotlin callback; it always returns null, and a
     * failed launch is ignored.
     */
    @Nullable
    public static Unit requestNotificationPermission(ActivityResultLauncher activityResultLauncher) {
        try {
            activityResultLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        } catch (Exception ignored) {}
        return null;
    }

    /**
     * Declining turns off the system-alarm setting, and showNotificationPermissionDialog returns
     * early while it is off, so the question is not asked again.
     */
    public static Unit onNotificationPermissionDenied() {
        AppConfig.setUseSystemAlarm(false);
        return null;
    }

    /**
     * Returns true only when it shows the dialog: system alarms are enabled, the device runs
     * Android 13 (TIRAMISU) or later, where the runtime notification permission exists, and that
     * permission is not yet granted.
     */
    public static boolean showNotificationPermissionDialog(View view, ActivityResultLauncher<String> activityResultLauncher) {
        Context context = view.getContext();
        if (!AppConfig.isUseSystemAlarm()) return false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return false;
        if (ContextCompat.checkSelfPermission(context.getApplicationContext(),
            Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            String title = context.getResources().getString(R.string.notification_permission_title);
            String content = context.getResources().getString(R.string.notification_permission_question);
            String okTitle = context.getResources().getString(R.string.OK);
            String laterTitle = context.getResources().getString(R.string.no_need);
            DialogUtils.DialogButtons.show(view, title, content, okTitle, laterTitle,
                () -> requestNotificationPermission(activityResultLauncher),
                PermissionRequester::onNotificationPermissionDenied
            );
            return true;
        }
        return false;
    }

    /**
     * Launches the request only when READ_PHONE_STATE is missing; the launcher must not be null.
     */
    synchronized public static void requestPhoneStatePermission(Context context, ActivityResultLauncher activityResultLauncher) {
        if (!PermissionRequester.hasPhoneStatePermission(context)) {
            activityResultLauncher.launch(Manifest.permission.READ_PHONE_STATE);
        }
    }
}
