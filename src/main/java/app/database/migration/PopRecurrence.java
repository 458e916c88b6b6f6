/*
 * Carries one recurrence record and converts it to and from a seven-entry positional JSONArray.
 */
package app.database.migration;

import app.util.Logger;

import org.json.JSONArray;

/**
 * A recurrence record stored as a positional JSON array; lastModified is not set by the constructor
 * and starts at 0.
 */
public class PopRecurrence implements JsonConvertible {
    public long popId = 0;
    public long date = 0;
    public long createdAt = 0;
    public int priority = 0;
    public long popCreatedAt = 0;
    public long popUpdatedAt = 0;
    public long lastModified = 0;

    public PopRecurrence() {
    }

    public PopRecurrence(long popId,
                         long date, long createdAt, int priority,
                         long popCreatedAt, long popUpdatedAt) {
        this.popId = popId;
        this.date = date;
        this.createdAt = createdAt;
        this.priority = priority;
        this.popCreatedAt = popCreatedAt;
        this.popUpdatedAt = popUpdatedAt;
    }

    /**
     * The entry order popId, date, createdAt, priority, popCreatedAt, popUpdatedAt, lastModified
     * must stay in step with the indexes read in fromJsonArray; an exception is logged and null is
     * returned.
     */
    @Override
    public JSONArray toJsonArray() {
        try {
            JSONArray a = new JSONArray();
            a.put(popId);
            a.put(date);
            a.put(createdAt);
            a.put(priority);
            a.put(popCreatedAt);
            a.put(popUpdatedAt);
            a.put(lastModified);
            return a;
        } catch(Exception e) {
            Logger.d("PopRecur", "toJsonArray: e = " + e, e);
            return null;
        }
    }

    /**
     * Returns false only for null or empty input. A failure partway through is logged, yet true is
     * still returned. For example, a six-entry array sets the first six fields, fails reading
     * index 6, and keeps the previous lastModified.
     */
    @Override
    public boolean fromJsonArray(JSONArray a) {
        if(a == null || a.length() == 0) {
            return false;
        }
        try {
            popId = a.getLong(0);
            date = a.getLong(1);
            createdAt = a.getLong(2);
            priority = a.getInt(3);
            popCreatedAt = a.getLong(4);
            popUpdatedAt = a.getLong(5);
            lastModified = a.getLong(6);
        }catch(Exception e) {
            Logger.d("PopRecur", "fromJsonArray: e = " + e, e);
        }
        return true;
    }
}
