/*
 * Maps KbChecklistItemLog objects to and from rows of the KbChecklistItemLogs table through Room's
 * SQLite helpers. The constructor builds four entity adapters and two shared delete statements,
 * all tied to the same RoomDatabase. Each write method wraps its single statement in its own
 * transaction. Each read method opens a cursor, copies the ten columns of each row into a new
 * entity, and closes the cursor in a finally block. Three methods hand their work to default
 * implementations on KbChecklistItemLogDao and pass this DAO along.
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
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChecklistItemLogDaoImpl implements KbChecklistItemLogDao {
  // Every adapter, statement and query below runs against this database.
  public final RoomDatabase database;

  // Used by insert: a row that conflicts with an existing key or constraint is skipped without an
  // error, and the stored row stays unchanged.
  public final EntityInsertionAdapter insertIgnoreAdapter;

  // Used by upsert: on a conflict SQLite removes the existing row and inserts this one, so all ten
  // stored columns come from the passed entity.
  public final EntityInsertionAdapter insertReplaceAdapter;

  // Used by delete. It matches on logId alone, so the other fields of the passed entity play no
  // part.
  public final EntityDeletionOrUpdateAdapter deleteAdapter;

  // Used by update. It rewrites every column of the row whose Id equals logId, and OR REPLACE lets
  // a conflict caused by the new values remove the other row.
  public final EntityDeletionOrUpdateAdapter updateAdapter;

  // A pooled statement reused across calls. deleteById must pair each acquire with a release.
  public final SharedSQLiteStatement deleteByIdStatement;

  public final SharedSQLiteStatement deleteAllStatement;

  // No SQL runs here. Each adapter only supplies its SQL text through createQuery and binds an
  // entity's values when it is used.
  public ChecklistItemLogDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertIgnoreAdapter = new EntityInsertionAdapter<KbChecklistItemLog>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `KbChecklistItemLogs` (`Id`,`KbChecklistItemId`,`Archived`,`Status`,`TargetDate`,`ActionTime`,`Desc`,`SecondsCost`,`Rate`,`LastModified`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, KbChecklistItemLog entity) {
        // The parameter positions follow the column list in createQuery: getPosition goes to
        // Archived, getState to Status, getTimestamp to TargetDate, getDate to ActionTime,
        // getOrder to SecondsCost and getPriority to Rate. The read methods use the same pairing,
        // so a change on one side needs the matching change on the other.
        statement.bindLong(1, entity.logId);
        statement.bindLong(2, entity.getItemId());
        statement.bindLong(3, entity.getPosition());
        statement.bindLong(4, entity.getState());
        statement.bindLong(5, entity.getTimestamp());
        statement.bindLong(6, entity.getDate());
        // A null note is bound as SQL NULL in Desc rather than passed to bindString.
        if (entity.getNote() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getNote());
        }
        statement.bindLong(8, entity.getOrder());
        statement.bindLong(9, entity.getPriority());
        // lastUpdated is read as a field, not through a getter. It fills LastModified, the column
        // that countUnsyncedBetween filters on.
        statement.bindLong(10, entity.lastUpdated);
      }
    };
    this.insertReplaceAdapter = new EntityInsertionAdapter<KbChecklistItemLog>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `KbChecklistItemLogs` (`Id`,`KbChecklistItemId`,`Archived`,`Status`,`TargetDate`,`ActionTime`,`Desc`,`SecondsCost`,`Rate`,`LastModified`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, KbChecklistItemLog entity) {
        // The binding is the same as in insertIgnoreAdapter, and the two must be kept in step.
        statement.bindLong(1, entity.logId);
        statement.bindLong(2, entity.getItemId());
        statement.bindLong(3, entity.getPosition());
        statement.bindLong(4, entity.getState());
        statement.bindLong(5, entity.getTimestamp());
        statement.bindLong(6, entity.getDate());
        if (entity.getNote() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getNote());
        }
        statement.bindLong(8, entity.getOrder());
        statement.bindLong(9, entity.getPriority());
        statement.bindLong(10, entity.lastUpdated);
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<KbChecklistItemLog>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `KbChecklistItemLogs` WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, KbChecklistItemLog entity) {
        // Only the key is bound, which fills the single placeholder in the DELETE.
        statement.bindLong(1, entity.logId);
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<KbChecklistItemLog>(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `KbChecklistItemLogs` SET `Id` = ?,`KbChecklistItemId` = ?,`Archived` = ?,`Status` = ?,`TargetDate` = ?,`ActionTime` = ?,`Desc` = ?,`SecondsCost` = ?,`Rate` = ?,`LastModified` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, KbChecklistItemLog entity) {
        // Parameters 1 to 10 set the new values and parameter 11 is the WHERE key. Both come from
        // logId, so this update cannot move a row to a different Id.
        statement.bindLong(1, entity.logId);
        statement.bindLong(2, entity.getItemId());
        statement.bindLong(3, entity.getPosition());
        statement.bindLong(4, entity.getState());
        statement.bindLong(5, entity.getTimestamp());
        statement.bindLong(6, entity.getDate());
        if (entity.getNote() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getNote());
        }
        statement.bindLong(8, entity.getOrder());
        statement.bindLong(9, entity.getPriority());
        statement.bindLong(10, entity.lastUpdated);
        statement.bindLong(11, entity.logId);
      }
    };
    this.deleteByIdStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Has the same effect as deleteAdapter but takes a bare id, so callers need no entity.
        final String _query = "DELETE FROM KbChecklistItemLogs WHERE Id = ?";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so executing it empties the whole table.
        final String _query = "DELETE FROM KbChecklistItemLogs ";
        return _query;
      }
    };
  }

  public static List getRequiredConverters() {
    // An empty list, because every bound or read column is a long, an int or a string and needs no
    // type converter.
    return Collections.emptyList();
  }

  // Counts logs modified in [from, to) that have no matching SyncCaches entry.
  @Override
  public int countUnsyncedBetween(final long from, final long to) {
    // The range includes its start and excludes its end. For example, from=100 and to=200 counts
    // rows with LastModified from 100 to 199, and a row at 200 falls in the window that starts at
    // 200, so back-to-back windows never count a row twice.
    final String _sql = "SELECT COUNT(*) FROM KbChecklistItemLogs WHERE LastModified >= ? AND LastModified < ?  AND NOT EXISTS(SELECT 1 FROM SyncCaches    WHERE rAction = 1 AND rId = id AND rType = 27 ) ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, from);
    _statement.bindLong(2, to);
    // This is a blocking call, and Room checks that it is not made from inside a coroutine-based
    // transaction before it queries.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) returns one row even when nothing matches, which gives 0. The else branch covers
      // a cursor that has no row at all.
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
  public void insert(final KbChecklistItemLog log) {
    database.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // change back. When a caller's transaction is already open, this one nests inside it.
    database.beginTransaction();
    try {
      insertIgnoreAdapter.insert(log);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void update(final KbChecklistItemLog log) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The count of affected rows is not returned, so an entity whose Id is not stored changes
      // nothing and raises no error.
      updateAdapter.handle(log);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void delete(final KbChecklistItemLog log) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // As with update, deleting a row that is not stored affects zero rows and reports nothing.
      deleteAdapter.handle(log);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void upsert(final KbChecklistItemLog log) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // This differs from insert only in conflict handling: the existing row is replaced instead
      // of kept.
      insertReplaceAdapter.insert(log);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteById(final long logId) {
    database.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction, and the outer finally returns it to the
    // pool even when execution or the commit fails.
    final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
    _stmt.bindLong(1, logId);
    try {
      database.beginTransaction();
      try {
        // An id with no row deletes nothing and does not throw.
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      deleteByIdStatement.release(_stmt);
    }
  }

  @Override
  public long countByFilters(final long id, final Date date, final Integer[] statuses) {
    // The filtering logic lives in the interface's default implementation, and this DAO is passed
    // as its receiver.
    return KbChecklistItemLogDao.DefaultImpls.countByFilters(this, id, date, statuses);
  }

  @Override
  public List getManyForKbChecklistItem(final long id, final Long before, final KbChecklistItemLog anchor, final int limit) {
    return KbChecklistItemLogDao.DefaultImpls.getManyForKbChecklistItem(this, id, before, anchor, limit);
  }

  @Override
  public Object getModifiedPage(final long id, final long before, final KbChecklistItemLog anchor, final int limit,
      final Continuation continuation) {
    // Returns Object because the method takes a Kotlin Continuation, so the result may be the page
    // itself or the coroutine suspension marker.
    return KbChecklistItemLogDao.DefaultImpls.getModifiedPage(this, id, before, anchor, limit, continuation);
  }

  @Override
  public KbChecklistItemLog getById(final long id) {
    final String _sql = "SELECT * FROM KbChecklistItemLogs WHERE Id = ?";
    // The query is pooled and sized for one argument, and the finally block below gives it back
    // with release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // getColumnIndexOrThrow fails at once if SELECT * lacks a column, unlike toEntity, which
      // skips missing ones.
      final int _cursorIndexOfLogId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "KbChecklistItemId");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "Archived");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "TargetDate");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "ActionTime");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "Desc");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "SecondsCost");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "Rate");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      final KbChecklistItemLog _result;
      // Only the first row is read, and null is returned when no row has this Id.
      if (_cursor.moveToFirst()) {
        final KbChecklistItemLog _item;
        _item = new KbChecklistItemLog();
        final long _tmpLogId;
        _tmpLogId = _cursor.getLong(_cursorIndexOfLogId);
        _item.logId = _tmpLogId;
        final long _tmpItemId;
        _tmpItemId = _cursor.getLong(_cursorIndexOfItemId);
        _item.setItemId(_tmpItemId);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        _item.setPosition(_tmpPosition);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.setState(_tmpState);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpNote;
        // A NULL Desc stays null on the entity instead of becoming an empty string.
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _tmpNote = null;
        } else {
          _tmpNote = _cursor.getString(_cursorIndexOfNote);
        }
        _item.setNote(_tmpNote);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _item.setOrder(_tmpOrder);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        _item.setPriority(_tmpPriority);
        final long _tmpLastModified;
        _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
        // LastModified is copied straight into the lastUpdated field, mirroring how the adapters
        // bind it.
        _item.lastUpdated = _tmpLastModified;
        _result = _item;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the logs whose checklist item no longer exists.
  @Override
  public List<KbChecklistItemLog> getAll() {
    // A correlated subquery that keeps a log only when no KbChecklistItems row has its
    // KbChecklistItemId. When every log has its item, the list is empty.
    final String _sql = "SELECT * FROM KbChecklistItemLogs l  WHERE NOT EXISTS (   SELECT 1 FROM KbChecklistItems i    WHERE i.Id = l.KbChecklistItemId )";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfLogId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "KbChecklistItemId");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "Archived");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "TargetDate");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "ActionTime");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "Desc");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "SecondsCost");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "Rate");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModified");
      // The list is presized to the cursor's row count. moveToNext then starts from before the
      // first row, so no row is skipped.
      final List<KbChecklistItemLog> _result = new ArrayList<KbChecklistItemLog>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final KbChecklistItemLog _item;
        _item = new KbChecklistItemLog();
        final long _tmpLogId;
        _tmpLogId = _cursor.getLong(_cursorIndexOfLogId);
        _item.logId = _tmpLogId;
        final long _tmpItemId;
        _tmpItemId = _cursor.getLong(_cursorIndexOfItemId);
        _item.setItemId(_tmpItemId);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        _item.setPosition(_tmpPosition);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.setState(_tmpState);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpNote;
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _tmpNote = null;
        } else {
          _tmpNote = _cursor.getString(_cursorIndexOfNote);
        }
        _item.setNote(_tmpNote);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _item.setOrder(_tmpOrder);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        _item.setPriority(_tmpPriority);
        final long _tmpLastModified;
        _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _item.lastUpdated = _tmpLastModified;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Tolerates partial projections: getColumnIndex returns -1 for an absent column, and that field
  // keeps the value set by the KbChecklistItemLog constructor. For example, a query for only Id
  // and Desc fills just logId and note.
  public final KbChecklistItemLog toEntity(Cursor cursor) {
    final int _cursorIndexOfLogId = CursorUtil.getColumnIndex(cursor, "Id");
    final int _cursorIndexOfItemId = CursorUtil.getColumnIndex(cursor, "KbChecklistItemId");
    final int _cursorIndexOfPosition = CursorUtil.getColumnIndex(cursor, "Archived");
    final int _cursorIndexOfState = CursorUtil.getColumnIndex(cursor, "Status");
    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndex(cursor, "TargetDate");
    final int _cursorIndexOfDate = CursorUtil.getColumnIndex(cursor, "ActionTime");
    final int _cursorIndexOfNote = CursorUtil.getColumnIndex(cursor, "Desc");
    final int _cursorIndexOfOrder = CursorUtil.getColumnIndex(cursor, "SecondsCost");
    final int _cursorIndexOfPriority = CursorUtil.getColumnIndex(cursor, "Rate");
    final int _cursorIndexOfLastModified = CursorUtil.getColumnIndex(cursor, "LastModified");
    final KbChecklistItemLog _item;
    _item = new KbChecklistItemLog();
    if (_cursorIndexOfLogId != -1) {
      final long _tmpLogId;
      _tmpLogId = cursor.getLong(_cursorIndexOfLogId);
      _item.logId = _tmpLogId;
    }
    if (_cursorIndexOfItemId != -1) {
      final long _tmpItemId;
      _tmpItemId = cursor.getLong(_cursorIndexOfItemId);
      _item.setItemId(_tmpItemId);
    }
    if (_cursorIndexOfPosition != -1) {
      final int _tmpPosition;
      _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
      _item.setPosition(_tmpPosition);
    }
    if (_cursorIndexOfState != -1) {
      final int _tmpState;
      _tmpState = cursor.getInt(_cursorIndexOfState);
      _item.setState(_tmpState);
    }
    if (_cursorIndexOfTimestamp != -1) {
      final long _tmpTimestamp;
      _tmpTimestamp = cursor.getLong(_cursorIndexOfTimestamp);
      _item.setTimestamp(_tmpTimestamp);
    }
    if (_cursorIndexOfDate != -1) {
      final long _tmpDate;
      _tmpDate = cursor.getLong(_cursorIndexOfDate);
      _item.setDate(_tmpDate);
    }
    if (_cursorIndexOfNote != -1) {
      final String _tmpNote;
      if (cursor.isNull(_cursorIndexOfNote)) {
        _tmpNote = null;
      } else {
        _tmpNote = cursor.getString(_cursorIndexOfNote);
      }
      _item.setNote(_tmpNote);
    }
    if (_cursorIndexOfOrder != -1) {
      final int _tmpOrder;
      _tmpOrder = cursor.getInt(_cursorIndexOfOrder);
      _item.setOrder(_tmpOrder);
    }
    if (_cursorIndexOfPriority != -1) {
      final int _tmpPriority;
      _tmpPriority = cursor.getInt(_cursorIndexOfPriority);
      _item.setPriority(_tmpPriority);
    }
    if (_cursorIndexOfLastModified != -1) {
      final long _tmpLastModified;
      _tmpLastModified = cursor.getLong(_cursorIndexOfLastModified);
      _item.lastUpdated = _tmpLastModified;
    }
    return _item;
  }

  // Runs a query that the caller built, and maps each row through toEntity, so any subset of
  // columns is accepted. Only the cursor is closed here, because the query object belongs to the
  // caller.
  @Override
  public List<KbChecklistItemLog> query(final SupportSQLiteQuery sql) {
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, sql, false, null);
    try {
      final List<KbChecklistItemLog> _result = new ArrayList<KbChecklistItemLog>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final KbChecklistItemLog _item;
        _item = toEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public long countRaw(final SupportSQLiteQuery sql) {
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, sql, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        final long _tmp;
        _tmp = _cursor.getLong(0);
        _result = _tmp;
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }
}
