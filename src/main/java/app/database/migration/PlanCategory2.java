/*
 * Holds a type, a string id and an update time, and converts them to and from a three-element
 * positional JSONArray.
 */
package app.database.migration;

import app.util.Logger;

import org.json.JSONArray;

public class PlanCategory2 implements JsonConvertible {
    public int type = -1;
    public String id = "";
    public long updatedAt = 0;

    @Override
    public JSONArray toJsonArray() {
        JSONArray ja = null;
        try {
            ja = new JSONArray();
            ja.put(type)
                    .put(id)
                    .put(updatedAt);
        } catch (Exception ex) {
            Logger.d("Deletion", "toJsonArray: e = " + ex, ex);
            return null;
        }
        return ja;
    }

    @Override
    public boolean fromJsonArray(JSONArray ja) {
        if (ja == null || ja.length() == 0)
            return false;

        try {
            int i = 0;
            type = ja.getInt(i++);
            id = ja.getString(i++);
            updatedAt = ja.getLong(i++);
        } catch (Exception ex) {
            Logger.d("PlanCategory", "fromJsonArray: e = " + ex, ex);
        }
        return true;
    }
}
