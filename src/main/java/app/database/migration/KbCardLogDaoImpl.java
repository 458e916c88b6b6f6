/*
 * Reads and writes KbCardLog rows in the KbCardLogs table through Room. The adapters and shared
 * statements are built once in the constructor, while the other queries are taken from Room's
 * query pool on each call. Writes run inside a transaction that is marked successful only after
 * the statement completes, so an exception ends the transaction without committing. Every reader
 * maps the same ten columns onto the same entity properties that the insert and update binders
 * write, so a stored log reads back unchanged. Each query method closes its cursor, and releases
 * any query it acquired, in a finally block. Several lookups are forwarded to the interface's
 * DefaultImpls instead of being run here.
 */
package app.database.migration;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * @noinspection AlibabaAvoidManuallyCreateThread, AlibabaLowerCamelCaseVariableNaming, AlibabaTransactionMustHaveRollback
 * @noinspection AlibabaRemoveCommentedCode, AlibabaAvoidCommentBehindStatement, WeakerAccess, AlibabaUndefineMagicConstant
 */
@SuppressWarnings({"CodeBlock2Expr", "FinalPrivateMethod", "unchecked", "rawtypes", "BusyWait"})
public final class KbCardLogDaoImpl implements KbCardLogDao
{
    // Database that every statement and query runs against; it also owns the transactions opened
    // by the write methods.
    public final androidx.room.RoomDatabase database;

    // Uses INSERT OR REPLACE, so inserting a log whose Id already exists replaces that row instead
    // of failing; both insert and upsert go through it.
    public final androidx.room.EntityInsertionAdapter insertionAdapter;

    public final androidx.room.EntityDeletionOrUpdateAdapter deletionAdapter;

    public final androidx.room.EntityDeletionOrUpdateAdapter updateAdapter;

    public final androidx.room.SharedSQLiteStatement deleteByIdStatement;

    public final androidx.room.SharedSQLiteStatement deleteAllStatement;

    // Creates each adapter and shared statement once, and Room reuses the compiled SQL from their
    // createQuery across calls.
    public KbCardLogDaoImpl(androidx.room.RoomDatabase roomDatabase)
    {
        database = roomDatabase;
        insertionAdapter = new androidx.room.EntityInsertionAdapter<KbCardLog>(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `KbCardLogs` (`Id`,`KbCardId`,`Archived`,`Status`,`TargetDate`,`ActionTime`,`Desc`,`SecondsCost`,`Rate`,`LastModified`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, KbCardLog value) {
                // Parameters 1 to 10 follow the column list: Id takes recordId, KbCardId takes
                // getStartTime(), Archived getRepeatCount(), Status getStatus(), TargetDate
                // getInterval(), ActionTime getDueTime(), Desc getDescription(), SecondsCost
                // getPriority(), Rate getColorIndex() and LastModified modifiedAt. The readers
                // below apply the same pairing in reverse.
                stmt.bindLong(1, value.recordId);
                stmt.bindLong(2, value.getStartTime());
                stmt.bindLong(3, value.getRepeatCount());
                stmt.bindLong(4, value.getStatus());
                stmt.bindLong(5, value.getInterval());
                stmt.bindLong(6, value.getDueTime());
                // Desc is the only column bound as NULL when absent; every other value is a
                // primitive and is always bound.
                if (value.getDescription() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getDescription());
                }
                stmt.bindLong(8, value.getPriority());
                stmt.bindLong(9, value.getColorIndex());
                stmt.bindLong(10, value.modifiedAt);
            }
        };
        deletionAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<KbCardLog>(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM `KbCardLogs` WHERE `Id` = ?";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, KbCardLog value) {
                // Only the key is bound, so the other fields of the passed log have no effect on
                // which row is removed.
                stmt.bindLong(1, value.recordId);
            }
        };
        updateAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<KbCardLog>(roomDatabase) {
            @Override
            public String createQuery() {
                return "UPDATE OR REPLACE `KbCardLogs` SET `Id` = ?,`KbCardId` = ?,`Archived` = ?,`Status` = ?,`TargetDate` = ?,`ActionTime` = ?,`Desc` = ?,`SecondsCost` = ?,`Rate` = ?,`LastModified` = ? WHERE `Id` = ?";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, KbCardLog value) {
                stmt.bindLong(1, value.recordId);
                stmt.bindLong(2, value.getStartTime());
                stmt.bindLong(3, value.getRepeatCount());
                stmt.bindLong(4, value.getStatus());
                stmt.bindLong(5, value.getInterval());
                stmt.bindLong(6, value.getDueTime());
                if (value.getDescription() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getDescription());
                }
                stmt.bindLong(8, value.getPriority());
                stmt.bindLong(9, value.getColorIndex());
                stmt.bindLong(10, value.modifiedAt);
                // The eleventh parameter fills the WHERE clause with the same recordId as
                // parameter 1, so the row keeps its key and only the other columns change. A log
                // with no matching Id updates nothing.
                stmt.bindLong(11, value.recordId);
            }
        };
        // Shared statement for deleting by id; deleteById releases it after each use so the next
        // call can reuse it.
        deleteByIdStatement = new androidx.room.SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM KbCardLogs WHERE Id = ?";
            }
        };
        deleteAllStatement = new androidx.room.SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM KbCardLogs ";
            }
        };
    }

    // No type converters are needed because every column maps to a primitive or a String.
    public static List<Class<?>> getRequiredConverters()
    {
        return Collections.emptyList();
    }

    @Override
    public void delete(KbCardLog cardLog)
    {
        // Room's check that this blocking call is not made from inside a suspending transaction.
        // The same check comes before each query and write in this class.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The log is matched by recordId only. setTransactionSuccessful is reached only if the
            // delete did not throw, so endTransaction commits or discards the change to match.
            deletionAdapter.handle(cardLog);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long insert(KbCardLog cardLog)
    {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Returns the row id SQLite reports for the written row. The endTransaction in the
            // finally block still runs before the value reaches the caller.
            long _result = insertionAdapter.insertAndReturnId(cardLog);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void update(KbCardLog cardLog)
    {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            updateAdapter.handle(cardLog);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void upsert(KbCardLog cardLog)
    {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Runs the same INSERT OR REPLACE as insert but discards the row id, so an existing
            // log with the same Id is replaced as a whole.
            insertionAdapter.insert(cardLog);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    // Maps the cursor's current row without moving the cursor. getColumnIndex yields -1 for a
    // missing column, and such columns are skipped so the entity keeps its defaults. That lets
    // query() accept raw queries that select only some columns, unlike the SELECT * readers, which
    // throw when a column is absent.
    public final KbCardLog entityFromCursor(
            final android.database.Cursor __cursor)
    {
        final KbCardLog __entity;
        final int _cursorIndexOfRecordId = androidx.room.util.CursorUtil.getColumnIndex(
                __cursor, "Id");
        final int _cursorIndexOfKbCardId = androidx.room.util.CursorUtil.getColumnIndex(
                __cursor, "KbCardId");
        final int _cursorIndexOfArchived = androidx.room.util.CursorUtil.getColumnIndex(
                __cursor, "Archived");
        final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndex(
                __cursor, "Status");
        final int _cursorIndexOfTargetDate = androidx.room.util.CursorUtil.getColumnIndex(
                __cursor, "TargetDate");
        final int _cursorIndexOfActionTime = androidx.room.util.CursorUtil.getColumnIndex(
                __cursor, "ActionTime");
        final int _cursorIndexOfDescription = androidx.room.util.CursorUtil.getColumnIndex(
                __cursor, "Desc");
        final int _cursorIndexOfSecondsCost = androidx.room.util.CursorUtil.getColumnIndex(
                __cursor, "SecondsCost");
        final int _cursorIndexOfRate = androidx.room.util.CursorUtil.getColumnIndex(
                __cursor, "Rate");
        final int _cursorIndexOfModifiedAt = androidx.room.util.CursorUtil.getColumnIndex(
                __cursor, "LastModified");
        __entity = new KbCardLog();
        if (_cursorIndexOfRecordId != -1) {
            final long _tmpRecordId;
            _tmpRecordId = __cursor.getLong(_cursorIndexOfRecordId);
            __entity.recordId = _tmpRecordId;
        }
        final long _tmpKbCardId;
        if (_cursorIndexOfKbCardId != -1) {
            _tmpKbCardId = __cursor.getLong(_cursorIndexOfKbCardId);
            __entity.setStartTime(_tmpKbCardId);
        }
        final int _tmpArchived;
        if (_cursorIndexOfArchived != -1) {
            _tmpArchived = __cursor.getInt(_cursorIndexOfArchived);
            __entity.setRepeatCount(_tmpArchived);
        }
        final int _tmpStatus;
        if (_cursorIndexOfStatus != -1) {
            _tmpStatus = __cursor.getInt(_cursorIndexOfStatus);
            __entity.setStatus(_tmpStatus);
        }
        final long _tmpTargetDate;
        if (_cursorIndexOfTargetDate != -1) {
            _tmpTargetDate = __cursor.getLong(_cursorIndexOfTargetDate);
            __entity.setInterval(_tmpTargetDate);
        }
        final long _tmpActionTime;
        if (_cursorIndexOfActionTime != -1) {
            _tmpActionTime = __cursor.getLong(_cursorIndexOfActionTime);
            __entity.setDueTime(_tmpActionTime);
        }
        final String _tmpDescription;
        if (_cursorIndexOfDescription != -1) {
            // Desc is the only nullable column, so SQL NULL is turned into a Java null explicitly
            // before it is passed to setDescription.
            if (__cursor.isNull(_cursorIndexOfDescription)) {
                _tmpDescription = null;
            } else {
                _tmpDescription = __cursor.getString(_cursorIndexOfDescription);
            }
            __entity.setDescription(_tmpDescription);
        }
        final int _tmpSecondsCost;
        if (_cursorIndexOfSecondsCost != -1) {
            _tmpSecondsCost = __cursor.getInt(_cursorIndexOfSecondsCost);
            __entity.setPriority(_tmpSecondsCost);
        }
        final int _tmpRate;
        if (_cursorIndexOfRate != -1) {
            _tmpRate = __cursor.getInt(_cursorIndexOfRate);
            __entity.setColorIndex(_tmpRate);
        }
        final long _tmpModifiedAt;
        if (_cursorIndexOfModifiedAt != -1) {
            _tmpModifiedAt = __cursor.getLong(_cursorIndexOfModifiedAt);
            __entity.modifiedAt = _tmpModifiedAt;
        }
        return __entity;
    }

    @Override
    public KbCardLog getById(long id)
    {
        final String _sql = "SELECT * FROM KbCardLogs WHERE Id = ?";
        // Takes a pooled query with one argument slot; the release() in the finally block returns
        // it to the pool.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        database.assertNotSuspendingTransaction();
        final android.database.Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfRecordId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfKbCardId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "KbCardId");
            final int _cursorIndexOfArchived = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "Archived");
            final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
            final int _cursorIndexOfTargetDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "TargetDate");
            final int _cursorIndexOfActionTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ActionTime");
            final int _cursorIndexOfDescription = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "Desc");
            final int _cursorIndexOfSecondsCost = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "SecondsCost");
            final int _cursorIndexOfRate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "Rate");
            final int _cursorIndexOfModifiedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
            final KbCardLog _result;
            // Only the first matching row is read, and an empty result gives null.
            if(_cursor.moveToFirst()) {
                final KbCardLog _tmpEntity;
                _tmpEntity = new KbCardLog();
                final long _tmpRecordId;
                _tmpRecordId = _cursor.getLong(_cursorIndexOfRecordId);
                _tmpEntity.recordId = _tmpRecordId;
                final long _tmpKbCardId;
                _tmpKbCardId = _cursor.getLong(_cursorIndexOfKbCardId);
                _tmpEntity.setStartTime(_tmpKbCardId);
                final int _tmpArchived;
                _tmpArchived = _cursor.getInt(_cursorIndexOfArchived);
                _tmpEntity.setRepeatCount(_tmpArchived);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _tmpEntity.setStatus(_tmpStatus);
                final long _tmpTargetDate;
                _tmpTargetDate = _cursor.getLong(_cursorIndexOfTargetDate);
                _tmpEntity.setInterval(_tmpTargetDate);
                final long _tmpActionTime;
                _tmpActionTime = _cursor.getLong(_cursorIndexOfActionTime);
                _tmpEntity.setDueTime(_tmpActionTime);
                final String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                _tmpEntity.setDescription(_tmpDescription);
                final int _tmpSecondsCost;
                _tmpSecondsCost = _cursor.getInt(_cursorIndexOfSecondsCost);
                _tmpEntity.setPriority(_tmpSecondsCost);
                final int _tmpRate;
                _tmpRate = _cursor.getInt(_cursorIndexOfRate);
                _tmpEntity.setColorIndex(_tmpRate);
                final long _tmpModifiedAt;
                _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
                _tmpEntity.modifiedAt = _tmpModifiedAt;
                _result = _tmpEntity;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Object getBetweenDates(long kbCardId, long toDateMillis, KbCardLog cardLog,
            int scrollDirection, kotlin.coroutines.Continuation<? super List<KbCardLog>> continuation)
    {
        // This is a Kotlin suspend signature. The continuation is passed through, and the returned
        // Object is either the result list or the coroutine suspension marker. The work is done by
        // the interface's default implementation, which is handed this DAO instance.
        return KbCardLogDao.DefaultImpls.getBetweenDates(this, kbCardId, toDateMillis, cardLog, scrollDirection, continuation);
    }

    @Override
    public List<KbCardLog> getManyForKbCard(long kbCardId, Long modifiedAfter, KbCardLog start,
            int scrollDirection)
    {
        // Forwarded to the interface's default implementation together with this DAO;
        // modifiedAfter is a boxed Long and may be null.
        return KbCardLogDao.DefaultImpls.getManyForKbCard(this, kbCardId, modifiedAfter, start, scrollDirection);
    }

    @Override
    public int deleteById(long id)
    {
        database.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released in the outer
        // finally, so it goes back for reuse even when the delete or the transaction fails.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        int _result;
        try {
            database.beginTransaction();
            try {
                // executeUpdateDelete returns the number of rows removed, which is 0 when no row
                // has that Id.
                _result = _stmt.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            deleteByIdStatement.release(_stmt);
        }
        return _result;
    }

    @Override
    public long countByDateAndStatus(long kbCardId, Date date, Integer[] statuses)
    {
        // Forwarded with this DAO to the interface's default implementation.
        return KbCardLogDao.DefaultImpls.countByDateAndStatus(this, kbCardId, date, statuses);
    }

    @Override
    public int countBetween(long start, long end)
    {
        // Counts logs whose LastModified lies in the half-open range [start, end), skipping any
        // log that has a SyncCaches row with rAction 1, rType 25 and rId equal to the log's Id.
        // For start 1000 and end 2000, a log modified at 1000 counts and one modified at 2000 does
        // not.
        final String _sql = "SELECT COUNT(*) FROM KbCardLogs WHERE LastModified >= ? AND LastModified < ?  AND NOT EXISTS(SELECT 1 FROM SyncCaches    WHERE rAction = 1 AND rId = id AND rType = 25 ) ";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, start);
        _argIndex = 2;
        _statement.bindLong(_argIndex, end);
        database.assertNotSuspendingTransaction();
        final android.database.Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) without GROUP BY always yields one row, so the 0 branch covers only an
            // empty cursor.
            if(_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                _result = _tmp;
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
    public long countQuery(androidx.sqlite.db.SupportSQLiteQuery query)
    {
        database.assertNotSuspendingTransaction();
        // The query object belongs to the caller, so only the cursor is closed here. The count is
        // read from the first column of the first row, and an empty result gives 0.
        final android.database.Cursor _cursor = androidx.room.util.DBUtil.query(database, query, false, null);
        try {
            final long _result;
            if(_cursor.moveToFirst()) {
                final long _tmp;
                _tmp = _cursor.getLong(0);
                _result = _tmp;
            } else {
                _result = 0L;
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    // Logs whose card no longer exists
    @Override
    public List getAllLogs()
    {
        // A log is kept only when no KbCards row has an Id equal to its KbCardId.
        final String _sql = "SELECT * FROM KbCardLogs cl  WHERE NOT EXISTS (   SELECT 1 FROM KbCards c WHERE c.Id = cl.KbCardId )";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final android.database.Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfRecordId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfKbCardId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "KbCardId");
            final int _cursorIndexOfArchived = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "Archived");
            final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
            final int _cursorIndexOfTargetDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "TargetDate");
            final int _cursorIndexOfActionTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ActionTime");
            final int _cursorIndexOfDescription = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "Desc");
            final int _cursorIndexOfSecondsCost = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "SecondsCost");
            final int _cursorIndexOfRate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "Rate");
            final int _cursorIndexOfModifiedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
            // The list is pre-sized from getCount. moveToNext starts before the first row, so the
            // loop visits each row once.
            final List<KbCardLog> _result = new java.util.ArrayList<KbCardLog>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final KbCardLog _item;
                _item = new KbCardLog();
                final long _tmpRecordId;
                _tmpRecordId = _cursor.getLong(_cursorIndexOfRecordId);
                _item.recordId = _tmpRecordId;
                final long _tmpKbCardId;
                _tmpKbCardId = _cursor.getLong(_cursorIndexOfKbCardId);
                _item.setStartTime(_tmpKbCardId);
                final int _tmpArchived;
                _tmpArchived = _cursor.getInt(_cursorIndexOfArchived);
                _item.setRepeatCount(_tmpArchived);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                final long _tmpTargetDate;
                _tmpTargetDate = _cursor.getLong(_cursorIndexOfTargetDate);
                _item.setInterval(_tmpTargetDate);
                final long _tmpActionTime;
                _tmpActionTime = _cursor.getLong(_cursorIndexOfActionTime);
                _item.setDueTime(_tmpActionTime);
                final String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                _item.setDescription(_tmpDescription);
                final int _tmpSecondsCost;
                _tmpSecondsCost = _cursor.getInt(_cursorIndexOfSecondsCost);
                _item.setPriority(_tmpSecondsCost);
                final int _tmpRate;
                _tmpRate = _cursor.getInt(_cursorIndexOfRate);
                _item.setColorIndex(_tmpRate);
                final long _tmpModifiedAt;
                _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
                _item.modifiedAt = _tmpModifiedAt;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List query(androidx.sqlite.db.SupportSQLiteQuery query)
    {
        database.assertNotSuspendingTransaction();
        // Rows are mapped through entityFromCursor, so a raw query may select any subset of the
        // ten columns, and the columns it omits stay at the entity's defaults. As in countQuery,
        // the caller keeps ownership of the query.
        final android.database.Cursor _cursor = androidx.room.util.DBUtil.query(database, query, false, null);
        try {
            final List<KbCardLog> _result = new java.util.ArrayList<KbCardLog>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final KbCardLog _item;
                _item = entityFromCursor(_cursor);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }
}
