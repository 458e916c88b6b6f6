/*
 * Shows a single two-button popup that guides the user to enable background reminders, holding it
 * in a static field so that a new show or an explicit reset dismisses the previous one first. Both
 * methods lock on the class, so show and reset cannot interleave.
 */
package app.widget;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.activity.result.ActivityResultLauncher;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.YesNoPopup;
import com.selnoza.supermemory.java.ui.main.mine.ReminderConfigActivity;

/**
 * Explains the permissions reminders need to run in the background. The primary button opens the
 * reminder settings guide through the given launcher; the secondary one asks for the phone-state
 * permission through the other launcher, whose result the caller handles.
 */
public abstract class PermissionGuide {
    /**
     * Holds the popup last returned by YesNoPopup.showSimple, or null after reset.
     */
    public static PopupWindow popup = null;

    public static synchronized void reset() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    public static synchronized void show(View anchor, ActivityResultLauncher<Intent> activityLauncher,
                                         ActivityResultLauncher<String> permissionLauncher) {
        // Dismissing first keeps two guides from stacking when show is called again.
        reset();
        Context context = anchor.getContext();
        popup = YesNoPopup.showSimple(anchor,
                context.getResources().getString(R.string.permission_guide_title),
                context.getResources().getString(R.string.permission_guide_message),
                context.getResources().getString(R.string.permission_guide_open_settings),
                context.getResources().getString(R.string.permission_guide_phone_state),
                new YesNoPopup.YesNoCallback() {
                    @Override
                    public void onPrimary() {
                        // The context is the anchor's, so the settings screen opens from the
                        // anchor's activity, and its result goes back to whoever registered
                        // activityLauncher.
                        activityLauncher.launch(new Intent(context, ReminderConfigActivity.class));
                    }

                    @Override
                    public void onSecondary() {
                        permissionLauncher.launch(Manifest.permission.READ_PHONE_STATE);
                    }
                });
    }
}
