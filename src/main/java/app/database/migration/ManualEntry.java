/*
 * Holds one XCManual row (Id, Topic, Content, Category, Version) and writes it. toContentValues
 * maps each field to its column, and insert passes those values to SupportSQLiteDatabase.insert,
 * logging rather than rethrowing any failure, so callers get no signal that the row was not
 * stored.
 */
package app.database.migration;

import android.content.ContentValues;

import androidx.sqlite.db.SupportSQLiteDatabase;

import app.util.Logger;

public class ManualEntry
{
    public long entryId = 0;
    public String topic = "";
    public String content = "";
    public int category = 0;
    public int version = 6;

    public ManualEntry() {}

    public ManualEntry(long _id, String _topic, String _content, int _category, int _version)
    {
        entryId = _id;
        topic = _topic;
        content = _content;
        category = _category;
        version = _version;
    }


    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // entryId is written explicitly, so a duplicate Id raises a constraint error, which insert
        // catches.
        values.put("Id", entryId);
        values.put("Topic", topic);
        values.put("Content", content);
        values.put("Category", category);
        values.put("Version", version);
        return values;
    }

    public void insert(SupportSQLiteDatabase db)
    {
        try {
            // conflict algorithm 1: rollback
            db.insert("XCManual", 1, this.toContentValues());
        } catch (Exception e) {
            Logger.error("XCManual", "insert: failed for topic = " + topic);
        }
    }
}
