/*
 * Holds one comment attached to a card, list and kanban, and turns it into ContentValues for a
 * database row or into a positional JSON array for export and import. toJsonArray writes eight
 * fields in one fixed order and fromJsonArray reads them back in that same order, so the two must
 * change together; uuid goes into neither.
 */
package app.database.migration;

import android.content.ContentValues;

import app.util.Logger;

import java.util.UUID;

import org.json.JSONArray;

public class KbComment implements JsonConvertible, Cloneable {

    public long id = 0L;
    public long kanbanId = 0L;
    public long listId = 0L;
    public long cardId = 0L;
    public String content = "";
    public int color = 0;
    public int priority = 0;
    public long lastModified = 0L;
    /**
     * Each new instance gets a random UUID, and clone copies the reference, so a clone has the
     * same uuid as its source.
     */
    public UUID uuid = UUID.randomUUID();

    public static long lastId = -1L;

    /**
     * Copies only the three editable fields; dst keeps its own ids, lastModified and uuid.
     */
    public static void copyContentFields(KbComment src, KbComment dst) {
        dst.content = src.content;
        dst.color = src.color;
        dst.priority = src.priority;
    }

    /**
     * Makes a field-by-field copy through Object.clone; if that throws, the default KbComment
     * built first is returned instead.
     */
    @Override
    public KbComment clone() {
        KbComment cloned = new KbComment();
        try {
            cloned = (KbComment) super.clone();
        } catch (Exception ignore) {
        }
        return cloned;
    }

    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("Id", id);
        cv.put("KanbanId", kanbanId);
        cv.put("ListId", listId);
        cv.put("CardId", cardId);
        cv.put("Content", content);
        cv.put("Color", color);
        cv.put("Priority", priority);
        cv.put("LastModified", lastModified);
        return cv;
    }

    @Override
    public JSONArray toJsonArray() {
        JSONArray arr = null;
        try {
            arr = new JSONArray();
            arr.put(id);
            arr.put(kanbanId);
            arr.put(listId);
            arr.put(cardId);
            arr.put(content);
            arr.put(color);
            arr.put(priority);
            arr.put(lastModified);
        } catch (Exception e) {
            Logger.d("KbComment", "toJsonArray: e = " + e, e);
            return null;
        }
        return arr;
    }

    /**
     * Returns false without changing any field when src is null or empty. For [5, 1, 2, 3, "hi",
     * 0, 1, 1000] it sets id 5, kanbanId 1, listId 2, cardId 3, content "hi", color 0, priority 1
     * and lastModified 1000.
     */
    @Override
    public boolean fromJsonArray(JSONArray src) {
        try {
            if (null == src || 0 == src.length()) {
                return false;
            }
            int index = 0;
            id = src.getLong(index++);
            kanbanId = src.getLong(index++);
            listId = src.getLong(index++);
            cardId = src.getLong(index++);
            content = src.getString(index++);
            color = src.getInt(index++);
            priority = src.getInt(index++);
            lastModified = src.getLong(index++);
        } catch (Exception e) {
            // On a short or mistyped array, fields read before the failure keep their new values,
            // later ones keep their old values, and the method returns false.
            Logger.d("KbComment", "fromJsonArray: e = " + e, e);
            return false;
        }
        return true;
    }

}
