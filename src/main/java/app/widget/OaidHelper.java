/*
 * Fetches a device advertising id without blocking the caller: requestOaid hands readOaid to the
 * shared background executor, and readOaid tries two system sources in turn, a framework class
 * reached by reflection and then a content provider query, returning the first non-null value.
 * Every failure of a source is logged and swallowed, so the callback always receives a string,
 * empty when neither source answers.
 */
package app.widget;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.util.BackgroundExecutor;
import app.util.Logger;

/**
 * Reads the device's OAID (the advertising id the phone makers' systems provide) off the calling
 * thread and hands it to the callback; an empty string is passed when the system offers none.
 */
public class OaidHelper {
    private static final String TAG = "OaidHelper";

    public interface OaidCallback {
        void onOaidCollected(String oaid);
    }

    /**
     * Public and non-final, so it can be replaced after construction; the background task reads
     * this field when it runs, not when requestOaid is called.
     */
    public OaidCallback callback;

    public OaidHelper(OaidCallback callback) {
        this.callback = callback;
    }

    /**
     * Only the OAID is delivered to the callback; the VAID and AAID flags ask for ids it does not
     * carry.
     */
    public void requestOaid(Context context, boolean getOaid, boolean getVaid, boolean getAaid) {
        if (!getOaid) {
            return;
        }
        // The application context is captured so the queued task does not keep an activity alive
        // while it waits.
        final Context appContext = context.getApplicationContext();
        BackgroundExecutor.getInstance().execute(() -> callback.onOaidCollected(readOaid(appContext)));
    }

    public static String readOaid(Context context) {
        // Xiaomi and Redmi systems expose the id through the framework's id provider.
        try {
            Class<?> provider = Class.forName("com.android.id.impl.IdProviderImpl");
            Object instance = provider.newInstance();
            Object oaid = provider.getMethod("getOAID", Context.class).invoke(instance, context);
            // A null from getOAID is not returned; it falls through to the provider query.
            if (oaid != null) {
                return oaid.toString();
            }
        } catch (Exception e) {
            Logger.info(TAG, "readOaid: no framework id provider");
        }
        // Vivo systems publish it through their identifier content provider.
        try (Cursor cursor = context.getContentResolver().query(
                Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID"), null, null, null, null)) {
            // Only the first row is read; a null cursor or an empty result falls through to the
            // empty-string return.
            if (cursor != null && cursor.moveToNext()) {
                String oaid = cursor.getString(cursor.getColumnIndex("value"));
                if (oaid != null) {
                    return oaid;
                }
            }
        } catch (Exception e) {
            Logger.info(TAG, "readOaid: no identifier provider");
        }
        return "";
    }
}
