/*
 * Picks per-maker behaviour from the lower-cased Build.MANUFACTURER: a display brand name, an
 * intent to the maker's auto-start management screen with a fallback to the platform app-details
 * page, and a device report that is pushed to the background executor. One instance is kept per
 * process, built from the application context, and every method re-reads the manufacturer on each
 * call.
 */
package app.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import app.util.BackgroundExecutor;

import config.AppConfig;

import java.util.Locale;

/**
 * Knows the phone maker: its brand name for the user, its auto-start settings page, and sends the
 * device info to the server once after login.
 */
public class OemHelper {

    /**
     * Filled lazily by getInstance; the constructor is public too, so other instances can still be
     * built beside this one.
     */
    public static OemHelper instance;

    public final Context context;

    public OemHelper(Context context) {
        this.context = context;
    }

    public static synchronized OemHelper getInstance(Context context) {
        if (instance == null) {
            // Holding the application context keeps the cached instance from pinning whichever
            // activity asked first.
            instance = new OemHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The maker in lower case, from Build.MANUFACTURER.
     */
    private static String getManufacturer() {
        // Locale.ROOT keeps the lower-casing independent of the device language, so the switch
        // labels match on every locale; a null manufacturer becomes "" and lands in the default
        // branches.
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    }

    /**
     * The brand as users in China know it, or null for a maker not listed here.
     */
    public String getLocalizedBrandName() {
        switch (getManufacturer()) {
            case "huawei":
                return "华为";
            case "honor":
                return "荣耀";
            case "xiaomi":
                return "小米";
            case "oppo":
                return "OPPO";
            case "vivo":
                return "vivo";
            case "meizu":
                return "魅族";
            case "oneplus":
                return "一加";
            case "samsung":
                return "三星";
            default:
                return null;
        }
    }

    /**
     * The maker's page where the user lets the app start and run in the background; this app's
     * settings page for other makers.
     */
    public Intent createAutoStartIntent() {
        Intent intent = new Intent();
        // NEW_TASK lets the intent be started from a non-activity context such as the application
        // context held here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        switch (getManufacturer()) {
            case "huawei":
            // The two labels above share one component target through fall-through.
            case "honor":
                intent.setComponent(new ComponentName("com.huawei.systemmanager",
                        "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));
                break;
            case "xiaomi":
                intent.setComponent(new ComponentName("com.miui.securitycenter",
                        "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                break;
            case "oppo":
                intent.setComponent(new ComponentName("com.coloros.safecenter",
                        "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
                break;
            case "vivo":
                intent.setComponent(new ComponentName("com.vivo.permissionmanager",
                        "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
                break;
            case "meizu":
                // This branch targets its page by action and passes the package name as an extra
                // instead of setting an explicit component.
                intent.setAction("com.meizu.safe.security.SHOW_APPSEC");
                intent.putExtra("packageName", context.getPackageName());
                break;
            default:
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                break;
        }
        return intent;
    }

    /**
     * Sends the device info in the background when a logged-in user has not sent it yet.
     */
    public void reportDeviceInfoIfNeeded() {
        // Both flags come from AppConfig; the reported flag is only checked here, not set, so
        // repeated calls are held back only once something else marks the report done.
        if (!AppConfig.isLoggedIn() || AppConfig.isDeviceInfoReported()) {
            return;
        }
        BackgroundExecutor.getInstance().execute(
                () -> DeviceTracker.getInstance(context).reportDeviceInfoToServer());
    }
}
