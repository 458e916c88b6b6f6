/*
 * Static helpers around the push token kept in AppConfig: register only logs the stored token and
 * its sent flag, and setRegId stores a changed id and marks it as not yet sent.
 */
package push;

import android.content.Context;

import config.AppConfig;

import app.util.Logger;

/**
 * Keeps the vendor push registration id. The vendor push SDKs are not part of this build, so
 * register() starts no vendor registration; an id a vendor receiver hands over is stored as the
 * push token, to be sent to the server again.
 */
public abstract class PushRegistry {
    private static final String TAG = "PushRegistry";

    public static void register(Context context) {
        Logger.info(TAG, "register: push token = " + AppConfig.getPushToken()
                + ", sent = " + AppConfig.isPushTokenSentToServer());
    }

    public static void setRegId(String regId) {
        // A null id, or the same id as stored, leaves both the token and its flag unchanged, so
        // repeated deliveries cause no resend.
        if (regId == null || regId.equals(AppConfig.getPushToken())) {
            return;
        }
        AppConfig.setPushToken(regId);
        // Cleared after the token is saved, so the new token is marked for sending to the server.
        AppConfig.setPushTokenSentToServer(false);
    }
}
