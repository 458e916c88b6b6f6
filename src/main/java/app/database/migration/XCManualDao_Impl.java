/*
 * Reads the XCManual table and its full-text table through Room and maps each cursor row by hand
 * into a ManualEntry. search returns ranked full-text matches, findById returns the row with one
 * key and getAll returns every row in Id order. Each query method takes a pooled RoomSQLiteQuery
 * and runs it through DBUtil.query, then closes the cursor and releases the query in a finally
 * block.
 */
package app.database.migration;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class XCManualDao_Impl implements ImageKeeperDao {
    public final RoomDatabase database;
    public final SharedSQLiteStatement deleteAllStatement;

    public XCManualDao_Impl(RoomDatabase database) {
        this.database = database;
        // SharedSQLiteStatement builds its statement from this query text and shares it, so
        // repeated deletes reuse one compiled statement.
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM XCManual";
            }
        };
    }

    /**
     * Returns an empty list because every mapped column is read as a primitive, a String or a
     * blob, so no type converter is involved.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    // Full-text search; the extra MatchInfo column carries the ranking data
    @Override
    public List search(String brief) {
        // The SELECT names its columns, so the code below reads them by fixed position 0 to 5
        // instead of by name. Rows are sorted by the MatchInfo blob descending and then by Id
        // ascending, so two rows with equal MatchInfo and Ids 7 and 3 come back with 3 first.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT XCManual.Id, XCManual.Topic, XCManual.Content, XCManual.Category, XCManual.Version, MATCHINFO(XCManualFts) AS MatchInfo FROM XCManual JOIN XCManualFts ON XCManual.Id = XCManualFts.Id WHERE XCManualFts MATCH ?  ORDER BY MatchInfo DESC, XCManual.Id ASC",
                1);
        // A null brief is bound as SQL NULL instead of being passed to bindString.
        if (brief == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, brief);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        List<BlobHolders.Blob> list;
        try {
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                ManualEntry entry;
                // When all five entry columns are NULL, the row gives a Blob whose entry is null
                // instead of an entry filled with defaults.
                if (cursor.isNull(0) && cursor.isNull(1) && cursor.isNull(2) && cursor.isNull(3) && cursor.isNull(4)) {
                    entry = null;
                } else {
                    entry = new ManualEntry();
                    entry.entryId = cursor.getLong(0);
                    if (cursor.isNull(1)) {
                        entry.topic = null;
                    } else {
                        entry.topic = cursor.getString(1);
                    }
                    if (cursor.isNull(2)) {
                        entry.content = null;
                    } else {
                        entry.content = cursor.getString(2);
                    }
                    entry.category = cursor.getInt(3);
                    entry.version = cursor.getInt(4);
                }
                // Each row adds exactly one Blob, so the list has as many elements as the cursor
                // has rows, even when entry or data is null.
                BlobHolders.Blob match = new BlobHolders.Blob();
                if (cursor.isNull(5)) {
                    match.data = null;
                } else {
                    match.data = cursor.getBlob(5);
                }
                match.entry = entry;
                list.add(match);
            }
        } finally {
            // The finally block closes the cursor and returns the query to its pool even if the
            // mapping throws.
            cursor.close();
            query.release();
        }
        return list;
    }

    @Override
    public ManualEntry findById(int id) {
        // With SELECT * the columns are found by name, and getColumnIndexOrThrow throws right away
        // if any of the five is missing.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM XCManual WHERE id = ?", 1);
        query.bindLong(1, id);
        database.assertNotSuspendingTransaction();
        RoomDatabase db = database;
        ManualEntry entry = null;
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Id");
            int topicIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Topic");
            int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Content");
            int categoryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Category");
            int versionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Version");
            // Only the first row is mapped; when no row has this id, entry stays null and null is
            // returned.
            if (cursor.moveToFirst()) {
                entry = new ManualEntry();
                entry.entryId = cursor.getLong(idIndex);
                if (cursor.isNull(topicIndex)) {
                    entry.topic = null;
                } else {
                    entry.topic = cursor.getString(topicIndex);
                }
                if (cursor.isNull(contentIndex)) {
                    entry.content = null;
                } else {
                    entry.content = cursor.getString(contentIndex);
                }
                entry.category = cursor.getInt(categoryIndex);
                entry.version = cursor.getInt(versionIndex);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return entry;
    }

    @Override
    public List getAll() {
        // The query takes no bind arguments. The list is sized to the cursor's row count, and an
        // empty table gives an empty list, not null.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM XCManual ORDER BY Id ASC", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        List<ManualEntry> list;
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Id");
            int topicIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Topic");
            int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Content");
            int categoryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Category");
            int versionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Version");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                ManualEntry entry = new ManualEntry();
                entry.entryId = cursor.getLong(idIndex);
                if (cursor.isNull(topicIndex)) {
                    entry.topic = null;
                } else {
                    entry.topic = cursor.getString(topicIndex);
                }
                if (cursor.isNull(contentIndex)) {
                    entry.content = null;
                } else {
                    entry.content = cursor.getString(contentIndex);
                }
                entry.category = cursor.getInt(categoryIndex);
                entry.version = cursor.getInt(versionIndex);
                list.add(entry);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }
}
