/*
 * Pairs raw image bytes with a Plan record in one holder.
 */
package app.database.migration;

public abstract class ImageHolders {

    public static class Image {
        public byte[] imageData;
        public Plan imageRecord;
    }
}
