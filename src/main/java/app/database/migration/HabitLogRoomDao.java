/*
 * Implements HabitLogDao against a Room database for the HabitLogs table. The constructor compiles
 * reusable statement holders once, and each write method runs one of them inside its own blocking
 * transaction. Read methods bind arguments into a pooled RoomSQLiteQuery, walk the resulting
 * cursor, copy each row's ten columns into a new HabitLog, and close the cursor and release the
 * query in finally blocks. Queries built elsewhere enter through countRaw and query.
 * getModifiedPage hands paging to the interface's default code, which builds its SQL and calls
 * back into query.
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

/**
 * All state is the final database handle and the statement holders built from it in the
 * constructor; methods share these but keep no per-call data in fields.
 */
public final class HabitLogRoomDao implements HabitLogDao {
    /**
     * Every adapter and query runs against this database, and each method first calls
     * assertNotSuspendingTransaction on it, which Room uses to reject blocking calls made from
     * inside a suspending transaction.
     */
    public final RoomDatabase __db;
    /**
     * Used by insert: OR IGNORE turns a row whose key already exists into a silent no-op instead
     * of a constraint error.
     */
    public final EntityInsertionAdapter<HabitLog> __insertAdapterOfHabitLog;
    /**
     * Used by insertOrReplace: OR REPLACE deletes any row that conflicts on a unique key and then
     * inserts the new one, so the passed log's values win.
     */
    public final EntityInsertionAdapter<HabitLog> __insertAdapterOfHabitLog_1;
    /**
     * Used by delete; it matches on the Id column alone, so no other field of the passed log
     * affects which row goes.
     */
    public final EntityDeletionOrUpdateAdapter<HabitLog> __deleteAdapterOfHabitLog;
    /**
     * Used by update; it rewrites every column of the row whose Id matches.
     */
    public final EntityDeletionOrUpdateAdapter<HabitLog> __updateAdapterOfHabitLog;
    /**
     * Compiled once and shared; deleteById must acquire it and release it again so later calls can
     * reuse it.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteById;
    /**
     * Compiled once like the holder above; running it clears the whole table because its SQL has
     * no WHERE clause.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    public HabitLogRoomDao(RoomDatabase db) {
        this.__db = db;
        this.__insertAdapterOfHabitLog = new EntityInsertionAdapter<HabitLog>(db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `HabitLogs` (`Id`,`HabitId`,`Archived`,`Status`,`TargetDate`,`ActionTime`,`Desc`,`SecondsCost`,`Rate`,`LastModified`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, HabitLog entity) {
                // Bind slots follow the column list in order: slot 1 (Id) takes habitId, slot 2
                // (HabitId) takes getDate(), and so on up to slot 10 (LastModified), which takes
                // lastUpdated. The read methods below use the same pairing, so a log written here
                // reads back with the same field values.
                statement.bindLong(1, entity.habitId);
                statement.bindLong(2, entity.getDate());
                statement.bindLong(3, entity.getCount());
                statement.bindLong(4, entity.getStatus());
                statement.bindLong(5, entity.getStartTime());
                statement.bindLong(6, entity.getEndTime());
                // Desc is the only column bound conditionally; a null note binds SQL NULL instead
                // of passing null to bindString.
                if (entity.getNote() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getNote());
                }
                statement.bindLong(8, entity.getGoal());
                statement.bindLong(9, entity.getStreak());
                statement.bindLong(10, entity.lastUpdated);
            }
        };
        this.__insertAdapterOfHabitLog_1 = new EntityInsertionAdapter<HabitLog>(db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `HabitLogs` (`Id`,`HabitId`,`Archived`,`Status`,`TargetDate`,`ActionTime`,`Desc`,`SecondsCost`,`Rate`,`LastModified`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, HabitLog entity) {
                // Same bindings as the insert-or-ignore adapter; when a column changes, keep the
                // two in step with each other and with the readers.
                statement.bindLong(1, entity.habitId);
                statement.bindLong(2, entity.getDate());
                statement.bindLong(3, entity.getCount());
                statement.bindLong(4, entity.getStatus());
                statement.bindLong(5, entity.getStartTime());
                statement.bindLong(6, entity.getEndTime());
                if (entity.getNote() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getNote());
                }
                statement.bindLong(8, entity.getGoal());
                statement.bindLong(9, entity.getStreak());
                statement.bindLong(10, entity.lastUpdated);
            }
        };
        this.__deleteAdapterOfHabitLog = new EntityDeletionOrUpdateAdapter<HabitLog>(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `HabitLogs` WHERE `Id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, HabitLog entity) {
                // Only the key is bound; a log whose habitId matches no row deletes nothing and
                // raises no error.
                statement.bindLong(1, entity.habitId);
            }
        };
        this.__updateAdapterOfHabitLog = new EntityDeletionOrUpdateAdapter<HabitLog>(db) {
            @Override
            public String createQuery() {
                // Slots 1 to 10 set every column and slot 11 is the WHERE key. With OR REPLACE, a
                // new value that collides with another row's unique key removes that other row
                // instead of failing.
                return "UPDATE OR REPLACE `HabitLogs` SET `Id` = ?,`HabitId` = ?,`Archived` = ?,`Status` = ?,`TargetDate` = ?,`ActionTime` = ?,`Desc` = ?,`SecondsCost` = ?,`Rate` = ?,`LastModified` = ? WHERE `Id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, HabitLog entity) {
                statement.bindLong(1, entity.habitId);
                statement.bindLong(2, entity.getDate());
                statement.bindLong(3, entity.getCount());
                statement.bindLong(4, entity.getStatus());
                statement.bindLong(5, entity.getStartTime());
                statement.bindLong(6, entity.getEndTime());
                if (entity.getNote() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getNote());
                }
                statement.bindLong(8, entity.getGoal());
                statement.bindLong(9, entity.getStreak());
                statement.bindLong(10, entity.lastUpdated);
                // The WHERE key reuses habitId, the same value written to Id in slot 1, so an
                // update keeps the row under its existing key.
                statement.bindLong(11, entity.habitId);
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                // Parameterised on the one Id; deleteById binds it afresh on each call.
                return "DELETE FROM HabitLogs WHERE Id = ?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM HabitLogs ";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        // Returns an empty list because every column is bound and read as a long, int or string,
        // so Room needs no type converters.
        return Collections.emptyList();
    }

    @Override
    public void insert(final HabitLog log) {
        // Blocking write in four steps: begin, run the adapter, mark successful, end. If the
        // adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the insert
        // back.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // With OR IGNORE, inserting a log whose Id already exists leaves the stored row
            // unchanged.
            __insertAdapterOfHabitLog.insert(log);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertOrReplace(final HabitLog habitLog) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Here a log whose Id already exists replaces the stored row in full, including
            // LastModified.
            __insertAdapterOfHabitLog_1.insert(habitLog);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final HabitLog log) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds the log and runs the UPDATE; a log whose key matches no row changes
            // nothing.
            __updateAdapterOfHabitLog.handle(log);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final HabitLog log) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // A log that is not stored deletes nothing; the transaction still commits.
            __deleteAdapterOfHabitLog.handle(log);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteById(final long id) {
        __db.assertNotSuspendingTransaction();
        // The statement taken here must go back through release in the outer finally, even when
        // the delete throws, or the holder cannot hand it out again.
        final SupportSQLiteStatement stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        // Bound before the transaction begins, because binding touches only the statement and not
        // the database.
        stmt.bindLong(_argIndex, id);
        try {
            __db.beginTransaction();
            try {
                // Zero matching rows is not an error; the affected-row count is ignored.
                stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteById.release(stmt);
        }
    }

    @Override
    public int countChangedLogs(final long ltAfter, final long before) {
        // Half-open window: LastModified from ltAfter inclusive up to before exclusive. For
        // example, ltAfter 100 and before 200 counts rows stamped 100 and 199 but not 200. Rows
        // that have a SyncCaches entry with rAction 1 and rType 22 pointing at them are left out.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM HabitLogs WHERE LastModified >= ? AND LastModified < ?  AND NOT EXISTS(SELECT 1 FROM SyncCaches    WHERE rAction = 1 AND rId = id AND rType = 22 ) ",
                2);
        _statement.bindLong(1, ltAfter);
        _statement.bindLong(2, before);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // COUNT(*) yields one row, so the 0 fallback applies only if the cursor comes back
            // empty.
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
            // Releasing returns the query to Room's shared pool; it must not be touched after this
            // point.
            _statement.release();
        }
    }

    @Override
    public List<HabitLog> getChangedLogs(final long ltAfter, final long before) {
        // Same filter and window as countChangedLogs, so over unchanged data the list size equals
        // that count.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM HabitLogs WHERE LastModified >= ? AND LastModified < ?  AND NOT EXISTS(SELECT 1 FROM SyncCaches    WHERE rAction = 1 AND rId = id AND rType = 22 ) ",
                2);
        _statement.bindLong(1, ltAfter);
        _statement.bindLong(2, before);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        final List<HabitLog> _result;
        try {
            // getColumnIndexOrThrow fails fast when SELECT * lacks a mapped column, such as after
            // a schema change, instead of reading a wrong index.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfHabitId = CursorUtil.getColumnIndexOrThrow(_cursor, "HabitId");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "Archived");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
            final int _cursorIndexOfTargetDate = CursorUtil.getColumnIndexOrThrow(_cursor, "TargetDate");
            final int _cursorIndexOfActionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "ActionTime");
            final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "Desc");
            final int _cursorIndexOfSecondsCost = CursorUtil.getColumnIndexOrThrow(_cursor, "SecondsCost");
            final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "Rate");
            final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
            // Presized from getCount, which also makes the cursor count its rows before the loop
            // begins.
            _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final HabitLog _item = new HabitLog();
                // Each column goes back to the field the insert adapter read it from, keeping
                // writes and reads symmetric.
                _item.habitId = _cursor.getLong(_cursorIndexOfId);
                _item.setDate(_cursor.getLong(_cursorIndexOfHabitId));
                _item.setCount(_cursor.getInt(_cursorIndexOfArchived));
                _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                _item.setStartTime(_cursor.getLong(_cursorIndexOfTargetDate));
                _item.setEndTime(_cursor.getLong(_cursorIndexOfActionTime));
                // The isNull check keeps a NULL Desc as a null note rather than relying on what
                // getString returns for NULL.
                _item.setNote(_cursor.isNull(_cursorIndexOfDesc) ? null : _cursor.getString(_cursorIndexOfDesc));
                _item.setGoal(_cursor.getInt(_cursorIndexOfSecondsCost));
                _item.setStreak(_cursor.getInt(_cursorIndexOfRate));
                _item.lastUpdated = _cursor.getLong(_cursorIndexOfLastModified);
                _result.add(_item);
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
        return _result;
    }

    // Logs whose habit no longer exists.
    @Override
    public List<HabitLog> getAll() {
        // Anti-join: a log stays in the result when no Habits row has i.Id equal to the log's
        // HabitId column. The query takes no arguments, so its argument count is 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM HabitLogs l  WHERE NOT EXISTS (   SELECT 1 FROM Habits i    WHERE i.Id = l.HabitId )",
                0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        final List<HabitLog> _result;
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfHabitId = CursorUtil.getColumnIndexOrThrow(_cursor, "HabitId");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "Archived");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
            final int _cursorIndexOfTargetDate = CursorUtil.getColumnIndexOrThrow(_cursor, "TargetDate");
            final int _cursorIndexOfActionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "ActionTime");
            final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "Desc");
            final int _cursorIndexOfSecondsCost = CursorUtil.getColumnIndexOrThrow(_cursor, "SecondsCost");
            final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "Rate");
            final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
            _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final HabitLog _item = new HabitLog();
                _item.habitId = _cursor.getLong(_cursorIndexOfId);
                _item.setDate(_cursor.getLong(_cursorIndexOfHabitId));
                _item.setCount(_cursor.getInt(_cursorIndexOfArchived));
                _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                _item.setStartTime(_cursor.getLong(_cursorIndexOfTargetDate));
                _item.setEndTime(_cursor.getLong(_cursorIndexOfActionTime));
                _item.setNote(_cursor.isNull(_cursorIndexOfDesc) ? null : _cursor.getString(_cursorIndexOfDesc));
                _item.setGoal(_cursor.getInt(_cursorIndexOfSecondsCost));
                _item.setStreak(_cursor.getInt(_cursorIndexOfRate));
                _item.lastUpdated = _cursor.getLong(_cursorIndexOfLastModified);
                _result.add(_item);
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
        return _result;
    }

    @Override
    public HabitLog getById(final long id) {
        // Lookup on the Id column, the same column the delete and update adapters match on.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM HabitLogs WHERE Id = ?", 1);
        _statement.bindLong(1, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        final HabitLog _result;
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfHabitId = CursorUtil.getColumnIndexOrThrow(_cursor, "HabitId");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "Archived");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
            final int _cursorIndexOfTargetDate = CursorUtil.getColumnIndexOrThrow(_cursor, "TargetDate");
            final int _cursorIndexOfActionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "ActionTime");
            final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "Desc");
            final int _cursorIndexOfSecondsCost = CursorUtil.getColumnIndexOrThrow(_cursor, "SecondsCost");
            final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "Rate");
            final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
            // Only the first row is read; when no row matches, the result is null, so callers must
            // handle an unknown id.
            if (_cursor.moveToFirst()) {
                _result = new HabitLog();
                _result.habitId = _cursor.getLong(_cursorIndexOfId);
                _result.setDate(_cursor.getLong(_cursorIndexOfHabitId));
                _result.setCount(_cursor.getInt(_cursorIndexOfArchived));
                _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                _result.setStartTime(_cursor.getLong(_cursorIndexOfTargetDate));
                _result.setEndTime(_cursor.getLong(_cursorIndexOfActionTime));
                _result.setNote(_cursor.isNull(_cursorIndexOfDesc) ? null : _cursor.getString(_cursorIndexOfDesc));
                _result.setGoal(_cursor.getInt(_cursorIndexOfSecondsCost));
                _result.setStreak(_cursor.getInt(_cursorIndexOfRate));
                _result.lastUpdated = _cursor.getLong(_cursorIndexOfLastModified);
            } else {
                _result = null;
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
        return _result;
    }

    // Columns missing from the cursor are left at their defaults.
    public final HabitLog __entityCursorConverter_HabitLog(Cursor cursor) {
        // Uses getColumnIndex, which returns -1 for an absent column, instead of the throwing
        // variant, so query can map any projection. For example, SELECT Id, Desc yields a log with
        // only habitId and note set.
        final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "Id");
        final int _cursorIndexOfHabitId = CursorUtil.getColumnIndex(cursor, "HabitId");
        final int _cursorIndexOfArchived = CursorUtil.getColumnIndex(cursor, "Archived");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(cursor, "Status");
        final int _cursorIndexOfTargetDate = CursorUtil.getColumnIndex(cursor, "TargetDate");
        final int _cursorIndexOfActionTime = CursorUtil.getColumnIndex(cursor, "ActionTime");
        final int _cursorIndexOfDesc = CursorUtil.getColumnIndex(cursor, "Desc");
        final int _cursorIndexOfSecondsCost = CursorUtil.getColumnIndex(cursor, "SecondsCost");
        final int _cursorIndexOfRate = CursorUtil.getColumnIndex(cursor, "Rate");
        final int _cursorIndexOfLastModified = CursorUtil.getColumnIndex(cursor, "LastModified");
        final HabitLog _entity = new HabitLog();
        if (_cursorIndexOfId != -1) {
            _entity.habitId = cursor.getLong(_cursorIndexOfId);
        }
        if (_cursorIndexOfHabitId != -1) {
            _entity.setDate(cursor.getLong(_cursorIndexOfHabitId));
        }
        if (_cursorIndexOfArchived != -1) {
            _entity.setCount(cursor.getInt(_cursorIndexOfArchived));
        }
        if (_cursorIndexOfStatus != -1) {
            _entity.setStatus(cursor.getInt(_cursorIndexOfStatus));
        }
        if (_cursorIndexOfTargetDate != -1) {
            _entity.setStartTime(cursor.getLong(_cursorIndexOfTargetDate));
        }
        if (_cursorIndexOfActionTime != -1) {
            _entity.setEndTime(cursor.getLong(_cursorIndexOfActionTime));
        }
        if (_cursorIndexOfDesc != -1) {
            _entity.setNote(cursor.isNull(_cursorIndexOfDesc) ? null : cursor.getString(_cursorIndexOfDesc));
        }
        if (_cursorIndexOfSecondsCost != -1) {
            _entity.setGoal(cursor.getInt(_cursorIndexOfSecondsCost));
        }
        if (_cursorIndexOfRate != -1) {
            _entity.setStreak(cursor.getInt(_cursorIndexOfRate));
        }
        if (_cursorIndexOfLastModified != -1) {
            _entity.lastUpdated = cursor.getLong(_cursorIndexOfLastModified);
        }
        return _entity;
    }

    /**
     * Runs a caller-built query, usually a COUNT, and returns the first column of the first row as
     * an int, or 0 when there are no rows. The caller owns the query object, so only the cursor is
     * closed here.
     */
    @Override
    public int countRaw(final SupportSQLiteQuery query) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public Object getModifiedPage(final long after, final long until, final HabitLog lastKnown, final int limit, final Continuation continuation) {
        // The paging SQL is built in the interface's DefaultImpls. Passing this lets that code run
        // its query through query below, and the continuation is forwarded unchanged.
        return HabitLogDao.DefaultImpls.getModifiedPage(this, after, until, lastKnown, limit, continuation);
    }

    /**
     * Maps every row of an arbitrary query with __entityCursorConverter_HabitLog, so the query may
     * select any subset of HabitLogs columns. When nothing matches, the result is an empty list,
     * not null.
     */
    @Override
    public List<HabitLog> query(final SupportSQLiteQuery query) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        final List<HabitLog> _result;
        try {
            _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_HabitLog(_cursor));
            }
        } finally {
            _cursor.close();
        }
        return _result;
    }
}
