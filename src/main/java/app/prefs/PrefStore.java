/*
 * Wraps one SharedPreferences file of string values with a lazily created editor. put and remove
 * stage changes in the editor, and save commits them, first writing a "t" millisecond timestamp
 * unless autoTimestamp is set. The key "t" is reserved, so put and remove ignore it. get returns
 * "" when a value is missing or empty or when there are no prefs. With a null context, prefs stays
 * null and every call does nothing.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/*
    Implements a one level key/value pairs preference stores
*/
public class PrefStore {

    public Context context;
    public SharedPreferences prefs = null;
    public SharedPreferences.Editor editor = null;
    public boolean autoTimestamp; // t will not be saved into storage
    public String prefsName;

    /**
     * The preferences file is opened in private mode under the name passed as action.
     */
    public PrefStore(Context context, String file, String action, boolean useCache, boolean autoTimestamp) {

        this.autoTimestamp = autoTimestamp;
        prefsName = action;

        this.context = context;
        if (context != null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
    }

    /**
     * A missing key and a stored empty string both come back as "", so callers cannot tell them
     * apart.
     */
    public String get(String key) {
        if (prefs == null) {
            return "";
        }

        String value = prefs.getString(key, "");
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return value;
    }

    public void put(String key, String value) {

        // Empty keys and the reserved "t" key are dropped without notice.
        if (TextUtils.isEmpty(key) || key.equals("t")) {
            return;
        }
        ensureEditor();
        if (editor != null) {
            editor.putString(key, value);
        }
    }

    public boolean save() {

        boolean saved = true;
        long t = System.currentTimeMillis();
        // With no staged change there is no editor, so nothing is written and save reports true.
        if (editor != null) {
            if (!autoTimestamp && prefs != null) {
                editor.putLong("t", t);
            }

            // commit writes synchronously. The editor is kept afterwards, so later puts reuse it.
            if (!editor.commit()) {
                saved = false;
            }
        }

        // Fetches the SharedPreferences instance again after the commit.
        if (prefs != null) {
            if (context != null) {
                prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            }
        }

        return saved;
    }

    /**
     * Creates the editor the first time it is needed. It stays null when prefs is null, which is
     * why callers check it.
     */
    public final void ensureEditor() {
        if (editor == null) {
            if (prefs != null) {
                editor = prefs.edit();
            }
        }
    }

    public void remove(String key) {
        if (TextUtils.isEmpty(key) || key.equals("t")) {
            return;
        }

        ensureEditor();
        if (editor != null) {
            editor.remove(key);
        }
    }
}
