/*
 * Reads and writes rows of the PopRecurs table through Room, mapping each row to a PopRecurrence
 * by its seven columns PopId, RemindDay, RemindTime, AlarmId, EventId, ReminderId and
 * LastModified. The constructor builds one insertion adapter, two deletion-or-update adapters and
 * several shared prepared statements, all tied to the same RoomDatabase, and the interface methods
 * either run one of these inside a transaction or run a freshly acquired RoomSQLiteQuery. Every
 * read path resolves column indexes by name, copies each cursor row into a new PopRecurrence and
 * sets lastModified after construction. Each cursor is closed and each query or statement handed
 * back in a finally block, so they are returned even when reading or writing throws.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements HabitEventDao for the PopRecurs table; an instance serves only the database passed to
 * its constructor.
 */
public final class PopRecursDao implements HabitEventDao {
    /**
     * Every query, transaction and adapter in this class runs against this database, so its
     * transaction state is shared by all of them.
     */
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<PopRecurrence> __insertionAdapterOfPopRecurrence;

    public final EntityDeletionOrUpdateAdapter<PopRecurrence> __deletionAdapterOfPopRecurrence;

    public final EntityDeletionOrUpdateAdapter<PopRecurrence> __updateAdapterOfPopRecurrence;

    public final SharedSQLiteStatement __preparedStmtOfDeleteAtTime;

    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public final SharedSQLiteStatement __preparedStmtOfDeleteByPopId;

    public final SharedSQLiteStatement __preparedStmtOfDeleteByPopIdAndDay;

    public final SharedSQLiteStatement __preparedStmtOfUpdateEventAndReminder;

    public final SharedSQLiteStatement __preparedStmtOfUpdateAlarmId;

    /**
     * Builds all the adapters and shared statements up front. Each one only supplies its SQL
     * through createQuery and its bindings, and no SQL is run here.
     */
    public PopRecursDao(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPopRecurrence = new EntityInsertionAdapter<PopRecurrence>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes an insert that collides with an existing row on a key overwrite
                // that row instead of failing.
                return "INSERT OR REPLACE INTO `PopRecurs` (`PopId`,`RemindDay`,`RemindTime`,`AlarmId`,`EventId`,`ReminderId`,`LastModified`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PopRecurrence value) {
                // Bindings go by position: PopId takes popId, RemindDay takes date, RemindTime
                // takes createdAt, AlarmId takes priority, EventId takes popCreatedAt, ReminderId
                // takes popUpdatedAt, and LastModified takes lastModified.
                stmt.bindLong(1, value.popId);
                stmt.bindLong(2, value.date);
                stmt.bindLong(3, value.createdAt);
                stmt.bindLong(4, value.priority);
                stmt.bindLong(5, value.popCreatedAt);
                stmt.bindLong(6, value.popUpdatedAt);
                stmt.bindLong(7, value.lastModified);
            }
        };
        this.__deletionAdapterOfPopRecurrence = new EntityDeletionOrUpdateAdapter<PopRecurrence>(__db) {
            @Override
            public String createQuery() {
                // Rows are matched only on PopId and RemindDay, so a delete removes every row with
                // that pair whatever its RemindTime.
                return "DELETE FROM `PopRecurs` WHERE `PopId` = ? AND `RemindDay` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PopRecurrence value) {
                stmt.bindLong(1, value.popId);
                stmt.bindLong(2, value.date);
            }
        };
        this.__updateAdapterOfPopRecurrence = new EntityDeletionOrUpdateAdapter<PopRecurrence>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict fail the whole statement, which leaves the
                // row unchanged.
                return "UPDATE OR ABORT `PopRecurs` SET `PopId` = ?,`RemindDay` = ?,`RemindTime` = ?,`AlarmId` = ?,`EventId` = ?,`ReminderId` = ?,`LastModified` = ? WHERE `PopId` = ? AND `RemindDay` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PopRecurrence value) {
                stmt.bindLong(1, value.popId);
                stmt.bindLong(2, value.date);
                stmt.bindLong(3, value.createdAt);
                stmt.bindLong(4, value.priority);
                stmt.bindLong(5, value.popCreatedAt);
                stmt.bindLong(6, value.popUpdatedAt);
                stmt.bindLong(7, value.lastModified);
                // Parameters 8 and 9 fill the WHERE clause with the same popId and date that were
                // just written as the new values. A PopRecurrence therefore updates the row that
                // already holds its own key pair and cannot move a row to a different key.
                stmt.bindLong(8, value.popId);
                stmt.bindLong(9, value.date);
            }
        };
        this.__preparedStmtOfDeleteAtTime = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // This matches on all three of PopId, RemindDay and RemindTime, so it removes only
                // rows at that exact time.
                final String _query = "DELETE FROM PopRecurs  WHERE PopId = ? AND RemindDay = ? AND RemindTime =? ";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // With no WHERE clause, executing this empties the whole table.
                final String _query = "DELETE FROM PopRecurs";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByPopId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The lowercase names still match PopId and RemindDay because SQLite compares
                // column names without regard to case.
                final String _query = "DELETE FROM PopRecurs WHERE popId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByPopIdAndDay = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM PopRecurs WHERE popId = ? AND remindDay = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateEventAndReminder = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Only rows whose EventId and ReminderId are both non-zero are rewritten. For
                // example, a row with EventId 5 and ReminderId 0 keeps both values.
                final String _query = "UPDATE PopRecurs SET EventId = ?, ReminderId = ?  WHERE PopId = ? AND EventId <> 0 AND ReminderId <> 0";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateAlarmId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // A row with alarmId 7 takes the new value, while rows holding -1 or 0 are left as
                // they are.
                final String _query = "UPDATE PopRecurs SET alarmId = ? WHERE popId = ? AND alarmId <> -1 AND alarmId <> 0";
                return _query;
            }
        };
    }

    /**
     * Returns an empty list because none of these columns needs a type converter; every value is
     * bound and read as an integer.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public List<PopRecurrence> getInRange(long popId, long remindDay, long remindTime) {
        // Despite the method's name, all three values must match exactly; the result is an empty
        // list when no row matches.
        final String _sql = "SELECT * FROM PopRecurs WHERE popId = ? AND remindDay = ? AND remindTime = ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, popId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, remindDay);
        _argIndex = 3;
        _statement.bindLong(_argIndex, remindTime);
        // Room's guard that fails if this blocking call is made inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up once before the loop. getColumnIndexOrThrow throws if
            // the table lacks one of these columns.
            final int _cursorIndexOfPopId = CursorUtil.getColumnIndexOrThrow(_cursor, "PopId");
            final int _cursorIndexOfRemindDay = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindDay");
            final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
            final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "AlarmId");
            final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
            final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
            final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
            // The list starts with room for exactly as many rows as the cursor reports.
            final List<PopRecurrence> _result = new ArrayList<PopRecurrence>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final PopRecurrence _item;
                final long _tmpPopId;
                _tmpPopId = _cursor.getLong(_cursorIndexOfPopId);
                final long _tmpRemindDay;
                _tmpRemindDay = _cursor.getLong(_cursorIndexOfRemindDay);
                final long _tmpRemindTime;
                _tmpRemindTime = _cursor.getLong(_cursorIndexOfRemindTime);
                final int _tmpAlarmId;
                // AlarmId is the only column read as an int; the others are read as long.
                _tmpAlarmId = _cursor.getInt(_cursorIndexOfAlarmId);
                final long _tmpEventId;
                _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
                final long _tmpReminderId;
                _tmpReminderId = _cursor.getLong(_cursorIndexOfReminderId);
                _item = new PopRecurrence(_tmpPopId,_tmpRemindDay,_tmpRemindTime,_tmpAlarmId,_tmpEventId,_tmpReminderId);
                final long _tmpLastModified;
                _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
                // lastModified is not a constructor argument, so it is assigned after the object
                // is built.
                _item.lastModified = _tmpLastModified;
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released on every exit path, including a
            // thrown mapping error.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<PopRecurrence> getInRangeExcluding(long popId, long startDate, long endDate) {
        // Keeps rows for popId whose lastModified lies in the half-open range [startDate,
        // endDate). A row is dropped when SyncCaches holds an entry with rAction 1 and rType 5
        // whose rIdString equals the row's popId, remindDay and remindTime joined as text with no
        // separator; for popId 12, remindDay 3 and remindTime 900 that string is "123900". Results
        // are sorted by remindTime, earliest first.
        final String _sql = "SELECT * FROM PopRecurs WHERE popId = ?  AND lastModified >= ? AND lastModified < ?  AND NOT EXISTS(SELECT 1 FROM SyncCaches    WHERE rAction = 1 AND rIdString = (CAST(popId as TEXT) || CAST(remindDay AS TEXT) || CAST(remindTime AS TEXT)) AND rType = 5 )  ORDER BY remindTime ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, popId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, startDate);
        _argIndex = 3;
        _statement.bindLong(_argIndex, endDate);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfPopId = CursorUtil.getColumnIndexOrThrow(_cursor, "PopId");
            final int _cursorIndexOfRemindDay = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindDay");
            final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
            final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "AlarmId");
            final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
            final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
            final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
            final List<PopRecurrence> _result = new ArrayList<PopRecurrence>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final PopRecurrence _item;
                final long _tmpPopId;
                _tmpPopId = _cursor.getLong(_cursorIndexOfPopId);
                final long _tmpRemindDay;
                _tmpRemindDay = _cursor.getLong(_cursorIndexOfRemindDay);
                final long _tmpRemindTime;
                _tmpRemindTime = _cursor.getLong(_cursorIndexOfRemindTime);
                final int _tmpAlarmId;
                _tmpAlarmId = _cursor.getInt(_cursorIndexOfAlarmId);
                final long _tmpEventId;
                _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
                final long _tmpReminderId;
                _tmpReminderId = _cursor.getLong(_cursorIndexOfReminderId);
                _item = new PopRecurrence(_tmpPopId,_tmpRemindDay,_tmpRemindTime,_tmpAlarmId,_tmpEventId,_tmpReminderId);
                final long _tmpLastModified;
                _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
                _item.lastModified = _tmpLastModified;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(PopRecurrence recurrence) {
        __db.assertNotSuspendingTransaction();
        // The insert runs in its own transaction. If it throws, endTransaction is reached without
        // setTransactionSuccessful and the transaction is rolled back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfPopRecurrence.insert(recurrence);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(PopRecurrence recurrence) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The row is located by popId and date only. handle returns a count that is ignored
            // here, so deleting a missing row does nothing and raises no error.
            __deletionAdapterOfPopRecurrence.handle(recurrence);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int count(long fromDate, long toDate) {
        // Counts only rows with alarmId 0 whose remindTime is in the half-open range [fromDate,
        // toDate). With fromDate 100 and toDate 200, times 100 through 199 are counted and 200 is
        // not.
        final String _sql = "SELECT COUNT(*) FROM PopRecurs WHERE remindTime >= ? AND remindTime < ? AND alarmId == 0 ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, fromDate);
        _argIndex = 2;
        _statement.bindLong(_argIndex, toDate);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) yields one row even for an empty table, so the else branch is only a
            // fallback that returns 0.
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public PopRecurrence findOne(long popId, long remindDay) {
        final String _sql = "SELECT * FROM PopRecurs WHERE popId = ? AND remindDay = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, popId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, remindDay);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfPopId = CursorUtil.getColumnIndexOrThrow(_cursor, "PopId");
            final int _cursorIndexOfRemindDay = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindDay");
            final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
            final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "AlarmId");
            final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
            final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
            final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
            final PopRecurrence _result;
            // Only the first row the cursor returns is mapped, and any further rows with the same
            // popId and remindDay are ignored.
            if(_cursor.moveToFirst()) {
                final long _tmpPopId;
                _tmpPopId = _cursor.getLong(_cursorIndexOfPopId);
                final long _tmpRemindDay;
                _tmpRemindDay = _cursor.getLong(_cursorIndexOfRemindDay);
                final long _tmpRemindTime;
                _tmpRemindTime = _cursor.getLong(_cursorIndexOfRemindTime);
                final int _tmpAlarmId;
                _tmpAlarmId = _cursor.getInt(_cursorIndexOfAlarmId);
                final long _tmpEventId;
                _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
                final long _tmpReminderId;
                _tmpReminderId = _cursor.getLong(_cursorIndexOfReminderId);
                _result = new PopRecurrence(_tmpPopId,_tmpRemindDay,_tmpRemindTime,_tmpAlarmId,_tmpEventId,_tmpReminderId);
                final long _tmpLastModified;
                _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
                _result.lastModified = _tmpLastModified;
            } else {
                // Callers get null, not an exception, when no row matches.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<PopRecurrence> getAllForHabit(long popId) {
        // Returns every row for popId in no specified order; the list is empty, not null, when the
        // id has no rows.
        final String _sql = "SELECT * FROM PopRecurs WHERE popId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, popId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfPopId = CursorUtil.getColumnIndexOrThrow(_cursor, "PopId");
            final int _cursorIndexOfRemindDay = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindDay");
            final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
            final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "AlarmId");
            final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
            final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
            final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
            final List<PopRecurrence> _result = new ArrayList<PopRecurrence>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final PopRecurrence _item;
                final long _tmpPopId;
                _tmpPopId = _cursor.getLong(_cursorIndexOfPopId);
                final long _tmpRemindDay;
                _tmpRemindDay = _cursor.getLong(_cursorIndexOfRemindDay);
                final long _tmpRemindTime;
                _tmpRemindTime = _cursor.getLong(_cursorIndexOfRemindTime);
                final int _tmpAlarmId;
                _tmpAlarmId = _cursor.getInt(_cursorIndexOfAlarmId);
                final long _tmpEventId;
                _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
                final long _tmpReminderId;
                _tmpReminderId = _cursor.getLong(_cursorIndexOfReminderId);
                _item = new PopRecurrence(_tmpPopId,_tmpRemindDay,_tmpRemindTime,_tmpAlarmId,_tmpEventId,_tmpReminderId);
                final long _tmpLastModified;
                _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
                _item.lastModified = _tmpLastModified;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteInRange(long popId, long remindDay, long remindTime) {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired and bound before the transaction opens. The outer
        // finally returns it to the pool even if the delete or the transaction fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAtTime.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, popId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, remindDay);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, remindTime);
        try {
            __db.beginTransaction();
            try {
                // The number of deleted rows is discarded, so matching nothing is not reported to
                // the caller.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }

        } finally {
            __preparedStmtOfDeleteAtTime.release(_stmt);
        }
    }

    @Override
    public int countForId(long popId) {
        // Counts only this popId's rows whose alarmId is exactly 0. Rows holding -1 or any other
        // value are left out.
        final String _sql = "SELECT COUNT(*) FROM PopRecurs WHERE popId = ? AND alarmId == 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, popId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
