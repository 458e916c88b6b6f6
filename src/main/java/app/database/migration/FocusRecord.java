/*
 * Holds a focus record with an id, type, name, status, modification time and content, and converts
 * it to and from a positional JSON array whose indices 0 to 5 follow that field order. FocusOption
 * pairs a type and a name with an enabled flag.
 */
package app.database.migration;

import android.content.Context;
import android.text.TextUtils;

import app.util.Logger;

import org.json.JSONArray;

public class FocusRecord implements JsonConvertible {
    public long id = 0;// Id
    public int type = 0;// Type
    public String name = "";// Name
    public int status = 0;// Status
    public long lastModified = 0;// LastModified
    public String content = ""; // Content

    /**
     * Falls back to a string resource when content is null or empty.
     */
    public String getDisplayName(Context context) {
        if (TextUtils.isEmpty(content)) {
            return context.getResources().getString(2131952020);
        }
        return content;
    }

    /**
     * - id
     * - type
     * - name
     * - status
     * - lastModified
     * - content
     */
    @Override
    public JSONArray toJsonArray() {
        try {
            JSONArray array = new JSONArray();
            array.put(id);
            array.put(type);
            array.put(name);
            array.put(status);
            array.put(lastModified);
            array.put(content);
            return array;
        } catch (Exception e) {
            Logger.d("FocusRecord", "toJsonArray: e = " + e, e);
        }
        return null;
    }

    @Override
    public boolean fromJsonArray(JSONArray array) {
        // Null or empty input returns false. Otherwise the result is true even if a read below
        // throws; fields read before the failure keep their new values and the rest stay
        // unchanged.
        if (array == null || array.length() == 0) {
            return false;
        }
        try {
            id = array.getLong(0);
            type = array.getInt(1);
            name = array.getString(2);
            status = array.getInt(3);
            lastModified = array.getLong(4);
            content = array.getString(5);
        } catch (Exception e) {
            Logger.d("Focus", "fromJsonArray: e = " + e, e);
        }
        return true;
    }

    public static class FocusOption {
        public int type = 0;
        public String name = "";
        public boolean enabled = true;

        /**
         * Falls back to the same string resource as the record when name is null or empty.
         */
        public String getDisplayName(Context context) {
            if (TextUtils.isEmpty(name)) {
                return context.getResources().getString(2131952020);
            }
            return name;
        }
    }
}
