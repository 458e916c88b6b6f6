/*
 * Data access for the KbChecklistItemReminders table. Each write opens its own transaction and
 * hands the entity to an adapter or shared statement built once in the constructor against the
 * same RoomDatabase. Each read runs a pooled query, maps cursor columns onto new
 * KbChecklistItemReminder objects, then closes the cursor and releases the query. Every method
 * here that runs SQL directly first asserts it is not inside a suspending transaction, and runs on
 * the calling thread. Paging and limited reads are delegated to
 * ChecklistReminderDao.ChecklistReminderQueries, while caller-built queries go through
 * readReminder, which tolerates partial column sets.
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

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ChecklistReminderDaoImpl implements ChecklistReminderDao {
    public final RoomDatabase database;
    /**
     * Writes with INSERT OR IGNORE, so when a row with the same Id already exists it is left
     * untouched and the new values are dropped without an error.
     */
    public final EntityInsertionAdapter<KbChecklistItemReminder> insertIgnoreAdapter;
    /**
     * Writes with INSERT OR REPLACE, so an existing row with the same Id is removed and rewritten
     * from all eight entity values.
     */
    public final EntityInsertionAdapter<KbChecklistItemReminder> insertReplaceAdapter;
    /**
     * Deletes by the entity's recordId alone; no other field of the passed entity is read.
     */
    public final EntityDeletionOrUpdateAdapter<KbChecklistItemReminder> deleteAdapter;
    public final EntityDeletionOrUpdateAdapter<KbChecklistItemReminder> updateAdapter;
    /**
     * Compiled statements reused across calls; each acquire must be matched by a release, as
     * deleteById does, so the cached statement is handed back.
     */
    public final SharedSQLiteStatement deleteByIdStatement;
    public final SharedSQLiteStatement deleteAllStatement;

    public ChecklistReminderDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertIgnoreAdapter = new EntityInsertionAdapter<KbChecklistItemReminder>(database) {
            public String createQuery() {
                return "INSERT OR IGNORE INTO `KbChecklistItemReminders` (`Id`,`KbChecklistItemId`,`RemindTime`,`AlarmId`,`EventId`,`ReminderId`,`NotificationUuid`,`LastModified`) VALUES (?,?,?,?,?,?,?,?)";
            }

            // Binds positionally to the column list above: recordId to Id, getStartTime to
            // KbChecklistItemId, getDueTime to RemindTime, getStatus to AlarmId, getInterval to
            // EventId, getSnoozeUntil to ReminderId, modifiedAt to LastModified. The readers below
            // use the same pairing in reverse, so a change here must be mirrored in them.
            protected void bind(SupportSQLiteStatement stmt, KbChecklistItemReminder entity) {
                stmt.bindLong(1, entity.recordId);
                stmt.bindLong(2, entity.getStartTime());
                stmt.bindLong(3, entity.getDueTime());
                stmt.bindLong(4, entity.getStatus());
                stmt.bindLong(5, entity.getInterval());
                stmt.bindLong(6, entity.getSnoozeUntil());
                // A null UUID is stored as SQL NULL through bindNull instead of being passed to
                // bindString; the readers turn that NULL back into a null field.
                if (entity.getNotificationUuid() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.getNotificationUuid());
                }
                stmt.bindLong(8, entity.modifiedAt);
            }
        };
        this.insertReplaceAdapter = new EntityInsertionAdapter<KbChecklistItemReminder>(database) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `KbChecklistItemReminders` (`Id`,`KbChecklistItemId`,`RemindTime`,`AlarmId`,`EventId`,`ReminderId`,`NotificationUuid`,`LastModified`) VALUES (?,?,?,?,?,?,?,?)";
            }

            // Same positional binding as the ignore adapter; only the conflict clause of the SQL
            // differs.
            protected void bind(SupportSQLiteStatement stmt, KbChecklistItemReminder entity) {
                stmt.bindLong(1, entity.recordId);
                stmt.bindLong(2, entity.getStartTime());
                stmt.bindLong(3, entity.getDueTime());
                stmt.bindLong(4, entity.getStatus());
                stmt.bindLong(5, entity.getInterval());
                stmt.bindLong(6, entity.getSnoozeUntil());
                if (entity.getNotificationUuid() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.getNotificationUuid());
                }
                stmt.bindLong(8, entity.modifiedAt);
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<KbChecklistItemReminder>(database) {
            public String createQuery() {
                return "DELETE FROM `KbChecklistItemReminders` WHERE `Id` = ?";
            }

            protected void bind(SupportSQLiteStatement stmt, KbChecklistItemReminder entity) {
                stmt.bindLong(1, entity.recordId);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<KbChecklistItemReminder>(database) {
            public String createQuery() {
                // With OR REPLACE, a uniqueness clash with another row removes that row instead of
                // failing the update.
                return "UPDATE OR REPLACE `KbChecklistItemReminders` SET `Id` = ?,`KbChecklistItemId` = ?,`RemindTime` = ?,`AlarmId` = ?,`EventId` = ?,`ReminderId` = ?,`NotificationUuid` = ?,`LastModified` = ? WHERE `Id` = ?";
            }

            protected void bind(SupportSQLiteStatement stmt, KbChecklistItemReminder entity) {
                stmt.bindLong(1, entity.recordId);
                stmt.bindLong(2, entity.getStartTime());
                stmt.bindLong(3, entity.getDueTime());
                stmt.bindLong(4, entity.getStatus());
                stmt.bindLong(5, entity.getInterval());
                stmt.bindLong(6, entity.getSnoozeUntil());
                if (entity.getNotificationUuid() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.getNotificationUuid());
                }
                stmt.bindLong(8, entity.modifiedAt);
                // Parameter 9 is the WHERE key and carries the same recordId as parameter 1, so an
                // update never moves a row to a new Id: recordId 42 gives SET Id = 42 ... WHERE Id
                // = 42.
                stmt.bindLong(9, entity.recordId);
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "DELETE FROM KbChecklistItemReminders WHERE Id = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            public String createQuery() {
                // No WHERE clause, so executing this statement empties the whole table.
                return "DELETE FROM KbChecklistItemReminders ";
            }
        };
    }

    /**
     * Empty because every mapped column is a long, int or String and needs no type converter.
     */
    public static List requiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(KbChecklistItemReminder item) {
        // Room throws here when the call is made inside a suspending transaction, rather than
        // running this call there.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertIgnoreAdapter.insert(item);
            // Success is marked only after the adapter returns; if insert throws, this is skipped
            // and endTransaction in the finally rolls the write back.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insertOrReplace(KbChecklistItemReminder item) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertReplaceAdapter.insert(item);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void update(KbChecklistItemReminder item) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle returns the count of changed rows, which is discarded, so updating an Id that
            // no row has is a silent no-op.
            this.updateAdapter.handle(item);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void delete(KbChecklistItemReminder item) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The deleted-row count is discarded as well; deleting an entity whose row is gone is
            // not an error.
            this.deleteAdapter.handle(item);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteById(long recordId) {
        this.database.assertNotSuspendingTransaction();
        // The outer finally releases this statement even if the transaction throws, so later
        // callers can acquire it again.
        SupportSQLiteStatement stmt = this.deleteByIdStatement.acquire();
        stmt.bindLong(1, recordId);
        try {
            this.database.beginTransaction();
            try {
                // executeUpdateDelete returns the number of deleted rows, unused here; an unknown
                // Id simply deletes nothing.
                stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteByIdStatement.release(stmt);
        }
    }

    @Override
    public List<KbChecklistItemReminder> getByOwner(long itemId) {
        // One bind slot. Since the WHERE fixes KbChecklistItemId, the first ORDER BY key is
        // constant and rows come back by ascending RemindTime.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM KbChecklistItemReminders WHERE KbChecklistItemId = ?  ORDER BY KbChecklistItemId ASC, RemindTime ASC ", 1);
        _statement.bindLong(1, itemId);
        this.database.assertNotSuspendingTransaction();
        // false and null mean the cursor is not copied into memory first and no cancellation
        // signal is attached.
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // getColumnIndexOrThrow fails on an absent column, unlike readReminder which skips it;
            // with SELECT * on this table all eight names are expected to be present.
            int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "KbChecklistItemId");
            int _cursorIndexOfDueTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
            int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "AlarmId");
            int _cursorIndexOfInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
            int _cursorIndexOfSnoozeUntil = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
            int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUuid");
            int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
            // Pre-sized to the row count; an item with no reminders yields an empty list, not
            // null.
            List<KbChecklistItemReminder> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String _tmpNotificationUuid;
                KbChecklistItemReminder _item = new KbChecklistItemReminder();
                _item.recordId = _cursor.getLong(_cursorIndexOfRecordId);
                _item.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
                _item.setDueTime(_cursor.getLong(_cursorIndexOfDueTime));
                _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                _item.setInterval(_cursor.getLong(_cursorIndexOfInterval));
                _item.setSnoozeUntil(_cursor.getLong(_cursorIndexOfSnoozeUntil));
                // A NULL UUID column becomes a null field instead of being read with getString.
                if (_cursor.isNull(_cursorIndexOfNotificationUuid)) {
                    _tmpNotificationUuid = null;
                } else {
                    _tmpNotificationUuid = _cursor.getString(_cursorIndexOfNotificationUuid);
                }
                _item.setNotificationUuid(_tmpNotificationUuid);
                _item.modifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query is released back to Room's shared pool; the
            // statement must not be used after release.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public KbChecklistItemReminder getById(long recordId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM KbChecklistItemReminders WHERE Id = ?", 1);
        _statement.bindLong(1, recordId);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "KbChecklistItemId");
            int _cursorIndexOfDueTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
            int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "AlarmId");
            int _cursorIndexOfInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
            int _cursorIndexOfSnoozeUntil = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
            int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUuid");
            int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
            // Stays null when no row matches, so callers get null for an unknown Id; only the
            // first row is read.
            KbChecklistItemReminder _result = null;
            if (_cursor.moveToFirst()) {
                String _tmpNotificationUuid;
                _result = new KbChecklistItemReminder();
                _result.recordId = _cursor.getLong(_cursorIndexOfRecordId);
                _result.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
                _result.setDueTime(_cursor.getLong(_cursorIndexOfDueTime));
                _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                _result.setInterval(_cursor.getLong(_cursorIndexOfInterval));
                _result.setSnoozeUntil(_cursor.getLong(_cursorIndexOfSnoozeUntil));
                if (_cursor.isNull(_cursorIndexOfNotificationUuid)) {
                    _tmpNotificationUuid = null;
                } else {
                    _tmpNotificationUuid = _cursor.getString(_cursorIndexOfNotificationUuid);
                }
                _result.setNotificationUuid(_tmpNotificationUuid);
                _result.modifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Object findChangedSince(long timestamp, long timestampMargin, KbChecklistItemReminder restart, int limit, Continuation callback) {
        // Paging is built by buildPageQuery with this DAO as its source; the timestamp, margin,
        // restart entity, limit and callback are passed through unchanged.
        return ChecklistReminderDao.ChecklistReminderQueries.buildPageQuery(this, timestamp, timestampMargin, restart, limit, callback);
    }

    // Columns missing from the cursor are skipped.
    public final KbChecklistItemReminder readReminder(Cursor cursor) {
        // getColumnIndex returns -1 for an absent name instead of throwing; every field whose
        // column is absent keeps the value a freshly constructed KbChecklistItemReminder has.
        int _cursorIndexOfRecordId = CursorUtil.getColumnIndex(cursor, "Id");
        int _cursorIndexOfStartTime = CursorUtil.getColumnIndex(cursor, "KbChecklistItemId");
        int _cursorIndexOfDueTime = CursorUtil.getColumnIndex(cursor, "RemindTime");
        int _cursorIndexOfStatus = CursorUtil.getColumnIndex(cursor, "AlarmId");
        int _cursorIndexOfInterval = CursorUtil.getColumnIndex(cursor, "EventId");
        int _cursorIndexOfSnoozeUntil = CursorUtil.getColumnIndex(cursor, "ReminderId");
        int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndex(cursor, "NotificationUuid");
        int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndex(cursor, "LastModified");
        KbChecklistItemReminder _newItem = new KbChecklistItemReminder();
        if (_cursorIndexOfRecordId != -1) {
            _newItem.recordId = cursor.getLong(_cursorIndexOfRecordId);
        }
        if (_cursorIndexOfStartTime != -1) {
            _newItem.setStartTime(cursor.getLong(_cursorIndexOfStartTime));
        }
        if (_cursorIndexOfDueTime != -1) {
            _newItem.setDueTime(cursor.getLong(_cursorIndexOfDueTime));
        }
        if (_cursorIndexOfStatus != -1) {
            _newItem.setStatus(cursor.getInt(_cursorIndexOfStatus));
        }
        if (_cursorIndexOfInterval != -1) {
            _newItem.setInterval(cursor.getLong(_cursorIndexOfInterval));
        }
        if (_cursorIndexOfSnoozeUntil != -1) {
            _newItem.setSnoozeUntil(cursor.getLong(_cursorIndexOfSnoozeUntil));
        }
        // The UUID is the only column mapped to a nullable String, so its presence check is
        // followed by a NULL check.
        if (_cursorIndexOfNotificationUuid != -1) {
            String _tmpNotificationUuid;
            if (cursor.isNull(_cursorIndexOfNotificationUuid)) {
                _tmpNotificationUuid = null;
            } else {
                _tmpNotificationUuid = cursor.getString(_cursorIndexOfNotificationUuid);
            }
            _newItem.setNotificationUuid(_tmpNotificationUuid);
        }
        if (_cursorIndexOfModifiedAt != -1) {
            _newItem.modifiedAt = cursor.getLong(_cursorIndexOfModifiedAt);
        }
        return _newItem;
    }

    // Reminders whose checklist item no longer exists.
    @Override
    public List<KbChecklistItemReminder> getAll() {
        // No bind arguments. The correlated subquery compares each reminder's KbChecklistItemId
        // with KbChecklistItems.Id: a reminder pointing at item 7 is returned only when no item
        // with Id 7 exists.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM KbChecklistItemReminders r  WHERE NOT EXISTS (   SELECT 1 FROM KbChecklistItems i    WHERE i.Id = r.KbChecklistItemId )", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "KbChecklistItemId");
            int _cursorIndexOfDueTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
            int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "AlarmId");
            int _cursorIndexOfInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
            int _cursorIndexOfSnoozeUntil = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
            int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUuid");
            int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
            List<KbChecklistItemReminder> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String _tmpNotificationUuid;
                KbChecklistItemReminder _item = new KbChecklistItemReminder();
                _item.recordId = _cursor.getLong(_cursorIndexOfRecordId);
                _item.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
                _item.setDueTime(_cursor.getLong(_cursorIndexOfDueTime));
                _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                _item.setInterval(_cursor.getLong(_cursorIndexOfInterval));
                _item.setSnoozeUntil(_cursor.getLong(_cursorIndexOfSnoozeUntil));
                if (_cursor.isNull(_cursorIndexOfNotificationUuid)) {
                    _tmpNotificationUuid = null;
                } else {
                    _tmpNotificationUuid = _cursor.getString(_cursorIndexOfNotificationUuid);
                }
                _item.setNotificationUuid(_tmpNotificationUuid);
                _item.modifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<KbChecklistItemReminder> getWithLimit(Long initialReminderId, Integer itemsLimit) {
        // Both boxed arguments go to buildWithLimit unchanged, null included.
        return ChecklistReminderDao.ChecklistReminderQueries.buildWithLimit(this, initialReminderId, itemsLimit);
    }

    @Override
    public int countBetween(long firstModified, long lastModified) {
        // Counts rows whose LastModified lies in the half-open range from firstModified up to but
        // not including lastModified: for 100 and 200, a row at 100 counts and one at 200 does
        // not. A row is also left out when SyncCaches holds an entry with RAction 1, RType 21 and
        // RId equal to the reminder's Id, since SyncCaches has no Id column of its own.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM KbChecklistItemReminders WHERE LastModified >= ? AND LastModified < ?  AND NOT EXISTS(SELECT 1 FROM SyncCaches    WHERE rAction = 1 AND rId = id AND rType = 21 ) ", 2);
        _statement.bindLong(1, firstModified);
        _statement.bindLong(2, lastModified);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // COUNT(*) always yields one row; the 0 fallback covers only a cursor with no rows.
            Integer _result = _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Integer getMaxId() {
        // Reads the largest value of the AlarmId column, the column the readers hand to setStatus.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT MAX(AlarmId) FROM KbChecklistItemReminders ", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        Object _result;
        try {
            if (_cursor.moveToFirst()) {
                // MAX over an empty table returns one row holding NULL, so an empty table gives
                // null here, not 0.
                _result = _cursor.isNull(0) ? null : Integer.valueOf(_cursor.getInt(0));
            } else {
                _result = null;
            }
            return (Integer)_result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<KbChecklistItemReminder> query(SupportSQLiteQuery query) {
        this.database.assertNotSuspendingTransaction();
        // Runs a caller-built query; readReminder maps each row because such a query may select
        // only some of the columns.
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            List<KbChecklistItemReminder> result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(readReminder(cursor));
            }
            return result;
        } finally {
            // Only the cursor is closed; the SupportSQLiteQuery came from the caller and is not
            // released here.
            cursor.close();
        }
    }
}
