/*
 * Builds a yes/no popup from string resources and wires its two buttons: the primary one starts
 * Login3Activity from the given activity, and the secondary one is left empty. showPrompt is the
 * short form, which anchors the popup on the activity's content root and makes it non-focusable.
 */
package account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.YesNoPopup;
import com.selnoza.supermemory.java.ui.login.Login3Activity;

/**
 * Asks a guest to log in first. Confirming opens the login screen with ACTION_NO_RESTART, so the
 * user comes back to the screen that asked; cancelling does nothing.
 */
public abstract class LoginPrompter {

    /**
     * The popup is shown over anchor; focusable lets an outside touch close it.
     */
    public static void show(Activity activity, View anchor, boolean focusable) {
        // The title, message and both button labels are read from the activity's resources on each
        // call, so they follow the current configuration.
        YesNoPopup.showWithFlag(anchor,
                activity.getResources().getString(R.string.LoginNeededTitle),
                activity.getResources().getString(R.string.label_need_login),
                activity.getResources().getString(R.string.Login),
                activity.getResources().getString(R.string.cancel),
                focusable,
                new YesNoPopup.YesNoCallback() {
                    @Override
                    public void onPrimary() {
                        // The intent carries only the target screen and the action string, with no
                        // extras.
                        Intent intent = new Intent(activity, Login3Activity.class);
                        intent.setAction("ACTION_NO_RESTART");
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onSecondary() {
                    }
                });
    }

    public static void showPrompt(Activity activity) {
        // Anchoring on the root content view means callers need no view of their own, and passing
        // false means an outside touch does not close the popup.
        show(activity, activity.findViewById(android.R.id.content), false);
    }
}
