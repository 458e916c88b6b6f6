/*
 * Keeps one shared instance that reads the installed version from MarketHelper and asks a server
 * endpoint for the latest version code of the app's store channel. checkUpdateIfDue uses a stored
 * timestamp to decide whether a week has passed, then runs checkAndPromptUpdate on the background
 * executor. That method posts the update dialog to the main thread only when a newer code was
 * found. The dialog's update button calls MarketHelper's goMarketForSelf, and ignore closes it.
 */
package app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import androidx.preference.PreferenceManager;

import com.selnoza.supermemory.R;

import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;

import java.net.URLEncoder;

import org.json.JSONObject;

import net.jalvovia.HttpClient;

public class UpdateChecker {
    public int currentVersionCode = 1;
    public String currentVersionName = "1.0";
    /**
     * Filled from the server by checkForUpdate; showUpdateDialog compares it with
     * currentVersionCode again.
     */
    public int latestVersionCode = 1;

    static public UpdateChecker instance;

    public SharedPreferences prefs = null;

    public Context appContext = null;

    /**
     * The next getInstance builds a fresh instance, re-reading the version and preferences.
     */
    static public void resetInstance(){
        instance = null;
    }

    /**
     * Synchronized so concurrent first calls create only one instance; later calls ignore their
     * context argument.
     */
    static synchronized public UpdateChecker getInstance(Context context) {
        if(instance == null) {
            instance = new UpdateChecker(context);
        }
        return instance;
    }

    public UpdateChecker(final Context context) {
        // Keeping the application context means the singleton does not hold on to an Activity
        // passed in.
        appContext = context.getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(appContext);

        final Pair<String, Integer> pair = MarketHelper.getInstanceFor(appContext).getVersion();
        this.currentVersionName = pair.first;
        this.currentVersionCode = pair.second;
    }

    // Check whether there is an update.
    // Return: 1 -- new version found
    //         0 -- no update found
    //        -1 -- channel is not set
    public int checkForUpdate() {
        int retV = 0; // Return value

        try {
            final String appStore   = MarketHelper.getInstanceFor(appContext).getChannel2();
            if(TextUtils.isEmpty(appStore)){
                Logger.warn("Updater", "checkUpdate: channel is NOT set");
                retV = -1;
            }
            else {
                // The channel is URL-encoded into the query. On success the data field is the
                // latest code, so 12 against an installed 11 returns 1.
                final String urlRelativePath = String.format("/software/getLatestVersion?appStore=%s", URLEncoder.encode(appStore, "UTF-8"));
                final JSONObject retVal = HttpClient.getJson(urlRelativePath);
                if (HttpClient.isOk(retVal)) {
                    latestVersionCode = retVal.getInt("data");
                    if (latestVersionCode > currentVersionCode) {
                        retV = 1;
                    } else {
                        retV = 0;
                    }
                } else {
                    // A failed call or an exception leaves retV at 0, which reads the same as no
                    // update.
                    Logger.warn("Updater", "initialize: failed to call URL_GET_LATEST_VERSION");
                }
            }
        }
        catch (Exception e) {
            Logger.error("Updater", "checkUpdate() failed", e);
        }
        return retV;
    }

    public final void promptUpdate(final Activity activity) {
        showUpdateDialog(activity);
    }

    public final void checkAndPromptUpdate(final Activity activity){
        // Runs checkForUpdate on the calling thread, which is the background executor when reached
        // through checkUpdateIfDue. The dialog is then posted to the main looper.
        final int updateStatus = checkForUpdate();
        if(updateStatus == 1) {
            // Show update dialog
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(()->promptUpdate(activity)); // in UI thread
        }
    }

    public void showUpdateDialog(final Activity activity) {
        final String ignore = appContext.getResources().getString(R.string.ignore);
        final String message = appContext.getResources().getString(R.string.update_available_desc);
        // Checked again, so a direct promptUpdate call shows nothing unless a newer code is
        // already known.
        if(currentVersionCode < latestVersionCode) {
            SimpleDialog.showAlert(activity, false, appContext.getResources().getString(R.string.update_available),
                    message,
                    appContext.getResources().getString(R.string.update), ignore,
                    (dialog, which) -> {
                        // Only the positive button acts. Ignore, and a cancel that SimpleDialog
                        // reports as BUTTON_NEGATIVE, fall through.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            MarketHelper.getInstanceFor(appContext).goMarketForSelf();
                            dialog.dismiss();
                        }
                    });
        }

    }

    public boolean checkUpdateIfDue(final Activity activity) {
        // Returns whether a check was started. The check itself runs asynchronously, so the result
        // says nothing about whether an update exists.
        boolean inputsChanged = isUpdateCheckDue();

        if(inputsChanged) {
            BackgroundExecutor.getInstance().execute(() -> checkAndPromptUpdate(activity));
        }
        return inputsChanged;
    }

    // Check for updates only once a week
    public boolean isUpdateCheckDue() {
        // The first call only stores the current time and returns false, so the first real check
        // comes a week later. After more than 604800000 ms, which is 7 days, it returns true and
        // restarts the week; commit writes synchronously.
        boolean inputsChanged = false;
        final long lastTimeStamp = prefs.getLong("KEY_LAST_VERSION_CHECK", 0);
        if(lastTimeStamp == 0) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("KEY_LAST_VERSION_CHECK", Utilities.currentTimeMillis());
            editor.commit();
        }
        else if(Utilities.currentTimeMillis() - lastTimeStamp > 604800000L) {
            inputsChanged = true;

            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("KEY_LAST_VERSION_CHECK", Utilities.currentTimeMillis());
            editor.commit();
        }
        return inputsChanged;
    }
}
