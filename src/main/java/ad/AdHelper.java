/*
 * Answers both ad switches with fixed values: ads are never reported as switched off, and
 * interstitials are always reported as enabled.
 */
package ad;

import android.content.Context;

/**
 * Stand-in for the app's ad switches kept with the ad SDK wrappers, which are not part of this
 * build: ads are not switched off here; the stand-in wrappers in ads/ load nothing and report "no
 * ad", so nothing is shown.
 */
public abstract class AdHelper {

    /**
     * The context is not read.
     */
    public static boolean isAdDisabled(Context context) {
        return false;
    }

    public static boolean isInterstitialEnabled() {
        return true;
    }
}
