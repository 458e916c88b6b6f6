/*
 * Opens the system chooser to send one image Uri to another app.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands content to other apps through the system share sheet.
 */
public abstract class ShareHelper {

    /**
     * Shares the image at uri (ACTION_SEND with EXTRA_STREAM), letting the chosen app read it.
     */
    public static void share(Activity activity, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Grants the chosen app read access to uri through this intent.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A null chooser title leaves the system's default title in place.
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
