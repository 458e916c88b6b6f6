/*
 * Holds a splash activity and its ad container. show skips any ad and posts a hand-off to the
 * welcome screen's goActivity.
 */
package ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.selnoza.supermemory.java.ui.welcome.WelcomeActivity;

/**
 * Stand-in for the app's splash-ad wrapper around the ad SDK, which is not part of this build: it
 * loads nothing, so show() finds no ad and continues into the app at once.
 */
public class Continuation {
    public final Activity activity;
    public final ViewGroup container;

    public Continuation(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    /**
     * Posted, so the caller finishes setting up (and starting its time-out) before the app moves on;
     * goActivity cancels that time-out.
     */
    public void show() {
        container.post(() -> {
            // The check runs when the posted task executes, so an activity that was closed in the
            // meantime, or one that is not a WelcomeActivity, is left alone.
            if (activity instanceof WelcomeActivity && !activity.isFinishing()) {
                ((WelcomeActivity) activity).goActivity();
            }
        });
    }
}
