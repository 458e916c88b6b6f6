/*
 * Holds a KbCard entity together with a raw byte array payload.
 */
package app.database.migration;

public abstract class ContentHolder {
    public static class Content {
        public KbCard entity;
        public byte[] data;
    }
}
