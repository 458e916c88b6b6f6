/*
 * Stores and reads habit-reminder rows through Room. The constructor creates one statement object
 * per kind of write: an ignoring insert, a replacing insert, an update, a delete, and two shared
 * DELETE statements. Each write method wraps its adapter call in a transaction that commits only
 * if the call returns. Typed reads acquire a RoomSQLiteQuery, bind arguments, run it with
 * DBUtil.query and copy each cursor row field by field into a new HabitReminder, closing the
 * cursor and releasing the statement in finally blocks. Caller-built SQL goes through query, which
 * maps rows with entityFromCursor.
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

public final class HabitReminderDaoImpl implements HabitReminderDao {
   /**
    * Shared by every adapter and statement below; all transactions and cursors run against this
    * database.
    */
   public final RoomDatabase __db;
   /**
    * Used only by upsert. INSERT OR IGNORE leaves an existing row with the same Id untouched, so
    * upsert follows it with an update when nothing was inserted.
    */
   public final EntityInsertionAdapter<HabitReminder> __insertionAdapterOfHabitReminder_1;
   /**
    * INSERT OR REPLACE adapter used by insert: a row that conflicts on Id is replaced by the new
    * values instead of making the insert fail.
    */
   public final EntityInsertionAdapter<HabitReminder> __insertionAdapterOfHabitReminder_2;
   /**
    * Binds only recordId, so deletion matches on Id and the model's other fields play no part.
    */
   public final EntityDeletionOrUpdateAdapter<HabitReminder> __deletionAdapterOfHabitReminder;
   /**
    * Used by update and upsert. It binds the full row and then recordId again as the WHERE key, so
    * a model changes only the row carrying its own Id.
    */
   public final EntityDeletionOrUpdateAdapter<HabitReminder> __updateAdapterOfHabitReminder;
   /**
    * Reusable compiled DELETE; deleteById acquires it and must hand it back with release, or the
    * shared statement stays locked to that caller.
    */
   public final SharedSQLiteStatement __preparedStmtOfDeleteById;
   /**
    * Removes every row of HabitReminders, since its SQL has no WHERE clause.
    */
   public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

   /**
    * Only creates the adapter objects bound to __db; no SQL is executed here.
    */
   public HabitReminderDaoImpl(RoomDatabase __db) {
      this.__db = __db;
      this.__insertionAdapterOfHabitReminder_1 = new EntityInsertionAdapter<HabitReminder>(__db) {
         public String createQuery() {
            return "INSERT OR IGNORE INTO `HabitReminders` (`Id`,`HabitId`,`RemindTime`,`AlarmId`,`EventId`,`ReminderId`,`NotificationUuid`,`LastModified`) VALUES (?,?,?,?,?,?,?,?)";
         }

         public void bind(SupportSQLiteStatement statement, HabitReminder value) {
            // Parameters follow the column list one to one. recordId fills Id, the six getters
            // fill HabitId through ReminderId in that order, a null NotificationUuid is bound as
            // SQL NULL, and modifiedAt fills LastModified.
            statement.bindLong(1, value.recordId);
            statement.bindLong(2, value.getStartTime());
            statement.bindLong(3, value.getDueTime());
            statement.bindLong(4, value.getStatus());
            statement.bindLong(5, value.getInterval());
            statement.bindLong(6, value.getSnoozeUntil());
            if (value.getNotificationUuid() == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, value.getNotificationUuid());
            }

            statement.bindLong(8, value.modifiedAt);
         }
      };
      this.__insertionAdapterOfHabitReminder_2 = new EntityInsertionAdapter<HabitReminder>(__db) {
         public String createQuery() {
            return "INSERT OR REPLACE INTO `HabitReminders` (`Id`,`HabitId`,`RemindTime`,`AlarmId`,`EventId`,`ReminderId`,`NotificationUuid`,`LastModified`) VALUES (?,?,?,?,?,?,?,?)";
         }

         public void bind(SupportSQLiteStatement statement, HabitReminder value) {
            // Same bindings as the INSERT OR IGNORE adapter; only the conflict clause differs.
            statement.bindLong(1, value.recordId);
            statement.bindLong(2, value.getStartTime());
            statement.bindLong(3, value.getDueTime());
            statement.bindLong(4, value.getStatus());
            statement.bindLong(5, value.getInterval());
            statement.bindLong(6, value.getSnoozeUntil());
            if (value.getNotificationUuid() == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, value.getNotificationUuid());
            }

            statement.bindLong(8, value.modifiedAt);
         }
      };
      this.__deletionAdapterOfHabitReminder = new EntityDeletionOrUpdateAdapter<HabitReminder>(__db) {
         public String createQuery() {
            return "DELETE FROM `HabitReminders` WHERE `Id` = ?";
         }

         public void bind(SupportSQLiteStatement statement, HabitReminder value) {
            statement.bindLong(1, value.recordId);
         }
      };
      this.__updateAdapterOfHabitReminder = new EntityDeletionOrUpdateAdapter<HabitReminder>(__db) {
         public String createQuery() {
            return "UPDATE OR REPLACE `HabitReminders` SET `Id` = ?,`HabitId` = ?,`RemindTime` = ?,`AlarmId` = ?,`EventId` = ?,`ReminderId` = ?,`NotificationUuid` = ?,`LastModified` = ? WHERE `Id` = ?";
         }

         public void bind(SupportSQLiteStatement statement, HabitReminder value) {
            // Positions 1 to 8 set every column, and position 9 binds recordId again for the WHERE
            // clause, so the Id column is rewritten with the value it already has.
            statement.bindLong(1, value.recordId);
            statement.bindLong(2, value.getStartTime());
            statement.bindLong(3, value.getDueTime());
            statement.bindLong(4, value.getStatus());
            statement.bindLong(5, value.getInterval());
            statement.bindLong(6, value.getSnoozeUntil());
            if (value.getNotificationUuid() == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, value.getNotificationUuid());
            }

            statement.bindLong(8, value.modifiedAt);
            statement.bindLong(9, value.recordId);
         }
      };
      this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "DELETE FROM HabitReminders WHERE Id = ?";
         }
      };
      this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "DELETE FROM HabitReminders ";
         }
      };
   }

   /**
    * Uses the INSERT OR REPLACE adapter, so storing a model whose Id already exists swaps the old
    * row for this one rather than failing.
    */
   @Override
   public void insert(HabitReminder model) {
      // Room's guard against this blocking call running while a suspending transaction is open on
      // another coroutine context.
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         this.__insertionAdapterOfHabitReminder_2.insert(model);
         // Reached only if the insert returned; an exception skips it, and endTransaction then
         // rolls the work back.
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   @Override
   public void update(HabitReminder model) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         // handle returns the number of changed rows, which is dropped here; a model whose Id has
         // no row changes nothing and raises no error.
         this.__updateAdapterOfHabitReminder.handle(model);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   /**
    * All paging logic lives in HabitReminderDao.HabitReminderQueries.buildPageQuery; this method
    * only forwards its arguments together with this DAO.
    */
   @Override
   public Object loadModifiedPage(long startDate, long endDate, HabitReminder after, int pageSize, Continuation $completion) {
      return HabitReminderDao.HabitReminderQueries.buildPageQuery(this, startDate, endDate, after, pageSize, $completion);
   }

   @Override
   public HabitReminder findById(long id) {
      // Acquires a pooled query with one argument slot; the finally block below returns it to the
      // pool.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM HabitReminders WHERE Id = ?", 1);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, id);
      this.__db.assertNotSuspendingTransaction();
      // The false argument tells DBUtil.query not to copy the cursor into memory; the null is the
      // cancellation signal.
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      HabitReminder _result = null;
      try {
         // getColumnIndexOrThrow fails at once if a column is absent, whereas entityFromCursor
         // tolerates gaps.
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
         int _cursorIndexOfHabitId = CursorUtil.getColumnIndexOrThrow(_cursor, "HabitId");
         int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
         int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "AlarmId");
         int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
         int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
         int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUuid");
         int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
         // Only the first row is read; when no row matches, _result stays null.
         if (_cursor.moveToFirst()) {
            _result = new HabitReminder();
            _result.recordId = _cursor.getLong(_cursorIndexOfId);
            // The column-to-setter pairing mirrors the insertion adapters' bindings, so a row
            // written by insert and read back here keeps each value in the same field.
            _result.setStartTime(_cursor.getLong(_cursorIndexOfHabitId));
            _result.setDueTime(_cursor.getLong(_cursorIndexOfRemindTime));
            _result.setStatus(_cursor.getInt(_cursorIndexOfAlarmId));
            _result.setInterval(_cursor.getLong(_cursorIndexOfEventId));
            _result.setSnoozeUntil(_cursor.getLong(_cursorIndexOfReminderId));
            String _tmpNotificationUuid;
            if (_cursor.isNull(_cursorIndexOfNotificationUuid)) {
               _tmpNotificationUuid = null;
            } else {
               _tmpNotificationUuid = _cursor.getString(_cursorIndexOfNotificationUuid);
            }

            _result.setNotificationUuid(_tmpNotificationUuid);
            _result.modifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
         }
      } finally {
         // The cursor closes before the statement goes back to the pool, even when mapping throws.
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   @Override
   public void deleteById(long id) {
      this.__db.assertNotSuspendingTransaction();
      // The outer finally returns the shared statement even if the transaction itself throws.
      SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteById.acquire();
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);

      try {
         this.__db.beginTransaction();

         try {
            // Deleting an Id with no row affects zero rows and is not an error.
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
   public void upsert(HabitReminder model) {
      // The insert attempt and the fallback update share one transaction, so either both commit or
      // neither does. If a model with Id 5 is already stored, insertAndReturnId returns -1 and the
      // update rewrites row 5. If Id 6 is absent, a new row is inserted and no update runs.
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         // INSERT OR IGNORE keeps an existing row, so when nothing is inserted the row with the
         // same Id is updated with the new values instead.
         if (this.__insertionAdapterOfHabitReminder_1.insertAndReturnId(model) == -1L) {
            this.__updateAdapterOfHabitReminder.handle(model);
         }
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   /**
    * Returns MAX(AlarmId). An empty table gives NULL, so the result is null rather than 0.
    */
   @Override
   public Integer getMaxId() {
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT MAX(AlarmId) FROM HabitReminders ", 0);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      try {
         Integer _result = null;
         // moveToFirst guards a cursor without rows and isNull catches the NULL; stored AlarmId
         // values 3 and 9 give 9.
         if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
            _result = _cursor.getInt(0);
         }

         return _result;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   /**
    * Returns only reminders whose HabitId matches no Habits.Id. A reminder with HabitId 12 appears
    * only when Habits has no row with Id 12.
    */
   @Override
   public List<HabitReminder> getAll() {
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM HabitReminders l  WHERE NOT EXISTS (   SELECT 1 FROM Habits i    WHERE i.Id = l.HabitId )", 0);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      List<HabitReminder> _result;
      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
         int _cursorIndexOfHabitId = CursorUtil.getColumnIndexOrThrow(_cursor, "HabitId");
         int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
         int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "AlarmId");
         int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
         int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
         int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUuid");
         int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
         _result = new ArrayList<>(_cursor.getCount());

         // The cursor starts before its first row, so an empty result gives an empty list, never
         // null.
         while(_cursor.moveToNext()) {
            HabitReminder _item = new HabitReminder();
            _item.recordId = _cursor.getLong(_cursorIndexOfId);
            _item.setStartTime(_cursor.getLong(_cursorIndexOfHabitId));
            _item.setDueTime(_cursor.getLong(_cursorIndexOfRemindTime));
            _item.setStatus(_cursor.getInt(_cursorIndexOfAlarmId));
            _item.setInterval(_cursor.getLong(_cursorIndexOfEventId));
            _item.setSnoozeUntil(_cursor.getLong(_cursorIndexOfReminderId));
            String _tmpNotificationUuid;
            if (_cursor.isNull(_cursorIndexOfNotificationUuid)) {
               _tmpNotificationUuid = null;
            } else {
               _tmpNotificationUuid = _cursor.getString(_cursorIndexOfNotificationUuid);
            }

            _item.setNotificationUuid(_tmpNotificationUuid);
            _item.modifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
            _result.add(_item);
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Affects only the row with the model's Id; if no such row exists, nothing is deleted and no
    * error is raised.
    */
   @Override
   public void delete(HabitReminder model) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         this.__deletionAdapterOfHabitReminder.handle(model);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   /**
    * Runs caller-built SQL whose column set may differ from the table, so rows are mapped with
    * entityFromCursor rather than the fixed column lookups used elsewhere. The caller owns the
    * query object, so only the cursor is closed here.
    */
   @Override
   public List<HabitReminder> query(SupportSQLiteQuery query) {
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, query, false, null);

      List<HabitReminder> _result;
      try {
         _result = new ArrayList<>(_cursor.getCount());

         while(_cursor.moveToNext()) {
            _result.add(this.entityFromCursor(_cursor));
         }
      } finally {
         _cursor.close();
      }

      return _result;
   }

   /**
    * The window is half-open: startDate is inclusive and dueBy exclusive, so 100 to 200 counts
    * LastModified 100 and 199 but not 200. Rows whose Id has a SyncCaches entry with rAction 1 and
    * rType 21 are skipped. The filter is the same as getModifiedBetween's, so for equal arguments
    * and unchanged data the count equals that list's size.
    */
   @Override
   public int countModifiedBetween(long startDate, long dueBy) {
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM HabitReminders WHERE LastModified >= ? AND LastModified < ?  AND NOT EXISTS(SELECT 1 FROM SyncCaches    WHERE rAction = 1 AND rId = id AND rType = 21 ) ", 2);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, startDate);
      _argIndex = 2;
      _statement.bindLong(_argIndex, dueBy);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      try {
         // COUNT(*) yields one row; the 0 branch covers a cursor that has none.
         if (_cursor.moveToFirst()) {
            return _cursor.getInt(0);
         } else {
            return 0;
         }
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   /**
    * Uses the same window and SyncCaches exclusion as countModifiedBetween but returns the rows;
    * there is no ORDER BY, so their sequence is not fixed.
    */
   @Override
   public List<HabitReminder> getModifiedBetween(long startDate, long dueBy) {
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM HabitReminders WHERE LastModified >= ? AND LastModified < ?  AND NOT EXISTS(SELECT 1 FROM SyncCaches    WHERE rAction = 1 AND rId = id AND rType = 21 ) ", 2);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, startDate);
      _argIndex = 2;
      _statement.bindLong(_argIndex, dueBy);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      List<HabitReminder> _result;
      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
         int _cursorIndexOfHabitId = CursorUtil.getColumnIndexOrThrow(_cursor, "HabitId");
         int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
         int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "AlarmId");
         int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
         int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
         int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUuid");
         int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
         _result = new ArrayList<>(_cursor.getCount());

         while(_cursor.moveToNext()) {
            HabitReminder _item = new HabitReminder();
            _item.recordId = _cursor.getLong(_cursorIndexOfId);
            _item.setStartTime(_cursor.getLong(_cursorIndexOfHabitId));
            _item.setDueTime(_cursor.getLong(_cursorIndexOfRemindTime));
            _item.setStatus(_cursor.getInt(_cursorIndexOfAlarmId));
            _item.setInterval(_cursor.getLong(_cursorIndexOfEventId));
            _item.setSnoozeUntil(_cursor.getLong(_cursorIndexOfReminderId));
            String _tmpNotificationUuid;
            if (_cursor.isNull(_cursorIndexOfNotificationUuid)) {
               _tmpNotificationUuid = null;
            } else {
               _tmpNotificationUuid = _cursor.getString(_cursorIndexOfNotificationUuid);
            }

            _item.setNotificationUuid(_tmpNotificationUuid);
            _item.modifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
            _result.add(_item);
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Filters on RemindTime, not LastModified, and drops rows whose AlarmId is 0. The window keeps
    * startDate inclusive and dueBy exclusive.
    */
   @Override
   public List<HabitReminder> getModifiedInRange(long startDate, long dueBy) {
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM HabitReminders WHERE AlarmId <> 0  AND RemindTime >= ? AND RemindTime < ? ", 2);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, startDate);
      _argIndex = 2;
      _statement.bindLong(_argIndex, dueBy);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      List<HabitReminder> _result;
      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
         int _cursorIndexOfHabitId = CursorUtil.getColumnIndexOrThrow(_cursor, "HabitId");
         int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
         int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "AlarmId");
         int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
         int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
         int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUuid");
         int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
         _result = new ArrayList<>(_cursor.getCount());

         while(_cursor.moveToNext()) {
            HabitReminder _item = new HabitReminder();
            _item.recordId = _cursor.getLong(_cursorIndexOfId);
            _item.setStartTime(_cursor.getLong(_cursorIndexOfHabitId));
            _item.setDueTime(_cursor.getLong(_cursorIndexOfRemindTime));
            _item.setStatus(_cursor.getInt(_cursorIndexOfAlarmId));
            _item.setInterval(_cursor.getLong(_cursorIndexOfEventId));
            _item.setSnoozeUntil(_cursor.getLong(_cursorIndexOfReminderId));
            String _tmpNotificationUuid;
            if (_cursor.isNull(_cursorIndexOfNotificationUuid)) {
               _tmpNotificationUuid = null;
            } else {
               _tmpNotificationUuid = _cursor.getString(_cursorIndexOfNotificationUuid);
            }

            _item.setNotificationUuid(_tmpNotificationUuid);
            _item.modifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
            _result.add(_item);
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Selects the rows of a single HabitId. Since that column is constant within the result,
    * RemindTime alone decides the order.
    */
   @Override
   public List<HabitReminder> getModifiedSince(long habitId) {
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM HabitReminders WHERE HabitId = ?  ORDER BY HabitId ASC, RemindTime ASC ", 1);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, habitId);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      List<HabitReminder> _result;
      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
         int _cursorIndexOfHabitId = CursorUtil.getColumnIndexOrThrow(_cursor, "HabitId");
         int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "RemindTime");
         int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "AlarmId");
         int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
         int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
         int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUuid");
         int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
         _result = new ArrayList<>(_cursor.getCount());

         while(_cursor.moveToNext()) {
            HabitReminder _item = new HabitReminder();
            _item.recordId = _cursor.getLong(_cursorIndexOfId);
            _item.setStartTime(_cursor.getLong(_cursorIndexOfHabitId));
            _item.setDueTime(_cursor.getLong(_cursorIndexOfRemindTime));
            _item.setStatus(_cursor.getInt(_cursorIndexOfAlarmId));
            _item.setInterval(_cursor.getLong(_cursorIndexOfEventId));
            _item.setSnoozeUntil(_cursor.getLong(_cursorIndexOfReminderId));
            String _tmpNotificationUuid;
            if (_cursor.isNull(_cursorIndexOfNotificationUuid)) {
               _tmpNotificationUuid = null;
            } else {
               _tmpNotificationUuid = _cursor.getString(_cursorIndexOfNotificationUuid);
            }

            _item.setNotificationUuid(_tmpNotificationUuid);
            _item.modifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
            _result.add(_item);
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Empty, because every column is bound and read with plain long, int or String calls that need
    * no type converter.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }

   // Columns missing from a raw query's result are left at their defaults.
   public final HabitReminder entityFromCursor(Cursor _cursor) {
      int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "Id");
      int _cursorIndexOfHabitId = CursorUtil.getColumnIndex(_cursor, "HabitId");
      int _cursorIndexOfRemindTime = CursorUtil.getColumnIndex(_cursor, "RemindTime");
      int _cursorIndexOfAlarmId = CursorUtil.getColumnIndex(_cursor, "AlarmId");
      int _cursorIndexOfEventId = CursorUtil.getColumnIndex(_cursor, "EventId");
      int _cursorIndexOfReminderId = CursorUtil.getColumnIndex(_cursor, "ReminderId");
      int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndex(_cursor, "NotificationUuid");
      int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndex(_cursor, "LastModified");
      HabitReminder _item = new HabitReminder();
      // getColumnIndex returns -1 for an absent column. A query selecting only Id and LastModified
      // therefore yields an item with just recordId and modifiedAt set.
      if (_cursorIndexOfId != -1) {
         _item.recordId = _cursor.getLong(_cursorIndexOfId);
      }

      if (_cursorIndexOfHabitId != -1) {
         _item.setStartTime(_cursor.getLong(_cursorIndexOfHabitId));
      }

      if (_cursorIndexOfRemindTime != -1) {
         _item.setDueTime(_cursor.getLong(_cursorIndexOfRemindTime));
      }

      if (_cursorIndexOfAlarmId != -1) {
         _item.setStatus(_cursor.getInt(_cursorIndexOfAlarmId));
      }

      if (_cursorIndexOfEventId != -1) {
         _item.setInterval(_cursor.getLong(_cursorIndexOfEventId));
      }

      if (_cursorIndexOfReminderId != -1) {
         _item.setSnoozeUntil(_cursor.getLong(_cursorIndexOfReminderId));
      }

      if (_cursorIndexOfNotificationUuid != -1) {
         // A present but NULL NotificationUuid is mapped to null explicitly instead of being read
         // through getString.
         _item.setNotificationUuid(_cursor.isNull(_cursorIndexOfNotificationUuid) ? null : _cursor.getString(_cursorIndexOfNotificationUuid));
      }

      if (_cursorIndexOfModifiedAt != -1) {
         _item.modifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
      }

      return _item;
   }
}
