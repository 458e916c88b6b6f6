/*
 * Declares a nested holder pairing a byte array with an XCIcon.
 */
package app.database.migration;

public abstract class EntityHolder  {
    public static class Wrapper {
        public byte[] data;
        public XCIcon info;
    }
}
