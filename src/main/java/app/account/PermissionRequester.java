/*
 * Declares the hooks a screen supplies for permission flows and a default method that builds a
 * launcher for requesting several permissions. The launcher reports a map from permission name to
 * grant result. The callback walks that map in its iteration order until it meets the first
 * denial, then picks a follow-up based on which permission was denied. For the calendar
 * permissions that follow-up is a confirmation popup leading either to app settings or to turning
 * calendar use off. Denials of any other permission are only logged.
 */
package app.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import app.util.Logger;
import config.AppConfig;
import com.selnoza.supermemory.java.common.ConfirmPopup;

public interface PermissionRequester {
    void startIntent(Intent intent);
    void onGrantResult(boolean granted);
    FragmentManager getHostFragmentManager();
    Activity getActivity();
    LifecycleOwner getLifecycleOwner();
    /**
     * Registers a launcher that requests several permissions at once.
     * Every result is logged; only the first denied permission is handled.
     * For a denied calendar permission a confirmation popup is shown on contentView:
     * confirming opens the app settings with the application context, cancelling turns calendar use off.
     */
    default ActivityResultLauncher registerPermissionRequester(ComponentActivity activity, String tag, View contentView){
        // registerForActivityResult belongs to the activity result API, which requires
        // registration before the activity reaches the STARTED state, so this must be called
        // early, for example during creation.
        return activity.registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        handleResult(result);
                    }

                    void handleResult(Map<String, Boolean> result){
                        boolean allGranted = true;
                        // Stays empty when every permission is granted; it is read only after a
                        // denial has set it.
                        String name = "";
                        // Logging stops at the break, so entries that come after the first denied
                        // permission are never logged or examined.
                        for (Map.Entry<String, Boolean> entry : result.entrySet()){
                            Logger.logInfo(tag, "permissionRequester:" + entry.getKey() + " : " + entry.getValue());
                            if (!entry.getValue()) {
                                allGranted = false;
                                name = entry.getKey();
                                break;
                            }
                        }

                        if (!allGranted) {
                            // The read and write calendar permissions share one popup. Which one
                            // triggered it depends only on the map's iteration order.
                            if (Manifest.permission.READ_CALENDAR.equals(name) || Manifest.permission.WRITE_CALENDAR.equals(name)) {
                                ConfirmPopup.show(contentView,
                                        String.format(activity.getResources().getString(2131951685),
                                                activity.getResources().getString(2131951718)),
                                        String.format(activity.getResources().getString(2131952493)),
                                        new ConfirmPopup.Callback() {
                                            @Override
                                            public void onResult(boolean confirmed) {
                                                if (confirmed) {
                                                    // Opens settings through
                                                    // app.widget.PermissionRequester, passing the
                                                    // application context rather than the activity.
                                                    app.widget.PermissionRequester.openAppSettings(activity.getApplicationContext());
                                                } else {
                                                    // Cancelling persists calendar use as off through
                                                    // AppConfig.
                                                    AppConfig.setUseCalendar(false);
                                                }
                                            }
                                        });
                            } else {
                                // Any other denied permission gets no popup or retry, only this
                                // error log.
                                Logger.logError(tag, "permissionRequester: not implement requesting permission = " + name);
                            }
                        }
                    }
                });

    }

}
