/*
 * Stores and reads PlanCategory2 records in the Deletions table, where type, id and updatedAt map
 * to the Type, Id and DeletionDate columns. The constructor builds each statement once against the
 * given RoomDatabase. Every method asserts that it is not inside a suspending transaction before
 * it touches the database. Writes run inside a transaction that is marked successful only after
 * the statement completes, so a throwing statement rolls back. Reads open a cursor, map each row
 * into a new PlanCategory2, and close the cursor in a finally block.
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

public final class DeletionDaoImpl implements DeletionDao {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<PlanCategory2> __insertionAdapterOfPlanCategory2;

    public final EntityDeletionOrUpdateAdapter<PlanCategory2> __deletionAdapterOfPlanCategory2;

    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public DeletionDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.__insertionAdapterOfPlanCategory2 = new EntityInsertionAdapter<PlanCategory2>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE means that a row conflicting with an existing key replaces it
                // instead of failing the insert.
                return "INSERT OR REPLACE INTO `Deletions` (`Type`,`Id`,`DeletionDate`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PlanCategory2 value) {
                // Positions 1 to 3 follow the column list in the query above, and a null id is
                // bound as SQL NULL rather than as a string.
                statement.bindLong(1, value.type);
                if (value.id == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.id);
                }
                statement.bindLong(3, value.updatedAt);
            }
        };
        this.__deletionAdapterOfPlanCategory2 = new EntityDeletionOrUpdateAdapter<PlanCategory2>(__db) {
            @Override
            public String createQuery() {
                // Rows are matched by DeletionDate alone, so every row sharing the entity's
                // updatedAt is removed, whatever its Type or Id.
                return "DELETE FROM `Deletions` WHERE `DeletionDate` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PlanCategory2 value) {
                statement.bindLong(1, value.updatedAt);
            }
        };
        // Shared statement for deleteAll: acquire and release let the compiled statement be reused
        // across calls.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM Deletions ";
            }
        };
    }

    @Override
    public void insert(PlanCategory2 deletion) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.__insertionAdapterOfPlanCategory2.insert(deletion);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        // The statement is released in the outer finally even if the transaction throws, so the
        // shared statement is always handed back for the next call.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
        try {
            this.database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.__preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public int countInRange(long start, long end) {
        // The range is open at start and closed at end. With start 100 and end 200, a row dated
        // 100 is not counted and a row dated 200 is.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(1) FROM Deletions  WHERE DeletionDate > ? AND DeletionDate <= ? ", 2);
        _statement.bindLong(1, start);
        _statement.bindLong(2, end);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _tmp = 0;
            // COUNT returns a single row, but if the cursor is empty the result stays 0.
            if (_cursor.moveToFirst()) {
                _tmp = _cursor.getInt(0);
            }
            return _tmp;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int count() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM Deletions ", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _tmp = 0;
            if (_cursor.moveToFirst()) {
                _tmp = _cursor.getInt(0);
            }
            return _tmp;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<PlanCategory2> getAll() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Deletions ", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // getColumnIndexOrThrow fails at once if a column is absent, since this query selects
            // every column of Deletions.
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "DeletionDate");
            List<PlanCategory2> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                PlanCategory2 _item = new PlanCategory2();
                _item.type = _cursor.getInt(_cursorIndexOfType);
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.id = null;
                } else {
                    _item.id = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.updatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                _result.add(_item);
            }
            List<PlanCategory2> list = _result;
            return list;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Runs a query the caller builds and owns, so only the cursor is closed here. Rows are mapped
     * by readDeletion, which tolerates missing columns.
     */
    @Override
    public List<PlanCategory2> query(SupportSQLiteQuery sql) {
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, sql, false, null);
        try {
            List<PlanCategory2> result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                PlanCategory2 _item = readDeletion(_cursor);
                result.add(_item);
            }
            return result;
        } finally {
            _cursor.close();
        }
    }

    /**
     * Looks up each column by name and assigns only the columns that are present, so a projection
     * without Id leaves the item's id as the constructor set it.
     */
    public final PlanCategory2 readDeletion(Cursor cursor) {
        int _cursorIndexOfType = CursorUtil.getColumnIndex(cursor, "Type");
        int _cursorIndexOfTitle = CursorUtil.getColumnIndex(cursor, "Id");
        int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndex(cursor, "DeletionDate");
        PlanCategory2 _item = new PlanCategory2();
        if (_cursorIndexOfType != -1) {
            _item.type = cursor.getInt(_cursorIndexOfType);
        }
        if (_cursorIndexOfTitle != -1) {
            if (cursor.isNull(_cursorIndexOfTitle)) {
                _item.id = null;
            } else {
                _item.id = cursor.getString(_cursorIndexOfTitle);
            }
        }
        if (_cursorIndexOfUpdatedAt != -1) {
            _item.updatedAt = cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        return _item;
    }

    /**
     * Reports that this DAO needs no type converters.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }
}
