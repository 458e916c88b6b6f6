/*
 * Implements HabitCategoryDao on Room for the HabitCategories table. The constructor builds the
 * write adapters and a shared statement once, and the DAO methods reuse them. Every write opens
 * its own transaction on the shared RoomDatabase and ends it in a finally block, so a thrown error
 * leaves the transaction uncommitted. Reads run SQL through DBUtil.query and map each cursor row
 * to a new HabitCategory. Each DAO method first calls assertNotSuspendingTransaction, which throws
 * if it is reached inside a suspending transaction.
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

import kotlin.coroutines.Continuation;

public final class HabitCategoryDaoImpl implements HabitCategoryDao {
    public final RoomDatabase __db;
    public final EntityDeletionOrUpdateAdapter<HabitCategory> __deleteAdapterOfHabitCategory;
    /**
     * INSERT OR IGNORE adapter used by insertIfAbsent. If a row with the same Id already exists,
     * that row is kept and the new values are dropped without an error.
     */
    public final EntityInsertionAdapter<HabitCategory> __insertAdapterOfHabitCategory;
    /**
     * INSERT OR REPLACE adapter used by insert. An existing row with the same Id is replaced, so
     * every column takes the entity's values.
     */
    public final EntityInsertionAdapter<HabitCategory> __insertAdapterOfHabitCategory_1;
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    /**
     * Pooled DELETE statement used by deleteById. Each acquire must be paired with a release so
     * the cached statement is handed back.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteById;
    /**
     * UPDATE adapter used by update. It binds the full entity and also binds its Id a second time
     * for the WHERE clause.
     */
    public final EntityDeletionOrUpdateAdapter<HabitCategory> __updateAdapterOfHabitCategory;

    public HabitCategoryDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        __insertAdapterOfHabitCategory = new EntityInsertionAdapter<HabitCategory>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `HabitCategories` (`Id`,`Name`,`Color`,`CustomOrder`,`LastModified`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement connection, HabitCategory entity) {
                // Parameter positions follow the column list in the SQL: Id, Name, Color,
                // CustomOrder and LastModified take positions 1 to 5.
                connection.bindLong(1, entity.id);
                // Name is the only nullable column, so a null name is bound as SQL NULL instead of
                // being passed to bindString.
                if (entity.getName() == null) {
                    connection.bindNull(2);
                } else {
                    connection.bindString(2, entity.getName());
                }
                connection.bindLong(3, entity.getColor());
                connection.bindLong(4, entity.getCustomOrder());
                connection.bindLong(5, entity.lastModified);
            }
        };
        __insertAdapterOfHabitCategory_1 = new EntityInsertionAdapter<HabitCategory>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `HabitCategories` (`Id`,`Name`,`Color`,`CustomOrder`,`LastModified`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement connection, HabitCategory entity) {
                // Binds the same values as the IGNORE adapter; only the conflict clause in the SQL
                // differs.
                connection.bindLong(1, entity.id);
                if (entity.getName() == null) {
                    connection.bindNull(2);
                } else {
                    connection.bindString(2, entity.getName());
                }
                connection.bindLong(3, entity.getColor());
                connection.bindLong(4, entity.getCustomOrder());
                connection.bindLong(5, entity.lastModified);
            }
        };
        __deleteAdapterOfHabitCategory = new EntityDeletionOrUpdateAdapter<HabitCategory>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `HabitCategories` WHERE `Id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement connection, HabitCategory entity) {
                // Only the key is bound, so the entity's other fields have no effect on which row
                // is deleted.
                connection.bindLong(1, entity.id);
            }
        };
        __updateAdapterOfHabitCategory = new EntityDeletionOrUpdateAdapter<HabitCategory>(__db) {
            @Override
            public String createQuery() {
                // The Id is both set and matched from the same value, so an update never moves a
                // row to a new key. OR REPLACE resolves a uniqueness conflict by replacing the row
                // that clashes.
                return "UPDATE OR REPLACE `HabitCategories` SET `Id` = ?,`Name` = ?,`Color` = ?,`CustomOrder` = ?,`LastModified` = ? WHERE `Id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement connection, HabitCategory entity) {
                connection.bindLong(1, entity.id);
                if (entity.getName() == null) {
                    connection.bindNull(2);
                } else {
                    connection.bindString(2, entity.getName());
                }
                connection.bindLong(3, entity.getColor());
                connection.bindLong(4, entity.getCustomOrder());
                connection.bindLong(5, entity.lastModified);
                // Position 6 feeds the WHERE clause and reuses entity.id, so a category whose Id
                // has no row changes nothing.
                connection.bindLong(6, entity.id);
            }
        };
        __preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM HabitCategories WHERE Id = ?";
            }
        };
        __preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM HabitCategories ";
            }
        };
    }

    /**
     * No type converters are needed because every column maps to a long, an int or a String.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(HabitCategory category) {
        // The check runs before any transaction is opened, so a misplaced call fails without
        // starting one.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Uses the REPLACE adapter. Inserting a category with Id 5 when row 5 exists
            // overwrites row 5 instead of failing.
            this.__insertAdapterOfHabitCategory_1.insert(category);
            // endTransaction commits only when success has been marked. If the adapter throws,
            // this line is skipped and the write is rolled back.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void update(HabitCategory category) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handle returns the number of rows changed, but that count is discarded here. An Id
            // with no stored row is not an error.
            this.__updateAdapterOfHabitCategory.handle(category);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void delete(HabitCategory category) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The row is matched by Id alone, so a stale copy of the entity still deletes the
            // current row.
            this.__deleteAdapterOfHabitCategory.handle(category);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void insertIfAbsent(HabitCategory category) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Uses the IGNORE adapter. If row 5 is present, inserting another category with Id 5
            // leaves the stored row untouched.
            this.__insertAdapterOfHabitCategory.insert(category);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteById(final long rowId) {
        this.__db.assertNotSuspendingTransaction();
        // The statement is acquired before the outer try. The outer finally therefore releases it
        // only after a successful acquire, even when the delete throws.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteById.acquire();
        _stmt.bindLong(1, rowId);
        try {
            this.__db.beginTransaction();
            try {
                // Deleting an Id that has no row affects zero rows and raises no error.
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfDeleteById.release(_stmt);
        }
    }

    @Override
    public List<HabitCategory> findBetween(long startTime, long endTime) {
        // Selects the half-open range startTime <= LastModified < endTime. With bounds 100 and
        // 200, a row stamped 100 is included and one stamped 200 is not. Rows are also dropped
        // when the SyncCaches subquery (rAction = 1 AND rId = id AND rType = 20) finds a row.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
                "SELECT * FROM HabitCategories WHERE LastModified >= ? AND LastModified < ?  AND NOT EXISTS(SELECT 1 FROM SyncCaches    WHERE rAction = 1 AND rId = id AND rType = 20 ) ",
                2);
        _statement.bindLong(1, startTime);
        _statement.bindLong(2, endTime);
        this.__db.assertNotSuspendingTransaction();
        // false for maybeCopy returns the live cursor without copying it, and null means no
        // cancellation signal.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column indexes are looked up once before the loop. The OrThrow variant makes a
            // missing column fail at once instead of reading the wrong data.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
            int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "Color");
            int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
            int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
            // The list is sized to the cursor's row count before the rows are read.
            List<HabitCategory> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                HabitCategory _item = new HabitCategory();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _item.setName(null);
                } else {
                    _item.setName(_cursor.getString(_cursorIndexOfName));
                }
                _item.setColor(_cursor.getInt(_cursorIndexOfColor));
                _item.setCustomOrder(_cursor.getInt(_cursorIndexOfCustomOrder));
                _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even if mapping throws, so the
            // query returns to Room's pool.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countBetween(long startTime, long endTime) {
        // Uses the same filter as findBetween, so for the same bounds and unchanged data it
        // returns that list's size.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
                "SELECT COUNT(*) FROM HabitCategories WHERE LastModified >= ? AND LastModified < ?  AND NOT EXISTS(SELECT 1 FROM SyncCaches    WHERE rAction = 1 AND rId = id AND rType = 20 ) ",
                2);
        _statement.bindLong(1, startTime);
        _statement.bindLong(2, endTime);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _result = 0;
            // COUNT(*) returns one row. The default of 0 is used only if the cursor comes back
            // empty.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<HabitCategory> getAll() {
        // The query has no ORDER BY, so rows come back in whatever order SQLite yields, not by
        // CustomOrder.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM HabitCategories ", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
            int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "Color");
            int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
            int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
            List<HabitCategory> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                HabitCategory _item = new HabitCategory();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _item.setName(null);
                } else {
                    _item.setName(_cursor.getString(_cursorIndexOfName));
                }
                _item.setColor(_cursor.getInt(_cursorIndexOfColor));
                _item.setCustomOrder(_cursor.getInt(_cursorIndexOfCustomOrder));
                _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public HabitCategory findById(long id) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM HabitCategories WHERE Id = ?", 1);
        _statement.bindLong(1, id);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
            int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "Color");
            int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomOrder");
            int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
            // Id is the primary key, so at most one row matches. When no row matches, null is
            // returned.
            HabitCategory _result = null;
            if (_cursor.moveToFirst()) {
                HabitCategory _item = new HabitCategory();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _item.setName(null);
                } else {
                    _item.setName(_cursor.getString(_cursorIndexOfName));
                }
                _item.setColor(_cursor.getInt(_cursorIndexOfColor));
                _item.setCustomOrder(_cursor.getInt(_cursorIndexOfCustomOrder));
                _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
                _result = _item;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Runs a query built by the caller. Only the cursor is closed here, and the passed query is
     * not released.
     */
    @Override
    public List<HabitCategory> query(SupportSQLiteQuery query) {
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, query, false, null);
        try {
            List<HabitCategory> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Uses the tolerant converter because a raw query may select only some of the
                // columns.
                _result.add(__entityCursorConverter_HabitCategory(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    // Columns missing from a raw query's result are left at their defaults.
    public final HabitCategory __entityCursorConverter_HabitCategory(Cursor cursor) {
        // getColumnIndex returns -1 for an absent column, unlike the OrThrow lookups in the fixed
        // queries. Each -1 skips the matching setter below.
        int cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "Id");
        int cursorIndexOfName = CursorUtil.getColumnIndex(cursor, "Name");
        int cursorIndexOfColor = CursorUtil.getColumnIndex(cursor, "Color");
        int cursorIndexOfCustomOrder = CursorUtil.getColumnIndex(cursor, "CustomOrder");
        int cursorIndexOfLastModified = CursorUtil.getColumnIndex(cursor, "LastModified");
        HabitCategory _entity = new HabitCategory();
        if (cursorIndexOfId != -1) {
            _entity.id = cursor.getLong(cursorIndexOfId);
        }
        if (cursorIndexOfName != -1) {
            // A Name column that is present but NULL sets the name to null. This differs from an
            // absent column, which leaves whatever the HabitCategory constructor set.
            if (cursor.isNull(cursorIndexOfName)) {
                _entity.setName(null);
            } else {
                _entity.setName(cursor.getString(cursorIndexOfName));
            }
        }
        if (cursorIndexOfColor != -1) {
            _entity.setColor(cursor.getInt(cursorIndexOfColor));
        }
        if (cursorIndexOfCustomOrder != -1) {
            _entity.setCustomOrder(cursor.getInt(cursorIndexOfCustomOrder));
        }
        if (cursorIndexOfLastModified != -1) {
            _entity.lastModified = cursor.getLong(cursorIndexOfLastModified);
        }
        return _entity;
    }
}
