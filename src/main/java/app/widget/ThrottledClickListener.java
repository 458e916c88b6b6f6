package app.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * The last click time is static, so the 750 ms window is shared by all instances. A click on one
 * button blocks clicks on every other throttled button.
 */
public abstract class ThrottledClickListener implements View.OnClickListener {
    public static long lastClickTime;

    @Override
    public final void onClick(View view) {
        final long currentTime = SystemClock.elapsedRealtime();
        // For example, clicks at 1000 ms and 1600 ms: the second is dropped, and lastClickTime
        // stays at 1000.
        if (currentTime - lastClickTime > 750) { // Ignore the click event if it comes within 750 milliseconds of the last one
            lastClickTime = currentTime;
            onThrottledClick(view); // Call the actual click event handling
        }
    }

    // This method must be implemented by the subclass
    public abstract void onThrottledClick(View view);
}
