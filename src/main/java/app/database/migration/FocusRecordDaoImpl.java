/*
 * Room data access for the FocusRecords table, mapping each FocusRecord field to a column: id to
 * Id, type to MinutesUsed, name to Comment, status to Rate, lastModified to LastModified and
 * content to Category. The constructor builds insert, replace, delete and update adapters plus
 * three shared statements once, and the write methods run them inside a database transaction that
 * commits only after setTransactionSuccessful. Read methods acquire a pooled RoomSQLiteQuery, run
 * it through DBUtil.query, copy cursor rows into FocusRecord or FocusOption objects, and close the
 * cursor and release the query in finally. Every method first asserts that it is not running
 * inside a suspending transaction.
 */
package app.database.migration;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FocusRecordDaoImpl implements FocusRecordDao {
    /**
     * All adapters and statements below are bound to this database and reused across calls.
     */
    public final RoomDatabase database;
    /**
     * Used by save; INSERT OR IGNORE skips a row that hits a constraint conflict, so an already
     * stored row is left unchanged.
     */
    public final EntityInsertionAdapter insertAdapter;
    /**
     * Used by insert; INSERT OR REPLACE deletes any conflicting row and writes this record in its
     * place.
     */
    public final EntityInsertionAdapter replaceAdapter;
    public final EntityDeletionOrUpdateAdapter deleteAdapter;
    public final EntityDeletionOrUpdateAdapter updateAdapter;
    /**
     * Shared statements are handed out by acquire and must be given back with release after each
     * use.
     */
    public final SharedSQLiteStatement deleteByIdStatement;
    public final SharedSQLiteStatement updateCategoryStatement;
    public final SharedSQLiteStatement deleteAllStatement;

    /**
     * Each adapter pairs a SQL string from createQuery with a bind method that fills its
     * placeholders from a FocusRecord.
     */
    public FocusRecordDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new EntityInsertionAdapter<FocusRecord>(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `FocusRecords` (`Id`,`MinutesUsed`,`Comment`,`Rate`,`LastModified`,`Category`) VALUES (?,?,?,?,?,?)";
            }

            // Room calls bind for each entity; it forwards to bindValues so all positional
            // parameters are set in one place.
            public void bind(SupportSQLiteStatement supportSQLiteStatement, FocusRecord focusRecord) {
                this.bindValues(supportSQLiteStatement, focusRecord);
            }

            public void bindValues(SupportSQLiteStatement supportSQLiteStatement, FocusRecord focusRecord) {
                // Placeholders follow the column list in createQuery: 1 Id, 2 MinutesUsed, 3
                // Comment, 4 Rate, 5 LastModified, 6 Category.
                supportSQLiteStatement.bindLong(1, focusRecord.id);
                supportSQLiteStatement.bindLong(2, focusRecord.type);
                String n = focusRecord.name;
                // A null name is written as SQL NULL through bindNull rather than bindString;
                // content is handled the same way for Category.
                if (n == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, n);
                }
                supportSQLiteStatement.bindLong(4, focusRecord.status);
                supportSQLiteStatement.bindLong(5, focusRecord.lastModified);
                String string = focusRecord.content;
                if (string == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, string);
                }
            }
        };
        this.replaceAdapter = new EntityInsertionAdapter<FocusRecord>(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `FocusRecords` (`Id`,`MinutesUsed`,`Comment`,`Rate`,`LastModified`,`Category`) VALUES (?,?,?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement supportSQLiteStatement, FocusRecord focusRecord) {
                this.bindValues(supportSQLiteStatement, focusRecord);
            }

            // Binds the same six values in the same order as the insert adapter, so both
            // statements store a record identically.
            public void bindValues(SupportSQLiteStatement supportSQLiteStatement, FocusRecord focusRecord) {
                supportSQLiteStatement.bindLong(1, focusRecord.id);
                supportSQLiteStatement.bindLong(2, focusRecord.type);
                String n = focusRecord.name;
                if (n == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, n);
                }
                supportSQLiteStatement.bindLong(4, focusRecord.status);
                supportSQLiteStatement.bindLong(5, focusRecord.lastModified);
                String string = focusRecord.content;
                if (string == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, string);
                }
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<FocusRecord>(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM `FocusRecords` WHERE `Id` = ?";
            }

            public void bind(SupportSQLiteStatement supportSQLiteStatement, FocusRecord focusRecord) {
                this.bindValues(supportSQLiteStatement, focusRecord);
            }

            public void bindValues(SupportSQLiteStatement supportSQLiteStatement, FocusRecord focusRecord) {
                // Only the key is bound: the row whose Id equals the record's id is deleted, and
                // an id with no row deletes nothing.
                supportSQLiteStatement.bindLong(1, focusRecord.id);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<FocusRecord>(roomDatabase) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `FocusRecords` SET `Id` = ?,`MinutesUsed` = ?,`Comment` = ?,`Rate` = ?,`LastModified` = ?,`Category` = ? WHERE `Id` = ?";
            }

            public void bind(SupportSQLiteStatement supportSQLiteStatement, FocusRecord focusRecord) {
                this.bindValues(supportSQLiteStatement, focusRecord);
            }

            public void bindValues(SupportSQLiteStatement supportSQLiteStatement, FocusRecord focusRecord) {
                // Parameters 1 to 6 are the new values and parameter 7 is the WHERE key; both use
                // the record's id, so Id is rewritten to the same value.
                supportSQLiteStatement.bindLong(1, focusRecord.id);
                supportSQLiteStatement.bindLong(2, focusRecord.type);
                String n = focusRecord.name;
                if (n == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, n);
                }
                supportSQLiteStatement.bindLong(4, focusRecord.status);
                supportSQLiteStatement.bindLong(5, focusRecord.lastModified);
                String string = focusRecord.content;
                if (string == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, string);
                }
                // Without this seventh binding the WHERE placeholder would stay unbound, compare
                // as NULL and match no row.
                supportSQLiteStatement.bindLong(7, focusRecord.id);
            }
        };
        // Deletes by a raw id without needing a FocusRecord object; used by deleteById.
        this.deleteByIdStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM FocusRecords WHERE Id = ?";
            }
        };
        this.updateCategoryStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Parameter order is 1 new Category, 2 new LastModified, 3 old Category to match,
                // and renameCategory binds them in that order.
                return "UPDATE FocusRecords SET Category = ?, LastModified = ?   WHERE Category = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Removes every row of the table in one statement.
                return "DELETE FROM FocusRecords";
            }
        };
    }

    // No type converters are needed by this DAO.
    public static List requiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void save(FocusRecord focusRecord) {
        // Room's guard against blocking database calls made from within a suspending transaction;
        // it runs before any transaction is opened.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally
            // rolls the write back.
            this.insertAdapter.insert(focusRecord);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insert(FocusRecord focusRecord) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Unlike save, a record whose row already conflicts replaces it instead of being
            // dropped.
            this.replaceAdapter.insert(focusRecord);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void delete(FocusRecord focusRecord) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle binds the record's id through the delete adapter and runs the DELETE
            // statement.
            this.deleteAdapter.handle(focusRecord);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void update(FocusRecord focusRecord) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // With UPDATE OR ABORT a constraint violation aborts the statement, and the exception
            // leaves the transaction uncommitted.
            this.updateAdapter.handle(focusRecord);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteById(long id) {
        this.database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in the outer finally, so
        // it returns to the shared pool even when the delete throws.
        SupportSQLiteStatement supportSQLiteStatement = this.deleteByIdStatement.acquire();
        supportSQLiteStatement.bindLong(1, id);
        try {
            this.database.beginTransaction();
            try {
                supportSQLiteStatement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteByIdStatement.release(supportSQLiteStatement);
        }
    }

    @Override
    public int renameCategory(String oldCategory, String newCategory, long lastModified) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement supportSQLiteStatement = this.updateCategoryStatement.acquire();
        // With oldCategory null the WHERE test Category = NULL is never true in SQL, so no row
        // changes and 0 is returned.
        if (newCategory == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, newCategory);
        }
        supportSQLiteStatement.bindLong(2, lastModified);
        if (oldCategory == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, oldCategory);
        }
        try {
            this.database.beginTransaction();
            try {
                // Returns the count of changed rows, read before commit: three rows in Work
                // renamed to Job give 3.
                int n = supportSQLiteStatement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
                return n;
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.updateCategoryStatement.release(supportSQLiteStatement);
        }
    }

    @Override
    public FocusRecord getById(final long id) {
        // The lowercase id in the SQL still matches the Id column because SQLite column names are
        // case-insensitive.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM FocusRecords WHERE id = ?", 1);
        acquire.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();
        FocusRecord result;
        final Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            // Column positions are looked up by name and throw if the result lacks one, tying the
            // mapping to column names rather than column order.
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "Id");
            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "MinutesUsed");
            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "Comment");
            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "Rate");
            final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "LastModified");
            final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "Category");
            result = null;
            // Only the first row is read; when no row has this id the method returns null.
            if (query.moveToFirst()) {
                final FocusRecord record = new FocusRecord();
                // MinutesUsed and Rate are read with getInt, Id and LastModified with getLong,
                // matching how the adapters bind them.
                record.id = query.getLong(columnIndexOrThrow);
                record.type = query.getInt(columnIndexOrThrow2);
                if (query.isNull(columnIndexOrThrow3)) {
                    record.name = null;
                } else {
                    record.name = query.getString(columnIndexOrThrow3);
                }
                record.status = query.getInt(columnIndexOrThrow4);
                record.lastModified = query.getLong(columnIndexOrThrow5);
                if (query.isNull(columnIndexOrThrow6)) {
                    record.content = null;
                } else {
                    record.content = query.getString(columnIndexOrThrow6);
                }
                result = record;
            }
            return result;
        }
        finally {
            // The cursor is closed before the query object is released back to Room's pool.
            query.close();
            acquire.release();
        }
    }

    // Reads a record from whichever of its columns the cursor contains.
    public final FocusRecord readRecord(Cursor query) {
        // getColumnIndex returns -1 for an absent column, and each such field keeps the value a
        // new FocusRecord starts with.
        final int columnIndex = CursorUtil.getColumnIndex(query, "Id");
        final int columnIndex2 = CursorUtil.getColumnIndex(query, "MinutesUsed");
        final int columnIndex3 = CursorUtil.getColumnIndex(query, "Comment");
        final int columnIndex4 = CursorUtil.getColumnIndex(query, "Rate");
        final int columnIndex5 = CursorUtil.getColumnIndex(query, "LastModified");
        final int columnIndex6 = CursorUtil.getColumnIndex(query, "Category");
        final FocusRecord record = new FocusRecord();
        if (columnIndex != -1) {
            record.id = query.getLong(columnIndex);
        }
        if (columnIndex2 != -1) {
            record.type = query.getInt(columnIndex2);
        }
        if (columnIndex3 != -1) {
            if (query.isNull(columnIndex3)) {
                record.name = null;
            } else {
                record.name = query.getString(columnIndex3);
            }
        }
        if (columnIndex4 != -1) {
            record.status = query.getInt(columnIndex4);
        }
        if (columnIndex5 != -1) {
            record.lastModified = query.getLong(columnIndex5);
        }
        if (columnIndex6 != -1) {
            if (query.isNull(columnIndex6)) {
                record.content = null;
            } else {
                record.content = query.getString(columnIndex6);
            }
        }
        return record;
    }

    @Override
    public List<FocusRecord> query(SupportSQLiteQuery supportSQLiteQuery) {
        this.database.assertNotSuspendingTransaction();
        // The caller owns supportSQLiteQuery, so only the cursor is closed here and nothing is
        // released.
        final Cursor query = DBUtil.query(this.database, supportSQLiteQuery, false, null);
        try {
            // getCount sizes the list up front so adding rows does not regrow it.
            final ArrayList<FocusRecord> list = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                // readRecord is used instead of fixed indexes because a caller's SQL may select
                // only some columns.
                FocusRecord record = this.readRecord(query);
                list.add(record);
            }
            return list;
        }
        finally {
            query.close();
        }
    }

    @Override
    public List<FocusRecord.FocusOption> findByName(String name) {
        // HAVING keeps only the group whose Category equals name, so the list has at most one
        // entry; rows in Read with MinutesUsed 20 and 25 give name Read and type 45.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT Category, SUM(MinutesUsed) AS TotalMinutesUsed FROM FocusRecords  GROUP BY Category  HAVING Category = ? ORDER BY TotalMinutesUsed DESC", 1);
        // A null name binds NULL, and HAVING Category = NULL matches no group, so the result is
        // empty.
        if (name == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, name);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            final ArrayList<FocusRecord.FocusOption> list = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                final FocusRecord.FocusOption option = new FocusRecord.FocusOption();
                // Column 0 is Category and column 1 is the summed minutes, which is stored in
                // option.type.
                if (query.isNull(0)) {
                    option.name = null;
                } else {
                    option.name = query.getString(0);
                }
                option.type = query.getInt(1);
                list.add(option);
            }
            return list;
        }
        finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public int count() {
        // COUNT(*) yields exactly one row, so the zero default only applies if the cursor has no
        // row.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM FocusRecords ", 0);
        this.database.assertNotSuspendingTransaction();
        int count = 0;
        final Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            if (query.moveToFirst()) {
                count = query.getInt(0);
            }
            return count;
        }
        finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public int countChanged(long startTime, long endTime) {
        // Counts rows with LastModified in the half-open range [startTime, endTime). Rows are
        // excluded when SyncCaches holds an rAction 1 entry with rType 7 for their id. With
        // startTime = 100 and endTime = 200, a row at 200 is not counted.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM FocusRecords WHERE LastModified >= ? AND LastModified < ?  AND NOT EXISTS(SELECT 1 FROM SyncCaches    WHERE rAction = 1 AND rId = id AND rType = 7 ) ", 2);
        acquire.bindLong(1, startTime);
        acquire.bindLong(2, endTime);
        this.database.assertNotSuspendingTransaction();
        int count = 0;
        final Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            if (query.moveToFirst()) {
                count = query.getInt(0);
            }
            return count;
        }
        finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public List<String> getTags() {
        // DISTINCT treats all NULL categories as one value, so at most one null appears in the
        // list; the SQL sets no row order.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT DISTINCT(Category) FROM FocusRecords", 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            final ArrayList<String> list = new ArrayList<>(query.getCount());
            // moveToNext starts before the first row, so every row, including the first, is
            // visited once.
            while (query.moveToNext()) {
                String string;
                if (query.isNull(0)) {
                    string = null;
                } else {
                    string = query.getString(0);
                }
                list.add(string);
            }
            return list;
        }
        finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public List<FocusRecord.FocusOption> getAllActive() {
        // Unlike findByName there is no HAVING, so each category, including a NULL one, yields one
        // entry with its total minutes, largest total first.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT Category, SUM(MinutesUsed) AS TotalMinutesUsed FROM FocusRecords  GROUP BY Category  ORDER BY TotalMinutesUsed DESC", 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            final ArrayList<FocusRecord.FocusOption> list = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                final FocusRecord.FocusOption option = new FocusRecord.FocusOption();
                if (query.isNull(0)) {
                    option.name = null;
                } else {
                    option.name = query.getString(0);
                }
                option.type = query.getInt(1);
                list.add(option);
            }
            return list;
        }
        finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public List<FocusRecord> getAll() {
        // Sorted by Id descending, so the highest id comes first.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM FocusRecords ORDER BY Id DESC", 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "Id");
            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "MinutesUsed");
            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "Comment");
            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "Rate");
            final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "LastModified");
            final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "Category");
            final ArrayList<FocusRecord> list = new ArrayList<>(query.getCount());
            // Each row becomes a new FocusRecord; an empty table gives an empty list, not null.
            while (query.moveToNext()) {
                final FocusRecord record = new FocusRecord();
                record.id = query.getLong(columnIndexOrThrow);
                record.type = query.getInt(columnIndexOrThrow2);
                if (query.isNull(columnIndexOrThrow3)) {
                    record.name = null;
                } else {
                    record.name = query.getString(columnIndexOrThrow3);
                }
                record.status = query.getInt(columnIndexOrThrow4);
                record.lastModified = query.getLong(columnIndexOrThrow5);
                if (query.isNull(columnIndexOrThrow6)) {
                    record.content = null;
                } else {
                    record.content = query.getString(columnIndexOrThrow6);
                }
                list.add(record);
            }
            return list;
        }
        finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public List<FocusRecord> getChanged(final long start, final long end) {
        // Uses the same filter as countChanged, so for equal bounds the list size matches that
        // count when no writes happen in between.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM FocusRecords WHERE LastModified >= ? AND LastModified < ?  AND NOT EXISTS(SELECT 1 FROM SyncCaches    WHERE rAction = 1 AND rId = id AND rType = 7 ) ", 2);
        acquire.bindLong(1, start);
        acquire.bindLong(2, end);
        this.database.assertNotSuspendingTransaction();
        final Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "Id");
            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "MinutesUsed");
            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "Comment");
            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "Rate");
            final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "LastModified");
            final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "Category");
            final ArrayList<FocusRecord> list = new ArrayList<>(query.getCount());
            // Rows are read with fixed indexes as in getAll; no ORDER BY is given, so the SQL sets
            // no row order.
            while (query.moveToNext()) {
                final FocusRecord record = new FocusRecord();
                record.id = query.getLong(columnIndexOrThrow);
                record.type = query.getInt(columnIndexOrThrow2);
                if (query.isNull(columnIndexOrThrow3)) {
                    record.name = null;
                } else {
                    record.name = query.getString(columnIndexOrThrow3);
                }
                record.status = query.getInt(columnIndexOrThrow4);
                record.lastModified = query.getLong(columnIndexOrThrow5);
                if (query.isNull(columnIndexOrThrow6)) {
                    record.content = null;
                } else {
                    record.content = query.getString(columnIndexOrThrow6);
                }
                list.add(record);
            }
            return list;
        }
        finally {
            query.close();
            acquire.release();
        }
    }
}
