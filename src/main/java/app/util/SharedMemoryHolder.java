/*
 * Holds two nullable strings in one process-wide instance, with several named accessors for each.
 * All accessors lock the same instance, and the named ones delegate to the two base trios. Every
 * name for a buffer therefore reads and writes the same field.
 */
package app.util;

/**
 * Process-wide pair of text buffers that a screen hands to the HTML editor (HtmlEditorNewActivity,
 * action "ACTION_SHARED_MEMORY") and reads back from it after the result: the editor shows the
 * first buffer in its main editor and the second in its preview editor, and writes both back
 * before it returns. Callers name the buffers after what they carry: the first is the content,
 * comment, title or text; the second is the note or material. A buffer never set is null.
 */
public class SharedMemoryHolder {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static SharedMemoryHolder instance;

    /**
     * first backs the editor-text names, and second backs the preview-text names.
     */
    private String first;
    private String second;

    public static synchronized SharedMemoryHolder getInstance() {
        if (instance == null) {
            instance = new SharedMemoryHolder();
        }
        return instance;
    }

    /**
     * True while at least one buffer holds text to edit.
     */
    public synchronized boolean isAvailable() {
        // Both buffers must be set back to null for this to turn false; an empty string still
        // counts as text.
        return first != null || second != null;
    }

    // first buffer
    public synchronized void setEditorText(String text) {
        first = text;
    }

    public synchronized String getEditorText() {
        return first;
    }

    public synchronized boolean hasEditorText() {
        return first != null;
    }

    /**
     * Content, comment and title share the first buffer, so the last setter wins: setTitle("a")
     * then setComment("b") makes getTitle return "b". The nested call takes the same lock again,
     * which Java allows for the holding thread.
     */
    public synchronized void setContent(String content) {
        setEditorText(content);
    }

    public synchronized String getContent() {
        return getEditorText();
    }

    public synchronized boolean hasContent() {
        return hasEditorText();
    }

    public synchronized void setComment(String comment) {
        setEditorText(comment);
    }

    public synchronized String getComment() {
        return getEditorText();
    }

    public synchronized boolean hasComment() {
        return hasEditorText();
    }

    public synchronized void setTitle(String title) {
        setEditorText(title);
    }

    public synchronized String getTitle() {
        return getEditorText();
    }

    public synchronized boolean hasTitle() {
        return hasEditorText();
    }

    /**
     * Text has only read accessors; it is written through any of the first buffer's setters.
     */
    public synchronized String getText() {
        return getEditorText();
    }

    public synchronized boolean hasText() {
        return hasEditorText();
    }

    // second buffer
    public synchronized void setPreviewText(String text) {
        second = text;
    }

    public synchronized String getPreviewText() {
        return second;
    }

    public synchronized boolean hasPreviewText() {
        return second != null;
    }

    public synchronized void setNote(String note) {
        setPreviewText(note);
    }

    public synchronized String getNote() {
        return getPreviewText();
    }

    public synchronized boolean hasNote() {
        return hasPreviewText();
    }

    public synchronized void setMaterial(String material) {
        setPreviewText(material);
    }

    public synchronized String getMaterial() {
        return getPreviewText();
    }

    public synchronized boolean hasMaterial() {
        return hasPreviewText();
    }
}
