/*
 * Holds one kept image's type, id, name and modification time, and converts it to and from a
 * four-element JSON array. Positions 0 to 3 hold those fields in that order in both methods.
 */
package app.database.migration;

import app.util.Logger;

import org.json.JSONArray;

public class ImageKeeper implements JsonConvertible {
    public int type = 0;
    public long id = 0;
    public String name = "";
    public long lastModified = 0;

    @Override
    public JSONArray toJsonArray() {
        try {
            JSONArray ja = new JSONArray();
            ja.put(type);
            ja.put(id);
            ja.put(name);
            ja.put(lastModified);
            return ja;
        } catch (Exception e) {
            Logger.d("ImageKeeper", "toJsonArray: e = " + e, e);
            return null;
        }
    }

    @Override
    public boolean fromJsonArray(JSONArray ja) {
        // Only null or empty input returns false. Otherwise it returns true, even if a read
        // throws, and fields read before the failure keep their new values.
        if (ja == null || ja.length() == 0) {
            return false;
        }
        try {
            type = ja.getInt(0);
            id = ja.getLong(1);
            name = ja.getString(2);
            lastModified = ja.getLong(3);
        } catch (Exception e) {
            Logger.d("ImageKeeper", "fromJsonArray: e = " + e, e);
        }
        return true;
    }
}
