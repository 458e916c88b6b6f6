/*
 * Room-style data access for the KbCardReminders table, implementing CardReminderDao. The
 * constructor builds one statement object per kind of write; each write method opens its own
 * transaction, runs one of those statements and commits. Read methods build a RoomSQLiteQuery,
 * bind arguments, walk the cursor and turn each row into a KbCardReminder, closing the cursor and
 * releasing the query in finally. Entity fields map to columns by position: startTime to KbCardId,
 * dueTime to RemindTime, status to AlarmId, interval to EventId and snoozeUntil to ReminderId.
 * Paging and id listing come from CardReminderDao's default implementations.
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

public final class KbReminderRoomDao implements CardReminderDao {

    /**
     * Database that every statement compiles against and every transaction runs on; all methods
     * share it.
     */
    public final RoomDatabase database;

    /**
     * Used by insert: if a row with the same Id already exists, that row is left untouched and the
     * call quietly does nothing.
     */
    public final EntityInsertionAdapter insertIgnoreAdapter;

    /**
     * Used by upsert: an existing row with the same Id is removed and the new values are written
     * in its place.
     */
    public final EntityInsertionAdapter insertReplaceAdapter;

    /**
     * Deletes by the entity's recordId only; all other fields of the passed entity are ignored.
     */
    public final EntityDeletionOrUpdateAdapter deleteAdapter;

    /**
     * Used by update; binds the whole row, then binds the Id a second time for the WHERE clause.
     */
    public final EntityDeletionOrUpdateAdapter updateAdapter;

    /**
     * Reusable compiled DELETE keyed by Id, borrowed and returned inside deleteById.
     */
    public final SharedSQLiteStatement deleteByIdStatement;

    /**
     * Statement that empties the whole table, with no WHERE clause.
     */
    public final SharedSQLiteStatement deleteAllStatement;

    public KbReminderRoomDao(RoomDatabase database) {
        this.database = database;

        // Each statement object only holds its SQL and compiles it through the database on first
        // use, so building them all here costs little until a write runs.
        insertIgnoreAdapter = new EntityInsertionAdapter<KbCardReminder>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `KbCardReminders` (`Id`,`KbCardId`,`RemindTime`,`AlarmId`,`EventId`,`ReminderId`,`NotificationUuid`,`LastModified`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement db, KbCardReminder entity) {
                // Placeholders are 1-based and follow the column order in createQuery; changing
                // the order on only one side writes values into the wrong columns.
                db.bindLong(1, entity.recordId);
                db.bindLong(2, entity.getStartTime());
                db.bindLong(3, entity.getDueTime());
                db.bindLong(4, entity.getStatus());
                db.bindLong(5, entity.getInterval());
                db.bindLong(6, entity.getSnoozeUntil());
                // NotificationUuid is the only nullable column bound here; a null must go through
                // bindNull, because bindString does not accept null.
                if (entity.getNotificationUuid() == null) {
                    db.bindNull(7);
                } else {
                    db.bindString(7, entity.getNotificationUuid());
                }
                db.bindLong(8, entity.modifiedAt);
            }
        };

        insertReplaceAdapter = new EntityInsertionAdapter<KbCardReminder>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `KbCardReminders` (`Id`,`KbCardId`,`RemindTime`,`AlarmId`,`EventId`,`ReminderId`,`NotificationUuid`,`LastModified`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement db, KbCardReminder entity) {
                // Binds exactly as the insert-or-ignore adapter does; both must stay in step with
                // the column list in their queries.
                db.bindLong(1, entity.recordId);
                db.bindLong(2, entity.getStartTime());
                db.bindLong(3, entity.getDueTime());
                db.bindLong(4, entity.getStatus());
                db.bindLong(5, entity.getInterval());
                db.bindLong(6, entity.getSnoozeUntil());
                if (entity.getNotificationUuid() == null) {
                    db.bindNull(7);
                } else {
                    db.bindString(7, entity.getNotificationUuid());
                }
                db.bindLong(8, entity.modifiedAt);
            }
        };

        deleteAdapter = new EntityDeletionOrUpdateAdapter<KbCardReminder>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `KbCardReminders` WHERE `Id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement db, KbCardReminder entity) {
                // Only Id is bound, so a KbCardReminder with just recordId set is enough to delete
                // its row.
                db.bindLong(1, entity.recordId);
            }
        };

        updateAdapter = new EntityDeletionOrUpdateAdapter<KbCardReminder>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE means that if the new values collide with another row on a unique
                // constraint, that other row is removed instead of the update failing.
                return "UPDATE OR REPLACE `KbCardReminders` SET `Id` = ?,`KbCardId` = ?,`RemindTime` = ?,`AlarmId` = ?,`EventId` = ?,`ReminderId` = ?,`NotificationUuid` = ?,`LastModified` = ? WHERE `Id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement db, KbCardReminder entity) {
                db.bindLong(1, entity.recordId);
                db.bindLong(2, entity.getStartTime());
                db.bindLong(3, entity.getDueTime());
                db.bindLong(4, entity.getStatus());
                db.bindLong(5, entity.getInterval());
                db.bindLong(6, entity.getSnoozeUntil());
                if (entity.getNotificationUuid() == null) {
                    db.bindNull(7);
                } else {
                    db.bindString(7, entity.getNotificationUuid());
                }
                db.bindLong(8, entity.modifiedAt);
                // The same recordId fills both SET Id and the WHERE placeholder, so update
                // rewrites the row whose Id equals recordId and keeps its Id; if no such row
                // exists, nothing changes.
                db.bindLong(9, entity.recordId);
            }
        };

        deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Same delete as deleteAdapter, but it takes a raw id instead of an entity.
                return "DELETE FROM KbCardReminders WHERE Id = ?";
            }
        };

        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM KbCardReminders ";
            }
        };
    }

    /**
     * Room reads this to learn which type converters the DAO needs; the empty list means every
     * column maps straight to a primitive or a String.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void delete(KbCardReminder item) {
        // Room check that rejects this blocking call if it is made inside a suspending
        // transaction.
        database.assertNotSuspendingTransaction();
        // The commit happens only if setTransactionSuccessful is reached; an exception in handle
        // skips that call, so endTransaction in finally rolls the work back.
        database.beginTransaction();
        try {
            // handle returns the number of rows removed (0 when recordId matches no row), and that
            // number is discarded here.
            deleteAdapter.handle(item);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<KbCardReminder> getAll() {
        // Selects only reminders whose KbCardId matches no row in KbCards; a reminder whose card
        // still exists is never returned.
        final String sql = "SELECT * FROM KbCardReminders cr "
                + " WHERE NOT EXISTS (   SELECT 1 FROM KbCards c WHERE c.Id = cr.KbCardId )";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        database.assertNotSuspendingTransaction();
        List<KbCardReminder> result = null;
        // false keeps the live cursor instead of copying it into memory; null means no
        // cancellation signal.
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            // getColumnIndexOrThrow fails at once if SELECT * stops returning one of these
            // columns, unlike fromCursor, which tolerates missing columns.
            final int idColIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Id");
            final int cardIdColIndex = CursorUtil.getColumnIndexOrThrow(cursor, "KbCardId");
            final int timeColIndex = CursorUtil.getColumnIndexOrThrow(cursor, "RemindTime");
            final int statusColIndex = CursorUtil.getColumnIndexOrThrow(cursor, "AlarmId");
            final int intervalIdColIndex = CursorUtil.getColumnIndexOrThrow(cursor, "EventId");
            final int snoozeUntilColIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ReminderId");
            final int notieUuidColIndex = CursorUtil.getColumnIndexOrThrow(cursor, "NotificationUuid");
            final int lastModifiedColIndex = CursorUtil.getColumnIndexOrThrow(cursor, "LastModified");
            // Sized to the row count; when no rows match, the loop is skipped and an empty list is
            // returned, not null.
            result = new ArrayList<KbCardReminder>(cursor.getCount());
            while (cursor.moveToNext()) {
                final KbCardReminder _item;
                _item = new KbCardReminder();
                _item.recordId = cursor.getLong(idColIndex);
                // Rows are read into fields with the same column mapping the adapters use for
                // writing, so a row read here and passed to upsert comes back unchanged.
                _item.setStartTime(cursor.getLong(cardIdColIndex));
                _item.setDueTime(cursor.getLong(timeColIndex));
                // status is an int field, so it is read with getInt; the other numeric columns are
                // read as longs.
                _item.setStatus(cursor.getInt(statusColIndex));
                _item.setInterval(cursor.getLong(intervalIdColIndex));
                _item.setSnoozeUntil(cursor.getLong(snoozeUntilColIndex));
                if (cursor.isNull(notieUuidColIndex)) {
                    _item.setNotificationUuid(null);
                } else {
                    _item.setNotificationUuid(cursor.getString(notieUuidColIndex));
                }
                _item.modifiedAt = cursor.getLong(lastModifiedColIndex);
                result.add(_item);
            }
        } finally {
            // Runs even if mapping throws; the released RoomSQLiteQuery goes back to Room's shared
            // pool and must not be used afterwards.
            cursor.close();
            statement.release();
        }
        return result;
    }

    @Override
    public int countBetween(long start, long end) {
        // Counts rows where start <= LastModified < end, leaving out any row for which a
        // SyncCaches row exists with rAction 1, rType 24 and rId equal to id. Example: with start
        // 1000 and end 2000, a row at 1999 counts and a row at 2000 does not.
        final String sql = "SELECT COUNT(*) FROM KbCardReminders WHERE LastModified >= ? AND LastModified < ? "
                + " AND NOT EXISTS(SELECT 1 FROM SyncCaches"
                + "    WHERE rAction = 1 AND rId = id AND rType = 24 ) ";

        // 2 is the number of ? placeholders; acquire returns a pooled query sized for that many
        // arguments.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 2);
        int argIndex = 1;
        statement.bindLong(argIndex++, start);
        statement.bindLong(argIndex++, end);
        database.assertNotSuspendingTransaction();
        int result = 0;
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            // COUNT(*) returns one row even when nothing matches, so the result is 0 in that case.
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
        } finally {
            cursor.close();
            statement.release();
        }
        return result;
    }

    @Override
    public KbCardReminder getById(long id) {
        // Id is the primary key, so at most one row comes back.
        final String sql = "SELECT * FROM KbCardReminders WHERE Id = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        int argIndex = 1;
        statement.bindLong(argIndex++, id);
        database.assertNotSuspendingTransaction();
        KbCardReminder result = null;
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            final int idColIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Id");
            final int cardIdColIndex = CursorUtil.getColumnIndexOrThrow(cursor, "KbCardId");
            final int timeColIndex = CursorUtil.getColumnIndexOrThrow(cursor, "RemindTime");
            final int statusColIndex = CursorUtil.getColumnIndexOrThrow(cursor, "AlarmId");
            final int intervalIdColIndex = CursorUtil.getColumnIndexOrThrow(cursor, "EventId");
            final int snoozeUntilColIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ReminderId");
            final int notieUuidColIndex = CursorUtil.getColumnIndexOrThrow(cursor, "NotificationUuid");
            final int lastModifiedColIndex = CursorUtil.getColumnIndexOrThrow(cursor, "LastModified");
            // When no row matches, result stays null and the method returns null.
            if (cursor.moveToFirst()) {
                final KbCardReminder _item;
                _item = new KbCardReminder();
                _item.recordId = cursor.getLong(idColIndex);
                _item.setStartTime(cursor.getLong(cardIdColIndex));
                _item.setDueTime(cursor.getLong(timeColIndex));
                _item.setStatus(cursor.getInt(statusColIndex));
                _item.setInterval(cursor.getLong(intervalIdColIndex));
                _item.setSnoozeUntil(cursor.getLong(snoozeUntilColIndex));
                if (cursor.isNull(notieUuidColIndex)) {
                    _item.setNotificationUuid(null);
                } else {
                    _item.setNotificationUuid(cursor.getString(notieUuidColIndex));
                }
                _item.modifiedAt = cursor.getLong(lastModifiedColIndex);
                result = _item;
            }
        } finally {
            cursor.close();
            statement.release();
        }
        return result;
    }

    @Override
    public List<KbCardReminder> getIds(Long lastId, Integer limit) {
        // Delegates to the body that CardReminderDao declares in DefaultImpls, passing this DAO so
        // that body can call back into the methods here.
        return CardReminderDao.DefaultImpls.getIds(this, lastId, limit);
    }

    @Override
    public void deleteById(long id) {
        database.assertNotSuspendingTransaction();
        // The shared statement is bound before the transaction opens and released in the outer
        // finally, so it goes back even if execution or the commit throws.
        SupportSQLiteStatement stmt = deleteByIdStatement.acquire();
        int argIndex = 1;
        stmt.bindLong(argIndex++, id);
        try {
            database.beginTransaction();
            try {
                // Deleting an Id that does not exist affects zero rows and is not an error.
                stmt.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            deleteByIdStatement.release(stmt);
        }
    }

    @Override
    public Integer getLatestId() {
        // Highest value in the AlarmId column, which the entity holds in its status field.
        final String sql = "SELECT MAX(AlarmId) FROM KbCardReminders ";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        database.assertNotSuspendingTransaction();
        Integer result = null;
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            // MAX over an empty table gives one row holding NULL; the isNull check returns null in
            // that case rather than 0.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                result = cursor.getInt(0);
            }
        } finally {
            cursor.close();
            statement.release();
        }
        return result;
    }

    @Override
    public void update(KbCardReminder item) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle returns the number of updated rows, 0 when recordId matches nothing; the
            // number is ignored here.
            updateAdapter.handle(item);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insert(KbCardReminder item) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The new rowid is discarded; because of OR IGNORE, a duplicate Id leaves the stored
            // row as it was.
            insertIgnoreAdapter.insert(item);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public Object fetchPage(long first, long second, KbCardReminder reminder, int value, kotlin.coroutines.Continuation continuation) {
        // The Object return and the Continuation follow the Kotlin convention for calling a
        // suspending function from Java; both pass straight through to the default implementation.
        return CardReminderDao.DefaultImpls.fetchPage(this, first, second, reminder, value, continuation);
    }

    @Override
    public List<KbCardReminder> getByCardId(long cardId) {
        // Every returned row shares the same KbCardId, so the first ORDER BY key always ties and
        // the rows come out sorted by RemindTime ascending.
        final String sql = "SELECT * FROM KbCardReminders WHERE KbCardId = ? "
                + " ORDER BY KbCardId ASC, RemindTime ASC ";

        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        int argIndex = 1;
        statement.bindLong(argIndex++, cardId);
        database.assertNotSuspendingTransaction();
        List<KbCardReminder> result = null;
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            final int idColIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Id");
            final int cardIdColIndex = CursorUtil.getColumnIndexOrThrow(cursor, "KbCardId");
            final int timeColIndex = CursorUtil.getColumnIndexOrThrow(cursor, "RemindTime");
            final int statusColIndex = CursorUtil.getColumnIndexOrThrow(cursor, "AlarmId");
            final int intervalIdColIndex = CursorUtil.getColumnIndexOrThrow(cursor, "EventId");
            final int snoozeUntilColIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ReminderId");
            final int notieUuidColIndex = CursorUtil.getColumnIndexOrThrow(cursor, "NotificationUuid");
            final int lastModifiedColIndex = CursorUtil.getColumnIndexOrThrow(cursor, "LastModified");
            result = new ArrayList<KbCardReminder>(cursor.getCount());
            while (cursor.moveToNext()) {
                final KbCardReminder _item;
                _item = new KbCardReminder();
                _item.recordId = cursor.getLong(idColIndex);
                _item.setStartTime(cursor.getLong(cardIdColIndex));
                _item.setDueTime(cursor.getLong(timeColIndex));
                _item.setStatus(cursor.getInt(statusColIndex));
                _item.setInterval(cursor.getLong(intervalIdColIndex));
                _item.setSnoozeUntil(cursor.getLong(snoozeUntilColIndex));
                if (cursor.isNull(notieUuidColIndex)) {
                    _item.setNotificationUuid(null);
                } else {
                    _item.setNotificationUuid(cursor.getString(notieUuidColIndex));
                }
                _item.modifiedAt = cursor.getLong(lastModifiedColIndex);
                result.add(_item);
            }
        } finally {
            cursor.close();
            statement.release();
        }
        return result;
    }

    @Override
    public void upsert(KbCardReminder item) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Unlike insert, OR REPLACE overwrites a row with the same Id, so the stored row ends
            // up holding this item's values.
            insertReplaceAdapter.insert(item);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Maps the current cursor row without moving the cursor. getColumnIndex returns -1 for a
     * column the query did not select, and those fields keep the values a new KbCardReminder
     * starts with, so a query selecting only Id and RemindTime gives a partly filled entity.
     */
    public final KbCardReminder fromCursor(Cursor cursor) {
        final int idColIndex = CursorUtil.getColumnIndex(cursor, "Id");
        final int cardIdColIndex = CursorUtil.getColumnIndex(cursor, "KbCardId");
        final int timeColIndex = CursorUtil.getColumnIndex(cursor, "RemindTime");
        final int statusColIndex = CursorUtil.getColumnIndex(cursor, "AlarmId");
        final int intervalIdColIndex = CursorUtil.getColumnIndex(cursor, "EventId");
        final int snoozeUntilColIndex = CursorUtil.getColumnIndex(cursor, "ReminderId");
        final int notieUuidColIndex = CursorUtil.getColumnIndex(cursor, "NotificationUuid");
        final int lastModifiedColIndex = CursorUtil.getColumnIndex(cursor, "LastModified");
        final KbCardReminder _item;
        _item = new KbCardReminder();
        if (idColIndex != -1) {
            _item.recordId = cursor.getLong(idColIndex);
        }
        if (cardIdColIndex != -1) {
            _item.setStartTime(cursor.getLong(cardIdColIndex));
        }
        if (timeColIndex != -1) {
            _item.setDueTime(cursor.getLong(timeColIndex));
        }
        if (statusColIndex != -1) {
            _item.setStatus(cursor.getInt(statusColIndex));
        }
        if (intervalIdColIndex != -1) {
            _item.setInterval(cursor.getLong(intervalIdColIndex));
        }
        if (snoozeUntilColIndex != -1) {
            _item.setSnoozeUntil(cursor.getLong(snoozeUntilColIndex));
        }
        if (notieUuidColIndex != -1) {
            if (cursor.isNull(notieUuidColIndex)) {
                _item.setNotificationUuid(null);
            } else {
                _item.setNotificationUuid(cursor.getString(notieUuidColIndex));
            }
        }
        if (lastModifiedColIndex != -1) {
            _item.modifiedAt = cursor.getLong(lastModifiedColIndex);
        }
        return _item;
    }

    @Override
    public List<KbCardReminder> query(SupportSQLiteQuery query) {
        // The caller owns query; only the cursor is closed here, and the query is not released.
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            List<KbCardReminder> result;
            result = new ArrayList<KbCardReminder>(cursor.getCount());
            // Each row goes through fromCursor, so any set of selected columns is accepted.
            while (cursor.moveToNext()) {
                result.add(fromCursor(cursor));
            }
            return result;
        } finally {
            cursor.close();
        }
    }
}
