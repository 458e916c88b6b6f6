/*
 * Has no state of its own; Payload just pairs a checklist item with its raw match bytes.
 */
package app.database.migration;

/**
 * Entity class of the KbChecklistItemFts table; holds only the nested search hit type.
 */
public abstract class BlobHolder {
    /**
     * A checklist item found by a full-text search, with the raw MATCHINFO bytes; both may be null.
     */
    public static class Payload {
        public ChecklistItem header;
        public byte[] bytes;
    }
}
