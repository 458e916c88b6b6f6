/*
 * Keeps only a chosen position and answers each banner load at once with failure. It holds no
 * reference to the activity or container it is given.
 */
package ads;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for the app's banner-ad wrapper around the ad SDK, which is not part of this build: it
 * loads nothing and reports "no ad" to the listener, so the banner stays hidden.
 */
public class AdHandle {

    public interface BannerLoadListener {
        void onLoaded(boolean loaded);
    }

    public int position = 0;

    public AdHandle(Activity activity, ViewGroup container) {
    }

    /**
     * Returns this, so the position can be set in the same expression that creates the handle.
     */
    public AdHandle setPosition(int position) {
        this.position = position;
        return this;
    }

    public void load(String unitName, int width, int height, BannerLoadListener listener) {
        // A null listener is skipped; otherwise the listener is called synchronously, before load
        // returns.
        if (listener != null) {
            listener.onLoaded(false);
        }
    }

    public void destroy() {
    }
}
