package app.database.migration;

import app.util.Logger;

import org.json.JSONArray;

/**
 * A recurrence record stored as a positional JSON array; repeatCount is not set by the constructor
 * and starts at 0.
 */
public class PopRecurrence implements JsonConvertible {
    public long recordId = 0;
    public long targetId = 0;
    public long createdAt = 0;
    public int kind = 0;
    public long startMillis = 0;
    public long endMillis = 0;
    public long repeatCount = 0;

    public PopRecurrence() {
    }

    public PopRecurrence(long recordId,
                         long targetId, long createdAt, int kind,
                         long startMillis, long endMillis) {
        this.recordId = recordId;
        this.targetId = targetId;
        this.createdAt = createdAt;
        this.kind = kind;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    @Override
    public JSONArray toJsonArray() {
        try {
            JSONArray a = new JSONArray();
            a.put(recordId);
            a.put(targetId);
            a.put(createdAt);
            a.put(kind);
            a.put(startMillis);
            a.put(endMillis);
            a.put(repeatCount);
            return a;
        } catch(Exception e) {
            Logger.d("PopRecur", "toJsonArray: e = " + e, e);
            return null;
        }
    }

    @Override
    public boolean fromJsonArray(JSONArray a) {
        if(a == null || a.length() == 0) {
            return false;
        }
        try {
            recordId = a.getLong(0);
            targetId = a.getLong(1);
            createdAt = a.getLong(2);
            kind = a.getInt(3);
            startMillis = a.getLong(4);
            endMillis = a.getLong(5);
            repeatCount = a.getLong(6);
        }catch(Exception e) {
            Logger.d("PopRecur", "fromJsonArray: e = " + e, e);
        }
        return true;
    }
}
