/*
 * Reports through ConnectivityManager whether the device has a connected active network, as one
 * shared instance created on first request.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 使用ConnectivityManager检查网络。
 */
public class ConnectivityChecker implements NetworkChecker {
    public final Context context;

    public static final Object lock = new Object();

    public static ConnectivityChecker sharedInstance;

    public ConnectivityChecker(final Context context) {
        Context appContext = context.getApplicationContext();
        // The application context is kept when there is one, so the shared instance does not hold
        // on to the caller's shorter-lived context.
        this.context = appContext != null ? appContext : context;
    }

    public static ConnectivityChecker getInstance(final Context context) {
        synchronized (lock) {
            // Only the first caller's context is used; contexts passed later are ignored.
            if (sharedInstance == null) {
                sharedInstance = new ConnectivityChecker(context);
            }
            return sharedInstance;
        }
    }
    @Override
    public boolean isConnected() {
        if(context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // A missing context, a missing manager or no active network all count as offline.
                return networkInfo != null && networkInfo.isConnected();
            }
        }
        return false;
    }
}
