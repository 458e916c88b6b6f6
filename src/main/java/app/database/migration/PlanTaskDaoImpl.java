/*
 * Stores and loads PlanTask objects in the PlanTasks SQLite table through Room. The constructor
 * prepares one adapter per kind of write (three inserts that differ only in conflict handling,
 * plus a delete and an update keyed on Id) and shared delete statements. Each public write wraps
 * its single adapter or statement call in a transaction that commits only if that call returns
 * normally. Reads bind their arguments into a pooled RoomSQLiteQuery, open a cursor through
 * DBUtil.query and copy each row, column by column, into a new PlanTask. Some queries filter
 * through the Plans and SyncCaches tables.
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

/**
 * Implements PlanTaskDao for one RoomDatabase. The constructor binds every adapter and shared
 * statement below to that database, so all work an instance does goes through it.
 */
public final class PlanTaskDaoImpl implements PlanTaskDao {
  /**
   * Database handle used for every query and for the transaction calls that frame each write. It
   * is also passed to every adapter and shared statement.
   */
  public final RoomDatabase __db;

  /**
   * INSERT OR IGNORE adapter used by insertTask. A row that breaks a uniqueness constraint, such
   * as an Id already present, is dropped without an exception, and the existing row stays
   * untouched.
   */
  public final EntityInsertionAdapter<PlanTask> __insertionAdapterOfPlanTask;

  /**
   * INSERT OR REPLACE adapter used by insertOrReplaceTask. On an Id conflict SQLite removes the
   * old row and writes the new one, so every column ends up holding the values of the passed task.
   */
  public final EntityInsertionAdapter<PlanTask> __insertionAdapterOfPlanTask_1;

  /**
   * INSERT OR ABORT adapter used by insertAllTasks. A conflicting row raises an exception, which
   * skips setTransactionSuccessful there and so rolls back every row of the batch, including rows
   * inserted before the conflict.
   */
  public final EntityInsertionAdapter<PlanTask> __insertionAdapterOfPlanTask_2;

  /**
   * Delete adapter that reads nothing from the task except its taskId.
   */
  public final EntityDeletionOrUpdateAdapter<PlanTask> __deletionAdapterOfPlanTask;

  /**
   * Update adapter used by updateTask and updateAll. It rewrites all fifteen columns of the row
   * whose Id equals the task's taskId.
   */
  public final EntityDeletionOrUpdateAdapter<PlanTask> __updateAdapterOfPlanTask;

  /**
   * Shared statements are acquired, bound and released around each use so their compiled SQL can
   * be reused across calls. An acquired statement has to be handed back through release before the
   * shared copy can serve the next caller.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Prepared delete that removes every task of one plan; deleteByPlanId acquires it.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByPlanId;

  public final SharedSQLiteStatement __preparedStmtOfDeleteOrphans;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Takes the database that every member works against. Nothing here runs SQL: each anonymous
   * subclass only supplies its SQL text through createQuery and, for the adapters, says how a task
   * fills the placeholders.
   */
  public PlanTaskDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // First of three insert adapters with identical bind logic; only the conflict clause in
    // createQuery differs. A change to the column list has to be made in all three and in the
    // update adapter.
    this.__insertionAdapterOfPlanTask = new EntityInsertionAdapter<PlanTask>(__db) {
      @Override
      public String createQuery() {
        // The column order in this statement fixes the placeholder numbers used in bind: Id is 1,
        // PlanId is 2, and so on through LastModified at 15.
        return "INSERT OR IGNORE INTO `PlanTasks` (`Id`,`PlanId`,`DateTime`,`Comment`,`Material`,`ScheduleId`,`EventId`,`ReminderId`,`NotificationUUID`,`NotifyEarlier`,`NotifyLater`,`NotifyLaterCount`,`Rate`,`MillisecondsUsed`,`LastModified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlanTask value) {
        // Id is bound exactly as taskId holds it, with no conversion of 0 to NULL. A taskId of 0
        // is therefore written as 0, rather than SQLite assigning a value.
        stmt.bindLong(1, value.taskId);
        stmt.bindLong(2, value.planId);
        stmt.bindLong(3, value.dateTime);
        // Comment, Material and NotificationUUID are the only fields checked for null; a null
        // String becomes SQL NULL. The numeric fields are bound with bindLong and no null check.
        if (value.comment == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.comment);
        }
        if (value.material == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.material);
        }
        stmt.bindLong(6, value.scheduleId);
        stmt.bindLong(7, value.eventId);
        stmt.bindLong(8, value.reminderId);
        if (value.notificationUuid == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.notificationUuid);
        }
        stmt.bindLong(10, value.notifyEarlier);
        stmt.bindLong(11, value.notifyLater);
        stmt.bindLong(12, value.notifyLaterCount);
        stmt.bindLong(13, value.rate);
        stmt.bindLong(14, value.millisecondsUsed);
        // LastModified is written exactly as the task holds it, because these adapters do not
        // stamp the current time. The lastModified-based counts and the sync query further down
        // only see a change if the caller set this field before saving.
        stmt.bindLong(15, value.lastModified);
      }
    };
    // REPLACE variant of the insert adapter; its bind order is the same as in the IGNORE adapter
    // above.
    this.__insertionAdapterOfPlanTask_1 = new EntityInsertionAdapter<PlanTask>(__db) {
      @Override
      public String createQuery() {
        // REPLACE removes the conflicting row before writing, so old and new columns are not
        // merged. For example, a task saved with a null Comment clears the Comment that was stored
        // before.
        return "INSERT OR REPLACE INTO `PlanTasks` (`Id`,`PlanId`,`DateTime`,`Comment`,`Material`,`ScheduleId`,`EventId`,`ReminderId`,`NotificationUUID`,`NotifyEarlier`,`NotifyLater`,`NotifyLaterCount`,`Rate`,`MillisecondsUsed`,`LastModified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlanTask value) {
        stmt.bindLong(1, value.taskId);
        stmt.bindLong(2, value.planId);
        stmt.bindLong(3, value.dateTime);
        if (value.comment == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.comment);
        }
        if (value.material == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.material);
        }
        stmt.bindLong(6, value.scheduleId);
        stmt.bindLong(7, value.eventId);
        stmt.bindLong(8, value.reminderId);
        if (value.notificationUuid == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.notificationUuid);
        }
        stmt.bindLong(10, value.notifyEarlier);
        stmt.bindLong(11, value.notifyLater);
        stmt.bindLong(12, value.notifyLaterCount);
        stmt.bindLong(13, value.rate);
        stmt.bindLong(14, value.millisecondsUsed);
        stmt.bindLong(15, value.lastModified);
      }
    };
    // ABORT variant with the same bind order, used for batch inserts through insertAllTasks.
    this.__insertionAdapterOfPlanTask_2 = new EntityInsertionAdapter<PlanTask>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT stops at the conflicting row and throws. The rollback of rows already inserted
        // earlier in the batch comes from the transaction in insertAllTasks, not from this clause.
        return "INSERT OR ABORT INTO `PlanTasks` (`Id`,`PlanId`,`DateTime`,`Comment`,`Material`,`ScheduleId`,`EventId`,`ReminderId`,`NotificationUUID`,`NotifyEarlier`,`NotifyLater`,`NotifyLaterCount`,`Rate`,`MillisecondsUsed`,`LastModified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlanTask value) {
        stmt.bindLong(1, value.taskId);
        stmt.bindLong(2, value.planId);
        stmt.bindLong(3, value.dateTime);
        if (value.comment == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.comment);
        }
        if (value.material == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.material);
        }
        stmt.bindLong(6, value.scheduleId);
        stmt.bindLong(7, value.eventId);
        stmt.bindLong(8, value.reminderId);
        if (value.notificationUuid == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.notificationUuid);
        }
        stmt.bindLong(10, value.notifyEarlier);
        stmt.bindLong(11, value.notifyLater);
        stmt.bindLong(12, value.notifyLaterCount);
        stmt.bindLong(13, value.rate);
        stmt.bindLong(14, value.millisecondsUsed);
        stmt.bindLong(15, value.lastModified);
      }
    };
    // Delete adapter keyed on Id only, so its statement has a single placeholder.
    this.__deletionAdapterOfPlanTask = new EntityDeletionOrUpdateAdapter<PlanTask>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `PlanTasks` WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlanTask value) {
        // If no row has this Id, nothing is deleted and no error is raised.
        stmt.bindLong(1, value.taskId);
      }
    };
    // Update adapter whose bind fills sixteen placeholders: the fifteen SET values followed by the
    // WHERE key.
    this.__updateAdapterOfPlanTask = new EntityDeletionOrUpdateAdapter<PlanTask>(__db) {
      @Override
      public String createQuery() {
        // Id appears in both SET and WHERE, and bind fills both from taskId, so this statement
        // cannot change a row's Id. With OR ABORT, a constraint failure throws instead of being
        // skipped.
        return "UPDATE OR ABORT `PlanTasks` SET `Id` = ?,`PlanId` = ?,`DateTime` = ?,`Comment` = ?,`Material` = ?,`ScheduleId` = ?,`EventId` = ?,`ReminderId` = ?,`NotificationUUID` = ?,`NotifyEarlier` = ?,`NotifyLater` = ?,`NotifyLaterCount` = ?,`Rate` = ?,`MillisecondsUsed` = ?,`LastModified` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlanTask value) {
        stmt.bindLong(1, value.taskId);
        stmt.bindLong(2, value.planId);
        stmt.bindLong(3, value.dateTime);
        if (value.comment == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.comment);
        }
        if (value.material == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.material);
        }
        stmt.bindLong(6, value.scheduleId);
        stmt.bindLong(7, value.eventId);
        stmt.bindLong(8, value.reminderId);
        if (value.notificationUuid == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.notificationUuid);
        }
        stmt.bindLong(10, value.notifyEarlier);
        stmt.bindLong(11, value.notifyLater);
        stmt.bindLong(12, value.notifyLaterCount);
        stmt.bindLong(13, value.rate);
        stmt.bindLong(14, value.millisecondsUsed);
        stmt.bindLong(15, value.lastModified);
        // Index 16 fills the WHERE key. It must stay the last bind because it matches the last
        // placeholder in the query.
        stmt.bindLong(16, value.taskId);
      }
    };
    // Deletes by Id through a shared statement rather than an adapter, so callers need only the
    // Id, not a whole PlanTask.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PlanTasks WHERE Id = ?";
        return _query;
      }
    };
    // Same pattern as the Id delete but keyed on PlanId, so one execution can remove many rows.
    this.__preparedStmtOfDeleteByPlanId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PlanTasks WHERE PlanId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOrphans = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PlanTasks  WHERE PlanId NOT IN (   SELECT Id FROM Plans WHERE PlanId = Id )";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PlanTasks";
        return _query;
      }
    };
  }

  /**
   * Returns the shared immutable empty list from Collections; adding to it throws
   * UnsupportedOperationException. The raw List type leaves the element type unchecked for
   * callers.
   */
  public static List emptyList() {
    return Collections.emptyList();
  }

  @Override
  public void insertTask(final PlanTask task) {
    // Room's guard that this blocking call is not made while a suspending transaction is active.
    // It runs before beginTransaction, so a misuse fails before the transaction starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With the IGNORE clause a duplicate Id is not an error, and this method returns void. The
      // caller therefore cannot tell whether a row was added, but findById can check afterwards.
      __insertionAdapterOfPlanTask.insert(task);
      // The transaction is marked successful only after the insert returns. If the insert throws,
      // endTransaction in the finally block rolls it back and the exception reaches the caller.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplaceTask(final PlanTask task) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An existing row with the same Id is replaced whole. Stored values the caller did not load
      // into the object, such as MillisecondsUsed, are overwritten with whatever the passed task
      // holds.
      __insertionAdapterOfPlanTask_1.insert(task);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * An empty tasks array performs no insert and commits an empty transaction.
   */
  @Override
  public void insertAllTasks(final PlanTask... tasks) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each task is inserted in array order with the same compiled statement. An ABORT conflict
      // on any task throws, so none of the array is kept.
      __insertionAdapterOfPlanTask_2.insert(tasks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTask(final PlanTask task) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Because only taskId is used, a stale copy of a task still deletes the current row with
      // that Id.
      __deletionAdapterOfPlanTask.handle(task);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateTask(final PlanTask task) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // Adds the row count that handle reports: 1 when a row with the task's Id existed and was
      // rewritten, 0 when none did. A return of 0 tells the caller that nothing was saved.
      _total +=__updateAdapterOfPlanTask.handle(task);
      __db.setTransactionSuccessful();
      // The count is returned from inside the try block after success is marked. The finally block
      // still commits before the value reaches the caller.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final PlanTask... tasks) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once per task in array order and this method drops its row
      // total. Tasks with no matching row are skipped without notice, and an exception on any task
      // rolls back the updates already made for earlier tasks.
      __updateAdapterOfPlanTask.handleMultiple(tasks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final long taskId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound outside the transaction. It is released in the
    // outer finally, so it goes back to the pool even if beginTransaction or the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, taskId);
    try {
      __db.beginTransaction();
      try {
        // executeUpdateDelete returns the number of rows removed, which this method discards, so a
        // missing Id is not reported.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteByPlanId(final long planId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPlanId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, planId);
    try {
      __db.beginTransaction();
      try {
        // A single statement removes every task of the plan at once. A plan with no tasks removes
        // nothing and still commits.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByPlanId.release(_stmt);
    }
  }

  @Override
  public List<PlanTask> getScheduledBetween(final long start, final long end) {
    // Half-open window on DateTime: a task at exactly start is included and one at exactly end is
    // not. For example, calls for [1000, 2000) and [2000, 3000) place a task at 2000 only in the
    // second. ScheduleId <> 0 leaves out tasks whose ScheduleId is 0, and the Id tie-breaker keeps
    // tasks with equal DateTime in a fixed order.
    final String _sql = "SELECT * FROM PlanTasks  WHERE DateTime >= ? AND DateTime < ?  AND ScheduleId <> 0 ORDER BY DateTime ASC, Id ASC ";
    // Takes a query object from Room's pool with two argument slots. The finally block hands it
    // back through release after the cursor is closed, and it must not be used afterwards.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Placeholders are numbered from 1 in the order they appear in the SQL: start fills the >=
    // bound and end fills the < bound.
    _statement.bindLong(_argIndex, start);
    _argIndex = 2;
    _statement.bindLong(_argIndex, end);
    __db.assertNotSuspendingTransaction();
    // false tells DBUtil.query not to copy the result into an in-memory cursor first, and null
    // passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up once by name before the loop. getColumnIndexOrThrow throws
      // if the result lacks a column, so a renamed column fails here instead of filling a field
      // from the wrong position.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfPlanId = CursorUtil.getColumnIndexOrThrow(_cursor, "PlanId");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "DateTime");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "Comment");
      final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "Material");
      final int _cursorIndexOfScheduleId = CursorUtil.getColumnIndexOrThrow(_cursor, "ScheduleId");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
      final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
      final int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUUID");
      final int _cursorIndexOfNotifyEarlier = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyEarlier");
      final int _cursorIndexOfNotifyLater = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyLater");
      final int _cursorIndexOfNotifyLaterCount = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyLaterCount");
      final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "Rate");
      final int _cursorIndexOfMillisecondsUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "MillisecondsUsed");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      // The list is sized from the cursor's row count; no matching rows gives an empty list, never
      // null.
      final List<PlanTask> _result = new ArrayList<PlanTask>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PlanTask _item;
        final long _tmpTaskId;
        _tmpTaskId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpPlanId;
        _tmpPlanId = _cursor.getLong(_cursorIndexOfPlanId);
        final long _tmpDateTime;
        _tmpDateTime = _cursor.getLong(_cursorIndexOfDateTime);
        final String _tmpComment;
        // isNull is checked first because the three text columns may hold NULL, which maps to a
        // null String on the task.
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null;
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
        }
        final String _tmpMaterial;
        if (_cursor.isNull(_cursorIndexOfMaterial)) {
          _tmpMaterial = null;
        } else {
          _tmpMaterial = _cursor.getString(_cursorIndexOfMaterial);
        }
        // ScheduleId, NotifyLaterCount and Rate are read with getInt; the other numeric columns
        // are read with getLong.
        final int _tmpScheduleId;
        _tmpScheduleId = _cursor.getInt(_cursorIndexOfScheduleId);
        final long _tmpEventId;
        _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
        final long _tmpReminderId;
        _tmpReminderId = _cursor.getLong(_cursorIndexOfReminderId);
        final String _tmpNotificationUuid;
        if (_cursor.isNull(_cursorIndexOfNotificationUuid)) {
          _tmpNotificationUuid = null;
        } else {
          _tmpNotificationUuid = _cursor.getString(_cursorIndexOfNotificationUuid);
        }
        final long _tmpNotifyEarlier;
        _tmpNotifyEarlier = _cursor.getLong(_cursorIndexOfNotifyEarlier);
        final long _tmpNotifyLater;
        _tmpNotifyLater = _cursor.getLong(_cursorIndexOfNotifyLater);
        final int _tmpNotifyLaterCount;
        _tmpNotifyLaterCount = _cursor.getInt(_cursorIndexOfNotifyLaterCount);
        final int _tmpRate;
        _tmpRate = _cursor.getInt(_cursorIndexOfRate);
        final long _tmpMillisecondsUsed;
        _tmpMillisecondsUsed = _cursor.getLong(_cursorIndexOfMillisecondsUsed);
        final long _tmpLastModified;
        _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
        // All columns are read into locals before the entity is created and filled, so each row
        // yields a new, separate PlanTask.
        _item = new PlanTask();
        _item.taskId = _tmpTaskId;
        _item.planId = _tmpPlanId;
        _item.dateTime = _tmpDateTime;
        _item.comment = _tmpComment;
        _item.material = _tmpMaterial;
        _item.scheduleId = _tmpScheduleId;
        _item.eventId = _tmpEventId;
        _item.reminderId = _tmpReminderId;
        _item.notificationUuid = _tmpNotificationUuid;
        _item.notifyEarlier = _tmpNotifyEarlier;
        _item.notifyLater = _tmpNotifyLater;
        _item.notifyLaterCount = _tmpNotifyLaterCount;
        _item.rate = _tmpRate;
        _item.millisecondsUsed = _tmpMillisecondsUsed;
        _item.lastModified = _tmpLastModified;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool, and both steps run even
      // when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PlanTask> getDueSchedulesBetween(final long start, final long end) {
    // The window tests the effective time dateTime + notifyLaterCount * notifyLater rather than
    // dateTime, so each postponement moves a task one notifyLater step later. Example: dateTime
    // 10000, notifyLater 600 and notifyLaterCount 2 give 11200, which lies inside [11000, 12000)
    // although dateTime itself does not. Only tasks with ScheduleId above 0 whose PlanId is among
    // the Plans Ids with NotifyEnabled 1 are returned.
    final String _sql = "SELECT * FROM PlanTasks"
            + " WHERE ScheduleId > 0 "
            + " AND dateTime + notifyLaterCount * notifyLater >= ? AND dateTime + notifyLaterCount * notifyLater < ? "
            + " AND PlanId IN (SELECT Id FROM Plans WHERE NotifyEnabled == 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, start);
    _argIndex = 2;
    _statement.bindLong(_argIndex, end);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfPlanId = CursorUtil.getColumnIndexOrThrow(_cursor, "PlanId");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "DateTime");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "Comment");
      final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "Material");
      final int _cursorIndexOfScheduleId = CursorUtil.getColumnIndexOrThrow(_cursor, "ScheduleId");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
      final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
      final int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUUID");
      final int _cursorIndexOfNotifyEarlier = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyEarlier");
      final int _cursorIndexOfNotifyLater = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyLater");
      final int _cursorIndexOfNotifyLaterCount = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyLaterCount");
      final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "Rate");
      final int _cursorIndexOfMillisecondsUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "MillisecondsUsed");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      // The query has no ORDER BY, so the order of this list is whatever SQLite produces and is
      // not fixed.
      final List<PlanTask> _result = new ArrayList<PlanTask>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PlanTask _item;
        final long _tmpTaskId;
        _tmpTaskId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpPlanId;
        _tmpPlanId = _cursor.getLong(_cursorIndexOfPlanId);
        final long _tmpDateTime;
        _tmpDateTime = _cursor.getLong(_cursorIndexOfDateTime);
        final String _tmpComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null;
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
        }
        final String _tmpMaterial;
        if (_cursor.isNull(_cursorIndexOfMaterial)) {
          _tmpMaterial = null;
        } else {
          _tmpMaterial = _cursor.getString(_cursorIndexOfMaterial);
        }
        final int _tmpScheduleId;
        _tmpScheduleId = _cursor.getInt(_cursorIndexOfScheduleId);
        final long _tmpEventId;
        _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
        final long _tmpReminderId;
        _tmpReminderId = _cursor.getLong(_cursorIndexOfReminderId);
        final String _tmpNotificationUuid;
        if (_cursor.isNull(_cursorIndexOfNotificationUuid)) {
          _tmpNotificationUuid = null;
        } else {
          _tmpNotificationUuid = _cursor.getString(_cursorIndexOfNotificationUuid);
        }
        final long _tmpNotifyEarlier;
        _tmpNotifyEarlier = _cursor.getLong(_cursorIndexOfNotifyEarlier);
        final long _tmpNotifyLater;
        _tmpNotifyLater = _cursor.getLong(_cursorIndexOfNotifyLater);
        final int _tmpNotifyLaterCount;
        _tmpNotifyLaterCount = _cursor.getInt(_cursorIndexOfNotifyLaterCount);
        final int _tmpRate;
        _tmpRate = _cursor.getInt(_cursorIndexOfRate);
        final long _tmpMillisecondsUsed;
        _tmpMillisecondsUsed = _cursor.getLong(_cursorIndexOfMillisecondsUsed);
        final long _tmpLastModified;
        _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _item = new PlanTask();
        _item.taskId = _tmpTaskId;
        _item.planId = _tmpPlanId;
        _item.dateTime = _tmpDateTime;
        _item.comment = _tmpComment;
        _item.material = _tmpMaterial;
        _item.scheduleId = _tmpScheduleId;
        _item.eventId = _tmpEventId;
        _item.reminderId = _tmpReminderId;
        _item.notificationUuid = _tmpNotificationUuid;
        _item.notifyEarlier = _tmpNotifyEarlier;
        _item.notifyLater = _tmpNotifyLater;
        _item.notifyLaterCount = _tmpNotifyLaterCount;
        _item.rate = _tmpRate;
        _item.millisecondsUsed = _tmpMillisecondsUsed;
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
  public List<PlanTask> getDueRemindersBetween(final long start, final long end) {
    // Uses the same effective-time window and enabled-plan filter as getDueSchedulesBetween. The
    // only difference is ScheduleId <> 0, which also admits negative values; a task with
    // ScheduleId -1 appears here but not there.
    final String _sql = "SELECT * FROM PlanTasks"
            + " WHERE  ScheduleId <> 0"
            + " AND dateTime + notifyLaterCount * notifyLater >= ? AND dateTime + notifyLaterCount * notifyLater < ? "
            + " AND PlanId IN (SELECT Id FROM Plans WHERE NotifyEnabled == 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, start);
    _argIndex = 2;
    _statement.bindLong(_argIndex, end);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfPlanId = CursorUtil.getColumnIndexOrThrow(_cursor, "PlanId");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "DateTime");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "Comment");
      final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "Material");
      final int _cursorIndexOfScheduleId = CursorUtil.getColumnIndexOrThrow(_cursor, "ScheduleId");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
      final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
      final int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUUID");
      final int _cursorIndexOfNotifyEarlier = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyEarlier");
      final int _cursorIndexOfNotifyLater = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyLater");
      final int _cursorIndexOfNotifyLaterCount = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyLaterCount");
      final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "Rate");
      final int _cursorIndexOfMillisecondsUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "MillisecondsUsed");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      final List<PlanTask> _result = new ArrayList<PlanTask>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PlanTask _item;
        final long _tmpTaskId;
        _tmpTaskId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpPlanId;
        _tmpPlanId = _cursor.getLong(_cursorIndexOfPlanId);
        final long _tmpDateTime;
        _tmpDateTime = _cursor.getLong(_cursorIndexOfDateTime);
        final String _tmpComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null;
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
        }
        final String _tmpMaterial;
        if (_cursor.isNull(_cursorIndexOfMaterial)) {
          _tmpMaterial = null;
        } else {
          _tmpMaterial = _cursor.getString(_cursorIndexOfMaterial);
        }
        final int _tmpScheduleId;
        _tmpScheduleId = _cursor.getInt(_cursorIndexOfScheduleId);
        final long _tmpEventId;
        _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
        final long _tmpReminderId;
        _tmpReminderId = _cursor.getLong(_cursorIndexOfReminderId);
        final String _tmpNotificationUuid;
        if (_cursor.isNull(_cursorIndexOfNotificationUuid)) {
          _tmpNotificationUuid = null;
        } else {
          _tmpNotificationUuid = _cursor.getString(_cursorIndexOfNotificationUuid);
        }
        final long _tmpNotifyEarlier;
        _tmpNotifyEarlier = _cursor.getLong(_cursorIndexOfNotifyEarlier);
        final long _tmpNotifyLater;
        _tmpNotifyLater = _cursor.getLong(_cursorIndexOfNotifyLater);
        final int _tmpNotifyLaterCount;
        _tmpNotifyLaterCount = _cursor.getInt(_cursorIndexOfNotifyLaterCount);
        final int _tmpRate;
        _tmpRate = _cursor.getInt(_cursorIndexOfRate);
        final long _tmpMillisecondsUsed;
        _tmpMillisecondsUsed = _cursor.getLong(_cursorIndexOfMillisecondsUsed);
        final long _tmpLastModified;
        _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _item = new PlanTask();
        _item.taskId = _tmpTaskId;
        _item.planId = _tmpPlanId;
        _item.dateTime = _tmpDateTime;
        _item.comment = _tmpComment;
        _item.material = _tmpMaterial;
        _item.scheduleId = _tmpScheduleId;
        _item.eventId = _tmpEventId;
        _item.reminderId = _tmpReminderId;
        _item.notificationUuid = _tmpNotificationUuid;
        _item.notifyEarlier = _tmpNotifyEarlier;
        _item.notifyLater = _tmpNotifyLater;
        _item.notifyLaterCount = _tmpNotifyLaterCount;
        _item.rate = _tmpRate;
        _item.millisecondsUsed = _tmpMillisecondsUsed;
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
  public int countActiveRemindersBetween(final long start, final long end) {
    // Counts tasks whose raw dateTime, not the postponed time used by the two getDue methods, lies
    // in [start, end) and whose scheduleId is nonzero. Tasks for which the NOT EXISTS subquery
    // finds a matching Plans row with NotifyEnabled 0 are left out.
    final String _sql = "SELECT COUNT(*) FROM PlanTasks"
            + " WHERE dateTime >= ? AND dateTime < ? "
            + " AND scheduleId <> 0 AND"
            + " NOT EXISTS (SELECT Id FROM Plans WHERE Id == PlanId AND NotifyEnabled == 0) ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, start);
    _argIndex = 2;
    _statement.bindLong(_argIndex, end);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) without GROUP BY returns one row even when nothing matches, so getInt reads 0 in
      // that case.
      if (_cursor.moveToFirst()) {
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
  public PlanTask findById(final long taskId) {
    // Id is the key the delete and update adapters match on, so this lookup reads at most the
    // first row returned.
    final String _sql = "SELECT * FROM PlanTasks WHERE Id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, taskId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfPlanId = CursorUtil.getColumnIndexOrThrow(_cursor, "PlanId");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "DateTime");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "Comment");
      final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "Material");
      final int _cursorIndexOfScheduleId = CursorUtil.getColumnIndexOrThrow(_cursor, "ScheduleId");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
      final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
      final int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUUID");
      final int _cursorIndexOfNotifyEarlier = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyEarlier");
      final int _cursorIndexOfNotifyLater = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyLater");
      final int _cursorIndexOfNotifyLaterCount = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyLaterCount");
      final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "Rate");
      final int _cursorIndexOfMillisecondsUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "MillisecondsUsed");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      final PlanTask _result;
      // moveToFirst is false when no row matches, and the method then returns null, so callers
      // have to check before using the result.
      if(_cursor.moveToFirst()) {
        _result = new PlanTask();
        // Fields are set directly on the result here instead of through locals. The nullable text
        // columns get the same isNull handling as in the list queries.
        _result.taskId = _cursor.getLong(_cursorIndexOfId);
        _result.planId = _cursor.getLong(_cursorIndexOfPlanId);
        _result.dateTime = _cursor.getLong(_cursorIndexOfDateTime);
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _result.comment = null;
        } else {
          _result.comment = _cursor.getString(_cursorIndexOfComment);
        }
        if (_cursor.isNull(_cursorIndexOfMaterial)) {
          _result.material = null;
        } else {
          _result.material = _cursor.getString(_cursorIndexOfMaterial);
        }
        _result.scheduleId = _cursor.getInt(_cursorIndexOfScheduleId);
        _result.eventId = _cursor.getLong(_cursorIndexOfEventId);
        _result.reminderId = _cursor.getLong(_cursorIndexOfReminderId);
        if (_cursor.isNull(_cursorIndexOfNotificationUuid)) {
          _result.notificationUuid = null;
        } else {
          _result.notificationUuid = _cursor.getString(_cursorIndexOfNotificationUuid);
        }
        _result.notifyEarlier = _cursor.getLong(_cursorIndexOfNotifyEarlier);
        _result.notifyLater = _cursor.getLong(_cursorIndexOfNotifyLater);
        _result.notifyLaterCount = _cursor.getInt(_cursorIndexOfNotifyLaterCount);
        _result.rate = _cursor.getInt(_cursorIndexOfRate);
        _result.millisecondsUsed = _cursor.getLong(_cursorIndexOfMillisecondsUsed);
        _result.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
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
  public PlanTask findFirstById(final long taskId) {
    // Uses the same SQL, binding and mapping as findById, so both return the same task for a given
    // Id, or null when it is absent.
    final String _sql = "SELECT * FROM PlanTasks WHERE Id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, taskId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfPlanId = CursorUtil.getColumnIndexOrThrow(_cursor, "PlanId");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "DateTime");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "Comment");
      final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "Material");
      final int _cursorIndexOfScheduleId = CursorUtil.getColumnIndexOrThrow(_cursor, "ScheduleId");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
      final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
      final int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUUID");
      final int _cursorIndexOfNotifyEarlier = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyEarlier");
      final int _cursorIndexOfNotifyLater = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyLater");
      final int _cursorIndexOfNotifyLaterCount = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyLaterCount");
      final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "Rate");
      final int _cursorIndexOfMillisecondsUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "MillisecondsUsed");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      final PlanTask _result;
      if(_cursor.moveToFirst()) {
        _result = new PlanTask();
        _result.taskId = _cursor.getLong(_cursorIndexOfId);
        _result.planId = _cursor.getLong(_cursorIndexOfPlanId);
        _result.dateTime = _cursor.getLong(_cursorIndexOfDateTime);
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _result.comment = null;
        } else {
          _result.comment = _cursor.getString(_cursorIndexOfComment);
        }
        if (_cursor.isNull(_cursorIndexOfMaterial)) {
          _result.material = null;
        } else {
          _result.material = _cursor.getString(_cursorIndexOfMaterial);
        }
        _result.scheduleId = _cursor.getInt(_cursorIndexOfScheduleId);
        _result.eventId = _cursor.getLong(_cursorIndexOfEventId);
        _result.reminderId = _cursor.getLong(_cursorIndexOfReminderId);
        if (_cursor.isNull(_cursorIndexOfNotificationUuid)) {
          _result.notificationUuid = null;
        } else {
          _result.notificationUuid = _cursor.getString(_cursorIndexOfNotificationUuid);
        }
        _result.notifyEarlier = _cursor.getLong(_cursorIndexOfNotifyEarlier);
        _result.notifyLater = _cursor.getLong(_cursorIndexOfNotifyLater);
        _result.notifyLaterCount = _cursor.getInt(_cursorIndexOfNotifyLaterCount);
        _result.rate = _cursor.getInt(_cursorIndexOfRate);
        _result.millisecondsUsed = _cursor.getLong(_cursorIndexOfMillisecondsUsed);
        _result.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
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
  public List<PlanTask> getAllById(final long taskId) {
    // List form of the Id lookup: an absent Id gives an empty list instead of null.
    final String _sql = "SELECT * FROM PlanTasks WHERE Id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, taskId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfPlanId = CursorUtil.getColumnIndexOrThrow(_cursor, "PlanId");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "DateTime");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "Comment");
      final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "Material");
      final int _cursorIndexOfScheduleId = CursorUtil.getColumnIndexOrThrow(_cursor, "ScheduleId");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
      final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
      final int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUUID");
      final int _cursorIndexOfNotifyEarlier = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyEarlier");
      final int _cursorIndexOfNotifyLater = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyLater");
      final int _cursorIndexOfNotifyLaterCount = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyLaterCount");
      final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "Rate");
      final int _cursorIndexOfMillisecondsUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "MillisecondsUsed");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      final List<PlanTask> _result = new ArrayList<PlanTask>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PlanTask _item;
        final long _tmpTaskId;
        _tmpTaskId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpPlanId;
        _tmpPlanId = _cursor.getLong(_cursorIndexOfPlanId);
        final long _tmpDateTime;
        _tmpDateTime = _cursor.getLong(_cursorIndexOfDateTime);
        final String _tmpComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null;
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
        }
        final String _tmpMaterial;
        if (_cursor.isNull(_cursorIndexOfMaterial)) {
          _tmpMaterial = null;
        } else {
          _tmpMaterial = _cursor.getString(_cursorIndexOfMaterial);
        }
        final int _tmpScheduleId;
        _tmpScheduleId = _cursor.getInt(_cursorIndexOfScheduleId);
        final long _tmpEventId;
        _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
        final long _tmpReminderId;
        _tmpReminderId = _cursor.getLong(_cursorIndexOfReminderId);
        final String _tmpNotificationUuid;
        if (_cursor.isNull(_cursorIndexOfNotificationUuid)) {
          _tmpNotificationUuid = null;
        } else {
          _tmpNotificationUuid = _cursor.getString(_cursorIndexOfNotificationUuid);
        }
        final long _tmpNotifyEarlier;
        _tmpNotifyEarlier = _cursor.getLong(_cursorIndexOfNotifyEarlier);
        final long _tmpNotifyLater;
        _tmpNotifyLater = _cursor.getLong(_cursorIndexOfNotifyLater);
        final int _tmpNotifyLaterCount;
        _tmpNotifyLaterCount = _cursor.getInt(_cursorIndexOfNotifyLaterCount);
        final int _tmpRate;
        _tmpRate = _cursor.getInt(_cursorIndexOfRate);
        final long _tmpMillisecondsUsed;
        _tmpMillisecondsUsed = _cursor.getLong(_cursorIndexOfMillisecondsUsed);
        final long _tmpLastModified;
        _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _item = new PlanTask();
        _item.taskId = _tmpTaskId;
        _item.planId = _tmpPlanId;
        _item.dateTime = _tmpDateTime;
        _item.comment = _tmpComment;
        _item.material = _tmpMaterial;
        _item.scheduleId = _tmpScheduleId;
        _item.eventId = _tmpEventId;
        _item.reminderId = _tmpReminderId;
        _item.notificationUuid = _tmpNotificationUuid;
        _item.notifyEarlier = _tmpNotifyEarlier;
        _item.notifyLater = _tmpNotifyLater;
        _item.notifyLaterCount = _tmpNotifyLaterCount;
        _item.rate = _tmpRate;
        _item.millisecondsUsed = _tmpMillisecondsUsed;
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
  public List<PlanTask> getTasksInDateRange(final long start, final long end) {
    // Half-open window [start, end) on dateTime with no ScheduleId filter, so tasks with
    // ScheduleId 0 are returned along with scheduled ones. There is no ORDER BY, so the list order
    // is not fixed by the query.
    final String _sql = "SELECT * FROM PlanTasks WHERE dateTime >= ? AND dateTime < ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, start);
    _argIndex = 2;
    _statement.bindLong(_argIndex, end);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfPlanId = CursorUtil.getColumnIndexOrThrow(_cursor, "PlanId");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "DateTime");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "Comment");
      final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "Material");
      final int _cursorIndexOfScheduleId = CursorUtil.getColumnIndexOrThrow(_cursor, "ScheduleId");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
      final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
      final int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUUID");
      final int _cursorIndexOfNotifyEarlier = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyEarlier");
      final int _cursorIndexOfNotifyLater = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyLater");
      final int _cursorIndexOfNotifyLaterCount = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyLaterCount");
      final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "Rate");
      final int _cursorIndexOfMillisecondsUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "MillisecondsUsed");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      final List<PlanTask> _result = new ArrayList<PlanTask>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PlanTask _item;
        final long _tmpTaskId;
        _tmpTaskId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpPlanId;
        _tmpPlanId = _cursor.getLong(_cursorIndexOfPlanId);
        final long _tmpDateTime;
        _tmpDateTime = _cursor.getLong(_cursorIndexOfDateTime);
        final String _tmpComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null;
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
        }
        final String _tmpMaterial;
        if (_cursor.isNull(_cursorIndexOfMaterial)) {
          _tmpMaterial = null;
        } else {
          _tmpMaterial = _cursor.getString(_cursorIndexOfMaterial);
        }
        final int _tmpScheduleId;
        _tmpScheduleId = _cursor.getInt(_cursorIndexOfScheduleId);
        final long _tmpEventId;
        _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
        final long _tmpReminderId;
        _tmpReminderId = _cursor.getLong(_cursorIndexOfReminderId);
        final String _tmpNotificationUuid;
        if (_cursor.isNull(_cursorIndexOfNotificationUuid)) {
          _tmpNotificationUuid = null;
        } else {
          _tmpNotificationUuid = _cursor.getString(_cursorIndexOfNotificationUuid);
        }
        final long _tmpNotifyEarlier;
        _tmpNotifyEarlier = _cursor.getLong(_cursorIndexOfNotifyEarlier);
        final long _tmpNotifyLater;
        _tmpNotifyLater = _cursor.getLong(_cursorIndexOfNotifyLater);
        final int _tmpNotifyLaterCount;
        _tmpNotifyLaterCount = _cursor.getInt(_cursorIndexOfNotifyLaterCount);
        final int _tmpRate;
        _tmpRate = _cursor.getInt(_cursorIndexOfRate);
        final long _tmpMillisecondsUsed;
        _tmpMillisecondsUsed = _cursor.getLong(_cursorIndexOfMillisecondsUsed);
        final long _tmpLastModified;
        _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _item = new PlanTask();
        _item.taskId = _tmpTaskId;
        _item.planId = _tmpPlanId;
        _item.dateTime = _tmpDateTime;
        _item.comment = _tmpComment;
        _item.material = _tmpMaterial;
        _item.scheduleId = _tmpScheduleId;
        _item.eventId = _tmpEventId;
        _item.reminderId = _tmpReminderId;
        _item.notificationUuid = _tmpNotificationUuid;
        _item.notifyEarlier = _tmpNotifyEarlier;
        _item.notifyLater = _tmpNotifyLater;
        _item.notifyLaterCount = _tmpNotifyLaterCount;
        _item.rate = _tmpRate;
        _item.millisecondsUsed = _tmpMillisecondsUsed;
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
  public List<PlanTask> getAllByPlanId(final long planId) {
    // Tasks are sorted by DateTime ascending; tasks of the plan with equal DateTime have no fixed
    // order between them.
    final String _sql = "SELECT * FROM PlanTasks WHERE PlanId = ? ORDER BY DateTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, planId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfPlanId = CursorUtil.getColumnIndexOrThrow(_cursor, "PlanId");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "DateTime");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "Comment");
      final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "Material");
      final int _cursorIndexOfScheduleId = CursorUtil.getColumnIndexOrThrow(_cursor, "ScheduleId");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
      final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
      final int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUUID");
      final int _cursorIndexOfNotifyEarlier = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyEarlier");
      final int _cursorIndexOfNotifyLater = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyLater");
      final int _cursorIndexOfNotifyLaterCount = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyLaterCount");
      final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "Rate");
      final int _cursorIndexOfMillisecondsUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "MillisecondsUsed");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      // The query does not look at Plans, so tasks are returned for any PlanId, whether or not a
      // Plans row exists for it.
      final List<PlanTask> _result = new ArrayList<PlanTask>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PlanTask _item;
        final long _tmpTaskId;
        _tmpTaskId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpPlanId;
        _tmpPlanId = _cursor.getLong(_cursorIndexOfPlanId);
        final long _tmpDateTime;
        _tmpDateTime = _cursor.getLong(_cursorIndexOfDateTime);
        final String _tmpComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null;
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
        }
        final String _tmpMaterial;
        if (_cursor.isNull(_cursorIndexOfMaterial)) {
          _tmpMaterial = null;
        } else {
          _tmpMaterial = _cursor.getString(_cursorIndexOfMaterial);
        }
        final int _tmpScheduleId;
        _tmpScheduleId = _cursor.getInt(_cursorIndexOfScheduleId);
        final long _tmpEventId;
        _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
        final long _tmpReminderId;
        _tmpReminderId = _cursor.getLong(_cursorIndexOfReminderId);
        final String _tmpNotificationUuid;
        if (_cursor.isNull(_cursorIndexOfNotificationUuid)) {
          _tmpNotificationUuid = null;
        } else {
          _tmpNotificationUuid = _cursor.getString(_cursorIndexOfNotificationUuid);
        }
        final long _tmpNotifyEarlier;
        _tmpNotifyEarlier = _cursor.getLong(_cursorIndexOfNotifyEarlier);
        final long _tmpNotifyLater;
        _tmpNotifyLater = _cursor.getLong(_cursorIndexOfNotifyLater);
        final int _tmpNotifyLaterCount;
        _tmpNotifyLaterCount = _cursor.getInt(_cursorIndexOfNotifyLaterCount);
        final int _tmpRate;
        _tmpRate = _cursor.getInt(_cursorIndexOfRate);
        final long _tmpMillisecondsUsed;
        _tmpMillisecondsUsed = _cursor.getLong(_cursorIndexOfMillisecondsUsed);
        final long _tmpLastModified;
        _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _item = new PlanTask();
        _item.taskId = _tmpTaskId;
        _item.planId = _tmpPlanId;
        _item.dateTime = _tmpDateTime;
        _item.comment = _tmpComment;
        _item.material = _tmpMaterial;
        _item.scheduleId = _tmpScheduleId;
        _item.eventId = _tmpEventId;
        _item.reminderId = _tmpReminderId;
        _item.notificationUuid = _tmpNotificationUuid;
        _item.notifyEarlier = _tmpNotifyEarlier;
        _item.notifyLater = _tmpNotifyLater;
        _item.notifyLaterCount = _tmpNotifyLaterCount;
        _item.rate = _tmpRate;
        _item.millisecondsUsed = _tmpMillisecondsUsed;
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
  public List<Long> getTaskIds(final long planId) {
    // Selects only the Id column, in the same DateTime order as getAllByPlanId, so the single
    // column is read by index 0 instead of by name.
    final String _sql = "SELECT Id FROM PlanTasks  WHERE PlanId = ?  ORDER BY DateTime ASC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, planId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Long _item;
        // A row with NULL in Id adds a null element, which throws if a caller unboxes it to long.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countFinishedOnTime(final long start, final long end) {
    // Closed window [start, end] on dateTime, so a task due exactly at end counts, unlike the
    // half-open windows of the list queries. Example: a task due at 5000 with lastModified 4800
    // counts here, while lastModified 5200 puts it in countFinishedOverdue. For the same window,
    // the two results add up to every scheduleId 0 task due in it whose lastModified is not NULL.
    return countFinished("SELECT COUNT(*) FROM PlanTasks WHERE dateTime >= ? AND dateTime <= ? "
            + " AND scheduleId = 0 AND lastModified <= dateTime", start, end);
  }

  @Override
  public int countFinishedOverdue(final long start, final long end) {
    // Complement of countFinishedOnTime: same window and scheduleId 0 test, but lastModified
    // strictly after dateTime. A task changed even 1 ms after its due time lands here.
    return countFinished("SELECT COUNT(*) FROM PlanTasks WHERE dateTime >= ? AND dateTime <= ? "
            + " AND scheduleId = 0 AND lastModified > dateTime", start, end);
  }

  /** Finished tasks (checked, so no schedule left) due in [start, end], split by check time. */
  private int countFinished(final String _sql, final long start, final long end) {
    // The SQL comes from the two callers above, each with exactly two placeholders, matching the
    // two slots requested from the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, start);
    _statement.bindLong(2, end);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // A COUNT(*) query yields one row, so the 0 fallback applies only if the cursor is empty.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countScheduledInWindow(final long start, final long from, final long to) {
    // All three bounds apply together: dateTime >= start, dateTime <= from and dateTime < to, so
    // the upper limit is the smaller of from (inclusive) and to (exclusive). Example: start 100,
    // from 500 and to 400 count dateTime 100 to 399; with to 900 they count 100 to 500. Only rows
    // with a nonzero scheduleId are counted.
    final String _sql = "SELECT COUNT(*) FROM PlanTasks WHERE dateTime >= ? AND dateTime <= ? "
            + " AND dateTime < ? AND scheduleId <> 0";
    // Three slots, bound in SQL order: start, then from, then to.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, start);
    _argIndex = 2;
    _statement.bindLong(_argIndex, from);
    _argIndex = 3;
    _statement.bindLong(_argIndex, to);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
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
  public int countTasksInRange(final long lowerId, final long upperId) {
    // Both bounds are exclusive and compare Id, not time. For example, lowerId 10 and upperId 13
    // count only Ids 11 and 12, and equal or adjacent bounds count nothing.
    final String _sql = "SELECT COUNT(*) FROM PlanTasks WHERE Id > ? AND Id < ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, lowerId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, upperId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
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
  public PlanTask getFirstPendingTask(final long planId) {
    // Sorting by DateTime and keeping one row returns the earliest task of the plan with a nonzero
    // ScheduleId. Among tasks sharing that DateTime, the query does not fix which one comes first.
    final String _sql = "SELECT * FROM PlanTasks WHERE ScheduleId <> 0 AND PlanId = ? "
            + " ORDER BY DateTime ASC LIMIT 1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, planId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfPlanId = CursorUtil.getColumnIndexOrThrow(_cursor, "PlanId");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "DateTime");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "Comment");
      final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "Material");
      final int _cursorIndexOfScheduleId = CursorUtil.getColumnIndexOrThrow(_cursor, "ScheduleId");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
      final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
      final int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUUID");
      final int _cursorIndexOfNotifyEarlier = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyEarlier");
      final int _cursorIndexOfNotifyLater = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyLater");
      final int _cursorIndexOfNotifyLaterCount = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyLaterCount");
      final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "Rate");
      final int _cursorIndexOfMillisecondsUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "MillisecondsUsed");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      final PlanTask _result;
      // If the plan has no task with a nonzero ScheduleId, no row comes back and the method
      // returns null.
      if(_cursor.moveToFirst()) {
        _result = new PlanTask();
        _result.taskId = _cursor.getLong(_cursorIndexOfId);
        _result.planId = _cursor.getLong(_cursorIndexOfPlanId);
        _result.dateTime = _cursor.getLong(_cursorIndexOfDateTime);
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _result.comment = null;
        } else {
          _result.comment = _cursor.getString(_cursorIndexOfComment);
        }
        if (_cursor.isNull(_cursorIndexOfMaterial)) {
          _result.material = null;
        } else {
          _result.material = _cursor.getString(_cursorIndexOfMaterial);
        }
        _result.scheduleId = _cursor.getInt(_cursorIndexOfScheduleId);
        _result.eventId = _cursor.getLong(_cursorIndexOfEventId);
        _result.reminderId = _cursor.getLong(_cursorIndexOfReminderId);
        if (_cursor.isNull(_cursorIndexOfNotificationUuid)) {
          _result.notificationUuid = null;
        } else {
          _result.notificationUuid = _cursor.getString(_cursorIndexOfNotificationUuid);
        }
        _result.notifyEarlier = _cursor.getLong(_cursorIndexOfNotifyEarlier);
        _result.notifyLater = _cursor.getLong(_cursorIndexOfNotifyLater);
        _result.notifyLaterCount = _cursor.getInt(_cursorIndexOfNotifyLaterCount);
        _result.rate = _cursor.getInt(_cursorIndexOfRate);
        _result.millisecondsUsed = _cursor.getLong(_cursorIndexOfMillisecondsUsed);
        _result.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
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
  public int countItemsInRange(final long start, final long end) {
    // Window on lastModified, open at start and closed at end. For example, start 1000 and end
    // 2000 include a task changed at 2000 but not one changed at 1000, so calls for (a, b] and
    // then (b, c] count each change once. Only scheduleId 0 rows are counted.
    final String _sql = "SELECT COUNT(*) FROM PlanTasks WHERE lastModified > ? AND lastModified <= ? "
            + " AND scheduleId = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, start);
    _argIndex = 2;
    _statement.bindLong(_argIndex, end);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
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
  public Integer maxScheduleId() {
    // Only positive ScheduleId values take part, so 0 and negative values never become the
    // maximum.
    final String _sql = "SELECT MAX(ScheduleId) FROM PlanTasks WHERE ScheduleId > 0 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      if (_cursor.moveToFirst()) {
        // MAX over no rows still returns one row, holding NULL, which becomes a null Integer here;
        // unboxing it without a check throws.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getInt(0);
        }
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
  public int countChanged(final long start, final long end) {
    // Window on lastModified open at both ends, so a task changed exactly at start or at end is
    // not counted. NOT EXISTS leaves out tasks for which SyncCaches has a row meeting its fixed
    // rAction and rType values and its rId condition. The window and filter match
    // getUnsyncedModifiedBetween, so this count equals the rows that method could return without
    // its page limit.
    final String _sql = "SELECT COUNT(*) FROM PlanTasks WHERE lastModified > ? AND lastModified < ? "
            + " AND NOT EXISTS(SELECT 1 FROM SyncCaches "
            + "   WHERE rAction = 1 AND rId = id AND rType = 18 ) ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, start);
    _argIndex = 2;
    _statement.bindLong(_argIndex, end);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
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
  public long sumMillis(final long start, final long end) {
    // Window open at start and closed at end, as in countItemsInRange. Only positive
    // MillisecondsUsed values are summed, so zero or negative entries never lower the total.
    final String _sql = "SELECT SUM(MillisecondsUsed) FROM PlanTasks "
            + " WHERE lastModified > ? AND lastModified <= ? "
            + " AND MillisecondsUsed > 0 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, start);
    _argIndex = 2;
    _statement.bindLong(_argIndex, end);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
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
  public List<PlanTask> getUnsyncedModifiedBetween(final long start, final long end,
      final int perPage) {
    // Uses the same lastModified window and SyncCaches filter as countChanged, sorted by Id and
    // cut to perPage rows. With no offset, each call returns the matching rows with the lowest
    // Ids; a later call differs only after those rows change, leave the window or gain a
    // SyncCaches entry. perPage 0 returns an empty list, and in SQLite a negative value removes
    // the limit.
    final String _sql = "SELECT * FROM PlanTasks WHERE lastModified > ? AND lastModified < ? "
            + " AND NOT EXISTS(SELECT 1 FROM SyncCaches "
            + "   WHERE rAction = 1 AND rId = id AND rType = 18 ) "
            + " ORDER BY Id ASC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, start);
    _argIndex = 2;
    _statement.bindLong(_argIndex, end);
    _argIndex = 3;
    // perPage is an int widened to long to fill the LIMIT placeholder, the third slot.
    _statement.bindLong(_argIndex, perPage);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfPlanId = CursorUtil.getColumnIndexOrThrow(_cursor, "PlanId");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "DateTime");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "Comment");
      final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "Material");
      final int _cursorIndexOfScheduleId = CursorUtil.getColumnIndexOrThrow(_cursor, "ScheduleId");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
      final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
      final int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUUID");
      final int _cursorIndexOfNotifyEarlier = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyEarlier");
      final int _cursorIndexOfNotifyLater = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyLater");
      final int _cursorIndexOfNotifyLaterCount = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyLaterCount");
      final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "Rate");
      final int _cursorIndexOfMillisecondsUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "MillisecondsUsed");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      final List<PlanTask> _result = new ArrayList<PlanTask>(_cursor.getCount());
      // Rows arrive in ascending Id order, so the last element holds the highest Id of this page.
      while (_cursor.moveToNext()) {
        final PlanTask _item;
        final long _tmpTaskId;
        _tmpTaskId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpPlanId;
        _tmpPlanId = _cursor.getLong(_cursorIndexOfPlanId);
        final long _tmpDateTime;
        _tmpDateTime = _cursor.getLong(_cursorIndexOfDateTime);
        final String _tmpComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null;
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
        }
        final String _tmpMaterial;
        if (_cursor.isNull(_cursorIndexOfMaterial)) {
          _tmpMaterial = null;
        } else {
          _tmpMaterial = _cursor.getString(_cursorIndexOfMaterial);
        }
        final int _tmpScheduleId;
        _tmpScheduleId = _cursor.getInt(_cursorIndexOfScheduleId);
        final long _tmpEventId;
        _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
        final long _tmpReminderId;
        _tmpReminderId = _cursor.getLong(_cursorIndexOfReminderId);
        final String _tmpNotificationUuid;
        if (_cursor.isNull(_cursorIndexOfNotificationUuid)) {
          _tmpNotificationUuid = null;
        } else {
          _tmpNotificationUuid = _cursor.getString(_cursorIndexOfNotificationUuid);
        }
        final long _tmpNotifyEarlier;
        _tmpNotifyEarlier = _cursor.getLong(_cursorIndexOfNotifyEarlier);
        final long _tmpNotifyLater;
        _tmpNotifyLater = _cursor.getLong(_cursorIndexOfNotifyLater);
        final int _tmpNotifyLaterCount;
        _tmpNotifyLaterCount = _cursor.getInt(_cursorIndexOfNotifyLaterCount);
        final int _tmpRate;
        _tmpRate = _cursor.getInt(_cursorIndexOfRate);
        final long _tmpMillisecondsUsed;
        _tmpMillisecondsUsed = _cursor.getLong(_cursorIndexOfMillisecondsUsed);
        final long _tmpLastModified;
        _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _item = new PlanTask();
        _item.taskId = _tmpTaskId;
        _item.planId = _tmpPlanId;
        _item.dateTime = _tmpDateTime;
        _item.comment = _tmpComment;
        _item.material = _tmpMaterial;
        _item.scheduleId = _tmpScheduleId;
        _item.eventId = _tmpEventId;
        _item.reminderId = _tmpReminderId;
        _item.notificationUuid = _tmpNotificationUuid;
        _item.notifyEarlier = _tmpNotifyEarlier;
        _item.notifyLater = _tmpNotifyLater;
        _item.notifyLaterCount = _tmpNotifyLaterCount;
        _item.rate = _tmpRate;
        _item.millisecondsUsed = _tmpMillisecondsUsed;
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
  public List<PlanTask> getOrphanedTasks() {
    // The aliases t and p tie the subquery to the outer row, so the query returns tasks whose
    // PlanId matches no Id in Plans. No arguments are bound, so the query is taken from the pool
    // with zero slots.
    final String _sql = "SELECT * FROM PlanTasks t "
            + " WHERE NOT EXISTS ("
            + "   SELECT 1 FROM Plans p "
            + "   WHERE p.Id = t.PlanId"
            + " )";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfPlanId = CursorUtil.getColumnIndexOrThrow(_cursor, "PlanId");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "DateTime");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "Comment");
      final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "Material");
      final int _cursorIndexOfScheduleId = CursorUtil.getColumnIndexOrThrow(_cursor, "ScheduleId");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "EventId");
      final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ReminderId");
      final int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "NotificationUUID");
      final int _cursorIndexOfNotifyEarlier = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyEarlier");
      final int _cursorIndexOfNotifyLater = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyLater");
      final int _cursorIndexOfNotifyLaterCount = CursorUtil.getColumnIndexOrThrow(_cursor, "NotifyLaterCount");
      final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "Rate");
      final int _cursorIndexOfMillisecondsUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "MillisecondsUsed");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      // An empty table, or one with no orphaned rows, gives an empty list.
      final List<PlanTask> _result = new ArrayList<PlanTask>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PlanTask _item;
        final long _tmpTaskId;
        _tmpTaskId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpPlanId;
        _tmpPlanId = _cursor.getLong(_cursorIndexOfPlanId);
        final long _tmpDateTime;
        _tmpDateTime = _cursor.getLong(_cursorIndexOfDateTime);
        final String _tmpComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null;
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
        }
        final String _tmpMaterial;
        if (_cursor.isNull(_cursorIndexOfMaterial)) {
          _tmpMaterial = null;
        } else {
          _tmpMaterial = _cursor.getString(_cursorIndexOfMaterial);
        }
        final int _tmpScheduleId;
        _tmpScheduleId = _cursor.getInt(_cursorIndexOfScheduleId);
        final long _tmpEventId;
        _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
        final long _tmpReminderId;
        _tmpReminderId = _cursor.getLong(_cursorIndexOfReminderId);
        final String _tmpNotificationUuid;
        if (_cursor.isNull(_cursorIndexOfNotificationUuid)) {
          _tmpNotificationUuid = null;
        } else {
          _tmpNotificationUuid = _cursor.getString(_cursorIndexOfNotificationUuid);
        }
        final long _tmpNotifyEarlier;
        _tmpNotifyEarlier = _cursor.getLong(_cursorIndexOfNotifyEarlier);
        final long _tmpNotifyLater;
        _tmpNotifyLater = _cursor.getLong(_cursorIndexOfNotifyLater);
        final int _tmpNotifyLaterCount;
        _tmpNotifyLaterCount = _cursor.getInt(_cursorIndexOfNotifyLaterCount);
        final int _tmpRate;
        _tmpRate = _cursor.getInt(_cursorIndexOfRate);
        final long _tmpMillisecondsUsed;
        _tmpMillisecondsUsed = _cursor.getLong(_cursorIndexOfMillisecondsUsed);
        final long _tmpLastModified;
        _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _item = new PlanTask();
        _item.taskId = _tmpTaskId;
        _item.planId = _tmpPlanId;
        _item.dateTime = _tmpDateTime;
        _item.comment = _tmpComment;
        _item.material = _tmpMaterial;
        _item.scheduleId = _tmpScheduleId;
        _item.eventId = _tmpEventId;
        _item.reminderId = _tmpReminderId;
        _item.notificationUuid = _tmpNotificationUuid;
        _item.notifyEarlier = _tmpNotifyEarlier;
        _item.notifyLater = _tmpNotifyLater;
        _item.notifyLaterCount = _tmpNotifyLaterCount;
        _item.rate = _tmpRate;
        _item.millisecondsUsed = _tmpMillisecondsUsed;
        _item.lastModified = _tmpLastModified;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Columns missing from the cursor leave the matching fields at their defaults.
  public final PlanTask mapCursorToTask(final Cursor cursor) {
    // getColumnIndex returns -1 for a column the cursor lacks, instead of throwing like
    // getColumnIndexOrThrow in the fixed queries. This lets the method map result sets that select
    // only some of the columns.
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "Id");
    final int _cursorIndexOfPlanId = CursorUtil.getColumnIndex(cursor, "PlanId");
    final int _cursorIndexOfDateTime = CursorUtil.getColumnIndex(cursor, "DateTime");
    final int _cursorIndexOfComment = CursorUtil.getColumnIndex(cursor, "Comment");
    final int _cursorIndexOfMaterial = CursorUtil.getColumnIndex(cursor, "Material");
    final int _cursorIndexOfScheduleId = CursorUtil.getColumnIndex(cursor, "ScheduleId");
    final int _cursorIndexOfEventId = CursorUtil.getColumnIndex(cursor, "EventId");
    final int _cursorIndexOfReminderId = CursorUtil.getColumnIndex(cursor, "ReminderId");
    final int _cursorIndexOfNotificationUuid = CursorUtil.getColumnIndex(cursor, "NotificationUUID");
    final int _cursorIndexOfNotifyEarlier = CursorUtil.getColumnIndex(cursor, "NotifyEarlier");
    final int _cursorIndexOfNotifyLater = CursorUtil.getColumnIndex(cursor, "NotifyLater");
    final int _cursorIndexOfNotifyLaterCount = CursorUtil.getColumnIndex(cursor, "NotifyLaterCount");
    final int _cursorIndexOfRate = CursorUtil.getColumnIndex(cursor, "Rate");
    final int _cursorIndexOfMillisecondsUsed = CursorUtil.getColumnIndex(cursor, "MillisecondsUsed");
    final int _cursorIndexOfLastModified = CursorUtil.getColumnIndex(cursor, "LastModified");
    final PlanTask _entity = new PlanTask();
    // Each field is read only when its index is not -1. For the text columns, a present but NULL
    // value is mapped to null explicitly.
    if (_cursorIndexOfId != -1) {
      _entity.taskId = cursor.getLong(_cursorIndexOfId);
    }
    if (_cursorIndexOfPlanId != -1) {
      _entity.planId = cursor.getLong(_cursorIndexOfPlanId);
    }
    if (_cursorIndexOfDateTime != -1) {
      _entity.dateTime = cursor.getLong(_cursorIndexOfDateTime);
    }
    if (_cursorIndexOfComment != -1) {
      if (cursor.isNull(_cursorIndexOfComment)) {
        _entity.comment = null;
      } else {
        _entity.comment = cursor.getString(_cursorIndexOfComment);
      }
    }
    if (_cursorIndexOfMaterial != -1) {
      if (cursor.isNull(_cursorIndexOfMaterial)) {
        _entity.material = null;
      } else {
        _entity.material = cursor.getString(_cursorIndexOfMaterial);
      }
    }
    if (_cursorIndexOfScheduleId != -1) {
      _entity.scheduleId = cursor.getInt(_cursorIndexOfScheduleId);
    }
    if (_cursorIndexOfEventId != -1) {
      _entity.eventId = cursor.getLong(_cursorIndexOfEventId);
    }
    if (_cursorIndexOfReminderId != -1) {
      _entity.reminderId = cursor.getLong(_cursorIndexOfReminderId);
    }
    if (_cursorIndexOfNotificationUuid != -1) {
      if (cursor.isNull(_cursorIndexOfNotificationUuid)) {
        _entity.notificationUuid = null;
      } else {
        _entity.notificationUuid = cursor.getString(_cursorIndexOfNotificationUuid);
      }
    }
    if (_cursorIndexOfNotifyEarlier != -1) {
      _entity.notifyEarlier = cursor.getLong(_cursorIndexOfNotifyEarlier);
    }
    if (_cursorIndexOfNotifyLater != -1) {
      _entity.notifyLater = cursor.getLong(_cursorIndexOfNotifyLater);
    }
    if (_cursorIndexOfNotifyLaterCount != -1) {
      _entity.notifyLaterCount = cursor.getInt(_cursorIndexOfNotifyLaterCount);
    }
    if (_cursorIndexOfRate != -1) {
      _entity.rate = cursor.getInt(_cursorIndexOfRate);
    }
    if (_cursorIndexOfMillisecondsUsed != -1) {
      _entity.millisecondsUsed = cursor.getLong(_cursorIndexOfMillisecondsUsed);
    }
    if (_cursorIndexOfLastModified != -1) {
      _entity.lastModified = cursor.getLong(_cursorIndexOfLastModified);
    }
    return _entity;
  }

  @Override
  public List<PlanTask> query(final SupportSQLiteQuery query) {
    // Runs a query built by the caller, so the select list, filter and arguments are theirs. Rows
    // are mapped through mapCursorToTask, which tolerates missing columns.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<PlanTask> _result = new ArrayList<PlanTask>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // mapCursorToTask looks up the column indexes again for every row, so each row is mapped
        // independently of the others.
        final PlanTask item = mapCursorToTask(_cursor);
        _result.add(item);
      }
      return _result;
    } finally {
      // Only the cursor is closed here. The query object belongs to the caller and is not
      // released, unlike the pooled RoomSQLiteQuery in the other read methods.
      _cursor.close();
    }
  }
}
