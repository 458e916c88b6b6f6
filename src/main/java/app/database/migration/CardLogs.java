/*
 * Holds one Kanban card together with a byte array as a single payload.
 */
package app.database.migration;

public abstract class CardLogs {
    public static class Payload {
        public Kanban card;
        public byte[] data;
    }
}
