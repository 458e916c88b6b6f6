/*
 * Sizes a banner from its container, falling back to the display width while the container reports
 * no width.
 */
package ads;

import android.app.Activity;
import android.util.Size;
import android.view.ViewGroup;

/**
 * Stand-in for the app's banner-size helper of the ad SDK wrappers, which are not part of this
 * build: the banner takes the container's width (the screen width while the container is not laid
 * out yet) at the 640x100 banner ratio.
 */
public abstract class AdSizeCalculator {

    public static Size computeAdSize(Activity activity, ViewGroup container, String unitName) {
        int width = container.getWidth();
        if (width <= 0) {
            width = activity.getResources().getDisplayMetrics().widthPixels;
        }
        // Integer division rounds down: a width of 1080 gives 108000 / 640 = 168 pixels of height.
        return new Size(width, width * 100 / 640);
    }
}
