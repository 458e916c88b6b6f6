/*
 * Pairs an image file with its decoded bitmap, as the image delegators return them.
 */
package app.image;

import android.graphics.Bitmap;

import java.io.File;

public class CachedImage {
    public File file;
    public Bitmap bitmap;

    public CachedImage(File file, Bitmap bitmap) {
        this.file = file;
        this.bitmap = bitmap;
    }
}
