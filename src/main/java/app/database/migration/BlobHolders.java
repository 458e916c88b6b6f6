/*
 * Pairs a raw byte array with a ManualEntry record in one holder.
 */
package app.database.migration;

public abstract class BlobHolders {

    public static class Blob {
        public byte[] data;
        public ManualEntry entry;
    }
}
