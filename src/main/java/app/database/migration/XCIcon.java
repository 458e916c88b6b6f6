/*
 * Describes one icon entry with a name, icon file name and description, and writes it as a row
 * into the XCIcons table. toContentValues supplies the Name, IconName and Description columns, and
 * insert passes them to the database with CONFLICT_REPLACE.
 */
package app.database.migration;

import static android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE;

import android.content.ContentValues;

import androidx.sqlite.db.SupportSQLiteDatabase;

import app.util.Logger;

public class XCIcon {
    public static final String TABLE_NAME = "XCIcons";
    private static final String TAG = "XCIcons";
    public XCIcon() {}

    public Integer position;

    public String name;

    public String iconName;

    public String description;

    public XCIcon(String name, String iconName, String description) {
        this.name = name;
        this.iconName = iconName;
        this.description = description;
    }

    /**
     * position is not put into the values.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("Name", name);
        values.put("IconName", iconName);
        values.put("Description", description);
        return values;
    }

    /**
     * Any exception is logged with the icon name and swallowed, so the caller gets no signal that
     * the row was not written.
     */
    public void insert(SupportSQLiteDatabase database) {
        try {
            database.insert(TABLE_NAME, CONFLICT_REPLACE, toContentValues());
        } catch (Exception e) {
            Logger.info(TAG, "insert: failed for iconName = " + iconName);
        }
    }
}
