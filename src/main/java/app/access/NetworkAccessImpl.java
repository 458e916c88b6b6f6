/*
 * Tracks listeners that wait for network permission and decides whether network use is allowed.
 * Use is allowed unless the app's manifest metadata sets the AccessNetwork key to "false", in
 * which case the stored AccessConfig flag decides. A listener is notified once when added if use
 * is already allowed, and every registered listener is notified again on each enable.
 */
package app.access;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import com.huawei.agconnect.credential.obs.w_2;

import app.pkg.PackageHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkAccessImpl extends NetworkAccess {

    /**
     * A copy-on-write list lets the notification loop iterate while other threads add listeners,
     * without a ConcurrentModificationException.
     */
    public final List<NetworkReadyListener> listeners = new CopyOnWriteArrayList<>();
    public Context context;

    public NetworkAccessImpl() {
        context = w_2.a().b();
    }

    @Override
    public void addListener(NetworkReadyListener listener) {
        if (listener != null) {
            listeners.add(listener);
            this.notifyListenerIfReady(listener);
        }
    }

    @Override
    public void setAccessEnabled(boolean enabled) {
        // store the flag
        this.saveAccessEnabled(enabled);

        // Disabling only saves the flag, and listeners are not told of it.
        if (enabled) {
            this.notifyListeners();
        }
    }

    public final void notifyListeners() {
        for (NetworkReadyListener l : listeners) {
            l.onNetWorkReady();
        }
    }

    public final void notifyListenerIfReady(NetworkReadyListener listener) {
        if (this.isNetworkAccessAllowed()) {
            listener.onNetWorkReady();
        }
    }

    public final void saveAccessEnabled(boolean enabled) {
        AccessConfig.getInstance().setEnabled(enabled);
    }

    public final boolean isNetworkAccessAllowed() {
        PackageManager pm = context.getPackageManager();
        String pkgName = context.getPackageName();
        ApplicationInfo appInfo = PackageHelper.getApplicationInfo(pm, pkgName, PackageManager.GET_META_DATA);
        BaseBundle metaData = appInfo.metaData;
        if (metaData == null) {
            return true;
        }
        // String.valueOf turns a missing key into "null", which falls through to allowed; both a
        // boolean false and the string "false" match the check.
        String accessNetwork = String.valueOf(metaData.get("com.huawei.agconnect.AccessNetwork"));
        if ("false".equalsIgnoreCase(accessNetwork)) {
            return AccessConfig.getInstance().isEnabled();
        }
        return true;
    }
}
