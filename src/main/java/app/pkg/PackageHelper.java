/*
 * Wraps PackageManager.getApplicationInfo so callers never see a NameNotFoundException or a null
 * result.
 */
package app.pkg;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Package manager look-ups that never return null.
 */
public abstract class PackageHelper {
    /**
     * An unknown package gives an empty ApplicationInfo (no meta-data) instead of null.
     */
    public static ApplicationInfo getApplicationInfo(PackageManager pm, String pkgName, int flags) {
        try {
            ApplicationInfo info = pm.getApplicationInfo(pkgName, flags);
            if (info != null) {
                return info;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // falls through to the empty info
        }
        // A fresh ApplicationInfo per call, with default field values, so callers can read it
        // without a null check.
        return new ApplicationInfo();
    }
}
